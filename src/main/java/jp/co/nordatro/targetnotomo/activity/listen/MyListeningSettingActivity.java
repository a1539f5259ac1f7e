/*
 * Shows and edits the four listening patterns kept in the active book's UserBookData. A row of
 * four mode toggles picks which pattern is active, and a draggable list shows that pattern's
 * action sequence. setSettingView reads the saved index, picks the pattern from
 * getSortedListeningPatterns and calls setListView, which parses the pattern's comma-separated
 * action codes into a new adapter. In edit mode the user renames, adds, deletes and reorders
 * actions in the adapter's working list; the complete button writes the name and codes back into
 * activePattern and saves the book data through firestoreHelper. Side overlays copy a preset into
 * the pattern or share it to Studyplus or Twitter, and canOperation blocks other taps while one is
 * open.
 */
package jp.co.nordatro.targetnotomo.activity.listen;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.AbstractCustomActivity;
import jp.co.nordatro.targetnotomo.enums.MyListeningPattern;
import jp.co.nordatro.targetnotomo.enums.TabMenuType;
import jp.co.nordatro.targetnotomo.firestore.entity.UserBookData;
import jp.co.nordatro.targetnotomo.logic.MyListeningLogic;
import jp.co.nordatro.targetnotomo.util.TextUtil;
import jp.co.nordatro.targetnotomo.util.ToggleUtil;
import jp.co.nordatro.targetnotomo.util.ViewColorUtil;
import jp.co.nordatro.targetnotomo.view.DragableListView;

/**
 * マイリスニング・アクション設定画面
 *
 */
public class MyListeningSettingActivity extends AbstractCustomActivity {
    /**
     * Replaced on every setListView call; its params list is the working copy of the active
     * pattern's actions, and it is what the complete handler and changePattern read, so neither
     * must run before setListView has built it.
     */
    private MyListeningActionListAdapter adapter;
    /**
     * Looked up once in onCreate from the app-wide map, keyed by user id and active book; the
     * patterns are changed in place and this whole object is passed to saveUserBookData.
     */
    private UserBookData userBookData;
    /**
     * Pattern whose actions are on screen; setSettingView and each toggle handler reassign it, and
     * the complete handler and the copy buttons write into it before userBookData is saved.
     */
    private UserBookData.Listening.Pattern activePattern;
    /**
     * Flipped only by the edit/complete button; getView reads it to decide whether rows show
     * delete buttons and reorder arrows.
     */
    private boolean isEditMode;
    /**
     * Passed to doStudyPlusPostProcess and matched in onActivityResult to tell the Studyplus
     * authentication result apart from other results.
     */
    private int REQUEST_CODE_STUDYPLUS = 1001;
    /**
     * -1 means the caller passed no index.
     */
    private int editIndex;
    public static final String INTENT_KEY_EDIT_INDEX = "intentKeyEditIndex";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // When the base class has set isReboot, the rest of the setup is skipped, including
        // setContentView, so no view or listener below exists in that case.
        super.onCreate(savedInstanceState);
        if (isReboot) {
            return;
        }

        setContentView(R.layout.activity_my_listening_setting);

        this.userBookData = app.userBookData.get(UserBookData.createKey(getUserId_2(), app.activeBook));
        // Set for as long as this screen is in use and cleared again in onStop.
        app.firestoreHelper.disableRefresh = true;

        //遷移時引数
        this.editIndex = getIntent().getIntExtra(INTENT_KEY_EDIT_INDEX, -1);
        // Only an index that was actually passed overwrites app.listeningSettingIndex; without the
        // extra the stored value is left as it was.
        if (this.editIndex != -1) {
            app.listeningSettingIndex = editIndex;
        }

        //ナビバー設定
        naviSetting(R.string.my_listening_setting_navi, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // canOperation is false while a copy or Studyplus overlay is open, which keeps the
                // back button from leaving the screen under it.
                if (canOperation == false) {
                    return;
                }
                finish();
            }
        });

        //EditTextの設定
        final EditText name = (EditText) findViewById(R.id.editText_my_listening_setting_name);
        // The watcher methods are empty, so typing changes nothing until the complete button reads
        // the field.
        name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Emoji are filtered out as they are typed, so a saved pattern name cannot contain them.
        name.setFilters(TextUtil.getEmojiFilter());
        final View layout_name = findViewById(R.id.layout_my_listening_setting_name);
        final View layout_mode = findViewById(R.id.layout_my_listening_setting_mode);
        // Starts in view mode: name field hidden, mode toggles shown and both add-action panels
        // hidden; the edit button switches these.
        layout_name.setVisibility(View.GONE);
        layout_mode.setVisibility(View.VISIBLE);

        final View layout_edit = findViewById(R.id.layout_my_listening_setting_edit_button);
        layout_edit.setVisibility(View.GONE);
        final View layout_edit_r = findViewById(R.id.layout_my_listening_setting_edit_button_r);
        layout_edit_r.setVisibility(View.GONE);

        //LISTVIEW表示
        final DragableListView listView = (DragableListView) findViewById(R.id.listView_my_listening_setting_edit);
        // navi and backButton are captured here so the edit/complete handler can switch the title
        // and hide the back button while editing.
        final TextView navi = (TextView) findViewById(R.id.textView_navi);

        //ナビバーの戻るボタン
        final Button backButton = (Button) findViewById(R.id.button_navi_back);

        //編集ボタン表示イベント
        final TextView editOrCompleteButton = (TextView) findViewById(R.id.textView_my_listening_setting_button_edit_or_complete);
        // One button toggles between editing and saving; its label and the title change with
        // isEditMode.
        editOrCompleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored while an overlay is open, so edit mode cannot change under a dialog.
                if (canOperation == false) {
                    return;
                }
                //編集ボタン
                if (isEditMode) {
                    // Complete branch: isEditMode is cleared before setSettingView rebuilds the
                    // list, so rows are drawn without delete buttons.
                    isEditMode = !isEditMode;
                    //名前変更
                    activePattern.name = name.getText().toString();
                    // Rebuilds the stored string from the adapter's working list in display order,
                    // so drags, adds and deletes all end up in the saved order.
                    List<String> actionCodes = new ArrayList<>();
                    for (MyListeningPattern item : adapter.params) {
                        actionCodes.add(String.valueOf(item.getCode()));
                    }

                    // Codes are joined with commas, so codes 3 and 7 become "3,7"; an empty list
                    // is stored as null, which setListView reads back as an empty list.
                    activePattern.actions = actionCodes.size() == 0 ? null : String.join(",", actionCodes);

                    // The whole book record is saved, including the name and actions just written
                    // into activePattern.
                    app.firestoreHelper.saveUserBookData(userBookData);
                    editOrCompleteButton.setText(getString(R.string.my_listening_setting_button_edit));
                    navi.setText(getString(R.string.my_listening_setting_navi));
                    layout_name.setVisibility(View.GONE);
                    layout_mode.setVisibility(View.VISIBLE);
                    layout_edit.setVisibility(View.GONE);
                    layout_edit_r.setVisibility(View.GONE);
                    backButton.setVisibility(View.VISIBLE);
                    // Resets the bottom margin that the edit branch added for the add-action
                    // panel.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 0, 0, 0);
                    listView.setLayoutParams(params);
                    listView.setEditMode(false);
                    // Reloads activePattern from the sorted list at the saved index and builds a
                    // new adapter from the actions just written.
                    setSettingView();

                } else {
                    // Edit branch: isEditMode is set before notifyDataSetChanged, so the redrawn
                    // rows get delete buttons and arrows.
                    isEditMode = !isEditMode;
                    editOrCompleteButton.setText(getString(R.string.my_listening_setting_button_complete));
                    navi.setText(getString(R.string.my_listening_setting_navi_edit));
                    layout_name.setVisibility(View.VISIBLE);
                    layout_mode.setVisibility(View.GONE);
                    // R-contents books get the panel with the _r add buttons; every other book
                    // gets the standard panel.
                    if (app.activeBook.isRContents()) {
                        layout_edit_r.setVisibility(View.VISIBLE);
                    } else {
                        layout_edit.setVisibility(View.VISIBLE);
                    }
                    // Hiding back while editing means leaving goes through the complete button,
                    // which saves.
                    backButton.setVisibility(View.GONE);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Bottom margin from a dimension resource, reset to 0 by the complete branch.
                    params.setMargins(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.my_listening_setting_edit_margin_bottom));
                    listView.setLayoutParams(params);
                    // Turns on dragging in the custom list view; the complete branch turns it off.
                    listView.setEditMode(true);
                    // Fills the name field with the stored name so an untouched field saves the
                    // same name.
                    name.setText(activePattern.name);
                    // Sets the enabled state of the add buttons for the current list before the
                    // user can tap them.
                    changePattern();
                    // Forces getView to run again so existing rows pick up edit-mode decoration.
                    adapter.notifyDataSetChanged();
                }
            }
        });

        //---- コピーボタン ----//
        Button copySettingButton = (Button) findViewById(R.id.button_my_listening_setting_copy_setting);
        // Opens the copy overlay; showDialog sets canOperation to false until one of its buttons
        // closes it.
        copySettingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canOperation == false) {
                    return;
                }
                //ダイアログを表示
                showDialog();
            }
        });
        // Tints the copy button area and icon with the app colors, as for the other themed views
        // on this screen.
        ViewColorUtil.tintBackColor(findViewById(R.id.layout_my_listening_setting_copy_setting), app);
        ViewColorUtil.tintForeColorWhiteForImageView((ImageView) findViewById(R.id.imageView_my_listening_setting_icon_copy_setting), app);

        //モード選択ボタンの設定
        final ToggleButton fullToggle = (ToggleButton) findViewById(R.id.toggleButton_my_listening_setting_mode_full);
        // The four toggles map, in order, to indices 0 to 3 of the sorted pattern list and of the
        // saved setting index.
        final ToggleButton jaEnToggle = (ToggleButton) findViewById(R.id.toggleButton_my_listening_setting_mode_ja_en);
        final ToggleButton enToggle = (ToggleButton) findViewById(R.id.toggleButton_my_listening_setting_mode_en);
        final ToggleButton newToggle = (ToggleButton) findViewById(R.id.toggleButton_my_listening_setting_mode_new);

        //適用されているトグルがACTIONリストにない場合はフルモードに変更
        if (4 <= app.listeningSettingIndex(app.activeBook)) {
            // Only indices 0 to 3 have a toggle, so a stored index of 4 or more falls back to 0
            // and is written back before the toggles are checked.
            app.listeningSettingIndex(app.activeBook, 0);
        }

        // At most one of these four comparisons is true, so no more than one toggle starts
        // checked.
        fullToggle.setChecked(app.listeningSettingIndex(app.activeBook) == 0 ? true : false);
        jaEnToggle.setChecked(app.listeningSettingIndex(app.activeBook) == 1 ? true : false);
        enToggle.setChecked(app.listeningSettingIndex(app.activeBook) == 2 ? true : false);
        newToggle.setChecked(app.listeningSettingIndex(app.activeBook) == 3 ? true : false);

        //タッチイベント
        fullToggle.setOnClickListener(new View.OnClickListener() {
            // Radio-style handler: checking this toggle unchecks the other three, recolors all
            // four and saves index 0.
            @Override
            public void onClick(View v) {
                // A tap on an already checked toggle arrives here unchecked; the else branch
                // checks it again, so one toggle stays selected, and nothing new is saved.
                if (fullToggle.isChecked()) {
                    jaEnToggle.setChecked(false);
                    enToggle.setChecked(false);
                    newToggle.setChecked(false);
                    ViewColorUtil.tintTextWhite(fullToggle, app);
                    ViewColorUtil.tintText(jaEnToggle, app);
                    ViewColorUtil.tintText(enToggle, app);
                    ViewColorUtil.tintText(newToggle, app);
                    //保存
                    app.listeningSettingIndex(app.activeBook, 0);
                    // Saves the app settings so the chosen mode survives a restart.
                    app.save();
                } else {
                    fullToggle.setChecked(true);
                }
                //表示切り替え
                activePattern = userBookData.getSortedListeningPatterns(app.isPurchasedListening(app.activeBook)).get(0);
                // Reloads activePattern and rebuilds the list even when the toggle was already
                // selected, so the list always matches the toggle.
                setListView();
            }
        });

        // Same handling as the full toggle, for index 1.
        jaEnToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (jaEnToggle.isChecked()) {
                    fullToggle.setChecked(false);
                    enToggle.setChecked(false);
                    newToggle.setChecked(false);
                    ViewColorUtil.tintText(fullToggle, app);
                    ViewColorUtil.tintTextWhite(jaEnToggle, app);
                    ViewColorUtil.tintText(enToggle, app);
                    ViewColorUtil.tintText(newToggle, app);
                    //保存
                    app.listeningSettingIndex(app.activeBook, 1);
                    app.save();

                } else {
                    jaEnToggle.setChecked(true);
                }
                //表示切り替え
                activePattern = userBookData.getSortedListeningPatterns(app.isPurchasedListening(app.activeBook)).get(1);
                setListView();
            }
        });

        // Same handling as the full toggle, for index 2.
        enToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (enToggle.isChecked()) {
                    fullToggle.setChecked(false);
                    jaEnToggle.setChecked(false);
                    newToggle.setChecked(false);
                    ViewColorUtil.tintText(fullToggle, app);
                    ViewColorUtil.tintText(jaEnToggle, app);
                    ViewColorUtil.tintTextWhite(enToggle, app);
                    ViewColorUtil.tintText(newToggle, app);
                    //保存
                    app.listeningSettingIndex(app.activeBook, 2);
                    app.save();

                } else {
                    enToggle.setChecked(true);
                }
                //表示切り替え
                activePattern = userBookData.getSortedListeningPatterns(app.isPurchasedListening(app.activeBook)).get(2);
                setListView();
            }
        });

        // Same handling as the full toggle, for index 3.
        newToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (newToggle.isChecked()) {
                    fullToggle.setChecked(false);
                    jaEnToggle.setChecked(false);
                    enToggle.setChecked(false);
                    ViewColorUtil.tintText(fullToggle, app);
                    ViewColorUtil.tintText(jaEnToggle, app);
                    ViewColorUtil.tintText(enToggle, app);
                    ViewColorUtil.tintTextWhite(newToggle, app);
                    //保存
                    app.listeningSettingIndex(app.activeBook, 3);
                    app.save();
                } else {
                    newToggle.setChecked(true);
                }
                //表示切り替え
                activePattern = userBookData.getSortedListeningPatterns(app.isPurchasedListening(app.activeBook)).get(3);
                setListView();
            }
        });

        // Base tint for all four; below, the checked toggle gets white text and the others the
        // normal text color, the same scheme the click handlers apply.
        ViewColorUtil.tintForeColor(fullToggle, app);
        ViewColorUtil.tintForeColor(jaEnToggle, app);
        ViewColorUtil.tintForeColor(enToggle, app);
        ViewColorUtil.tintForeColor(newToggle, app);
        // Text color follows the checked state set from the saved index.
        if (fullToggle.isChecked()) ViewColorUtil.tintTextWhite(fullToggle, app);
        else ViewColorUtil.tintText(fullToggle, app);
        if (jaEnToggle.isChecked()) ViewColorUtil.tintTextWhite(jaEnToggle, app);
        else ViewColorUtil.tintText(jaEnToggle, app);
        if (enToggle.isChecked()) ViewColorUtil.tintTextWhite(enToggle, app);
        else ViewColorUtil.tintText(enToggle, app);
        if (newToggle.isChecked()) ViewColorUtil.tintTextWhite(newToggle, app);
        else ViewColorUtil.tintText(newToggle, app);


        //表示設定
        setSettingView();

        //ACTION選択肢

        //英単語表示
        findViewById(R.id.imageView_my_listening_setting_action_en_disp)
                .setOnClickListener(new View.OnClickListener() {
                    // Each add button follows the same three steps: append to the working list
                    // (addItem also redraws), scroll to the new last row, then call changePattern
                    // so a display action already in the list, or a list at the limit, disables
                    // the matching buttons.
                    @Override
                    public void onClick(View v) {
                        //リストに追加
                        adapter.addItem(MyListeningPattern.DISP_EN);
                        //一番下にスクロール
                        listView.smoothScrollToPosition(adapter.getCount() - 1);
                        // For example, after DISP_EN is added both the standard and _r English
                        // display buttons become disabled.
                        changePattern();
                    }
                });

        // The _r variant for R-contents books adds the same pattern as the standard button.
        findViewById(R.id.imageView_my_listening_setting_action_en_disp_r)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //リストに追加
                        adapter.addItem(MyListeningPattern.DISP_EN);
                        //一番下にスクロール
                        listView.smoothScrollToPosition(adapter.getCount() - 1);
                        changePattern();
                    }
                });

        //英単語発音
        findViewById(R.id.imageView_my_listening_setting_action_en_pron)
                .setOnClickListener(new View.OnClickListener() {
                    // Pronunciation actions may be added again and again; changePattern disables
                    // them only at the size limit or, for the Japanese ones, when the listening
                    // content is not purchased.
                    @Override
                    public void onClick(View v) {
                        //リストに追加
                        adapter.addItem(MyListeningPattern.READ_EN);
                        //一番下にスクロール
                        listView.smoothScrollToPosition(adapter.getCount() - 1);
                        changePattern();
                    }
                });

        // _r variant of the English pronunciation button, adding the same READ_EN action.
        findViewById(R.id.imageView_my_listening_setting_action_en_pron_r)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //リストに追加
                        adapter.addItem(MyListeningPattern.READ_EN);
                        //一番下にスクロール
                        listView.smoothScrollToPosition(adapter.getCount() - 1);
                        changePattern();
                    }
                });

        //例文表示
        findViewById(R.id.imageView_my_listening_setting_action_sentence_disp)
                .setOnClickListener(new View.OnClickListener() {
                    // Adds the example-sentence display action, which changePattern allows at most
                    // once per list.
                    @Override
                    public void onClick(View v) {
                        //リストに追加
                        adapter.addItem(MyListeningPattern.DISP_SENTENCE);
                        //一番下にスクロール
                        listView.smoothScrollToPosition(adapter.getCount() - 1);
                        changePattern();
                    }
                });

        //例文発音
        findViewById(R.id.imageView_my_listening_setting_action_sentence_pron)
                .setOnClickListener(new View.OnClickListener() {
                    // Adds the example-sentence pronunciation action; only the size limit disables
                    // it.
                    @Override
                    public void onClick(View v) {
                        //リストに追加
                        adapter.addItem(MyListeningPattern.READ_SENTENCE);
                        //一番下にスクロール
                        listView.smoothScrollToPosition(adapter.getCount() - 1);
                        changePattern();
                    }
                });

        //日本語表示
        findViewById(R.id.imageView_my_listening_setting_action_ja_disp)
                .setOnClickListener(new View.OnClickListener() {
                    // Adds the Japanese display action; changePattern disables it once it is in
                    // the list or when not purchased.
                    @Override
                    public void onClick(View v) {
                        //リストに追加
                        adapter.addItem(MyListeningPattern.DISP_JA);
                        //一番下にスクロール
                        listView.smoothScrollToPosition(adapter.getCount() - 1);
                        changePattern();
                    }
                });

        // _r variant of the Japanese display button, adding the same DISP_JA action.
        findViewById(R.id.imageView_my_listening_setting_action_ja_disp_r)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //リストに追加
                        adapter.addItem(MyListeningPattern.DISP_JA);
                        //一番下にスクロール
                        listView.smoothScrollToPosition(adapter.getCount() - 1);
                        changePattern();
                    }
                });

        //日本語発音
        findViewById(R.id.imageView_my_listening_setting_action_ja_pron)
                .setOnClickListener(new View.OnClickListener() {
                    // Adds the Japanese pronunciation action; changePattern disables it when the
                    // listening content is not purchased.
                    @Override
                    public void onClick(View v) {
                        //リストに追加
                        adapter.addItem(MyListeningPattern.READ_JA);
                        //一番下にスクロール
                        listView.smoothScrollToPosition(adapter.getCount() - 1);
                        changePattern();
                    }
                });

        // _r variant of the Japanese pronunciation button, adding the same READ_JA action.
        findViewById(R.id.imageView_my_listening_setting_action_ja_pron_r)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //リストに追加
                        adapter.addItem(MyListeningPattern.READ_JA);
                        //一番下にスクロール
                        listView.smoothScrollToPosition(adapter.getCount() - 1);
                        changePattern();
                    }
                });

        //日本語発音(赤字)
        findViewById(R.id.imageView_my_listening_setting_action_ja_pron_akaji)
                .setOnClickListener(new View.OnClickListener() {
                    // Adds the akaji Japanese pronunciation action; changePattern hides this
                    // button for books without akaji and for R-contents books.
                    @Override
                    public void onClick(View v) {
                        //リストに追加
                        adapter.addItem(MyListeningPattern.READ_JA_AKAJI);
                        //一番下にスクロール
                        listView.smoothScrollToPosition(adapter.getCount() - 1);
                        changePattern();
                    }
                });

        //日本語訳表示
        findViewById(R.id.imageView_my_listening_setting_action_translate_disp)
                .setOnClickListener(new View.OnClickListener() {
                    // Adds the translation display action, allowed once per list and only when
                    // purchased.
                    @Override
                    public void onClick(View v) {
                        //リストに追加
                        adapter.addItem(MyListeningPattern.DISP_TRANSLATE);
                        //一番下にスクロール
                        listView.smoothScrollToPosition(adapter.getCount() - 1);
                        changePattern();
                    }
                });

        //間隔
        findViewById(R.id.imageView_my_listening_setting_action_wait)
                .setOnClickListener(new View.OnClickListener() {
                    // Adds an interval action between others; like pronunciation it can repeat
                    // until the size limit.
                    @Override
                    public void onClick(View v) {
                        //リストに追加
                        adapter.addItem(MyListeningPattern.INTERVAL);
                        //一番下にスクロール
                        listView.smoothScrollToPosition(adapter.getCount() - 1);
                        changePattern();
                    }
                });


        // _r variant of the interval button, adding the same INTERVAL action.
        findViewById(R.id.imageView_my_listening_setting_action_wait_r)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //リストに追加
                        adapter.addItem(MyListeningPattern.INTERVAL);
                        //一番下にスクロール
                        listView.smoothScrollToPosition(adapter.getCount() - 1);
                        changePattern();
                    }
                });

        //SNSと連動ボタンの表示・非表示
        if (app.isCooperationStudyplus || app.isCooperationTwitter) {
            // The share area shows if Studyplus or Twitter is linked; INVISIBLE rather than GONE
            // keeps its space in the layout.
            findViewById(R.id.layout_my_listening_setting_contents_share).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.layout_my_listening_setting_contents_share).setVisibility(View.INVISIBLE);
        }

        // The Studyplus button is shown no matter what the linked flags say; linking is handled
        // when it is tapped.
        Button studyplusButton = (Button) findViewById(R.id.button_my_listening_setting_studyplus);
        studyplusButton.setVisibility(View.VISIBLE);
        studyplusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canOperation == false) {
                    return;
                }
                // When the user is already authenticated the callback opens the posting overlay;
                // otherwise the authentication result comes back through onActivityResult under
                // REQUEST_CODE_STUDYPLUS.
                doStudyPlusPostProcess(new AbstractCustomActivity.StudyPlusPostProcessCallback() {
                    @Override
                    public void hasAuthenticated() {
                        showStudyplusView();
                    }
                }, REQUEST_CODE_STUDYPLUS, false);
            }
        });

        Button twitterButton = (Button) findViewById(R.id.button_my_listening_setting_twitter);
        // The Twitter button only gets a listener when Twitter is linked; otherwise it is
        // invisible and does nothing.
        if (app.isCooperationTwitter) {
            twitterButton.setVisibility(View.VISIBLE);
            twitterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (canOperation == false) {
                        return;
                    }
                    showTwitterView();

                }
            });
        } else {
            twitterButton.setVisibility(View.INVISIBLE);
        }
    }

    //---- ユーザ編集ACTIONパタンの制御 ----//
    private void changePattern() {
        // The //A and //R tags mark buttons of the standard panel and of the R-contents panel.
        // Rules applied below, in order: at 50 actions or more, every add button is disabled and
        // dimmed; under 50, pronunciation and interval buttons are enabled, a display button is
        // enabled only if its action is not yet in the list, and when not purchased every
        // Japanese-related button is then disabled whatever was set before.
        View en_disp = findViewById(R.id.imageView_my_listening_setting_action_en_disp);//A
        View en_disp_r = findViewById(R.id.imageView_my_listening_setting_action_en_disp_r);//R
        View sentence_disp = findViewById(R.id.imageView_my_listening_setting_action_sentence_disp);//A
        View ja_disp = findViewById(R.id.imageView_my_listening_setting_action_ja_disp);//A
        View ja_disp_r = findViewById(R.id.imageView_my_listening_setting_action_ja_disp_r);//R
        View translate_disp = findViewById(R.id.imageView_my_listening_setting_action_translate_disp);//A

        View en_pron = findViewById(R.id.imageView_my_listening_setting_action_en_pron);//A
        View en_pron_r = findViewById(R.id.imageView_my_listening_setting_action_en_pron_r);//R
        View sentence_pron = findViewById(R.id.imageView_my_listening_setting_action_sentence_pron);//A
        View ja_pron = findViewById(R.id.imageView_my_listening_setting_action_ja_pron);//A
        View ja_pron_r = findViewById(R.id.imageView_my_listening_setting_action_ja_pron_r);//R
        View ja_pron_akaji = findViewById(R.id.imageView_my_listening_setting_action_ja_pron_akaji);//A
        View wait_s = findViewById(R.id.imageView_my_listening_setting_action_wait);//A
        View wait_s_r = findViewById(R.id.imageView_my_listening_setting_action_wait_r);//R

        // The limit is 50 actions per pattern; because add buttons are disabled at this size, each
        // add refreshes the state through changePattern.
        if (adapter.params.size() >= 50) {
            //上限(50)ユーザ編集ACTIONは、追加出来るユーザ編集ACTIONがない
            en_disp.setEnabled(false);
            en_disp.setAlpha(0.5f);
            en_disp_r.setEnabled(false);
            en_disp_r.setAlpha(0.5f);

            sentence_disp.setEnabled(false);
            sentence_disp.setAlpha(0.5f);
            ja_disp.setEnabled(false);
            ja_disp.setAlpha(0.5f);
            ja_disp_r.setEnabled(false);
            ja_disp_r.setAlpha(0.5f);
            translate_disp.setEnabled(false);
            translate_disp.setAlpha(0.5f);

            en_pron.setEnabled(false);
            en_pron.setAlpha(0.5f);
            en_pron_r.setEnabled(false);
            en_pron_r.setAlpha(0.5f);

            sentence_pron.setEnabled(false);
            sentence_pron.setAlpha(0.5f);
            ja_pron.setEnabled(false);
            ja_pron.setAlpha(0.5f);
            ja_pron_r.setEnabled(false);
            ja_pron_r.setAlpha(0.5f);
            ja_pron_akaji.setEnabled(false);
            ja_pron_akaji.setAlpha(0.5f);

            wait_s.setEnabled(false);
            wait_s.setAlpha(0.5f);
            wait_s_r.setEnabled(false);
            wait_s_r.setAlpha(0.5f);

        } else {
            //上限未満は、ユーザ編集ACTIONの排他設定を考慮してボタンの活性化

            en_pron.setEnabled(true);
            // Under the limit these actions may repeat, so they are always enabled here; the
            // purchase check further down can still disable the Japanese ones.
            en_pron.setAlpha(1.0f);
            en_pron_r.setEnabled(true);
            en_pron_r.setAlpha(1.0f);

            sentence_pron.setEnabled(true);
            sentence_pron.setAlpha(1.0f);
            ja_pron.setEnabled(true);
            ja_pron.setAlpha(1.0f);
            ja_pron_r.setEnabled(true);
            ja_pron_r.setAlpha(1.0f);
            ja_pron_akaji.setEnabled(true);
            ja_pron_akaji.setAlpha(1.0f);

            wait_s.setEnabled(true);
            wait_s.setAlpha(1.0f);
            wait_s_r.setEnabled(true);
            wait_s_r.setAlpha(1.0f);


            //英語表記
            if (adapter.params.contains(MyListeningPattern.DISP_EN)) {
                // Display actions are allowed once per list; contains checks the whole working
                // list, so deleting the only DISP_EN row enables both English display buttons
                // again.
                en_disp.setEnabled(false);
                en_disp.setAlpha(0.5f);
                en_disp_r.setEnabled(false);
                en_disp_r.setAlpha(0.5f);
            } else {
                en_disp.setEnabled(true);
                en_disp.setAlpha(1.0f);
                en_disp_r.setEnabled(true);
                en_disp_r.setAlpha(1.0f);
            }

            //英語例文表記
            if (adapter.params.contains(MyListeningPattern.DISP_SENTENCE)) {
                // Same once-per-list rule for the example-sentence display.
                sentence_disp.setEnabled(false);
                sentence_disp.setAlpha(0.5f);
            } else {
                sentence_disp.setEnabled(true);
                sentence_disp.setAlpha(1.0f);
            }

            //日本語表記
            if (adapter.params.contains(MyListeningPattern.DISP_JA)) {
                // Same once-per-list rule for Japanese display, applied to both the standard and
                // _r buttons.
                ja_disp.setEnabled(false);
                ja_disp.setAlpha(0.5f);
                ja_disp_r.setEnabled(false);
                ja_disp_r.setAlpha(0.5f);
            } else {
                ja_disp.setEnabled(true);
                ja_disp.setAlpha(1.0f);
                ja_disp_r.setEnabled(true);
                ja_disp_r.setAlpha(1.0f);
            }

            //日本語訳表記
            if (adapter.params.contains(MyListeningPattern.DISP_TRANSLATE)) {
                // Same once-per-list rule for translation display.
                translate_disp.setEnabled(false);
                translate_disp.setAlpha(0.5f);
            } else {
                translate_disp.setEnabled(true);
                translate_disp.setAlpha(1.0f);
            }

            //未購入の場合は、日本語関連のアクションを無効化
            if (!app.isPurchasedListening(app.activeBook)) {
                // Runs after the enabling above, so it overrides it: without a purchase every
                // Japanese pronunciation, Japanese display and translation button ends up disabled
                // even if its action is missing from the list.
                ja_pron.setEnabled(false);
                ja_pron.setAlpha(0.5f);
                ja_pron_r.setEnabled(false);
                ja_pron_r.setAlpha(0.5f);
                ja_pron_akaji.setEnabled(false);
                ja_pron_akaji.setAlpha(0.5f);
                ja_disp.setEnabled(false);
                ja_disp.setAlpha(0.5f);
                ja_disp_r.setEnabled(false);
                ja_disp_r.setAlpha(0.5f);
                translate_disp.setEnabled(false);
                translate_disp.setAlpha(0.5f);
            }
        }

        //---- ACTION設定レイアウト制御 ----//
        //赤字がない本はレイアウトを切り替え
        if (!app.activeBook.isHasAkaji()) {
            //赤字発音を非表示
            ja_pron_akaji.setVisibility(View.GONE);
            // Books without akaji use a second layout of the Japanese pronunciation row, with the
            // akaji button hidden; books with akaji show the first layout.
            findViewById(R.id.layout_my_listening_setting_action_ja_pron1).setVisibility(View.GONE);
            findViewById(R.id.layout_my_listening_setting_action_ja_pron2).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.layout_my_listening_setting_action_ja_pron1).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_my_listening_setting_action_ja_pron2).setVisibility(View.GONE);
        }

        //RContentsは一部のユーザ編集ACTIONが無い
        if (app.activeBook.isRContents()) {
            // For R-contents books these four buttons are hidden; this method never sets them back
            // to visible.
            ja_pron_akaji.setVisibility(View.GONE);
            sentence_pron.setVisibility(View.GONE);
            sentence_disp.setVisibility(View.GONE);
            translate_disp.setVisibility(View.GONE);
        }
    }

    /**
     * マイリスニング・編集画面の表示
     */
    private void setSettingView() {
        // Rebinds the view from stored data: picks activePattern by the saved index, shows its
        // name, labels the four toggles with the first four pattern names and rebuilds the list.
        final ToggleButton fullButton = (ToggleButton) findViewById(R.id.toggleButton_my_listening_setting_mode_full);
        final ToggleButton jaEnButton = (ToggleButton) findViewById(R.id.toggleButton_my_listening_setting_mode_ja_en);
        final ToggleButton enButton = (ToggleButton) findViewById(R.id.toggleButton_my_listening_setting_mode_en);
        final ToggleButton newButton = (ToggleButton) findViewById(R.id.toggleButton_my_listening_setting_mode_new);

        // 選択アクティブの取得
        this.activePattern = userBookData.getSortedListeningPatterns(app.isPurchasedListening(app.activeBook)).get(app.listeningSettingIndex(app.activeBook));

        // 選択アクションの名前表示
        final EditText name = (EditText) findViewById(R.id.editText_my_listening_setting_name);
        // The sorted list must have at least four entries and the saved index must fall in 0 to 3
        // (onCreate resets 4 or more to 0), or the get calls here throw IndexOutOfBoundsException.
        name.setText(activePattern.name);

        //各ボタンに設定内容を反映
        ToggleUtil.setToggleText(fullButton, userBookData.getSortedListeningPatterns(app.isPurchasedListening(app.activeBook)).get(0).name);
        // Each toggle's label is the name of the pattern at its index, so a renamed pattern shows
        // its new name here after saving.
        ToggleUtil.setToggleText(jaEnButton, userBookData.getSortedListeningPatterns(app.isPurchasedListening(app.activeBook)).get(1).name);
        ToggleUtil.setToggleText(enButton, userBookData.getSortedListeningPatterns(app.isPurchasedListening(app.activeBook)).get(2).name);
        ToggleUtil.setToggleText(newButton, userBookData.getSortedListeningPatterns(app.isPurchasedListening(app.activeBook)).get(3).name);

        //ListViewに反映
        setListView();
    }

    /**
     * ListViewの設定
     */
    private void setListView() {
        // Turns the stored action string into the list the adapter edits.
        final List<String> stringList;
        // A null actions value, which is what the complete handler stores for an empty list, gives
        // an empty list.
        if (this.activePattern.actions == null) {
            stringList = new ArrayList<>();
        } else {
            // Arrays.asList gives a fixed-size list, but it is only read here; the adapter gets
            // the ArrayList built below, which addItem and remove can change.
            stringList = Arrays.asList(this.activePattern.actions.split(","));
        }

        final List<MyListeningPattern> codeList = new ArrayList<>();
        for (String str : stringList) {
            try {
                // For "3,x,7", "x" throws NumberFormatException, is caught and skipped, leaving
                // codes 3 and 7.
                int tmp = Integer.valueOf(str);
                // Anything findByCode returns is added, including a null if it returns one;
                // getView leaves the contents of such a row unset.
                codeList.add(MyListeningPattern.findByCode(tmp));
            } catch (Throwable e) {
                //NOP
            }
        }

        ListView listView = (ListView) findViewById(R.id.listView_my_listening_setting_edit);
        // The field is assigned inside the setAdapter call, so adapter always refers to the list
        // on screen and the old adapter's list is dropped.
        listView.setAdapter(null);
        listView.setAdapter(adapter = new MyListeningActionListAdapter(codeList));
    }

    /**
     * ダイアログ表示
     */
    private void showDialog() {
        // Blocks the other buttons until the overlay is closed by its close button or one of its
        // copy buttons.
        canOperation = false;
        //ViewGrouupを取得
        final ViewGroup container = (ViewGroup) findViewById(R.id.container);
        //レイアウトファイルのViewを取得
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // With a non-null root, inflate attaches the layout to container and returns container, so
        // the overlay is then looked up by id inside it.
        View dialogLayout = layoutInflater.inflate(R.layout.dialog_my_listening_setting_copy_view, container);
        // copyView is the part that every button removes from container to close the overlay.
        final View copyView = dialogLayout.findViewById(R.id.layout_dialog_my_listening_setting_copy_view);

        //色の変更
        TextView textView = (TextView) copyView.findViewById(R.id.textView_dialog_my_listening_setting_copy_description);
        ViewColorUtil.tintText(textView, app);

        //閉じるボタンイベント
        final Button btn1 = (Button) copyView.findViewById(R.id.button_dialog_my_listening_setting_copy_view_close);
        // Closing only removes the overlay and lets taps through again; the pattern is unchanged.
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyView.setVisibility(View.INVISIBLE);
                container.removeView(copyView);
                canOperation = true;
            }
        });
        ViewColorUtil.tintForeColor(btn1, app);

        //1つ目のボタン:フル
        final Button btn2 = (Button) copyView.findViewById(R.id.button_dialog_my_listening_setting_copy_full);
        // Copy button: passes activePattern to the paid or free preset method depending on
        // purchase, saves, then setSettingView and changePattern redraw the list and the add
        // buttons from whatever that call changed.
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //コピー処理
                if (app.isPurchasedListening(app.activeBook)) {
                    // Paid and free presets are separate methods, so the same button applies a
                    // different preset depending on the purchase state.
                    MyListeningLogic.setListeningPaidPattern1(app.activeBook, activePattern, app);
                } else {
                    MyListeningLogic.setListeningFreePattern1(app.activeBook, activePattern, app);
                }

                // Saves right away; copying does not go through the edit/complete button.
                app.firestoreHelper.saveUserBookData(userBookData);

                // Rebuilds the adapter from the updated pattern before changePattern reads
                // adapter.params.
                setSettingView();
                changePattern();
                copyView.setVisibility(View.INVISIBLE);
                container.removeView(copyView);
                canOperation = true;

            }
        });
        ViewColorUtil.tintBackColor(btn2, app);
        ViewColorUtil.tintTextSub(btn2, app);

        //2つ目のボタン:和→英
        final Button btn3 = (Button) copyView.findViewById(R.id.button_dialog_my_listening_setting_copy_ja_en);
        // Second preset, handled the same way as the first.
        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //コピー処理
                if (app.isPurchasedListening(app.activeBook)) {
                    MyListeningLogic.setListeningPaidPattern2(app.activeBook, activePattern, app);
                } else {
                    MyListeningLogic.setListeningFreePattern2(app.activeBook, activePattern, app);
                }
                app.firestoreHelper.saveUserBookData(userBookData);

                setSettingView();
                changePattern();
                copyView.setVisibility(View.INVISIBLE);
                container.removeView(copyView);
                canOperation = true;

            }
        });
        ViewColorUtil.tintBackColor(btn3, app);
        ViewColorUtil.tintTextSub(btn3, app);

        //3つ目のボタン:英のみ
        final Button btn4 = (Button) copyView.findViewById(R.id.button_dialog_my_listening_setting_copy_en);
        // Third preset, handled the same way as the first.
        btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //コピー処理
                if (app.isPurchasedListening(app.activeBook)) {
                    MyListeningLogic.setListeningPaidPattern3(app.activeBook, activePattern, app);
                } else {
                    MyListeningLogic.setListeningFreePattern3(app.activeBook, activePattern, app);
                }
                app.firestoreHelper.saveUserBookData(userBookData);

                setSettingView();
                changePattern();
                copyView.setVisibility(View.INVISIBLE);
                container.removeView(copyView);
                canOperation = true;

            }
        });
        ViewColorUtil.tintBackColor(btn4, app);
        ViewColorUtil.tintTextSub(btn4, app);

        //ボタンのテキストを変更
        if (app.activeBook.isRContents()) {
            // Labels depend on R contents and purchase state; for unpurchased standard books the
            // first two also depend on jukugo.
            if (app.isPurchasedListening(app.activeBook)) {
                btn2.setText(R.string.my_listening_setting_dialog_r_button1);
                btn3.setText(R.string.my_listening_setting_dialog_r_button2);
                btn4.setText(R.string.my_listening_setting_dialog_r_button3);
            } else {
                btn2.setText(R.string.my_listening_setting_dialog_not_purchase_r_button1);
                btn3.setText(R.string.my_listening_setting_dialog_not_purchase_r_button2);
                btn4.setText(R.string.my_listening_setting_dialog_not_purchase_r_button3);
            }
        } else {
            if (app.isPurchasedListening(app.activeBook)) {
                btn2.setText(R.string.my_listening_setting_dialog_button1);
                btn3.setText(R.string.my_listening_setting_dialog_button2);
                btn4.setText(R.string.my_listening_setting_dialog_button3);
            } else {
                // Jukugo books use their own labels for the first two unpurchased presets.
                if (app.activeBook.isJukugo()) {
                    btn2.setText(R.string.my_listening_setting_dialog_not_purchase_button1_jukugo);
                    btn3.setText(R.string.my_listening_setting_dialog_not_purchase_button2_jukugo);
                } else {
                    btn2.setText(R.string.my_listening_setting_dialog_not_purchase_button1);
                    btn3.setText(R.string.my_listening_setting_dialog_not_purchase_button2);
                }
                // The third unpurchased label is the same for jukugo and other books.
                btn4.setText(R.string.my_listening_setting_dialog_not_purchase_button3);
            }
        }
    }

    /**
     * Builds the Studyplus posting overlay the same way as the copy overlay, with a comment field
     * filled from the active pattern.
     */
    private void showStudyplusView() {
        // Cleared again only when the overlay is closed or a post finishes; a failed post leaves
        // it false and the overlay open.
        canOperation = false;
        //ViewGrouupを取得
        final ViewGroup container = (ViewGroup) findViewById(R.id.container);

        //レイアウトファイルのViewを取得
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // As in showDialog, inflating into container attaches the layout, which is then found by
        // id.
        View dialogLayout = layoutInflater.inflate(R.layout.dialog_studyplus_for_my_listening, container);
        final View studyplusView = dialogLayout.findViewById(R.id.layout_dialog_studyplus_for_my_listening);

        //色の変更
        ViewColorUtil.tintBackColor(studyplusView.findViewById(R.id.layout_home_studyplus_for_my_listening_title), app);
        ViewColorUtil.tintTextSub((TextView) studyplusView.findViewById(R.id.textView_home_studyplus_for_my_listening_title), app);

        //閉じるボタン
        final Button closeButton = (Button) studyplusView.findViewById(R.id.button_my_listening_studyplus_close);
        // Closing without posting removes the overlay and allows taps again.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                studyplusView.setVisibility(View.INVISIBLE);
                container.removeView(studyplusView);
                canOperation = true;
            }
        });

        ViewColorUtil.tintBackColor(closeButton, app);
        ViewColorUtil.tintTextSub(closeButton, app);

        // The comment stays editable; whatever text is in it when execute is tapped is what gets
        // posted.
        final EditText commentTxt = (EditText) studyplusView.findViewById(R.id.editText_my_listening_studyplus_comment);
        ViewColorUtil.tintForeColor(commentTxt, app);
        // Default text puts the pattern name and the pattern string from MyListeningLogic into a
        // format string resource.
        commentTxt.setText(getString(R.string.my_listening_studyplus_format_message, activePattern.name, MyListeningLogic.toActivePatternStringForCooperation(getUserId_2(), app)));

        Button executeButton = (Button) studyplusView.findViewById(R.id.button_my_listening_studyplus_execute);
        ViewColorUtil.tintForeColorSub(executeButton, app);
        // Posts the current text; the overlay is removed only on success.
        executeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doPostStudyPlus(0, 0, commentTxt.getText().toString(), new AbstractCustomActivity.StudyPlusPostFinishCallback() {
                    @Override
                    public void onFinish() {
                        // On success the overlay is removed and taps are allowed again.
                        studyplusView.setVisibility(View.INVISIBLE);
                        container.removeView(studyplusView);
                        canOperation = true;
                    }

                    // On error only a message dialog is shown, so the overlay and its text stay
                    // for another try.
                    @Override
                    public void onError() {
                        //エラー表示
                        showOneButtonMessageDialog(getString(R.string.home_studyplus_post_ng), getString(R.string.blank),
                                getString(R.string.dialog_close), new AbstractCustomActivity.MessageDialogCallback() {
                                    @Override
                                    public void positive() {
                                        //NOP
                                    }

                                    @Override
                                    public void negative() {
                                        //NOP
                                    }
                                });
                    }
                });
            }
        });
    }


    /**
     * Hands a prepared message to the base class's tweetCompose; no overlay is built here.
     */
    private void showTwitterView() {
        // Uses the same pattern name and pattern string as the Studyplus comment, with a Twitter
        // format string resource.
        final String defaultText = getString(R.string.my_listening_twitter_format_message, activePattern.name, MyListeningLogic.toActivePatternStringForCooperation(getUserId_2(), app));
        tweetCompose(defaultText);
    }

    /**
     * Twitter編集時のステータスを更新する
     */
    private void updateTwitterEditStatus(EditText input, Button tweet) {

        // Remaining count is 140 minus the input length: 150 characters give -10, shown in red,
        // and 0 characters give 140.
        final int leftWords = 140 - input.length();
        final TextView wordLeft = (TextView) findViewById(R.id.textView_home_twitter_word_left);
        wordLeft.setText(String.valueOf(leftWords));

        // A negative count, meaning over the limit, is shown in the red color, and anything else
        // in gray.
        if (leftWords < 0) {
            wordLeft.setTextColor(getResources().getColor(R.color.appRedColor));
        } else {
            wordLeft.setTextColor(getResources().getColor(R.color.appGrayColor));
        }

        // Posting is disabled for empty input and for input over 140 characters; for example 120
        // characters leave 20 and enable it.
        if (input.length() == 0 || leftWords < 0) {
            tweet.setEnabled(false);
        } else {
            tweet.setEnabled(true);
        }
    }

    /**
     * Handles the return from Studyplus authentication that doStudyPlusPostProcess started with
     * REQUEST_CODE_STUDYPLUS.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results with other request codes only reach the superclass.
        if (requestCode == REQUEST_CODE_STUDYPLUS) {
            if (resultCode == RESULT_OK) {
                // On success the auth result is handed to the Studyplus instance before the
                // message is shown.
                getStudyplusInstance().setAuthResult(intent);
                // The success dialog's positive button opens the posting overlay, so the user can
                // post right after linking.
                showOneButtonMessageDialog(getString(R.string.setting_top_menu_setting2_dialog_ok_title),
                        getString(R.string.setting_top_menu_setting2_dialog_ok_message),
                        getString(R.string.dialog_close),
                        new AbstractCustomActivity.MessageDialogCallback() {
                            @Override
                            public void positive() {
                                showStudyplusView();
                            }

                            @Override
                            public void negative() {
                            }
                        }
                );
                // Marks Studyplus as linked and saves the app settings so the share area and
                // linked state persist.
                app.isCooperationStudyplus = true;
                app.save();


            } else {
                // Any result other than RESULT_OK only shows a failure message; the linked flag is
                // not changed.
                showOneButtonMessageDialog(getString(R.string.setting_top_menu_setting2_dialog_ng2_title),
                        getString(R.string.setting_top_menu_setting2_dialog_ng2_message),
                        getString(R.string.dialog_close),
                        new AbstractCustomActivity.MessageDialogCallback() {
                            @Override
                            public void positive() {
                            }

                            @Override
                            public void negative() {
                            }
                        }
                );
            }

        }

    }
    /**
     * Clears the refresh flag that onCreate set; the null checks cover the case where app or its
     * helper does not exist.
     */
    @Override
    protected void onStop() {
        if (app!=null && app.firestoreHelper!=null) {
            app.firestoreHelper.disableRefresh = false;
        }
        super.onStop();
    }

    /**
     * Marks this screen as belonging to the listening tab.
     */
    @Override
    public TabMenuType getTabMenuType() {
        return TabMenuType.LISTENING;
    }

    /**
     * Drops the pattern and adapter references before the activity is destroyed.
     */
    @Override
    public void onDestroy(){
        activePattern=null;
        adapter=null;
        super.onDestroy();
    }

    /**
     * マイリスニング・アクション設定用のアダプタ
     *
     */
    private class MyListeningActionListAdapter extends DragableListView.DragListAdapter {
        // adapterが操作する対象オブジェクトのリスト
        List<MyListeningPattern> params;

        // コンストラクタ
        public MyListeningActionListAdapter(List<MyListeningPattern> params) {
            super();
            // Keeps the caller's list as the working list; the activity reads and saves params
            // directly, and adds, drags and deletes all change this one list.
            this.params = params;
        }

        //アイテムを追加
        public void addItem(MyListeningPattern s) {
            // Appends to the end and redraws; the size limit is enforced by changePattern
            // disabling the add buttons, not here.
            params.add(s);
            this.notifyDataSetChanged();
        }

        // 要素のサイズの指定
        @Override
        public int getCount() {
            // Row count follows the working list, so an empty pattern shows no rows.
            return params.size();
        }

        // 要素の取得
        @Override
        public Object getItem(int position) {
            // Returns the action at that position; getView casts it back to MyListeningPattern.
            return params.get(position);
        }

        @Override
        public void setItem(Object item, int position) {
            // Drag reordering writes through this method; an item that is not a MyListeningPattern
            // would throw ClassCastException.
            params.set(position, (MyListeningPattern) item);

        }


        @Override
        public long getItemId(int position) {
            // Position is used as the id, so ids are not stable when rows move.
            return position;
        }

        // 要素のViewを生成する
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses recycled row views and inflates a new row only when none is given.
            if (convertView == null) {
                // XMLで定義したレイアウトをViewとして認識する
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                // Inflated with a null parent, so layout parameters from the row's root element
                // are not applied.
                convertView = inflater.inflate(R.layout.my_listening_setting_actionlist_layout, null);
            }

            // position番目のMyListeningPatternを取得する
            final MyListeningPattern tmp = (MyListeningPattern) getItem(position);

            // Rows whose item is null get no text, image or listeners.
            if (tmp != null) {
                final ImageView deleteButton = (ImageView) convertView.findViewById(R.id.imageButton_my_listening_setting_actionlist_delete);
                final TextView actionNameTextView = (TextView) convertView.findViewById(R.id.textView_my_listening_setting_actionlist_pattern);
                final ImageView actionImageView = (ImageView) convertView.findViewById(R.id.imageView_my_listening_setting_actionlist_pattern);
                final View layout_action = convertView.findViewById(R.id.layout_my_listening_setting_actionlist_pattern);

                //アクション名
                if (app.activeBook.isJukugo()) {
                    // Label choice: jukugo books use the jukugo string, books without akaji the
                    // non-akaji string, and all others the default string.
                    actionNameTextView.setText(getString(tmp.getStringJukugoId()));
                } else if (!app.activeBook.isHasAkaji()) {
                    actionNameTextView.setText(getString(tmp.getStringNonAkajiId()));
                } else {
                    actionNameTextView.setText(getString(tmp.getStringId()));
                }
                //アクションのイラストを設定
                actionImageView.setImageResource(tmp.getImageId());

                // Edit mode shows delete and reorder controls and a plain background; view mode
                // hides them and uses the cell background.
                if (isEditMode == true) {
                    //表示設定
                    deleteButton.setVisibility(View.VISIBLE);

                    //削除リスナー定義
                    final int taPos = position;
                    // The listener is set again on every bind, so the captured position matches
                    // the row after notifyDataSetChanged redraws.
                    deleteButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The last remaining action cannot be deleted: with one row the tap
                            // does nothing, so deletion never empties a list.
                            if (MyListeningActionListAdapter.this.params.size() > 1) {
                                MyListeningActionListAdapter.this.params.remove(taPos);
                                //Listbox更新
                                MyListeningActionListAdapter.this.notifyDataSetChanged();
                                // A deleted display action is enabled for adding again, and
                                // dropping below 50 enables the other add buttons.
                                changePattern();

                            }
                        }
                    });

                    //編集ボタンアイコンの表示
                    convertView.findViewById(R.id.textView_my_listening_setting_actionlist_arrow_up).setVisibility(View.VISIBLE);
                    // Up and down arrows show only in edit mode, when the list view allows
                    // dragging.
                    convertView.findViewById(R.id.textView_my_listening_setting_actionlist_arrow_down).setVisibility(View.VISIBLE);
                    // Resource id 0 removes the background in edit mode.
                    layout_action.setBackgroundResource(0);
                } else {
                    //表示設定
                    deleteButton.setVisibility(View.GONE);
                    // The cell background is set again in view mode because a recycled row may
                    // still carry edit-mode styling.
                    layout_action.setBackgroundResource(R.drawable.background_listening_action_cell);
                    convertView.findViewById(R.id.textView_my_listening_setting_actionlist_arrow_up).setVisibility(View.GONE);
                    convertView.findViewById(R.id.textView_my_listening_setting_actionlist_arrow_down).setVisibility(View.GONE);
                }
            }
            // The same view is returned whether or not an item was bound.
            return convertView;
        }
    }

}
