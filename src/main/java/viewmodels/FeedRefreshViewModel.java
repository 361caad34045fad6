package viewmodels;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;

import data.AppComponent;

import feed.reader.app.MyApplication;

import model.EntrySearchEntry;

import q2.b0_2;

import u1.d0_2;

import app.ads.AppExecutors;
import app.ads.Prefs;

public final class FeedRefreshViewModel extends AndroidViewModel {
    public final b0_2 workManager;
    public final AppComponent repository;
    public final MediatorLiveData<d0_2<EntrySearchEntry>> results;
    public final AppExecutors dispatchers = new AppExecutors();

    public FeedRefreshViewModel(Application application) {
        super(application);

        workManager = b0_2.g(application.getApplicationContext());
        repository = ((MyApplication) application).getAppComponent();

        results = new MediatorLiveData<>();
        results.j(null);
    }

    public void refreshFeeds() {
        Prefs.triggerCancelWorker(getApplication().getApplicationContext());

        dispatchers.ioExecutor.execute(repository::refreshAllFeeds);
    }
}
