/*
 * Holds a reusable Room statement that deletes every row of the entry_search table when run.
 */
package app.dao;

import androidx.room.SharedSQLiteStatement;

import feed.reader.app.db.AppDatabase;

public final class EntrySearchClearQuery extends SharedSQLiteStatement {
	@Override
	public final String createQuery() {
		return "DELETE FROM entry_search";
	}

	public EntrySearchClearQuery(AppDatabase database) {
		super(database);
	}
}
