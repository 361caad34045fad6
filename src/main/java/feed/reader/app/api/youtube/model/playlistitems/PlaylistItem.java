package feed.reader.app.api.youtube.model.playlistitems;

import s9.SerializedName;

public class PlaylistItem {

    @SerializedName("contentDetails")
    public PContentDetails contentDetails;

}
