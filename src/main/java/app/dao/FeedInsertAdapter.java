/*
 * Binds a Feed to an insert-or-replace statement on the feed table, with eighteen parameters in
 * the order of the column list. Text fields become SQL NULL when absent. maxResults and the flag
 * fields are bound directly as longs, so reordering columns means changing bind and the SQL
 * together.
 */
package app.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import feed.reader.app.db.AppDatabase;

import model.Feed;

public final class FeedInsertAdapter extends EntityInsertionAdapter {
    public FeedInsertAdapter(AppDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // nullif stores an id of 0 as NULL. Any other id, for example 3, is written as 3 and
        // replaces a row it conflicts with.
        return "INSERT OR REPLACE INTO `feed` (`id`,`categoryId`,`title`,`feedUrl`,`siteUrl`,`googleBlogId`,`orderBy`,`iconUrl`,`maxResults`,`hasIcon`,`isJson`,`isFetch`,`isNotify`,`isSearch`,`isShowInHome`,`isHidden`,`isVisitWebsite`,`isOpenInBrowser`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        Feed feed = (Feed) obj;
        // Position 1 holds the value that nullif compares against 0.
        statement.bindLong(1, feed.id);
        // categoryId is bound as given, with no null or range check.
        statement.bindLong(2, feed.categoryId);
        String title = feed.title;
        if (title == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, title);
        }
        String feedUrl = feed.feedUrl;
        if (feedUrl == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, feedUrl);
        }
        String siteUrl = feed.siteUrl;
        if (siteUrl == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, siteUrl);
        }
        // googleBlogId and orderBy are text columns, so they follow the same null-to-NULL rule as
        // the URLs.
        String googleBlogId = feed.googleBlogId;
        if (googleBlogId == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, googleBlogId);
        }
        String orderBy = feed.orderBy;
        if (orderBy == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, orderBy);
        }
        String iconUrl = feed.iconUrl;
        if (iconUrl == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, iconUrl);
        }
        // maxResults is bound as a long at position 9, directly before the ten flag columns.
        statement.bindLong(9, feed.maxResults);
        statement.bindLong(10, feed.hasIcon);
        statement.bindLong(11, feed.isJson);
        statement.bindLong(12, feed.isFetch);
        statement.bindLong(13, feed.isNotify);
        statement.bindLong(14, feed.isSearch);
        statement.bindLong(15, feed.isShowInHome);
        statement.bindLong(16, feed.isHidden);
        statement.bindLong(17, feed.isVisitWebsite);
        statement.bindLong(18, feed.isOpenInBrowser);
    }
}
