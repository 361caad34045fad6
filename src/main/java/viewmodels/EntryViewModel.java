package viewmodels;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.work.Data;

import bd.s0_2;
import bd.t0_2;

import data.AppComponent;

import feed.reader.app.MyApplication;
import feed.reader.app.db.AppDatabase;
import feed.reader.app.service.feed.EvsaToWorker;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;

import model.EntryRecord;

import p2.i_2;
import p2.m_2;
import p2.o_2;

import q2.b0_2;

import u1.d0_2;
import u1.e_2;
import u1.f;
import u1.r0_2;
import u1.s_2;

import app.reflect.j_2;

import app.ads.AppExecutors;

public final class EntryViewModel extends AndroidViewModel {
    public final b0_2 workManager;
    public final AppComponent repository;
    public final MediatorLiveData<d0_2<EntryRecord>> feedPages;
    public final AppExecutors dispatchers = new AppExecutors();

    public EntryViewModel(Application application) {
        super(application);

        workManager = b0_2.g(application.getApplicationContext());
        repository = ((MyApplication) application).getAppComponent();

        feedPages = new MediatorLiveData<>();
        feedPages.j(null);
    }

    public void loadFeedPages(Bundle args) {
        int position = args.getInt("position");
        int feedId = args.getInt("feed_id", -1);
        boolean isCategory = args.getBoolean("is_category");

        e_2.b_2 dataSourceFactory;
        if (Objects.equals(position, 2))
            dataSourceFactory = ((AppDatabase) repository.database).entryDao().getEntriesForSecondTab();
        else if (isCategory) {
            int id = args.getInt("");
            dataSourceFactory = ((AppDatabase) repository.database).entryDao().getEntriesByCategory(id);
        } else if (feedId > 0)
            dataSourceFactory = ((AppDatabase) repository.database).entryDao().getEntriesByFeed(feedId);
        else dataSourceFactory = ((AppDatabase) repository.database).entryDao().getAllEntries();

        // paged list with a page size of 20, fetched on the io executor
        j_2.f(dataSourceFactory, "dataSourceFactory");
        d0_2.c_2.a_2 configBuilder = new d0_2.c_2.a_2();
        configBuilder.a = 20;
        d0_2.c_2 config = configBuilder.a();
        t0_2 scope = t0_2.a;
        z7.b_2.g(n.c_2.d);
        Executor fetchExecutor = dispatchers.ioExecutor;
        j_2.f(fetchExecutor, "fetchExecutor");
        s0_2 fetchDispatcher = z7.b_2.g(fetchExecutor);
        r0_2 pagingSourceFactory = new r0_2<>(fetchDispatcher, new f(fetchDispatcher, dataSourceFactory));
        s_2 livePages = new s_2<>(scope, config, null, pagingSourceFactory, z7.b_2.g(n.c_2.c), fetchDispatcher);

        MediatorLiveData<d0_2<EntryRecord>> c2 = this.feedPages;
        c2.addSource(livePages, c2::j);
    }

    public void enqueueCategoryRefresh(int id, boolean isCategory) {
        Context applicationContext = getApplication().getApplicationContext();
        HashMap<String, Object> map = new HashMap<>();
        map.put("", id);
        map.put("is_category", isCategory);
        Data inputData = new Data(map);
        Data.e(inputData);
        o_2.a_2 builder = new i_2.a_2(EvsaToWorker.class);
        builder.b.e = inputData;
        i_2 request = (i_2) ((i_2.a_2) builder.a("tag_cat_feeds_refresh_work" + id)).b();
        b0_2.g(applicationContext)
                .a(
                        com.google.android.gms.ads.identifier.a_2.c("cat_feeds_refresh_work_name", id),
                        p2.c_2.REPLACE,
                        request)
                .j();
    }

    public void enqueueFeedRefresh(int feedId) {
        Context applicationContext = getApplication().getApplicationContext();
        HashMap<String, Object> map = new HashMap<>();
        map.put("feed_id", feedId);
        Data inputData = new Data(map);
        Data.e(inputData);
        o_2.a_2 builder = new i_2.a_2(EvsaToWorker.class);
        builder.b.e = inputData;
        i_2 request = (i_2) ((i_2.a_2) builder.a("tag_feed_refresh_work" + feedId)).b();
        b0_2.g(applicationContext)
                .a(com.google.android.gms.ads.identifier.a_2.c("feed_refresh_work_name", feedId), p2.c_2.REPLACE,
                        request)
                .j();
    }

    public LiveData<List<m_2>> observeWorkInfo(String tag) {
        return workManager.h(tag);
    }
}
