package app.dao;

import feed.reader.app.db.AppDatabase;

public final class EntrySearchClearQuery extends y1.c0_2 {
	@Override
	public final String b() {
		return "DELETE FROM entry_search";
	}

	public EntrySearchClearQuery(AppDatabase database) {
		super(database);
	}
}
