/*
 * Paging boundary callback for one kind's video list, holding the kind id and unique id it passes
 * to YoutubeViewModel. Whether refresh or load-more actually queues work is decided there, by the
 * stored page token and the per-kind searching flag.
 */
package app.youtube;

import media.VideoItem;
import androidx.paging.PagedList;

/**
 * Same as ChannelLoadCallback but passes is_channel false: onZeroItemsLoaded() refreshes this kind,
 * onItemAtEndLoaded() loads its next page.
 */
public final class VideoLoadCallback extends PagedList.BoundaryCallback<VideoItem> {
    public final YoutubeViewModel viewModel;
    public final int kindId;
    public final String uniqueId;

    public VideoLoadCallback(YoutubeViewModel viewModel, int kindId, String uniqueId) {
        this.viewModel = viewModel;
        this.kindId = kindId;
        this.uniqueId = uniqueId;
    }

    @Override
    public final void onZeroItemsLoaded() {
        viewModel.refreshKindVideos(this.kindId, this.uniqueId, false);
    }

    @Override
    public final void onItemAtEndLoaded(VideoItem videoItem) {
        viewModel.loadMoreKindVideos(this.kindId, this.uniqueId, false);
    }
}
