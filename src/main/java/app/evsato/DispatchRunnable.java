package app.evsato;

import data.AppComponent;

import model.Feed;

import feed.reader.app.service.feed.EvsaToWorker;

public final class DispatchRunnable implements Runnable {
    public final int mode;
    public final Object receiver;
    public final Object argument;
    public final Object extra;

    public DispatchRunnable(Object obj, Object obj2, Object obj3, int i) {
        this.mode = i;
        this.receiver = obj;
        this.argument = obj2;
        this.extra = obj3;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0 -> {
                EvsaToWorker evsaToWorker = (EvsaToWorker) this.receiver;
                evsaToWorker.syncFeed((AppComponent) this.argument, (Feed) this.extra);
            }
        }
    }
}
