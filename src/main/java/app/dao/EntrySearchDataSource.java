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
		ArrayList item = new ArrayList(cursor.getCount());
		while (cursor.moveToNext()) {
			EntrySearchEntry _item;
			_item = new EntrySearchEntry();
			_item.id = cursor.getInt(0);
			_item.feedId = cursor.getInt(1);
			if (cursor.isNull(2))
				_item.postId = null;
			else
				_item.postId = cursor.getString(2);
			if (cursor.isNull(3))
				_item.title = null;
			else
				_item.title = cursor.getString(3);
			if (cursor.isNull(4))
				_item.feedTitle = null;
			else
				_item.feedTitle = cursor.getString(4);
			if (cursor.isNull(5))
				_item.date = null;
			else
				_item.date = cursor.getString(5);
			_item.dateMillis = cursor.getLong(6);
			if (cursor.isNull(7))
				_item.url = null;
			else
				_item.url = cursor.getString(7);
			if (cursor.isNull(8))
				_item.thumbUrl = null;
			else
				_item.thumbUrl = cursor.getString(8);
			_item.isUnread = cursor.getInt(9);
			_item.isBookmarked = cursor.getInt(10);
			_item.isShowInHome = cursor.getInt(11);
			_item.isHidden = cursor.getInt(12);
			_item.isVisitWebsite = cursor.getInt(13);
			_item.isOpenInBrowser = cursor.getInt(14);
			_item.timeStamp = cursor.getLong(15);
			item.add(_item);
		}
		return item;
	}

	public EntrySearchDataSource(RoomDatabase database , RoomSQLiteQuery statement , String... tableNames) {
		super(database, statement, false, tableNames);
	}
}
