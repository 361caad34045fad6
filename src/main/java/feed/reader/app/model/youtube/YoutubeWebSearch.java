/*
 * Gson-mapped set of string settings keyed by snake_case JSON names, plus lists for headers and
 * replace_chars.
 */
package feed.reader.app.model.youtube;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class YoutubeWebSearch {

    @SerializedName("base_url")
    public String baseUrl;

    @SerializedName("channel")
    public String channel;

    @SerializedName("date")
    public String date;

    @SerializedName("duration")
    public String duration;

    @SerializedName("list")
    public String list;

    @SerializedName("metadata")
    public String metadata;

    @SerializedName("root")
    public String root;

    @SerializedName("search_url")
    public String searchUrl;

    @SerializedName("title")
    public String title;

    @SerializedName("url")
    public String url;

    @SerializedName("views")
    public String views;

    /**
     * The class has an implicit no-arg constructor, so Gson keeps these initializers when a key is
     * absent: both lists stay null and replaceSpace stays an empty string.
     */
    @SerializedName("headers")
    public ArrayList<String> headers = null;
    @SerializedName("replace_chars")
    public List<String> replaceChars = null;
    @SerializedName("replace_space")
    public String replaceSpace = "";
}
