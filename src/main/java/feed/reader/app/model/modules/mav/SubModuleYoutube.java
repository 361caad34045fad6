package feed.reader.app.model.modules.mav;

import java.util.List;

import s9.SerializedName;

public class SubModuleYoutube {

    @SerializedName("kinds")
    public List<Kind> kinds = null;

}
