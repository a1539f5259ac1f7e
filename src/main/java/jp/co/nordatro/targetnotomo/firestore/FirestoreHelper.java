/*
 * Reads, writes and keeps in step per-user learning data held in eight Firestore collections,
 * through one group of save, find, write and watch methods per collection that all follow the same
 * pattern. A find call queries by the stored "id" field, builds entity objects from the matching
 * documents, attaches a snapshot listener to each through watch, and reports through a callback
 * interface. A save call first looks up an existing document with the same id when the object was
 * not read from the store, adopts that document's id, then overwrites the document with a map
 * built by convert or copied from the entity's value map. Listeners are kept one per document path
 * in registrations and update the very objects handed to callers, unless disableRefresh is set.
 */
package jp.co.nordatro.targetnotomo.firestore;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.Exclude;
import com.google.firebase.firestore.FieldPath;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QuerySnapshot;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import jp.co.nordatro.targetnotomo.application.CustomApplication;
import jp.co.nordatro.targetnotomo.enums.Book;
import jp.co.nordatro.targetnotomo.firestore.entity.UserBookData;
import jp.co.nordatro.targetnotomo.firestore.entity.UserBookHistory;
import jp.co.nordatro.targetnotomo.firestore.entity.UserCalendarMemo;
import jp.co.nordatro.targetnotomo.firestore.entity.UserCalendarRecord;
import jp.co.nordatro.targetnotomo.firestore.entity.UserMistakeWord;
import jp.co.nordatro.targetnotomo.firestore.entity.UserTrainingSummary;
import jp.co.nordatro.targetnotomo.firestore.entity.UserWordPassageStatus;
import jp.co.nordatro.targetnotomo.firestore.entity.UserWordStatus;

/**
 * Each instance holds its own Firestore handle and listener table, so a listener attached through
 * one instance is replaced only by a later watch through that same instance.
 */
public class FirestoreHelper {
    /**
     * When true, snapshot listeners keep receiving events but leave the in-memory objects
     * untouched, so local changes made meanwhile are not replaced by stored values; clearing it
     * lets later events refresh them again. It does not detach any listener.
     */
    public boolean disableRefresh = false;

    private FirebaseFirestore db;

    /** The one snapshot listener of each watched document, by document path. */
    private final Map<String, ListenerRegistration> registrations = new HashMap<>();

    /**
     * Collection names; each is also the first segment of the document paths used as keys in
     * registrations, for example UserBookData/abc for a document abc.
     */
    private static final String COLLECTION_USER_BOOK_HISTORIES = "UserBookHistories";
    private static final String COLLECTION_USER_CALENDER_RECORDS = "UserCalendarRecords";
    private static final String COLLECTION_USER_CALENDER_MEMOS = "UserCalendarMemos";
    private static final String COLLECTION_USER_TRAINING_SUMMARIES = "UserTrainingSummaries";
    private static final String COLLECTION_USER_BOOK_DATA = "UserBookData";
    private static final String COLLECTION_USER_WORD_STATUSES = "UserWordStatuses";
    private static final String COLLECTION_USER_WORD_PASSAGE_STATUSES = "UserWordPassageStatuses";
    private static final String COLLECTION_USER_MISTAKE_WORDS = "UserMistakeWords";

    /**
     * getInstance returns the default app's shared Firestore object, so every helper shares one
     * connection and local cache while keeping separate listener tables.
     */
    public FirestoreHelper() {
        db = FirebaseFirestore.getInstance();
    }

    /**
     * Stores data under its documentId. An object not yet read from the store is first matched by
     * its id field, so the save reuses an existing document with that id instead of writing a
     * second one; an object already read carries the right documentId and skips the query.
     */
    public void saveUserCalendarMemos(UserCalendarMemo data) {
        Log.d("tagetomo", "DocumentSnapshot saving... : " + COLLECTION_USER_CALENDER_MEMOS);
        // isReadData is set by the find and watch paths here once the object mirrors a stored
        // document, and in those paths a listener already exists, so this branch writes without a
        // lookup and without attaching another listener.
        if (!data.isReadData) {
            // Ordering by document id with limit 1 makes the pick deterministic when several
            // documents share the same id value: the one with the smallest document id is chosen.
            db.collection(COLLECTION_USER_CALENDER_MEMOS)
                    .whereEqualTo("id", data.id)
                    .orderBy(FieldPath.documentId())
                    .limit(1)
                    .get()
                    .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                        @Override
                        public void onComplete(Task<QuerySnapshot> task) {
                            if (task.isSuccessful()) {
                                QuerySnapshot document = task.getResult();
                                if (!document.isEmpty()) {
                                    DocumentSnapshot firstDocument = document.getDocuments().get(0);
                                    Log.d("tagetomo", "DocumentSnapshot conflict data: " + firstDocument.getData());
                                    // Adopting the found document's id makes the following set
                                    // overwrite that document rather than the one named by the
                                    // object's own documentId.
                                    data.documentId = firstDocument.getId();

                                    writeUserCalendarMemos(data, true);
                                } else {
                                    Log.d("tagetomo", "DocumentSnapshot No conflict add data");
                                    // No match: the write goes to data.documentId as it stands,
                                    // creating the document there.
                                    writeUserCalendarMemos(data, true);
                                }
                            } else {
                                // A failed lookup still writes, under the object's own documentId,
                                // so the local data reaches the store anyway.
                                writeUserCalendarMemos(data, true);
                            }
                        }
                    });
        } else {
            writeUserCalendarMemos(data, false);
        }
    }

    /**
     * Looks up the single memo document for the key built by UserCalendarMemo.createKey and, once
     * the query completes, reports exactly one of onSuccess, notFound or onError.
     */
    public void findMyUserCalendarMemos(Integer id, CallbackReadUserCalendarMemos callback) {
        db.collection(COLLECTION_USER_CALENDER_MEMOS)
                .whereEqualTo("id", UserCalendarMemo.createKey(id))
                .orderBy(FieldPath.documentId())
                .limit(1)
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            QuerySnapshot document = task.getResult();
                            if (!document.isEmpty()) {
                                DocumentSnapshot firstDocument = document.getDocuments().get(0);
                                Log.d("tagetomo", "DocumentSnapshot data: " + firstDocument.getData());

                                UserCalendarMemo userCalendarMemo = new UserCalendarMemo();
                                userCalendarMemo.documentId = firstDocument.getId();
                                // The id value is read straight from the document, which must hold
                                // it; it does here because the query matched on it. Every other
                                // field becomes an entry of the memo map.
                                userCalendarMemo.id = firstDocument.getData().get("id").toString();
                                userCalendarMemo.userCalendarMemoMap = FirestoreHelper.toMapWithValues(UserCalendarMemo.UserCalendarMemoData.class, firstDocument);
                                userCalendarMemo.isReadData = true;

                                // The listener is attached before the callback runs, so the object
                                // the caller receives already follows later changes to its
                                // document.
                                watchUserCalendarMemos(userCalendarMemo);
                                callback.onSuccess(userCalendarMemo);
                            } else {
                                Log.d("tagetomo", "DocumentSnapshot No such document");
                                callback.notFound();
                            }
                        } else {
                            Log.d("tagetomo", "DocumentSnapshot get failed with ", task.getException());
                            callback.onError(task.getException());
                        }
                    }
                });
    }

    /**
     * Each map value is flattened by convert into a nested map of its fields, then the whole
     * document is replaced with set, so any stored field missing from the map is removed. A failed
     * write is only logged; the caller gets no signal.
     */
    private void writeUserCalendarMemos(final UserCalendarMemo data, final boolean isWatch) {
        // A null value in the memo map makes convert return null, which Collectors.toMap rejects
        // with a NullPointerException, so every map value must be non-null. Duplicate keys cannot
        // occur because the source is itself a map.
        Map<String, Object> dbData = data.userCalendarMemoMap.entrySet().stream().collect(
                Collectors.toMap(
                        Map.Entry::getKey,
                        d -> convert(d.getValue(), false)
                ));

        // A map filled by toMapWithValues has no id entry, since that method drops it, so the key
        // is put back here; without it the id query in a later save or find would not match this
        // document.
        if (!dbData.containsKey("id")) {
            dbData.put("id", data.id);
        }
        db.collection(COLLECTION_USER_CALENDER_MEMOS).document(data.documentId)
                .set(dbData)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Log.d("tagetomo", "DocumentSnapshot written! : " + COLLECTION_USER_CALENDER_MEMOS);
                        // isWatch is false for objects already read from the store; they keep the
                        // listener they already have.
                        if (isWatch) {
                            watchUserCalendarMemos(data);
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.e("tagetomo", "DocumentSnapshot Error writing document : " + COLLECTION_USER_CALENDER_MEMOS, e);
                    }
                });
    }

    /**
     * Keeps data in step with its stored document. The listener takes the place of the one that
     * watched an earlier object of the same document, which stops being refreshed.
     */
    private void watchUserCalendarMemos(UserCalendarMemo data) {
        // The object is captured by the listener, so every later event updates this same instance
        // that callers hold.
        final DocumentReference docRef = db.collection(COLLECTION_USER_CALENDER_MEMOS).document(data.documentId);
        watch(docRef, new EventListener<DocumentSnapshot>() {
            @Override
            public void onEvent(DocumentSnapshot snapshot,
                                FirebaseFirestoreException e) {
                Log.d("tagetomo", "(Refresh:" + COLLECTION_USER_CALENDER_MEMOS + ")DocumentSnapshot data: " + (snapshot != null ? snapshot.getData() : null));
                // A null snapshot comes with an error, and a deleted document has exists false;
                // either leaves the object as it is. The id check skips events once a later save
                // has moved the object to another documentId, so only the listener on its current
                // document updates it.
                if (snapshot != null && snapshot.exists() && !disableRefresh && snapshot.getId().equals(data.documentId)) {
                    // The map is replaced wholesale rather than merged, so entries removed from
                    // the stored document also disappear locally.
                    data.userCalendarMemoMap = FirestoreHelper.toMapWithValues(UserCalendarMemo.UserCalendarMemoData.class, snapshot);
                    data.isReadData = true;
                }
            }
        });
    }

    /** Listens to the document in place of any listener this helper already has on it. */
    private void watch(DocumentReference docRef, EventListener<DocumentSnapshot> listener) {
        // put returns the registration already stored under the same path. The new listener is
        // added first and the old one removed after, so the document is never left unwatched.
        // Example: watching UserCalendarMemos/m1 twice leaves one active listener, the second one.
        ListenerRegistration previous = registrations.put(docRef.getPath(), docRef.addSnapshotListener(listener));
        // Removing the old registration detaches its listener, so the object it captured stops
        // being refreshed and the listener no longer runs.
        if (previous != null) previous.remove();
    }

    /**
     * Same as the two-argument form with no completion callback.
     */
    public void saveUserCalendarRecords(UserCalendarRecord data) {
        saveUserCalendarRecords(data, null);
    }

    /**
     * Same lookup-then-write flow as the memo save. When saveFinish is given it hears onFinish or
     * onError from the final write only; a failed lookup is not reported and still leads to a
     * write.
     */
    public void saveUserCalendarRecords(UserCalendarRecord data, final CallbackFirestoreSaveFinish saveFinish) {
        Log.d("tagetomo", "DocumentSnapshot saving... : " + COLLECTION_USER_CALENDER_RECORDS);
        // An object already read from the store is written straight away and keeps its existing
        // listener.
        if (!data.isReadData) {
            db.collection(COLLECTION_USER_CALENDER_RECORDS)
                    .whereEqualTo("id", data.id)
                    .orderBy(FieldPath.documentId())
                    .limit(1)
                    .get()
                    .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                        @Override
                        public void onComplete(Task<QuerySnapshot> task) {
                            if (task.isSuccessful()) {
                                QuerySnapshot document = task.getResult();
                                if (!document.isEmpty()) {
                                    DocumentSnapshot firstDocument = document.getDocuments().get(0);
                                    Log.d("tagetomo", "DocumentSnapshot conflict data: " + firstDocument.getData());
                                    // Taking the found document's id makes the write overwrite
                                    // that document instead of creating a second one with the same
                                    // id.
                                    data.documentId = firstDocument.getId();

                                    writeUserCalendarRecords(data, true, saveFinish);
                                } else {
                                    Log.d("tagetomo", "DocumentSnapshot No conflict add data");
                                    writeUserCalendarRecords(data, true, saveFinish);
                                }
                            } else {
                                // On a failed lookup the record is still written under its own
                                // documentId, and saveFinish then reflects only that write.
                                writeUserCalendarRecords(data, true, saveFinish);
                            }

                        }
                    });
        } else {
            writeUserCalendarRecords(data, false, saveFinish);
        }
    }

    /**
     * Fetches every record whose id starts with the user id followed by an underscore, with no
     * limit, unlike the other finds, which match one exact key and keep at most one document.
     */
    public void findMyUserCalendarRecords(Integer id, CallbackReadUserCalendarRecords callback) {
        // Prefix of the ids to match. Example: id 12 gives "12_"; "12_a" falls in the range, while
        // "120_a" does not, because "0" sorts before "_" and so "120_a" is below the start of the
        // range.
        String key = id + "_";
        db.collection(COLLECTION_USER_CALENDER_RECORDS)
                .orderBy("id")
                .startAt(key)
                .endAt(key + "\uf8ff")
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            QuerySnapshot document = task.getResult();
                            if (!document.isEmpty()) {
                                List<UserCalendarRecord> results = new ArrayList<UserCalendarRecord>();
                                for (DocumentSnapshot qDocSnap : document.getDocuments()) {
                                    Log.d("tagetomo", "DocumentSnapshot data: " + qDocSnap.getData());

                                    UserCalendarRecord userCalendarRecord = new UserCalendarRecord();
                                    userCalendarRecord.documentId = qDocSnap.getId();
                                    // The id value must be present; the query's orderBy on id only
                                    // returns documents that have that field.
                                    userCalendarRecord.id = qDocSnap.getData().get("id").toString();
                                    userCalendarRecord.userCalendarRecordMap = FirestoreHelper.toMapWithValues(UserCalendarRecord.UserCalendarRecordData.class, qDocSnap);
                                    userCalendarRecord.isReadData = true;
                                    results.add(userCalendarRecord);

                                    // Each record gets its own listener, keyed by its own document
                                    // path.
                                    watchUserCalendarRecords(userCalendarRecord);
                                }

                                // The query orders by id, so the results are re-sorted by
                                // documentId before being passed on; every documentId here was
                                // just set from its snapshot, so none is null.
                                Collections.sort(results, Comparator.comparing(UserCalendarRecord::getDocumentId));
                                callback.onSuccess(results);
                            } else {
                                Log.d("tagetomo", "DocumentSnapshot No such document");
                                // notFound covers the case where no id starts with the prefix;
                                // onSuccess never receives an empty list.
                                callback.notFound();
                            }
                        } else {
                            Log.d("tagetomo", "DocumentSnapshot get failed with ", task.getException());
                            callback.onError(task.getException());
                        }
                    }
                });
    }

    /**
     * Reads only the application's in-memory records, with no Firestore access: the outer key,
     * built from the user id, the active book and the date, picks the record, and the inner key
     * picks the entry for that date. Returns null when either level has nothing.
     */
    public static UserCalendarRecord.UserCalendarRecordData getTodayUserCalendarRecord(int userId, Date date, CustomApplication customApplication) {
        UserCalendarRecord record = customApplication.userCalendarRecord.get(UserCalendarRecord.createKey(userId, customApplication.activeBook, date, customApplication));
        if (record == null) return null;
        return record.userCalendarRecordMap.get(UserCalendarRecord.createDataKey(date, customApplication));
    }

    /**
     * Like the memo write, but reports the outcome to saveFinish when one is given; onFinish runs
     * before the listener is attached.
     */
    private void writeUserCalendarRecords(final UserCalendarRecord data, final boolean isWatch, final CallbackFirestoreSaveFinish saveFinish) {
        Map<String, Object> dbData = data.userCalendarRecordMap.entrySet().stream().collect(
                Collectors.toMap(
                        Map.Entry::getKey,
                        d -> convert(d.getValue(), false)
                ));

        // If the map already holds an id entry, that value is stored and data.id is not used.
        if (!dbData.containsKey("id")) {
            dbData.put("id", data.id);
        }
        db.collection(COLLECTION_USER_CALENDER_RECORDS).document(data.documentId)
                .set(dbData)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Log.d("tagetomo", "DocumentSnapshot written! : " + COLLECTION_USER_CALENDER_RECORDS);
                        if (saveFinish != null) {
                            saveFinish.onFinish();
                        }
                        if (isWatch) {
                            // Attaching the listener only after a successful write means a failed
                            // save leaves the object without a new listener.
                            watchUserCalendarRecords(data);
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.e("tagetomo", "DocumentSnapshot Error writing document : " + COLLECTION_USER_CALENDER_RECORDS, e);
                        if (saveFinish != null) {
                            saveFinish.onError();
                        }
                    }
                });
    }

    private void watchUserCalendarRecords(final UserCalendarRecord data) {

        final DocumentReference docRef = db.collection(COLLECTION_USER_CALENDER_RECORDS).document(data.documentId);
        watch(docRef, new EventListener<DocumentSnapshot>() {
            @Override
            public void onEvent(DocumentSnapshot snapshot,
                                FirebaseFirestoreException e) {
                Log.d("tagetomo", "(Refresh:" + COLLECTION_USER_CALENDER_RECORDS + ")DocumentSnapshot data: " + (snapshot != null ? snapshot.getData() : null));
                // Events for a deleted document, events while disableRefresh is set, and events
                // for a record that a later save moved to another documentId are all ignored.
                if (snapshot != null && snapshot.exists() && data != null && !disableRefresh && snapshot.getId().equals(data.documentId)) {
                    data.userCalendarRecordMap = FirestoreHelper.toMapWithValues(UserCalendarRecord.UserCalendarRecordData.class, snapshot);
                    data.isReadData = true;
                }
            }
        });
    }

    /**
     * Same lookup-then-write flow, but the whole entity is flattened by convert rather than taken
     * from a value map, so the entity's own fields become the document's fields.
     */
    public void saveUserBookHistories(UserBookHistory data) {
        Log.d("tagetomo", "DocumentSnapshot saving... : " + COLLECTION_USER_BOOK_HISTORIES);
        if (!data.isReadData) {
            db.collection(COLLECTION_USER_BOOK_HISTORIES)
                    .whereEqualTo("id", data.id)
                    .orderBy(FieldPath.documentId())
                    .limit(1)
                    .get()
                    .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                        @Override
                        public void onComplete(Task<QuerySnapshot> task) {
                            if (task.isSuccessful()) {
                                QuerySnapshot document = task.getResult();
                                if (!document.isEmpty()) {
                                    DocumentSnapshot firstDocument = document.getDocuments().get(0);
                                    Log.d("tagetomo", "DocumentSnapshot conflict data: " + firstDocument.getData());

                                    // Reusing the found document's id makes the set overwrite that
                                    // document rather than create a second history for the same
                                    // id.
                                    data.documentId = firstDocument.getId();
                                    writeUserBookHistories(data, true);
                                } else {
                                    Log.d("tagetomo", "DocumentSnapshot No conflict add data");
                                    writeUserBookHistories(data, true);
                                }
                            } else {
                                writeUserBookHistories(data, true);
                            }
                        }
                    });
        } else {
            writeUserBookHistories(data, false);
        }
    }

    /**
     * Looks up the one history document for the key built by UserBookHistory.createKey and reports
     * exactly one of onSuccess, notFound or onError.
     */
    public void findMyUserBookHistories(Integer id, CallbackReadUserBookHistories callback) {
        db.collection(COLLECTION_USER_BOOK_HISTORIES)
                .whereEqualTo("id", UserBookHistory.createKey(id))
                .orderBy(FieldPath.documentId())
                .limit(1)
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            QuerySnapshot document = task.getResult();
                            if (!document.isEmpty()) {
                                DocumentSnapshot firstDocument = document.getDocuments().get(0);
                                Log.d("tagetomo", "DocumentSnapshot data: " + firstDocument.getData());
                                // toObject maps the stored fields onto the entity by name;
                                // documentId and isReadData are set afterwards from the snapshot
                                // and from this read.
                                UserBookHistory data = firstDocument.toObject(UserBookHistory.class);
                                data.documentId = firstDocument.getId();
                                data.isReadData = true;

                                watchUserBookHistories(data);
                                callback.onSuccess(data);
                            } else {
                                Log.d("tagetomo", "DocumentSnapshot No such document");
                                callback.notFound();
                            }
                        } else {
                            Log.d("tagetomo", "DocumentSnapshot get failed with ", task.getException());
                            callback.onError(task.getException());
                        }
                    }
                });
    }

    private void writeUserBookHistories(final UserBookHistory data, final boolean isWatch) {
        // set replaces the document with the result of convert: fields marked Exclude and fields
        // holding null are left out, so a field set to null locally is removed from the stored
        // document.
        db.collection(COLLECTION_USER_BOOK_HISTORIES).document(data.documentId)
                .set(convert(data, false))
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Log.d("tagetomo", "DocumentSnapshot written! : " + COLLECTION_USER_BOOK_HISTORIES);
                        if (isWatch) {
                            watchUserBookHistories(data);
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.e("tagetomo", "DocumentSnapshot Error writing document : " + COLLECTION_USER_BOOK_HISTORIES, e);
                    }
                });
    }

    private void watchUserBookHistories(final UserBookHistory data) {

        final DocumentReference docRef = db.collection(COLLECTION_USER_BOOK_HISTORIES).document(data.documentId);
        watch(docRef, new EventListener<DocumentSnapshot>() {
            @Override
            public void onEvent(DocumentSnapshot snapshot,
                                FirebaseFirestoreException e) {
                Log.d("tagetomo", "(Refresh:" + COLLECTION_USER_BOOK_HISTORIES + ")DocumentSnapshot data: " + (snapshot != null ? snapshot.getData() : null));
                if (snapshot != null && snapshot.exists() && data != null && !disableRefresh && snapshot.getId().equals(data.documentId)) {
                    // A fresh object is built from the snapshot and its public fields are copied
                    // into the captured instance, so references held elsewhere see the new values
                    // without the instance being swapped.
                    UserBookHistory updateCbd = snapshot.toObject(UserBookHistory.class);
                    // documentId is set on the fresh object before copying, so where documentId is
                    // among the copied public fields the captured instance keeps its own id.
                    updateCbd.documentId = snapshot.getId();
                    FirestoreHelper.copy(UserBookHistory.class, updateCbd, data);
                    data.isReadData = true;
                }
            }
        });
    }

    /**
     * Same lookup-then-write flow as the history save; the entity itself is flattened by convert.
     */
    public void saveUserBookData(UserBookData data) {
        Log.d("tagetomo", "DocumentSnapshot saving... : " + COLLECTION_USER_BOOK_DATA);
        if (!data.isReadData) {
            db.collection(COLLECTION_USER_BOOK_DATA)
                    .whereEqualTo("id", data.id)
                    .orderBy(FieldPath.documentId())
                    .limit(1)
                    .get()
                    .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                        @Override
                        public void onComplete(Task<QuerySnapshot> task) {
                            if (task.isSuccessful()) {
                                QuerySnapshot document = task.getResult();
                                if (!document.isEmpty()) {
                                    DocumentSnapshot firstDocument = document.getDocuments().get(0);
                                    Log.d("tagetomo", "DocumentSnapshot conflict data: " + firstDocument.getData());
                                    data.documentId = firstDocument.getId();

                                    writeUserBookData(data, true);
                                } else {
                                    Log.d("tagetomo", "DocumentSnapshot No conflict add data");
                                    writeUserBookData(data, true);
                                }
                            } else {
                                writeUserBookData(data, true);
                            }
                        }
                    });
        } else {
            writeUserBookData(data, false);
        }
    }

    /**
     * Looks up the book data document for the key built from the user id and the book.
     */
    public void findMyUserBookData(Integer id, Book book, CallbackReadUserBookData callback) {
        // A null book ends the call at once with notFound, before any query and on the calling
        // thread, so callers get their callback synchronously in that case.
        if (book == null) {
            callback.notFound();
            return;
        }

        // Although onSuccess receives a list, limit 1 means it holds at most one element; an empty
        // query result goes to notFound rather than to onSuccess with an empty list.
        db.collection(COLLECTION_USER_BOOK_DATA)
                .whereEqualTo("id", UserBookData.createKey(id, book))
                .orderBy(FieldPath.documentId())
                .limit(1)
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            QuerySnapshot document = task.getResult();
                            if (!document.isEmpty()) {
                                List<UserBookData> results = new ArrayList<>();
                                for (DocumentSnapshot qDocSnap : document.getDocuments()) {
                                    Log.d("tagetomo", "DocumentSnapshot data: " + qDocSnap.getData());
                                    UserBookData data = qDocSnap.toObject(UserBookData.class);
                                    data.documentId = qDocSnap.getId();
                                    data.isReadData = true;
                                    // The listener is attached before the list is passed on, so
                                    // the object the caller receives already follows its document.
                                    watchUserBookData(data);
                                    results.add(data);
                                }
                                callback.onSuccess(results);
                            } else {
                                Log.d("tagetomo", "DocumentSnapshot No such document");
                                callback.notFound();
                            }
                        } else {
                            Log.d("tagetomo", "DocumentSnapshot get failed with ", task.getException());
                            callback.onError(task.getException());
                        }
                    }
                });
    }

    private void writeUserBookData(final UserBookData data, final boolean isWatch) {
        // Declared as Object because convert returns Object; for a non-null entity it is the field
        // map that set stores.
        Object dbData = convert(data, false);
        db.collection(COLLECTION_USER_BOOK_DATA).document(data.documentId)
                .set(dbData)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Log.d("tagetomo", "DocumentSnapshot written! : " + COLLECTION_USER_BOOK_DATA);
                        if (isWatch) {
                            watchUserBookData(data);
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.e("tagetomo", "DocumentSnapshot Error writing document : " + COLLECTION_USER_BOOK_DATA, e);
                    }
                });
    }

    private void watchUserBookData(final UserBookData data) {

        final DocumentReference docRef = db.collection(COLLECTION_USER_BOOK_DATA).document(data.documentId);
        watch(docRef, new EventListener<DocumentSnapshot>() {
            @Override
            public void onEvent(DocumentSnapshot snapshot,
                                FirebaseFirestoreException e) {
                Log.d("tagetomo", "(Refresh:" + COLLECTION_USER_BOOK_DATA + ")DocumentSnapshot data: " + (snapshot != null ? snapshot.getData() : null));
                if (snapshot != null && snapshot.exists() && data != null && !disableRefresh && snapshot.getId().equals(data.documentId)) {
                    UserBookData updateCbd = snapshot.toObject(UserBookData.class);
                    updateCbd.documentId = snapshot.getId();
                    // Copying into the captured instance keeps it the object that callers hold,
                    // now with the stored values.
                    FirestoreHelper.copy(UserBookData.class, updateCbd, data);
                    data.isReadData = true;
                }
            }
        });
    }

    /**
     * Same lookup-then-write flow as the memo save, working on the word status map.
     */
    public void saveUserWordStatuses(UserWordStatus data) {
        Log.d("tagetomo", "DocumentSnapshot saving... : " + COLLECTION_USER_WORD_STATUSES);
        if (!data.isReadData) {
            db.collection(COLLECTION_USER_WORD_STATUSES)
                    .whereEqualTo("id", data.id)
                    .orderBy(FieldPath.documentId())
                    .limit(1)
                    .get()
                    .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                        @Override
                        public void onComplete(Task<QuerySnapshot> task) {
                            if (task.isSuccessful()) {
                                QuerySnapshot document = task.getResult();
                                if (!document.isEmpty()) {
                                    DocumentSnapshot firstDocument = document.getDocuments().get(0);
                                    Log.d("tagetomo", "DocumentSnapshot conflict data: " + firstDocument.getData());
                                    data.documentId = firstDocument.getId();

                                    writeUserWordStatuses(data, true);
                                } else {
                                    Log.d("tagetomo", "DocumentSnapshot No conflict add data");
                                    writeUserWordStatuses(data, true);
                                }
                            } else {
                                writeUserWordStatuses(data, true);
                            }
                        }
                    });
        } else {
            writeUserWordStatuses(data, false);
        }
    }

    /**
     * A null book gives notFound synchronously; otherwise the key built from the user id and the
     * book is matched exactly and at most one document is used.
     */
    public void findMyUserWordStatuses(Integer id, final Book book, CallbackReadUserWordStatuses callback) {
        if (book == null) {
            callback.notFound();
            return;
        }

        db.collection(COLLECTION_USER_WORD_STATUSES)
                .whereEqualTo("id", UserWordStatus.createKey(id, book))
                .orderBy(FieldPath.documentId())
                .limit(1)
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            QuerySnapshot document = task.getResult();
                            if (!document.isEmpty()) {
                                List<UserWordStatus> results = new ArrayList<UserWordStatus>();
                                for (DocumentSnapshot qDocSnap : document.getDocuments()) {
                                    Log.d("tagetomo", "DocumentSnapshot data: " + qDocSnap.getData());

                                    // Built by hand rather than with toObject because the document
                                    // is a flat set of entries besides id; each entry is read as
                                    // UserWordStatusData through Firestore's class mapping.
                                    UserWordStatus userWordStatus = new UserWordStatus();
                                    userWordStatus.documentId = qDocSnap.getId();
                                    userWordStatus.id = qDocSnap.getData().get("id").toString();
                                    userWordStatus.userWordStatusDataMap = FirestoreHelper.toMapWithValues(UserWordStatus.UserWordStatusData.class, qDocSnap);
                                    userWordStatus.isReadData = true;
                                    results.add(userWordStatus);

                                    // The listener is attached per object before the callback, so
                                    // the caller's objects follow later changes.
                                    watchUserWordStatuses(userWordStatus);
                                }
                                callback.onSuccess(results);
                            } else {
                                Log.d("tagetomo", "DocumentSnapshot No such document");
                                callback.notFound();
                            }
                        } else {
                            Log.d("tagetomo", "DocumentSnapshot get failed with ", task.getException());
                            callback.onError(task.getException());
                        }
                    }
                });
    }

    private void writeUserWordStatuses(final UserWordStatus data, final boolean isWatch) {
        // Each status value is flattened by convert into a map of its fields; every map value must
        // be non-null, since Collectors.toMap rejects the null that convert returns for null.
        Map<String, Object> dbData = data.userWordStatusDataMap.entrySet().stream().collect(
                Collectors.toMap(
                        Map.Entry::getKey,
                        d -> convert(d.getValue(), false)
                ));

        // The id entry is put back because maps read through toMapWithValues never contain it.
        if (!dbData.containsKey("id")) {
            dbData.put("id", data.id);
        }
        db.collection(COLLECTION_USER_WORD_STATUSES).document(data.documentId)
                .set(dbData)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Log.d("tagetomo", "DocumentSnapshot written! : " + COLLECTION_USER_WORD_STATUSES);
                        if (isWatch) {
                            watchUserWordStatuses(data);
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.e("tagetomo", "DocumentSnapshot Error writing document : " + COLLECTION_USER_WORD_STATUSES, e);
                    }
                });
    }

    private void watchUserWordStatuses(final UserWordStatus data) {

        final DocumentReference docRef = db.collection(COLLECTION_USER_WORD_STATUSES).document(data.documentId);
        watch(docRef, new EventListener<DocumentSnapshot>() {
            @Override
            public void onEvent(DocumentSnapshot snapshot,
                                FirebaseFirestoreException e) {
                Log.d("tagetomo", "(Refresh:" + COLLECTION_USER_WORD_STATUSES + ")DocumentSnapshot data: " + (snapshot != null ? snapshot.getData() : null));
                // Events for a deleted document, events while disableRefresh is set, and events
                // after the object moved to another documentId leave it unchanged.
                if (snapshot != null && snapshot.exists() && data != null && !disableRefresh && snapshot.getId().equals(data.documentId)) {
                    data.userWordStatusDataMap = FirestoreHelper.toMapWithValues(UserWordStatus.UserWordStatusData.class, snapshot);
                    data.isReadData = true;
                }
            }
        });
    }

    /**
     * Same lookup-then-write flow as the memo save, working on the passage status map.
     */
    public void saveUserWordPassageStatuses(UserWordPassageStatus data) {
        Log.d("tagetomo", "DocumentSnapshot saving... : " + COLLECTION_USER_WORD_PASSAGE_STATUSES);
        if (!data.isReadData) {
            db.collection(COLLECTION_USER_WORD_PASSAGE_STATUSES)
                    .whereEqualTo("id", data.id)
                    .orderBy(FieldPath.documentId())
                    .limit(1)
                    .get()
                    .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                        @Override
                        public void onComplete(Task<QuerySnapshot> task) {
                            if (task.isSuccessful()) {
                                QuerySnapshot document = task.getResult();
                                if (!document.isEmpty()) {
                                    DocumentSnapshot firstDocument = document.getDocuments().get(0);
                                    Log.d("tagetomo", "DocumentSnapshot conflict data: " + firstDocument.getData());
                                    data.documentId = firstDocument.getId();

                                    writeUserWordPassageStatuses(data, true);
                                } else {
                                    Log.d("tagetomo", "DocumentSnapshot No conflict add data");
                                    writeUserWordPassageStatuses(data, true);
                                }
                            } else {
                                writeUserWordPassageStatuses(data, true);
                            }
                        }
                    });
        } else {
            writeUserWordPassageStatuses(data, false);
        }
    }

    /**
     * A null book gives notFound synchronously; otherwise the key built from the user id and the
     * book is matched exactly and at most one document is used.
     */
    public void findMyUserWordPassageStatuses(Integer id, final Book book, CallbackReadUserWordPassageStatuses callback) {
        if (book == null) {
            callback.notFound();
            return;
        }

        db.collection(COLLECTION_USER_WORD_PASSAGE_STATUSES)
                .whereEqualTo("id", UserWordPassageStatus.createKey(id, book))
                .orderBy(FieldPath.documentId())
                .limit(1)
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            QuerySnapshot document = task.getResult();
                            if (!document.isEmpty()) {
                                List<UserWordPassageStatus> results = new ArrayList<UserWordPassageStatus>();
                                for (DocumentSnapshot qDocSnap : document.getDocuments()) {
                                    Log.d("tagetomo", "DocumentSnapshot data: " + qDocSnap.getData());

                                    // Built by hand from the flat document; every entry other than
                                    // id is read as UserWordPassageStatusData.
                                    UserWordPassageStatus userWordPassageStatus = new UserWordPassageStatus();
                                    userWordPassageStatus.documentId = qDocSnap.getId();
                                    userWordPassageStatus.id = qDocSnap.getData().get("id").toString();
                                    userWordPassageStatus.userWordPassageStatusDataMap = FirestoreHelper.toMapWithValues(UserWordPassageStatus.UserWordPassageStatusData.class, qDocSnap);
                                    userWordPassageStatus.isReadData = true;
                                    // No listener is attached to these objects here, so they
                                    // change only when the caller changes them or a later save
                                    // watches them.
                                    results.add(userWordPassageStatus);
                                }
                                callback.onSuccess(results);
                            } else {
                                Log.d("tagetomo", "DocumentSnapshot No such document");
                                callback.notFound();
                            }
                        } else {
                            Log.d("tagetomo", "DocumentSnapshot get failed with ", task.getException());
                            callback.onError(task.getException());
                        }
                    }
                });
    }

    /**
     * Each passage status value is flattened by convert into a map of its fields before the whole
     * document is replaced.
     */
    private void writeUserWordPassageStatuses(final UserWordPassageStatus data, final boolean isWatch) {
        Map<String, Object> dbData = data.userWordPassageStatusDataMap.entrySet().stream().collect(
                Collectors.toMap(
                        Map.Entry::getKey,
                        d -> convert(d.getValue(), false)
                ));

        if (!dbData.containsKey("id")) {
            dbData.put("id", data.id);
        }
        db.collection(COLLECTION_USER_WORD_PASSAGE_STATUSES).document(data.documentId)
                .set(dbData)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Log.d("tagetomo", "DocumentSnapshot written! : " + COLLECTION_USER_WORD_PASSAGE_STATUSES);
                        if (isWatch) {
                            watchUserWordPassageStatuses(data);
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.e("tagetomo", "DocumentSnapshot Error writing document : " + COLLECTION_USER_WORD_PASSAGE_STATUSES, e);
                    }
                });
    }

    private void watchUserWordPassageStatuses(final UserWordPassageStatus data) {

        final DocumentReference docRef = db.collection(COLLECTION_USER_WORD_PASSAGE_STATUSES).document(data.documentId);
        watch(docRef, new EventListener<DocumentSnapshot>() {
            @Override
            public void onEvent(DocumentSnapshot snapshot,
                                FirebaseFirestoreException e) {
                Log.d("tagetomo", "(Refresh:" + COLLECTION_USER_WORD_PASSAGE_STATUSES + ")DocumentSnapshot data: " + (snapshot != null ? snapshot.getData() : null));
                if (snapshot != null && snapshot.exists() && data != null && !disableRefresh && snapshot.getId().equals(data.documentId)) {
                    // The map is replaced wholesale, so entries removed remotely disappear locally
                    // too.
                    data.userWordPassageStatusDataMap = FirestoreHelper.toMapWithValues(UserWordPassageStatus.UserWordPassageStatusData.class, snapshot);
                    data.isReadData = true;
                }
            }
        });
    }

    /**
     * Same lookup-then-write flow as the memo save, working on the summary's integer map.
     */
    public void saveUserTrainingSummaries(UserTrainingSummary data) {
        Log.d("tagetomo", "DocumentSnapshot saving... : " + COLLECTION_USER_TRAINING_SUMMARIES);
        if (!data.isReadData) {
            db.collection(COLLECTION_USER_TRAINING_SUMMARIES)
                    .whereEqualTo("id", data.id)
                    .orderBy(FieldPath.documentId())
                    .limit(1)
                    .get()
                    .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                        @Override
                        public void onComplete(Task<QuerySnapshot> task) {
                            if (task.isSuccessful()) {
                                QuerySnapshot document = task.getResult();
                                if (!document.isEmpty()) {
                                    DocumentSnapshot firstDocument = document.getDocuments().get(0);
                                    Log.d("tagetomo", "DocumentSnapshot conflict data: " + firstDocument.getData());
                                    data.documentId = firstDocument.getId();

                                    writeUserTrainingSummaries(data, true);
                                } else {
                                    Log.d("tagetomo", "DocumentSnapshot No conflict add data");
                                    writeUserTrainingSummaries(data, true);
                                }
                            } else {
                                writeUserTrainingSummaries(data, true);
                            }
                        }
                    });
        } else {
            writeUserTrainingSummaries(data, false);
        }
    }

    /**
     * A null book gives notFound synchronously; otherwise the key built from the user id and the
     * book is matched exactly and at most one document is used.
     */
    public void findMyUserTrainingSummaries(Integer id, final Book book, CallbackReadUserTrainingSummaries callback) {
        if (book == null) {
            callback.notFound();
            return;
        }

        db.collection(COLLECTION_USER_TRAINING_SUMMARIES)
                .whereEqualTo("id", UserTrainingSummary.createKey(id, book))
                .orderBy(FieldPath.documentId())
                .limit(1)
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            QuerySnapshot document = task.getResult();
                            if (!document.isEmpty()) {
                                List<UserTrainingSummary> results = new ArrayList<UserTrainingSummary>();
                                for (DocumentSnapshot qDocSnap : document.getDocuments()) {
                                    Log.d("tagetomo", "DocumentSnapshot data: " + qDocSnap.getData());

                                    UserTrainingSummary userTrainingSummary = new UserTrainingSummary();
                                    userTrainingSummary.documentId = qDocSnap.getId();
                                    userTrainingSummary.id = qDocSnap.getData().get("id").toString();
                                    // Every field other than id is read as an Integer through
                                    // Firestore's mapping, so the summary is a flat map from name
                                    // to number.
                                    userTrainingSummary.data = FirestoreHelper.toMapWithValues(Integer.class, qDocSnap);
                                    userTrainingSummary.isReadData = true;
                                    results.add(userTrainingSummary);

                                    watchUserTrainingSummaries(userTrainingSummary);
                                }

                                callback.onSuccess(results);
                            } else {
                                Log.d("tagetomo", "DocumentSnapshot No such document");
                                callback.notFound();
                            }
                        } else {
                            Log.d("tagetomo", "DocumentSnapshot get failed with ", task.getException());
                            callback.onError(task.getException());
                        }
                    }
                });
    }

    private void writeUserTrainingSummaries(final UserTrainingSummary data, final boolean isWatch) {
        // The values are plain Integers, so they are stored as they are without convert; an id
        // entry already in the map takes precedence over data.id.
        Map<String, Object> dbData = data.data.entrySet().stream().collect(
                Collectors.toMap(
                        Map.Entry::getKey,
                        d -> d.getValue()
                ));

        if (!dbData.containsKey("id")) {
            dbData.put("id", data.id);
        }
        db.collection(COLLECTION_USER_TRAINING_SUMMARIES).document(data.documentId)
                .set(dbData)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Log.d("tagetomo", "DocumentSnapshot written! : " + COLLECTION_USER_TRAINING_SUMMARIES);
                        if (isWatch) {
                            watchUserTrainingSummaries(data);
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.e("tagetomo", "DocumentSnapshot Error writing document : " + COLLECTION_USER_TRAINING_SUMMARIES, e);
                    }
                });
    }

    private void watchUserTrainingSummaries(final UserTrainingSummary data) {

        final DocumentReference docRef = db.collection(COLLECTION_USER_TRAINING_SUMMARIES).document(data.documentId);
        watch(docRef, new EventListener<DocumentSnapshot>() {
            @Override
            public void onEvent(DocumentSnapshot snapshot,
                                FirebaseFirestoreException e) {
                Log.d("tagetomo", "(Refresh:" + COLLECTION_USER_TRAINING_SUMMARIES + ")DocumentSnapshot data: " + (snapshot != null ? snapshot.getData() : null));
                if (snapshot != null && snapshot.exists() && data != null && !disableRefresh && snapshot.getId().equals(data.documentId)) {
                    // The whole integer map is replaced, so counts deleted from the stored
                    // document vanish from the object as well.
                    data.data = FirestoreHelper.toMapWithValues(Integer.class, snapshot);
                    data.isReadData = true;
                }
            }
        });
    }

    /**
     * Same as the two-argument form with no completion callback.
     */
    public void saveUserMistakeWords(UserMistakeWord data) {
        saveUserMistakeWords(data, null);
    }

    /**
     * Same lookup-then-write flow as the calendar record save; saveFinish hears only the outcome
     * of the final write.
     */
    public void saveUserMistakeWords(UserMistakeWord data, final CallbackFirestoreSaveFinish saveFinish) {
        Log.d("tagetomo", "DocumentSnapshot saving... : " + COLLECTION_USER_MISTAKE_WORDS);

        if (!data.isReadData) {
            db.collection(COLLECTION_USER_MISTAKE_WORDS)
                    .whereEqualTo("id", data.id)
                    .orderBy(FieldPath.documentId())
                    .limit(1)
                    .get()
                    .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                        @Override
                        public void onComplete(Task<QuerySnapshot> task) {
                            if (task.isSuccessful()) {
                                QuerySnapshot document = task.getResult();
                                if (!document.isEmpty()) {
                                    DocumentSnapshot firstDocument = document.getDocuments().get(0);
                                    Log.d("tagetomo", "DocumentSnapshot conflict data: " + firstDocument.getData());
                                    // Reusing the found document's id makes the set overwrite that
                                    // document rather than create a second one with the same id.
                                    data.documentId = firstDocument.getId();

                                    writeUserMistakeWords(data, true, saveFinish);
                                } else {
                                    Log.d("tagetomo", "DocumentSnapshot No conflict add data");
                                    writeUserMistakeWords(data, true, saveFinish);
                                }
                            } else {
                                writeUserMistakeWords(data, true, saveFinish);
                            }
                        }
                    });
        } else {
            writeUserMistakeWords(data, false, saveFinish);
        }
    }

    /**
     * A null book gives notFound synchronously; otherwise the key built from the user id and the
     * book is matched exactly and at most one document is used.
     */
    public void findMyUserMistakeWords(Integer id, final Book book, CallbackReadUserMistakeWords callback) {
        if (book == null) {
            callback.notFound();
            return;
        }

        db.collection(COLLECTION_USER_MISTAKE_WORDS)
                .whereEqualTo("id", UserMistakeWord.createKey(id, book))
                .orderBy(FieldPath.documentId())
                .limit(1)
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            QuerySnapshot document = task.getResult();
                            if (!document.isEmpty()) {
                                List<UserMistakeWord> results = new ArrayList<UserMistakeWord>();
                                for (DocumentSnapshot qDocSnap : document.getDocuments()) {
                                    Log.d("tagetomo", "DocumentSnapshot data(" + COLLECTION_USER_MISTAKE_WORDS + "): " + qDocSnap.getData());

                                    UserMistakeWord userMistakeWord = new UserMistakeWord();
                                    userMistakeWord.documentId = qDocSnap.getId();
                                    userMistakeWord.id = qDocSnap.getData().get("id").toString();
                                    // Every field other than id is read as a String, so the object
                                    // holds a flat map from name to text.
                                    userMistakeWord.data = FirestoreHelper.toMapWithValues(String.class, qDocSnap);
                                    userMistakeWord.isReadData = true;
                                    results.add(userMistakeWord);

                                    watchUserMistakeWords(userMistakeWord);
                                }

                                callback.onSuccess(results);
                            } else {
                                Log.d("tagetomo", "DocumentSnapshot No such document(" + COLLECTION_USER_MISTAKE_WORDS + ")");
                                callback.notFound();
                            }
                        } else {
                            Log.d("tagetomo", "DocumentSnapshot get failed with(" + COLLECTION_USER_MISTAKE_WORDS + ") ", task.getException());
                            callback.onError(task.getException());
                        }
                    }
                });
    }

    private void writeUserMistakeWords(final UserMistakeWord data, final boolean isWatch, final CallbackFirestoreSaveFinish saveFinish) {
        // The values are Strings and are stored as they are; each must be non-null, since
        // Collectors.toMap rejects null values.
        Map<String, Object> dbData = data.data.entrySet().stream().collect(
                Collectors.toMap(
                        Map.Entry::getKey,
                        d -> d.getValue()
                ));

        if (!dbData.containsKey("id")) {
            dbData.put("id", data.id);
        }
        db.collection(COLLECTION_USER_MISTAKE_WORDS).document(data.documentId)
                .set(dbData)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Log.d("tagetomo", "DocumentSnapshot written! : " + COLLECTION_USER_MISTAKE_WORDS);
                        // onFinish fires before the listener is attached, so the caller is told as
                        // soon as the write is acknowledged.
                        if (saveFinish != null) {
                            saveFinish.onFinish();
                        }
                        if (isWatch) {
                            watchUserMistakeWords(data);
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.e("tagetomo", "DocumentSnapshot Error writing document : " + COLLECTION_USER_MISTAKE_WORDS, e);
                        if (saveFinish != null) {
                            saveFinish.onError();
                        }
                    }
                });
    }

    private void watchUserMistakeWords(final UserMistakeWord data) {

        final DocumentReference docRef = db.collection(COLLECTION_USER_MISTAKE_WORDS).document(data.documentId);
        watch(docRef, new EventListener<DocumentSnapshot>() {
            @Override
            public void onEvent(DocumentSnapshot snapshot,
                                FirebaseFirestoreException e) {
                // Same refresh rule as the other listeners: deleted documents, disableRefresh and
                // a changed documentId all leave the object unchanged.
                if (snapshot != null && snapshot.exists() && data != null && !disableRefresh && snapshot.getId().equals(data.documentId)) {
                    data.data = FirestoreHelper.toMapWithValues(String.class, snapshot);
                    data.isReadData = true;
                }
            }
        });
    }

    /**
     * Types stored as they are: primitives, boxed booleans and characters, any CharSequence or
     * Number subtype, enums and Firestore Timestamps. convert handles everything else either as a
     * list or as an object to flatten.
     */
    private boolean isSimpleType(Class<?> clazz) {
        return clazz.isPrimitive() ||
                Boolean.class == clazz ||
                Character.class == clazz ||
                CharSequence.class.isAssignableFrom(clazz) ||
                Number.class.isAssignableFrom(clazz) ||
                Enum.class.isAssignableFrom(clazz) ||
                Timestamp.class.isAssignableFrom(clazz);
    }

    /**
     * Turns an object into a map from field name to value by reflection over the fields declared
     * on its own class, not inherited ones. Example: an object with a Number field n = 3, a String
     * field s = null and a List field xs = ["a", o] gives {n: 3, xs: ["a", map of o's fields]},
     * with s left out. A null object gives null.
     */
    public Object convert(Object data, boolean nullValid) {
        if (data == null) return null;
        Map<String, Object> convertData = new HashMap<>();
        for (Field field : data.getClass().getDeclaredFields()) {
            // setAccessible lets private fields be read. Any exception on a field is printed and
            // that field is left out, while the remaining fields are still converted.
            field.setAccessible(true);
            try {
                // Fields marked with Firestore's Exclude annotation and fields holding null are
                // left out of the map entirely, so they are dropped from the stored document on
                // set.
                if (field.getAnnotation(Exclude.class) == null && field.get(data) != null) {
                    if (isSimpleType(field.getType())) {
                        convertData.put(field.getName(), field.get(data));
                    } else if (List.class.isAssignableFrom(field.getType())) {
                        List<Object> array = new ArrayList<>();
                        for (Object cm : ((List<Object>) field.get(data))) {
                            // A null element goes through convert, which returns null, so the list
                            // keeps a null in its place and its length is unchanged; non-simple
                            // elements become nested maps.
                            if (cm == null || !isSimpleType(((Object) cm).getClass())) {
                                array.add(convert(cm, true));
                            } else {
                                array.add(cm);
                            }
                        }
                        convertData.put(field.getName(), array);
                    } else {
                        // Nested objects are flattened recursively, so the object graph must be
                        // acyclic: a field leading back to an enclosing object would recurse
                        // without end.
                        convertData.put(field.getName(), convert(field.get(data), nullValid));
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // A HashMap whenever data is non-null, empty when no field qualifies.
        return convertData;
    }

    /**
     * Turns every top-level field of the document except id into an entry, each value mapped to
     * clazz by Firestore's typed get. Example: a document {id: "k", a: 1, b: 2} with Integer.class
     * gives {a: 1, b: 2}. getData is null for a document that does not exist, so callers pass only
     * snapshots that exist.
     */
    public static <T extends Object> Map<String, T> toMapWithValues(Class<T> clazz, DocumentSnapshot documentsnapshot) {
        Map<String, T> map = new HashMap<>();
        for (String key : documentsnapshot.getData().keySet()) {
            if (!key.equals("id")) map.put(key, documentsnapshot.get(key, clazz));
        }
        return map;
    }

    /**
     * Copies every public field of clazz, inherited ones included, from one object to the other.
     * The loop sits inside one try, so the first field that fails stops the copy and leaves the
     * later fields as they were; the error is only logged.
     */
    public static <T extends Object> void copy(Class<T> clazz, Object from, Object to) {
        try {
            Field[] fields = clazz.getFields();
            for (Field field : fields) {
                field.setAccessible(true);
                field.set(to, field.get(from));
            }
        } catch (Exception e) {
            Log.e("tagetomo", "copy error", e);
        }
    }


    /**
     * Callback
     */
    public interface CallbackReadUserCalendarMemos {
        /**
         * Called once with the memo found, already watched.
         */
        void onSuccess(UserCalendarMemo userCalendarMemo);
        /**
         * Called when no document has the key.
         */
        void notFound();
        /**
         * Called with the query's exception; no object is produced.
         */
        void onError(Exception e);
    }

    public interface CallbackReadUserCalendarRecords {
        /**
         * Receives a non-empty list sorted by document id, each record already watched.
         */
        void onSuccess(List<UserCalendarRecord> userCalendarRecords);
        void notFound();
        void onError(Exception e);
    }

    public interface CallbackReadUserBookHistories {
        /**
         * Called once with the history built by toObject, already watched.
         */
        void onSuccess(UserBookHistory userBookHistory);
        void notFound();
        void onError(Exception e);
    }

    public interface CallbackReadUserBookData {
        /**
         * Receives a list holding at most one element, because the query is limited to one
         * document.
         */
        void onSuccess(List<UserBookData> userBookDatas);
        void notFound();
        void onError(Exception e);
    }

    public interface CallbackReadUserWordStatuses {
        /**
         * Receives a list holding at most one element, already watched.
         */
        void onSuccess(List<UserWordStatus> userWordStatuses);
        void notFound();
        void onError(Exception e);
    }

    public interface CallbackReadUserWordPassageStatuses {
        /**
         * Receives a list holding at most one element; no listener is attached to it by the find.
         */
        void onSuccess(List<UserWordPassageStatus> userWordPassageStatuses);
        void notFound();
        void onError(Exception e);
    }

    public interface CallbackReadUserTrainingSummaries {
        /**
         * Receives a list holding at most one summary, already watched.
         */
        void onSuccess(List<UserTrainingSummary> userTrainingSummaries);
        void notFound();
        void onError(Exception e);
    }

    public interface CallbackReadUserMistakeWords {
        /**
         * Receives a list holding at most one element, already watched.
         */
        void onSuccess(List<UserMistakeWord> userMistakeWords);
        void notFound();
        void onError(Exception e);
    }

    public interface CallbackFirestoreSaveFinish {
        /**
         * Called after the final set succeeds; a failed lookup before it is not reported
         * separately.
         */
        void onFinish();
        /**
         * Called when the set fails; it carries no exception, which is only logged.
         */
        void onError();
    }
}
