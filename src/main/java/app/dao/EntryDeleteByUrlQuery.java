/*
 * Holds the reusable DELETE statement that removes each entry whose url equals the value bound to
 * its single parameter.
 */
package app.dao;

import androidx.room.SharedSQLiteStatement;

import feed.reader.app.db.AppDatabase;

public final class EntryDeleteByUrlQuery extends SharedSQLiteStatement {
    public EntryDeleteByUrlQuery(AppDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM entries WHERE url = ?";
    }
}
