/*
 * Holds the paged lists for YouTube kind videos and search results, and queues one-time
 * WorkManager jobs that fetch their pages. Each queuing method reads a next-page token and a
 * searching flag from preferences and returns early when they rule the request out. Otherwise it
 * sets the flag and enqueues unique work whose input Data names the kind or query and whether this
 * is a load-more. This class never clears the flag, so further calls return early until something
 * else clears it, as resetAppData does through the same Prefs setters. The boundary callbacks call
 * in through refreshKindVideos, loadMoreKindVideos and loadMoreSearchResults.
 */
package app.youtube;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.MediatorLiveData;
import androidx.paging.PagedList;
import androidx.preference.PreferenceManager;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import data.AppComponent;

import feed.reader.app.MyApplication;
import feed.reader.app.db.AppDatabase;
import feed.reader.app.service.modules.youtube.YoutubeKindVideoWorker;
import feed.reader.app.service.modules.youtube.YoutubeSearchWorker;

import java.util.HashMap;
import java.util.UUID;

import media.SearchResultItem;
import media.VideoItem;

import app.ads.AppExecutors;
import app.ads.Prefs;

public final class YoutubeViewModel extends androidx.lifecycle.AndroidViewModel {
    /**
     * Its backgroundExecutor runs the search-table clear in resetSearch.
     */
    public final AppExecutors executor = new AppExecutors();
    public final WorkManager workManager = WorkManager.getInstance(getApplication().getApplicationContext());
    /**
     * Field initializers run after super(application), so getApplication() is already set; the
     * application must be MyApplication or construction fails on the cast.
     */
    public final AppComponent dbContainer = ((MyApplication) getApplication()).getAppComponent();
    public final MediatorLiveData<PagedList<VideoItem>> kindResults;
    public final MediatorLiveData<PagedList<SearchResultItem>> searchResults;
    /**
     * Read by SearchLoadCallback as the query for the next search page; it stays null until
     * assigned.
     */
    public String searchQuery;

    public YoutubeViewModel(Application application) {
        super(application);
        this.searchResults = new MediatorLiveData<>();
        this.kindResults = new MediatorLiveData<>();
        // Setting null marks a value as present, so an observer attached now is called once with
        // null; setValue must run on the main thread.
        this.searchResults.setValue(null);
        this.kindResults.setValue(null);
    }

    /**
     * The preference reset happens at once, but the table clear runs later on a background thread,
     * so rows can still be read just after this returns.
     */
    public final void resetSearch() {
        Prefs.resetYoutubeSearch(getApplication().getApplicationContext());
        executor.backgroundExecutor.execute(() -> ((AppDatabase) dbContainer.database).youtubeSearchDao().clear());
    }

    /**
     * Next page for kind kindId. Skipped while the searching flag for kindId is set or no token is stored;
     * an empty token means there is no further page.
     */
    public final void loadMoreKindVideos(final int kindId, String uniqueId, boolean isChannel) {
        // Example: kindId 3 reads the token stored for kind 3 and the raw flag key
        // is_youtube_searching3.
        Context applicationContext = getApplication().getApplicationContext();
        String youtubeNextPageTokenAt = Prefs.getYoutubeNextPageTokenAt(applicationContext, kindId);
        if (PreferenceManager.getDefaultSharedPreferences(applicationContext).getBoolean("is_youtube_searching" + kindId, false) || TextUtils.isEmpty(youtubeNextPageTokenAt)) {
            return;
        }
        // Setting the flag before enqueueing makes a second call for this kind, arriving before
        // the work runs, return at the check above.
        Prefs.setYoutubeSearchingAt(applicationContext, kindId, true);
        try {
            // Same keys as refreshKindVideos; only is_load_more differs, true here.
            HashMap<String, Object> values = new HashMap<>();
            values.put("id", kindId);
            values.put("unique_id", uniqueId);
            values.put("is_channel", isChannel);
            values.put("is_load_more", Boolean.TRUE);
            // Data.Builder.build() throws if the serialized input exceeds the work data size limit.
            Data inputData = new Data(values);
            Data.toByteArrayInternal(inputData);
            OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(YoutubeKindVideoWorker.class);
            builder.setInputData(inputData);
            // Per-kind tag and unique name, so kind 3 uses kind_load_more_work3 and kinds do not
            // block one another; KEEP drops this request if work with that name is still pending
            // or running.
            String tag = "tag_kind_load_more_work" + kindId;
            OneTimeWorkRequest request = builder.addTag(tag).build();
            WorkManager.getInstance(applicationContext).beginUniqueWork("kind_load_more_work" + kindId, ExistingWorkPolicy.KEEP, request).enqueue();
        } catch (Exception ignored) {
        }
    }

    public final void loadMoreSearchResults(String query) {
        Context applicationContext = getApplication().getApplicationContext();
        String youtubeNextPageToken = Prefs.getYoutubeNextPageToken(applicationContext);
        // A fresh random value is stored on every call, including calls that then return early at
        // the check below.
        String uuid = UUID.randomUUID().toString();
        PreferenceManager.getDefaultSharedPreferences(applicationContext).edit().putString("web_view_page_down", uuid).apply();
        // This flag and token are global, not per kind, so only one search load-more can pass at a
        // time.
        if (PreferenceManager.getDefaultSharedPreferences(applicationContext).getBoolean("is_youtube_searching", false) || TextUtils.isEmpty(youtubeNextPageToken)) {
            return;
        }
        Prefs.setYoutubeSearching(applicationContext, true);
        HashMap<String, Object> values = new HashMap<>();
        values.put("search_query", query);
        values.put("is_load_more", Boolean.TRUE);
        // Unlike loadMoreKindVideos there is no catch here, so an exception while building or
        // serializing the input reaches the caller.
        Data inputData = new Data(values);
        Data.toByteArrayInternal(inputData);
        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(YoutubeSearchWorker.class);
        builder.setInputData(inputData);
        String tag = "tag_search_load_more_work";
        OneTimeWorkRequest request = builder.addTag(tag).build();
        // REPLACE cancels any pending or running search load-more under this name and queues this
        // one in its place.
        WorkManager.getInstance(applicationContext).beginUniqueWork("search_load_more_work", ExistingWorkPolicy.REPLACE, request).enqueue();
    }

    /**
     * First load for kind kindId (is_load_more false). It checks the same per-kind flag as
     * loadMoreKindVideos, so only one of the two is queued while the flag is set.
     */
    public final void refreshKindVideos(int kindId, String uniqueId, boolean isChannel) {
        Context applicationContext = getApplication().getApplicationContext();
        String youtubeNextPageTokenAt = Prefs.getYoutubeNextPageTokenAt(applicationContext, kindId);
        // Only refreshes while no next page token is stored for this kind
        if (PreferenceManager.getDefaultSharedPreferences(applicationContext).getBoolean("is_youtube_searching" + kindId, false) || !TextUtils.isEmpty(youtubeNextPageTokenAt)) {
            return;
        }
        // Once set, both this method and loadMoreKindVideos return early for this kind until the
        // flag is cleared.
        Prefs.setYoutubeSearchingAt(applicationContext, kindId, true);
        HashMap<String, Object> values = new HashMap<>();
        values.put("id", kindId);
        values.put("unique_id", uniqueId);
        values.put("is_channel", isChannel);
        // false marks a first load, as opposed to loadMoreKindVideos, which sends true.
        values.put("is_load_more", Boolean.FALSE);
        Data inputData = new Data(values);
        Data.toByteArrayInternal(inputData);
        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(YoutubeKindVideoWorker.class);
        builder.setInputData(inputData);
        String tag = "tag_kind_video_refresh_work" + kindId;
        OneTimeWorkRequest request = builder.addTag(tag).build();
        // The name is built from the prefix and kindId. Its prefix differs from the load-more one, so
        // refresh and load-more do not share a unique name.
        WorkManager.getInstance(applicationContext).beginUniqueWork("kind_video_refresh_work" + kindId, ExistingWorkPolicy.KEEP, request).enqueue();
    }

}
