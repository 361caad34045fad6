/*
 * Packs a worker, component, feed and query into a Runnable so one feed's fetch can be handed to
 * an executor; run just forwards them to worker.fetchEntries.
 */
package tasks;

import data.AppComponent;

import feed.reader.app.service.feed.FeedSearchWorker;

import model.Feed;

/** Fetches one feed's search results through Jsoup, off the worker's thread. */
public final class FetchFeedTask implements Runnable {
    public final FeedSearchWorker worker;
    public final AppComponent component;
    public final Feed feed;
    public final String query;

    public FetchFeedTask(FeedSearchWorker worker, AppComponent component, Feed feed, String query) {
        this.worker = worker;
        this.component = component;
        this.feed = feed;
        this.query = query;
    }

    @Override
    public final void run() {
        worker.fetchEntries(component, feed, query);
    }
}
