/*
 * Stand-in for Firebase Auth's FirebaseUser (see FirebaseAuth). No mail leaves this machine: after
 * sendEmailVerification the account counts as verified, as if its link had been followed.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {

    private final String uid;
    final String password;
    private boolean emailVerificado;

    FirebaseUser(String uid, String password) {
        this.uid = uid;
        this.password = password;
    }

    public String getUid() {
        return uid;
    }

    public boolean isEmailVerified() {
        return emailVerificado;
    }

    public Task<Void> sendEmailVerification() {
        emailVerificado = true;
        return Tasks.forResult(null);
    }
}
