/*
 * Stand-in for the Firebase Realtime Database client (not served): a small in-memory database
 * for this process, with the members that the app and FirebaseUI call.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;

/**
 * Holds the whole database as one tree of sorted maps, shared by all references in the process.
 * set rebuilds the maps along the written path, then for each listened path whose value changed it
 * sends child events in key order and a value event. These callbacks run on the caller's thread
 * before setValue returns, while the real client raises them later on the main thread.
 */
public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    /** Firebase's key order: keys that are 32-bit integers first, by value, then the others. */
    private static final Comparator<String> KEY_ORDER = (a, b) -> {
        Long x = intKey(a), y = intKey(b);
        if (x != null && y != null) return x.compareTo(y);
        if (x != null || y != null) return x != null ? -1 : 1;
        return a.compareTo(b);
    };

    final Map<String, List<ChildEventListener>> childListeners = new HashMap<>();
    final Map<String, List<ValueEventListener>> valueListeners = new HashMap<>();
    /** Nested TreeMaps in key order, never changed in place, so snapshots keep their value. */
    private Object root;

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }

    /**
     * Paths are not checked here; the real client throws DatabaseException for a path holding '.',
     * '#', '$', '[' or ']'.
     */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }

    private static Long intKey(String key) {
        if (!key.matches("0|-?[1-9][0-9]{0,9}")) return null;
        long value = Long.parseLong(key);
        return value == (int) value ? value : null;
    }

    private static String[] segments(String path) {
        return path.isEmpty() ? new String[0] : path.split("/");
    }

    static String child(String path, String key) {
        return path.isEmpty() ? key : path + "/" + key;
    }

    Object get(String path) {
        return get(root, path);
    }

    private static Object get(Object node, String path) {
        for (String key : segments(path)) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    void set(String path, Object value) {
        Set<String> paths = new HashSet<>(childListeners.keySet());
        paths.addAll(valueListeners.keySet());
        Object before = root;
        root = put(root, segments(path), 0, normalize(value));
        for (String p : paths) {
            Object old = get(before, p), now = get(root, p);
            if (Objects.equals(old, now)) continue;
            sendChildEvents(p, old, now, new ArrayList<>(listeners(childListeners, p)));
            for (ValueEventListener listener : new ArrayList<>(listeners(valueListeners, p))) {
                listener.onDataChange(new DataSnapshot(p, now));
            }
        }
    }

    /** Tells the listeners of a node how its children went from old to now, in key order. */
    void sendChildEvents(String path, Object old, Object now, List<ChildEventListener> listeners) {
        Map<?, ?> was = old instanceof Map ? (Map<?, ?>) old : Collections.emptyMap();
        Map<?, ?> is = now instanceof Map ? (Map<?, ?>) now : Collections.emptyMap();
        for (Map.Entry<?, ?> e : was.entrySet()) {
            if (is.containsKey(e.getKey())) continue;
            DataSnapshot removed = new DataSnapshot(child(path, (String) e.getKey()), e.getValue());
            for (ChildEventListener listener : listeners) listener.onChildRemoved(removed);
        }
        String previous = null;
        for (Map.Entry<?, ?> e : is.entrySet()) {
            Object earlier = was.get(e.getKey());
            DataSnapshot snapshot = new DataSnapshot(child(path, (String) e.getKey()), e.getValue());
            for (ChildEventListener listener : listeners) {
                if (earlier == null) listener.onChildAdded(snapshot, previous);
                else if (!earlier.equals(e.getValue())) listener.onChildChanged(snapshot, previous);
            }
            previous = (String) e.getKey();
        }
    }

    static <L> List<L> listeners(Map<String, List<L>> all, String path) {
        return all.computeIfAbsent(path, p -> new ArrayList<>());
    }

    private static Object normalize(Object value) {
        if (!(value instanceof Map)) return value;
        TreeMap<String, Object> map = new TreeMap<>(KEY_ORDER);
        for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
            Object child = normalize(e.getValue());
            if (child != null) map.put(e.getKey().toString(), child);
        }
        return map.isEmpty() ? null : map;
    }

    private static Object put(Object node, String[] path, int i, Object value) {
        if (i == path.length) return value;
        TreeMap<String, Object> map = new TreeMap<>(KEY_ORDER);
        if (node instanceof Map) map.putAll((Map<String, ?>) node);
        Object child = put(map.get(path[i]), path, i + 1, value);
        if (child == null) map.remove(path[i]);
        else map.put(path[i], child);
        return map.isEmpty() ? null : map;
    }
}
