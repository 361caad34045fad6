/*
 * Gson root of the module configuration: a version string and the module object.
 */
package feed.reader.app.model.modules.mav;

import com.google.gson.annotations.SerializedName;

public class ModuleMav {

    @SerializedName("version")
    public String version;
    @SerializedName("module")
    public Module module;

}
