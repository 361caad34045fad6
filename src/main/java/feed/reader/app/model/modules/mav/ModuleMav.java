package feed.reader.app.model.modules.mav;

import s9.SerializedName;

public class ModuleMav {

    @SerializedName("version")
    public String version;
    @SerializedName("module")
    public Module module;

}
