package data;

import java.util.List;

import feed.reader.app.db.AppDatabase;

import model.CategoryRecord;

/**
 * Holds the app's database and the few database jobs shared by the screens and workers.
 */
public class AppComponent {
    public final AppDatabase database;

    public AppComponent(AppDatabase database) {
        this.database = database;
    }

    /** The feed categories, in table order. */
    public List<CategoryRecord> getCategories() {
        return database.categoryDao().getAllCategories();
    }

    /** The url of the entry with the given id, or null. */
    public String getEntryUrl(int id) {
        return database.entryDao().getEntryUrl(id);
    }

    /** Marks every stored entry with one of these urls as read. */
    public void markRead(List<String> urls) {
        database.entryDao().markEntriesRead(urls);
    }

    /** Clears the feed search results (table entry_search) for a new search. */
    public void clearSearchResults() {
        database.searchDao().deleteAllEntries();
    }

    /** Marks every feed search result with one of these urls as read. */
    public void markSearchResultsRead(List<String> urls) {
        database.searchDao().markEntriesRead(urls);
    }
}
