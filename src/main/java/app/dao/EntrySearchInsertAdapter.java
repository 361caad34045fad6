package app.dao;

import feed.reader.app.db.AppDatabase;
import model.EntrySearchEntry;

public final class EntrySearchInsertAdapter extends y1.f {
	@Override
	public final String b() {
		return "INSERT OR REPLACE INTO `entry_search` (`id`,`timeStamp`,`feedId`,`postId`,`title`,`author`,`date`,`dateMillis`,`url`,`thumbUrl`,`content`,`streamData`,`excerpt`,`isUnread`,`isBookmarked`,`feedTitle`,`isShowInHome`,`isHidden`,`isVisitWebsite`,`isOpenInBrowser`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	}

	public EntrySearchInsertAdapter(AppDatabase database) {
		super(database, 1);
	}

	@Override
	public final void d( d2.f statement , Object entity) {
		// bind all the values
		EntrySearchEntry value = (EntrySearchEntry) entity;
		statement.z(1, value.id);
		statement.z(2, value.timeStamp);
		statement.z(3, value.feedId);
		if (value.postId == null) {
			statement.O(4);
		} else {
			statement.m(4, value.postId);
		}
		if (value.title == null) {
			statement.O(5);
		} else {
			statement.m(5, value.title);
		}
		if (value.author == null) {
			statement.O(6);
		} else {
			statement.m(6, value.author);
		}
		if (value.date == null) {
			statement.O(7);
		} else {
			statement.m(7, value.date);
		}
		statement.z(8, value.dateMillis);
		if (value.url == null) {
			statement.O(9);
		} else {
			statement.m(9, value.url);
		}
		if (value.thumbUrl == null) {
			statement.O(10);
		} else {
			statement.m(10, value.thumbUrl);
		}
		if (value.content == null) {
			statement.O(11);
		} else {
			statement.m(11, value.content);
		}
		if (value.streamData == null) {
			statement.O(12);
		} else {
			statement.m(12, value.streamData);
		}
		if (value.excerpt == null) {
			statement.O(13);
		} else {
			statement.m(13, value.excerpt);
		}
		statement.z(14, value.isUnread);
		statement.z(15, value.isBookmarked);
		if (value.feedTitle == null) {
			statement.O(16);
		} else {
			statement.m(16, value.feedTitle);
		}
		statement.z(17, value.isShowInHome);
		statement.z(18, value.isHidden);
		statement.z(19, value.isVisitWebsite);
		statement.z(20, value.isOpenInBrowser);
	}
}
