/*
 * Gson model for one playlist entry, which reads only its contentDetails object.
 */
package feed.reader.app.api.youtube.model.playlistitems;

import com.google.gson.annotations.SerializedName;

public class PlaylistItem {

    @SerializedName("contentDetails")
    public PContentDetails contentDetails;

}
