package feed.reader.app.api.wordpress.model;

import s9.SerializedName;

public class Excerpt {

    @SerializedName("rendered")
    public String rendered;

}
