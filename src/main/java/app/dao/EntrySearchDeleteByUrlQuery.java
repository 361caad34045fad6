/*
 * Supplies the SQL that deletes entry_search rows by url as a shared statement, compiled once and
 * reused by EntrySearchDaoImpl through acquire and release.
 */
package app.dao;

import androidx.room.SharedSQLiteStatement;

import feed.reader.app.db.AppDatabase;

public final class EntrySearchDeleteByUrlQuery extends SharedSQLiteStatement {
	@Override
	public final String createQuery() {
		return "DELETE FROM entry_search WHERE url = ?";
	}

	public EntrySearchDeleteByUrlQuery(AppDatabase database) {
		super(database);
	}
}
