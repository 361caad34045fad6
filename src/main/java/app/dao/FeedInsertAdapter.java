package app.dao;

import feed.reader.app.db.AppDatabase;

import model.Feed;

public final class FeedInsertAdapter extends y1.f {
    public FeedInsertAdapter(AppDatabase database) {
        super(database, 1);
    }

    @Override
    public final String b() {
        return "INSERT OR REPLACE INTO `feed` (`id`,`categoryId`,`title`,`feedUrl`,`siteUrl`,`googleBlogId`,`orderBy`,`iconUrl`,`maxResults`,`hasIcon`,`isJson`,`isFetch`,`isNotify`,`isSearch`,`isShowInHome`,`isHidden`,`isVisitWebsite`,`isOpenInBrowser`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void d(d2.f statement, Object obj) {
        Feed feed = (Feed) obj;
        statement.z(1, feed.id);
        statement.z(2, feed.categoryId);
        String title = feed.title;
        if (title == null) {
            statement.O(3);
        } else {
            statement.m(3, title);
        }
        String feedUrl = feed.feedUrl;
        if (feedUrl == null) {
            statement.O(4);
        } else {
            statement.m(4, feedUrl);
        }
        String siteUrl = feed.siteUrl;
        if (siteUrl == null) {
            statement.O(5);
        } else {
            statement.m(5, siteUrl);
        }
        String googleBlogId = feed.googleBlogId;
        if (googleBlogId == null) {
            statement.O(6);
        } else {
            statement.m(6, googleBlogId);
        }
        String orderBy = feed.orderBy;
        if (orderBy == null) {
            statement.O(7);
        } else {
            statement.m(7, orderBy);
        }
        String iconUrl = feed.iconUrl;
        if (iconUrl == null) {
            statement.O(8);
        } else {
            statement.m(8, iconUrl);
        }
        statement.z(9, feed.maxResults);
        statement.z(10, feed.hasIcon);
        statement.z(11, feed.isJson);
        statement.z(12, feed.isFetch);
        statement.z(13, feed.isNotify);
        statement.z(14, feed.isSearch);
        statement.z(15, feed.isShowInHome);
        statement.z(16, feed.isHidden);
        statement.z(17, feed.isVisitWebsite);
        statement.z(18, feed.isOpenInBrowser);
    }
}
