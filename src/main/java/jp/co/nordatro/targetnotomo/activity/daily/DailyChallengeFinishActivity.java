/*
 * Shows the result screen after a daily challenge round and offers the next step from it. onCreate
 * decodes the round's words and per-word results from the launching intent and judges an overall
 * result from them. It then fills the result list, plays a staggered reveal with sounds, and keeps
 * a retry button in step with the clock through a repeating handler. When the round completes the
 * book, a full-screen overlay is shown first, and the reveal starts only after that overlay is
 * dismissed. The isDestroyed flag and onDestroy make every delayed runnable stop once the activity
 * is gone.
 */
package jp.co.nordatro.targetnotomo.activity.daily;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.AbstractCustomActivity;
import jp.co.nordatro.targetnotomo.activity.league.LeagueTopActivity;
import jp.co.nordatro.targetnotomo.activity.training.TrainingTopActivity;
import jp.co.nordatro.targetnotomo.db.entity.WordEntity;
import jp.co.nordatro.targetnotomo.enums.Book;
import jp.co.nordatro.targetnotomo.enums.DailyChallengeResult;
import jp.co.nordatro.targetnotomo.enums.QuestionResult;
import jp.co.nordatro.targetnotomo.enums.TabMenuType;
import jp.co.nordatro.targetnotomo.enums.TimeCode;
import jp.co.nordatro.targetnotomo.firestore.entity.UserBookData;
import jp.co.nordatro.targetnotomo.firestore.entity.UserCalendarRecord;
import jp.co.nordatro.targetnotomo.logic.TagetomoTipsLogic;
import jp.co.nordatro.targetnotomo.util.ActivityMenuUtil;
import jp.co.nordatro.targetnotomo.util.DateUtil;
import jp.co.nordatro.targetnotomo.util.ListViewUtil;
import jp.co.nordatro.targetnotomo.util.SoundUtil;
import jp.co.nordatro.targetnotomo.util.TextUtil;
import jp.co.nordatro.targetnotomo.util.ViewColorUtil;
import jp.co.nordatro.targetnotomo.util.VisibilityUtil;

import net.arnx.jsonic.JSON;
import net.arnx.jsonic.TypeReference;

public class DailyChallengeFinishActivity extends AbstractCustomActivity {

  /**
   * Intent extra keys. This screen reads them, and it reuses INTENT_KEY_TIME_CODE and
   * INTENT_KEY_TIME_COUNT when it launches the next question screen from the retry button.
   */
  public static final String INTENT_KEY_TIME_CODE = "timeCode";
  public static final String INTENT_KEY_TIME_COUNT = "timeCount";
  public static final String INTENT_KEY_IS_COMPLETE = "isComplete";
  public static final String INTENT_KEY_IS_LASTSPART = "isLastspart";
  public static final String INTENT_KEY_QUESTION_RESULT_JSON = "questionResultJson";
  public static final String INTENT_KEY_TARGET_QUESTION_WORDS_JSON = "targetQuestionWordsJson";

  /**
   * Handler and runnable pair that rechecks the retry button state once a minute; onDestroy
   * removes the callbacks and nulls both.
   */
  private Handler dateControllIntervalHandler;
  private Runnable dateControllIntervalThread;
  private TimeCode timeCode;
  /**
   * Parallel lists: the runnable at index i is posted on the handler at index i, so onDestroy can
   * cancel each pair. They stay null until animationProgress runs.
   */
  private List<Handler> animationHandlers;
  private List<Runnable> animationThreads;
  private Boolean isComplete;
  private Boolean isLastspart;
  /**
   * Keyed by word_number, not by list position, so lookups go through
   * targetQuestionWords.get(index).word_number.
   */
  private Map<Integer, QuestionResult> questionResult;
  private List<WordEntity> targetQuestionWords;
  /**
   * Maps a list position to that row's result icon. The adapter fills it while building rows, and
   * the reveal animation reads it to make each icon visible.
   */
  private Map<Integer, View> resultViewMap;

  /**
   * Created and loaded on a background thread in onCreate, so these ids and the pool may not be
   * set yet when the first sound is requested.
   */
  private SoundPool soundPool;
  private int joySoundId;
  private int sadSoundId;
  private int correctSoundId;
  private int mistakeSoundId;
  private int completeSoundId;
  /**
   * FIFO of row positions. Each run of the reveal runnable polls the next one, so one runnable
   * serves every row.
   */
  private Queue<Integer> indexStack;
  /**
   * Checked by each delayed runnable before it touches views or sounds, since posts can still run
   * after the activity finishes.
   */
  private boolean isDestroyed;
  private DailyChallengeResult challengeResult;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_daily_challenge_finish);
    resultViewMap = new HashMap<>();

    // 結果画面に指定された時間帯情報を取得
    timeCode = (TimeCode) getIntent().getSerializableExtra(INTENT_KEY_TIME_CODE);
    isComplete = getIntent().getBooleanExtra(INTENT_KEY_IS_COMPLETE, false);
    isLastspart = getIntent().getBooleanExtra(INTENT_KEY_IS_LASTSPART, false);
    // The map is keyed by word number and holds one QuestionResult per word asked in this round.
    questionResult = JSON.decode(getIntent().getStringExtra(INTENT_KEY_QUESTION_RESULT_JSON),
        new TypeReference<Map<Integer, QuestionResult>>() {
        });
    targetQuestionWords = JSON.decode(getIntent().getStringExtra(INTENT_KEY_TARGET_QUESTION_WORDS_JSON),
        new TypeReference<List<WordEntity>>() {
        });
    // Progress record for the current user and active book. Its dailyChallenge holds the
    // comma-separated remaining questions and the lap count used below.
    UserBookData userBookData = app.userBookData.get(UserBookData.createKey(getUserId_2(), app.activeBook));

    // ここで結果を判定する
    challengeResult = DailyChallengeResult.judgeDailyChallengeResult(
        isLastspart,
        isComplete,
        Arrays.asList(userBookData.dailyChallenge.questions.split(",")),
        questionResult.values()
    );

    naviSetting(R.string.daily_challenge, null);

    ViewColorUtil.tintForeColorForImageView((ImageView) findViewById(R.id.imageView_daily_challenge_finish_icon_title), app);

    // Puts the retry button into a disabled loading state before refreshDailyChallengeStatus
    // decides its real state.
    initializeDailyChallenge();


    Button endButton = findViewById(R.id.button_daily_challenge_finish_end);
    ViewColorUtil.tintForeColor(endButton, app);
    ViewColorUtil.tintText(endButton, app);
    endButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // canOperation guards against double taps. Once any navigation button has fired, later
        // taps on this or the other buttons are ignored.
        if (!canOperation) {
          return;
        }
        canOperation = false;
        finish();
      }
    });
    // TAGETOMOの台詞
    TextView talk = (TextView) findViewById(R.id.textView_daily_challenge_finish_character_talk);
    int talkId;
    // The talk string is chosen along two axes: whether training is purchased for the active book,
    // and whether the book is a jukugo book.
    if (app.isPurchasedTraining(app.activeBook)) {
      // トレーニング購入済みの場合
      if (app.activeBook.isJukugo()) {
        talkId = challengeResult.getPurchaseTalkJukugoId();
      } else {
        talkId = challengeResult.getPurchaseTalkId();
      }
    } else {
      // トレーニング未購入の場合
      if (app.activeBook.isJukugo()) {
        talkId = challengeResult.getTalkJukugoId();
      } else {
        talkId = challengeResult.getTalkId();
      }
    }
    // Only these two strings take a format argument, the book's word count. The others are used as
    // plain strings.
    if (talkId == R.string.daily_challenge_finish_character_talk_last
        || talkId == R.string.daily_challenge_finish_character_talk_complete) {
      talk.setText(getString(talkId, app.activeBook.getWordCount()));
    } else {
      talk.setText(getString(talkId));
    }
    // キャラクター画像
    ImageView characterImageView = (ImageView) findViewById(R.id.imageView_daily_challenge_finish_character);
    // 周回数
    TextView roundTextView = (TextView) findViewById(R.id.TextView_daily_challenge_finish_round);
    // On completion the lap number shown is laps minus one. For example, laps = 3 with isComplete
    // displays 2; otherwise 3 is shown as is.
    roundTextView.setText(
        getString(R.string.format_round,
            isComplete ? userBookData.dailyChallenge.laps - 1 : userBookData.dailyChallenge.laps));
    roundTextView.setTypeface(Typeface.createFromAsset(getAssets(),
        getString(R.string.daily_challenge_finish_round_font_face)));
    ViewColorUtil.tintBackColor(findViewById(R.id.layout_daily_challenge_finish_round), app);
    ViewColorUtil.tintTextSub(roundTextView, app);
    // 修了単語数
    TextView answeredWordCountTextView = (TextView) findViewById(R.id.TextView_daily_challenge_finish_answered_word_count);
    // When not complete, the count is the book's word count minus the number of comma-separated
    // remaining questions. For example, 1900 words with questions "5,9,12" shows 1897; when
    // complete it shows the full 1900.
    answeredWordCountTextView.setText(String.valueOf(
        isComplete ? app.activeBook.getWordCount() :
            app.activeBook.getWordCount() - Arrays.asList(userBookData.dailyChallenge.questions.split(",")).size()));
    answeredWordCountTextView.setTypeface(Typeface.createFromAsset(getAssets(),
        getString(R.string.daily_challenge_finish_answered_word_count_font_face)));
    // ○○語レベル
    TextView answerdTitle = (TextView) findViewById(R.id.TextView_daily_challenge_finish_word_param);
    answerdTitle.setText(getString(R.string.daily_challenge_finish_word_param, app.activeBook.getWordCount()));

    // 定期的に時間をチェックするためのスレッドを起動(1分毎)
    dateControllIntervalHandler = new Handler();
    // Reposts itself every 60 s until isDestroyed is set or onDestroy removes the callback, so the
    // retry button changes when the time window or the allowed count changes.
    dateControllIntervalThread = new Runnable() {
      @Override
      public void run() {
        if (isDestroyed) {
          return;
        }
        refreshDailyChallengeStatus();
        dateControllIntervalHandler.postDelayed(dateControllIntervalThread, 60000);
      }
    };

    // ステータスを更新
    refreshDailyChallengeStatus();

    // 1.0秒後にスレッドを起動
    dateControllIntervalHandler.postDelayed(dateControllIntervalThread, 1000);

    // 終了時のエフェクト音を準備する
    isDestroyed = false;
    new Thread(new Runnable() {
      @Override
      public void run() {
        // Pool of up to 20 streams on the music stream. The ids assigned here are used by the
        // complete, reveal and talk sounds.
        soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
        completeSoundId = soundPool.load(DailyChallengeFinishActivity.this, R.raw.complete, 0);
        joySoundId = soundPool.load(DailyChallengeFinishActivity.this, R.raw.joy, 0);
        sadSoundId = soundPool.load(DailyChallengeFinishActivity.this, R.raw.sad, 0);
        correctSoundId = soundPool.load(DailyChallengeFinishActivity.this, R.raw.correct, 0);
        mistakeSoundId = soundPool.load(DailyChallengeFinishActivity.this, R.raw.mistake, 0);
      }
    }).start();

    // コンプリート時は完了画面を表示し、閉じた後に結果のアニメーションを開始する
    if (isComplete) {
      new CompleteAnimator(this).doAnimation();
    }

    // クエスチョンリストにセット
    setListView();
    if (!isComplete) {
      animationProgress();
    }

    // トレーニングに遷移するボタン
    Button trainingButton = (Button) findViewById(R.id.button_daily_challenge_finish_training);
    View challengeTrainingTransView = findViewById(R.id.layout_daily_challenge_finish_training);
    challengeTrainingTransView.setVisibility(View.GONE);
    boolean mistake = false;
    // Scans every result; a single MISTAKE is enough to offer training.
    for (Map.Entry<Integer, QuestionResult> entry : questionResult.entrySet()) {
      if (entry.getValue().getCode() == QuestionResult.MISTAKE.getCode()) {
        mistake = true;
      }
    }
    // 不正解があった場合、トレーニングボタンを表示する
    if (mistake && app.isPurchasedTraining(app.activeBook)) {
      challengeTrainingTransView.setVisibility(View.VISIBLE);
      ViewColorUtil.tintForeColor(trainingButton, app);
      ViewColorUtil.tintText(trainingButton, app);
      trainingButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (!canOperation) {
            return;
          }
          canOperation = false;
          // リーグトップに戻って
          Intent intentLeague = new Intent(DailyChallengeFinishActivity.this, LeagueTopActivity.class);
          startActivity(intentLeague);
          // トレーニングへ
          Intent intent = new Intent(DailyChallengeFinishActivity.this, TrainingTopActivity.class);
          startActivity(intent);
          finish();
        }
      });
    }
    ActivityMenuUtil.setting(this);
    // この部分でTAGETOMO Tips有効化判定を行う
    TagetomoTipsLogic.judgeNextTipsDisplay(app);


    ViewGroup otherBookAddLayout = (ViewGroup) findViewById(R.id.layout_daily_challenge_finish_other_book_add_view);
    // 背景色をセット
    ViewColorUtil.tintForeColor(findViewById(R.id.layout_daily_challenge_finish_other_book), app);
    int otherCount = 0;
    // Lists at most 3 other recent books. Once three are added, the remaining entries are skipped
    // by continue rather than ending the loop.
    for (BookSelectVo vo : getRecentBooks()) {
      if (otherCount >= 3) {
        continue;
      }
      // 現在表示中のものは省略
      if (app.activeBook.getValue().equals(vo.book.getValue())) {
        continue;
      }
      if (vo.loginedAt == null) {
        continue;
      }
      if (!vo.isSelected) {
        continue;
      }
      // 30日より前にログインしたものは省略
      if (DateUtil.diffDay(DateUtil.getNowTime(app).getTime(), vo.loginedAt.getTime()) > 30) {
        continue;
      }
      LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      View otherBookAddView = inflater.inflate(R.layout.daily_challenge_finish_other_book, null);
      ((ImageView) otherBookAddView.findViewById(R.id.imageView_daily_challenge_finish_other_book)).setImageResource(vo.imageId);
      otherBookAddLayout.addView(otherBookAddView);
      otherBookAddView.setVisibility(View.VISIBLE);
      otherBookAddView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          showMessageDialog(
              getString(R.string.daily_challenge_finish_book_select_dialog_title),
              getString(R.string.daily_challenge_finish_book_select_dialog_message),
              getString(R.string.daily_challenge_finish_book_select_dialog_positive),
              getString(R.string.daily_challenge_finish_book_select_dialog_negative),
              new MessageDialogCallback() {
                @Override
                public void positive() {
                  if (!canOperation) {
                    return;
                  }
                  canOperation = false;
                  // Switches activeBook to the tapped book first, then hands the previous book to
                  // doBookChange.
                  Book book = app.activeBook;
                  app.activeBook = vo.book;
                  doBookChange(book);
                }

                @Override
                public void negative() {

                }
              });
        }
      });
      otherCount++;
    }
    // Hides the whole other-books section when no book passed the filters.
    if (otherCount > 0) {
      findViewById(R.id.layout_daily_challenge_finish_other_books).setVisibility(View.VISIBLE);
    } else {
      findViewById(R.id.layout_daily_challenge_finish_other_books).setVisibility(View.GONE);
    }
  }


  /**
   * Decides the retry button state. Offline always shows the out-of-range text. Online, if the
   * current hour falls inside timeCode's window and today's progress for that window is below its
   * allowed count, the button offers attempt progress+1. For example, a count of 2 with dailyT1 =
   * 1 in the morning offers attempt 2. Any other case shows the out-of-range text for the current
   * hour.
   */
  private void refreshDailyChallengeStatus() {
    if (!app.isOffline) {
      // 時間帯情報が有効か判定
      Date nowTime = DateUtil.getNowTime(app);
      int hours = nowTime.getHours();
      if (timeCode.isBetween(hours, app)) {
        // 範囲内の時間の場合
        // 進捗度を取得(なければ0)
        UserCalendarRecord.UserCalendarRecordData todayCalendarRecordData = getTodayCalendarRecordData(nowTime, true);
        int progress = 0;
        // MORNING reads dailyT1; every other time code reads dailyT2.
        if (timeCode.getCode() == TimeCode.MORNING.getCode()) {
          if (todayCalendarRecordData != null) {
            progress = todayCalendarRecordData.dailyT1;
          }
        } else {
          if (todayCalendarRecordData != null) {
            progress = todayCalendarRecordData.dailyT2;
          }
        }
        // これ以上挑戦可能か判定
        if (progress < timeCode.getCount(app)) {
          // 挑戦可能
          setupInRangeDailyChallenge(progress + 1);
          return;
        }
      }
      // 範囲外
      setupOutOfRangeDailyChallenge(TimeCode.getOutOfRangeText(hours, app));
    } else {
      // オフラインの場合
      setupOutOfRangeDailyChallenge(app.getString(R.string.home_daily_night_after));
    }
  }

  /**
   * Same look as the out-of-range state but with loading text, and the listener is cleared so taps
   * do nothing until a real state is set.
   */
  private void initializeDailyChallenge() {
    // チャレンジボタン(読み込み中)
    Button challengeButton = (Button) findViewById(R.id.button_daily_challenge_finish_retry);
    challengeButton.setText(getString(R.string.loading_jp));
    challengeButton.setTextColor(getResources().getColor(R.color.appLineColor));
    ViewColorUtil.tintForeColor(challengeButton,
        getResources().getColor(R.color.appButtonDisabledColor));
    challengeButton.setOnClickListener(null);
  }

  /**
   * 範囲外に指定エラーメッセージを設定する
   *
   * @param message ボタンに表示するメッセージ
   */
  private void setupOutOfRangeDailyChallenge(final String message) {
    // チャレンジボタン
    Button challengeButton = (Button) findViewById(R.id.button_daily_challenge_finish_retry);
    // Clearing the listener is what disables the button; the disabled tint only changes its look.
    challengeButton.setText(message);
    challengeButton.setTextColor(getResources().getColor(R.color.appLineColor));
    ViewColorUtil.tintForeColor(challengeButton,
        getResources().getColor(R.color.appButtonDisabledColor));
    challengeButton.setOnClickListener(null);
    VisibilityUtil.visible(findViewById(R.id.button_daily_challenge_finish_retry));
  }


  /**
   * Enables the retry button for attempt progressNext in the current window. It is called on each
   * refresh tick, so the label and listener are replaced each time.
   */
  private void setupInRangeDailyChallenge(final int progressNext) {
    // チャレンジボタン(挑戦可能な場合)
    Button challengeButton = (Button) findViewById(R.id.button_daily_challenge_finish_retry);
    challengeButton.setText(getString(R.string.daily_challenge_finish_retry, timeCode.getValue(), progressNext));
    challengeButton.setTextColor(getResources().getColor(R.color.appWhiteColor));
    challengeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (!canOperation) {
          return;
        }
        canOperation = false;
        Intent intent = new Intent(DailyChallengeFinishActivity.this, DailyChallengeQuestionActivity.class);
        // Passes the window and the attempt number on to the question screen. REORDER_TO_FRONT
        // brings an existing question activity forward instead of stacking a new one, and this
        // screen then finishes.
        intent.putExtra(INTENT_KEY_TIME_CODE, timeCode);
        intent.putExtra(INTENT_KEY_TIME_COUNT, progressNext);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        finish();
      }
    });
    VisibilityUtil.visible(findViewById(R.id.button_daily_challenge_finish_retry));
    ViewColorUtil.tintForeColorSub(challengeButton, app);
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  /**
   * クエスチョンの結果リストをリストビューにセットします。
   */
  private void setListView() {
    ListView listView = (ListView) findViewById(R.id.listView_daily_challenge_finish_result);
    // Both the adapter and the reveal animation use the same list and map; the adapter also
    // records row views into resultViewMap as rows are built.
    QuestionResultListAdapter adapter = new QuestionResultListAdapter(targetQuestionWords, questionResult);
    listView.setAdapter(adapter);
    // リストの高さをコンテンツに依存させる
    ListViewUtil.adjustHeight(listView, (ScrollView) findViewById(R.id.scrollView_daily_challenge_finish_result));
    ViewColorUtil.tintBackColor(findViewById(R.id.layout_daily_challenge_finish_result_header), app);
    ViewColorUtil.tintTextSub((TextView) findViewById(R.id.textView_daily_challenge_finish_result_header), app);
  }

  /**
   * アニメーションを開始します。
   * キャラクターの台詞表示を遅延処理で行います。
   */
  private void animationProgress() {
    // Builds a fresh queue and fresh handler lists each time it runs.
    indexStack = new LinkedList<>();
    animationHandlers = new ArrayList<>();
    animationThreads = new ArrayList<>();
    // クエスチョンごとの合否を表示する
    Handler handler1 = new Handler();
    Runnable runnable1 = new Runnable() {
      @Override
      public void run() {
        if (isDestroyed) {
          return;
        }
        // Posts run in order of increasing delay, so the polled index matches the row order: the
        // first run reveals row 0, the next row 1, and so on.
        int index = indexStack.poll();
        VisibilityUtil.visible(resultViewMap.get(index));

        // 結果に応じた音を設定
        QuestionResult questionResult2 = questionResult.get(targetQuestionWords.get(index).word_number);
        // CORRECT plays the correct sound; every other result plays the mistake sound.
        if (questionResult2.equals(QuestionResult.CORRECT)) {
          SoundUtil.sound(app, soundPool, correctSoundId, R.raw.correct);
        } else {
          SoundUtil.sound(app, soundPool, mistakeSoundId, R.raw.mistake);
        }
      }
    };
    animationHandlers.add(handler1);
    animationThreads.add(runnable1);
    // The same runnable is posted once per word at 350 ms steps. For example, 3 words fire at 350,
    // 700 and 1050 ms.
    for (int i = 0; i < targetQuestionWords.size(); i++) {
      indexStack.offer(i);
      handler1.postDelayed(runnable1, 350 * (i + 1));
    }

    // キャラクターのセリフ
    Handler handler2 = new Handler();
    Runnable runnable2 = new Runnable() {
      @Override
      public void run() {
        if (isDestroyed) {
          return;
        }
        VisibilityUtil.visible(findViewById(R.id.textView_daily_challenge_finish_character_talk));
        VisibilityUtil.visible(findViewById(R.id.imageView_daily_challenge_finish_character));

        // 結果に応じた音を設定
        if (challengeResult.isPass()) {
          SoundUtil.sound(app, soundPool, joySoundId, R.raw.joy);
        } else {
          SoundUtil.sound(app, soundPool, sadSoundId, R.raw.sad);
        }
      }
    };
    // The talk appears two steps after the last row; with 3 words that is 350 × 5 = 1750 ms.
    handler2.postDelayed(runnable2, 350 * (targetQuestionWords.size() + 2));
    animationHandlers.add(handler2);
    animationThreads.add(runnable2);
  }

  @Override
  public void onDestroy() {
    // Set first so that any runnable already dequeued, or the overlay's image toggle, stops at its
    // next check.
    isDestroyed = true;
    if (dateControllIntervalHandler != null) {
      dateControllIntervalHandler.removeCallbacks(dateControllIntervalThread);
      dateControllIntervalThread = null;
      dateControllIntervalHandler = null;
    }
    if (soundPool != null) {
      soundPool.release();
      soundPool = null;
    }
    if (animationHandlers != null) {
      for (int i = 0; i < animationHandlers.size(); i++) {
        // removeCallbacks drops every pending post of the given runnable, so the many posts of the
        // row reveal are all cancelled at once.
        animationHandlers.get(i).removeCallbacks(animationThreads.get(i));
      }
    }
    // Fields are nulled after the callbacks are removed, so no cancelled runnable reads them.
    challengeResult = null;
    questionResult = null;
    targetQuestionWords = null;
    animationHandlers = null;
    animationThreads = null;
    resultViewMap = null;
    super.onDestroy();
  }

  /**
   * 結果画面をコンプリートしたときに使用するクラス
   */
  private class CompleteAnimator {

    private Activity activity;
    /**
     * Set by the OK button to stop the image toggle loop.
     */
    private boolean isCancel;
    /**
     * Tracks which of the two character images comes next in the toggle.
     */
    private boolean imageToggle;

    public CompleteAnimator(Activity activity) {
      this.activity = activity;
      this.isCancel = false;
      this.imageToggle = false;
    }

    public void doAnimation() {
      // 完了画面
      LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      // Inflating with the container as root attaches the overlay to it, so it appears without
      // being added by hand.
      View rootView = inflater.inflate(R.layout.dialog_complete, (ViewGroup) findViewById(R.id.container));
      final View completeLayout = rootView.findViewById(R.id.layout_dialog_complete);
      final ImageView completeImage = (ImageView) completeLayout.findViewById(R.id.imageView_dialog_complete_tagetomo);
      // Thin-color books use the _1000 image variants here and in the toggle loop.
      if (app.activeBook.isThinColor()) {
        completeImage.setImageResource(R.drawable.ending_tagetomo_1000);
      } else {
        completeImage.setImageResource(R.drawable.ending_tagetomo);
      }
      Button dialogCompleteOkButton = (Button) completeLayout.findViewById(R.id.button_dialog_complete_ok);
      dialogCompleteOkButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Removing the overlay and setting isCancel stop the toggle; then the row reveal starts,
          // which was held back while the overlay was up.
          completeLayout.setVisibility(View.INVISIBLE);
          ((ViewGroup) findViewById(R.id.container)).removeView(completeLayout);
          isCancel = true;

          // 結果のアニメーションを開始
          animationProgress();
        }
      });
      ViewColorUtil.tintForeColor(dialogCompleteOkButton, app);
      ViewColorUtil.tintText(dialogCompleteOkButton, app);
      ViewColorUtil.tintBackColor(completeLayout.findViewById(R.id.layout_dialog_complete_background), app);
      ViewColorUtil.tintText((TextView) completeLayout.findViewById(R.id.textView_dialog_complete_text),
          app.activeBook.isThinColor() ? getResources().getColor(R.color.appBlackColor) : getResources().getColor(R.color.appYellowColor));

      ViewColorUtil.tintForeColorForImageView((ImageView) completeLayout.findViewById(R.id.imageView_dialog_complete_nordatro), app);

      ViewColorUtil.tintText((TextView) completeLayout.findViewById(R.id.textView_dialog_complete_copyright), app);
      TextView completeMessage = (TextView) completeLayout.findViewById(R.id.textView_dialog_complete_text);
      UserBookData userBookData = app.userBookData.get(UserBookData.createKey(getUserId_2().intValue(), app.activeBook));
      // Shows laps minus one, matching the round count shown on the screen on completion.
      completeMessage.setText(getString(R.string.daily_challenge_finish_complete, userBookData.dailyChallenge.laps - 1));

      // 完了時のエフェクト音を鳴らす
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          SoundUtil.sound(app, soundPool, completeSoundId, R.raw.complete);
        }
      }, 350);

      // スレッド起動
      recursion(completeImage);
    }

    /**
     * アニメーションスレッド
     *
     * @param completeImage 画像を切り替える完了画面のイメージ
     */
    private void recursion(final ImageView completeImage) {
      // Checked only on entry, so a post already queued still does one last toggle after
      // cancelling; recursion then returns without posting again.
      if (isCancel || isDestroyed) {
        return;
      }
      //1秒待機
      Handler handler = new Handler();
      // Each run swaps the image, flips imageToggle, and calls recursion again, which posts the
      // next swap 1000 ms later.
      handler.postDelayed(new Runnable() {
        public void run() {
          if (imageToggle) {
            if (app.activeBook.isThinColor()) {
              completeImage.setImageResource(R.drawable.ending_tagetomo_1000);
            } else {
              completeImage.setImageResource(R.drawable.ending_tagetomo);
            }
          } else {
            if (app.activeBook.isThinColor()) {
              completeImage.setImageResource(R.drawable.ending_tagetomo2_1000);
            } else {
              completeImage.setImageResource(R.drawable.ending_tagetomo2);
            }
          }
          imageToggle = !imageToggle;
          recursion(completeImage);
        }
      }, 1000);
    }
  }

  @Override
  public TabMenuType getTabMenuType() {
    return TabMenuType.HOME;
  }

  /**
   * 問題ごとの回答結果を表示するリストのアダプター
   */
  private class QuestionResultListAdapter extends BaseAdapter {
    private List<WordEntity> targetQuestionWords;
    private Map<Integer, QuestionResult> questionResult;

    /**
     * Keeps references to the activity's list and map rather than copies.
     */
    public QuestionResultListAdapter(List<WordEntity> targetQuestionWords, Map<Integer, QuestionResult> questionResult) {
      this.targetQuestionWords = targetQuestionWords;
      this.questionResult = questionResult;
    }

    @Override
    public int getCount() {
      return targetQuestionWords.size();
    }

    @Override
    public Object getItem(int position) {
      return targetQuestionWords.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // Reuses a recycled row when the list supplies one; otherwise it inflates a new row.
      View view = convertView;

      if (view == null) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // レイアウトの動的生成
        view = inflater.inflate(R.layout.daily_challenge_finish_resultlist_layout, null);
      }
      // Dataオブジェクト
      WordEntity item = (WordEntity) getItem(position);

      if (item != null) {
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView_daily_challenge_finish_resultlist_question_no);
        TextView textViewWordNumber = (TextView) view.findViewById(R.id.textView_daily_challenge_finish_resultlist_word_no);
        final TextView textViewEng = (TextView) view.findViewById(R.id.textView_daily_challenge_finish_resultlist_question_english);
        final TextView textViewEng2 = (TextView) view.findViewById(R.id.textView_daily_challenge_finish_resultlist_question_english2);
        final TextView textViewJpn = (TextView) view.findViewById(R.id.textView_daily_challenge_finish_resultlist_question_japanese);
        final TextView textViewJpn2 = (TextView) view.findViewById(R.id.textView_daily_challenge_finish_resultlist_question_japanese2);
        final ImageView imageViewResult = (ImageView) view.findViewById(R.id.imageView_daily_challenge_finish_resultlist_result);

        // The index icon depends only on the row position.
        imageView.setImageResource(getDailyChallengeQuestionIndexIconId(position));
        ViewColorUtil.tintForeColorForImageView(imageView, app);

        textViewWordNumber.setText(String.valueOf(item.word_number));

        textViewEng.setTypeface(Typeface.createFromAsset(getAssets(),
            getString(R.string.league_question_subject_font_face)));
        textViewEng2.setTypeface(Typeface.createFromAsset(getAssets(),
            getString(R.string.league_question_subject_font_face)));

        // splitLongText returns whether the text was split onto a second line. The flag decides
        // whether tap toggles also switch the second line.
        final boolean overLengthE = TextUtil.splitLongText(textViewEng, textViewEng2, item.english,
            getResources().getDimensionPixelSize(R.dimen.font_size_very_big),
            getResources().getDimensionPixelSize(R.dimen.font_size_normal));
        final boolean overLengthJ = TextUtil.splitLongText(textViewJpn, textViewJpn2, item.japanese2,
            getResources().getDimensionPixelSize(R.dimen.font_size_small),
            getResources().getDimensionPixelSize(R.dimen.font_size_very_small));

        // Hidden on every bind, so the reveal animation decides when it shows; a row rebound after
        // the reveal is hidden again.
        imageViewResult.setVisibility(View.INVISIBLE);

        // The result is looked up by word number, matching the keys of the decoded result map.
        imageViewResult.setImageResource(questionResult.get(item.word_number).getSmallImageId());
        // Records or overwrites the icon for this position; the reveal reads it by the same
        // position.
        resultViewMap.put(position, imageViewResult);
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Tapping a row toggles the English and Japanese text only when training is purchased
            // for the active book.
            if (!app.isPurchasedTraining(app.activeBook)) {
              return;
            }
            textViewJpn.setVisibility(textViewJpn.getVisibility() == View.VISIBLE ? View.INVISIBLE
                : View.VISIBLE);
            textViewEng.setVisibility(textViewEng.getVisibility() == View.VISIBLE ? View.INVISIBLE
                : View.VISIBLE);
            // The second English line follows the first line's new visibility, and only when the
            // text was split; the Japanese second line works the same way.
            if (overLengthE) {
              textViewEng2.setVisibility(textViewEng.getVisibility() == View.VISIBLE ? View.VISIBLE
                  : View.INVISIBLE);
            }
            if (overLengthJ) {
              textViewJpn2.setVisibility(textViewJpn.getVisibility() == View.VISIBLE ? View.VISIBLE
                  : View.INVISIBLE);
            }
          }
        });
      }
      return view;
    }
  }

}
