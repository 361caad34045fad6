package app.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AppExecutors {

    public final Executor backgroundExecutor;

    public final Executor networkExecutor;

    public AppExecutors() {
        ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();
        ExecutorService networkExecutor = Executors.newFixedThreadPool(3);
        Handler mainThreadHandler = new Handler(Looper.getMainLooper());

        this.backgroundExecutor = backgroundExecutor;
        this.networkExecutor = networkExecutor;
    }
}
