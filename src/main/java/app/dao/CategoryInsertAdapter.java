/*
 * Binds a CategoryRecord to an insert-or-replace statement on the category table. The parameter
 * positions in bind must follow the column order in createQuery.
 */
package app.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import feed.reader.app.db.AppDatabase;

import model.CategoryRecord;

public final class CategoryInsertAdapter extends EntityInsertionAdapter {
    public CategoryInsertAdapter(AppDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // nullif(?, 0) stores an id of 0 as NULL. A nonzero id such as 7 is written as 7 and
        // replaces any row it conflicts with.
        return "INSERT OR REPLACE INTO `category` (`id`,`title`,`isExpanded`,`orderNum`) VALUES (nullif(?, 0),?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        CategoryRecord categoryRecord = (CategoryRecord) obj;
        statement.bindLong(1, categoryRecord.id);
        String title = categoryRecord.title;
        // A null title is bound as SQL NULL rather than being passed to bindString.
        if (title == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, title);
        }
        statement.bindLong(3, categoryRecord.isExpanded);
        statement.bindLong(4, categoryRecord.orderNum);
    }
}
