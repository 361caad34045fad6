/*
 * Gson model for one featured media entry: type strings, link, source URL and nested MediaDetails
 * with per-size images.
 */
package feed.reader.app.api.wordpress.model;

import com.google.gson.annotations.SerializedName;

public class WpFeaturedMedia {

    @SerializedName("media_type")
    public String mediaType;
    @SerializedName("mime_type")
    public String mimeType;
    @SerializedName("link")
    public String link;
    @SerializedName("source_url")
    public String sourceUrl;
    @SerializedName("media_details")
    public MediaDetails mediaDetails;
}
