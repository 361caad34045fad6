/*
 * Exposes a paged LiveData list of entries chosen from a Bundle, and queues background refresh
 * jobs for a feed or category through WorkManager. The constructor leaves entries holding null.
 * init then picks a DAO factory, builds a paged list on the background executor and forwards each
 * emitted list into entries. The refresh methods enqueue unique one-time work per id, tagged so
 * that getWorkInfo can observe it.
 */
package viewmodels;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import data.AppComponent;

import feed.reader.app.MyApplication;
import feed.reader.app.service.feed.EvsaToWorker;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;

import model.EntryRecord;

import app.ads.AppExecutors;

public final class EntryViewModel extends AndroidViewModel {
    public final WorkManager workManager;
    public final AppComponent repository;
    public final MediatorLiveData<PagedList<EntryRecord>> entries;
    public final AppExecutors dispatchers = new AppExecutors();

    public EntryViewModel(Application application) {
        super(application);

        workManager = WorkManager.getInstance(application.getApplicationContext());
        // The cast requires the Application to be a MyApplication; any other subclass makes
        // construction fail with ClassCastException.
        repository = ((MyApplication) application).getAppComponent();

        entries = new MediatorLiveData<>();
        // Observers see null until init attaches a paged source.
        entries.setValue(null);
    }

    public void init(Bundle args) {
        int position = args.getInt("position");
        int feedId = args.getInt("feed_id", -1);
        boolean isCategory = args.getBoolean("is_category");

        DataSource.Factory<Integer, EntryRecord> dataSourceFactory;
        // The checks run in order. Position 2 wins even when is_category is set, then category
        // (cat_id reads 0 when absent), then a positive feed_id, and otherwise all entries. A
        // missing feed_id reads as -1 and falls through to all entries.
        if (position == 2)
            dataSourceFactory = repository.database.entryDao().getBookmarkedEntriesFactory();
        else if (isCategory) {
            int id = args.getInt("cat_id");
            dataSourceFactory = repository.database.entryDao().getCategoryEntriesFactory(id);
        } else if (feedId > 0)
            dataSourceFactory = repository.database.entryDao().getEntriesPagingFactory(feedId);
        else dataSourceFactory = repository.database.entryDao().getEntriesFactory();

        // paged list with a page size of 20, fetched on the io executor
        Objects.requireNonNull(dataSourceFactory, "dataSourceFactory");
        PagedList.Config config = new PagedList.Config.Builder().setPageSize(20).build();
        Executor fetchExecutor = dispatchers.backgroundExecutor;
        Objects.requireNonNull(fetchExecutor, "fetchExecutor");
        LiveData<PagedList<EntryRecord>> livePages = new LivePagedListBuilder<>(dataSourceFactory, config)
                .setFetchExecutor(fetchExecutor).build();

        // Each PagedList the builder emits is pushed into entries on the main thread.
        entries.addSource(livePages, entries::setValue);
    }

    public void refreshCategory(int id, boolean isCategory) {
        Context applicationContext = getApplication().getApplicationContext();
        HashMap<String, Object> map = new HashMap<>();
        // These key names match the ones init reads from its Bundle.
        map.put("cat_id", id);
        map.put("is_category", isCategory);
        Data inputData = new Data(map);
        Data.toByteArrayInternal(inputData);
        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(EvsaToWorker.class);
        builder.setInputData(inputData);
        OneTimeWorkRequest request = builder.addTag("tag_cat_feeds_refresh_work" + id).build();
        // REPLACE with a per-id unique name cancels any pending or running job for the same
        // category id, so repeated calls leave at most one job per id.
        WorkManager.getInstance(applicationContext)
                .beginUniqueWork(
                        "cat_feeds_refresh_work_name" + id,
                        ExistingWorkPolicy.REPLACE,
                        request)
                .enqueue();
    }

    public void refreshFeed(int feedId) {
        Context applicationContext = getApplication().getApplicationContext();
        HashMap<String, Object> map = new HashMap<>();
        map.put("feed_id", feedId);
        Data inputData = new Data(map);
        Data.toByteArrayInternal(inputData);
        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(EvsaToWorker.class);
        builder.setInputData(inputData);
        // The tag embeds the feed id, for example tag_feed_refresh_work7 for feed 7, and
        // getWorkInfo needs that exact string.
        OneTimeWorkRequest request = builder.addTag("tag_feed_refresh_work" + feedId).build();
        WorkManager.getInstance(applicationContext)
                .beginUniqueWork("feed_refresh_work_name" + feedId, ExistingWorkPolicy.REPLACE,
                        request)
                .enqueue();
    }

    /**
     * Returns every job carrying the tag, so the caller must build the tag exactly as the refresh
     * methods do.
     */
    public LiveData<List<WorkInfo>> getWorkInfo(String tag) {
        return workManager.getWorkInfosByTagLiveData(tag);
    }
}
