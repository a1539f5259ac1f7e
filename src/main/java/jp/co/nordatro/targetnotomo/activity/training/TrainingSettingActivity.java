/*
 * Provides a screen for editing the three training patterns of the active book for the current
 * user, with three toggles choosing which pattern is shown. onCreate loads the user's book data,
 * takes its sorted patterns, picks the saved one as activeSetting, wires every widget and then
 * calls refreshSettingMode to copy that pattern into the widgets. User edits run
 * updateTrainingSetting, which reads every widget back into activeSetting, saves the whole book
 * data through firestoreHelper and relabels the toggles. The copy dialog hands activeSetting to
 * TrainingLogic and then saves and redraws. refleshingFlg keeps widget writes from being saved,
 * and disableRefresh stays raised from onCreate until onStop.
 */
package jp.co.nordatro.targetnotomo.activity.training;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.AbstractCustomActivity;
import jp.co.nordatro.targetnotomo.enums.Book;
import jp.co.nordatro.targetnotomo.enums.QuestionType;
import jp.co.nordatro.targetnotomo.enums.TabMenuType;
import jp.co.nordatro.targetnotomo.enums.TrainingMode;
import jp.co.nordatro.targetnotomo.enums.TrainingOption;
import jp.co.nordatro.targetnotomo.firestore.entity.UserBookData;
import jp.co.nordatro.targetnotomo.logic.TrainingLogic;
import jp.co.nordatro.targetnotomo.util.SpinnerUtil;
import jp.co.nordatro.targetnotomo.util.TextUtil;
import jp.co.nordatro.targetnotomo.util.ToggleUtil;
import jp.co.nordatro.targetnotomo.util.ViewColorUtil;

public class TrainingSettingActivity extends AbstractCustomActivity {

    /**
     * The book data looked up for the current user and active book; updateTrainingSetting and the
     * copy dialog change activeSetting and then save this object.
     */
    private UserBookData userBookData;

    /**
     * Read only at indexes 0, 1 and 2, one per toggle, so the code needs at least three patterns.
     */
    private List<UserBookData.Training.Pattern> sortedPatterns;
    /**
     * The pattern that the widgets show and edit; a toggle click or startup replaces it with the
     * pattern at the chosen index.
     */
    private UserBookData.Training.Pattern activeSetting;

    /**
     * True only while refreshSettingMode writes activeSetting into the widgets. The name, spinner
     * and switch listeners check it and return, so those writes do not call updateTrainingSetting
     * and save a pattern that is only half loaded.
     */
    private boolean refleshingFlg; // UIクリアに伴う無効化

    /**
     * The three toggles work as one radio group for indexes 0, 1 and 2 of sortedPatterns and of
     * the saved training mode index.
     */
    ToggleButton _1Toggle;
    ToggleButton _2Toggle;
    ToggleButton _3Toggle;

    /**
     * Builds the screen. Steps run in order: layout, data lookup, listeners, then the first fill,
     * so each view exists before it is used and activeSetting is set before any listener can fire.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the superclass sets isReboot, all setup below is skipped, and fields such as
        // userBookData and activeSetting stay unset.
        if (isReboot) {
            return;
        }

        // 強制ソフトキーボードを非表示
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Must come before any findViewById call below, because those lookups search this layout.
        setContentView(R.layout.activity_training_setting);

        // 組み込み時に必要になる情報の取得
        userBookData = app.userBookData.get(UserBookData.createKey(getUserId_2(), app.activeBook));
        // Fetched once; the toggle handlers and refreshMenuText read from this same list.
        sortedPatterns = userBookData.getSortedTrainingPatterns();

        // Stays raised for the life of this screen; onStop lowers it again.
        app.firestoreHelper.disableRefresh = true;

        // The back action only finishes. Every change is saved as it happens, so nothing has to be
        // written on exit.
        naviSetting(R.string.training_setting_navi, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 登録済みの設定をコピー
        Button button_copy_setting = findViewById(R.id.button_training_setting_copy_setting);
        // Opens the in-layout copy dialog, which replaces activeSetting with one of three preset
        // patterns.
        button_copy_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ダイアログを表示する
                showDialog();
            }
        });
        // The copy area and its icon take the app's theme colours.
        View layout_copy_setting = findViewById(R.id.layout_training_setting_copy_setting);
        ViewColorUtil.tintBackColor(layout_copy_setting, app);

        ImageView imageView_copy_setting = findViewById(R.id.imageView_training_setting_icon_copy_setting);
        ViewColorUtil.tintForeColorWhiteForImageView(imageView_copy_setting, app);

        // 切り替え設定
        _1Toggle = findViewById(R.id.toggleButton_training_setting_training_mode_earnest);
        _2Toggle = findViewById(R.id.toggleButton_training_setting_training_mode_normal);
        _3Toggle = findViewById(R.id.toggleButton_training_setting_training_mode_loose);

        // One toggle starts checked when the saved index is 0, 1 or 2; other values leave all
        // three unchecked.
        _1Toggle.setChecked(TrainingLogic.getTrainingModeIndex(app) == 0);
        _2Toggle.setChecked(TrainingLogic.getTrainingModeIndex(app) == 1);
        _3Toggle.setChecked(TrainingLogic.getTrainingModeIndex(app) == 2);

        // A ToggleButton flips its own state before this listener runs. If it is now checked, it
        // was off, so the other two are cleared and recoloured and index 0 is stored with
        // app.trainingSettingIndex and app.save. If it is now unchecked, it was already selected,
        // so it is checked again and one toggle always stays on. Both paths load pattern 0 and
        // redraw.
        _1Toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_1Toggle.isChecked()) {
                    _2Toggle.setChecked(false);
                    _3Toggle.setChecked(false);
                    ViewColorUtil.tintTextWhite(_1Toggle, app);
                    ViewColorUtil.tintText(_2Toggle, app);
                    ViewColorUtil.tintText(_3Toggle, app);
                    app.trainingSettingIndex(app.activeBook, 0);
                    app.save();
                } else {
                    _1Toggle.setChecked(true);
                }
                // Runs on every click, even on the toggle that is already selected, so the widgets
                // are always reloaded from the stored pattern.
                activeSetting = sortedPatterns.get(0);
                refreshSettingMode();
            }
        });
        // Same flow as the first toggle, with index 1 stored and pattern 1 loaded.
        _2Toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_2Toggle.isChecked()) {
                    _1Toggle.setChecked(false);
                    _3Toggle.setChecked(false);
                    ViewColorUtil.tintText(_1Toggle, app);
                    ViewColorUtil.tintTextWhite(_2Toggle, app);
                    ViewColorUtil.tintText(_3Toggle, app);
                    app.trainingSettingIndex(app.activeBook, 1);
                    app.save();
                } else {
                    _2Toggle.setChecked(true);
                }
                activeSetting = sortedPatterns.get(1);
                refreshSettingMode();
            }
        });
        // Same flow as the first toggle, with index 2 stored and pattern 2 loaded.
        _3Toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_3Toggle.isChecked()) {
                    _1Toggle.setChecked(false);
                    _2Toggle.setChecked(false);
                    ViewColorUtil.tintText(_1Toggle, app);
                    ViewColorUtil.tintText(_2Toggle, app);
                    ViewColorUtil.tintTextWhite(_3Toggle, app);
                    app.trainingSettingIndex(app.activeBook, 2);
                    app.save();
                } else {
                    _3Toggle.setChecked(true);
                }
                activeSetting = sortedPatterns.get(2);
                refreshSettingMode();
            }
        });

        // Sets the theme tint first. The blocks below then set text colour by state, white for the
        // checked toggle and the theme colour for the rest.
        ViewColorUtil.tintForeColor(_1Toggle, app);
        ViewColorUtil.tintForeColor(_2Toggle, app);
        ViewColorUtil.tintForeColor(_3Toggle, app);

        // 色の初期設定
        if (_1Toggle.isChecked()) {
            ViewColorUtil.tintTextWhite(_1Toggle, app);
        } else {
            ViewColorUtil.tintText(_1Toggle, app);
        }
        if (_2Toggle.isChecked()) {
            ViewColorUtil.tintTextWhite(_2Toggle, app);
        } else {
            ViewColorUtil.tintText(_2Toggle, app);
        }
        if (_3Toggle.isChecked()) {
            ViewColorUtil.tintTextWhite(_3Toggle, app);
        } else {
            ViewColorUtil.tintText(_3Toggle, app);
        }

        // 基本設定
        // 名称
        EditText editText_name = findViewById(R.id.editText_training_setting_name);
        // Saves after every change to the text, so each keystroke writes the whole book data. The
        // flag check stops refreshSettingMode's setText from saving.
        editText_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                if (refleshingFlg) {
                    return;
                }
                updateTrainingSetting();
            }
        });
        // Emoji are filtered out of the name before it reaches the pattern.
        editText_name.setFilters(TextUtil.getEmojiFilter());

        // 問題数設定
        TextView textView_setting_menu_word_caption = findViewById(R.id.textView_training_setting_menu_word_caption);
        TextView textView_setting_menu_word1 = findViewById(R.id.textView_training_setting_menu_word1);
        TextView textView_setting_menu_sort1 = findViewById(R.id.textView_training_setting_menu_sort1);
        // Books marked jukugo get their own caption and labels for the count and first sort
        // option.
        if (app.activeBook.isJukugo()) {
            textView_setting_menu_word_caption.setText(getString(R.string.training_setting_menu_word_caption_jukugo));
            textView_setting_menu_word1.setText(getString(R.string.training_setting_menu_word1_jukugo));
            textView_setting_menu_sort1.setText(getString(R.string.training_setting_menu_sort1_jukugo));
        } else {
            textView_setting_menu_word_caption.setText(getString(R.string.training_setting_menu_word_caption));
            textView_setting_menu_word1.setText(getString(R.string.training_setting_menu_word1));
            textView_setting_menu_sort1.setText(getString(R.string.training_setting_menu_sort1));
        }

        // This label's text holds the question count. The buttons change it, and
        // updateTrainingSetting parses it back as wordCnt.
        TextView textView_setting_menu_word_count = findViewById(R.id.textView_training_setting_menu_word_count);

        Button button_setting_menu_word_decrement = findViewById(R.id.button_training_setting_menu_word_decrement);
        button_setting_menu_word_decrement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is parsed from the label and lowered by one, and only results of 1 or
                // more are kept. At 1 the result would be 0, so the tap does nothing. Otherwise
                // the button shading is updated and the pattern saved.
                int val = Integer.valueOf(textView_setting_menu_word_count.getText().toString()) - 1;
                if (val > 0) {
                    textView_setting_menu_word_count.setText(String.valueOf(val));
                    refreshIncrementAndDecrementButton();
                    updateTrainingSetting();
                }
            }
        });
        Button button_setting_menu_word_increment = findViewById(R.id.button_training_setting_menu_word_increment);
        button_setting_menu_word_increment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Raises the count by one up to 10. At 10 the result would be 11, which is
                // rejected, so the tap changes nothing.
                int val = Integer.valueOf(textView_setting_menu_word_count.getText().toString()) + 1;
                if (val <= 10) {
                    textView_setting_menu_word_count.setText(String.valueOf(val));
                    refreshIncrementAndDecrementButton();
                    updateTrainingSetting();
                }
            }
        });

        Spinner spinner_setting_menu_word_range = findViewById(R.id.spinner_training_setting_menu_word_range);
        // SpinnerUtil fills the range choices. Position p is saved as logicCd p + 1 and read back
        // as logicCd - 1.
        SpinnerUtil.setTrainingWordRange(this, spinner_setting_menu_word_range);
        ViewColorUtil.tintForeColor(spinner_setting_menu_word_range, app);
        spinner_setting_menu_word_range.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Skips the save when refreshSettingMode sets the selection.
                if (refleshingFlg) {
                    return;
                }
                updateTrainingSetting();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // 問題オプション
        final Switch switch_choice_disp = findViewById(R.id.switch_training_setting_menu_choice_disp);
        final Switch switch_sort1 = findViewById(R.id.switch_training_setting_menu_sort1);
        final Switch switch_sort2 = findViewById(R.id.switch_training_setting_menu_sort2);
        // Shared by the three option switches. It saves the whole screen, not just the switch that
        // changed, and then recolours that switch for its new state.
        CompoundButton.OnCheckedChangeListener listener1 = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (refleshingFlg) {
                    return;
                }
                updateTrainingSetting();
                ViewColorUtil.tintForSwitch((Switch) buttonView, app);
            }
        };
        switch_choice_disp.setOnCheckedChangeListener(listener1);
        switch_sort1.setOnCheckedChangeListener(listener1);
        switch_sort2.setOnCheckedChangeListener(listener1);

        // 問題形式
        final Switch format_enja = findViewById(R.id.switch_training_setting_menu_format1);
        final Switch format_jaen = findViewById(R.id.switch_training_setting_menu_format2);
        final Switch format_enja_listening = findViewById(R.id.switch_training_setting_menu_format3);
        final Switch format_jaen_listening = findViewById(R.id.switch_training_setting_menu_format4);
        final Switch format_typing_hint = findViewById(R.id.switch_training_setting_menu_format5);
        final Switch format_typing = findViewById(R.id.switch_training_setting_menu_format6);
        final Switch format_spelling = findViewById(R.id.switch_training_setting_menu_format7);
        final Switch format_sentence_choice = findViewById(R.id.switch_training_setting_menu_format8);
        final Switch format_sentence_sort_easy = findViewById(R.id.switch_training_setting_menu_format9);
        final Switch format_sentence_sort = findViewById(R.id.switch_training_setting_menu_format10);

        // Each book block below sets all ten format rows, so the last matching book decides what
        // shows. A book that matches none keeps the layout's default visibility. A hidden switch
        // still keeps its checked state, and updateTrainingSetting reads it, so a hidden format
        // already in a pattern stays saved.
        if (app.activeBook.getValue().equals(Book._1900old.getValue())) {
            findViewById(R.id.layout_training_setting_menu_format1).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_training_setting_menu_format2).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_training_setting_menu_format3).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_training_setting_menu_format4).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_training_setting_menu_format5).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_training_setting_menu_format6).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_training_setting_menu_format7).setVisibility(View.GONE);
            findViewById(R.id.layout_training_setting_menu_format8).setVisibility(View.GONE);
            findViewById(R.id.layout_training_setting_menu_format9).setVisibility(View.GONE);
            findViewById(R.id.layout_training_setting_menu_format10).setVisibility(View.GONE);
        }

        if (app.activeBook.getValue().equals(Book._1900.getValue())) {
            findViewById(R.id.layout_training_setting_menu_format1).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_training_setting_menu_format2).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_training_setting_menu_format3).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_training_setting_menu_format4).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_training_setting_menu_format5).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_training_setting_menu_format6).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_training_setting_menu_format7).setVisibility(View.GONE);
            findViewById(R.id.layout_training_setting_menu_format8).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_training_setting_menu_format9).setVisibility(View.GONE);
            findViewById(R.id.layout_training_setting_menu_format10).setVisibility(View.GONE);
        }

        if (app.activeBook.getValue().equals(Book._1400.getValue())) {
            findViewById(R.id.layout_training_setting_menu_format1).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_training_setting_menu_format2).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_training_setting_menu_format3).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_training_setting_menu_format4).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_training_setting_menu_format5).setVisibility(View.GONE);
            findViewById(R.id.layout_training_setting_menu_format6).setVisibility(View.GONE);
            findViewById(R.id.layout_training_setting_menu_format7).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_training_setting_menu_format8).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_training_setting_menu_format9).setVisibility(View.GONE);
            findViewById(R.id.layout_training_setting_menu_format10).setVisibility(View.GONE);
        }

        // This book also shows rows 9 and 10 and gives rows 7, 9 and 10 labels of their own.
        if (app.activeBook.getValue().equals(Book._1200.getValue())) {
            findViewById(R.id.layout_training_setting_menu_format1).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_training_setting_menu_format2).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_training_setting_menu_format3).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_training_setting_menu_format4).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_training_setting_menu_format5).setVisibility(View.GONE);
            findViewById(R.id.layout_training_setting_menu_format6).setVisibility(View.GONE);
            findViewById(R.id.layout_training_setting_menu_format7).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_training_setting_menu_format8).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_training_setting_menu_format9).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_training_setting_menu_format10).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.textView_training_setting_menu_format7)).setText(R.string.training_setting_menu_format7_for_1200);
            ((TextView) findViewById(R.id.textView_training_setting_menu_format9)).setText(R.string.training_setting_menu_format9_for_1200);
            ((TextView) findViewById(R.id.textView_training_setting_menu_format10)).setText(R.string.training_setting_menu_format10_for_1200);
        }

        if (app.activeBook.getValue().equals(Book._1000.getValue())) {
            findViewById(R.id.layout_training_setting_menu_format1).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_training_setting_menu_format2).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_training_setting_menu_format3).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_training_setting_menu_format4).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_training_setting_menu_format5).setVisibility(View.GONE);
            findViewById(R.id.layout_training_setting_menu_format6).setVisibility(View.GONE);
            findViewById(R.id.layout_training_setting_menu_format7).setVisibility(View.GONE);
            findViewById(R.id.layout_training_setting_menu_format8).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_training_setting_menu_format9).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_training_setting_menu_format10).setVisibility(View.VISIBLE);
        }

        if (app.activeBook.getValue().equals(Book._TOEIC.getValue())) {
            findViewById(R.id.layout_training_setting_menu_format1).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_training_setting_menu_format2).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_training_setting_menu_format3).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_training_setting_menu_format4).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_training_setting_menu_format5).setVisibility(View.GONE);
            findViewById(R.id.layout_training_setting_menu_format6).setVisibility(View.GONE);
            findViewById(R.id.layout_training_setting_menu_format7).setVisibility(View.GONE);
            findViewById(R.id.layout_training_setting_menu_format8).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_training_setting_menu_format9).setVisibility(View.GONE);
            findViewById(R.id.layout_training_setting_menu_format10).setVisibility(View.GONE);
        }

        // This book and the next three show only the first four format rows.
        if (app.activeBook.getValue().equals(Book._1900R.getValue())) {
            findViewById(R.id.layout_training_setting_menu_format1).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_training_setting_menu_format2).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_training_setting_menu_format3).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_training_setting_menu_format4).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_training_setting_menu_format5).setVisibility(View.GONE);
            findViewById(R.id.layout_training_setting_menu_format6).setVisibility(View.GONE);
            findViewById(R.id.layout_training_setting_menu_format7).setVisibility(View.GONE);
            findViewById(R.id.layout_training_setting_menu_format8).setVisibility(View.GONE);
            findViewById(R.id.layout_training_setting_menu_format9).setVisibility(View.GONE);
            findViewById(R.id.layout_training_setting_menu_format10).setVisibility(View.GONE);
        }

        if (app.activeBook.getValue().equals(Book._1400R.getValue())) {
            findViewById(R.id.layout_training_setting_menu_format1).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_training_setting_menu_format2).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_training_setting_menu_format3).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_training_setting_menu_format4).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_training_setting_menu_format5).setVisibility(View.GONE);
            findViewById(R.id.layout_training_setting_menu_format6).setVisibility(View.GONE);
            findViewById(R.id.layout_training_setting_menu_format7).setVisibility(View.GONE);
            findViewById(R.id.layout_training_setting_menu_format8).setVisibility(View.GONE);
            findViewById(R.id.layout_training_setting_menu_format9).setVisibility(View.GONE);
            findViewById(R.id.layout_training_setting_menu_format10).setVisibility(View.GONE);
        }

        if (app.activeBook.getValue().equals(Book._1200R.getValue())) {
            findViewById(R.id.layout_training_setting_menu_format1).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_training_setting_menu_format2).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_training_setting_menu_format3).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_training_setting_menu_format4).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_training_setting_menu_format5).setVisibility(View.GONE);
            findViewById(R.id.layout_training_setting_menu_format6).setVisibility(View.GONE);
            findViewById(R.id.layout_training_setting_menu_format7).setVisibility(View.GONE);
            findViewById(R.id.layout_training_setting_menu_format8).setVisibility(View.GONE);
            findViewById(R.id.layout_training_setting_menu_format9).setVisibility(View.GONE);
            findViewById(R.id.layout_training_setting_menu_format10).setVisibility(View.GONE);
        }

        if (app.activeBook.getValue().equals(Book._1000R.getValue())) {
            findViewById(R.id.layout_training_setting_menu_format1).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_training_setting_menu_format2).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_training_setting_menu_format3).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_training_setting_menu_format4).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_training_setting_menu_format5).setVisibility(View.GONE);
            findViewById(R.id.layout_training_setting_menu_format6).setVisibility(View.GONE);
            findViewById(R.id.layout_training_setting_menu_format7).setVisibility(View.GONE);
            findViewById(R.id.layout_training_setting_menu_format8).setVisibility(View.GONE);
            findViewById(R.id.layout_training_setting_menu_format9).setVisibility(View.GONE);
            findViewById(R.id.layout_training_setting_menu_format10).setVisibility(View.GONE);
        }

        // Keeps at least one format switch on. When the user turns off the last checked one,
        // setChecked(true) turns it back on and runs this listener again. On that second run one
        // switch is checked, so updateTrainingSetting saves the unchanged set, and then both runs
        // recolour the switch. The check counts hidden switches too, so all visible rows can be
        // off if a hidden one is checked.
        CompoundButton.OnCheckedChangeListener listener2 = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 画面反映時は呼び出さない
                if (refleshingFlg) {
                    // Skips the check and the save while refreshSettingMode loads switch states,
                    // because a partly loaded screen could look as if none is checked.
                    return;
                }
                // チェックが一つも入っていない場合、操作されたスイッチをもう一度有効化させる
                if (format_enja.isChecked() == false &&
                    format_jaen.isChecked() == false &&
                    format_enja_listening.isChecked() == false &&
                    format_jaen_listening.isChecked() == false &&
                    format_typing_hint.isChecked() == false &&
                    format_typing.isChecked() == false &&
                    format_spelling.isChecked() == false &&
                    format_sentence_choice.isChecked() == false &&
                    format_sentence_sort_easy.isChecked() == false &&
                    format_sentence_sort.isChecked() == false) {
                    // 全チェックが外れてしまった場合、再度有効化
                    buttonView.setChecked(true);
                } else {
                    // Saves only when at least one format is still checked.
                    updateTrainingSetting();
                }
                ViewColorUtil.tintForSwitch((Switch) buttonView, app);
            }
        };
        format_enja.setOnCheckedChangeListener(listener2);
        format_jaen.setOnCheckedChangeListener(listener2);
        format_enja_listening.setOnCheckedChangeListener(listener2);
        format_jaen_listening.setOnCheckedChangeListener(listener2);
        format_typing_hint.setOnCheckedChangeListener(listener2);
        format_typing.setOnCheckedChangeListener(listener2);
        format_spelling.setOnCheckedChangeListener(listener2);
        format_sentence_choice.setOnCheckedChangeListener(listener2);
        format_sentence_sort_easy.setOnCheckedChangeListener(listener2);
        format_sentence_sort.setOnCheckedChangeListener(listener2);

        // Starts from the pattern at the saved mode index, the same index used to check a toggle
        // above. The labels are set before the widgets are filled.
        activeSetting = sortedPatterns.get(TrainingLogic.getTrainingModeIndex(app));
        refreshMenuText();

        // 表示を整える
        refreshSettingMode();
    }

    /**
     * 単語数の増減ボタンの状態を更新する。
     */
    private void refreshIncrementAndDecrementButton() {
        // The count label is the only source here. Its text must parse as an integer, so it is
        // only read after refreshSettingMode or a button click has set it.
        TextView textView_setting_menu_word_count = findViewById(R.id.textView_training_setting_menu_word_count);
        int val = Integer.valueOf(textView_setting_menu_word_count.getText().toString());

        Button button_setting_menu_word_decrement = findViewById(R.id.button_training_setting_menu_word_decrement);
        Button button_setting_menu_word_increment = findViewById(R.id.button_training_setting_menu_word_increment);

        // At the limits of 1 and 10, a button is dimmed to half opacity but stays clickable. The
        // click handlers enforce the range themselves.
        if (val <= 1) {
            button_setting_menu_word_decrement.setAlpha(0.5f);
        } else {
            button_setting_menu_word_decrement.setAlpha(1f);
        }
        if (val >= 10) {
            button_setting_menu_word_increment.setAlpha(0.5f);
        } else {
            button_setting_menu_word_increment.setAlpha(1f);
        }
    }

    /**
     * ダイアログを表示する。
     */
    private void showDialog() {
        // 画面操作を無効化
        canOperation = false;
        // ダイアログの表示
        final ViewGroup container = findViewById(R.id.container);
        // Inflating with a non-null container attaches the dialog to it and returns the container,
        // so findViewById then gets the dialog's root for later removal.
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.dialog_training_setting_copy_view, container).findViewById(R.id.layout_dialog_training_setting_copy_view);

        // These lookups go through the activity and find the dialog's views because the inflate
        // above has already attached them.
        TextView text_description = findViewById(R.id.textView_dialog_training_setting_copy_description);
        ViewColorUtil.tintText(text_description, app);

        Button button_dialog_training_setting_copy_view_close = findViewById(R.id.button_dialog_training_setting_copy_view_close);
        button_dialog_training_setting_copy_view_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without changes by hiding and detaching the dialog root and allowing
                // input again.
                view.setVisibility(View.INVISIBLE);
                container.removeView(view);
                canOperation = true;
            }
        });
        ViewColorUtil.tintForeColor(button_dialog_training_setting_copy_view_close, app);

        Button button_1 = findViewById(R.id.button_dialog_training_setting_copy_earnest);
        Button button_2 = findViewById(R.id.button_dialog_training_setting_copy_normal);
        Button button_3 = findViewById(R.id.button_dialog_training_setting_copy_loose);

        // Each copy button gives activeSetting to its TrainingLogic preset method, saves the book
        // data, redraws the widgets from activeSetting and closes the dialog. The save comes
        // before the redraw, which the flag keeps from saving again.
        button_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrainingLogic.setTrainingPattern1(activeSetting, app.activeBook, app);
                app.firestoreHelper.saveUserBookData(userBookData);
                refreshSettingMode();
                // ダイアログを閉じる
                view.setVisibility(View.INVISIBLE);
                container.removeView(view);
                canOperation = true;
            }
        });
        ViewColorUtil.tintBackColor(button_1, app);
        ViewColorUtil.tintTextSub(button_1, app);

        button_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the first button, using the second preset method.
                TrainingLogic.setTrainingPattern2(activeSetting, app.activeBook, app);
                app.firestoreHelper.saveUserBookData(userBookData);
                refreshSettingMode();
                // ダイアログを閉じる
                view.setVisibility(View.INVISIBLE);
                container.removeView(view);
                canOperation = true;
            }
        });
        ViewColorUtil.tintBackColor(button_2, app);
        ViewColorUtil.tintTextSub(button_2, app);

        button_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the first button, using the third preset method.
                TrainingLogic.setTrainingPattern3(activeSetting, app.activeBook, app);
                app.firestoreHelper.saveUserBookData(userBookData);
                refreshSettingMode();
                // ダイアログを閉じる
                view.setVisibility(View.INVISIBLE);
                container.removeView(view);
                canOperation = true;
            }
        });
        ViewColorUtil.tintBackColor(button_3, app);
        ViewColorUtil.tintTextSub(button_3, app);

        // TrainingMode codes here start at 1, while the toggles and sortedPatterns start at 0.
        // Code 1 labels the first button, code 2 the second and code 3 the third.
        button_1.setText(getString(R.string.training_setting_dialog_button, getString(TrainingMode.findByCode(app.activeBook, 1).getStringId())));
        button_2.setText(getString(R.string.training_setting_dialog_button, getString(TrainingMode.findByCode(app.activeBook, 2).getStringId())));
        button_3.setText(getString(R.string.training_setting_dialog_button, getString(TrainingMode.findByCode(app.activeBook, 3).getStringId())));
    }

    /**
     * 各トグルの表示名を更新する。
     */
    private void refreshMenuText() {
        // Labels come from the names of the first three sorted patterns. updateTrainingSetting
        // calls this after every save, so a renamed pattern shows on its toggle at once.
        ToggleUtil.setToggleText(_1Toggle, sortedPatterns.get(0).name);
        ToggleUtil.setToggleText(_2Toggle, sortedPatterns.get(1).name);
        ToggleUtil.setToggleText(_3Toggle, sortedPatterns.get(2).name);
    }

    /**
     * 学習設定を表示する
     */
    private void refreshSettingMode() {
        // 画面表示のクリアに伴う無効化処理
        refleshingFlg = true;

        // 基本設定-名称
        EditText editText_name = findViewById(R.id.editText_training_setting_name);
        // setText fires the name watcher, which returns at once because the flag is raised.
        editText_name.setText(activeSetting.name);

        // 基本設定-問題数/範囲
        TextView textView_setting_menu_word_count = findViewById(R.id.textView_training_setting_menu_word_count); // 問題数
        // wordCnt becomes the count label text, which the plus and minus buttons parse later.
        textView_setting_menu_word_count.setText(String.valueOf(activeSetting.wordCnt));

        Spinner spinner_setting_menu_word_range = findViewById(R.id.spinner_training_setting_menu_word_range); // 範囲
        // logicCd starts at 1 and positions start at 0, so logicCd 1 selects position 0 and
        // logicCd 3 selects position 2.
        spinner_setting_menu_word_range.setSelection(activeSetting.logicCd - 1);

        // 基本設定-問題タイプ
        List<String> formatList = Arrays.asList(activeSetting.formats.split(","));
        List<String> optionList = Arrays.asList(activeSetting.options.split(","));

        // 問題タイプ1～10の設定
        Switch format_enja = findViewById(R.id.switch_training_setting_menu_format1);
        // Each setChecked here would normally fire listener2, but the flag makes it return. As a
        // result, the rule that one format must stay on is not applied while loading.
        format_enja.setChecked(formatList.contains(String.valueOf(QuestionType.EN_JA.getCode())));

        Switch format_jaen = findViewById(R.id.switch_training_setting_menu_format2);
        format_jaen.setChecked(formatList.contains(String.valueOf(QuestionType.JA_EN.getCode())));

        Switch format_enja_listening = findViewById(R.id.switch_training_setting_menu_format3);
        format_enja_listening.setChecked(formatList.contains(String.valueOf(QuestionType.EN_JA_LISTENING.getCode())));

        Switch format_jaen_listening = findViewById(R.id.switch_training_setting_menu_format4);
        format_jaen_listening.setChecked(formatList.contains(String.valueOf(QuestionType.JA_EN_LISTENING.getCode())));

        Switch format_typing_hint = findViewById(R.id.switch_training_setting_menu_format5);
        format_typing_hint.setChecked(formatList.contains(String.valueOf(QuestionType.TRAINING_TYPING_HINT.getCode())));

        Switch format_typing = findViewById(R.id.switch_training_setting_menu_format6);
        format_typing.setChecked(formatList.contains(String.valueOf(QuestionType.TRAINING_TYPING.getCode())));

        Switch format_spelling = findViewById(R.id.switch_training_setting_menu_format7);
        format_spelling.setChecked(formatList.contains(String.valueOf(QuestionType.SPELLING.getCode())));

        Switch format_sentence_choice = findViewById(R.id.switch_training_setting_menu_format8);
        format_sentence_choice.setChecked(formatList.contains(String.valueOf(QuestionType.SENTENCE_CHOICE.getCode())));

        Switch format_sentence_sort_easy = findViewById(R.id.switch_training_setting_menu_format9);
        format_sentence_sort_easy.setChecked(formatList.contains(String.valueOf(QuestionType.SENTENCE_SORT_EASY.getCode())));

        Switch format_sentence_sort = findViewById(R.id.switch_training_setting_menu_format10);
        format_sentence_sort.setChecked(formatList.contains(String.valueOf(QuestionType.SENTENCE_SORT.getCode())));

        // 問題オプション1～3の設定
        Switch switch_choice_disp = findViewById(R.id.switch_training_setting_menu_choice_disp);
        // The three option switches go through listener1, which the flag blocks the same way.
        switch_choice_disp.setChecked(optionList.contains(String.valueOf(TrainingOption.SHOW_SELECTIONS.getCode())));

        Switch switch_sort1 = findViewById(R.id.switch_training_setting_menu_sort1);
        switch_sort1.setChecked(optionList.contains(String.valueOf(TrainingOption.WORD_RANDOM.getCode())));

        Switch switch_sort2 = findViewById(R.id.switch_training_setting_menu_sort2);
        switch_sort2.setChecked(optionList.contains(String.valueOf(TrainingOption.FORMAT_RANDOM.getCode())));

        // Updates the plus and minus shading for the count just loaded.
        refreshIncrementAndDecrementButton();

        // トーンを設定
        ViewColorUtil.tintForSwitch(switch_choice_disp, app);
        ViewColorUtil.tintForSwitch(switch_sort1, app);
        ViewColorUtil.tintForSwitch(switch_sort2, app);
        ViewColorUtil.tintForSwitch(format_enja, app);
        ViewColorUtil.tintForSwitch(format_jaen, app);
        ViewColorUtil.tintForSwitch(format_enja_listening, app);
        ViewColorUtil.tintForSwitch(format_jaen_listening, app);
        ViewColorUtil.tintForSwitch(format_typing_hint, app);
        ViewColorUtil.tintForSwitch(format_typing, app);
        ViewColorUtil.tintForSwitch(format_spelling, app);
        ViewColorUtil.tintForSwitch(format_sentence_choice, app);
        ViewColorUtil.tintForSwitch(format_sentence_sort_easy, app);
        ViewColorUtil.tintForSwitch(format_sentence_sort, app);

        // 画面表示のクリアに伴う無効化解除
        refleshingFlg = false;
    }

    /**
     * 画面から表示設定内容を取得、学習設定を更新する。
     */
    private void updateTrainingSetting() {
        // 基本設定-名称
        EditText editText_name = findViewById(R.id.editText_training_setting_name);
        // Rebuilds activeSetting from the current state of every widget, not just the one that
        // changed, so the screen must be fully loaded first. The refleshingFlg checks ensure that.
        activeSetting.name = editText_name.getText().toString();

        // 基本設定-問題数/範囲
        TextView textView_setting_menu_word_count = findViewById(R.id.textView_training_setting_menu_word_count);
        // The count label must hold an integer for this parse to work.
        activeSetting.wordCnt = Integer.valueOf(textView_setting_menu_word_count.getText().toString());

        Spinner spinner_setting_menu_word_range = findViewById(R.id.spinner_training_setting_menu_word_range);
        // This is the reverse of refreshSettingMode's logicCd - 1.
        activeSetting.logicCd = spinner_setting_menu_word_range.getSelectedItemPosition() + 1;

        // 基本設定-問題タイプ
        List<String> formatList = new ArrayList<>();
        List<String> optionList = new ArrayList<>();

        // 問題タイプ1～10の設定
        if (((Switch)findViewById(R.id.switch_training_setting_menu_format1)).isChecked()) {
            formatList.add(String.valueOf(QuestionType.EN_JA.getCode()));
        }
        if (((Switch)findViewById(R.id.switch_training_setting_menu_format2)).isChecked()) {
            formatList.add(String.valueOf(QuestionType.JA_EN.getCode()));
        }
        if (((Switch)findViewById(R.id.switch_training_setting_menu_format3)).isChecked()) {
            formatList.add(String.valueOf(QuestionType.EN_JA_LISTENING.getCode()));
        }
        if (((Switch)findViewById(R.id.switch_training_setting_menu_format4)).isChecked()) {
            formatList.add(String.valueOf(QuestionType.JA_EN_LISTENING.getCode()));
        }
        if (((Switch)findViewById(R.id.switch_training_setting_menu_format5)).isChecked()) {
            formatList.add(String.valueOf(QuestionType.TRAINING_TYPING_HINT.getCode()));
        }
        if (((Switch)findViewById(R.id.switch_training_setting_menu_format6)).isChecked()) {
            formatList.add(String.valueOf(QuestionType.TRAINING_TYPING.getCode()));
        }
        if (((Switch) findViewById(R.id.switch_training_setting_menu_format7)).isChecked()) {
            formatList.add(String.valueOf(QuestionType.SPELLING.getCode()));
        }
        if (((Switch)findViewById(R.id.switch_training_setting_menu_format8)).isChecked()) {
            formatList.add(String.valueOf(QuestionType.SENTENCE_CHOICE.getCode()));
        }
        if (((Switch)findViewById(R.id.switch_training_setting_menu_format9)).isChecked()) {
            formatList.add(String.valueOf(QuestionType.SENTENCE_SORT_EASY.getCode()));
        }
        if (((Switch)findViewById(R.id.switch_training_setting_menu_format10)).isChecked()) {
            formatList.add(String.valueOf(QuestionType.SENTENCE_SORT.getCode()));
        }

        // 問題オプション1～3の設定
        if (((Switch)findViewById(R.id.switch_training_setting_menu_choice_disp)).isChecked()) {
            optionList.add(String.valueOf(TrainingOption.SHOW_SELECTIONS.getCode()));
        }
        if (((Switch)findViewById(R.id.switch_training_setting_menu_sort1)).isChecked()) {
            optionList.add(String.valueOf(TrainingOption.WORD_RANDOM.getCode()));
        }
        if (((Switch)findViewById(R.id.switch_training_setting_menu_sort2)).isChecked()) {
            optionList.add(String.valueOf(TrainingOption.FORMAT_RANDOM.getCode()));
        }
        // No options checked gives an empty string. listener2 makes sure formats gets at least one
        // code after a user change.
        activeSetting.formats = String.join(",", formatList);
        activeSetting.options = String.join(",", optionList);

        // Firestoreに保存
        app.firestoreHelper.saveUserBookData(userBookData);

        // メニュー表示名を更新
        refreshMenuText();
    }

    @Override
    protected void onStop() {
        // Lowers disableRefresh again when the screen stops. The null checks cover a stop that
        // happens when app or its helper is not set.
        if (app != null && app.firestoreHelper != null) {
            app.firestoreHelper.disableRefresh = false;
        }
        super.onStop();
    }

    @Override
    public TabMenuType getTabMenuType() {
        // This screen reports LEAGUE as its tab menu type.
        return TabMenuType.LEAGUE;
    }

}
