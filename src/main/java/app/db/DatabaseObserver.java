package app.db;

import androidx.room.InvalidationTracker;
import androidx.room.paging.LimitOffsetDataSource;

import java.util.Set;

public final class DatabaseObserver extends InvalidationTracker.Observer {
    public final LimitOffsetDataSource database;

    public DatabaseObserver(LimitOffsetDataSource db, String[] tables) {
        super(tables);
        database = db;
    }

    @Override
    public final void onInvalidated(Set<String> tables) {
        // Any change to an observed table triggers invalidation, whichever tables changed.
        database.invalidate();
    }
}
