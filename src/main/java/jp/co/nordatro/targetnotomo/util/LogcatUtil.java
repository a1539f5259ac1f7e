package jp.co.nordatro.targetnotomo.util;

import android.util.Log;

/**
 * LogcatUtil
 *
 */
public class LogcatUtil {

    /**
     * output - logs the message in chunks of at most 4000 characters
     *
     * @param tag
     * @param msg
     */
    public static void output(
        String tag,
        String msg)
    {
        // Splits recursively: a 9000-character message is logged as 4000, 4000 and 1000.
        if (msg.length() > 4000) {
            Log.d(tag, msg.substring(0, 4000));
            output(tag, msg.substring(4000));
        } else {
            Log.d(tag, msg);
        }
    }

}
