/*
 * Declares the reads, lookups, batch inserts, updates and group deletion for module rows that the
 * Room-backed ModuleDaoImpl carries out.
 */
package app.module;

import app.model.ModuleEntity;

import java.util.ArrayList;
import java.util.List;

public interface ModuleDao {
    ArrayList getAllOrdered();

    ArrayList getYoutubeModules();

    ModuleEntity getByUniqueId(String uniqueId);

    long[] insertModules(List<ModuleEntity> modules);

    int updateModules(ArrayList modules);

    void deleteYoutubeModules();
}
