/*
 * Stand-in for Cloud Firestore (com.google.firebase.firestore), which no registry here serves: a
 * working in-memory replacement for the database server, with only the members that the app
 * calls. One store per process; when the system property "firestore.seed" names a JSON file
 * ({"document/path": {"field": value, ...}, ...}), the store loads it first. Tasks and snapshot
 * listeners answer on the main thread, as on a phone.
 */
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseFirestore {

    private static FirebaseFirestore instancia;

    /** Ruta del documento -> sus campos. */
    final Map<String, Map<String, Object>> documentos = new TreeMap<>();
    private final List<Escucha> escuchas = new ArrayList<>();
    private final Handler principal = new Handler(Looper.getMainLooper());

    public static synchronized FirebaseFirestore getInstance() {
        if (instancia == null) {
            instancia = new FirebaseFirestore();
            String semilla = System.getProperty("firestore.seed");
            if (semilla != null) {
                instancia.cargar(semilla);
            }
        }
        return instancia;
    }

    public CollectionReference collection(String ruta) {
        return new CollectionReference(this, ruta);
    }

    private void cargar(String fichero) {
        try {
            JSONObject raiz = new JSONObject(new String(Files.readAllBytes(Paths.get(fichero)), StandardCharsets.UTF_8));
            for (Iterator<String> rutas = raiz.keys(); rutas.hasNext(); ) {
                String ruta = rutas.next();
                JSONObject json = raiz.getJSONObject(ruta);
                Map<String, Object> campos = new HashMap<>();
                for (Iterator<String> nombres = json.keys(); nombres.hasNext(); ) {
                    String nombre = nombres.next();
                    Object valor = json.get(nombre);
                    campos.put(nombre, valor instanceof Integer ? Long.valueOf((Integer) valor) : valor == JSONObject.NULL ? null : valor);
                }
                documentos.put(ruta, campos);
            }
        } catch (IOException | JSONException e) {
            throw new IllegalArgumentException("No se pudo cargar " + fichero, e);
        }
    }

    synchronized void escribir(String ruta, Map<String, Object> campos) {
        documentos.put(ruta, new HashMap<>(campos));
        for (Escucha escucha : escuchas) {
            escucha.avisarSiCambia();
        }
    }

    synchronized ListenerRegistration escuchar(Query consulta, EventListener<QuerySnapshot> listener) {
        Escucha escucha = new Escucha(consulta, listener);
        escuchas.add(escucha);
        escucha.avisarSiCambia();
        return () -> quitar(escucha);
    }

    private synchronized void quitar(Escucha escucha) {
        escuchas.remove(escucha);
    }

    private synchronized boolean escuchando(Escucha escucha) {
        return escuchas.contains(escucha);
    }

    /** Un listener de una consulta, con el último resultado que se le entregó. */
    private class Escucha {
        final Query consulta;
        final EventListener<QuerySnapshot> listener;
        List<QueryDocumentSnapshot> ultimo;

        Escucha(Query consulta, EventListener<QuerySnapshot> listener) {
            this.consulta = consulta;
            this.listener = listener;
        }

        void avisarSiCambia() {
            final QuerySnapshot resultado = consulta.ejecutar();
            if (!resultado.documentos.equals(ultimo)) {
                ultimo = resultado.documentos;
                principal.post(() -> {
                    if (escuchando(this)) {
                        listener.onEvent(resultado, null);
                    }
                });
            }
        }
    }
}
