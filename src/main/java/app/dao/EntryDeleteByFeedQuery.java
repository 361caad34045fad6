/*
 * Holds the reusable DELETE statement that removes every entry of one feed. The caller binds the
 * feed id to its single parameter.
 */
package app.dao;

import androidx.room.SharedSQLiteStatement;

import feed.reader.app.db.AppDatabase;

public final class EntryDeleteByFeedQuery extends SharedSQLiteStatement {
    public EntryDeleteByFeedQuery(AppDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM entries WHERE feedId = ?";
    }
}
