package feed.reader.app.api.wordpress.model;

import s9.SerializedName;

public class Guid {

    @SerializedName("rendered")
    public String rendered;

}
