/*
 * Holds the playback settings and word or passage lists for a listening session and forwards each
 * user action to a ListenPlayerService. setWordNumbers keeps the given list as the source and
 * builds a separate play list from it, shuffled when random mode is on, so random can later be
 * turned off and the original order restored. setService must supply the service before playback
 * calls have any effect; most control methods do nothing while it is null. The private pause flag
 * is set by pause() and cleared by play, restart, stop, changeProgress, changeRandomly and
 * setWordNumbers, and restart() reads it to choose between resuming and restarting.
 */
package jp.co.nordatro.targetnotomo.logic.listening;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.co.nordatro.targetnotomo.db.entity.WordEntity;
import jp.co.nordatro.targetnotomo.db.entity.WordPassageEntity;
import jp.co.nordatro.targetnotomo.enums.MyListeningPattern;
import jp.co.nordatro.targetnotomo.service.ListenPlayerService;

public class AudioUtil {
    /**
     * サービス
     */
    private ListenPlayerService myService;
    /**
     * 再生単語帳番号リスト
     */
    private List<WordEntity> sourceWords;
    /**
     * 再生単語帳番号リスト
     */
    private List<WordEntity> executeWords;
    /**
     * 再生パッセージリスト
     */
    private List<WordPassageEntity> targetPassages;
    /**
     * 音声プレイヤーリスト
     */
    private List<MyListeningPattern> players;
    /**
     * 英語と日本語の間隔
     */
    private int interval;
    /**
     * 再生速度
     */
    private float speed;
    /**
     * 繰り返し再生
     */
    private boolean isRepeat;
    /**
     * ランダム再生
     */
    private boolean isRandom;
    /**
     * 長文モード
     */
    private boolean isLongSentence;

    /**
     * 一時停止確認フラグ
     */
    private boolean isPause;

    /**
     * コンストラクタ
     * @param interval 読み上げ間隔
     * @param speed 再生速度
     * @param isRepeat リピート再生
     * @param isRandom ランダム再生
     * @param isLongSentence 長文モード再生
     */
    public AudioUtil(int interval, float speed, boolean isRepeat, boolean isRandom, boolean isLongSentence) {
        // Only the settings are stored here; no service or list exists yet, so play() and the
        // other controls are no-ops until setService and setWordNumbers or setTargetPassages are
        // called.
        this.interval = interval;
        this.speed = speed;
        this.isRepeat = isRepeat;
        this.isRandom = isRandom;
        this.isLongSentence = isLongSentence;
    }

    /**
     * 再生中の単語情報の設定
     * @param words 再生中の単語情報
     */
    public void setWordNumbers(List<WordEntity> words) {
        this.sourceWords = words;
        // A null list clears the play list as well, so next() then measures its bound against the
        // passage list instead of the word list.
        if(words == null) {
            this.executeWords = null;
            return;
        }

        // The play list is a new list holding the same entries, so shuffling it leaves the
        // caller's list and sourceWords in their given order.
        this.executeWords = new ArrayList<>();
        for(WordEntity word : this.sourceWords) {
            this.executeWords.add(word);
        }

        if(this.isRandom) {
            Collections.shuffle(this.executeWords);
        }
        // The flag is only cleared when a non-null list is given, because the null case returns
        // before this point.
        this.isPause = false;
    }

    /**
     * 対象のパッセージ情報リスト設定
     * @param passages 再生中のパッセージ情報リスト
     */
    public void setTargetPassages(List<WordPassageEntity> passages) {
        this.targetPassages = passages;
    }

    /**
     * 読み上げ間隔変更
     * @param interval 読み上げ間隔タイマー
     */
    public void setInterval(int interval) {
        this.interval = interval;
        // The new value is stored even without a service, so a later play() call still starts with
        // it.
        if(this.myService != null) {
            this.myService.changeInterval(interval);
        }
    }

    /**
     * 再生速度変更
     * @param speed 再生速度
     */
    public void setSpeed(float speed) {
        this.speed = speed;
        if(this.myService != null) {
            this.myService.changeSpeed(speed);
        }
    }

    /**
     * 音声再生
     */
    public void play() {
        // Sends the current play list, passages, timing and repeat flag together, so any setter
        // called before play() takes effect here.
        if(this.myService != null) {
            this.myService.play(this.executeWords,
                                this.targetPassages,
                                this.interval,
                                this.speed,
                                0,
                                this.isRepeat,
                                this.players);
            this.isPause = false;
        }
    }

    /**
     * 一時停止
     */
    public void pause() {
        if(this.myService != null) {
            this.myService.pause(this.isLongSentence, false);
            // restart() reads this flag to decide whether to resume or restart.
            this.isPause = true;
        }
    }

    /**
     * 再開
     */
    public void restart() {
        // In long-sentence mode, a pause followed by restart() resumes from where it stopped; in
        // any other case, including long-sentence mode after something has cleared the flag, the
        // service is asked to restart(true) instead.
        if(this.myService != null) {
            // 長文モード かつ 一時停止フラグが立っている場合は処理を再開させるだけ
            if(this.isLongSentence && this.isPause) {
                this.myService.resume();
            } else {
                // Serviceを再開させる
                this.myService.restart(true);
            }
            this.isPause = false;
        }
    }

    /**
     * リピートの切り替え
     * @param isRepeat フラグ
     */
    public void changeRepeat(boolean isRepeat) {
        // Stored locally as well, so that the next play() passes the same repeat setting.
        this.isRepeat = isRepeat;
        if(this.myService != null) {
            this.myService.changeRepeat(isRepeat);
        }
    }

    /**
     * ランダムの切り替え
     * @param isRandom フラグ
     * @param isReorder リオーダーするか
     */
    public void changeRandomly(boolean isRandom, boolean isReorder) {
        // Without a source list only the flag changes, and the new setting is applied the next
        // time setWordNumbers is called.
        this.isRandom = isRandom;
        if(this.sourceWords == null) {
            return;
        }

        // The play list is rebuilt from the source list in its original order, so switching random
        // off restores the order given to setWordNumbers instead of keeping the previous shuffle.
        this.executeWords = new ArrayList<>();
        for(WordEntity word : this.sourceWords) {
            this.executeWords.add(word);
        }

        if(this.isRandom) {
            Collections.shuffle(this.executeWords);
        }
        if(this.myService != null) {
            // Playback is always stopped when a service exists, and only restarted with the
            // rebuilt list when isReorder is true; with false the new order waits for a later
            // play().
            this.myService.stop();
            if(isReorder) {
                this.myService.play(this.executeWords,
                        this.targetPassages,
                        this.interval,
                        this.speed,
                        0,
                        this.isRepeat,
                        this.players);
            }
        }
        this.isPause = false;
    }

    /**
     * 長文モードの切り替え
     * @param isLongSentence フラグ
     */
    public void changeLongSentence(boolean isLongSentence) {
        this.isLongSentence = isLongSentence;
    }

    /**
     * 音声全体を再生（進捗スライダー）
     * @param progress 進捗
     * @param isReorder リオーダーするか
     */
    public void changeProgress(int progress, boolean isReorder) {
        // Moves the service to the given item; with isReorder false it also broadcasts the new
        // current word so the screen can follow without playback starting.
        if(this.myService != null) {
            this.myService.changeIndex(progress);
            if(!isReorder) {
                this.myService.doBroadcastNextWord();
            }
            this.isPause = false;
        }
    }

    /**
     * 音声再生を最初に戻す
     * @param isRestart 音声再生を実行
     */
    public void rewind(boolean isRestart) {
        if(this.myService != null) {
            // Pauses without the long-sentence flag, jumps to item 0, then either restarts
            // playback there or only broadcasts the word, depending on isRestart.
            this.myService.pause(false, isRestart);
            this.myService.changeIndex(0);

            if(isRestart) {
                this.myService.restart(false);
            } else {
                this.myService.doBroadcastNextWord();
            }
        }
    }

    /**
     * 音声再生を一つ前に戻す
     * @param isRestart 音声再生を実行
     */
    public void rewindToPrevious(boolean isRestart) {
        if(this.myService != null) {
            this.myService.pause(false, isRestart);
            // Steps back one item and stops at 0: index 3 becomes 2, while index 0 stays 0.
            this.myService.changeIndex(this.myService.getIndex() - 1 < 0 ? 0 : this.myService.getIndex() - 1);

            if(isRestart) {
                this.myService.restart(false);
            } else {
                this.myService.doBroadcastNextWord();
            }
        }
    }

    /**
     * 音声再生のシークバーの切り替え
     * @param amount シーク位置
     */
    public void changeSeek(long amount) {
        // Delegates straight to the service with no null check, so setService must have supplied
        // one before this and the next three methods are called.
        this.myService.changeSeek(amount);
    }

    /**
     * 巻き戻し
     */
    public void rewindSeek() {
        this.myService.rewindSeek();
    }

    /**
     * 早送り
     */
    public void forwardSeek() {
        this.myService.forwardSeek();
    }

    /**
     * シークバーの現在の点を取得
     */
    public long getCurrentPosition() {
        return this.myService.getCurrentPosition();
    }

    /**
     * 音声全体を再生（Nextボタン）
     * @param isReorder リオーダーするか
     */
    public void next(boolean isReorder) {
        // The upper bound comes from the word list when one is set, otherwise from the passage
        // list, so one of the two must be non-null.
        if(this.myService != null) {
            if(this.executeWords !=null) {
                // At the last item nothing happens: with 5 words and index 4, 4 + 1 >= 5 returns
                // before any pause or index change.
                if(this.myService.getIndex() + 1 >= this.executeWords.size()) {
                    return;
                }
            } else {
                if(this.myService.getIndex() + 1 >= this.targetPassages.size()) {
                    return;
                }
            }
            // isReorder is passed on as the pause's second argument here and also chooses between
            // restart and broadcast below.
            this.myService.pause(false, isReorder);
            if(this.executeWords !=null) {
                // Moves to the next index and clamps it to the last one; with 5 words and index 2
                // the new index is 3.
                this.myService.changeIndex(this.myService.getIndex() + 1 >= this.executeWords.size() ?
                        this.executeWords.size() - 1 : this.myService.getIndex() + 1);
            } else {
                this.myService.changeIndex(this.myService.getIndex() + 1 >= this.targetPassages.size() ?
                        this.targetPassages.size() - 1 : this.myService.getIndex() + 1);
            }
            if(isReorder) {
                this.myService.restart(false);
            } else {
                this.myService.doBroadcastNextWord();
            }
        }
    }

    /**
     * 停止
     */
    public void stop() {
        if(this.myService != null) {
            this.myService.stop();
            this.isPause = false;
        }
    }

    /**
     * 再生情報取得
     * @return 再生中の単語情報
     */
    public List<WordEntity> getWords() {
        // Returns the play list itself, in shuffled order when random is on, not the source list.
        return this.executeWords;
    }

    /**
     * 再生情報取得
     * @return 再生中のパッセージ情報
     */
    public List<WordPassageEntity> getTargetPassages() {
        return this.targetPassages;
    }

    /**
     * ListeningServiceを設定
     * @param service
     */
    public void setService(ListenPlayerService service) {
        // Every control method that checks for a null service depends on this call; until it is
        // made they return without doing anything.
        this.myService = service;
    }

    /**
     * 音声プレイヤーリストを設定
     * @param players
     */
    public void setPlayers(List<MyListeningPattern> players) {
        this.players = players;
    }

    /**
     * 繰り返し再生か
     * @return true:繰り返し再生である |　false:繰り返し再生でない
     */
    public boolean isRepeat() {
        return this.isRepeat;
    }

    /**
     * ランダム再生か
     * @return true:ランダム再生である |　false:ランダム再生でない
     */
    public boolean isRandom() {
        return this.isRandom;
    }

    /**
     * 長文モード再生か
     * @return true:長文モードである |　false:長文モードでない
     */
    public boolean isLongSentence() {
        return this.isLongSentence;
    }

    /**
     * 読み上げ間隔
     * @return 読み上げ間隔
     */
    public int getInterval() {
        return this.interval;
    }

    /**
     * メモリクリーニング
     */
    public void destroy() {
        // Drops all references, including the service, so afterwards the guarded methods do
        // nothing and the unguarded seek methods cannot be used.
        this.sourceWords = null;
        this.executeWords = null;
        this.targetPassages = null;
        this.players = null;
        this.myService = null;
    }

    /**
     * 処理なし
     */
    public void getNextWord() {}
    /**
     * 処理なし
     */
    public void changePlaying() {}
}
