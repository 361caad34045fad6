package feed.reader.app.api.youtube.model.videos;

import s9.SerializedName;

public class Thumbnails {
    @SerializedName("maxres")
    public Maxres maxres;
    @SerializedName("standard")
    public Standard standard;
    @SerializedName("high")
    public High high;

}
