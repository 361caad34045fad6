/*
 * OkHttp callback tied to one worker, app component and feed: a network failure calls dispatchSync
 * with true, and a received response goes to handleResponse.
 */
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
    public final AppComponent appComponent;
    public final Feed feed;

    public EvsaToCallback(EvsaToWorker evsaToWorker, AppComponent appComponent, Feed feed) {
        this.worker = evsaToWorker;
        this.appComponent = appComponent;
        this.feed = feed;
    }

    @Override
    public final void onFailure(Call call, IOException iOException) {
        this.worker.dispatchSync(this.appComponent, this.feed, true);
    }

    @Override
    public final void onResponse(Call call, Response response) {
        // The response is handed over whole; this callback neither reads nor closes its body.
        this.worker.handleResponse(response, this.appComponent, this.feed);
    }
}
