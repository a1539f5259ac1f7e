// Stand-in for Firebase Cloud Messaging's registration (a push service): the token is made on the
// first request and kept in the app's preferences for the install; no push messages are sent.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseMessaging {
    private final SharedPreferences preferences;

    private FirebaseMessaging(FirebaseApp app) {
        preferences = app.getApplicationContext().getSharedPreferences("firebase_messaging", Context.MODE_PRIVATE);
    }

    public static FirebaseMessaging getInstance() {
        return new FirebaseMessaging(FirebaseApp.getInstance());
    }

    public Task<String> getToken() {
        String token = preferences.getString("token", null);
        if (token == null) {
            // The token is a random 32-hex-digit id made at once, not an FCM registration token
            // issued by the server.
            token = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("token", token).apply();
        }
        return Tasks.forResult(token);
    }
}
