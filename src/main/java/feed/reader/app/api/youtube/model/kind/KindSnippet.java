package feed.reader.app.api.youtube.model.kind;

import s9.SerializedName;

public class KindSnippet {

    @SerializedName("title")
    public String title;

}
