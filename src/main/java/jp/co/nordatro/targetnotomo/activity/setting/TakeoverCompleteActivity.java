/*
 * Shows the handover ID saved by the form screen and lets the user withdraw the pending handover.
 * onCreate displays app.takeoverCode, tints the views and shows a completion notice each time it
 * runs past the isReboot check. The cancel button asks for confirmation and then sends
 * app.takeoverResponseCode to the cancel API. The response either reports that the handover
 * already finished or is still being processed, or clears takeoverCode, saves, and restarts the
 * app from SplashActivity in a fresh task.
 */
package jp.co.nordatro.targetnotomo.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.AbstractCustomActivity;
import jp.co.nordatro.targetnotomo.activity.SplashActivity;
import jp.co.nordatro.targetnotomo.enums.TabMenuType;
import jp.co.nordatro.targetnotomo.server.ApiClient;
import jp.co.nordatro.targetnotomo.server.ServerInterface;
import jp.co.nordatro.targetnotomo.util.ViewColorUtil;

/**
 * 引き継ぎ（引き継ぎ元）完了画面。
 *
 */
public class TakeoverCompleteActivity extends AbstractCustomActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With isReboot set, setup stops here, so neither the screen nor the completion notice is
        // shown.
        if (isReboot) {
            return;
        }

        // The navigation is set with a null listener, while the back-stack history was cleared by
        // the form screen when it started this one.
        setContentView(R.layout.activity_takeover_complete);

        // タイトルは引き継ぎ
        naviSetting(R.string.takeover_navi, null);

        // 引き継ぎコード表示
        TextView code = (TextView)findViewById(R.id.textView_takeover_after_code);
        // This is the ID the user typed on the previous screen, not the server's take_over_cd.
        code.setText(app.takeoverCode);

        ViewColorUtil.tintBackColor(findViewById(R.id.layout_takeover_after_subtitle), app);
        ViewColorUtil.tintBackColor(findViewById(R.id.layout_takeover_after_method_header), app);

        ViewColorUtil.tintTextSub((TextView)findViewById(R.id.textView_takeover_after_subtitle), app);
        ViewColorUtil.tintTextSub((TextView)findViewById(R.id.textView_takeover_after_method_header), app);

        // アプリバージョン表示テキスト
        String versionAll = getString(R.string.takeover_app_version, getAppVersionShortName());
        SpannableString versionLine = new SpannableString(versionAll);
        versionLine.setSpan(new UnderlineSpan(), 0, versionAll.length(), 0);
        TextView versionText = (TextView)findViewById(R.id.textView_takeover_complete_app_version);
        versionText.setText(versionLine);

        // フッタ
        Button cancelBtn = (Button)findViewById(R.id.button_takeover_after_cancel);
        // The cancel button gets both the fore color and the text tint from app.
        ViewColorUtil.tintForeColor(cancelBtn, app);
        ViewColorUtil.tintText(cancelBtn, app);
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // 確認ダイアログ
                showMessageDialog(
                        // タイトル
                        getString(R.string.takeover_cancel_dialog_title),

                        // ダイアログメッセージ
                        getString(R.string.takeover_cancel_dialog_message),

                        // 右ボタンテキスト
                        getString(R.string.takeover_cancel_dialog_title),

                        // 左ボタンテキスト
                        getString(R.string.cancel),

                        new MessageDialogCallback() {

                            // Only the confirming button sends the cancel request; the other
                            // button closes the dialog with no effect.
                            @Override
                            public void positive() {

                                // 取りやめのためのリクエストセット
                                ServerInterface.ApiCancelTakeOverRequest header = new ServerInterface.ApiCancelTakeOverRequest();
                                setRequestHeader(header);
                                // The cancel is keyed by the code the issue API returned, which
                                // the form screen stored in app.takeoverResponseCode.
                                header.take_over_cd = app.takeoverResponseCode;

                                ApiClient apiClient = new ApiClient();
                                apiClient.setApiCancelTakeOverRequest(
                                        // ヘッダー
                                        header,

                                        // UUID
                                        app.uuid);

                                // Unlike the issue request, showError is false and the offline
                                // callback is empty, so the only dialogs this request produces are
                                // the ones chosen in complete.
                                doApiSend(
                                        // apiClient
                                        apiClient,

                                        // callback
                                        new ApiSendCallback() {

                                            // The branches depend only on the response flags, and
                                            // has_finished_take_over is checked before
                                            // is_in_processing, so if both are true only the
                                            // finished dialog appears; the cancel counts as
                                            // successful only when both are false.
                                            @Override
                                            public void complete(ApiClient apiClient, String errorMessage, boolean isError) {

                                                // 情報取得
                                                ServerInterface.ApiCancelTakeOverResponse response = apiClient.getApiCancelTakeOverResponse();

                                                // 向こう側で引き継ぎが完了している場合
                                                if (response.has_finished_take_over) {

                                                    // ダイアログ表示
                                                    showOneButtonMessageDialog(
                                                            // タイトル
                                                            getString(R.string.takeover_can_not_cancel_dialog_title),

                                                            // メッセージ
                                                            getString(R.string.takeover_can_not_cancel_dialog_message),

                                                            // ボタンテキスト
                                                            getString(R.string.dialog_positive),

                                                            // コールバック
                                                            new MessageDialogCallback() {

                                                                // Both buttons of the finished and processing
                                                                // dialogs do nothing, so the user stays on this
                                                                // screen with the code still shown.
                                                                @Override
                                                                public void positive() {

                                                                }

                                                                @Override
                                                                public void negative() {

                                                                }
                                                            });

                                                // 向こう側で処理中の場合
                                                } else if (response.is_in_processing) {

                                                    // ダイアログ表示
                                                    showOneButtonMessageDialog(
                                                            // タイトル
                                                            getString(R.string.takeover_processing_cancel_dialog_title),

                                                            // メッセージ
                                                            getString(R.string.takeover_processing_cancel_dialog_message),

                                                            // ボタンテキスト
                                                            getString(R.string.dialog_positive),

                                                            // コールバック
                                                            new MessageDialogCallback() {

                                                                @Override
                                                                public void positive() {

                                                                }

                                                                @Override
                                                                public void negative() {

                                                                }
                                                            });

                                                // 引き継ぎの取りやめ成功
                                                } else {

                                                    // 引き継ぎコードをnullに
                                                    app.takeoverCode = null;
                                                    // Only takeoverCode is cleared before saving;
                                                    // takeoverResponseCode is left as it was.
                                                    app.save();

                                                    // 引き継ぎ取りやめの場合、スプラッシュ画面に遷移する
                                                    Intent intent = new Intent(TakeoverCompleteActivity.this, SplashActivity.class);
                                                    // Starting SplashActivity with CLEAR_TASK and
                                                    // NEW_TASK discards this screen and everything
                                                    // behind it, so the app starts over.
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    startActivity(intent);
                                                    finish();
                                                }
                                            }

                                            // Offline cancels need no handling here; the screen
                                            // stays and the user can press cancel again.
                                            @Override
                                            public void offline(ApiClient apiClient) {

                                            }
                                        },

                                        // containerView
                                        (ViewGroup)findViewById(R.id.container),

                                        // showProgress
                                        true,

                                        // isSync
                                        false,

                                        // showError
                                        false);
                            }

                            // Declining the confirmation leaves everything unchanged.
                            @Override
                            public void negative() {

                            }
                        });
            }
        });

        // アラートを表示
        showOneButtonMessageDialog(
                // タイトル
                getString(R.string.takeover_complete_dialog_title),

                // メッセージ
                getString(R.string.takeover_complete_dialog_message),

                // ボタンテキスト
                getString(R.string.dialog_positive),

                // コールバック
                new MessageDialogCallback() {

                    // Both buttons of the completion notice are no-ops; the dialog only informs.
                    @Override
                    public void positive() {

                    }

                    @Override
                    public void negative() {

                    }
                });
    }

    @Override
    public TabMenuType getTabMenuType() {

        // 「その他」をメニューの選択とする
        return TabMenuType.OTHER;
    }
}
