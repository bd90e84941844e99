/*
 * Stand-in for Cloud Firestore's Query (see FirebaseFirestore): orderBy leaves out the documents
 * without the field and compares numbers as numbers and text as text; limit keeps the first ones.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Query {

    public enum Direction { ASCENDING, DESCENDING }

    final FirebaseFirestore db;
    final String ruta;
    private final String campo;
    private final Direction direccion;
    private final long limite;

    Query(FirebaseFirestore db, String ruta, String campo, Direction direccion, long limite) {
        this.db = db;
        this.ruta = ruta;
        this.campo = campo;
        this.direccion = direccion;
        this.limite = limite;
    }

    /**
     * Unlike Firestore, where each orderBy adds another sort key, a second call here replaces the
     * first field and direction.
     */
    public Query orderBy(String campo, Direction direccion) {
        return new Query(db, ruta, campo, direccion, limite);
    }

    public Query limit(long limite) {
        return new Query(db, ruta, campo, direccion, limite);
    }

    /**
     * The task is already complete with the store's current documents, whereas Firestore fetches
     * them asynchronously.
     */
    public Task<QuerySnapshot> get() {
        return Tasks.forResult(ejecutar());
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return db.escuchar(this, listener);
    }

    QuerySnapshot ejecutar() {
        List<QueryDocumentSnapshot> encontrados = new ArrayList<>();
        synchronized (db) {
            for (Map.Entry<String, Map<String, Object>> documento : db.documentos.entrySet()) {
                String id = documento.getKey().substring(documento.getKey().lastIndexOf('/') + 1);
                if (documento.getKey().equals(ruta + "/" + id) && (campo == null || documento.getValue().get(campo) != null)) {
                    encontrados.add(new QueryDocumentSnapshot(id, documento.getValue()));
                }
            }
        }
        if (campo != null) {
            encontrados.sort((a, b) -> direccion == Direction.ASCENDING
                    ? comparar(a.get(campo), b.get(campo)) : comparar(b.get(campo), a.get(campo)));
        }
        return new QuerySnapshot(encontrados.subList(0, (int) Math.min(limite, encontrados.size())));
    }

    @SuppressWarnings("unchecked")
    private static int comparar(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Number || b instanceof Number) {
            return a instanceof Number ? -1 : 1;
        }
        return a instanceof Comparable && a.getClass() == b.getClass()
                ? ((Comparable<Object>) a).compareTo(b) : a.toString().compareTo(b.toString());
    }
}
