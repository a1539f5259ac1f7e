/*
 * Asks the user for a high school during the upgrade tutorial and sends it to the server along
 * with the rest of the stored profile. onCreate loads the school list from dbHelper, uses it for
 * the autocomplete field and wires two buttons that both end in finishTutorial. The next button
 * passes the matched school's id or an empty string, and the defer button always passes an empty
 * string. finishTutorial builds an update request from app.userprofile, and only a successful
 * reply replaces the profile, sets all four upgrade tutorial flags, saves and opens HomeActivity.
 * Back is ignored, so the buttons are the only exits.
 */
package jp.co.nordatro.targetnotomo.activity.tutorial;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import java.util.List;

import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.AbstractCustomActivity;
import jp.co.nordatro.targetnotomo.activity.home.HomeActivity;
import jp.co.nordatro.targetnotomo.db.entity.HighSchoolEntity;
import jp.co.nordatro.targetnotomo.enums.TabMenuType;
import jp.co.nordatro.targetnotomo.enums.Visibility;
import jp.co.nordatro.targetnotomo.server.ApiClient;
import jp.co.nordatro.targetnotomo.server.ServerInterface;
import jp.co.nordatro.targetnotomo.util.AutoCompleteUtil;
import jp.co.nordatro.targetnotomo.util.ViewColorUtil;

public class TutorialUpgradeV2_3HighSchoolActivity extends AbstractCustomActivity{

    /**
     * Loaded once in onCreate; the autocomplete setup and the lookup behind the next button both
     * use this same list.
     */
    private List<HighSchoolEntity> highSchools;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the base class has set isReboot, setup stops after super.onCreate, so the list and
        // the listeners are never set.
        if (isReboot) {
            return;
        }

        setContentView(R.layout.activity_tutorial_upgrade_v2_3_high_school);

        highSchools = dbHelper.getHighSchoolList();

        final AutoCompleteTextView highSchoolEdit;

        highSchoolEdit = (AutoCompleteTextView) findViewById(R.id.autocomplete_tutorial_upgrade_v2_3_high_school);
        AutoCompleteUtil.setupHighSchoolEdit(this, highSchoolEdit, highSchools);
        highSchoolEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit hides the error again; INVISIBLE keeps its space in the layout, so the
                // screen does not shift when it reappears.
                findViewById(R.id.layout_tutorial_upgrade_v2_3_high_school_error_message).setVisibility(View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        Button nextButton = (Button)findViewById(R.id.button_tutorial_upgrade_v2_3_high_school_next_button);

        // アプリ青色系
        ViewColorUtil.tintForeColor(nextButton, getResources().getColor(R.color.appBlueColor));

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle fragmentArguments = new Bundle();
                HighSchoolEntity highSchool;
                // Empty text means no choice and sends an empty id. Non-empty text must match an
                // entry through searchHighSchool; on no match the error shows and nothing is sent.
                // A match with high_school_id 123 is sent as "123".
                if(highSchoolEdit.getText().length() != 0){
                    highSchool = AutoCompleteUtil.searchHighSchool(highSchools, highSchoolEdit.getText().toString());
                    if( highSchool == null) {
                        findViewById(R.id.layout_tutorial_upgrade_v2_3_high_school_error_message).setVisibility(View.VISIBLE);
                        return;
                    }
                    finishTutorial(String.valueOf(highSchool.high_school_id));
                }
                else{
                    finishTutorial("");
                }
            }
        });

        ((Button)findViewById(R.id.button_tutorial_upgrade_v2_3_high_school_defer_button))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deferring always sends an empty id, whatever is typed in the field.
                        finishTutorial("");
                    }
                });

    }

    /**
     * Copies the current profile into an update request, putting highSchoolId in place of the
     * stored school, and sends it through doApiSend; the result is handled only in the callback.
     */
    private void finishTutorial(String highSchoolId){
        ServerInterface.ApiUpdateRequest request = new ServerInterface.ApiUpdateRequest();
        setRequestHeader(request);

        request.user_profile = new ServerInterface.UserProfileRequest();
        request.user_profile.nickname = (app.userprofile.nickname);
        request.user_profile.gender = String.valueOf(app.userprofile.gender);
        request.user_profile.prefecture = String.valueOf(app.userprofile.prefecture);
        request.user_profile.grade = String.valueOf(app.userprofile.grade);
        request.user_profile.course_type = String.valueOf(app.userprofile.course_type);
        request.user_profile.applied_dcode1 = String.valueOf(app.userprofile.applied_dcode1);
        request.user_profile.applied_dcode2 = String.valueOf(app.userprofile.applied_dcode2);
        // An empty string here is what both the defer button and an empty field send.
        request.user_profile.high_school_id = highSchoolId;
        request.user_profile.gender_display = String.valueOf(app.userprofile.gender_display);
        request.user_profile.prefecture_display = String.valueOf(app.userprofile.prefecture_display);
        request.user_profile.grade_display = String.valueOf(app.userprofile.grade_display);
        request.user_profile.course_type_display = String.valueOf(app.userprofile.course_type_display);
        request.user_profile.applied_dcode1_display = String.valueOf(app.userprofile.applied_dcode1_display);
        request.user_profile.applied_dcode2_display = String.valueOf(app.userprofile.applied_dcode2_display);
        // The school's display setting is set to PUBLIC on every call rather than copied from the
        // stored profile.
        request.user_profile.high_school_display = String.valueOf(Visibility.PUBLIC.getCode());

        ApiClient client = new ApiClient();
        // app.uuid goes with the request, in addition to the header values set earlier by
        // setRequestHeader.
        client.setApiUpdateRequest(request, app.uuid);

        doApiSend(client, new ApiSendCallback() {

            @Override
            public void complete(ApiClient client, String errorMessage, boolean error) {

                // On an error nothing is changed or saved. Otherwise the stored profile is
                // replaced by whatever the response holds.
                ServerInterface.ApiUpdateResponse response = client.getApiUpdateResponse();
                if (error) {
                    return;
                }

                // サーバーから取得したユーザー情報を保存
                app.userprofile = response.user_profile;
                // Marks every upgrade tutorial flag, not only V2_3, and persists them together
                // with the new profile in one save.
                app.isTutorialUpgradeV2 = true;
                app.isTutorialUpgradeV2_2 = true;
                app.isTutorialUpgradeV2_2_3 = true;
                app.isTutorialUpgradeV2_3 = true;
                app.save();

                // NEW_TASK with CLEAR_TASK starts HomeActivity in a cleared task with the
                // loginCalled extra; finish() is not called here.
                Intent intent = new Intent(TutorialUpgradeV2_3HighSchoolActivity.this, HomeActivity.class);
                intent.putExtra("loginCalled", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }

            @Override
            public void offline(ApiClient client) {
            }

        }, (ViewGroup) findViewById(R.id.container), true, false, false);
    }

    @Override
    public TabMenuType getTabMenuType() {
        return TabMenuType.OTHER;
    }

    @Override
    public void onBackPressed() {
    }
}
