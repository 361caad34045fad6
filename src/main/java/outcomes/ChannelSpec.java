package outcomes;

public final class ChannelSpec {
    public final String name;

    public final int channel;

    public ChannelSpec(String name, int channel) {
        // channel 0 stands for a missing value and is rejected.
        if (channel == 0) {
            throw new NullPointerException("channel");
        }
        this.name = name;
        this.channel = channel;
    }
}
