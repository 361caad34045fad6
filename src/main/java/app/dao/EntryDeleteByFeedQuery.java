package app.dao;

import feed.reader.app.db.AppDatabase;

public final class EntryDeleteByFeedQuery extends y1.c0_2 {
    public EntryDeleteByFeedQuery(AppDatabase database) {
        super(database);
    }

    @Override
    public final String b() {
        return "DELETE FROM entries WHERE feedId = ?";
    }
}
