package app.dao;

import java.util.ArrayList;
import java.util.List;

import model.Feed;

public interface FeedDao {
    ArrayList getAllFeeds();

    long[] insertFeeds(List<Feed> feeds);

    void deleteAllFeeds();

    ArrayList getEnabledFeeds();

    ArrayList getFeedsByCategory(int categoryId);

    Feed getFeedById(int id);

    ArrayList getFeedIdsByCategory(int categoryId);

    Feed getFirstFeed();

    ArrayList getHiddenFeeds();

    Feed getFeedByUrl(String url);
}
