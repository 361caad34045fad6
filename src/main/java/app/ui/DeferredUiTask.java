/*
 * Runs one deferred UI update on a fragment, chosen by an int kind given at construction. Kind 2
 * reveals the footer and share buttons of an entry detail fragment, may swap Twitter for Telegram,
 * and starts a background fetch of related entries. Kinds 3 and 4 stop the pull-to-refresh spinner
 * on a list or grid fragment. Every other kind starts the spinner on a `MavListFragment`. The
 * target must be the fragment type that matches its kind, or the cast in `run` throws
 * `ClassCastException`.
 */
package app.ui;

import app.entry.ui.EntryDetailFragment;
import app.entry.ui.EntryGridFragment;
import app.entry.ui.CompactEntryListFragment;
import app.entry.ui.FetchEntriesTask;
import app.ads.ActivityUtils;
import app.ui.mav.MavListFragment;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.brazilnoticias.R;

import model.ShareTarget;

public final class DeferredUiTask implements Runnable {
    public final int kind;
    public final Object target;

    public DeferredUiTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public final void run() {
        // The default branch catches every kind other than 2, 3 and 4, for example 0 or 1, so
        // those kinds need a `MavListFragment` target.
        switch (this.kind) {
            case 2:  // detailentry
                EntryDetailFragment detailFragment = (EntryDetailFragment) this.target;
                // A null target throws `NullPointerException` here, outside the try block, so it
                // reaches the caller.
                detailFragment.getClass();
                try {
                    // The fragment must be added and not detached before `requireView()` and
                    // `requireContext()` below are called, since those calls throw when the
                    // fragment has no view or context.
                    if (detailFragment.isAdded() && !detailFragment.isDetached()) {
                        View footer = detailFragment.footerLayout;
                        if (footer != null) {
                            footer.setVisibility(View.VISIBLE);
                            View socialButtons = detailFragment.socialButtonsContainer;
                            if (socialButtons != null) {
                                socialButtons.setVisibility(View.VISIBLE);
                                View rootView = detailFragment.requireView();
                                View telegramContainer = rootView.findViewById(R.id.telegramContainer);
                                View twitterContainer = rootView.findViewById(R.id.twitterContainer);
                                // Show Telegram instead of Twitter when only Telegram is available
                                if (twitterContainer.getVisibility() == View.VISIBLE && !ActivityUtils.isAppInstalled(detailFragment.requireContext(), ShareTarget.TWITTER.packageName) && ActivityUtils.isAppInstalled(detailFragment.requireContext(), ShareTarget.TELEGRAM.packageName)) {
                                    // The Twitter container goes, giving up its layout space to Telegram.
                                    twitterContainer.setVisibility(View.GONE);
                                    telegramContainer.setVisibility(View.VISIBLE);
                                }
                            }
                            // The related-entries fetch depends only on the footer being present.
                            // It runs even when the social button container is null.
                            EntryDetailFragment.RelatedEntriesLoader loader = new EntryDetailFragment.RelatedEntriesLoader(detailFragment);
                            EntryDetailFragment owner = loader.fragmentRef.get();
                            // The owner is read back from the loader's reference and checked
                            // again, so no background work starts for a fragment that is no longer
                            // added.
                            if (owner != null && owner.isAdded()) {
                                owner.appExecutors.backgroundExecutor.execute(new FetchEntriesTask(loader, owner));
                            }
                        }
                        return;
                    }
                    return;
                } catch (Exception e) {
                    return;
                }
            case 3:  // listentry
                CompactEntryListFragment listFragment = (CompactEntryListFragment) this.target;
                SwipeRefreshLayout listRefresh = listFragment.swipeRefresh;
                if (listRefresh != null) {
                    // A null `swipeRefresh`, for example before the view exists, makes kinds 3 and
                    // 4 do nothing.
                    listRefresh.setRefreshing(false);
                    return;
                }
                return;
            case 4:  // grid
                EntryGridFragment gridFragment = (EntryGridFragment) this.target;
                SwipeRefreshLayout gridRefresh = gridFragment.swipeRefresh;
                if (gridRefresh != null) {
                    gridRefresh.setRefreshing(false);
                    return;
                }
                return;
            default:
                MavListFragment fragment = (MavListFragment) this.target;
                SwipeRefreshLayout refreshLayout = fragment.swipeRefresh;
                if (refreshLayout != null) {
                    // Unlike the other branches, this one turns the refresh indicator on rather
                    // than off.
                    refreshLayout.setRefreshing(true);
                    return;
                }
                return;
        }
    }
}
