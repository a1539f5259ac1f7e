/*
 * Decides at most once per day whether a tip is due, using the flags and last display date kept on
 * the application object and persisting them through its save().
 */
package jp.co.nordatro.targetnotomo.logic;

import jp.co.nordatro.targetnotomo.application.CustomApplication;
import jp.co.nordatro.targetnotomo.util.DateUtil;

public class TagetomoTipsLogic {

    /**
     * Sets the pending-tip flag only when tips are enabled, no tip is already pending and none was
     * shown today; a null last date counts as never shown.
     */
    public static void judgeNextTipsDisplay(CustomApplication application) {
        if (!application.isDispTips) {
            return;
        }
        if (application.isNextDispTips) {
            return;
        }

        if (application.lastTipsDispDate != null) {
            String today = DateUtil.toString_YYYYMMDD(DateUtil.getNowTime(application), application);
            if (today.equals(application.lastTipsDispDate)) {
                return;
            }
        }

        application.isNextDispTips = true;
        application.save();
    }

    public static boolean isTipsDisplay(CustomApplication application) {
        return (application.isDispTips && application.isNextDispTips);
    }

    public static void afterTipsDisplay(CustomApplication application, boolean isDispTips) {
        application.lastTipsDispDate = DateUtil.toString_YYYYMMDD(DateUtil.getNowTime(application), application);
        application.isNextDispTips = false;
        application.isDispTips = isDispTips;
        application.save();
    }
}
