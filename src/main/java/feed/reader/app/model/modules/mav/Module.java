package feed.reader.app.model.modules.mav;

import s9.SerializedName;

public class Module {

    @SerializedName("sub_module_youtube")
    public SubModuleYoutube subModuleYoutube;

}
