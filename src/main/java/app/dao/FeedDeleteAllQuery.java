package app.dao;

import feed.reader.app.db.AppDatabase;

public final class FeedDeleteAllQuery extends y1.c0_2 {
    public FeedDeleteAllQuery(AppDatabase database) {
        super(database);
    }

    @Override
    public final String b() {
        return "DELETE FROM feed";
    }
}
