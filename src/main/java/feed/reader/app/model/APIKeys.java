/*
 * Gson model for a JSON object whose api_keys array fills keys; keys stays null if that array is
 * absent.
 */
package feed.reader.app.model;

import com.google.gson.annotations.SerializedName;

public class APIKeys {
    @SerializedName("api_keys")
    public String[] keys = null;
}
