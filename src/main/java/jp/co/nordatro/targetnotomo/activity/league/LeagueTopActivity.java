/*
 * Hub screen for the championship. It opens league 3 freely and league 2, league 1 and weak-point
 * training according to unlock and purchase state. onCreate wires the static header and the
 * tutorial overlay. onResume recomputes every lock and listener and refreshes the user's nickname,
 * level, score and character image each time the screen is shown. Back presses close the overlay
 * before leaving, and returning from a child screen re-runs the bottom tab setup.
 */
package jp.co.nordatro.targetnotomo.activity.league;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;

import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.AbstractCustomActivity;
import jp.co.nordatro.targetnotomo.activity.training.TrainingTopActivity;
import jp.co.nordatro.targetnotomo.enums.League;
import jp.co.nordatro.targetnotomo.enums.LeagueDetails;
import jp.co.nordatro.targetnotomo.enums.LeagueParameter;
import jp.co.nordatro.targetnotomo.enums.Level;
import jp.co.nordatro.targetnotomo.enums.TabMenuType;
import jp.co.nordatro.targetnotomo.util.ActivityMenuUtil;
import jp.co.nordatro.targetnotomo.util.ViewColorUtil;
import jp.co.nordatro.targetnotomo.util.WebViewUtil;

/**
 * 選手権トップ画面
 */
public class LeagueTopActivity extends AbstractCustomActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Returns before setting the layout, so no views or listeners are wired in this case.
		if (isReboot) {
			return;
		} else {
			setContentView(R.layout.activity_league_top);
		}

		TextView text = (TextView) findViewById(R.id.textView_navi);
		text.setText(R.string.league_top_navi);
		findViewById(R.id.button_navi_back).setVisibility(View.GONE);
		ViewColorUtil.tintText(text, app);
		
		Button helpBtn = (Button) findViewById(R.id.button_league_top_help);
		ViewColorUtil.tintForeColor(helpBtn, app);
		// Loads the book's tutorial address from a string resource into the web view on every tap,
		// then shows the overlay.
		helpBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WebView webView = (WebView) findViewById(R.id.webView_league_top_tutorial);
				WebViewUtil.setup(webView, LeagueTopActivity.this, getString(app.activeBook.getLeagueTutorialUriStringId()));
				findViewById(R.id.layout_league_top_tutorial).setVisibility(View.VISIBLE);
			}
		});
		Button tutorialCloseBtn = (Button) findViewById(R.id.button_league_top_tutorial_close);
		tutorialCloseBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the overlay with INVISIBLE; onBackPressed checks for VISIBLE to decide
				// whether to close it.
				findViewById(R.id.layout_league_top_tutorial).setVisibility(View.INVISIBLE);
			}
		});
		ViewColorUtil.tintForeColor(tutorialCloseBtn, app);

		// 下タブ設定
		ActivityMenuUtil.setting(this);
	}

	@Override
	protected void onResume() {
		// Lock states are rebuilt here rather than in onCreate, so unlocks earned on child screens
		// show up when the user returns.
		super.onResume();

		// リーグ3ボタン
		Button league3Btn = (Button) findViewById(R.id.button_league_top_league3);
		league3Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LeagueTopActivity.this, LeagueRookieActivity.class);
				startActivityForResult(intent, 0);
			}
		});
		ViewColorUtil.tintForeColorForImageView((ImageView) findViewById(R.id.imageView_league_top_league3_arrow), app);

		// リーグ2ボタン
		Button league2Btn = (Button) findViewById(R.id.button_league_top_league2);
		View disableLeague2Btn = findViewById(R.id.layout_league_top_league2_disable);

        // いずれかのパートが解放されていればリーグ2を解放する
        boolean isPremiumLeague2 = false;
        // Any single unlocked league 2 parameter unlocks the whole button. For example, with five
        // parts of which only the third is unlocked, the flag ends true. The loop has no break, so
        // unlockedLeague2 is called for every parameter.
        for(LeagueParameter parameter : LeagueParameter.getLeagueList(app.activeBook, LeagueDetails.findByBookAndLeague(app.activeBook, League.LEAGUE2, false))){
            if(app.unlockedLeague2(getUserId_2(), app.activeBook, parameter)){
                isPremiumLeague2 = true;
            }
        }

        // When locked, the button is disabled and both the dim overlay and the lock image are
        // shown; no new listener is set.
        if (!isPremiumLeague2) {
            league2Btn.setEnabled(false);
            disableLeague2Btn.setVisibility(View.VISIBLE);
            ((ImageView) findViewById(R.id.imageView_league_top_league2_locked)).setVisibility(View.VISIBLE);
        } else {
            ImageView lockImage = (ImageView) findViewById(R.id.imageView_league_top_league2_locked);
            lockImage.setVisibility(View.INVISIBLE);
            league2Btn.setEnabled(true);
            disableLeague2Btn.setVisibility(View.INVISIBLE);

            // The unlocked branch swaps in the menu icon and tints it, but leaves the image
            // INVISIBLE.
            lockImage.setImageResource(R.drawable.icon_menu);
            ViewColorUtil.tintForeColorForImageView(lockImage, app);

            league2Btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(LeagueTopActivity.this, LeagueMajorActivity.class);
                    startActivityForResult(intent, 0);
                }
            });
        }


		// リーグ1ボタン
        Button league1Btn = (Button) findViewById(R.id.button_league_top_league1);
        View league1Disable = findViewById(R.id.layout_league_top_league1_disable);
        ImageView league1Lock = (ImageView)findViewById(R.id.imageView_league_top_league1_locked);


		// League 1 unlocking is a single check per user and book, with the same disable, overlay
		// and lock pattern as league 2.
		if (!app.unlockedLeague1(getUserId_2(), app.activeBook)) {
            league1Btn.setEnabled(false);
            league1Disable.setVisibility(View.VISIBLE);
            league1Lock.setVisibility(View.VISIBLE);
		} else {
            league1Btn.setEnabled(true);
            league1Disable.setVisibility(View.INVISIBLE);
            league1Lock.setVisibility(View.INVISIBLE);

            league1Lock.setImageResource(R.drawable.icon_menu);
            ViewColorUtil.tintForeColorForImageView(league1Lock, app);

            league1Btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(LeagueTopActivity.this, LeaguePremiumActivity.class);
                    startActivityForResult(intent, 0);
                }
            });
        }

		// 苦手特訓
		Button trainingBtn = (Button) findViewById(R.id.button_league_top_training);
		View disableTrainingBtn = findViewById(R.id.layout_league_top_training_disable);
		ImageView trainingLock = (ImageView) findViewById(R.id.imageView_league_top_icon_mark_locked);

		// The training button stays tappable in both states and opens TrainingTopActivity either
		// way. When not purchased, it first sends a Google Analytics event and logs
		// "select_content" with a Bundle through mAnalytics.
		if (!app.isPurchasedTraining(app.activeBook)) {
			// ロック中
			trainingBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
                    // Google Analytics
                    app.tracker.send(new HitBuilders.EventBuilder()
                            .setCategory("\u8ab2\u91d1\u8a98\u5c0e(Android)")
                            .setAction("\u753b\u9762\u9077\u79fb")
                            .setLabel("\u9078\u624b\u6a29\u30c8\u30c3\u30d7 \u82e6\u624b\u7279\u8a13\u30dc\u30bf\u30f3")
                            .setValue(1)
                            .build());

                    // イベント送信
                    Bundle bundle = new Bundle();
                    bundle.putString("item_id", "\u9078\u624b\u6a29\u30c8\u30c3\u30d7 \u82e6\u624b\u7279\u8a13\u30dc\u30bf\u30f3");
                    bundle.putString("item_name", "\u9078\u624b\u6a29\u30c8\u30c3\u30d7 \u82e6\u624b\u7279\u8a13\u30dc\u30bf\u30f3");
                    bundle.putString("content_type", "\u30dc\u30bf\u30f3");
                    bundle.putString("item_category", "\u8ab2\u91d1\u8a98\u5c0e");
                    mAnalytics.logEvent("select_content", bundle);

					Intent intent = new Intent(LeagueTopActivity.this, TrainingTopActivity.class);
					startActivity(intent);
				}
			});
			disableTrainingBtn.setVisibility(View.VISIBLE);
			trainingLock.setImageResource(R.drawable.icon_lock_sub);
			ViewColorUtil.tintForeColorForImageView(trainingLock, app);
		} else {
			// 解放済み
			trainingBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(LeagueTopActivity.this, TrainingTopActivity.class);
					startActivity(intent);
				}
			});
			// Uses GONE here, while the locked path leaves the overlay VISIBLE and other overlays
			// on this screen use INVISIBLE.
			disableTrainingBtn.setVisibility(View.GONE);
			trainingLock.setVisibility(View.INVISIBLE);

			trainingLock.setImageResource(R.drawable.icon_menu);
			ViewColorUtil.tintForeColorForImageView(trainingLock, app);

		}

		// 各ボタンの説明文の設定
		TextView league3Desc = (TextView) findViewById(R.id.textView_league_top_league3_description);
		TextView league2Desc = (TextView) findViewById(R.id.textView_league_top_league2_description);
		TextView league1Desc = (TextView) findViewById(R.id.textView_league_top_league1_description);
		// Each description comes from the regular (non-special) details of its league for the
		// active book.
		league3Desc.setText((LeagueDetails.findByBookAndLeague(app.activeBook, League.LEAGUE3, false)).getLeagueTopDescriptionStringId());
		league2Desc.setText((LeagueDetails.findByBookAndLeague(app.activeBook, League.LEAGUE2, false)).getLeagueTopDescriptionStringId());
		league1Desc.setText((LeagueDetails.findByBookAndLeague(app.activeBook, League.LEAGUE1, false)).getLeagueTopDescriptionStringId());

		// スコア
		int score = getUserTotalScore(app.currentUserBestScores);
		Level level = Level.judgeLevelByScore(app.activeBook, score);
		TextView nicknameText = (TextView) findViewById(R.id.textView_league_top_nickname);
		nicknameText.setText(app.userprofile.nickname);
		ViewColorUtil.tintText(nicknameText, app);
		TextView levelText = (TextView) findViewById(R.id.textView_league_top_level);
		levelText.setText(getString(R.string.format_level, level.getLevel()));
		ViewColorUtil.tintText(levelText, app);
		TextView scoreText = (TextView) findViewById(R.id.textView_league_top_score);
		scoreText.setText(getString(R.string.format_score1, score));
		ViewColorUtil.tintText(scoreText, app);
		ImageView charaImage = (ImageView) findViewById(R.id.imageView_league_top_character);
		charaImage.setImageResource(level.getUserIconId());
	}

	@Override
	public void onBackPressed() {
		// Back closes the tutorial overlay if it is showing; otherwise the normal back handling
		// runs.
		View tutorialLayerView = findViewById(R.id.layout_league_top_tutorial);
		if (tutorialLayerView.getVisibility() == View.VISIBLE) {
			tutorialLayerView.setVisibility(View.INVISIBLE);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every child screen is started with request code 0, and the bottom tab setup is
		// re-applied whenever any of them returns.
		super.onActivityResult(requestCode, resultCode, data);
		ActivityMenuUtil.setting(this);
	}

	@Override
	public TabMenuType getTabMenuType() {
		return TabMenuType.LEAGUE;
	}
}
