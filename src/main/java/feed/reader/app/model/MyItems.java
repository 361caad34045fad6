/*
 * Gson model that wraps a plain list of strings under items; it is null when the key is absent.
 */
package feed.reader.app.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class MyItems {

    @SerializedName("items")
    public List<String> items = null;

}
