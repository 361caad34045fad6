package feed.reader.app.api.youtube.model.search.channel;

import s9.SerializedName;

public class ChannelItem {

    @SerializedName("id")
    public ChannelItemId id;

}
