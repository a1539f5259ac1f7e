/*
 * Handles the player controls while a free-tier session is paused. Rewind moves back to the first
 * item and broadcasts it without playing. Play switches to FreePlayingListeningState, restarts the
 * paused service and reports the start of study. Random reorders the list without replaying it,
 * and leaving the tab or finishing stops playback and returns to the activity's setting state.
 */
package jp.co.nordatro.targetnotomo.logic.listening.state;

import jp.co.nordatro.targetnotomo.activity.listen.ListenTopActivity;
import jp.co.nordatro.targetnotomo.application.CustomApplication;
import jp.co.nordatro.targetnotomo.logic.CooperationLogic;
import jp.co.nordatro.targetnotomo.logic.listening.AudioUtil;

public class FreePauseListeningState extends ListeningState {

    /**
     * リワインド
     * @param activity ListenTopActivity
     * @param helper AudioUtil
     */
    @Override
    public void rewind(ListenTopActivity activity, AudioUtil helper) {
        // isRestart false: the service is paused, moved to item 0 and only broadcasts the word, so
        // playback stays stopped.
        helper.rewind(false);
    }

    /**
     * プレイ
     * @param activity ListenTopActivity
     * @param helper AudioUtil
     */
    @Override
    public void play(ListenTopActivity activity, AudioUtil helper) {
        // The state changes before the view is set up and the service is restarted.
        activity.changeState(new FreePlayingListeningState());
        activity.initializeStartView();
        activity.refreshWordProgressLabel(helper.isRandom());
        // ポーズ中のためRestart
        helper.restart();

        // クラウド連携処理（学習開始）
        CooperationLogic.startStudy((CustomApplication) activity.getApplication());
    }

    /**
     * No view refresh is needed in this state.
     */
    @Override
    public void refreshView(ListenTopActivity activity, AudioUtil helper) {}

    @Override
    public void changeListeningModeTab(ListenTopActivity activity, AudioUtil helper) {
        // Set the setting state first, then stop, close the views and report the end of study.
        activity.changeState(activity.getSettingState());

        helper.stop();
        activity.finishPlayingView();
        activity.finishSound();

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
        // isReorder false: the service is stopped and the reshuffled list waits for the next play.
        helper.changeRandomly(isRandom, false);
        activity.setTargetWords(helper.getWords());
        activity.refreshWordProgressLabel(isRandom);
    }

    @Override
    public void finish(ListenTopActivity activity, AudioUtil helper) {
        // Same steps as changeListeningModeTab.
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

    // バナー広告を表示するか
    @Override
    public boolean needDisplayBanner() { return true; }
}
