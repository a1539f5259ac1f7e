// Stand-in for the Studyplus SDK (an outside service): no Studyplus app or server is here. The
// sign-in screen belongs to the Studyplus app, so startAuth only asks for it; the token a sign-in
// result carries and the posted records are kept in memory.
package jp.studyplus.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class Studyplus {
    private final String consumerKey;
    private String accessToken;
    private final List<StudyRecord> records = new ArrayList<>();

    public Studyplus(Context context, String consumerKey, String consumerSecret) {
        this.consumerKey = consumerKey;
    }

    public boolean isAuthenticated() {
        return accessToken != null;
    }

    /** Throws ActivityNotFoundException where the Studyplus app is not installed. */
    public void startAuth(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent("jp.studyplus.android.app.AUTH").putExtra("consumer_key", consumerKey), requestCode);
    }

    public void setAuthResult(Intent data) {
        if (data != null && data.getStringExtra("access_token") != null) {
            accessToken = data.getStringExtra("access_token");
        }
    }

    /** Test hook, called by no app code: the records posted so far. */
    public List<StudyRecord> getPostedRecordsForTest() {
        return records;
    }

    public void postRecord(StudyRecord record, PostCallback callback) {
        if (!isAuthenticated()) {
            callback.onFailure(new StudyplusError("not authenticated"));
            return;
        }
        records.add(record);
        callback.onSuccess();
    }
}
