/*
 * Stand-in for the Realtime Database's DatabaseReference (see FirebaseDatabase).
 */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;
import java.util.TreeMap;

public class DatabaseReference {

    private final FirebaseDatabase db;
    private final String ruta;

    DatabaseReference(FirebaseDatabase db, String ruta) {
        this.db = db;
        this.ruta = ruta;
    }

    public DatabaseReference child(String hijo) {
        return new DatabaseReference(db, ruta.isEmpty() ? hijo : ruta + "/" + hijo);
    }

    /**
     * The value is stored at once, as given, and the task is already complete; the Realtime
     * Database instead completes it after the server accepts the write.
     */
    @SuppressWarnings("unchecked")
    public Task<Void> setValue(Object valor) {
        synchronized (db) {
            String[] partes = ruta.split("/");
            Map<String, Object> nodo = db.raiz;
            for (int i = 0; i < partes.length - 1; i++) {
                if (!(nodo.get(partes[i]) instanceof Map)) {
                    nodo.put(partes[i], new TreeMap<String, Object>());
                }
                nodo = (Map<String, Object>) nodo.get(partes[i]);
            }
            nodo.put(partes[partes.length - 1], valor);
        }
        return Tasks.forResult(null);
    }
}
