package feed.reader.app.api.youtube.model.kind;

import s9.SerializedName;

public class KindItem {

    @SerializedName("kind")
    public String kind;
    @SerializedName("id")
    public String id;
    @SerializedName("snippet")
    public KindSnippet snippet;

}
