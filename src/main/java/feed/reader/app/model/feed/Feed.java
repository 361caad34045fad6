/*
 * Gson model for one feed source: its name, feed URL and web address, a googleBlogId string, a set
 * of boolean flags, a maxResults limit, an orderBy string and an isJson flag.
 */
package feed.reader.app.model.feed;

import com.google.gson.annotations.SerializedName;

public class Feed {

    @SerializedName("name")
    public String name;
    @SerializedName("url")
    public String url;
    @SerializedName("web")
    public String web;
    @SerializedName("googleBlogId")
    public String googleBlogId;
    /**
     * Gson sets each of these boolean flags to false and maxResults to 0 when the key is missing,
     * so a value of true or a nonzero limit must be written in the JSON.
     */
    @SerializedName("isOpenInBrowser")
    public boolean isOpenInBrowser;
    @SerializedName("isHidden")
    public boolean isHidden;
    @SerializedName("isFetch")
    public boolean isFetch;
    @SerializedName("isSearch")
    public boolean isSearch;
    @SerializedName("isNotify")
    public boolean isNotify;
    @SerializedName("isShowInHome")
    public boolean isShowInHome;
    @SerializedName("isVisitWeb")
    public boolean isVisitWeb;
    @SerializedName("maxResults")
    public int maxResults;
    @SerializedName("orderBy")
    public String orderBy;
    @SerializedName("isJson")
    public boolean isJson;

}
