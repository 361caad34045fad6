package app.youtube;

import media.SearchResultItem;
import u1.d0_2;

public final class SearchLoadCallback extends d0_2.a_2<SearchResultItem> {
    public final YoutubeViewModel viewModel;

    public SearchLoadCallback(YoutubeViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void b() {
    }

    @Override
    public final void a(SearchResultItem searchResultItem) {
        // Reads the view model's current searchQuery at call time, so a query set after
        // construction is used.
        viewModel.loadMoreSearchResults(viewModel.searchQuery);
    }
}
