package app.entry.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.l0_2;
import androidx.recyclerview.widget.LinearLayoutManager;

import adapters.EntryAdapter;

import bd.s0_2;
import bd.t0_2;

import com.app.brazilnoticias.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.dao.EntrySearchDataSourceFactory;
import feed.reader.app.db.AppDatabase;
import feed.reader.app.service.feed.FeedSearchWorker;
import feed.reader.app.ui.view.RecyclerEmptyErrorView;
import model.EntrySearchEntry;
import app.ads.Prefs;
import viewmodel.SearchViewModel;

import java.util.HashMap;
import java.util.concurrent.Executor;

import u1.r0_2;

public class SearchFragment extends androidx.fragment.app.q implements EntryAdapter.ItemListener, p0.l_2 {

    public EntryAdapter adapter;
    public String searchQuery;
    public SearchView searchView;
    public SearchViewModel viewModel;
    public Bundle arguments;
    public RecyclerEmptyErrorView emptyErrorView;
    public ProgressBar progressBar;
    public final PrefsListener observer = new PrefsListener(this);

    public static final int NO_FEED_ID = 0;

    public SearchFragment() {
    }

    public static void performSearch(SearchFragment fragment, String searchQuery) {
        if (!TextUtils.isEmpty(searchQuery) && searchQuery.length() > 1) {
            fragment.searchQuery = searchQuery;
            fragment.viewModel.cancelSearchWork();
            SearchViewModel app = fragment.viewModel;
            Bundle arguments = fragment.arguments;
            Context context = app.c().getApplicationContext();
            HashMap map = com.google.android.gms.ads.identifier.a_2.e("search_query", searchQuery);
            if (arguments != null) {
                if (!arguments.isEmpty()) {
                    int firstArg_feedId = arguments.getInt("feed_id");
                    map.put("feed_id", firstArg_feedId);
                }
            }
            androidx.work.b_2 inputData = new androidx.work.b_2(map);
            androidx.work.b_2.e(inputData);
            p2.o_2.a_2 builder = new p2.i_2.a_2(FeedSearchWorker.class);
            builder.b.e = inputData;
            p2.i_2.a_2 build = (p2.i_2.a_2) builder.a("tag_x_feed_search_work");
            p2.i_2 feedWorker = (p2.i_2) build.b();
            q2.b0_2.g(context).a("feed_x_search_work_name", p2.c_2.REPLACE, feedWorker).j();
            Context context_x_search = fragment.g0();
            try {
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context_x_search);
                Bundle params = new Bundle();
                params.putString("search_term", searchQuery);
                firebaseAnalytics.a(params, "search");
            } catch (Exception e) {
            }
        }
    }

    public static String abbreviateText(String str) {
        String text = "";
        if (!TextUtils.isEmpty(str)) {
            String in = str;
            try {
                int maxIn = 2 * 1024;
                if(str.length() > maxIn) {
                    in = str.substring(0, maxIn);
                }
                text = wd.f.a().b(in, "").j0();
                int maxIndex = (10 * 16) - 4;
                text = text.length() > maxIndex ? (text.substring(0, maxIndex) + "…") : text;
            } catch (Exception ignored) {
            }
        }
        return text;
    }

    @Override
    public final void N(Bundle args) {
        super.N(args);
        if (this.f_3 != null) {
            if (!this.f_3.isEmpty()) {
                arguments = this.f_3;
            }
        }
    }

    @Override
    public final View P(LayoutInflater inflater, ViewGroup container, Bundle state) {
        View rootView = inflater.inflate(R.layout.fragment_entry_search, container, false);
        if (state != null) {
            searchQuery = state.getString("search_query", "");
        }
        emptyErrorView = rootView.findViewById(R.id.recycler_view_list);
        progressBar = rootView.findViewById(R.id.progressBar);
        Context context = g0();
        adapter = new EntryAdapter(context, this);
        adapter.displayMode = 3;
        adapter.a.g();
        EntryAdapter entryAdapter = adapter;
        g0();
        emptyErrorView.setLayoutManager(new LinearLayoutManager(1));
        emptyErrorView.setItemAnimator(new androidx.recyclerview.widget.o_2());
        emptyErrorView.setAdapter(entryAdapter);
        return rootView;
    }

    @Override
    public final void Q() {
        viewModel.cancelSearchWork();
        E = true;
    }

    @Override
    public final void R() {
        Context context = g0();
        Prefs.unregisterPrefsListener(context, observer);
        E = true;
    }

    @Override
    public final void X() {
        E = true;
        Context context = g0();
        Prefs.registerPrefsListener(context, observer);
    }

    @Override
    public final void Y(Bundle outState) {
        outState.putString("search_query", searchQuery);
    }

    @Override
    public final void b0(View view, Bundle state) {
        SearchViewModel model = new l0_2(this).a(SearchViewModel.class);
        viewModel = model;
        // Paged list of search results read from the database
        EntrySearchDataSourceFactory entryDataSourceFactory = ((AppDatabase) model.repository.database).entryDao().searchEntries();
        u1.d0_2.c_2.a_2 configBuilder = new u1.d0_2.c_2.a_2();
        configBuilder.a = 20;
        u1.d0_2.c_2 pagedListConfig = configBuilder.a();
        t0_2 scope = t0_2.a;
        z7.b_2.g(n.c_2.d);
        Executor fetchExecutor = model.appExecutors.diskIO;
        s0_2 fetchDispatcher = z7.b_2.g(fetchExecutor);
        r0_2 pagingSourceFactory = new r0_2<>(fetchDispatcher, new u1.f(fetchDispatcher, entryDataSourceFactory));
        u1.s_2 pagedList = new u1.s_2<>(scope, pagedListConfig, null, pagingSourceFactory, z7.b_2.g(n.c_2.c), fetchDispatcher);
        androidx.lifecycle.r_2<u1.d0_2<EntrySearchEntry>> results = model.searchResults;
        results.k(pagedList, new h5.m_2(3, results));
        SearchViewModel searchViewModel = viewModel;
        searchViewModel.searchResults.d(D(), new t7.l_2(2, this));
        searchViewModel.workManager.h("tag_x_feed_search_work").d(D(), new h5.m_2(2, this));
        e0().y(this, D());
    }

    @Override
    public final void k(Menu menu) {
    }

    @Override
    public final void l(Menu menu, MenuInflater inflater) {
    }

    @Override
    public final boolean f(MenuItem item) {
        return false;
    }

    @Override
    public final void m(Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.action_search_view);
        if (menuItem != null) {
            menuItem.expandActionView();
            menuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
                @Override
                public final boolean onMenuItemActionCollapse(MenuItem item) {
                    SearchFragment.this.e0().onBackPressed();
                    return false;
                }

                @Override
                public final boolean onMenuItemActionExpand(MenuItem item) {
                    return true;
                }
            });
            searchView = (SearchView) menuItem.getActionView();
            if (searchView != null) {
                searchView.setOnQueryTextListener(new SearchView.m_2() {
                    @Override
                    public final void b(String query) {
                        SearchFragment menuFragment = SearchFragment.this;
                        try {
                            performSearch(menuFragment, query.trim());
                        } catch (Exception ignored) {
                        }
                        if (menuFragment.searchView != null) {
                            menuFragment.searchView.clearFocus();
                        }
                    }

                    @Override
                    public final void a(String query) {

                    }
                });
                searchView.setOnQueryTextFocusChangeListener(new SearchFocusListener(this));
                if (!TextUtils.isEmpty(searchQuery)) {
                    SearchView search = SearchFragment.this.searchView;
                    boolean submit = false;
                    if (search != null) {
                        search.r(searchQuery, submit);
                    }
                }
            }
        }
    }
}
