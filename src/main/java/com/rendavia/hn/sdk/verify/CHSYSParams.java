package com.rendavia.hn.sdk.verify;

import java.util.Properties;

/**
 * The framework's params (hnmg_sdk_params.properties).
 */
public class CHSYSParams {
    private final Properties properties;

    public CHSYSParams(Properties properties) {
        this.properties = properties;
    }

    public String getString(String key) {
        // Null when the key is absent.
        return properties.getProperty(key);
    }

    /**
     * Throws NumberFormatException when the key is missing or not a number.
     */
    public int getInt(String key) {
        return Integer.parseInt(getString(key).trim());
    }

    public boolean getBoolean(String key) {
        // Only "true", in any case, gives true; a missing key makes trim() throw
        // NullPointerException.
        return Boolean.parseBoolean(getString(key).trim());
    }
}
