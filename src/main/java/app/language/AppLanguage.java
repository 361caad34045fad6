/*
 * Chooses the language source once, at construction: if a language code is stored in the OneSignal
 * preferences, the language is read through the given store; otherwise another source is used. The
 * new object also becomes the static instance.
 */
package app.language;

import com.google.android.gms.internal.ads.StreamDataRules;
import com.onesignal.OneSignalPrefs;

import locale.StoredLanguageSource;
import storage.PreferencesStore;

public final class AppLanguage {
    public final LanguageSource languageSource;
    public static AppLanguage instance;

    public AppLanguage(PreferencesStore store) {
        instance = this;

        String languageCode = OneSignalPrefs.getString(OneSignalPrefs.PREFS_ONESIGNAL, "PREFS_OS_LANGUAGE", null);
        if(languageCode != null) {
            languageSource = new StoredLanguageSource(store);
        }
        else {
            languageSource = new StreamDataRules();
        }
    }
}
