package app.dao;

import android.database.Cursor;

import com.onesignal.z1_2;

import feed.reader.app.db.AppDatabase;
import model.EntrySearchEntry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class EntrySearchDao implements FeedSubscriptionDao {
	public final y1.w_2 database;
	public final EntrySearchInsertAdapter insertAdapter;
	public final EntrySearchUpdateAdapter updateAdapter;
	public final EntryDeleteByUrlQuery2 deleteByUrlQuery;
	public final EntrySearchClearQuery clearQuery;

	@Override
	public final void deleteFeedByUrl(String url) {
		y1.w_2 database = this.database;
		database.b();
		y1.c0_2 query = deleteByUrlQuery;
		d2.f statement = query.a();
		if (url == null) {
			statement.O(1);
		} else {
			statement.m(1, url);
		}

		database.c();
		try {
			(statement).o();
			database.q();
		} finally {
			database.m();
			query.c(statement);
		}

	}

	@Override
	public final kc.a_2 getFeedStats(ArrayList specificFeed) {
		y1.w_2 database = this.database;
		database.b();
		database.c();
		kc.a_2 stats;
		try {
			stats = insertAdapter.h(specificFeed);
			database.q();
		} finally {
			database.m();
		}
		return stats;
	}

	@Override
	public final void deleteAllFeedSubscriptions() {
		y1.w_2 database = this.database;
		database.b();
		y1.c0_2 query = clearQuery;
		d2.f statement = query.a();

		database.c();
		try {
			(statement).o();
			database.q();
		} finally {
			database.m();
			query.c(statement);
		}
	}

	@Override
	public final EntrySearchDataSourceFactory getSubscriptionDao() {
		return new EntrySearchDataSourceFactory(this, y1.y_2.c(0, "SELECT id, feedId, postId, title, feedTitle, date, dateMillis, url, thumbUrl, isUnread, isBookmarked, isShowInHome, isHidden, isVisitWebsite, isOpenInBrowser, timeStamp FROM entry_search GROUP BY url ORDER BY dateMillis DESC"));
	}

	@Override
	public final int updateFeedTitle(int id , String url) {
		y1.y_2 _statement = y1.y_2.c(2, "SELECT COUNT(*) FROM entry_search WHERE feedId = ? AND url = ?");
		y1.y_2 statement;
		statement = _statement;

		statement.z(1, id);
		if (url == null) {
			statement.O(2);
		} else {
			statement.m(2, url);
		}

		y1.w_2 database = this.database;
		database.b();

		Cursor cursor;
		cursor = w4.a_2.n(database, statement, false);
		int result = 0;
		try {
			if (cursor.moveToFirst())
				result = cursor.getInt(0);
		} finally {
			cursor.close();
			statement.n();
		}

		return result;
	}

	@Override
	public final int updateFeedUrls(int id , String f_title , String f_description) {

		y1.y_2 _statement = y1.y_2.c(3, "SELECT COUNT(*) FROM entry_search WHERE feedId = ? AND title = ? AND date = ?");
		y1.y_2 statement = _statement;

		statement.z(1, id);
		if (f_title == null) {
			statement.O(2);
		} else {
			statement.m(2, f_title);
		}
		if (f_description == null) {
			statement.O(3);
		} else {
			statement.m(3, f_description);
		}

		y1.w_2 database = this.database;
		database.b();

		Cursor cursor;
		cursor = w4.a_2.n(database, statement, false);
		int result = 0;
		try {
			if (cursor.moveToFirst())
				result = cursor.getInt(0);
		} finally {
			cursor.close();
			statement.n();
		}

		return result;

	}

	@Override
	public final int deleteFeeds(ArrayList feeds) {

		int result = 0;

		y1.w_2 database = this.database;
		database.b();
		database.c();
		try {
			result += updateAdapter.e(feeds);
			database.q();
		} finally {
			database.m();
		}

		return result;

	}

	@Override
	public final EntrySearchEntry getFeedByTitle(int id , String URL) {

		y1.y_2 _statement = y1.y_2.c(2, "SELECT * FROM entry_search WHERE feedId = ? AND url = ? LIMIT 1");
		y1.y_2 statement = _statement;

		statement.z(1, id);
		if (URL == null) {
			statement.O(2);
		} else {
			statement.m(2, URL);
		}

		y1.w_2 database = this.database;
		database.b();

		Cursor cursor;
		cursor = w4.a_2.n(database, statement, false);
		EntrySearchEntry row;
		try {
			int i_id = z1_2.i(cursor, "id");
			int i_timeStamp = z1_2.i(cursor, "timeStamp");
			int i_feedId = z1_2.i(cursor, "feedId");
			int i_postId = z1_2.i(cursor, "postId");
			int i_title = z1_2.i(cursor, "title");
			int i_author = z1_2.i(cursor, "author");
			int i_date = z1_2.i(cursor, "date");
			int i_dateMillis = z1_2.i(cursor, "dateMillis");
			int i_url = z1_2.i(cursor, "url");
			int i_thumbUrl = z1_2.i(cursor, "thumbUrl");
			int i_content = z1_2.i(cursor, "content");
			int i_streamData = z1_2.i(cursor, "streamData");
			int i_excerpt = z1_2.i(cursor, "excerpt");
			int i_isUnread = z1_2.i(cursor, "isUnread");
			int i_isBookmarked = z1_2.i(cursor, "isBookmarked");
			int i_feedTitle = z1_2.i(cursor, "feedTitle");
			int i_isShowInHome = z1_2.i(cursor, "isShowInHome");
			int i_isHidden = z1_2.i(cursor, "isHidden");
			int i_isVisitWebsite = z1_2.i(cursor, "isVisitWebsite");
			int i_isOpenInBrowser = z1_2.i(cursor, "isOpenInBrowser");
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
			statement.n();
		}

		return row;

	}

	@Override
	public final EntrySearchEntry getFeedByUrlSubscription(String finalUrl) {
		y1.y_2 _statement = y1.y_2.c(1, "SELECT * FROM entry_search WHERE url = ? LIMIT 1");

		y1.y_2 statement = _statement;

		if (finalUrl == null) {
			statement.O(1);
		} else {
			statement.m(1, finalUrl);
		}

		y1.w_2 database = this.database;
		database.b();
		EntrySearchEntry row;

		Cursor cursor;
		cursor = w4.a_2.n(database, statement, false);
		try {
			int i_id = z1_2.i(cursor, "id");
			int i_timeStamp = z1_2.i(cursor, "timeStamp");
			int i_feedId = z1_2.i(cursor, "feedId");
			int i_postId = z1_2.i(cursor, "postId");
			int i_title = z1_2.i(cursor, "title");
			int i_author = z1_2.i(cursor, "author");
			int i_date = z1_2.i(cursor, "date");
			int i_dateMillis = z1_2.i(cursor, "dateMillis");
			int i_url = z1_2.i(cursor, "url");
			int i_thumbUrl = z1_2.i(cursor, "thumbUrl");
			int i_content = z1_2.i(cursor, "content");
			int i_streamData = z1_2.i(cursor, "streamData");
			int i_excerpt = z1_2.i(cursor, "excerpt");
			int i_isUnread = z1_2.i(cursor, "isUnread");
			int i_isBookmarked = z1_2.i(cursor, "isBookmarked");
			int i_feedTitle = z1_2.i(cursor, "feedTitle");
			int i_isShowInHome = z1_2.i(cursor, "isShowInHome");
			int i_isHidden = z1_2.i(cursor, "isHidden");
			int i_isVisitWebsite = z1_2.i(cursor, "isVisitWebsite");
			int i_isOpenInBrowser = z1_2.i(cursor, "isOpenInBrowser");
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
			statement.n();
		}

		return row;

	}

	@Override
	public final void updateFeeds(final List feeds) {
		y1.w_2 database = this.database;
		database.b();
		StringBuilder builder = new StringBuilder();
		builder.append("UPDATE entry_search SET isUnread = ? WHERE url IN (");
		// one placeholder per url in the list
		b2.b_2.b(feeds.size(), builder);
		builder.append(")");
		String builderString = builder.toString();
		d2.f statement = database.d(builderString);

		statement.z(1, 0);
		int i = 2;

		Iterator iterator = feeds.iterator();
		while (iterator.hasNext()) {
			String item = (String) iterator.next();
			if (item == null) {
				statement.O(i);
			} else {
				statement.m(i, item);
			}
			i += 1;
		}

		database.c();
		try {
			(statement).o();
			database.q();
		} finally {
			database.m();
		}
	}

	public EntrySearchDao(AppDatabase database) {
		this.database = database;
		insertAdapter = new EntrySearchInsertAdapter(database);
		updateAdapter = new EntrySearchUpdateAdapter(database);
		this.deleteByUrlQuery = new EntryDeleteByUrlQuery2(database);
		this.clearQuery = new EntrySearchClearQuery(database);
	}

}
