/*
 * Stand-in for Cloud Firestore's QuerySnapshot (see FirebaseFirestore): the documents of a query,
 * in its order.
 */
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class QuerySnapshot implements Iterable<QueryDocumentSnapshot> {

    final List<QueryDocumentSnapshot> documentos;

    QuerySnapshot(List<QueryDocumentSnapshot> documentos) {
        this.documentos = new ArrayList<>(documentos);
    }

    @Override
    public Iterator<QueryDocumentSnapshot> iterator() {
        return documentos.iterator();
    }
}
