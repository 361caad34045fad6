package feed.reader.app.model;

import s9.SerializedName;

public class APIKeys {
    @SerializedName("api_keys")
    public String[] keys = null;
}
