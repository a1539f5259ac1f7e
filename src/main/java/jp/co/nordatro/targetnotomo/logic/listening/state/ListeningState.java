/*
 * Base state for the listening screen: every action takes the screen activity and the audio
 * helper, and by default does nothing or reports false, so each subclass overrides only the
 * actions that mean something in its state. Repeat, random, interval and speed changes are
 * forwarded straight to the audio helper by any state that does not override them. The two
 * stopwatch hooks take no arguments and are empty here.
 */
package jp.co.nordatro.targetnotomo.logic.listening.state;

import jp.co.nordatro.targetnotomo.activity.listen.ListenTopActivity;
import jp.co.nordatro.targetnotomo.logic.listening.AudioUtil;

/**
 * 音声提供用ステートの基底クラス
 */
public class ListeningState {
    /**
     * 課金状態を取得
     * @return true:課金済み　false:未課金
     */
    public boolean hasPurchase() {
        // Defaults to false; the paused, playing and setting states shown here each override it to
        // return true.
        return false;
    }

    /**
     * 再生中フラグ
     * @return true:再生中　false:停止中
     */
    public boolean isPlaying() {
        // Only PlayingListeningState overrides this to true among the states shown here.
        return false;
    }

    /**
     * 広告表示するか判定
     * @return true：表示する　false：表示しない
     */
    public boolean needDisplayBanner() {
        // None of the states shown here override this, so each of them reports false.
        return false;
    }

    /**
     *　再生コントローラーを表示部表示フラグ
     * @return  true:表示する　false:表示しない
     */
    public boolean isDisplayPlayingView() {
        // Paused and playing states return true; the setting state keeps this false, so the player
        // controls are hidden while waiting to play.
        return false;
    }

    /**
     * 再生
     */
    public void play(ListenTopActivity activity, AudioUtil audioUtil) {}

    /**
     * 連続再生モードの切り替え
     * @param isRepeat　リピート状態
     */
    public void repeat(ListenTopActivity activity, AudioUtil audioUtil, boolean isRepeat) {
        // No state shown here overrides repeat, so the flag reaches the audio helper unchanged in
        // every one of them.
        audioUtil.changeRepeat(isRepeat);
    }

    /**
     * 単語ランダム状態を変更
     * @param isRandom　ランダム状態
     */
    public void randomly(ListenTopActivity activity, AudioUtil audioUtil, boolean isRandom) {
        // The second argument is false here and in the paused state; the playing state passes true
        // instead.
        audioUtil.changeRandomly(isRandom, false);
    }

    /**
     * 前の単語へ
     */
    public void previous(ListenTopActivity activity, AudioUtil audioUtil) {}

    /**
     * 次の単語へ
     */
    public void next(ListenTopActivity activity, AudioUtil audioUtil) {}

    /**
     * 巻き戻し
     */
    public void rewind(ListenTopActivity activity, AudioUtil audioUtil) {}

    /**
     * シークバー変更
     */
    public void changeProgress(ListenTopActivity activity, AudioUtil audioUtil, int progress) {}

    /**
     * 設定の単語間のインターバル時間を変更
     * @param seconds 時間
     */
    public void changeInterval(ListenTopActivity activity, AudioUtil audioUtil, int seconds) {
        // The value is passed on without any range check, and no state shown here overrides this.
        audioUtil.setInterval(seconds);
    }

    /**
     * 再生速度を変更
     * @param speed 再生速度
     */
    public void changeSpeed(ListenTopActivity activity, AudioUtil audioUtil, float speed) {
        // Like the interval, the speed is forwarded as given with no bounds check in this class.
        audioUtil.setSpeed(speed);
    }

    /**
     * 次のラウンドを再生
     */
    public void nextRound(ListenTopActivity activity, AudioUtil audioUtil) {}

    /**
     * リスニングモードタブをタップ
     */
    public void changeListeningModeTab(ListenTopActivity activity, AudioUtil audioUtil) {}

    /**
     * 終了ボタンをタップ
     */
    public void finish(ListenTopActivity activity, AudioUtil audioUtil) {}

    /**
     * 再生プレイヤー表示を更新
     */
    public void refreshView(ListenTopActivity activity, AudioUtil audioUtil) {}

    /**
     * プレイヤーを格納
     */
    public void closePlayerView(ListenTopActivity activity, AudioUtil audioUtil) {}

    /**
     * 画面離れる時の処理
     */
    public void viewWillDisappear(ListenTopActivity activity, AudioUtil audioUtil) {}

    /**
     * ストップ<再生の生存時間の計測
     */
    public void startStopwatch() {}

    /**
     * 一時停止<再生秒数の計測
     */
    public void pauseStopwatch() {}
}
