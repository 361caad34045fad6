package app.dao;

import feed.reader.app.db.AppDatabase;

import model.EntryRecord;

public final class EntryInsertAdapter extends y1.f {
    public EntryInsertAdapter(AppDatabase database) {
        super(database, 1);
    }

    @Override
    public final String b() {
        return "INSERT OR REPLACE INTO `entries` (`id`,`feedId`,`postId`,`title`,`author`,`date`,`dateMillis`,`url`,`thumbUrl`,`content`,`streamData`,`excerpt`,`isUnread`,`isBookmarked`,`feedTitle`,`isShowInHome`,`isHidden`,`isVisitWebsite`,`isOpenInBrowser`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void d(d2.f statement, Object obj) {
        EntryRecord entryRecord = (EntryRecord) obj;
        statement.z(1, entryRecord.id);
        statement.z(2, entryRecord.feedId);
        String postId = entryRecord.postId;
        if (postId == null) {
            statement.O(3);
        } else {
            statement.m(3, postId);
        }
        String title = entryRecord.title;
        if (title == null) {
            statement.O(4);
        } else {
            statement.m(4, title);
        }
        String author = entryRecord.author;
        if (author == null) {
            statement.O(5);
        } else {
            statement.m(5, author);
        }
        String date = entryRecord.date;
        if (date == null) {
            statement.O(6);
        } else {
            statement.m(6, date);
        }
        statement.z(7, entryRecord.dateMillis);
        String url = entryRecord.url;
        if (url == null) {
            statement.O(8);
        } else {
            statement.m(8, url);
        }
        String thumbUrl = entryRecord.thumbUrl;
        if (thumbUrl == null) {
            statement.O(9);
        } else {
            statement.m(9, thumbUrl);
        }
        String content = entryRecord.content;
        if (content == null) {
            statement.O(10);
        } else {
            statement.m(10, content);
        }
        String streamData = entryRecord.streamData;
        if (streamData == null) {
            statement.O(11);
        } else {
            statement.m(11, streamData);
        }
        String excerpt = entryRecord.excerpt;
        if (excerpt == null) {
            statement.O(12);
        } else {
            statement.m(12, excerpt);
        }
        statement.z(13, entryRecord.isUnread);
        statement.z(14, entryRecord.isBookmarked);
        String feedTitle = entryRecord.feedTitle;
        if (feedTitle == null) {
            statement.O(15);
        } else {
            statement.m(15, feedTitle);
        }
        statement.z(16, entryRecord.isShowInHome);
        statement.z(17, entryRecord.isHidden);
        statement.z(18, entryRecord.isVisitWebsite);
        statement.z(19, entryRecord.isOpenInBrowser);
    }
}
