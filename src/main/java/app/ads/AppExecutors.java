/*
 * Bundles a single-thread executor that runs background tasks one at a time, in submission order,
 * and a three-thread pool for network calls.
 */
package app.ads;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class AppExecutors {

    public final Executor backgroundExecutor;

    public final Executor networkExecutor;

    public AppExecutors() {
        this.backgroundExecutor = Executors.newSingleThreadExecutor();
        this.networkExecutor = Executors.newFixedThreadPool(3);
    }
}
