/*
 * Debug screen for the passnavi feature that edits or clears the stored tagetomo_uid and deletes
 * the messages returned by getNotPresetPassnaviMessages. Each id change is saved through
 * app.save() and then triggers that same deletion loop, with no confirmation; the standalone
 * delete button runs the loop only after the user confirms a dialog.
 */
package jp.co.nordatro.targetnotomo.activity.home;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.AbstractCustomActivity;
import jp.co.nordatro.targetnotomo.db.entity.PassnaviMessageEntity;
import jp.co.nordatro.targetnotomo.enums.TabMenuType;

public class PassnaviDebugActivity extends AbstractCustomActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the base class sets isReboot, the method returns before the layout is set, so none
        // of the views or listeners below exist.
        if (isReboot) return;

        setContentView(R.layout.activity_passnavi_debug);

        final EditText userId = (EditText) findViewById(R.id.editText_passnavi_debug_userid);
        // The field starts with the current value from getPassnaviUserId so it can be edited in
        // place.
        userId.setText(getPassnaviUserId());

        // 現状ユーザＩＤ変更
        ((TextView) findViewById(R.id.textView_passnavi_debug_tagetomo_uid_change)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field must hold a decimal integer, since Integer.valueOf throws
                // NumberFormatException for any other text, including an empty field.
                app.tagetomo_uid = Integer.valueOf(userId.getText().toString());
                app.save();
                // After the new id is saved, every message the query returns is deleted one at a
                // time, keyed by its message_id as a string.
                List<PassnaviMessageEntity> entities = dbHelper.getNotPresetPassnaviMessages();
                for (PassnaviMessageEntity entity : entities) {
                    dbHelper.deletePassnaviMessageByMessageId(entity.message_id.toString());
                }
            }
        });

        // 現状ユーザＩＤクリア
        ((TextView) findViewById(R.id.textView_passnavi_debug_tagetomo_uid_reset)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 is the value written to mark the id as cleared; the same deletion loop then
                // runs as for a change.
                app.tagetomo_uid = -1;
                app.save();
                List<PassnaviMessageEntity> entities = dbHelper.getNotPresetPassnaviMessages();
                for (PassnaviMessageEntity entity : entities) {
                    dbHelper.deletePassnaviMessageByMessageId(entity.message_id.toString());
                }
            }
        });

        // プリセット以外のメッセージ削除
        ((TextView) findViewById(R.id.textView_passnavi_debug_delete_message)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The deletion runs only in positive(); negative() leaves the database untouched.
                showMessageDialog(
                        getString(R.string.passnavi_debug_warn_title)
                        , getString(R.string.passnavi_debug_warn_description)
                        , getString(R.string.passnavi_debug_warn_positive)
                        , getString(R.string.passnavi_debug_warn_negative)
                        , new MessageDialogCallback() {
                            @Override
                            public void positive() {
                                List<PassnaviMessageEntity> entities = dbHelper.getNotPresetPassnaviMessages();
                                for (PassnaviMessageEntity entity : entities) {
                                    dbHelper.deletePassnaviMessageByMessageId(entity.message_id.toString());
                                }
                            }
                            @Override
                            public void negative() {

                            }
                        }
                );
            }
        });

        // 戻る
        ((Button) findViewById(R.id.button_passnavi_debug_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public TabMenuType getTabMenuType() {
        // Reports this screen as belonging to the HOME tab.
        return TabMenuType.HOME;
    }
}
