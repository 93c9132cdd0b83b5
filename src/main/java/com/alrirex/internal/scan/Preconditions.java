/*
 * Argument checks that return the value when valid and throw IllegalArgumentException when not.
 * The message is built with String.format only on failure.
 */
package com.alrirex.internal.scan;

public final class Preconditions {

  /**
   * Throws IllegalArgumentException rather than NullPointerException for a null reference.
   */
  public static <T> T checkNotNull(T reference, String message, Object... messageArgs) {
    if (reference == null) {
      throw new IllegalArgumentException(format(message, messageArgs));
    }
    return reference;
  }

  public static String checkNotEmpty(String reference, String message, Object... messageArgs) {
    // Trimming means whitespace-only input such as "  " is rejected as well as null and "".
    if (reference == null || "".equals(reference.trim())) {
      throw new IllegalArgumentException(format(message, messageArgs));
    }
    return reference;
  }

  /**
   * A null message becomes "null"; formatting uses the default locale, unlike Logger.
   */
  private static String format(String message, Object... messageArgs) {
    String template = String.valueOf(message);
    return (messageArgs != null) ? String.format(template, messageArgs) : template;
  }
}
