/*
 * Gson model wrapping the rendered string of a guid object.
 */
package feed.reader.app.api.wordpress.model;

import com.google.gson.annotations.SerializedName;

public class Guid {

    @SerializedName("rendered")
    public String rendered;

}
