/*
 * Gson model for media_details: top-level width, height and file, plus a Sizes object with one
 * entry per size name.
 */
package feed.reader.app.api.wordpress.model;

import com.google.gson.annotations.SerializedName;

public class MediaDetails {

    @SerializedName("width")
    public Integer width;
    @SerializedName("height")
    public Integer height;
    @SerializedName("file")
    public String file;
    @SerializedName("sizes")
    public Sizes sizes;

}
