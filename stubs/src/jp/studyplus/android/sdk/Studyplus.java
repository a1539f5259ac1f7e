// Stand-in for the Studyplus SDK (an outside service): plain; no Studyplus app or server is here,
// so nothing is kept or sent.
package jp.studyplus.android.sdk;

import android.content.Context;
import android.content.Intent;

public class Studyplus {
    public Studyplus(Context context, String consumerKey, String consumerSecret) {
    }

    public void setAuthResult(Intent data) {
    }
}
