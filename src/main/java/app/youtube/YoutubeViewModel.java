package app.youtube;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.r_2;
import androidx.preference.PreferenceManager;
import androidx.work.Data;

import data.AppComponent;

import feed.reader.app.MyApplication;
import feed.reader.app.service.modules.youtube.YoutubeKindVideoWorker;
import feed.reader.app.service.modules.youtube.YoutubeSearchWorker;

import java.util.HashMap;
import java.util.UUID;

import media.SearchResultItem;
import media.VideoItem;

import p2.c_2;
import p2.i_2;

import q2.b0_2;

import u1.d0_2;

import app.ads.AppExecutors;
import app.ads.Prefs;

/**
 * Queues YouTube kind and search work. A "searching" preference flag plus the stored next-page
 * token decide whether a request is queued at all.
 */
public final class YoutubeViewModel extends androidx.lifecycle.AndroidViewModel {
    public final AppExecutors executor = new AppExecutors();
    public final b0_2 workManager = b0_2.g(getApplication().getApplicationContext());
    public final AppComponent dbContainer = ((MyApplication) getApplication()).getAppComponent();
    public final r_2<d0_2<VideoItem>> kindResults;
    public final r_2<d0_2<SearchResultItem>> searchResults;
    public String searchQuery;

    public YoutubeViewModel(Application application) {
        super(application);
        this.searchResults = new r_2<>();
        this.kindResults = new r_2<>();
        // Both holders start out with null before any result is delivered.
        this.searchResults.j(null);
        this.kindResults.j(null);
    }

    /**
     * Stored search state is reset first, then follow-up work goes to the background executor.
     */
    public final void resetSearch() {
        Prefs.resetYoutubeSearch(getApplication().getApplicationContext());
        executor.backgroundExecutor.execute(new androidx.activity.k_2(6, this));
    }

    /**
     * Next page for kind i. Skipped while the searching flag for i is set or no token is stored;
     * an empty token means there is no further page.
     */
    public final void loadMoreKindVideos(final int i, String unique_id, boolean is_channel) {
        Context applicationContext = getApplication().getApplicationContext();
        String youtubeNextPageTokenAt = Prefs.getYoutubeNextPageTokenAt(applicationContext, i);
        if (applicationContext.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(applicationContext), 0).getBoolean("is_youtube_searching" + i, false) || TextUtils.isEmpty(youtubeNextPageTokenAt)) {
            return;
        }
        // Set before queueing so repeated calls for the same kind return early until the flag is
        // cleared.
        Prefs.setYoutubeSearchingAt(applicationContext, i, true);
        try {
            HashMap<String, Object> values = new HashMap<>();
            values.put("id", i);
            values.put("unique_id", unique_id);
            values.put("is_channel", is_channel);
            values.put("is_load_more", Boolean.TRUE);
            Data inputData = new Data(values);
            // Called only for its check: it throws if the serialized input exceeds the work data
            // size limit. The bytes are discarded.
            Data.toByteArrayInternal(inputData);
            i_2.a_2 builder = new i_2.a_2(YoutubeKindVideoWorker.class);
            builder.b.e = inputData;
            String tag = "tag_kind_load_more_work" + i;
            i_2 request = (i_2) ((i_2.a_2) builder.a(tag)).b();
            // The unique name includes the kind id, so requests for different kinds do not share a
            // name.
            b0_2.g(applicationContext).a("kind_load_more_work" + i, c_2.KEEP, request).j();
        } catch (Exception ignored) {
        }
    }

    /**
     * A fresh UUID is written to web_view_page_down on every call, even when the request below is
     * then skipped.
     */
    public final void loadMoreSearchResults(String query) {
        Context applicationContext = getApplication().getApplicationContext();
        String youtubeNextPageToken = Prefs.getYoutubeNextPageToken(applicationContext);
        String uuid = UUID.randomUUID().toString();
        applicationContext.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(applicationContext), 0).edit().putString("web_view_page_down", uuid).apply();
        // Uses one global flag and token, unlike the per-kind keys of the kind methods.
        if (applicationContext.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(applicationContext), 0).getBoolean("is_youtube_searching", false) || TextUtils.isEmpty(youtubeNextPageToken)) {
            return;
        }
        Prefs.setYoutubeSearching(applicationContext, true);
        HashMap<String, Object> values = new HashMap<>();
        values.put("search_query", query);
        values.put("is_load_more", Boolean.TRUE);
        Data inputData = new Data(values);
        Data.toByteArrayInternal(inputData);
        i_2.a_2 builder = new i_2.a_2(YoutubeSearchWorker.class);
        builder.b.e = inputData;
        String tag = "tag_search_load_more_work";
        i_2 request = (i_2) ((i_2.a_2) builder.a(tag)).b();
        // Uses REPLACE where the kind requests use KEEP.
        b0_2.g(applicationContext).a("search_load_more_work", c_2.REPLACE, request).j();
    }

    /**
     * First load for kind i (is_load_more false). It checks the same per-kind flag as
     * loadMoreKindVideos, so only one of the two is queued while the flag is set.
     */
    public final void refreshKindVideos(int i, String unique_id, boolean is_channel) {
        Context applicationContext = getApplication().getApplicationContext();
        String youtubeNextPageTokenAt = Prefs.getYoutubeNextPageTokenAt(applicationContext, i);
        // Only refreshes while no next page token is stored for this kind
        if (applicationContext.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(applicationContext), 0).getBoolean("is_youtube_searching" + i, false) || !TextUtils.isEmpty(youtubeNextPageTokenAt)) {
            return;
        }
        // Unlike loadMoreKindVideos, there is no try block here, so exceptions from building or
        // queueing reach the caller.
        Prefs.setYoutubeSearchingAt(applicationContext, i, true);
        HashMap<String, Object> values = new HashMap<>();
        values.put("id", i);
        values.put("unique_id", unique_id);
        values.put("is_channel", is_channel);
        values.put("is_load_more", Boolean.FALSE);
        Data inputData = new Data(values);
        Data.toByteArrayInternal(inputData);
        i_2.a_2 builder = new i_2.a_2(YoutubeKindVideoWorker.class);
        builder.b.e = inputData;
        String tag = "tag_kind_video_refresh_work" + i;
        i_2 request = (i_2) ((i_2.a_2) builder.a(tag)).b();
        // The name is built from the prefix and i. Its prefix differs from the load-more one, so
        // refresh and load-more do not share a unique name.
        b0_2.g(applicationContext).a(com.google.android.gms.ads.identifier.a_2.c("kind_video_refresh_work", i), c_2.KEEP, request).j();
    }

}
