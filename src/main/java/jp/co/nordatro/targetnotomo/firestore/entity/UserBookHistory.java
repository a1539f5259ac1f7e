/*
 * Firestore entity keyed by account id alone, holding one Timestamp per TG-prefixed field.
 * documentId and isReadData stay out of the stored data through @Exclude.
 */
package jp.co.nordatro.targetnotomo.firestore.entity;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.Exclude;
import com.google.firebase.firestore.IgnoreExtraProperties;

@IgnoreExtraProperties
public class UserBookHistory {
    public String id;
    public Timestamp TG1000;
    public Timestamp TG1000R;
    public Timestamp TG1200;
    public Timestamp TG1200R;
    public Timestamp TG1400;
    public Timestamp TG1400R;
    public Timestamp TG1900Old;
    public Timestamp TG1900;
    public Timestamp TG1900R;
    public Timestamp TGTOEIC;
    @Exclude
    public String documentId;
    @Exclude
    public boolean isReadData = false;

    public static String createKey(int accountId) {
        // The key is just the decimal account id; e.g. 42 becomes "42".
        return String.valueOf(accountId);
    }
}
