/*
 * Stand-in for Cloud Firestore's QueryDocumentSnapshot (see FirebaseFirestore): a document found
 * by a query.
 */
package com.google.firebase.firestore;

import java.util.Map;

public class QueryDocumentSnapshot extends DocumentSnapshot {

    QueryDocumentSnapshot(String id, Map<String, Object> campos) {
        super(id, campos);
    }
}
