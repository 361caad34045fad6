package app.youtube;

import media.VideoItem;
import androidx.paging.PagedList;

/**
 * Forwards both callbacks to the view model with is_channel true: onZeroItemsLoaded() refreshes
 * this kind, onItemAtEndLoaded() loads its next page; the VideoItem argument is unused.
 */
public final class ChannelLoadCallback extends PagedList.BoundaryCallback<VideoItem> {
    public final YoutubeViewModel viewModel;
    public final int kindId;
    public final String uniqueId;

    public ChannelLoadCallback(YoutubeViewModel viewModel, int kindId, String uniqueId) {
        this.viewModel = viewModel;
        this.kindId = kindId;
        this.uniqueId = uniqueId;
    }

    @Override
    public final void onZeroItemsLoaded() {
        viewModel.refreshKindVideos(this.kindId, this.uniqueId, true);
    }

    @Override
    public final void onItemAtEndLoaded(VideoItem videoItem) {
        viewModel.loadMoreKindVideos(this.kindId, this.uniqueId, true);
    }
}
