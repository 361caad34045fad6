/*
 * Forwards shared-preference changes to one of three fragments, picked by kind: 0 for a compact
 * entry list, 1 for an entry grid, and any other value for a YouTube search fragment. Each branch
 * acts only when its fragment is added, not removing and the key is on its own list. The two list
 * branches scroll to the top on toolbar or scroll keys. In all three, interstitial keys either set
 * an opened flag or reopen the stored pending bundle on the main looper. The YouTube branch also
 * pages its web view down and shows a load-more bar for five seconds.
 */
package app.entry.ui;

import android.content.SharedPreferences;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.mav.YoutubeSearchFragment;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public final class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Each branch casts owner, so kind must match its class: 0 needs CompactEntryListFragment, 1
     * needs EntryGridFragment, and any other value needs YoutubeSearchFragment, or a
     * ClassCastException is thrown.
     */
    public final int kind;
    public final Fragment owner;

    public PreferenceChangeListener(int kind, Fragment owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        switch (kind) {
            case 0: {
                final CompactEntryListFragment fragment = (CompactEntryListFragment) owner;
                String[] keys = new String[]{
                    "pref_toolbar_clicked",
                    "scroll_entry_list_to_top",
                    "on_interstitial_ad_opened",
                    "on_interstitial_ad_closed"
                };
                // The listener can still fire while its fragment is not added, so the method
                // returns before touching any fragment fields.
                if (!fragment.isAdded()) {
                    return;
                }
                // The key list also keeps out a null key, because contains(null) is false here and
                // the string switch below would throw on null.
                if (!fragment.isDetached() && !fragment.isRemoving()
                    && Arrays.asList(keys).contains(key)) {
                    switch (key) {
                        case "pref_toolbar_clicked":
                        case "scroll_entry_list_to_top":
                            RecyclerView recyclerView = fragment.entryList;
                            if (recyclerView != null) {
                                // Nothing happens until the list view exists, because a null
                                // entryList is skipped.
                                recyclerView.scrollToPosition(CompactEntryListFragment.INITIAL_POSITION);
                            }
                            break;
                        case "on_interstitial_ad_closed":
                            BaseBundle bundle = fragment.pendingBundle;
                            // Only a non-empty stored bundle reopens an entry. The 0 ms post
                            // defers openEntry to a later main-looper turn, and the lambda reads
                            // pendingBundle again when it runs, so it opens whatever is stored at
                            // that moment.
                            if (bundle != null && !bundle.isEmpty()) {
                                new Handler(Looper.getMainLooper())
                                    .postDelayed(() -> fragment.openEntry(fragment.pendingBundle), TimeUnit.MILLISECONDS.toMillis(0));
                            }
                            break;
                        case "on_interstitial_ad_opened":
                            // This only records that an interstitial opened. No entry is opened
                            // until the matching closed key arrives.
                            fragment.interstitialPending = true;
                            break;
                    }
                }
                return;
            }
            case 1: {
                final EntryGridFragment fragment = (EntryGridFragment) owner;
                String[] keys = new String[]{
                    "pref_toolbar_clicked",
                    "scroll_entry_list_to_top",
                    "on_interstitial_ad_opened",
                    "on_interstitial_ad_closed"
                };
                if (!fragment.isAdded()) {
                    return;
                }
                if (!fragment.isDetached() && !fragment.isRemoving()
                    && Arrays.asList(keys).contains(key)) {
                    switch (key) {
                        case "pref_toolbar_clicked":
                        case "scroll_entry_list_to_top":
                            RecyclerView recyclerView = fragment.gridView;
                            if (recyclerView != null) {
                                // This branch scrolls to position 0, while the compact list uses
                                // its INITIAL_POSITION constant.
                                recyclerView.scrollToPosition(0);
                            }
                            break;
                        case "on_interstitial_ad_closed":
                            BaseBundle bundle = fragment.pendingArgs;
                            if (bundle != null && !bundle.isEmpty()) {
                                new Handler(Looper.getMainLooper())
                                    .postDelayed(() -> fragment.openEntry(fragment.pendingArgs), TimeUnit.MILLISECONDS.toMillis(0));
                            }
                            break;
                        case "on_interstitial_ad_opened":
                            fragment.interstitialShown = true;
                            break;
                    }
                }
                return;
            }
            default: {
                final YoutubeSearchFragment fragment = (YoutubeSearchFragment) owner;
                String[] keys = new String[]{
                    "on_interstitial_ad_opened",
                    "on_interstitial_ad_closed",
                    "web_view_page_down"
                };
                if (!fragment.isAdded()) {
                    return;
                }
                // This branch checks isRemoving only and has no isDetached test.
                if (!fragment.isRemoving()
                    && Arrays.asList(keys).contains(key)) {
                    switch (key) {
                        case "on_interstitial_ad_opened":
                            fragment.interstitialRequested = true;
                            break;
                        case "on_interstitial_ad_closed":
                            BaseBundle bundle = fragment.pendingArgs;
                            if (bundle != null && !bundle.isEmpty()) {
                                new Handler(Looper.getMainLooper())
                                    .postDelayed(() -> fragment.launchYoutubeVideo(fragment.pendingArgs), TimeUnit.MILLISECONDS.toMillis(0));
                            }
                            break;
                        case "web_view_page_down":
                            WebView webView = fragment.webView;
                            if (webView != null) {
                                // pageDown(true) jumps to the bottom of the page, not one page.
                                webView.pageDown(true);
                                View view = fragment.loadMoreBar;
                                if (view != null) {
                                    view.setVisibility(View.VISIBLE);
                                }
                                // Clearing the old handler cancels an earlier hide, so repeated
                                // page-downs keep the bar visible for five seconds after the
                                // latest one.
                                if (fragment.handler != null) {
                                    fragment.handler.removeCallbacksAndMessages(null);
                                    fragment.handler = null;
                                }
                                // new Handler() binds to the calling thread's looper, and the bar
                                // is hidden 5000 ms later.
                                fragment.handler = new Handler();
                                fragment.handler.postDelayed(() -> fragment.loadMoreBar.setVisibility(View.GONE), 5000);
                            }
                            break;
                    }
                }
            }
        }
    }
}
