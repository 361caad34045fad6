/*
 * Gson model for one post: id, date strings, link, nested rendered title, content and excerpt,
 * lists of integers for categories and tags, and an optional _embedded block. Dates are kept as
 * raw strings and are not parsed here.
 */
package feed.reader.app.api.wordpress.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class Post {

    @SerializedName("id")
    public Integer id;
    @SerializedName("date")
    public String date;
    @SerializedName("modified")
    public String modified;
    @SerializedName("link")
    public String link;
    @SerializedName("title")
    public Title title;
    @SerializedName("content")
    public Content content;
    @SerializedName("excerpt")
    public Excerpt excerpt;
    @SerializedName("format")
    public String format;
    @SerializedName("categories")
    public List<Integer> categories = null;
    @SerializedName("tags")
    public List<Integer> tags = null;
    /**
     * Null unless the response includes the _embedded key, so authors and featured media need a
     * null check before use.
     */
    @SerializedName("_embedded")
    public Embedded embedded;
    @SerializedName("time_string")
    public String timeString;
    @SerializedName("jetpack_featured_media_url")
    public String featuredMediaUrl;
}
