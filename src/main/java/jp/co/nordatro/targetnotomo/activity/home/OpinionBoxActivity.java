/*
 * Collects an opinion type from a spinner and free text, then posts them to the server with user,
 * app and purchase details after a confirmation dialog. changeInputStatus is the only code that
 * enables or disables the post button. It runs once at startup and again after each spinner
 * selection and each text edit. When a send completes, a one-button dialog appears, and its
 * positive button closes the screen. A link in the description text opens mail through MailUtil.
 */
package jp.co.nordatro.targetnotomo.activity.home;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.AbstractCustomActivity;
import jp.co.nordatro.targetnotomo.enums.TabMenuType;
import jp.co.nordatro.targetnotomo.server.ApiClient;
import jp.co.nordatro.targetnotomo.server.ServerInterface;
import jp.co.nordatro.targetnotomo.util.BooleanUtil;
import jp.co.nordatro.targetnotomo.util.MailUtil;
import jp.co.nordatro.targetnotomo.util.SpinnerUtil;
import jp.co.nordatro.targetnotomo.util.TextUtil;
import jp.co.nordatro.targetnotomo.util.ViewColorUtil;

public class OpinionBoxActivity extends AbstractCustomActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When isReboot is set, the layout and listeners are never created.
        if (isReboot) return;

        setContentView(R.layout.activity_opinion_box);

        naviSetting(R.string.opinion_box_navi, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The header and labels are tinted from app settings before the inputs are wired.
        ViewColorUtil.tintBackColor(findViewById(R.id.layout_opinion_box_header), app);
        ViewColorUtil.tintTextSub((TextView) findViewById(R.id.textView_opinion_box_header), app);
        ViewColorUtil.tintText((TextView) findViewById(R.id.textView_opinion_box_label_contents), app);
        ViewColorUtil.tintText((TextView) findViewById(R.id.textView_opinion_box_label_function), app);

        // 問い合わせ種別
        final Spinner functions = findViewById(R.id.spinner_opinion_box_function);
        ViewColorUtil.tintForeColor(functions, app);
        // SpinnerUtil fills the spinner. changeInputStatus later checks the selected position
        // against the item count.
        SpinnerUtil.setOpinionFunction(this, app, functions);
        // Both callbacks re-run the same check, so the button state follows the spinner whether or
        // not an item is selected.
        functions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                changeInputStatus();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                changeInputStatus();
            }
        });

        // 問い合わせ内容
        final EditText contents = findViewById(R.id.editText_opinion_box_contents);
        ViewColorUtil.tintForeColor(contents, app);
        // Only afterTextChanged acts, so the button is checked against the final text after each
        // edit.
        contents.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                changeInputStatus();
            }
        });
        contents.setFilters(TextUtil.getEmojiFilter());

        // 投稿
        findViewById(R.id.button_opinion_box_post).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent unless the user confirms. The negative callback does nothing and
                // leaves the form as it is.
                showMessageDialog(getString(R.string.opinion_box_post_message_title), getString(R.string.opinion_box_post_message_description),
                        new MessageDialogCallback() {
                            @Override
                            public void positive() {
                                ServerInterface.ApiOpinionApplyRequest postData = new ServerInterface.ApiOpinionApplyRequest();
                                // Shared header fields are filled before the opinion body is
                                // attached.
                                setRequestHeader(postData);
                                postData.opinion = new ServerInterface.Opinion();
                                // The opinion type is sent as the selected item's display text,
                                // not as its position.
                                postData.opinion.opinion_type = functions.getSelectedItem().toString();
                                postData.opinion.opinion_content = contents.getText().toString();
                                postData.opinion.user_id = String.valueOf(app.userprofile.user_id);
                                postData.opinion.user_name = app.userprofile.nickname;
                                postData.opinion.term_info = getTermInfo();
                                postData.opinion.bundle_short_version = String.valueOf(getAppVersionName());
                                // The purchase flags for the current active book go through
                                // BooleanUtil.toInt and are sent as decimal strings.
                                postData.opinion.unlocked_listening = String.valueOf(BooleanUtil.toInt(app.isPurchasedListening(app.activeBook)));
                                postData.opinion.unlocked_training = String.valueOf(BooleanUtil.toInt(app.isPurchasedTraining(app.activeBook)));

                                ApiClient apiClient = new ApiClient();
                                apiClient.setApiOpinionApplyRequest(postData, app.uuid);

                                // The offline callback is empty, so no message is shown there.
                                // complete shows the thank-you dialog without reading resultJson
                                // or isTimeout.
                                doApiSend(apiClient, new ApiSendCallback() {
                                    @Override
                                    public void offline(ApiClient apiClient) {

                                    }

                                    @Override
                                    public void complete(ApiClient apiClient, String resultJson, boolean isTimeout) {
                                        showOneButtonMessageDialog(getString(R.string.opinion_box_complete_message_title), getString(R.string.opinion_box_complete_message_description),
                                                getString(R.string.dialog_positive),
                                                new MessageDialogCallback() {
                                                    @Override
                                                    public void positive() {
                                                        finish();
                                                    }

                                                    @Override
                                                    public void negative() {
                                                    }
                                                });

                                    }

                                }, (ViewGroup) findViewById(R.id.container), true, false, true);
                            }

                            @Override
                            public void negative() {
                            }
                        });
            }
        });

        // リンク
        TextUtil.setLinkText((TextView) findViewById(R.id.textView_opinion_box_description), getString(R.string.opinion_box_description_link), new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                MailUtil.startMailActivity(OpinionBoxActivity.this, app);
            }
        });

        // Called once at startup, so the post button starts disabled while the text is empty.
        changeInputStatus();
    }

    private void changeInputStatus() {
        Spinner functions = findViewById(R.id.spinner_opinion_box_function);
        EditText contents = findViewById(R.id.editText_opinion_box_contents);
        Button post = findViewById(R.id.button_opinion_box_post);

        // Disabled when the text is empty, when the position is at or past the item count, or when
        // offline. With 5 items, positions 0 to 4 pass and 5 fails. app.isOffline is read only
        // when this runs, so a connectivity change shows up after the next edit or selection.
        if (contents.getText().length() == 0 || functions.getSelectedItemPosition() >= functions.getCount() || app.isOffline) {
            post.setEnabled(false);
        } else {
            post.setEnabled(true);
        }
    }

    @Override
    public TabMenuType getTabMenuType() {
        // Places this screen under the HOME tab.
        return TabMenuType.HOME;
    }
}
