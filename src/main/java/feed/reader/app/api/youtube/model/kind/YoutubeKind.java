package feed.reader.app.api.youtube.model.kind;

import java.util.List;

import s9.SerializedName;

public class YoutubeKind {

    @SerializedName("items")
    public List<KindItem> items = null;

}
