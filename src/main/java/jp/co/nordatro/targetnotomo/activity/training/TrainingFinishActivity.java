/*
 * Shows the outcome of one training session and plays it back as a timed sequence. onCreate
 * decodes the session result from the intent, fills in the per-status word counts and their signed
 * changes, and picks a message and character image from the share of words whose status rose. It
 * then checks which parts, and whether the whole book, now hold only GOOD words. It records each
 * first-time clear and chains congratulation dialogs through CustomAnimator. The list reveal in
 * animationProgress starts once the last dialog is closed, or at once if there is none. The reveal
 * uses the shared revealedIndexes and resultViewMap so the adapter's recycled rows show each
 * word's status only after its turn. The isDestroyed flag and onDestroy stop delayed tasks that
 * are still pending.
 */
package jp.co.nordatro.targetnotomo.activity.training;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.AbstractCustomActivity;
import jp.co.nordatro.targetnotomo.db.entity.WordEntity;
import jp.co.nordatro.targetnotomo.enums.TabMenuType;
import jp.co.nordatro.targetnotomo.enums.TrainingPart;
import jp.co.nordatro.targetnotomo.enums.TrainingResult;
import jp.co.nordatro.targetnotomo.enums.WordStatus;
import jp.co.nordatro.targetnotomo.firestore.entity.UserBookData;
import jp.co.nordatro.targetnotomo.firestore.entity.UserWordStatus;
import jp.co.nordatro.targetnotomo.logic.ExtSoundDownloadLogic;
import jp.co.nordatro.targetnotomo.logic.TagetomoTipsLogic;
import jp.co.nordatro.targetnotomo.logic.TrainingLogic;
import jp.co.nordatro.targetnotomo.util.SoundUtil;
import jp.co.nordatro.targetnotomo.util.TextUtil;
import jp.co.nordatro.targetnotomo.util.ViewColorUtil;
import jp.co.nordatro.targetnotomo.util.VisibilityUtil;

import net.arnx.jsonic.JSON;

/**
 * トレーニング結果画面
 */
public class TrainingFinishActivity extends AbstractCustomActivity {

    // パラメータ
    public static final String INTENT_KEY_TRAINING_RESULT_JSON = "trainingResult";
    /**
     * Intent key for the Integer list of word IDs. The list is read here and passed on unchanged
     * when the user retries.
     */
    public static final String INTENT_KEY_TRAINING_WRONG_WORDS = "wrongWords";
    /**
     * Intent key for the Serializable TrainingPart that was trained. The retry button sends the
     * same key to TrainingExecuteActivity.
     */
    public static final String INTENT_KEY_TRAINING_PART = "trainingPart";

    /**
     * トレーニング結果データ(JSON)
     */
    public static class TrainingResultData {
        /**
         * One row of the result list. The adapter shows correctCount/questionCount, the result
         * label, and images for beforeStatus and status.
         */
        public static class TrainingResultWordData {
            public WordEntity word;
            public int correctCount;
            public int questionCount;
            public TrainingResult result;
            public WordStatus beforeStatus;
            public WordStatus status;
        }

        public int questionCount;
        public int correctCount;
        /**
         * Used only as the numerator of the pass rate in onCreate, over the number of entries in
         * wordDatas.
         */
        public int upCount;
        /**
         * Signed change in word count per status. Each value goes through setTransitionCountText:
         * below zero is shown in blue with the down format, above zero in red with the up format,
         * and zero as blank.
         */
        public Map<WordStatus, Integer> afterStatus;
        public List<TrainingResultWordData> wordDatas;

        /**
         * Seeds all four displayed statuses with zero. On a freshly built instance,
         * afterStatus.get(...).intValue() for GOOD, NOT_GOOD, BAD and VERY_BAD therefore finds a
         * value instead of null. The instance also starts with an empty, non-null word list.
         */
        public TrainingResultData() {
            this.afterStatus = new HashMap<>();
            this.afterStatus.put(WordStatus.GOOD, Integer.valueOf(0));
            this.afterStatus.put(WordStatus.NOT_GOOD, Integer.valueOf(0));
            this.afterStatus.put(WordStatus.BAD, Integer.valueOf(0));
            this.afterStatus.put(WordStatus.VERY_BAD, Integer.valueOf(0));
            this.wordDatas = new ArrayList<>();
        }
    }

    //トレーニング結果データ（実体）
    private TrainingResultData resultDataForFinish;
    //単語IDのリスト
    private ArrayList<Integer> wrongWords;
    // リーグパートクラス
    private TrainingPart trainingPart;
    // リスト画面のアダプタ
    private TrainingWordListAdapter adapter;
    // 行ごとのステータス表示ビュー
    private Map<Integer, View> resultViewMap;
    // ステータス表示済みの行
    private Set<Integer> revealedIndexes;
    //画面破棄フラグ
    private boolean isDestroyed;
    //表示順
    private Queue<Integer> indexStack;
    // 合格フラグ
    private boolean isPass;
    // サウンド
    private SoundPool soundPool;
    /**
     * Sound IDs are assigned on the background loader thread started in onCreate. Until it runs
     * they keep Java's default of 0, and soundPool stays null.
     */
    private int statusUpSoundId;
    private int statusNoChangeSoundId;
    private int goukakuSoundId;
    private int fugoukakuSoundId;
    private int clearSoundId;
    private int completeSoundId;
    // スレッド終了処理のため
    private List<Handler> animationHandlers;
    /**
     * Index-aligned with animationHandlers. Entry i is the runnable posted on handler i, so
     * onDestroy can cancel them in pairs. The two lists must always be added to together.
     */
    private List<Runnable> animationThreads;
    // 最初に実行するアニメーション
    private CustomAnimator firstAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the inherited isReboot flag is set, the activity returns before any layout, intent
        // data or listeners are set up.
        if (isReboot) return;

        // 画面表示
        setContentView(R.layout.activity_training_finish);

        // 引数から結果データを取得
        resultDataForFinish = JSON.decode(getIntent().getStringExtra(TrainingFinishActivity.INTENT_KEY_TRAINING_RESULT_JSON), TrainingResultData.class);
        // The same list object is handed back to TrainingExecuteActivity on retry. When the part
        // is WEAK_WORD, isFinishMyPart also iterates over it.
        wrongWords = getIntent().getIntegerArrayListExtra(TrainingFinishActivity.INTENT_KEY_TRAINING_WRONG_WORDS);

        // ナビゲーションバー設定
        naviSetting(R.string.training_finish_navi, null);

        // リーグパートの設定
        TextView textViewPart = (TextView) findViewById(R.id.textView_training_finish_part);
        // Parts are compared by getCode() throughout this class. WEAK_WORD and ALL get fixed
        // labels, and every other part takes its label from its league parameter.
        trainingPart = (TrainingPart) getIntent().getSerializableExtra(INTENT_KEY_TRAINING_PART);
        if (trainingPart.getCode() == TrainingPart.WEAK_WORD.getCode()) {
            if (app.activeBook.isJukugo()) {
                textViewPart.setText(getString(R.string.training_weak_word_book_jukugo));
            } else {
                textViewPart.setText(getString(R.string.training_weak_word_book));
            }
        } else if (trainingPart.getCode() == TrainingPart.ALL.getCode()) {
            textViewPart.setText(getString(R.string.training_part_all));
        } else {
            textViewPart.setText(getString(trainingPart.getLeagueParam().getTrainingStringId()));
        }

        // 画面要素設定
        resultViewMap = new HashMap<>();
        revealedIndexes = new HashSet<>();
        isDestroyed = false;

        // リーグ状態取得
        Map<Integer, Map<Integer, List<UserWordStatus.UserWordStatusData>>> statuses = TrainingLogic.getAllWordStatues(getUserId_2(), dbHelper, app);

        // 戻るボタン設定
        Button buttonBack = (Button) findViewById(R.id.button_training_finish_back);
        if (trainingPart.getCode() == TrainingPart.WEAK_WORD.getCode()) {
            buttonBack.setText(getString(R.string.training_finish_button_back_for_weak_word));
        } else {
            buttonBack.setText(getString(R.string.training_finish_button_back));
        }
        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 画面終了
                TrainingFinishActivity.this.finish();
            }
        });
        ViewColorUtil.tintForeColor(buttonBack, app);
        ViewColorUtil.tintText(buttonBack, app);

        // リトライボタン設定
        Button buttonRetry = (Button) findViewById(R.id.button_training_finish_retry);
        // When the trained scope has no word left outside GOOD, retrying is pointless. The
        // listener is removed and the whole retry layout is made INVISIBLE, which keeps its space
        // in the layout.
        if (this.isFinishMyPart(statuses)) {
            buttonRetry.setOnClickListener(null);
            findViewById(R.id.layout_training_finish_retry).setVisibility(View.INVISIBLE);
        } else {
            buttonRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TrainingFinishActivity.this, TrainingExecuteActivity.class);
                    intent.putExtra(TrainingFinishActivity.INTENT_KEY_TRAINING_PART, trainingPart);
                    intent.putIntegerArrayListExtra(TrainingFinishActivity.INTENT_KEY_TRAINING_WRONG_WORDS, wrongWords);
                    // REORDER_TO_FRONT brings an existing TrainingExecuteActivity in the task to
                    // the front instead of stacking a new one. This screen then finishes, so it is
                    // not left behind it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                    finish();
                }
            });
        }
        ViewColorUtil.tintForeColorSub(buttonRetry, app);
        // ステータスごとの単語数設定
        TextView countGood = (TextView) findViewById(R.id.textView_training_finish_status_1_count);
        TextView countNotGood = (TextView) findViewById(R.id.textView_training_finish_status_2_count);
        TextView countBad = (TextView) findViewById(R.id.textView_training_finish_status_3_count);
        TextView countVeryBad = (TextView) findViewById(R.id.textView_training_finish_status_4_count);
        // The statuses map mixes two key schemes: TrainingPart.ALL.getCode() for the whole book,
        // and a part's league parameter value for that part. Inside each bucket the key is a
        // WordStatus code. ALL and WEAK_WORD both show whole-book totals, because a weak-word
        // session has no bucket of its own.
        if (trainingPart.getCode() == TrainingPart.ALL.getCode() || trainingPart.getCode() == TrainingPart.WEAK_WORD.getCode()) {
            countGood.setText(String.valueOf(statuses.get(TrainingPart.ALL.getCode()).get(WordStatus.GOOD.getCode()).size()));
            countNotGood.setText(String.valueOf(statuses.get(TrainingPart.ALL.getCode()).get(WordStatus.NOT_GOOD.getCode()).size()));
            countBad.setText(String.valueOf(statuses.get(TrainingPart.ALL.getCode()).get(WordStatus.BAD.getCode()).size()));
            countVeryBad.setText(String.valueOf(statuses.get(TrainingPart.ALL.getCode()).get(WordStatus.VERY_BAD.getCode()).size()));
        } else {
            countGood.setText(String.valueOf(statuses.get(trainingPart.getLeagueParam().getLeagueParam()).get(WordStatus.GOOD.getCode()).size()));
            countNotGood.setText(String.valueOf(statuses.get(trainingPart.getLeagueParam().getLeagueParam()).get(WordStatus.NOT_GOOD.getCode()).size()));
            countBad.setText(String.valueOf(statuses.get(trainingPart.getLeagueParam().getLeagueParam()).get(WordStatus.BAD.getCode()).size()));
            countVeryBad.setText(String.valueOf(statuses.get(trainingPart.getLeagueParam().getLeagueParam()).get(WordStatus.VERY_BAD.getCode()).size()));
        }
        // 数値設定
        TextView textViewGood = (TextView) findViewById(R.id.textView_training_finish_status_1_transition);
        // These views carry the signed change from afterStatus. animationProgress's final step
        // reveals them together with the message and character.
        this.setTransitionCountText(textViewGood, this.resultDataForFinish.afterStatus.get(WordStatus.GOOD).intValue());
        TextView textViewNotGood = (TextView) findViewById(R.id.textView_training_finish_status_2_transition);
        this.setTransitionCountText(textViewNotGood, this.resultDataForFinish.afterStatus.get(WordStatus.NOT_GOOD).intValue());
        TextView textViewBad = (TextView) findViewById(R.id.textView_training_finish_status_3_transition);
        this.setTransitionCountText(textViewBad, this.resultDataForFinish.afterStatus.get(WordStatus.BAD).intValue());
        TextView textViewVeryBad = (TextView) findViewById(R.id.textView_training_finish_status_4_transition);
        this.setTransitionCountText(textViewVeryBad, this.resultDataForFinish.afterStatus.get(WordStatus.VERY_BAD).intValue());

        // ステータス上昇率によって異なるメッセージを表示
        float rate = (resultDataForFinish.upCount == 0.0) ? 0.0f : (float) resultDataForFinish.upCount / resultDataForFinish.wordDatas.size();
        String message;
        // Bands are [0, 0.3), [0.3, 0.5), [0.5, 0.8), [0.8, 1.0) and 1.0 or more. Only the two
        // lowest leave isPass false, and the clear checks below can still turn it true.
        if (rate < 0.3) {
            message = getString(R.string.training_finish_message_rate_under_30);
            isPass = false;
        } else if (rate < 0.5) {
            message = getString(R.string.training_finish_message_rate_over_30);
            isPass = false;
        } else if (rate < 0.8) {
            message = getString(R.string.training_finish_message_rate_over_50);
            isPass = true;
        } else if (rate < 1.0f) {
            message = getString(R.string.training_finish_message_rate_over_80);
            isPass = true;
        } else {
            message = getString(R.string.training_finish_message_rate_100);
            isPass = true;
        }

        // リーグ全パート「CLEAR」判定
        boolean completePart = false;
        String complete = "";
        // Holds the tail of the dialog chain, so that each newly cleared part and the whole-book
        // dialog are linked in order. The first link is kept in firstAnimation. When the chain
        // ends, animationProgress starts the list reveal instead of onCreate doing it directly.
        CustomAnimator lastAnimation = null;            // アニメーションの親子関係を保持
        // The loop variable shadows the trainingPart field. Inside this loop, trainingPart is each
        // part of the active book, not the part that was trained.
        for (TrainingPart trainingPart : TrainingPart.findByBook(app.activeBook)) {
            if (statuses.get(trainingPart.getLeagueParam().getLeagueParam()).get(WordStatus.NOT_GOOD.getCode()).size() == 0
                    && statuses.get(trainingPart.getLeagueParam().getLeagueParam()).get(WordStatus.BAD.getCode()).size() == 0
                    && statuses.get(trainingPart.getLeagueParam().getLeagueParam()).get(WordStatus.VERY_BAD.getCode()).size() == 0
                    && statuses.get(trainingPart.getLeagueParam().getLeagueParam()).get(WordStatus.STILL.getCode()).size() == 0) {

                // A part counts only the first time it is found clear. The flag is stored and
                // saved, so a later session on an already cleared part adds no message text and no
                // dialog.
                if (!app.isCompleteTraining(app.activeBook, trainingPart.getLeagueParam())) {
                    // DB更新
                    app.isCompleteTraining(app.activeBook, trainingPart.getLeagueParam(), true);
                    app.save();

                    // メッセージ
                    if (complete.length() != 0) complete += ",";
                    else complete += getString(app.activeBook.getTrainingStringId());
                    // The first cleared part starts the text with the book's training label, and
                    // later ones are joined by commas. Example: parts with league values 1 and 3
                    // give the label followed by "1,3". That text is passed to the part_all_ok
                    // message below.
                    complete += trainingPart.getLeagueParam().getLeagueParam();

                    // パートクリア判定
                    isPass = true;
                    completePart = true;

                    // アニメーションクラス設定（リーグ全パートの場合、パートクリアダイアログが表示されるまで全問クリアダイアログは非表示
                    CustomAnimator newAnimation = new ClearPartAnimator(this, trainingPart);
                    // The first new clear becomes the chain head. Each later one is attached with
                    // setNext to the one before it.
                    if (lastAnimation == null) this.firstAnimation = newAnimation;
                    else lastAnimation.setNext(newAnimation);
                    lastAnimation = newAnimation;
                }
            }
        }

        // クリア部分表示
        if (complete.length() != 0) {
            // A part clear replaces the rate-based message. A first-time whole-book clear below
            // then replaces this one in turn.
            message = getString(R.string.training_finish_message_part_all_ok, complete);
        }

        // リーグ全判定
        boolean clearTest1900 = false;
        // Same four-status emptiness test as for parts, applied to the whole-book bucket.
        if (statuses.get(TrainingPart.ALL.getCode()).get(WordStatus.NOT_GOOD.getCode()).size() == 0
                && statuses.get(TrainingPart.ALL.getCode()).get(WordStatus.BAD.getCode()).size() == 0
                && statuses.get(TrainingPart.ALL.getCode()).get(WordStatus.VERY_BAD.getCode()).size() == 0
                && statuses.get(TrainingPart.ALL.getCode()).get(WordStatus.STILL.getCode()).size() == 0) {

            // Also recorded only once per user and book. The updated user book data is written
            // through firestoreHelper rather than app.save().
            if (!app.isCompleteTraining(getUserId_2(), app.activeBook)) {
                // DB更新
                app.isCompleteTraining(getUserId_2(), app.activeBook, true);
                app.firestoreHelper.saveUserBookData(app.userBookData.get(UserBookData.createKey(getUserId_2(), app.activeBook)));

                // メッセージ
                message = getString(R.string.training_finish_message_1900_all_ok, app.activeBook.getWordCount());

                // リーグ全判定
                isPass = true;
                clearTest1900 = true;

                // アニメーション設定
                CustomAnimator newAnimation = new CompleteAnimator(this);
                // lastAnimation is not moved on here because the complete dialog is always the
                // final link. Its OK button starts animationProgress itself instead of calling
                // doNext.
                if (lastAnimation == null) this.firstAnimation = newAnimation;
                else lastAnimation.setNext(newAnimation);
            }
        }

        // メッセージ・キャラ表記
        TextView textMessage = (TextView) findViewById(R.id.textView_training_finish_message);
        textMessage.setText(message);
        ImageView imageCharacter = (ImageView) findViewById(R.id.imageView_training_finish_character_training);
        // isPass picks the normal or the fail character. Any first-time clear forces the normal
        // one regardless of rate.
        imageCharacter.setImageResource((isPass) ? R.drawable.image_character_training : R.drawable.image_character_fugoukaku);


        //サウンドの読み込み
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Sounds load on a separate thread so onCreate is not held up. SoundUtil calls
                // made before this thread finishes see whatever soundPool and ID fields hold at
                // that moment.
                soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
                clearSoundId = soundPool.load(TrainingFinishActivity.this, R.raw.get_badge, 0);
                completeSoundId = soundPool.load(TrainingFinishActivity.this, R.raw.complete, 0);
                goukakuSoundId = soundPool.load(TrainingFinishActivity.this, R.raw.training_goukaku, 0);
                fugoukakuSoundId = soundPool.load(TrainingFinishActivity.this, R.raw.training_fugoukaku, 0);
                statusUpSoundId = soundPool.load(TrainingFinishActivity.this, R.raw.training_stausup, 0);
                statusNoChangeSoundId = soundPool.load(TrainingFinishActivity.this, R.raw.training_statusnochange, 0);
            }
        }).start();

        // リスト設定
        this.setListView();

        // クリアダイアログを表示しない場合はここでアニメーションを始める
        if (!completePart && !clearTest1900) this.animationProgress();

        // 合格時などのポップアップ表示
        if (this.firstAnimation != null) this.firstAnimation.doAnimation();

        // ティップス表示判定
        TagetomoTipsLogic.judgeNextTipsDisplay(app);
    }

    /**
     * 自分のパート（リーグ）が完了状態かどうかを判定
     */
    private boolean isFinishMyPart(Map<Integer, Map<Integer, List<UserWordStatus.UserWordStatusData>>> statuses) {
        // 弱点
        if (trainingPart.getCode() == TrainingPart.WEAK_WORD.getCode()) {
            // For a weak-word session, the part counts as finished only when every listed word's
            // stored status is GOOD. The first word with another status makes it return false.
            for (int wordId : wrongWords) {
                if (app.userWordStatus.get(UserWordStatus.createKey(getUserId_2(), app.activeBook)).userWordStatusDataMap.get(String.valueOf(wordId)).statusCd != WordStatus.GOOD.getCode()) {
                    return false;
                }
            }
            return true;
        }
        // 全部
        else if (trainingPart.getCode() == TrainingPart.ALL.getCode()) {
            // In this branch trainingPart.getCode() equals TrainingPart.ALL.getCode(), so this
            // reads the whole-book bucket.
            return statuses.get(trainingPart.getCode()).get(WordStatus.NOT_GOOD.getCode()).size() == 0
                    && statuses.get(trainingPart.getCode()).get(WordStatus.BAD.getCode()).size() == 0
                    && statuses.get(trainingPart.getCode()).get(WordStatus.VERY_BAD.getCode()).size() == 0
                    && statuses.get(trainingPart.getCode()).get(WordStatus.STILL.getCode()).size() == 0;
        }
        // パート
        else {
            // A league part is finished when its bucket has no NOT_GOOD, BAD, VERY_BAD or STILL
            // words.
            return statuses.get(trainingPart.getLeagueParam().getLeagueParam()).get(WordStatus.NOT_GOOD.getCode()).size() == 0
                    && statuses.get(trainingPart.getLeagueParam().getLeagueParam()).get(WordStatus.BAD.getCode()).size() == 0
                    && statuses.get(trainingPart.getLeagueParam().getLeagueParam()).get(WordStatus.VERY_BAD.getCode()).size() == 0
                    && statuses.get(trainingPart.getLeagueParam().getLeagueParam()).get(WordStatus.STILL.getCode()).size() == 0;
        }
    }


    /**
     * 遷移人数のテキストに数値を設定する
     */
    private void setTransitionCountText(TextView view, int count) {
        // Zero is treated separately so that an unchanged status shows the blank string rather
        // than a "+0" or "-0" style label.
        if (count != 0) {
            if (count < 0) {
                view.setTextColor(getResources().getColor(R.color.appBlueColor));
                view.setText(getString(R.string.training_finish_transition_format_down_count, count));
            } else {
                view.setTextColor(getResources().getColor(R.color.appRedColor));
                view.setText(getString(R.string.training_finish_transition_format_up_count, count));
            }
        } else {
            view.setText(getString(R.string.blank));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    //リスト設定
    private void setListView() {
        // 各単語データのリスト設定
        ListView listView = (ListView) findViewById(R.id.listView_training_finish_wordlist);
        // The adapter keeps a reference to the result's own word list, so positions here match the
        // indexes used by animationProgress.
        adapter = new TrainingWordListAdapter(this.resultDataForFinish.wordDatas);
        listView.setAdapter(adapter);
    }

    // リスト表示アニメーション
    private void animationProgress() {
        final ListView listView = (ListView) findViewById(R.id.listView_training_finish_wordlist);
        // Returning true consumes every touch, so the list cannot be scrolled while rows are being
        // revealed. finishRunnable swaps in a listener that returns false.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        // Each call builds fresh queues and lists. The call is reached only once per screen, from
        // onCreate or from the end of the dialog chain.
        this.indexStack = new LinkedList<Integer>();
        this.animationHandlers = new ArrayList<Handler>();
        this.animationThreads = new ArrayList<Runnable>();

        // スクロールの制御
        final Handler scrollHandler = new Handler();
        final Runnable scrollRunnable = new Runnable() {
            @Override
            public void run() {
                // Posted runnables can outlive the activity. The flag makes any that still fire
                // after onDestroy do nothing.
                if (isDestroyed) return;

                // The runnable ignores which post triggered it and simply takes the head of the
                // queue. There is one offer per post, so the queue does not run dry.
                int index = indexStack.poll();
                boolean isSound = true;
                // The -1 entry means a silent pass over row 0: the list scrolls and reveals as
                // usual, but no sound plays.
                if (index < 0) {
                    index = 0;
                    isSound = false;
                }
                listView.smoothScrollToPosition(index);
                // The index is recorded before notifyDataSetChanged so the rebinding getView calls
                // show the status layout for this row. They also keep it shown when the row's view
                // is later recycled.
                revealedIndexes.add(index);
                VisibilityUtil.visible(resultViewMap.get(index));
                adapter.notifyDataSetChanged();
                if (isSound) {
                    // UP plays the status-up sound. Every other result plays the no-change sound.
                    if (resultDataForFinish.wordDatas.get(index).result.equals(TrainingResult.UP)) {
                        SoundUtil.sound(app, soundPool, statusUpSoundId, R.raw.training_stausup);
                    } else {
                        SoundUtil.sound(app, soundPool, statusNoChangeSoundId, R.raw.training_statusnochange);
                    }
                }
            }
        };
        this.animationHandlers.add(scrollHandler);
        this.animationThreads.add(scrollRunnable);

        // Timing trace for 3 words. The queue holds 0, -1, 1, 2, and posts fire at 400, 500, 1000
        // and 1500 ms. Row 0 is revealed with sound at 400 ms, a silent repeat on row 0 follows at
        // 500 ms, and rows 1 and 2 follow at 1000 and 1500 ms.
        int count = 0;
        for (int index = 0; index < resultDataForFinish.wordDatas.size(); index++) {
            indexStack.offer(index);
            count++;
            scrollHandler.postDelayed(scrollRunnable , count * 500);
            // The extra entry is queued right after index 0, but its post is the earlier one (400
            // ms against 500 ms). The queue, not the post, decides which index each run handles.
            if (index == 0) { // 先頭では音を鳴らさない空のインデックス(-1)も積む
                indexStack.offer(index - 1);
                scrollHandler.postDelayed(scrollRunnable , count * 400);

            }
        }

        // フェードイン制御
        final Handler finishHandler = new Handler();
        // Final step of the sequence. It reveals the change counts, message and character, plays
        // the pass or fail sound from isPass, and re-enables touches.
        final Runnable finishRunnable = new Runnable() {
            @Override
            public void run() {
                if (isDestroyed) return;

                VisibilityUtil.visible(findViewById(R.id.textView_training_finish_status_1_transition));
                VisibilityUtil.visible(findViewById(R.id.textView_training_finish_status_2_transition));
                VisibilityUtil.visible(findViewById(R.id.textView_training_finish_status_3_transition));
                VisibilityUtil.visible(findViewById(R.id.textView_training_finish_status_4_transition));
                VisibilityUtil.visible(findViewById(R.id.textView_training_finish_message));
                VisibilityUtil.visible(findViewById(R.id.imageView_training_finish_character_training));
                if (isPass) {
                    SoundUtil.sound(app, soundPool, goukakuSoundId, R.raw.training_goukaku);
                } else {
                    SoundUtil.sound(app, soundPool, fugoukakuSoundId, R.raw.training_fugoukaku);
                }
                // Returning false lets the ListView handle touches normally again.
                listView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        return false;
                    }
                });
            }
        };
        // This fires at (n + 2) × 500 ms, one 500 ms step after the last row at n × 500 ms. For 3
        // words that is 2500 ms.
        finishHandler.postDelayed(finishRunnable, (this.resultDataForFinish.wordDatas.size() + 2) * 500);
        this.animationHandlers.add(finishHandler);
        this.animationThreads.add(finishRunnable);
    }

    /**
     * アニメーションクラス
     */
    private class ClearPartAnimator extends CustomAnimator {
        /**
         * Dialog for one newly cleared part. As a chain link, it hands over to the next link, or
         * to the list reveal, when its OK button is pressed.
         */
        private Activity activity;
        private TrainingPart trainingPart;

        public ClearPartAnimator(Activity activity, TrainingPart trainingPart) {
            this.activity = activity;
            this.trainingPart = trainingPart;
        }

        @Override
        public void doAnimation() {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            // Inflating with the container as root attaches the dialog to the container and
            // returns the container. findViewById then picks out the dialog's own root, which OK
            // later removes again.
            final View myView = inflater.inflate(R.layout.dialog_clear_part, (ViewGroup) findViewById(R.id.container)).findViewById(R.id.layout_dialog_clear_part);
            TextView textViewPart = (TextView) myView.findViewById(R.id.textView_dialog_clear_part);
            textViewPart.setText(trainingPart.getLeagueParam().getLeagueParamStringId());
            ImageView image = (ImageView) myView.findViewById(R.id.imageView_dialog_clear_part);
            TextView text = (TextView) myView.findViewById(R.id.textView_dialog_clear_part_text);

            Button button = ((Button) myView.findViewById(R.id.button_dialog_clear_part_ok));
            // Closing removes the dialog from the container before doNext, so only one chained
            // dialog is attached at a time.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myView.setVisibility(View.INVISIBLE);
                    ViewGroup viewGroup = (ViewGroup) findViewById(R.id.container);
                    viewGroup.removeView(myView);
                    doNext();
                }
            });

            if (app.activeBook.isJukugo()) {
                text.setText(activity.getString(R.string.training_finish_dialog_message_part_ok_jukugo, activity.getString(trainingPart.getLeagueParam().getLeagueParamStringId())));
            } else {
                text.setText(activity.getString(R.string.training_finish_dialog_message_part_ok, activity.getString(trainingPart.getLeagueParam().getLeagueParamStringId())));
            }
            // The badge sound plays as soon as the dialog is built, not when it is dismissed.
            SoundUtil.sound(app, soundPool, clearSoundId, R.raw.get_badge);
        }
    }

    /**
     * アニメーションクラス
     */
    private class CompleteAnimator extends CustomAnimator {
        /**
         * isCancel stops the background image toggle once OK is pressed. imageToggle records which
         * of the two images is shown next.
         */
        private Activity activity;
        private boolean isCancel;
        private boolean imageToggle;

        public CompleteAnimator(Activity activity) {
            this.activity = activity;
            this.isCancel = false;
            this.imageToggle = false;
        }

        @Override
        public void doAnimation() {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            // Attached to the same container as the part dialogs. It is always the last link, so
            // any part dialogs have already been removed.
            final View myView = inflater.inflate(R.layout.dialog_complete_training, (ViewGroup) findViewById(R.id.container)).findViewById(R.id.layout_dialog_complete);

            TextView textMessage = (TextView) myView.findViewById(R.id.textView_dialog_complete_text);
            if (app.activeBook.isJukugo()) {
                textMessage.setText(getString(R.string.training_finish_dialog_message_1900_all_ok_jukugo));
            } else {
                textMessage.setText(getString(R.string.training_finish_dialog_message_1900_all_ok));
            }
            final ImageView imageCompleteBackground = (ImageView) myView.findViewById(R.id.imageView_dialog_complete_background);

            // ボタン設定
            Button buttonOk = ((Button) myView.findViewById(R.id.button_dialog_complete_ok));
            buttonOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myView.setVisibility(View.INVISIBLE);
                    ViewGroup viewGroup = (ViewGroup) findViewById(R.id.container);
                    viewGroup.removeView(myView);

                    // Set before animationProgress starts, so the next scheduled tick of recursion
                    // returns without posting again.
                    isCancel = true;

                    // アニメーションスタート
                    animationProgress();
                }
            });
            ViewColorUtil.tintForeColor(buttonOk, getResources().getColor(R.color.appRedColor));

            // サウンド再生
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    SoundUtil.sound(app, soundPool, completeSoundId, R.raw.complete);
                }
            }, 350);

            // 再帰的なアニメーションの始まり
            recursion(imageCompleteBackground);
        }

        private void recursion(final ImageView completeImage) {
            // The background swaps between two images every 1000 ms, each tick posting the next,
            // until OK sets isCancel or the screen is destroyed.
            if (isCancel || isDestroyed) return;

            final Handler imageHandler = new Handler();
            final Runnable imageRunnable = new Runnable() {
                @Override
                public void run() {
                    if (imageToggle) {
                        completeImage.setImageResource(R.drawable.training_all_clear_background1);
                    } else {
                        completeImage.setImageResource(R.drawable.training_all_clear_background2);
                    }
                    imageToggle = !imageToggle;
                    recursion(completeImage);
                }
            };

            // This handler is not added to animationHandlers, so onDestroy does not cancel it. A
            // tick already posted still runs once, sets an image and toggles, and then recursion
            // sees isCancel or isDestroyed and stops.
            imageHandler.postDelayed(imageRunnable, 1000);
        }
    }

    /**
     * Singly linked chain of pop-up dialogs. Each subclass shows its dialog in doAnimation, and
     * the last link's close action must start animationProgress.
     */
    private abstract class CustomAnimator {
        private CustomAnimator nextAnime;

        /**
         * Returns the added animator rather than this, so calls can be chained to build the
         * sequence forward.
         */
        public CustomAnimator setNext(CustomAnimator anime) {
            this.nextAnime = anime;
            return anime;
        }

        /**
         * With no next link, the chain is over and the list reveal begins. Exactly one path in the
         * class starts animationProgress per screen.
         */
        public void doNext() {
            if (this.nextAnime != null) this.nextAnime.doAnimation();
            else TrainingFinishActivity.this.animationProgress();
        }

        public abstract void doAnimation();
    }

    /**
     * 単語リストアダプタ
     */
    private class TrainingWordListAdapter extends BaseAdapter {
        // 単語リスト（表示列順）
        List<TrainingResultData.TrainingResultWordData> wordParams;

        /**
         * コンストラクタ
         */
        public TrainingWordListAdapter(List<TrainingResultData.TrainingResultWordData> wordParams) {
            // Shares the list passed in rather than copying it, so position i here is the same
            // entry that animationProgress reveals as index i.
            this.wordParams = wordParams;
        }

        /**
         * @see android.widget.Adapter#getCount()
         */
        @Override
        public int getCount() {
            return this.wordParams.size();
        }

        /**
         * @see android.widget.Adapter#getItem(int)
         */
        @Override
        public Object getItem(int position) {
            return this.wordParams.get(position);
        }

        /**
         * @see android.widget.Adapter#getItemId(int)
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * @see android.widget.Adapter#getView(int, android.view.View,
         *      android.view.ViewGroup)
         */
        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            // Row views are reused when non-null. Every field below is set again on each call, and
            // the status layout's visibility is reset from revealedIndexes.
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.training_finish_wordlist_layout, null);
            }

            final TrainingResultData.TrainingResultWordData word = (TrainingResultData.TrainingResultWordData)this.getItem(position);
            if (word != null) {
                // 要素の取得
                TextView numberView = (TextView) view.findViewById(R.id.textView_training_finish_wordlist_word_no);
                TextView englishView = (TextView) view.findViewById(R.id.textView_training_finish_wordlist_english);
                TextView english2View = (TextView) view.findViewById(R.id.textView_training_finish_wordlist_english2);
                TextView japaneseView = (TextView) view.findViewById(R.id.textView_training_finish_wordlist_japanese);
                TextView japanese2View = (TextView) view.findViewById(R.id.textView_training_finish_wordlist_japanese2);
                TextView countView = (TextView) view.findViewById(R.id.textView_training_finish_wordlist_result);
                TextView trView = (TextView) view.findViewById(R.id.textView_training_finish_wordlist_transition);
                ImageView imageViewBefore = (ImageView) view.findViewById(R.id.imageView_training_finish_wordlist_status_before);
                ImageView imageViewAfter = (ImageView) view.findViewById(R.id.imageView_training_finish_wordlist_status_after);

                // 値設定
                numberView.setText(String.valueOf(word.word.word_number));
                // Both English lines use the font named by the league_question_subject_font_face
                // string resource. It is loaded from assets on each bind.
                englishView.setTypeface(Typeface.createFromAsset(getAssets(), getString(R.string.league_question_subject_font_face)));
                english2View.setTypeface(Typeface.createFromAsset(getAssets(), getString(R.string.league_question_subject_font_face)));
                TextUtil.splitLongText(englishView, english2View, word.word.english, getResources().getDimensionPixelSize(R.dimen.font_size_very_big), getResources().getDimensionPixelSize(R.dimen.font_size_normal));
                TextUtil.splitLongText(japaneseView, japanese2View, word.word.japanese2, getResources().getDimensionPixelSize(R.dimen.font_size_small), getResources().getDimensionPixelSize(R.dimen.font_size_very_small));
                ViewColorUtil.tintText(trView, app);
                countView.setText(getString(R.string.training_finish_format_result, word.correctCount, word.questionCount));
                trView.setText(getString(word.result.getStringId()));
                // Only UP (red) and DOWN (blue) set a text colour. The tint applied just above is
                // left in place for other results.
                if (word.result.getCode() == TrainingResult.UP.getCode()) {
                    trView.setTextColor(getResources().getColor(R.color.appRedColor));
                } else if(word.result.getCode() == TrainingResult.DOWN.getCode()) {
                    trView.setTextColor(getResources().getColor(R.color.appBlueColor));
                }
                imageViewBefore.setImageResource(word.beforeStatus.getImageId());
                imageViewAfter.setImageResource(word.status.getImageId());

                // ステータス画面
                final View layoutType = view.findViewById(R.id.layout_training_finish_wordlist_status);

                // リストの可視性保存
                resultViewMap.values().remove(layoutType);
                // A recycled view first has its old position mapping removed, then is mapped to
                // its new position. Otherwise animationProgress could reveal this layout under an
                // index it no longer shows.
                resultViewMap.put(position, layoutType);
                // A row's status stays hidden until animationProgress has reached its index,
                // including after scrolling recycles rows.
                layoutType.setVisibility(revealedIndexes.contains(position) ? View.VISIBLE : View.INVISIBLE);

                // リスナー設定
                view.setOnClickListener(new View.OnClickListener() {
                    // Tapping a row plays that word's audio, looked up by word_number in assets
                    // and the external sound directory.
                    @Override
                    public void onClick(View v) {
                        //音声再生
                        SoundUtil.sound(app, getAssets(), ExtSoundDownloadLogic.getExtSoundDir(app), word.word.word_number, true);
                    }
                });
            }
            return view;
        }
    }

    @Override
    public void onDestroy() {
        // The flag is set first so that any posted runnable that still fires returns early instead
        // of touching released sounds or views.
        this.isDestroyed = true;
        if (soundPool != null) soundPool.release();
        if (this.animationHandlers != null) {
            for (int i = 0; i < this.animationHandlers.size(); i++) {
                // Removes each pending scroll and finish runnable from the handler it was posted
                // on, using the shared index of the two lists.
                this.animationHandlers.get(i).removeCallbacks(this.animationThreads.get(i));
            }
        }
        super.onDestroy();
    }

    @Override
    public TabMenuType getTabMenuType() {
        // This screen highlights the LEAGUE entry of the tab menu.
        return TabMenuType.LEAGUE;
    }
}
