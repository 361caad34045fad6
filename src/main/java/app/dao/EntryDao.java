/*
 * Declares every operation on the entries table. These cover paged list sources, lookups by id and
 * url, counts, bulk insert, update and delete, and changes to the read and bookmark flags.
 */
package app.dao;

import java.util.ArrayList;
import java.util.List;

import model.EntryRecord;

public interface EntryDao {
    /**
     * The paged methods return factories, and the data sources those factories create load entries
     * window by window through limit and offset queries.
     */
    EntryListDataFactory getEntriesPagingFactory(int feedId);

    ArrayList getReadEntryUrls();

    int[] getCategoryEntryIds(int categoryId);

    EntryRecord getEntryById(int id);

    ArrayList getBookmarkedEntryUrls();

    int countEntriesByFeedAndUrl(int feedId, String url);

    EntryRecord getEntryByUrl(String url);

    int countEntriesByFeedTitleAndDate(int feedId, String title, String date);

    int updateEntryRecords(ArrayList<EntryRecord> entries);

    EntryRecord getEntryByFeedAndUrl(int feedId, String url);

    void markEntriesRead(List<String> urls);

    String getEntryUrl(int id);

    ArrayList getEntriesBySearch(String query);

    int[] getHomeEntryIds();

    /**
     * The bookmarked and plain entry factories produce sources that are invalidated only by
     * changes to the entries table.
     */
    EntryListDataFactory getBookmarkedEntriesFactory();

    ArrayList getEntriesByIds(ArrayList<Long> ids);

    int[] getFeedEntryIds(int feedId);

    void deleteEntryByUrl(String url);

    ArrayList getAllEntryIds();

    void deleteEntriesByFeedId(int feedId);

    ArrayList getOtherUnreadEntries(String url);

    EntryRecord getLatestEntry(int id);

    void setEntriesBookmarked(List<String> urls, int isBookmarked);

    /**
     * The category factory's sources also watch the feed table, so a change to feeds invalidates
     * them as well.
     */
    EntryWithFeedDataFactory getCategoryEntriesFactory(int categoryId);

    int getEntryIdByUrl(String url);

    /**
     * Returns a list of Long values for the inserted entries.
     */
    List<Long> insertEntryList(ArrayList<EntryRecord> entries);

    ArrayList getOtherEntries(String url);

    void deleteEntriesByUrls(ArrayList<String> urls);

    EntryListDataFactory getEntriesFactory();

    long insertEntry(EntryRecord entryRecord);

    void deleteEntriesWithIds(ArrayList<Integer> ids);
}
