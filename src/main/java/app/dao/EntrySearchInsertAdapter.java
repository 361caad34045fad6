/*
 * Writes search entries into the entry_search table through Room: createQuery supplies the insert
 * SQL and bind copies one entity's fields into its twenty placeholders. Room's base adapter
 * prepares the statement and calls bind for each entity it inserts, so the binding order here must
 * match the column list in the SQL exactly.
 */
package app.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import feed.reader.app.db.AppDatabase;
import model.EntrySearchEntry;

public final class EntrySearchInsertAdapter extends EntityInsertionAdapter {
	@Override
	public final String createQuery() {
		// OR REPLACE means a row clashing on a unique key is removed and replaced by the new one;
		// nullif(?, 0) turns an id of 0 into NULL, so an entity whose id is still 0 does not
		// insert a literal 0 key.
		return "INSERT OR REPLACE INTO `entry_search` (`id`,`timeStamp`,`feedId`,`postId`,`title`,`author`,`date`,`dateMillis`,`url`,`thumbUrl`,`content`,`streamData`,`excerpt`,`isUnread`,`isBookmarked`,`feedTitle`,`isShowInHome`,`isHidden`,`isVisitWebsite`,`isOpenInBrowser`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	}

	public EntrySearchInsertAdapter(AppDatabase database) {
		super(database);
	}

	@Override
	public final void bind(SupportSQLiteStatement statement, Object entity) {
		// bind all the values
		EntrySearchEntry value = (EntrySearchEntry) entity;
		statement.bindLong(1, value.id);
		statement.bindLong(2, value.timeStamp);
		statement.bindLong(3, value.feedId);
		if (value.postId == null) {
			statement.bindNull(4);
		} else {
			statement.bindString(4, value.postId);
		}
		if (value.title == null) {
			statement.bindNull(5);
		} else {
			statement.bindString(5, value.title);
		}
		if (value.author == null) {
			statement.bindNull(6);
		} else {
			statement.bindString(6, value.author);
		}
		if (value.date == null) {
			statement.bindNull(7);
		} else {
			statement.bindString(7, value.date);
		}
		// dateMillis is bound as a number next to the text date at 7, so both forms of the date
		// are stored.
		statement.bindLong(8, value.dateMillis);
		if (value.url == null) {
			statement.bindNull(9);
		} else {
			statement.bindString(9, value.url);
		}
		if (value.thumbUrl == null) {
			statement.bindNull(10);
		} else {
			statement.bindString(10, value.thumbUrl);
		}
		if (value.content == null) {
			statement.bindNull(11);
		} else {
			statement.bindString(11, value.content);
		}
		if (value.streamData == null) {
			statement.bindNull(12);
		} else {
			statement.bindString(12, value.streamData);
		}
		if (value.excerpt == null) {
			statement.bindNull(13);
		} else {
			statement.bindString(13, value.excerpt);
		}
		statement.bindLong(14, value.isUnread);
		statement.bindLong(15, value.isBookmarked);
		if (value.feedTitle == null) {
			statement.bindNull(16);
		} else {
			statement.bindString(16, value.feedTitle);
		}
		statement.bindLong(17, value.isShowInHome);
		statement.bindLong(18, value.isHidden);
		statement.bindLong(19, value.isVisitWebsite);
		statement.bindLong(20, value.isOpenInBrowser);
	}
}
