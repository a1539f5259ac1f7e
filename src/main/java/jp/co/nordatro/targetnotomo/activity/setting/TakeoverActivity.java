/*
 * Takes the handover ID and password on the source device, checks them locally, then builds the
 * handover data and sends it with both values to the issue-code API. onCreate tints the views and
 * may pre-fill and lock the ID from app.takeOverId. It also attaches one TextWatcher to both
 * fields that enables the execute button only once the ID has at least 4 and the password at least
 * 6 characters. A click passes the shared canOperation flag, then whitespace and alphanumeric
 * checks, and only then clears the flag and posts the upload with a short delay. On success it
 * stores the returned code and the entered ID in app, saves, and replaces the whole task with
 * TakeoverCompleteActivity; offline shows a dialog that re-enables operation when closed.
 */
package jp.co.nordatro.targetnotomo.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.AbstractCustomActivity;
import jp.co.nordatro.targetnotomo.enums.TabMenuType;
import jp.co.nordatro.targetnotomo.logic.takeover.TakeOverLogic;
import jp.co.nordatro.targetnotomo.server.ApiClient;
import jp.co.nordatro.targetnotomo.server.ServerInterface;
import jp.co.nordatro.targetnotomo.util.ActivityMenuUtil;
import jp.co.nordatro.targetnotomo.util.ViewColorUtil;

/**
 * 引き継ぎ（引き継ぎ元）画面。
 *
 */
public class TakeoverActivity extends AbstractCustomActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When isReboot is set, the rest of setup is skipped, so no layout, listeners or menu are
        // attached on this pass.
        if (isReboot) {
            return;
        }

        setContentView(R.layout.activity_takeover);

        // The navigation back action simply finishes this screen; nothing entered is kept.
        naviSetting(R.string.takeover_navi, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Background and text tints come from app, so the colors follow whatever theme it holds.
        ViewColorUtil.tintBackColor(findViewById(R.id.layout_takeover_before_subtitle), app);
        ViewColorUtil.tintBackColor(findViewById(R.id.layout_takeover_before_caution_header), app);
        ViewColorUtil.tintBackColor(findViewById(R.id.layout_takeover_before_regist), app);

        ViewColorUtil.tintTextSub((TextView)findViewById(R.id.textView_takeover_before_subtitle), app);
        ViewColorUtil.tintTextSub((TextView)findViewById(R.id.textView_takeover_before_caution_header), app);
        ViewColorUtil.tintTextSub((TextView)findViewById(R.id.textView_takeover_before_regist), app);
        ViewColorUtil.tintText((TextView)findViewById(R.id.textView_takeover_before_caution_item1), app);
        ViewColorUtil.tintText((TextView)findViewById(R.id.textView_takeover_before_caution_item2), app);
        ViewColorUtil.tintText((TextView)findViewById(R.id.textView_takeover_before_caution_item3), app);
        ViewColorUtil.tintText((TextView)findViewById(R.id.textView_takeover_before_regist_description1), app);

        // 引き継ぎ用IDが事前に用意されている場合の対応
        final EditText id = (EditText)findViewById(R.id.editText_takeover_before_id);
        // A non-empty takeOverId fills the field and makes it non-focusable, so the user cannot
        // change it; a null or empty value leaves the field editable and blank.
        if (app.takeOverId != null && app.takeOverId.length() != 0) {
            id.setText(app.takeOverId);
            id.setFocusable(false);
        }

        final EditText password = (EditText)findViewById(R.id.editText_takeover_before_password);

        final Button executeBtn = (Button)findViewById(R.id.button_takeover_before_execute);
        ViewColorUtil.tintForeColorSub(executeBtn, app);
        executeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // 連打対応
                if (!canOperation) {
                    // canOperation is cleared just before the request is posted below, so further
                    // taps while it is pending return here and no second upload starts.
                    return;
                }

                // 引き継ぎIDとパスワードに空白(全角含む)が含まれていないか確認
                String idStr = id.getText().toString().replace("　", " ");
                String pwStr = password.getText().toString().replace("　", " ");
                int idIndex = idStr.indexOf(" ");
                int pwIndex = pwStr.indexOf(" ");

                if (idIndex != -1 || pwIndex != -1) {
                    showOneButtonMessageDialog(
                            // タイトル
                            getString(R.string.takeover_before_validation1_title),

                            // ダイアログメッセージ
                            getString(R.string.takeover_before_validation1_message),

                            // ボタンテキスト
                            getString(R.string.dialog_positive),

                            new MessageDialogCallback() {

                                @Override
                                public void positive() {

                                }

                                @Override
                                public void negative() {

                                }
                            });

                    return;
                }

                // The pattern is anchored at both ends, so find() succeeds only when every
                // character is an ASCII letter or digit; "abc1" passes, "abc-1" or "ａｂｃ" fails,
                // and an empty field also fails.
                Pattern pattern = Pattern.compile("^[0-9a-zA-Z]+$");
                Matcher m1 = pattern.matcher(id.getText());
                Matcher m2 = pattern.matcher(password.getText());

                // Both fields must match to reach the request; the empty branch only falls
                // through, while any mismatch shows the validation2 dialog and returns without
                // clearing canOperation.
                if (m1.find() && m2.find()) {

                } else {
                    showOneButtonMessageDialog(
                            // タイトル
                            getString(R.string.takeover_before_validation2_title),

                            // ダイアログメッセージ
                            getString(R.string.takeover_before_validation2_message),

                            // ボタンテキスト
                            getString(R.string.dialog_positive),

                            new MessageDialogCallback() {

                                @Override
                                public void positive() {

                                }

                                @Override
                                public void negative() {

                                }
                            });

                    return;
                }


                // 操作を無効化し、少し遅延させて実行する
                canOperation = false;
                // The work is posted to the current thread's looper with a 5 ms delay after
                // canOperation was cleared, so the flag is already set before any of the data
                // creation or sending starts.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        // 引き継ぎ用データ作成
                        TakeOverLogic.createTakeOverData(dbHelper, app);

                        // 引き継ぎコード発行API送信データセット
                        ServerInterface.ApiIssueTakeOverCodeRequest header = new ServerInterface.ApiIssueTakeOverCodeRequest();
                        // Common header fields come from setRequestHeader; the ID and password are
                        // read from the fields again here, at send time, not from the strings
                        // checked above.
                        setRequestHeader(header);
                        header.identity_app_version = getAppVersionName();
                        header.take_over_id = id.getText().toString();
                        header.take_over_password = password.getText().toString();

                        // 引き継ぎ用データ
                        File takeOverDataFile = new File(TakeOverLogic.getTakeoverDir(app) + "/take_over_data.zip");

                        // createTakeOverData is called before this point, and the file attached is
                        // take_over_data.zip under TakeOverLogic.getTakeoverDir(app), sent
                        // together with the header and app.uuid.
                        ApiClient apiClient = new ApiClient();
                        apiClient.setApiIssueTakeOverCodeRequest(
                                // ヘッダー
                                header,

                                // ファイル
                                takeOverDataFile,

                                // UUID
                                app.uuid);

                        // The request runs asynchronously with a progress view over the container
                        // and with errors shown; the callback below receives the outcome.
                        doApiSend(
                                // apiClient
                                apiClient,

                                // callback
                                new ApiSendCallback() {

                                    @Override
                                    public void complete(ApiClient apiClient, String errorMessage, boolean isError) {

                                        // 情報取得
                                        ServerInterface.ApiIssueTakeOverCodeResponse response = apiClient.getApiIssueTakeOverCodeResponse();

                                        // 結果が0より大きい場合はダイアログ表示のみ
                                        if (response.result != null && response.result.intValue() > 0) {
                                            // Reached only for a non-null result above 0: the
                                            // server's own title and message are shown and the
                                            // method returns, so nothing is saved and the screen
                                            // stays; a null or 0 result goes on to the success
                                            // path.
                                            showOneButtonMessageDialog(
                                                    // タイトル
                                                    response.title,

                                                    // メッセージ
                                                    response.message,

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

                                            return;
                                        }

                                        // 情報設定・保存
                                        app.takeoverResponseCode = response.take_over_cd;
                                        // takeoverResponseCode keeps the server's take_over_cd for
                                        // the later cancel request, while takeoverCode keeps the
                                        // ID the user typed, which the complete screen displays;
                                        // save() persists both before leaving.
                                        app.takeoverCode = id.getText().toString();
                                        app.save();

                                        // 次画面に遷移
                                        Intent intent = new Intent(TakeoverActivity.this, TakeoverCompleteActivity.class);
                                        // Clearing the task means back cannot return to this form
                                        // or the settings stack once the code is issued.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                        finish();
                                    }

                                    @Override
                                    public void offline(ApiClient apiClient) {

                                        // ダイアログを閉じるまで操作不可
                                        canOperation = false;

                                        // canOperation is cleared again for as long as the offline
                                        // dialog is open, and either button sets it back to true
                                        // so the user can retry.
                                        showOneButtonMessageDialog(
                                                // タイトル
                                                getString(R.string.takeover_offline_title),

                                                // メッセージ
                                                getString(R.string.takeover_offline_message),

                                                // ボタンテキスト
                                                getString(R.string.dialog_positive),

                                                new MessageDialogCallback() {

                                                    @Override
                                                    public void positive() {

                                                        // 操作可能に戻す
                                                        canOperation = true;
                                                    }

                                                    @Override
                                                    public void negative() {

                                                        // 操作可能に戻す
                                                        canOperation = true;
                                                    }
                                                });
                                    }
                                },

                                // containerView
                                (ViewGroup)findViewById(R.id.container),

                                // showProgress
                                true,

                                // isSync
                                false,

                                // showError
                                true);
                    }
                }, 5l);
            }
        });

        // デフォルト(空テキスト)では引き継ぎ実行ボタンは無効
        executeBtn.setEnabled(false);
        // The button starts disabled with the disabled tint, which matches what the watcher
        // computes for empty fields.
        ViewColorUtil.tintDisableColor(executeBtn, app);

        // 引き継ぎIDまたはパスワードの入力にあわせてボタンの活性/非活性を制御
        TextWatcher watcher = new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {

                // One watcher serves both fields, so each change rechecks both lengths; an ID of
                // "abcd" (4) with password "12345" (5) stays disabled until a sixth password
                // character is typed.
                if (id.getText().length() >= 4 && password.getText().length() >= 6) {
                    executeBtn.setEnabled(true);
                    ViewColorUtil.tintForeColorSub(executeBtn, app);
                } else {
                    executeBtn.setEnabled(false);
                    ViewColorUtil.tintDisableColor(executeBtn, app);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        };
        // Attaching after a possible pre-fill means setText above did not trigger the watcher;
        // only later edits to either field update the button.
        id.addTextChangedListener(watcher);
        password.addTextChangedListener(watcher);

        // アプリバージョン表示テキスト
        String versionAll = getString(R.string.takeover_app_version, getAppVersionShortName());
        // The underline spans the whole formatted string, from 0 to its length.
        SpannableString versionLine = new SpannableString(versionAll);
        versionLine.setSpan(new UnderlineSpan(), 0, versionAll.length(), 0);
        TextView versionText = (TextView)findViewById(R.id.textView_takeover_app_version);
        versionText.setText(versionLine);

        // 注意事項3の説明
        final String text31 = getString(R.string.takeover_before_caution_item3_description1);
        // The underlined caution text works as a link; TakeoverDiffOsActivity is started without
        // flags, so its back button returns here with the form intact.
        SpannableString text3Line = new SpannableString(text31);
        text3Line.setSpan(new UnderlineSpan(), 0, text31.length(), 0);
        final TextView description31 = (TextView)findViewById(R.id.textView_takeover_before_caution_item3_description1);
        description31.setText(text3Line);
        description31.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent intent = new Intent(TakeoverActivity.this, TakeoverDiffOsActivity.class);
                startActivity(intent);
            }
        });

        // メニュー設定処理
        ActivityMenuUtil.setting(this);
    }

    @Override
    public TabMenuType getTabMenuType() {

        // The SETTING tab is reported as selected while this form is shown.
        return TabMenuType.SETTING;
    }
}
