package app.language;

import com.google.android.gms.internal.ads.pa_2;
import com.onesignal.b4_2;

import locale.StoredLanguageSource;
import storage.PreferencesStore;

public final class AppLanguage {
    public final LanguageSource languageSource;
    public static AppLanguage instance;

    public AppLanguage(PreferencesStore context) {
        instance = this;

        String languageCode = b4_2.f(b4_2.a, "PREFS_OS_LANGUAGE", null);
        if(languageCode != null) {
            languageSource = new StoredLanguageSource(context);
        }
        else {
            languageSource = new pa_2();
        }
    }
}
