/*
 * Checks that a remote config fetch replaces one shipped default with a value read from a local
 * JSON file, leaves other defaults alone and marks the fetch complete in the app's preferences.
 * The "remote.config" system property points the loader at a temporary file. The main looper is
 * then idled before the assertions. The finally block rewrites the file to an empty object and
 * fetches again before clearing the property, so the singleton config is refetched before the
 * property goes.
 */
package config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import app.ads.Prefs;
import app.ads.RemoteConfigLoader;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    @Test
    public void fetchedValuesOverrideTheShippedDefaults() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        RemoteConfig config = RemoteConfig.getInstance();
        assertEquals("https://www.googleapis.com/youtube/v3/", config.getString("api_youtube_base_url"));
        assertEquals(60, config.getLong("app_sync_interval_in_minutes"));

        File server = File.createTempFile("remote-config", ".json");
        System.setProperty("remote.config", server.getPath());
        try {
            Files.writeString(server.toPath(), "{\"api_youtube_base_url\":\"http://localhost:8080/youtube/v3/\"}");
            RemoteConfigLoader.fetchRemoteConfig(context);
            // Idling the main looper runs whatever the fetch posted there, before the assertions
            // read the config.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("http://localhost:8080/youtube/v3/", config.getString("api_youtube_base_url"));
            // The fetched JSON has no interval key, so the shipped value of 60 must still be
            // returned.
            assertEquals(60, config.getLong("app_sync_interval_in_minutes"));
            assertTrue(Prefs.get(context).getBoolean("is_remote_config_fetch_complete", false));
        } finally {
            Files.writeString(server.toPath(), "{}");
            // This must run while the property still points at the file, which now holds an empty
            // object. Clearing the property first would change where the fetch reads from.
            config.fetchAndActivate();
            System.clearProperty("remote.config");
            server.delete();
        }
    }
}
