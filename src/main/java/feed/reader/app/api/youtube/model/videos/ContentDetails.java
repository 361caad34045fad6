package feed.reader.app.api.youtube.model.videos;

import s9.SerializedName;

public class ContentDetails {

    @SerializedName("duration")
    public String duration;

}
