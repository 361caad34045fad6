package feed.reader.app.api.blogger.model;

import s9.SerializedName;

public class Author {

    @SerializedName("displayName")
    public String displayName;
}
