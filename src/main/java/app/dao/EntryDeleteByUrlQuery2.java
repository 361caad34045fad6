package app.dao;

import feed.reader.app.db.AppDatabase;

public final class EntryDeleteByUrlQuery2 extends y1.c0_2 {
	@Override
	public final String b() {
		return "DELETE FROM entries WHERE url = ?";
	}

	public EntryDeleteByUrlQuery2(AppDatabase database) {
		super(database);
	}
}
