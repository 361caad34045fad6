package feed.reader.app.api.youtube.model.playlistitems;

import s9.SerializedName;

public class PContentDetails {

    @SerializedName("videoId")
    public String videoId;

}
