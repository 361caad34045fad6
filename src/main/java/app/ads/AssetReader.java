package app.ads;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Reads a response or asset stream as text, and checks text against the configured word list.
 */
public class AssetReader {

    public static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8.name());
    }

    /** Whether text holds any word of the JSON list words (case-insensitive); false for no list. */
    public static boolean containsAny(String text, String words) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(words)) {
            return false;
        }
        String lower = text.toLowerCase(Locale.ROOT);
        try {
            for (String word : new Gson().fromJson(words, String[].class)) {
                if (!TextUtils.isEmpty(word) && lower.contains(word.toLowerCase(Locale.ROOT))) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    public static boolean isNougat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }
}
