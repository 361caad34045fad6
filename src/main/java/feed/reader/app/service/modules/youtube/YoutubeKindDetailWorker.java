/*
 * Refreshes the stored titles and channel/playlist types of every saved YouTube module from the
 * YouTube Data API. doWork loads all modules from the database, splits their ids into channel and
 * playlist groups, and sends at most one details request per group. Each response goes to
 * updateKindDetails, which matches returned items to stored rows by unique id and writes them back
 * in one batch. Success also sets a shared-preference flag; an empty module list or any thrown
 * exception ends in failure without setting it.
 */
package feed.reader.app.service.modules.youtube;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import feed.reader.app.MyApplication;
import feed.reader.app.api.youtube.YoutubeRestClient;
import feed.reader.app.api.youtube.model.kind.KindItem;
import feed.reader.app.api.youtube.model.kind.YoutubeKind;

import data.AppComponent;

import app.model.ModuleEntity;

import app.ads.RemoteConfigLoader;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class YoutubeKindDetailWorker extends Worker {

    public YoutubeKindDetailWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public final Result doWork() {
        try {
            Context context = getApplicationContext();
            MyApplication mainApp = (MyApplication) context;
            AppComponent appComponent = mainApp.getAppComponent();
            // The key is read once and reused for both the channel and the playlist request.
            String developerKey = RemoteConfigLoader.getYoutubeApiKey();

            List<ModuleEntity> kinds = appComponent.database.youtubeKindDao().getYoutubeModules();
            // With no stored modules there is nothing to refresh, so no request is made and the
            // preference flag stays unset.
            if (kinds == null || kinds.isEmpty()) {
                return Result.failure();
            }
            ArrayList<String> channelIds = new ArrayList<>();
            ArrayList<String> playlistIds = new ArrayList<>();
            for (ModuleEntity kind : kinds) {
                // Only the value 1 marks a channel; every other value, including 0, is sent with
                // the playlist ids.
                boolean isChannel = (kind.isChannel == 1);
                if (isChannel) {
                    channelIds.add(kind.uniqueId);
                } else {
                    playlistIds.add(kind.uniqueId);
                }
            }
            if (!channelIds.isEmpty()) {
                // All ids of one group go in a single request, e.g. ids "a" and "b" become "a,b".
                String ids = TextUtils.join(",", channelIds);
                Response<YoutubeKind> response = YoutubeRestClient.getYoutubeInterface()
                        .getChannelDetails(ids, developerKey).execute();
                updateKindDetails(context, appComponent, response);
            }
            if (!playlistIds.isEmpty()) {
                String ids = TextUtils.join(",", playlistIds);
                Response<YoutubeKind> response = YoutubeRestClient.getYoutubeInterface()
                        .getPlaylistDetails(ids, developerKey).execute();
                updateKindDetails(context, appComponent, response);
            }
        } catch (Exception e) {
            // A network or parsing exception lands here; if the channel batch was already written
            // before the playlist request threw, that update stays in the database.
            return Result.failure();
        }
        // Reached only when no exception occurred, even if one or both responses were unsuccessful
        // and nothing was updated.
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("is_youtube_kinds_updated", true).apply();
        return Result.success();
    }

    /**
     * Rebuilds each returned item as a ModuleEntity that copies id, sub-module, order, unique id,
     * url, layout and sort order from the stored row and takes only title and type from the
     * response. An unsuccessful response, null body or empty item list changes nothing.
     */
    public static void updateKindDetails(Context context, AppComponent appComponent, Response<YoutubeKind> response) {
        if (response.isSuccessful() && response.body() != null) {
            YoutubeKind youtubeKind = response.body();
            if (youtubeKind.items != null && !youtubeKind.items.isEmpty()) {
                ArrayList<ModuleEntity> kinds = new ArrayList<>();
                for (KindItem item : youtubeKind.items) {
                    try {
                        String title = item.snippet != null ? item.snippet.title : "";
                        // A missing snippet or blank title falls back to the platform's untitled
                        // string with its angle brackets removed, or to the literal "untitled" if
                        // that lookup throws.
                        if (TextUtils.isEmpty(title)) {
                            try {
                                title = context.getString(android.R.string.untitled).replaceAll("<", "").replaceAll(">", "");
                            } catch (Exception e) {
                                title = "untitled";
                            }
                        }
                        String kind = item.kind;
                        // 0: playlist, 1: channel
                        int kindType = 1;
                        // Example: "youtube#playlist" becomes "playlist" and yields 0;
                        // "youtube#channel" or a missing kind keeps 1.
                        if (!TextUtils.isEmpty(kind)) {
                            kind = kind.replace("youtube#", "");
                            if (kind.equalsIgnoreCase("playlist")) {
                                kindType = 0;
                            }
                        }
                        String itemId = item.id;

                        // An item whose id has no stored row fails on the field access below, is
                        // caught, and is left out of the batch.
                        ModuleEntity storedKind = appComponent.database.youtubeKindDao().getByUniqueId(itemId);
                        ModuleEntity kindNew = new ModuleEntity();
                        kindNew.id = storedKind.id;
                        kindNew.subModuleId = storedKind.subModuleId;
                        kindNew.orderNum = storedKind.orderNum;
                        kindNew.uniqueId = storedKind.uniqueId;
                        kindNew.title = title;
                        kindNew.url = storedKind.url;
                        kindNew.layout = storedKind.layout;
                        kindNew.orderBy = storedKind.orderBy;
                        kindNew.isChannel = kindType;
                        kinds.add(kindNew);
                    } catch (Exception e) {
                        // ignore
                    }
                }
                // All rebuilt rows are written in one update call.
                if (!kinds.isEmpty()) {
                    appComponent.database.youtubeKindDao().updateModules(kinds);
                }
            }
        }
    }

}
