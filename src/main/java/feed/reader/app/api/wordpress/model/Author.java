package feed.reader.app.api.wordpress.model;

import s9.SerializedName;

public class Author {

    @SerializedName("name")
    public String name;

}
