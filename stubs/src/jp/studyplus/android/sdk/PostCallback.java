// Stand-in for the Studyplus SDK's post callback (an outside service).
package jp.studyplus.android.sdk;

public interface PostCallback {
    void onSuccess();

    void onFailure(StudyplusError e);
}
