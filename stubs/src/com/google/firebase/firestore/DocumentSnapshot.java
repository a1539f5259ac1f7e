// Stand-in for Firestore's DocumentSnapshot: one stored document, read as a map or rebuilt into a
// class through its public fields (nested classes, lists, maps, numbers and Timestamps).
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DocumentSnapshot {
    private final String id;
    private final Map<String, Object> data;

    DocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public boolean exists() {
        return data != null;
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> getData() {
        return data == null ? null : (Map<String, Object>) FirebaseFirestore.copy(data);
    }

    /** Reads a dot-separated field path, converted to valueType. */
    @SuppressWarnings("unchecked")
    public <T> T get(String field, Class<T> valueType) {
        return (T) toType(field(field), valueType);
    }

    @SuppressWarnings("unchecked")
    public <T> T toObject(Class<T> valueType) {
        return data == null ? null : (T) toType(data, valueType);
    }

    @SuppressWarnings("unchecked")
    Object field(String path) {
        Object value = data;
        for (String part : path.split("\\.")) {
            if (!(value instanceof Map)) {
                return null;
            }
            value = ((Map<String, Object>) value).get(part);
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    private static Object toType(Object value, Type type) {
        Class<?> raw = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
        Type[] args = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments() : null;
        if (value == null || raw == Object.class) {
            return value;
        }
        if (value instanceof List && List.class.isAssignableFrom(raw)) {
            List<Object> list = new ArrayList<>();
            for (Object o : (List<Object>) value) {
                list.add(toType(o, args == null ? Object.class : args[0]));
            }
            return list;
        }
        if (value instanceof Map && Map.class.isAssignableFrom(raw)) {
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
                map.put(e.getKey(), toType(e.getValue(), args == null ? Object.class : args[1]));
            }
            return map;
        }
        if (value instanceof Number) {
            Number n = (Number) value;
            // intValue and longValue truncate or wrap silently; the library throws when a number
            // lies outside the target type's range.
            if (raw == int.class || raw == Integer.class) return n.intValue();
            if (raw == long.class || raw == Long.class) return n.longValue();
            if (raw == double.class || raw == Double.class) return n.doubleValue();
            if (raw == float.class || raw == Float.class) return n.floatValue();
        }
        if (value instanceof Boolean && (raw == boolean.class || raw == Boolean.class)) {
            return value;
        }
        if (value instanceof Timestamp && raw == Date.class) {
            return ((Timestamp) value).toDate();
        }
        if (raw.isInstance(value) && !(value instanceof Map) && !(value instanceof List)) {
            return value;
        }
        if (value instanceof Map) {
            return toBean((Map<String, Object>) value, raw);
        }
        // Strings are never turned into enum constants, so an enum target fails here, while the
        // library maps a string to the constant of that name.
        throw new RuntimeException("Could not deserialize " + value.getClass().getName() + " to " + raw.getName());
    }

    private static Object toBean(Map<String, Object> map, Class<?> clazz) {
        try {
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object bean = constructor.newInstance();
            // Only public fields are filled; the library also calls public setters and warns about
            // map keys with no matching field or setter.
            for (Field field : clazz.getFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isFinal(mod) || field.getAnnotation(Exclude.class) != null) {
                    continue;
                }
                Object value = toType(map.get(field.getName()), field.getGenericType());
                if (value != null) {
                    field.set(bean, value);
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not deserialize to " + clazz.getName(), e);
        }
    }
}
