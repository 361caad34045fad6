/*
 * Turns ModuleEntity objects into UPDATE statements keyed by id, which ModuleDaoImpl.updateModules
 * runs for each list element inside one transaction.
 */
package app.module;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;

import feed.reader.app.db.AppDatabase;

import app.model.ModuleEntity;

public final class ModuleUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public ModuleUpdateAdapter(AppDatabase appDatabase) {
        super(appDatabase);
    }

    @Override
    public final String createQuery() {
        // OR ABORT makes a constraint violation fail the statement and throw, which lets the
        // caller's transaction roll back the whole batch. A module whose id matches no row changes
        // zero rows.
        return "UPDATE OR ABORT `mav_module` SET `id` = ?,`subModuleId` = ?,`uniqueId` = ?,`title` = ?,`url` = ?,`layout` = ?,`orderBy` = ?,`orderNum` = ?,`isChannel` = ? WHERE `id` = ?";
    }

    @Override // androidx.room.EntityDeletionOrUpdateAdapter
    public final void bind(SupportSQLiteStatement statement, Object item) {
        // Parameters 1 to 9 follow the SET list and parameter 10 is the WHERE key. Because both
        // use the same id, a row is matched by its current id and the id itself never changes
        // here; for example, id 7 gives SET id = 7 … WHERE id = 7.
        ModuleEntity moduleEntity = (ModuleEntity) item;
        statement.bindLong(1, moduleEntity.id);
        if (moduleEntity.subModuleId == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, moduleEntity.subModuleId);
        }
        if (moduleEntity.uniqueId == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, moduleEntity.uniqueId);
        }
        if (moduleEntity.title == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, moduleEntity.title);
        }
        if (moduleEntity.url == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, moduleEntity.url);
        }
        if (moduleEntity.layout == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, moduleEntity.layout);
        }
        if (moduleEntity.orderBy == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, moduleEntity.orderBy);
        }
        statement.bindLong(8, moduleEntity.orderNum);
        statement.bindLong(9, moduleEntity.isChannel);
        // WHERE `id` = ?
        statement.bindLong(10, moduleEntity.id);
    }
}
