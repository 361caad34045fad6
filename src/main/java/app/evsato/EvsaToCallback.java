package app.evsato;

import component.AppComponent;

import ed.c0_2;

import entity.Feed;

import feed.reader.app.service.feed.EvsaToWorker;

import java.io.IOException;

public final class EvsaToCallback implements ed.e_2 {
    public final EvsaToWorker worker;
    public final AppComponent feedSource;
    public final Feed feedConfig;

    public EvsaToCallback(EvsaToWorker evsaToWorker, AppComponent appComponent, Feed feed) {
        this.worker = evsaToWorker;
        this.feedSource = appComponent;
        this.feedConfig = feed;
    }

    @Override
    public final void a(IOException iOException) {
        Feed feed = this.feedConfig;
        this.worker.dispatchSync(this.feedSource, feed, true);
    }

    @Override
    public final void b(c0_2 response) {
        AppComponent appComponent = this.feedSource;
        Feed feed = this.feedConfig;
        this.worker.handleResponse(response, appComponent, feed);
    }
}
