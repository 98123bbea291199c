package com.syvero.toonlib.business.homepageround.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The providers other modules offer, by interface: the Application registers them at start; an
 * interface nobody registered gives null.
 */
public class PublicProviderUtils {

    private static final Map<Class<?>, Object> PROVIDERS = new HashMap<>();

    public static synchronized <T> void registerProvider(Class<T> type, T provider) {
        PROVIDERS.put(type, provider);
    }

    public static synchronized <T> T getProvider(Class<T> type) {
        return type.cast(PROVIDERS.get(type));
    }
}
