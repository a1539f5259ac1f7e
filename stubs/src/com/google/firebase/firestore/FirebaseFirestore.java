// Stand-in for Cloud Firestore (not served here): a document store in the process. Each collection
// keeps its documents as maps by document id; a write tells the document's snapshot listeners on
// the main thread, and reads answer with real play-services Tasks.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.Timestamp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;

    private final Map<String, Map<String, Map<String, Object>>> collections = new HashMap<>();
    private final Map<String, List<EventListener<DocumentSnapshot>>> listeners = new HashMap<>();

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(this, path);
    }

    /** The documents of a collection, sorted by document id. */
    synchronized Map<String, Map<String, Object>> documents(String collection) {
        Map<String, Map<String, Object>> docs = collections.get(collection);
        return docs == null ? new TreeMap<>() : new TreeMap<>(docs);
    }

    void write(String collection, String id, Map<String, Object> data) {
        List<EventListener<DocumentSnapshot>> told;
        synchronized (this) {
            collections.computeIfAbsent(collection, c -> new HashMap<>()).put(id, data);
            told = new ArrayList<>(listeners.getOrDefault(collection + "/" + id, new ArrayList<>()));
        }
        for (EventListener<DocumentSnapshot> listener : told) {
            deliver(listener, new DocumentSnapshot(id, data));
        }
    }

    /** Registers the listener and sends it the document as it stands now, as Firestore does. */
    void listen(String collection, String id, EventListener<DocumentSnapshot> listener) {
        DocumentSnapshot now;
        synchronized (this) {
            listeners.computeIfAbsent(collection + "/" + id, k -> new ArrayList<>()).add(listener);
            now = new DocumentSnapshot(id, documents(collection).get(id));
        }
        deliver(listener, now);
    }

    synchronized void unlisten(String collection, String id, EventListener<DocumentSnapshot> listener) {
        listeners.getOrDefault(collection + "/" + id, new ArrayList<>()).remove(listener);
    }

    private static void deliver(EventListener<DocumentSnapshot> listener, DocumentSnapshot snapshot) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onEvent(snapshot, null));
    }

    /**
     * A deep copy of a value as Firestore stores it: maps, lists, strings, booleans, Timestamps,
     * and numbers widened to Long or Double.
     */
    @SuppressWarnings("unchecked")
    static Object copy(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean
                || value instanceof Long || value instanceof Double || value instanceof Timestamp) {
            return value;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        if (value instanceof Map) {
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
                map.put(e.getKey(), copy(e.getValue()));
            }
            return map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object o : (List<Object>) value) {
                list.add(copy(o));
            }
            return list;
        }
        throw new IllegalArgumentException("Unsupported type: " + value.getClass().getName());
    }

    /** Firestore's value order: null, booleans, numbers, timestamps, strings, then the rest. */
    @SuppressWarnings("unchecked")
    static int compare(Object a, Object b) {
        int rank = Integer.compare(rank(a), rank(b));
        if (rank != 0 || a == null) {
            return rank;
        }
        if (a instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Comparable) {
            return ((Comparable<Object>) a).compareTo(b);
        }
        return Objects.equals(a, b) ? 0 : 1;
    }

    private static int rank(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return 1;
        if (v instanceof Number) return 2;
        if (v instanceof Timestamp) return 3;
        if (v instanceof String) return 4;
        return 5;
    }
}
