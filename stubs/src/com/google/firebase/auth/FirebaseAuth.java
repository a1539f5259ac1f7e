// Stand-in for Firebase Authentication (a sign-in service): anonymous sign-in always succeeds, with
// a uid made on the first sign-in and kept in the app's preferences for the install.
package com.google.firebase.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseAuth {
    private static FirebaseAuth instance;
    private final FirebaseApp app;
    private final SharedPreferences preferences;
    private FirebaseUser currentUser;

    private FirebaseAuth(FirebaseApp app) {
        this.app = app;
        preferences = app.getApplicationContext().getSharedPreferences("firebase_auth", Context.MODE_PRIVATE);
        String uid = preferences.getString("uid", null);
        if (uid != null) {
            currentUser = new FirebaseUser(uid);
        }
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null || instance.app != FirebaseApp.getInstance()) {
            instance = new FirebaseAuth(FirebaseApp.getInstance());
        }
        return instance;
    }

    public Task<AuthResult> signInAnonymously() {
        if (currentUser == null) {
            String uid = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("uid", uid).apply();
            currentUser = new FirebaseUser(uid);
        }
        // The task is already complete and successful; the library's sign-in goes over the network
        // and can fail.
        return Tasks.forResult(new AuthResult(currentUser));
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }
}
