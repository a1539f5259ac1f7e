/*
 * Click listener that starts PassnaviDebugActivity from the PassnaviNewsActivity instance passed
 * to its constructor, which it keeps as both the Intent context and the launcher.
 */
package jp.co.nordatro.targetnotomo.activity.home;

import android.content.Intent;
import android.view.View;

class PassnaviNewsDebugOpener implements View.OnClickListener {

    final PassnaviNewsActivity activity;

    PassnaviNewsDebugOpener(PassnaviNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(activity, PassnaviDebugActivity.class);
        activity.startActivity(i);
    }

}
