/*
 * Presents the account-deletion screen and sends the deletion request to the server once the user
 * confirms. After the base setup, it tints headers and texts with the app's colours, renders the
 * main description from an HTML string resource, and gives the execute button a listener that
 * opens a confirmation dialog. Only the dialog's positive choice builds an
 * ApiAccountDeleteRequest, fills its header, loads it into a new ApiClient together with app.uuid,
 * and passes that client to doApiSend. On completion getApiAccountDeleteResponse is called and
 * deletedUser runs with this activity; the offline and negative callbacks are empty.
 */
package jp.co.nordatro.targetnotomo.activity.setting;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.AbstractCustomActivity;
import jp.co.nordatro.targetnotomo.enums.TabMenuType;
import jp.co.nordatro.targetnotomo.server.ApiClient;
import jp.co.nordatro.targetnotomo.server.ServerInterface;
import jp.co.nordatro.targetnotomo.util.ActivityMenuUtil;
import jp.co.nordatro.targetnotomo.util.ViewColorUtil;

public class SettingAccountDeleteActivity extends AbstractCustomActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // When isReboot is true, the rest of setup is skipped, so none of the views below are
        // looked up or wired.
        if(isReboot){ return; }

        // Every findViewById below depends on this layout having been set first.
        setContentView(R.layout.activity_setting_account_delete);

        naviSetting(R.string.setting_account_delete_navi, new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ViewColorUtil.tintBackColor(findViewById(R.id.layout_setting_account_delete_title), app);
        ViewColorUtil.tintBackColor(findViewById(R.id.layout_setting_account_delete_caution_header), app);
        ViewColorUtil.tintTextSub((TextView)findViewById(R.id.textView_setting_account_delete_title), app);
        ViewColorUtil.tintTextSub((TextView)findViewById(R.id.textView_setting_account_delete_caution_header), app);
        ViewColorUtil.tintText((TextView)findViewById(R.id.textView_setting_account_delete_annotation), app);
        ViewColorUtil.tintText((TextView)findViewById(R.id.textView_setting_account_delete_sub_item1), app);
        ViewColorUtil.tintText((TextView)findViewById(R.id.textView_setting_account_delete_sub_item2), app);

        TextView tvDescription = (TextView)findViewById(R.id.textView_setting_account_delete_main_description);
        String htmlDescription = getString(R.string.setting_account_delete_main_description);
        // Html.fromHtml turns the tags in the resource string into styled text instead of showing
        // them literally.
        tvDescription.setText(Html.fromHtml(htmlDescription));

        Button btn = (Button)findViewById(R.id.button_setting_account_delete_execute);
        ViewColorUtil.tintForeColorSub(btn, app);
        btn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                // Deletion can be reached only through this dialog. The negative callback is
                // empty, so dismissing the dialog sends nothing.
                showMessageDialog(getString(R.string.setting_account_delete_warn_message_title), getString(R.string.setting_account_delete_warn_message_description), getString(R.string.setting_account_delete_warn_message_positive), getString(R.string.setting_account_delete_warn_message_negative), new MessageDialogCallback(){
                    @Override
                    public void positive() {
                        ServerInterface.ApiAccountDeleteRequest request = new ServerInterface.ApiAccountDeleteRequest();
                        // The header is set on the request before the client receives it, so the
                        // client holds the completed request.
                        setRequestHeader(request);
                        ApiClient apiClient = new ApiClient();
                        apiClient.setApiAccountDeleteRequest(request, app.uuid);
                        // The trailing arguments give doApiSend the container view group and three
                        // boolean flags exactly as passed here.
                        doApiSend(apiClient, new ApiSendCallback() {
                            @Override
                            public void complete(ApiClient apiClient, String jsonReceived, boolean isJsonFull) {
                                apiClient.getApiAccountDeleteResponse();
                                // deletedUser receives this activity and runs only after the
                                // server exchange has completed.
                                deletedUser(SettingAccountDeleteActivity.this);
                            }
                            @Override
                            public void offline(final ApiClient apiClient) {}
                        }, (ViewGroup)findViewById(R.id.container), true, false, false);
                    }
                    @Override
                    public void negative() {}
                });
            }
        });
        // The button is enabled explicitly after its listener is attached.
        btn.setEnabled(true);

        // Marks the setting tab, in line with the value getTabMenuType returns.
        ActivityMenuUtil.setting(this);
    }
    @Override
    public TabMenuType getTabMenuType(){ return TabMenuType.SETTING; }
}
