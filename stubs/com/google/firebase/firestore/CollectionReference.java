/*
 * Stand-in for Cloud Firestore's CollectionReference (see FirebaseFirestore): a query over the
 * documents directly under this path.
 */
package com.google.firebase.firestore;

public class CollectionReference extends Query {

    CollectionReference(FirebaseFirestore db, String ruta) {
        super(db, ruta, null, Direction.ASCENDING, Long.MAX_VALUE);
    }

    public DocumentReference document(String id) {
        return new DocumentReference(db, ruta + "/" + id);
    }
}
