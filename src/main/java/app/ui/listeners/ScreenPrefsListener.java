/*
 * One preference-change listener shared by three screens and chosen by kind at construction: the
 * entry detail activity, the entry detail fragment and the feed list fragment. Each branch casts
 * target to its screen and filters the keys it cares about. It then reacts by closing out the
 * activity, reloading content, opening a pending link, or reloading the list and menu. Kind and
 * target must agree, or the first matching change fails with a ClassCastException.
 */
package app.ui.listeners;

import app.entry.ui.EntryDetailFragment;
import app.entry.ui.FeedListFragment;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import feed.reader.app.ui.activities.feed.EntryDetailActivity;

import app.ads.ActivityUtils;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import app.tasks.ActivityRunnable;

public final class ScreenPrefsListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    // Selects the owner served: 0 = EntryDetailActivity, 1 = EntryDetailFragment, otherwise FeedListFragment.
    public final int kind;

    /**
     * Screen instance the listener acts on; its runtime type must agree with kind.
     */
    public final Object target;

    @Override // android.content.SharedPreferences.OnSharedPreferenceChangeListener
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        int action;
        switch (kind) {
            case 0:
                EntryDetailActivity entryDetailActivity = (EntryDetailActivity) target;
                entryDetailActivity.getClass();
                if (Arrays.asList("on_interstitial_ad_closed").contains(key) && "on_interstitial_ad_closed".equals(key) && entryDetailActivity.exitRequested) {
                    // After the interstitial closes with an exit requested, ActivityRunnable with
                    // mode 3 on this activity is posted to the main looper after 50 ms.
                    new Handler(Looper.getMainLooper()).postDelayed(new ActivityRunnable(3, entryDetailActivity), TimeUnit.MILLISECONDS.toMillis(50L));
                    return;
                }
                return;
            case 1:
                EntryDetailFragment entryDetailFragment = (EntryDetailFragment) target;
                entryDetailFragment.getClass();
                // Null and unlisted keys stop here, so key.getClass() below only ever sees one of
                // the four listed strings.
                if (Arrays.asList("global_refresh", "entry_detail_font_size", "on_interstitial_ad_opened", "on_interstitial_ad_closed").contains(key)) {
                    key.getClass();
                    // Maps each key to an action code. For example, entry_detail_font_size gives
                    // 3, which shares the reload path with global_refresh.
                    switch (key) {
                        case "global_refresh":
                            action = 0;
                            break;
                        case "on_interstitial_ad_closed":
                            action = 1;
                            break;
                        case "on_interstitial_ad_opened":
                            action = 2;
                            break;
                        case "entry_detail_font_size":
                            action = 3;
                            break;
                        default:
                            action = -1;
                            break;
                    }
                    switch (action) {
                        case 0:
                        case 3:
                            entryDetailFragment.reloadEntry();
                            return;
                        case 1:
                            // A closed interstitial breaks out of the switch to open whatever link
                            // was deferred.
                            break;
                        case 2:
                            entryDetailFragment.interstitialPending = true;
                            entryDetailFragment.reloadEntry();
                            return;
                        default:
                            return;
                    }
                    // A pending URL takes priority over a pending title. The URL is opened through
                    // the fragment and is not cleared here. The title is opened through
                    // ActivityUtils and then cleared, so the same title is not opened twice.
                    if (!TextUtils.isEmpty(entryDetailFragment.pendingUrl)) {
                        entryDetailFragment.openUrl(entryDetailFragment.pendingUrl);
                        return;
                    } else if (TextUtils.isEmpty(entryDetailFragment.pendingTitle)) {
                        return;
                    } else {
                        ActivityUtils.openUrl(entryDetailFragment.requireActivity(), entryDetailFragment.pendingTitle);
                        entryDetailFragment.pendingTitle = null;
                        return;
                    }
                }
                return;
            default:
                FeedListFragment feedListFragment = (FeedListFragment) target;
                feedListFragment.getClass();
                // A layout change or a global refresh reloads the entries and rebuilds the options
                // menu.
                if (Arrays.asList("global_refresh", "entry_layout_type").contains(key) && ("global_refresh".equals(key) || "entry_layout_type".equals(key))) {
                    feedListFragment.reloadEntries();
                    feedListFragment.requireActivity().invalidateOptionsMenu();
                    return;
                }
                return;
        }
    }

    public ScreenPrefsListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
