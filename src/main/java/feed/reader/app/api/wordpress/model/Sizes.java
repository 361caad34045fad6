/*
 * Gson model mapping size names to per-size classes; hyphenated and underscored keys need explicit
 * SerializedName, and a size missing from the JSON leaves its field null.
 */
package feed.reader.app.api.wordpress.model;

import com.google.gson.annotations.SerializedName;

public class Sizes {

    @SerializedName("medium")
    public Medium medium;
    @SerializedName("large")
    public Large large;
    @SerializedName("medium_large")
    public MediumLarge mediumLarge;
    @SerializedName("post-thumbnail")
    public PostThumbnail postThumbnail;
    @SerializedName("medium-thumb")
    public MediumThumb mediumThumb;
    @SerializedName("full")
    public Full full;

}
