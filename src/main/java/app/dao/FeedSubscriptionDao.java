package app.dao;

import java.util.ArrayList;
import java.util.List;

import model.EntrySearchEntry;

public interface FeedSubscriptionDao {
    int updateFeedTitle(int id, String title);

    EntrySearchEntry getFeedByUrlSubscription(String url);

    int updateFeedUrls(int id, String feedUrl, String siteUrl);

    int deleteFeeds(ArrayList ids);

    EntrySearchEntry getFeedByTitle(int id, String title);

    void updateFeeds(List feeds);

    List<Long> getFeedStats(ArrayList ids);

    void deleteFeedByUrl(String url);

    void deleteAllFeedSubscriptions();

    EntrySearchDataSourceFactory getSubscriptionsFactory();
}
