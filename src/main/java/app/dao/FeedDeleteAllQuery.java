/*
 * Supplies the reusable statement that deletes every row of the feed table in a single execution.
 */
package app.dao;

import androidx.room.SharedSQLiteStatement;

import feed.reader.app.db.AppDatabase;

public final class FeedDeleteAllQuery extends SharedSQLiteStatement {
    public FeedDeleteAllQuery(AppDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM feed";
    }
}
