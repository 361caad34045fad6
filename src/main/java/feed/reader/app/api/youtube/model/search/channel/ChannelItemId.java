package feed.reader.app.api.youtube.model.search.channel;

import s9.SerializedName;

public class ChannelItemId {

    @SerializedName("videoId")
    public String videoId;

}
