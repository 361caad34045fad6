package app.dao;

import java.util.ArrayList;
import java.util.List;

import model.EntryRecord;

public interface EntryDao {
    EntryListDataFactory getEntriesPagingFactory(int feedId);

    ArrayList getUnreadEntries();

    int[] getEntryIdsByFeed(int feedId);

    EntryRecord getEntryById(int id);

    ArrayList getBookmarkedEntries();

    int updateReadStatusByFeed(int id, String value);

    EntryRecord getEntryByUrl(String url);

    int updateEntryContent(int id, String content, String excerpt);

    int deleteEntriesByIds(ArrayList<EntryRecord> entries);

    EntryRecord getEntryByPostId(int feedId, String postId);

    void updateEntries(List<String> urls);

    String getEntryUrl(int id);

    ArrayList getEntriesBySearch(String query);

    int[] getUnreadEntryIds();

    EntryListDataFactory getUnreadEntriesFactory();

    ArrayList getEntriesByIds(ArrayList<Long> ids);

    int[] getBookmarkedEntryIds(int limit);

    void deleteEntryByUrl(String url);

    ArrayList getAllEntries();

    void deleteEntriesByFeedId(int feedId);

    ArrayList getEntriesByUrls(String url);

    EntryRecord getLatestEntry(int feedId);

    void setEntriesRead(List<String> urls, int isBookmarked);

    EntryWithFeedDataFactory getEntriesWithFeedFactory(int feedId);

    int countEntriesByFeedUrl(String feedUrl);

    List<Long> getEntryStreams(ArrayList<EntryRecord> entries);

    ArrayList getEntriesByQuery(String url);

    void removeEntries(ArrayList<String> urls);

    EntryListDataFactory getEntriesFactory();

    long insertEntry(EntryRecord entryRecord);

    void insertEntries(ArrayList<Integer> ids);
}
