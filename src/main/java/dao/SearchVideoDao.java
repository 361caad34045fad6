/*
 * Stores YouTube search results in youtube_search and pages them back through Room's paging.
 */
package dao;

import androidx.paging.DataSource;

import java.util.List;

import media.SearchResultItem;

public interface SearchVideoDao {
    void insertAll(List<SearchResultItem> videos);

    void clear();

    DataSource.Factory<Integer, SearchResultItem> getAll();
}
