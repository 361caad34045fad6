/*
 * Gson-mapped pair of strings read from the JSON keys replacement and target.
 */
package feed.reader.app.model.streaming.replace;

import com.google.gson.annotations.SerializedName;

public class ReplaceUrl {

    @SerializedName("replacement")
    public String replacement;

    @SerializedName("target")
    public String target;

}
