/*
 * Implements entry_search table access on Room. Writes run inside a database transaction. Reads
 * take a pooled RoomSQLiteQuery, bind its arguments, read a cursor and release both in finally.
 * Deletes reuse SharedSQLiteStatement helpers built in the constructor, and inserts and updates go
 * through adapters built on the same database. Every method first calls
 * assertNotSuspendingTransaction. A null string argument is bound as SQL NULL, which never matches
 * under '=', so such a lookup counts 0, finds null or deletes nothing.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import feed.reader.app.db.AppDatabase;
import model.EntrySearchEntry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Every field is set once in the constructor and shared by all calls. Each statement helper's
 * acquire is paired with a release in a finally block.
 */
public final class EntrySearchDaoImpl implements EntrySearchDao {
	public final RoomDatabase database;
	public final EntrySearchInsertAdapter insertAdapter;
	public final EntrySearchUpdateAdapter updateAdapter;
	public final EntrySearchDeleteByUrlQuery deleteByUrlQuery;
	public final EntrySearchClearQuery clearQuery;

	@Override
	public final void deleteEntryByUrl(String url) {
		database.assertNotSuspendingTransaction();
		SupportSQLiteStatement statement = deleteByUrlQuery.acquire();
		if (url == null) {
			statement.bindNull(1);
		} else {
			statement.bindString(1, url);
		}

		// setTransactionSuccessful runs only if the delete returns normally; otherwise
		// endTransaction rolls the delete back.
		database.beginTransaction();
		try {
			statement.executeUpdateDelete();
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
			deleteByUrlQuery.release(statement);
		}

	}

	@Override
	public final List<Long> insertEntryList(ArrayList entries) {
		database.assertNotSuspendingTransaction();
		database.beginTransaction();
		List<Long> ids;
		try {
			ids = insertAdapter.insertAndReturnIdsList(entries);
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
		return ids;
	}

	@Override
	public final void deleteAllEntries() {
		database.assertNotSuspendingTransaction();
		SupportSQLiteStatement statement = clearQuery.acquire();

		database.beginTransaction();
		try {
			statement.executeUpdateDelete();
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
			clearQuery.release(statement);
		}
	}

	@Override
	public final EntrySearchDataSourceFactory getEntriesFactory() {
		// GROUP BY url keeps one row per url, and the groups are ordered by dateMillis descending.
		// For the remaining columns SQLite takes values from one row of each group, so a url held
		// by several feeds is listed once. The select order, id first and timeStamp sixteenth, is
		// the index order that EntrySearchDataSource.convertRows reads. The query takes 0
		// arguments.
		return new EntrySearchDataSourceFactory(this, RoomSQLiteQuery.acquire("SELECT id, feedId, postId, title, feedTitle, date, dateMillis, url, thumbUrl, isUnread, isBookmarked, isShowInHome, isHidden, isVisitWebsite, isOpenInBrowser, timeStamp FROM entry_search GROUP BY url ORDER BY dateMillis DESC", 0));
	}

	@Override
	public final int countEntriesByFeedAndUrl(int feedId , String url) {
		// acquire takes a pooled query sized for 2 arguments. release in finally returns it to the
		// pool after the cursor is closed.
		RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM entry_search WHERE feedId = ? AND url = ?", 2);

		statement.bindLong(1, feedId);
		if (url == null) {
			statement.bindNull(2);
		} else {
			statement.bindString(2, url);
		}

		database.assertNotSuspendingTransaction();

		Cursor cursor = DBUtil.query(database, statement, false);
		int result = 0;
		try {
			if (cursor.moveToFirst())
				result = cursor.getInt(0);
		} finally {
			cursor.close();
			statement.release();
		}

		return result;
	}

	@Override
	public final int countEntriesByFeedTitleAndDate(int feedId , String title , String date) {

		RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM entry_search WHERE feedId = ? AND title = ? AND date = ?", 3);

		statement.bindLong(1, feedId);
		if (title == null) {
			statement.bindNull(2);
		} else {
			statement.bindString(2, title);
		}
		if (date == null) {
			statement.bindNull(3);
		} else {
			statement.bindString(3, date);
		}

		database.assertNotSuspendingTransaction();

		Cursor cursor = DBUtil.query(database, statement, false);
		int result = 0;
		try {
			if (cursor.moveToFirst())
				result = cursor.getInt(0);
		} finally {
			cursor.close();
			statement.release();
		}

		return result;

	}

	@Override
	public final int updateEntryRecords(ArrayList entries) {

		int result = 0;

		database.assertNotSuspendingTransaction();
		database.beginTransaction();
		try {
			result += updateAdapter.handleMultiple(entries);
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}

		return result;

	}

	@Override
	public final EntrySearchEntry getEntryByFeedAndUrl(int feedId , String url) {

		RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM entry_search WHERE feedId = ? AND url = ? LIMIT 1", 2);

		statement.bindLong(1, feedId);
		if (url == null) {
			statement.bindNull(2);
		} else {
			statement.bindString(2, url);
		}

		database.assertNotSuspendingTransaction();

		Cursor cursor = DBUtil.query(database, statement, false);
		EntrySearchEntry row;
		try {
			// Column indexes are looked up by name before the cursor moves, so a missing column
			// throws even when no row matches.
			int i_id = CursorUtil.getColumnIndexOrThrow(cursor, "id");
			int i_timeStamp = CursorUtil.getColumnIndexOrThrow(cursor, "timeStamp");
			int i_feedId = CursorUtil.getColumnIndexOrThrow(cursor, "feedId");
			int i_postId = CursorUtil.getColumnIndexOrThrow(cursor, "postId");
			int i_title = CursorUtil.getColumnIndexOrThrow(cursor, "title");
			int i_author = CursorUtil.getColumnIndexOrThrow(cursor, "author");
			int i_date = CursorUtil.getColumnIndexOrThrow(cursor, "date");
			int i_dateMillis = CursorUtil.getColumnIndexOrThrow(cursor, "dateMillis");
			int i_url = CursorUtil.getColumnIndexOrThrow(cursor, "url");
			int i_thumbUrl = CursorUtil.getColumnIndexOrThrow(cursor, "thumbUrl");
			int i_content = CursorUtil.getColumnIndexOrThrow(cursor, "content");
			int i_streamData = CursorUtil.getColumnIndexOrThrow(cursor, "streamData");
			int i_excerpt = CursorUtil.getColumnIndexOrThrow(cursor, "excerpt");
			int i_isUnread = CursorUtil.getColumnIndexOrThrow(cursor, "isUnread");
			int i_isBookmarked = CursorUtil.getColumnIndexOrThrow(cursor, "isBookmarked");
			int i_feedTitle = CursorUtil.getColumnIndexOrThrow(cursor, "feedTitle");
			int i_isShowInHome = CursorUtil.getColumnIndexOrThrow(cursor, "isShowInHome");
			int i_isHidden = CursorUtil.getColumnIndexOrThrow(cursor, "isHidden");
			int i_isVisitWebsite = CursorUtil.getColumnIndexOrThrow(cursor, "isVisitWebsite");
			int i_isOpenInBrowser = CursorUtil.getColumnIndexOrThrow(cursor, "isOpenInBrowser");
			if (cursor.moveToFirst()) {
				row = new EntrySearchEntry();
				// id, timeStamp, feedId, dateMillis and the flag columns are read without a null
				// check. Text columns are checked with isNull so that they stay null.
				row.id = cursor.getInt(i_id);
				row.timeStamp = cursor.getLong(i_timeStamp);
				row.feedId = cursor.getInt(i_feedId);
				if (cursor.isNull(i_postId)) {
					row.postId = null;
				} else {
					row.postId = cursor.getString(i_postId);
				}
				if (cursor.isNull(i_title)) {
					row.title = null;
				} else {
					row.title = cursor.getString(i_title);
				}
				if (cursor.isNull(i_author)) {
					row.author = null;
				} else {
					row.author = cursor.getString(i_author);
				}
				if (cursor.isNull(i_date)) {
					row.date = null;
				} else {
					row.date = cursor.getString(i_date);
				}
				row.dateMillis = cursor.getLong(i_dateMillis);
				if (cursor.isNull(i_url)) {
					row.url = null;
				} else {
					row.url = cursor.getString(i_url);
				}
				if (cursor.isNull(i_thumbUrl)) {
					row.thumbUrl = null;
				} else {
					row.thumbUrl = cursor.getString(i_thumbUrl);
				}
				if (cursor.isNull(i_content)) {
					row.content = null;
				} else {
					row.content = cursor.getString(i_content);
				}
				if (cursor.isNull(i_streamData)) {
					row.streamData = null;
				} else {
					row.streamData = cursor.getString(i_streamData);
				}
				if (cursor.isNull(i_excerpt)) {
					row.excerpt = null;
				} else {
					row.excerpt = cursor.getString(i_excerpt);
				}
				row.isUnread = cursor.getInt(i_isUnread);
				row.isBookmarked = cursor.getInt(i_isBookmarked);
				if (cursor.isNull(i_feedTitle)) {
					row.feedTitle = null;
				} else {
					row.feedTitle = cursor.getString(i_feedTitle);
				}
				row.isShowInHome = cursor.getInt(i_isShowInHome);
				row.isHidden = cursor.getInt(i_isHidden);
				row.isVisitWebsite = cursor.getInt(i_isVisitWebsite);
				row.isOpenInBrowser = cursor.getInt(i_isOpenInBrowser);
			} else {
				row = null;
			}
		} finally {
			cursor.close();
			statement.release();
		}

		return row;

	}

	@Override
	public final EntrySearchEntry getEntryByUrl(String url) {
		RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM entry_search WHERE url = ? LIMIT 1", 1);

		if (url == null) {
			statement.bindNull(1);
		} else {
			statement.bindString(1, url);
		}

		database.assertNotSuspendingTransaction();
		EntrySearchEntry row;

		Cursor cursor = DBUtil.query(database, statement, false);
		try {
			int i_id = CursorUtil.getColumnIndexOrThrow(cursor, "id");
			int i_timeStamp = CursorUtil.getColumnIndexOrThrow(cursor, "timeStamp");
			int i_feedId = CursorUtil.getColumnIndexOrThrow(cursor, "feedId");
			int i_postId = CursorUtil.getColumnIndexOrThrow(cursor, "postId");
			int i_title = CursorUtil.getColumnIndexOrThrow(cursor, "title");
			int i_author = CursorUtil.getColumnIndexOrThrow(cursor, "author");
			int i_date = CursorUtil.getColumnIndexOrThrow(cursor, "date");
			int i_dateMillis = CursorUtil.getColumnIndexOrThrow(cursor, "dateMillis");
			int i_url = CursorUtil.getColumnIndexOrThrow(cursor, "url");
			int i_thumbUrl = CursorUtil.getColumnIndexOrThrow(cursor, "thumbUrl");
			int i_content = CursorUtil.getColumnIndexOrThrow(cursor, "content");
			int i_streamData = CursorUtil.getColumnIndexOrThrow(cursor, "streamData");
			int i_excerpt = CursorUtil.getColumnIndexOrThrow(cursor, "excerpt");
			int i_isUnread = CursorUtil.getColumnIndexOrThrow(cursor, "isUnread");
			int i_isBookmarked = CursorUtil.getColumnIndexOrThrow(cursor, "isBookmarked");
			int i_feedTitle = CursorUtil.getColumnIndexOrThrow(cursor, "feedTitle");
			int i_isShowInHome = CursorUtil.getColumnIndexOrThrow(cursor, "isShowInHome");
			int i_isHidden = CursorUtil.getColumnIndexOrThrow(cursor, "isHidden");
			int i_isVisitWebsite = CursorUtil.getColumnIndexOrThrow(cursor, "isVisitWebsite");
			int i_isOpenInBrowser = CursorUtil.getColumnIndexOrThrow(cursor, "isOpenInBrowser");
			if (cursor.moveToFirst()) {
				row = new EntrySearchEntry();
				row.id = cursor.getInt(i_id);
				row.timeStamp = cursor.getLong(i_timeStamp);
				row.feedId = cursor.getInt(i_feedId);
				if (cursor.isNull(i_postId)) {
					row.postId = null;
				} else {
					row.postId = cursor.getString(i_postId);
				}
				if (cursor.isNull(i_title)) {
					row.title = null;
				} else {
					row.title = cursor.getString(i_title);
				}
				if (cursor.isNull(i_author)) {
					row.author = null;
				} else {
					row.author = cursor.getString(i_author);
				}
				if (cursor.isNull(i_date)) {
					row.date = null;
				} else {
					row.date = cursor.getString(i_date);
				}
				row.dateMillis = cursor.getLong(i_dateMillis);
				if (cursor.isNull(i_url)) {
					row.url = null;
				} else {
					row.url = cursor.getString(i_url);
				}
				if (cursor.isNull(i_thumbUrl)) {
					row.thumbUrl = null;
				} else {
					row.thumbUrl = cursor.getString(i_thumbUrl);
				}
				if (cursor.isNull(i_content)) {
					row.content = null;
				} else {
					row.content = cursor.getString(i_content);
				}
				if (cursor.isNull(i_streamData)) {
					row.streamData = null;
				} else {
					row.streamData = cursor.getString(i_streamData);
				}
				if (cursor.isNull(i_excerpt)) {
					row.excerpt = null;
				} else {
					row.excerpt = cursor.getString(i_excerpt);
				}
				row.isUnread = cursor.getInt(i_isUnread);
				row.isBookmarked = cursor.getInt(i_isBookmarked);
				if (cursor.isNull(i_feedTitle)) {
					row.feedTitle = null;
				} else {
					row.feedTitle = cursor.getString(i_feedTitle);
				}
				row.isShowInHome = cursor.getInt(i_isShowInHome);
				row.isHidden = cursor.getInt(i_isHidden);
				row.isVisitWebsite = cursor.getInt(i_isVisitWebsite);
				row.isOpenInBrowser = cursor.getInt(i_isOpenInBrowser);
			} else {
				row = null;
			}
		} finally {
			cursor.close();
			statement.release();
		}

		return row;

	}

	@Override
	public final void markEntriesRead(final List urls) {
		database.assertNotSuspendingTransaction();
		StringBuilder builder = new StringBuilder();
		builder.append("UPDATE entry_search SET isUnread = ? WHERE url IN (");
		// one placeholder per url in the list
		StringUtil.appendPlaceholders(builder, urls.size());
		builder.append(")");
		// The SQL text depends on the list size, so the statement is compiled on each call instead
		// of coming from a shared helper.
		SupportSQLiteStatement statement = database.compileStatement(builder.toString());

		// Index 1 holds the isUnread value, so the url placeholders start at 2. For urls [a, b]
		// the SQL ends with IN (?,?), and a is bound to 2 and b to 3.
		statement.bindLong(1, 0);
		int i = 2;

		Iterator iterator = urls.iterator();
		while (iterator.hasNext()) {
			// Each element is cast to String, so a non-String element throws ClassCastException
			// before any update runs.
			String item = (String) iterator.next();
			if (item == null) {
				statement.bindNull(i);
			} else {
				statement.bindString(i, item);
			}
			i += 1;
		}

		database.beginTransaction();
		try {
			statement.executeUpdateDelete();
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	/**
	 * Every adapter and statement helper is built on the passed database, the same instance that
	 * is stored in database and used for the transactions.
	 */
	public EntrySearchDaoImpl(AppDatabase database) {
		this.database = database;
		insertAdapter = new EntrySearchInsertAdapter(database);
		updateAdapter = new EntrySearchUpdateAdapter(database);
		this.deleteByUrlQuery = new EntrySearchDeleteByUrlQuery(database);
		this.clearQuery = new EntrySearchClearQuery(database);
	}

}
