/*
 * Handles the player controls while a customizable free session is paused, calling AudioUtil for
 * playback and ListenTopActivity for screen and state changes. Several controls depend on
 * long-sentence mode: rewinding or stepping in that mode restarts playback, while in word mode it
 * only moves the position and broadcasts the new word. Play goes back to a playing state and
 * restarts the service. Leaving the tab or finishing returns to the activity's setting state and
 * reports the end of study.
 */
package jp.co.nordatro.targetnotomo.logic.listening.state;

import jp.co.nordatro.targetnotomo.activity.listen.ListenTopActivity;
import jp.co.nordatro.targetnotomo.application.CustomApplication;
import jp.co.nordatro.targetnotomo.logic.CooperationLogic;
import jp.co.nordatro.targetnotomo.logic.listening.AudioUtil;

public class CustomizableFreePauseListeningState extends ListeningState {

    /**
     * リワインド
     * @param activity ListenTopActivity
     * @param helper AudioUtil
     */
    @Override
    public void rewind(ListenTopActivity activity, AudioUtil helper) {
        // In long-sentence mode the rewind also starts playback from the first item; in word mode
        // it only jumps there and broadcasts the word.
        helper.rewind(helper.isLongSentence());
    }

    /**
     * 前へ戻る
     * @param activity ListenTopActivity
     * @param helper AudioUtil
     */
    @Override
    public void previous(ListenTopActivity activity, AudioUtil helper) {
        // Same rule as rewind: playback restarts only in long-sentence mode, and the position
        // stops at item 0.
        helper.rewindToPrevious(helper.isLongSentence());
    }

    /**
     * プレイ
     * @param activity ListenTopActivity
     * @param helper AudioUtil
     */
    @Override
    public void play(ListenTopActivity activity, AudioUtil helper) {
        // The customizable playing state is set first, and in long-sentence mode a purchased user
        // then has it replaced, so the later changeState call is the one that counts.
        activity.changeState(new CustomizableFreePlayingListeningState());
        if(helper.isLongSentence()) {
            // 有料会員の場合
            if(activity.isRPurchased()) {
                activity.changeState(new PlayingListeningState());
            }
            // Only the view setup is chosen by mode; the restart and study-start calls below run
            // in both cases.
            activity.initializeStartTrainingViewForLongSentence();
        } else {
            activity.initializeStartTrainingView();
        }
        // The label is refreshed before restart(), using the current random setting.
        activity.refreshWordProgressLabel(helper.isRandom());
        // ポーズ中のためRestart
        helper.restart();

        // クラウド連携処理（学習開始）
        CooperationLogic.startStudy((CustomApplication) activity.getApplication());
    }

    /**
     * ネクスト
     * @param activity ListenTopActivity
     * @param helper AudioUtil
     */
    @Override
    public void next(ListenTopActivity activity, AudioUtil helper) {
        // The next item starts playing only in long-sentence mode; otherwise the index moves and
        // the word is broadcast.
        helper.next(helper.isLongSentence());
    }

    /**
     * ランダム
     * @param activity ListenTopActivity
     * @param helper AudioUtil
     */
    @Override
    public void randomly(ListenTopActivity activity, AudioUtil helper, boolean isRandom) {
        // With isReorder false, the list is reshuffled and any running playback is stopped, but
        // nothing replays until play is pressed.
        helper.changeRandomly(isRandom, false);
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
        // With isReorder false the new word is broadcast so the screen updates while playback
        // stays paused.
        helper.changeProgress(no, false);
    }

    /**
     * No view refresh is needed in this state.
     */
    @Override
    public void refreshView(ListenTopActivity activity, AudioUtil helper) {}

    /**
     * タブの切り替え
     * @param activity ListenTopActivity
     * @param helper AudioUtil
     */
    @Override
    public void changeListeningModeTab(ListenTopActivity activity, AudioUtil helper) {
        // The state is switched before stopping, so UI events that arrive during shutdown go to
        // the setting state.
        activity.changeState(activity.getSettingState());

        // Stops the service, closes the playing view and sound, then reports the end of study with
        // 0 as the first argument.
        helper.stop();
        activity.finishPlayingView();
        activity.finishSound();

        // クラウド連携処理（学習終了）
        CooperationLogic.finishStudy(0, (CustomApplication) activity.getApplication());
    }

    /**
     * Runs the same steps as changeListeningModeTab: back to the setting state, stop, close the
     * views and report the end of study.
     */
    @Override
    public void finish(ListenTopActivity activity, AudioUtil helper) {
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

    // バナー広告を表示するか
    @Override
    public boolean needDisplayBanner() { return true; }
}
