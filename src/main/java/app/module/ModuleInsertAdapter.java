/*
 * Turns ModuleEntity objects into INSERT OR REPLACE rows for Room's batch insert, which
 * ModuleDaoImpl.insertModules calls inside its transaction.
 */
package app.module;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.EntityInsertionAdapter;

import feed.reader.app.db.AppDatabase;

import app.model.ModuleEntity;

public final class ModuleInsertAdapter extends EntityInsertionAdapter {
    public ModuleInsertAdapter(AppDatabase appDatabase) {
        super(appDatabase);
    }

    @Override
    public final String createQuery() {
        // nullif turns an id of 0 into NULL, so such entities are stored without an explicit id. A
        // row that conflicts on a unique constraint, such as an existing id, replaces the old row
        // instead of failing.
        return "INSERT OR REPLACE INTO `mav_module` (`id`,`subModuleId`,`uniqueId`,`title`,`url`,`layout`,`orderBy`,`orderNum`,`isChannel`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
    }

    @Override // androidx.room.EntityInsertionAdapter
    public final void bind(SupportSQLiteStatement statement, Object item) {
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
    }
}
