/*
 * Deletes the stored YouTube video rows of one kind when run. Any exception from the cast or the
 * delete is swallowed, so a failed delete leaves no trace.
 */
package app.youtube;

import feed.reader.app.db.AppDatabase;

public final class ClearKindVideosTask implements Runnable {
    public final YoutubeViewModel viewModel;
    public final int kindId;

    public ClearKindVideosTask(YoutubeViewModel viewModel, int kindId) {
        this.viewModel = viewModel;
        this.kindId = kindId;
    }

    @Override
    public final void run() {
        try {
            ((AppDatabase) viewModel.dbContainer.database).youtubeVideoDao().deleteByKind(this.kindId);
        } catch (Exception ignored) {
        }
    }
}
