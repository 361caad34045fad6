package app.dao;

import android.database.Cursor;

import com.onesignal.z1_2;

import feed.reader.app.db.AppDatabase;

import java.util.ArrayList;

import model.CategoryRecord;

public final class CategoryDaoImpl implements CategoryDao {
    public final y1.w_2 __db;
    public final CategoryInsertAdapter __insertAdapterOfCategoryRecord;
    public final CategoryDeleteAllQuery __preparedStmtOfDeleteAllCategories;

    public CategoryDaoImpl(AppDatabase appDatabase) {
        this.__db = appDatabase;
        this.__insertAdapterOfCategoryRecord = new CategoryInsertAdapter(appDatabase);
        this.__preparedStmtOfDeleteAllCategories = new CategoryDeleteAllQuery(appDatabase);
    }

    @Override
    public long insertCategory(CategoryRecord categoryRecord) {
        this.__db.b();
        this.__db.c();
        try {
            long rowId;
            d2.f statement = this.__insertAdapterOfCategoryRecord.a();
            try {
                this.__insertAdapterOfCategoryRecord.d(statement, categoryRecord);
                rowId = statement.k0();
            } finally {
                this.__insertAdapterOfCategoryRecord.c(statement);
            }
            this.__db.q();
            return rowId;
        } finally {
            this.__db.m();
        }
    }

    @Override
    public void deleteAllCategories() {
        this.__db.b();
        d2.f statement = this.__preparedStmtOfDeleteAllCategories.a();
        this.__db.c();
        try {
            statement.o();
            this.__db.q();
        } finally {
            this.__db.m();
            this.__preparedStmtOfDeleteAllCategories.c(statement);
        }
    }

    @Override
    public ArrayList getAllCategories() {
        y1.y_2 query = y1.y_2.c(0, "SELECT * FROM category");
        this.__db.b();
        Cursor cursor = w4.a_2.n(this.__db, query, false);
        try {
            int idIndex = z1_2.i(cursor, "id");
            int titleIndex = z1_2.i(cursor, "title");
            int isExpandedIndex = z1_2.i(cursor, "isExpanded");
            int orderNumIndex = z1_2.i(cursor, "orderNum");
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                CategoryRecord categoryRecord = new CategoryRecord();
                categoryRecord.id = cursor.getInt(idIndex);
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
            cursor.close();
            query.n();
        }
    }
}
