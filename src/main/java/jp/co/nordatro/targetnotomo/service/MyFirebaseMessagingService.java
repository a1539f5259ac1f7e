/*
 * Adds nothing to the Firebase base service; onCreate only calls the superclass.
 */
package jp.co.nordatro.targetnotomo.service;

import com.google.firebase.messaging.FirebaseMessagingService;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onCreate() {
        super.onCreate();
    }

}
