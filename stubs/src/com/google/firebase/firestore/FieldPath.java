// Stand-in for Firestore's FieldPath: only the document-id path, for orderBy.
package com.google.firebase.firestore;

public class FieldPath {
    static final String DOCUMENT_ID = "__name__";

    private FieldPath() {
    }

    public static FieldPath documentId() {
        return new FieldPath();
    }
}
