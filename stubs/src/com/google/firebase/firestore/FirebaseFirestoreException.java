// Stand-in for Firestore's FirebaseFirestoreException (the in-process store raises none).
package com.google.firebase.firestore;

public class FirebaseFirestoreException extends Exception {
    /**
     * Takes no Code, which Firestore's own constructor requires.
     */
    public FirebaseFirestoreException(String message) {
        super(message);
    }
}
