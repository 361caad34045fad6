/*
 * Holds the shared media type for UTF-8 JSON request bodies.
 */
package app.ads;

import okhttp3.MediaType;

public final class JsonMediaType {

    public static final MediaType JSON_MEDIA_TYPE = MediaType.get("application/json; charset=utf-8");
}
