/*
 * Supplies the fixed SQL that removes every row from the category table, as a statement Room
 * compiles once and reuses.
 */
package app.dao;

import androidx.room.SharedSQLiteStatement;

import feed.reader.app.db.AppDatabase;

public final class CategoryDeleteAllQuery extends SharedSQLiteStatement {
    public CategoryDeleteAllQuery(AppDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM category";
    }
}
