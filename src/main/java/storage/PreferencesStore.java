package storage;

/**
 * Reads a string from a named preferences file.
 */
public interface PreferencesStore {
    String getString(String prefsName, String key, String defaultValue);
}
