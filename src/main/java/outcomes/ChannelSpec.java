package outcomes;

import com.google.android.gms.internal.ads.u31;

public final class ChannelSpec {
    public final String name;

    public final int channel;

    public ChannelSpec(String name, int channel) {
        u31.i(channel, "channel");
        this.name = name;
        this.channel = channel;
    }
}
