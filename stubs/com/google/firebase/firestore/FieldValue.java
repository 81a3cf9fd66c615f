// Stand-in for Cloud Firestore (not served from Maven Central): a value the database works out when it stores it.
package com.google.firebase.firestore;

public class FieldValue {

    final long increment;

    private FieldValue(long increment) {
        this.increment = increment;
    }

    /** Adds n to the stored number; a missing field counts as 0. */
    public static FieldValue increment(long n) {
        return new FieldValue(n);
    }
}
