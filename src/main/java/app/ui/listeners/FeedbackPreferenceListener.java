package app.ui.listeners;

import androidx.preference.Preference;

import com.app.brazilnoticias.R;

import app.ads.ActivityUtils;
import feed.reader.app.ui.activities.SettingsActivity;

public final class FeedbackPreferenceListener implements Preference.OnPreferenceClickListener {
  public final String email;
  public final SettingsActivity.SettingsFragment host;

  public FeedbackPreferenceListener(SettingsActivity.SettingsFragment fragment, String email) {
    this.host = fragment;
    this.email = email;
  }

  /**
   * Opens an email to the stored address. The subject is "%s — %s (%s)", filled with the feedback
   * label, the app name and the package id.
   */
  public final boolean onPreferenceClick(Preference preference) {
    ActivityUtils.sendEmail(
        host.requireActivity(),
        String.format("%s — %s (%s)", host.getString(R.string.feedback), host.getString(R.string.app_name), "com.app.brazilnoticias"),
        null, this.email);
    return true;
  }
}
