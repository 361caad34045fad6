package app.util;

import java.util.regex.Pattern;

import org.checkerframework.checker.nullness.qual.EnsuresNonNullIf;

public final class StringUtils {
  private static final Pattern PLACEHOLDER_REGEX = Pattern.compile("\\$\\{(.*?)\\}");

  /**
   * A false result tells the nullness checker that str is non-null.
   */
  @EnsuresNonNullIf(expression = "#1", result = false)
  public static boolean isBlank(String str) {
    return (str == null || str.trim().isEmpty());
  }
}
