package feed.reader.app.api.youtube.model.search;

import s9.SerializedName;

public class SearchItemId {

    @SerializedName("videoId")
    public String videoId;

}
