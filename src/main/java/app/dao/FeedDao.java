/*
 * Declares the feed table operations: bulk insert with a long per feed, deleting all feeds, and
 * lookups by id, by category, by site url, plus several filtered lists.
 */
package app.dao;

import java.util.ArrayList;
import java.util.List;

import model.Feed;

public interface FeedDao {
    ArrayList getSearchFeeds();

    long[] insertFeeds(List<Feed> feeds);

    void deleteAllFeeds();

    ArrayList getEnabledFeeds();

    ArrayList getFeedsByCategory(int categoryId);

    Feed getFeedById(int id);

    ArrayList getEnabledFeedsById(int id);

    Feed getDeepLinkFeed();

    ArrayList getHiddenFeeds();

    Feed getSearchFeedBySiteUrl(String siteUrl);
}
