package feed.reader.app.api.youtube.model.videos;

import s9.SerializedName;

public class Statistics {

    @SerializedName("viewCount")
    public String viewCount;

}
