/*
 * Paused state: the player stays visible and navigation goes straight to the audio helper using
 * the content's long-sentence flag, so the position moves without playback resuming. play swaps in
 * a new PlayingListeningState, resets the word view for word mode, restarts the audio and reports
 * study started. Switching tabs and finishing do the same teardown: back to the activity's setting
 * state, stop the audio, hide the player, release the sound and report study finished with 0.
 */
package jp.co.nordatro.targetnotomo.logic.listening.state;

import jp.co.nordatro.targetnotomo.activity.listen.ListenTopActivity;
import jp.co.nordatro.targetnotomo.application.CustomApplication;
import jp.co.nordatro.targetnotomo.logic.CooperationLogic;
import jp.co.nordatro.targetnotomo.logic.listening.AudioUtil;

/**
 * 一時停止ステート
 */
public class PauseListeningState extends ListeningState {
    @Override
    public boolean hasPurchase() {
        return true;
    }

    @Override
    public boolean isDisplayPlayingView() {
        return true;
    }

    @Override
    public void rewind(ListenTopActivity activity, AudioUtil audioUtil) {
        // Passes the real long-sentence flag, whereas the playing state always passes true.
        audioUtil.rewind(audioUtil.isLongSentence());
    }

    @Override
    public void previous(ListenTopActivity activity, AudioUtil audioUtil) {
        // Uses the same long-sentence flag as rewind, so it matches the content type even while
        // paused.
        audioUtil.rewindToPrevious(audioUtil.isLongSentence());
    }

    @Override
    public void play(ListenTopActivity activity, AudioUtil audioUtil) {
        // Each resume creates a fresh playing state, so its previous-tap timestamp starts again
        // from 0.
        activity.changeState(new PlayingListeningState());

        // 通常再生モードの場合
        if (!audioUtil.isLongSentence()) {
            // トレーニング再生モードに移行
            activity.initializeStartTrainingView();
            // Only word mode resets the training view and progress label; long-sentence passages
            // skip this block.
            activity.refreshWordProgressLabel(audioUtil.isRandom());
        }

        // Reached in both modes, after any view reset, so the screen is ready before audio
        // resumes.
        audioUtil.restart();

        // 学習開始のタイミングで、タスクの開始
        CooperationLogic.startStudy((CustomApplication)activity.getApplication());
    }

    @Override
    public void next(ListenTopActivity activity, AudioUtil audioUtil) {
        // Moves forward without resuming, using the content's own long-sentence flag.
        audioUtil.next(audioUtil.isLongSentence());
    }

    @Override
    public void randomly(ListenTopActivity activity, AudioUtil audioUtil, boolean isRandom) {
        // After reordering, the activity takes the list back from the audio helper, so both hold
        // the same order before the label is redrawn.
        audioUtil.changeRandomly(isRandom, false);
        activity.setTargetWords(audioUtil.getWords());
        activity.refreshWordProgressLabel(isRandom);
    }

    @Override
    public void changeProgress(ListenTopActivity activity, AudioUtil audioUtil, int progress) {
        // Seeking while paused leaves playback stopped; the playing state instead wraps the seek
        // in pause and restart.
        audioUtil.changeProgress(progress, false);
    }

    @Override
    public void changeListeningModeTab(ListenTopActivity activity, AudioUtil audioUtil) {
        // Same teardown as finish: state change first, then stop, hide, release and report.
        activity.changeState(activity.getSettingState());

        // サービスを停止
        audioUtil.stop();

        // プレイエリア非表示
        activity.finishPlayingView();

        // 音声の解放
        activity.finishSound();

        // Every finishStudy call in these states passes 0 as the first argument.
        CooperationLogic.finishStudy(0, (CustomApplication)activity.getApplication());
    }

    @Override
    public void finish(ListenTopActivity activity, AudioUtil audioUtil) {
        activity.changeState(activity.getSettingState());

        // サービスを停止
        audioUtil.stop();

        // プレイエリア非表示
        activity.finishPlayingView();

        // 音声の解放
        activity.finishSound();

        // Pairs with the startStudy made on play, closing the study period when the user exits
        // while paused.
        CooperationLogic.finishStudy(0, (CustomApplication)activity.getApplication());
    }

    /**
     * Empty override, so refreshing the view has no effect while paused.
     */
    @Override
    public void refreshView(ListenTopActivity activity, AudioUtil audioUtil) {
    }
}
