/*
 * Handles the player controls while a customizable free session is playing, calling AudioUtil and
 * ListenTopActivity. Most controls reposition and restart at once instead of leaving playback
 * paused. Pressing previous twice close together steps back one item, while a single press replays
 * the current one. Play pauses the session and moves to the pause state, nextRound reloads the
 * lists and plays them again, and finish returns to the setting state.
 */
package jp.co.nordatro.targetnotomo.logic.listening.state;

import jp.co.nordatro.targetnotomo.activity.listen.ListenTopActivity;
import jp.co.nordatro.targetnotomo.application.CustomApplication;
import jp.co.nordatro.targetnotomo.logic.CooperationLogic;
import jp.co.nordatro.targetnotomo.logic.listening.AudioUtil;
import jp.co.nordatro.targetnotomo.util.DateUtil;

public class CustomizableFreePlayingListeningState extends ListeningState {
    /**
     * Time of the last previous() call, compared on the next call to tell a quick second press
     * from a single one.
     */
    private long previousExecTime;

    /**
     * リワインド
     * @param activity ListenTopActivity
     * @param helper AudioUtil
     */
    @Override
    public void rewind(ListenTopActivity activity, AudioUtil helper) {
        helper.rewind(true);
    }

    /**
     * 前へ戻る
     * @param activity ListenTopActivity
     * @param helper AudioUtil
     */
    @Override
    public void previous(ListenTopActivity activity, AudioUtil helper) {
        // 現在時刻取得
        long now = DateUtil.getLocalTime();
        // 時刻差を求める
        long diff = DateUtil.diffSecond(now, this.previousExecTime);

        // A difference under 2 since the last press steps back one item and keeps playing;
        // otherwise the current item is replayed.
        if(diff < 2) {
            helper.rewindToPrevious(true);
        } else {
            // In long-sentence mode pause() sets the pause flag, so restart() resumes; the seek to
            // 0 between them makes the resume start at the beginning of the current passage.
            if(helper.isLongSentence()) {
                helper.pause();
                // In word mode there is no seek; pause then restart makes the service
                // restart(true) the current word.
                helper.changeSeek(0);
                helper.restart();
            } else {
                helper.pause();
                helper.restart();
            }
        }
        // Updated on every call, whichever branch ran, so each press is timed against the one
        // before it.
        this.previousExecTime = DateUtil.getLocalTime();
    }

    /**
     * プレイ
     * @param activity ListenTopActivity
     * @param helper AudioUtil
     */
    @Override
    public void play(ListenTopActivity activity, AudioUtil helper) {
        // Pause state first; a purchased user in long-sentence mode is moved to
        // PlayingListeningState instead, as the later call wins.
        activity.changeState(new CustomizableFreePauseListeningState());
        if(helper.isLongSentence()) {
            // 有料会員の場合
            if(activity.isRPurchased()) {
                // This overrides the pause state set just above.
                activity.changeState(new PlayingListeningState());
            }
        }
        // Playback is paused in both cases, and the end of study is then reported.
        helper.pause();

        // クラウド連携処理（学習終了）
        CooperationLogic.finishStudy(0, (CustomApplication) activity.getApplication());
    }

    /**
     * ネクスト
     * @param activity ListenTopActivity
     * @param helper AudioUtil
     */
    @Override
    public void next(ListenTopActivity activity, AudioUtil helper) {
        // isReorder true makes next() restart playback at the new index instead of only
        // broadcasting it.
        helper.next(true);
    }

    /**
     * ランダム
     * @param activity ListenTopActivity
     * @param helper AudioUtil
     */
    @Override
    public void randomly(ListenTopActivity activity, AudioUtil helper, boolean isRandom) {
        // With isReorder true the rebuilt list is played again from the start after the stop.
        helper.changeRandomly(isRandom, true);
        activity.setTargetWords(helper.getWords());
        activity.refreshWordProgressLabel(isRandom);
    }

    /**
     * 再生位置切り替え
     * @param activity ListenTopActivity
     * @param helper AudioUtil
     */
    @Override
    public void changeProgress(ListenTopActivity activity, AudioUtil helper, int no) {
        // changeProgress clears the pause flag, so the following restart() always goes through the
        // service's restart(true), even in long-sentence mode.
        helper.pause();
        helper.changeProgress(no, false);
        // Resumes playback at the chosen item after the word has been broadcast.
        helper.restart();
    }

    /**
     * ラウンド変更
     * @param activity ListenTopActivity
     * @param helper AudioUtil
     */
    @Override
    public void nextRound(ListenTopActivity activity, AudioUtil helper) {
        // 停止
        helper.stop();
        // ラウンド変更した内容を設定
        if(helper.isLongSentence()) {
            // Passages are passed back to the activity unchanged; the word list is not touched in
            // this mode.
            activity.setTargetPassages(helper.getTargetPassages());
        } else {
            // The current play list becomes the new source and is shuffled again when random is
            // on, so each round can have a new order.
            helper.setWordNumbers(helper.getWords());
            activity.setTargetWords(helper.getWords());
        }
        // 再生
        helper.play();
    }

    /**
     * No view refresh is needed in this state.
     */
    @Override
    public void refreshView(ListenTopActivity activity, AudioUtil helper) {}

    /**
     * Nothing is done when the view is about to disappear, so playback keeps running.
     */
    @Override
    public void viewWillDisappear(ListenTopActivity activity, AudioUtil helper) {}

    @Override
    public void finish(ListenTopActivity activity, AudioUtil helper) {
        // Same shutdown as the pause state: setting state first, then stop, close the views and
        // report the end of study.
        activity.changeState(activity.getSettingState());

        helper.stop();
        activity.finishPlayingView();
        activity.finishSound();

        // クラウド連携処理（学習終了）
        CooperationLogic.finishStudy(0, (CustomApplication) activity.getApplication());
    }

    /**
     * 購入済みか
     * @return true:購入済み | false:未購入
     */
    @Override
    public boolean hasPurchase() { return true; }

    /**
     * 再生中の画面表示するか
     * @return true:表示 | false:非表示
     */
    @Override
    public boolean isDisplayPlayingView() { return true; }

    /**
     * Reports this state as playing.
     */
    @Override
    public boolean isPlaying() { return true; }

    // バナー広告を表示するか
    @Override
    public boolean needDisplayBanner() { return true; }
}
