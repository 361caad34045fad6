/*
 * RecyclerView with no layout logic of its own that shows or hides optional empty, load-more and
 * recommended-title views from the adapter's item count. It also follows the visibility last
 * requested through setVisibility, while the update methods set the list's real visibility through
 * super.setVisibility. dataObserver re-runs all three updates on content changes, and setAdapter
 * moves it between adapters; the error view is only ever hidden.
 */
package feed.reader.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerEmptyErrorView extends RecyclerView {

    /**
     * Requested visibility, seeded from the inflated state; the list's real visibility may differ
     * from it.
     */
    public int visibility;
    public View emptyView;
    public View errorView;
    public View loadMoreButtonView;
    public View recommendedTitleView;

    public RecyclerEmptyErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        visibility = getVisibility();
    }

    /**
     * With the list requested VISIBLE, 0 items shows the empty view and hides the list, and 1 or
     * more does the reverse; otherwise both are hidden.
     */
    public final void updateEmptyView() {
        if (emptyView != null && getAdapter() != null) {
            final int itemCount = getAdapter().getItemCount();
            final boolean isEmpty = itemCount == 0;
            emptyView.setVisibility((isEmpty && visibility == View.VISIBLE) ? View.VISIBLE : View.GONE);
            super.setVisibility((!isEmpty && visibility == View.VISIBLE) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The button shows only for 10 to 30 items inclusive; 9 and 31 both hide it.
     */
    public final void updateLoadMoreView() {
        if (loadMoreButtonView != null && getAdapter() != null) {
            final int itemCount = getAdapter().getItemCount();
            final boolean showLoadMore = itemCount >= 10 && itemCount <= 30;
            loadMoreButtonView.setVisibility((showLoadMore && visibility == View.VISIBLE) ? View.VISIBLE : View.GONE);
            super.setVisibility((visibility == View.VISIBLE) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The title shows for any positive count; the list follows only the requested visibility.
     */
    public final void updateRecommendedTitle() {
        if (recommendedTitleView != null && getAdapter() != null) {
            final int itemCount = getAdapter().getItemCount();
            final boolean hasItems = itemCount > 0;
            recommendedTitleView.setVisibility((hasItems && visibility == View.VISIBLE) ? View.VISIBLE : View.GONE);
            super.setVisibility((visibility == View.VISIBLE) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * updateLoadMoreView runs last, so when its button is set it decides the list's final
     * visibility.
     */
    public final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
            updateRecommendedTitle();
            updateLoadMoreView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
            updateRecommendedTitle();
            updateLoadMoreView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
            updateRecommendedTitle();
            updateLoadMoreView();
        }
    };

    @Override
    public void setAdapter(Adapter adapter) {
        // Fetched before super.setAdapter so the observer is removed from the adapter being
        // replaced; a null new adapter makes the updates return early.
        final Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(dataObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
        updateEmptyView();
        updateRecommendedTitle();
        updateLoadMoreView();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyView();
    }

    public void setErrorView(View errorView) {
        // Only hidden here; nothing in this class shows the error view.
        this.errorView = errorView;
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        updateEmptyView();
        updateRecommendedTitle();
        updateLoadMoreView();
    }

    public void setLoadMoreButtonView(View loadMoreButtonView) {
        this.loadMoreButtonView = loadMoreButtonView;
        updateLoadMoreView();
    }

    public void setRecommendedTitleView(View recommendedTitleView) {
        this.recommendedTitleView = recommendedTitleView;
        updateRecommendedTitle();
    }

    @Override
    public void setVisibility(int visibility) {
        // Stored before the updates, which use it and may then override the list's real
        // visibility.
        super.setVisibility(visibility);

        this.visibility = visibility;

        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }

        updateEmptyView();
        updateRecommendedTitle();
        updateLoadMoreView();
    }
}
