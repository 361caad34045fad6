/*
 * Connects Room table change notifications to a paged data source, invalidating it whenever any
 * watched table changes.
 */
package app.db;

import androidx.room.InvalidationTracker;
import androidx.room.paging.LimitOffsetDataSource;

import java.util.Set;

public final class DatabaseObserver extends InvalidationTracker.Observer {
    public final LimitOffsetDataSource dataSource;

    public DatabaseObserver(LimitOffsetDataSource dataSource, String[] tables) {
        super(tables);
        this.dataSource = dataSource;
    }

    @Override
    public final void onInvalidated(Set<String> tables) {
        // The changed table set is ignored, so any change invalidates.
        dataSource.invalidate();
    }
}
