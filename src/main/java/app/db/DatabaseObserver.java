package app.db;

import java.util.Set;

import tracking.ChangeTracker;

public final class DatabaseObserver extends ChangeTracker.Observer {
    public final AppDatabase2 database;

    public DatabaseObserver(AppDatabase2 db, String[] tables) {
        super(tables);
        database = db;
    }

    @Override
    public final void onTablesChanged(Set<String> tables) {
        // Any change to an observed table triggers invalidation, whichever tables changed.
        database.callback.invalidate();
    }
}
