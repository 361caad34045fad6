package com.google.android.gms.internal.ads;

import java.util.Locale;

import app.language.LanguageSource;

/**
 * The device's language, for AppLanguage when the app stored none.
 */
public final class pa_2 implements LanguageSource {
    @Override
    public String getLanguageCode() {
        return Locale.getDefault().getLanguage();
    }
}
