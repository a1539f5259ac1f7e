/*
 * Runs one timed league quiz session. It shows a three-step countdown, then a pager with one page
 * per chosen word, times each answer for a bonus, and hands the totals to LeagueFinishActivity.
 * onResume starts a background thread that builds the question list, the random sentence picks and
 * the word list. The last countdown step joins that thread before it builds the adapter, so those
 * lists are complete before any page exists. Each page's input handlers call answered, which stops
 * the timer task, updates the shared counters and the csv result string, and schedules the next
 * page or finishAllQuestions. That method updates and saves per-word status records and opens the
 * finish screen.
 */
package jp.co.nordatro.targetnotomo.activity.league;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.Timestamp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Stack;

import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.AbstractCustomActivity;
import jp.co.nordatro.targetnotomo.db.entity.WordEntity;
import jp.co.nordatro.targetnotomo.enums.Book;
import jp.co.nordatro.targetnotomo.enums.League;
import jp.co.nordatro.targetnotomo.enums.LeagueParameter;
import jp.co.nordatro.targetnotomo.enums.Question;
import jp.co.nordatro.targetnotomo.enums.QuestionType;
import jp.co.nordatro.targetnotomo.enums.TabMenuType;
import jp.co.nordatro.targetnotomo.firestore.entity.UserWordStatus;
import jp.co.nordatro.targetnotomo.logic.CooperationLogic;
import jp.co.nordatro.targetnotomo.logic.ExtSoundDownloadLogic;
import jp.co.nordatro.targetnotomo.logic.TrainingLogic;
import jp.co.nordatro.targetnotomo.util.BooleanUtil;
import jp.co.nordatro.targetnotomo.util.DateUtil;
import jp.co.nordatro.targetnotomo.util.SoundUtil;
import jp.co.nordatro.targetnotomo.util.TextUtil;
import jp.co.nordatro.targetnotomo.util.ViewColorUtil;
import jp.co.nordatro.targetnotomo.util.VisibilityUtil;

/**
 * Session state lives in fields that three parties share: the main thread, the question-building
 * thread started in onResume, and the TimebonusAsyncTask of the current page. onDestroy cancels
 * the pending work and sets most of these fields to null.
 */
public class LeagueQuestionActivity extends AbstractCustomActivity {

    /**
     * The same key is used to read the LeagueParameter in onCreate and to pass it on to
     * LeagueFinishActivity in finishAllQuestions.
     */
    public static final String INTENT_KEY_LEAGUE_PARAM = "leagueParam";

    /**
     * Set to true on the first onResume and never reset in this class. A later onResume, for
     * example after returning from the background, therefore does not restart the countdown or
     * rebuild the questions.
     */
    private boolean isExecutingQuestion = false;
    /**
     * Created and filled on a worker thread in onCreate. The four sound id fields below are
     * assigned on that thread, and the pool is released and set to null in onDestroy.
     */
    private SoundPool soundPool;
    private int correctSoundId;
    private int mistakeSoundId;
    private int startSoundId;
    /**
     * Each handler posts one countdown step. The fields are kept so onDestroy can remove pending
     * steps before they fire on a closed screen.
     */
    private Handler countdown1;
    private Handler countdown2;
    private Handler countdown3;
    /**
     * Read from the intent in onCreate. It selects the league, its parameter, the word range and
     * the special cases for the 1200 book.
     */
    private LeagueParameter leagueParam;
    /**
     * Its getScore is the largest bonus one correct answer can earn. answered scales that score by
     * the fraction of time left on the page.
     */
    private Question timebonus;
    /**
     * Holds one word per page. Entry i is read together with entry i of questions and of the two
     * option lists, so those four lists describe page i together.
     */
    private List<WordEntity> targetQuestionWords;
    private List<Question> questions;
    private List<Integer> questionOptions;
    /**
     * One random value per question entry, 0 or 1. It picks the first or second sentence, or
     * meaning, when a word has two.
     */
    private List<Integer> questionOptionsForTwoSentences;
    /**
     * One random value per question entry, 0 to 2. It picks which sentence to use when a word has
     * three.
     */
    private List<Integer> questionOptionsForThreeSentences;
    /**
     * Ids of the four choice buttons. setupChoicePage shuffles a copy of this list, so the order
     * here does not decide where the correct answer appears.
     */
    private List<Integer> viewMapping;
    /**
     * Timer for the page on screen. nextView replaces it for each page, answered cancels it and
     * reads the time left from it, and onDestroy cancels it.
     */
    private TimebonusAsyncTask task;
    private ViewPager viewpager;
    private MyQuestionPageAdapter viewAdapter;
    private Runnable countdown1Thread;
    private Runnable countdown2Thread;
    private Runnable countdown3Thread;
    /**
     * Words answered wrong or skipped, in answer order. finishAllQuestions uses it for the mistake
     * list extra and to pick which word statuses go down.
     */
    private List<WordEntity> mistakeWords;
    /**
     * Maps each Question kept by the builder thread to its number of correct answers. It starts at
     * 0 for each kept Question. answered adds 1 per correct answer, and finishAllQuestions
     * multiplies the count by getScore.
     */
    private Map<Question, Integer> correctCounts;
    /**
     * Background thread that fills questions, the option lists, timebonus and targetQuestionWords.
     * The last countdown step joins it before reading those fields.
     */
    private Thread initializeQuestions;
    /**
     * Shared by every page. It becomes true 500 ms after nextView shows a page. The first handler
     * that commits an answer sets it to false, so a second tap on the same page cannot answer
     * twice.
     */
    private boolean isInputable;
    /**
     * Tap sound played by keyboard keys, spelling letters and the typing enter key.
     */
    private int keytopSoundId;

    /**
     * Sum of all bonuses earned in this session. It is sent as the "timebonus" extra.
     */
    private Integer timebonusScore;
    /**
     * Letters tapped so far on the current spelling page. nextView resets it to empty, and
     * inputSpelling appends to it and compares it with the word.
     */
    private String spellingTxt;

    // 結果情報 csv形式の文字列
    private String results_string = "";

    /**
     * Does only the static setup: the header texts, icons and colours, the choice-button id list,
     * empty result containers and sound loading. Building the questions and starting the countdown
     * are left to onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the base class reports isReboot, the method stops before the layout is set and the
        // league parameter is read. Every field below then keeps its default.
        if (super.isReboot) return;

        setContentView(R.layout.activity_league_question);

        // リーグの対象を取得
        leagueParam = (LeagueParameter) getIntent().getSerializableExtra(INTENT_KEY_LEAGUE_PARAM);

        TextView textViewTitle = findViewById(R.id.textView_league_question_start_legue_name);
        TextView textViewRange = findViewById(R.id.textView_league_question_start_legue_param);
        TextView textViewNum = findViewById(R.id.textView_league_question_number);

        ImageView titleImageView = findViewById(R.id.imageView_league_question_icon_title);
        ImageView subtitleImageView = findViewById(R.id.imageView_league_question_subtitle);

        ViewColorUtil.tintTextSub(textViewTitle, app);
        ViewColorUtil.tintTextSub(textViewRange, app);

        // リーグ名をセット
        textViewTitle.setText(getString(leagueParam.getLeagueDetails().getLeagueDetailStringId()));
        // リーグのパート（設定されていれば）と範囲の文字列を取得
        final String section;
        // The range label is "part range" when the parameter has a ranking part string, and only
        // the range otherwise. For example, part "Part 1" and range "Section 3" give "Part 1
        // Section 3".
        if (leagueParam.getLeagueRankingPartStringId() != null) {
            section = getString(leagueParam.getLeagueRankingPartStringId()) + " " + getString(leagueParam.getLeagueParamStringId());
        } else {
            section = getString(leagueParam.getLeagueParamStringId());
        }
        // 範囲表示設定
        textViewRange.setText(section);
        // ナビゲーションバーの設定
        naviSetting(section, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitQuestion();
            }
        });
        ViewColorUtil.tintText((TextView) findViewById(R.id.textView_league_question_start_countdown), app);
        ViewColorUtil.tintBackColor(findViewById(R.id.layout_league_question_start), app);

        // リーグのアイコンを設定
        titleImageView.setImageResource(leagueParam.getLeagueDetails().getLeague().getLeagueTitleImageId());
        // リーグのアイコンを設定
        subtitleImageView.setImageResource(leagueParam.getLeagueDetails().getLeague().getLeagueSubtitleImageId());

        //書籍がシンに変わっているため、丸の色を変える
        if(app.activeBook.isThinColor()) {
            ((ImageView) findViewById(R.id.imageView_daily_challenge_question_intro_tagetomo)).setImageResource(R.drawable.league_countdown_tagetomo_1000);
        } else {
            ((ImageView) findViewById(R.id.imageView_daily_challenge_question_intro_tagetomo)).setImageResource(R.drawable.league_countdown_tagetomo);
        }

        // 何問目の設定色をリーグの色と同系色で変更
        textViewNum.setTextColor(getResources().getColor(leagueParam.getLeagueDetails().getLeague().getColorId()));

        // The four ids of the choice buttons, in layout order. setupChoicePage only uses them
        // through a shuffled copy.
        viewMapping = new ArrayList<>();
        viewMapping.add(R.id.button_league_question_choice1);
        viewMapping.add(R.id.button_league_question_choice2);
        viewMapping.add(R.id.button_league_question_choice3);
        viewMapping.add(R.id.button_league_question_choice4);

        mistakeWords = new ArrayList<>();
        correctCounts = new HashMap<>();

        // Starts at zero, and answered adds each positive bonus to it.
        timebonusScore = 0;
        // Sounds are loaded off the main thread. The pool allows up to 20 streams on the music
        // stream. Each load returns an id that the play calls below pass along with the matching
        // raw resource.
        new Thread(new Runnable() {
            @Override
            public void run() {
                soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
                correctSoundId = soundPool.load(LeagueQuestionActivity.this, R.raw.correct, 0);
                mistakeSoundId = soundPool.load(LeagueQuestionActivity.this, R.raw.mistake, 0);
                startSoundId = soundPool.load(LeagueQuestionActivity.this, R.raw.countdown_0, 0);
                keytopSoundId = soundPool.load(LeagueQuestionActivity.this, R.raw.tap3, 0);
            }
        }).start();

        // Paired with SoundUtil.finish in onDestroy.
        SoundUtil.initialize();
    }

    /**
     * Builds the countdown and starts the question-building thread. Steps are posted at 800, 1600
     * and 2400 ms: the text changes to 2, then 1, and then the first question appears.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Only the first resume of this instance starts a session.
        if (isExecutingQuestion) {
            return;
        }
        isExecutingQuestion = true;

        // Created on the main thread, like the three countdown handlers, so everything they run
        // executes on the main thread.
        Handler handler = new Handler();

        // カウントダウン音3秒
        countdown1 = new Handler();
        // The first step sets the countdown text to 2. It goes through handler.post, so the change
        // is queued on the main thread.
        countdown1Thread = new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ((TextView) findViewById(R.id.textView_league_question_start_countdown)).setText(String.valueOf(2));
                    }
                });
            }
        };
        countdown2 = new Handler();
        // The second step sets the countdown text to 1, in the same way as the first step.
        countdown2Thread = new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ((TextView) findViewById(R.id.textView_league_question_start_countdown)).setText(String.valueOf(1));
                    }
                });
            }
        };
        countdown3 = new Handler();
        // The last step waits for the question data, plays the start sound, builds the pager,
        // shows page 0 and then hides the countdown layout.
        countdown3Thread = new Runnable() {
            @Override
            public void run() {
                // 問題情報の生成が終わっていなければ待つ
                try {
                    // Blocks until the builder thread ends, so questions and targetQuestionWords
                    // are complete before the adapter reads them. The main thread waits here if
                    // building takes longer than 2400 ms. An interrupt is ignored and the step
                    // goes on.
                    initializeQuestions.join();
                } catch (InterruptedException e) {
                }

                // The start sound marks the moment the first question appears.
                SoundUtil.sound(app, soundPool, startSoundId, R.raw.countdown_0);

                // 学習開始の連携
                CooperationLogic.startStudy(app);

                viewpager = (ViewPager) findViewById(R.id.viewpager_league_question);
                // The adapter keeps the same list objects this activity built; the constructor
                // only assigns them to fields.
                viewAdapter = new MyQuestionPageAdapter(targetQuestionWords, questions, questionOptionsForTwoSentences, questionOptionsForThreeSentences);
                viewpager.setAdapter(viewAdapter);
                // Shows page 0, starts its timer and enables input after 500 ms.
                nextView(0);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Hidden only after the first page is set, so the countdown cover stays
                        // until the question is in place.
                        findViewById(R.id.layout_league_question_start).setVisibility(View.INVISIBLE);
                    }
                });
            }
        };

        // カウントダウン演出（3秒）
        countdown1.postDelayed(countdown1Thread, 800);
        // The steps are 800 ms apart, so the first question appears 2.4 seconds after resume,
        // provided the builder has finished.
        countdown2.postDelayed(countdown2Thread, 1600);
        countdown3.postDelayed(countdown3Thread, 2400);

        // Runs at the same time as the countdown. It writes fields that the last countdown step
        // reads after the join.
        initializeQuestions = new Thread(new Runnable() {

            @Override
            public void run() {
                // 出題する問題と、複数の例文がある場合に出題する例文の番号を作成
                questions = new ArrayList<>();
                questionOptionsForTwoSentences = new ArrayList<>();
                questionOptionsForThreeSentences = new ArrayList<>();
                Random rnd = new Random();
                // Visits every Question defined for this book and league detail. It filters them
                // by range, then adds each kept one as many times as its getCount.
                for (Question question : Question.getQuestionByLeague(app.activeBook, leagueParam.getLeagueDetails())) {

                    // For the 1200 book in leagues 2 and 3, a question's own league parameter is
                    // not compared with the session's. The session's parameter only decides
                    // whether questions with a parameter or questions without one are kept.
                    if (app.activeBook.getValue().equals(Book._1200.getValue()) &&
                            (leagueParam.getLeagueDetails().getLeague().getCode() == League.LEAGUE2.getCode() ||
                                    leagueParam.getLeagueDetails().getLeague().getCode() == League.LEAGUE3.getCode()
                            )) {

                        // 1200のリーグ2・3は、出題範囲によって範囲指定のある問題か範囲指定のない問題に絞り込む
                        if ((leagueParam.getLeagueDetails().getLeague().getCode() == League.LEAGUE2.getCode() &&
                                (leagueParam.getCode() == LeagueParameter._1200_LEAGUE2_6.getCode() ? question.getLeagueParam() == null : question.getLeagueParam() != null)
                        ) ||
                                (leagueParam.getLeagueDetails().getLeague().getCode() == League.LEAGUE3.getCode() &&
                                        (leagueParam.getCode() != LeagueParameter._1200_LEAGUE32_15.getCode() &&
                                                leagueParam.getCode() != LeagueParameter._1200_LEAGUE32_16.getCode() &&
                                                leagueParam.getCode() != LeagueParameter._1200_LEAGUE32_17.getCode()
                                                ? question.getLeagueParam() != null : question.getLeagueParam() == null)

                                )
                        ){
                            // League 2 with _1200_LEAGUE2_6 keeps only questions that have a
                            // league parameter; other league 2 ranges keep only those without one.
                            // League 3 with _1200_LEAGUE32_15, _16 or _17 keeps only questions
                            // with a parameter; other league 3 ranges keep only those without.
                            continue;
                        }
                    } else if (question.getLeagueParam() != null &&
                            question.getLeagueParam().getLeagueParam() != leagueParam.getLeagueParam()) {
                        // For other books and leagues, a question without a league parameter is
                        // always kept. A question with one is kept only when its getLeagueParam
                        // equals the session's.
                        continue;
                    }

                    // Adds getCount copies of the same Question, each with its own random sentence
                    // picks. A count of 3 adds three entries and three values to each option list.
                    for (int i = 0; i < question.getCount(); i++) {
                        questions.add(question);

                        // 2問文の場合にどちらを出題するかを決める
                        questionOptionsForTwoSentences.add(rnd.nextInt(2));
                        // 3問文の場合にどれを出題するかを決める
                        questionOptionsForThreeSentences.add(rnd.nextInt(3));
                    }
                    // Runs for every kept Question, even one with a count of 0, so
                    // finishAllQuestions finds a key for each.
                    correctCounts.put(question, 0);
                }

                // Selected by book and league detail, apart from the filtering above.
                timebonus = Question.getTimebonusByLeague(app.activeBook, leagueParam.getLeagueDetails());

                // リーグ項目に対応した単語を取得
                List<WordEntity> words = null;
                // Fallback words, used once words runs out. It stays empty for leagues 1 and 2.
                List<WordEntity> words2 = null;
                // League 1 draws from the whole book, league 2 from one part and league 3 from one
                // section. League 3 takes the least-asked words first.
                switch (leagueParam.getLeagueDetails().getLeague()) {
                    case LEAGUE1:
                        // リーグ1は全単語が対象
                        words = dbHelper.getWordList(app.activeBook.getValue());
                        words2 = new ArrayList<>();
                        break;
                    case LEAGUE2:
                        // 対象のパートの単語リストを取得
                        words = dbHelper.getWordListByPart(app.activeBook.getValue(), leagueParam.getLeagueParam());
                        words2 = new ArrayList<>();
                        break;
                    case LEAGUE3:
                        // 対象のセクションの単語リストを取得
                        List<WordEntity> wordsBySectionList = dbHelper.getWordListBySection(app.activeBook.getValue(), leagueParam.getLeagueParam());

                        //リーグ3は出題回数の最も少ない単語を優先して出題する
                        int min_question = -1;
                        // Collects the words of the section whose question count equals the lowest
                        // count seen. For counts 2, 1, 1, 3 it ends with the two words counted 1.
                        List<WordEntity> words_disorder = new ArrayList<>();
                        for(WordEntity wordEntity:wordsBySectionList){
                            // Looks up the status record for the current user and book. Each word
                            // of the section needs an entry in its map, keyed by the word number
                            // as a string.
                            UserWordStatus wordStatus = app.userWordStatus.get(UserWordStatus.createKey(getUserId_2(), app.activeBook));
                            UserWordStatus.UserWordStatusData status = wordStatus.userWordStatusDataMap.get(String.valueOf(wordEntity.word_number));

                            // A min_question of -1 means no word has been seen yet, so the first
                            // word sets the minimum.
                            if(min_question < 0){
                                min_question = status.questionCnt;
                                words_disorder.add(wordEntity);
                            }else{
                                if(status.questionCnt < min_question){
                                    words_disorder.clear();
                                    min_question = status.questionCnt;
                                    words_disorder.add(wordEntity);
                                }else if(status.questionCnt == min_question){
                                    words_disorder.add(wordEntity);
                                }
                            }
                        }
                        Collections.shuffle(words_disorder);
                        // Takes at most half of the question count from the least-asked words,
                        // using integer division. With 20 questions and 15 least-asked words it
                        // takes 10. With 6 least-asked words it takes all 6. With 7 questions the
                        // limit is 3.
                        words = words_disorder.subList(0, words_disorder.size() < (questions.size() / 2)  ? words_disorder.size():(questions.size() / 2));

                        // Word numbers of the picked words. They are used to leave those words out
                        // of the fallback list.
                        List<Integer> word_number = new ArrayList<>();
                        for(WordEntity wordEntity:words){
                            word_number.add(wordEntity.word_number);
                        }

                        // 優先して出題する単語以外の単語
                        words2 = new ArrayList<>();
                        // Every section word not picked above goes to words2. The two lists
                        // therefore share no word numbers, and the page loop uses words2 after
                        // words.
                        for(WordEntity wordEntity:wordsBySectionList){
                            if(!word_number.contains(wordEntity.word_number)){
                                words2.add(wordEntity);
                            }
                        }
                        // Logs the lowest count and the sizes of the lists.
                        Log.d("tagetomo", "ルーキーリーグ出題 min_question:" + min_question + ", words:" + words.size() +", words2:" + words_disorder.size() + ", other:" + words2.size());
                        break;
                }
                // Both lists are shuffled, so the words in each group are assigned to pages in
                // random order.
                Collections.shuffle(words);
                Collections.shuffle(words2);

                // 出題する分だけ取り出し、問題に対応した単語を設定
                targetQuestionWords = new ArrayList<>();
                // Assigns one word per question entry. In the general case, entry i takes words[i]
                // while it exists and then words2[i - words.size()].
                for(int i = 0; i < questions.size(); i++) {

                    // 1200 リーグ1 は問題の種類に応じて単語と熟語を振り分けて取り出す
                    if(app.activeBook.getValue().equals(Book._1200.getValue()) &&  leagueParam.getCode() == LeagueParameter._1200_LEAGUE1_2.getCode()){
                        if(questions.get(i).getType().getCode() == QuestionType.SPELLING.getCode()){
                            for(WordEntity entity: words){
                                //単語かつ取り出されていない場合は問題にセットする、それ以外であればcontinueで何もしない
                                if(!isIdiom(entity) && !targetQuestionWords.contains(entity)){
                                    targetQuestionWords.add(entity);
                                    break;
                                }
                            }
                        }else if(questions.get(i).getType().getCode() == QuestionType.SENTENCE_SORT.getCode()){
                            for(WordEntity entity: words){
                                //熟語かつ取り出されていない場合は問題にセットする、それ以外であればcontinueで何もしない
                                if(isIdiom(entity) && !targetQuestionWords.contains(entity)){
                                    targetQuestionWords.add(entity);
                                    break;
                                }
                            }
                        }
                        else if(questions.get(i).getType().getCode() == QuestionType.SENTENCE_CHOICE.getCode()){
                            for(WordEntity entity: words){
                                //既に取り出されていない場合は問題にセットする、それ以外であればcontinueで何もしない
                                if(!targetQuestionWords.contains(entity)){
                                    targetQuestionWords.add(entity);
                                    break;
                                }
                            }
                        }
                    } else {
                        // Example: with 10 entries in words and 20 questions, entries 0 to 9 come
                        // from words and 10 to 19 from words2[0..9]. For leagues 1 and 2 words2 is
                        // empty, so words must hold at least questions.size() entries.
                        if(i < words.size()){
                            targetQuestionWords.add(words.get(i));
                        }else{
                            targetQuestionWords.add(words2.get(i - words.size()));
                        }
                    }
                }
                // 1200 リーグ1 以外は出題順をシャッフル
                if(app.activeBook.getValue().equals(Book._1200.getValue()) && leagueParam.getCode() == LeagueParameter._1200_LEAGUE1_2.getCode()){}   //リーグ1の場合はスキップ
                else{
                    // Shuffles the page order. The 1200 _1200_LEAGUE1_2 case skips this because
                    // its words were chosen to fit the question type at the same index, and
                    // shuffling would break that pairing.
                    Collections.shuffle(targetQuestionWords);
                }
            }
        });
        // Started after the countdown steps are posted, so building overlaps the 2.4-second
        // countdown.
        initializeQuestions.start();
    }

    // 戻るキー押下時の対応
    @Override
    public void onBackPressed() {
        // The back key opens the same confirmation as the navigation control instead of leaving at
        // once.
        exitQuestion();
    }

    /**
     * On confirm, the activity finishes without calling finishAllQuestions, so no word status is
     * saved and no result screen opens. On cancel, the session goes on, and the page timer keeps
     * running while the dialog is shown.
     */
    private void exitQuestion() {
        showMessageDialog(getString(R.string.league_question_dialog_title),
                getString(R.string.league_question_dialog_message),
                new MessageDialogCallback() {
            @Override
            public void positive() {
                // 保存せずに画面を破棄
                LeagueQuestionActivity.this.finish();
            }

            @Override
            public void negative() {
            }
        });
    }

    /**
     * Records one answer, plays feedback, updates counters and schedules what comes next. Each
     * page's handlers call it once, behind the isInputable guard. skip is true only for the skip
     * button; it is counted as a mistake but gets no mistake sound or mark.
     */
    private void answered(boolean correct, boolean skip, View view, WordEntity word, Question question) {

        // The result string gets one "wordNumber_typeCode_result" entry per answer, separated by
        // commas. For example, word 57, type code 3, answered correctly, gives "57_3_1", and the
        // next entry starts with ",".
        results_string += (results_string.length() == 0) ? "" : ",";
        results_string += word.word_number + "_" + question.getType().getCode() + "_";

        // Stops the timer so no further countdown progress reaches the bar. The time left is read
        // from the bar further down in this same main-thread call.
        task.cancel(true);
        ImageView effectImageView = view.findViewById(R.id.imageView_league_question_effect);
        if (correct) {
            SoundUtil.sound(app, soundPool, correctSoundId, R.raw.correct);
            // The key was put with 0 by the builder thread, so the get here finds a value.
            correctCounts.put(question, correctCounts.get(question) + 1);
            effectImageView.setImageResource(R.drawable.answer_correct);
            VisibilityUtil.visible(effectImageView);

            //その問題の見せる時間の何割時間内に答えたか * ボーナス 少数点以下を切り上へ
            int bonus = (int)Math.ceil((double)task.getCurrentTimebonus() / (double)task.getMaxTimebonus() * (double)timebonus.getScore());

            // The bonus is ceil(time left / time limit × timebonus score). With a 10000 ms limit
            // and a score of 4, 2500 ms left gives ceil(1.0) = 1 and 2600 ms gives ceil(1.04) = 2.
            // With no time left the result is 0, so nothing is shown or added.
            if (0 < bonus) {
                View layout = findViewById(R.id.layout_league_question_timebonus);
                TextView textView = (TextView) findViewById(R.id.textView_league_question_timebonus);
                ImageView imageView = (ImageView) findViewById(R.id.imageView_league_question_timebonus);
                textView.setText(getString(R.string.league_question_label_timebonus, bonus));

                // A bonus of 1 shows the first badge image, and 2 or more shows the second.
                if (bonus <= 1) {
                    imageView.setImageResource(R.drawable.timebonus_1);
                } else {
                    imageView.setImageResource(R.drawable.timebonus_2);
                }
                layout.setVisibility(View.VISIBLE);
                VisibilityUtil.visible(layout);

                timebonusScore += bonus;
            }
            // 結果 1: 正解，0: 不正解
            results_string += String.valueOf(BooleanUtil.toInt(true));
        } else {
            // A skip gets neither the mistake sound nor the cross mark, but like a wrong answer it
            // is added to mistakeWords and recorded as 0.
            if (!skip) {
                SoundUtil.sound(app, soundPool, mistakeSoundId, R.raw.mistake);
                effectImageView.setImageResource(R.drawable.answer_mistake);
                VisibilityUtil.visible(effectImageView);
                // The mistake mark is hidden again after one second. The correct mark is not
                // hidden here.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        VisibilityUtil.invisible(effectImageView);
                    }
                }, 1000);
            }
            // Words in this list get a lower level and an updated mistake time in
            // finishAllQuestions.
            mistakeWords.add(word);
            // 結果 1: 正解，0: 不正解
            results_string += String.valueOf(BooleanUtil.toInt(false));
        }
        // 次の問題の表示
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 表示中の部分を消す
                VisibilityUtil.invisible(findViewById(R.id.layout_league_question_timebonus));
                // 最後の問題まで行ったら終了
                if (targetQuestionWords != null && viewpager != null) {
                    // Finishes after the last page and otherwise moves one page on. With 20 words,
                    // answering page index 19 finishes. The null checks skip both steps once
                    // onDestroy has cleared the fields.
                    if (targetQuestionWords.size()-1 <= viewpager.getCurrentItem()) {
                        finishAllQuestions();
                    } else {
                        nextView(viewpager.getCurrentItem() + 1);
                    }
                }
            }
        }, judgeQuestionNextViewTime(correct, skip, word, question.getType(), true));

        // 音声再生
        if (!question.getType().equals(QuestionType.TYPING_FILL_BLANK)
                && !question.getType().equals(QuestionType.SENTENCE_CHOICE)
                && !question.getType().equals(QuestionType.SENTENCE_SORT)
                && !question.getType().equals(QuestionType.SPELLING)
        ) {
            // Among the types this screen handles, only EN_JA, JA_EN and TYPING_JA_EN reach this
            // branch. Their word audio plays after the answer.
            SoundUtil.sound(app, getAssets(), ExtSoundDownloadLogic.getExtSoundDir(app), word.word_number, false);
        }
    }


    // 問題終了（全問終了または時間切れ）
    private void finishAllQuestions() {
        // Computes the score, packs per-type counts and the results into the intent, updates every
        // shown word's status record, saves it and opens the finish screen. It is only reached
        // from answered, after the last page.
        CooperationLogic.finishStudy(targetQuestionWords.size(), app);

        Intent intent = new Intent(LeagueQuestionActivity.this, LeagueFinishActivity.class);

        int score = 0;
        // The score is the sum of correct count × getScore per Question. For example, 4 correct at
        // 10 points plus 3 correct at 20 points gives 100. Each type writes a pair of extras, and
        // the question count sent is getCount, not the number of pages shown.
        for (Question question : correctCounts.keySet()) {
            score += correctCounts.get(question) * question.getScore();
            switch (question.getType()) {
                case EN_JA:
                    intent.putExtra("enJaCorrectCount", correctCounts.get(question));
                    intent.putExtra("enJaQuestionCount", question.getCount());
                    break;
                case JA_EN:
                    intent.putExtra("jaEnCorrectCount", correctCounts.get(question));
                    intent.putExtra("jaEnQuestionCount", question.getCount());
                    break;
                case TYPING_JA_EN:
                    intent.putExtra("typingJaEnCorrectCount", correctCounts.get(question));
                    intent.putExtra("typingJaEnQuestionCount", question.getCount());
                    break;
                case TYPING_FILL_BLANK:
                    intent.putExtra("typingFillBlankCorrectCount", correctCounts.get(question));
                    intent.putExtra("typingFillBlankQuestionCount", question.getCount());
                    break;
                case SPELLING:
                    intent.putExtra("spellingCorrectCount", correctCounts.get(question));
                    intent.putExtra("spellingQuestionCount", question.getCount());
                    break;
                case SENTENCE_CHOICE:
                    intent.putExtra("sentenceChoiceCorrectCount", correctCounts.get(question));
                    intent.putExtra("sentenceChoiceQuestionCount", question.getCount());
                    break;
                case SENTENCE_SORT:
                    intent.putExtra("sentenceSortCorrectCount", correctCounts.get(question));
                    intent.putExtra("sentenceSortQuestionCount", question.getCount());
                    break;
            }
        }
        intent.putExtra(INTENT_KEY_LEAGUE_PARAM, leagueParam);
        intent.putExtra("timebonus", timebonusScore);
        intent.putExtra("score", score);

        // Mistaken word numbers are sent as strings, in answer order.
        ArrayList<String> list = new ArrayList<>();
        for (WordEntity word : mistakeWords) {
            list.add(String.valueOf(word.word_number));
        }
        intent.putStringArrayListExtra("mistakeWordList", list);

        // 結果情報を転送
        intent.putExtra("resultsString", results_string);
        // One timestamp is used for every word in this session, and one status object holds the
        // records of all words for this user and book.
        Date now = DateUtil.getNowTime(app);
        UserWordStatus wordStatus = app.userWordStatus.get(UserWordStatus.createKey(getUserId_2(), app.activeBook));
        for(WordEntity wordEntity: targetQuestionWords){
            UserWordStatus.UserWordStatusData status = wordStatus.userWordStatusDataMap.get(wordEntity.word_number.toString());
            // Each word in mistakeWords gets a higher mistake count, a new mistake time and a
            // lower level. Every other shown word, including words on pages that were never
            // answered, gets a higher level.
            if(mistakeWords.contains(wordEntity)){ //答えを間違えた場合
                status.mistakeCnt = status.mistakeCnt + 1;
            }

            if(mistakeWords.contains(wordEntity)) { // 答えを間違えた場合
                // 最終誤答日時の更新
                status.mistakeDt = new Timestamp(now);
                //レベルを下げる
                TrainingLogic.down(status);

            } else { // 正答の場合は、レベルを上げる
                TrainingLogic.up(status);
            }
            // 最終出題日時の更新
            status.questionDt = new Timestamp(now);
            // リーグ3は出題回数を更新
            if(leagueParam.getLeagueDetails().getLeague().getCode() == League.LEAGUE3.getCode()){
                // Only league 3 counts questions asked. That count drives the least-asked
                // selection when the next league 3 session is built.
                status.questionCnt = status.questionCnt + 1;
            }

        }
        // All changes are saved in one call after the loop.
        app.firestoreHelper.saveUserWordStatuses(wordStatus);

        // The session screen closes right after opening the result screen.
        startActivityForResult(intent, 0);
        finish();
    }

    // 次の問題を表示
    private void nextView(final int nextPosition) {
        // Shows the page at nextPosition and starts its timer. It works out which sentence audio
        // the page uses, since listening questions add that audio's length to the time limit.
        // Input is enabled 500 ms after the page is shown.
        final WordEntity targetWord = targetQuestionWords.get(nextPosition);

        // 出題する例文に対応した音声の種類を決める
        String soundid = "B";
        // The audio suffix follows the sentence pick. With three sentences, pick 0 gives "A", 1
        // gives "B" and 2 gives "C". With two, pick 0 gives "A" and 1 gives "B". A word with one
        // sentence uses "".
        if (targetWord.sentence2 != null && targetWord.sentence2.length() != 0 && targetWord.sentence3 != null && targetWord.sentence3.length() != 0) {
            // 3文
            int threeSentenceIdx = questionOptionsForThreeSentences.get(nextPosition);
            if (0 == threeSentenceIdx) {
                soundid = "A";
            } else if (2 == threeSentenceIdx) {
                soundid = "C";
            } else if (1 != threeSentenceIdx) {
                soundid = "";
            }
        } else if (targetWord.sentence2 == null || targetWord.sentence2.length() == 0) {
            // 1文しかない
            soundid = "";
        } else {
            // 2文
            int sentenceSelIdx = questionOptionsForTwoSentences.get(nextPosition);
            if (0 == sentenceSelIdx) {
                soundid = "A";
            } else if (1 != sentenceSelIdx) {
                soundid = "";
            }
        }

        // 制限時間を計算
        int time = questions.get(nextPosition).getBaseSecond() * 1000;
        // The limit is the base seconds × 1000, plus the English length × 1000 × coefficient when
        // isMultiplyLength, plus the audio duration when isListeningAfter. For example, base 5
        // with "apple" and coefficient 0.5 gives 5000 + 2500 = 7500 ms; the cast drops any
        // fraction.
        if (questions.get(nextPosition).isMultiplyLength()) {
            time = (int) (time + targetWord.english.length() * 1000 * questions.get(nextPosition).getCoefficient());
        }
        if (questions.get(nextPosition).isListeningAfter()) {
            time = time + SoundUtil.getEn_rDuration(getAssets(), ExtSoundDownloadLogic.getExtSoundDir(app), targetWord.word_number, soundid, app);
        }
        // 1200の熟語の英日・日英は10秒
        if ((questions.get(nextPosition).getType().getCode() == QuestionType.EN_JA.getCode()
                || questions.get(nextPosition).getType().getCode() == QuestionType.JA_EN.getCode())
                && app.activeBook.getValue().equals(Book._1200.getValue()) && isIdiom(targetWord)) {
            // For a 1200 idiom in an EN_JA or JA_EN question, the limit is fixed at 10 seconds,
            // replacing everything computed above.
            time = 10000;
        }

        // Scrolls to the page with animation. The adapter builds pages by position, so this is the
        // only way pages advance.
        viewpager.setCurrentItem(nextPosition, true);
        ((TextView) findViewById(R.id.textView_league_question_number))
                .setText(getString(R.string.league_question_label_question_count, nextPosition + 1, targetQuestionWords.size()));

        // タイムボーナスの計測開始
        task = new TimebonusAsyncTask(this, time);
        // A new task per page; answered cancelled the previous one.
        task.execute();

        // Input stays locked for 500 ms after the page turns. Spelling pages play the word audio
        // at the same moment.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (targetQuestionWords != null && viewpager != null) {
                    // スペリングは問題の音声を再生
                    if (questions.get(nextPosition).getType().getCode() == QuestionType.SPELLING.getCode()) {
                        SoundUtil.sound(app, getAssets(), ExtSoundDownloadLogic.getExtSoundDir(app), targetWord.word_number, false);
                    }
                    isInputable = true;
                }
            }
        }, 500);
        // Clears the spelling progress of the last page so inputSpelling starts from an empty
        // string.
        spellingTxt = "";
    }

    /**
     * Builds a page for each position from the word, question and sentence picks at that position.
     * The maps below are keyed by page position, so per-page typing state survives while the page
     * exists and is replaced if the page is built again.
     */
    private class MyQuestionPageAdapter extends PagerAdapter {

        private List<WordEntity> targetWords;
        private List<Question> questions;
        private List<Integer> questionOptionsForTwoSentences;
        private List<Integer> questionOptionsForThreeSentences;
        /**
         * Letter slots for typing pages, in reading order, one per letter of the English word.
         */
        private Map<Integer, List<TextView>> inputTextViews;
        /**
         * Filled slots. The top is the most recently filled one, which delete empties first.
         */
        private Map<Integer, Stack<TextView>> inputedTextViews;
        /**
         * Empty slots, pushed in reverse so the top is the leftmost empty slot.
         */
        private Map<Integer, Stack<TextView>> blankTextViews;
        /**
         * Text typed into the blank of a fill-in page, starting with the prefilled first letter.
         */
        private Map<Integer, StringBuffer> fillBlankInputedText;

        public MyQuestionPageAdapter(List<WordEntity> targetWord, List<Question> questions, List<Integer> questionOptionsForTwoSentences, List<Integer> questionOptionsForThreeSentences) {
            targetWords = targetWord;
            this.questions = questions;
            this.questionOptionsForTwoSentences = questionOptionsForTwoSentences;
            this.questionOptionsForThreeSentences = questionOptionsForThreeSentences;
            inputedTextViews = new HashMap<>();
            inputTextViews = new HashMap<>();
            blankTextViews = new HashMap<>();
            fillBlankInputedText = new HashMap<>();
        }

        // その問題に対応したレイアウトの場合をインフレートする
        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Inflates the layout for the question type at this position, adds it to the container
            // and wires its handlers.
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View createView = null;

            final WordEntity word = targetWords.get(position);
            final Question question = questions.get(position);
            final int sentenceSelIdx = questionOptionsForTwoSentences.get(position);
            final int threeSentenceIdx = questionOptionsForThreeSentences.get(position);
            switch (question.getType()) {
                case EN_JA:
                    createView = inflater.inflate(R.layout.league_question_choice_page, null);
                    container.addView(createView);
                    createView.findViewById(R.id.imageView_league_question_sentence_a).setVisibility(View.INVISIBLE);
                    createView.findViewById(R.id.imageView_league_question_sentence_b).setVisibility(View.INVISIBLE);

                    String japaneseChoiced = word.japanese2;
                    String choiceSentence1 = word.en_ja_choice1;
                    String choiceSentence2 = word.en_ja_choice2;
                    String choiceSentence3 = word.en_ja_choice3;

                    // When a second meaning exists and pick 1 was drawn, the second meaning and
                    // its own three distractors are used together, so the distractors match the
                    // meaning shown.
                    if (word.japanese2_2 != null && word.japanese2_2.length() != 0) {
                        if (1 == sentenceSelIdx) {
                            japaneseChoiced = word.japanese2_2;
                            choiceSentence1 = word.en_ja_choice1_ja2;
                            choiceSentence2 = word.en_ja_choice2_ja2;
                            choiceSentence3 = word.en_ja_choice3_ja2;
                        }
                    }

                    TextView subject = (TextView) createView.findViewById(R.id.textView_league_question_subject);
                    TextView subject2 = (TextView) createView.findViewById(R.id.textView_league_question_subject2);

                    subject.setTypeface(Typeface.createFromAsset(getAssets(), getString(R.string.league_question_subject_font_face)));
                    subject2.setTypeface(Typeface.createFromAsset(getAssets(), getString(R.string.league_question_subject_font_face)));

                    // The English word is the prompt. TextUtil.splitLongText gets both subject
                    // views and both font sizes.
                    TextUtil.splitLongText(subject, subject2, word.english,
                            getResources().getDimensionPixelSize(R.dimen.league_question_subject_font_size),
                            getResources().getDimensionPixelSize(R.dimen.font_size_more_very_big));

                    // 回答一覧を表示し、クイズを作成
                    setupChoicePage(word, createView, question, japaneseChoiced, choiceSentence1, choiceSentence2, choiceSentence3, false);
                    break;

                case JA_EN:
                    createView = inflater.inflate(R.layout.league_question_choice_page, null);
                    container.addView(createView);
                    createView.findViewById(R.id.imageView_league_question_sentence_a).setVisibility(View.INVISIBLE);
                    createView.findViewById(R.id.imageView_league_question_sentence_b).setVisibility(View.INVISIBLE);

                    // japaneseChoiced was declared in the EN_JA case. Cases of one switch share a
                    // scope, so it is assigned here instead of declared again.
                    japaneseChoiced = word.japanese2;
                    String enChoiceSentence1 = word.ja_en_choice1;
                    String enChoiceSentence2 = word.ja_en_choice2;
                    String enChoiceSentence3 = word.ja_en_choice3;

                    if (word.japanese2_2 != null && word.japanese2_2.length() != 0) {
                        if (1 == sentenceSelIdx) {
                            japaneseChoiced = word.japanese2_2;
                            enChoiceSentence1 = word.ja_en_choice1_ja2;
                            enChoiceSentence2 = word.ja_en_choice2_ja2;
                            enChoiceSentence3 = word.ja_en_choice3_ja2;
                        }
                    }

                    TextView subjectJa = (TextView) createView.findViewById(R.id.textView_league_question_subject);
                    TextView subjectJa2 = (TextView) createView.findViewById(R.id.textView_league_question_subject2);

                    subjectJa.setTypeface(Typeface.createFromAsset(getAssets(), getString(R.string.league_question_subject_font_face)));
                    subjectJa2.setTypeface(Typeface.createFromAsset(getAssets(), getString(R.string.league_question_subject_font_face)));

                    TextUtil.splitLongText(subjectJa, subjectJa2, japaneseChoiced,
                            getResources().getDimensionPixelSize(R.dimen.league_question_subject_font_size),
                            getResources().getDimensionPixelSize(R.dimen.font_size_more_very_big));

                    // 回答一覧を表示し、クイズを作成
                    setupChoicePage(word, createView, question, word.english, enChoiceSentence1, enChoiceSentence2, enChoiceSentence3, false);
                    break;
                case TYPING_JA_EN:
                    final View layout = inflater.inflate(R.layout.league_question_typing_ja_en_page, null);
                    container.addView(layout);

                    // The meaning is split on the full-width semicolon. The first part becomes the
                    // prompt and the rest the description. For "A；B；C" the prompt is "A" and the
                    // description "B；C", because substring skips the one-character separator.
                    String[] jfSplits = word.japanese1.split("；");
                    TextView j = (TextView) layout.findViewById(R.id.textView_league_question_subject);
                    j.setText(jfSplits[0]);
                    j.setTypeface(Typeface.createFromAsset(getAssets(), getString(R.string.league_question_subject_font_face)));
                    TextView detail = (TextView) layout.findViewById(R.id.textView_league_question_description);

                    if (1 < jfSplits.length) {
                        detail.setText(word.japanese1.substring(jfSplits[0].length() + 1));
                    } else {
                        detail.setText(getString(R.string.blank));
                    }

                    LinearLayout input = (LinearLayout) layout.findViewById(R.id.layout_league_question_type_input);
                    // Fresh slot containers replace any left from an earlier build of this page.
                    inputTextViews.put(position, new ArrayList<TextView>());
                    inputedTextViews.put(position, new Stack<TextView>());
                    blankTextViews.put(position, new Stack<TextView>());

                    // 回答入力するTextViewを、英単語の文字数分作成
                    for (int i = 0; i < word.english.length(); i++) {
                        TextView text = (TextView) inflater.inflate(R.layout.league_question_typing_ja_en_text_layout, null);
                        text.setText(getString(R.string.blank));
                        input.addView(text, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
                        inputTextViews.get(position).add(text);
                    }
                    // Pushed from last to first, so for a five-letter word slot 0 is on top and
                    // pops first.
                    for (int i = inputTextViews.get(position).size()-1; 0 <= i; i--) {
                        blankTextViews.get(position).push(inputTextViews.get(position).get(i));
                    }
                    // 先頭の一文字だけ入力済みにする
                    TextView inittext = blankTextViews.get(position).pop();
                    // The first letter is shown from the start and counts as a filled slot, so it
                    // can be deleted like a typed one.
                    inittext.setText(word.english.substring(0, 1));
                    inputedTextViews.get(position).push(inittext);

                    // キーボードを作成
                    setupKeyboard(layout, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A key fills the leftmost empty slot with the lower-case key text.
                            // Once every slot is filled, extra taps do nothing. The finally block
                            // re-enables input even on the early return.
                            if (!isInputable) return;
                            isInputable = false;
                            try {
                                SoundUtil.sound(app, soundPool, keytopSoundId, R.raw.tap3);
                                TextView text = (TextView) view;
                                if (blankTextViews.get(position).empty()) return;

                                // 入力済みに移動
                                TextView textView = blankTextViews.get(position).pop();
                                inputedTextViews.get(position).push(textView);
                                textView.setText(text.getText().toString().toLowerCase());
                            } finally {
                                isInputable = true;
                            }
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Delete empties the last filled slot and makes it the top empty slot
                            // again. It can also remove the prefilled first letter.
                            if (!isInputable) return;
                            isInputable = false;
                            try {
                                SoundUtil.sound(app, soundPool, keytopSoundId, R.raw.tap3);
                                // DELEはひとつ戻す
                                if (inputedTextViews.get(position).empty()) return;
                                TextView text = inputedTextViews.get(position).pop();
                                if (text == null) return;
                                blankTextViews.get(position).push(text);
                                text.setText(getString(R.string.blank));
                            } finally {
                                isInputable = true;
                            }
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Enter joins the filled slots in the order they were filled and
                            // compares them with the word, ignoring case. For "Apple", typed
                            // "apple" is correct. Input stays disabled until nextView turns the
                            // page.
                            if (!isInputable) return;
                            isInputable = false;
                            SoundUtil.sound(app, soundPool, keytopSoundId, R.raw.tap3);
                            StringBuffer buffer = new StringBuffer();
                            for (TextView textView : inputedTextViews.get(position)) {
                                buffer.append(textView.getText());
                            }

                            // キーボードは隠す
                            View input = layout.findViewById(R.id.layout_league_question_keyboard);
                            input.setVisibility(View.INVISIBLE);
                            if (word.english.toLowerCase().equals(buffer.toString().toLowerCase())) {
                                //スコアアップ
                                answered(true, false, layout, word, question);
                            } else {
                                //正答を表示
                                TextView answer = (TextView) layout.findViewById(R.id.textView_league_question_typing_answer);

                                answer.setText(word.english);
                                answer.setTypeface(Typeface.createFromAsset(getAssets(), getString(R.string.league_question_answer_font_face)));
                                //スコアダウン
                                answered(false, false, layout, word, question);
                            }
                        }
                    });
                    createView = layout;
                    break;
                case TYPING_FILL_BLANK:
                    final View layout1 = inflater.inflate(R.layout.league_question_typing_fill_blank_page, null);
                    container.addView(layout1);

                    // A colour string of 7 or more characters loses its first three characters and
                    // gets "#" in front, so "#AARRGGBB" becomes "#RRGGBB" for the HTML font tag.
                    // Shorter strings are used as they are.
                    String redHex = getString(R.color.appRedColor).length() < 7 ? getString(R.color.appRedColor) : "#" + getString(R.color.appRedColor).substring(3);
                    String backHex = getString(R.color.appBackgroundColor).length() < 7 ? getString(R.color.appBackgroundColor) : "#" + getString(R.color.appBackgroundColor).substring(3);
                    // The answer lies between the first "(" and the first ")". In "I (ran) home."
                    // the start is 3, the end 6 and the answer "ran".
                    final int finalStartIdx = word.sentence.indexOf("(") + 1;
                    final int finalEndIdx = word.sentence.indexOf(")");
                    final String finalAnswer = word.sentence.substring(finalStartIdx, finalEndIdx);
                    // 日本語に色を付ける
                    String japanese = word.sentence_ja.replaceAll("\\(", "<font color=" + redHex + ">");
                    // Both parentheses in the Japanese sentence become font tags, so the part
                    // inside is red and the brackets are not shown.
                    japanese = japanese.replaceAll("\\)", "</font>");
                    TextView japaneseText = layout1.findViewById(R.id.textView_league_question_japanese);
                    japaneseText.setText(Html.fromHtml(japanese));

                    // 先頭の一文字だけ入力済みにする
                    StringBuffer fillInputedBuffer = new StringBuffer();
                    // The answer's first letter is prefilled, matching the typing page.
                    fillInputedBuffer.append(word.sentence.substring(finalStartIdx, finalStartIdx + 1));
                    fillBlankInputedText.put(position, fillInputedBuffer);
                    String sentenceStr = answerOfQuestionStringChangeColor(finalStartIdx, finalEndIdx, backHex, fillInputedBuffer, word);

                    TextView englishTextView = layout1.findViewById(R.id.textView_league_question_english);
                    englishTextView.setText(Html.fromHtml(sentenceStr));

                    // 参考文を表示
                    TextView referenceText = layout1.findViewById(R.id.textView_league_question_reference);
                    referenceText.setText(word.reference);

                    // キーボードを作成
                    setupKeyboard(layout1, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A key appends its lower-case text until the typed text is as long as
                            // the answer. That cap keeps the substring in
                            // answerOfQuestionStringChangeColor valid.
                            if (!isInputable) return;
                            isInputable = false;
                            try {
                                SoundUtil.sound(app, soundPool, keytopSoundId, R.raw.tap3);
                                TextView text = (TextView) view;
                                StringBuffer buffer = fillBlankInputedText.get(position);
                                if (buffer.length() == finalAnswer.length()) return;
                                buffer.append(text.getText().toString().toLowerCase());
                                String sentenceStr = answerOfQuestionStringChangeColor(finalStartIdx, finalEndIdx, backHex, buffer, word);
                                TextView englishTextView = layout1.findViewById(R.id.textView_league_question_english);
                                englishTextView.setText(Html.fromHtml(sentenceStr));
                            } finally {
                                isInputable = true;
                            }
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Delete removes the last typed character and redraws the sentence. It
                            // can also remove the prefilled first letter.
                            if (!isInputable) return;
                            isInputable = false;
                            try {
                                SoundUtil.sound(app, soundPool, keytopSoundId, R.raw.tap3);
                                // DELEはひとつ戻す
                                StringBuffer buffer = fillBlankInputedText.get(position);
                                if (buffer.length() == 0) return;
                                buffer.deleteCharAt(buffer.length() - 1);
                                String sentenceStr = answerOfQuestionStringChangeColor(finalStartIdx, finalEndIdx, backHex, buffer, word);
                                TextView englishTextView = layout1.findViewById(R.id.textView_league_question_english);
                                englishTextView.setText(Html.fromHtml(sentenceStr));
                            } finally {
                                isInputable = true;
                            }
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Enter compares the typed text with the answer, ignoring case. On a
                            // mistake the answer is shown, and input stays off until the next
                            // page.
                            if (!isInputable) return;
                            isInputable = false;
                            SoundUtil.sound(app, soundPool, keytopSoundId, R.raw.tap3);

                            // キーボードは隠す
                            View input = layout1.findViewById(R.id.layout_league_question_keyboard);
                            input.setVisibility(View.INVISIBLE);
                            StringBuffer buffer = fillBlankInputedText.get(position);
                            if (finalAnswer.toLowerCase().equals(buffer.toString().toLowerCase())) {
                                // 正解ならばスコアアップ
                                answered(true, false, layout1, word, question);
                            } else {
                                // 答えを表示
                                TextView answer = (TextView) layout1.findViewById(R.id.textView_league_question_typing_answer);
                                answer.setText(finalAnswer);
                                answer.setTypeface(Typeface.createFromAsset(getAssets(), getString(R.string.league_question_answer_font_face)));
                                // 誤答ならばスコアダウン
                                answered(false, false, layout1, word, question);
                            }
                        }
                    });

                    createView = layout1;
                    break;

                case SPELLING:
                    // The Japanese meaning is the prompt and setupSpellingPage builds the letter
                    // grid. The second meaning is used when it exists and pick 1 was drawn.
                    createView = inflater.inflate(R.layout.league_question_spelling, null);
                    container.addView(createView);
                    createView.findViewById(R.id.imageView_league_question_sentence_a).setVisibility(View.INVISIBLE);
                    createView.findViewById(R.id.imageView_league_question_sentence_b).setVisibility(View.INVISIBLE);
                    japaneseChoiced = word.japanese2;

                    if (word.japanese2_2 != null && word.japanese2_2.length() != 0) {
                        if (1 == sentenceSelIdx) {
                            japaneseChoiced = word.japanese2_2;
                        }
                    }

                    TextView subjectSpelling = (TextView) createView.findViewById(R.id.textView_league_question_subject);
                    subjectSpelling.setText(japaneseChoiced);
                    subjectSpelling.setTypeface(Typeface.createFromAsset(getAssets(), getString(R.string.league_question_subject_font_face)));

                    // 回答一覧を表示し、クイズを作成
                    setupSpellingPage(word, createView, question, word.english);
                    break;

                case SENTENCE_CHOICE:
                    // A multiple-choice page on an example sentence, built by
                    // setupChoiceSentencePage from both sentence picks.
                    createView = inflater.inflate(R.layout.league_question_choice_sentence_page, null);
                    container.addView(createView);
                    createView.findViewById(R.id.layout_league_question_sentence_icon).setVisibility(View.INVISIBLE);

                    // 回答一覧を表示し、クイズを作成
                    setupChoiceSentencePage(word
                            , createView, question
                            , sentenceSelIdx
                            , threeSentenceIdx
                    );
                    break;
                case SENTENCE_SORT:
                    // A word-order page built by setupSortSentence from both sentence picks.
                    createView = inflater.inflate(R.layout.league_question_sort_sentence_page, null);
                    container.addView(createView);
                    createView.findViewById(R.id.layout_league_question_sentence_icon).setVisibility(View.INVISIBLE);

                    // 回答一覧を表示し、クイズを作成
                    setupSortSentence(word
                            , createView, question
                            , sentenceSelIdx // 2択
                            , threeSentenceIdx
                    );
                    break;
            }
            return createView;
        }

        // 選択肢の作成
        private void setupChoicePage(final WordEntity word, final View view, final Question question, final String choiced, String sentenceChoice1, String sentenceChoice2, String sentenceChoice3, boolean japanese) {
            // 表示パターンを設定
            for (Integer viewId : viewMapping) {

                // ボタンの状態を未選択に変更
                TextView textView = (TextView) view.findViewById(viewId);
                // Sets every choice button to its unselected look. It then places the correct
                // answer and three distractors on a random arrangement of the four buttons and
                // wires correct, mistake and skip handlers. Each handler sets isInputable to false
                // before calling answered.
                textView.setTextColor(getResources().getColor(R.color.appBlackColor));
                textView.setBackgroundResource(R.drawable.border_radius);
            }

            // ボタン位置をランダムに変更
            List<Integer> displayOrderList = new ArrayList<>(viewMapping);
            // Shuffles a copy of viewMapping, so the button at shuffled index 0 is the correct one
            // and viewMapping itself keeps its order.
            Collections.shuffle(displayOrderList);

            // ボタンを取得し、表示パターンを合わせる
            final TextView correctButton = (TextView) view.findViewById(displayOrderList.get(0));
            TextView choiceButton1 = (TextView) view.findViewById(displayOrderList.get(1));
            TextView choiceButton2 = (TextView) view.findViewById(displayOrderList.get(2));
            TextView choiceButton3 = (TextView) view.findViewById(displayOrderList.get(3));

            correctButton.setSoundEffectsEnabled(false);
            correctButton.setTypeface(Typeface.createFromAsset(getAssets(), getString(R.string.league_question_choice_font_face)));
            /** 正解の文中の[直前]や［未来に］などの補足は削除 */
            String answer_ = choiced.replaceAll("\\[.*?\\]", "");
            // Notes in half-width or full-width square brackets are removed from the correct
            // answer only, and double spaces are reduced to one. For example, "run [quickly] away"
            // becomes "run  away" and then "run away". The lazy pattern stops each note at its
            // first closing bracket.
            answer_ = answer_.replaceAll("［.*?］", "");
            answer_ = answer_.replaceAll("  "," ");
            Log.d("tagetomo", "question correct source:" + choiced + ", dest:" + answer_);

            choiceButton1.setSoundEffectsEnabled(false);
            choiceButton1.setTypeface(Typeface.createFromAsset(getAssets(), getString(R.string.league_question_choice_font_face)));

            choiceButton2.setSoundEffectsEnabled(false);
            choiceButton2.setTypeface(Typeface.createFromAsset(getAssets(), getString(R.string.league_question_choice_font_face)));

            choiceButton3.setSoundEffectsEnabled(false);
            choiceButton3.setTypeface(Typeface.createFromAsset(getAssets(), getString(R.string.league_question_choice_font_face)));

            // The Japanese layout path runs only when japanese is true, and every call in this
            // file passes false.
            if (japanese) {
                setupJapaneseText(correctButton, answer_);
                setupJapaneseText(choiceButton1, sentenceChoice1);
                setupJapaneseText(choiceButton2, sentenceChoice2);
                setupJapaneseText(choiceButton3, sentenceChoice3);
            } else {
                correctButton.setText(answer_);
                choiceButton1.setText(sentenceChoice1);
                choiceButton2.setText(sentenceChoice2);
                choiceButton3.setText(sentenceChoice3);
                correctButton.requestLayout();
                choiceButton1.requestLayout();
                choiceButton2.requestLayout();
                choiceButton3.requestLayout();
            }

            correctButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isInputable) return;
                    isInputable = false;
                    TextView choiceTextView = (TextView) v;
                    choiceTextView.setBackgroundResource(R.drawable.input_button_question_on);
                    choiceTextView.setTextColor(getResources().getColor(R.color.appWhiteColor));

                    // 正解を設定した場合
                    answered(true, false, view, word, question);
                }
            });

            // One listener serves all three wrong buttons. Besides marking the tapped one, it
            // colours the correct button red to reveal the answer.
            View.OnClickListener mistakeOnClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isInputable) return;
                    isInputable = false;
                    TextView mistakeTextView = (TextView) v;
                    mistakeTextView.setBackgroundResource(R.drawable.input_button_question_on);
                    mistakeTextView.setTextColor(getResources().getColor(R.color.appWhiteColor));

                    correctButton.setTextColor(getResources().getColor(R.color.appRedColor));

                    // 誤答を設定した場合
                    answered(false, false, view, word, question);
                }
            };

            choiceButton1.setOnClickListener(mistakeOnClickListener);
            choiceButton2.setOnClickListener(mistakeOnClickListener);
            choiceButton3.setOnClickListener(mistakeOnClickListener);

            final Button button = (Button) view.findViewById(R.id.imageButton_league_question_skip);

            // The skip button exists only when app.isDispUnknown is set. Otherwise the button and
            // its layout are removed from the page.
            if (app.isDispUnknown) {
                view.findViewById(R.id.layout_league_question_skip).setVisibility(View.VISIBLE);
                button.setVisibility(View.VISIBLE);

                // Dims the button while pressed. Returning false leaves the touch unconsumed, so
                // the click listener still fires.
                button.setOnTouchListener(new View.OnTouchListener() {
                    public boolean onTouch(View v, MotionEvent event) {
                        // イベント状態
                        switch (event.getAction() & MotionEvent.ACTION_MASK) {
                            case MotionEvent.ACTION_DOWN:
                                // 押下状態
                                button.setAlpha(0.5f);
                                break;
                            case MotionEvent.ACTION_CANCEL:
                            case MotionEvent.ACTION_UP:
                                // 押下中の透明度と通常時の透明度を同じ値にする
                                button.setAlpha(1f);
                                break;
                        }
                        return false;
                    }
                });

                // スキップボタンを設定
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isInputable) return;
                        isInputable = false;
                        // A skip reveals the correct answer in red and is recorded as a skipped
                        // mistake.
                        TextView skipTextView = correctButton;
                        skipTextView.setTextColor(getResources().getColor(R.color.appRedColor));
                        answered(false, true, view, word, question);
                    }
                });
            } else {
                button.setVisibility(View.GONE);
                view.findViewById(R.id.layout_league_question_skip).setVisibility(View.GONE);
            }
        }

        /**
         * Sets up the on-screen keyboard of a typing page. All 26 letter keys share one listener
         * that reads the tapped key's text, and delete and enter get their own listeners. System
         * click sounds are turned off because the listeners play the tap sound themselves.
         */
        private void setupKeyboard(final View view, View.OnClickListener letterButtonListener, View.OnClickListener deleButtonListener, View.OnClickListener enterButtonListener) {

            // A touch listener that returns false, so the touch is left to the click listener of
            // key A.
            view.findViewById(R.id.TextView_league_question_keyboard_A).setOnTouchListener( new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // タッチイベントは消費しない
                    return false;
                }
            });

            view.findViewById(R.id.TextView_league_question_keyboard_A).setOnClickListener(letterButtonListener);
            view.findViewById(R.id.TextView_league_question_keyboard_B).setOnClickListener(letterButtonListener);
            view.findViewById(R.id.TextView_league_question_keyboard_C).setOnClickListener(letterButtonListener);
            view.findViewById(R.id.TextView_league_question_keyboard_D).setOnClickListener(letterButtonListener);
            view.findViewById(R.id.TextView_league_question_keyboard_E).setOnClickListener(letterButtonListener);
            view.findViewById(R.id.TextView_league_question_keyboard_F).setOnClickListener(letterButtonListener);
            view.findViewById(R.id.TextView_league_question_keyboard_G).setOnClickListener(letterButtonListener);
            view.findViewById(R.id.TextView_league_question_keyboard_H).setOnClickListener(letterButtonListener);
            view.findViewById(R.id.TextView_league_question_keyboard_I).setOnClickListener(letterButtonListener);
            view.findViewById(R.id.TextView_league_question_keyboard_J).setOnClickListener(letterButtonListener);
            view.findViewById(R.id.TextView_league_question_keyboard_K).setOnClickListener(letterButtonListener);
            view.findViewById(R.id.TextView_league_question_keyboard_L).setOnClickListener(letterButtonListener);
            view.findViewById(R.id.TextView_league_question_keyboard_M).setOnClickListener(letterButtonListener);
            view.findViewById(R.id.TextView_league_question_keyboard_N).setOnClickListener(letterButtonListener);
            view.findViewById(R.id.TextView_league_question_keyboard_O).setOnClickListener(letterButtonListener);
            view.findViewById(R.id.TextView_league_question_keyboard_P).setOnClickListener(letterButtonListener);
            view.findViewById(R.id.TextView_league_question_keyboard_Q).setOnClickListener(letterButtonListener);
            view.findViewById(R.id.TextView_league_question_keyboard_R).setOnClickListener(letterButtonListener);
            view.findViewById(R.id.TextView_league_question_keyboard_S).setOnClickListener(letterButtonListener);
            view.findViewById(R.id.TextView_league_question_keyboard_T).setOnClickListener(letterButtonListener);
            view.findViewById(R.id.TextView_league_question_keyboard_U).setOnClickListener(letterButtonListener);
            view.findViewById(R.id.TextView_league_question_keyboard_V).setOnClickListener(letterButtonListener);
            view.findViewById(R.id.TextView_league_question_keyboard_W).setOnClickListener(letterButtonListener);
            view.findViewById(R.id.TextView_league_question_keyboard_X).setOnClickListener(letterButtonListener);
            view.findViewById(R.id.TextView_league_question_keyboard_Y).setOnClickListener(letterButtonListener);
            view.findViewById(R.id.TextView_league_question_keyboard_Z).setOnClickListener(letterButtonListener);

            view.findViewById(R.id.TextView_league_question_keyboard_A).setSoundEffectsEnabled(false);
            view.findViewById(R.id.TextView_league_question_keyboard_B).setSoundEffectsEnabled(false);
            view.findViewById(R.id.TextView_league_question_keyboard_C).setSoundEffectsEnabled(false);
            view.findViewById(R.id.TextView_league_question_keyboard_D).setSoundEffectsEnabled(false);
            view.findViewById(R.id.TextView_league_question_keyboard_E).setSoundEffectsEnabled(false);
            view.findViewById(R.id.TextView_league_question_keyboard_F).setSoundEffectsEnabled(false);
            view.findViewById(R.id.TextView_league_question_keyboard_G).setSoundEffectsEnabled(false);
            view.findViewById(R.id.TextView_league_question_keyboard_H).setSoundEffectsEnabled(false);
            view.findViewById(R.id.TextView_league_question_keyboard_I).setSoundEffectsEnabled(false);
            view.findViewById(R.id.TextView_league_question_keyboard_J).setSoundEffectsEnabled(false);
            view.findViewById(R.id.TextView_league_question_keyboard_K).setSoundEffectsEnabled(false);
            view.findViewById(R.id.TextView_league_question_keyboard_L).setSoundEffectsEnabled(false);
            view.findViewById(R.id.TextView_league_question_keyboard_M).setSoundEffectsEnabled(false);
            view.findViewById(R.id.TextView_league_question_keyboard_N).setSoundEffectsEnabled(false);
            view.findViewById(R.id.TextView_league_question_keyboard_O).setSoundEffectsEnabled(false);
            view.findViewById(R.id.TextView_league_question_keyboard_P).setSoundEffectsEnabled(false);
            view.findViewById(R.id.TextView_league_question_keyboard_Q).setSoundEffectsEnabled(false);
            view.findViewById(R.id.TextView_league_question_keyboard_R).setSoundEffectsEnabled(false);
            view.findViewById(R.id.TextView_league_question_keyboard_S).setSoundEffectsEnabled(false);
            view.findViewById(R.id.TextView_league_question_keyboard_T).setSoundEffectsEnabled(false);
            view.findViewById(R.id.TextView_league_question_keyboard_U).setSoundEffectsEnabled(false);
            view.findViewById(R.id.TextView_league_question_keyboard_V).setSoundEffectsEnabled(false);
            view.findViewById(R.id.TextView_league_question_keyboard_W).setSoundEffectsEnabled(false);
            view.findViewById(R.id.TextView_league_question_keyboard_X).setSoundEffectsEnabled(false);
            view.findViewById(R.id.TextView_league_question_keyboard_Y).setSoundEffectsEnabled(false);
            view.findViewById(R.id.TextView_league_question_keyboard_Z).setSoundEffectsEnabled(false);

            view.findViewById(R.id.TextView_league_question_keyboard_DEL).setOnClickListener(deleButtonListener);
            view.findViewById(R.id.TextView_league_question_keyboard_DEL).setSoundEffectsEnabled(false);
            ViewColorUtil.tintForeColorForImageView((ImageView)view.findViewById(R.id.ImageView_league_question_keyboard_DEL), app);

            view.findViewById(R.id.button_league_question_keyboard_RETURN).setOnClickListener(enterButtonListener);
            view.findViewById(R.id.button_league_question_keyboard_RETURN).setSoundEffectsEnabled(false);
            ViewColorUtil.tintForeColor(view.findViewById(R.id.button_league_question_keyboard_RETURN),app);
        }

        /**
         * Builds the HTML of the fill-in sentence from word.sentence. It has the text up to and
         * including "(", then the typed text, then the rest of the answer in the background colour
         * so it cannot be seen, then ")" and the rest. For "I (ran) home." with "r" typed, "an" is
         * hidden. The typed text must not be longer than the answer.
         */
        private String answerOfQuestionStringChangeColor(int finalStartIdx, int finalEndIdx, String backHex, StringBuffer buffer, WordEntity word) {
            return
                      word.sentence.substring(0, finalStartIdx)
                    + buffer.toString()
                    +"<font color=" + backHex + ">"
                    +word.sentence.substring(finalStartIdx + buffer.toString().length(), finalEndIdx)
                    +"</font>"
                    + word.sentence.substring(finalEndIdx);
        }

        /**
         * Builds a square grid of letter buttons for the word, padded with blank buttons and
         * shuffled. Words of up to 9 letters use 3×3, 10 to 16 use 4×4, and longer words 5×5. For
         * example, "elephant" fills 8 of 9 cells plus one blank.
         */
        private void setupSpellingPage(final WordEntity word, final View view, final Question question, final String choiced) {
            final TextView textViewAnswer = view.findViewById(R.id.textView_question_tap_answer);
            textViewAnswer.setTextColor(getResources().getColor(R.color.appBlackColor));
            textViewAnswer.setText(getString(R.string.blank));

            final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            int row = 3;
            int column = 3;
            int maxNum = 9;
            final GridLayout layout = view.findViewById(R.id.layout_question_spelling);
            layout.removeAllViews();
            if (9 < choiced.length() && choiced.length() <= 16) {
                maxNum = 16;
                row = 4;
                column = 4;
            } else if (16 < choiced.length()) {
                maxNum = 25;
                row = 5;
                column = 5;
            }
            layout.setColumnCount(row);
            layout.setRowCount(column);
            final int COLUMN = column;
            final int ROW = row;

            // A tapped letter is checked by inputSpelling and then hidden, so each button can be
            // used once. This listener does not lock input itself; inputSpelling does when the
            // word ends.
            View.OnClickListener buttonClickLisetener = new View.OnClickListener() {
                public void onClick(View v) {
                    if (!isInputable) return;
                    final Button button = (Button) v;
                    final String answerTxt = button.getText().toString();
                    inputSpelling(word, view, answerTxt, choiced, textViewAnswer, question);
                    button.setVisibility(View.INVISIBLE);
                }
            };

            final List<Button> buttons = new ArrayList<>();

            for (int idx = 0; idx < choiced.length(); idx++) {
                // 問題の文字列を一文字ずつボタン化
                String letter = choiced.substring(idx, idx +1);
                // 先頭は色を変えておく
                Button text;
                if (idx == 0) {
                    text = (Button) inflater.inflate(R.layout.league_question_spelling_first_button, null);
                } else {
                    text = (Button) inflater.inflate(R.layout.league_question_spelling_button, null);
                }
                text.setText(letter);
                if (idx == 0) {
                    ViewColorUtil.tintForeColor(text, app);
                }
                text.setOnClickListener(buttonClickLisetener);
                buttons.add(text);
            }
            // Blank buttons fill the grid up to its cell count and have no click listener.
            for (int idx = choiced.length(); idx < maxNum; idx++) {
                // 表示する数までブランクボタンを追加
                Button text = (Button) inflater.inflate(R.layout.league_question_spelling_button_blank, null);
                buttons.add(text);
            }
            Collections.shuffle(buttons);
            ViewTreeObserver observer = layout.getViewTreeObserver();

            final int margin = getResources().getDimensionPixelSize(R.dimen.margin_5);
            // Cell sizes need the grid's measured size, so buttons are added on the first global
            // layout pass. The listener then removes itself so they are added only once. A 900 px
            // wide grid with 3 columns and a 10 px margin gives cells 280 px wide.
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int rowNo = 0;
                    int colNo = 0;
                    for (Button button : buttons) {
                        GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(rowNo), GridLayout.spec(colNo));
                        params.width = layout.getWidth() / COLUMN - margin * 2;
                        params.height = layout.getHeight() / ROW - margin * 2;
                        params.setMargins(margin, margin, margin, margin);
                        button.setLayoutParams(params);
                        layout.addView(button);
                        colNo++;
                        if (COLUMN <= colNo) {
                            // 改行
                            rowNo++;
                            colNo = 0;
                        }
                    }

                    ViewTreeObserver observer = layout.getViewTreeObserver();
                    // Picks the listener-removal method that exists on the running API level.
                    if (Build.VERSION.SDK_INT >= 16) {
                        observer.removeOnGlobalLayoutListener(this);
                    } else {
                        observer.removeGlobalOnLayoutListener(this);
                    }
                }
            });

            final Button button = (Button) view.findViewById(R.id.imageButton_league_question_skip);

            if (app.isDispUnknown) {

                view.findViewById(R.id.layout_league_question_skip).setVisibility(View.VISIBLE);
                button.setVisibility(View.VISIBLE);

                button.setOnTouchListener(new View.OnTouchListener() {
                    public boolean onTouch(View v, MotionEvent event) {
                        // イベント状態
                        switch (event.getAction() & MotionEvent.ACTION_MASK) {
                            case MotionEvent.ACTION_DOWN:
                                // 押下状態
                                button.setAlpha(0.5f);
                                break;
                            case MotionEvent.ACTION_CANCEL:
                            case MotionEvent.ACTION_UP:
                                // 押下中の透明度と通常時の透明度を同じ値にする
                                button.setAlpha(1f);
                                break;
                        }
                        return false;
                    }
                });

                // スキップボタンを設定
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A skip shows the whole word in red and is recorded as a skipped mistake.
                        if (!isInputable) return;
                        isInputable = false;
                        // スキップ済とする（分からない）
                        textViewAnswer.setText(choiced);
                        textViewAnswer.setTextColor(getResources().getColor(R.color.appRedColor));
                        answered(false, true, view, word, question);
                    }
                });
            } else {
                button.setVisibility(View.GONE);
                view.findViewById(R.id.layout_league_question_skip).setVisibility(View.GONE);
            }
        }

        /**
         * Appends the tapped letter and shows the text so far. Input that stops being a prefix of
         * the word ends the page as a mistake, and a full match ends it as correct. For "apple",
         * tapping a, p, l fails at "apl". Duplicate letters such as the two "p" can be tapped in
         * either order because only text is compared.
         */
        private void inputSpelling(final WordEntity word, final View view, String answerTxt, String choiced, final TextView textViewAnswer, Question question) {
            spellingTxt += answerTxt;
            textViewAnswer.setText(spellingTxt);

            Log.d("tagetomo", "Spell answered:" + spellingTxt);
            if (!choiced.startsWith(spellingTxt)) {

                if (!isInputable) return;
                isInputable = false;

                // スペル間違いなら終わり
                //正答を表示
                textViewAnswer.setText(choiced);
                textViewAnswer.setTextColor(getResources().getColor(R.color.appRedColor));
                //スコアダウン
                answered(false, false, view, word, question);
            }
            if (choiced.equals(spellingTxt)) {
                if (!isInputable) return;
                isInputable = false;
                // スペルがあっていたら終わり
                //スコアアップ
                answered(true, false, view, word, question);
            }
            // The tap sound plays after any answer call as well.
            SoundUtil.sound(app, soundPool, keytopSoundId, R.raw.tap3);
        }

        /**
         * Picks one of up to three sentences and its distractors from the two pick values. It
         * shows the Japanese with the bracketed part in red and the English with the blank hidden.
         * It then builds a four-choice page whose correct answer is the text between the first "("
         * and ")".
         */
        private void setupChoiceFillBlankPage(WordEntity word, View createView, Question question, int sentenceSelIdx, int threeSentenceIdx) {
            String engSentence = word.sentence;
            String japSentence = word.sentence_ja;

            String choiceSentence1 = word.sentence_choice1;
            String choiceSentence2 = word.sentence_choice2;
            String choiceSentence3 = word.sentence_choice3;

            if (word.sentence2 != null && 0 != word.sentence2.length() && null != word.sentence3 && 0 != word.sentence3.length()) {
                // 3文
                if (threeSentenceIdx == 1) {
                    engSentence = word.sentence2;
                    japSentence = word.sentence_ja2;
                    choiceSentence1 = word.sentence2_choice1;
                    choiceSentence2 = word.sentence2_choice2;
                    choiceSentence3 = word.sentence2_choice3;
                } else if (threeSentenceIdx == 2) {
                    engSentence = word.sentence3;
                    japSentence = word.sentence_ja3;
                    choiceSentence1 = word.sentence3_choice1;
                    choiceSentence2 = word.sentence3_choice2;
                    choiceSentence3 = word.sentence3_choice3;
                }
            } else if (word.sentence2 != null && 0 != word.sentence2.length() && 1 == sentenceSelIdx) {
                // 2文
                engSentence = word.sentence2;
                japSentence = word.sentence_ja2;
                choiceSentence1 = word.sentence2_choice1;
                choiceSentence2 = word.sentence2_choice2;
                choiceSentence3 = word.sentence2_choice3;
            }

            String redHex = getString(R.color.appRedColor).length() < 7 ? getString(R.color.appRedColor) : "#" + getString(R.color.appRedColor).substring(3);
            String backHex = getString(R.color.appBackgroundColor).length() < 7 ? getString(R.color.appBackgroundColor) : "#" + getString(R.color.appBackgroundColor).substring(3);
            final int finalStartIdx = engSentence.indexOf("(")+1;
            final int finalEndIdx = engSentence.indexOf(")");
            final String finalAnswer = engSentence.substring(finalStartIdx, finalEndIdx);

            // 日本語に色を付ける
            String japanese = japSentence.replaceAll("\\(", "<font color=" + redHex + ">");
            japanese = japanese.replaceAll("\\)", "</font>");
            TextView japaneseText = createView.findViewById(R.id.textView_league_question_japanese);
            japaneseText.setText(Html.fromHtml(japanese));

            StringBuffer fillInputedBuffer = new StringBuffer();
            // With an empty buffer the whole blank is drawn in the background colour, so only the
            // brackets show.
            String sentenceStr = answerOfQuestionStringChangeColor(finalStartIdx, finalEndIdx, backHex, fillInputedBuffer, engSentence);

            TextView englishTextView = createView.findViewById(R.id.textView_league_question_english);
            englishTextView.setText(Html.fromHtml(sentenceStr));

            // 参考文を表示
            TextView referenceText = createView.findViewById(R.id.textView_league_question_reference);
            referenceText.setText(getString(R.string.blank));
            setupChoicePage(word, createView, question, finalAnswer, choiceSentence1, choiceSentence2, choiceSentence3, false);

        }

        /**
         * Same layout as the overload that takes a word, but for any chosen sentence string.
         */
        private String answerOfQuestionStringChangeColor(int finalStartIdx, int finalEndIdx, String backHex, StringBuffer buffer, String engSentence) {
            return
                    engSentence.substring(0, finalStartIdx)
                            + buffer.toString()
                            +"<font color=" + backHex + ">"
                            + engSentence.substring(finalStartIdx + buffer.toString().length(), finalEndIdx)
                            + "</font>"
                            + engSentence.substring(finalEndIdx, engSentence.length())
                    ;
        }

        /**
         * Builds a word-ordering page. The correct words come from the sort question string, and
         * up to two distractor words come from the three distractor sentences, capped at eight
         * buttons in total. Tapped words fill the gaps of the sort choice text from left to right.
         * Once as many words are chosen as the answer has, choiceSortSentence judges them in
         * order.
         */
        private void setupSortSentence(final WordEntity word, final View view, final Question question, int sentenceIdx, int threeSentenceIdx) {

            final List<TextView> answeredSortSentence = new ArrayList<>();

            String sencence_choice = word.sencence_sort_choice;
            String sencence_question = word.sencence_sort_question;
            String sentence_ja = word.sentence_ja;
            String sentence_choice1 = word.sentence_choice1;
            String sentence_choice2 = word.sentence_choice2;
            String sentence_choice3 = word.sentence_choice3;

            String soundid = "B";

            // The audio suffix and texts follow the sentence picks. One sentence uses "". Two
            // sentences use "A" for pick 0 or "B" with the second sentence for pick 1. Three
            // sentences use "A", "B" or "C" for three-sentence picks 0, 1 and 2.
            if (null == word.sentence2 || 0 == word.sentence2.length()) {
                // 1文しかない
                soundid = "";
            }  else if (null == word.sentence3 || 0 == word.sentence3.length()) {
                // 2文
                soundid = "B";
                if ( 0 == sentenceIdx ) {
                    soundid = "A";
                } else if ( 1 == sentenceIdx ) {
                    sencence_choice = word.sencence2_sort_choice;
                    sencence_question = word.sencence2_sort_question;
                    sentence_ja = word.sentence_ja2;
                    sentence_choice1 = word.sentence2_choice1;
                    sentence_choice2 = word.sentence2_choice2;
                    sentence_choice3 = word.sentence2_choice3;
                } else {
                    soundid = "";
                }
            } else {
                // 3文
                soundid = "B";
                if (0 == threeSentenceIdx) {
                    soundid = "A";
                } else if (1 == threeSentenceIdx) {
                    sencence_choice = word.sencence2_sort_choice;
                    sencence_question = word.sencence2_sort_question;
                    sentence_ja = word.sentence_ja2;
                    sentence_choice1 = word.sentence2_choice1;
                    sentence_choice2 = word.sentence2_choice2;
                    sentence_choice3 = word.sentence2_choice3;
                } else if (2 == threeSentenceIdx) {
                    sencence_choice = word.sencence3_sort_choice;
                    sencence_question = word.sencence3_sort_question;
                    sentence_ja = word.sentence_ja3;
                    sentence_choice1 = word.sentence3_choice1;
                    sentence_choice2 = word.sentence3_choice2;
                    sentence_choice3 = word.sentence3_choice3;
                    soundid = "C";
                } else {
                    soundid = "";
                }
            }


            // 日本語に色を付ける
            String redHex = getString(R.color.appRedColor).length() < 7 ? getString(R.color.appRedColor) : "#" + getString(R.color.appRedColor).substring(3);

            String japanese = sentence_ja.replaceAll("\\(", "<font color=" + redHex + ">");
            japanese = japanese.replaceAll("\\)", "</font>");
            TextView japaneseText = view.findViewById(R.id.textView_league_question_japanese);
            japaneseText.setText(Html.fromHtml(japanese));

            // 回答文を表示
            final TextView answerTextView = view.findViewById(R.id.textView_league_question_english);
            // The sort choice text is shown as a template. The display methods below replace its
            // runs of four spaces one by one with chosen words.
            answerTextView.setText(sencence_choice);

            // 参考文を表示
            TextView referenceText = view.findViewById(R.id.textView_league_question_reference);
            referenceText.setText(getString(R.string.blank));

            final List<String> collectAnswer = new ArrayList<>();
            final String finalAnswer = sencence_choice;
            // ASCII commas are removed, then the text is split on a space or a full-width comma.
            // "I, like tea" gives "I", "like" and "tea", in answer order.
            String[] low_split_question = sencence_question.replaceAll(",","").split("( |，)");
            List<String> split_question = new ArrayList<>();
            split_question.addAll(Arrays.asList(low_split_question));
            collectAnswer.addAll(split_question);

            // 選択肢のボタンを生成
            List<String> choiceList = new ArrayList<>();
            choiceList.addAll(Arrays.asList(sentence_choice1.replaceAll(",","").split("( |，)")));
            choiceList.addAll(Arrays.asList(sentence_choice2.replaceAll(",","").split("( |，)")));
            choiceList.addAll(Arrays.asList(sentence_choice3.replaceAll(",","").split("( |，)")));

            Collections.shuffle(choiceList);
            List<String> list = new ArrayList<>();
            list.addAll(collectAnswer);

            // 正解の単語に、重複や空文字、「～」を含むものを除いた選択肢を加える
            int maxNum = collectAnswer.size() + 2 > 8  ? 8 : collectAnswer.size() + 2;
            // At most min(correct words + 2, 8) buttons. Four correct words give six buttons: four
            // correct and two distractors. Distractors that repeat a listed word, contain "～" or
            // are empty are skipped. The size check comes after each add.
            for (String text : choiceList) {
                if (list.contains(text) || -1 != text.indexOf("\uff5e") || 0 >= text.length()) {
                    continue;
                }
                list.add(text);
                if (maxNum <= list.size()) break;
            }

            final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final GridLayout layout = view.findViewById(R.id.layout_question_sort_sentence);
            final List<TextView> textviews = new ArrayList<>();
            for (final String candidate : list) {
                final TextView btn = (TextView) inflater.inflate(R.layout.league_question_sort_sentence_button, null);
                btn.setText(candidate);
                textviews.add(btn);
                // A button can be chosen once until it is cleared. Choosing it marks it and
                // updates the sentence.
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isInputable) return;
                        if (answeredSortSentence.contains(btn)) return;
                        btn.setBackgroundResource(R.drawable.input_button_question_small_on);
                        btn.setTextColor(getResources().getColor(R.color.appWhiteColor));

                        answeredSortSentence.add(btn);
                        // 選んだ文を表示
                        choiceSortSentence(word, view, answerTextView, finalAnswer, answeredSortSentence, collectAnswer, question, redHex);
                    }
                });
            }
            // Shuffled, so correct words and distractors are mixed across the 2-column, 4-row
            // grid.
            Collections.shuffle(textviews);
            int row = 4;
            int column = 2;
            layout.removeAllViews();
            layout.setColumnCount(column);
            layout.setRowCount(row);
            final int COLUMN = column;
            final int ROW = row;
            ViewTreeObserver observer = layout.getViewTreeObserver();

            final int margin = getResources().getDimensionPixelSize(R.dimen.margin_5);
            // Like the spelling grid, buttons are placed on the first layout pass, when the grid
            // size is known, and then the listener removes itself.
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int rowNo = 0;
                    int colNo = 0;
                    for (TextView textView : textviews) {
                        GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(rowNo), GridLayout.spec(colNo));
                        params.width = layout.getWidth() / COLUMN - margin * 2;
                        params.height = layout.getHeight() / ROW - margin * 2;
                        params.setGravity(Gravity.TOP);
                        params.setMargins(margin, margin, margin, margin);
                        textView.setLayoutParams(params);
                        layout.addView(textView);
                        textView.requestLayout();
                        colNo++;
                        if (COLUMN <= colNo) {
                            // 改行
                            rowNo++;
                            colNo = 0;
                        }
                    }

                    ViewTreeObserver observer = layout.getViewTreeObserver();
                    if (Build.VERSION.SDK_INT >= 16) {
                        observer.removeOnGlobalLayoutListener(this);
                    } else {
                        observer.removeGlobalOnLayoutListener(this);
                    }
                }
            });

            final Button button = (Button) view.findViewById(R.id.imageButton_league_question_skip);

            if (app.isDispUnknown) {

                view.findViewById(R.id.layout_league_question_skip).setVisibility(View.VISIBLE);
                button.setVisibility(View.VISIBLE);

                button.setOnTouchListener(new View.OnTouchListener() {
                    public boolean onTouch(View v, MotionEvent event) {
                        // イベント状態
                        switch (event.getAction() & MotionEvent.ACTION_MASK) {
                            case MotionEvent.ACTION_DOWN:
                                // 押下状態
                                button.setAlpha(0.5f);
                                break;
                            case MotionEvent.ACTION_CANCEL:
                            case MotionEvent.ACTION_UP:
                                // 押下中の透明度と通常時の透明度を同じ値にする
                                button.setAlpha(1f);
                                break;
                        }
                        return false;
                    }
                });

                // スキップボタンを設定
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A skip passes an empty choice list, so every gap shows its correct word
                        // in red.
                        if (!isInputable) return;
                        isInputable = false;
                        List<String> ans = new ArrayList<>();
                        dispAnsweredSortSentence(answerTextView, finalAnswer, ans, collectAnswer, redHex);
                        answered(false, true, view, word, question);
                    }
                });
            } else {
                button.setVisibility(View.GONE);
                view.findViewById(R.id.layout_league_question_skip).setVisibility(View.GONE);
            }

            // Clear undoes only the last chosen word: it restores that button's look and redraws
            // the sentence without it.
            view.findViewById(R.id.button_league_question_clear).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isInputable) return;
                    if (answeredSortSentence.size() == 0) return;
                    // 最終のTextViewを未使用へ
                    TextView lastTextView = answeredSortSentence.get(answeredSortSentence.size() - 1);
                    lastTextView.setTextColor(getResources().getColor(R.color.appBlackColor));
                    lastTextView.setBackgroundResource(R.drawable.layout_border_radius_selector);
                    answeredSortSentence.remove(lastTextView);

                    // 表示する文を更新
                    choiceSortSentence(word, view, answerTextView, finalAnswer, answeredSortSentence, collectAnswer, question, redHex);

                }
            });

            // Replays the audio for the chosen sentence while input is allowed.
            Button button2 = (Button) view.findViewById(R.id.button_league_question_sound);
            ViewColorUtil.tintForeColor(button2, app);
            final String finalSoundid = soundid;
            button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isInputable) return;
                    SoundUtil.soundEn_r(app, ExtSoundDownloadLogic.getExtSoundDir(app), word.word_number, finalSoundid, true);
                }
            });
        }

        /**
         * Redraws the sentence with the chosen words. When the number chosen equals the number of
         * correct words, it compares them position by position. On a mistake, the full answer with
         * the wrong positions in red appears 500 ms later.
         */
        private void choiceSortSentence(WordEntity word, View view, TextView textView, String finalAnswer, List<TextView> answeredSortSentence, List<String> collectAnswer, Question question, String redHex) {
            final List<String> ans = new ArrayList<>();
            for (TextView textview : answeredSortSentence) {
                ans.add(textview.getText().toString());
            }

            // 一時的な表示を設定
            dispAnsweredTmpSortSentence(textView, finalAnswer, ans);

            // 単語の数だけ選択したら正解判定
            if(answeredSortSentence.size() != collectAnswer.size()) return;

            // Locks input once the last word is chosen, before judging, so no further taps change
            // the answer.
            isInputable = false;
            boolean collect = true;
            for (int i = 0; i < collectAnswer.size(); i++) {
                if (!collectAnswer.get(i).equals(answeredSortSentence.get(i).getText().toString())) {
                    collect = false;
                    break;
                }
            }
            if (collect) {
                answered(true, false, view, word, question);
            } else {
                answered(false, false, view, word, question);

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // 答えを表示
                        dispAnsweredSortSentence(textView, finalAnswer, ans, collectAnswer, redHex);
                    }
                }, 500);
            }
        }

        /**
         * Puts each chosen word, padded to at least four characters with spaces, into the first
         * remaining four-space gap. "go" becomes "go  ", and longer words are put in unchanged.
         */
        private void dispAnsweredTmpSortSentence(TextView answerTextView, String answer, List<String> list) {
            for (String txt : list) {
                String next = txt;
                for (int i = txt.length(); i < 4; i++) {
                    next += " ";
                }
                answer = answer.replaceFirst("(    )", next);
            }
            answerTextView.setText(answer);


        }

        /**
         * Fills every gap with its correct word. The word is red when no choice was made at that
         * position or the choice differs. For choices "tea like" against "like tea", both gaps are
         * red.
         */
        private void dispAnsweredSortSentence(TextView answerTextView, String answer, List<String> list, List<String> collectAnswer, String redHex) {
            for (int i = 0; i < collectAnswer.size(); i++) {
                String next = collectAnswer.get(i);
                boolean current = false;
                if (i < list.size()) {
                    current = list.get(i).equals(next);
                }
                for (int n = next.length(); n < 4; n++) {
                    next += " ";
                }
                if (current) {
                    answer = answer.replaceFirst("(    )", next);
                } else {
                    answer = answer.replaceFirst("(    )", "<font color=" + redHex + ">" + next + "</font>");
                }
            }
            answerTextView.setText(Html.fromHtml(answer));
        }

        /**
         * Starts from the first sentence. When a second sentence exists it applies the
         * two-sentence pick, and when a third also exists the three-sentence pick replaces that
         * choice. The result decides the sentence, its distractors and the audio suffix. Each
         * bracketed part of the English is hidden, and their texts joined by ", " form the correct
         * answer for setupChoicePage.
         */
        private void setupChoiceSentencePage(WordEntity word, View createView, Question question, int sentenceSelIdx, int threeSentenceIdx) {
            String engSentence = null;
            String japSentence = null;

            String choiceSentence1 = null;
            String choiceSentence2 = null;
            String choiceSentence3 = null;
            String soundid = "B";
            engSentence = word.sentence;
            japSentence = word.sentence_ja;
            choiceSentence1 = word.sentence_choice1;
            choiceSentence2 = word.sentence_choice2;
            choiceSentence3 = word.sentence_choice3;

            if ((word.sentence2 == null) || (0 == word.sentence2.length())) {
                engSentence = word.sentence;
                japSentence = word.sentence_ja;
                choiceSentence1 = word.sentence_choice1;
                choiceSentence2 = word.sentence_choice2;
                choiceSentence3 = word.sentence_choice3;

                soundid = "";
            } else {
                if ( word.sentence2 != null && 0 != word.sentence2.length() ) {
                    if ( 0 == sentenceSelIdx ) {
                        soundid = "A";
                    } else if ( 1 == sentenceSelIdx ) {
                        engSentence = word.sentence2;
                        japSentence = word.sentence_ja2;
                        choiceSentence1 = word.sentence2_choice1;
                        choiceSentence2 = word.sentence2_choice2;
                        choiceSentence3 = word.sentence2_choice3;
                    } else {
                        soundid = "";
                    }
                }

                if (null != word.sentence3 && 0 != word.sentence3.length()) {
                    engSentence = word.sentence;
                    japSentence = word.sentence_ja;
                    choiceSentence1 = word.sentence_choice1;
                    choiceSentence2 = word.sentence_choice2;
                    choiceSentence3 = word.sentence_choice3;
                    soundid = "B";
                    if ( 0 == threeSentenceIdx ) {
                        soundid = "A";
                    } else if ( 1 == threeSentenceIdx ) {
                        engSentence = word.sentence2;
                        japSentence = word.sentence_ja2;
                        choiceSentence1 = word.sentence2_choice1;
                        choiceSentence2 = word.sentence2_choice2;
                        choiceSentence3 = word.sentence2_choice3;
                    } else if(threeSentenceIdx == 2) {
                        engSentence = word.sentence3;
                        japSentence = word.sentence_ja3;
                        choiceSentence1 = word.sentence3_choice1;
                        choiceSentence2 = word.sentence3_choice2;
                        choiceSentence3 = word.sentence3_choice3;
                        soundid = "C";
                    } else {
                        soundid = "";
                    }
                }
            }

            // 日本語に色を付ける
            String redHex = getString(R.color.appRedColor).length() < 7 ? getString(R.color.appRedColor) : "#" + getString(R.color.appRedColor).substring(3);
            String backHex = getString(R.color.appBackgroundColor).length() < 7 ? getString(R.color.appBackgroundColor) : "#" + getString(R.color.appBackgroundColor).substring(3);

            String japanese = japSentence.replaceAll("\\(", "<font color=" + redHex + ">");
            japanese = japanese.replaceAll("\\)", "</font>");
            TextView japaneseText = createView.findViewById(R.id.textView_league_question_japanese);
            japaneseText.setText(Html.fromHtml(japanese));

            // 英語の一部(の中身を)隠して表示
            String answer = "";
            String tmp = "";
            // "He (gave) it (up)." splits into "He ", "gave) it " and "up).". The answer becomes
            // "gave, up" and each bracketed part is drawn in the background colour. Every "(" must
            // be followed by ")" and at least one more character, because sp2[1] is read.
            String[] sp = engSentence.split("\\(");
            for (int i = 0; i < sp.length; i++) {

                Log.d("tagetomo", "setupChoiceSentencePage tmp:" + sp[i]);

                if (0 == i) {
                    tmp = sp[i];
                    continue;
                }

                String[] sp2 = sp[i].split("\\)");
                if (0 == answer.length() ) {
                    answer = sp2[0];
                } else {
                    answer += ", " + sp2[0];
                }
                String next = "(<font color=" + backHex + ">" + sp2[0] + "</font>)" + sp2[1];
                tmp += next;
            }
            TextView englishText = createView.findViewById(R.id.textView_league_question_english);
            englishText.setText(Html.fromHtml(tmp));

            // 参考文を表示
            TextView referenceText = createView.findViewById(R.id.textView_league_question_reference);
            referenceText.setText(getString(R.string.blank));
            setupChoicePage(word, createView, question, answer, choiceSentence1, choiceSentence2, choiceSentence3, false);

            // The sound button plays the audio of the chosen sentence, using the suffix worked out
            // above.
            Button button = (Button) createView.findViewById(R.id.button_league_question_sound);
            ViewColorUtil.tintForeColor(button, app);

            final String finalSoundid = soundid;
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isInputable) return;
                    SoundUtil.soundEn_r(app, ExtSoundDownloadLogic.getExtSoundDir(app), word.word_number, finalSoundid, true);
                }
            });
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are plain views, so a destroyed page is removed from the container. Its
            // position's typing state in the maps stays until that page is built again.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // One page per chosen word, so the count follows targetQuestionWords rather than
            // questions.
            return targetWords.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }
    }

    /**
     * Counts down the time left for one page on the shared progress bar, which also stores the
     * value that answered reads as the remaining bonus time.
     */
    private static class TimebonusAsyncTask extends AsyncTask<Void, Integer, Void> {

        /**
         * Milliseconds between progress updates.
         */
        private static final int INTERVAL = 50;

        private int timebonusMilliSeconds;
        private ProgressBar progressbar;
        private long startTimeMillis;

        public TimebonusAsyncTask(Activity activity, int timebonusMilliSeconds) {
            this.timebonusMilliSeconds = timebonusMilliSeconds;
            this.progressbar = (ProgressBar) activity.findViewById(R.id.progressBar_league_question_timebonus);
        }

        @Override
        protected void onPreExecute() {
            // The bar starts full, with the time limit as both maximum and value, and the start
            // time is taken on the main thread.
            progressbar.setMax(timebonusMilliSeconds);
            progressbar.setProgress(timebonusMilliSeconds);
            startTimeMillis = DateUtil.getLocalTime();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                while (!isCancelled()) {
                    // Time left is the limit minus the time passed since onPreExecute. With an
                    // 8000 ms limit, 2000 ms in, it publishes 6000. The check comes after the
                    // sleep, so the last value published can be zero or below, and later correct
                    // answers earn no bonus.
                    int progress = timebonusMilliSeconds - (int)(DateUtil.getLocalTime() - startTimeMillis);
                    publishProgress(progress);
                    Thread.sleep(INTERVAL);
                    if (progress <= 0) break;
                }
                // Sets the bar to zero when time runs out. When cancel(true) interrupts the sleep,
                // the exception skips this line and the bar keeps its last value.
                publishProgress(0);
            } catch (InterruptedException e) {
            }
            return null;
        }

        @Override
        protected void onCancelled() {
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Runs on the main thread, so the bar is only changed there.
            progressbar.setProgress(values[0]);
        }

        public int getCurrentTimebonus() {
            // Returns the bar's current value, which is the time left as of the last delivered
            // update.
            return progressbar.getProgress();
        }

        public int getMaxTimebonus() {
            return timebonusMilliSeconds;
        }

    }

    /**
     * Releases the sounds, cancels the timer and pending countdown steps, interrupts the builder
     * if it is still running and clears the session fields. The pending next-page runnable in
     * answered checks two of these fields for null and then does nothing. Anything thrown is
     * swallowed so super.onDestroy still runs.
     */
    @Override
    protected void onDestroy() {
        try {
            if (null != soundPool) {
                soundPool.release();
                soundPool = null;
            }
            if (null != task) {
                task.cancel(true);
                task = null;
            }
            if (null != countdown1) {
                countdown1.removeCallbacks(countdown1Thread);
                countdown1 = null;
            }
            if (null != countdown2) {
                countdown2.removeCallbacks(countdown2Thread);
                countdown2 = null;
            }
            if (null != countdown3) {
                countdown3.removeCallbacks(countdown3Thread);
                countdown3 = null;
            }
            if (null != initializeQuestions) {
                if (initializeQuestions.isAlive()) {
                    initializeQuestions.interrupt();
                }
                initializeQuestions = null;
            }
            leagueParam = null;
            timebonus = null;
            targetQuestionWords = null;
            questions = null;
            questionOptions = null;
            questionOptionsForTwoSentences = null;
            questionOptionsForThreeSentences = null;
            viewMapping = null;
            task = null;
            viewpager = null;
            viewAdapter = null;
            mistakeWords = null;
            correctCounts = null;
            SoundUtil.finish();
        } catch (Throwable t) {
        }
        super.onDestroy();
    }

    @Override
    public TabMenuType getTabMenuType() {
        // Marks this screen as part of the league tab.
        return TabMenuType.LEAGUE;
    }
}
