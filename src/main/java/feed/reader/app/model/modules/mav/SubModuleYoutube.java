/*
 * Gson model that holds the list of Kind entries; the list is null when it is absent.
 */
package feed.reader.app.model.modules.mav;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SubModuleYoutube {

    @SerializedName("kinds")
    public List<Kind> kinds = null;

}
