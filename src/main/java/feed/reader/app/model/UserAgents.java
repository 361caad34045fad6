package feed.reader.app.model;

import s9.SerializedName;

public class UserAgents {

    @SerializedName("user_agents")
    public String[] userAgents = null;

}
