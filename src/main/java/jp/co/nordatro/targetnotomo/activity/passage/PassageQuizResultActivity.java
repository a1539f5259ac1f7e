/*
 * Shows the result of a true/false passage quiz for one unit. The quiz outcome arrives as JSON in
 * the launching intent, and the passage text is loaded from the database by the active book and
 * the unit. When a weekly or unit-list clear is flagged, one or two completion overlays appear
 * first, each closed by its OK button, and only after the last one does the row-by-row reveal
 * start. The reveal posts one delayed task per answer row, each showing that row's correct/mistake
 * icon with a sound, then a final task that shows the status, the message and the correct answers
 * of wrongly answered rows. The index queue, the view map and the animationViews list tie those
 * tasks to the rows ListAdapter builds, and onDestroy stops pending tasks through the isDestroyed
 * flag and the stored handler/runnable pairs.
 */
package jp.co.nordatro.targetnotomo.activity.passage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.analytics.HitBuilders;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.AbstractCustomActivity;
import jp.co.nordatro.targetnotomo.activity.purchase.PurchaseActivity;
import jp.co.nordatro.targetnotomo.db.entity.WordPassageEntity;
import jp.co.nordatro.targetnotomo.enums.PassageQuizStatus;
import jp.co.nordatro.targetnotomo.enums.TabMenuType;
import jp.co.nordatro.targetnotomo.logic.TagetomoTipsLogic;
import jp.co.nordatro.targetnotomo.logic.listening.DottedUnderlineTagHandler;
import jp.co.nordatro.targetnotomo.util.SoundUtil;
import jp.co.nordatro.targetnotomo.util.TextUtil;
import jp.co.nordatro.targetnotomo.util.ViewColorUtil;
import jp.co.nordatro.targetnotomo.util.VisibilityUtil;

import net.arnx.jsonic.JSON;

/**
 * 独立型テスト結果画面 アクティビティ
 */
public class PassageQuizResultActivity extends AbstractCustomActivity {

    /**
     * Holds the correct-answer texts and their labels for wrongly answered rows.
     * ListAdapter.getView collects them while the reveal is still running, and the final reveal
     * task makes them all visible at once.
     */
    private List<View> animationViews;

    /**
     * Maps each row position to that row's result icon. It is filled by ListAdapter.getView so
     * that the per-row reveal task can show the icon for the index it polls.
     */
    private Map<Integer, View> resultViewMap;

    /**
     * Set by the final reveal task. From then on getView shows the correct answer directly for
     * wrong rows instead of adding it to animationViews.
     */
    private boolean animationFinished;

    private PassageQuizExecuteActivity.PassageQuizData quizData;

    private WordPassageEntity passageEntity;

    private boolean isWeekly;

    ListAdapter adapter;

    /**
     * Set first thing in onDestroy. Every posted reveal task and the image loop check it and
     * return early, because the views and quizData are nulled during destruction.
     */
    private boolean isDestroyed;

    /**
     * Row indices still waiting to be revealed, in ascending order. getView treats a position
     * still in this queue as not yet revealed and leaves its icon untouched.
     */
    private Queue<Integer> indexStack;

    /**
     * Parallel to animationThreads: entry k of one list was posted on entry k of the other. This
     * pairing lets onDestroy remove each pending runnable from its own handler.
     */
    private List<Handler> animationHandlers;

    private List<Runnable> animationThreads;

    private SoundPool soundPool;

    /**
     * Sound ids returned by SoundPool.load on the loader thread. They stay 0 until that thread has
     * run.
     */
    private int completeSoundId;

    private int joySoundId;

    private int sadSoundId;

    private int correctSoundId;

    private int mistakeSoundId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When isReboot is already true after super.onCreate, the method returns before any view
        // or data setup.
        if (this.isReboot) {
            return;
        }
        setContentView(R.layout.activity_passage_quiz_result);

        Intent intent = getIntent();
        // The unit defaults to 1 when the extra is missing. The same unit and weekly flag are
        // passed on again if the quiz is retaken from the status label.
        int paramUnit = intent.getIntExtra(PassageQuizExecuteActivity.INTENT_KEY_UNIT, 1);
        isWeekly = intent.getBooleanExtra(PassageQuizExecuteActivity.INTENT_KEY_IS_WEEKLY, false);
        passageEntity = this.dbHelper.findWordPassageByBookCdAndUnit(this.app.activeBook.getMyRContents().getValue(),
        		paramUnit);
        // quizData carries the status, the per-question choices and the two clear flags. It must
        // be decoded before any of the code below reads it.
        quizData = JSON.decode(intent.getStringExtra(PassageQuizExecuteActivity.INTENT_KEY_QUIZ_DATA),
                PassageQuizExecuteActivity.PassageQuizData.class);
        resultViewMap = new HashMap<Integer, View>();
        animationViews = new ArrayList<View>();
        isDestroyed = false;
        animationFinished = false;

        TextView textView_navi = (TextView) findViewById(R.id.textView_navi);
        textView_navi.setText(R.string.passage_quiz_top_navi);
        findViewById(R.id.button_navi_back).setVisibility(View.GONE);
        ViewColorUtil.tintText(textView_navi, app);

        TextView title = (TextView) findViewById(R.id.textView_passage_quiz_result_status_label);
        title.setText(getString(R.string.unit_format, paramUnit));
        ViewColorUtil.tintForeColor(title, app);

        TextView status = (TextView) findViewById(R.id.textView_passage_quiz_result_status);
        status.setText(getString(quizData.status.getStringId()));
        // Kept hidden until the final reveal task makes it visible.
        status.setVisibility(View.INVISIBLE);
        // Tapping the status does something only when the status is AGAIN. It then relaunches the
        // quiz for the same unit and weekly mode and finishes this screen, so the old result does
        // not stay in the back stack.
        status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (quizData.status.getCode() == PassageQuizStatus.AGAIN.getCode()) {
                    Intent intent = new Intent(PassageQuizResultActivity.this, PassageQuizExecuteActivity.class);
                    intent.putExtra(PassageQuizExecuteActivity.INTENT_KEY_UNIT, paramUnit);
                    intent.putExtra(PassageQuizExecuteActivity.INTENT_KEY_IS_WEEKLY, isWeekly);
                    startActivity(intent);
                    finish();
                }
            }
        });

        TextView textView_passage_quiz_result_message = (TextView) findViewById(R.id.textView_passage_quiz_result_message);
        // Picks one of four messages at random for the outcome: the list of string ids is shuffled
        // and its first entry is used. Any status other than PASS gets a miss message.
        List<Integer> resId = new ArrayList<Integer>();
        if (quizData.status.getCode() == PassageQuizStatus.PASS.getCode()) {
            resId.add(R.string.passage_quiz_result_message_pass1);
            resId.add(R.string.passage_quiz_result_message_pass2);
            resId.add(R.string.passage_quiz_result_message_pass3);
            resId.add(R.string.passage_quiz_result_message_pass4);
        } else {
            resId.add(R.string.passage_quiz_result_message_miss1);
            resId.add(R.string.passage_quiz_result_message_miss2);
            resId.add(R.string.passage_quiz_result_message_miss3);
            resId.add(R.string.passage_quiz_result_message_miss4);
        }
        Collections.shuffle(resId);
        textView_passage_quiz_result_message.setText(getString(resId.get(0)));
        // Hidden until the final reveal task, which shows it together with the status.
        textView_passage_quiz_result_message.setVisibility(View.INVISIBLE);

        TextView txt_quiz_title = (TextView) findViewById(R.id.textView_passage_quiz_result_question_title);
        // A null or empty quiz question hides the title instead of leaving an empty line.
        if (quizData.quiz == null || quizData.quiz.length() == 0) {
            txt_quiz_title.setVisibility(View.GONE);
        } else {
            txt_quiz_title.setVisibility(View.VISIBLE);
            txt_quiz_title.setText(quizData.quiz);
        }

        final View englishLayout = findViewById(R.id.layout_passage_quiz_result_english_r);
        final View japaneseLayout = findViewById(R.id.layout_passage_quiz_result_japanese_r);

        TextView textView_passage_quiz_result_english_r = (TextView) findViewById(R.id.textView_passage_quiz_result_english_r);
        textView_passage_quiz_result_english_r.setText(passageEntity.title);

        TextView textView_passage_quiz_result_japanese_r = (TextView) findViewById(R.id.textView_passage_quiz_result_japanese_r);
        textView_passage_quiz_result_japanese_r.setText(passageEntity.title_ja);

        TextView textView_passage_quiz_result_english_sentence_r = (TextView) findViewById(R.id.textView_passage_quiz_result_english_sentence_r);
        // The passage is converted to HTML by TextUtil and rendered with DottedUnderlineTagHandler
        // using black, red and black colors. The Japanese passage below is built with the same
        // handler settings.
        textView_passage_quiz_result_english_sentence_r.setText(
                Html.fromHtml(TextUtil.toLongSentenceHtmlForCustomTagHandler(passageEntity.passage), null,
                        new DottedUnderlineTagHandler(
                                getResources().getColor(R.color.appBlackColor),
                                getResources().getColor(R.color.appRedColor),
                                getResources().getColor(R.color.appBlackColor)
                                , true)));

        TextView textView_passage_quiz_result_japanese_sentence_r = (TextView) findViewById(R.id.textView_passage_quiz_result_japanese_sentence_r);
        textView_passage_quiz_result_japanese_sentence_r.setText(
                Html.fromHtml(TextUtil.toLongSentenceHtmlForCustomTagHandler(passageEntity.passage_ja), null,
                        new DottedUnderlineTagHandler(
                                getResources().getColor(R.color.appBlackColor),
                                getResources().getColor(R.color.appRedColor),
                                getResources().getColor(R.color.appBlackColor)
                                , true)));

        final ToggleButton toggle = (ToggleButton) findViewById(R.id.toggleButton_passage_quiz_result_sentence_r_japanese);
        // The translation toggle requires the listening purchase for the active book's contents.
        // Without it, the purchase dialog opens and the toggle is forced back to unchecked, so the
        // Japanese layout is not shown. With the purchase, checked shows the Japanese passage with
        // white-tinted text and unchecked shows the English passage.
        toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!app.isPurchasedListening(app.activeBook.getMyRContents())) {
                    showPurchaseDialog();
                    toggle.setChecked(false);
                    return;
                }

                if (toggle.isChecked()) {
                    englishLayout.setVisibility(View.GONE);
                    japaneseLayout.setVisibility(View.VISIBLE);

                    ViewColorUtil.tintTextWhite(toggle, app);
                } else {
                    englishLayout.setVisibility(View.VISIBLE);
                    japaneseLayout.setVisibility(View.GONE);

                    ViewColorUtil.tintText(toggle, app);
                }
            }
        });
        // The screen starts on the English passage with the toggle unchecked, matching the
        // listener's unchecked branch.
        toggle.setChecked(false);
        ViewColorUtil.tintForeColor(toggle, app);
        ViewColorUtil.tintText(toggle, app);
        englishLayout.setVisibility(View.VISIBLE);
        japaneseLayout.setVisibility(View.GONE);

        Button button = (Button) findViewById(R.id.button_passage_quiz_result_finish);
        ViewColorUtil.tintForeColor(button, app);
        ViewColorUtil.tintText(button, app);
        // This button is one of only two ways off the screen, because onBackPressed ignores the
        // back key.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // サウンドの読み込み処理
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The SoundPool is built and the sounds are loaded on a background thread so
                // onCreate is not blocked. Any sound call made before this thread runs passes a
                // null pool and zero ids to SoundUtil.sound.
                soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
                completeSoundId = soundPool.load(PassageQuizResultActivity.this, R.raw.complete, 0);
                joySoundId = soundPool.load(PassageQuizResultActivity.this, R.raw.joy, 0);
                sadSoundId = soundPool.load(PassageQuizResultActivity.this, R.raw.sad, 0);
                correctSoundId = soundPool.load(PassageQuizResultActivity.this, R.raw.correct, 0);
                mistakeSoundId = soundPool.load(PassageQuizResultActivity.this, R.raw.mistake, 0);
            }
        }).start();

        // If either clear flag is set, the completion overlay comes first, and animationProgress
        // starts only when its OK button is pressed. Otherwise the row reveal starts right away.
        if (quizData.isWeeklyClear || quizData.isUnitListClear) {
            // クリアダイアログを表示
            CompleteAnimator completeAnimator = new CompleteAnimator(this);
            completeAnimator.doAnimation();
        } else {
            animationProgress();
        }
        TagetomoTipsLogic.judgeNextTipsDisplay(app);
    }

    /**
     * Schedules the reveal. One runnable is posted once per answer row on a shared handler at
     * (i+1)*500 ms, and a second runnable is posted at (size+2)*500 ms to show the summary. With 3
     * rows, the rows appear at 500, 1000 and 1500 ms and the summary at 2500 ms, leaving one empty
     * step before it. The adapter is installed after posting; the posted tasks run later on the
     * main thread, once the adapter exists.
     */
    private void animationProgress() {

        final ListView listView = (ListView) findViewById(R.id.listView_passage_quiz_result);
        indexStack = new LinkedList<Integer>();
        animationHandlers = new ArrayList<Handler>();
        animationThreads = new ArrayList<Runnable>();

        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (isDestroyed) {
                    return;
                }

                // The same runnable instance runs once per posted delay, so each run takes the
                // next index from the queue instead of capturing i. The runs therefore take 0, 1,
                // 2 … in posting order, and removing an index also lets getView treat that row as
                // revealed.
                int i = indexStack.poll();
                boolean playSound = true;
                // A negative index is treated as row 0 with no sound. The indices offered below
                // start at 0, so this branch is never reached from this method.
                if (i < 0) {
                    i = 0;
                    playSound = false;
                }
                // Scrolls the row into view and shows its icon through the map.
                // notifyDataSetChanged then rebinds the rows, and getView makes the icon visible
                // for every row no longer in the queue.
                listView.smoothScrollToPosition(i);
                VisibilityUtil.visible(resultViewMap.get(i));
                adapter.notifyDataSetChanged();

                PassageQuizExecuteActivity.PassageQuizData.PassageQuizChoices choices = quizData.choices.get(i);
                if (playSound) {
                    // The sound uses the same test as the adapter's icon choice: the user's answer
                    // against the correct one.
                    if (choices.myAnswer == choices.correctAnswer) {
                        SoundUtil.sound(app, soundPool, correctSoundId, R.raw.correct);
                    } else {
                        SoundUtil.sound(app, soundPool, mistakeSoundId, R.raw.mistake);
                    }
                }
            }
        };
        animationHandlers.add(handler);
        animationThreads.add(runnable);
        // Each offer is paired with exactly one post, so the queue always holds one index per
        // pending run of the row runnable.
        for (int i = 0; i < quizData.choices.size(); i++) {
            indexStack.offer(i);
            handler.postDelayed(runnable, (i + 1) * 500);
        }

        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                if (isDestroyed) {
                    return;
                }

                // Shows the status, the message and every correct-answer text and label collected
                // for wrong rows, then plays the joy sound on PASS and the sad sound otherwise.
                // Setting animationFinished lets later rebinds show those texts directly.
                VisibilityUtil.visible(findViewById(R.id.textView_passage_quiz_result_status));
                VisibilityUtil.visible(findViewById(R.id.textView_passage_quiz_result_message));
                for (View view : animationViews) {
                    VisibilityUtil.visible(view);
                }

                if (quizData.status.getCode() == PassageQuizStatus.PASS.getCode()) {
                    SoundUtil.sound(app, soundPool, joySoundId, R.raw.joy);
                } else {
                    SoundUtil.sound(app, soundPool, sadSoundId, R.raw.sad);
                }

                animationFinished = true;
            }
        };
        // Posted two 500 ms steps after the last row, so the summary follows a short pause.
        handler.postDelayed(runnable, (quizData.choices.size() + 2) * 500);
        animationHandlers.add(handler);
        animationThreads.add(runnable);

        refreshList();
    }

    /**
     * Sets a fresh ListAdapter, which builds every row from quizData.choices and fills
     * resultViewMap and animationViews as the rows are bound.
     */
    private void refreshList() {
        ListView listView = (ListView) findViewById(R.id.listView_passage_quiz_result);
        this.adapter = new ListAdapter();
        listView.setAdapter(this.adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including the return from PurchaseActivity, so the lock over the
        // toggle disappears once the purchase exists.
        refreshPurchaseStatus();
    }

    private void refreshPurchaseStatus() {
    	View lockLayout = findViewById(R.id.layout_passage_quiz_result_toggle_locked);
		// The lock overlay is shown only while the listening purchase is missing, and its icon is
		// tinted only in that case.
		if (app.isPurchasedListening(app.activeBook.getMyRContents())) {
			lockLayout.setVisibility(View.GONE);
		} else {
			lockLayout.setVisibility(View.VISIBLE);
			ImageView imageViewLock = (ImageView) findViewById(R.id.imageView_passage_quiz_result_toggle_locked);
			ViewColorUtil.tintForeColorForImageView(imageViewLock, app);
		}
    }

    /**
     * Inflates the purchase prompt directly into the container view, so it overlays the screen
     * rather than being a system dialog, then looks up its inner layout to reach the buttons. The
     * text depends on whether the active book is list contents. Both the close and the purchase
     * buttons hide that inner view and remove it from the container.
     */
    private void showPurchaseDialog() {
        final ViewGroup viewGroup = (ViewGroup) findViewById(R.id.container);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogView = inflater.inflate(R.layout.dialog_passage_execute_result_purchase, viewGroup).findViewById(R.id.layout_dialog_passage_execute_result_purchase_view);

        TextView textView = (TextView) dialogView.findViewById(R.id.textView_dialog_passage_execute_result_purchase);
        if (this.app.activeBook.isListContents()) {
        	textView.setText(getString(R.string.passage_quiz_result_not_purchase_description1));
        } else {
        	textView.setText(getString(R.string.passage_quiz_result_not_purchase_description2));
        }
        Button button = (Button) dialogView.findViewById(R.id.button_dialog_passage_execute_result_purchase_close);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogView.setVisibility(View.INVISIBLE);
                viewGroup.removeView(dialogView);
            }
        });
        ViewColorUtil.tintForeColor(button, app);

        button = (Button) dialogView.findViewById(R.id.button_dialog_passage_execute_result_purchase_positive);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            	// Before the purchase screen opens, the tap is logged twice: once as a tracker
            	// event and once as a Firebase select_content event. The two branches differ only
            	// in the label text, which is chosen by whether the book is list contents.
            	if (PassageQuizResultActivity.this.app.activeBook.isListContents()) {
                	// UAログ（独自タグ送信）
                	PassageQuizResultActivity.this.app.tracker.send(new HitBuilders.EventBuilder()
                		    .setCategory("課金誘導(Android)")
                		    .setAction("画面遷移")
                		    .setLabel("今週の英文 結果日本語訳ボタン（親本）")
                		    .setValue(1)
                		    .build());

                    // GoogleAnalyticsログ（イベント）
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "今週の英文 結果日本語訳ボタン（親本）");
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "今週の英文 結果日本語訳ボタン（親本）");
                    bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "ボタン");
                    bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "課金誘導");
                    PassageQuizResultActivity.this.mAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

            	} else {
                	// UAログ（独自タグ送信）
                	PassageQuizResultActivity.this.app.tracker.send(new HitBuilders.EventBuilder()
                		    .setCategory("課金誘導(Android)")
                		    .setAction("画面遷移")
                		    .setLabel("今週の英文 結果日本語訳ボタン")
                		    .setValue(1)
                		    .build());

                    // GoogleAnalyticsログ（イベント）
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "今週の英文 結果日本語訳ボタン");
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "今週の英文 結果日本語訳ボタン");
                    bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "ボタン");
                    bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "課金誘導");
                    PassageQuizResultActivity.this.mAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
            	}

                // PurchaseActivity is told whether the book is list contents and that the call
                // does not come from listening. onActivityResult here only passes the result to
                // the superclass; the lock state is refreshed by onResume instead.
                Intent intent = new Intent(PassageQuizResultActivity.this, PurchaseActivity.class);
                intent.putExtra("isRContents", PassageQuizResultActivity.this.app.activeBook.isListContents());
                intent.putExtra("callFromListen", false); // リスニングからの呼び出しか
                PassageQuizResultActivity.this.showPurchaseActivity(intent, 0);

                dialogView.setVisibility(View.INVISIBLE);
                viewGroup.removeView(dialogView);
            }
        });
        ViewColorUtil.tintForeColor(button, app);

        ImageView imageView = (ImageView) dialogView.findViewById(R.id.imageView_dialog_passage_execute_result_purchase_icon_lock_sub_large);
        ViewColorUtil.tintForeColorForImageView(imageView, app);
    }

    /**
     * Only passes the result to the superclass. The outcome of a purchase is picked up by
     * refreshPurchaseStatus in onResume.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public TabMenuType getTabMenuType() {
        // Reports LEAGUE to the base activity as this screen's tab menu type.
        return TabMenuType.LEAGUE;
    }

    /**
     * The back key is ignored, so the screen can be left only through the finish button or, for an
     * AGAIN result, the status tap.
     */
    @Override
    public void onBackPressed() {
        return;
    }

    @Override
    public void onDestroy() {

        // The flag is set first so that any task that still fires returns early. The row and
        // summary tasks are also removed below, and the completion overlay's image loop stops
        // through this same flag.
        isDestroyed = true;

        if (soundPool != null) {
            soundPool.release();
        }

        if (animationHandlers != null) {
            // removeCallbacks drops every pending post of that runnable. One call therefore clears
            // all the per-row posts queued on the shared handler.
            for (int i = 0; i < animationHandlers.size(); i++) {
                Handler handler = animationHandlers.get(i);
                Runnable runnable = animationThreads.get(i);
                handler.removeCallbacks(runnable);
            }
        }

        // These references are cleared only after the pending tasks are cancelled, because those
        // tasks and the adapter read them.
        this.adapter = null;
        this.resultViewMap = null;
        this.animationViews = null;
        this.quizData = null;
        this.passageEntity = null;
        super.onDestroy();
    }

    /**
     * Binds one row per entry of quizData.choices: the row number, the question, the user's answer
     * and the correct answer, and a correct/mistake icon. Each answer shows the true/false string,
     * colored app1900R for true and red for false. While binding, it also registers the icon in
     * resultViewMap and feeds animationViews, which is how the reveal tasks find the views to
     * show.
     */
    private class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return quizData.choices.size();
        }

        @Override
        public Object getItem(int position) {
            return quizData.choices.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                int view_resource = R.layout.passage_quiz_resultlist_layout;
                convertView = inflater.inflate(view_resource, null);
            }

            PassageQuizExecuteActivity.PassageQuizData.PassageQuizChoices contents = (PassageQuizExecuteActivity.PassageQuizData.PassageQuizChoices) this.getItem(position);
            if (contents != null) {

                TextView textNo = (TextView) convertView.findViewById(R.id.textView_passage_quiz_resultlist_no);
                TextView textQuestion = (TextView) convertView.findViewById(R.id.textView_passage_quiz_resultlist_question);
                TextView textMyAnswer = (TextView) convertView.findViewById(R.id.textView_passage_quiz_resultlist_my_answer);
                TextView textCorrectAnswer = (TextView) convertView.findViewById(R.id.textView_passage_quiz_resultlist_correct_answer);
                ImageView imageViewC = (ImageView) convertView.findViewById(R.id.imageView_passage_quiz_resultlist_result);
                TextView textLabel = (TextView) convertView.findViewById(R.id.textView_passage_quiz_resultlist_label_correct);

                // Row numbers are 1-based, so position 0 shows "1.".
                textNo.setText(String.valueOf(position + 1) + ".");
                textQuestion.setText(contents.question);
                if (contents.myAnswer) {
                    textMyAnswer.setText(getString(R.string.passage_quiz_execute_true));

                    ViewColorUtil.tintForeColor(textMyAnswer, getResources().getColor(R.color.app1900R));
                } else {
                    textMyAnswer.setText(getString(R.string.passage_quiz_execute_false));

                    ViewColorUtil.tintForeColor(textMyAnswer, getResources().getColor(R.color.appRedColor));
                }
                if (contents.correctAnswer) {
                    textCorrectAnswer.setText(getString(R.string.passage_quiz_execute_true));

                    ViewColorUtil.tintForeColor(textCorrectAnswer, getResources().getColor(R.color.app1900R));
                } else {
                    textCorrectAnswer.setText(getString(R.string.passage_quiz_execute_false));

                    ViewColorUtil.tintForeColor(textCorrectAnswer, getResources().getColor(R.color.appRedColor));
                }

                if (contents.myAnswer == contents.correctAnswer) {
                    imageViewC.setImageResource(R.drawable.answer_correct_small);
                } else {
                    imageViewC.setImageResource(R.drawable.answer_mistake_small);
                }
                // The icon is shown only once its index has left the queue, that is, once its
                // reveal task has run. A row still in the queue keeps the visibility its layout
                // already has.
                if (!indexStack.contains(position)) {
                    imageViewC.setVisibility(View.VISIBLE);
                }
                // The entry is overwritten on every bind, so it always points at the view most
                // recently bound for that position.
                resultViewMap.put(position, imageViewC);

                // After the summary, wrong rows show their correct answer and label and right rows
                // hide them. Before it, both are hidden, and the views of wrong rows are added to
                // animationViews for the summary task to reveal.
                if (animationFinished) {
                    if (contents.myAnswer == contents.correctAnswer) {
                        textCorrectAnswer.setVisibility(View.INVISIBLE);
                        textLabel.setVisibility(View.INVISIBLE);
                    } else {
                        textCorrectAnswer.setVisibility(View.VISIBLE);
                        textLabel.setVisibility(View.VISIBLE);
                    }
                } else {
                    textCorrectAnswer.setVisibility(View.INVISIBLE);
                    textLabel.setVisibility(View.INVISIBLE);
                    if (contents.myAnswer != contents.correctAnswer) {
                        animationViews.add(textCorrectAnswer);
                        animationViews.add(textLabel);
                    }
                }

            }
            return convertView;
        }
    }

    /**
     * 週間クリア・ユニットクリア時のアニメーション
     */
    private class CompleteAnimator {

        // このアクティビィティ
        private Activity activity;

        // アニメーションキャンセルフラグ
        private boolean isCancel;

        // タゲとも画像のトグルフラグ
        private boolean imageToggle;

        /**
         * Starts with isCancel and imageToggle both false. isCancel belongs to each instance, so
         * every new overlay runs its own image loop.
         */
        public CompleteAnimator(Activity activity) {
            this.activity = activity;
            this.isCancel = false;
            this.imageToggle = false;
        }

        /**
         * Inflates the completion overlay into the container, colors its background for the active
         * book and picks its text from the clear flags. It then plays the complete sound after 350
         * ms and starts the image loop.
         */
        public void doAnimation() {
            // ダイアログ表示
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View completeView = inflater.inflate(R.layout.dialog_complete_passage_test, (ViewGroup) findViewById(R.id.container)).findViewById(R.id.layout_dialog_complete);

            // 背景
            completeView.setBackgroundColor(getResources().getColor(app.activeBook.getColorCodeId()));

            // タゲとも画像セット
            final ImageView completeImage = (ImageView) completeView.findViewById(R.id.imageView_dialog_complete_tagetomo);
            if (app.activeBook.isThinColor()) {
                completeImage.setImageResource(R.drawable.ending_tagetomo_1000);
            } else {
                completeImage.setImageResource(R.drawable.ending_tagetomo);
            }

            // 終了ボタン押下
            Button button = (Button) completeView.findViewById(R.id.button_dialog_complete_ok);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // OK removes the overlay and sets isCancel to end this instance's image loop.
                    // It then shows another overlay if a clear flag is still set, or otherwise
                    // starts the row reveal.
                    completeView.setVisibility(View.INVISIBLE);
                    ((ViewGroup) findViewById(R.id.container)).removeView(completeView);

                    // Animation終了
                    isCancel = true;

                    // 次のダイアログを表示
                    if (quizData.isWeeklyClear || quizData.isUnitListClear) {
                        // クリアダイアログを表示
                        CompleteAnimator completeAnimator = new CompleteAnimator(PassageQuizResultActivity.this);
                        completeAnimator.doAnimation();
                    } else {
                        // アニメーションに戻る
                        animationProgress();
                    }
                }
            });
            ViewColorUtil.tintForeColor(button, app);
            ViewColorUtil.tintText(button, app);

            // テキスト
            TextView textView = (TextView) completeView.findViewById(R.id.textView_dialog_complete_text);
            // The text is tinted black on thin-color books and yellow otherwise, matching the
            // choice of the _1000 image set above.
            ViewColorUtil.tintText(textView, app.activeBook.isThinColor() ? getResources().getColor(R.color.appBlackColor) : getResources().getColor(R.color.appYellowColor));

            // ロゴ
            ImageView nordatroLogo = (ImageView) completeView.findViewById(R.id.imageView_dialog_complete_nordatro);
            // The logo image is tinted through ViewColorUtil with the app settings.
            ViewColorUtil.tintForeColorForImageView(nordatroLogo, app);

            // 著作権表示文
            TextView copyRightText = (TextView) completeView.findViewById(R.id.textView_dialog_complete_copyright);
            ViewColorUtil.tintText(copyRightText, app);

            // メッセージテキスト
            TextView textView_dialog_complete_text = (TextView) completeView.findViewById(R.id.textView_dialog_complete_text);
            // Each overlay consumes one flag, unit clear first. With both flags set, the first
            // overlay shows the unit message and clears isUnitListClear. Its OK tap finds
            // isWeeklyClear still true and shows the weekly overlay, and that overlay's OK tap
            // starts animationProgress.
            if (quizData.isUnitListClear) {
                textView_dialog_complete_text.setText(getString(R.string.passage_quiz_result_complete_unit));
                quizData.isUnitListClear = false;
            } else {
                // The weekly message is formatted with the value returned by
                // app.roundOfPassageQuiz for the current user and the active book.
                textView_dialog_complete_text.setText(getString(R.string.passage_quiz_result_complete_weekly, app.roundOfPassageQuiz(getUserId_2(), app.activeBook)));
                quizData.isWeeklyClear = false;
            }

            // サウンド再生
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // This posted task does not check isDestroyed and is not stored for removal in
                    // onDestroy.
                    SoundUtil.sound(app, soundPool, completeSoundId, R.raw.complete);
                }
            }, 350);

            // 再帰的に画像置き換え開始
            recursion(completeImage);
        }

        /**
         * 画像置き換えの再帰処理
         */
        private void recursion(final ImageView completeImage) {
            // Schedules one image swap per second. Each swap alternates between the two images
            // (the _1000 set on thin-color books) and then schedules the next. The first run shows
            // the second image, the next run goes back to the first, and so on. The stop check
            // happens when scheduling, so a swap already posted when OK is pressed still runs once
            // before the loop ends.
            if (isCancel || isDestroyed) {
                return;
            }
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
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

                    // 次の画像切り替え
                    imageToggle = !imageToggle;

                    // 再帰
                    recursion(completeImage);
                }
            }, 1000); // 1秒後に実行
        }
    }
}
