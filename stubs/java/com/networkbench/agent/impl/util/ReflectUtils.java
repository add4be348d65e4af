package com.networkbench.agent.impl.util;

import java.lang.reflect.Field;

/**
 * Stands in for the network-monitoring agent's (NetworkBench) ReflectUtils, which no registry serves.
 */
public class ReflectUtils {
    public static Object getFieldValue(Field field, Object target) throws IllegalAccessException {
        field.setAccessible(true);
        return field.get(target);
    }
}
