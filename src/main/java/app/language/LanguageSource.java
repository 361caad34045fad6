/*
 * Abstraction for any component that supplies the current language code.
 */
package app.language;

public interface LanguageSource {
    String getLanguageCode();
}
