/*
 * Lets a user enter a takeover ID and password, then runs a chain of server calls. The chain is
 * verify, then fetch the takeover data, then either report completion or stop the takeover. The
 * verification response is checked in a fixed order, and the first failing condition shows its own
 * dialog. If all checks pass, TakeOverLogic prepares local data, a takeover request carrying its
 * zip file is fetched, and TakeOverLogic.takeover applies the result. A finish request is then
 * sent and the agreement flag saved, and the app restarts at the splash screen with a cleared
 * task. If any of these steps throws, a stop request for the same code id is sent and an error
 * dialog is shown.
 */
package jp.co.nordatro.targetnotomo.activity.intro;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.AbstractCustomActivity;
import jp.co.nordatro.targetnotomo.activity.SplashActivity;
import jp.co.nordatro.targetnotomo.enums.TabMenuType;
import jp.co.nordatro.targetnotomo.logic.takeover.TakeOverLogic;
import jp.co.nordatro.targetnotomo.server.ApiClient;
import jp.co.nordatro.targetnotomo.server.ServerInterface;

/**
 * 引き継ぎコードを使用して引き継ぎを実行するアクティビティ.
 *
 */
public class IntroTakeoverActivity extends AbstractCustomActivity {

	// メニュー表示
	@Override
	public TabMenuType getTabMenuType() {
		return TabMenuType.OTHER;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the superclass has set isReboot, the layout is never inflated and none of the
		// listeners below are attached.
		if (isReboot) {
			return;
		}
		this.setContentView(R.layout.activity_intro_takeover);

		// The navigation bar's back action only closes this screen, the same as the cancel button.
		this.naviSetting(R.string.intro_takeover_navi, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((Button) findViewById(R.id.button_intro_takeover_button_cancel)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// エラーメッセージ非表示
		this.findViewById(R.id.textView_intro_takeover_input_error).setVisibility(View.INVISIBLE);
		// 各コントロールを変数にストック
		final EditText id = ((EditText) this.findViewById(R.id.editText_intro_takeover_id));
		// These views are final so the anonymous listeners can capture them; the ID and password
		// text is read when the button is clicked, not here.
		final EditText password = ((EditText) this.findViewById(R.id.editText_intro_takeover_password));
		final Button executeBtn = ((Button) this.findViewById(R.id.button_intro_takeover_button_execute));
		// 実行イベント
		executeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 操作不可
				canOperation = false;
				// 引継ぎコード・パスワードチェックAPI
				ServerInterface.ApiVerifyTakeOverRequest requestSend = new ServerInterface.ApiVerifyTakeOverRequest();
				// The header is filled first, then the app version and both typed values are
				// copied as plain strings, with no trimming.
				setRequestHeader(requestSend);
				requestSend.identity_app_version = getAppVersionName();
				requestSend.take_over_id = id.getText().toString();
				requestSend.take_over_password = password.getText().toString();
				ApiClient request = new ApiClient();
				// The installation's uuid from the application object is passed alongside each
				// request built in this class.
				request.setApiVerifyTakeOverRequest(requestSend, app.uuid);
				// 通信
				doApiSend(request, new ApiSendCallback() {

					@Override
					public void offline(ApiClient clientSend) {
					}

					// 通信完了
					@Override
					public void complete(ApiClient clientReceive, String responseCode, boolean forceUpdate) {
						ServerInterface.ApiVerifyTakeOverResponse response = clientReceive
								.getApiVerifyTakeOverResponse();
						// The checks run in this order, and only the first one that matches shows
						// a dialog. For example, a response with is_match_take_over_code false and
						// has_finished_take_over true shows only the mismatch dialog. Each
						// dialog's positive button sets canOperation back to true, since it was
						// set false on click.
						if (!response.is_match_take_over_code) {
							// 一致しない
							showOneButtonMessageDialog(
									getString(R.string.intro_takeover_is_not_match_take_over_code_dialog_title),
									getString(R.string.intro_takeover_is_not_match_take_over_code_dialog_message),
									getString(R.string.dialog_positive), new MessageDialogCallback() {

										@Override
										public void positive() {
											// Restores the flag cleared on click so the user can
											// correct the input and try again.
											canOperation = true;
										}

										@Override
										public void negative() {
										}
									});
						} else if (response.has_cancelled_take_over) {
							// 中止済み
							showOneButtonMessageDialog(
									getString(R.string.intro_takeover_has_cancelled_take_over_dialog_title),
									getString(R.string.intro_takeover_has_cancelled_take_over_dialog_message),
									getString(R.string.dialog_positive), new MessageDialogCallback() {

										@Override
										public void positive() {
											canOperation = true;
										}

										@Override
										public void negative() {
										}
									});
						} else if (response.has_finished_take_over) {
							// 引継済み
							showOneButtonMessageDialog(
									getString(R.string.intro_takeover_has_finished_take_over_dialog_title),
									getString(R.string.intro_takeover_has_finished_take_over_dialog_message),
									getString(R.string.dialog_positive), new MessageDialogCallback() {

										@Override
										public void positive() {
											canOperation = true;
										}

										@Override
										public void negative() {
										}
									});
						} else if (!response.is_match_app_version) {
							// アプリバージョン違い
							showOneButtonMessageDialog(
									getString(R.string.intro_takeover_is_not_match_app_version_dialog_title),
									getString(R.string.intro_takeover_is_not_match_app_version_dialog_message),
									getString(R.string.dialog_positive), new MessageDialogCallback() {

										@Override
										public void positive() {
											canOperation = true;
										}

										@Override
										public void negative() {
										}
									});
						} else if (response.is_in_processing) {
							// 引継ぎ処理中
							showOneButtonMessageDialog(
									getString(R.string.intro_takeover_is_in_processing_dialog_title),
									getString(R.string.intro_takeover_is_in_processing_dialog_message),
									getString(R.string.dialog_positive), new MessageDialogCallback() {

										@Override
										public void positive() {
											canOperation = true;
										}

										@Override
										public void negative() {
										}
									});
						} else {
							// 引継ぎを開始する
							try {
								// 引継ぎ開始
								ServerInterface.ApiTakeOverRequest takeOver = new ServerInterface.ApiTakeOverRequest();
								setRequestHeader(takeOver);
								// The take_over_code_id from the verification response is reused
								// unchanged in the takeover, finish and stop requests.
								takeOver.take_over_code_id = response.take_over_code_id;
								// 引継ぎ前処理
								TakeOverLogic.beforeTakeover(IntroTakeoverActivity.this);
								// リクエスト
								ApiClient apiTakeOver = new ApiClient();
								// getTakeoverZipFile is called after beforeTakeover has run, so it
								// sees whatever local state that pre-step leaves behind.
								apiTakeOver.setApiTakeOverRequest(takeOver, app.uuid, TakeOverLogic.getTakeoverZipFile(IntroTakeoverActivity.this));
								// This call uses doApiGet with an explicit URL built from
								// app.URL_API plus the path and query. For example, code id 42
								// gives URL_API +
								// "/new_take_overs/apiTakeOver?take_over_code_id=42&app_version="
								// followed by takeOver.app_version.
								doApiGet(apiTakeOver, new ApiSendCallback() {

									@Override
									public void offline(ApiClient clientSend) {
									}

									// 通信完了
									@Override
									public void complete(ApiClient clientReceive, String responseCode, boolean forceUpdate) {
										// If TakeOverLogic.takeover or building the finish request
										// throws, the catch below sends a stop request instead of
										// a finish.
										try {
											// 引き継ぎ処理
											TakeOverLogic.takeover(IntroTakeoverActivity.this);
											// 引き継ぎ完了を送信する
											ServerInterface.ApiFinishTakeOverRequest finishTakeOver = new ServerInterface.ApiFinishTakeOverRequest();
											setRequestHeader(finishTakeOver);
											finishTakeOver.take_over_code_id = response.take_over_code_id;
											finishTakeOver.user = new ServerInterface.TakeOverUser();
											finishTakeOver.user.uuid = app.uuid;
											ApiClient apiFinishTakeOver = new ApiClient();
											apiFinishTakeOver.setApiFinishTakeOverRequest(finishTakeOver, app.uuid);
											doApiSend(apiFinishTakeOver, new ApiSendCallback() {

												@Override
												public void offline(ApiClient clientSend) {
												}

												// 通信完了
												@Override
												public void complete(ApiClient clientReceive, String responseCode, boolean forceUpdate) {
													// 同意フラグを更新
													app.isAgreement = true;
													// The flag is saved before the isFinishing check, so
													// it persists even if no dialog can be shown.
													app.save();
													// No dialog is shown on an activity that is already
													// finishing.
													if (isFinishing()) {
														return;
													}
													// メッセージ
													showOneButtonMessageDialog(getString(R.string.intro_takeover_complete_take_over_dialog_title), getString(R.string.intro_takeover_complete_take_over_dialog_message) + getString(R.string.br) + getString(R.string.br) + getString(R.string.intro_takeover_caution3), getString(R.string.dialog_positive), new MessageDialogCallback() {

														@Override
														public void positive() {
															// スプラッシュへ移動
															Intent intent = new Intent(IntroTakeoverActivity.this, SplashActivity.class);
															intent.putExtra("moveToBookSelect", true);
															// CLEAR_TASK together with NEW_TASK removes the
															// existing activities from the task, so the splash
															// screen starts on an empty back stack.
															intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
															startActivity(intent);
															// 終了
															finish();
														}

														@Override
														public void negative() {
														}
													});
												}
											}, ((ViewGroup) findViewById(R.id.container)), true, false, false);
										} catch (Throwable e) {
											// The catch is for Throwable, so Errors as well as
											// exceptions from the takeover step lead to the stop
											// request.
											e.printStackTrace();
											// けす
											ServerInterface.ApiStopTakeOverRequest stop = new ServerInterface.ApiStopTakeOverRequest();
											setRequestHeader(stop);
											// The stop request names the same take_over_code_id
											// that was verified.
											stop.take_over_code_id = response.take_over_code_id;
											ApiClient apiStopTakeOver = new ApiClient();
											apiStopTakeOver.setApiStopTakeOverRequest(stop, app.uuid);
											doApiSend(apiStopTakeOver, new ApiSendCallback() {

												@Override
												public void offline(ApiClient clientSend) {
												}

												// 通信完了
												@Override
												public void complete(ApiClient clientReceive, String responseCode, boolean forceUpdate) {
													// エラーメッセージ
													showOneButtonMessageDialog(getString(R.string.intro_takeover_error_take_over_dialog_title), getString(R.string.intro_takeover_error_take_over_dialog_message), getString(R.string.dialog_positive), new MessageDialogCallback() {

														@Override
														public void positive() {
															// After the error dialog, operation is re-enabled so
															// the user can try again.
															canOperation = true;
														}

														@Override
														public void negative() {
														}
													});
												}
											}, ((ViewGroup) findViewById(R.id.container)), true, false, false);
										}
									}
								}, ((ViewGroup) findViewById(R.id.container)), true, app.URL_API + "/new_take_overs/" + "apiTakeOver?take_over_code_id=" + takeOver.take_over_code_id + "&app_version=" + takeOver.app_version, false, false);
							} catch (Throwable e) {
								// This outer catch handles failures raised before the fetch was
								// issued, such as in beforeTakeover, getTakeoverZipFile or while
								// building the request; the recovery is the same stop-and-report
								// path.
								e.printStackTrace();
								// けす
								ServerInterface.ApiStopTakeOverRequest stop = new ServerInterface.ApiStopTakeOverRequest();
								setRequestHeader(stop);
								stop.take_over_code_id = response.take_over_code_id;
								ApiClient apiStopTakeOver = new ApiClient();
								apiStopTakeOver.setApiStopTakeOverRequest(stop, app.uuid);
								doApiSend(apiStopTakeOver, new ApiSendCallback() {

									@Override
									public void offline(ApiClient clientSend) {
									}

									// 通信完了
									@Override
									public void complete(ApiClient clientReceive, String responseCode, boolean forceUpdate) {
										// エラーメッセージ
										showOneButtonMessageDialog(getString(R.string.intro_takeover_error_take_over_dialog_title), getString(R.string.intro_takeover_error_take_over_dialog_message), getString(R.string.dialog_positive), new MessageDialogCallback() {

											@Override
											public void positive() {
												canOperation = true;
											}

											@Override
											public void negative() {
											}
										});
									}
								}, ((ViewGroup) findViewById(R.id.container)), true, false, false);
							}
						}
					}
				}, ((ViewGroup) findViewById(R.id.container)), true, false, true);
			}
		});

		// The button starts disabled. The watcher only reacts to text changes, so it stays
		// disabled until a field is edited.
		executeBtn.setEnabled(false);
		TextWatcher watcher = new TextWatcher() {

			/**
			 * 入力チェック
			 */
			@Override
			public void afterTextChanged(Editable s) {
				// Both fields share one watcher, so every edit rechecks both; the button is
				// enabled only when neither is empty. For example, ID "abc" with an empty password
				// leaves it disabled.
				if (!(id.getText().length() == 0 || password.getText().length() == 0)) {
					executeBtn.setEnabled(true);
				} else {
					executeBtn.setEnabled(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		};
		id.addTextChangedListener(watcher);
		password.addTextChangedListener(watcher);

		// 版数
		String appVersion = getString(R.string.takeover_app_version, getAppVersionShortName());
		// The underline spans the whole string, from index 0 to its length, with no span flags.
		SpannableString appVersionWithUnderLine = new SpannableString(appVersion);
		appVersionWithUnderLine.setSpan(new UnderlineSpan(), 0, appVersion.length(), 0);
		((TextView) findViewById(R.id.textView_intro_takeover_app_version)).setText(appVersionWithUnderLine);
	}
}
