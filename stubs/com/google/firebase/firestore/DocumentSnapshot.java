// Stand-in for Cloud Firestore (not served from Maven Central): one document as read from the in-memory database.
package com.google.firebase.firestore;

import java.util.HashMap;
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

    /** A copy of the document's fields as they were when it was read. */
    public Map<String, Object> getData() {
        return new HashMap<>(data);
    }

    Object get(String field) {
        return data.get(field);
    }

    boolean has(String field) {
        return data.containsKey(field);
    }
}
