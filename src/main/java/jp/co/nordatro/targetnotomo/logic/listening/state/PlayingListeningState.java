/*
 * Playing state: pressing play again pauses, moves to a new paused state and reports study
 * finished, so each pause and resume pair brackets one study period. Navigation passes true to the
 * audio helper whatever the content type. The previous button works as a double tap: a tap within
 * 2 seconds of the last one goes to the previous item, and any other tap restarts the current
 * item. The timestamp for that check lives in this instance only, so it resets on every resume.
 */
package jp.co.nordatro.targetnotomo.logic.listening.state;

import jp.co.nordatro.targetnotomo.activity.listen.ListenTopActivity;
import jp.co.nordatro.targetnotomo.application.CustomApplication;
import jp.co.nordatro.targetnotomo.logic.CooperationLogic;
import jp.co.nordatro.targetnotomo.logic.listening.AudioUtil;
import jp.co.nordatro.targetnotomo.util.DateUtil;

/**
 * 再生中ステート
 */
public class PlayingListeningState extends ListeningState {
    /**
     * Time of the last previous() call as given by DateUtil.getLocalTime; it starts at 0, so a
     * fresh instance's first tap is measured against 0.
     */
    private long previousExecTime;
    @Override
    public boolean hasPurchase() {
        return true;
    }

    @Override
    public boolean isDisplayPlayingView() {
        return true;
    }

    @Override
    public boolean isPlaying() {
        return true;
    }

    @Override
    public void play(ListenTopActivity activity, AudioUtil audioUtil) {
        // 一時停止状態に移行
        activity.changeState(new PauseListeningState());

        // Pauses after the state is swapped, so the new paused state is current when the audio
        // stops.
        audioUtil.pause();

        //　学習停止のタイミングで、タスクの終了
        CooperationLogic.finishStudy(0, (CustomApplication)activity.getApplication());
    }

    @Override
    public void rewind(ListenTopActivity activity, AudioUtil audioUtil) {
        // Always passes true here, unlike the paused state, which passes the long-sentence flag.
        audioUtil.rewind(true);
    }

    @Override
    public void previous(ListenTopActivity activity, AudioUtil audioUtil) {
        // 前の単語へボタンを連続タップ
        if (DateUtil.diffSecond(DateUtil.getLocalTime(), previousExecTime) < 2) {
            audioUtil.rewindToPrevious(true);
        }
        else {
            // 長文の場合、先頭へシークしてから再開
            if (audioUtil.isLongSentence()) {
                audioUtil.pause();
                // Seeking to 0 between pause and restart makes the passage replay from its start.
                audioUtil.changeSeek(0L);
                audioUtil.restart();
            }
            else {
                // Word mode restarts without any explicit seek.
                audioUtil.pause();
                audioUtil.restart();
            }
        }
        // Recorded after either branch, so every tap opens a new 2-second window, and a run of
        // quick taps keeps stepping back.
        previousExecTime = DateUtil.getLocalTime();
    }

    @Override
    public void next(ListenTopActivity activity, AudioUtil audioUtil) {
        // Passes true regardless of content type, matching rewind and previous in this state.
        audioUtil.next(true);
    }

    @Override
    public void randomly(ListenTopActivity activity, AudioUtil audioUtil, boolean isRandom) {
        // Passes true as the second argument, unlike the base and paused states, which pass false.
        audioUtil.changeRandomly(isRandom, true);
        activity.setTargetWords(audioUtil.getWords());
        activity.refreshWordProgressLabel(isRandom);
    }

    @Override
    public void changeProgress(ListenTopActivity activity, AudioUtil audioUtil, int progress) {
        // Pause, seek and restart, so a seek made during playback resumes at the new position.
        audioUtil.pause();
        audioUtil.changeProgress(progress, false);
        audioUtil.restart();
    }

    @Override
    public void nextRound(ListenTopActivity activity, AudioUtil audioUtil) {
        // Stops first, reloads the list, then calls play rather than restart to begin the new
        // round.
        audioUtil.stop();

        // 連続ループをサービスへ設定
        if (audioUtil.isLongSentence()) {
            activity.setTargetPassages(audioUtil.getTargetPassages());
        }
        else {
            // Word numbers are rebuilt from the audio helper's own current words, then mirrored to
            // the activity.
            audioUtil.setWordNumbers(audioUtil.getWords());
            activity.setTargetWords(audioUtil.getWords());
        }

        audioUtil.play();
    }

    @Override
    public void finish(ListenTopActivity activity, AudioUtil audioUtil) {
        // Same teardown as the paused state's finish, ending the study period opened on play.
        activity.changeState(activity.getSettingState());

        // サービスを停止
        audioUtil.stop();

        // プレイエリア非表示
        activity.finishPlayingView();

        // 音声の解放
        activity.finishSound();

        CooperationLogic.finishStudy(0, (CustomApplication)activity.getApplication());

    }

    /**
     * Empty override; refreshing the view does nothing during playback.
     */
    @Override
    public void refreshView(ListenTopActivity activity, AudioUtil audioUtil) {
    }

    /**
     * Empty override, so leaving the screen does not stop playback from this state.
     */
    @Override
    public void viewWillDisappear(ListenTopActivity activity, AudioUtil audioUtil) {
    }
}
