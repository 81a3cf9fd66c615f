// Stand-in for Cloud Firestore (not served from Maven Central): an immutable query on the in-memory database.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * Each builder method returns a new Query. Whatever order they were called in, get() filters,
 * then orders (ties by document id), then starts after the cursor, then applies the limit.
 */
public class Query {

    public enum Direction { ASCENDING, DESCENDING }

    final FirebaseFirestore db;
    final String collection;
    private final List<String> filterFields;
    private final List<Object> filterValues;
    private final List<String> orderFields;
    private final List<Direction> orderDirections;
    private final long limit;              // -1 means no limit
    private final DocumentSnapshot cursor; // start after this one; null means from the start

    Query(FirebaseFirestore db, String collection) {
        this(db, collection, new ArrayList<String>(), new ArrayList<Object>(),
                new ArrayList<String>(), new ArrayList<Direction>(), -1, null);
    }

    private Query(FirebaseFirestore db, String collection, List<String> filterFields,
                  List<Object> filterValues, List<String> orderFields,
                  List<Direction> orderDirections, long limit, DocumentSnapshot cursor) {
        this.db = db;
        this.collection = collection;
        this.filterFields = filterFields;
        this.filterValues = filterValues;
        this.orderFields = orderFields;
        this.orderDirections = orderDirections;
        this.limit = limit;
        this.cursor = cursor;
    }

    public Query whereEqualTo(String field, Object value) {
        List<String> fields = new ArrayList<>(filterFields);
        List<Object> values = new ArrayList<>(filterValues);
        fields.add(field);
        values.add(value);
        return new Query(db, collection, fields, values, orderFields, orderDirections, limit, cursor);
    }

    public Query orderBy(String field, Direction direction) {
        List<String> fields = new ArrayList<>(orderFields);
        List<Direction> directions = new ArrayList<>(orderDirections);
        fields.add(field);
        directions.add(direction);
        return new Query(db, collection, filterFields, filterValues, fields, directions, limit, cursor);
    }

    /**
     * This stub accepts any number, and a limit of 0 gives an empty result; Firestore rejects a
     * limit that is not positive with an IllegalArgumentException.
     */
    public Query limit(long limit) {
        return new Query(db, collection, filterFields, filterValues, orderFields, orderDirections,
                limit, cursor);
    }

    public Query startAfter(DocumentSnapshot snapshot) {
        if (snapshot == null) {
            throw new IllegalArgumentException("Provided snapshot must not be null.");
        }
        return new Query(db, collection, filterFields, filterValues, orderFields, orderDirections,
                limit, snapshot);
    }

    public Task<QuerySnapshot> get() {
        List<DocumentSnapshot> docs = new ArrayList<>();
        for (DocumentSnapshot doc : db.snapshots(collection)) {
            if (matches(doc)) {
                docs.add(doc);
            }
        }
        Collections.sort(docs, this::compare);
        if (cursor != null) {
            for (Iterator<DocumentSnapshot> it = docs.iterator(); it.hasNext(); ) {
                if (compare(it.next(), cursor) <= 0) {
                    it.remove();
                }
            }
        }
        if (limit >= 0 && docs.size() > limit) {
            docs = new ArrayList<>(docs.subList(0, (int) limit));
        }
        // The returned task is already complete, unlike Firestore's, which completes only after
        // the read finishes.
        return Tasks.forResult(new QuerySnapshot(docs));
    }

    /** Equality filters, and (as in Firestore) a document lacking an ordered-by field is left out. */
    private boolean matches(DocumentSnapshot doc) {
        for (int i = 0; i < filterFields.size(); i++) {
            String field = filterFields.get(i);
            if (!doc.has(field) || !sameValue(doc.get(field), filterValues.get(i))) {
                return false;
            }
        }
        for (String field : orderFields) {
            if (!doc.has(field)) {
                return false;
            }
        }
        return true;
    }

    /** Order by each orderBy field in turn, then by document id in the last field's direction. */
    private int compare(DocumentSnapshot a, DocumentSnapshot b) {
        for (int i = 0; i < orderFields.size(); i++) {
            int c = compareValues(a.get(orderFields.get(i)), b.get(orderFields.get(i)));
            if (c != 0) {
                return orderDirections.get(i) == Direction.DESCENDING ? -c : c;
            }
        }
        int c = a.getId().compareTo(b.getId());
        boolean descending = !orderDirections.isEmpty()
                && orderDirections.get(orderDirections.size() - 1) == Direction.DESCENDING;
        return descending ? -c : c;
    }

    private static boolean sameValue(Object stored, Object wanted) {
        if (stored instanceof Number && wanted instanceof Number) {
            return compareNumbers((Number) stored, (Number) wanted) == 0;
        }
        return Objects.equals(stored, wanted);
    }

    /** Numbers compare as numbers, other values (strings) by their natural order. */
    @SuppressWarnings("unchecked")
    private static int compareValues(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return compareNumbers((Number) a, (Number) b);
        }
        // Values of different kinds, or a null stored value, throw here (ClassCastException or
        // NullPointerException); Firestore instead orders mixed types by a fixed type order, with
        // null first.
        return ((Comparable<Object>) a).compareTo(b);
    }

    private static int compareNumbers(Number a, Number b) {
        if (isIntegral(a) && isIntegral(b)) {
            return Long.compare(a.longValue(), b.longValue());
        }
        return Double.compare(a.doubleValue(), b.doubleValue());
    }

    private static boolean isIntegral(Number n) {
        return n instanceof Long || n instanceof Integer || n instanceof Short || n instanceof Byte;
    }
}
