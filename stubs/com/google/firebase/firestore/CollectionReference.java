// Stand-in for Cloud Firestore (not served from Maven Central): a collection of the in-memory database.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

public class CollectionReference extends Query {

    CollectionReference(FirebaseFirestore db, String name) {
        super(db, name);
    }

    /** Stores a new document under a fresh random id. */
    public Task<DocumentReference> add(Map<String, Object> data) {
        String id = db.addDocument(collection, data);
        return Tasks.forResult(new DocumentReference(db, collection, id));
    }

    public DocumentReference document(String id) {
        return new DocumentReference(db, collection, id);
    }
}
