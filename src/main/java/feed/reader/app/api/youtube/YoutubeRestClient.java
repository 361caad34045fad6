/*
 * Lazily builds one shared Retrofit instance for the YouTube API and hands out service proxies;
 * reset drops it so the next call rebuilds with the current base URL.
 */
package feed.reader.app.api.youtube;

import android.text.TextUtils;

import com.google.gson.Gson;

import config.RemoteConfig;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class YoutubeRestClient {
    private static Retrofit retrofit;


    public static YoutubeInterface getYoutubeInterface() {
        if (retrofit == null) {
            String baseUrl = RemoteConfig.getInstance().getString("api_youtube_base_url");
            // A blank remote value falls back to the public v3 endpoint, whose trailing slash
            // Retrofit needs to resolve relative paths.
            if (TextUtils.isEmpty(baseUrl.trim())) {
                baseUrl = "https://www.googleapis.com/youtube/v3/";

            }

            Gson gson = new Gson();
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(new OkHttpClient())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();
        }
        // Each call creates a new proxy, but all of them share the cached Retrofit and its
        // OkHttpClient.
        return retrofit.create(YoutubeInterface.class);
    }

    public static void reset() {
        retrofit = null;
    }
}
