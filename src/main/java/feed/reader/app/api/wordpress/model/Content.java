package feed.reader.app.api.wordpress.model;

import s9.SerializedName;

public class Content {

    @SerializedName("rendered")
    public String rendered;

}
