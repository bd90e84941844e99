/*
 * Stand-in for Cloud Firestore's DocumentReference (see FirebaseFirestore). set() is how the
 * uploading program's readings arrive, and how a run or a test writes its data.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

public class DocumentReference {

    private final FirebaseFirestore db;
    private final String ruta;

    DocumentReference(FirebaseFirestore db, String ruta) {
        this.db = db;
        this.ruta = ruta;
    }

    public CollectionReference collection(String id) {
        return new CollectionReference(db, ruta + "/" + id);
    }

    public Task<Void> set(Map<String, Object> campos) {
        db.escribir(ruta, campos);
        return Tasks.forResult(null);
    }
}
