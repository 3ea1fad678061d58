package com.lanvelor.fnsdk.core;

import java.util.HashMap;

/**
 * The named values that {@link SsjjFNSDK#invoke} takes and answers with.
 */
public class SsjjFNParams {
    private final HashMap<String, String> values = new HashMap<String, String>();

    public SsjjFNParams put(String key, String value) {
        values.put(key, value);
        return this;
    }

    public String get(String key) {
        return values.get(key);
    }

    public String get(String key, String defaultValue) {
        String value = values.get(key);
        return value == null ? defaultValue : value;
    }

    /** The value as a number; the default where it is missing or not a number. */
    public int get(String key, int defaultValue) {
        try {
            return Integer.parseInt(values.get(key));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
