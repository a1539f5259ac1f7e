/*
 * Shows the result screen after a league stage by reading the score, time bonus and the correct
 * and question counts for each type from the starting Intent, filling the table, and then starting
 * three separate saves from onCreate. The mistake-word and calendar records go to Firestore, and
 * the score goes to the server through doApiSend; a successful score response then requests the
 * player's own rank. Each completion sets one of three flags and calls finishDataSend, which waits
 * until all three are true before hiding the loading display. It then starts either the chain of
 * reward dialogs built by createAnimationList or, when no chain was built, the progress-bar
 * animation. The dialogs are CustomAnimator subclasses linked with setNext; each OK button removes
 * its view and calls doNext, and the last one in the chain runs the progress bars.
 */
package jp.co.nordatro.targetnotomo.activity.league;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.AbstractCustomActivity;
import jp.co.nordatro.targetnotomo.activity.training.TrainingTopActivity;
import jp.co.nordatro.targetnotomo.enums.League;
import jp.co.nordatro.targetnotomo.enums.LeagueDetails;
import jp.co.nordatro.targetnotomo.enums.LeagueParameter;
import jp.co.nordatro.targetnotomo.enums.Level;
import jp.co.nordatro.targetnotomo.enums.Rank;
import jp.co.nordatro.targetnotomo.enums.TabMenuType;
import jp.co.nordatro.targetnotomo.firestore.FirestoreHelper;
import jp.co.nordatro.targetnotomo.firestore.entity.UserBookData;
import jp.co.nordatro.targetnotomo.firestore.entity.UserCalendarRecord;
import jp.co.nordatro.targetnotomo.firestore.entity.UserMistakeWord;
import jp.co.nordatro.targetnotomo.logic.TagetomoTipsLogic;
import jp.co.nordatro.targetnotomo.server.ApiClient;
import jp.co.nordatro.targetnotomo.server.ServerInterface;
import jp.co.nordatro.targetnotomo.util.ActivityMenuUtil;
import jp.co.nordatro.targetnotomo.util.DateUtil;
import jp.co.nordatro.targetnotomo.util.SoundUtil;
import jp.co.nordatro.targetnotomo.util.ViewColorUtil;
import jp.co.nordatro.targetnotomo.util.VisibilityUtil;

/**
 * リーグ・挑戦ステージ結果画面クラス
 */
public class LeagueFinishActivity extends AbstractCustomActivity {

	/** Intent用キー スコア */
	public static final String INTENT_KEY_SCORE = "score";

	/** Intent用キー タイムボーナス */
	public static final String INTENT_KEY_TIMEBONUS = "timebonus";

	/** Intent用キー 英和正解数 */
	public static final String INTENT_KEY_EN_JA_CORRECTS = "enJaCorrectCount";

	/** Intent用キー 和英正解数 */
	public static final String INTENT_KEY_JA_EN_CORRECTS = "jaEnCorrectCount";

	/** Intent用キー 英作正解数 */
	public static final String INTENT_KEY_TYPING_JA_EN_CORRECTS = "typingJaEnCorrectCount";

	/** Intent用キー 空所正解数 */
	public static final String INTENT_KEY_TYPING_FILL_BLANK_CORRECTS = "typingFillBlankCorrectCount";

	/** Intent用キー 綴り正解数 */
	public static final String INTENT_KEY_SPELLING_CORRECTS = "spellingCorrectCount";

	/** Intent用キー 選択正解数 */
	public static final String INTENT_KEY_SENTENCE_CHOICE_CORRECTS = "sentenceChoiceCorrectCount";

	/** Intent用キー 並替正解数 */
	public static final String INTENT_KEY_SENTENCE_SORT_CORRECTS = "sentenceSortCorrectCount";

	/** Intent用キー 英和問題数 */
	public static final String INTENT_KEY_EN_JA_QUESTIONS = "enJaQuestionCount";

	/** Intent用キー 和英問題数 */
	public static final String INTENT_KEY_JA_EN_QUESTIONS = "jaEnQuestionCount";

	/** Intent用キー 英作問題数 */
	public static final String INTENT_KEY_TYPING_JA_EN_QUESTIONS = "typingJaEnQuestionCount";

	/** Intent用キー 空所問題数 */
	public static final String INTENT_KEY_TYPING_FILL_BLANK_QUESTIONS = "typingFillBlankQuestionCount";

	/** Intent用キー 綴り問題数 */
	public static final String INTENT_KEY_SPELLING_QUESTIONS = "spellingQuestionCount";

	/** Intent用キー 選択問題数 */
	public static final String INTENT_KEY_SENTENCE_CHOICE_QUESTIONS = "sentenceChoiceQuestionCount";

	/** Intent用キー 並替問題数 */
	public static final String INTENT_KEY_SENTENCE_SORT_QUESTIONS = "sentenceSortQuestionCount";

	/** Intent用キー リーグパラメータ */
	public static final String INTENT_KEY_LEAGUE_PARAM = "leagueParam";

	/** Intent用キー 苦手単語リスト */
	public static final String INTENT_KEY_MISTAKE_WORD_LIST = "mistakeWordList";

	/** Intent用キー 問題結果文字列 */
	public static final String INTENT_KEY_RESULTS_STRING = "resultsString";

	/**
	 * ユーザーのスコアリストです。
	 * 画面表示時点の値を保持し、レベルアップ判定に使います。
	 */
	private Map<String, String> beforeUserScores;

	/**
	 * Stage identity read from the Intent. It supplies the title, the mistake-word key and the
	 * league fields of both requests, and it is passed on to the retry, ranking and wrong-word
	 * screens. onDestroy sets it to null, and the score callback returns early in that case.
	 */
	private LeagueParameter leagueParam;

	private int score;

	private int timebonus;

	/**
	 * Question count for each type, taken from the Intent and 0 when absent. Zero hides that
	 * type's table row and leaves its bar out of animationProgress.
	 */
	private int enJaProgressMax;

	private int jaEnProgressMax;

	private int typingJaEnProgressMax;

	private int typingFillBlankProgressMax;

	private int spellingProgressMax;

	private int sentenceChoiceProgressMax;

	private int sentenceSortProgressMax;

	/**
	 * Correct-answer count for each type. The seven counts are added up for correct_question in
	 * the score request, and each one is scaled in ProgressData to drive its bar.
	 */
	private int enJaProgressValue;

	private int jaEnProgressValue;

	private int typingJaEnProgressValue;

	private int typingFillBlankProgressValue;

	private int spellingProgressValue;

	private int sentenceChoiceProgressValue;

	private int sentenceSortProgressValue;

	/**
	 * Mistake-word entries from the Intent. They are joined with commas into the Firestore record
	 * and also sent unchanged as mistake_word_number.
	 */
	private List<String> mistakeWordList;

	/**
	 * Passed through unchanged as results_string in the score request; nothing else in this screen
	 * reads it.
	 */
	private String resultsString;

	/** Dialog表示をするための最初のanimator。次のanimatorは順に連鎖して実行される */
	CustomAnimator firstAnimation;

	/**
	 * Created on the background thread started in onCreate, so it stays null until that thread has
	 * run; onDestroy releases it only when it is non-null.
	 */
	private SoundPool soundPool;

	/**
	 * IDs returned by soundPool.load on that same thread. Each animator passes its ID to
	 * SoundUtil.sound together with the matching raw resource.
	 */
	private int levelupSoundId;
	private int avatarchangeSoundId;
	private int getbadgeSoundId;
	private int unlockleagueSoundId;
	private int unlockSoundId;
	private int completeSoundId;

	/** スコア送信完了フラグ  サーバーへの送信と、レスポンス受信処理が全て完了したらtrue */
	private boolean completeScoreSend = false;

	/** 苦手単語の保存が完了していない前提 */
	boolean isFinishMistakeWordSave = false;

	/** カレンダーデータの保存は完了していない前提 */
	boolean isFinishCalendarRecordSave = false;

	/**
	 * 初期化
	 *
	 * @param savedInstanceState 保存情報
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// When the base class reports isReboot, the layout, every save and both server requests
		// below are skipped.
		if (isReboot) {
			return;
		}

		setContentView(R.layout.activity_league_finish);

		// Keeps the best-score map as it was before this run. The score response replaces
		// app.currentUserBestScores with the object it received, so this reference still holds the
		// old scores that createAnimationList compares against to detect level-ups.
		beforeUserScores = app.currentUserBestScores;

		leagueParam = (LeagueParameter) getIntent().getSerializableExtra(INTENT_KEY_LEAGUE_PARAM);

		// These locals shadow the fields of the same name; the display, the rank judgement and the
		// score request below in onCreate all read the locals.
		Integer timebonus = getIntent().getIntExtra(INTENT_KEY_TIMEBONUS, 0);

		Integer score = getIntent().getIntExtra(INTENT_KEY_SCORE, 0);

		// Missing extras default to 0, so a type that is absent from the Intent is treated as
		// having no questions and no correct answers.
		enJaProgressValue = getIntent().getIntExtra(INTENT_KEY_EN_JA_CORRECTS, 0);

		jaEnProgressValue = getIntent().getIntExtra(INTENT_KEY_JA_EN_CORRECTS, 0);

		typingJaEnProgressValue = getIntent().getIntExtra(INTENT_KEY_TYPING_JA_EN_CORRECTS, 0);

		typingFillBlankProgressValue = getIntent().getIntExtra(INTENT_KEY_TYPING_FILL_BLANK_CORRECTS, 0);

		spellingProgressValue = getIntent().getIntExtra(INTENT_KEY_SPELLING_CORRECTS, 0);

		sentenceChoiceProgressValue = getIntent().getIntExtra(INTENT_KEY_SENTENCE_CHOICE_CORRECTS, 0);

		sentenceSortProgressValue = getIntent().getIntExtra(INTENT_KEY_SENTENCE_SORT_CORRECTS, 0);

		enJaProgressMax = getIntent().getIntExtra(INTENT_KEY_EN_JA_QUESTIONS, 0);

		jaEnProgressMax = getIntent().getIntExtra(INTENT_KEY_JA_EN_QUESTIONS, 0);

		typingJaEnProgressMax = getIntent().getIntExtra(INTENT_KEY_TYPING_JA_EN_QUESTIONS, 0);

		typingFillBlankProgressMax = getIntent().getIntExtra(INTENT_KEY_TYPING_FILL_BLANK_QUESTIONS, 0);

		spellingProgressMax = getIntent().getIntExtra(INTENT_KEY_SPELLING_QUESTIONS, 0);

		sentenceChoiceProgressMax = getIntent().getIntExtra(INTENT_KEY_SENTENCE_CHOICE_QUESTIONS, 0);

		sentenceSortProgressMax = getIntent().getIntExtra(INTENT_KEY_SENTENCE_SORT_QUESTIONS, 0);

		// The list is used directly by String.join and by the score request below, so the Intent
		// is expected to carry it.
		mistakeWordList = getIntent().getStringArrayListExtra(INTENT_KEY_MISTAKE_WORD_LIST);

		resultsString = getIntent().getStringExtra(INTENT_KEY_RESULTS_STRING);

		TextView characterTalk = findViewById(R.id.textView_league_finish_character_talk);
		TextView scoreText = findViewById(R.id.TextView_league_finish_score);
		TextView timebonusText = findViewById(R.id.TextView_league_finish_timebonus);
		TextView totalScoreText = findViewById(R.id.TextView_league_finish_total_score);
		TextView enJaCorrectCountText = findViewById(R.id.TextView_league_finish_en_ja_answer_count);
		TextView jaEnCorrectCountText = findViewById(R.id.TextView_league_finish_ja_en_answer_count);
		TextView typingJaEnCorrectCountText = findViewById(R.id.TextView_league_finish_typing_ja_en_answer_count);
		TextView typingFillBlankCorrectCountText = findViewById(R.id.TextView_league_finish_typing_fill_blank_answer_count);
		TextView spellingCorrectCountText = findViewById(R.id.TextView_league_finish_spelling_answer_count);
		TextView sentenceChoiceCorrectCountText = findViewById(R.id.TextView_league_finish_sentence_choice_answer_count);
		TextView sentenceSortCorrectCountText = findViewById(R.id.TextView_league_finish_sentence_sort_answer_count);
		TextView enJaQuestionCountText = findViewById(R.id.TextView_league_finish_en_ja_question_count);
		TextView jaEnQuestionCountText = findViewById(R.id.TextView_league_finish_ja_en_question_count);
		TextView typingJaEnQuestionCountText = findViewById(R.id.TextView_league_finish_typing_ja_en_question_count);
		TextView typingFillBlankQuestionCountText = findViewById(R.id.TextView_league_finish_typing_fill_blank_question_count);
		TextView spellingQuestionCountText = findViewById(R.id.TextView_league_finish_spelling_question_count);
		TextView sentenceChoiceQuestionCountText = findViewById(R.id.TextView_league_finish_sentence_choice_question_count);
		TextView sentenceSortQuestionCountText = findViewById(R.id.TextView_league_finish_sentence_sort_question_count);
		ImageView iconTitle = findViewById(R.id.imageView_league_finish_icon_title);

		String naviTitle;
		// With a ranking-part string, the title becomes that part, a space and the parameter name;
		// without one, it is just the parameter name.
		if (leagueParam.getLeagueRankingPartStringId() != null) {
			naviTitle = getString(leagueParam.getLeagueRankingPartStringId()) + " " + getString(leagueParam.getLeagueParamStringId());
		} else {
			naviTitle = getString(leagueParam.getLeagueParamStringId());
		}
		naviSetting(naviTitle, new View.OnClickListener() {

			/**
			 * 閉じるボタンクリック時処理 ⇒ Finishします
			 *
			 * @param view クリック時のView
			 */
			@Override
			public void onClick(View view) {
				// canOperation gates the close, retry and ranking buttons; when it returns false
				// the click does nothing.
				if (!canOperation()) {
					return;
				}
				finish();
			}

		});
		scoreText.setText(getString(R.string.format_score1, score));
		scoreText.setTypeface(Typeface.createFromAsset(getAssets(), getString(R.string.league_finish_score_font_face)));
		timebonusText.setText(getString(R.string.format_score1, timebonus));
		timebonusText.setTypeface(Typeface.createFromAsset(getAssets(), getString(R.string.league_finish_timebonus_font_face)));
		// The displayed total is score plus time bonus, e.g. 820 + 130 shows 950; the same sum is
		// used to judge the character's rank further down.
		totalScoreText.setText(String.valueOf(score + timebonus));
		totalScoreText.setTypeface(Typeface.createFromAsset(getAssets(), getString(R.string.league_finish_totalscore_font_face)));
		enJaCorrectCountText.setText(String.valueOf(this.enJaProgressValue));
		enJaCorrectCountText.setTypeface(Typeface.createFromAsset(getAssets(), getString(R.string.league_finish_answer_count_font_face)));
		jaEnCorrectCountText.setText(String.valueOf(this.jaEnProgressValue));
		jaEnCorrectCountText.setTypeface(Typeface.createFromAsset(getAssets(), getString(R.string.league_finish_answer_count_font_face)));
		typingJaEnCorrectCountText.setText(String.valueOf(this.typingJaEnProgressValue));
		typingJaEnCorrectCountText.setTypeface(Typeface.createFromAsset(getAssets(), getString(R.string.league_finish_answer_count_font_face)));
		typingFillBlankCorrectCountText.setText(String.valueOf(this.typingFillBlankProgressValue));
		typingFillBlankCorrectCountText.setTypeface(Typeface.createFromAsset(getAssets(), getString(R.string.league_finish_answer_count_font_face)));
		spellingCorrectCountText.setText(String.valueOf(this.spellingProgressValue));
		spellingCorrectCountText.setTypeface(Typeface.createFromAsset(getAssets(), getString(R.string.league_finish_answer_count_font_face)));
		sentenceChoiceCorrectCountText.setText(String.valueOf(this.sentenceChoiceProgressValue));
		sentenceChoiceCorrectCountText.setTypeface(Typeface.createFromAsset(getAssets(), getString(R.string.league_finish_answer_count_font_face)));
		sentenceSortCorrectCountText.setText(String.valueOf(this.sentenceSortProgressValue));
		sentenceSortCorrectCountText.setTypeface(Typeface.createFromAsset(getAssets(), getString(R.string.league_finish_answer_count_font_face)));
		enJaQuestionCountText.setText(String.valueOf(this.enJaProgressMax));
		enJaQuestionCountText.setTypeface(Typeface.createFromAsset(getAssets(), getString(R.string.league_finish_answer_count_font_face)));
		jaEnQuestionCountText.setText(String.valueOf(this.jaEnProgressMax));
		jaEnQuestionCountText.setTypeface(Typeface.createFromAsset(getAssets(), getString(R.string.league_finish_answer_count_font_face)));
		typingJaEnQuestionCountText.setText(String.valueOf(this.typingJaEnProgressMax));
		typingJaEnQuestionCountText.setTypeface(Typeface.createFromAsset(getAssets(), getString(R.string.league_finish_answer_count_font_face)));
		typingFillBlankQuestionCountText.setText(String.valueOf(this.typingFillBlankProgressMax));
		typingFillBlankQuestionCountText.setTypeface(Typeface.createFromAsset(getAssets(), getString(R.string.league_finish_answer_count_font_face)));
		spellingQuestionCountText.setText(String.valueOf(this.spellingProgressMax));
		spellingQuestionCountText.setTypeface(Typeface.createFromAsset(getAssets(), getString(R.string.league_finish_answer_count_font_face)));
		sentenceChoiceQuestionCountText.setText(String.valueOf(this.sentenceChoiceProgressMax));
		sentenceChoiceQuestionCountText.setTypeface(Typeface.createFromAsset(getAssets(), getString(R.string.league_finish_answer_count_font_face)));
		sentenceSortQuestionCountText.setText(String.valueOf(this.sentenceSortProgressMax));
		sentenceSortQuestionCountText.setTypeface(Typeface.createFromAsset(getAssets(), getString(R.string.league_finish_answer_count_font_face)));
		// The title image comes from the League reached through the parameter's details.
		iconTitle.setImageResource(leagueParam.getLeagueDetails().getLeague().getLeagueTitleImageId());

		// 問題数が0の場合には表示しない
		if (enJaProgressMax == 0) {
			// Rows are hidden with GONE so the table closes up around them; animationProgress
			// applies the same zero test when it skips bars.
			findViewById(R.id.TableRow_league_finish_en_ja).setVisibility(View.GONE);
		}
		if (jaEnProgressMax == 0) {
			findViewById(R.id.TableRow_league_finish_ja_en).setVisibility(View.GONE);
		}
		if (typingJaEnProgressMax == 0) {
			findViewById(R.id.TableRow_league_finish_typing_ja_en).setVisibility(View.GONE);
		}
		if (typingFillBlankProgressMax == 0) {
			findViewById(R.id.tableRow_league_finish_typing_fill_blank).setVisibility(View.GONE);
		}
		if (spellingProgressMax == 0) {
			findViewById(R.id.tableRow_league_finish_spelling).setVisibility(View.GONE);
		}
		if (sentenceChoiceProgressMax == 0) {
			findViewById(R.id.tableRow_league_finish_sentence_choice).setVisibility(View.GONE);
		}
		if (sentenceSortProgressMax == 0) {
			findViewById(R.id.tableRow_league_finish_sentence_sort).setVisibility(View.GONE);
		}

		//もう一度ボタンに遷移情報をつける
		Button retryButton = findViewById(R.id.button_league_finish_retry_button);
		retryButton.setOnClickListener(new View.OnClickListener() {//リーグ問題画面へ遷移

			/**
			 * もう一度ボタンクリック時処理 ⇒ リーグ問題画面へ遷移します
			 *
			 * @param view クリック時のView
			 */
			@Override
			public void onClick(View view) {
				if (!canOperation()) {
					return;
				}

				// Retry opens the question screen again with the same parameter and finishes this
				// one, so going back from the new stage does not return here.
				Intent intent = new Intent(LeagueFinishActivity.this, LeagueQuestionActivity.class);
				intent.putExtra(INTENT_KEY_LEAGUE_PARAM, leagueParam);
				startActivity(intent);
				finish();
			}
		});
		ViewColorUtil.tintForeColorSub(retryButton, app);

		//ランキングボタン
		Button rankingButton = findViewById(R.id.button_league_finish_ranking_button);
		rankingButton.setOnClickListener(new View.OnClickListener() {//リーグランキング画面へ遷移

			/**
			 * ランキングボタンクリック時処理 ⇒ リーグランキング画面へ遷移します
			 *
			 * @param view クリック時のView
			 */
			@Override
			public void onClick(View view) {
				if (!canOperation()) {
					return;
				}

				// Opened for a result so that onActivityResult reapplies ActivityMenuUtil.setting
				// when the ranking screen returns; this screen stays open underneath.
				Intent intent = new Intent(LeagueFinishActivity.this, LeagueRankingDetailActivity.class);
				intent.putExtra(INTENT_KEY_LEAGUE_PARAM, leagueParam);
				intent.putExtra("tabMenuType", TabMenuType.LEAGUE);
				startActivityForResult(intent, 0);
			}
		});
		ViewColorUtil.tintForeColor(rankingButton, app);
		ViewColorUtil.tintText(rankingButton, app);
		ImageView imageViewRanking = findViewById(R.id.imageView_league_finish_ranking);
		ViewColorUtil.tintForeColorForImageView(imageViewRanking, app);

		// キャラクター判定口上表示
		Rank rank = Rank.judgeRank(app.activeBook, leagueParam.getLeagueDetails(), score + timebonus);
		characterTalk.setText(getString(rank.getFinishTalkId()));

		// サウンド読み込み
		new Thread(new Runnable() {

			@Override
			public void run() {
				// A SoundPool of up to 20 streams on the music stream. Building it and loading the
				// six clips run on this thread, not the main one, so the IDs may still be unset
				// when the first dialog appears.
				soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
				levelupSoundId = soundPool.load(LeagueFinishActivity.this, R.raw.levelup, 0);
				avatarchangeSoundId = soundPool.load(LeagueFinishActivity.this, R.raw.avatar_change, 0);
				getbadgeSoundId = soundPool.load(LeagueFinishActivity.this, R.raw.get_badge, 0);
				unlockleagueSoundId = soundPool.load(LeagueFinishActivity.this, R.raw.unlock_league, 0);
				unlockSoundId = soundPool.load(LeagueFinishActivity.this, R.raw.unlock, 0);
				completeSoundId = soundPool.load(LeagueFinishActivity.this, R.raw.complete, 0);
			}
		}).start();

		// 苦手単語保存
		UserMistakeWord userMistakeWord = app.wrongWords(getUserId_2(), app.activeBook);
		if (userMistakeWord.data == null) {
			userMistakeWord.data = new HashMap<>();
		}
		String key = UserMistakeWord.createDataKey(leagueParam);

		// Stores this stage's words under the key built from leagueParam and replaces any earlier
		// value for that stage. For example, entries "12" and "45" become "12,45", and an empty
		// list becomes the empty string.
		userMistakeWord.data.put(key, String.join(",", mistakeWordList));
		// リモート保存
		app.firestoreHelper.saveUserMistakeWords(userMistakeWord, new FirestoreHelper.CallbackFirestoreSaveFinish() {
			@Override
			public void onFinish() {
				isFinishMistakeWordSave = true;
				finishDataSend();
			}

			@Override
			public void onError() {
				isFinishMistakeWordSave = true;
				finishDataSend();
			}
		});

		Button trainingButton = findViewById(R.id.button_league_finish_training);

		View layoutTraining = findViewById(R.id.layout_league_finish_training);

		// The training row starts out INVISIBLE and is shown only when wrong words exist and
		// training is purchased for the book.
		layoutTraining.setVisibility(View.INVISIBLE);

		//苦手単語ボタンに遷移情報をつける
		Button wrongWordBtn = findViewById(R.id.button_league_finish_wrong_word);
		if (app.activeBook.isJukugo()) {
			wrongWordBtn.setText(getString(R.string.league_finish_button_wrong_word_jukugo));
		} else {
			wrongWordBtn.setText(getString(R.string.league_finish_button_wrong_word));
		}

		// The value just stored decides whether the wrong-word link appears. Null or empty hides
		// the link and marks the mistake-word save as done at once, without waiting for the
		// Firestore callback.
		if (userMistakeWord.data.get(UserMistakeWord.createDataKey(leagueParam)) == null) {
			findViewById(R.id.layout_league_finish_wrong_word).setVisibility(View.GONE);
			wrongWordBtn.setOnClickListener(null);
			isFinishMistakeWordSave = true;
		} else if (userMistakeWord.data.get(UserMistakeWord.createDataKey(leagueParam)).length() == 0) {
			findViewById(R.id.layout_league_finish_wrong_word).setVisibility(View.GONE);
			wrongWordBtn.setOnClickListener(null);
			isFinishMistakeWordSave = true;
		} else {
			findViewById(R.id.layout_league_finish_wrong_word).setVisibility(View.VISIBLE);
			wrongWordBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(LeagueFinishActivity.this, LeagueMyWrongWordActivity.class);
					intent.putExtra(INTENT_KEY_LEAGUE_PARAM, leagueParam);
					// Like the ranking button, this opens the wrong-word screen for a result and
					// keeps this screen open.
					startActivityForResult(intent, 0);
				}

			});

			// Training is offered only together with the wrong-word link, and then only when the
			// active book's training is purchased; its button finishes this screen after starting
			// the training screen.
			if (app.isPurchasedTraining(app.activeBook)) {
				layoutTraining.setVisibility(View.VISIBLE);

				trainingButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						startActivity(new Intent(LeagueFinishActivity.this, TrainingTopActivity.class));
						finish();
					}

				});

			}
		}

		ViewColorUtil.tintForeColor(wrongWordBtn, app);
		ViewColorUtil.tintText(wrongWordBtn, app);
		ImageView imageViewWrongWord = findViewById(R.id.imageView_league_finish_wrong_word);
		ViewColorUtil.tintForeColorForImageView(imageViewWrongWord, app);

		ViewColorUtil.tintForeColor(trainingButton, app);
		ViewColorUtil.tintText(trainingButton, app);
		ImageView imageViewTraining = findViewById(R.id.imageView_league_finish_training);
		ViewColorUtil.tintForeColorForImageView(imageViewTraining, app);

		// カレンダー用エクササイズカウント増加

		Date now = DateUtil.getNowTime(app);
		// Gets today's calendar entry for the time given by DateUtil and counts one exercise for
		// this stage's league. Any league whose code matches neither LEAGUE1 nor LEAGUE2 is
		// counted under L3.
		UserCalendarRecord.UserCalendarRecordData targetRecordData = this.getTodayCalendarRecordData(now, false);
		if (this.leagueParam.getLeagueDetails().getLeague().getCode() == League.LEAGUE1.getCode()) {
			targetRecordData.exerciseL1++;
		} else if (this.leagueParam.getLeagueDetails().getLeague().getCode() == League.LEAGUE2.getCode()) {
			targetRecordData.exerciseL2++;
		} else {
			targetRecordData.exerciseL3++;
		}

		// カレンダーレコード処理
		app.firestoreHelper.saveUserCalendarRecords(this.getUserCalendarRecord(now, false), new FirestoreHelper.CallbackFirestoreSaveFinish() {
			@Override
			public void onFinish() {
				isFinishCalendarRecordSave = true;
				finishDataSend();
			}

			@Override
			public void onError() {
				isFinishCalendarRecordSave = true;
				finishDataSend();
			}
		});

		// スコア送信
		ServerInterface.ApiApplyRequest request = new ServerInterface.ApiApplyRequest();
		setRequestHeader(request);

		request.user_score = new ServerInterface.UserScore();
		request.user_score.league = String.valueOf(leagueParam.getLeagueDetails().getCode());
		request.user_score.league_param = String.valueOf(leagueParam.getLeagueParam());
		request.user_score.score = String.valueOf(score);
		request.user_score.time_bonus = String.valueOf(timebonus);
		// Sums all seven types; e.g. 8 en-ja, 7 ja-en and 0 elsewhere give "15", and the question
		// counts are summed the same way. Every field of user_score is sent as a string.
		request.user_score.correct_question = String.valueOf(this.enJaProgressValue + this.jaEnProgressValue + this.typingJaEnProgressValue + this.typingFillBlankProgressValue + this.spellingProgressValue + this.sentenceChoiceProgressValue + this.sentenceSortProgressValue);
		request.user_score.total_question = String.valueOf(this.enJaProgressMax + this.jaEnProgressMax + this.typingJaEnProgressMax + this.typingFillBlankProgressMax + this.spellingProgressMax + this.sentenceChoiceProgressMax + this.sentenceSortProgressMax);
		request.mistake_word_number = mistakeWordList;
		request.results_string = resultsString;

		ApiClient client = new ApiClient();
		client.setApiApplyRequest(request, this.app.uuid);
		ViewGroup container = findViewById(R.id.container);
		this.doApiSend(client, new ApiSendCallback() {

			@Override
			public void complete(ApiClient client, String url, boolean fromCache) {
				// Score and status are replaced only on this success path. app.save persists them
				// before createAnimationList reads the new best scores.
				ServerInterface.ApiApplyResponse response = client.getApiApplyResponse();
				// オンラインの時だけスコアを更新する
				app.currentUserBestScores = response.user_best_scores;
				app.currentUserStatus = response.user_status;
				app.save();

				// If onDestroy has already cleared leagueParam, no dialogs are built and no rank
				// request is sent, so this path does not reach finishDataSend.
				if (leagueParam == null) {
					return;
				}

				// Links the animators in list order: the first becomes firstAnimation and each
				// later one becomes the previous one's next. An empty list leaves firstAnimation
				// null. Building the list also saves the unlock and badge flags.
				CustomAnimator before = null;

				for (CustomAnimator current : createAnimationList()) {
					if (before == null) {
						firstAnimation = current;
					} else {
						before.setNext(current);
					}
					before = current;
				}

				// 自己ベストランキング取得
				ServerInterface.ApiMyRankRequest request = new ServerInterface.ApiMyRankRequest();
				setRequestHeader(request);
				request.book_cd = app.activeBook.getValue();
				// Copies whatever setRequestHeader left in user_id, so the header call must come
				// first for the lookup to target this user.
				request.target_user_id = request.user_id;
				request.league = String.valueOf(leagueParam.getLeagueDetails().getCode());
				request.league_param = String.valueOf(leagueParam.getLeagueParam());
				ApiClient myRankClient = new ApiClient();
				myRankClient.setApiMyRankRequest(request, app.uuid);
				doApiSend(myRankClient, new ApiSendCallback() {

					@Override
					public void complete(ApiClient client, String url, boolean fromCache) {
						// my_rank is read without a null check, and only my_rank_monthly is tested
						// before use.
						ServerInterface.ApiMyRankResponse response = client.getApiMyRankResponse();
						((TextView)findViewById(R.id.textView_league_finish_mybest)).setText(getString(R.string.format_score1, response.my_rank.score));
						((TextView)findViewById(R.id.textView_league_finish_rank)).setText(getString(R.string.format_ranking1, response.my_rank.rank));
						((TextView)findViewById(R.id.textView_league_finish_rank_count)).setText(getString(R.string.format_ranking2, response.my_rank.count));
						// 月間ランキングは返ってこない場合がある
						if (response.my_rank_monthly != null) {
							((TextView)findViewById(R.id.textView_league_finish_month_best)).setText(getString(R.string.format_score1, response.my_rank_monthly.score));
							((TextView)findViewById(R.id.textView_league_finish_month_rank)).setText(getString(R.string.format_ranking1, response.my_rank_monthly.rank));
							((TextView)findViewById(R.id.textView_league_finish_month_rank_count)).setText(getString(R.string.format_ranking2, response.my_rank_monthly.count));
						}
						// completeScoreSend is set only after the rank response arrives, so the
						// dialogs wait until the rank figures are on screen.
						completeScoreSend = true;
						finishDataSend();
					}

					@Override
					public void offline(ApiClient client) {
						// An offline rank lookup shows placeholders and forces all three flags to
						// true, so the screen finishes without waiting for the Firestore
						// callbacks.
						displayOfflineRank();
						isFinishCalendarRecordSave = true;
						isFinishMistakeWordSave = true;
						completeScoreSend = true;
						finishDataSend();
					}

				}, container, false, false, true);
			}

			@Override
			public void offline(ApiClient client) {
				// When the score send is offline, createAnimationList never runs, so
				// firstAnimation stays null and finishDataSend goes straight to the progress bars.
				displayOfflineRank();
				isFinishCalendarRecordSave = true;
				isFinishMistakeWordSave = true;
				completeScoreSend = true;
				finishDataSend();
			}

		}, container, false, false, true);

		ActivityMenuUtil.setting(this);

		// タゲトモの指南表示判定
		TagetomoTipsLogic.judgeNextTipsDisplay(app);
	}

	/**
	 * 終了通知処理  各保存処理の完了時に呼ばれ、全て完了していればアニメーションを開始します
	 */
	private synchronized void finishDataSend() {
		// Synchronized, so the flag checks made by the Firestore callbacks, the API callbacks and
		// the offline paths do not overlap. Only a call that finds all three flags true goes on.
		if (isFinishCalendarRecordSave && isFinishMistakeWordSave && completeScoreSend
		) {
			hideLoading();
			if (firstAnimation != null) {
				// Clearing firstAnimation after starting it stops a later call with all flags true
				// from restarting the dialog chain; such a call runs the progress bars instead.
				firstAnimation.doAnimation();
				firstAnimation = null;
			} else {
				animationProgress();
			}
		}
	}

	/**
	 * オフライン時のランキング値設定メソッド
	 */
	private void displayOfflineRank() {
		((TextView)findViewById(R.id.textView_league_finish_mybest)).setText(R.string.format_score_none);
		((TextView)findViewById(R.id.textView_league_finish_rank)).setText(R.string.format_ranking_none1);
		((TextView)findViewById(R.id.textView_league_finish_rank_count)).setText(R.string.format_ranking_none2);
		((TextView)findViewById(R.id.textView_league_finish_month_best)).setText(R.string.format_score_none);
		((TextView)findViewById(R.id.textView_league_finish_month_rank)).setText(R.string.format_ranking_none1);
		((TextView)findViewById(R.id.textView_league_finish_month_rank_count)).setText(R.string.format_ranking_none2);
	}

	/**
	 * 表示するダイアログのアニメーションリストを作成し、解放状態を保存します。
	 * @return　アニメーションリスト
	 */
	private List<CustomAnimator> createAnimationList() {

		List<CustomAnimator> list = new ArrayList<>();

		// Totals are computed by getUserTotalScore from the score maps before and after this run,
		// and each total is turned into a level for the active book.
		int beforeTotalScore = getUserTotalScore(beforeUserScores);
		int afterTotalScore = getUserTotalScore(app.currentUserBestScores);

		Level beforeLevel = Level.judgeLevelByScore(app.activeBook, beforeTotalScore);
		Level afterLevel = Level.judgeLevelByScore(app.activeBook, afterTotalScore);

		// Adds one LevelupAnimator per level gained. Before level 2 and after level 4 gives the
		// dialogs 2→3 and 3→4, and each one shows the new total score.
		if (!beforeLevel.equals(afterLevel)) {//レベルが上がっている場合

			int beforeLevelId = beforeLevel.getLevel();
			while (beforeLevelId < afterLevel.getLevel()) {
				list.add(new LevelupAnimator(LeagueFinishActivity.this, Level.findByLevel(app.activeBook, beforeLevelId), Level.findByLevel(app.activeBook, beforeLevelId + 1), afterTotalScore));
				beforeLevelId++;
			}
		}

		/* リーグ 解放条件チェック START */

		// LEAGUE2 の各パラメータ 未解放かつ解放条件を満たしたものを解放
		List<LeagueParameter> preLeagueList = LeagueParameter.getLeagueList(
			app.activeBook,
			LeagueDetails.findByBookAndLeague(app.activeBook, League.LEAGUE2, false)
		);

		// Adds an unlock dialog only for parameters that are not yet unlocked and whose
		// isUnlockLeague2 condition now holds. The unlock is recorded at once, so a later run does
		// not show it again.
		for (LeagueParameter leagueParameter : preLeagueList) {
			if (
				!(!app.unlockedLeague2(getUserId_2(), app.activeBook, leagueParameter) &&
					this.isUnlockLeague2(leagueParameter)
				)
			) {
				continue;
			}
			list.add(new UnlockAnimator(LeagueFinishActivity.this, leagueParameter));
			app.setUnlockedLeague2(getUserId_2(), app.activeBook, leagueParameter, true);
		}

		/* リーグ 解放条件チェック END */

		/* 特殊バッジ/報酬バッジ 取得判定 START */

		// LEAGUE2 全クリアで LEAGUE1 解放判定
		if (!app.unlockedLeague1(getUserId_2(), app.activeBook)) {
			// LEAGUE1 opens once every LEAGUE2 parameter passes the one-argument isAllClear; the
			// stored flag keeps this check from repeating.
			if (this.isAllClear(LeagueParameter.getLeagueList(
				app.activeBook,
				LeagueDetails.findByBookAndLeague(app.activeBook, League.LEAGUE2, false))
			)) {
				list.add(new UnlockAnimator(LeagueFinishActivity.this, League.LEAGUE1));
				app.setUnlockedLeague1(getUserId_2(), app.activeBook, true);
			}
		}

		// LEAGUE1 全パラメータ ハイスコア基準ランク以上でバッジ取得判定
		if (!app.hasUnLockBadge(getUserId_2(), app.activeBook, League.LEAGUE1)) {
			// The threshold rank is taken from the first parameter's details, so the list must not
			// be empty. The badge requires every parameter to be cleared at that rank.
			List<LeagueParameter> leagueList = LeagueParameter.getLeagueList(
				app.activeBook,
				LeagueDetails.findByBookAndLeague(app.activeBook, League.LEAGUE1, false)
			);
			Rank highScoreThreshold = Rank.getHighScoreThreshold(app.activeBook, leagueList.get(0).getLeagueDetails());

			if (this.isAllClear(leagueList, highScoreThreshold)) {
				list.add(new GetBadgeAnimator(LeagueFinishActivity.this, League.LEAGUE1, highScoreThreshold));
				app.setUnLockBadge(getUserId_2(), app.activeBook, League.LEAGUE1, true);
			}
		}

		// LEAGUE2 全パラメータ ハイスコア基準ランク以上でバッジ取得判定
		if (!app.hasUnLockBadge(getUserId_2(), app.activeBook, League.LEAGUE2)) {
			// Same rule as the LEAGUE1 badge, applied to the LEAGUE2 parameters and their own
			// threshold.
			List<LeagueParameter> leagueList = LeagueParameter.getLeagueList(
				app.activeBook,
				LeagueDetails.findByBookAndLeague(app.activeBook, League.LEAGUE2, false)
			);
			Rank highScoreThreshold = Rank.getHighScoreThreshold(app.activeBook, leagueList.get(0).getLeagueDetails());

			if (this.isAllClear(leagueList, highScoreThreshold)) {
				list.add(new GetBadgeAnimator(LeagueFinishActivity.this, League.LEAGUE2, highScoreThreshold));
				app.setUnLockBadge(getUserId_2(), app.activeBook, League.LEAGUE2, true);
			}
		}

		// LEAGUE3 両方のリスト全パラメータ ハイスコア基準ランク以上でバッジ取得判定
		if (!app.hasUnLockBadge(getUserId_2(), app.activeBook, League.LEAGUE3)) {
			// The LEAGUE3 badge requires both the false and the true detail lists to be cleared at
			// their own thresholds; the dialog shows the first list's threshold.
			List<LeagueParameter> leagueList = LeagueParameter.getLeagueList(
				app.activeBook,
				LeagueDetails.findByBookAndLeague(app.activeBook, League.LEAGUE3, false)
			);
			Rank highScoreThreshold = Rank.getHighScoreThreshold(app.activeBook, leagueList.get(0).getLeagueDetails());

			List<LeagueParameter> otherLeagueList = LeagueParameter.getLeagueList(
				app.activeBook,
				LeagueDetails.findByBookAndLeague(app.activeBook, League.LEAGUE3, true)
			);
			Rank otherHighScoreThreshold = Rank.getHighScoreThreshold(app.activeBook, otherLeagueList.get(0).getLeagueDetails());

			if (this.isAllClear(leagueList, highScoreThreshold) && this.isAllClear(otherLeagueList, otherHighScoreThreshold)) {
				list.add(new GetBadgeAnimator(LeagueFinishActivity.this, League.LEAGUE3, highScoreThreshold));
				app.setUnLockBadge(getUserId_2(), app.activeBook, League.LEAGUE3, true);
			}
		}

		/* 特殊バッジ/報酬バッジ 取得判定 END */

		/* クリアダイアログ表示判定 START */

		if (!app.completedLeague(getUserId_2(), app.activeBook)) {
			// The completion dialog appears once, when every LEAGUE1 parameter passes the
			// one-argument isAllClear. It is added last, so it follows all the level, unlock and
			// badge dialogs.
			if (this.isAllClear(LeagueParameter.getLeagueList(
				app.activeBook,
				LeagueDetails.findByBookAndLeague(app.activeBook, League.LEAGUE1, false))
			)) {
				list.add(new CompleteAnimator(LeagueFinishActivity.this));
				app.setCompletedLeague(getUserId_2(), app.activeBook, true);
			}
		}

		/* クリアダイアログ表示判定 END */

		app.save();

		// ユーザーの本データをリモート保存
		app.firestoreHelper.saveUserBookData(app.userBookData.get(UserBookData.createKey(getUserId_2(), app.activeBook)));

		// By this point the flags set above are saved locally and the book data has been sent to
		// Firestore, before any dialog in the list has been shown.
		return list;
	}

	/**
	 * 画面再開時処理
	 */
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reapplies the menu settings whenever the ranking or wrong-word screen returns, whatever
		// the result code.
		ActivityMenuUtil.setting(LeagueFinishActivity.this);
	}

	/**
	 * プログレスバーの動きをアニメーションする
	 */
	private void animationProgress() {
		// Collects a bar only for types that had questions, which matches the rows left visible in
		// onCreate; the task then animates all of them together.
		List<ProgressData> targetProgressDatas = new ArrayList<>();

		if (enJaProgressMax != 0) {
			targetProgressDatas.add(new ProgressData((ProgressBar)findViewById(R.id.ProgressBar_league_finish_en_ja), enJaProgressMax, enJaProgressValue));
		}

		if (jaEnProgressMax != 0) {
			targetProgressDatas.add(new ProgressData((ProgressBar)findViewById(R.id.ProgressBar_league_finish_ja_en), jaEnProgressMax, jaEnProgressValue));
		}

		if (typingJaEnProgressMax != 0) {
			targetProgressDatas.add(new ProgressData((ProgressBar)findViewById(R.id.ProgressBar_league_finish_typing_ja_en), typingJaEnProgressMax, typingJaEnProgressValue));
		}

		if (typingFillBlankProgressMax != 0) {
			targetProgressDatas.add(new ProgressData((ProgressBar)findViewById(R.id.progressBar_league_finish_typing_fill_blank), typingFillBlankProgressMax, typingFillBlankProgressValue));
		}

		if (spellingProgressMax != 0) {
			targetProgressDatas.add(new ProgressData((ProgressBar)findViewById(R.id.progressBar_league_finish_spelling), spellingProgressMax, spellingProgressValue));
		}

		if (sentenceSortProgressMax != 0) {
			targetProgressDatas.add(new ProgressData((ProgressBar)findViewById(R.id.progressBar_league_finish_sentence_sort), sentenceSortProgressMax, sentenceSortProgressValue));
		}

		if (sentenceChoiceProgressMax != 0) {
			targetProgressDatas.add(new ProgressData((ProgressBar)findViewById(R.id.progressBar_league_finish_sentence_choice), sentenceChoiceProgressMax, sentenceChoiceProgressValue));
		}


		// An empty list still runs the task, which then only sleeps and updates no bar.
		ProgressAsyncTask task = new ProgressAsyncTask(targetProgressDatas);
		task.execute();

	}

	/** タブメニュータイプを返す **/
	@Override
	public TabMenuType getTabMenuType() {

		// Places this screen under the league tab of the shared menu.
		return TabMenuType.LEAGUE;
	}

	/** クラス終了時のSE解放処理　＋　変数初期化処理 */
	@Override
	protected void onDestroy() {

		// soundPool is null if the loading thread has not yet run, so the release is skipped in
		// that case.
		if (soundPool != null) {
			soundPool.release();
		}

		// Clears the references held by this screen; the score callback checks leagueParam for
		// null before it builds any dialogs.
		beforeUserScores = null;
		leagueParam = null;
		mistakeWordList = null;
		resultsString = null;

		super.onDestroy();

	}


	/**
	 * Pairs a bar with its question and correct counts. Both counts are multiplied by 1,000,000 so
	 * that dividing the value by the 500 ms duration is exact: a value of 3 becomes 3,000,000, and
	 * dividing by 500 gives 6,000 per millisecond.
	 */
	private static class ProgressData {
		/** プログレス */
		private ProgressBar progress;

		/** 問題数 */
		private int max;

		/** 正解数 */
		private int value;

		public ProgressData(ProgressBar progress, int max, int value) {
			this.max = max * 1000 * 1000;
			this.value = value * 1000 * 1000;
			this.progress = progress;
		}

		public ProgressBar getProgress() {
			return progress;
		}

		public int getMax() {
			return max;
		}

		public int getValue() {
			return value;
		}
	}

	/**
	 * 非同期タイマー用クラス
	 */
	private static class ProgressAsyncTask extends AsyncTask<Void, Integer, Void> {

		/**
		 * Bars to animate, set up once in the constructor and read on the main thread in
		 * onPreExecute and onProgressUpdate.
		 */
		private List<ProgressData> targetProgressDatas;

		/** 時間間隔 */
		private static final int INTERVAL = 10;

		/** 期間 */
		private static final int DULATION = 500;

		public ProgressAsyncTask(List<ProgressData> targetProgressDatas) {
			this.targetProgressDatas = targetProgressDatas;
		}

		@Override
		protected void onPreExecute() {
			// Sets each bar's max to its scaled question count and resets the bar to 0 on the main
			// thread before the loop starts.
			for (ProgressData progressData : this.targetProgressDatas) {
				progressData.getProgress().setMax(progressData.getMax());
				progressData.getProgress().setProgress(0);
			}
		}

		@Override
		protected Void doInBackground(Void... voids) {

			try {
				int nowTimer = 0;

				// Publishes the elapsed times 0, 10, … 500, which is 51 updates over about half a
				// second. Cancellation or interruption ends the loop early and leaves the bars
				// where they are.
				while (nowTimer <= DULATION && !isCancelled()) {
					this.publishProgress(nowTimer);
					Thread.sleep(INTERVAL);
					nowTimer += INTERVAL;

				}
			} catch (InterruptedException e) {
				//スルー
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}

		@Override
		protected void onProgressUpdate(Integer... nowTimer) {

			for (ProgressData progressData : this.targetProgressDatas) {
				if (progressData.getValue() != 0) {
					// Progress grows linearly with time. With 3 of 5 correct (3,000,000 of
					// 5,000,000), the bar is at 1,200,000 at 200 ms and 3,000,000 at 500 ms, that
					// is 60 %. A value of 0 is skipped, leaving the bar at the 0 set in
					// onPreExecute.
					progressData.getProgress().setProgress((progressData.getValue() / DULATION) * nowTimer[0]);
				}
			}
		}

		@Override
		protected void onCancelled() {

		}
	}

	/**
	 * レベルアップダイアログ表示アニメクラス
	 */
	private class LevelupAnimator extends CustomAnimator {

		private Activity activity;
		private Level afterLevel;
		private Level beforeLevel;
		private int totalScore;

		/**
		 * Holds the two adjacent levels shown by one dialog and the new total score that its
		 * message quotes.
		 */
		public LevelupAnimator(Activity activity, Level before, Level after, int totalScore) {
			this.activity = activity;
			this.beforeLevel = before;
			this.afterLevel = after;
			this.totalScore = totalScore;
		}

		/**
		 * ダイアログ表示メソッド　実アニメーションを行う
		 */
		@Override
		public void doAnimation() {
			LayoutInflater inflater;
			inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflating with the container as root attaches the dialog layout to it; the inner
			// dialog view found here is the one removed again when OK is pressed.
			View levelupBaseView = inflater.inflate(R.layout.dialog_levelup, (ViewGroup)findViewById(R.id.container));
			final View dialogView = levelupBaseView.findViewById(R.id.layout_dialog_levelup);
			final ImageView beforeImageView = dialogView.findViewById(R.id.imageView_dialog_levelup_usericon_before);
			final ImageView afterImageView = dialogView.findViewById(R.id.imageView_dialog_levelup_usericon_after);
			final TextView textView = dialogView.findViewById(R.id.textView_dialog_levelup_text);
			Button okButton = dialogView.findViewById(R.id.button_dialog_levelup_ok);
			okButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialogView.setVisibility(View.INVISIBLE);
					((ViewGroup)findViewById(R.id.container)).removeView(dialogView);
					// doNext runs only after the view has been removed, so it starts the next
					// dialog, or the progress bars after the last one.
					doNext();
				}
			});
			ViewColorUtil.tintForeColorSub(okButton, app);

			beforeImageView.setImageResource(this.beforeLevel.getUserIconId());
			afterImageView.setImageResource(this.afterLevel.getUserIconId());

			textView.setText(getString(R.string.league_finish_levelup, this.totalScore, afterLevel.getLevel()));

			SoundUtil.sound(app, soundPool, levelupSoundId, R.raw.levelup);

			// After 1000 ms the old icon is passed to VisibilityUtil.invisible and the new one to
			// VisibilityUtil.visible, each with 2000, and the avatar-change sound plays.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					VisibilityUtil.invisible(beforeImageView, 2000);
					VisibilityUtil.visible(afterImageView, 2000);
					SoundUtil.sound(app, soundPool, avatarchangeSoundId, R.raw.avatar_change);
				}
			}, 1000L);
		}

	}

	/**
	 * リーグ解放ダイアログ表示クラス
	 */
	private class UnlockAnimator extends CustomAnimator {

		private Activity activity;
		private LeagueParameter unlockLeagueParam;
		private League unlockLeague;

		/**
		 * Two constructors: this one is for a single parameter unlock, the next one for a whole
		 * league. Exactly one of the two fields is set, and doAnimation tests unlockLeague for
		 * null to choose the message.
		 */
		public UnlockAnimator(Activity activity, LeagueParameter unlockLeagueParam) {
			this.activity = activity;
			this.unlockLeagueParam = unlockLeagueParam;
		}

		public UnlockAnimator(Activity activity, League unlockLeague) {
			this.activity = activity;
			this.unlockLeague = unlockLeague;
		}

		/**
		 * ダイアログ表示メソッド
		 */
		@Override
		public void doAnimation() {
			LayoutInflater inflater;
			inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View unlockBaseView = inflater.inflate(R.layout.dialog_unlock, (ViewGroup)findViewById(R.id.container));
			final View unlockView = unlockBaseView.findViewById(R.id.layout_dialog_unlock);
			final ImageView unlockImageView = unlockView.findViewById(R.id.imageView_dialog_unlock);
			TextView unlockTextView = unlockView.findViewById(R.id.textView_dialog_unlock_text);
			Button unlockOkButton = unlockView.findViewById(R.id.button_dialog_unlock_ok);
			unlockOkButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					unlockView.setVisibility(View.INVISIBLE);
					((ViewGroup)findViewById(R.id.container)).removeView(unlockView);
					doNext();
				}
			});
			ViewColorUtil.tintForeColorSub(unlockOkButton, app);

			// A league unlock names only the league; a parameter unlock names both its detail and
			// the parameter.
			if (this.unlockLeague != null) {
				unlockTextView.setText(getString(R.string.league_finish_unlock_league, getString(this.unlockLeague.getLeagueStringId())));
			} else {
				unlockTextView.setText(getString(
					R.string.league_finish_unlock,
					getString(this.unlockLeagueParam.getLeagueDetails().getLeagueDetailStringId()),
					getString(this.unlockLeagueParam.getLeagueParamStringId())
				));
			}

			SoundUtil.sound(app, soundPool, unlockleagueSoundId, R.raw.unlock_league);

			Handler unlockHandler = new Handler();
			unlockHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// One second after the dialog opens, the image switches to the unlocked
					// picture and the unlock sound plays.
					unlockImageView.setImageResource(R.drawable.league_unlock);
					SoundUtil.sound(app, soundPool, unlockSoundId, R.raw.unlock);
				}
			}, 1000L);
		}

	}

	/**
	 * バッジ取得ダイアログ表示クラス
	 */
	private class GetBadgeAnimator extends CustomAnimator {

		private Activity activity;
		private League badgeLeague;
		private Rank rank;

		public GetBadgeAnimator(Activity activity, League badgeLeague, Rank rank) {
			this.activity = activity;
			this.badgeLeague = badgeLeague;
			this.rank = rank;
		}

		/**
		 * ダイアログ表示メソッド
		 */
		@Override
		public void doAnimation() {
			LayoutInflater inflater;
			inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View getbadgeBaseView = inflater.inflate(R.layout.dialog_getbadge, (ViewGroup)findViewById(R.id.container));
			final View getbadgeView = getbadgeBaseView.findViewById(R.id.layout_dialog_getbadge);
			ImageView getbadgeImageView = getbadgeView.findViewById(R.id.imageView_dialog_getbadge);
			TextView getbadgeTextView = getbadgeView.findViewById(R.id.textView_dialog_getbadge_text);
			Button getbadgeOkButton = getbadgeView.findViewById(R.id.button_dialog_getbadge_ok);
			getbadgeOkButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					getbadgeView.setVisibility(View.INVISIBLE);
					((ViewGroup)findViewById(R.id.container)).removeView(getbadgeView);
					doNext();
				}
			});
			ViewColorUtil.tintForeColorSub(getbadgeOkButton, app);

			// The message combines the league name with the threshold rank name, and the badge
			// image comes from the league.
			getbadgeTextView.setText(getString(R.string.league_finish_getbadge, getString(this.badgeLeague.getLeagueStringId()), getString(this.rank.getStringId())));
			getbadgeImageView.setImageResource(this.badgeLeague.getBadgeImageId());

			SoundUtil.sound(app, soundPool, getbadgeSoundId, R.raw.get_badge);
		}
	}

	/** コンプリートダイアログ表示用クラス */
	private class CompleteAnimator extends CustomAnimator {
		/** タゲトモ画像切替判定フラグ */
		private boolean imageToggle;
		/** 割り込み時のアニメーション停止用判定フラグ */
		private boolean isCancel;

		private Activity activity;

		public CompleteAnimator(Activity activity) {
			this.activity = activity;
			this.isCancel = false;
			this.imageToggle = false;
		}

		@Override
		public void doAnimation() {
			LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View completeBaseView = inflater.inflate(R.layout.dialog_complete, (ViewGroup)findViewById(R.id.container));
			final View completeView = completeBaseView.findViewById(R.id.layout_dialog_complete);
			final ImageView completeImageView = completeView.findViewById(R.id.imageView_dialog_complete_tagetomo);
			// The thin-color variant of the book uses its own image set, here and in every swap
			// that follows.
			if (app.activeBook.isThinColor()) {
				completeImageView.setImageResource(R.drawable.ending_tagetomo_1000);
			} else {
				completeImageView.setImageResource(R.drawable.ending_tagetomo);
			}
			Button completeOkButton = completeView.findViewById(R.id.button_dialog_complete_ok);
			completeOkButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					completeView.setVisibility(View.INVISIBLE);
					((ViewGroup)findViewById(R.id.container)).removeView(completeView);
					// Setting isCancel stops recursion from scheduling further image swaps once
					// the dialog is closed.
					isCancel = true;
					doNext();
				}
			});
			ViewColorUtil.tintForeColor(completeOkButton, app);
			ViewColorUtil.tintText(completeOkButton, app);
			ViewColorUtil.tintBackColor(completeView.findViewById(R.id.layout_dialog_complete_background), app);

			TextView completeTextView = completeView.findViewById(R.id.textView_dialog_complete_text);
			// The completion text is black for thin-color books and yellow otherwise, instead of
			// the app's tint.
			ViewColorUtil.tintText(completeTextView, app.activeBook.isThinColor() ? getResources().getColor(R.color.appBlackColor) : getResources().getColor(R.color.appYellowColor));

			ViewColorUtil.tintForeColorForImageView((ImageView)completeView.findViewById(R.id.imageView_dialog_complete_nordatro), app);

			ViewColorUtil.tintText((TextView)completeView.findViewById(R.id.textView_dialog_complete_copyright), app);

			SoundUtil.sound(app, soundPool, completeSoundId, R.raw.complete);
			// Starts the image swap loop once the sound has been requested; the loop continues
			// until OK or until the screen is destroyed.
			this.recursion(completeImageView);
		}

		/**
		 * タゲトモ画像変更メソッド 再帰を使って変更を行っている
		 */
		private void recursion(final ImageView completeImage) {
			// The flag is checked before each post. After OK or the screen's destruction, one swap
			// that is already posted may still run, and then the loop stops.
			if (isCancel || isDestroyed()) return;
			Handler recursionHandler = new Handler();
			recursionHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// The first swap, with imageToggle false, shows the second image. Each run
					// flips the flag and schedules the next swap 1000 ms later.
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
			}, 1000L);
		}
	}

	/**
	 * ダイアログのアニメーションクラス
	 * 抽象クラス
	 * 次のアニメを持っていれば次のアニメを実行する。持っていなければプログレスバーのアニメーションを実行する。
	 */
	private abstract class CustomAnimator {

		/**
		 * Next dialog in the chain, or null for the last one, in which case doNext starts the
		 * progress bars.
		 */
		private CustomAnimator nextAnime;

		public CustomAnimator() {

		}

		public abstract void doAnimation();

		/**
		 * Returns next rather than this, so a caller can keep linking along the list, as the loop
		 * in the score callback does with before.
		 */
		public CustomAnimator setNext(CustomAnimator next) {
			this.nextAnime = next;
			return next;
		}

		public void doNext() {
			// Each subclass calls this from its OK button, so the chain advances one dialog per
			// tap.
			if (nextAnime != null) {
				nextAnime.doAnimation();
			} else {
				animationProgress();
			}
		}
	}

}
