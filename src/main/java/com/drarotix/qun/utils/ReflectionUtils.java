package com.drarotix.qun.utils;

import java.lang.reflect.Method;

/**
 * Calls a method that only some Android versions have.
 */
public final class ReflectionUtils {
    private ReflectionUtils() {
    }

    /** Calls the method if the object has it; returns its result, or null if it has none. */
    public static Object invokeMethod(Object target, String name, Class<?>[] types, Object[] args) {
        try {
            Method method = target.getClass().getMethod(name, types);
            return method.invoke(target, args);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
