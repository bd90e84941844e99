/*
 * Stand-in for Cloud Firestore's ListenerRegistration (see FirebaseFirestore): remove() stops the
 * snapshot listener, so no later event reaches it.
 */
package com.google.firebase.firestore;

public interface ListenerRegistration {
    void remove();
}
