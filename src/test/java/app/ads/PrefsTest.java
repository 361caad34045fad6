/*
 * Robolectric tests of Prefs: one checks that each trigger reaches a registered listener, in order
 * and without merging repeats; the other checks that the YouTube next-page token and searching
 * flag are stored per module index.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void everyTriggerReachesTheListeners() {
        List<String> keys = new ArrayList<>();
        SharedPreferences.OnSharedPreferenceChangeListener listener = (prefs, key) -> keys.add(key);
        Prefs.registerPrefsListener(context, listener);
        Prefs.triggerInterstitialAdClosed(context);
        // The second identical trigger must notify again, so a trigger cannot be a plain write of
        // an unchanged value.
        Prefs.triggerInterstitialAdClosed(context);
        Prefs.triggerScrollEntryListToTop(context);
        Prefs.unregisterPrefsListener(context, listener);
        assertEquals(List.of("on_interstitial_ad_closed", "on_interstitial_ad_closed", "scroll_entry_list_to_top"), keys);
    }

    @Test
    public void youtubeModuleStateIsKeptPerModuleUnderTheKeysTheViewModelReads() {
        Prefs.setYoutubeNextPageTokenAt(context, "page2", 7);
        Prefs.setYoutubeSearchingAt(context, 7, true);
        assertEquals("page2", Prefs.getYoutubeNextPageTokenAt(context, 7));
        // A module index never written reads as an empty string, not null.
        assertEquals("", Prefs.getYoutubeNextPageTokenAt(context, 8));
        // YoutubeViewModel reads the searching flags straight from the preferences.
        SharedPreferences prefs = Prefs.get(context);
        // The flag's key is the base name with the index appended directly, so module 7 sets
        // is_youtube_searching7 and leaves the bare key unset.
        assertTrue(prefs.getBoolean("is_youtube_searching7", false) && !prefs.getBoolean("is_youtube_searching", false));
    }
}
