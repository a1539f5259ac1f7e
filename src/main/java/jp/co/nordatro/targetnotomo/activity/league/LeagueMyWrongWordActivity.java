/*
 * Shows the words a user got wrong under one league setting, loaded from a comma-separated list of
 * word numbers. The list is kept in the shared app object under a key built from the
 * LeagueParameter passed in the Intent. onCreate parses and sorts the numbers, then looks up each
 * one in the local database for the active book. onResume rebuilds the list and the area under it.
 * Each row plays the word's sound when tapped, and when training is purchased it also toggles the
 * Japanese meaning. refreshBanner shows either a weak-word training button or a randomly picked
 * purchase banner, which logs analytics and opens the purchase screen.
 */
package jp.co.nordatro.targetnotomo.activity.league;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.AbstractCustomActivity;
import jp.co.nordatro.targetnotomo.activity.purchase.PurchaseActivity;
import jp.co.nordatro.targetnotomo.activity.training.TrainingExecuteActivity;
import jp.co.nordatro.targetnotomo.db.entity.WordEntity;
import jp.co.nordatro.targetnotomo.enums.Book;
import jp.co.nordatro.targetnotomo.enums.LeagueParameter;
import jp.co.nordatro.targetnotomo.enums.TabMenuType;
import jp.co.nordatro.targetnotomo.enums.TrainingPart;
import jp.co.nordatro.targetnotomo.firestore.entity.UserMistakeWord;
import jp.co.nordatro.targetnotomo.logic.ExtSoundDownloadLogic;
import jp.co.nordatro.targetnotomo.logic.TrainingLogic;
import jp.co.nordatro.targetnotomo.util.ActivityMenuUtil;
import jp.co.nordatro.targetnotomo.util.ListViewUtil;
import jp.co.nordatro.targetnotomo.util.SoundUtil;
import jp.co.nordatro.targetnotomo.util.TextUtil;
import jp.co.nordatro.targetnotomo.util.ViewColorUtil;

public class LeagueMyWrongWordActivity extends AbstractCustomActivity {

	/**
	 * Intent extra key whose value must be a Serializable LeagueParameter; onCreate casts it
	 * directly and uses it to build the data key and the header text.
	 */
	public static final String INTENT_KEY_LEAGUE_PARAM = "leagueParam";

	private LeagueParameter leagueParam;
	/**
	 * Runs parallel to wordNos: index i holds the entity looked up for wordNos.get(i), and an
	 * entry may be null when the lookup finds nothing.
	 */
	private List<WordEntity> words;
	/**
	 * Declared as ArrayList rather than List because putIntegerArrayListExtra in the training
	 * button handler takes an ArrayList<Integer>.
	 */
	private ArrayList<Integer> wordNos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 再起動時は初期化しない
		if (isReboot) {
			return;
		}
		setContentView(R.layout.activity_league_my_wrong_word);

		this.leagueParam = (LeagueParameter) getIntent().getSerializableExtra(INTENT_KEY_LEAGUE_PARAM);

		this.wordNos = new ArrayList<>();
		// The stored value must be a non-empty list of integers separated by commas with no
		// spaces, because each piece goes straight to Integer.parseInt.
		String wrongWordNoCsv = app.wrongWords(getUserId_2(), app.activeBook)
						.data.get(UserMistakeWord.createDataKey(this.leagueParam));

		for (String wordNoSt : wrongWordNoCsv.split(",")) {
			wordNos.add(Integer.parseInt(wordNoSt));
		}
		// Sorting numerically orders both the list rows and the numbers sent to training, e.g.
		// "12,3,7" becomes [3, 7, 12].
		Collections.sort(wordNos);

		words = new ArrayList<>();
		for (Integer wordNo : wordNos) {
			// The lookup result is added even when null, so the list keeps one slot per word
			// number; getView and refreshBanner both skip null entries.
			WordEntity entity = this.dbHelper.getWordEntityByWordNumber(app.activeBook.getValue(), wordNo);
			words.add(entity);
		}

		// The title resource depends on whether the active book is an idiom book, and the back
		// action just finishes this screen.
		naviSetting(app.activeBook.isJukugo() ? R.string.league_my_wrong_word_navi_jukugo
						: R.string.league_my_wrong_word_navi,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								LeagueMyWrongWordActivity.this.finish();
							}
						});

		TextView headerTextView = (TextView) findViewById(R.id.textView_league_my_wrong_word_header);
		// When the parameter has a part string, the header reads part name, a space, then
		// parameter name; otherwise it shows the parameter name alone.
		if(this.leagueParam.getLeagueRankingPartStringId() != null) {
			headerTextView.setText(
							getString(this.leagueParam.getLeagueRankingPartStringId()) + " " + getString(this.leagueParam.getLeagueParamStringId()));
		} else {
			headerTextView.setText(getString(this.leagueParam.getLeagueParamStringId()));
		}

		ViewColorUtil.tintBackColor(this.findViewById(R.id.layout_league_my_wrong_word_header), this.app);
		ViewColorUtil.tintTextSub(headerTextView, this.app);

		ActivityMenuUtil.setting(LeagueMyWrongWordActivity.this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the banner or training button and the purchase-dependent rows
		// reflect the current purchase state after returning from another screen.
		refreshBanner();

		setListView(this.words);
	}

	private void setListView(List<WordEntity> data) {
		ListView listView = (ListView) findViewById(R.id.listView_league_my_wrong_word);
		// A fresh adapter is created on each call instead of notifying the old one, so every row
		// is bound again with the current purchase state.
		MyWorngWordListAdapter adapter = new MyWorngWordListAdapter(data);
		listView.setAdapter(adapter);

		ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView_league_my_wrong_word_result);
		ListViewUtil.adjustHeight(listView, scrollView);
	}

	/**
	 * Adapter over the activity's word list; positions map one-to-one to list indexes, and a null
	 * entry yields a row that is inflated but not filled.
	 */
	private class MyWorngWordListAdapter extends BaseAdapter {

		List<WordEntity> words;

		public MyWorngWordListAdapter(List<WordEntity> data) {
			// Keeps a reference to the given list, not a copy, so it reads the same list the
			// activity holds in words.
			this.words = data;
		}


		@Override
		public int getCount() {
			return this.words.size();
		}

		@Override
		public Object getItem(int position) {
			return this.words.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Uses the position as the id, since rows have no separate stable key.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;

			// Reuses the recycled row view when the ListView supplies one and inflates the row
			// layout only when none is given.
			if (view == null) {
				LayoutInflater inflater = (LayoutInflater) LeagueMyWrongWordActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.league_my_wrong_word_wordlist_layout, null);
			}
			// A null entry, from a failed database lookup, skips all binding and returns the row
			// as inflated or recycled.
			final WordEntity word = (WordEntity) getItem(position);
			if (word != null) {

				//item内のtext viewを取得
				TextView wordNoTextView = (TextView) view.findViewById(R.id.textView_league_my_wrong_word_wordlist_word_no);
				TextView englishTextView = (TextView) view.findViewById(R.id.textView_league_my_wrong_word_wordlist_english);
				TextView english2TextView = (TextView) view.findViewById(R.id.textView_league_my_wrong_word_wordlist_english2);
				final TextView japaneseTextView = (TextView) view.findViewById(R.id.textView_league_my_wrong_word_wordlist_japanese);
				final TextView japanese2TextView = (TextView) view.findViewById(R.id.textView_league_my_wrong_word_wordlist_japanese2);
				final View japaneseLayout = view.findViewById(R.id.layout_league_my_wrong_word_wordlist_japanese);
				final Button soundButton = (Button) view.findViewById(R.id.button_league_my_wrong_word_wordlist_sound);

				wordNoTextView.setText(String.valueOf(word.word_number));
				// Both English views get the league question font loaded from assets, and it is
				// created again on every bind.
				englishTextView.setTypeface(Typeface.createFromAsset(getAssets(), getString(R.string.league_question_subject_font_face)));
				english2TextView.setTypeface(Typeface.createFromAsset(getAssets(), getString(R.string.league_question_subject_font_face)));

				TextUtil.splitLongText(englishTextView, english2TextView, word.english,
								getResources().getDimensionPixelSize(R.dimen.font_size_very_big),
								getResources().getDimensionPixelSize(R.dimen.font_size_normal));
				// The boolean returned here, kept as isOverLength, decides whether the second
				// Japanese view follows the first one's visibility in the tap handler and in the
				// bind below.
				final boolean isOverLength = TextUtil.splitLongText(japaneseTextView, japanese2TextView, word.japanese2,
								getResources().getDimensionPixelSize(R.dimen.font_size_small),
								getResources().getDimensionPixelSize(R.dimen.font_size_very_small));

				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The sound plays on every tap whether or not training is purchased; only
						// the meaning toggle depends on the purchase.
						SoundUtil.sound(app, getAssets(), ExtSoundDownloadLogic.getExtSoundDir(app), word.word_number, true);
						if (app.isPurchasedTraining(app.activeBook)) {
							// Toggling between VISIBLE and INVISIBLE keeps the text's space in the
							// layout, so the row height does not change; for example, a visible
							// meaning hides on the first tap and shows again on the second.
							japaneseTextView.setVisibility(japaneseTextView.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);

							if (isOverLength) {
								japanese2TextView.setVisibility(japaneseTextView.getVisibility());
							}
						}
					}
				});
				ViewColorUtil.tintForeColor(soundButton, app);

				// Visibility is set explicitly on each bind because a recycled row may carry a
				// toggled state from another word; purchased rows start with the meaning shown,
				// and unpurchased rows hide the whole Japanese block with GONE.
				if (app.isPurchasedTraining(app.activeBook)) {
					japaneseLayout.setVisibility(View.VISIBLE);
					japaneseTextView.setVisibility(View.VISIBLE);
					if (isOverLength) {
						japanese2TextView.setVisibility(View.VISIBLE);
					} else {
						japanese2TextView.setVisibility(View.GONE);
					}
				} else {
					japaneseLayout.setVisibility(View.GONE);
					japaneseTextView.setVisibility(View.GONE);
					japanese2TextView.setVisibility(View.GONE);
				}
			}
			return view;
		}
	}

	// ＣＭ
	private void refreshBanner() {
		ImageView bannerImageView = (ImageView) findViewById(R.id.imageView_league_my_wrong_word_banner);
		// Both the banner and the training area start hidden, so each path below only has to
		// reveal the one it uses.
		bannerImageView.setVisibility(View.INVISIBLE);
		final Button trainingButton = (Button) findViewById(R.id.button_league_my_wrong_word_training);
		final View trainingLayout = findViewById(R.id.layout_league_my_wrong_word_training);
		trainingLayout.setVisibility(View.INVISIBLE);

		// ＣＭ非対象ならば消して終了
		if (this.app.isPurchasedTraining(this.app.activeBook)) {

			//ＣＭ表示対象となる苦手単語が含まれているか
			for (WordEntity word : words) {
				// The training area is revealed at the first non-null word that TrainingLogic
				// accepts for this user, and the loop stops there.
				if (word != null && TrainingLogic.isTrainingTargetWord(word.word_number, getUserId_2(),this.app)) {
					trainingLayout.setVisibility(View.VISIBLE);
					ViewColorUtil.tintForeColorSub(trainingButton, app);
					break;
				}
			}

			// When no word qualifies, nothing is shown: the banner and the training area both stay
			// invisible.
			if(trainingLayout.getVisibility() != View.VISIBLE){
				return;
			}
			trainingButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(LeagueMyWrongWordActivity.this, TrainingExecuteActivity.class);
					intent.putExtra("trainingPart", TrainingPart.WEAK_WORD);
					// The full sorted list of wrong word numbers is passed, not only the words
					// that qualified in the loop above.
					intent.putIntegerArrayListExtra("wrongWords", LeagueMyWrongWordActivity.this.wordNos);
					startActivity(intent);
				}
			});

			// Returning here means a purchased user never sees a purchase banner or triggers its
			// analytics events.
			return;
		} else {
			bannerImageView.setVisibility(View.VISIBLE);
		}

		Random random = new Random();
		int bannerPart = random.nextInt(2);

		// nextInt(4) picks one of four banner sets with equal chance; each case sets the drawable
		// matching the active book's value and records the label used in the analytics events
		// below.
		int part = random.nextInt(4);
		String gaLabel = "";
		switch (part) {
			case 0:
				if (this.app.activeBook.getValue().equals(Book._1900old.getValue())) {
					bannerImageView.setImageResource(R.drawable.purchase_banner_training1_tg1900old);
				}
				if (this.app.activeBook.getValue().equals(Book._1900.getValue())) {
					bannerImageView.setImageResource(R.drawable.purchase_banner_training1_tg1900);
				}
				if (this.app.activeBook.getValue().equals(Book._1400.getValue())) {
					bannerImageView.setImageResource(R.drawable.purchase_banner_training1_tg1400);
				}
				if (this.app.activeBook.getValue().equals(Book._1200.getValue())) {
					bannerImageView.setImageResource(R.drawable.purchase_banner_training1_tg1200);
				}
				if (this.app.activeBook.getValue().equals(Book._1000.getValue())) {
					bannerImageView.setImageResource(R.drawable.purchase_banner_training1_tg1000);
				}
				if (this.app.activeBook.getValue().equals(Book._TOEIC.getValue())) {
					bannerImageView.setImageResource(R.drawable.purchase_banner_training1_tgtoeic);
				}
				if (this.app.activeBook.getValue().equals(Book._1900R.getValue())) {
					bannerImageView.setImageResource(R.drawable.purchase_banner_training1_tg1900r);
				}
				if (this.app.activeBook.getValue().equals(Book._1400R.getValue())) {
					bannerImageView.setImageResource(R.drawable.purchase_banner_training1_tg1400r);
				}
				if (this.app.activeBook.getValue().equals(Book._1200R.getValue())) {
					bannerImageView.setImageResource(R.drawable.purchase_banner_training1_tg1200r);
				}
				if (this.app.activeBook.getValue().equals(Book._1000R.getValue())) {
					bannerImageView.setImageResource(R.drawable.purchase_banner_training1_tg1000r);
				}

				gaLabel = "間違い単語内バナー1";
				break;
			case 1:
				if (this.app.activeBook.getValue().equals(Book._1900old.getValue())) {
					bannerImageView.setImageResource(R.drawable.purchase_banner_training2_tg1900old);
				}
				if (this.app.activeBook.getValue().equals(Book._1900.getValue())) {
					bannerImageView.setImageResource(R.drawable.purchase_banner_training2_tg1900);
				}
				if (this.app.activeBook.getValue().equals(Book._1400.getValue())) {
					bannerImageView.setImageResource(R.drawable.purchase_banner_training2_tg1400);
				}
				if (this.app.activeBook.getValue().equals(Book._1200.getValue())) {
					bannerImageView.setImageResource(R.drawable.purchase_banner_training2_tg1200);
				}
				if (this.app.activeBook.getValue().equals(Book._1000.getValue())) {
					bannerImageView.setImageResource(R.drawable.purchase_banner_training2_tg1000);
				}
				if (this.app.activeBook.getValue().equals(Book._TOEIC.getValue())) {
					bannerImageView.setImageResource(R.drawable.purchase_banner_training2_tgtoeic);
				}
				if (this.app.activeBook.getValue().equals(Book._1900R.getValue())) {
					bannerImageView.setImageResource(R.drawable.purchase_banner_training2_tg1900r);
				}
				if (this.app.activeBook.getValue().equals(Book._1400R.getValue())) {
					bannerImageView.setImageResource(R.drawable.purchase_banner_training2_tg1400r);
				}
				if (this.app.activeBook.getValue().equals(Book._1200R.getValue())) {
					bannerImageView.setImageResource(R.drawable.purchase_banner_training2_tg1200r);
				}
				if (this.app.activeBook.getValue().equals(Book._1000R.getValue())) {
					bannerImageView.setImageResource(R.drawable.purchase_banner_training2_tg1000r);
				}

				gaLabel = "間違い単語内バナー2";
				break;
			case 2:
				if (this.app.activeBook.getValue().equals(Book._1900old.getValue())) {
					bannerImageView.setImageResource(R.drawable.purchase_banner_training3_tg1900old);
				}
				if (this.app.activeBook.getValue().equals(Book._1900.getValue())) {
					bannerImageView.setImageResource(R.drawable.purchase_banner_training3_tg1900);
				}
				if (this.app.activeBook.getValue().equals(Book._1400.getValue())) {
					bannerImageView.setImageResource(R.drawable.purchase_banner_training3_tg1400);
				}
				if (this.app.activeBook.getValue().equals(Book._1200.getValue())) {
					bannerImageView.setImageResource(R.drawable.purchase_banner_training3_tg1200);
				}
				if (this.app.activeBook.getValue().equals(Book._1000.getValue())) {
					bannerImageView.setImageResource(R.drawable.purchase_banner_training3_tg1000);
				}
				if (this.app.activeBook.getValue().equals(Book._TOEIC.getValue())) {
					bannerImageView.setImageResource(R.drawable.purchase_banner_training3_tgtoeic);
				}
				if (this.app.activeBook.getValue().equals(Book._1900R.getValue())) {
					bannerImageView.setImageResource(R.drawable.purchase_banner_training3_tg1900r);
				}
				if (this.app.activeBook.getValue().equals(Book._1400R.getValue())) {
					bannerImageView.setImageResource(R.drawable.purchase_banner_training3_tg1400r);
				}
				if (this.app.activeBook.getValue().equals(Book._1200R.getValue())) {
					bannerImageView.setImageResource(R.drawable.purchase_banner_training3_tg1200r);
				}
				if (this.app.activeBook.getValue().equals(Book._1000R.getValue())) {
					bannerImageView.setImageResource(R.drawable.purchase_banner_training3_tg1000r);
				}

				gaLabel = "間違い単語内バナー3";
				break;
			case 3:
				if (this.app.activeBook.getValue().equals(Book._1900old.getValue())) {
					bannerImageView.setImageResource(R.drawable.purchase_banner_training4_tg1900old);
				}
				if (this.app.activeBook.getValue().equals(Book._1900.getValue())) {
					bannerImageView.setImageResource(R.drawable.purchase_banner_training4_tg1900);
				}
				if (this.app.activeBook.getValue().equals(Book._1400.getValue())) {
					bannerImageView.setImageResource(R.drawable.purchase_banner_training4_tg1400);
				}
				if (this.app.activeBook.getValue().equals(Book._1200.getValue())) {
					bannerImageView.setImageResource(R.drawable.purchase_banner_training4_tg1200);
				}
				if (this.app.activeBook.getValue().equals(Book._1000.getValue())) {
					bannerImageView.setImageResource(R.drawable.purchase_banner_training4_tg1000);
				}
				if (this.app.activeBook.getValue().equals(Book._TOEIC.getValue())) {
					bannerImageView.setImageResource(R.drawable.purchase_banner_training4_tgtoeic);
				}
				if (this.app.activeBook.getValue().equals(Book._1900R.getValue())) {
					bannerImageView.setImageResource(R.drawable.purchase_banner_training4_tg1900r);
				}
				if (this.app.activeBook.getValue().equals(Book._1400R.getValue())) {
					bannerImageView.setImageResource(R.drawable.purchase_banner_training4_tg1400r);
				}
				if (this.app.activeBook.getValue().equals(Book._1200R.getValue())) {
					bannerImageView.setImageResource(R.drawable.purchase_banner_training4_tg1200r);
				}
				if (this.app.activeBook.getValue().equals(Book._1000R.getValue())) {
					bannerImageView.setImageResource(R.drawable.purchase_banner_training4_tg1000r);
				}

				gaLabel = "間違い単語内バナー4";
				break;
		}
		// Copied to a final local so the anonymous click listener can capture the label chosen by
		// the switch.
		final String finalGaLabel = gaLabel;
		bannerImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A banner tap logs a screen-transition event to the tracker and a SELECT_CONTENT
				// event to Firebase under the same label before opening the purchase screen.
				app.tracker.send(new HitBuilders.EventBuilder()
								.setCategory("課金誘導(Android)")
								.setAction("画面遷移")
								.setLabel(finalGaLabel)
								.setValue(1)
								.build());

				Bundle mBundle = new Bundle();
				mBundle.putString(FirebaseAnalytics.Param.ITEM_ID, finalGaLabel);
				mBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, finalGaLabel);
				mBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "バナー");
				mBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "課金誘導");
			   mAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, mBundle);

				// Opens the purchase screen for the "training" product with request code 0; when
				// it returns, onActivityResult redraws the banner area.
				Intent intent = new Intent(LeagueMyWrongWordActivity.this, PurchaseActivity.class);
				intent.putExtra("productId", "training");
				showPurchaseActivity(intent, 0);
			}
		});
		// A display event is logged every time a banner is shown, which includes each resume and
		// each activity result that reaches this point.
		this.app.tracker.send(new HitBuilders.EventBuilder()
						.setCategory("課金誘導(Android)")
						.setAction("表示")
						.setLabel(gaLabel)
						.setValue(1)
						.build());

		Bundle mBundle = new Bundle();
		mBundle.putString(FirebaseAnalytics.Param.ITEM_ID, gaLabel);
		mBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, gaLabel);
		mBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "バナー");
		mBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "課金誘導");
	   mAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, mBundle);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Redraws the banner area and the menu after any returning activity, so a completed
		// purchase switches the screen from the banner to the training button.
		refreshBanner();
		ActivityMenuUtil.setting(LeagueMyWrongWordActivity.this);
	}

	@Override
	public TabMenuType getTabMenuType() {
		// Reports the league tab as this screen's tab.
		return TabMenuType.LEAGUE;
	}

	@Override
	protected void onDestroy() {
		// Drops references to the league parameter and both word lists before the superclass
		// teardown.
		this.leagueParam = null;
		this.words = null;
		this.wordNos = null;

		super.onDestroy();
	}
}
