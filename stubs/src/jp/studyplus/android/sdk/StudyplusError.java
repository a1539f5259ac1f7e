// Stand-in for the Studyplus SDK's error (an outside service).
package jp.studyplus.android.sdk;

public class StudyplusError extends Exception {
    public StudyplusError(String message) {
        super(message);
    }
}
