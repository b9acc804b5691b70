/*
 * Collects a bean's non-null instance fields into a name-to-value map by reflection, walking from
 * the bean's own class up through its superclasses and stopping before Object.
 */
package com.oblafen.Parking.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * Turns a request bean into the map of its fields that hold a value, as the sign is made over.
 */
public class MapUtils {

    public static Map<String, Object> getValue(Object bean) {
        Map<String, Object> map = new HashMap<>();
        if (bean == null) {
            return map;
        }
        // Subclasses are read first, so when two classes declare a field of the same name,
        // containsKey keeps the subclass value; the superclass value is used only when the
        // subclass field is null.
        for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // Static constants and compiler-added fields, such as an inner class's outer
                // reference, are skipped, so only per-instance data reaches the map.
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(bean);
                    if (value != null && !map.containsKey(field.getName())) {
                        map.put(field.getName(), value);
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return map;
    }
}
