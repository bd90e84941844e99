/*
 * Stand-in for Cloud Firestore's DocumentSnapshot (see FirebaseFirestore): a copy of a document's
 * fields when it was read.
 */
package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.Map;

public class DocumentSnapshot {

    private final String id;
    private final Map<String, Object> campos;

    DocumentSnapshot(String id, Map<String, Object> campos) {
        this.id = id;
        this.campos = new HashMap<>(campos);
    }

    public Object get(String campo) {
        return campos.get(campo);
    }

    @Override
    public boolean equals(Object otro) {
        return otro instanceof DocumentSnapshot && id.equals(((DocumentSnapshot) otro).id)
                && campos.equals(((DocumentSnapshot) otro).campos);
    }

    @Override
    public int hashCode() {
        return id.hashCode() * 31 + campos.hashCode();
    }
}
