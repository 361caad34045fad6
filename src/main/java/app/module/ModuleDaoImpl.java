/*
 * Runs the module table's SQL through a Room database. The three reads build ModuleEntity objects
 * from a cursor, column by column. The writes hand their work to an insert adapter, an update
 * adapter and a shared delete statement, all built once in the constructor. Every method first
 * checks that it is not inside a suspending transaction, and each write runs in its own
 * transaction so that a failure part way through rolls back the whole batch. Queries and
 * statements are acquired per call and released in finally blocks, so they go back to their pools
 * even when reading or writing throws.
 */
package app.module;

import android.database.Cursor;

import androidx.room.util.CursorUtil;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import feed.reader.app.db.AppDatabase;

import app.model.ModuleEntity;

import java.util.ArrayList;
import java.util.List;

public final class ModuleDaoImpl implements ModuleDao {
    /**
     * All queries and transactions go through this one database, and the adapters below are built
     * over the same instance, so their statements join the transactions opened here.
     */
    public final RoomDatabase database;
    public final ModuleUpdateAdapter updateAdapter;
    public final ModuleInsertAdapter insertAdapter;
    public final ModuleDeleteQuery deleteQuery;

    /**
     * Builds each adapter and the delete statement once; every later call reuses them instead of
     * creating new ones per write.
     */
    public ModuleDaoImpl(AppDatabase appDatabase) {
        this.database = appDatabase;
        this.insertAdapter = new ModuleInsertAdapter(appDatabase);
        this.updateAdapter = new ModuleUpdateAdapter(appDatabase);
        this.deleteQuery = new ModuleDeleteQuery(appDatabase);
    }

    @Override // app.module.ModuleDao
    public final ArrayList getAllOrdered() {
        // The query has no bind arguments and returns rows sorted by orderNum ascending; SQLite
        // decides the order among rows with equal orderNum.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM mav_module ORDER BY orderNum", 0);
        // Fails fast when called from a coroutine context that belongs to a suspending transaction
        // running elsewhere.
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false);
        try {
            // Column indices are looked up by name once, before the loop; a missing column throws
            // IllegalArgumentException instead of reading the wrong field.
            int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int subModuleIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "subModuleId");
            int uniqueIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "uniqueId");
            int titleColumn = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int urlColumn = CursorUtil.getColumnIndexOrThrow(cursor, "url");
            int layoutColumn = CursorUtil.getColumnIndexOrThrow(cursor, "layout");
            int orderByColumn = CursorUtil.getColumnIndexOrThrow(cursor, "orderBy");
            int orderNumColumn = CursorUtil.getColumnIndexOrThrow(cursor, "orderNum");
            int isChannelColumn = CursorUtil.getColumnIndexOrThrow(cursor, "isChannel");
            // The list is pre-sized to the row count; with no rows the method returns an empty
            // list, never null.
            ArrayList modules = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                ModuleEntity moduleEntity = new ModuleEntity();
                moduleEntity.id = cursor.getInt(idColumn);
                // Each nullable text column maps SQL NULL to a Java null, while id, orderNum and
                // isChannel are read directly as ints.
                if (cursor.isNull(subModuleIdColumn)) {
                    moduleEntity.subModuleId = null;
                } else {
                    moduleEntity.subModuleId = cursor.getString(subModuleIdColumn);
                }
                if (cursor.isNull(uniqueIdColumn)) {
                    moduleEntity.uniqueId = null;
                } else {
                    moduleEntity.uniqueId = cursor.getString(uniqueIdColumn);
                }
                if (cursor.isNull(titleColumn)) {
                    moduleEntity.title = null;
                } else {
                    moduleEntity.title = cursor.getString(titleColumn);
                }
                if (cursor.isNull(urlColumn)) {
                    moduleEntity.url = null;
                } else {
                    moduleEntity.url = cursor.getString(urlColumn);
                }
                if (cursor.isNull(layoutColumn)) {
                    moduleEntity.layout = null;
                } else {
                    moduleEntity.layout = cursor.getString(layoutColumn);
                }
                if (cursor.isNull(orderByColumn)) {
                    moduleEntity.orderBy = null;
                } else {
                    moduleEntity.orderBy = cursor.getString(orderByColumn);
                }
                moduleEntity.orderNum = cursor.getInt(orderNumColumn);
                moduleEntity.isChannel = cursor.getInt(isChannelColumn);
                modules.add(moduleEntity);
            }
            // The cursor is fully read before returning, so the finally block can close it and
            // release the query.
            return modules;
        } finally {
            cursor.close();
            // Returns the query object to Room's shared pool; it must not be used after this
            // point.
            query.release();
        }
    }

    @Override // app.module.ModuleDao
    public final ArrayList getYoutubeModules() {
        // The group name is bound to the single placeholder, so only rows whose subModuleId equals
        // it come back, sorted by orderNum.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM mav_module WHERE subModuleId = ? ORDER BY orderNum", 1);
        query.bindString(1, "sub_module_youtube");
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false);
        try {
            int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int subModuleIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "subModuleId");
            int uniqueIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "uniqueId");
            int titleColumn = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int urlColumn = CursorUtil.getColumnIndexOrThrow(cursor, "url");
            int layoutColumn = CursorUtil.getColumnIndexOrThrow(cursor, "layout");
            int orderByColumn = CursorUtil.getColumnIndexOrThrow(cursor, "orderBy");
            int orderNumColumn = CursorUtil.getColumnIndexOrThrow(cursor, "orderNum");
            int isChannelColumn = CursorUtil.getColumnIndexOrThrow(cursor, "isChannel");
            // The mapping is the same as in getAllOrdered and only the WHERE clause differs, so
            // any change to the entity's columns must be repeated in all three readers.
            ArrayList modules = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                ModuleEntity moduleEntity = new ModuleEntity();
                moduleEntity.id = cursor.getInt(idColumn);
                if (cursor.isNull(subModuleIdColumn)) {
                    moduleEntity.subModuleId = null;
                } else {
                    moduleEntity.subModuleId = cursor.getString(subModuleIdColumn);
                }
                if (cursor.isNull(uniqueIdColumn)) {
                    moduleEntity.uniqueId = null;
                } else {
                    moduleEntity.uniqueId = cursor.getString(uniqueIdColumn);
                }
                if (cursor.isNull(titleColumn)) {
                    moduleEntity.title = null;
                } else {
                    moduleEntity.title = cursor.getString(titleColumn);
                }
                if (cursor.isNull(urlColumn)) {
                    moduleEntity.url = null;
                } else {
                    moduleEntity.url = cursor.getString(urlColumn);
                }
                if (cursor.isNull(layoutColumn)) {
                    moduleEntity.layout = null;
                } else {
                    moduleEntity.layout = cursor.getString(layoutColumn);
                }
                if (cursor.isNull(orderByColumn)) {
                    moduleEntity.orderBy = null;
                } else {
                    moduleEntity.orderBy = cursor.getString(orderByColumn);
                }
                moduleEntity.orderNum = cursor.getInt(orderNumColumn);
                moduleEntity.isChannel = cursor.getInt(isChannelColumn);
                modules.add(moduleEntity);
            }
            return modules;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override // app.module.ModuleDao
    public final ModuleEntity getByUniqueId(String uniqueId) {
        ModuleEntity moduleEntity;
        // Unlike getYoutubeModules, the group name is written into the SQL text, so the unique id
        // is the only bind argument.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM mav_module WHERE subModuleId = 'sub_module_youtube' AND uniqueId = ?", 1);
        // Binding null makes the condition uniqueId = NULL, which SQL never treats as true, so a
        // null argument always gives a null result.
        if (uniqueId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, uniqueId);
        }
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false);
        try {
            int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int subModuleIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "subModuleId");
            int uniqueIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "uniqueId");
            int titleColumn = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int urlColumn = CursorUtil.getColumnIndexOrThrow(cursor, "url");
            int layoutColumn = CursorUtil.getColumnIndexOrThrow(cursor, "layout");
            int orderByColumn = CursorUtil.getColumnIndexOrThrow(cursor, "orderBy");
            int orderNumColumn = CursorUtil.getColumnIndexOrThrow(cursor, "orderNum");
            int isChannelColumn = CursorUtil.getColumnIndexOrThrow(cursor, "isChannel");
            // Only the first matching row is mapped. If several youtube rows share the uniqueId
            // the rest are ignored, and no match gives null.
            if (cursor.moveToFirst()) {
                moduleEntity = new ModuleEntity();
                moduleEntity.id = cursor.getInt(idColumn);
                if (cursor.isNull(subModuleIdColumn)) {
                    moduleEntity.subModuleId = null;
                } else {
                    moduleEntity.subModuleId = cursor.getString(subModuleIdColumn);
                }
                if (cursor.isNull(uniqueIdColumn)) {
                    moduleEntity.uniqueId = null;
                } else {
                    moduleEntity.uniqueId = cursor.getString(uniqueIdColumn);
                }
                if (cursor.isNull(titleColumn)) {
                    moduleEntity.title = null;
                } else {
                    moduleEntity.title = cursor.getString(titleColumn);
                }
                if (cursor.isNull(urlColumn)) {
                    moduleEntity.url = null;
                } else {
                    moduleEntity.url = cursor.getString(urlColumn);
                }
                if (cursor.isNull(layoutColumn)) {
                    moduleEntity.layout = null;
                } else {
                    moduleEntity.layout = cursor.getString(layoutColumn);
                }
                if (cursor.isNull(orderByColumn)) {
                    moduleEntity.orderBy = null;
                } else {
                    moduleEntity.orderBy = cursor.getString(orderByColumn);
                }
                moduleEntity.orderNum = cursor.getInt(orderNumColumn);
                moduleEntity.isChannel = cursor.getInt(isChannelColumn);
            } else {
                moduleEntity = null;
            }
            return moduleEntity;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override // app.module.ModuleDao
    public final long[] insertModules(List<ModuleEntity> modules) {
        // The whole list is written in one transaction: either every row is written or, if any
        // insert throws, endTransaction rolls back the rows already written.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Row ids come back in the same order as the input list; an empty list gives an empty
            // array.
            long[] rowIds = this.insertAdapter.insertAndReturnIdsArray(modules);
            // The transaction is marked successful only after every insert has finished; without
            // this call, endTransaction would discard the batch.
            database.setTransactionSuccessful();
            return rowIds;
        } finally {
            database.endTransaction();
        }
    }

    @Override // app.module.ModuleDao
    public final int updateModules(ArrayList modules) {
        // This follows the same transaction pattern as insertModules, so an UPDATE OR ABORT
        // failure on one module undoes the updates made to the modules before it.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // The count is what handleMultiple reports for the whole list. A module whose id
            // matches no row updates nothing.
            int count = this.updateAdapter.handleMultiple(modules);
            database.setTransactionSuccessful();
            return count;
        } finally {
            database.endTransaction();
        }
    }

    @Override // app.module.ModuleDao
    public final void deleteYoutubeModules() {
        database.assertNotSuspendingTransaction();
        // The shared statement is acquired before the transaction opens and released in finally,
        // so it returns to SharedSQLiteStatement for the next call even when the delete throws.
        SupportSQLiteStatement statement = deleteQuery.acquire();
        // Binds the group name to the single placeholder in ModuleDeleteQuery, so every row in
        // that group is removed and other groups are left as they are.
        statement.bindString(1, "sub_module_youtube");
        database.beginTransaction();
        try {
            // The count of affected rows is discarded, and deleting from an empty group is not an
            // error.
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteQuery.release(statement);
        }
    }
}
