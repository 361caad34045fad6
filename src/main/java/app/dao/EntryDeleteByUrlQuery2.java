package app.dao;

import androidx.room.SharedSQLiteStatement;

import feed.reader.app.db.AppDatabase;

public final class EntryDeleteByUrlQuery2 extends SharedSQLiteStatement {
	@Override
	public final String createQuery() {
		return "DELETE FROM entry_search WHERE url = ?";
	}

	public EntryDeleteByUrlQuery2(AppDatabase database) {
		super(database);
	}
}
