package jp.co.nordatro.targetnotomo.activity.training;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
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
import android.widget.SeekBar;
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
import java.util.Set;
import java.util.Stack;

import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.AbstractCustomActivity;
import jp.co.nordatro.targetnotomo.application.CustomApplication;
import jp.co.nordatro.targetnotomo.db.entity.WordEntity;
import jp.co.nordatro.targetnotomo.enums.Book;
import jp.co.nordatro.targetnotomo.enums.QuestionResult;
import jp.co.nordatro.targetnotomo.enums.QuestionType;
import jp.co.nordatro.targetnotomo.enums.TabMenuType;
import jp.co.nordatro.targetnotomo.enums.TrainingOption;
import jp.co.nordatro.targetnotomo.enums.TrainingPart;
import jp.co.nordatro.targetnotomo.enums.TrainingResult;
import jp.co.nordatro.targetnotomo.enums.TrainingWordRange;
import jp.co.nordatro.targetnotomo.enums.WordStatus;
import jp.co.nordatro.targetnotomo.firestore.entity.UserBookData;
import jp.co.nordatro.targetnotomo.firestore.entity.UserCalendarRecord;
import jp.co.nordatro.targetnotomo.firestore.entity.UserTrainingSummary;
import jp.co.nordatro.targetnotomo.firestore.entity.UserWordStatus;
import jp.co.nordatro.targetnotomo.logic.CooperationLogic;
import jp.co.nordatro.targetnotomo.logic.ExtSoundDownloadLogic;
import jp.co.nordatro.targetnotomo.logic.TrainingLogic;
import jp.co.nordatro.targetnotomo.server.ApiClient;
import jp.co.nordatro.targetnotomo.server.ServerInterface;
import jp.co.nordatro.targetnotomo.util.BooleanUtil;
import jp.co.nordatro.targetnotomo.util.DateUtil;
import jp.co.nordatro.targetnotomo.util.SoundUtil;
import jp.co.nordatro.targetnotomo.util.TextUtil;
import jp.co.nordatro.targetnotomo.util.ViewColorUtil;
import jp.co.nordatro.targetnotomo.util.VisibilityUtil;

import net.arnx.jsonic.JSON;

@SuppressWarnings({"PMD.ExcessiveImports", "PMD.NPathComplexity", "PMD.CyclomaticComplexity", "PMD.NcssMethodCount", "PMD.ExcessiveClassLength", "PMD.GodClass", "PMD.TooManyMethods"})
public class TrainingExecuteActivity extends AbstractCustomActivity {
    // Intent extra keys read in onCreate and written again onto the Intent for
    // TrainingFinishActivity, so the finish screen receives the same part and wrong-word list this
    // session started with.
    public static final String INTENT_KEY_TRAINING_PART = "trainingPart";
    public static final String INTENT_KEY_TRAINING_WRONG_WORDS = "wrongWords";
    // Three handler/runnable pairs drive the intro countdown posted in onResume; they are kept as
    // fields so onDestroy can remove any step that has not run yet.
    private Handler countdown1; //カウントダウン
    private Runnable countdown1Thread;
    private Handler countdown2; //カウントダウン
    private Runnable countdown2Thread;
    private Handler countdown3; //カウントダウン
    private Runnable countdown3Thread;
    // Per-user, per-book record fetched from app.userBookData in onCreate; only its sorted
    // training patterns are read here.
    private UserBookData userBookData;
    private TrainingPart trainingPart;
    // The training pattern picked by TrainingLogic.getTrainingModeIndex; it supplies the
    // comma-separated formats and options strings, the word count and the word-order logic code.
    private UserBookData.Training.Pattern settings;
    // Distinct words picked for this session, at most wordCount of them; its size is what the
    // calendar and summary counters grow by in finishAllQuestions.
    private List<WordEntity> settingWords;
    // Question formats in session order, after the book/part filters in onCreate and an optional
    // shuffle; initializeQuestions asks every format for every word, one format block at a time.
    private List<QuestionType> settingQuestions;
    private boolean isFormatRandom;
    private boolean isWordRandom;
    private boolean isShowSelection;
    // Word numbers passed in by the caller; used as the candidate list when the part is WEAK_WORD
    // and forwarded unchanged to the finish screen.
    private ArrayList<Integer> wrongWords;
    // Upper bound on settingWords: the wrong-word count for WEAK_WORD, otherwise the pattern's
    // wordCnt. It is also reported to the server as word_count_value.
    private int wordCount;
    // targetQuestionWords and questions are parallel lists indexed by ViewPager position: page i
    // asks questions.get(i) about targetQuestionWords.get(i). A word can fill up to three
    // consecutive pages for one format when it has extra sentence or Japanese variants.
    private List<WordEntity> targetQuestionWords;
    private List<QuestionType> questions;
    // Scored outcome per word per format, written once on the last sub-page of each item by
    // answered and read by judgeResult. Because it is keyed by format, a word asked in three
    // formats ends up with three entries.
    private Map<WordEntity,Map<QuestionType,QuestionResult>> results;
    private MyQuestionPageAdapter viewAdapter;
    private ViewPager viewpager;
    // Resource ids of the four answer buttons that every choice layout shares; setupChoicePage
    // shuffles a copy so the correct answer lands on a random one.
    private List<Integer> viewMapping;
    // Shared tap lock for every handler on every page. Each answer path sets it false before
    // calling answered, and only nextView's delayed runnable sets it back to true after an answer,
    // so taps during feedback and page animation are ignored. Letter and delete keys release it in
    // a finally block because they do not end the question.
    private boolean isInputable; //入力可能か(連打防止)
    // Set on the first onResume so that later resumes, for example after returning from the
    // background, do not restart the countdown or rebuild the adapter.
    private boolean isExecutingQuestion;
    // Created and loaded on a background thread started in onCreate, so it and the four sound ids
    // below stay null or zero until that thread has run; released in onDestroy.
    private SoundPool soundPool;
    private int correctSoundId;
    private int mistakeSoundId;
    private int startSoundId;
    private int keytopSoundId;
    // Letters tapped so far on a spelling page; inputSpelling appends to it and nextView resets it
    // to an empty string on every page change.
    private String spellingTxt;
    // Results of a word's earlier sub-pages: page A, and page B for three-sentence words. They
    // default to true so items without sub-pages are scored on their single answer, and answered
    // resets both after each final sub-page.
    private boolean isCorrectSentenceA = true;
    private boolean isCorrectSentenceB = true;
    // Positions of pages that are followed by another sub-page of the same word and format, i.e.
    // the A page of every multi-variant word. A page listed here renders variant A, and answering
    // it does not score.
    private List<Integer> nextSentenceBIdxs = new ArrayList<>();
    // Positions of the B page of words that also have a third sentence, so that page renders
    // variant B and is followed by a C page. The progress bar and counts subtract both lists from
    // the page count to get the number of scored items.
    private List<Integer> nextSentenceCIdxs = new ArrayList<>();

    //結果
    private String results_string = "";

    // Builds one page per position from the parallel word and question lists, choosing layout and
    // wiring by question type. Input state for typing and fill-in pages lives in the maps below,
    // keyed by page position so neighbouring pages built by the pager do not share it.
    private class MyQuestionPageAdapter extends PagerAdapter {
        //Data
        private List<WordEntity> targetWords;
        /**
         * Same list instances as the activity's targetQuestionWords and questions, so position i
         * here is position i there.
         */
        private List<QuestionType> questions;

        //タイピングと空所補充問題の場合で使う入力文字
        private Map<Integer,Stack<TextView>> inputedTextViews;//入力されたTextView
        /**
         * For typing pages: inputTextViews holds one cell per letter from left to right,
         * blankTextViews the empty cells with the leftmost on top, and inputedTextViews the filled
         * cells with the most recent on top. A cell moves between the two stacks on each letter or
         * delete key.
         */
        private Map<Integer,List<TextView>> inputTextViews;//入力対象のTextView
        private Map<Integer,Stack<TextView>> blankTextViews;//未入力のTextView
        /**
         * Fill-in answer typed so far per position; its length never exceeds the answer between
         * the parentheses because the letter key stops there.
         */
        private Map<Integer,StringBuffer> fillBlankInputedText;



        /**
         * コンストラクタ
         */
        public MyQuestionPageAdapter(List<WordEntity> targetWords, List<QuestionType> questions) {
            super();

            this.targetWords = targetWords;
            this.questions = questions;

            // Entries are created by instantiateItem for each typing or fill-in position it
            // builds, replacing any earlier entry when the pager builds that position again.
            this.inputedTextViews = new HashMap<>();
            this.inputTextViews = new HashMap<>();
            this.blankTextViews = new HashMap<>();

            this.fillBlankInputedText = new HashMap<>();
        }

        /**
         * ページ生成
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The inflater is fetched from the activity because the adapter has no context of its
            // own; each case inflates with a null parent, adds the view to the pager itself before
            // wiring, and returns that same view as the page key compared in isViewFromObject.
            LayoutInflater layoutInflater = (LayoutInflater)TrainingExecuteActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = null;

            // The word and the question type for this position come from the same index, so the
            // two lists must stay the same length.
            WordEntity data = this.targetWords.get(position);
            QuestionType question = this.questions.get(position);
            switch (question) {
                case EN_JA:
                case EN_JA_LISTENING:
                    //問題の種類によって表示の仕方を変える
                    if (question.getCode() == QuestionType.EN_JA_LISTENING.getCode()) {
                        // Listening variants use the _listen layout, which the listening branch
                        // below expects to contain the sound button.
                        layout = layoutInflater.inflate(R.layout.league_question_choice_page_listen, null);
                    } else {
                        layout = layoutInflater.inflate(R.layout.league_question_choice_page, null);
                    }
                    ((ViewPager)container).addView(layout);

                    // Sense selection for words with a second Japanese meaning (japanese2_2): the
                    // page listed in nextSentenceBIdxs shows sense A with the A icon lit, the page
                    // after it shows sense B. Words without japanese2_2 get one page and hidden
                    // icons.
                    ImageView imageA = layout.findViewById(R.id.imageView_league_question_sentence_a);
                    ImageView imageB = layout.findViewById(R.id.imageView_league_question_sentence_b);
                    // For EN_JA the English word is the prompt and the correct choice is a
                    // Japanese meaning, japanese2 or japanese2_2.
                    String mySubject = data.japanese2;
                    String choice1 = data.en_ja_choice1;
                    String choice2 = data.en_ja_choice2;
                    String choice3 = data.en_ja_choice3;
                    if (data.japanese2_2 == null || data.japanese2_2.length() == 0) {
                        //AB以外はみえない
                        imageA.setVisibility(View.INVISIBLE);
                        imageB.setVisibility(View.INVISIBLE);
                    } else {
                        //すでに遷移済みか判定
                        if (nextSentenceBIdxs.contains(position)) {
                            //Aを選択
                            imageA.setImageResource(R.drawable.icon_training_ja_a_on);
                            imageB.setImageResource(R.drawable.icon_training_ja_b_off);

                        } else {
                            //B
                            mySubject = data.japanese2_2;
                            // Page B switches the correct meaning and all three distractors to
                            // their _ja2 fields together, so the choices always belong to the same
                            // sense as the correct answer.
                            choice1 = data.en_ja_choice1_ja2;
                            choice2 = data.en_ja_choice2_ja2;
                            choice3 = data.en_ja_choice3_ja2;

                            imageA.setImageResource(R.drawable.icon_training_ja_a_off);
                            imageB.setImageResource(R.drawable.icon_training_ja_b_on);
                        }
                    }

                    TextView subject = layout.findViewById(R.id.textView_league_question_subject);
                    TextView subject2 = layout.findViewById(R.id.textView_league_question_subject2);
                    // Both subject lines take the same asset font; subject2 is the second view
                    // handed to TextUtil.splitLongText whenever a prompt is laid out.
                    subject.setTypeface(Typeface.createFromAsset(getAssets(), getString(R.string.league_question_subject_font_face)));
                    subject2.setTypeface(Typeface.createFromAsset(getAssets(), getString(R.string.league_question_subject_font_face)));
                    if(question.getCode() == QuestionType.EN_JA.getCode()) {
                        // The EN_JA prompt is the English word, laid out with
                        // TextUtil.splitLongText using the subject font size and the
                        // font_size_more_very_big dimension.
                        TextUtil.splitLongText(subject, subject2, data.english,
                                getResources().getDimensionPixelSize(R.dimen.league_question_subject_font_size),
                                getResources().getDimensionPixelSize(R.dimen.font_size_more_very_big));
                    } else {
                        // Listening pages hide the second line; the word is not written on screen
                        // until an answer, when setupChoicePage passes data.english to
                        // splitLongText.
                        subject2.setVisibility(View.GONE);
                    }

                    // Argument order matters: the fourth argument is the correct choice (the
                    // Japanese meaning), the next three are distractors, and answerSubject
                    // (data.english) is what the subject views show after any answer.
                    // isChoiceDigital=true routes the choices through setupJapaneseText.
                    setupChoicePage(data, layout, question, mySubject, choice1, choice2, choice3, subject, subject2, data.english, false, true);

                    //再生ボタンタップで読み上げ
                    if (question.getCode() == QuestionType.EN_JA_LISTENING.getCode()) {
                        Button soundButton = layout.findViewById(R.id.button_league_question_sound);
                        soundButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Replays are blocked while isInputable is false, i.e. from the
                                // moment an answer is given until the next page is ready.
                                if (!isInputable) {
                                    return;
                                }
                                //常に再生
                                SoundUtil.sound(app, getAssets(), ExtSoundDownloadLogic.getExtSoundDir(app), data.word_number, true);
                            }
                        });
                        //アイコン色
                        ViewColorUtil.tintForeColor(soundButton, app);
                    }
                    break;
                case JA_EN:
                case JA_EN_LISTENING:
                    //問題の種類によって表示の仕方を変える
                    if (question.getCode() == QuestionType.JA_EN_LISTENING.getCode()) {
                        layout = layoutInflater.inflate(R.layout.league_question_choice_page_listen, null);
                    } else {
                        layout = layoutInflater.inflate(R.layout.league_question_choice_page, null);
                    }
                    ((ViewPager)container).addView(layout);


                    ImageView imageA2 = layout.findViewById(R.id.imageView_league_question_sentence_a);
                    ImageView imageB2 = layout.findViewById(R.id.imageView_league_question_sentence_b);
                    // JA_EN mirrors EN_JA with roles swapped: the Japanese meaning is the prompt
                    // and data.english is the correct choice, with the ja_en distractors switched
                    // by sense in the same way.
                    String mySubject2 = data.japanese2;
                    String choice12 = data.ja_en_choice1;
                    String choice22 = data.ja_en_choice2;
                    String choice32 = data.ja_en_choice3;
                    // File suffix for the Japanese audio: empty for single-sense words, A or B
                    // matching the sense this page shows.
                    String sound_mark = "";
                    if (data.japanese2_2 == null || data.japanese2_2.length() == 0) {
                        //AB以外はみえない
                        imageA2.setVisibility(View.INVISIBLE);
                        imageB2.setVisibility(View.INVISIBLE);
                    } else {
                        //すでに遷移済みか判定
                        if (nextSentenceBIdxs.contains(position)) {
                            //Aを選択
                            imageA2.setImageResource(R.drawable.icon_training_ja_a_on);
                            imageB2.setImageResource(R.drawable.icon_training_ja_b_off);
                            sound_mark = "A";

                        } else {
                            //B
                            mySubject2 = data.japanese2_2;
                            choice12 = data.ja_en_choice1_ja2;
                            choice22 = data.ja_en_choice2_ja2;
                            choice32 = data.ja_en_choice3_ja2;

                            imageA2.setImageResource(R.drawable.icon_training_ja_a_off);
                            imageB2.setImageResource(R.drawable.icon_training_ja_b_on);
                            sound_mark = "B";
                        }
                    }

                    // japanese3がある場合はAから再生する
                    if (data.japanese3 != null && data.japanese3.length() != 0) {
                        // A word with a japanese3 entry always starts playback from file A,
                        // whatever page it is on; the chained callbacks below then continue with B
                        // and C.
                        sound_mark = "A";
                    }

                    TextView subject_j = layout.findViewById(R.id.textView_league_question_subject);
                    TextView subject_j2 = layout.findViewById(R.id.textView_league_question_subject2);
                    subject_j.setTypeface(Typeface.createFromAsset(getAssets(), getString(R.string.league_question_subject_font_face)));
                    subject_j2.setTypeface(Typeface.createFromAsset(getAssets(), getString(R.string.league_question_subject_font_face)));

                    if(question.getCode() == QuestionType.JA_EN.getCode()) {
                        // Only the non-listening JA_EN shows the Japanese prompt up front; the
                        // listening variant reveals it after answering through answerSubject.
                        TextUtil.splitLongText(subject_j, subject_j2, mySubject2,
                                getResources().getDimensionPixelSize(R.dimen.league_question_subject_font_size),
                                getResources().getDimensionPixelSize(R.dimen.font_size_more_very_big));
                    } else {
                        subject_j2.setVisibility(View.GONE);
                    }

                    // The correct choice is data.english and answerSubject is the Japanese prompt;
                    // isChoiceDigital=false sets the choice texts directly.
                    setupChoicePage(data, layout, question, data.english, choice12, choice22, choice32, subject_j, subject_j2, mySubject2, true, false);


                    //日本語の読み上げ
                    final String suffix = sound_mark;
                    //再生ボタンタップで読み上げ
                    if (question.getCode() == QuestionType.JA_EN_LISTENING.getCode()) {
                        Button soundButton = layout.findViewById(R.id.button_league_question_sound);
                        soundButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!isInputable) {
                                    return;
                                }
                                //次に進むまで、もう一度再生ボタンで読み上げできる
                                SoundUtil.soundJaForTraining(app, ExtSoundDownloadLogic.getExtSoundDir(app), data.word_number, suffix, true, new SoundUtil.CallbackForSoundJaForTraining() {
                                    @Override
                                    public void onFinish() {
                                        if(app.activeBook.getValue().equals(Book._1000R.getValue()) &&
                                                data.japanese3 != null && data.japanese3.length() != 0) {
                                                SoundUtil.soundJaForTraining(app, ExtSoundDownloadLogic.getExtSoundDir(app), data.word_number, "B", true, new SoundUtil.CallbackForSoundJaForTraining() {
                                                    @Override
                                                    public void onFinish() {
                                                        if(app.activeBook.getValue().equals(Book._1000R.getValue()) &&
                                                                data.japanese4 != null && data.japanese4.length() != 0) {
                                                            SoundUtil.soundJaForTraining(app, ExtSoundDownloadLogic.getExtSoundDir(app), data.word_number, "C", true, new SoundUtil.CallbackForSoundJaForTraining() {
                                                                @Override
                                                                public void onFinish() {
                                                                }
                                                            });
                                                        }
                                                    }
                                                });

                                        }
                                    }
                                });
                            }
                        });
                        //アイコン色
                        ViewColorUtil.tintForeColor(soundButton, app);
                    }
                    break;
                case TRAINING_TYPING_HINT:
                case TRAINING_TYPING:
                    // Both typing variants share the JA-EN typing layout; setupTypingPage fills it
                    // and pre-types one letter, or two for the hint variant.
                    layout = layoutInflater.inflate(R.layout.league_question_typing_ja_en_page, null);
                    ((ViewPager)container).addView(layout);

                    //タイピング問題実装
                    this.setupTypingPage(data, layout, question, position, layoutInflater);
                    break;
                case SPELLING:
                    layout = layoutInflater.inflate(R.layout.league_question_spelling, null);
                    ((ViewPager)container).addView(layout);

                    //AB
                    ImageView imageA3 = layout.findViewById(R.id.imageView_league_question_sentence_a);
                    ImageView imageB3 = layout.findViewById(R.id.imageView_league_question_sentence_b);
                    // The spelling prompt is the Japanese meaning, chosen by sense like the choice
                    // pages; the English word is the answer spelled with tiles.
                    String my_subject3 = data.japanese2;
                    if (data.japanese2_2 == null || data.japanese2_2.length() == 0) {
                        //AB以外はみえない
                        imageA3.setVisibility(View.INVISIBLE);
                        imageB3.setVisibility(View.INVISIBLE);
                    } else {
                        //すでに遷移済みか判定
                        if (nextSentenceBIdxs.contains(position)) {
                            //Aを選択
                            imageA3.setImageResource(R.drawable.icon_training_ja_a_on);
                            imageB3.setImageResource(R.drawable.icon_training_ja_b_off);
                        } else {
                            //B
                            my_subject3 = data.japanese2_2;
                            imageA3.setImageResource(R.drawable.icon_training_ja_a_off);
                            imageB3.setImageResource(R.drawable.icon_training_ja_b_on);
                        }
                    }

                    TextView subject_spell = layout.findViewById(R.id.textView_league_question_subject);
                    subject_spell.setText(my_subject3);
                    subject_spell.setTypeface(Typeface.createFromAsset(getAssets(), getString(R.string.league_question_subject_font_face)));
                    setupSpellingPage(data, layout, question, data.english);

                    break;
                case TYPING_JA_EN:
                    // Builds the same letter cells and keyboard as setupTypingPage, without the
                    // hint letter, keeping the layout in a final local so the handlers below can
                    // hide its keyboard.
                    final View typingLayout = layoutInflater.inflate(R.layout.league_question_typing_ja_en_page, null);
                    ((ViewPager)container).addView(typingLayout);

                    // japanese1 is split on the full-width semicolon: the first part is the
                    // subject and everything after the first separator is the description. For
                    // japanese1 "x；y；z" the subject is "x" and the description "y；z"; with no
                    // separator the description is blank.
                    String texts[] = data.japanese1.split("；");
                    //Subject再設定
                    TextView subject_typing = typingLayout.findViewById(R.id.textView_league_question_subject);
                    subject_typing.setText(texts[0]);
                    subject_typing.setTypeface(Typeface.createFromAsset(getAssets(), getString(R.string.league_question_subject_font_face)));
                    //Description再設定
                    TextView description_typing = typingLayout.findViewById(R.id.textView_league_question_description);
                    if (texts.length > 1) {
                        description_typing.setText(data.japanese1.substring(texts[0].length()+1));
                        description_typing.setTypeface(Typeface.createFromAsset(getAssets(), getString(R.string.league_question_subject_font_face)));
                    } else {
                        description_typing.setText(getString(R.string.blank));
                    }

                    //TextView設置
                    LinearLayout inputLayout = typingLayout.findViewById(R.id.layout_league_question_type_input);
                    this.inputTextViews.put(position, new ArrayList<TextView>());
                    this.inputedTextViews.put(position, new Stack<TextView>());
                    this.blankTextViews.put(position, new Stack<TextView>());
                    // One cell per character of the English answer, each with equal layout weight,
                    // so a five-letter word yields five cells across the row.
                    for (int i = 0; i < data.english.length(); i++) {
                        TextView textView = (TextView)layoutInflater.inflate(R.layout.league_question_typing_ja_en_text_layout, null);
                        textView.setText(getString(R.string.blank));
                        inputLayout.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                        this.inputTextViews.get(position).add(textView);
                    }
                    // Pushing from the last cell to the first leaves the first cell on top, so
                    // each pop returns the leftmost blank. For "run" the pushes are cell2, cell1,
                    // cell0.
                    for (int i = this.inputTextViews.get(position).size() - 1; i >= 0; i--) {
                        this.blankTextViews.get(position).push(this.inputTextViews.get(position).get(i));
                    }
                    // The first letter is pre-filled and counted as typed; for "run" the row
                    // starts as r _ _ and the player types the rest.
                    TextView firstView = this.blankTextViews.get(position).pop();
                    firstView.setText(data.english.substring(0, 1));
                    this.inputedTextViews.get(position).push(firstView);

                    //キーボードView生成
                    setupKeyboard(typingLayout,new View.OnClickListener() {//アルファベット
                        @Override
                        public void onClick(View view) {
                            if(isInputable == false) {
                                return;
                            }
                            // The lock is held only for this keystroke and released in finally,
                            // even on the early return when every cell is full.
                            isInputable = false;
                            try {
                                //入力音を出す。
                                SoundUtil.sound(app, soundPool, keytopSoundId, R.raw.tap3);

                                TextView letterView = (TextView)view;//自身のView
                                // Letters typed after the last cell is filled are ignored, so the
                                // typed text is never longer than the answer.
                                if (blankTextViews.get(position).empty())
                                    return;
                                TextView pop = blankTextViews.get(position).pop();//一番後ろから補完
                                inputedTextViews.get(position).push(pop);
                                pop.setText(letterView.getText().toString().toLowerCase());
                            } finally {
                                isInputable = true;
                            }

                        }

                    }, new View.OnClickListener() {//消去
                        @Override
                        public void onClick(View view) {
                            if(isInputable == false) {
                                return;
                            }
                            isInputable = false;
                            try {
                                //入力音を出す。
                                SoundUtil.sound(app, soundPool, keytopSoundId, R.raw.tap3);

                                //一番後ろをブランクに戻す
                                if (inputedTextViews.get(position).empty())
                                    return;
                                // Delete moves the most recent cell back to the blank stack so the
                                // next letter refills it; the pre-filled first letter is on the
                                // stack too and can be removed like any other.
                                TextView pop = inputedTextViews.get(position).pop();//一番後ろから補完
                                if (pop == null)
                                    return;
                                blankTextViews.get(position).push(pop);
                                pop.setText(getString(R.string.blank));
                            } finally {
                                isInputable = true;
                            }
                        }

                    }, new View.OnClickListener() {//改行
                        @Override
                        public void onClick(View view) {
                            if(isInputable == false) {
                                return;
                            }
                            // Unlike the letter keys, Enter keeps the lock: the question ends here
                            // and nextView reopens input once the next page is shown.
                            isInputable = false;
                            //入力音を出す。
                            SoundUtil.sound(app, soundPool, keytopSoundId, R.raw.tap3);

                            //入力された文字列を順番に取り出す
                            StringBuffer buffer = new StringBuffer();;
                            // A Stack iterates from bottom to top, i.e. in typing order, so the
                            // cells read left to right. The comparison below ignores case, so
                            // "RUN" and "run" both match.
                            for(TextView textView : inputedTextViews.get(position)) {
                                buffer.append(textView.getText());
                            }

                            //キーボードはみえなくなる。
                            typingLayout.findViewById(R.id.layout_league_question_keyboard).setVisibility(View.INVISIBLE);

                            //正解とのチェック
                            if (data.english.toLowerCase().equals(buffer.toString().toLowerCase())) {
                                //正解
                                answered(true, false, typingLayout, data, question);
                            } else {
                                //不正解
                                TextView answer = typingLayout.findViewById(R.id.textView_league_question_typing_answer);
                                // On a wrong answer the expected word is written in the answer
                                // view before answered runs, so it is visible during the feedback
                                // delay.
                                answer.setText(data.english);
                                answer.setTypeface(Typeface.createFromAsset(getAssets(), getString(R.string.league_question_answer_font_face)));
                                answered(false, false, typingLayout, data, question);
                            }
                        }

                    });
                    layout = typingLayout;
                    break;
                case TYPING_FILL_BLANK:
                    // Fill-in pages hide the missing word inside the English sentence and reveal
                    // it letter by letter as the player types.
                    final View fillBlankLayout = layoutInflater.inflate(R.layout.league_question_typing_fill_blank_page, null);
                    ((ViewPager)container).addView(fillBlankLayout);

                    //色を調べる
                    String reColor = getString(R.color.appRedColor).length() < 7 ?
                            getString(R.color.appRedColor) : "#" + getString(R.color.appRedColor).substring(3);
                    // Colour resources are read as strings for use in HTML font tags; a string of
                    // seven or more characters has characters 1 and 2 dropped and "#" put back, so
                    // "#FFCC0000" becomes "#CC0000". Shorter strings are used as they are.
                    String baColor = getString(R.color.appBackgroundColor).length() < 7 ?
                            getString(R.color.appBackgroundColor) : "#" + getString(R.color.appBackgroundColor).substring(3);

                    //answerとなる文字列の作成
                    final int startIndex = data.sentence.indexOf("(") + 1;
                    // The answer is the text between the first "(" and the first ")" of
                    // data.sentence. For "I (walk) home", startIndex is 3, endIndex is 7 and the
                    // answer is "walk".
                    final int endIndex = data.sentence.indexOf(")");
                    final String answer = data.sentence.substring(startIndex ,endIndex);
                    //日本語部分は問題部分に色が付いている
                    String japanese = data.sentence_ja.replaceAll("\\(","<font color=" + reColor + ">").replaceAll("\\)","</font>");
                    // Every parenthesis in the Japanese sentence becomes a red font tag,
                    // highlighting the part that matches the blank.
                    TextView japaneseTextView = fillBlankLayout.findViewById(R.id.textView_league_question_japanese);
                    japaneseTextView.setText(Html.fromHtml(japanese));

                    //入力された文字列の保存
                    StringBuffer buffer = new StringBuffer();
                    // The buffer starts with the answer's first letter, so for "walk" the player
                    // types the remaining three.
                    buffer.append(data.sentence.substring(startIndex ,startIndex + 1));
                    // Stored per position so the keyboard handlers, which run later, update the
                    // same buffer this page was built with.
                    this.fillBlankInputedText.put(position, buffer);
                    //答えの問題文の文字列
                    String questionTextStr = this.answerOfQuestionStringChangeColor(startIndex, endIndex, baColor, buffer, data);

                    TextView questionTextView = fillBlankLayout.findViewById(R.id.textView_league_question_english);
                    // The sentence shows the typed letters followed by the rest of the answer in
                    // the background colour: "I (w" + hidden "alk" + ") home". The hidden letters
                    // still occupy their space in the line.
                    questionTextView.setText(Html.fromHtml(questionTextStr));
                    TextView referenceTextView = fillBlankLayout.findViewById(R.id.textView_league_question_reference);
                    referenceTextView.setText(data.reference);

                    //キーボードView生成
                    setupKeyboard(fillBlankLayout,new View.OnClickListener() {//アルファベット
                        @Override
                        public void onClick(View view) {
                            if(isInputable == false) {
                                return;
                            }
                            isInputable = false;
                            try {
                                //入力音を出す。
                                SoundUtil.sound(app, soundPool, keytopSoundId, R.raw.tap3);

                                TextView letterView = (TextView)view;//自身のView
                                StringBuffer buffer = fillBlankInputedText.get(position);
                                // Typing stops once the buffer is as long as the answer; this
                                // keeps startIdx plus the buffer length within endIdx, which
                                // answerOfQuestionStringChangeColor relies on for its middle
                                // substring.
                                if(buffer.length() == answer.length()) {
                                    return;
                                }
                                buffer.append(letterView.getText().toString().toLowerCase());
                                String questionTextStr = answerOfQuestionStringChangeColor(startIndex, endIndex, baColor, buffer, data);
                                TextView questionTextView = fillBlankLayout.findViewById(R.id.textView_league_question_english);
                                questionTextView.setText(Html.fromHtml(questionTextStr));
                            } finally {
                                isInputable = true;
                            }
                        }

                    }, new View.OnClickListener() {//消去
                        @Override
                        public void onClick(View view) {
                            if(isInputable == false) {
                                return;
                            }
                            isInputable = false;
                            try {
                                //入力音を出す。
                                SoundUtil.sound(app, soundPool, keytopSoundId, R.raw.tap3);

                                //一番後ろをブランクに戻す
                                StringBuffer buffer = fillBlankInputedText.get(position);
                                // Nothing to delete once the buffer is empty; the pre-filled first
                                // letter can be deleted too.
                                if(buffer.length() == 0) {
                                    return;
                                }
                                buffer.deleteCharAt(buffer.length() - 1);
                                String questionTextStr = answerOfQuestionStringChangeColor(startIndex, endIndex, baColor, buffer, data);
                                TextView questionTextView = fillBlankLayout.findViewById(R.id.textView_league_question_english);
                                questionTextView.setText(Html.fromHtml(questionTextStr));
                            } finally {
                                isInputable = true;
                            }
                        }

                    }, new View.OnClickListener() {//改行
                        @Override
                        public void onClick(View view) {
                            if(isInputable == false) {
                                return;
                            }
                            // Enter keeps the lock; the next page reopens input through nextView.
                            isInputable = false;
                            //入力音を出す。
                            SoundUtil.sound(app, soundPool, keytopSoundId, R.raw.tap3);

                            //キーボードはみえなくなる。
                            fillBlankLayout.findViewById(R.id.layout_league_question_keyboard).setVisibility(View.INVISIBLE);


                            //入力された文字列を取得
                            StringBuffer buffer = fillBlankInputedText.get(position);

                            //正解とのチェック
                            if (answer.toLowerCase().equals(buffer.toString().toLowerCase())) {
                                //正解
                                answered(true, false, fillBlankLayout, data, question);
                            } else {
                                //不正解
                                TextView answerView = fillBlankLayout.findViewById(R.id.textView_league_question_typing_answer);
                                // On a wrong answer the expected word is shown before answered
                                // schedules the next page.
                                answerView.setText(answer);
                                answerView.setTypeface(Typeface.createFromAsset(getAssets(), getString(R.string.league_question_answer_font_face)));
                                answered(false, false, fillBlankLayout, data, question);
                            }
                        }

                    });
                    layout = fillBlankLayout;
                    break;
                case SENTENCE_CHOICE:
                    layout = layoutInflater.inflate(R.layout.league_question_choice_sentence_page, null);
                    ((ViewPager)container).addView(layout);

                    // Sentence pages receive the position because the variant shown (A, B or C)
                    // depends on whether it is in nextSentenceBIdxs or nextSentenceCIdxs.
                    this.setupChoiceSentencePage(data, layout, question, position);
                    break;
                case SENTENCE_SORT:
                case SENTENCE_SORT_EASY:
                    layout = layoutInflater.inflate(R.layout.league_question_sort_sentence_page, null);
                    ((ViewPager)container).addView(layout);

                    this.setupSortSentence(data, layout, question, position);
                    break;
                // Any other type leaves layout null; nothing is added to the container and null is
                // returned as the page key.
                default:
                    break;
            }

            return layout;
        }

        /**
         * 4択問題設定
         */
        private void setupChoicePage(final WordEntity data, final View layout, final QuestionType question, final String choiceCorrect, final String choice1, final String choice2, final String choice3, final TextView subject, final TextView subject2, final String answerSubject, boolean isSubDigital, boolean isChoiceDigital ) {

            //問題View復旧
            for (Integer id : viewMapping) {
                // Resets text colour and background of all four choice buttons before any answer
                // is wired.
                TextView choiceView = layout.findViewById(id);
                choiceView.setTextColor(getResources().getColor(R.color.appBlackColor));
                choiceView.setBackgroundResource(R.drawable.border_radius);
            }
            // Cover view over the choices. Without the SHOW_SELECTIONS option it starts visible
            // and a tap removes it, so the choices are only seen after tapping it; with the option
            // it is hidden from the start.
            final View choiceQuestion = layout.findViewById(R.id.imageView_league_question_choice_disp);
            // タップしないで答え合わせを選択した場合、カバーをかけない
            if (!isShowSelection) {
                choiceQuestion.setVisibility(View.VISIBLE);
                choiceQuestion.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        choiceQuestion.setVisibility(View.GONE);
                    }
                });
            } else {
                choiceQuestion.setVisibility(View.GONE);
            }

            //選択肢の順番をシャッフル
            List<Integer> imageIdxs = new ArrayList<>(viewMapping);
            // A copy is shuffled so the shared viewMapping order never changes; the first id after
            // shuffling receives the correct answer and the other three the distractors.
            Collections.shuffle(imageIdxs);

            //問題View
            TextView correctChoiceView = layout.findViewById(imageIdxs.get(0));
            TextView choice1View = layout.findViewById(imageIdxs.get(1));
            TextView choice2View = layout.findViewById(imageIdxs.get(2));
            TextView choice3View = layout.findViewById(imageIdxs.get(3));

            //正解選択肢
            correctChoiceView.setSoundEffectsEnabled(false);
            correctChoiceView.setTypeface(Typeface.createFromAsset(getAssets(), getString(R.string.league_question_choice_font_face)));
            // Only the correct answer is cleaned: bracketed notes in ASCII [ ] or full-width ［ ］
            // are removed and double spaces collapsed, so "look [sb] up" becomes "look up".
            // Distractors are shown as stored.
            String choiceCorrectPrint = choiceCorrect.replaceAll("\\[.*?\\]","").replaceAll("［.*?］","").replaceAll("  "," ");
            Log.d("tagetomo", "question correct source:" + choiceCorrect +", dest:" + choiceCorrectPrint);

            choice1View.setSoundEffectsEnabled(false);
            choice1View.setTypeface(Typeface.createFromAsset(getAssets(), getString(R.string.league_question_choice_font_face)));
            choice2View.setSoundEffectsEnabled(false);
            choice2View.setTypeface(Typeface.createFromAsset(getAssets(), getString(R.string.league_question_choice_font_face)));
            choice3View.setSoundEffectsEnabled(false);
            choice3View.setTypeface(Typeface.createFromAsset(getAssets(), getString(R.string.league_question_choice_font_face)));
            // isChoiceDigital selects setupJapaneseText for Japanese choices; the other branch
            // sets each text directly and requests a relayout of each button.
            if(isChoiceDigital){
                //選択肢は日本語表示
                setupJapaneseText(correctChoiceView, choiceCorrectPrint);
                setupJapaneseText(choice1View, choice1);
                setupJapaneseText(choice2View, choice2);
                setupJapaneseText(choice3View, choice3);
            } else{
                correctChoiceView.setText(choiceCorrectPrint);
                choice1View.setText(choice1);
                choice2View.setText(choice2);
                choice3View.setText(choice3);
                correctChoiceView.requestLayout();
                choice1View.requestLayout();
                choice2View.requestLayout();
                choice3View.requestLayout();
            }


            View.OnClickListener correctChoiceListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each choice listener takes the lock on the first tap, so a second tap on any
                    // choice before the next page is ignored.
                    if(isInputable == false) {
                        return;
                    }
                    isInputable = false;
                    TextView selectedChoiceView = (TextView)view;
                    selectedChoiceView.setBackgroundResource(R.drawable.input_button_question_on);
                    selectedChoiceView.setTextColor(getResources().getColor(R.color.appWhiteColor));
                    // answerSubject is null for sentence pages, which keep their prompt; for word
                    // pages it replaces the prompt with the revealed text.
                    if (answerSubject != null) {
                        TextUtil.splitLongText(subject, subject2, answerSubject,
                                getResources().getDimensionPixelSize(R.dimen.league_question_subject_font_size),
                                getResources().getDimensionPixelSize(R.dimen.font_size_more_very_big));
                    }
                    answered(true, false, layout, data, question);
                }
            };
            correctChoiceView.setOnClickListener(correctChoiceListener);

            //不正解の選択肢
            final View.OnClickListener wrongChoiceListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(isInputable == false) {
                        return;
                    }
                    isInputable = false;
                    TextView selectedChoiceView = (TextView)view;
                    selectedChoiceView.setBackgroundResource(R.drawable.input_button_question_on);
                    selectedChoiceView.setTextColor(getResources().getColor(R.color.appWhiteColor));
                    // A wrong pick highlights the tapped button and turns the correct one red,
                    // showing both at once.
                    correctChoiceView.setTextColor(getResources().getColor(R.color.appRedColor));
                    if (answerSubject != null) {
                        TextUtil.splitLongText(subject, subject2, answerSubject,
                                getResources().getDimensionPixelSize(R.dimen.league_question_subject_font_size),
                                getResources().getDimensionPixelSize(R.dimen.font_size_more_very_big));
                    }
                    answered(false, false, layout, data, question);
                }
            };
            choice1View.setOnClickListener(wrongChoiceListener);
            choice2View.setOnClickListener(wrongChoiceListener);
            choice3View.setOnClickListener(wrongChoiceListener);


            //わからないボタン
            final Button skip = layout.findViewById(R.id.imageButton_league_question_skip);
            // The skip button is shown only when app.isDispUnknown is set; otherwise both the
            // button and its container are hidden.
            if(app.isDispUnknown) {
                layout.findViewById(R.id.layout_league_question_skip).setVisibility(View.VISIBLE);
                skip.setVisibility(View.VISIBLE);
                // The touch listener only dims the button while pressed and returns false, so the
                // click listener below still fires.
                skip.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction() & MotionEvent.ACTION_MASK) {
                            case MotionEvent.ACTION_DOWN:
                                skip.setAlpha(0.5f);
                                break;
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                                skip.setAlpha(1.0f);
                                break;
                        }
                        return false;
                    }
                });

                skip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(isInputable == false) {
                            return;
                        }
                        isInputable = false;
                        // Skipping also removes the choice cover so the red correct answer is
                        // visible, then reports a mistake with isSkip=true, which suppresses the
                        // mistake sound and mark in answered.
                        choiceQuestion.setVisibility(View.GONE);
                        correctChoiceView.setTextColor(getResources().getColor(R.color.appRedColor));
                        if (answerSubject != null) {
                            TextUtil.splitLongText(subject, subject2, answerSubject,
                                    getResources().getDimensionPixelSize(R.dimen.league_question_subject_font_size),
                                    getResources().getDimensionPixelSize(R.dimen.font_size_more_very_big));
                        }
                        answered(false, true, layout, data, question);
                    }
                });
            }else {
                skip.setVisibility(View.GONE);
                layout.findViewById(R.id.layout_league_question_skip).setVisibility(View.GONE);
            }


        }

        /**
         * Typing question: the Japanese meaning is the prompt and the English word is typed on the
         * on-screen keyboard into one cell per letter. TRAINING_TYPING_HINT pre-fills the first
         * two letters instead of one. Input state is kept per position in the adapter's three
         * maps, so each page built by the pager keeps its own cells.
         */
        private void setupTypingPage(final WordEntity data, final View layout, final QuestionType question, final int position, LayoutInflater layoutInflater) {

            String texts[] = data.japanese1.split("；");
            //Subject再設定
            TextView subject_typing = layout.findViewById(R.id.textView_league_question_subject);
            subject_typing.setText(texts[0]);
            subject_typing.setTypeface(Typeface.createFromAsset(getAssets(), getString(R.string.league_question_subject_font_face)));
            //Description再設定
            TextView description_typing = layout.findViewById(R.id.textView_league_question_description);
            if (texts.length > 1) {
                description_typing.setText(data.japanese1.substring(texts[0].length() + 1));
                description_typing.setTypeface(Typeface.createFromAsset(getAssets(), getString(R.string.league_question_subject_font_face)));
            } else {
                description_typing.setText(getString(R.string.blank));
            }

            //TextView設置
            LinearLayout inputLayout = layout.findViewById(R.id.layout_league_question_type_input);
            this.inputTextViews.put(position, new ArrayList<TextView>());
            this.inputedTextViews.put(position, new Stack<TextView>());
            this.blankTextViews.put(position, new Stack<TextView>());
            for (int i = 0; i < data.english.length(); i++) {
                TextView textView = (TextView)layoutInflater.inflate(R.layout.league_question_typing_ja_en_text_layout, null);
                textView.setText(getString(R.string.blank));
                inputLayout.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                this.inputTextViews.get(position).add(textView);
            }
            for (int i = this.inputTextViews.get(position).size() - 1; i >= 0; i--) {
                this.blankTextViews.get(position).push(this.inputTextViews.get(position).get(i));
            }
            TextView firstView = this.blankTextViews.get(position).pop();
            firstView.setText(data.english.substring(0, 1));
            this.inputedTextViews.get(position).push(firstView);

            // ヒントを表示する
            if(question.equals(QuestionType.TRAINING_TYPING_HINT)) {
                // The hint variant pre-fills the second letter too: for "run" the row starts as r
                // u _ and only "n" remains to type.
                TextView secondView = this.blankTextViews.get(position).pop();
                secondView.setText(data.english.substring(1, 2));
                this.inputedTextViews.get(position).push(secondView);
            }

            //キーボードView生成
            setupKeyboard(layout,new View.OnClickListener() {//アルファベット
                @Override
                public void onClick(View view) {
                    if(isInputable == false) {
                        return;
                    }
                    isInputable = false;
                    try {
                        //入力音を出す。
                        SoundUtil.sound(app, soundPool, keytopSoundId, R.raw.tap3);

                        TextView letterView = (TextView)view;//自身のView
                        if (blankTextViews.get(position).empty())
                            return;
                        TextView pop = blankTextViews.get(position).pop();//一番後ろから補完
                        inputedTextViews.get(position).push(pop);
                        pop.setText(letterView.getText().toString().toLowerCase());
                    } finally {
                        isInputable = true;
                    }

                }

            }, new View.OnClickListener() {//消去
                @Override
                public void onClick(View view) {
                    if(isInputable == false) {
                        return;
                    }
                    isInputable = false;
                    try {
                        //入力音を出す。
                        SoundUtil.sound(app, soundPool, keytopSoundId, R.raw.tap3);

                        //一番後ろをブランクに戻す
                        if (inputedTextViews.get(position).empty())
                            return;
                        // Pops the most recent filled cell back onto the blank stack and clears
                        // its text.
                        TextView pop = inputedTextViews.get(position).pop();//一番後ろから補完
                        if (pop == null)
                            return;
                        blankTextViews.get(position).push(pop);
                        pop.setText(getString(R.string.blank));
                    } finally {
                        isInputable = true;
                    }
                }

            }, new View.OnClickListener() {//改行
                @Override
                public void onClick(View view) {
                    if(isInputable == false) {
                        return;
                    }
                    isInputable = false;
                    //入力音を出す。
                    SoundUtil.sound(app, soundPool, keytopSoundId, R.raw.tap3);

                    //入力された文字列を順番に取り出す
                    StringBuffer buffer = new StringBuffer();;
                    // The typed text is rebuilt from the filled cells in typing order; blank cells
                    // are not in that stack, so an incomplete entry is shorter than the answer and
                    // fails the comparison.
                    for(TextView textView : inputedTextViews.get(position)) {
                        buffer.append(textView.getText());
                    }

                    //キーボードはみえなくなる。
                    layout.findViewById(R.id.layout_league_question_keyboard).setVisibility(View.INVISIBLE);

                    //正解とのチェック
                    if (data.english.toLowerCase().equals(buffer.toString().toLowerCase())) {
                        //正解
                        answered(true, false, layout, data, question);
                    } else {
                        //不正解
                        TextView answer = layout.findViewById(R.id.textView_league_question_typing_answer);
                        answer.setText(data.english);
                        answer.setTypeface(Typeface.createFromAsset(getAssets(), getString(R.string.league_question_answer_font_face)));
                        answered(false, false, layout, data, question);
                    }
                }

            });


        }

        /** キーボード表示 */
        private void setupKeyboard(View layout,
                                   View.OnClickListener listenerOfAlphabet,
                                   View.OnClickListener listenerOfBack,
                                   View.OnClickListener listenerOfEnter) {
            //Alphabet Touch
            //キーボード
            View alphabet = layout.findViewById(R.id.TextView_league_question_keyboard_A);
            // This touch listener returns false and consumes nothing; click handling for the
            // letter keys is set below.
            alphabet.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });

            //キーボード一文字
            layout.findViewById(R.id.TextView_league_question_keyboard_A).setOnClickListener(listenerOfAlphabet);
            // All 26 letter keys share one listener, which reads the tapped key's own text to know
            // which letter was pressed.
            layout.findViewById(R.id.TextView_league_question_keyboard_B).setOnClickListener(listenerOfAlphabet);
            layout.findViewById(R.id.TextView_league_question_keyboard_C).setOnClickListener(listenerOfAlphabet);
            layout.findViewById(R.id.TextView_league_question_keyboard_D).setOnClickListener(listenerOfAlphabet);
            layout.findViewById(R.id.TextView_league_question_keyboard_E).setOnClickListener(listenerOfAlphabet);
            layout.findViewById(R.id.TextView_league_question_keyboard_F).setOnClickListener(listenerOfAlphabet);
            layout.findViewById(R.id.TextView_league_question_keyboard_G).setOnClickListener(listenerOfAlphabet);
            layout.findViewById(R.id.TextView_league_question_keyboard_H).setOnClickListener(listenerOfAlphabet);
            layout.findViewById(R.id.TextView_league_question_keyboard_I).setOnClickListener(listenerOfAlphabet);
            layout.findViewById(R.id.TextView_league_question_keyboard_J).setOnClickListener(listenerOfAlphabet);
            layout.findViewById(R.id.TextView_league_question_keyboard_K).setOnClickListener(listenerOfAlphabet);
            layout.findViewById(R.id.TextView_league_question_keyboard_L).setOnClickListener(listenerOfAlphabet);
            layout.findViewById(R.id.TextView_league_question_keyboard_M).setOnClickListener(listenerOfAlphabet);
            layout.findViewById(R.id.TextView_league_question_keyboard_N).setOnClickListener(listenerOfAlphabet);
            layout.findViewById(R.id.TextView_league_question_keyboard_O).setOnClickListener(listenerOfAlphabet);
            layout.findViewById(R.id.TextView_league_question_keyboard_P).setOnClickListener(listenerOfAlphabet);
            layout.findViewById(R.id.TextView_league_question_keyboard_Q).setOnClickListener(listenerOfAlphabet);
            layout.findViewById(R.id.TextView_league_question_keyboard_R).setOnClickListener(listenerOfAlphabet);
            layout.findViewById(R.id.TextView_league_question_keyboard_S).setOnClickListener(listenerOfAlphabet);
            layout.findViewById(R.id.TextView_league_question_keyboard_T).setOnClickListener(listenerOfAlphabet);
            layout.findViewById(R.id.TextView_league_question_keyboard_U).setOnClickListener(listenerOfAlphabet);
            layout.findViewById(R.id.TextView_league_question_keyboard_V).setOnClickListener(listenerOfAlphabet);
            layout.findViewById(R.id.TextView_league_question_keyboard_W).setOnClickListener(listenerOfAlphabet);
            layout.findViewById(R.id.TextView_league_question_keyboard_X).setOnClickListener(listenerOfAlphabet);
            layout.findViewById(R.id.TextView_league_question_keyboard_Y).setOnClickListener(listenerOfAlphabet);
            layout.findViewById(R.id.TextView_league_question_keyboard_Z).setOnClickListener(listenerOfAlphabet);
            // System click sounds are turned off on every key because the handlers play the keytop
            // sound through the SoundPool themselves.
            layout.findViewById(R.id.TextView_league_question_keyboard_A).setSoundEffectsEnabled(false);
            layout.findViewById(R.id.TextView_league_question_keyboard_B).setSoundEffectsEnabled(false);
            layout.findViewById(R.id.TextView_league_question_keyboard_C).setSoundEffectsEnabled(false);
            layout.findViewById(R.id.TextView_league_question_keyboard_D).setSoundEffectsEnabled(false);
            layout.findViewById(R.id.TextView_league_question_keyboard_E).setSoundEffectsEnabled(false);
            layout.findViewById(R.id.TextView_league_question_keyboard_F).setSoundEffectsEnabled(false);
            layout.findViewById(R.id.TextView_league_question_keyboard_G).setSoundEffectsEnabled(false);
            layout.findViewById(R.id.TextView_league_question_keyboard_H).setSoundEffectsEnabled(false);
            layout.findViewById(R.id.TextView_league_question_keyboard_I).setSoundEffectsEnabled(false);
            layout.findViewById(R.id.TextView_league_question_keyboard_J).setSoundEffectsEnabled(false);
            layout.findViewById(R.id.TextView_league_question_keyboard_K).setSoundEffectsEnabled(false);
            layout.findViewById(R.id.TextView_league_question_keyboard_L).setSoundEffectsEnabled(false);
            layout.findViewById(R.id.TextView_league_question_keyboard_M).setSoundEffectsEnabled(false);
            layout.findViewById(R.id.TextView_league_question_keyboard_N).setSoundEffectsEnabled(false);
            layout.findViewById(R.id.TextView_league_question_keyboard_O).setSoundEffectsEnabled(false);
            layout.findViewById(R.id.TextView_league_question_keyboard_P).setSoundEffectsEnabled(false);
            layout.findViewById(R.id.TextView_league_question_keyboard_Q).setSoundEffectsEnabled(false);
            layout.findViewById(R.id.TextView_league_question_keyboard_R).setSoundEffectsEnabled(false);
            layout.findViewById(R.id.TextView_league_question_keyboard_S).setSoundEffectsEnabled(false);
            layout.findViewById(R.id.TextView_league_question_keyboard_T).setSoundEffectsEnabled(false);
            layout.findViewById(R.id.TextView_league_question_keyboard_U).setSoundEffectsEnabled(false);
            layout.findViewById(R.id.TextView_league_question_keyboard_V).setSoundEffectsEnabled(false);
            layout.findViewById(R.id.TextView_league_question_keyboard_W).setSoundEffectsEnabled(false);
            layout.findViewById(R.id.TextView_league_question_keyboard_X).setSoundEffectsEnabled(false);
            layout.findViewById(R.id.TextView_league_question_keyboard_Y).setSoundEffectsEnabled(false);
            layout.findViewById(R.id.TextView_league_question_keyboard_Z).setSoundEffectsEnabled(false);
            ////削除
            layout.findViewById(R.id.TextView_league_question_keyboard_DEL).setOnClickListener(listenerOfBack);
            layout.findViewById(R.id.TextView_league_question_keyboard_DEL).setSoundEffectsEnabled(false);
            // Delete and Return icons are tinted through ViewColorUtil with the application
            // object.
            ViewColorUtil.tintForeColorForImageView((ImageView)layout.findViewById(R.id.ImageView_league_question_keyboard_DEL), app);
            ////改行
            layout.findViewById(R.id.button_league_question_keyboard_RETURN).setOnClickListener(listenerOfEnter);
            layout.findViewById(R.id.button_league_question_keyboard_RETURN).setSoundEffectsEnabled(false);
            ViewColorUtil.tintForeColor(layout.findViewById(R.id.button_league_question_keyboard_RETURN), app);
        }

        /**
         * 問題の答えの状態を応じて、問題文と答えを表示する
         */
        private String answerOfQuestionStringChangeColor(int startIdx, int endIdx, String baColor, StringBuffer buffer, WordEntity data) {
            // Builds the fill-in sentence as HTML: text before the blank, the typed letters, the
            // untyped rest of the answer in the background colour, then the text from the closing
            // parenthesis on. With "I (walk) home", start 3, end 7 and buffer "wa" the result is
            // "I (wa<font color=bg>lk</font>) home".
            String str = data.sentence.substring(0, startIdx) + buffer.toString() + "<font color="+ baColor + ">" + data.sentence.substring(startIdx + buffer.toString().length(), endIdx) + "</font>" + data.sentence.substring(endIdx);
            return str;
        }

        /**
         * 単語スペル問題設定
         */
        private void setupSpellingPage(final WordEntity data, final View layout, final QuestionType question, final String answer) {
            // The answer view is cleared and set back to black before the tiles are built; skip
            // and a wrong answer later fill it with the answer in red.
            final TextView textView = layout.findViewById(R.id.textView_question_tap_answer);
            textView.setTextColor(getResources().getColor(R.color.appBlackColor));
            textView.setText(getString(R.string.blank));

            LayoutInflater layoutInflater = (LayoutInflater)TrainingExecuteActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final GridLayout gridLayout = layout.findViewById(R.id.layout_question_spelling);
            // Clearing first means a rebuilt page never keeps old tiles; the new tiles are only
            // added later, in the layout listener.
            gridLayout.removeAllViews();

            int columnCount = 3; //9, 9, 16, 16, 25
            int rowCount = 3; //9, 9, 16, 16, 25
            int buttonCount = 9; //9, 9, 16, 16, 25
            // Grid size follows the answer length: up to 9 letters gives 3×3, up to 16 gives 4×4,
            // anything longer 5×5. "environment" (11 letters) gets a 4×4 grid with 5 blank tiles.
            if(answer.length() <= 9) { //3×3
                columnCount = 3;
                rowCount = 3;
                buttonCount = 3 * 3;
            } else if(answer.length() <= 16) { //4×4
                columnCount = 4;
                rowCount = 4;
                buttonCount = 4 * 4;
            }else { //5×5
                columnCount = 5;
                rowCount = 5;
                buttonCount = 5 * 5;
            }
            gridLayout.setColumnCount(columnCount);
            gridLayout.setRowCount(rowCount);

            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(isInputable == false) {
                        return;
                    }
                    // The lock is only checked here, not taken: inputSpelling takes it when the
                    // spelling is finished or goes wrong, so ordinary letter taps leave input
                    // open. The tapped tile is hidden so each tile can be used once.
                    inputSpelling(data, layout, ((Button)view).getText().toString(), answer, textView, question);
                    //消去
                    view.setVisibility(View.INVISIBLE);
                }

            };

            //問題ボタン生成
            final List<Button> spellBtns = new ArrayList<>();
            // One tile per letter of the answer, so repeated letters get separate tiles with the
            // same text; either one is accepted because inputSpelling compares text, not tiles.
            for (int i = 0; i < answer.length(); i++) {
                String spell = answer.substring(i, i + 1);

                //ボタン生成
                Button spellButton = null;
                // Only the first letter's tile is tinted, marking where the word starts.
                if(i == 0) {
                    spellButton = (Button) layoutInflater.inflate(R.layout.league_question_spelling_first_button, null);
                    spellButton.setText(spell);
                    //色付け
                    ViewColorUtil.tintForeColor(spellButton, app);
                }else {
                    spellButton = (Button) layoutInflater.inflate(R.layout.league_question_spelling_button, null);
                    spellButton.setText(spell);
                }
                spellButton.setOnClickListener(listener);
                spellBtns.add(spellButton);
            }
            //ダミーボタン生成
            for (int i = answer.length(); i < buttonCount; i++) {
                // Blank filler tiles have no click listener; they only fill the remaining grid
                // cells.
                Button spellButton = (Button) layoutInflater.inflate(R.layout.league_question_spelling_button_blank, null);
                spellBtns.add(spellButton);
            }
            // Shuffling the whole list mixes letter and blank tiles over the grid.
            Collections.shuffle(spellBtns);

            //画面に描画した後にGridLayoutのサイズと親のサイズが取得できる。よってViewがすべて描画された後に実行させる動作を登録する
            ViewTreeObserver vto = gridLayout.getViewTreeObserver();
            final int columnCount2 = columnCount;
            final int rowCount2 = rowCount;
            final int margin = getResources().getDimensionPixelSize(R.dimen.margin_5);
            // Tile sizes depend on the grid's measured size, which exists only after layout, so
            // tiles are added from a global layout listener that removes itself after its first
            // run. Without the removal every later layout pass would try to add the same tiles
            // again.
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
                @SuppressWarnings("deprecation")
                @Override
                public void onGlobalLayout() {
                    int row = 0;
                    int col = 0;
                    for (final Button spell : spellBtns) {
                        GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(row), GridLayout.spec(col));

                        // Each tile takes an equal share of the grid minus its margins on both
                        // sides: a 600 px wide grid with 3 columns and a 10 px margin gives tiles
                        // 180 px wide.
                        params.width = gridLayout.getWidth() / columnCount2 - margin * 2;
                        params.height = gridLayout.getHeight() / rowCount2 - margin * 2;
                        params.setMargins(margin, margin, margin, margin);
                        spell.setLayoutParams(params);

                        gridLayout.addView(spell);

                        //列番号変更
                        col++;
                        // Tiles fill the grid row by row; the column wraps to 0 once it reaches
                        // columnCount.
                        if(columnCount2 <= col) {
                            //次の行
                            row++;
                            col = 0;
                        }
                    }

                    // The listener is removed with the method available for the running SDK level.
                    ViewTreeObserver vto = gridLayout.getViewTreeObserver();
                    if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        vto.removeOnGlobalLayoutListener(this);
                    }else{
                        vto.removeGlobalOnLayoutListener(this);
                    }
                }
            });

            Button skip = layout.findViewById(R.id.imageButton_league_question_skip);
            //わからないボタン
            if(app.isDispUnknown) {
                layout.findViewById(R.id.layout_league_question_skip).setVisibility(View.VISIBLE);
                skip.setVisibility(View.VISIBLE);
                skip.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction() & MotionEvent.ACTION_MASK) {
                            case MotionEvent.ACTION_DOWN:
                                skip.setAlpha(0.5f);
                                break;
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                                skip.setAlpha(1.0f);
                                break;
                        }
                        return false;
                    }
                });

                skip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(isInputable == false) {
                            return;
                        }
                        isInputable = false;

                        // Skipping shows the full answer in red and reports a skipped mistake.
                        textView.setText(answer);
                        textView.setTextColor(getResources().getColor(R.color.appRedColor));
                        answered(false, true, layout, data, question);
                    }
                });
            }else {
                skip.setVisibility(View.GONE);
                layout.findViewById(R.id.layout_league_question_skip).setVisibility(View.GONE);
            }
        }

        /**
         * 単語スペル問題_入力時設定
         */
        private void inputSpelling(WordEntity data, View layout, String input, String answer, TextView textView, QuestionType question) {
            // Each tapped letter is appended and the running text shown. For answer "apple", taps
            // a, p keep a valid prefix; tapping l next gives "apl", which no longer starts the
            // answer, so it is reported wrong with the answer shown in red. Reaching "apple"
            // exactly reports correct. The lock check in each branch keeps answered to one call
            // per page.
            spellingTxt += input;
            textView.setText(spellingTxt);
            Log.d("tagetomo", "Spell answered:" + spellingTxt);

            //回答チェック
            if (answer.startsWith(spellingTxt) == false) {
                if(isInputable == false) {
                    return;
                }
                isInputable = false;

                textView.setText(answer);
                textView.setTextColor(getResources().getColor(R.color.appRedColor));
                answered(false, false, layout, data, question);
            }
            if (answer.equals(spellingTxt)) {
                if(isInputable == false) {
                    return;
                }
                isInputable = false;

                answered(true, false, layout, data, question);
            }

            //入力音を出す。
            SoundUtil.sound(app, soundPool, keytopSoundId, R.raw.tap3);
        }

        /**
         * 4択_空所補充問題設定
         */
        private void setupChoiceFillBlankPage(final WordEntity data, final View layout, final QuestionType question, final int position) {
            //答えOFAB
            ImageView imageA = layout.findViewById(R.id.imageView_league_question_sentence_a);
            // Same A/B/C choice as the other sentence pages: the page in nextSentenceBIdxs shows
            // sentence A, the page in nextSentenceCIdxs (or the second page when there is no
            // sentence3) shows B, and the remaining page shows C.
            ImageView imageB = layout.findViewById(R.id.imageView_league_question_sentence_b);
            ImageView imageC = layout.findViewById(R.id.imageView_league_question_sentence_c);
            final String answer;
            String sentence = data.sentence;
            String sentence_ja= data.sentence_ja;
            String sentence_choice1 = data.sentence_choice1;
            String sentence_choice2 = data.sentence_choice2;
            String sentence_choice3 = data.sentence_choice3;
            // Words without sentence2 have a single page using data.sentence and no variant icons;
            // words without sentence3 hide only the C icon.
            if (data.sentence2 == null || data.sentence2.length() == 0) {
                //AB以外はみえない
                imageA.setVisibility(View.INVISIBLE);
                imageB.setVisibility(View.INVISIBLE);
                imageC.setVisibility(View.INVISIBLE);
            } else {
                if (data.sentence3 == null || data.sentence3.length() == 0) {
                    imageC.setVisibility(View.INVISIBLE);
                }
                //すでに遷移済みか判定
                if (nextSentenceBIdxs.contains(position)) {
                    //Aを選択
                    imageA.setImageResource(R.drawable.icon_training_sentence_a_on);
                    imageB.setImageResource(R.drawable.icon_training_sentence_b_off);
                    imageC.setImageResource(R.drawable.icon_training_sentence_c_off);

                } else {
                    // Outside the B list the page is B when its index is in nextSentenceCIdxs or
                    // the word has no sentence3, otherwise it is the third page, C. The three
                    // distractors switch together with the sentence.
                    if (nextSentenceCIdxs.contains(position) || data.sentence3 == null || data.sentence3.length() == 0) {
                        //B
                        sentence = data.sentence2;
                        sentence_ja= data.sentence_ja2;
                        sentence_choice1 = data.sentence2_choice1;
                        sentence_choice2 = data.sentence2_choice2;
                        sentence_choice3 = data.sentence2_choice3;

                        imageA.setImageResource(R.drawable.icon_training_sentence_a_off);
                        imageB.setImageResource(R.drawable.icon_training_sentence_b_on);
                        imageC.setImageResource(R.drawable.icon_training_sentence_c_off);
                    } else {
                        //C
                        sentence = data.sentence3;
                        sentence_ja= data.sentence_ja3;
                        sentence_choice1 = data.sentence3_choice1;
                        sentence_choice2 = data.sentence3_choice2;
                        sentence_choice3 = data.sentence3_choice3;

                        imageA.setImageResource(R.drawable.icon_training_sentence_a_off);
                        imageB.setImageResource(R.drawable.icon_training_sentence_b_off);
                        imageC.setImageResource(R.drawable.icon_training_sentence_c_on);

                    }
                }
            }

            //色を調べる
            String rdColor = getString(R.color.appRedColor).length() < 7 ?
                    getString(R.color.appRedColor) : "#" + getString(R.color.appRedColor).substring(3);
            String baColor = getString(R.color.appBackgroundColor).length() < 7 ?
                    getString(R.color.appBackgroundColor) : "#" + getString(R.color.appBackgroundColor).substring(3);

            //answerとなる文字列の作成
            final int startIndex = sentence.indexOf("(") + 1;
            final int endIndex = sentence.indexOf(")");
            // The correct choice is the text inside the first parentheses of the chosen sentence.
            answer = sentence.substring(startIndex ,endIndex);
            //日本語部分は問題部分に色が付いている
            String japanese = sentence_ja.replaceAll("\\(","<font color=" + rdColor + ">").replaceAll("\\)","</font>");
            TextView japaneseTextView = layout.findViewById(R.id.textView_league_question_japanese);
            japaneseTextView.setText(Html.fromHtml(japanese));
            //答えの問題文の文字列
            String questionTextStr = this.answerOfQuestionStringChangeColor(startIndex, endIndex, baColor, new StringBuffer(), sentence);

            // With an empty buffer the whole answer is drawn in the background colour, so the
            // blank keeps the answer's width without showing it.
            TextView questionTextView = layout.findViewById(R.id.textView_league_question_english);
            questionTextView.setText(Html.fromHtml(questionTextStr));
            TextView referenceTextView = layout.findViewById(R.id.textView_league_question_reference);
            // The choice page gets null subject views and answerSubject, so the sentence is not
            // changed after answering, and the sentence choices are passed as the three
            // distractors.
            referenceTextView.setText(getString(R.string.blank));

            //4択問題の設定
            setupChoicePage(data, layout, question, answer, sentence_choice1 , sentence_choice2, sentence_choice3, null, null, null, false, false);

        }

        /**
         * 問題文の答え部分の色を変える
         */
        private String answerOfQuestionStringChangeColor(int startIdx, int endIdx, String baColor, StringBuffer buffer, String sentence) {
            // Same layout as the WordEntity overload but on a given sentence, so a B or C variant
            // can be used. With "I (walk) home" and an empty buffer it returns "I (<font
            // color=bg>walk</font>) home".
            String str =
                    sentence.substring(0, startIdx) +
                            buffer.toString() +
                            "<font color="+ baColor + ">" +
                            sentence.substring(startIdx + buffer.toString().length(), endIdx) +
                            "</font>" +
                            sentence.substring(endIdx,sentence.length());
            return str;
        }

        /**
         * 文並び替え問題設定
         */
        private void setupSortSentence(final WordEntity data, final View layout, final QuestionType question, final int position) {
            // Sort question: the player taps word buttons in order to fill the blanks of a
            // template sentence. Variant selection and the sound suffix follow the same A/B/C rule
            // as setupChoiceSentencePage.
            ImageView imageA = layout.findViewById(R.id.imageView_league_question_sentence_a);
            final ImageView imageB = layout.findViewById(R.id.imageView_league_question_sentence_b);
            final ImageView imageC = layout.findViewById(R.id.imageView_league_question_sentence_c);

            //Wordの答えの文章は状態によって変わる
            String sencence_sort_choice = data.sencence_sort_choice;
            // sencence_sort_choice is the displayed template with blanks; sencence_sort_question
            // holds the correct words in order.
            String sencence_sort_question = data.sencence_sort_question;
            String sentence_ja= data.sentence_ja;
            String sentence_choice1 = data.sentence_choice1;
            String sentence_choice2 = data.sentence_choice2;
            String sentence_choice3 = data.sentence_choice3;
            String sound_mark = "";


            CustomApplication application = TrainingExecuteActivity.this.app;
            if (data.sentence2 == null || data.sentence2.length() == 0) {
                //AB以外はみえない
                imageA.setVisibility(View.INVISIBLE);
                imageB.setVisibility(View.INVISIBLE);
                imageC.setVisibility(View.INVISIBLE);
            } else {
                if (data.sentence3 == null || data.sentence3.length() == 0) {
                    imageC.setVisibility(View.INVISIBLE);
                }
                //すでに遷移済みか判定
                if (nextSentenceBIdxs.contains(position)) {
                    //Aを選択
                    imageA.setImageResource(R.drawable.icon_training_sentence_a_on);
                    imageB.setImageResource(R.drawable.icon_training_sentence_b_off);
                    imageC.setImageResource(R.drawable.icon_training_sentence_c_off);
                    sound_mark = "A";

                } else {
                    if (nextSentenceCIdxs.contains(position) || data.sentence3 == null || data.sentence3.length() == 0) {
                        //B
                        sencence_sort_choice = data.sencence2_sort_choice;
                        sencence_sort_question = data.sencence2_sort_question;
                        sentence_ja= data.sentence_ja2;
                        sentence_choice1 = data.sentence2_choice1;
                        sentence_choice2 = data.sentence2_choice2;
                        sentence_choice3 = data.sentence2_choice3;

                        imageA.setImageResource(R.drawable.icon_training_sentence_a_off);
                        imageB.setImageResource(R.drawable.icon_training_sentence_b_on);
                        imageC.setImageResource(R.drawable.icon_training_sentence_c_off);
                        sound_mark = "B";
                    } else {
                        //C
                        sencence_sort_choice = data.sencence3_sort_choice;
                        sencence_sort_question = data.sencence3_sort_question;
                        sentence_ja= data.sentence_ja3;
                        sentence_choice1 = data.sentence3_choice1;
                        sentence_choice2 = data.sentence3_choice2;
                        sentence_choice3 = data.sentence3_choice3;

                        imageA.setImageResource(R.drawable.icon_training_sentence_a_off);
                        imageB.setImageResource(R.drawable.icon_training_sentence_b_off);
                        imageC.setImageResource(R.drawable.icon_training_sentence_c_on);
                        sound_mark = "C";
                    }
                }
            }

            //色を調べる
            String rdColor = getString(R.color.appRedColor).length() < 7 ?
                    getString(R.color.appRedColor) : "#" + getString(R.color.appRedColor).substring(3);
            // Colours are converted as on the other sentence pages; rdColor is also handed on to
            // mark wrong words when the answer is revealed.
            String baColor = getString(R.color.appBackgroundColor).length() < 7 ?
                    getString(R.color.appBackgroundColor) : "#" + getString(R.color.appBackgroundColor).substring(3);

            //日本語部分は問題部分に色が付いている
            String japanese = sentence_ja.replaceAll("\\(","<font color=" + rdColor + ">").replaceAll("\\)","</font>");
            TextView japaneseTextView = layout.findViewById(R.id.textView_league_question_japanese);
            japaneseTextView.setText(Html.fromHtml(japanese));
            //表示部分
            final TextView sentenceTxt = layout.findViewById(R.id.textView_league_question_english);
            // The template starts empty of answers; dispAnsweredTmpSortSentence fills its blanks
            // as words are picked.
            sentenceTxt.setText(sencence_sort_choice);
            TextView referenceTextView = layout.findViewById(R.id.textView_league_question_reference);
            referenceTextView.setText(getString(R.string.blank));

            //答えの問題文を一単語ごとに区切る
            //answerとなる文章から、必要な単語の数
            List<String> answerSentence = new ArrayList<>();
            // Correct words: ASCII commas are removed, then the text is split on a space or a
            // full-width comma, so "I, like it" yields [I, like, it]. This list order is the order
            // checked in choiceSortSentence.
            answerSentence.addAll(Arrays.asList(sencence_sort_question.replaceAll(",","").split("( |，)")));
            //選択肢の単語の保存
            List<String> choiceSentence = new ArrayList<>();
            // Candidate distractor words come from the three choice sentences, split the same way
            // and then shuffled.
            choiceSentence.addAll(Arrays.asList(sentence_choice1.replaceAll(",","").split("( |，)")));
            choiceSentence.addAll(Arrays.asList(sentence_choice2.replaceAll(",","").split("( |，)")));
            choiceSentence.addAll(Arrays.asList(sentence_choice3.replaceAll(",","").split("( |，)")));
            //選択肢の単語のシャッフル
            Collections.shuffle(choiceSentence);
            //選択肢の答えに考えるリスト(一時的な文章)
            List<String> choiceAnswerSentence = new ArrayList<>();
            // All correct words go in first, duplicates included, so the answer can always be
            // built from the buttons.
            choiceAnswerSentence.addAll(answerSentence); //必ず正解を選択肢にいれる
            //選択肢の数は正解の単語数+2まで（最大8つ)
            int maxChoiceCount = answerSentence.size() + 2 > 8 ? 8 : answerSentence.size() + 2;
            // SENTENCE_SORT_EASY offers only the correct words. Otherwise distractors are added
            // that are not already present, are non-empty and contain no "～", until maxChoiceCount
            // (correct words + 2, capped at 8) is reached. The size check runs after each add, so,
            // when enough candidates exist, answers of up to 6 words get two extras and longer
            // answers one, e.g. 7 words + 1 = 8.
            if(question.getCode() != QuestionType.SENTENCE_SORT_EASY.getCode()) {
                for (String choice : choiceSentence) {
                    if (choiceAnswerSentence.contains(choice) == false && choice.indexOf("～") == -1 && choice.length() > 0) {
                        choiceAnswerSentence.add(choice);
                        if (maxChoiceCount <= choiceAnswerSentence.size()) {
                            break;
                        }
                    }
                }
            }
                LayoutInflater layoutInflater = (LayoutInflater) TrainingExecuteActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final GridLayout gridLayout = layout.findViewById(R.id.layout_question_sort_sentence);
                // answeredSortSentence holds the picked buttons in tap order; their texts are
                // compared position by position with answerSentence.
                final List<TextView> answeredSortSentence = new ArrayList<>();
                final List<TextView> choiceBtns = new ArrayList<>();
                // The template is kept in a final local so every listener can rebuild the display
                // from it.
                final String sentence = sencence_sort_choice;
                //選択肢を表示
                for (final String choice : choiceAnswerSentence) {
                    //ボタン生成
                    final TextView choiceButton = (TextView) layoutInflater.inflate(R.layout.league_question_sort_sentence_button, null);
                    choiceButton.setText(choice);
                    choiceBtns.add(choiceButton);
                    choiceButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Picking checks the lock but does not take it; choiceSortSentence
                            // takes it once the last word is picked.
                            if(isInputable == false) {
                                return;
                            }

                            //もし回答済みであれば、ボタンは押せなくなる
                            if(answeredSortSentence.contains(choiceButton)) {
                                // A button already picked is ignored, so each word button is used
                                // at most once until Clear releases it.
                                return;
                            }
                            choiceButton.setBackgroundResource(R.drawable.input_button_question_small_on);
                            choiceButton.setTextColor(getResources().getColor(R.color.appWhiteColor));
                            answeredSortSentence.add(choiceButton);
                            // Each pick rebuilds the sentence and, once as many words are picked
                            // as the answer has, checks the order.
                            choiceSortSentence(data, layout, sentenceTxt, sentence, answeredSortSentence, answerSentence, question, rdColor);
                        }
                    });
                }
            String suffix = sound_mark;
            // choiceBtns is shuffled so correct words and distractors are mixed; the grid adds
            // them in this order.
            Collections.shuffle(choiceBtns);
                //GridViewを端まで広げる
                gridLayout.removeAllViews();
                // The grid is 2 columns by 4 rows; each cell gets half the grid width and a
                // quarter of its height.
                final int columnCount = 2;
                final int rowCount = 4;
                gridLayout.setColumnCount(columnCount);
                gridLayout.setRowCount(rowCount);
                //画面に描画した後にGridLayoutのサイズと親のサイズが取得できる。よってViewがすべて描画された後に実行させる動作を登録する
                ViewTreeObserver vto = gridLayout.getViewTreeObserver();
                final int margin = getResources().getDimensionPixelSize(R.dimen.margin_5);
                // Same deferred layout as the spelling grid: buttons are sized from the measured
                // grid, and the listener removes itself after adding them once.
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {
                        int row = 0;
                        int col = 0;
                        for (final TextView spell : choiceBtns) {
                            GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(row), GridLayout.spec(col));

                            params.width = gridLayout.getWidth() / columnCount - margin * 2;
                            params.height = gridLayout.getHeight() / rowCount - margin * 2;
                            // Buttons sit at the top of their cell.
                            params.setGravity(Gravity.TOP);
                            params.setMargins(margin, margin, margin, margin);
                            spell.setLayoutParams(params);

                            gridLayout.addView(spell);
                            spell.requestLayout();
                            //列番号変更
                            col++;
                            if(columnCount <= col) {
                                //次の行
                                row++;
                                col = 0;
                            }
                        }

                        ViewTreeObserver vto = gridLayout.getViewTreeObserver();
                        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            vto.removeOnGlobalLayoutListener(this);
                        }else{
                            vto.removeGlobalOnLayoutListener(this);
                        }
                    }
                });

            Button skip = layout.findViewById(R.id.imageButton_league_question_skip);
            //わからないボタン
            if(app.isDispUnknown) {
                layout.findViewById(R.id.layout_league_question_skip).setVisibility(View.VISIBLE);
                skip.setVisibility(View.VISIBLE);
                skip.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction() & MotionEvent.ACTION_MASK) {
                            case MotionEvent.ACTION_DOWN:
                                skip.setAlpha(0.5f);
                                break;
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                                skip.setAlpha(1.0f);
                                break;
                        }
                        return false;
                    }
                });

                skip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(isInputable == false) {
                            return;
                        }
                        // Skipping passes an empty picked list, so every answer word is shown red
                        // in the revealed sentence.
                        isInputable = false;
//答え表示
                        dispAnsweredSortSentence(sentenceTxt, sentence, new ArrayList<String>(), answerSentence, rdColor);

//不正解として処理
                        answered(false, true, layout, data, question);
                    }
                });
            } else {
                skip.setVisibility(View.GONE);
                layout.findViewById(R.id.layout_league_question_skip).setVisibility(View.GONE);
            }

            //一つ戻すボタン
            layout.findViewById(R.id.button_league_question_clear).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clear is blocked while locked, i.e. after the last word has been picked and
                    // checked.
                    if(isInputable == false) {
                        return;
                    }

                    //もし回答済みが0であれば、何も動作しない
                    if(answeredSortSentence.size() == 0) {
                        return;
                    }

                    //一番後ろの単語を削除(バックキー処理)
                    TextView choiceButton = answeredSortSentence.get(answeredSortSentence.size() - 1);
                    // The last pick is undone: its button gets its normal style back and becomes
                    // selectable again, and the sentence is rebuilt without it.
                    choiceButton.setTextColor(getResources().getColor(R.color.appBlackColor));
                    choiceButton.setBackgroundResource(R.drawable.layout_border_radius_selector);
                    answeredSortSentence.remove(choiceButton);
                    choiceSortSentence(data, layout, sentenceTxt, sentence, answeredSortSentence, answerSentence, question, rdColor);
                }
            });

            //音声の再生ボタン
            Button soundButton = layout.findViewById(R.id.button_league_question_sound);
            //アイコン色
            ViewColorUtil.tintForeColor(soundButton, app);

            //再生ボタンタップで読み上げ
            soundButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Plays the sentence audio with the suffix of the variant on this page, empty
                    // for single-sentence words.
                    if(isInputable == false) {
                        return;
                    }
                    //次に進むまで、もう一度再生ボタンで読み上げできる
                    SoundUtil.soundEn_r(app, ExtSoundDownloadLogic.getExtSoundDir(app), data.word_number, suffix, true);
                }
            });
            //アイコン色
            ViewColorUtil.tintForeColor(soundButton, app);
        }
        /**
         * Turns the picked buttons into strings, redraws the template, and when the count reaches
         * the answer length locks input and compares word by word. With answer [I, like, it],
         * picking I, it, like fails at index 1. A wrong order is reported at once, and the correct
         * sentence with red mismatches replaces the picks 500 ms later.
         */
        private void choiceSortSentence(final WordEntity data, final View layout, final TextView sentenceTxt, final String defaultSentence, final List<TextView> answeredSortSentence, final List<String> answerSentence, final QuestionType question, String red_color) {
            List<String> selectedChoiceSentenceStr = new ArrayList<>();
            for (TextView textView : answeredSortSentence) {
                selectedChoiceSentenceStr.add(textView.getText().toString());
            }
            //答え表示
            dispAnsweredTmpSortSentence(sentenceTxt, defaultSentence, selectedChoiceSentenceStr);

            //答えと単語数が一致する時チェックする。一致しない場合は何もしない
            if(answeredSortSentence.size() == answerSentence.size()) {
                isInputable = false;
                boolean isCorrect = true;
                for (int i = 0; i < answerSentence.size(); i++) {
                    if (answerSentence.get(i).equals(answeredSortSentence.get(i).getText().toString()) == false) {
                        //一つでも違ったらダメ
                        isCorrect = false;
                        break;
                    }
                }
                //問題回答状態変更
                if (isCorrect) {
                    //正解
                    answered(true, false, layout, data, question);
                } else {
                    //不正解
                    answered(false, false, layout, data, question);
                    //答え表示0.5秒後
                    Handler handler = new Handler();
                    // The picked order stays on screen for 500 ms before the corrected sentence is
                    // drawn over it.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dispAnsweredSortSentence(sentenceTxt, defaultSentence, selectedChoiceSentenceStr, answerSentence, red_color);
                        }
                    }, 500);
                }
            }
        }

        /**
         * 解答を表示する
         * @param sentenceTxt
         * @param defaultSentence
         * @param answrdSentences
         */
        private void dispAnsweredTmpSortSentence(TextView sentenceTxt, String defaultSentence, List<String> answrdSentences) {
//選択肢と文字数を合わせる
            for (String choice : answrdSentences) {
                //変更後の今の文字数
                int tmpLength = choice.length();
                //調整
                for (int i = tmpLength; i < 4; i++) {
                    // Each word is padded with spaces to at least four characters and replaces the
                    // next run of four spaces in the template, so "go" becomes "go  " and fills
                    // the first blank. Words of four or more characters are not padded.
                    // replaceFirst takes its first argument as a regex matching exactly four
                    // spaces.
                    choice += " ";
                }
                //文字列置換
                defaultSentence = defaultSentence.replaceFirst("(    )", choice);
            }

            //文章置換
            sentenceTxt.setText(defaultSentence);
        }

        /**
         * 解答を表示する
         * @param sentenceTxt
         * @param defaultSentence
         * @param answrdSentences
         */
        private void dispAnsweredSortSentence(TextView sentenceTxt, String defaultSentence, List<String> answrdSentences, List<String> answerSentences, String red_color) {
//選択肢と文字数を合わせる
            for (int i = 0; i < answerSentences.size(); i++) {
                // Fills every blank with the expected word, in order, wrapping it in a red font
                // tag unless the picked word at that index matches. With answer [I, like, it] and
                // picks [I, it, like], "I" stays plain and "like" and "it" are red. Indexes beyond
                // the picks count as mismatches.
                String answerStr = answerSentences.get(i);
                //考慮点　回答済と一致しているか
                boolean isCorrect = false;
                if(i < answrdSentences.size()) {
                    if(answrdSentences.get(i).equals(answerStr)) {
                        isCorrect = true;
                    }
                }
                //調整
                for (int j = answerStr.length(); j < 4; j++) {
                    // Padding to four characters matches the blank width, as in
                    // dispAnsweredTmpSortSentence.
                    answerStr += " ";
                }
                //文字列置換
                if(isCorrect) {
                    //一致
                    defaultSentence = defaultSentence.replaceFirst("(    )", answerStr);
                } else {
                    //不一致
                    defaultSentence = defaultSentence.replaceFirst("(    )", "<font color=" + red_color + ">" + answerStr + "</font>");
                }
            }

            //文章置換
            sentenceTxt.setText(Html.fromHtml(defaultSentence));
        }

        /**
         * 4択_文章問題設定
         */
        private void setupChoiceSentencePage(final WordEntity data, final View layout, final QuestionType question, final int position) {
            //答えOFAB
            final ImageView imageA = layout.findViewById(R.id.imageView_league_question_sentence_a);
            // Sentence choice: pick variant A, B or C as on the other sentence pages, hide every
            // parenthesised answer in the background colour and offer the answers as the correct
            // choice.
            final ImageView imageB = layout.findViewById(R.id.imageView_league_question_sentence_b);
            final ImageView imageC = layout.findViewById(R.id.imageView_league_question_sentence_c);
            String sentence = data.sentence;
            String sentence_ja= data.sentence_ja;
            String sentence_choice1 = data.sentence_choice1;
            String sentence_choice2 = data.sentence_choice2;
            String sentence_choice3 = data.sentence_choice3;
            String sound_mark = "";
            if (data.sentence2 == null || data.sentence2.length() == 0) {
                //AB以外はみえない
                imageA.setVisibility(View.INVISIBLE);
                imageB.setVisibility(View.INVISIBLE);
                imageC.setVisibility(View.INVISIBLE);
            } else {
                if (data.sentence3 == null || data.sentence3.length() == 0) {
                    imageC.setVisibility(View.INVISIBLE);
                }
                //すでに遷移済みか判定
                if (nextSentenceBIdxs.contains(position)) {
                    //Aを選択
                    imageA.setImageResource(R.drawable.icon_training_sentence_a_on);
                    imageB.setImageResource(R.drawable.icon_training_sentence_b_off);
                    imageC.setImageResource(R.drawable.icon_training_sentence_c_off);
                    sound_mark = "A";

                } else {
                    if (nextSentenceCIdxs.contains(position) || data.sentence3 == null || data.sentence3.length() == 0) {
                        //B
                        sentence = data.sentence2;
                        sentence_ja= data.sentence_ja2;
                        sentence_choice1 = data.sentence2_choice1;
                        sentence_choice2 = data.sentence2_choice2;
                        sentence_choice3 = data.sentence2_choice3;

                        imageA.setImageResource(R.drawable.icon_training_sentence_a_off);
                        imageB.setImageResource(R.drawable.icon_training_sentence_b_on);
                        imageC.setImageResource(R.drawable.icon_training_sentence_c_off);
                        sound_mark = "B";
                    } else {
                        //C
                        sentence = data.sentence3;
                        sentence_ja= data.sentence_ja3;
                        sentence_choice1 = data.sentence3_choice1;
                        sentence_choice2 = data.sentence3_choice2;
                        sentence_choice3 = data.sentence3_choice3;

                        imageA.setImageResource(R.drawable.icon_training_sentence_a_off);
                        imageB.setImageResource(R.drawable.icon_training_sentence_b_off);
                        imageC.setImageResource(R.drawable.icon_training_sentence_c_on);
                        sound_mark = "C";

                    }
                }
            }

            //色を調べる
            String rdColor = getString(R.color.appRedColor).length() < 7 ?
                    getString(R.color.appRedColor) : "#" + getString(R.color.appRedColor).substring(3);
            String baColor = getString(R.color.appBackgroundColor).length() < 7 ?
                    getString(R.color.appBackgroundColor) : "#" + getString(R.color.appBackgroundColor).substring(3);

            //日本語部分は問題部分に色が付いている
            String japanese = sentence_ja.replaceAll("\\(","<font color=" + rdColor + ">").replaceAll("\\)","</font>");
            TextView japaneseTextView = layout.findViewById(R.id.textView_league_question_japanese);
            japaneseTextView.setText(Html.fromHtml(japanese));
            //answerとなる文字列の作成
            String[] blankSentence = sentence.split("\\(");
            String blankReady = "";
            String answer = "";
            // The sentence is cut at each "("; every later piece is cut at ")", its first part
            // collected as an answer and redrawn inside parentheses in the background colour. "He
            // (gave) up (on) it" gives answer "gave, on" and display "He (<bg>gave</bg>) up
            // (<bg>on</bg>) it".
            for(int i = 0; i < blankSentence.length; i++) {
                String tmp = blankSentence[i];
                Log.d("tagetomo", "setupChoiceSentencePage tmp:" + tmp);
                if(i == 0) {
                    blankReady = tmp;
                } else {
                    String[] blankSentence2 = tmp.split("\\)");
                    // Several blanks are joined with ", ", which is the text the correct choice
                    // button shows.
                    if (answer.length() == 0) {
                        answer = blankSentence2[0];
                    } else {
                        answer += ", " + blankSentence2[0];
                    }
                    blankReady += "(<font color=" + baColor + ">" + blankSentence2[0] + "</font>)" + blankSentence2[1];
                }
            }
            TextView questionTextView = layout.findViewById(R.id.textView_league_question_english);
            questionTextView.setText(Html.fromHtml(blankReady));
            TextView referenceTextView = layout.findViewById(R.id.textView_league_question_reference);
            // As on the fill-in choice page, null subject views below leave the sentence untouched
            // after answering.
            referenceTextView.setText(getString(R.string.blank));

            //4択問題の設定
            setupChoicePage(data, layout, question, answer, sentence_choice1 , sentence_choice2, sentence_choice3, null, null, null, false, false);

            //音声の再生ボタン
            Button soundButton = layout.findViewById(R.id.button_league_question_sound);
            //アイコン色
            ViewColorUtil.tintForeColor(soundButton, app);

            // Suffix captured for the listener: A, B or C for multi-sentence words, empty
            // otherwise.
            final String suffix = sound_mark;
            //再生ボタンタップで読み上げ
            soundButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(isInputable == false) {
                        return;
                    }
                    //もう一度読み上げ
                    SoundUtil.soundEn_r(app, ExtSoundDownloadLogic.getExtSoundDir(app), data.word_number, suffix, true);
                }
            });
            //アイコン色
            ViewColorUtil.tintForeColor(soundButton, app);
        }

        /**
         * Removes the page view when the pager drops a position; the per-position maps keep their
         * entries and are overwritten if the position is built again.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager)container).removeView((View)object);
        }

        /**
         * One page per entry in the word list, sub-pages included.
         */
        @Override
        public int getCount() {
            return this.targetWords.size();
        }

        /**
         * instantiateItem returns the page view itself as the key, so equality with the view
         * identifies the page.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }
    }


    /**
     * activity生成時に1回だけ呼び出される
     * @param savedInstanceState Bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isReboot, inherited from AbstractCustomActivity, makes onCreate stop right after
        // super.onCreate, before any session state is read.
        if(isReboot) {
            return;
        }

        setContentView(R.layout.activity_training_execute);
        // The book data is looked up by user id and active book; it must already be present in
        // app.userBookData.
        this.userBookData = this.app.userBookData.get(UserBookData.createKey(this.getUserId_2(), this.app.activeBook));
        //関連値取得
        this.trainingPart = (TrainingPart)getIntent().getSerializableExtra(INTENT_KEY_TRAINING_PART);
        // The wrong-word list is only iterated when the part is WEAK_WORD; for other parts it is
        // just forwarded to the finish screen.
        this.wrongWords = getIntent().getIntegerArrayListExtra(INTENT_KEY_TRAINING_WRONG_WORDS);
        this.settings = this.userBookData.getSortedTrainingPatterns().get(TrainingLogic.getTrainingModeIndex(this.app));

        //設定項目変換
        this.settingQuestions = new ArrayList<>();
        // formats is a comma-separated list of QuestionType codes; each is converted and filtered
        // for the _1200 book: spelling is dropped when the part is _1200_SECTION6, and both sort
        // types are dropped for parts other than WEAK_WORD and _1200_SECTION6. For ALL and
        // WEAK_WORD, initializeQuestions filters these types again per word.
        for (String code : this.settings.formats.split(",")) {
            QuestionType question = QuestionType.findByCode(Integer.valueOf(code));
            //課外の単語スペル問題は除外
            if(question.equals(QuestionType.SPELLING) && this.app.activeBook.getValue().equals(Book._1200.getValue()) &&
                    this.trainingPart.getCode() != TrainingPart.WEAK_WORD.getCode() &&
                    this.trainingPart.getCode() == TrainingPart._1200_SECTION6.getCode()) {
                continue;
            }
            //並び替え問題は課外以外では除外
            if((question.equals(QuestionType.SENTENCE_SORT) || question.equals(QuestionType.SENTENCE_SORT_EASY)) &&
                    this.app.activeBook.getValue().equals(Book._1200.getValue()) &&
                    this.trainingPart.getCode() != TrainingPart.WEAK_WORD.getCode() &&
                    this.trainingPart.getCode() != TrainingPart._1200_SECTION6.getCode()) {
                continue;
            }
            this.settingQuestions.add(question);
        }

        // options is a comma-separated list of TrainingOption codes; each flag below is set only
        // when its code appears in that list.
        List<String> optionCodes = Arrays.asList(this.settings.options.split(","));
        if (optionCodes.contains(String.valueOf(TrainingOption.FORMAT_RANDOM.getCode()))) {
            this.isFormatRandom = true;
        } else {
            this.isFormatRandom = false;
        }
        if (optionCodes.contains(String.valueOf(TrainingOption.WORD_RANDOM.getCode()))) {
            this.isWordRandom = true;
        } else {
            this.isWordRandom = false;
        }
        //答え合わせにタップ
        if (optionCodes.contains(String.valueOf(TrainingOption.SHOW_SELECTIONS.getCode()))) {
            this.isShowSelection = true;
        } else {
            this.isShowSelection = false;
        }


        //シャッフル
        if (this.isFormatRandom) {
            // Format shuffling happens before initializeQuestions, so it changes the order of
            // whole format blocks, not of individual pages.
            Collections.shuffle(this.settingQuestions);
        }

        //ナビ設定
        if (this.trainingPart.getCode() == TrainingPart.WEAK_WORD.getCode()) {
            // WEAK_WORD uses the number of wrong words as the word limit; the navigation title
            // differs by part, but every back action asks for confirmation through exitQuestion.
            this.wordCount = this.wrongWords.size();
            naviSetting(getString(this.app.activeBook.isJukugo() ? R.string.training_part_wrong_word_jukugo : R.string.training_part_wrong_word), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    exitQuestion();
                }
            });
        } else if (this.trainingPart.getCode() == TrainingPart.ALL.getCode()) {
            this.wordCount = this.settings.wordCnt;
            naviSetting(getString(R.string.training_part_all), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    exitQuestion();
                }
            });
        } else {
            this.wordCount = this.settings.wordCnt;
            naviSetting(getString(this.trainingPart.getLeagueParam().getTrainingStringId()), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    exitQuestion();
                }
            });
        }

        //問題View Mapping
        this.viewMapping = new ArrayList<>();
        // Ids of the four choice buttons; every choice layout must contain all four.
        this.viewMapping.add(R.id.button_league_question_choice1);
        this.viewMapping.add(R.id.button_league_question_choice2);
        this.viewMapping.add(R.id.button_league_question_choice3);
        this.viewMapping.add(R.id.button_league_question_choice4);

        //効果音読み込み
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Loading runs on a new thread, so the sound fields are assigned some time after
                // onCreate returns; 20 is the maximum stream count passed to the constructor.
                soundPool =
                        new SoundPool(
                                20,                    //同時に発音するストリームの最大数
                                AudioManager.STREAM_MUSIC,  //ストリームタイプ
                                0);                         //サンプリングレート変換品質
                correctSoundId = soundPool.load(TrainingExecuteActivity.this, R.raw.correct,0);
                mistakeSoundId = soundPool.load(TrainingExecuteActivity.this, R.raw.mistake,0);
                startSoundId = soundPool.load(TrainingExecuteActivity.this, R.raw.countdown_0,0);
                keytopSoundId = soundPool.load(TrainingExecuteActivity.this, R.raw.tap3,0);
            }
        }).start();


        //Question生成
        this.initializeQuestions();

        //Intro問題数設定
        TextView count = findViewById(R.id.textView_training_execute_intro_question);
        // The intro shows three counts for pattern training: words, formats and scored items
        // (pages minus sub-pages). With 10 words, 2 formats and one word having three sentences in
        // a sentence format, there are 22 pages and 20 scored items.
        if (this.trainingPart.getCode() == TrainingPart.WEAK_WORD.getCode()) {
            if(this.app.activeBook.isJukugo()) {
                count.setText(getString(R.string.training_execute_intro_question_wrong_word_jukugo));
            }else{
                count.setText(getString(R.string.training_execute_intro_question_wrong_word));
            }
        } else {
            if(this.app.activeBook.isJukugo()) {
                count.setText(getString(R.string.training_execute_intro_question_pattern_jukugo, this.settingWords.size(), this.settingQuestions.size(), this.questions.size() - this.nextSentenceBIdxs.size() - this.nextSentenceCIdxs.size()));
            }else{
                count.setText(getString(R.string.training_execute_intro_question_pattern, this.settingWords.size(), this.settingQuestions.size(), this.questions.size() - this.nextSentenceBIdxs.size() - this.nextSentenceCIdxs.size()));
            }
        }

        ImageView intro_tagetoto_imageView = (ImageView) findViewById(R.id.imageView_training_execute_intro_tagetomo);
        intro_tagetoto_imageView.setImageResource(this.app.activeBook.getTrainingTagetomoImageId());

        // 音声再生準備
        SoundUtil.initialize();
    }

    /**
     * Questions生成
     */
    private void initializeQuestions() {
        // Builds settingWords from ordered status data, then expands words × formats into the page
        // lists. It runs once from onCreate, before the adapter exists, and the index lists it
        // fills decide variant and scoring for every page.
        this.settingWords = new ArrayList<>();
        List<UserWordStatus.UserWordStatusData> userWordStatusDatas = new ArrayList<>();

        //取得方法
        UserWordStatus userWordStatus = this.app.userWordStatus.get(UserWordStatus.createKey(this.getUserId_2(), this.app.activeBook));
        // WEAK_WORD takes the passed wrong words in their given order, keeping only those
        // TrainingLogic.isTrainingTargetWord accepts.
        if (this.trainingPart.getCode() == TrainingPart.WEAK_WORD.getCode()) {
            //間違えた単語リストモード
            for (int word_number : this.wrongWords) {
                if (TrainingLogic.isTrainingTargetWord(word_number, this.getUserId_2(), this.app)) {
                    userWordStatusDatas.add(userWordStatus.userWordStatusDataMap.get(String.valueOf(word_number)));
                }
            }
        } else {
            //設定の問題パーターンによって分岐
            if (this.settings.logicCd == TrainingWordRange.SORT_QUESTION_DATE_DESC.getCode()) {
                //「問題日」降順＋未出題
                userWordStatusDatas = userWordStatus.sortQuestionDtDescAndNotGood(WordStatus.GOOD);
                // Date-based orders take the words sorted by question or mistake date, passing
                // WordStatus.GOOD to the sort, and then append the never-asked words.
                userWordStatusDatas.addAll(userWordStatus.getUnaskedQuestions());
            } else if (this.settings.logicCd == TrainingWordRange.SORT_QUESTION_DATE_ASK.getCode()) {
                //「問題日」昇順＋未出題
                userWordStatusDatas = userWordStatus.sortQuestionDtAscAndNotGood(WordStatus.GOOD);
                userWordStatusDatas.addAll(userWordStatus.getUnaskedQuestions());
            } else if (this.settings.logicCd == TrainingWordRange.SORT_WRONG_DATE_DESC.getCode()) {
                //「間違えた日」降順＋未出題
                userWordStatusDatas = userWordStatus.sortMistakeDtDescAndNotGood(WordStatus.GOOD);
                userWordStatusDatas.addAll(userWordStatus.getUnaskedQuestions());
            } else if (this.settings.logicCd == TrainingWordRange.SORT_WRONG_DATE_ASK.getCode()) {
                //「間違えた日」昇順＋未出題
                userWordStatusDatas = userWordStatus.sortMistakeDtAscAndNotGood(WordStatus.GOOD);
                userWordStatusDatas.addAll(userWordStatus.getUnaskedQuestions());
            } else if (this.settings.logicCd == TrainingWordRange.SORT_STATUS_4.getCode()) {
                //VERY_BAD→BAD→NOT_GOOD→未出題
                userWordStatusDatas = userWordStatus.getStatusDataByStatusCode(WordStatus.VERY_BAD);
                // Status orders shuffle within each status group and join the groups in the order
                // named by the comment, so a group's words always come before the next group's;
                // unasked words come last, except in SORT_STATUS_0 where they come first and are
                // not shuffled. A logicCd matching no branch leaves the list empty, so no words
                // are chosen.
                List<UserWordStatus.UserWordStatusData> userWordStatusDatas2 = new ArrayList<>();
                List<UserWordStatus.UserWordStatusData> userWordStatusDatas3 = new ArrayList<>();
                userWordStatusDatas2 = userWordStatus.getStatusDataByStatusCode(WordStatus.BAD);
                userWordStatusDatas3 = userWordStatus.getStatusDataByStatusCode(WordStatus.NOT_GOOD);
                Collections.shuffle(userWordStatusDatas);
                Collections.shuffle(userWordStatusDatas2);
                Collections.shuffle(userWordStatusDatas3);
                userWordStatusDatas.addAll(userWordStatusDatas2);
                userWordStatusDatas.addAll(userWordStatusDatas3);
                userWordStatusDatas.addAll(userWordStatus.getUnaskedQuestions());
            } else if (this.settings.logicCd == TrainingWordRange.SORT_STATUS_3.getCode()) {
                //BAD→VERY_BAD・NOT_GOOD→未出題
                userWordStatusDatas = userWordStatus.getStatusDataByStatusCode(WordStatus.BAD);
                List<UserWordStatus.UserWordStatusData> userWordStatusDatas2 = new ArrayList<>();
                userWordStatusDatas2 = userWordStatus.getStatusDataByStatusCode(WordStatus.VERY_BAD);
                userWordStatusDatas2.addAll(userWordStatus.getStatusDataByStatusCode(WordStatus.NOT_GOOD));
                Collections.shuffle(userWordStatusDatas);
                Collections.shuffle(userWordStatusDatas2);
                userWordStatusDatas.addAll(userWordStatusDatas2);
                userWordStatusDatas.addAll(userWordStatus.getUnaskedQuestions());
            } else if (this.settings.logicCd == TrainingWordRange.SORT_STATUS_2.getCode()) {
                //NOT_GOOD→BAD→VERY_BAD→未出題
                userWordStatusDatas = userWordStatus.getStatusDataByStatusCode(WordStatus.NOT_GOOD);
                List<UserWordStatus.UserWordStatusData> userWordStatusDatas2 = new ArrayList<>();
                List<UserWordStatus.UserWordStatusData> userWordStatusDatas3 = new ArrayList<>();
                userWordStatusDatas2 = userWordStatus.getStatusDataByStatusCode(WordStatus.BAD);
                userWordStatusDatas3 = userWordStatus.getStatusDataByStatusCode(WordStatus.VERY_BAD);
                Collections.shuffle(userWordStatusDatas);
                Collections.shuffle(userWordStatusDatas2);
                Collections.shuffle(userWordStatusDatas3);
                userWordStatusDatas.addAll(userWordStatusDatas2);
                userWordStatusDatas.addAll(userWordStatusDatas3);
                userWordStatusDatas.addAll(userWordStatus.getUnaskedQuestions());
            } else if (this.settings.logicCd == TrainingWordRange.SORT_STATUS_0.getCode()) {
                //未出題→NOT_GOOD→BAD→VERY_BAD
                userWordStatusDatas = userWordStatus.getUnaskedQuestions();
                List<UserWordStatus.UserWordStatusData> userWordStatusDatas2 = new ArrayList<>();
                List<UserWordStatus.UserWordStatusData> userWordStatusDatas3 = new ArrayList<>();
                List<UserWordStatus.UserWordStatusData> userWordStatusDatas4 = new ArrayList<>();
                userWordStatusDatas2 = userWordStatus.getStatusDataByStatusCode(WordStatus.NOT_GOOD);
                userWordStatusDatas3 = userWordStatus.getStatusDataByStatusCode(WordStatus.BAD);
                userWordStatusDatas4 = userWordStatus.getStatusDataByStatusCode(WordStatus.VERY_BAD);
                Collections.shuffle(userWordStatusDatas2);
                Collections.shuffle(userWordStatusDatas3);
                Collections.shuffle(userWordStatusDatas4);
                userWordStatusDatas.addAll(userWordStatusDatas2);
                userWordStatusDatas.addAll(userWordStatusDatas3);
                userWordStatusDatas.addAll(userWordStatusDatas4);
            }
        }

        //指定された範囲で指定単語数を満たすような配列を作成
        List<WordEntity> wordEntities = this.dbHelper.getWordList(this.app.activeBook.getValue());
        // Walks the ordered status list and maps each word number to its WordEntity by scanning
        // the whole book list; the last entity with a matching number wins.
        for (UserWordStatus.UserWordStatusData userWordStatusData : userWordStatusDatas) {
            WordEntity wordEntity = null;
            for (WordEntity w : wordEntities) {
                if (w.word_number.intValue() == userWordStatusData.wordNum) {
                    wordEntity = w;
                }
            }
            //全範囲・苦手単語以外は指定パートの単語のみ
            if(this.trainingPart.getCode() == TrainingPart.ALL.getCode() ||
                    this.trainingPart.getCode() == TrainingPart.WEAK_WORD.getCode() ||
                    wordEntity.part.intValue() == this.trainingPart.getLeagueParam().getLeagueParam()
            ) {
                //課外の単語は除外
                if(this.app.activeBook.getValue().equals(Book._1200.getValue()) &&
                        this.trainingPart.getCode() == TrainingPart.ALL.getCode() &&
                        wordEntity.part.intValue() == TrainingPart._1200_SECTION6.getLeagueParam().getLeagueParam()) {
                    // For the _1200 book in ALL, words of _1200_SECTION6 are skipped; for a
                    // specific part only words whose part equals its league parameter are taken.
                    continue;
                }
                this.settingWords.add(wordEntity);
                // Stops once wordCount words are collected; with fewer qualifying words the whole
                // list is used. A wordCount of 0 never equals the size after the first add, so
                // then every qualifying word is taken.
                if(this.settingWords.size() == this.wordCount) {
                    break;
                }
            }
        }
        // Word shuffling runs after selection, so it changes the order of the chosen words, not
        // which words are chosen.
        if(this.isWordRandom) {
            Collections.shuffle(this.settingWords);
        }

        //問題リスト生成
        this.targetQuestionWords = new ArrayList<>();
        // Pages are generated format by format: with formats F1, F2 and words w1, w2 the order is
        // w1-F1, w2-F1, w1-F2, w2-F2, each followed directly by any of its sub-pages.
        this.questions = new ArrayList<>();
        this.results = new HashMap<>();

        //問題形式ごとで生成
        for (QuestionType question : this.settingQuestions) {
            //単語ごとで生成
            for (WordEntity wordEntity : this.settingWords) {
                // Per-word filter for the _1200 book: spelling is never asked for section 6 words
                // and sorting only for section 6 words, which covers ALL and WEAK_WORD sessions
                // that mix parts.
                boolean isSection6 = false;
                if(this.app.activeBook.getValue().equals(Book._1200.getValue()) &&
                        wordEntity.part.intValue() == TrainingPart._1200_SECTION6.getLeagueParam().getLeagueParam()) {
                    isSection6 = true;
                }


                //課外の単語スペル問題は除外
                if(question.equals(QuestionType.SPELLING) && this.app.activeBook.getValue().equals(Book._1200.getValue())&&
                        isSection6) {
                    continue;
                }
                if((question.equals(QuestionType.SENTENCE_SORT) || question.equals(QuestionType.SENTENCE_SORT_EASY)) &&
                        this.app.activeBook.getValue().equals(Book._1200.getValue()) &&
                        !isSection6) {
                    continue;
                }

                //問題数をカウント
                this.targetQuestionWords.add(wordEntity);
                this.questions.add(question);

                //結果登録
                if(this.results.containsKey(wordEntity) == false) {
                    // One result map per word, shared across formats, so judgeResult later sees
                    // one entry per format asked.
                    this.results.put(wordEntity, new HashMap<QuestionType, QuestionResult>());
                }

                // 文章問題の場合、1問につき最大3問題で出題する
                if (question.isSentenceQuestion() && wordEntity.sentence2 != null && wordEntity.sentence2.length() != 0) {
                    //2問題目を登録
                    this.nextSentenceBIdxs.add(this.targetQuestionWords.size() - 1);
                    // Sentence formats with sentence2 add page B, and the index of the A page just
                    // added goes into nextSentenceBIdxs. If sentence3 exists, page B's index goes
                    // into nextSentenceCIdxs and page C follows. For a first page at index 4 this
                    // yields pages 4, 5, 6 with 4 in the B list and 5 in the C list.
                    this.targetQuestionWords.add(wordEntity);
                    this.questions.add(question);

                    if (wordEntity.sentence3 != null && wordEntity.sentence3.length() != 0) {
                        //3問題目を登録
                        this.nextSentenceCIdxs.add(this.targetQuestionWords.size() - 1);
                        this.targetQuestionWords.add(wordEntity);
                        this.questions.add(question);
                    }

                }
                // Japanese-prompt formats with japanese2_2 add a second page for sense B the same
                // way, recording the first page in nextSentenceBIdxs.
                if (question.isJaQuestion() && wordEntity.japanese2_2 != null && wordEntity.japanese2_2.length() != 0) {
                    //2問題目を登録
                    this.nextSentenceBIdxs.add(this.targetQuestionWords.size() - 1);
                    this.targetQuestionWords.add(wordEntity);
                    this.questions.add(question);
                }

            }
        }
    }

    /**
     * すべてのUI設定完了後に動作する
     */
    @Override
    public void onResume() {
        super.onResume();
        // The guard keeps the countdown and adapter setup to a single run per activity instance.
        if (this.isExecutingQuestion == true) {
            return;
        }
        this.isExecutingQuestion = true;
        //カウントダウン
        this.countdown1 = new Handler();
        // Countdown steps fire 800, 1600 and 2400 ms after resume: two text updates, then the
        // start of the quiz.
        countdown1Thread = new Runnable() {
            @Override
            public void run() {
                TextView count = findViewById(R.id.textView_training_execute_intro_countdown);
                count.setText("2");
            }
        };
        this.countdown2 = new Handler();
        countdown2Thread = new Runnable() {
            @Override
            public void run() {
                TextView count = findViewById(R.id.textView_training_execute_intro_countdown);
                count.setText("1");
            }
        };
        this.countdown3 = new Handler();
        countdown3Thread = new Runnable() {
            @Override
            public void run() {
                //Progress
                SeekBar seekBar = findViewById(R.id.seekBar_training_execute_progress);
                seekBar.setProgress(0);
                // Progress counts scored items, not pages: max is the scored count minus 1, so the
                // bar is full on the last item. With 20 scored items max is 19.
                seekBar.setMax(targetQuestionWords.size() - nextSentenceBIdxs.size() - nextSentenceCIdxs.size() - 1);
                // Consuming every touch keeps the player from dragging the bar.
                seekBar.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        //Touch無効
                        return true;
                    }
                });

                //文章再設定
                TextView desc = findViewById(R.id.textView_training_execute_number);
                // The progress text starts at item 1 of the scored count.
                desc.setText(getString(R.string.training_execute_format_word_progress, (1), (targetQuestionWords.size() - nextSentenceBIdxs.size() - nextSentenceCIdxs.size())));

                //開始ビープ音
                SoundUtil.sound(app, soundPool, startSoundId, R.raw.countdown_0);

                // startStudy here is paired with CooperationLogic.finishStudy in
                // finishAllQuestions.
                CooperationLogic.startStudy(app);


                viewpager = findViewById(R.id.viewpager_training_execute);
                // The adapter receives the activity's own page lists, so both share the same
                // indexes.
                viewAdapter = new MyQuestionPageAdapter(targetQuestionWords, questions);

                viewpager.setAdapter(viewAdapter);

                //１つ目の問題移動
                nextView(0);

                //Intro非表示
                findViewById(R.id.layout_training_execute_intro).setVisibility(View.INVISIBLE);

            }
        };
        countdown1.postDelayed(countdown1Thread, 800);
        countdown2.postDelayed(countdown2Thread, 1600);
        countdown3.postDelayed(countdown3Thread, 2400);
    }

    /**
     * 回答された時の処理をまとめたメソッド
     */
    private void answered(boolean isCorrect, boolean isSkip, final View layout, final WordEntity data, final QuestionType question) {
        // Stops any word or sentence audio still playing before the feedback sound.
        SoundUtil.stop();
        final ImageView effectImageView = layout.findViewById(R.id.imageView_league_question_effect);
        // A page in either index list is a non-final sub-page: its result is only stored for
        // later, nothing is scored or counted and the progress bar does not move.
        if (this.nextSentenceBIdxs.contains(this.viewpager.getCurrentItem()) || this.nextSentenceCIdxs.contains(this.viewpager.getCurrentItem())) {
            if (isCorrect) {
                //正解
                SoundUtil.sound(this.app, soundPool, correctSoundId, R.raw.correct);

                effectImageView.setImageResource(R.drawable.answer_correct);
                VisibilityUtil.visible(effectImageView);

                //状態設定
                if (this.nextSentenceBIdxs.contains(this.viewpager.getCurrentItem())) {
                    // A pages are in nextSentenceBIdxs and store into isCorrectSentenceA; B pages
                    // of three-sentence words are in nextSentenceCIdxs and store into
                    // isCorrectSentenceB.
                    this.isCorrectSentenceA = true;
                } else {
                    this.isCorrectSentenceB = true;
                }

            } else {
                //不正解
                if (!isSkip) {
                    //音とエフェクト
                    SoundUtil.sound(this.app, soundPool, mistakeSoundId, R.raw.mistake);

                    effectImageView.setImageResource(R.drawable.answer_mistake);
                    VisibilityUtil.visible(effectImageView);

                    //1秒後
                    Handler handler = new Handler();
                    // The mistake mark is hidden after 1 s while the shown answer stays; the
                    // correct mark is not hidden here.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //解答は表示されたまま
                            VisibilityUtil.invisible(effectImageView);
                        }
                    }, 1000);
                }

                //状態設定
                if (this.nextSentenceBIdxs.contains(this.viewpager.getCurrentItem())) {
                    this.isCorrectSentenceA = false;
                } else {
                    this.isCorrectSentenceB = false;
                }
            }

            //一定時間後に次の問題へ
            Handler handler = new Handler();
            // Moves on to the next sub-page after the delay from judgeQuestionNextViewTime, which
            // gets the same arguments in both branches.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    nextView(viewpager.getCurrentItem() + 1);
                }
            }, judgeQuestionNextViewTime(isCorrect, isSkip, data, question, false));

        } else {
            //正解・不正解処理(前の小問の結果も含める)
            boolean isCorrectAll = isCorrect & this.isCorrectSentenceA & this.isCorrectSentenceB;
            //次の単語のために小問の結果を戻す
            this.isCorrectSentenceA = true;
            // Sub-page results are reset before the next item so they cannot carry over to another
            // word or format.
            this.isCorrectSentenceB = true;
            if (this.results_string.length() != 0) {
                this.results_string += ",";
            }
            // results_string collects one entry per scored item as word number, format code and 1
            // or 0, joined by commas; a word numbered 105 answered correctly in a format with code
            // 3 adds "105_3_1".
            this.results_string += data.word_number + "_" + question.getCode() + "_";
            // Sound and mark reflect only this last answer, while the stored result below also
            // needs the earlier sub-pages: wrong on A and right on B plays the correct sound but
            // records MISTAKE.
            if (isCorrect) {
                //正解
                SoundUtil.sound(this.app, soundPool, correctSoundId, R.raw.correct);

                effectImageView.setImageResource(R.drawable.answer_correct);
                VisibilityUtil.visible(effectImageView);

            } else {
                //不正解
                if (!isSkip) {
                    //音とエフェクト
                    SoundUtil.sound(this.app, soundPool, mistakeSoundId, R.raw.mistake);

                    effectImageView.setImageResource(R.drawable.answer_mistake);
                    VisibilityUtil.visible(effectImageView);

                    //1秒後
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            VisibilityUtil.invisible(effectImageView);
                        }
                    }, 1000);
                }

            }

            //結果登録
            if (isCorrectAll) {
                // isCorrectAll is the AND of this answer with isCorrectSentenceA and
                // isCorrectSentenceB, so one wrong sub-page makes the whole item a mistake in both
                // results and results_string.
                this.results.get(data).put(question, QuestionResult.CORRECT);
                this.results_string += String.valueOf(BooleanUtil.toInt(true));
            } else {
                this.results.get(data).put(question, QuestionResult.MISTAKE);
                this.results_string += String.valueOf(BooleanUtil.toInt(false));
            }


            //一定時間後に次の問題へ
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                        // The last page triggers finishAllQuestions instead of advancing;
                        // otherwise progress and text move by one scored item before nextView.
                        if(targetQuestionWords.size() - 1 <= viewpager.getCurrentItem()) {
                            //最後の問題なのでリザルト表示
                            finishAllQuestions();

                        } else {
                        //Progress Update
                        SeekBar seekBar = findViewById(R.id.seekBar_training_execute_progress);
                        seekBar.setProgress(seekBar.getProgress() + 1);

                        //文章再設定
                        TextView desc = findViewById(R.id.textView_training_execute_number);
                        // The text shows progress + 1 after the update, e.g. progress 4 reads as
                        // item 5 of the scored count.
                        desc.setText(getString(R.string.training_execute_format_word_progress, (seekBar.getProgress() + 1), (targetQuestionWords.size() - nextSentenceBIdxs.size() - nextSentenceCIdxs.size())));

                        nextView(viewpager.getCurrentItem() + 1);
                        }

                }
            }, judgeQuestionNextViewTime(isCorrect, isSkip, data, question, false));
        }

        //単語発音
        if (question.equals(QuestionType.EN_JA) || question.equals(QuestionType.JA_EN)) {
            // After answering, the English word is spoken for EN_JA, JA_EN and TRAINING_TYPING;
            // listening, hint, spelling and sentence pages get no pronunciation here.
            SoundUtil.sound(this.app, this.getAssets(), ExtSoundDownloadLogic.getExtSoundDir(this.app), data.word_number, false);
        }
        //単語発音
        if(question.equals(QuestionType.TRAINING_TYPING)) {
            SoundUtil.sound(this.app, this.getAssets(), ExtSoundDownloadLogic.getExtSoundDir(this.app), data.word_number, false);
        }

    }

    /**
     * 次の問題に移動する
     */
    private void nextView(int nextPosition) {
        //問題移動
        this.viewpager.setCurrentItem(nextPosition,
                this.nextSentenceBIdxs.contains(this.viewpager.getCurrentItem()) == false &&
                        this.nextSentenceCIdxs.contains(this.viewpager.getCurrentItem()) == false);

        //入力状態を戻す
        Handler handler = new Handler();
        // setCurrentItem above animates only when leaving a final page; moving from a sub-page to
        // its continuation jumps without animation because the current item is still in an index
        // list. After 500 ms the new page's audio starts by type and input is reopened.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //自動読み上げ
                if (questions.get(nextPosition).getCode() == QuestionType.JA_EN_LISTENING.getCode()) {
                    // Suffix for automatic Japanese audio: japanese3 alone gives A; with
                    // japanese2_2 the first page (in nextSentenceBIdxs) plays A and the second
                    // plays B; otherwise it stays empty.
                    String sound_mark = "";
                    // 3つ目以上の文がある場合は、最初のファイルを使用する
                    if (targetQuestionWords.get(nextPosition).japanese3 != null && targetQuestionWords.get(nextPosition).japanese3.length() != 0) {
                        sound_mark = "A";
                    }
                    // 複数パターンある場合は、番号をふって使用する
                    if (targetQuestionWords.get(nextPosition).japanese2_2 != null && targetQuestionWords.get(nextPosition).japanese2_2.length() != 0) {
                        if (nextSentenceBIdxs.contains(nextPosition) == false) {
                            sound_mark = "B";
                        } else {
                            sound_mark = "A";
                        }
                    }

                    //自動読み上げ
                    final String suffix2 = sound_mark;
                    // Automatic playback uses the same _1000R chain as the sound button (first
                    // file, then B if japanese3, then C if japanese4), with the boolean argument
                    // false instead of true.
                    SoundUtil.soundJaForTraining(app, ExtSoundDownloadLogic.getExtSoundDir(app), targetQuestionWords.get(nextPosition).word_number, suffix2, false, new SoundUtil.CallbackForSoundJaForTraining() {
                        @Override
                        public void onFinish() {
                            if(app.activeBook.getValue().equals(Book._1000R.getValue()) &&
                                    targetQuestionWords.get(nextPosition).japanese3 != null && targetQuestionWords.get(nextPosition).japanese3.length() != 0 ) {
                                SoundUtil.soundJaForTraining(app, ExtSoundDownloadLogic.getExtSoundDir(app), targetQuestionWords.get(nextPosition).word_number, "B", false, new SoundUtil.CallbackForSoundJaForTraining() {
                                    @Override
                                    public void onFinish() {
                                        if(app.activeBook.getValue().equals(Book._1000R.getValue()) &&
                                                targetQuestionWords.get(nextPosition).japanese4 != null && targetQuestionWords.get(nextPosition).japanese4.length() != 0 ) {
                                            SoundUtil.soundJaForTraining(app, ExtSoundDownloadLogic.getExtSoundDir(app), targetQuestionWords.get(nextPosition).word_number, "C", false, new SoundUtil.CallbackForSoundJaForTraining() {
                                                @Override
                                                public void onFinish() {
                                                }
                                            });
                                        }
                                    }
                                });

                            }
                        }
                    });


                }else if (questions.get(nextPosition).getCode() == QuestionType.EN_JA_LISTENING.getCode()) {
                    //自動読み上げ
                    SoundUtil.sound(app, getAssets(), ExtSoundDownloadLogic.getExtSoundDir(app), targetQuestionWords.get(nextPosition).word_number, false);
                }else if (questions.get(nextPosition).getCode() == QuestionType.SPELLING.getCode()) {
                    //自動読み上げ
                    SoundUtil.sound(app, getAssets(), ExtSoundDownloadLogic.getExtSoundDir(app), targetQuestionWords.get(nextPosition).word_number, false);
                }else if (questions.get(nextPosition).isSentenceQuestion()) {
                    //文章問題は自動読み上げしない
                }
                // Typing with hint is read out on arrival; plain typing is only pronounced after
                // answering, in answered.
                if(questions.get(nextPosition).getCode() == QuestionType.TRAINING_TYPING_HINT.getCode()) {
                    //自動読み上げ
                    SoundUtil.sound(app, getAssets(), ExtSoundDownloadLogic.getExtSoundDir(app), targetQuestionWords.get(nextPosition).word_number, false);
                }
                // The only place input is reopened after an answer; the finally blocks in the key
                // handlers only restore it after single key presses.
                isInputable = true;
            }
        }, 500);
        // spellingTxt is cleared at once, before the delayed runnable, so a spelling page always
        // starts empty.
        this.spellingTxt = "";

    }

    /**
     * 問題すべて終了時の処理
     */
    private void finishAllQuestions() {
        // Passes the page count, sub-pages included, to CooperationLogic.finishStudy.
        CooperationLogic.finishStudy(this.targetQuestionWords.size(), this.app);

        //日付取得
        Date nowTime = DateUtil.getNowTime(this.app);

        //カレンダーのトレーニング数+１
        UserCalendarRecord.UserCalendarRecordData dayData = this.getTodayCalendarRecordData(nowTime,false);
        // Today's calendar entry gets one more training and the number of distinct words; the full
        // calendar record is then saved.
        dayData.training += 1;
        //カレンダーの単語数を入れる
        dayData.wordCnt += this.settingWords.size();
        app.firestoreHelper.saveUserCalendarRecords(this.getUserCalendarRecord(nowTime,true));

        //トレーニングサマリ加算
        int addCount = getTodayTrainingSummaryCount(nowTime); //今日までの問題数
        // Today's summary count grows by the distinct word count, e.g. 30 earlier plus 10 words
        // stores 40 under today's key.
        addCount += this.settingWords.size();
        UserTrainingSummary summary = this.getUserTrainingSummary();
        summary.data.put(UserTrainingSummary.createDataKey(nowTime, this.app), addCount);
        app.firestoreHelper.saveUserTrainingSummaries(summary);



        //リスト対象WordStatus更新用変数
        TrainingFinishActivity.TrainingResultData resultDataForFinish = new TrainingFinishActivity.TrainingResultData();
        //状態更新
        UserWordStatus userWordStatuses = this.app.userWordStatus.get(UserWordStatus.createKey(this.getUserId_2(), this.app.activeBook));
        // Per word: judgeResult gives UP, STAY or DOWN from its format results; the status is then
        // moved through TrainingLogic and the counts for the finish screen are updated.
        for (WordEntity word : this.settingWords) {
            //結果判定
            TrainingFinishActivity.TrainingResultData.TrainingResultWordData result = this.judgeResult(word);
            UserWordStatus.UserWordStatusData userWordStatusData = userWordStatuses.userWordStatusDataMap.get(word.word_number.toString());
            // beforeStatus is computed from the stored data before any change and copied to status
            // as the default outcome.
            result.beforeStatus = TrainingLogic.judgeWordStatus(userWordStatusData);
            result.status = result.beforeStatus;
            //更新
            if (result.result.getCode() != TrainingResult.STAY.getCode()) {
                // DOWN always calls TrainingLogic.down and stamps mistakeDt with now; UP calls up
                // and counts the verdict in upCount before checking whether the status changed.
                WordStatus beforeStatusCode = result.status;
                if (result.result.getCode() == TrainingResult.DOWN.getCode()) {
                    //下降なら常に変更
                    TrainingLogic.down(userWordStatusData);
                    userWordStatusData.mistakeDt = new Timestamp(nowTime);
                } else if (result.result.getCode() == TrainingResult.UP.getCode()) {
                    //上昇
                    TrainingLogic.up(userWordStatusData);
                    resultDataForFinish.upCount++;
                }

                //After用集計
                WordStatus afterStatusCode = WordStatus.findByCode(userWordStatusData.statusCd);
                // When the status actually changed, afterStatus moves one count from the old to
                // the new status, but only for keys already present in that map. If TrainingLogic
                // left the status as it was, the verdict is turned into STAY.
                if (beforeStatusCode.getCode() != afterStatusCode.getCode()) {
                    //値変更
                    if (resultDataForFinish.afterStatus.containsKey(beforeStatusCode)) {
                        resultDataForFinish.afterStatus.put(beforeStatusCode, resultDataForFinish.afterStatus.get(beforeStatusCode) - 1);
                    }
                    if (resultDataForFinish.afterStatus.containsKey(afterStatusCode)) {
                        resultDataForFinish.afterStatus.put(afterStatusCode, resultDataForFinish.afterStatus.get(afterStatusCode) + 1);
                    }
                    result.beforeStatus = beforeStatusCode;
                    result.status = afterStatusCode;
                } else {
                    //状態が変わらなければ維持
                    result.result = TrainingResult.STAY;
                }
            } else {
                //変化なし→要復習の時のみ変化
                if (result.beforeStatus.getCode() == WordStatus.STILL.getCode()) {
                    // A STAY verdict on a word whose status is STILL becomes DOWN, with the same
                    // down call and mistake date; afterStatus gains one for the new status without
                    // a matching decrement.
                    result.result = TrainingResult.DOWN;
                    TrainingLogic.down(userWordStatusData);
                    userWordStatusData.mistakeDt = new Timestamp(nowTime);

                    WordStatus afterStatusCode = WordStatus.findByCode(userWordStatusData.statusCd);
                    //After用集計
                    if (resultDataForFinish.afterStatus.containsKey(afterStatusCode)) {
                        resultDataForFinish.afterStatus.put(afterStatusCode, resultDataForFinish.afterStatus.get(afterStatusCode) + 1);
                    }
                    result.status = afterStatusCode;
                }
            }

            //問題日
            userWordStatusData.questionDt = new Timestamp(nowTime);
            //トレーニング日
            userWordStatusData.trainingDt = new Timestamp(nowTime);

            //結果格納
            resultDataForFinish.correctCount += result.correctCount;
            // questionDt and trainingDt above are set to now for every word, whatever the verdict.
            resultDataForFinish.wordDatas.add(result);
        }
        // questionCount is the number of pages, sub-pages included.
        resultDataForFinish.questionCount = this.questions.size();
        //更新
        this.app.firestoreHelper.saveUserWordStatuses(userWordStatuses);

        //サーバAPI呼び出し用集計
        Map<Integer, Map<Integer, List<UserWordStatus.UserWordStatusData>>> statusCount = TrainingLogic.getAllWordStatues(this.getUserId_2(), this.dbHelper, this.app);

        //サーバAPI呼び出し
        ServerInterface.ApiTrainingApplyRequest apiRequest = new ServerInterface.ApiTrainingApplyRequest();
        // Request headers come from setRequestHeader; the training block carries the counts above
        // and the session settings.
        this.setRequestHeader(apiRequest);
        apiRequest.training = new ServerInterface.Training();
        apiRequest.training.correct_question = String.valueOf(resultDataForFinish.correctCount);
        apiRequest.training.total_question = String.valueOf(resultDataForFinish.questionCount);
        // Status counts come from the ALL part bucket of TrainingLogic.getAllWordStatues, computed
        // after the in-memory status updates above.
        apiRequest.training.word_status_normal_count = String.valueOf(statusCount.get(TrainingPart.ALL.getCode()).get(WordStatus.GOOD.getCode()).size());
        apiRequest.training.word_status_not_good_count = String.valueOf(statusCount.get(TrainingPart.ALL.getCode()).get(WordStatus.NOT_GOOD.getCode()).size());
        apiRequest.training.word_status_bad_count = String.valueOf(statusCount.get(TrainingPart.ALL.getCode()).get(WordStatus.BAD.getCode()).size());
        apiRequest.training.word_status_very_bad_count = String.valueOf(statusCount.get(TrainingPart.ALL.getCode()).get(WordStatus.VERY_BAD.getCode()).size());
        apiRequest.training.word_count_value = String.valueOf(this.wordCount);
        apiRequest.training.question_mode = String.valueOf(this.settings.logicCd);
        apiRequest.training.word_random_on = String.valueOf(BooleanUtil.toInt(this.isWordRandom));
        // Each format flag is 1 when at least one page of that format was built, read from
        // questions rather than settingQuestions, so a format filtered out for every word reports
        // 0.
        apiRequest.training.en_ja4_on = String.valueOf(BooleanUtil.toInt(this.questions.contains(QuestionType.EN_JA)));
        apiRequest.training.ja_en4_on = String.valueOf(BooleanUtil.toInt(this.questions.contains(QuestionType.JA_EN)));
        apiRequest.training.en_ja4_listening_on = String.valueOf(BooleanUtil.toInt(this.questions.contains(QuestionType.EN_JA_LISTENING)));
        apiRequest.training.ja_en4_listening_on = String.valueOf(BooleanUtil.toInt(this.questions.contains(QuestionType.JA_EN_LISTENING)));
        apiRequest.training.typing_hint_on = String.valueOf(BooleanUtil.toInt(this.questions.contains(QuestionType.TRAINING_TYPING_HINT)));
        apiRequest.training.typing_on = String.valueOf(BooleanUtil.toInt(this.questions.contains(QuestionType.TRAINING_TYPING)));
        apiRequest.training.spell_on = String.valueOf(BooleanUtil.toInt(this.questions.contains(QuestionType.SPELLING)));
        apiRequest.training.sentence_on = String.valueOf(BooleanUtil.toInt(this.questions.contains(QuestionType.SENTENCE_CHOICE)));
        apiRequest.training.sentence_typing_on = String.valueOf(BooleanUtil.toInt(this.questions.contains(QuestionType.TYPING_JA_EN)));
        apiRequest.training.sentence_sort_easy_on = String.valueOf(BooleanUtil.toInt(this.questions.contains(QuestionType.SENTENCE_SORT_EASY)));
        apiRequest.training.sentence_sort_on = String.valueOf(BooleanUtil.toInt(this.questions.contains(QuestionType.SENTENCE_SORT)));
        apiRequest.training.question_random_on = String.valueOf(BooleanUtil.toInt(this.isFormatRandom));
        apiRequest.training.show_selections_on  = String.valueOf(BooleanUtil.toInt(this.isShowSelection));
        // results_string carries one entry per scored item, built up by answered.
        apiRequest.results_string = this.results_string;


        //API送信
        ApiClient apiClient = new ApiClient();
        apiClient.setApiTrainingApplyRequest(apiRequest, this.app.uuid);
        // Both callbacks open TrainingFinishActivity with the part, wrong words and the
        // JSON-encoded result and finish this activity, so the result screen appears whether the
        // send completes or the device is offline.
        this.doApiSend(apiClient, new ApiSendCallback() {
            @Override
            public void complete(ApiClient client, String json, boolean finish) {
                //結果画面へ移動
                Intent intent = new Intent(TrainingExecuteActivity.this, TrainingFinishActivity.class);
                intent.putExtra(INTENT_KEY_TRAINING_PART, trainingPart);
                intent.putIntegerArrayListExtra(INTENT_KEY_TRAINING_WRONG_WORDS, wrongWords);
                //問題数や状況
                intent.putExtra("trainingResult", JSON.encode(resultDataForFinish));

                startActivityForResult(intent, 0);
                finish();

            }

            @Override
            public void offline(ApiClient client) {
                //ネットワークエラーでも結果画面に移動する

                //結果画面へ移動
                Intent intent = new Intent(TrainingExecuteActivity.this, TrainingFinishActivity.class);
                intent.putExtra(INTENT_KEY_TRAINING_PART, trainingPart);
                intent.putIntegerArrayListExtra(INTENT_KEY_TRAINING_WRONG_WORDS, wrongWords);
                //問題数や状況
                intent.putExtra("trainingResult", JSON.encode(resultDataForFinish));

                startActivityForResult(intent, 0);
                finish();
            }
        }, (ViewGroup)findViewById(R.id.container), false, true , true);


    }

    // Counts correct entries among a word's question types and decides UP, STAY or DOWN. With
    // more than 9 entries, the same rule as for 5 to 9 applies.
    private TrainingFinishActivity.TrainingResultData.TrainingResultWordData judgeResult(WordEntity data) {
        TrainingFinishActivity.TrainingResultData.TrainingResultWordData result = new TrainingFinishActivity.TrainingResultData.TrainingResultWordData();
        result.word = data;
        // Entries count formats, not pages: the sub-pages of one format were folded into a single
        // entry by answered.
        Set<Map.Entry<QuestionType, QuestionResult>> logics = this.results.get(data).entrySet();
        result.questionCount = logics.size();
        result.correctCount = 0;
        for (Map.Entry<QuestionType, QuestionResult> report : logics) {
            if (report.getValue().getCode() == QuestionResult.CORRECT.getCode()) {
                result.correctCount++;
            }
        }

        //問題数と正解数で判定
        if (result.questionCount == 1) {
            // With one or two formats there is no STAY: anything short of all correct is DOWN,
            // e.g. 1 of 2 correct gives DOWN.
            result.result = (result.correctCount == 1) ? TrainingResult.UP : TrainingResult.DOWN;
        } else if (result.questionCount == 2) {
            result.result = (result.correctCount == 2) ? TrainingResult.UP : TrainingResult.DOWN;
        } else if (result.questionCount == 3) {
            // Three or four formats: all correct gives UP, exactly one miss STAY, more misses
            // DOWN; 2 of 3 is STAY, 2 of 4 is DOWN.
            result.result = (result.correctCount == 3) ? TrainingResult.UP : (result.correctCount == 2) ? TrainingResult.STAY : TrainingResult.DOWN;
        } else if (result.questionCount == 4) {
            result.result = (result.correctCount == 4) ? TrainingResult.UP : (result.correctCount == 3) ? TrainingResult.STAY : TrainingResult.DOWN;
        } else if (result.questionCount == 5) {
            // From five formats on, one miss is still UP and two misses STAY: 4 of 5 is UP, 3 of 5
            // STAY, 2 of 5 DOWN.
            result.result = (result.correctCount == 5 || result.correctCount == 4) ? TrainingResult.UP : (result.correctCount == 3) ? TrainingResult.STAY : TrainingResult.DOWN;
        } else if (result.questionCount == 6) {
            result.result = (result.correctCount == 6 || result.correctCount == 5) ? TrainingResult.UP : (result.correctCount == 4) ? TrainingResult.STAY : TrainingResult.DOWN;
        } else if (result.questionCount == 7) {
            result.result = (result.correctCount == 7 || result.correctCount == 6) ? TrainingResult.UP : (result.correctCount == 5) ? TrainingResult.STAY : TrainingResult.DOWN;
        } else if (result.questionCount == 8) {
            result.result = (result.correctCount == 8 || result.correctCount == 7) ? TrainingResult.UP : (result.correctCount == 6) ? TrainingResult.STAY : TrainingResult.DOWN;
        } else if (result.questionCount == 9) {
            result.result = (result.correctCount == 9 || result.correctCount == 8) ? TrainingResult.UP : (result.correctCount == 7) ? TrainingResult.STAY : TrainingResult.DOWN;
        } else if (result.questionCount > 9) {
            result.result = (result.correctCount >= result.questionCount - 1) ? TrainingResult.UP : (result.correctCount == result.questionCount - 2) ? TrainingResult.STAY : TrainingResult.DOWN;
        }
        // An empty result map matches no branch and leaves result.result unassigned by this
        // method.
        return result;
    }

    // Back goes through the same confirmation as the navigation button.
    @Override
    public void onBackPressed() {
        exitQuestion();
    }

    /** 中断確認ダイアログ表示 */
    private void exitQuestion() {
        // Confirming only finishes the activity: nothing from the session is saved or sent, since
        // that happens only in finishAllQuestions.
        showMessageDialog(
                getString(R.string.training_execute_interrupt_message_title),
                getString(R.string.training_execute_interrupt_message_description),
                new MessageDialogCallback() {
                    @Override
                    public void positive() {
                        //トレーニングを終了する
                        finish();
                    }

                    @Override
                    public void negative() {
                    }
                }
        );
    }

    @Override
    protected void onDestroy() {
        // Cleanup runs inside a catch-all so that super.onDestroy is always reached; removing the
        // countdown callbacks keeps a pending step from touching views after destruction.
        try {
            if (this.soundPool != null) {
                this.soundPool.release();
            }
            if (this.countdown1 != null) {
                this.countdown1.removeCallbacks(this.countdown1Thread);
            }
            if (this.countdown2 != null) {
                this.countdown2.removeCallbacks(this.countdown2Thread);
            }
            if (this.countdown3 != null) {
                this.countdown3.removeCallbacks(this.countdown3Thread);
            }

            // 音声再生終了
            SoundUtil.finish();
        } catch (Throwable e) {
            // 握りつぶし
        }
        super.onDestroy();
    }

    // Reports LEAGUE as this screen's tab menu type.
    @Override
    public TabMenuType getTabMenuType() {
        return TabMenuType.LEAGUE;
    }
}
