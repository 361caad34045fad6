/*
 * Builds the Room database and the AppComponent that wraps it when the process starts, registers a
 * process-lifecycle observer, and supplies WorkManager's configuration.
 */
package feed.reader.app;

import android.app.Application;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.room.Room;
import androidx.work.Configuration;

import data.AppComponent;

import feed.reader.app.db.AppDatabase;
import feed.reader.app.db.CatalogueLoader;

public class MyApplication extends Application implements Configuration.Provider {
    public AppComponent appComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        // Room opens the file lazily, so CatalogueLoader's callbacks run on first database access,
        // not here.
        AppDatabase database = Room.databaseBuilder(this, AppDatabase.class, AppDatabase.NAME)
                .addCallback(new CatalogueLoader(this))
                .build();
        appComponent = new AppComponent(database);
        // Registered after appComponent is assigned, so anything the observer does through this
        // Application finds it set.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new AppLifecycleObserver(this));
    }

    /**
     * WorkManager starts on demand with this configuration; the app runs in one process.
     */
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().setDefaultProcessName(getPackageName()).build();
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }
}
