/*
 * Paging boundary callback for the search list. Reaching the end asks the view model for the next
 * page of its current searchQuery, and an empty list starts no load.
 */
package app.youtube;

import media.SearchResultItem;
import androidx.paging.PagedList;

public final class SearchLoadCallback extends PagedList.BoundaryCallback<SearchResultItem> {
    public final YoutubeViewModel viewModel;

    public SearchLoadCallback(YoutubeViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onZeroItemsLoaded() {
    }

    @Override
    public final void onItemAtEndLoaded(SearchResultItem searchResultItem) {
        viewModel.loadMoreSearchResults(viewModel.searchQuery);
    }
}
