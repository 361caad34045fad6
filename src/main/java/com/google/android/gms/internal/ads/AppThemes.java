package com.google.android.gms.internal.ads;

import com.app.brazilnoticias.R;

/**
 * The app's themes as an int enum (1 .. count, in the order
 * the theme picker shows them), with each theme's stored name, colours and style.
 */
public final class AppThemes {
    private static final String[] NAMES = {"LIGHT", "BLACK", "RED", "BLUE", "PURPLE", "TEAL"};
    private static final int[] PRIMARY = {R.color.colorPrimary, R.color.grey_850,
            R.color.app_primary_material_red, R.color.theme_blue_primary,
            R.color.theme_purple_primary, R.color.theme_teal_primary};
    private static final int[] ACCENT = {R.color.colorAccent, R.color.colorAccent,
            R.color.theme_red_accent, R.color.theme_blue_accent, R.color.theme_purple_accent,
            R.color.theme_teal_accent};
    private static final int[] STYLE = {R.style.AppTheme, R.style.AppTheme_Black,
            R.style.AppTheme_Red, R.style.AppTheme_Blue, R.style.AppTheme_Purple,
            R.style.AppTheme_Teal};

    /** All themes. */
    public static int[] values() {
        int[] values = new int[NAMES.length];
        for (int i = 0; i < values.length; i++) {
            values[i] = i + 1;
        }
        return values;
    }

    /** The theme's name, as stored under theme_app. */
    public static String nameOf(int theme) {
        return NAMES[theme - 1];
    }

    /** The theme's primary colour resource. */
    public static int primaryColor(int theme) {
        return PRIMARY[theme - 1];
    }

    /** The theme's accent colour resource. */
    public static int accentColor(int theme) {
        return ACCENT[theme - 1];
    }

    /** The theme's style resource. */
    public static int style(int theme) {
        return STYLE[theme - 1];
    }

    /** The theme stored under this name; LIGHT for an unknown one. */
    public static int fromName(String name) {
        for (int i = 0; i < NAMES.length; i++) {
            if (NAMES[i].equals(name)) {
                return i + 1;
            }
        }
        return 1;
    }

    /** The three strings joined. */
    public static String concat(String first, String second, String third) {
        return first + second + third;
    }
}
