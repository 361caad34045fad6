/*
 * Reads the stored language code from the OneSignal preferences file through the given store,
 * returning null when the key has never been written.
 */
package locale;

import com.onesignal.OneSignalPrefs;

import app.language.LanguageSource;
import storage.PreferencesStore;

/**
 * The language the app stored under PREFS_OS_LANGUAGE.
 */
public final class StoredLanguageSource implements LanguageSource {
    private final PreferencesStore store;

    public StoredLanguageSource(PreferencesStore store) {
        this.store = store;
    }

    @Override
    public String getLanguageCode() {
        return store.getString(OneSignalPrefs.PREFS_ONESIGNAL, "PREFS_OS_LANGUAGE", null);
    }
}
