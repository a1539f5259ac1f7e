package jp.co.nordatro.targetnotomo.logic;

import jp.co.nordatro.targetnotomo.application.CustomApplication;
import jp.co.nordatro.targetnotomo.util.DateUtil;

/**
 * 連携クラス
 * 学習時間・学習回数の記録や計測を行う
 */
public class CooperationLogic {

    /**
     * 学習を開始する。
     * 開始時刻をアプリケーションに記録する
     *
     * @param app アプリケーション
     */
    public static void startStudy(CustomApplication app) {
        // A nonzero startStudyTime marks an open session, which finishStudy checks.
        app.startStudyTime = DateUtil.getLocalTime();

        app.save();
    }

    /**
     * 学習を終了する。
     * 開始時刻が記録されていない場合は何もしない
     *
     * @param questionCnt 回答数
     * @param app         アプリケーション
     */
    public static void finishStudy(
            int questionCnt, CustomApplication app) {
        if (app.startStudyTime == 0) {
            return;                 // 開始該当が無い場合終了しない
        }
        // The reset check must run before lastStudyTime is overwritten. Otherwise the gap is
        // measured from now and never exceeds 3 hours. It also runs before this session is added,
        // so a reset never discards it.
        judgeResetStudy(app);       // 勉強時間リセット判定

        app.lastStudyTime = DateUtil.getLocalTime();
        // The whole session is added. A session from 10:00:00 to 10:05:30 adds 330 seconds.
        app.studySeconds += DateUtil.diffSecond(app.lastStudyTime, app.startStudyTime);
        app.studyCounts += questionCnt;

        // Clearing the start makes a second finishStudy call return early instead of counting the
        // session again.
        app.startStudyTime = 0;
        app.save();
    }

    /**
     * 連携 学習時間（分）を取得する
     *
     * @param app アプリケーション
     * @return 学習時間（分）
     */
    public static int getStudyMinutes(CustomApplication app) {
        // 勉強時間リセット判定
        judgeResetStudy(app);

        // Totals are checked for reset on every read, so stale totals read as zero.
        return DateUtil.toMinutes(app.studySeconds);
    }

    /**
     * 連携 学習回数を取得する
     *
     * @param app アプリケーション
     * @return 学習回数
     */
    public static int getStudyCount(CustomApplication app) {
        // 勉強時間リセット判定
        judgeResetStudy(app);

        return app.studyCounts;
    }

    /**
     * 勉強時間リセット判定及び実行
     *
     * @param app アプリケーション
     */
    private static void judgeResetStudy(CustomApplication app) {
        // 前回学習時刻と現在時刻との差分が3時間よりも大きい場合
        if (DateUtil.diffHour(DateUtil.getLocalTime(), app.lastStudyTime) > 3) {
            // 勉強時間リセットする
            reset(app);
        }
    }

    /**
     * リセット処理
     *
     * @param app アプリケーション
     */
    public static void reset(CustomApplication app) {
        app.studySeconds = 0;
        app.studyCounts = 0;
        app.save();
    }

}
