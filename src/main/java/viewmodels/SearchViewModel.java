/*
 * Exposes the stored search results as paged LiveData and lets the screen stop a running search.
 * The Room data source is paged 20 rows at a time on the background executor, and results forwards
 * each new list.
 */
package viewmodels;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;
import androidx.work.WorkManager;

import data.AppComponent;

import feed.reader.app.MyApplication;

import model.EntrySearchEntry;

import app.ads.AppExecutors;
import app.ads.Prefs;

public final class SearchViewModel extends AndroidViewModel {
    public final WorkManager workManager;
    public final AppComponent repository;
    public final MediatorLiveData<PagedList<EntrySearchEntry>> results;
    public final AppExecutors dispatchers = new AppExecutors();

    public SearchViewModel(Application application) {
        super(application);

        workManager = WorkManager.getInstance(application.getApplicationContext());
        repository = ((MyApplication) application).getAppComponent();

        results = new MediatorLiveData<>();
        // Starts at null so observers see no list until the first page has loaded.
        results.setValue(null);
        // Paged list of search results read from the database
        PagedList.Config pagedListConfig = new PagedList.Config.Builder().setPageSize(20).build();
        LiveData<PagedList<EntrySearchEntry>> pagedList = new LivePagedListBuilder<>(
                repository.database.searchDao().getEntriesFactory(), pagedListConfig)
                .setFetchExecutor(dispatchers.backgroundExecutor).build();
        results.addSource(pagedList, results::setValue);
    }

    /**
     * Signals the search worker to cancel through the preferences, then clears the stored results
     * off the main thread.
     */
    public void cancelSearchWork() {
        Prefs.triggerCancelWorker(getApplication().getApplicationContext());

        dispatchers.backgroundExecutor.execute(repository::clearSearchResults);
    }
}
