/*
 * Runs one daily-challenge session. An intro screen counts down while a background thread loads up
 * to five words from the stored question list, and then a ViewPager shows each word with four
 * shuffled choices. Each answer is recorded in questionResultMap and results_string, and after a
 * delay the pager moves on. After the last page, finishAllQuestions saves the calendar counts, the
 * word statuses and the shrunken question list, posts the results to the server and opens the
 * finish screen. The isInputable flag lets each page accept one answer, and it is re-enabled only
 * by nextView's delayed runnable.
 */
package jp.co.nordatro.targetnotomo.activity.daily;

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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.Timestamp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.AbstractCustomActivity;
import jp.co.nordatro.targetnotomo.db.entity.WordEntity;
import jp.co.nordatro.targetnotomo.enums.QuestionResult;
import jp.co.nordatro.targetnotomo.enums.QuestionType;
import jp.co.nordatro.targetnotomo.enums.TabMenuType;
import jp.co.nordatro.targetnotomo.enums.TimeCode;
import jp.co.nordatro.targetnotomo.firestore.entity.UserBookData;
import jp.co.nordatro.targetnotomo.firestore.entity.UserCalendarRecord;
import jp.co.nordatro.targetnotomo.firestore.entity.UserWordStatus;
import jp.co.nordatro.targetnotomo.logic.CooperationLogic;
import jp.co.nordatro.targetnotomo.logic.DailyChallengeLogic;
import jp.co.nordatro.targetnotomo.logic.ExtSoundDownloadLogic;
import jp.co.nordatro.targetnotomo.logic.TrainingLogic;
import jp.co.nordatro.targetnotomo.server.ApiClient;
import jp.co.nordatro.targetnotomo.server.ServerInterface;
import jp.co.nordatro.targetnotomo.util.BooleanUtil;
import jp.co.nordatro.targetnotomo.util.DateUtil;
import jp.co.nordatro.targetnotomo.util.SoundUtil;
import jp.co.nordatro.targetnotomo.util.TextUtil;
import jp.co.nordatro.targetnotomo.util.ViewColorUtil;

import net.arnx.jsonic.JSON;

public class DailyChallengeQuestionActivity extends AbstractCustomActivity {
	public static final String INTENT_KEY_TIME_CODE = "timeCode";
	public static final String INTENT_KEY_TIME_COUNT = "timeCount";
	/**
	 * The four choice button ids in a fixed order; setupChoicePage shuffles a copy for each page,
	 * so the slot holding the correct answer differs from page to page.
	 */
	private List<Integer> viewMapping;
	/**
	 * Filled by the initializeQuestions thread and read on the main thread only after
	 * countdown3Thread joins that thread; its index matches the pager position.
	 */
	private List<WordEntity> targetQuestionWords;
	private ViewPager viewpager;
	private MyQuestionPageAdapter viewAdapter;
	/**
	 * Keyed by word_number, so if the same word number appeared twice in the list, the later
	 * answer would overwrite the earlier one.
	 */
	private Map<Integer, QuestionResult> questionResultMap;
	private Thread initializeQuestions;
	/**
	 * Set on the first onResume and never cleared, so coming back to the activity (for example
	 * after the screen turns off) does not restart the countdown or reload the questions.
	 */
	private boolean isExecutingQuestion = false;
	private Handler countdown1;
	private Runnable countdown1Thread;
	private Handler countdown2;
	private Runnable countdown2Thread;
	private Handler countdown3;
	private Runnable countdown3Thread;
	private SoundPool soundPool;
	/**
	 * Written by the sound-loading thread started in onCreate and read when countdown3Thread plays
	 * the start sound.
	 */
	private int startSoundId;
	/**
	 * Starts false, so taps during the intro and page slide are ignored; every answer handler
	 * clears it before doing anything else, so a double tap or a second button counts only once
	 * per page.
	 */
	private boolean isInputable;
	private TimeCode timeCode;
	private Integer timeCount;
	/**
	 * Comma-separated entries of the form wordNumber_typeCode_flag, where the flag is
	 * BooleanUtil.toInt of whether the answer was correct; it is sent unchanged as results_string
	 * in the apply request.
	 */
	private String results_string = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_daily_challenge_question);
		// The caller must supply the time code extra, because it is dereferenced right below to
		// pick the intro colours and images.
		timeCode = (TimeCode) getIntent().getSerializableExtra(INTENT_KEY_TIME_CODE);
		// Falls back to 1 when the caller gives no count; the value is only displayed and passed
		// on to the finish screen.
		timeCount = (Integer)getIntent().getIntExtra(INTENT_KEY_TIME_COUNT, 1);
		findViewById(R.id.layout_daily_challenge_question_intro).setBackgroundResource(timeCode.getColorId());
		((ImageView)findViewById(R.id.imageView_daily_challenge_question_intro_tagetomo)).setImageResource(timeCode.getCharacterImageId());
		((ImageView)findViewById(R.id.imageView_daily_challenge_question_intro_object)).setImageResource(timeCode.getObjectImageId());
		((TextView)findViewById(R.id.textView_daily_challenge_question_intro_date)).setText(
			android.text.format.DateFormat.format(getString(R.string.daily_challenge_question_intro_format_date), DateUtil.getNowTime(app))
		);
		((TextView)findViewById(R.id.textView_daily_challenge_question_intro_message)).setText(
			getString(R.string.daily_challenge_question_intro_message, timeCode.getValue(), timeCount)
		);
		((TextView)findViewById(R.id.textView_daily_challenge_question_intro_countdown)).setTextColor(getResources().getColor(timeCode.getColorId()));
		// Sets up the navigation title through the shared base activity, and the title icon is
		// tinted with the app's foreground colour.
		naviSetting(R.string.daily_challenge, null);
		ViewColorUtil.tintForeColorForImageView((ImageView)findViewById(R.id.imageView_daily_challenge_question_icon_title), app);
		// Order here decides which id is element 0 before shuffling; the list must hold exactly
		// four ids, because setupChoicePage reads indexes 0 to 3.
		this.viewMapping = new ArrayList<>();
		this.viewMapping.add(R.id.button_daily_challenge_question_choice1);
		this.viewMapping.add(R.id.button_daily_challenge_question_choice2);
		this.viewMapping.add(R.id.button_daily_challenge_question_choice3);
		this.viewMapping.add(R.id.button_daily_challenge_question_choice4);
		this.questionResultMap = new HashMap<>();
		final DailyChallengeQuestionActivity finalThis = this;
		(new Thread(new Runnable() {
			@Override
			public void run() {
				// Pool of up to 20 streams on the music stream; it is created off the main thread
				// and released in onDestroy.
				finalThis.soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
				finalThis.startSoundId = finalThis.soundPool.load(finalThis, R.raw.countdown_0, 0);
			}
		})).start();
		// Prepares SoundUtil for the word pronunciations played later by nextView;
		// SoundUtil.finish in onDestroy is its counterpart.
		SoundUtil.initialize();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Guard so the countdown, handlers and loader thread are created only once per activity
		// instance.
		if(this.isExecutingQuestion) return;
		this.isExecutingQuestion = true;
		final DailyChallengeQuestionActivity finalThis = this;
		// Each Handler is created on the main thread, so the posted runnables below touch views
		// safely.
		this.countdown1 = new Handler();
		this.countdown1Thread = new Runnable() {
			@Override
			public void run() {
				((TextView)findViewById(R.id.textView_daily_challenge_question_intro_countdown)).setText(String.valueOf(2));
			}
		};
		this.countdown2 = new Handler();
		this.countdown2Thread = new Runnable() {
			@Override
			public void run() {
				((TextView)findViewById(R.id.textView_daily_challenge_question_intro_countdown)).setText(String.valueOf(1));
			}
		};
		this.countdown3 = new Handler();
		this.countdown3Thread = new Runnable() {
			@Override
			public void run() {
				// Blocks the main thread until the word list is loaded; the list is usually ready
				// by then, since loading starts at the same time as the 2.4 second countdown. An
				// interruption is ignored and setup continues.
				try {
					finalThis.initializeQuestions.join();
				} catch(InterruptedException e) {
				}
				SoundUtil.sound(app, soundPool, startSoundId, R.raw.countdown_0);
				// Marks the start of study through CooperationLogic; finishAllQuestions later
				// calls finishStudy with the number of questions.
				CooperationLogic.startStudy(app);
				finalThis.viewpager = (ViewPager)findViewById(R.id.viewpager_daily_challenge_question);
				// The adapter keeps a reference to the same list, so pager positions line up with
				// targetQuestionWords indexes used in answered and nextView.
				finalThis.viewAdapter = new MyQuestionPageAdapter(targetQuestionWords);
				finalThis.viewpager.setAdapter(finalThis.viewAdapter);
				// Shows the first page; input stays disabled until nextView's 500 ms delay has
				// passed.
				nextView(0);
				// Hides the intro overlay only after the pager has its adapter, so the empty pager
				// is never visible.
				findViewById(R.id.layout_daily_challenge_question_intro).setVisibility(View.INVISIBLE);
			}
		};
		// Delays work out to 800, 1600 and 2400 ms: the intro shows 2, then 1, and the questions
		// start 0.8 seconds after that.
		this.countdown1.postDelayed(this.countdown1Thread, 1000 * 4 / 5);
		this.countdown2.postDelayed(this.countdown2Thread, 1000 * 8 / 5);
		this.countdown3.postDelayed(this.countdown3Thread, 1000 * 12 / 5);
		// Started after the runnables are posted, but countdown3Thread joins it, so its result is
		// ready before the pager needs it.
		this.initializeQuestions = new Thread(new Runnable() {
			@Override
			public void run() {
				finalThis.targetQuestionWords = new ArrayList<WordEntity>();
				UserBookData userBookData = app.userBookData.get(UserBookData.createKey(getUserId_2(), app.activeBook));
				// The stored list is comma-separated word numbers; each entry must parse as an
				// integer, or parseInt throws inside this thread.
				String[] questions = userBookData.dailyChallenge.questions.split(",");
				for(String question : questions) {
					finalThis.targetQuestionWords.add(dbHelper.getWordEntityByWordNumber(finalThis.app.activeBook.getValue(), Integer.parseInt(question)));
					// Caps a session at five words; if only three numbers remain in the stored
					// list, the session has three pages.
					if(finalThis.targetQuestionWords.size() == 5) break;
				}
				// Shuffles after loading, so the question order differs from the stored order even
				// though the first five stored numbers are the ones picked.
				Collections.shuffle(finalThis.targetQuestionWords);
			}
		});
		this.initializeQuestions.start();
	}
	private class MyQuestionPageAdapter extends PagerAdapter {
		private List<WordEntity> targetWords;
		public MyQuestionPageAdapter(List<WordEntity> targetWords) {
			this.targetWords = targetWords;
		}
		@SuppressWarnings("deprecation")
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
			final WordEntity word = this.targetWords.get(position);
			// Inflated without a parent and then added by hand, since PagerAdapter requires
			// instantiateItem to add the view to the container.
			View view = inflater.inflate(R.layout.daily_challenge_question_choice_page, null);
			ViewPager pager = (ViewPager)container;
			pager.addView(view);
			ViewColorUtil.tintBackColor(view.findViewById(R.id.layout_daily_challenge_question_question), app);
			TextView textViewSubject = (TextView)view.findViewById(R.id.textView_daily_challenge_question_subject);
			TextView textViewSubject2 = (TextView)view.findViewById(R.id.textView_daily_challenge_question_subject2);
			textViewSubject.setTypeface(Typeface.createFromAsset(getAssets(), getString(R.string.daily_challenge_question_subject_font_face)));
			textViewSubject2.setTypeface(Typeface.createFromAsset(getAssets(), getString(R.string.daily_challenge_question_subject_font_face)));
			ViewColorUtil.tintTextSub(textViewSubject, app);
			ViewColorUtil.tintTextSub(textViewSubject2, app);
			// TextUtil.splitLongText receives both subject views and two font sizes; the second
			// view and larger size are presumably for long words, but only TextUtil's code decides
			// how the text is split.
			TextUtil.splitLongText(textViewSubject, textViewSubject2, word.english, getResources().getDimensionPixelSize(R.dimen.league_question_subject_font_size), getResources().getDimensionPixelSize(R.dimen.font_size_more_very_big));
			// japanese2 is always the correct answer and the three en_ja_choice fields are the
			// wrong ones; the shuffle in setupChoicePage hides which button gets which.
			setupChoicePage(word, view, word.japanese2, word.en_ja_choice1, word.en_ja_choice2, word.en_ja_choice3);
			ImageView imageViewIndex = (ImageView)view.findViewById(R.id.imageView_daily_challenge_question_question_no);
			// The icon depends only on the position, so the first page gets the icon for index 0,
			// and so on.
			imageViewIndex.setImageResource(getDailyChallengeQuestionIndexIconId(position));
			ViewColorUtil.tintForeColorWhiteForImageView(imageViewIndex, app);
			return view;
		}
		private void setupChoicePage(final WordEntity word, final View layout, String correctChoice, String wrongChoice1, String wrongChoice2, String wrongChoice3) {
			// Restores the default text colour and background on all four buttons before any
			// answer styling is applied.
			for(Integer viewId : DailyChallengeQuestionActivity.this.viewMapping) {
				Button button = (Button)layout.findViewById(viewId);
				button.setTextColor(getResources().getColor(R.color.appBlackColor));
				button.setBackgroundResource(R.drawable.border_radius);
			}
			// Shuffle which button shows the correct answer
			List<Integer> buttonSelecter = new ArrayList<Integer>(DailyChallengeQuestionActivity.this.viewMapping);
			Collections.shuffle(buttonSelecter);
			// After the shuffle, element 0 is the correct button and elements 1 to 3 are wrong.
			// For example, shuffled ids [choice3, choice1, choice4, choice2] put the correct
			// answer on the third button.
			Button buttonCorrect = (Button)layout.findViewById(buttonSelecter.get(0));
			Button buttonWrong1 = (Button)layout.findViewById(buttonSelecter.get(1));
			Button buttonWrong2 = (Button)layout.findViewById(buttonSelecter.get(2));
			Button buttonWrong3 = (Button)layout.findViewById(buttonSelecter.get(3));
			// Sound effects are turned off on each choice, so only the app's own sounds play.
			buttonCorrect.setSoundEffectsEnabled(false);
			buttonCorrect.setText(correctChoice);
			buttonCorrect.setTypeface(Typeface.createFromAsset(getAssets(), getString(R.string.league_question_choice_font_face)));
			buttonWrong1.setSoundEffectsEnabled(false);
			buttonWrong1.setText(wrongChoice1);
			buttonWrong1.setTypeface(Typeface.createFromAsset(getAssets(), getString(R.string.league_question_choice_font_face)));
			buttonWrong2.setSoundEffectsEnabled(false);
			buttonWrong2.setText(wrongChoice2);
			buttonWrong2.setTypeface(Typeface.createFromAsset(getAssets(), getString(R.string.league_question_choice_font_face)));
			buttonWrong3.setSoundEffectsEnabled(false);
			buttonWrong3.setText(wrongChoice3);
			buttonWrong3.setTypeface(Typeface.createFromAsset(getAssets(), getString(R.string.league_question_choice_font_face)));
			// Captured so the skip handler can mark the correct button red to reveal the answer.
			final Button finalButtonCorrect = buttonCorrect;
			buttonCorrect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(!isInputable) return;
					isInputable = false;
					Button button = ((Button)view);
					// The tapped button is switched to the highlighted style whether it is right
					// or wrong; correctness is reported only through answered.
					button.getBackground().clearColorFilter();
					button.setBackgroundTintList(null);
					button.setBackgroundResource(R.drawable.input_button_question_on);
					button.setTextColor(getResources().getColor(R.color.appWhiteColor));
					answered(true, false, layout, word);
				}
			});
			// One listener is shared by all three wrong buttons, since they behave the same and
			// report a mistake.
			View.OnClickListener wrongOnClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(!isInputable) return;
					isInputable = false;
					Button button = ((Button)view);
					button.getBackground().clearColorFilter();
					button.setBackgroundTintList(null);
					button.setBackgroundResource(R.drawable.input_button_question_on);
					button.setTextColor(getResources().getColor(R.color.appWhiteColor));
					answered(false, false, layout, word);
				}
			};
			buttonWrong1.setOnClickListener(wrongOnClickListener);
			buttonWrong2.setOnClickListener(wrongOnClickListener);
			buttonWrong3.setOnClickListener(wrongOnClickListener);
			final Button buttonSkip = (Button)layout.findViewById(R.id.imageButton_daily_challenge_question_skip);
			// The skip control appears only when app.isDispUnknown is set; otherwise both the
			// button and its container are hidden.
			if(app.isDispUnknown) {
				layout.findViewById(R.id.layout_daily_challenge_question_skip).setVisibility(View.VISIBLE);
				buttonSkip.setVisibility(View.VISIBLE);
				// Dims the button while it is pressed and restores it on release or cancel;
				// returning false lets the click listener still fire.
				buttonSkip.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View view, MotionEvent motionEvent) {
						switch(motionEvent.getAction() & MotionEvent.ACTION_MASK) {
						case MotionEvent.ACTION_DOWN:
							buttonSkip.setAlpha(0.5f);
							break;
						case MotionEvent.ACTION_UP:
							buttonSkip.setAlpha(1.0f);
							break;
						case MotionEvent.ACTION_CANCEL:
							buttonSkip.setAlpha(1.0f);
							break;
						}
						return false;
					}
				});
				buttonSkip.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if(!isInputable) return;
						isInputable = false;
						// A skip counts as a mistake, and the correct answer's text turns red so
						// the learner sees it during the longer 1800 ms delay.
						finalButtonCorrect.setTextColor(getResources().getColor(R.color.appRedColor));
						answered(false, true, layout, word);
					}
				});
			} else {
				buttonSkip.setVisibility(View.GONE);
				layout.findViewById(R.id.layout_daily_challenge_question_skip).setVisibility(View.GONE);
			}
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			ViewPager pager = (ViewPager) container;
			pager.removeView((View)object);
		}
		@Override
		public int getCount() {
			return this.targetWords.size();
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}
	}
	/**
	 * Records one answer, then after a delay either moves to the next page or ends the session.
	 * isSkip only lengthens the delay; a skipped answer is stored as MISTAKE like any wrong
	 * choice.
	 */
	private void answered(boolean isCorrect, boolean isSkip, View layout, WordEntity word) {
		// Stops the word pronunciation that may still be playing when the user answers.
		SoundUtil.stop();
		// Adds a comma separator only between entries, so the string has no leading comma.
		if(results_string.length() != 0) results_string += ",";
		results_string += word.word_number + "_" + QuestionType.EN_JA.getCode() + "_";
		if(isCorrect) {
			this.questionResultMap.put(word.word_number, QuestionResult.CORRECT);
			results_string += String.valueOf(BooleanUtil.toInt(true));
		} else {
			this.questionResultMap.put(word.word_number, QuestionResult.MISTAKE);
			results_string += String.valueOf(BooleanUtil.toInt(false));
		}
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Compares the current page with the last index: with five words, answering on
				// page 4 finishes the session, while answering on page 3 moves on to page 4.
				if(targetQuestionWords.size() - 1 <= viewpager.getCurrentItem()) {
					finishAllQuestions();
					return;
				}
				nextView(viewpager.getCurrentItem() + 1);
			}
		}, isSkip ? 1800 : 500);
	}
	/**
	 * Closes the session. It bumps the calendar counter for this time slot, removes correctly
	 * answered words from the stored question list and updates each word's training status. If the
	 * list becomes empty, it starts a new lap. It then posts the results and opens the finish
	 * screen, whatever the server outcome.
	 */
	private void finishAllQuestions() {
		CooperationLogic.finishStudy(targetQuestionWords.size(), app);
		Date nowTime;
		// Uses the time from the latest server response header when present, otherwise
		// DateUtil.getNowTime.
		if(app.newestResponseHeader.now_time == null) {
			nowTime = DateUtil.getNowTime(app);
		} else {
			nowTime = app.newestResponseHeader.now_time;
		}
		final Intent intent = new Intent(this, DailyChallengeFinishActivity.class);
		UserBookData userBookData = app.userBookData.get(UserBookData.createKey(getUserId_2(), app.activeBook));
		// Read before the possible increment further down, so the request reports the lap number
		// this session belonged to.
		int laps_ = userBookData.dailyChallenge.laps;
		// Copied into a LinkedList because the list from Arrays.asList has a fixed size and cannot
		// have elements removed.
		List<String> today_daily_challenge_questions_list = new LinkedList<String>(Arrays.asList(userBookData.dailyChallenge.questions.split(",")));
		intent.putExtra("targetQuestionWordsJson", JSON.encode(targetQuestionWords));
		intent.putExtra("questionResultJson", JSON.encode(questionResultMap));
		intent.putExtra("timeCode", timeCode);
		intent.putExtra("timeCount", timeCount);
		// True when fewer than five numbers were stored before this session, meaning this session
		// used up the rest of the list.
		intent.putExtra("isLastspart", today_daily_challenge_questions_list.size() < 5);
		UserCalendarRecord.UserCalendarRecordData userCalendarRecordData = getTodayCalendarRecordData(nowTime,	false);
		// Morning sessions increment dailyT1; every other time code increments dailyT2.
		if(timeCode.getCode() == TimeCode.MORNING.getCode()) {
			userCalendarRecordData.dailyT1++;
		} else {
			userCalendarRecordData.dailyT2++;
		}
		app.firestoreHelper.saveUserCalendarRecords(getUserCalendarRecord(nowTime, false));
		int questionCorrectCnt = 0;
		for(WordEntity word : targetQuestionWords) {
			QuestionResult questionResult = questionResultMap.get(word.word_number);
			if(questionResult != null && questionResult.equals(QuestionResult.CORRECT)) {
				// データ保存
				today_daily_challenge_questions_list.remove(String.valueOf(word.word_number));
				questionCorrectCnt++;
			}
		}
		// 学習ステータスの保存
		UserWordStatus userWordStatus = app.userWordStatus.get(UserWordStatus.createKey(getUserId_2(), app.activeBook));
		for(WordEntity word : targetQuestionWords) {
			UserWordStatus.UserWordStatusData userWordStatusData = userWordStatus.userWordStatusDataMap.get(String.valueOf(word.word_number));
			QuestionResult questionResult = questionResultMap.get(word.word_number);
			// ミス回数
			if(questionResult != null && questionResult.equals(QuestionResult.MISTAKE)) {
				userWordStatusData.mistakeCnt++;
			}
			// Words without a recorded result are left untouched; otherwise questionDt is stamped
			// with the same nowTime as the calendar record.
			if(questionResult != null) {
				if(questionResult.equals(QuestionResult.MISTAKE)) {
					userWordStatusData.mistakeDt = new Timestamp(nowTime);
					TrainingLogic.down(userWordStatusData);
				} else {
					TrainingLogic.up(userWordStatusData);
				}
				userWordStatusData.questionDt = new Timestamp(nowTime);
			}
		}
		app.firestoreHelper.saveUserWordStatuses(userWordStatus);
		// An empty list means every word of the lap has been answered correctly: laps goes up by
		// one, and DailyChallengeLogic rebuilds the full list for the next lap.
		if(today_daily_challenge_questions_list.size() == 0) {
			userBookData.dailyChallenge.laps++;
			today_daily_challenge_questions_list.clear();
			today_daily_challenge_questions_list.addAll(DailyChallengeLogic.createInitialData(dbHelper, app.activeBook, app));
			intent.putExtra("isComplete", true);
		} else {
			intent.putExtra("isComplete", false);
		}
		// Saves the remaining numbers back as a comma-separated string, the same format that
		// onResume splits.
		userBookData.dailyChallenge.questions = String.join(",", today_daily_challenge_questions_list);
		app.firestoreHelper.saveUserBookData(userBookData);
		ServerInterface.ApiDailyChallengeApplyRequest apiDailyChallengeApplyRequest = new ServerInterface.ApiDailyChallengeApplyRequest();
		setRequestHeader(apiDailyChallengeApplyRequest);
		apiDailyChallengeApplyRequest.daily_challenge = new ServerInterface.DailyChallenge();
		apiDailyChallengeApplyRequest.daily_challenge.correct_question = String.valueOf(questionCorrectCnt);
		apiDailyChallengeApplyRequest.daily_challenge.laps = String.valueOf(laps_);
		// Counts the words already cleared in this lap. For example, a book of 2000 words with
		// 1200 numbers remaining reports 800; right after a lap ends, the fresh list is counted
		// instead.
		apiDailyChallengeApplyRequest.daily_challenge.total_correct_count = String.valueOf(app.activeBook.getWordCount() - today_daily_challenge_questions_list.size());
		apiDailyChallengeApplyRequest.results_string = results_string;
		final ApiClient apiClient = new ApiClient();
		apiClient.setApiDailyChallengeApplyRequest(apiDailyChallengeApplyRequest, app.uuid);
		// Both callbacks open the finish screen and close this activity, so the user moves on
		// whether the request completes or the device is offline; the local saves above have
		// already been issued.
		doApiSend(
			apiClient,
			new ApiSendCallback() {
				@Override
				public void complete(ApiClient client, String json, boolean finished) {
					startActivityForResult(intent, 0);
					finish();
				}
				@Override
				public void offline(ApiClient client) {
					startActivityForResult(intent, 0);
					finish();
				}
			},
			(ViewGroup)findViewById(R.id.container),
			false,
			true,
			true
		);
	}
	/**
	 * Slides the pager to the given page, then after 500 ms plays that word's pronunciation and
	 * re-enables input. This delay is the only place isInputable becomes true.
	 */
	private void nextView(final int nextPosition) {
		this.viewpager.setCurrentItem(nextPosition, true);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Looks the word up by the same position as the pager page, so nextPosition must
				// be within targetQuestionWords.
				SoundUtil.sound(app, getAssets(), ExtSoundDownloadLogic.getExtSoundDir(app),	targetQuestionWords.get(nextPosition).word_number, false);
				isInputable = true;
			}
		}, 500);
	}
	@Override
	protected void onDestroy() {
		try {
			if (this.soundPool != null) {
				this.soundPool.release();
				this.soundPool = null;
			}
			SoundUtil.finish();
			// Removes countdown runnables that are still pending, so none of them runs against a
			// destroyed activity.
			if (this.countdown1 != null) this.countdown1.removeCallbacks(this.countdown1Thread);
			if (this.countdown2 != null) this.countdown2.removeCallbacks(this.countdown2Thread);
			if (this.countdown3 != null) this.countdown3.removeCallbacks(this.countdown3Thread);
			if (this.initializeQuestions != null) {
				// Interrupts the loader if it is still running and drops the reference.
				if (this.initializeQuestions.isAlive()) this.initializeQuestions.interrupt();
				this.initializeQuestions = null;
			}
			this.targetQuestionWords = null;
			this.viewMapping = null;
			this.viewpager = null;
			this.viewAdapter = null;
			this.questionResultMap = null;
		} catch (Throwable throwable) {
		}
		// Any throwable from the cleanup above is swallowed, so super.onDestroy always runs.
		super.onDestroy();
	}
	@Override
	public TabMenuType getTabMenuType() {
		return TabMenuType.OTHER;
	}
	@Override
	public void onBackPressed (){
		return;
	}
}
