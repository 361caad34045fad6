/*
 * Gives Room a reusable DELETE statement for the module rows of one subModuleId group;
 * ModuleDaoImpl binds the group and runs it.
 */
package app.module;

import feed.reader.app.db.AppDatabase;

import androidx.room.SharedSQLiteStatement;

public final class ModuleDeleteQuery extends SharedSQLiteStatement {
    public ModuleDeleteQuery(AppDatabase appDatabase) {
        super(appDatabase);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM mav_module WHERE subModuleId = ?";
    }
}
