/*
 * Runs the category table's three operations against the Room database passed to the constructor.
 * An insert goes through a shared insert adapter inside a transaction. A delete reuses one
 * prepared DELETE statement. A read maps each cursor row into a new CategoryRecord. Each method
 * acquires its statement or query and releases it in a finally block, so a failed execution still
 * hands it back for reuse.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import feed.reader.app.db.AppDatabase;

import java.util.ArrayList;

import model.CategoryRecord;

public final class CategoryDaoImpl implements CategoryDao {
    public final RoomDatabase __db;
    public final CategoryInsertAdapter __insertAdapterOfCategoryRecord;
    public final CategoryDeleteAllQuery __preparedStmtOfDeleteAllCategories;

    /**
     * Both statement helpers are created on the same database instance that is kept in __db.
     */
    public CategoryDaoImpl(AppDatabase appDatabase) {
        this.__db = appDatabase;
        this.__insertAdapterOfCategoryRecord = new CategoryInsertAdapter(appDatabase);
        this.__preparedStmtOfDeleteAllCategories = new CategoryDeleteAllQuery(appDatabase);
    }

    /**
     * Returns the SQLite row id of the inserted or replaced row. The adapter's SQL stores an id of
     * 0 as NULL, while a nonzero id is written as given.
     */
    @Override
    public long insertCategory(CategoryRecord categoryRecord) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            long rowId;
            SupportSQLiteStatement statement = this.__insertAdapterOfCategoryRecord.acquire();
            try {
                this.__insertAdapterOfCategoryRecord.bind(statement, categoryRecord);
                rowId = statement.executeInsert();
            } finally {
                // Released even if binding or execution throws, so the adapter can hand the
                // statement out again.
                this.__insertAdapterOfCategoryRecord.release(statement);
            }
            // Only a transaction marked successful is committed by endTransaction. An exception
            // skips this line, so the insert is rolled back.
            this.__db.setTransactionSuccessful();
            return rowId;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * The statement is acquired before the transaction begins and released only after it ends, on
     * success and on failure alike.
     */
    @Override
    public void deleteAllCategories() {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.__preparedStmtOfDeleteAllCategories.acquire();
        this.__db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteAllCategories.release(statement);
        }
    }

    /**
     * Returns every category row in the order SQLite produces them, because the query has no ORDER
     * BY. An empty table gives an empty list.
     */
    @Override
    public ArrayList getAllCategories() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM category", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, query, false);
        try {
            // Columns are looked up by name, so a missing column throws here instead of being read
            // from a wrong index.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int isExpandedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isExpanded");
            int orderNumIndex = CursorUtil.getColumnIndexOrThrow(cursor, "orderNum");
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                CategoryRecord categoryRecord = new CategoryRecord();
                categoryRecord.id = cursor.getInt(idIndex);
                // title is the only column checked for NULL. The other three columns are read with
                // getInt directly.
                if (cursor.isNull(titleIndex)) {
                    categoryRecord.title = null;
                } else {
                    categoryRecord.title = cursor.getString(titleIndex);
                }
                categoryRecord.isExpanded = cursor.getInt(isExpandedIndex);
                categoryRecord.orderNum = cursor.getInt(orderNumIndex);
                arrayList.add(categoryRecord);
            }
            return arrayList;
        } finally {
            // The cursor is closed and the query released even when mapping a row throws.
            cursor.close();
            query.release();
        }
    }
}
