/*
 * Declares the operations on entry_search rows: counting and fetching entries by feed, URL, title
 * or date, batch inserting and updating, marking entries read, deleting, and building a paged
 * source.
 */
package app.dao;

import java.util.ArrayList;
import java.util.List;

import model.EntrySearchEntry;

public interface EntrySearchDao {
    int countEntriesByFeedAndUrl(int feedId, String url);

    EntrySearchEntry getEntryByUrl(String url);

    int countEntriesByFeedTitleAndDate(int feedId, String title, String date);

    int updateEntryRecords(ArrayList entries);

    EntrySearchEntry getEntryByFeedAndUrl(int feedId, String url);

    void markEntriesRead(List urls);

    List<Long> insertEntryList(ArrayList entries);

    void deleteEntryByUrl(String url);

    void deleteAllEntries();

    EntrySearchDataSourceFactory getEntriesFactory();
}
