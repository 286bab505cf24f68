/*
 * Immutable pairing of one string key with one string value.
 */
package app.alerts;

public final class KeyValuePair {

    public final String key;
    public final String value;

    public KeyValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
