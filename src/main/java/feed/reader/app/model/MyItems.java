package feed.reader.app.model;

import java.util.List;

import s9.SerializedName;

public class MyItems {

    @SerializedName("items")
    public List<String> items = null;

}
