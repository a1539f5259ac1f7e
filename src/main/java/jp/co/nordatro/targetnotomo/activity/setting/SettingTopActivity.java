/*
 * Drives the settings tab. onCreate tints every label and icon to the active book's colors,
 * attaches a click or check-change listener to each menu row, and ends by calling
 * ActivityMenuUtil.setting to draw the tab menu. Toggle rows write straight into fields on the
 * shared app object and call app.save after each change, while navigation rows open sub-screens,
 * most of them for a result. onResume either hides the promotional banner or picks one of three
 * from the purchase and link state in app, and each banner logs both a tracker event and a
 * Firebase event. onActivityResult completes the Studyplus sign-in, redraws the menu after
 * sub-screens, and restarts into HomeActivity after a new book is chosen.
 */
package jp.co.nordatro.targetnotomo.activity.setting;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;

import java.util.List;
import java.util.Random;

import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.AbstractCustomActivity;
import jp.co.nordatro.targetnotomo.activity.home.BookSelectActivity;
import jp.co.nordatro.targetnotomo.activity.home.HomeActivity;
import jp.co.nordatro.targetnotomo.activity.purchase.PurchaseActivity;
import jp.co.nordatro.targetnotomo.enums.TabMenuType;
import jp.co.nordatro.targetnotomo.logic.ExtSoundDownloadLogic;
import jp.co.nordatro.targetnotomo.util.ActivityMenuUtil;
import jp.co.nordatro.targetnotomo.util.MailUtil;
import jp.co.nordatro.targetnotomo.util.ViewColorUtil;

/**
 * 設定タブ
 */
public class SettingTopActivity extends AbstractCustomActivity {

	/**
	 * Request code for the sub-screens whose return should redraw the menu: any result carrying it
	 * makes onActivityResult call ActivityMenuUtil.setting, whatever the result code. Unlike the
	 * other two codes it is package-visible, so SettingTopDemoClickListener can read it.
	 */
	int REQUEST_CODE_SETTING_ACTIVITY  = 1000;
	/**
	 * Passed to doStudyPlusPostProcess. A result with this code is treated as the Studyplus
	 * sign-in answer: RESULT_OK saves the auth data, and any other result turns the link off.
	 */
	private int REQUEST_CODE_STUDYPLUS = 1001;
	/**
	 * Used only by the book-select row. RESULT_OK under this code clears the task and restarts at
	 * HomeActivity, and any other result does nothing here.
	 */
	private int REQUEST_CODE_BOOK_SELECT = 1002;
	
	/** twitterの設定が完了されるのを待つ */
	private boolean isTwitterAuthenticating;
	
	/** twitterの設定が成功したことを示す */
	private boolean isTwitterSuccessed;
	
	
	/**
	 * All views and listeners are built once here. The switches read their state from app only at
	 * this point, so values changed elsewhere while this activity lives are not re-read until it
	 * is recreated.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stops before setContentView when the base class has set isReboot, so no layout exists
		// and none of the findViewById calls below run; anything added after this line is skipped
		// in that case too.
		if( super.isReboot ) return;
		setContentView(R.layout.activity_setting_top);
		
		TextView textView_navi = (TextView)findViewById(R.id.textView_navi);
		textView_navi.setText(R.string.setting_top_navi);
		
		// 前のページへ戻るボタンを非表示
		View button_navi_back = findViewById(R.id.button_navi_back);
		// The settings tab is a top-level tab, so its navigation bar has no back target, and GONE
		// removes the button from layout rather than only hiding it.
		button_navi_back.setVisibility(View.GONE);
		
		// 文字の色
		ViewColorUtil.tintText(textView_navi, app);
		
		// デモページ
		View demoView = findViewById(R.id.textView_setting_top_demo);
		// INVISIBLE still reserves the demo link's space, and it is tinted anyway so it already
		// matches the book color if it is ever made visible.
		demoView.setVisibility(View.INVISIBLE);
		ViewColorUtil.tintText((TextView)demoView, app);
		// 背景色
		findViewById(R.id.layout_setting_top).setBackgroundColor(getResources().getColor(app.activeBook.getColorCodeId()));
		
		
		//アカウント
		
		ViewColorUtil.tintForeColorWhiteForImageView((ImageView)findViewById(R.id.imageView_setting_top_menu_account), app);
		// Section headers get the white-foreground icon tint and the sub-text tint, while row
		// icons below use tintForeColorForImageView instead.
		ViewColorUtil.tintTextSub((TextView)findViewById(R.id.textView_setting_top_menu_account), app);
		
		//ヘルプ
		ViewColorUtil.tintForeColorWhiteForImageView((ImageView)findViewById(R.id.imageView_setting_top_menu_help), app);
		ViewColorUtil.tintTextSub((TextView)findViewById(R.id.textView_setting_top_menu_help), app);
		
		//設定
		ViewColorUtil.tintForeColorWhiteForImageView((ImageView)findViewById(R.id.imageView_setting_top_menu_setting), app);
		ViewColorUtil.tintTextSub((TextView)findViewById(R.id.textView_setting_top_menu_setting), app);
		
		//その他
		ViewColorUtil.tintForeColorWhiteForImageView((ImageView)findViewById(R.id.imageView_setting_top_menu_other), app);
		ViewColorUtil.tintTextSub((TextView)findViewById(R.id.textView_setting_top_menu_other), app);
		
		
		//アカウント1・・・アップグレード
		TextView textView_setting_top_menu_account1 = (TextView)findViewById(R.id.textView_setting_top_menu_account1);
		// Upgrade row: sends the same label to the analytics tracker and to Firebase as a
		// select_content event, then opens the purchase screen with REQUEST_CODE_SETTING_ACTIVITY
		// so the menu is redrawn when the user comes back, for example after buying.
		textView_setting_top_menu_account1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// analytics回収
				app.tracker.send(new HitBuilders.EventBuilder().setCategory("課金誘導(Android)").setAction("画面遷移").setLabel("設定タブ アップグレードボタン").setValue(1).build());
				
				// FireBase Analytics回収
				Bundle EVENT_PARAMS = new Bundle();
				EVENT_PARAMS.putString("item_id", "設定タブ アップグレードボタン");
				EVENT_PARAMS.putString("item_name", "設定タブ アップグレードボタン");
				EVENT_PARAMS.putString("content_type", "ボタン");
				EVENT_PARAMS.putString("item_category", "課金誘導");
				mAnalytics.logEvent("select_content", EVENT_PARAMS);
				
				showPurchaseActivity(new Intent(SettingTopActivity.this, PurchaseActivity.class), REQUEST_CODE_SETTING_ACTIVITY);
			}
		});
		ViewColorUtil.tintForeColorForImageView((ImageView)findViewById(R.id.imageView_setting_top_menu_account1), app);
		
		// 長文学習プラス
		View layout_setting_top_menu_account5 = findViewById(R.id.layout_setting_top_menu_account5);
		// The long-passage purchase row exists only for books whose isListContents is true. For
		// other books it is set GONE and never gets a listener, and its icon is not tinted.
		if( app.activeBook.isListContents() ) {
			layout_setting_top_menu_account5.setVisibility(View.VISIBLE);
			
			//アカウント5・・・長文学習プラス購入へ
			TextView textView_setting_top_menu_account5 = (TextView)findViewById(R.id.textView_setting_top_menu_account5);
			textView_setting_top_menu_account5.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// analytics回収
					app.tracker.send(new HitBuilders.EventBuilder().setCategory("課金誘導(Android)").setAction("画面遷移").setLabel("設定タブ 長文学習プラスボタン（親本）").setValue(1).build());
					
					// FireBase Analytics回収
					Bundle EVENT_PARAMS = new Bundle();
					EVENT_PARAMS.putString("item_id", "設定タブ 長文学習プラスボタン（親本）");
					EVENT_PARAMS.putString("item_name", "設定タブ 長文学習プラスボタン（親本）");
					EVENT_PARAMS.putString("content_type", "ボタン");
					EVENT_PARAMS.putString("item_category", "課金誘導");
					mAnalytics.logEvent("select_content", EVENT_PARAMS);
					
					Intent intent = new Intent(SettingTopActivity.this, PurchaseActivity.class);
					// This boolean extra is the only difference from the upgrade row's intent; the
					// banner in dispBannerForRUpgrade sends the same extra.
					intent.putExtra("isRContents", true);
					showPurchaseActivity(intent, REQUEST_CODE_SETTING_ACTIVITY);
				}
				
			});
			ViewColorUtil.tintForeColorForImageView((ImageView)findViewById(R.id.imageView_setting_top_menu_account5), app);
			
			
		} else {
			layout_setting_top_menu_account5.setVisibility(View.GONE);
		}
		
		//アカウント2・・・購入アイテムの復元
		TextView textview_account2 = (TextView)findViewById(R.id.textView_setting_top_menu_account2);
		// The restore row has three outcomes: no purchase list at all, nothing to restore, or a
		// confirm dialog that runs restore and then reports success or failure. Only the success
		// path redraws the menu, through the finish dialog's OK button.
		textview_account2.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				// トランザクションログの取得に失敗したのか、リスト自体が存在しない場合
				if( app.purchaseList == null ) {
					// A null purchaseList is handled apart from an empty restore result: the user
					// gets a close-only message and no restore is attempted.
					showOneButtonMessageDialog(getString(R.string.purchase_not_get_item_info_dialog_title), getString(R.string.purchase_not_get_item_info_dialog_message), getString(R.string.dialog_close), new MessageDialogCallback() {
						
						@Override
						public void positive() {
						}
						
						@Override
						public void negative() {
						}
					});
					
					// Returning here keeps judgeRestoreTargetItems from running when there is no
					// list.
					return;
				}
				
				// リストアしたいアイテムを調べて、リストアのダイアログを表示
				final List restoreTargetItems = judgeRestoreTargetItems();
				// Zero items is reported with a single-button dialog, and restore is never called.
				if (restoreTargetItems.size() == 0) {
					// リストア対象なし
					showOneButtonMessageDialog(getString(R.string.setting_top_menu_account2_dialog_title), getString(R.string.setting_top_menu_account2_dialog_message2), getString(R.string.dialog_positive), new MessageDialogCallback() {
						
						@Override
						public void positive() {
						}
						
						@Override
						public void negative() {
						}
					});
				}
				else {
					// ダイアログ表示 リストア開始
					showMessageDialog(getString(R.string.setting_top_menu_account2_dialog_title), getString(R.string.setting_top_menu_account2_dialog_message), getString(R.string.setting_top_menu_account2_dialog_positive), getString(R.string.cancel), new MessageDialogCallback() {
						@Override
						public void positive() {
							
							// restore answers through a MessageDialogCallback: positive leads to
							// the finish dialog and negative to the failure dialog, each with one
							// button.
							restore(restoreTargetItems, new MessageDialogCallback() {
								
								@Override
								public void positive() {
									
									// リストア完了
									showOneButtonMessageDialog(getString(R.string.setting_top_menu_account2_dialog_finish_title), getString(R.string.setting_top_menu_account2_dialog_finish_message), getString(R.string.dialog_positive), new MessageDialogCallback() {
										
										// Only this OK calls ActivityMenuUtil.setting, so restored
										// items show up in the menu; the negative callback is
										// empty and leaves the menu as it was.
										@Override
										public void positive() {
											// 設定画面を表示し直す
											ActivityMenuUtil.setting(SettingTopActivity.this);
										}
										
										@Override
										public void negative() {
										}
									});
								}
								
								@Override
								public void negative() {
									
									// リストア失敗ダイアログ表示
									showOneButtonMessageDialog(getString(R.string.setting_top_menu_account2_dialog_ng_title), getString(R.string.setting_top_menu_account2_dialog_ng_message), getString(R.string.dialog_close), new MessageDialogCallback() {
										
										@Override
										public void positive() {
										}
										
										@Override
										public void negative() {
										}
									});
								}
							});
						}
						
						@Override
						public void negative() {
						}
					});
				}
			}
		});
		ViewColorUtil.tintForeColorForImageView((ImageView)findViewById(R.id.imageView_setting_top_menu_account2), app);
		
		//アカウント3・・・転送
		TextView textView_setting_top_menu_account3 = (TextView)findViewById(R.id.textView_setting_top_menu_account3);
		// The transfer screen is opened for a result only so that the menu is redrawn on return.
		textView_setting_top_menu_account3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//転送登録画面へ
				startActivityForResult(new Intent(SettingTopActivity.this, TakeoverActivity.class), REQUEST_CODE_SETTING_ACTIVITY);
			}
		});
		ViewColorUtil.tintForeColorForImageView((ImageView)findViewById(R.id.imageView_setting_top_menu_account3), app);
		
		//アカウント7・・・まなびID連携
		TextView textView_account7 = (TextView)findViewById(R.id.textView_setting_top_menu_account7);
		// ManabiID row: logs in the same way as the upgrade row but opens
		// ManabiIDCooperateActivity with plain startActivity. Returning therefore gives no
		// onActivityResult and no menu redraw, though onResume still re-checks app.manabiId for
		// the banner.
		textView_account7.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// analytics回収
				app.tracker.send(new HitBuilders.EventBuilder().setCategory("まなびID連携").setAction("画面遷移").setLabel("設定タブ まなびID連携ボタン").setValue(1).build());
				
				// FireBase Analytics回収
				Bundle EVENT_PARAMS = new Bundle();
				EVENT_PARAMS.putString("item_id", "設定タブ まなびID連携ボタン");
				EVENT_PARAMS.putString("item_name", "設定タブ まなびID連携ボタン");
				EVENT_PARAMS.putString("content_type", "ボタン");
				EVENT_PARAMS.putString("item_category", "まなびID連携");
				mAnalytics.logEvent("select_content", EVENT_PARAMS);
				
				//まなびID連携画面へ
				startActivity(new Intent(SettingTopActivity.this, ManabiIDCooperateActivity.class));
			}
		});
		ViewColorUtil.tintForeColorForImageView((ImageView)findViewById(R.id.imageView_setting_top_menu_account7), app);
		
		//アカウント4・・・使う教材を選択
		TextView textView_setting_top_menu_account4 = (TextView)findViewById(R.id.textView_setting_top_menu_account4);
		// Book select has its own request code because a successful choice must restart at
		// HomeActivity instead of only redrawing this tab.
		textView_setting_top_menu_account4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//教材選択画面へ
				startActivityForResult(new Intent(SettingTopActivity.this, BookSelectActivity.class),REQUEST_CODE_BOOK_SELECT);
			}
		});
		ViewColorUtil.tintForeColorForImageView((ImageView)findViewById(R.id.imageView_setting_top_menu_account4), app);
		
		//アカウント6・・・利用状況をリセット
		TextView textView_setting_top_menu_account6 = (TextView)findViewById(R.id.textView_setting_top_menu_account6);
		// Whatever the usage-reset screen returns, the result only triggers the menu redraw.
		textView_setting_top_menu_account6.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 利用履歴を全削除画面へ
				startActivityForResult(new Intent(SettingTopActivity.this, SettingAccountDeleteActivity.class), REQUEST_CODE_SETTING_ACTIVITY);
			}
		});
		ViewColorUtil.tintForeColorForImageView((ImageView)findViewById(R.id.imageView_setting_top_menu_account6), app);
		
		
		//ヘルプ1・・・使い方はこちらへ
		TextView textView_setting_top_menu_help1 = (TextView)findViewById(R.id.textView_setting_top_menu_help1);
		// This row and the help2, help4, help5, help6 and notification rows follow one pattern:
		// open a sub-screen with REQUEST_CODE_SETTING_ACTIVITY, then tint the row icon.
		textView_setting_top_menu_help1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//使い方確認画面へ
				startActivityForResult(new Intent(SettingTopActivity.this, SettingHowtoActivity.class), REQUEST_CODE_SETTING_ACTIVITY);
			}
		});
		ViewColorUtil.tintForeColorForImageView((ImageView)findViewById(R.id.imageView_setting_top_menu_help1), app);
		
		
		//教材ガイド
		TextView textView_setting_top_menu_help2 = (TextView)findViewById(R.id.textView_setting_top_menu_help2);
		textView_setting_top_menu_help2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//教材ガイドへ
				startActivityForResult(new Intent(SettingTopActivity.this, SettingLeagueActivity.class), REQUEST_CODE_SETTING_ACTIVITY);
			}
		});
		ViewColorUtil.tintForeColorForImageView((ImageView)findViewById(R.id.imageView_setting_top_menu_help2), app);
		
		
		//チュートリアルリセット
		TextView textView_setting_top_menu_help3 = (TextView)findViewById(R.id.textView_setting_top_menu_help3);
		// The tutorial reset dialog's text depends on two facts about the active book. Owning
		// listening or training picks message2 or message4, owning neither picks message or
		// message3, and isWeeklyPassage picks the second text of each pair; for example, a
		// weekly-passage book with only training bought gets message4.
		textView_setting_top_menu_help3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String message;
				// Either purchase is enough; the free-user texts need both to be missing.
				if(  app.isPurchasedListening(app.activeBook) || app.isPurchasedTraining(app.activeBook) ) {
					if(app.activeBook.isWeeklyPassage()) {
						message = getString(R.string.setting_top_menu_help3_dialog_message4);
					} else {
						message = getString(R.string.setting_top_menu_help3_dialog_message2);
					}
				} else {
					if(app.activeBook.isWeeklyPassage()) {
						message = getString(R.string.setting_top_menu_help3_dialog_message3);
					} else {
						message = getString(R.string.setting_top_menu_help3_dialog_message);
					}
					
				}
						
				// Unlike the restore and mail dialogs, this uses the form of showMessageDialog
				// that takes no button labels.
				showMessageDialog(getString(R.string.setting_top_menu_help3_dialog_title), message, new MessageDialogCallback() {
					// All ten tutorial flags are cleared together, free and purchased ones alike,
					// so every tutorial shows again. A flag that is not listed here is not reset.
					@Override
					public void positive() {
						//ダイアログを表示→各値をすべてfalseにする
						app.isTutorialLeagued = false;
						app.isTutorialListened = false;
						app.isTutorialListened_r = false;
						app.isTutorialListenedPassageForList = false;
						app.isTutorialDailyChallenged = false;
						app.isTutorialPurchaseListening = false;
						app.isTutorialPurchaseListening_r = false;
						app.isTutorialPurchaseTraining = false;
                        app.isTutorialPassageTestFree = false;
						app.isTutorialPassageTestPurchased = false;
						
						// One save after the ten assignments stores them together; the dialog's
						// negative path changes nothing.
						app.save();
					}

					@Override
					public void negative() {
					}
				});
			}
		});
		ViewColorUtil.tintForeColorForImageView((ImageView)findViewById(R.id.imageView_setting_top_menu_help3), app);
		
		
		//PurchaseList
		TextView textView_setting_top_menu_help4 = (TextView)findViewById(R.id.textView_setting_top_menu_help4);
		textView_setting_top_menu_help4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				//購入アイテム確認画面へ
				startActivityForResult(new Intent(SettingTopActivity.this, SettingPurchaseActivity.class), REQUEST_CODE_SETTING_ACTIVITY);
				
			}
		});
		ViewColorUtil.tintForeColorForImageView((ImageView)findViewById(R.id.imageView_setting_top_menu_help4), app);
		
		
		//FAQ/お問合せ
		TextView textView_setting_top_menu_help5 = (TextView)findViewById(R.id.textView_setting_top_menu_help5);
		textView_setting_top_menu_help5.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//FAQ/お問合せ
				startActivityForResult(new Intent(SettingTopActivity.this, SettingFaqActivity.class), REQUEST_CODE_SETTING_ACTIVITY);
			}
		});
		ViewColorUtil.tintForeColorForImageView((ImageView)findViewById(R.id.imageView_setting_top_menu_help5), app);
		
		//今日の一問。取り組み設定
		TextView textView_setting_top_menu_help6 = (TextView)findViewById(R.id.textView_setting_top_menu_help6);
		textView_setting_top_menu_help6.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//設定画面へ
				startActivityForResult(new Intent(SettingTopActivity.this, SettingDailyChallenge.class), REQUEST_CODE_SETTING_ACTIVITY);
			}
		});
		ViewColorUtil.tintForeColorForImageView((ImageView)findViewById(R.id.imageView_setting_top_menu_help6), app);
		
		//お知らせ
		findViewById(R.id.textView_setting_notification).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//お知らせ画面へ
				startActivityForResult(new Intent(SettingTopActivity.this, SettingNotificationActivity.class), REQUEST_CODE_SETTING_ACTIVITY);
			}
		});
		
		//一問一答SE再生
		final Switch switch_setting_top_menu_setting1_1 = (Switch)findViewById(R.id.switch_setting_top_menu_setting1_1);
		// The checked state is set before the listener is attached, so loading the stored value
		// does not fire onCheckedChanged or call app.save. Every other switch here uses the same
		// order.
		switch_setting_top_menu_setting1_1.setChecked(app.isSound_se);
		switch_setting_top_menu_setting1_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			public void onCheckedChanged(CompoundButton btn, boolean checked){
				app.isSound_se = checked;
				app.save();
				// The tint is applied after each change and once at setup, so each switch needs
				// both calls.
				ViewColorUtil.tintForSwitch(switch_setting_top_menu_setting1_1, app);
			}
		});
		ViewColorUtil.tintForSwitch(switch_setting_top_menu_setting1_1, app);
		
		//リスニング音声再生
		final Switch switch_setting_top_menu_setting1_2 = (Switch)findViewById(R.id.switch_setting_top_menu_setting1_2);
		// Listening audio follows the same pattern as the sound-effect switch, backed by
		// app.isSound_listen.
		switch_setting_top_menu_setting1_2.setChecked(app.isSound_listen);
		switch_setting_top_menu_setting1_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			public void onCheckedChanged(CompoundButton btn, boolean checked){
				app.isSound_listen = checked;
				app.save();
				ViewColorUtil.tintForSwitch(switch_setting_top_menu_setting1_2, app);
			}
		});
		ViewColorUtil.tintForSwitch(switch_setting_top_menu_setting1_2, app);
		
		
		//Studyplus連携
		final Switch switch_setting_top_menu_setting2 = (Switch)findViewById(R.id.switch_setting_top_menu_setting2);
		// Shows the stored link state. Turning it on does not store true directly but goes through
		// doStudyPlusPostProcess.
		switch_setting_top_menu_setting2.setChecked(app.isCooperationStudyplus);
		switch_setting_top_menu_setting2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			public void onCheckedChanged(CompoundButton btn, boolean checked){
				try {
					// Reads the switch itself rather than the checked argument; both hold the new
					// state at this point.
					if( switch_setting_top_menu_setting2.isChecked() ) {
						// ONにしたとき
						
						doStudyPlusPostProcess(new AbstractCustomActivity.StudyPlusPostProcessCallback() {
							
							@Override
							public void hasAuthenticated() {
								// 認証済み
								app.isCooperationStudyplus = true;
								app.save();
							}
						}, REQUEST_CODE_STUDYPLUS, true);
						
					} else {
						// Turning the switch off only stores false and makes no Studyplus call.
						app.isCooperationStudyplus = false;
						app.save();
					}	
					
				} catch (ActivityNotFoundException e) {
					// Reached when no activity can handle the sign-in intent: an error dialog is
					// shown and the link is rolled back to off.
					showOneButtonMessageDialog(getString(R.string.setting_top_menu_setting2_dialog_ng_title), getString(R.string.setting_top_menu_setting2_dialog_ng_message), getString(R.string.dialog_close), new MessageDialogCallback() {
						@Override
						public void positive() {
						}
						
						@Override
						public void negative() {
						}
					});
					e.printStackTrace();
					
					//チェックを外す
					switch_setting_top_menu_setting2.setChecked(false);
					// If the switch was still on, the setChecked(false) above re-enters this
					// listener through the else branch, which already stores false. These lines
					// store false again, so the saved value ends false either way.
					app.isCooperationStudyplus = false;
					app.save();
				}
				// Runs after both branches and after the rollback, so the tint matches the
				// switch's final state.
				ViewColorUtil.tintForSwitch(switch_setting_top_menu_setting2, app);
			}
		});
		ViewColorUtil.tintForSwitch(switch_setting_top_menu_setting2, app);
		
		
		//Twitter連携
		final Switch switch_setting_top_menu_setting3 = (Switch)findViewById(R.id.switch_setting_top_menu_setting3);
		// The switch is enabled only when the com.twitter.android package is found. The check runs
		// once here, so installing the app later has no effect until this activity is recreated.
		try {
			this.getPackageManager().getPackageInfo("com.twitter.android", PackageManager.GET_ACTIVITIES);
			//Twitterがインストールされていれば、ボタンを操作可能にする
			switch_setting_top_menu_setting3.setEnabled(true);
		} catch (PackageManager.NameNotFoundException e) {
			//Twitterがインストールされていない場合、ボタンをグレーアウトさせる
			switch_setting_top_menu_setting3.setEnabled(false);
		}
		
		// A click listener is used here instead of a check-change listener, so this setChecked and
		// any other programmatic change never save. Only user taps update
		// app.isCooperationTwitter, read through isChecked after the tap has toggled the switch.
		switch_setting_top_menu_setting3.setChecked(app.isCooperationTwitter);
		switch_setting_top_menu_setting3.setOnClickListener(new View.OnClickListener(){
			
			public void onClick(View view){
				// isTwitterSuccessed is cleared on every tap, whether the switch is turned on or
				// off.
				isTwitterSuccessed = false;
				if(switch_setting_top_menu_setting3.isChecked()){
					
					//連携状態を保存	
					app.isCooperationTwitter = true;
					app.save();
				}else{
					//連携解除状態を保存
					app.isCooperationTwitter = false;
					app.save();
				}
				
				ViewColorUtil.tintForSwitch(switch_setting_top_menu_setting3, app);
			}
		});
		ViewColorUtil.tintForSwitch(switch_setting_top_menu_setting3, app);
		
		//そもそもわからないボタンの表示設定
		final Switch switch_setting_top_menu_setting4 = (Switch)findViewById(R.id.switch_setting_top_menu_setting4);
		// The same load-then-listen pattern, backed by app.isDispUnknown.
		switch_setting_top_menu_setting4.setChecked(app.isDispUnknown);
		switch_setting_top_menu_setting4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			public void onCheckedChanged(CompoundButton btn, boolean checked){
				app.isDispUnknown = checked;
				app.save();
				ViewColorUtil.tintForSwitch(switch_setting_top_menu_setting4, app);
			}
		});
		ViewColorUtil.tintForSwitch(switch_setting_top_menu_setting4, app);
		
		//問題画面の穴埋めのヒント表示設定
		final Switch switch_setting_top_menu_setting5 = (Switch)findViewById(R.id.switch_setting_top_menu_setting5);
		switch_setting_top_menu_setting5.setChecked(app.isDispTips);
		switch_setting_top_menu_setting5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Every change also clears app.isNextDispTips, whichever way the switch moved,
				// before the single save.
				app.isDispTips = isChecked;
				app.isNextDispTips = false;
				app.save();
				ViewColorUtil.tintForSwitch(switch_setting_top_menu_setting5, app);
			}
		});
		ViewColorUtil.tintForSwitch(switch_setting_top_menu_setting5, app);
		
		//その他1・・開発者へメール送信
		TextView textView_setting_top_menu_other1 = (TextView)findViewById(R.id.textView_setting_top_menu_other1);
		textView_setting_top_menu_other1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The mail app opens only after the user confirms, and MailUtil receives app as
				// well as this activity.
				showMessageDialog(getString(R.string.setting_top_mail_message_title), getString(R.string.setting_top_mail_message_description), getString(R.string.setting_top_mail_message_positive),getString(R.string.setting_top_mail_message_negative),
						new MessageDialogCallback() {
		
							@Override
							public void positive() {
								MailUtil.startMailActivity(SettingTopActivity.this, app);
							}
		
							@Override
							public void negative() {
							}
				});
			}
		});
		ViewColorUtil.tintForeColorForImageView((ImageView)findViewById(R.id.imageView_setting_top_menu_other1), app);
		
		//利用規約ページ
		TextView textView_setting_top_menu_other2 = (TextView)findViewById(R.id.textView_setting_top_menu_other2);
		textView_setting_top_menu_other2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Terms, privacy and the other legal page open in whatever app handles ACTION_VIEW
				// for the address kept in string resources, and no result is expected.
				Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse(getString(R.string.setting_myself_rule_url)));
				startActivity(i);		
			}
		});
		ViewColorUtil.tintForeColorForImageView((ImageView)findViewById(R.id.imageView_setting_top_menu_other2), app);
		
		//プライバシーポリシーページ
		TextView textView_setting_top_menu_other3 = (TextView)findViewById(R.id.textView_setting_top_menu_other3);
		textView_setting_top_menu_other3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse(getString(R.string.setting_myself_privacy_polycy_url)));
				startActivity(i);		
			}
		});
		ViewColorUtil.tintForeColorForImageView((ImageView)findViewById(R.id.imageView_setting_top_menu_other3), app);
		
		//教材情報
		TextView textView_setting_top_menu_other4 = (TextView)findViewById(R.id.textView_setting_top_menu_other4);
		textView_setting_top_menu_other4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(SettingTopActivity.this,SettingIntroductionActivity.class), REQUEST_CODE_SETTING_ACTIVITY);				
			}
		});
		ViewColorUtil.tintForeColorForImageView((ImageView)findViewById(R.id.imageView_setting_top_menu_other4), app);
		
		//特定商取引法について
		TextView textView_setting_top_menu_other5 = (TextView)findViewById(R.id.textView_setting_top_menu_other5);
		textView_setting_top_menu_other5.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse(getString(R.string.setting_top_menu_other5_url)));
				startActivity(i);
			}
		});
		ViewColorUtil.tintForeColorForImageView((ImageView)findViewById(R.id.imageView_setting_top_menu_other5), app);
		
		//マイセルフ教材
		TextView textView_setting_top_menu_other6 = (TextView)findViewById(R.id.textView_setting_top_menu_other6);
		textView_setting_top_menu_other6.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
	
				startActivityForResult(new Intent(SettingTopActivity.this, SettingMyselfActivity.class), REQUEST_CODE_SETTING_ACTIVITY);
				
			}
		});
		ViewColorUtil.tintForeColorForImageView((ImageView)findViewById(R.id.imageView_setting_top_menu_other6), app);
		
		//サポートメディア
		TextView textView_setting_top_menu_other8 = (TextView)findViewById(R.id.textView_setting_top_menu_other8);
		textView_setting_top_menu_other8.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				startActivityForResult(new Intent(SettingTopActivity.this, SettingMediaActivity.class), REQUEST_CODE_SETTING_ACTIVITY);
				
			}
		});
		ViewColorUtil.tintForeColorForImageView((ImageView)findViewById(R.id.imageView_setting_top_menu_other8), app);
		
		//その他7・・・追加音声削除
		findViewById(R.id.layout_setting_top_menu_other7).setVisibility(View.VISIBLE);
		// The delete-extra-sounds row is made VISIBLE for every book before its icon is tinted.
		ViewColorUtil.tintForeColorForImageView((ImageView)findViewById(R.id.imageView_setting_top_menu_other7), app);
		TextView textView_setting_top_menu_other7 = (TextView)findViewById(R.id.textView_setting_top_menu_other7);
		textView_setting_top_menu_other7.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//確認ダイアログ表示
				showMessageDialog(
						getString(R.string.setting_top_menu_other7_dialog_title),
						getString(R.string.setting_top_menu_other7_dialog_message),
						getString(R.string.setting_top_menu_other7_dialog_positive),
						getString(R.string.setting_top_menu_other7_dialog_negative),
						new MessageDialogCallback() {

							// On confirm, deleteExtSounds runs inside this click callback, and the
							// completion dialog is shown as soon as it returns.
							@Override
							public void positive() {
								//削除処理
								ExtSoundDownloadLogic.deleteExtSounds(app);
								//削除完了ダイアログ表示
								showOneButtonMessageDialog(
										getString(R.string.setting_top_menu_other7_dialog_title),
										getString(R.string.setting_top_menu_other7_dialog_complete),
										getString(R.string.dialog_positive),
										new MessageDialogCallback() {
											@Override
											public void positive() {
											}
											@Override
											public void negative() {
											}
										}
								);
								// This runs after the completion dialog is shown. When
								// isTarget1900OldSoundsV3_5 holds, app.isUpdated_3_5_1900Old goes
								// back to false and is saved, so the flag no longer reads as done
								// once the sounds are gone.
								if (SettingTopActivity.this.isTarget1900OldSoundsV3_5()) {
									// 更新処理済みフラグを戻す
									app.isUpdated_3_5_1900Old = false;   
									app.save();
								}
							}					
							@Override
							public void negative() {
							}
						});
			}
		});
		
		(new Thread(new Runnable() {
			@Override
			public void run() {

			}
		})).start();
		
		
		
		// 設定を表示
		ActivityMenuUtil.setting(this);
		
	}
	
	/**
	 * Runs on every return to this tab, including after sub-screens and purchases, so the banner
	 * follows the current purchase and link state. Each call that shows a banner logs a fresh
	 * impression.
	 */
	@Override
	public void onResume(){
		super.onResume();
		
		// バナー処理を表示
		Button bannerView = (Button)findViewById(R.id.button_setting_top_shop_banner);

		// Users missing either listening or training get the plain upgrade banner. Only users who
		// own both reach the long-passage and ManabiID checks.
		if( app.isPurchasedListening(app.activeBook) && app.isPurchasedTraining(app.activeBook) ) {
			
			// The banner stays when the book has list contents whose R contents listening is not
			// bought, or when app.manabiId is null. If neither holds, it is hidden.
			if( (app.activeBook.isListContents() && !app.isPurchasedListening(app.activeBook.getMyRContents())) || app.manabiId == null ) {
				// 長文Plus未購入、またはまなびID未連携の場合にバナーを出す
				boolean isManabiId = (app.manabiId == null)? true : false;
				// The two flags restate the two halves of the condition above. For example, a
				// list-contents book with unbought R contents and a null manabiId gives true and
				// true, which leads to the random choice.
				boolean isManabiPlus = (app.activeBook.isListContents() && !app.isPurchasedListening(app.activeBook.getMyRContents()))? true : false;
				
				if (isManabiId && isManabiPlus) {
					// どちらのバナーを出すかはランダムに決める
					int number = (new Random()).nextInt(2);
					
					// nextInt(2) returns only 0 or 1, so each banner has an even chance on each
					// resume and the default branch is never reached.
					switch (number) {
					case 0:
						//長文Plus購入へ
						dispBannerForRUpgrade(bannerView);
						break;
						
					case 1:
						// まなびID連携を促す
						dispBannerForManabiId(bannerView);
						break;

					default:
						break;
					}
					

				} else if (isManabiId) {
					//マナビIDを促す
					dispBannerForManabiId(bannerView);
				
				} else {
					//長文Plusを促す
					dispBannerForRUpgrade(bannerView);
				}
				
			} else {
				// バナーを非表示
				bannerView.setVisibility(View.GONE);
				// The listener is cleared as well, so a hidden banner keeps no click target from
				// an earlier resume.
				bannerView.setOnClickListener(null);
			}
		} else {
			// バナーを表示
			dispBannerForUpgrade(bannerView);
			
		}
		
		
	}
	
	/**
	 * 通常のバナーを表示
	 */
	private void dispBannerForUpgrade(View bannerView) {
		// バナーを表示 
		bannerView.setVisibility(View.VISIBLE);
		// The click handler logs a select_content event and opens the purchase screen. The block
		// after it logs a view_item impression each time the banner is shown, and the image comes
		// from the active book.
		bannerView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// analytics回収
				app.tracker.send(new HitBuilders.EventBuilder().setCategory("課金誘導(Android)").setAction("画面遷移").setLabel("設定タブ内バナー").setValue(1).build());
				
				// FireBase Analytics回収
				Bundle EVENT_PARAMS = new Bundle();
				EVENT_PARAMS.putString("item_id", "設定タブ内バナー");
				EVENT_PARAMS.putString("item_name", "設定タブ内バナー");
				EVENT_PARAMS.putString("content_type", "バナー");
				EVENT_PARAMS.putString("item_category", "課金誘導");
				mAnalytics.logEvent("select_content", EVENT_PARAMS);
				
				showPurchaseActivity(new Intent(SettingTopActivity.this, PurchaseActivity.class), REQUEST_CODE_SETTING_ACTIVITY);
			}
		});
		
		// analytics回収
		app.tracker.send(new HitBuilders.EventBuilder().setCategory("課金誘導(Android)").setAction("表示").setLabel("設定タブ内バナー").setValue(1).build());
		
		// FireBase Analytics回収
		Bundle EVENT_PARAMS = new Bundle();
		EVENT_PARAMS.putString("item_id", "設定タブ内バナー");
		EVENT_PARAMS.putString("item_name", "設定タブ内バナー");
		EVENT_PARAMS.putString("content_type", "バナー");
		EVENT_PARAMS.putString("item_category", "課金誘導");
		mAnalytics.logEvent("view_item", EVENT_PARAMS);
					
		// バナー画像を設定
		bannerView.setBackgroundResource(app.activeBook.getBannerImageId());
	}
	
	/**
	 * 長文学習プラス未購入のバナーを表示
	 */
	private void dispBannerForRUpgrade(View bannerView) {
		// バナーを表示 
		bannerView.setVisibility(View.VISIBLE);
		// Long-passage variant: the same flow as dispBannerForUpgrade, but the purchase intent
		// carries isRContents and the image comes from getBannerPassageImageId.
		bannerView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// analytics回収
				app.tracker.send(new HitBuilders.EventBuilder().setCategory("課金誘導(Android)").setAction("画面遷移").setLabel("設定タブ内長文学習プラスバナー （親本）").setValue(1).build());
				
				// FireBase Analytics回収
				Bundle EVENT_PARAMS = new Bundle();
				EVENT_PARAMS.putString("item_id", "設定タブ内長文学習プラスバナー （親本）");
				EVENT_PARAMS.putString("item_name", "設定タブ内長文学習プラスバナー （親本）");
				EVENT_PARAMS.putString("content_type", "バナー");
				EVENT_PARAMS.putString("item_category", "課金誘導");
				mAnalytics.logEvent("select_content", EVENT_PARAMS);
				
				Intent intent = new Intent(SettingTopActivity.this, PurchaseActivity.class);
				intent.putExtra("isRContents", true);
				showPurchaseActivity(intent, REQUEST_CODE_SETTING_ACTIVITY);
			}
		});
		
		// analytics回収
		app.tracker.send(new HitBuilders.EventBuilder().setCategory("課金誘導(Android)").setAction("表示").setLabel("設定タブ内長文学習プラスバナー （親本）").setValue(1).build());
		
		// FireBase Analytics回収
		Bundle EVENT_PARAMS = new Bundle();
		EVENT_PARAMS.putString("item_id", "設定タブ内長文学習プラスバナー （親本）");
		EVENT_PARAMS.putString("item_name", "設定タブ内長文学習プラスバナー （親本）");
		EVENT_PARAMS.putString("content_type", "バナー");
		EVENT_PARAMS.putString("item_category", "課金誘導");
		mAnalytics.logEvent("view_item", EVENT_PARAMS);

		// バナー画像を設定
		bannerView.setBackgroundResource(app.activeBook.getBannerPassageImageId());
	}
	
	/**
	 * まなびID連携を促すバナーを表示
	 */
	private void dispBannerForManabiId(View bannerView) {
		// バナーを表示 
		bannerView.setVisibility(View.VISIBLE);
		// ManabiID variant: opens ManabiIDCooperateActivity without a request code and uses a
		// fixed drawable instead of one from the active book.
		bannerView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// analytics回収
				app.tracker.send(new HitBuilders.EventBuilder().setCategory("まなびID連携").setAction("画面遷移").setLabel("設定タブ内まなびID連携バナー").setValue(1).build());
				
				// FireBase Analytics回収
				Bundle EVENT_PARAMS = new Bundle();
				EVENT_PARAMS.putString("item_id", "設定タブ内まなびID連携バナー");
				EVENT_PARAMS.putString("item_name", "設定タブ内まなびID連携バナー");
				EVENT_PARAMS.putString("content_type", "バナー");
				EVENT_PARAMS.putString("item_category", "まなびID連携");
				mAnalytics.logEvent("select_content", EVENT_PARAMS);
				
				startActivity(new Intent(SettingTopActivity.this, ManabiIDCooperateActivity.class));
			}
		});
		
		// analytics回収
		app.tracker.send(new HitBuilders.EventBuilder().setCategory("まなびID連携").setAction("表示").setLabel("設定タブ内まなびID連携バナー").setValue(1).build());
		
		// FireBase Analytics回収
		Bundle EVENT_PARAMS = new Bundle();
		EVENT_PARAMS.putString("item_id", "設定タブ内まなびID連携バナー");
		EVENT_PARAMS.putString("item_name", "設定タブ内まなびID連携バナー");
		EVENT_PARAMS.putString("content_type", "バナー");
		EVENT_PARAMS.putString("item_category", "まなびID連携");
		mAnalytics.logEvent("view_item", EVENT_PARAMS);
		
		// バナー画像を設定
		bannerView.setBackgroundResource(R.drawable.banner_manabi_id);
	}

	/**
	 * Three separate checks run on the same result: the Studyplus answer, a menu redraw for
	 * REQUEST_CODE_SETTING_ACTIVITY, and the restart after book selection. Only the last can end
	 * this activity.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is logged with its request and result codes before any branch runs.
		Log.d("tagetomo", "SettingTop onActivityResult:" + requestCode + "," + resultCode);
		
		if (requestCode == REQUEST_CODE_STUDYPLUS) {
			if (resultCode == RESULT_OK) {
				//SSOライブラリで認証OK
				//認証結果保持
				getStudyplusInstance().setAuthResult(data);
				// The auth data is handed to the Studyplus instance before the success dialog is
				// shown and before the link flag is stored.
				showOneButtonMessageDialog(getString(R.string.setting_top_menu_setting2_dialog_ok_title), getString(R.string.setting_top_menu_setting2_dialog_ok_message), getString(R.string.dialog_close), new MessageDialogCallback() {
					
					@Override
					public void positive() {
					}
					
					@Override
					public void negative() {
					}
				});
				
				//認証成功時の処理
				app.isCooperationStudyplus = true;
				app.save();
				
			} else {
				//SSOライブラリで認証NG
				showOneButtonMessageDialog(getString(R.string.setting_top_menu_setting2_dialog_ng2_title), getString(R.string.setting_top_menu_setting2_dialog_ng2_message), getString(R.string.dialog_close), new MessageDialogCallback() {
					@Override
					public void positive() {
					}
					
					@Override
					public void negative() {
					}
				});
				//Studyplus設定をOFFにする
				app.isCooperationStudyplus = false;
				app.save();
				
				// If the switch is still on, unchecking it fires its listener's off branch, which
				// saves false again and retints the switch.
				Switch switch_setting_top_menu_setting2 = (Switch)findViewById(R.id.switch_setting_top_menu_setting2);
				switch_setting_top_menu_setting2.setChecked(false);
			
			}
		} else if (isTwitterAuthenticating) {
			// This flag is cleared by any result that is not a Studyplus result; a Studyplus
			// result leaves it unchanged.
			isTwitterAuthenticating = false;
		} 
		
		// The redraw runs for every result code under this request code, including a cancel.
		if (requestCode == REQUEST_CODE_SETTING_ACTIVITY) {
			// 設定画面を表示し直す
			ActivityMenuUtil.setting(this);
		}
		
		if (requestCode == REQUEST_CODE_BOOK_SELECT) {
			if (resultCode == RESULT_OK) {
				// 教材選択画面からは一旦ホームに戻る
				Intent intent = new Intent(SettingTopActivity.this, HomeActivity.class);
				// NEW_TASK combined with CLEAR_TASK removes every activity in the task, this one
				// included, so HomeActivity starts fresh for the newly chosen book. finish and
				// return then stop any further handling here.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();
				return;
			}
		}
		
	}	

	@Override
	public TabMenuType getTabMenuType() {
		// Reports SETTING as this screen's tab type.
		return TabMenuType.SETTING;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
