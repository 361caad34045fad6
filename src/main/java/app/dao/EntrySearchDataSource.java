/*
 * Turns rows of the url-grouped entry_search listing into EntrySearchEntry objects for Room's
 * limit/offset paging. That paging runs the query one page at a time and runs it again when any of
 * the given tables changes.
 */
package app.dao;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;

import android.database.Cursor;

import java.util.ArrayList;
import model.EntrySearchEntry;

public final class EntrySearchDataSource extends LimitOffsetDataSource<EntrySearchEntry> {
	@Override
	public final ArrayList convertRows(Cursor cursor) {
		ArrayList list = new ArrayList(cursor.getCount());
		while (cursor.moveToNext()) {
			EntrySearchEntry item = new EntrySearchEntry();
			item.id = cursor.getInt(0);
			item.feedId = cursor.getInt(1);
			if (cursor.isNull(2))
				item.postId = null;
			else
				item.postId = cursor.getString(2);
			if (cursor.isNull(3))
				item.title = null;
			else
				item.title = cursor.getString(3);
			if (cursor.isNull(4))
				item.feedTitle = null;
			else
				item.feedTitle = cursor.getString(4);
			if (cursor.isNull(5))
				item.date = null;
			else
				item.date = cursor.getString(5);
			item.dateMillis = cursor.getLong(6);
			if (cursor.isNull(7))
				item.url = null;
			else
				item.url = cursor.getString(7);
			if (cursor.isNull(8))
				item.thumbUrl = null;
			else
				item.thumbUrl = cursor.getString(8);
			item.isUnread = cursor.getInt(9);
			item.isBookmarked = cursor.getInt(10);
			item.isShowInHome = cursor.getInt(11);
			item.isHidden = cursor.getInt(12);
			item.isVisitWebsite = cursor.getInt(13);
			item.isOpenInBrowser = cursor.getInt(14);
			item.timeStamp = cursor.getLong(15);
			list.add(item);
		}
		return list;
	}

	public EntrySearchDataSource(RoomDatabase database , RoomSQLiteQuery query , String... tableNames) {
		super(database, query, false, tableNames);
	}
}
