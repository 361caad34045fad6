package app.ui.listeners;

import androidx.preference.Preference;

import app.ads.ActivityUtils;
import feed.reader.app.ui.activities.SettingsActivity;

public final class OpenUrlPreferenceListener implements Preference.OnPreferenceClickListener {
  public final String url;
  public final SettingsActivity.SettingsFragment host;

  public OpenUrlPreferenceListener(SettingsActivity.SettingsFragment fragment, String url) {
    this.host = fragment;
    this.url = url;
  }

  /**
   * Opens the stored URL. The clicked preference itself is not read.
   */
  public final boolean onPreferenceClick(Preference preference) {
    ActivityUtils.openUrl(this.host.requireActivity(), this.url);
    return true;
  }
}
