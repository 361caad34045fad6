package app.youtube;

import media.VideoItem;
import u1.d0_2;

/**
 * Forwards both callbacks to the view model with is_channel true: b() refreshes this kind, a()
 * loads its next page; the VideoItem argument is unused.
 */
public final class ChannelLoadCallback extends d0_2.a_2<VideoItem> {
    public final YoutubeViewModel viewModel;
    public final int id;
    public final String uniqueId;

    public ChannelLoadCallback(YoutubeViewModel viewModel, int id, String uniqueId) {
        this.viewModel = viewModel;
        this.id = id;
        this.uniqueId = uniqueId;
    }

    @Override
    public final void b() {
        viewModel.refreshKindVideos(this.id, this.uniqueId, true);
    }

    @Override
    public final void a(VideoItem videoItem) {
        viewModel.loadMoreKindVideos(this.id, this.uniqueId, true);
    }
}
