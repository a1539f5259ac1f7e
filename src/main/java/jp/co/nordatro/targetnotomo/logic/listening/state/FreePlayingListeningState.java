/*
 * Handles the player controls while a free-tier session is playing. Rewind, random and progress
 * changes restart playback at once at the new position. Play pauses and moves to
 * FreePauseListeningState, closing the playing view and reporting the end of study. nextRound
 * reloads the play list and plays again, and finish returns to the activity's setting state.
 */
package jp.co.nordatro.targetnotomo.logic.listening.state;

import jp.co.nordatro.targetnotomo.activity.listen.ListenTopActivity;
import jp.co.nordatro.targetnotomo.application.CustomApplication;
import jp.co.nordatro.targetnotomo.logic.CooperationLogic;
import jp.co.nordatro.targetnotomo.logic.listening.AudioUtil;

public class FreePlayingListeningState extends ListeningState {

    /**
     * リワインド
     * @param activity ListenTopActivity
     * @param helper AudioUtil
     */
    @Override
    public void rewind(ListenTopActivity activity, AudioUtil helper) {
        // isRestart true: the service pauses, jumps to item 0 and starts playing again.
        helper.rewind(true);
    }

    /**
     * プレイ
     * @param activity ListenTopActivity
     * @param helper AudioUtil
     */
    @Override
    public void play(ListenTopActivity activity, AudioUtil helper) {
        // The pause state is set before the service is paused and the playing view is closed.
        activity.changeState(new FreePauseListeningState());
        // Sets AudioUtil's pause flag, which the pause state's restart() later reads.
        helper.pause();
        activity.finishPlayingView();

        // クラウド連携処理（学習終了）
        CooperationLogic.finishStudy(0, (CustomApplication) activity.getApplication());
    }

    /**
     * ランダム
     * @param activity ListenTopActivity
     * @param helper AudioUtil
     */
    @Override
    public void randomly(ListenTopActivity activity, AudioUtil helper, boolean isRandom) {
        // isReorder true: after the stop, the rebuilt list is played again from the start.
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
        // Pause, reposition and restart keep playback running at the chosen item.
        helper.pause();
        // isReorder true skips the word broadcast; the restart that follows starts the new item.
        helper.changeProgress(no, true);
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
        // ラウンド変更した単語を設定
        helper.setWordNumbers(helper.getWords());
        // The reloaded list is reshuffled when random is on, and the activity gets the new order
        // before play().
        activity.setTargetWords(helper.getWords());
        // 再生
        helper.play();
    }

    @Override
    public void refreshView(ListenTopActivity activity, AudioUtil helper) {}

    @Override
    public void finish(ListenTopActivity activity, AudioUtil helper) {
        // Set the setting state first, then stop, close the views and report the end of study.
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
    public boolean hasPurchase() { return false; }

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

    @Override
    public void viewWillDisappear(ListenTopActivity activity, AudioUtil helper) {
    }
}
