// Stand-in for Firestore's CollectionReference: a query over the whole collection that also names
// its documents.
package com.google.firebase.firestore;

import java.util.Objects;

public class CollectionReference extends Query {
    CollectionReference(FirebaseFirestore db, String collection) {
        super(db, collection);
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(db, collection, Objects.requireNonNull(documentPath, "documentPath"));
    }
}
