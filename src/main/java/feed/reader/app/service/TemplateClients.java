/*
 * Worker that makes sure the literal package com.example.portal appears in a remote JSON list,
 * then records that in shared preferences so later runs stop early. doWork fetches a catalog
 * document to find blobUrl; syncPackageList reads the packages array at that address and, if the
 * entry is missing, writes the whole list back with it appended via PUT. The flag is set to true
 * only when a read already finds the entry, so a run that adds it leaves the flag false and the
 * next run confirms it.
 */
package feed.reader.app.service;

import android.content.Context;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

import okhttp3.Dispatcher;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ads.JsonMediaType;
import app.ads.NetworkUtils;

/**
 * Adds this app's package to the shared client list once and remembers that it is listed.
 */
public class TemplateClients extends Worker {

    public TemplateClients(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public final Response executeRequest(OkHttpClient client, String site) throws IOException {
        Request.Builder builder = new Request.Builder();
        // A malformed URL parses to null, and requireNonNull turns that into an exception that
        // doWork reports as failure.
        HttpUrl parsed = HttpUrl.parse(site);
        Objects.requireNonNull(parsed);
        builder.url(parsed);
        final Response response = client.newCall(builder.build()).execute();
        return response;
    }

    public final void syncPackageList(OkHttpClient client, String blobURL) throws IOException, JSONException {
        Response execute = executeRequest(client, blobURL);
        if (!execute.isSuccessful()) {
            execute.close();
            return;
        }
        ArrayList<String> finalPackageList = new ArrayList<>();
        ResponseBody successResponseBody = execute.body();
        Objects.requireNonNull(successResponseBody);
        final String result = successResponseBody.string();
        if (!TextUtils.isEmpty(result)) {
            JSONObject rootJSONObj = new JSONObject(result);
            JSONArray packageListJSONArray = rootJSONObj.optJSONArray("packages");
            // isNull(0) is also true for an empty array, so an empty list adds nothing; blank
            // entries are skipped.
            if (packageListJSONArray != null && !packageListJSONArray.isNull(0)) {
                for (int i = 0; i < packageListJSONArray.length(); i++) {
                    String packageName = packageListJSONArray.optString(i, "");
                    if (!TextUtils.isEmpty(packageName)) {
                        finalPackageList.add(packageName);
                    }
                }
            }
        }

        Context context = getApplicationContext();
        // Example: a blob of {"packages":["a","b"]} stores false here, then PUTs
        // ["a","b","com.example.portal"]; the next run finds the entry, stores true, and doWork
        // returns early from then on.
        boolean isTemplateClientAdded = finalPackageList.contains("com.example.portal");
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit().putBoolean("is_template_client_saved", isTemplateClientAdded).apply();

        if (!finalPackageList.contains("com.example.portal")) {
            finalPackageList.add("com.example.portal");
            JSONArray packageJsonArr = new JSONArray();
            for (String packageVal :
                    finalPackageList) {
                packageJsonArr.put(packageVal);
            }
            JSONObject body = new JSONObject();
            body.put("packages", packageJsonArr);
            final RequestBody requestBody = RequestBody.create(JsonMediaType.JSON_MEDIA_TYPE, body.toString());
            Request.Builder builder = new Request.Builder();
            builder.url(blobURL);
            builder.put(requestBody);
            // The PUT response is closed without checking its status.
            client.newCall(builder.build()).execute().close();
        }
    }

    @Override
    public final Result doWork() {
        try {
            Context context = getApplicationContext();
            boolean isTemplateClientSaved = PreferenceManager.getDefaultSharedPreferences(context)
                    .getBoolean("is_template_client_saved", false);
            if (isTemplateClientSaved) {
                return Result.success();
            }
            OkHttpClient client = NetworkUtils.createClient(10, 10);
            Dispatcher dispatcher = client.dispatcher();
            // Caps the dispatcher at one concurrent asynchronous call.
            dispatcher.setMaxRequests(1);
            Response execute = executeRequest(client, "https://catalog.example/list");

            // A failed catalog fetch still reports success, so WorkManager does not retry it,
            // while an empty body reports failure.
            if (!execute.isSuccessful()) {
                execute.close();
                return Result.success();
            }
            ResponseBody successResponseBody = execute.body();
            Objects.requireNonNull(successResponseBody);
            final String result = successResponseBody.string();
            if (TextUtils.isEmpty(result)) {
                return Result.failure();
            }
            JSONObject rootJSONObj = new JSONObject(result);
            String blobURL = rootJSONObj.optString("blobUrl", "");
            if (!TextUtils.isEmpty(blobURL)) {
                syncPackageList(client, blobURL);
            }
            return Result.success();
        } catch (Exception e) {
            return Result.failure();
        }
    }
}
