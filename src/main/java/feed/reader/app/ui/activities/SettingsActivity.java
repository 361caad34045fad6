/*
 * Builds the settings screen: the activity applies the theme, sets up the toolbar with an up
 * button and hosts SettingsFragment, which inflates the preferences from XML and wires four link
 * preferences to click listeners.
 */
package feed.reader.app.ui.activities;

import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.app.brazilnoticias.R;

import app.ads.ActivityUtils;
import app.ui.listeners.BaseActivity;
import app.ui.listeners.FeedbackPreferenceListener;
import app.ui.listeners.OpenUrlPreferenceListener;
import app.ui.listeners.OpenYoutubeChannelListener;

/**
 * The settings screen: font size, theme, list layout, notifications and the app's links.
 */
public class SettingsActivity extends BaseActivity {

    @Override
    public final Class<?> getActivityClass() {
        return SettingsActivity.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView so the views inflated
        // below take it; applying it afterwards would not restyle views already inflated.
        ActivityUtils.applyTheme(this, false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setSupportActionBar(findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.title_settings);
        }
        // On a recreated activity the fragment manager restores the fragment it already holds, so
        // adding it only when there is no saved state avoids a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.settings_container, new SettingsFragment())
                    .commit();
        }
    }

    public static class SettingsFragment extends PreferenceFragmentCompat {

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.preferences, rootKey);
            setClickListener("pref_feedback",
                    new FeedbackPreferenceListener(this, getString(R.string.feedback_email)));
            setClickListener("pref_website",
                    new OpenUrlPreferenceListener(this, getString(R.string.website_url)));
            setClickListener("pref_privacy_policy",
                    new OpenUrlPreferenceListener(this, getString(R.string.privacy_policy_url)));
            setClickListener("pref_youtube_channel",
                    new OpenYoutubeChannelListener(this, getString(R.string.youtube_channel_id)));
        }

        /**
         * findPreference returns null for a key absent from the XML; such a key is skipped, so
         * removing a preference from the layout does not crash this screen.
         */
        private void setClickListener(String key, Preference.OnPreferenceClickListener listener) {
            Preference preference = findPreference(key);
            if (preference != null) {
                preference.setOnPreferenceClickListener(listener);
            }
        }
    }
}
