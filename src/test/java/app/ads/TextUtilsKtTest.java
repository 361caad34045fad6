/*
 * Robolectric tests of TextUtilsKt's date parser and ISO 8601 duration formatter.
 */
package app.ads;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextUtilsKtTest {

    @Test
    public void readsYoutubeAtomAndRssDates() {
        long expected = 1714557600000L; // 2024-05-01T10:00:00Z
        assertEquals(expected, TextUtilsKt.parseDate("2024-05-01T10:00:00Z", true));
        assertEquals(expected, TextUtilsKt.parseDate("2024-05-01T10:00:00.000Z", true));
        // The offset is applied: 07:00 at -03:00 is 10:00 UTC, the same instant as the lines
        // above.
        assertEquals(expected, TextUtilsKt.parseDate("2024-05-01T07:00:00-03:00", false));
        assertEquals(expected, TextUtilsKt.parseDate("Wed, 01 May 2024 10:00:00 GMT", false));
        // With the flag set, the same RFC 822 date that parses above gives 0.
        assertEquals(0, TextUtilsKt.parseDate("Wed, 01 May 2024 10:00:00 GMT", true));
    }

    @Test
    public void formatsYoutubeDurations() {
        assertEquals("01:02:03", TextUtilsKt.formatDuration("PT1H2M3S"));
        assertEquals("04:05", TextUtilsKt.formatDuration("PT4M5S"));
        // Hours appear only when non-zero, and a zero duration gives an empty string.
        assertEquals("", TextUtilsKt.formatDuration("P0D"));
    }
}
