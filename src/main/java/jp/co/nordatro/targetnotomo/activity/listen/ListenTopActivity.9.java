package jp.co.nordatro.targetnotomo.activity.listen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.analytics.HitBuilders;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.AbstractCustomActivity;
import jp.co.nordatro.targetnotomo.activity.purchase.PurchaseActivity;
import jp.co.nordatro.targetnotomo.db.dto.SectionDto;
import jp.co.nordatro.targetnotomo.db.entity.WordEntity;
import jp.co.nordatro.targetnotomo.db.entity.WordPassageEntity;
import jp.co.nordatro.targetnotomo.enums.Book;
import jp.co.nordatro.targetnotomo.enums.MyListeningPattern;
import jp.co.nordatro.targetnotomo.enums.TabMenuType;
import jp.co.nordatro.targetnotomo.logic.listening.AudioUtil;
import jp.co.nordatro.targetnotomo.logic.listening.state.CustomizableFreeSettingListeningState;
import jp.co.nordatro.targetnotomo.logic.listening.state.FreeSettingListeningState;
import jp.co.nordatro.targetnotomo.logic.listening.state.ListeningState;
import jp.co.nordatro.targetnotomo.logic.listening.state.SettingListeningState;
import jp.co.nordatro.targetnotomo.service.ListenPlayerService;
import jp.co.nordatro.targetnotomo.util.EnableUtil;
import jp.co.nordatro.targetnotomo.util.ViewColorUtil;

public class ListenTopActivity extends AbstractCustomActivity {
	private List<MyListeningPattern> actionPatterns;
	private AudioUtil audioUtil;
	private ListeningState currentState;
	private List<SectionDto> sections;
	private List<WordPassageEntity> targetPassages;
	private List<WordEntity> targetWords;
	private List<WordEntity> words;
	private boolean canOperation = false;


	/**
	 * Resets whichever play toggles the current layout holds. The purchased layout has two,
	 * training and long sentence, and the unpurchased one has a single play toggle. Each is
	 * unchecked and tinted back to the line colour.
	 */
	public void clearPlayToggle() {
		if (currentState.hasPurchase()) {
			View training = findViewById(R.id.layout_listen_top_play_training);
			ToggleButton trainingToggle = (ToggleButton)

					findViewById(R.id.toggleButton_listen_top_play_training);
			trainingToggle.setChecked(false);
			ViewColorUtil.tintForeColor(training, getResources().getColor(R.color.appLineColor));
			ViewColorUtil.tintForeColorSub(trainingToggle, app);
			View longsentence = findViewById(R.id.layout_listen_top_long_sentence_play);
			ToggleButton longsentenceToggle = (ToggleButton)
			findViewById(R.id.toggleButton_listen_top_long_sentence_play);
			longsentenceToggle.setChecked(false);
			ViewColorUtil.tintForeColor(longsentence, getResources().getColor(R.color.appLineColor));
			ViewColorUtil.tintForeColorSub(longsentenceToggle, app);
		}else {
			View layout = findViewById(R.id.layout_listen_top_play);
			ToggleButton playToggle = (ToggleButton)
					findViewById(R.id.toggleButton_listen_top_play);
			playToggle.setChecked(false);
			ViewColorUtil.tintForeColor(layout, getResources().getColor(R.color.appLineColor));
			ViewColorUtil.tintForeColorSub(playToggle, app);
		}
	}

	/**
	 * When disableStatus is true, the labels show a plain count, for example "1" to "3" for three
	 * words. Otherwise they show the word_number of the first and last entries, for example "101"
	 * to "105" for words numbered 101, 102 and 105.
	 */
	public void refreshWordProgressLabel(boolean disableStatus) {
		if (targetWords == null) {
			return;
		}
		TextView fromView = null;
		TextView toView = null;
		// The purchased and unpurchased layouts use different label views, so the choice must
		// follow the current state.
		if (currentState.hasPurchase()) {
			fromView = (TextView)findViewById(R.id.textView_listen_top_training_playing_word_from);
			toView = (TextView)findViewById(R.id.textView_listen_top_training_playing_word_to);
		}else {
			fromView = (TextView)findViewById(R.id.textView_listen_top_label_word_from);
			toView = (TextView)findViewById(R.id.textView_listen_top_label_word_to);
		}

		if (disableStatus) {
			fromView.setText(String.valueOf(1));
			toView.setText(String.valueOf(targetWords.size()));
		}else {
			fromView.setText(String.valueOf(targetWords.get(0).word_number));
			int last = targetWords.size() - 1;
			toView.setText(String.valueOf(targetWords.get(last).word_number));
		}
	}

	/**
	 * Does nothing once myService is null, so a second call, for example from onDestroy, has no
	 * effect. The service is stopped before it is unbound, and audioUtil drops its reference at
	 * the end.
	 */
	public void finishSound() {
		if (myService != null) {
			myService.stop();
			unbindService(connection);
			unregisterReceiver(receiver);
			myService = null;
			audioUtil.setService(null);
		}
	}

	public void setTargetWords(List<WordEntity> targetWords) {
		this.targetWords = targetWords;
	}

	public void setTargetPassages(List<WordPassageEntity> targetPassages) {
		this.targetPassages = targetPassages;
	}

	public void setActinPattern(List<MyListeningPattern> actionPatterns) {
		this.actionPatterns = actionPatterns;
	}

	/**
	 * Swaps the listening state. The setting view is rebuilt only when there was no earlier state
	 * or the purchase flag differs, because purchased and unpurchased states show different
	 * layouts. A change within the same purchase level keeps the views as they are.
	 */
	public void changeState(ListeningState afterstate) {
		ListeningState beforestate = currentState;
		currentState = afterstate;
        // A null earlier state means this is the first call, so the view has never been built.
        if (beforestate == null ||
            beforestate.hasPurchase() != currentState.hasPurchase()) {
        	initializeSettingView();
        }
	}

	/**
	 * Shows the purchase prompt as an overlay inside the container. Operation is blocked and both
	 * button areas are disabled until the close or purchase button removes the overlay and turns
	 * them back on.
	 */
	private void showTrainingPurchaseDialog(boolean isRContents,boolean isLongSentence) {
		canOperation = false;
		EnableUtil.setEnable((ViewGroup)findViewById(R.id.layout_listen_top_not_play), false);
		EnableUtil.setEnable((ViewGroup)findViewById(R.id.layout_listen_top_not_purchase_button_area), false);

		final ViewGroup container = (ViewGroup)findViewById(R.id.container);
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with the container as root attaches the layout to it, so the overlay view is
		// then found through the returned root.
		final View view = (View)inflater.inflate(R.layout.dialog_my_listening_help_description
				, container).findViewById(R.id.layout_dialog_my_listening_help_description_view);

		TextView descrip = (TextView)view.findViewById(R.id.textView_dialog_my_listening_help_description);

		// The text depends on the flags in this order: isRContents first, then isLongSentence,
		// then whether the active book is a jukugo book.
		if(isRContents){
			if(app.activeBook.isJukugo()){
				descrip.setText(getString(R.string.ext_sound_help_description3_jukugo));
			}else{
				descrip.setText(getString(R.string.ext_sound_help_description3));
			}
		}else{
			if (isLongSentence) {
				descrip.setText(getString(R.string.ext_sound_help_description2));
			}else {
				if(app.activeBook.isJukugo()){
					descrip.setText(getString(R.string.ext_sound_help_description_jukugo));
				}else{
					descrip.setText(getString(R.string.ext_sound_help_description));
				}
			}
		}

		Button closeButton = (Button)view.findViewById(R.id.button_dialog_my_listening_help_description_close);
		closeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v){
				view.setVisibility(View.INVISIBLE);
				container.removeView(view);
				canOperation = true;
				EnableUtil.setEnable((ViewGroup)findViewById(R.id.layout_listen_top_not_play), true);
				EnableUtil.setEnable((ViewGroup)findViewById(R.id.layout_listen_top_not_purchase_button_area), true);
			}
		});
		ViewColorUtil.tintForeColor(closeButton, app);

		Button purchaseButton = (Button)view.findViewById(R.id.button_dialog_my_listening_help_description_positive);

		purchaseButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v){
				// トラッキング計測：ボタン押下
				if (isLongSentence) {
					if(isRContents){
						app.tracker.send(new HitBuilders.EventBuilder()
						.setCategory("\u8ab2\u91d1\u8a98\u5c0e(Android)")
						.setAction("\u753b\u9762\u9077\u79fb")
						.setLabel("\u30ea\u30b9\u30cb\u30f3\u30b0 \u9577\u6587\u5207\u308a\u66ff\u3048\uff08\u89aa\u672c\uff09")
						.setValue(1)
						.build());

						//Firebaseにボタン押下を通知する
						Bundle params = new Bundle();
						params.putString("item_id", "\u30ea\u30b9\u30cb\u30f3\u30b0 \u9577\u6587\u5207\u308a\u66ff\u3048\uff08\u89aa\u672c\uff09");
						params.putString("item_name", "\u30ea\u30b9\u30cb\u30f3\u30b0 \u9577\u6587\u5207\u308a\u66ff\u3048\uff08\u89aa\u672c\uff09");
						params.putString("content_type" , "\u30dc\u30bf\u30f3");
						params.putString("item_category", "\u8ab2\u91d1\u8a98\u5c0e");
						mAnalytics.logEvent("select_content", params);
					}else{
						app.tracker.send(new HitBuilders.EventBuilder()
						.setCategory("\u8ab2\u91d1\u8a98\u5c0e(Android)")
						.setAction("\u753b\u9762\u9077\u79fb")
						.setLabel("\u9577\u6587\u30ea\u30b9\u30cb\u30f3\u30b0 \u65e5\u672c\u8a9e\u8a33\u30dc\u30bf\u30f3")
						.setValue(1)
						.build());

						//Firebaseにボタン押下を通知する
						Bundle params = new Bundle();
						params.putString("item_id", "\u9577\u6587\u30ea\u30b9\u30cb\u30f3\u30b0 \u65e5\u672c\u8a9e\u8a33\u30dc\u30bf\u30f3");
						params.putString("item_name", "\u9577\u6587\u30ea\u30b9\u30cb\u30f3\u30b0 \u65e5\u672c\u8a9e\u8a33\u30dc\u30bf\u30f3");
						params.putString("content_type" , "\u30dc\u30bf\u30f3");
						params.putString("item_category", "\u8ab2\u91d1\u8a98\u5c0e");
						mAnalytics.logEvent("select_content", params);
					}
				}else {
					//Firebaseにボタン押下を通知する
					Bundle params = new Bundle();
					params.putString("item_id", "\u30ea\u30b9\u30cb\u30f3\u30b0 \u82e6\u624b\u5358\u8a9e\u30dc\u30bf\u30f3");
					params.putString("item_name", "\u30ea\u30b9\u30cb\u30f3\u30b0 \u82e6\u624b\u5358\u8a9e\u30dc\u30bf\u30f3");
					params.putString("content_type" , "\u30dc\u30bf\u30f3");
					params.putString("item_category", "\u8ab2\u91d1\u8a98\u5c0e");
					mAnalytics.logEvent("select_content", params);
				}

				Intent intent = new Intent(ListenTopActivity.this, PurchaseActivity.class);
				intent.putExtra("productId", "listening");
				intent.putExtra("isRContents", isRContents);
				intent.putExtra("callFromListen", true);
				// Request code 0. onActivityResult ignores the code and re-checks the purchase
				// state for any result.
				showPurchaseActivity(intent, 0);

				view.setVisibility(View.INVISIBLE);
				container.removeView(view);
				canOperation = true;
				EnableUtil.setEnable((ViewGroup)findViewById(R.id.layout_listen_top_not_play), true);
				EnableUtil.setEnable((ViewGroup)findViewById(R.id.layout_listen_top_not_purchase_button_area), true);

				// In the long-sentence case the playing view is closed as well as the overlay.
				if (isLongSentence) {
					currentState.finish(ListenTopActivity.this, audioUtil);
				}

			}
		});

		ViewColorUtil.tintForeColorSub(purchaseButton, app);
		ImageView lockImage = (ImageView)view.findViewById(R.id.imageView_dialog_my_listening_help_icon_lock_sub_large);
		ViewColorUtil.tintForeColorForImageView(lockImage, app);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        // リスニング画面の状態を切り替え
        //購入済みはSettingListeningState、初版未購入はFreeSettingListeningState、それ以外はCustomizableFreeSettingListeningStateにする
        if((!app.activeBook.getValue().equals(Book._1900old.getValue())) ||
                app.isPurchasedListening(Book._1900old)){
        	refreshListenPattern();
        }

        changeState(app.isPurchasedListening(app.activeBook)
        		? (new SettingListeningState())
        		: (app.activeBook.getValue().equals(Book._1900old.getValue())
        		? new FreeSettingListeningState()
        		: new CustomizableFreeSettingListeningState()));

	}

	/** 戻るボタン押下時処理 */
	@Override
	public void onBackPressed() {
		// While the playing view is shown, back closes that view and stays on this screen.
		if (currentState.isDisplayPlayingView()) {
			currentState.finish(this, audioUtil);
		}else {
			super.onBackPressed();
		}
	}

	/**
	 * リスニングタブのメニュー種別を返す
	 */
	@Override
	public TabMenuType getTabMenuType() {
		return TabMenuType.LISTENING;
	}

	private ListenPlayerService myService;
	private BroadcastReceiver receiver;
	/** 破棄される直前の処理 */
	@Override
	public void onDestroy() {
		// Must run before myService and connection are cleared below, since finishSound uses both.
		finishSound();
		currentState = null;
		if (audioUtil != null) {
			audioUtil.destroy();
		}
		audioUtil = null;
		words = null;
		sections = null;
		targetWords = null;
		actionPatterns = null;
		this.myService = null;
		this.connection = null;
		super.onDestroy();
	}

	public void addUnderLineLink(TextView tv) {
	}

	/**
	 * sentence and translate are rendered as HTML, while source is shown as plain text.
	 */
	private class DispSentence {
		public String sentence;
		public String source;
		public String translate;
	}

	private class SentencePageAdapter extends PagerAdapter {

		/**
		 * Keyed by page position so the page's text views can be found later. Every view is added
		 * here as INVISIBLE when its page is created.
		 */
		public Map<Integer, TextView> translateMap = new HashMap<Integer, TextView>();
		public Map<Integer, TextView> sentenceMap = new HashMap<Integer, TextView>();
		public Map<Integer, TextView> sourceMap = new HashMap<Integer, TextView>();
		private List<DispSentence> sentences;
		public SentencePageAdapter(List<DispSentence> sentences) {
			super();
			this.sentences = sentences;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated with no root and then added to the container by hand. The view itself is
			// returned as the page key.
			View view = inflater.inflate(R.layout.listening_top_sentence_page, null);
			((ViewPager)container).addView(view);
			DispSentence sentence = sentences.get(position);

			TextView sentenceText = (TextView)view.findViewById(R.id.textView_listen_top_sentence_page_ex_sentence);
			TextView sourceText = (TextView)view.findViewById(R.id.textView_listen_top_sentence_page_source);
			TextView translateText = (TextView)view.findViewById(R.id.textView_listen_top_sentence_page_translate);

			sentenceText.setText(Html.fromHtml(sentence.sentence));
			sourceText.setText(sentence.source);
			translateText.setText(Html.fromHtml(sentence.translate));

			sentenceText.setVisibility(View.INVISIBLE);
			sourceText.setVisibility(View.INVISIBLE);
			translateText.setVisibility(View.INVISIBLE);

			translateMap.put(position, translateText);
			sentenceMap.put(position, sentenceText);
			sourceMap.put(position, sourceText);

			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			translateMap = null;
			sentenceMap = null;
			sourceMap = null;

			((ViewPager)container).removeView((View)object);
			container.removeView((View) object);

			finalizeView((View) object);
		}

		@Override
		public int getCount() {
			return this.sentences.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are keyed by their own view, so the page object and the view are the same
			// instance.
			return view.equals(object);
		}

	}
}
