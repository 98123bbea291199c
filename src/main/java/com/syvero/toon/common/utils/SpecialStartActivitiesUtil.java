package com.syvero.toon.common.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * The objects the current edition of the app uses for a class: the Application registers them at
 * start; a class nobody registered gives null.
 */
public class SpecialStartActivitiesUtil {

    private static final SpecialStartActivitiesUtil INSTANCE = new SpecialStartActivitiesUtil();

    private final Map<Class<?>, Object> objects = new HashMap<>();

    public static SpecialStartActivitiesUtil getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Class<?> clazz, Object object) {
        objects.put(clazz, object);
    }

    public synchronized Object getCurrentVersionObj(Class<?> clazz) {
        return objects.get(clazz);
    }
}
