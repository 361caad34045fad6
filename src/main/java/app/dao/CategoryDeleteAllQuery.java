package app.dao;

import feed.reader.app.db.AppDatabase;

public final class CategoryDeleteAllQuery extends y1.c0_2 {
    public CategoryDeleteAllQuery(AppDatabase database) {
        super(database);
    }

    @Override
    public final String b() {
        return "DELETE FROM category";
    }
}
