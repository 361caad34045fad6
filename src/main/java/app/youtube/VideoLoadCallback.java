package app.youtube;

import media.VideoItem;
import u1.d0_2;

/**
 * Same as ChannelLoadCallback but passes is_channel false: b() refreshes this kind, a() loads its
 * next page.
 */
public final class VideoLoadCallback extends d0_2.a_2<VideoItem> {
    public final YoutubeViewModel viewModel;
    public final int id;
    public final String uniqueId;

    public VideoLoadCallback(YoutubeViewModel viewModel, int id, String uniqueId) {
        this.viewModel = viewModel;
        this.id = id;
        this.uniqueId = uniqueId;
    }

    @Override
    public final void b() {
        viewModel.refreshKindVideos(this.id, this.uniqueId, false);
    }

    @Override
    public final void a(VideoItem videoItem) {
        viewModel.loadMoreKindVideos(this.id, this.uniqueId, false);
    }
}
