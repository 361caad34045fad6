package app.ui.listeners;

import androidx.preference.Preference;

import app.ads.ActivityUtils;
import feed.reader.app.ui.activities.SettingsActivity;

public final class OpenYoutubeChannelListener implements Preference.OnPreferenceClickListener {
  public final String channelId;
  public final SettingsActivity.SettingsFragment host;

  public OpenYoutubeChannelListener(SettingsActivity.SettingsFragment fragment, String channelId) {
    this.host = fragment;
    this.channelId = channelId;
  }

  /**
   * The channel id is inserted unescaped after the channel path of the YouTube URL.
   */
  public final boolean onPreferenceClick(Preference preference) {
    ActivityUtils.openUrl(
        this.host.requireActivity(), String.format("https://www.youtube.com/channel/%s", this.channelId));
    return true;
  }
}
