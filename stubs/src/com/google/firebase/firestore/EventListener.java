// Stand-in for Firestore's EventListener: told of each snapshot of a watched document.
package com.google.firebase.firestore;

public interface EventListener<T> {
    void onEvent(T value, FirebaseFirestoreException error);
}
