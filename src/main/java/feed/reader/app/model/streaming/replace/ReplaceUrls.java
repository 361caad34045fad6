/*
 * Gson wrapper that reads the replace_urls JSON array into a list of ReplaceUrl objects.
 */
package feed.reader.app.model.streaming.replace;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ReplaceUrls {

    @SerializedName("replace_urls")
    public List<ReplaceUrl> replaceUrls;

}
