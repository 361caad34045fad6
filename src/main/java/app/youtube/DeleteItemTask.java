package app.youtube;

import feed.reader.app.db.AppDatabase;

public final class DeleteItemTask implements Runnable {
    public final YoutubeViewModel viewModel;
    public final int id;

    public DeleteItemTask(YoutubeViewModel viewModel, int id) {
        this.viewModel = viewModel;
        this.id = id;
    }

    @Override
    public final void run() {
        // Any exception from the delete is swallowed, so a failed delete leaves the row in place
        // without any report.
        try {
            ((AppDatabase) viewModel.dbContainer.database).youtubeVideoDao().deleteByKind(this.id);
        } catch (Exception ignored) {
        }
    }
}
