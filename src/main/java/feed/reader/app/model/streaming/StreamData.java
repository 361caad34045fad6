/*
 * Gson model for one streaming entry: title, thumbnail, alternate thumbnail, format, base URL,
 * poster, description and duration strings. It also holds lists of override and un-override URLs,
 * lists of blocked and allowed countries, and three badge strings.
 */
package feed.reader.app.model.streaming;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Streaming Object
 */
public class StreamData {
    @SerializedName("title")
    public String title;
    @SerializedName("thumb")
    public String thumb;
    @SerializedName("thumb_alt")
    public String thumbAlt;
    @SerializedName("format")
    public String format;
    @SerializedName("base_url")
    public String baseUrl;
    @SerializedName("poster")
    public String poster;
    @SerializedName("description")
    public String description;
    @SerializedName("duration")
    public String duration;
    /**
     * The implicit no-argument constructor lets Gson keep these initial values when a key is
     * absent, so module and the three badges read as empty strings, not null.
     */
    @SerializedName("module")
    public String module = "";
    /**
     * Defaults to true when the key is missing, unlike the booleans in Feed, which default to
     * false.
     */
    @SerializedName("is_media_requires_user_gesture")
    public boolean isMediaRequiresUserGesture = true;
    /**
     * The four lists below have no initial value, so each one is null when its key is absent.
     */
    @SerializedName("override_urls")
    public List<String> overrideUrls;
    @SerializedName("un_override_urls")
    public List<String> unOverrideUrls;
    @SerializedName("countries_blocked")
    public List<String> countriesBlocked; // Blocked in country
    @SerializedName("countries_allowed")
    public List<String> countriesAllowed; // Allowed in country
    @SerializedName("badge1")
    public String badge1 = "";
    @SerializedName("badge2")
    public String badge2 = "";
    @SerializedName("badge3")
    public String badge3 = "";
}
