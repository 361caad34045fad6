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

    public DispatchRunnable(Object obj, Object obj2, Object obj3, int i) {
        this.mode = i;
        this.receiver = obj;
        this.argument = obj2;
        this.extra = obj3;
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
                int i = YoutubeSearchFragment.DEFAULT_INDEX;
                try {
                    YoutubeSearchFragment.saveSearchResults(youtubeSearchFragment.requireContext(), youtubeWebSearch, elements);
                } catch (Exception ignored) {
                }
                if (!youtubeSearchFragment.requireActivity().isDestroyed() && !youtubeSearchFragment.requireActivity().isFinishing()) {
                    youtubeSearchFragment.requireActivity().runOnUiThread(() -> {
                        if (youtubeSearchFragment.progressBar != null) {
                            youtubeSearchFragment.progressBar.setVisibility(android.view.View.GONE);
                        }
                    });
                }
            }
        }
    }
}
