package app.module;

import feed.reader.app.db.AppDatabase;

import app.tasks.EntryOpenTask;

public final class ModuleDeleteQuery extends EntryOpenTask {
    public ModuleDeleteQuery(AppDatabase appDatabase) {
        super(appDatabase);
    }

    @Override // app.tasks.EntryOpenTask
    public final String createQuery() {
        // The caller binds the subModuleId. Every row in that group is removed.
        return "DELETE FROM mav_module WHERE subModuleId = ?";
    }
}
