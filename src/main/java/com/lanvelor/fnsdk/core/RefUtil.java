package com.lanvelor.fnsdk.core;

import java.lang.reflect.Constructor;

public class RefUtil {
    public static Object invokeStatic(Class<?> clz, String functionName, Class<?>[] valueTypes, Object[] values) throws Exception {
        return clz.getMethod(functionName, valueTypes).invoke(null, values);
    }

    /** An instance made by the class's no-argument constructor, even where it is not public. */
    public static Object newInstance(String className) throws Exception {
        Constructor<?> constructor = Class.forName(className).getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }
}
