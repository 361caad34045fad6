/*
 * Gson model whose user_agents array fills userAgents; userAgents is null if the array is missing.
 */
package feed.reader.app.model;

import com.google.gson.annotations.SerializedName;

public class UserAgents {

    @SerializedName("user_agents")
    public String[] userAgents = null;

}
