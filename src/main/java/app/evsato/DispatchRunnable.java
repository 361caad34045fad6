/*
 * Runnable that picks its work by mode and casts its three untyped fields to the types that mode
 * needs. Mode 0 syncs a feed through the worker, mode 1 saves YouTube search results and hides the
 * fragment's progress bar on the UI thread, and any other mode does nothing. If the objects do not
 * match the mode, run throws ClassCastException.
 */
package app.evsato;

import data.AppComponent;

import model.Feed;

import feed.reader.app.model.youtube.YoutubeWebSearch;
import feed.reader.app.service.feed.EvsaToWorker;

import app.ui.mav.YoutubeSearchFragment;

public final class DispatchRunnable implements Runnable {
    public final int mode;
    public final Object receiver;
    public final Object argument;
    public final Object extra;

    public DispatchRunnable(Object receiver, Object argument, Object extra, int mode) {
        this.mode = mode;
        this.receiver = receiver;
        this.argument = argument;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0 -> {
                EvsaToWorker evsaToWorker = (EvsaToWorker) this.receiver;
                evsaToWorker.syncFeed((AppComponent) this.argument, (Feed) this.extra);
            }
            case 1 -> {
                YoutubeSearchFragment youtubeSearchFragment = (YoutubeSearchFragment) this.receiver;
                YoutubeWebSearch youtubeWebSearch = (YoutubeWebSearch) this.argument;
                org.jsoup.select.Elements elements = (org.jsoup.select.Elements) this.extra;
                try {
                    // A failed save is swallowed so the progress bar is still hidden afterwards.
                    YoutubeSearchFragment.saveSearchResults(youtubeSearchFragment.requireContext(), youtubeWebSearch, elements);
                } catch (Exception ignored) {
                }
                if (!youtubeSearchFragment.requireActivity().isDestroyed() && !youtubeSearchFragment.requireActivity().isFinishing()) {
                    youtubeSearchFragment.requireActivity().runOnUiThread(() -> {
                        // The field is read when the posted code runs on the UI thread, so it is
                        // checked there rather than before posting.
                        if (youtubeSearchFragment.progressBar != null) {
                            youtubeSearchFragment.progressBar.setVisibility(android.view.View.GONE);
                        }
                    });
                }
            }
        }
    }
}
