/*
 * Parses entry and video date strings into epoch milliseconds, shows them as relative times, and
 * turns ISO 8601 durations into clock text. parseDate normalises the zone suffix and tries the
 * strict ISO patterns, then tries the feed patterns in order for non-ISO input. A value of 0 means
 * unreadable, and the formatters return empty text for it.
 */
package app.ads;

import android.text.TextUtils;
import android.text.format.DateUtils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Dates and durations of feed entries and YouTube videos.
 */
public class TextUtilsKt {
    private static final String[] ISO_PATTERNS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ssZ"};
    private static final String[] FEED_PATTERNS = {
            "EEE, dd MMM yyyy HH:mm:ss Z", "EEE, dd MMM yyyy HH:mm:ss z", "dd MMM yyyy HH:mm:ss Z",
            "EEE, dd MMM yyyy HH:mm Z", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};
    private static final Pattern DURATION = Pattern.compile(
            "P(?:(\\d+)D)?(?:T(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+)S)?)?");

    public static long now() {
        return System.currentTimeMillis();
    }

    /**
     * Milliseconds of a date such as YouTube's ISO 8601 "2024-05-01T10:00:00Z" (iso) or a feed's
     * RFC 822 / WordPress date; 0 when it can't be read.
     */
    public static long parseDate(String value, boolean iso) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        String text = value.trim();
        // "…00Z" becomes "…00+0000" and "+05:30" becomes "+0530", the colon-free offset form the Z
        // pattern letter is given.
        String isoText = text.endsWith("Z") ? text.substring(0, text.length() - 1) + "+0000"
                : text.replaceFirst("([+-]\\d\\d):(\\d\\d)$", "$1$2");
        for (String pattern : ISO_PATTERNS) {
            long time = parse(isoText, pattern);
            if (time != 0) {
                return time;
            }
        }
        if (!iso) {
            for (String pattern : FEED_PATTERNS) {
                // The original text is used here, not isoText, so named zones and colon offsets
                // reach these patterns unchanged.
                long time = parse(text, pattern);
                if (time != 0) {
                    return time;
                }
            }
        }
        return 0;
    }

    private static long parse(String text, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setLenient(false);
        ParsePosition position = new ParsePosition(0);
        Date date = format.parse(text, position);
        // Without the full-length check a prefix match would count, so text left over after the
        // pattern makes the attempt fail.
        return date != null && position.getIndex() == text.length() ? date.getTime() : 0;
    }

    /** "5 min. ago" style text of a date string; empty when it can't be read. */
    public static String formatDateText(String dateText) {
        long time = parseDate(dateText, false);
        if (time == 0) {
            return "";
        }
        return DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(),
                DateUtils.SECOND_IN_MILLIS, DateUtils.FORMAT_ABBREV_ALL).toString();
    }

    /** An ISO 8601 duration ("PT1H2M3S") as "01:02:03", or "04:05" under an hour; empty for none. */
    public static String formatDuration(String duration) {
        if (TextUtils.isEmpty(duration)) {
            return "";
        }
        Matcher matcher = DURATION.matcher(duration.trim());
        if (!matcher.matches()) {
            return "";
        }
        // Days fold into hours, so "P1DT2H" gives 24 + 2 = 26 hours and "26:00:00"; minutes or
        // seconds above 59 are shown as given and are not carried.
        long hours = number(matcher.group(1)) * 24 + number(matcher.group(2));
        long minutes = number(matcher.group(3));
        long seconds = number(matcher.group(4));
        // A bare "P" or "PT" also matches the pattern and ends here as empty text.
        if (hours == 0 && minutes == 0 && seconds == 0) {
            return "";
        }
        // "PT45S" has no hours and gives "00:45".
        return hours > 0
                ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    private static long number(String digits) {
        return digits == null ? 0 : Long.parseLong(digits);
    }
}
