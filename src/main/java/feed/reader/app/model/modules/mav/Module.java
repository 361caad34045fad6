/*
 * Gson model whose only member is the sub_module_youtube section.
 */
package feed.reader.app.model.modules.mav;

import com.google.gson.annotations.SerializedName;

public class Module {

    @SerializedName("sub_module_youtube")
    public SubModuleYoutube subModuleYoutube;

}
