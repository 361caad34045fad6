package app.dao;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;

import android.database.Cursor;

import java.util.ArrayList;

import model.EntryRecord;

public final class EntryStreamDataSource extends LimitOffsetDataSource<EntryRecord> {
    public EntryStreamDataSource(RoomDatabase database, RoomSQLiteQuery query, String... tables) {
        super(database, query, false, tables);
    }

    @Override
    public final ArrayList convertRows(Cursor cursor) {
        ArrayList arrayList = new ArrayList(cursor.getCount());
        // Columns are read by their position in the query's select list
        while (cursor.moveToNext()) {
            EntryRecord entryRecord = new EntryRecord();
            entryRecord.id = cursor.getInt(0);
            entryRecord.feedId = cursor.getInt(1);
            if (cursor.isNull(2)) {
                entryRecord.postId = null;
            } else {
                entryRecord.postId = cursor.getString(2);
            }
            if (cursor.isNull(3)) {
                entryRecord.title = null;
            } else {
                entryRecord.title = cursor.getString(3);
            }
            if (cursor.isNull(4)) {
                entryRecord.date = null;
            } else {
                entryRecord.date = cursor.getString(4);
            }
            entryRecord.dateMillis = cursor.getLong(5);
            if (cursor.isNull(6)) {
                entryRecord.url = null;
            } else {
                entryRecord.url = cursor.getString(6);
            }
            if (cursor.isNull(7)) {
                entryRecord.thumbUrl = null;
            } else {
                entryRecord.thumbUrl = cursor.getString(7);
            }
            if (cursor.isNull(8)) {
                entryRecord.excerpt = null;
            } else {
                entryRecord.excerpt = cursor.getString(8);
            }
            entryRecord.isUnread = cursor.getInt(9);
            entryRecord.isBookmarked = cursor.getInt(10);
            if (cursor.isNull(11)) {
                entryRecord.feedTitle = null;
            } else {
                entryRecord.feedTitle = cursor.getString(11);
            }
            entryRecord.isShowInHome = cursor.getInt(12);
            entryRecord.isHidden = cursor.getInt(13);
            entryRecord.isVisitWebsite = cursor.getInt(14);
            entryRecord.isOpenInBrowser = cursor.getInt(15);
            arrayList.add(entryRecord);
        }
        return arrayList;
    }
}
