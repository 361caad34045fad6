/*
 * Gson model for one configurable kind: its kindId, a title, an integer order and an enabled flag.
 * The order and the flag default to 0 and false when missing.
 */
package feed.reader.app.model.modules.mav;

import com.google.gson.annotations.SerializedName;

public class Kind {

    @SerializedName("kindId")
    public String kindId;
    @SerializedName("title")
    public String title;
    @SerializedName("order")
    public int order;
    @SerializedName("isEnabled")
    public boolean isEnabled;

}
