/*
 * Rewrites each outgoing request with a configured header set. When the server answers with a gzip
 * content encoding, it swaps in a decompressed copy of the response built by
 * NetworkUtils.decompressResponse.
 */
package app.ads;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class GzipDecodingInterceptor implements Interceptor {
    public final Headers headers;

    public GzipDecodingInterceptor(Headers headers) {
        this.headers = headers;
    }

    @NonNull
    @Override
    public final Response intercept(@NonNull Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        // Custom headers replace the request's own ones when any are configured
        if (headers != null && headers.size() > 0) {
            builder.headers(headers);
        }
        // Carries over the original method and body, so only the headers differ from the incoming
        // request.
        builder.method(chain.request().method(), chain.request().body());

        Request newRequest = builder.build();
        Response response = chain.proceed(newRequest);

        boolean isGzipContent = false;
        try {
            // Any encoding value containing "gzip" counts, and an exception during the check
            // leaves the flag false.
            isGzipContent = response.header("Content-Encoding") != null
                    && response.header("Content-Encoding").contains("gzip");
        } catch (Exception ignore) {
        }
        if (isGzipContent) {
            try {
                // If decompression throws, the original, still-compressed response is returned
                // unchanged.
                response = NetworkUtils.decompressResponse(response);
            } catch (Exception ignore) {
            }
        }

        return response;
    }
}
