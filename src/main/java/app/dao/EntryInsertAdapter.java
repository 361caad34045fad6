/*
 * Maps an EntryRecord onto an insert-or-replace statement for the entries table, with one
 * parameter per column. bind writes the nineteen columns in the exact order of the column list, so
 * adding or moving a column means changing both places together. Text fields are checked for null
 * and become SQL NULL when absent. Numeric and flag fields are bound directly as longs.
 */
package app.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import feed.reader.app.db.AppDatabase;

import model.EntryRecord;

public final class EntryInsertAdapter extends EntityInsertionAdapter {
    public EntryInsertAdapter(AppDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // nullif turns an id of 0 into NULL. Any other id, for example 12, is written as 12 and
        // replaces a row it conflicts with.
        return "INSERT OR REPLACE INTO `entries` (`id`,`feedId`,`postId`,`title`,`author`,`date`,`dateMillis`,`url`,`thumbUrl`,`content`,`streamData`,`excerpt`,`isUnread`,`isBookmarked`,`feedTitle`,`isShowInHome`,`isHidden`,`isVisitWebsite`,`isOpenInBrowser`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        EntryRecord entryRecord = (EntryRecord) obj;
        // Position 1 holds the value that nullif compares against 0.
        statement.bindLong(1, entryRecord.id);
        statement.bindLong(2, entryRecord.feedId);
        String postId = entryRecord.postId;
        if (postId == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, postId);
        }
        String title = entryRecord.title;
        if (title == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, title);
        }
        String author = entryRecord.author;
        if (author == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, author);
        }
        String date = entryRecord.date;
        if (date == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, date);
        }
        // dateMillis is bound as a long at position 7, between the date text and the url.
        statement.bindLong(7, entryRecord.dateMillis);
        String url = entryRecord.url;
        if (url == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, url);
        }
        String thumbUrl = entryRecord.thumbUrl;
        if (thumbUrl == null) {
            statement.bindNull(9);
        } else {
            statement.bindString(9, thumbUrl);
        }
        String content = entryRecord.content;
        if (content == null) {
            statement.bindNull(10);
        } else {
            statement.bindString(10, content);
        }
        String streamData = entryRecord.streamData;
        if (streamData == null) {
            statement.bindNull(11);
        } else {
            statement.bindString(11, streamData);
        }
        String excerpt = entryRecord.excerpt;
        if (excerpt == null) {
            statement.bindNull(12);
        } else {
            statement.bindString(12, excerpt);
        }
        // The read and bookmark flags at positions 13 and 14 are written as plain numbers. Nothing
        // here limits them to 0 or 1.
        statement.bindLong(13, entryRecord.isUnread);
        statement.bindLong(14, entryRecord.isBookmarked);
        String feedTitle = entryRecord.feedTitle;
        if (feedTitle == null) {
            statement.bindNull(15);
        } else {
            statement.bindString(15, feedTitle);
        }
        // Positions 16 to 19 close the parameter list in the same order as the last four column
        // names.
        statement.bindLong(16, entryRecord.isShowInHome);
        statement.bindLong(17, entryRecord.isHidden);
        statement.bindLong(18, entryRecord.isVisitWebsite);
        statement.bindLong(19, entryRecord.isOpenInBrowser);
    }
}
