package feed.reader.app;

import android.app.Application;

import androidx.room.Room;

import data.AppComponent;

import feed.reader.app.db.AppDatabase;
import feed.reader.app.db.CatalogueLoader;

public class MyApplication extends Application {
    public AppComponent appComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        AppDatabase database = Room.databaseBuilder(this, AppDatabase.class, AppDatabase.NAME)
                .addCallback(new CatalogueLoader(this))
                .build();
        appComponent = new AppComponent(database);
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }
}
