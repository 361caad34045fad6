package app.dao;

import feed.reader.app.db.AppDatabase;

import model.CategoryRecord;

public final class CategoryInsertAdapter extends y1.f {
    public CategoryInsertAdapter(AppDatabase database) {
        super(database, 1);
    }

    @Override
    public final String b() {
        return "INSERT OR REPLACE INTO `category` (`id`,`title`,`isExpanded`,`orderNum`) VALUES (nullif(?, 0),?,?,?)";
    }

    @Override
    public final void d(d2.f statement, Object obj) {
        CategoryRecord categoryRecord = (CategoryRecord) obj;
        statement.z(1, categoryRecord.id);
        String title = categoryRecord.title;
        if (title == null) {
            statement.O(2);
        } else {
            statement.m(2, title);
        }
        statement.z(3, categoryRecord.isExpanded);
        statement.z(4, categoryRecord.orderNum);
    }
}
