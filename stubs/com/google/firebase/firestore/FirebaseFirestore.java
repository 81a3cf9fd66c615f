// Stand-in for Cloud Firestore (not served from Maven Central): an in-memory database for this process.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class FirebaseFirestore {

    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();
    private static final String ID_CHARS =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    /** collection name -> document id -> fields */
    private final Map<String, Map<String, Map<String, Object>>> collections = new HashMap<>();
    private final Random random = new Random();

    private FirebaseFirestore() {
    }

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String name) {
        return new CollectionReference(this, name);
    }

    /** Empties the database (tests call it before each test, since the instance is static). */
    public synchronized Task<Void> clearPersistence() {
        collections.clear();
        return Tasks.forResult(null);
    }

    synchronized String addDocument(String collection, Map<String, Object> data) {
        Map<String, Map<String, Object>> docs = documents(collection);
        String id;
        do {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 20; i++) {
                sb.append(ID_CHARS.charAt(random.nextInt(ID_CHARS.length())));
            }
            id = sb.toString();
        } while (docs.containsKey(id));
        Map<String, Object> fields = new HashMap<>();
        for (Map.Entry<String, Object> e : data.entrySet()) {
            fields.put(e.getKey(), stored(e.getValue()));
        }
        docs.put(id, fields);
        return id;
    }

    /** Sets one field of an existing document; returns false when there is no such document. */
    synchronized boolean updateField(String collection, String id, String field, Object value) {
        Map<String, Object> fields = documents(collection).get(id);
        if (fields == null) {
            return false;
        }
        if (value instanceof FieldValue) {
            Object old = fields.get(field);
            long n = ((FieldValue) value).increment;
            if (old instanceof Double || old instanceof Float) {
                fields.put(field, ((Number) old).doubleValue() + n);
            } else {
                fields.put(field, (old instanceof Number ? ((Number) old).longValue() : 0L) + n);
            }
        } else {
            fields.put(field, stored(value));
        }
        return true;
    }

    /** Snapshots of every document in a collection, each with a copy of its fields. */
    synchronized List<DocumentSnapshot> snapshots(String collection) {
        List<DocumentSnapshot> result = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> e : documents(collection).entrySet()) {
            result.add(new DocumentSnapshot(e.getKey(), new HashMap<>(e.getValue())));
        }
        return result;
    }

    private Map<String, Map<String, Object>> documents(String collection) {
        Map<String, Map<String, Object>> docs = collections.get(collection);
        if (docs == null) {
            docs = new LinkedHashMap<>();
            collections.put(collection, docs);
        }
        return docs;
    }

    /** Firestore keeps integers as 64-bit, so smaller integer types come back as Long. */
    private static Object stored(Object value) {
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        return value;
    }
}
