/*
 * Runs a true/false quiz on one passage unit of the active book. It loads the passage, picks one
 * of up to two quiz sets and shuffles its statements into the shared quizData. Each statement
 * becomes a ViewPager page with a true/false toggle pair. Every answer calls selectedAnswer, which
 * moves to the next unanswered page and enables the answer button once all statements are
 * answered. On submit the answers are scored, the unit's weekly and last status are saved through
 * firestoreHelper and the result is posted to the server. Either way PassageQuizResultActivity
 * opens with quizData encoded as JSON.
 */
package jp.co.nordatro.targetnotomo.activity.passage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.Timestamp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;

import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.AbstractCustomActivity;
import jp.co.nordatro.targetnotomo.application.CustomApplication;
import jp.co.nordatro.targetnotomo.db.entity.WordPassageEntity;
import jp.co.nordatro.targetnotomo.enums.PassageQuizStatus;
import jp.co.nordatro.targetnotomo.enums.TabMenuType;
import jp.co.nordatro.targetnotomo.firestore.entity.UserWordPassageStatus;
import jp.co.nordatro.targetnotomo.logic.CooperationLogic;
import jp.co.nordatro.targetnotomo.server.ApiClient;
import jp.co.nordatro.targetnotomo.server.ServerInterface;
import jp.co.nordatro.targetnotomo.util.DateUtil;
import jp.co.nordatro.targetnotomo.util.TextUtil;
import jp.co.nordatro.targetnotomo.util.ViewColorUtil;
import jp.co.nordatro.targetnotomo.util.VisibilityUtil;

import net.arnx.jsonic.JSON;

public class PassageQuizExecuteActivity extends AbstractCustomActivity {
    /**
     * Keys used both to read this activity's intent (unit, weekly) and to build the intent for
     * PassageQuizResultActivity, which also receives the quiz data.
     */
    public static String INTENT_KEY_UNIT = "param_unit";
    public static String INTENT_KEY_IS_WEEKLY = "param_is_weekly";
    public static String INTENT_KEY_QUIZ_DATA = "param_quiz_data";
    /**
     * Set in onDestroy before the fields below are nulled; every listener and the delayed hint
     * runnable return early on it so they never touch the nulled fields.
     */
    private boolean isDestroyed;
    private WordPassageEntity passageEntity;
    /**
     * Stays null until the dot row's first global layout; onPageScrolled skips recoloring while it
     * is null.
     */
    private List<ImageButton> dotBtns;
    /**
     * Built once by createQuizData; pages write myAnswer into its choices, and selectedAnswer and
     * the submit listener read them back.
     */
    private PassageQuizData quizData;
    /**
     * Captured in onCreate and used as the timestamp for both the weekly and the last quiz date,
     * so the saved time is when the quiz opened, not when it was answered.
     */
    private Date startDate;
    private boolean isWeekly;

    /**
     * Encoded with JSON.encode and passed to the result screen, so its public fields are what that
     * screen receives.
     */
    public static class PassageQuizData {
        /**
         * Set only on submit, when every unit's weekly result is PASS.
         */
        public boolean isWeeklyClear = false;
        /**
         * Set only on submit, when this run changed the unit's last result and every unit's last
         * result is then PASS.
         */
        public boolean isUnitListClear = false;
        /**
         * Either 1 or 2, naming the quiz set createQuizData chose; it is sent as quiz_num.
         */
        public int quizNum;
        /**
         * Held in shuffled order; a page's position indexes straight into this list.
         */
        public List<PassageQuizChoices> choices;
        public PassageQuizStatus status;
        /**
         * Question text of the chosen set; null or empty hides the question panel and selects the
         * second intro label.
         */
        public String quiz;
        /**
         * Number of correct statements in the chosen set, shown in the hint popup.
         */
        public int trueCount;

        public static class PassageQuizChoices {
            public PassageQuizChoices() {
            }

            public PassageQuizChoices(String question, int originalIndex, boolean correctAnswer) {
                this.question = question;
                this.originalIndex = originalIndex;
                this.correctAnswer = correctAnswer;
            }

            /**
             * 1-based position of the statement in the unshuffled choices string; it is matched
             * against the correct numbers and written into the result string.
             */
            public int originalIndex;
            public String question;
            public boolean correctAnswer;
            /**
             * Null means unanswered, which is how selectedAnswer finds the pages still open;
             * otherwise it holds the toggle that was chosen.
             */
            public Boolean myAnswer;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the base activity reports isReboot, no layout or quiz data is built, so none of the
        // fields above are set.
        if (isReboot) {
            return;
        }

        setContentView(R.layout.activity_passage_quiz_execute);

        Intent intent = getIntent();
        // Falls back to unit 1 when the extra is missing.
        int unit = intent.getIntExtra(INTENT_KEY_UNIT, 1);
        isWeekly = intent.getBooleanExtra(INTENT_KEY_IS_WEEKLY, false);
        startDate = DateUtil.getNowTime(app);

        // 問題データを作成する
        passageEntity = dbHelper.findWordPassageByBookCdAndUnit(app.activeBook.getMyRContents().getValue(), unit);
        // Needs passageEntity to be loaded first, since it reads the quiz fields from it.
        createQuizData();

        isDestroyed = false;

        findViewById(R.id.button_passage_quiz_execute_close_r).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isDestroyed) {
                    // すでに破棄された場合
                    return;
                }
                // Leaves only on the positive button; nothing is saved or sent on this path.
                showMessageDialog(getString(R.string.passage_quiz_execute_cancel_test_title),
                        getString(R.string.passage_quiz_execute_cancel_test_description),
                        getString(R.string.passage_quiz_execute_cancel_test_positive), getString(R.string.passage_quiz_execute_cancel_test_negative), new AbstractCustomActivity.MessageDialogCallback() {
                            @Override
                            public void positive() {
                                finish();
                            }

                            @Override
                            public void negative() {
                            }
                        });
            }
        });
        ViewColorUtil.tintForeColor(findViewById(R.id.button_passage_quiz_execute_close_r), app);

        ((TextView) findViewById(R.id.textView_passage_quiz_execute_sentence_unit_r)).setText(getString(R.string.unit_format, passageEntity.unit));

        ((TextView) findViewById(R.id.textView_passage_quiz_execute_english_r)).setText(passageEntity.title);
        ((TextView) findViewById(R.id.textView_passage_quiz_execute_sentence_r)).setText(Html.fromHtml(TextUtil.toLongSentenceHtmlWithoutSupAndStrongText(passageEntity.passage)));

        // 一問だけの問題が規定されている場合は、メッセージを変更する
        TextView dispQuestionTv = (TextView) findViewById(R.id.textView_passage_quiz_execute_disp_question);
        // Chooses the intro label by whether the chosen set has its own question text, using the
        // same test as the question panel below.
        if (quizData.quiz != null && quizData.quiz.length() != 0) {
            dispQuestionTv.setText(getString(R.string.passage_quiz_execute_question_label1));
        } else {
            dispQuestionTv.setText(getString(R.string.passage_quiz_execute_question_label2));
        }
        ViewColorUtil.tintForeColor(findViewById(R.id.layout_passage_quiz_execute_disp_question), app);
        findViewById(R.id.layout_passage_quiz_execute_disp_question).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isDestroyed) {
                    // すでに破棄された場合
                    return;
                }
                // Tapping the intro overlay hides it for the rest of the quiz; nothing shows it
                // again.
                findViewById(R.id.layout_passage_quiz_execute_disp_question).setVisibility(View.GONE);
            }
        });

        // ヒントの準備をする
        ((TextView) findViewById(R.id.textView_passage_quiz_execute_hint_popup)).setText(getString(R.string.passage_quiz_execute_hint_format, quizData.trueCount));

        // Created on the main thread in onCreate, so the posted runnable runs on the UI thread and
        // may touch views.
        final Handler handler = new Handler();
        findViewById(R.id.imageView_passage_quiz_execute_hint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isDestroyed) {
                    // すでに破棄された場合
                    return;
                }
                // Shows the popup and hides it 1500 ms later; each tap posts its own runnable, so
                // an earlier tap's runnable can hide a popup shown again by a later tap.
                findViewById(R.id.layout_passage_quiz_execute_hint_popup).setVisibility(View.VISIBLE);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isDestroyed) {
                            // すでに破棄された場合
                            return;
                        }
                        VisibilityUtil.invisible(findViewById(R.id.layout_passage_quiz_execute_hint_popup));
                    }
                }, 1500);
            }
        });
        // The hint popup starts hidden until the hint icon is tapped.
        findViewById(R.id.layout_passage_quiz_execute_hint_popup).setVisibility(View.GONE);

        // 「問題」が設定された場合は、表示する
        TextView questionTv = (TextView) findViewById(R.id.textView_passage_quiz_execute_question);
        View questionLayout = findViewById(R.id.layout_passage_quiz_execute_question);
        if (quizData.quiz != null && quizData.quiz.length() != 0) {
            questionLayout.setVisibility(View.VISIBLE);
            questionTv.setText(quizData.quiz);
        } else {
            questionLayout.setVisibility(View.GONE);
        }

        final ViewGroup dotLayout = (ViewGroup) findViewById(R.id.layout_passage_quiz_execute_dot);
        // Dots are built after the row has been laid out; the listener removes itself on its first
        // call, so the dots are created exactly once.
        dotLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (isDestroyed) {
                    // すでに破棄された場合
                    return;
                }
                dotLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // ドットを作成する
                dotBtns = new ArrayList<>();
                // Creates one dot per statement, with the first one pink to match the pager's
                // initial page 0.
                for (int i = 0; i < quizData.choices.size(); i++) {
                    ImageButton btn = new ImageButton(PassageQuizExecuteActivity.this);
                    btn.setBackground(null);
                    btn.setImageDrawable(getResources().getDrawable(R.drawable.dot_gray));
                    if (i == 0) {
                        btn.setImageDrawable(getResources().getDrawable(R.drawable.dot_pink));
                    }
                    // Size and margins are raw pixels, not dp, so each dot is 40x40 px with 10 px
                    // on each side.
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(40, 40);
                    param.setMargins(10, 0, 10, 0);
                    btn.setLayoutParams(param);
                    // Dots only show the current page and cannot be tapped to navigate.
                    btn.setEnabled(false);
                    btn.setClickable(false);
                    dotLayout.addView(btn);
                    dotBtns.add(btn);
                }
            }
        });

        MyPagerAdapter adapter = new MyPagerAdapter();
        ViewPager viewPager = findViewById(R.id.viewpager_passage_quiz_execute);
        viewPager.setAdapter(adapter);
        // Recolors on every scroll callback; i is the leftmost visible page, so while dragging
        // from page 2 toward page 3 the pink dot stays on 2 until page 3 is fully in place.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                if (isDestroyed) {
                    // すでに破棄された場合
                    return;
                }
                if (dotBtns != null) {
                    for (ImageButton btn : dotBtns) {
                        btn.setImageDrawable(getResources().getDrawable(R.drawable.dot_gray));
                    }
                    dotBtns.get(i).setImageDrawable(getResources().getDrawable(R.drawable.dot_pink));
                }
            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // Paired with CooperationLogic.finishStudy(0, app) in the submit listener.
        CooperationLogic.startStudy(app);
    }

    private void createQuizData() {
        Random random = new Random();

        // クイズの種類を決定する
        String choices;
        String correctChoices;
        String quiz;
        int quizNum;
        // Quiz 1 is always used when quiz 2 has no choices; otherwise random.nextInt(2) picks
        // either set with equal odds.
        if (passageEntity.quiz2_choices == null || passageEntity.quiz2_choices.length() == 0 || random.nextInt(2) == 0) {
            quiz = passageEntity.quiz1;
            correctChoices = passageEntity.quiz1_correct_choices;
            choices = passageEntity.quiz1_choices;
            quizNum = 1;
        } else {
            quiz = passageEntity.quiz2;
            correctChoices = passageEntity.quiz2_correct_choices;
            choices = passageEntity.quiz2_choices;
            quizNum = 2;
        }
        CustomApplication app = this.app;

        // 正解のリストを作成する
        List<Integer> corrects = new ArrayList<>();
        // Correct answers are pipe-separated 1-based numbers, so "1|3" gives [1, 3]; a non-numeric
        // or empty entry makes Integer.valueOf throw NumberFormatException.
        for (String correctStr : correctChoices.split("\\|")) {
            corrects.add(Integer.valueOf(correctStr));
        }

        // クイズを作成する
        quizData = new PassageQuizData();
        quizData.quiz = quiz;
        quizData.trueCount = corrects.size();
        quizData.quizNum = quizNum;
        quizData.choices = new ArrayList<>();
        {
            int originalIndex = 0;
            // Numbers the statements from 1 in source order, so choices "A|B|C" with corrects [1,
            // 3] mark A and C true and B false.
            for (String correctStr : choices.split("\\|")) {
                originalIndex = originalIndex + 1;
                quizData.choices.add(new PassageQuizData.PassageQuizChoices(correctStr, originalIndex, corrects.contains(originalIndex)));
            }
        }
        // Shuffles only after numbering, so originalIndex keeps each statement's source position.
        Collections.shuffle(quizData.choices);
    }

    /**
     * num is the page position of the statement just answered.
     */
    private void selectedAnswer(int num) {
        boolean isAnswered = true;

        // 回答していないところがないか確認する
        for (int i = 0; i < quizData.choices.size(); i++) {
            PassageQuizData.PassageQuizChoices choma = quizData.choices.get(i);
            if (choma.myAnswer == null) {
                // 回答していない
                isAnswered = false;
                if (num < i) {
                    // 自分よりもうしろなので、ページを移動する
                    ((ViewPager) findViewById(R.id.viewpager_passage_quiz_execute)).setCurrentItem(i, true);
                    break;
                }
            }
        }

        // すべて回答しているかどうかをチェックする
        isAnswered = true;
        for (PassageQuizData.PassageQuizChoices choma : quizData.choices) {
            if (choma.myAnswer == null) {
                isAnswered = false;
                break;
            }
        }

        Button answerBtn = (Button) findViewById(R.id.button_passage_quiz_execute_answer);
        if (isAnswered) {
            ViewColorUtil.tintForeColor(answerBtn, app);
            ViewColorUtil.tintText(answerBtn, app);
            // A new listener replaces the old one each time this runs with all statements
            // answered, so only one submit handler is attached.
            answerBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isDestroyed) {
                        // すでに破棄された場合
                        return;
                    }
                    CooperationLogic.finishStudy(0,app);

                    // 結果文字列を作成する
                    String resultStr = "";
                    boolean isAllOk = true;
                    int trueCount = 0;
                    // Builds entries in shuffled page order as originalIndex_flag, for example
                    // "3_1,1_0,2_1", where 1 means the answer matched.
                    for (PassageQuizData.PassageQuizChoices choma : quizData.choices) {
                        if (resultStr.length() != 0) {
                            resultStr += ",";
                        }
                        resultStr += choma.originalIndex + "_";
                        // Unboxes myAnswer; the button is only enabled once every myAnswer is
                        // non-null, so the comparison sees no null here.
                        if (choma.myAnswer != choma.correctAnswer) {
                            isAllOk = false;
                            resultStr += "0";
                        } else {
                            trueCount++;
                            resultStr += "1";
                        }
                    }
                    // PASS only when every statement was answered correctly; a single miss gives
                    // AGAIN.
                    quizData.status = isAllOk ? PassageQuizStatus.PASS : PassageQuizStatus.AGAIN;

                    // 成績を保存する
                    UserWordPassageStatus userWordPassageStatus = app.userWordPassageStatus.get(UserWordPassageStatus.createKey(getUserId_2(),app.activeBook));
                    UserWordPassageStatus.UserWordPassageStatusData d = userWordPassageStatus.userWordPassageStatusDataMap.get(String.valueOf(passageEntity.unit));
                    // Weekly fields are written only on a weekly run and are overwritten by every
                    // such run.
                    if (isWeekly) {
                        d.weeklyQuizDt = new Timestamp(startDate);
                        d.weeklyResultCd = quizData.status.getCode();
                    }
                    boolean isAny = false;
                    d.lastQuizDt = new Timestamp(startDate);
                    // A unit already at PASS keeps PASS, so a later failure never lowers it; isAny
                    // records whether the last result was changed.
                    if (d.lastResultCd != PassageQuizStatus.PASS.getCode()) {
                        d.lastResultCd = quizData.status.getCode();
                        isAny = true;
                    }
                    app.firestoreHelper.saveUserWordPassageStatuses(userWordPassageStatus);
                    // Clear checks compare PASS counts against every unit in the map, for example
                    // 10 of 10 units.
                    final int allCount = userWordPassageStatus.userWordPassageStatusDataMap.keySet().size();
                    if (isWeekly) {
                        if (userWordPassageStatus.getWeeklyResultCdCount(PassageQuizStatus.PASS) == allCount) {
                            quizData.isWeeklyClear = true;
                        }
                    }
                    if (isAny) {
                        if (userWordPassageStatus.getResultCdCount(PassageQuizStatus.PASS) == allCount) {
                            quizData.isUnitListClear = true;
                        }
                    }

                    // 送信する
                    ApiClient client = new ApiClient();
                    ServerInterface.ApiWeeklyPassageQuizApplyRequest req = new ServerInterface.ApiWeeklyPassageQuizApplyRequest();
                    setRequestHeader(req);
                    req.weekly_passage_quiz = new ServerInterface.WeeklyPassageQuiz();
                    req.weekly_passage_quiz.unit = String.valueOf(passageEntity.unit);
                    req.weekly_passage_quiz.correct_num = String.valueOf(trueCount);
                    req.weekly_passage_quiz.question_num = String.valueOf(quizData.choices.size());
                    // The lap count comes from the application for the current user and book.
                    req.weekly_passage_quiz.laps = String.valueOf(app.roundOfPassageQuiz(getUserId_2(),app.activeBook));
                    req.weekly_passage_quiz.result_cd = String.valueOf(quizData.status.getCode());
                    req.weekly_passage_quiz.result_string = resultStr;
                    req.weekly_passage_quiz.quiz_num = String.valueOf(quizData.quizNum);
                    client.setApiWeeklyPassageQuizApplyRequest(req, app.uuid);

                    // Both callbacks do the same thing and isApiSuccess is not read, so the result
                    // screen opens whether or not the request went through.
                    doApiSend(client, new AbstractCustomActivity.ApiSendCallback() {
                        @Override
                        public void offline(ApiClient apiClient) {
                            Intent intent = new Intent(PassageQuizExecuteActivity.this, PassageQuizResultActivity.class);
                            intent.putExtra(INTENT_KEY_UNIT, passageEntity.unit);
                            intent.putExtra(INTENT_KEY_IS_WEEKLY, isWeekly);
                            intent.putExtra(INTENT_KEY_QUIZ_DATA, JSON.encode(quizData));
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void complete(ApiClient apiClient, String body, boolean isApiSuccess) {
                            Intent intent = new Intent(PassageQuizExecuteActivity.this, PassageQuizResultActivity.class);
                            intent.putExtra(INTENT_KEY_UNIT, passageEntity.unit);
                            intent.putExtra(INTENT_KEY_IS_WEEKLY, isWeekly);
                            intent.putExtra(INTENT_KEY_QUIZ_DATA, JSON.encode(quizData));
                            startActivity(intent);
                            finish();
                        }
                    }, (ViewGroup) findViewById(R.id.container), false, true, true);
                }
            });
        } else {
            // 回答数が一致しない
            ViewColorUtil.tintForeColor(answerBtn, getResources().getColor(R.color.appButtonDisabledColor));
            ViewColorUtil.tintText(answerBtn, getResources().getColor(R.color.appButtonDisabledColor));
            answerBtn.setOnClickListener(null);
        }
    }

    /**
     * Builds one page per statement, creating its views on demand and letting the pager discard
     * pages that scroll away.
     */
    private class MyPagerAdapter extends PagerAdapter {
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent and then added to the pager directly, which is what
            // isViewFromObject later matches against.
            final View view = layoutInflater.inflate(R.layout.passage_quiz_question_page, null);
            ViewPager pager = ((ViewPager) container);
            pager.addView(view);

            // Each listener captures its own statement, so answers land on that statement even
            // after the page is destroyed and rebuilt.
            final PassageQuizData.PassageQuizChoices choma = quizData.choices.get(position);
            final TextView sentenceNumberTv = view.findViewById(R.id.textView_passage_quiz_execute_page_sentence_no);
            final TextView sentenceTv = view.findViewById(R.id.textView_passage_quiz_execute_page_sentence);
            final ToggleButton trueBtn = view.findViewById(R.id.toggleButton_passage_quiz_execute_page_true);
            final ToggleButton falseBtn = view.findViewById(R.id.toggleButton_passage_quiz_execute_page_false);

            // 問題を設定する
            sentenceNumberTv.setText(String.valueOf(position + 1) + ".");
            sentenceTv.setText(choma.question);

            trueBtn.setChecked(false);
            falseBtn.setChecked(false);
            // A rebuilt page restores the toggle state from myAnswer instead of starting blank.
            if (choma.myAnswer != null) {
                if (choma.myAnswer) {
                    trueBtn.setChecked(true);
                } else {
                    falseBtn.setChecked(true);
                }
            }
            trueBtn.setOnClickListener(new Button.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isDestroyed) {
                        // すでに破棄された場合
                        return;
                    }
                    // The two toggles act as a single-choice pair: tapping the checked one checks
                    // it again, so an answer can be switched but never cleared.
                    if (trueBtn.isChecked()) {
                        falseBtn.setChecked(false);
                        choma.myAnswer = true;
                        selectedAnswer(position);
                    } else {
                        trueBtn.setChecked(true);
                    }
                }
            });
            falseBtn.setOnClickListener(new Button.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isDestroyed) {
                        // すでに破棄された場合
                        return;
                    }
                    if (falseBtn.isChecked()) {
                        trueBtn.setChecked(false);
                        choma.myAnswer = false;
                        selectedAnswer(position);
                    } else {
                        falseBtn.setChecked(true);
                    }
                }
            });
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ViewPager pager = (ViewPager) container;
            View view = (View) object;
            // Removing the view drops its toggle state; the answer survives in myAnswer.
            pager.removeView(view);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page object returned by instantiateItem is the view itself.
            return view.equals(object);
        }

        @Override
        public int getCount() {
            // Page count equals the number of statements in the chosen set.
            return quizData.choices.size();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data); // 忘れない!
    }

    @Override
    public TabMenuType getTabMenuType() {
        // Marks this screen as part of the LEAGUE tab.
        return TabMenuType.LEAGUE;
    }

    @Override
    public void onDestroy() {
        // The flag is set before the fields are nulled, so pending callbacks see it and stop
        // before reading them.
        isDestroyed = true;
        passageEntity = null;
        quizData = null;
        dotBtns = null;
        super.onDestroy();
    }

    /**
     * Back is ignored, so the close button with its confirmation dialog or a submit is the only
     * way out.
     */
    @Override
    public void onBackPressed() {
        // Do nothing.
    }
}
