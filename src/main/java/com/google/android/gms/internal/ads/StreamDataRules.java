package com.google.android.gms.internal.ads;

import android.content.Context;
import android.text.TextUtils;

import java.util.Locale;

import app.ads.ActivityUtils;
import app.language.LanguageSource;
import feed.reader.app.model.streaming.StreamData;

/**
 * What a post's StreamData changes in its entry; and
 * OneSignal's language source of the device (AppLanguage).
 */
public final class StreamDataRules implements LanguageSource {

    @Override
    public String getLanguageCode() {
        return Locale.getDefault().getLanguage();
    }

    /** Blocked in this country: listed in countries_blocked, or countries_allowed lists others. */
    public static boolean isBlocked(Context context, StreamData streamData) {
        if (streamData == null) {
            return false;
        }
        String country = ActivityUtils.getCountryCode(context).toUpperCase(Locale.US);
        if (streamData.countriesBlocked != null && contains(streamData.countriesBlocked, country)) {
            return true;
        }
        return streamData.countriesAllowed != null && !streamData.countriesAllowed.isEmpty()
                && !contains(streamData.countriesAllowed, country);
    }

    /** The entry's content: the stream's description when it has one. */
    public static String content(StreamData streamData, String content) {
        return streamData != null && !TextUtils.isEmpty(streamData.description) ? streamData.description : content;
    }

    /** The entry's image: the stream's thumbnail when it has one. */
    public static String image(StreamData streamData, String image) {
        return streamData != null && !TextUtils.isEmpty(streamData.thumb) ? streamData.thumb : image;
    }

    private static boolean contains(java.util.List<String> countries, String country) {
        for (String c : countries) {
            if (c != null && c.trim().equalsIgnoreCase(country)) {
                return true;
            }
        }
        return false;
    }
}
