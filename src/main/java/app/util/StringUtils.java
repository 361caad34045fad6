/*
 * Tests strings for blankness: null, empty and whitespace-only strings all count as blank.
 */
package app.util;

import java.util.regex.Pattern;

public final class StringUtils {
  private static final Pattern PLACEHOLDER_REGEX = Pattern.compile("\\$\\{(.*?)\\}");

  public static boolean isBlank(String str) {
    return (str == null || str.trim().isEmpty());
  }
}
