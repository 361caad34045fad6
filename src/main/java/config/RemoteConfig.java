package config;

import com.app.brazilnoticias.R;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * The app's Remote Config: Firebase Remote Config with the app's defaults
 * (res/xml/remote_config_defaults.xml), set when the instance is first asked for, so values read
 * before the first fetch (e.g. the splash delay) come from the defaults.
 */
public class RemoteConfig {
    private static RemoteConfig instance;

    public final FirebaseRemoteConfig firebaseRemoteConfig;

    private RemoteConfig(FirebaseRemoteConfig firebaseRemoteConfig) {
        this.firebaseRemoteConfig = firebaseRemoteConfig;
    }

    public static synchronized RemoteConfig getInstance() {
        if (instance == null) {
            FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
            instance = new RemoteConfig(firebaseRemoteConfig);
        }
        return instance;
    }

    /** Fetched values override the defaults once activated. */
    public Task<Boolean> fetchAndActivate() {
        return firebaseRemoteConfig.fetchAndActivate();
    }

    public String getString(String key) {
        return firebaseRemoteConfig.getString(key);
    }

    public boolean getBoolean(String key) {
        return firebaseRemoteConfig.getBoolean(key);
    }

    public long getLong(String key) {
        return firebaseRemoteConfig.getLong(key);
    }
}
