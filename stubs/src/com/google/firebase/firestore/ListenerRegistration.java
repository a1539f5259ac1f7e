// Stand-in for Firestore's ListenerRegistration: removes one snapshot listener.
package com.google.firebase.firestore;

public interface ListenerRegistration {
    void remove();
}
