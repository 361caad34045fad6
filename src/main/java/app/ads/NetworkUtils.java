/*
 * Static helpers for HTTP and connectivity. The two client factories derive per-call OkHttpClients
 * from the ClientSingleton client, each with its own accept-all cookie store and its own timeouts.
 * The bundle variant also installs a GzipDecodingInterceptor carrying headers parsed from the
 * bundle, and that interceptor calls back into decompressResponse. The two network checks read the
 * active network's capabilities and return false on any exception.
 */
package app.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.JavaNetCookieJar;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.GzipSource;

public final class NetworkUtils {
    /**
     * Timeouts are in seconds and applied exactly as given. A fresh CookieManager per call means
     * cookies are not shared between clients from separate calls.
     */
    @NonNull
    public static OkHttpClient createClient(long connectTimeout, long readTimeout) {
        OkHttpClient client = ClientSingleton.getInstance().client;
        CookieManager cookieManager = new CookieManager();
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);

        return client.newBuilder()
                .cookieJar(new JavaNetCookieJar(cookieManager))
                .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS).build();
    }

    /**
     * Builds a client from bundle keys connection_timeout, read_timeout and headers, on top of the
     * shared base client.
     */
    @NonNull
    public static OkHttpClient createClientFromBundle(@NonNull Bundle bundle) {
        final OkHttpClient client = ClientSingleton.getInstance().client;
        CookieManager cookieManager = new CookieManager();
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        OkHttpClient.Builder httpBuilder = client.newBuilder()
                .cookieJar(new JavaNetCookieJar(cookieManager));

        // A missing key reads as 0, and a value of 0 or less leaves the base client's timeout in
        // place.
        long connectTimeout = bundle.getLong("connection_timeout");
        long readTimeout = bundle.getLong("read_timeout");
        ArrayList<String> list = bundle.getStringArrayList("headers");

        // Each entry has the form "Name: value"
        Headers headers = null;
        if (list != null && !list.isEmpty()) {
            final Headers.Builder builder = new Headers.Builder();
            for (String text : list) {
                if (!TextUtils.isEmpty(text) &&
                        text.contains(":")) {
                    // Splitting at the first colon only keeps later colons in the value: "Accept:
                    // a:b" gives name "Accept" and value "a:b".
                    String[] args = text.split(":", 2);
                    if (args.length >= 2) {
                        String key = args[0].trim();
                        String value = args[1].trim();
                        // An entry whose name or value is empty after trimming is skipped, so
                        // "X-Id:" yields no header.
                        if ((!TextUtils.isEmpty(key)) && (!TextUtils.isEmpty(value))) {
                            builder.add(key, value);
                        }
                    }
                }
            }
            // If every entry was skipped, this is an empty set, which the interceptor treats like
            // null and so leaves the request headers alone.
            headers = builder.build();
        }

        // The interceptor is added even when no headers were given, so gzip decoding applies to
        // every response from this client.
        final Interceptor gzipInterceptor = new GzipDecodingInterceptor(headers);
        httpBuilder.addInterceptor(gzipInterceptor);

        if (connectTimeout > 0) {
            httpBuilder.connectTimeout(connectTimeout, TimeUnit.SECONDS);
        }
        if (readTimeout > 0) {
            httpBuilder.readTimeout(readTimeout, TimeUnit.SECONDS);
        }

        return httpBuilder.build();
    }

    /**
     * Returns true only when the active network offers internet and the system has validated that
     * it really reaches it. A missing service, network or capability set, or any exception, gives
     * false.
     */
    public static boolean hasValidatedInternet(@NonNull Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) return false;
            Network network = cm.getActiveNetwork();
            if (network == null) return false;
            NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
            if (capabilities == null) return false;
            return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                    capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isVpnConnected(Context context) {
        try {
            // The VPN check runs only while the remote config flag is on; with it off, or on any
            // exception during the lookup, the result is false.
            if (FirebaseRemoteConfig.getInstance().getBoolean("is_check_vpn")) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager != null) {
                    NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
                    return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Reads the whole gzip body into memory and decodes it as text, then re-encodes it into a new
     * body. Content-Encoding and Content-Length are stripped, so later code sees plain content
     * whose length comes from the new buffer. Throws if the body is not valid gzip.
     */
    @SuppressWarnings("deprecation")
    @NonNull
    public static Response decompressResponse(@NonNull Response response) throws Exception {
        ResponseBody responseBody = response.body();
        if (responseBody == null) return response;
        GzipSource gzipSource = new GzipSource(responseBody.source());
        Buffer buffer = new Buffer();
        buffer.writeAll(gzipSource);
        // Decodes with the charset declared in the content type, falling back to UTF-8.
        String uncompressedData = buffer.readString(responseBody.contentType() == null
                ? StandardCharsets.UTF_8 : responseBody.contentType().charset(StandardCharsets.UTF_8));

        // Without a declared charset the body is re-encoded as UTF-8
        MediaType responseContentType = response.body().contentType();
        Charset charset = StandardCharsets.UTF_8;
        if (responseContentType != null) {
            Charset contentCharset = responseContentType.charset();
            // Example: "text/html" becomes "text/html; charset=utf-8", matching the UTF-8 used to
            // encode the new body.
            if (contentCharset == null) {
                responseContentType = MediaType.parse(responseContentType + "; charset=utf-8");
            } else {
                charset = contentCharset;
            }
        }
        Buffer newBuffer = new Buffer();
        newBuffer.writeString(uncompressedData, charset);

        // The length comes from the re-encoded buffer, which is why the old Content-Length header
        // is removed below.
        ResponseBody decompressedResponseBody = ResponseBody.create(responseContentType, newBuffer.size(), newBuffer);
        Headers newHeaders = response.headers().newBuilder()
                .removeAll("Content-Encoding")
                .removeAll("Content-Length")
                .build();

        return response.newBuilder()
                .headers(newHeaders)
                .body(decompressedResponseBody)
                .message(response.message())
                .build();
    }
}
