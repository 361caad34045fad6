package app.entry.ui;

import android.content.SharedPreferences;

import feed.reader.app.ui.view.RecyclerEmptyErrorView;

/** Scrolls the search results to the top when the feed search signals new results or the toolbar is tapped. */
public final class PrefsListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final SearchFragment fragment;

    public PrefsListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        if ("scroll_entry_list_to_top".equals(key) || "pref_toolbar_clicked".equals(key)) {
            RecyclerEmptyErrorView list = fragment.emptyErrorView;
            if (list != null) {
                list.post(() -> list.scrollToPosition(0));
            }
        }
    }
}
