/*
 * Gson model that groups three thumbnail sizes; any size the response lacks stays null, so each
 * one must be checked before use.
 */
package feed.reader.app.api.youtube.model.videos;

import com.google.gson.annotations.SerializedName;

public class Thumbnails {
    @SerializedName("maxres")
    public Maxres maxres;
    @SerializedName("standard")
    public Standard standard;
    @SerializedName("high")
    public High high;

}
