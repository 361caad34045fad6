package app.ui;

import app.entry.ui.EntryDetailFragment;
import app.entry.ui.EntryGridFragment;
import app.entry.ui.CompactEntryListFragment;
import app.entry.ui.FetchEntriesTask;
import app.ads.ActivityUtils;
import app.ui.mav.MavListFragment;

import android.graphics.Rect;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.brazilnoticias.R;

import model.ShareTarget;

/**
 * One Runnable serves several deferred UI actions; kind picks the action and how target is cast,
 * so a mismatched pair makes run throw ClassCastException.
 */
public final class DeferredUiTask implements Runnable {
    public final int kind;
    public final Object target;

    public DeferredUiTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public final void run() {
        switch (this.kind) {
            case 2:  // detailentry
                EntryDetailFragment detailActivity = (EntryDetailFragment) this.target;
                Rect rect = EntryDetailFragment.tempRect;
                detailActivity.getClass();
                // Any exception in this branch ends the task without reporting it.
                try {
                    // Views are touched only while the fragment is added and not detached.
                    if (detailActivity.isAdded() && !detailActivity.isDetached()) {
                        View view = detailActivity.footerLayout;
                        if (view != null) {
                            view.setVisibility(View.VISIBLE);
                            View view2 = detailActivity.socialButtonsContainer;
                            if (view2 != null) {
                                view2.setVisibility(View.VISIBLE);
                                View viewById = detailActivity.requireView();
                                View viewById2 = viewById.findViewById(R.id.telegramContainer);
                                View viewById3 = viewById.findViewById(R.id.twitterContainer);
                                // Show Telegram instead of Twitter when only Telegram is available
                                if (viewById3.getVisibility() == View.VISIBLE && !ActivityUtils.isAppInstalled(detailActivity.requireContext(), ShareTarget.TWITTER.packageName) && ActivityUtils.isAppInstalled(detailActivity.requireContext(), ShareTarget.TELEGRAM.packageName)) {
                                    // 8 is View.GONE, so the Twitter container gives up its layout
                                    // space to Telegram.
                                    viewById3.setVisibility(8);
                                    viewById2.setVisibility(View.VISIBLE);
                                }
                            }
                            // Related entries are fetched only once the footer exists. The fetch
                            // is skipped when fragmentRef yields null or the owner is no longer
                            // added.
                            EntryDetailFragment.RelatedEntriesLoader loader = new EntryDetailFragment.RelatedEntriesLoader(detailActivity);
                            EntryDetailFragment owner = loader.fragmentRef.get();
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
                CompactEntryListFragment listActivity = (CompactEntryListFragment) this.target;
                // Stops the refresh spinner; a null swipeRefresh leaves nothing to update.
                SwipeRefreshLayout refreshLayout2 = listActivity.swipeRefresh;
                if (refreshLayout2 != null) {
                    refreshLayout2.setRefreshing(false);
                    return;
                }
                return;
            case 4:  // grid
                EntryGridFragment gridActivity = (EntryGridFragment) this.target;
                SwipeRefreshLayout refreshLayout3 = gridActivity.swipeRefresh;
                if (refreshLayout3 != null) {
                    refreshLayout3.setRefreshing(false);
                    return;
                }
                return;
            // Every other kind, including 0, is cast to MavListFragment and turns the spinner on
            // rather than off.
            default:
                MavListFragment fragment = (MavListFragment) this.target;
                SwipeRefreshLayout refreshLayout = fragment.swipeRefresh;
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(true);
                    return;
                }
                return;
        }
    }
}
