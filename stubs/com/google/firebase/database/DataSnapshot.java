/*
 * Stand-in for the Firebase Realtime Database client (not served): a small in-memory database
 * for this process, with the members that the app and FirebaseUI call.
 */
package com.google.firebase.database;

import java.util.Map;

public class DataSnapshot {
    private final String path;
    private final Object value;

    DataSnapshot(String path, Object value) {
        this.path = path;
        this.value = value;
    }

    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(path);
    }

    /** A plain value as it is, or a bean built through its no-argument constructor, its public fields set by name. */
    public <T> T getValue(Class<T> valueType) {
        if (!(value instanceof Map)) return valueType.cast(value);
        try {
            T bean = valueType.getDeclaredConstructor().newInstance();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                try {
                    valueType.getField((String) e.getKey()).set(bean, e.getValue());
                } catch (NoSuchFieldException unknown) {
                    // Like the client, a stored field that the class lacks is skipped.
                }
            }
            return bean;
        } catch (ReflectiveOperationException | IllegalArgumentException e) {
            throw new DatabaseException("Can't convert to " + valueType.getName() + ": " + e);
        }
    }
}
