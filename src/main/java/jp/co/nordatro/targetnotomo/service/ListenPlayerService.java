/*
 * Plays listening-practice audio as a bound Android service and reports each step to the UI with
 * broadcasts under ACTION_KEY. play stores a word or passage list, the interval, speed and action
 * patterns, then init builds the ExoPlayer and handlers and posts loopSound. For words, loopAction
 * runs each pattern of the word at nowIndex in order; audio steps resume from the player's
 * STATE_ENDED callback and timed steps from delayHandler. For passages, each unit file plays in
 * turn while a 200 ms timer broadcasts the position. finish releases the player, handlers and a
 * silent looping MediaPlayer.
 */
package jp.co.nordatro.targetnotomo.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.AssetDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.FileDataSource;

import java.io.File;
import java.util.List;

import jp.co.nordatro.targetnotomo.application.CustomApplication;
import jp.co.nordatro.targetnotomo.db.entity.WordEntity;
import jp.co.nordatro.targetnotomo.db.entity.WordPassageEntity;
import jp.co.nordatro.targetnotomo.enums.MyListeningPattern;
import jp.co.nordatro.targetnotomo.logic.ExtSoundDownloadLogic;
import jp.co.nordatro.targetnotomo.util.SoundUtil;

/**
 * ExoPlayerを使用したリスニング再生サービス
 */
public class ListenPlayerService extends Service {

    /**
     * メッセージkey
     */
    public static final String MESSAGE_KEY = "messageKey1000";
    /**
     * actionKey
     */
    public static final String ACTION_KEY = "myActionKey";
    /**
     * actionKey2
     */
    public static final String ACTION_KEY2 = "aaaaaa";
    /**
     * 次の単語
     */
    public static final String MESSAGE_NEXT_WORD = "messageNextWord";
    /**
     * 次のアクション
     */
    public static final String MESSAGE_NEXT_ACTION = "messageNextAction";
    /**
     * 次のラウンド
     */
    public static final String MESSAGE_NEXT_ROUND = "messageNextRound";
    /**
     * 終了
     */
    public static final String MESSAGE_FINISH = "messageFinish";
    /**
     * 次の文章
     */
    public static final String MESSAGE_NEXT_SENTENCE = "messageNextSentence";
    /**
     * 次の翻訳
     */
    public static final String MESSAGE_NEXT_TRANSLATE = "messageNextTranslate";
    /**
     * センテンスB
     */
    public static final String ACTION_NEXT_SENTENCE_B = "actionNextSentenceB";
    /**
     * センテンスC
     */
    public static final String ACTION_NEXT_SENTENCE_C = "actionNextSentenceC";
    /**
     * 再生時間のkey
     */
    public static final String VALUE_DURATION = "valueDuration";
    /**
     * 再生位置のkey
     */
    public static final String VALUE_POSITION = "valuePosition";
    /**
     * 再生位置メッセージ
     */
    public static final String MESSAGE_SEND_POSITION = "messageSendPosition";
    /**
     * 再生時間メッセージ
     */
    public static final String MESSAGE_SEND_DURATION = "messageSendDuration";
    /**
     * 単語keyのkey
     */
    public static final String VALUE_WORD_KEY = "valueWordKey";
    /**
     * アクションkeyのkey
     */
    public static final String VALUE_ACTION_KEY = "valueActionKey";
    /**
     * 対象単語
     */
    private List<WordEntity> targetWords;
    /**
     * 長文用
     */
    private List<WordPassageEntity> targetPassages;
    /**
     * インターバル
     */
    private int interval;
    /**
     * 再生スピード
     */
    private float speed;
    /**
     * 継続再生フラグ
     */
    private boolean isRepeat;
    /**
     * 単語再生index
     */
    private int nowIndex;
    /**
     * アクションindex
     */
    private int nowActionIndex;
    /**
     * Ordered actions run for every word; nowActionIndex points at the next one, and running past
     * the end moves on to the next word.
     */
    private List<MyListeningPattern> actionPatterns;
    /**
     * Created in init and released in finish; null outside a play cycle, so every public control
     * method checks it before use.
     */
    private SimpleExoPlayer audioPlayer;
    /**
     * Schedules delayThread, which re-enters loopAction, after intervals and for immediate
     * chaining; finish clears every pending callback on it and sets it to null.
     */
    private Handler delayHandler;
    private Runnable delayThread;
    /**
     * Handler and runnable for the 200 ms position broadcasts of passage playback; both are set to
     * null in finish, so a new chain can start on the next passage.
     */
    private Handler progressTimerHandler;
    private Runnable progressTimerThread;
    /**
     * Runnable that calls loopSound; init posts it to a Handler, so its run method executes on
     * that handler's looper thread.
     */
    private Thread listeningThread;
    /**
     * Silent MediaPlayer that loops at volume 0 from init until finish.
     */
    private MediaPlayer dummyMp;
    /**
     * 一時停止フラグ
     */
    private boolean isPause;
    /**
     * When true, loopAction counts currentInterval up in 100 ms steps before running the next
     * action.
     */
    private boolean nowInterval;
    /**
     * Set by the DISP_TRANSLATE action when the word has a second or third sentence; loopAction
     * then broadcasts MESSAGE_NEXT_TRANSLATE for B and C, one per interval, before moving on.
     */
    private boolean nextTranslateBC;
    private int currentInterval;
    /**
     * Japanese playback state for soundJa: nextJaB means part B plays next, nextJaC means part C
     * plays next; both false means part A or no further part.
     */
    private boolean nextJaB;
    private boolean nextJaC;
    /**
     * Sentence state shared by soundSentence, the STATE_ENDED handler and the DISP_TRANSLATE
     * branch; true means that part is still to be played or shown.
     */
    private boolean nextSentenceB;
    private boolean nextSentenceC;
    /**
     * Application object; it supplies the sound directory lookups and the active book used for
     * passage paths.
     */
    private CustomApplication app;
    /**
     * Service内でListenerを定義してbindしてみる
     */
    ListenReceiver receiver;

    @Override
    public void onCreate() {
        super.onCreate();
        // The receiver stores this service in a static field so its onReceive can call loopAction;
        // onDestroy unbinds and unregisters it.
        receiver = new ListenReceiver();
        receiver.bindService(ListenPlayerService.this);
        registerReceiver(receiver, new IntentFilter());
        app = (CustomApplication) getApplication();
    }

    /**
     * サービス開始指示
     *
     * @param targetWords 再生対象単語
     * @param interval 単語間インターバル
     * @param speed 再生スピード
     * @param fromIndex 単語再生開始index
     * @param isRepeat 連続再生フラグ
     */
    public void play(List<WordEntity> targetWords, List<WordPassageEntity> targetPassages, int interval, float speed, int fromIndex, boolean isRepeat, List<MyListeningPattern> actionPatterns) {
        // Only one of targetWords and targetPassages is expected to be non-null; that choice
        // decides between word mode and passage mode in loopSound and in the player callbacks.
        this.targetWords = targetWords;
        this.targetPassages = targetPassages;
        this.interval = interval;
        this.speed = speed;
        this.nowIndex = fromIndex;
        this.isRepeat = isRepeat;
        this.actionPatterns = actionPatterns;
        // Clearing isPause makes the first prepareAndStart begin playing at once.
        isPause = false;
        // init replaces the player and handlers and then posts loopSound, so playback starts from
        // fromIndex.
        this.init();
    }

    // region サービスバインド・停止

    /**
     * メインループkeyタグ
     */
    public void loopSound() {
        Intent intent = new Intent();
        intent.setAction(ACTION_KEY);
        // End of the list: everything is torn down, and the UI is told whether to start another
        // round (isRepeat) or stop. For example, with 10 words and nowIndex 10, the message is
        // NEXT_ROUND or FINISH and nothing more plays.
        if ((targetWords != null) && (targetWords.size() <= nowIndex)) {
            // 長文以外
            finish();
            if (isRepeat) {
                intent.putExtra(MESSAGE_KEY, MESSAGE_NEXT_ROUND);
            } else {
                intent.putExtra(MESSAGE_KEY, MESSAGE_FINISH);
            }
            getBaseContext().sendBroadcast(intent);
            return;
        } else if ((targetPassages != null) && (targetPassages.size() <= nowIndex)) {
            // 長文のみ
            finish();
            if (isRepeat) {
                intent.putExtra(MESSAGE_KEY, MESSAGE_NEXT_ROUND);
            } else {
                intent.putExtra(MESSAGE_KEY, MESSAGE_FINISH);
            }
            getBaseContext().sendBroadcast(intent);
            return;
        }
        // 再生中
        intent.putExtra(MESSAGE_KEY, MESSAGE_NEXT_WORD);
        intent.putExtra(VALUE_WORD_KEY, String.valueOf(nowIndex));
        intent.putExtra(VALUE_ACTION_KEY, String.valueOf(nowActionIndex));
        getBaseContext().sendBroadcast(intent);
        try {
            // After finish the player is null, so a late call only sends the broadcast and
            // returns.
            if (audioPlayer == null) {
                return;
            }
            // The index is clamped into range, for example -1 becomes 0, so that get(nowIndex) in
            // the action methods cannot go out of bounds.
            if (nowIndex < 0) {
                nowIndex = 0;
            }
            if (targetWords != null) {
                if (targetWords.size() <= nowIndex) {
                    nowIndex = targetWords.size() - 1;
                }
                // Every word starts from its first action pattern.
                nowActionIndex = 0;
                loopAction();
            }
            if (targetPassages != null) {
                if (targetPassages.size() <= nowIndex) {
                    nowIndex = targetPassages.size() - 1;
                }
                loopActionForLongSentence();
            }
        } catch (Exception exception) {
            Log.e("tagetomo", "Service-Error", exception);
            // Any failure is logged and rethrown unchecked, so it propagates to the handler
            // thread.
            throw new RuntimeException(exception);
        }
    }

    /**
     * アクションkeyタグ
     */
    public void loopAction() {
        // Second part of DISP_TRANSLATE, reached through delayThread. With both B and C present,
        // the first pass shows B and clears nextSentenceB; C is still pending, so it waits one
        // interval, and the second pass shows C and then continues with the pattern list.
        if (nextTranslateBC) {
            // 次の翻訳B,Cを表示(アクションB以降はこっちで処理)
            Intent intent = new Intent();
            intent.setAction(ACTION_KEY);
            intent.putExtra(MESSAGE_KEY, MESSAGE_NEXT_TRANSLATE);
            intent.putExtra(VALUE_WORD_KEY, String.valueOf(nowIndex));
            intent.putExtra(VALUE_ACTION_KEY, nextSentenceB ? ACTION_NEXT_SENTENCE_B : ACTION_NEXT_SENTENCE_C);
            getBaseContext().sendBroadcast(intent);
            if (nextSentenceB) {
                nextSentenceB = false;
            } else if (nextSentenceC) {
                nextSentenceC = false;
            }
            // Only C can still be pending here, because B was just cleared.
            if (nextSentenceB || nextSentenceC) {
                // C再生待ち
                this.delayHandler.postAtTime(delayThread, SystemClock.uptimeMillis() + interval);
                return;
            } else {
                nextTranslateBC = false;
            }
        }
        // Polls every 100 ms until currentInterval reaches interval; with interval 1000 that is
        // ten polls of 100 ms before the next action runs.
        if (nowInterval) {
            // インターバル実行中
            if (this.currentInterval < this.interval) {
                // 再生完了してインターバル中
                this.currentInterval += 100;
                this.delayHandler.postDelayed(delayThread, 100);
                return;
            } else {
                // インターバル終了
                nowInterval = false;
            }
        }
        // All patterns of this word are done, so the index moves on and loopSound either plays the
        // next word or ends the round.
        if (actionPatterns.size() <= nowActionIndex) {
            /// パターンアクションの終了なので、次の単語へ遷移
            nowIndex += 1;
            loopSound();
            return;
        }
        // アクション選択・実行
        doBroadcastNextAction();
        MyListeningPattern pattern = actionPatterns.get(nowActionIndex++);
        // Part flags from the previous action are reset, so each sentence or Japanese sequence
        // starts at part A.
        nextJaB = false; // アクションパターン別フラグ初期設定
        nextJaC = false;
        nextSentenceB = false;
        nextSentenceC = false;
        nextTranslateBC = false;
        try {
            Log.d("tagetomo", "ListenPlayerService playType:: " + String.valueOf(pattern.getCode()));
            // INTERVAL plays nothing; it resumes loopAction after interval milliseconds.
            if (pattern.getCode() == MyListeningPattern.INTERVAL.getCode()) {
                // インターバル再生
                this.delayHandler.postAtTime(delayThread, SystemClock.uptimeMillis() + interval);
            } else if (pattern.getCode() == MyListeningPattern.READ_EN.getCode()) {
                // 英文再生
                String path = ExtSoundDownloadLogic.getExtSoundDir(app) + "/" + SoundUtil.getFileNmFromWord(this.targetWords.get(nowIndex).word_number, app);
                File file = new File(path);
                // When the audio file is missing, the action is skipped by recursing straight into
                // the next one, with no wait.
                if (file.exists()) {
                    this.prepareAndStart(Uri.fromFile(file), false, 1);
                } else {
                    Log.d("tagetomo", "FileNotFound:" + path);
                    this.loopAction();
                    return;
                }
            } else if (pattern.getCode() == MyListeningPattern.READ_JA_AKAJI.getCode()) {
                // 日本文再生
                String path = ExtSoundDownloadLogic.getExtSoundDir(app) + "/" + SoundUtil.getFileNmFromWordForJaAkaji(this.targetWords.get(nowIndex).word_number, app);
                File file = new File(path);
                if (file.exists()) {
                    // Japanese audio plays at volume 0.7, while English plays at 1.
                    this.prepareAndStart(Uri.fromFile(file), false, 0.7f);
                } else {
                    Log.d("tagetomo", "FileNotFound:" + path);
                    this.loopAction();
                    return;
                }
            } else if (pattern.getCode() == MyListeningPattern.READ_JA.getCode()) {
                this.soundJa();
            } else if (pattern.getCode() == MyListeningPattern.READ_SENTENCE.getCode()) {
                this.soundSentence();
            } else if (pattern.getCode() == MyListeningPattern.DISP_TRANSLATE.getCode()) {
                // A translation counts as present only when the string is non-null and non-empty;
                // the same test is used in soundSentence.
                boolean isFindSentenceB = (this.targetWords.get(nowIndex).sentence2 != null) && (this.targetWords.get(nowIndex).sentence2.length() != 0);
                boolean isFindSentenceC = (this.targetWords.get(nowIndex).sentence3 != null) && (this.targetWords.get(nowIndex).sentence3.length() != 0);
                if (isFindSentenceB || isFindSentenceC) {
                    // 複数翻訳あるので複数ケース
                    nextTranslateBC = true;
                    nextSentenceB = isFindSentenceB;
                    nextSentenceC = isFindSentenceC;
                    this.delayHandler.postAtTime(delayThread, SystemClock.uptimeMillis() + interval);
                    return;
                } else {
                    // 単数ケース
                    this.loopAction();
                    return;
                }
            } else {
                /*
                 * 次の処理を即実行するために流用している
                 */
                this.delayHandler.post(delayThread);
            }
        } catch (Exception exception) {
            Log.e("tagetomo", "Service-Error", exception);
            throw new RuntimeException(exception);
        }
    }

    /**
     * 長文音声再生
     */
    private void loopActionForLongSentence() {
        // The passage path comes from the active book's contents directory plus the unit file name
        // of the passage at nowIndex; the next unit is started by the STATE_ENDED handler.
        String path = ExtSoundDownloadLogic.getExtSoundDir(app.activeBook.getMyRContents(), app) + "/" + SoundUtil.getFileNmFromWordForUn(this.targetPassages.get(nowIndex).unit, this.targetPassages.get(nowIndex).book_cd);
        File file = new File(path);
        if (file.exists()) {
            // The position timer starts before playback; its guard keeps a running timer from
            // starting a second chain.
            setProgressTimerHandler();
            this.prepareAndStart(Uri.fromFile(file), false, 1);
        } else {
            // A missing passage file only logs, so nothing triggers STATE_ENDED and the passage
            // sequence stops at this unit.
            Log.d("tagetomo", "ListenPlayerService called loopActionForLongSentence file not found:" + path);
        }
    }

    /**
     * 日本語再生タグ
     */
    private void soundJa() {
        // Part B exists when japanese3 is filled and part C when japanese4 is filled; C is only
        // reached after B has played.
        boolean isFindJaB = (this.targetWords.get(nowIndex).japanese3 != null) && (this.targetWords.get(nowIndex).japanese3.length() != 0);
        boolean isFindJaC = (this.targetWords.get(nowIndex).japanese4 != null) && (this.targetWords.get(nowIndex).japanese4.length() != 0);
        String targetJa;
        // Trace with japanese3 filled and japanese4 empty: call one plays "A" and sets nextJaB;
        // the STATE_ENDED handler waits 500 ms and calls again, which plays "B" and leaves both
        // flags false; the next STATE_ENDED returns to loopAction.
        if ((!this.nextJaB) && (!this.nextJaC)) {
            // "A"再生中
            // 次に"B"があれば再生
            targetJa = "";// 1つ目で後続がなければ番号はなし
            if (isFindJaB) {
                this.nextJaB = true;
                targetJa = "A";
            }
        } else if (this.nextJaB) {
            // "B"再生中
            // 次は"C"または終了
            this.nextJaB = false;
            if (isFindJaC) {
                this.nextJaC = true;
            }
            targetJa = "B";
        } else {
            // "C"再生中
            // 次は終了
            this.nextJaC = false;
            targetJa = "C";
        }
        try {
            String path = ExtSoundDownloadLogic.getExtSoundDir(app) + "/" + SoundUtil.getFileNmFromWordForJa(this.targetWords.get(nowIndex).word_number, targetJa, app);
            File file = new File(path);
            if (file.exists()) {
                this.prepareAndStart(Uri.fromFile(file), false, 0.7f);
            } else {
                Log.d("tagetomo", "FileNotFound:" + path);
                // When the part's file is missing, this part and any later parts are skipped,
                // because loopAction resets the flags.
                this.loopAction();
            }
        } catch (Exception exception) {
            Log.e("tagetomo", "Service-Error", exception);
            throw new RuntimeException(exception);
        }
    }

    /**
     * 例文再生
     */
    private void soundSentence() {
        // Same A/B/C sequence as soundJa, keyed on sentence2 and sentence3; the STATE_ENDED
        // handler calls it again with no delay after broadcasting MESSAGE_NEXT_SENTENCE.
        boolean isFindSentenceB = (this.targetWords.get(nowIndex).sentence2 != null) && (this.targetWords.get(nowIndex).sentence2.length() != 0);
        boolean isFindSentenceC = (this.targetWords.get(nowIndex).sentence3 != null) && (this.targetWords.get(nowIndex).sentence3.length() != 0);
        String targetJa = "";
        if ((!this.nextSentenceB) && (!this.nextSentenceC)) {
            /// "A"再生中
            // 次に"B"があれば再生
            targetJa = "";// 1つ目で後続がなければ番号はなし
            if (isFindSentenceB) {
                this.nextSentenceB = true;
                targetJa = "A";
            }
        } else if (this.nextSentenceB) {
            // "B"再生中
            // 次は"C"または終了
            this.nextSentenceB = false;
            if (isFindSentenceC) {
                this.nextSentenceC = true;
            }
            targetJa = "B";
        } else {
            // "C"再生中
            // 次は終了
            this.nextSentenceC = false;
            targetJa = "C";
        }
        try {
            String path = ExtSoundDownloadLogic.getExtSoundDir(app) + "/" + SoundUtil.getFileNmFromWordForEn_r(this.targetWords.get(nowIndex).word_number, targetJa, app);
            File file = new File(path);
            if (file.exists()) {
                this.prepareAndStart(Uri.fromFile(file), false, 1);
            } else {
                Log.d("tagetomo", "FileNotFound:" + path);
                this.loopAction();
            }
        } catch (Exception exception) {
            Log.e("tagetomo", "Service-Error", exception);
            throw new RuntimeException(exception);
        }
    }

    /**
     * ExoPlayer音声セットタグ
     *
     * @param uri Uri
     * @param isAsset アセットから読み込むかのフラグ
     * @param volume ボリューム
     */
    private void prepareAndStart(Uri uri, boolean isAsset, float volume) {
        // The data source is opened here, and the factory below returns that same opened instance,
        // so the media source reads the file through it.
        DataSpec dataSpec = new DataSpec(uri);
        DataSource dataSource;
        if (isAsset) {
            dataSource = new AssetDataSource(this.getApplicationContext());
        } else {
            dataSource = new FileDataSource();
        }
        try {
            // Open failures are only printed; the player then reports through onPlayerError.
            dataSource.open(dataSpec);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        DataSource.Factory factory = new DataSource.Factory() {
            @Override
            public DataSource createDataSource() {
                return dataSource;
            }
        };
        // Replacing the media source stops the previous clip, so each action plays a single file.
        ExtractorMediaSource audioSource = new ExtractorMediaSource(dataSource.getUri(), factory, new DefaultExtractorsFactory(), null, null);
        this.audioPlayer.prepare(audioSource);
        // Speed is applied to every clip with pitch 1, so a changeSpeed during playback also holds
        // for later clips.
        this.audioPlayer.setPlaybackParameters(new PlaybackParameters(speed, 1f));
        this.audioPlayer.setVolume(volume);
        // While paused, the clip is prepared but waits; resume later sets playWhenReady to true.
        this.audioPlayer.setPlayWhenReady(!this.isPause);
    }

    /**
     * 再開
     */
    public void resume() {
        // isPause is also cleared when no player exists, so the next prepared clip starts on its
        // own.
        if (this.audioPlayer != null) {
            this.audioPlayer.setPlayWhenReady(true);
        }
        this.isPause = false;
    }
    // endregion

    // region 各種PlayBackボタン制御相当の動作

    /**
     * 継続再生フラグ変更
     *
     * @param isRepeat Boolean
     */
    public void changeRepeat(boolean isRepeat) {
        this.isRepeat = isRepeat;
    }

    /**
     * 現在index
     *
     * @return Int
     */
    public int getIndex() {
        return this.nowIndex;
    }

    /**
     * 再開始(コールバックによる再実行用)
     *
     * @param isPause 一時停止をリセットフラグ
     */
    public void restart(boolean isPause) {
        // false keeps an existing pause, so init rebuilds the player but the first clip waits for
        // resume.
        if (isPause) {
            this.isPause = false;
        }
        // init posts loopSound, which restarts the current word from its first action.
        init();
    }

    /**
     * 一時停止
     *
     * @param isAutoNext 自動で次へ行くフラグ
     * @param isReleaseLock ロックをリリースするかのフラグ
     */
    public void pause(boolean isAutoNext, boolean isReleaseLock) {
        // true only halts the player, so it keeps its clip and position; false tears everything
        // down through finish, and restart is then needed.
        if (isAutoNext) {
            // 再生されたままなので、一時停止する。
            if (this.audioPlayer != null) {
                this.audioPlayer.setPlayWhenReady(false);
            }
            // 今までのポジションは保障する。
        } else {
            // finishで一旦停止
            this.finish();
        }
        // ロックのチェック
        if (!isReleaseLock) {
            // ロックを解除しない場合
            this.isPause = true;
        }
    }

    /**
     * ストップ
     */
    public void stop() {
        // An index past any list size makes a later loopSound, for example through restart, take
        // the end-of-list branch.
        this.nowIndex = Integer.MAX_VALUE;
        this.finish();
    }

    /**
     * 再生終了
     */
    private void finish() {
        // Removing all callbacks stops pending interval and Japanese-delay steps from re-entering
        // loopAction after teardown.
        if (this.delayHandler != null) {
            this.delayHandler.removeCallbacksAndMessages(null);
            this.delayHandler = null;
            this.delayThread = null;
        }
        if (this.audioPlayer != null) {
            this.audioPlayer.stop();
            this.audioPlayer.release();
            this.audioPlayer = null;
        }
        if (this.dummyMp != null) {
            // stop is called only while playing; reset and release run in every case.
            if (this.dummyMp.isPlaying()) {
                this.dummyMp.stop();
            }
            this.dummyMp.reset();
            this.dummyMp.release();
            this.dummyMp = null;
        }
        if (this.listeningThread != null) {
            this.listeningThread.interrupt();
            this.listeningThread = null;
        }
        // Removing the callbacks ends the 200 ms position broadcast chain.
        if ((this.progressTimerHandler != null) && (this.progressTimerThread != null)) {
            this.progressTimerHandler.removeCallbacks(this.progressTimerThread);
            this.progressTimerThread = null;
        }
        this.progressTimerHandler = null;
    }
    // endregion

    // region サービス再生中の動的変更メソッド

    /**
     * インターバル変更
     *
     * @param interval Int
     */
    public void changeInterval(int interval) {
        // Takes effect at the next interval that gets scheduled; an interval already posted keeps
        // its old delay.
        this.interval = interval;
    }

    /**
     * 再生スピード変更
     *
     * @param speed Float
     */
    public void changeSpeed(float speed) {
        this.speed = speed;
        if (this.audioPlayer != null) {
            // The running clip changes speed at once; prepareAndStart applies the field to later
            // clips.
            this.audioPlayer.setPlaybackParameters(new PlaybackParameters(this.speed, 1));
        }
    }

    /**
     * 単語index変更
     *
     * @param index Int
     */
    public void changeIndex(int index) {
        // Only the index and the UI broadcast change. The clip now playing continues, and the
        // remaining actions read the word at the new index; finishing them advances to index + 1.
        this.nowIndex = index;
        Intent intent = new Intent();
        intent.setAction(ACTION_KEY);
        intent.putExtra(MESSAGE_KEY, MESSAGE_NEXT_WORD);
        intent.putExtra(VALUE_WORD_KEY, String.valueOf(nowIndex));
        intent.putExtra(VALUE_ACTION_KEY, String.valueOf(nowActionIndex));
        getBaseContext().sendBroadcast(intent);
    }

    /**
     * 再生シークバー変更
     *
     * @param currentPosition Long
     */
    public void changeSeek(long currentPosition) {
        // The position is in milliseconds within the current clip; nothing happens without a
        // player.
        if (this.audioPlayer != null) {
            this.audioPlayer.seekTo(currentPosition);
        }
    }

    /**
     * 巻き戻し(3秒)
     */
    public void rewindSeek() {
        if (this.audioPlayer != null) {
            // Moves back 3000 ms but not below zero; for example, position 2000 goes to 0 and
            // position 5000 goes to 2000.
            if ((this.audioPlayer.getCurrentPosition() - 3000) < 0) {
                this.audioPlayer.seekTo(0);
            } else {
                this.audioPlayer.seekTo(this.audioPlayer.getCurrentPosition() - 3000);
            }
        }
    }

    /**
     * 早送り(3秒)
     */
    public void forwardSeek() {
        if (this.audioPlayer != null) {
            // Moves forward 3000 ms but not past the duration; for example, with duration 10000,
            // position 8000 goes to 10000 and position 4000 goes to 7000.
            if (this.audioPlayer.getDuration() < (this.audioPlayer.getCurrentPosition() + 3000)) {
                this.audioPlayer.seekTo(this.audioPlayer.getDuration());
            } else {
                this.audioPlayer.seekTo(this.audioPlayer.getCurrentPosition() + 3000);
            }
        }
    }
    // endregion

    // region その他の制御

    public void doBroadcastNextAction() {
        // Sent from loopAction just before an action is chosen, so the UI can highlight that
        // action.
        Intent intent = new Intent();
        intent.setAction(ACTION_KEY);
        intent.putExtra(MESSAGE_KEY, MESSAGE_NEXT_ACTION);
        intent.putExtra(VALUE_WORD_KEY, String.valueOf(nowIndex));
        intent.putExtra(VALUE_ACTION_KEY, String.valueOf(nowActionIndex));
        getBaseContext().sendBroadcast(intent);
    }

    public void doBroadcastNextWord() {
        // Resets the action index so the broadcast and the next loopAction both start from the
        // first pattern.
        nowActionIndex = 0;
        Intent intent = new Intent();
        intent.setAction(ACTION_KEY);
        intent.putExtra(MESSAGE_KEY, MESSAGE_NEXT_WORD);
        intent.putExtra(VALUE_WORD_KEY, String.valueOf(nowIndex));
        intent.putExtra(VALUE_ACTION_KEY, String.valueOf(nowActionIndex));
        getBaseContext().sendBroadcast(intent);
    }

    /**
     * サービス初期化
     */
    private void init() {
        // ------------------------------- ExoPlayer初期化
        this.audioPlayer = ExoPlayerFactory.newSimpleInstance(this, new DefaultTrackSelector());
        // Speed is set from the stored field, so it holds even before the first clip.
        this.audioPlayer.setPlaybackParameters(new PlaybackParameters(speed, 1));
        this.audioPlayer.setVolume(1);
        this.audioPlayer.addListener(new Player.EventListener() {
            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                Log.d("tagetomo", "AudioPlayerService ExoPlayer onTracksChanged");
                // Reports the duration of the new passage clip to the UI; word mode sends no
                // duration.
                if (targetPassages != null) {
                    // 長文のみ
                    // duration更新処理
                    Intent intent = new Intent();
                    intent.setAction(ACTION_KEY);
                    intent.putExtra(MESSAGE_KEY, MESSAGE_SEND_DURATION);
                    intent.putExtra(VALUE_DURATION, String.valueOf(audioPlayer.getDuration()));
                    intent.putExtra(VALUE_WORD_KEY, String.valueOf(nowIndex));
                    getBaseContext().sendBroadcast(intent);
                }
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                Log.d("tagetomo", "AudioPlayerService ExoPlayer onLoadingChanged");
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                Log.d("tagetomo", "AudioPlayerService ExoPlayer onPlayerStateChanged:" + playbackState);
                // Every clip end comes here. Word mode continues a pending sentence part, then a
                // pending Japanese part, otherwise the pattern list; passage mode advances to the
                // next unit.
                if (playbackState == Player.STATE_ENDED) {
                    if (targetWords != null) {
                        // 長文以外
                        if (nextSentenceB || nextSentenceC) {
                            // 例文再生完了時
                            Intent intent = new Intent();
                            intent.setAction(ACTION_KEY);
                            intent.putExtra(MESSAGE_KEY, MESSAGE_NEXT_SENTENCE);
                            intent.putExtra(VALUE_WORD_KEY, String.valueOf(nowIndex));
                            intent.putExtra(VALUE_ACTION_KEY, nextSentenceB ? ACTION_NEXT_SENTENCE_B : ACTION_NEXT_SENTENCE_C);
                            getBaseContext().sendBroadcast(intent);
                            soundSentence();
                        } else if (nextJaB || nextJaC) {
                            // 日本語再生完了時
                            // 遅延処理する
                            delayHandler.postAtTime(new Runnable() {
                                public void run() {
                                    soundJa();
                                }
                            }, SystemClock.uptimeMillis() + 500);
                        } else {
                            // その他再生完了時(英語、アクション開始)
                            loopAction();
                        }
                    }
                    // This is a separate if, not an else, so a non-null passage list also advances
                    // even when targetWords is set.
                    if (targetPassages != null) {
                        // 長文のみ
                        // ユニット再生完了時
                        nowIndex++;
                        loopSound();
                    }
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                Log.d("tagetomo", "AudioPlayerService ExoPlayer onPlayerError:" + error.getMessage());
                error.printStackTrace();
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                Log.d("tagetomo", "AudioPlayerService ExoPlayer onPlaybackParametersChanged");
            }
        });
        // ------------------------------- ExoPlayer初期化 End
        // Handler初期化
        this.progressTimerHandler = new Handler();
        // Drops a previous delay runnable so an old cycle cannot re-enter loopAction.
        if (this.delayHandler != null) {
            this.delayHandler.removeCallbacks(this.delayThread);
            this.delayHandler = null;
            this.delayThread = null;
        }
        this.delayHandler = new Handler();
        // The single re-entry point to loopAction for every timed step, including intervals,
        // translation display and immediate chaining.
        this.delayThread = new Runnable() {
            public void run() {
                loopAction();
            }
        };
        // スレッド初期化・実行
        if (this.listeningThread != null) {
            this.listeningThread.interrupt();
            this.listeningThread = null;
        }
        this.listeningThread = new Thread(new Runnable() {
            public void run() {
                loopSound();
            }
        });
        Handler handler = new Handler();
        // Posting defers loopSound to the next turn of this thread's looper, so play returns
        // before playback starts.
        handler.post(this.listeningThread);
        // 無音のダミー音声をMediaPlayerでループ再生
        try {
            this.dummyMp = new MediaPlayer();
            // The asset file is opened once and used as the data source at its offset and length
            // within the APK.
            final AssetFileDescriptor assetFile = this.getAssets().openFd(SoundUtil.getDummyFileNm());
            this.dummyMp.reset();
            this.dummyMp.setDataSource(assetFile.getFileDescriptor(), assetFile.getStartOffset(), assetFile.getLength());
            // Looping at zero volume keeps this player silently active until finish stops it.
            this.dummyMp.setLooping(true);
            this.dummyMp.setVolume(0, 0);
            this.dummyMp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    try {
                        assetFile.close();
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            });
            this.dummyMp.prepare();
            this.dummyMp.start();
        } catch (Throwable t) {
            // Failures with the dummy audio are only printed, and the main playback is set up
            // either way.
            t.printStackTrace();
        }
    }
    // endregion

    // region サービスライフサイクルフック

    /**
     * 再生位置の定期ブロードキャスト開始
     */
    private void setProgressTimerHandler() {
        // A new chain is created only when none exists; a running timer keeps going across units,
        // and finish ends it.
        if ((this.progressTimerHandler == null) || (this.progressTimerThread == null)) {
            this.progressTimerThread = new Runnable() {
                public void run() {
                    // 現在のポジションをブロードキャストする
                    Intent intent = new Intent();
                    intent.setAction(ACTION_KEY);
                    intent.putExtra(MESSAGE_KEY, MESSAGE_SEND_POSITION);
                    intent.putExtra(VALUE_POSITION, String.valueOf(getCurrentPosition()));
                    getBaseContext().sendBroadcast(intent);
                    // Reschedules itself, so about five position broadcasts go out per second
                    // until finish removes it.
                    progressTimerHandler.postDelayed(progressTimerThread, 200);
                    // 0.2秒おきに処理を行うようにする
                }
            };
            this.progressTimerHandler.post(this.progressTimerThread);
        }
    }

    /**
     * ExoPlayerが返したカレントポジションを返す
     *
     * @return Long
     */
    public long getCurrentPosition() {
        // Returns 0 when there is no player, for example after finish, so the timer and the UI
        // still receive a number.
        if (this.audioPlayer == null) {
            return 0;
        } else {
            return this.audioPlayer.getCurrentPosition();
        }
    }

    @Override
    public void onDestroy() {
        // Stops playback and timers before the receiver's static reference to this service is
        // cleared.
        finish();
        this.receiver.unbindService();
        unregisterReceiver(this.receiver);
        this.targetWords = null;
        this.targetPassages = null;
        super.onDestroy();
    }

    // endregion

    // region バインド処理

    @Override
    public IBinder onBind(Intent intent) {
        Log.d("tagetomo", "ListenPlayerService onBind: " + intent);
        // Clients cast this to ListenPlayerServiceLocalBinder and call getService to control
        // playback directly.
        return this.binder;
    }

    @Override
    public void onRebind(Intent intent) {
        Log.d("tagetomo", "ListenPlayerService onRebind: " + intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d("tagetomo", "ListenPlayerService onUnbind: " + intent);
        // Returning true asks the system to call onRebind instead of onBind when clients bind
        // again.
        return true;
    }

    private final IBinder binder = new ListenPlayerServiceLocalBinder();

    /**
     * クライアントとのバインドをおこなうクラス
     * Binderクラス、onBindに渡すマーカークラス
     */
    public class ListenPlayerServiceLocalBinder extends Binder {
        // クライアントへ返却される ListenPlayerService のインスタンス
        public ListenPlayerService getService() {
            // Returns the outer instance itself, so the caller works with the live service state.
            return ListenPlayerService.this;
        }
    }

    /**
     * Service内でのReceiverクラスを定義しているのにバインドをしている
     */
    public static class ListenReceiver extends BroadcastReceiver {
        /**
         * Static, so all receiver instances share one service; the last bindService call wins, and
         * unbindService clears it for all of them.
         */
        private static ListenPlayerService service;

        /**
         * バインド（バインド先のサービスインスタンス紐づけ）
         */
        public void bindService(ListenPlayerService service) {
            ListenReceiver.service = service;
        }

        /**
         * バインド解除
         */
        public void unbindService() {
            service = null;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("tagetomo", "ListenReceiver onReceive: " + intent);
            // Every received broadcast advances the action loop of the bound service by one step.
            service.loopAction();
        }
    }

    // endregion
}
