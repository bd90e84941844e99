/*
 * Stand-in for Firebase Auth (com.google.firebase.auth), a sign-in service that no registry here
 * serves: a plain replacement with the accounts in memory and only the members that the app calls.
 * Each call answers with a Task, whose listeners run on the main thread as on a phone.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {

    private static FirebaseAuth instancia;

    private final Map<String, FirebaseUser> cuentas = new HashMap<>();
    private FirebaseUser usuarioActual;

    public static synchronized FirebaseAuth getInstance() {
        if (instancia == null) {
            instancia = new FirebaseAuth();
        }
        return instancia;
    }

    public FirebaseUser getCurrentUser() {
        return usuarioActual;
    }

    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (cuentas.containsKey(email)) {
            return Tasks.forException(new Exception("Ya existe una cuenta con el email " + email));
        }
        usuarioActual = new FirebaseUser(UUID.randomUUID().toString(), password);
        cuentas.put(email, usuarioActual);
        return Tasks.forResult(new AuthResult() { });
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        FirebaseUser usuario = cuentas.get(email);
        if (usuario == null || !usuario.password.equals(password)) {
            return Tasks.forException(new Exception("Email o contraseña incorrectos"));
        }
        usuarioActual = usuario;
        return Tasks.forResult(new AuthResult() { });
    }

    public Task<Void> sendPasswordResetEmail(String email) {
        if (!cuentas.containsKey(email)) {
            return Tasks.forException(new Exception("No existe una cuenta con el email " + email));
        }
        return Tasks.forResult(null);
    }
}
