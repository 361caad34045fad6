package feed.reader.app.api.youtube.model.videos;

import java.util.List;

import s9.SerializedName;

public class Video {

    @SerializedName("items")
    public List<Item> items = null;

}
