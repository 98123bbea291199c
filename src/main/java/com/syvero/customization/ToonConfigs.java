/*
 * Loads the shipped properties resource into a Properties object the first time getInstance runs,
 * and answers key lookups from it. Values are trimmed, and a missing key gives the caller's
 * default. The app context must be set before the first getInstance.
 */
package com.syvero.customization;

import com.syvero.toon.R;
import com.syvero.toon.common.utils.AppContextUtils;
import com.toon.logger.log.ToonLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The customisation values of this edition, read once from the config file the app ships
 * (res/raw/toon_configs.properties).
 */
public class ToonConfigs {

    /**
     * volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile ToonConfigs instance;

    private final Properties values = new Properties();

    private ToonConfigs() {
        try (InputStream in = AppContextUtils.getAppContext().getResources().openRawResource(R.raw.toon_configs)) {
            values.load(in);
        } catch (IOException e) {
            // On a read failure the values stay empty, so every getter returns its default.
            ToonLog.log_e("ToonConfigs", e.toString());
        }
    }

    public static ToonConfigs getInstance() {
        if (instance == null) {
            synchronized (ToonConfigs.class) {
                if (instance == null) {
                    instance = new ToonConfigs();
                }
            }
        }
        return instance;
    }

    public String getString(String key, String defaultValue) {
        String value = values.getProperty(key);
        return value == null ? defaultValue : value.trim();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String value = values.getProperty(key);
        // Only "true" in any letter case gives true; "yes" or "1" gives false, not the default.
        return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
    }
}
