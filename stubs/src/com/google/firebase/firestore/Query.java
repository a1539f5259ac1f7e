// Stand-in for Firestore's Query: equality filters, one ordering (document id unless set), a
// start/end range on it and a limit, answered from the in-process store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {
    final FirebaseFirestore db;
    final String collection;
    private Map<String, Object> equalTo = new LinkedHashMap<>();
    private String orderBy = FieldPath.DOCUMENT_ID;
    private Object[] startAt;
    private Object[] endAt;
    private long limit = -1;

    Query(FirebaseFirestore db, String collection) {
        this.db = db;
        this.collection = collection;
    }

    private Query copy() {
        Query q = new Query(db, collection);
        q.equalTo = new LinkedHashMap<>(equalTo);
        q.orderBy = orderBy;
        q.startAt = startAt;
        q.endAt = endAt;
        q.limit = limit;
        return q;
    }

    public Query whereEqualTo(String field, Object value) {
        Query q = copy();
        q.equalTo.put(field, FirebaseFirestore.copy(value));
        return q;
    }

    public Query orderBy(String field) {
        Query q = copy();
        q.orderBy = field;
        return q;
    }

    public Query orderBy(FieldPath fieldPath) {
        return orderBy(FieldPath.DOCUMENT_ID);
    }

    public Query startAt(Object... fieldValues) {
        Query q = copy();
        q.startAt = fieldValues;
        return q;
    }

    public Query endAt(Object... fieldValues) {
        Query q = copy();
        q.endAt = fieldValues;
        return q;
    }

    public Query limit(long limit) {
        Query q = copy();
        // Any limit is accepted here, a negative one meaning none and zero giving no documents;
        // Firestore rejects a limit that is not positive with IllegalArgumentException.
        q.limit = limit;
        return q;
    }

    public Task<QuerySnapshot> get() {
        List<DocumentSnapshot> found = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> doc : db.documents(collection).entrySet()) {
            DocumentSnapshot snapshot = new DocumentSnapshot(doc.getKey(), doc.getValue());
            if (matches(snapshot)) {
                found.add(snapshot);
            }
        }
        // the documents come sorted by id, and a stable sort keeps that order among equal values
        found.sort((a, b) -> FirebaseFirestore.compare(orderValue(a), orderValue(b)));
        if (limit >= 0 && found.size() > limit) {
            found = new ArrayList<>(found.subList(0, (int) limit));
        }
        // The Task is already complete when returned, while Firestore's get finishes later.
        return Tasks.forResult(new QuerySnapshot(found));
    }

    private Object orderValue(DocumentSnapshot doc) {
        return FieldPath.DOCUMENT_ID.equals(orderBy) ? doc.getId() : doc.field(orderBy);
    }

    private boolean matches(DocumentSnapshot doc) {
        for (Map.Entry<String, Object> e : equalTo.entrySet()) {
            Object value = doc.field(e.getKey());
            // A whereEqualTo with null therefore never matches, unlike Firestore, where it finds
            // documents whose field is null.
            if (value == null || FirebaseFirestore.compare(value, e.getValue()) != 0) {
                return false;
            }
        }
        // a document without the ordering field is left out, as in Firestore
        Object value = orderValue(doc);
        return value != null
                && (startAt == null || FirebaseFirestore.compare(value, startAt[0]) >= 0)
                && (endAt == null || FirebaseFirestore.compare(value, endAt[0]) <= 0);
    }
}
