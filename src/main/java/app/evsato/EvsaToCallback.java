package app.evsato;

import data.AppComponent;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import model.Feed;

import feed.reader.app.service.feed.EvsaToWorker;

import java.io.IOException;

public final class EvsaToCallback implements Callback {
    public final EvsaToWorker worker;
    public final AppComponent feedSource;
    public final Feed feedConfig;

    public EvsaToCallback(EvsaToWorker evsaToWorker, AppComponent appComponent, Feed feed) {
        this.worker = evsaToWorker;
        this.feedSource = appComponent;
        this.feedConfig = feed;
    }

    @Override
    public final void onFailure(Call call, IOException iOException) {
        Feed feed = this.feedConfig;
        this.worker.dispatchSync(this.feedSource, feed, true);
    }

    @Override
    public final void onResponse(Call call, Response response) {
        AppComponent appComponent = this.feedSource;
        Feed feed = this.feedConfig;
        this.worker.handleResponse(response, appComponent, feed);
    }
}
