/*
 * Gson model for one scrape source: a URL, a protocol string, a list read from urlRemove, a remove
 * string and a CSS query string. Missing keys leave these fields null.
 */
package feed.reader.app.model.feed;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class BruteFeed {

    @SerializedName("url")
    public String url;
    @SerializedName("urlProtocol")
    public String urlProtocol;
    @SerializedName("urlRemove")
    public ArrayList<String> urlRemove = null;
    @SerializedName("remove")
    public String remove;
    @SerializedName("cssQuery")
    public String cssQuery;

}
