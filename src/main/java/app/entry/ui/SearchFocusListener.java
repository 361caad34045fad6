package app.entry.ui;

import android.view.View;

/** Keeps the search view's typed text as the fragment's query, so it is saved and restored. */
public final class SearchFocusListener implements View.OnFocusChangeListener {
    public final SearchFragment fragment;

    public SearchFocusListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        try {
            fragment.searchQuery = fragment.searchView.getQuery().toString();
        } catch (Exception ignored) {
        }
    }
}
