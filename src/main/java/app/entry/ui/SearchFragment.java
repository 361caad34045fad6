/*
 * Runs a text search over entries and shows the results. A submitted query goes as input data to
 * FeedSearchWorker through WorkManager. Results return through SearchViewModel's paged LiveData
 * into a CompactEntryListAdapter, while the state of the tagged work drives the progress bar. The
 * last query survives recreation through the saved state and is put back into the SearchView when
 * the options menu is prepared. A tapped result is found or copied into the entry table on a
 * background executor before EntryDetailActivity starts. viewModel is set only in onViewCreated,
 * so performSearch and onDestroy rely on that having run first.
 */
package app.entry.ui;

import android.content.Context;
import android.content.Intent;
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
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import feed.entries.CompactEntryListAdapter;

import com.app.brazilnoticias.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import feed.reader.app.service.feed.FeedSearchWorker;
import feed.reader.app.ui.activities.feed.EntryDetailActivity;
import feed.reader.app.ui.view.RecyclerEmptyErrorView;
import app.dao.EntryDao;
import com.google.gson.Gson;
import model.EntryRecord;
import model.EntrySearchEntry;
import app.ads.Prefs;
import viewmodels.SearchViewModel;

import java.util.HashMap;

import org.jsoup.parser.Parser;

public class SearchFragment extends Fragment implements CompactEntryListAdapter.CompactEntryActionListener {

    public CompactEntryListAdapter adapter;
    public String searchQuery;
    public SearchView searchView;
    public SearchViewModel viewModel;
    public Bundle arguments;
    public RecyclerEmptyErrorView emptyErrorView;
    public ProgressBar progressBar;
    public final PrefsListener prefsListener = new PrefsListener(this);

    public SearchFragment() {
    }

    /**
     * Ignores null, empty and one-character queries; for example "a" does nothing, while "ab"
     * starts a search.
     */
    public static void performSearch(SearchFragment fragment, String searchQuery) {
        if (!TextUtils.isEmpty(searchQuery) && searchQuery.length() > 1) {
            fragment.searchQuery = searchQuery;
            // Earlier search work is cancelled before the new request is built, so results from an
            // old query do not keep arriving.
            fragment.viewModel.cancelSearchWork();
            Bundle arguments = fragment.arguments;
            Context context = fragment.viewModel.getApplication().getApplicationContext();
            HashMap<String, Object> map = new HashMap<>();
            map.put("search_query", searchQuery);
            // A feed_id is sent only when the fragment was created with non-empty arguments; the
            // worker then gets a search scoped to that feed.
            if (arguments != null) {
                if (!arguments.isEmpty()) {
                    // getInt returns 0 when the bundle holds no feed_id key.
                    int feedId = arguments.getInt("feed_id");
                    map.put("feed_id", feedId);
                }
            }
            Data inputData = new Data.Builder().putAll(map).build();
            OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(FeedSearchWorker.class);
            builder.setInputData(inputData);
            // This tag is the one onViewCreated observes to show and hide the progress bar.
            OneTimeWorkRequest.Builder build = builder.addTag("tag_x_feed_search_work");
            OneTimeWorkRequest feedWorker = build.build();
            // With REPLACE, any pending or running work under this unique name is cancelled, so at
            // most one search is queued at a time.
            WorkManager.getInstance(context).enqueueUniqueWork("feed_x_search_work_name", ExistingWorkPolicy.REPLACE, feedWorker);
            Context searchContext = fragment.requireContext();
            // An analytics failure is swallowed, so it cannot undo or block the search already
            // enqueued.
            try {
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(searchContext);
                Bundle params = new Bundle();
                params.putString("search_term", searchQuery);
                firebaseAnalytics.logEvent("search", params);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Turns HTML into a short plain-text preview; null or empty input, or a parse exception,
     * yields "".
     */
    public static String abbreviateText(String str) {
        String text = "";
        if (!TextUtils.isEmpty(str)) {
            String in = str;
            try {
                // The input is cut to 2048 characters before parsing to bound the parser's work on
                // very long bodies.
                int maxIn = 2 * 1024;
                if(str.length() > maxIn) {
                    in = str.substring(0, maxIn);
                }
                text = Parser.htmlParser().parseInput(in, "").text();
                // The limit is 156 characters; a 300-character text becomes its first 156
                // characters plus "…", 157 in all, and shorter text is returned unchanged.
                int maxIndex = (10 * 16) - 4;
                text = text.length() > maxIndex ? (text.substring(0, maxIndex) + "…") : text;
            } catch (Exception ignored) {
            }
        }
        return text;
    }

    @Override
    public final void onCreate(Bundle args) {
        super.onCreate(args);
        // arguments stays null unless a non-empty bundle was given, which is what performSearch
        // checks before adding feed_id.
        if (getArguments() != null) {
            if (!getArguments().isEmpty()) {
                arguments = getArguments();
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        View rootView = inflater.inflate(R.layout.fragment_entry_search, container, false);
        if (state != null) {
            // The restored query is later written back into the SearchView by
            // onPrepareOptionsMenu.
            searchQuery = state.getString("search_query", "");
        }
        emptyErrorView = rootView.findViewById(R.id.recycler_view_list);
        progressBar = rootView.findViewById(R.id.progressBar);
        adapter = new CompactEntryListAdapter(requireActivity(), this);
        adapter.viewType = 3;
        adapter.setHasStableIds(true);
        emptyErrorView.setLayoutManager(new LinearLayoutManager(requireContext()));
        emptyErrorView.setItemAnimator(new DefaultItemAnimator());
        emptyErrorView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public final void onDestroy() {
        // Stops any search still running once the fragment itself is destroyed; the work is not
        // tied to the view.
        viewModel.cancelSearchWork();
        super.onDestroy();
    }

    @Override
    public final void onDestroyView() {
        Context context = requireContext();
        // Removes the preference listener added in onResume.
        Prefs.unregisterPrefsListener(context, prefsListener);
        super.onDestroyView();
    }

    @Override
    public final void onResume() {
        super.onResume();
        Context context = requireContext();
        Prefs.registerPrefsListener(context, prefsListener);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Saves the last submitted query so onCreateView can restore it after recreation.
        outState.putString("search_query", searchQuery);
    }

    @Override
    public final void onViewCreated(View view, Bundle state) {
        viewModel = new ViewModelProvider(this).get(SearchViewModel.class);
        // Each new page list from the view model is fed to the adapter's differ, which works out
        // the row changes.
        viewModel.results.observe(getViewLifecycleOwner(), list -> adapter.differ.submitList((PagedList) list));
        viewModel.workManager.getWorkInfosByTagLiveData("tag_x_feed_search_work").observe(getViewLifecycleOwner(), workInfos -> {
            // Only the first WorkInfo is checked; the bar stays visible while that work is
            // enqueued, blocked or running, and hides for a null or empty list.
            boolean running = workInfos != null && !workInfos.isEmpty() && !workInfos.get(0).getState().isFinished();
            progressBar.setVisibility(running ? View.VISIBLE : View.GONE);
        });
        // Needed so that onPrepareOptionsMenu is called and the search view gets wired up.
        setHasOptionsMenu(true);
    }

    // A tap opens the article as a single entry, stored among the entries (as a deep link's is) if new.
    public final void onEntryClick(int position) {
        EntrySearchEntry entry = (EntrySearchEntry) adapter.differ.getItem(position);
        if (entry != null) {
            // Database reads and the insert run on the background executor because Room rejects
            // queries on the main thread by default.
            viewModel.dispatchers.backgroundExecutor.execute(() -> {
                EntryDao entryDao = viewModel.repository.database.entryDao();
                EntryRecord record = entryDao.getEntryByUrl(entry.url);
                if (record == null) {
                    // The list's rows carry no text: the result's full row has it.
                    EntrySearchEntry result = viewModel.repository.database.searchDao().getEntryByUrl(entry.url);
                    // The Gson round trip copies every field whose JSON name matches from the
                    // search row into a new EntryRecord.
                    record = new Gson().fromJson(new Gson().toJson(result), EntryRecord.class);
                    // The id is reset so the insert does not reuse the search row's id as the
                    // entry's key.
                    record.id = 0;
                    // insertEntry's returned row id is cast to int and read back, so the bundle
                    // gets the stored record's values.
                    record = entryDao.getEntryById((int) entryDao.insertEntry(record));
                }
                Bundle bundle = new Bundle();
                bundle.putInt("feed_id", record.feedId);
                bundle.putInt("entry_id", record.id);
                bundle.putString("post_id", record.postId);
                bundle.putString("title", record.title);
                bundle.putString("thumb_url", record.thumbUrl);
                bundle.putString("b_url", record.url);
                Intent intent = new Intent(requireContext(), EntryDetailActivity.class);
                intent.putExtra("is_single_layout", true);
                intent.putExtra("i_bundle", bundle);
                // startActivity is posted to the UI thread since this lambda runs on the executor.
                requireActivity().runOnUiThread(() -> startActivity(intent));
            });
        }
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.action_search_view);
        if (menuItem != null) {
            // Expands the search field at once, so the screen opens ready for typing.
            menuItem.expandActionView();
            menuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
                @Override
                public final boolean onMenuItemActionCollapse(MenuItem item) {
                    // Collapsing the search field leaves the screen through the back action.
                    SearchFragment.this.requireActivity().onBackPressed();
                    return false;
                }

                @Override
                public final boolean onMenuItemActionExpand(MenuItem item) {
                    // Returning true lets the expansion go ahead.
                    return true;
                }
            });
            searchView = (SearchView) menuItem.getActionView();
            if (searchView != null) {
                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public final boolean onQueryTextSubmit(String query) {
                        SearchFragment menuFragment = SearchFragment.this;
                        try {
                            // The query is trimmed first, so "  ab  " searches "ab"; exceptions
                            // are swallowed so the focus is still cleared below.
                            performSearch(menuFragment, query.trim());
                        } catch (Exception ignored) {
                        }
                        if (menuFragment.searchView != null) {
                            menuFragment.searchView.clearFocus();
                        }
                        // Returning true marks the submit as handled, so the SearchView takes no
                        // default action of its own.
                        return true;
                    }

                    @Override
                    public final boolean onQueryTextChange(String query) {
                        // Typing alone starts no search; only a submit does.
                        return false;
                    }
                });
                searchView.setOnQueryTextFocusChangeListener(new SearchFocusListener(this));
                if (!TextUtils.isEmpty(searchQuery)) {
                    SearchView search = SearchFragment.this.searchView;
                    boolean submit = false;
                    if (search != null) {
                        // Passing submit false restores the text without firing onQueryTextSubmit
                        // again.
                        search.setQuery(searchQuery, submit);
                    }
                }
            }
        }
    }
}
