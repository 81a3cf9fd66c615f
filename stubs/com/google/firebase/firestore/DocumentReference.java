// Stand-in for Cloud Firestore (not served from Maven Central): a reference to one document of the in-memory database.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DocumentReference {

    private final FirebaseFirestore db;
    private final String collection;
    private final String id;

    DocumentReference(FirebaseFirestore db, String collection, String id) {
        this.db = db;
        this.collection = collection;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /** Sets one field (or applies a FieldValue.increment); fails if the document does not exist. */
    public Task<Void> update(String field, Object value) {
        if (!db.updateField(collection, id, field, value)) {
            return Tasks.forException(
                    new Exception("NOT_FOUND: No document to update: " + collection + "/" + id));
        }
        return Tasks.forResult(null);
    }
}
