package feed.reader.app.service.modules.youtube;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import feed.reader.app.MyApplication;
import feed.reader.app.api.youtube.YoutubeRestClient;
import feed.reader.app.api.youtube.model.kind.KindItem;
import feed.reader.app.api.youtube.model.kind.YoutubeKind;
import feed.reader.app.db.AppDatabase;

import di.AppComponent;

import kind.KindEntity;

import app.ads.RemoteConfigLoader;

import java.util.ArrayList;
import java.util.List;

import zd.b0_2;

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
            String developerKey = RemoteConfigLoader.getYoutubeApiKey();

            List<KindEntity> kinds = ((AppDatabase) appComponent.database).youtubeKindDao().getAll();
            if (kinds == null || kinds.isEmpty()) {
                return Result.failure();
            }
            ArrayList<String> channelIds = new ArrayList<>();
            ArrayList<String> playlistIds = new ArrayList<>();
            for (KindEntity kind : kinds) {
                boolean isChannel = (kind.type == 1);
                if (isChannel) {
                    channelIds.add(kind.id);
                } else {
                    playlistIds.add(kind.id);
                }
            }
            if (!channelIds.isEmpty()) {
                String ids = TextUtils.join(",", channelIds);
                b0_2 response = YoutubeRestClient.getYoutubeInterface()
                        .getChannelDetails(ids, developerKey).c();
                updateKindDetails(context, appComponent, response);
            }
            if (!playlistIds.isEmpty()) {
                String ids = TextUtils.join(",", playlistIds);
                b0_2 response = YoutubeRestClient.getYoutubeInterface()
                        .getPlaylistDetails(ids, developerKey).c();
                updateKindDetails(context, appComponent, response);
            }
        } catch (Exception e) {
            return Result.failure();
        }
        return Result.success();
    }

    public static void updateKindDetails(Context context, AppComponent appComponent, b0_2 response) {
        if (response.a() && response.b != null) {
            YoutubeKind youtubeKind = (YoutubeKind) response.b;
            if (youtubeKind.items != null && !youtubeKind.items.isEmpty()) {
                ArrayList<KindEntity> kinds = new ArrayList<>();
                for (KindItem item : youtubeKind.items) {
                    try {
                        String title = item.snippet != null ? item.snippet.title : "";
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
                        if (!TextUtils.isEmpty(kind)) {
                            kind = kind.replace("youtube#", "");
                            if (kind.equalsIgnoreCase("playlist")) {
                                kindType = 0;
                            }
                        }
                        String itemId = item.id;

                        KindEntity kind2 = ((AppDatabase) appComponent.database).youtubeKindDao().getById(itemId);
                        KindEntity kindNew = new KindEntity();
                        kindNew.uid = kind2.uid;
                        kindNew.position = kind2.position;
                        kindNew.id = kind2.id;
                        kindNew.title = title;
                        kindNew.imageUrl = kind2.imageUrl;
                        kindNew.type = kindType;
                        kinds.add(kindNew);
                    } catch (Exception e) {
                        // ignore
                    }
                }
                if (!kinds.isEmpty()) {
                    ((AppDatabase) appComponent.database).youtubeKindDao().saveAll(kinds);
                }
            }
        }
    }

}
