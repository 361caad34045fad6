package app.dao;

import java.util.ArrayList;
import java.util.List;

import model.EntryRecord;

public interface EntryDao {
    EntryStreamFactory getEntriesPagingFactory(int feedId);

    ArrayList getUnreadEntries();

    int[] getEntryIdsByFeed(int feedId);

    EntryRecord getEntryById(int id);

    ArrayList getBookmarkedEntries();

    int updateReadStatusByFeed(int id, String value);

    EntryRecord getEntryByUrl(String url);

    int updateEntryContent(int id, String content, String excerpt);

    int deleteEntriesByIds(ArrayList ids);

    EntryRecord getEntryByPostId(int feedId, String postId);

    void updateEntries(List entries);

    String getEntryContent(int id);

    ArrayList getEntriesBySearch(String query);

    int[] getUnreadEntryIds();

    EntryPageDataFactory getUnreadEntriesFactory();

    ArrayList getEntriesByIds(ArrayList ids);

    int[] getBookmarkedEntryIds(int limit);

    void deleteEntryByUrl(String url);

    ArrayList getAllEntries();

    void deleteEntriesByFeedId(int feedId);

    ArrayList getEntriesByDate(String date);

    EntryRecord getLatestEntry(int feedId);

    void setEntriesRead(List entryIds, int isRead);

    EntryWithFeedDataFactory getEntriesWithFeedFactory(int feedId);

    int countEntriesByFeedUrl(String feedUrl);

    kc.a_2 getEntryStreams(ArrayList ids);

    ArrayList searchEntriesWithFeed(String query);

    void removeEntries(ArrayList entries);

    EntryListDataFactory getEntriesFactory();

    long insertEntry(EntryRecord entryRecord);

    void insertEntries(ArrayList entries);
}
