// Stand-in for Firestore's DocumentReference: writes one document of the in-process store and
// watches it.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore db;
    private final String collection;
    private final String id;

    DocumentReference(FirebaseFirestore db, String collection, String id) {
        this.db = db;
        this.collection = collection;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /** Replaces the whole document with the given map (the stand-in takes maps only). */
    @SuppressWarnings("unchecked")
    public Task<Void> set(Object data) {
        if (!(data instanceof Map)) {
            throw new IllegalArgumentException("set takes a map of fields");
        }
        db.write(collection, id, (Map<String, Object>) FirebaseFirestore.copy(data));
        return Tasks.forResult(null);
    }

    public String getPath() {
        return collection + "/" + id;
    }

    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        db.listen(collection, id, listener);
        return () -> db.unlisten(collection, id, listener);
    }
}
