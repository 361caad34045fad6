package feed.reader.app.api.youtube.model.search;

import s9.SerializedName;

public class SearchItem {

    @SerializedName("id")
    public SearchItemId id;

}
