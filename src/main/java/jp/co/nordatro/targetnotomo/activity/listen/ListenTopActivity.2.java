package jp.co.nordatro.targetnotomo.activity.listen;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.ToggleButton;

import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.AbstractCustomActivity;
import jp.co.nordatro.targetnotomo.logic.listening.AudioUtil;
import jp.co.nordatro.targetnotomo.logic.listening.state.ListeningState;
import jp.co.nordatro.targetnotomo.util.ToggleUtil;
import jp.co.nordatro.targetnotomo.util.ViewColorUtil;

/**
 * Listening top screen. Its tab rows are radio groups built from ToggleButtons. Each click handler
 * either selects its tab through a selectTab_ method or puts the check back, so a tap never leaves
 * the selected tab unchecked.
 */
public class ListenTopActivity extends AbstractCustomActivity {

    // ===== 状態 =====

    /** 操作可能フラグ */
    private boolean canOperation = false;
    /**
     * Play-range codes are stored through app.listeningMode and come back as the playRange
     * argument of initializeMenuToggle. Codes 1 to 4 belong to the word row and 5 and 6 to the
     * long-sentence row. The numbers do not follow the button order.
     */
    private static int PLAY_RANGE_ALL = 3;
    private static int PLAY_RANGE_CHAR = 1;
    private static int PLAY_RANGE_SECTION = 2;
    private static int PLAY_RANGE_BAD_WORDS = 4;
    private static int PLAY_RANGE_LONG_ALL = 5;
    private static int PLAY_RANGE_LONG_UNIT = 6;

    // ===== フィールド（共通） =====

    /** 再生用 */
    private AudioUtil audioUtil;

    /**
     * This is told of every tab change through changeListeningModeTab. It must be assigned before
     * initializeMenuToggle runs, because restoring a tab dereferences it.
     */
    private ListeningState currentState;

    /** メニューを表示する */
    private void initializeMenuToggle(int playRange) {
        // Restores both menus from playRange, one of the PLAY_RANGE_ codes. audioUtil must already
        // be set, since both branches below call changeLongSentence. A value outside 1 to 6 checks
        // no word tab. On R or list contents such a value still shows the word menu, with the long
        // row on unit.
        ToggleButton toggleButton_all       = (ToggleButton)findViewById(R.id.toggleButton_listen_top_button_all);
        ToggleButton toggleButton_char      = (ToggleButton)findViewById(R.id.toggleButton_listen_top_button_char);
        ToggleButton toggleButton_section   = (ToggleButton)findViewById(R.id.toggleButton_listen_top_button_section);
        ToggleButton toggleButton_bad_words = (ToggleButton)findViewById(R.id.toggleButton_listen_top_button_training);

        // 熟語の場合には、 熟語用のテキストに変更します
        if (app.activeBook.isJukugo()) {
            ToggleUtil.setToggleText(
                    toggleButton_char,
                    getString(R.string.listen_top_button_jukugo));
            ToggleUtil.setToggleText(
                    toggleButton_bad_words,
                    getString(R.string.listen_top_button_training_jukugo));
        } else {
            ToggleUtil.setToggleText(
                    toggleButton_char,
                    getString(R.string.listen_top_button_char));
            ToggleUtil.setToggleText(
                    toggleButton_bad_words,
                    getString(R.string.listen_top_button_training));
        }

        // 共通メニューを初期化します
        View layout_r_menu = findViewById(R.id.layout_listen_top_menu_r);
        // Books that are neither R nor list contents get no word/long switch. The long-sentence
        // button area is hidden but keeps its space, the switch row is removed from layout, and
        // audio is forced out of long-sentence mode.
        if ((!app.activeBook.isRContents()) && (!app.activeBook.isListContents())) {
            View buttonArea = findViewById(R.id.layout_listen_top_long_sentence_button_area);
            buttonArea.setVisibility(View.INVISIBLE);
            layout_r_menu.setVisibility(View.GONE);

            audioUtil.changeLongSentence(false);
        } else {
            // Rの場合は、 2つのメニューが表示されます
            layout_r_menu.setVisibility(View.VISIBLE);
            ToggleButton toggleButton_r_word = (ToggleButton)findViewById(R.id.toggleButton_listen_top_menu_r_word);
            if(this.app.activeBook.isJukugo()){
                ToggleUtil.setToggleText(
                        toggleButton_r_word,
                        getString(R.string.listen_top_menu_jukugo));
            }else{
                ToggleUtil.setToggleText(
                        toggleButton_r_word,
                        getString(R.string.listen_top_menu_word));
            }
            ToggleButton toggleButton_r_long = (ToggleButton)findViewById(R.id.toggleButton_listen_top_menu_r_long);
            ViewColorUtil.tintForeColor(toggleButton_r_word, app);
            ViewColorUtil.tintForeColor(toggleButton_r_long, app);

            ToggleButton toggleButton_r_long_menu_button_all = (ToggleButton)findViewById(R.id.toggleButton_listen_top_long_menu_button_all);
            ToggleButton toggleButton_r_long_menu_button_unit = (ToggleButton)findViewById(R.id.toggleButton_listen_top_long_menu_button_unit);
            ViewColorUtil.tintForeColor(toggleButton_r_long_menu_button_all, app);
            ViewColorUtil.tintForeColor(toggleButton_r_long_menu_button_unit, app);
            // For content without the needed purchase, this replaces the long toggle's click
            // listener with one that only opens the purchase dialog.
            initializeRMenuToggle();

            final View layout_not_play_area = findViewById(R.id.layout_listen_top_not_play);
            final View layout_not_play_long_area = findViewById(R.id.layout_listen_top_not_play_for_long_menu);
            final View layout_listening_mode_area = findViewById(R.id.layout_listen_top_pattern_setting);
            findViewById(R.id.layout_listen_top_not_play_for_long_menu_setting1);

            // リスナーを設定します
            toggleButton_r_long_menu_button_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A ToggleButton has already flipped its state when onClick runs. While
                    // operation is blocked the flip is undone, so the tap changes nothing. The
                    // other tab listeners use the same guard, except the locked long toggle.
                    if (!canOperation) {
                        toggleButton_r_long_menu_button_all.setChecked(!toggleButton_r_long_menu_button_all.isChecked());
                        return;
                    }
                    if (toggleButton_r_long_menu_button_all.isChecked()) {
                        selectTab_LongAll();
                    } else {
                        // 選択されているタブは解除できないため直ちにチェックをつけます
                        toggleButton_r_long_menu_button_all.setChecked(true);
                    }
                }
            });
            toggleButton_r_long_menu_button_unit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!canOperation) {
                        toggleButton_r_long_menu_button_unit.setChecked(!toggleButton_r_long_menu_button_unit.isChecked());
                        return;
                    }
                    if (toggleButton_r_long_menu_button_unit.isChecked()) {
                        selectTab_LongUnit();
                    } else {
                        // 選択されているタブは解除できないため直ちにチェックをつけます
                        toggleButton_r_long_menu_button_unit.setChecked(true);
                    }
                }
            });

            // 以前の状態を読み込みます
            if ((playRange==PLAY_RANGE_LONG_ALL) || (playRange==PLAY_RANGE_LONG_UNIT)) {
                // 長文モードの場合は、 長文メニューを選択します
                toggleButton_r_word.setChecked(false);
                toggleButton_r_long.setChecked(true);
                ViewColorUtil.tintText(toggleButton_r_word, app);
                ViewColorUtil.tintTextWhite(toggleButton_r_long, app);

                View buttonArea = findViewById(R.id.layout_listen_top_long_sentence_button_area);
                buttonArea.setVisibility(View.VISIBLE);
                View purchaseArea = findViewById(R.id.layout_listen_top_purchase_button_area);
                purchaseArea.setVisibility(View.INVISIBLE);

                // The restore selects the long tab without a click. Each selectTab_Long method
                // checks its own button and records the range itself.
                if (playRange == PLAY_RANGE_LONG_ALL) {
                    selectTab_LongAll();
                } else {
                    selectTab_LongUnit();
                }
                // This is the same visibility set the long toggle's click handler applies, so a
                // restored screen matches one reached by tapping.
                layout_not_play_area.setVisibility(View.GONE);
                layout_not_play_long_area.setVisibility(View.VISIBLE);
                layout_listening_mode_area.setVisibility(View.INVISIBLE);

                audioUtil.changeLongSentence(true);
            } else {
                toggleButton_r_word.setChecked(true);
                toggleButton_r_long.setChecked(false);
                ViewColorUtil.tintTextWhite(toggleButton_r_word, app);
                ViewColorUtil.tintText(toggleButton_r_long, app);

                View buttonArea = findViewById(R.id.layout_listen_top_long_sentence_button_area);
                buttonArea.setVisibility(View.INVISIBLE);
                View purchaseArea = findViewById(R.id.layout_listen_top_purchase_button_area);
                purchaseArea.setVisibility(View.VISIBLE);

                // とりあえず「単元」を選択しています
                selectTab_LongUnit();

                // The unit selection above also calls app.listeningMode. The word-tab restore
                // later in this method runs after it, so in word mode the word range is the one
                // passed last. The unit selection also leaves the long row with a checked tab for
                // when the user switches over.
                layout_not_play_area.setVisibility(View.VISIBLE);
                layout_not_play_long_area.setVisibility(View.GONE);
                layout_listening_mode_area.setVisibility(View.VISIBLE);

                audioUtil.changeLongSentence(false);
            }
        }

        ViewColorUtil.tintForeColor(toggleButton_all, app);
        ViewColorUtil.tintForeColor(toggleButton_char, app);
        ViewColorUtil.tintForeColor(toggleButton_section, app);
        ViewColorUtil.tintForeColor(toggleButton_bad_words, app);

        // リスナーを設定します
        toggleButton_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!canOperation) {
                    toggleButton_all.setChecked(!toggleButton_all.isChecked());
                    return;
                }
                if (toggleButton_all.isChecked()) {
                    selectTab_All();
                } else {
                    // 選択されているタブは解除できないため直ちにチェックをつけます
                    toggleButton_all.setChecked(true);
                }
            }
        });
        toggleButton_char.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!canOperation) {
                    toggleButton_char.setChecked(!toggleButton_char.isChecked());
                    return;
                }
                if (toggleButton_char.isChecked()) {
                    selectTab_Char();
                } else {
                    // 選択されているタブは解除できないため直ちにチェックをつけます
                    toggleButton_char.setChecked(true);
                }
            }
        });
        toggleButton_section.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!canOperation) {
                    toggleButton_section.setChecked(!toggleButton_section.isChecked());
                    return;
                }
                if (toggleButton_section.isChecked()) {
                    selectTab_Section();
                } else {
                    // 選択されているタブは解除できないため直ちにチェックをつけます
                    toggleButton_section.setChecked(true);
                }
            }
        });
        toggleButton_bad_words.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!canOperation) {
                    toggleButton_bad_words.setChecked(!toggleButton_bad_words.isChecked());
                    return;
                }
                if (toggleButton_bad_words.isChecked()) {
                    // 未購入の場合は購入ダイアログを表示します
                    if(!app.isPurchasedListening(app.activeBook) || !app.isPurchasedTraining(app.activeBook)){
                        showTrainingPurchaseDialog(false, false);
                        toggleButton_bad_words.setChecked(false);
                        return;
                    }
                    selectTab_BadWords();
                } else {
                    // 選択されているタブは解除できないため直ちにチェックをつけます
                    toggleButton_bad_words.setChecked(true);
                }
            }
        });

        // 以前の状態を読み込みます
        if (playRange==PLAY_RANGE_ALL){
            // At most one of these checks matches. The word-row select methods uncheck the other
            // buttons but never their own, so the button is checked here first.
            toggleButton_all.setChecked(true);
            selectTab_All();
        }
        if (playRange==PLAY_RANGE_CHAR){
            toggleButton_char.setChecked(true);
            selectTab_Char();
        }
        if (playRange==PLAY_RANGE_SECTION){
            toggleButton_section.setChecked(true);
            selectTab_Section();
        }
        if (playRange==PLAY_RANGE_BAD_WORDS){
            toggleButton_bad_words.setChecked(true);
            selectTab_BadWords();
        }
        // The word row also gets a checked tab in long mode, so switching back to words has one to
        // replay.
        if ((playRange==PLAY_RANGE_LONG_ALL) || (playRange==PLAY_RANGE_LONG_UNIT)){
            // 長文モードの場合は、 単語側のメニューは「全て」を選択します
            toggleButton_all.setChecked(true);
            selectTab_All();
        }

        // 「単元」に文言を調整します
        if (app.activeBook.isRContents()){
            // A ToggleButton rewrites its text from textOn or textOff whenever its checked state
            // changes. All three are therefore set to the same label: unit for R contents, section
            // otherwise.
            toggleButton_section.setText(getString(R.string.label_unit));
            toggleButton_section.setTextOn(getString(R.string.label_unit));
            toggleButton_section.setTextOff(getString(R.string.label_unit));
        }else{
            toggleButton_section.setText(getString(R.string.label_section));
            toggleButton_section.setTextOn(getString(R.string.label_section));
            toggleButton_section.setTextOff(getString(R.string.label_section));
        }
    }

    /** 単語・長文の切り替えメニューを初期化します */
    private void initializeRMenuToggle() {
        // Wires the word/long switch and applies the purchase lock. The long row's buttons are
        // only read here, to replay whichever is checked.
        ToggleButton toggleButton_all       = (ToggleButton)findViewById(R.id.toggleButton_listen_top_button_all);
        ToggleButton toggleButton_char      = (ToggleButton)findViewById(R.id.toggleButton_listen_top_button_char);
        ToggleButton toggleButton_section   = (ToggleButton)findViewById(R.id.toggleButton_listen_top_button_section);
        ToggleButton toggleButton_bad_words = (ToggleButton)findViewById(R.id.toggleButton_listen_top_button_training);

        final ToggleButton toggleButton_r_word = (ToggleButton)findViewById(R.id.toggleButton_listen_top_menu_r_word);
        final ToggleButton toggleButton_r_long = (ToggleButton)findViewById(R.id.toggleButton_listen_top_menu_r_long);

        final ToggleButton toggleButton_r_long_menu_button_all = (ToggleButton)findViewById(R.id.toggleButton_listen_top_long_menu_button_all);
        final ToggleButton toggleButton_r_long_menu_button_unit = (ToggleButton)findViewById(R.id.toggleButton_listen_top_long_menu_button_unit);

        // リスナーを設定します
        final View layout_not_play_area = findViewById(R.id.layout_listen_top_not_play);
        final View layout_not_play_long_area = findViewById(R.id.layout_listen_top_not_play_for_long_menu);
        final View layout_listening_mode_area = findViewById(R.id.layout_listen_top_pattern_setting);
        toggleButton_r_word.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!canOperation) {
                    toggleButton_r_word.setChecked(!toggleButton_r_word.isChecked());
                    return;
                }
                // The word and long toggles exclude each other. The areas shown here are the
                // opposite of the long branch below.
                if (toggleButton_r_word.isChecked()) {
                    layout_not_play_area.setVisibility(View.VISIBLE);
                    layout_not_play_long_area.setVisibility(View.GONE);
                    layout_listening_mode_area.setVisibility(View.VISIBLE);
                    toggleButton_r_long.setChecked(false);
                    ViewColorUtil.tintTextWhite(toggleButton_r_word, app);
                    ViewColorUtil.tintText(toggleButton_r_long, app);

                    audioUtil.changeLongSentence(false);

                    // Replays whichever word tab is checked, so its range is stored again and
                    // currentState is told. Each button is tested separately, and any that is
                    // checked gets replayed.
                    if(toggleButton_all.isChecked()){
                        selectTab_All();
                    }
                    if(toggleButton_char.isChecked()){
                        selectTab_Char();
                    }
                    if(toggleButton_section.isChecked()){
                        selectTab_Section();
                    }
                    if(toggleButton_bad_words.isChecked()){
                        selectTab_BadWords();
                    }
                } else {
                    // 選択されているタブは解除できないため直ちにチェックをつけます
                    toggleButton_r_word.setChecked(true);
                }

                // This also runs when the tap only re-checked the selected toggle, so the button
                // areas and banner are reapplied either way.
                View buttonArea = findViewById(R.id.layout_listen_top_long_sentence_button_area);
                buttonArea.setVisibility(View.INVISIBLE);
                View purchaseArea = findViewById(R.id.layout_listen_top_purchase_button_area);
                purchaseArea.setVisibility(View.VISIBLE);

                // バナー表示を切り替えます
                refreshBanner(true);
            }
        });
        toggleButton_r_long.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!canOperation) {
                    toggleButton_r_long.setChecked(!toggleButton_r_long.isChecked());
                    return;
                }
                if (toggleButton_r_long.isChecked()) {
                    layout_not_play_area.setVisibility(View.GONE);
                    layout_not_play_long_area.setVisibility(View.VISIBLE);
                    layout_listening_mode_area.setVisibility(View.INVISIBLE);
                    toggleButton_r_word.setChecked(false);
                    ViewColorUtil.tintText(toggleButton_r_word, app);
                    ViewColorUtil.tintTextWhite(toggleButton_r_long, app);

                    audioUtil.changeLongSentence(true);

                    // Replays the checked long tab, so the long range is stored again after the
                    // switch.
                    if(toggleButton_r_long_menu_button_all.isChecked()){
                        selectTab_LongAll();
                    }
                    if(toggleButton_r_long_menu_button_unit.isChecked()){
                        selectTab_LongUnit();
                    }
                } else {
                    // 選択されているタブは解除できないため直ちにチェックをつけます
                    toggleButton_r_long.setChecked(true);
                }
                View buttonArea = findViewById(R.id.layout_listen_top_long_sentence_button_area);
                buttonArea.setVisibility(View.VISIBLE);
                View purchaseArea = findViewById(R.id.layout_listen_top_purchase_button_area);
                purchaseArea.setVisibility(View.INVISIBLE);

                // バナー表示を切り替えます
                refreshBanner(true);
            }
        });

        // 購入状態に応じた「ロック」表示を行います
        boolean purchased = false;
        // R contents count as purchased for the long menu. Other books depend on the listening
        // purchase of the R contents returned by getMyRContents.
        if (app.activeBook.isRContents()){
            purchased = true;
        }else{
            if (app.isPurchasedListening(app.activeBook.getMyRContents())){
                purchased = true;
            }
        }
        if (purchased) {
            View lockedView = findViewById(R.id.layout_listen_top_menu_r_long_locked);
            lockedView.setVisibility(View.INVISIBLE);
        } else {
            View lockedView = findViewById(R.id.layout_listen_top_menu_r_long_locked);
            lockedView.setVisibility(View.VISIBLE);
            ImageView img = (ImageView)findViewById(R.id.imageView_listen_top_menu_r_long_locked);
            ViewColorUtil.tintForeColorForImageView(img, app);

            // 押下されたら購入ダイアログを表示します
            toggleButton_r_long.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showTrainingPurchaseDialog(true, true);
                    // 必ずチェックを外します
                    toggleButton_r_long.setChecked(false);
                    // The word toggle is re-checked and re-tinted, so the row shows words selected
                    // whatever state the tap left.
                    toggleButton_r_word.setChecked(true);
                    ViewColorUtil.tintTextWhite(toggleButton_r_word, app);
                    ViewColorUtil.tintText(toggleButton_r_long, app);
                }
            });
        }
    }

    /**
     * Selects the word row's "All" tab. It unchecks and dims the other three buttons but leaves
     * checking its own button to the caller, either the click or the restore. Both settings areas
     * are removed from layout for "All". It then stores the range and notifies currentState.
     */
    private void selectTab_All() {
        View notPlayArea = findViewById(R.id.layout_listen_top_not_play_setting1);
        View notPlayBattleArea = findViewById(R.id.layout_listen_top_not_play_setting2);

        ToggleButton toggleButton_all       = (ToggleButton)findViewById(R.id.toggleButton_listen_top_button_all);
        ToggleButton toggleButton_char      = (ToggleButton)findViewById(R.id.toggleButton_listen_top_button_char);
        ToggleButton toggleButton_section   = (ToggleButton)findViewById(R.id.toggleButton_listen_top_button_section);
        ToggleButton toggleButton_bad_words = (ToggleButton)findViewById(R.id.toggleButton_listen_top_button_training);
        ViewColorUtil.tintTextWhite(toggleButton_all, app);
        ViewColorUtil.tintText(toggleButton_char, app);
        ViewColorUtil.tintText(toggleButton_section, app);
        ViewColorUtil.tintText(toggleButton_bad_words, app);
        toggleButton_char.setChecked(false);
        toggleButton_section.setChecked(false);
        toggleButton_bad_words.setChecked(false);
        notPlayArea.setVisibility(View.GONE);
        notPlayBattleArea.setVisibility(View.GONE);

        app.listeningMode(app.activeBook, PLAY_RANGE_ALL);
        currentState.changeListeningModeTab(this, audioUtil);
    }
    /**
     * Same contract as selectTab_All. The from/to spinners and the arrow between them are shown,
     * and the section spinner is hidden but keeps its space.
     */
    private void selectTab_Char() {
        View notPlayArea = findViewById(R.id.layout_listen_top_not_play_setting1);
        View notPlayBattleArea = findViewById(R.id.layout_listen_top_not_play_setting2);
        Spinner from = (Spinner)findViewById(R.id.spinner_listen_top_from);
        Spinner to = (Spinner)findViewById(R.id.spinner_listen_top_to);
        Spinner section = (Spinner)findViewById(R.id.spinner_listen_top_section);
        ImageView imageView_arrow = (ImageView)findViewById(R.id.imageview_listen_top_icon_arrow);

        ToggleButton toggleButton_all       = (ToggleButton)findViewById(R.id.toggleButton_listen_top_button_all);
        ToggleButton toggleButton_char      = (ToggleButton)findViewById(R.id.toggleButton_listen_top_button_char);
        ToggleButton toggleButton_section   = (ToggleButton)findViewById(R.id.toggleButton_listen_top_button_section);
        ToggleButton toggleButton_bad_words = (ToggleButton)findViewById(R.id.toggleButton_listen_top_button_training);
        ViewColorUtil.tintText(toggleButton_all, app);
        ViewColorUtil.tintTextWhite(toggleButton_char, app);
        ViewColorUtil.tintText(toggleButton_section, app);
        ViewColorUtil.tintText(toggleButton_bad_words, app);
        toggleButton_all.setChecked(false);
        toggleButton_section.setChecked(false);
        toggleButton_bad_words.setChecked(false);
        notPlayArea.setVisibility(View.VISIBLE);
        notPlayBattleArea.setVisibility(View.INVISIBLE);
        from.setVisibility(View.VISIBLE);
        to.setVisibility(View.VISIBLE);
        section.setVisibility(View.INVISIBLE);
        imageView_arrow.setVisibility(View.VISIBLE);

        app.listeningMode(app.activeBook, PLAY_RANGE_CHAR);
        currentState.changeListeningModeTab(this, audioUtil);
    }
    /**
     * Same contract as selectTab_All. The section spinner is shown, and the from/to spinners and
     * arrow are hidden, the reverse of selectTab_Char.
     */
    private void selectTab_Section() {
        View notPlayArea = findViewById(R.id.layout_listen_top_not_play_setting1);
        View notPlayBattleArea = findViewById(R.id.layout_listen_top_not_play_setting2);
        Spinner from = (Spinner)findViewById(R.id.spinner_listen_top_from);
        Spinner to = (Spinner)findViewById(R.id.spinner_listen_top_to);
        Spinner section = (Spinner)findViewById(R.id.spinner_listen_top_section);
        ImageView imageView_arrow = (ImageView)findViewById(R.id.imageview_listen_top_icon_arrow);

        ToggleButton toggleButton_all       = (ToggleButton)findViewById(R.id.toggleButton_listen_top_button_all);
        ToggleButton toggleButton_char      = (ToggleButton)findViewById(R.id.toggleButton_listen_top_button_char);
        ToggleButton toggleButton_section   = (ToggleButton)findViewById(R.id.toggleButton_listen_top_button_section);
        ToggleButton toggleButton_bad_words = (ToggleButton)findViewById(R.id.toggleButton_listen_top_button_training);
        ViewColorUtil.tintText(toggleButton_all, app);
        ViewColorUtil.tintText(toggleButton_char, app);
        ViewColorUtil.tintTextWhite(toggleButton_section, app);
        ViewColorUtil.tintText(toggleButton_bad_words, app);
        toggleButton_all.setChecked(false);
        toggleButton_char.setChecked(false);
        toggleButton_bad_words.setChecked(false);
        notPlayArea.setVisibility(View.VISIBLE);
        notPlayBattleArea.setVisibility(View.INVISIBLE);
        from.setVisibility(View.INVISIBLE);
        to.setVisibility(View.INVISIBLE);
        section.setVisibility(View.VISIBLE);
        imageView_arrow.setVisibility(View.INVISIBLE);

        app.listeningMode(app.activeBook, PLAY_RANGE_SECTION);
        currentState.changeListeningModeTab(this, audioUtil);
    }
    /**
     * Same contract as selectTab_All. The first settings area is hidden and the second one is
     * shown instead.
     */
    private void selectTab_BadWords() {
        View notPlayArea = findViewById(R.id.layout_listen_top_not_play_setting1);
        View notPlayBattleArea = findViewById(R.id.layout_listen_top_not_play_setting2);

        ToggleButton toggleButton_all       = (ToggleButton)findViewById(R.id.toggleButton_listen_top_button_all);
        ToggleButton toggleButton_char      = (ToggleButton)findViewById(R.id.toggleButton_listen_top_button_char);
        ToggleButton toggleButton_section   = (ToggleButton)findViewById(R.id.toggleButton_listen_top_button_section);
        ToggleButton toggleButton_bad_words = (ToggleButton)findViewById(R.id.toggleButton_listen_top_button_training);
        ViewColorUtil.tintText(toggleButton_all, app);
        ViewColorUtil.tintText(toggleButton_char, app);
        ViewColorUtil.tintText(toggleButton_section, app);
        ViewColorUtil.tintTextWhite(toggleButton_bad_words, app);
        toggleButton_all.setChecked(false);
        toggleButton_char.setChecked(false);
        toggleButton_section.setChecked(false);
        notPlayArea.setVisibility(View.INVISIBLE);
        notPlayBattleArea.setVisibility(View.VISIBLE);

        app.listeningMode(app.activeBook, PLAY_RANGE_BAD_WORDS);
        currentState.changeListeningModeTab(this, audioUtil);
    }
    /**
     * Unlike the word-row methods, the long-row methods check their own button. The restore and
     * the long toggle call them without a click. For "All" the unit settings area is hidden but
     * keeps its space.
     */
    private void selectTab_LongAll() {
        ToggleButton toggleButton_all       = (ToggleButton)findViewById(R.id.toggleButton_listen_top_long_menu_button_all);
        ToggleButton toggleButton_unit      = (ToggleButton)findViewById(R.id.toggleButton_listen_top_long_menu_button_unit);
        toggleButton_all.setChecked(true);
        toggleButton_unit.setChecked(false);
        View notPlayArea = findViewById(R.id.layout_listen_top_not_play_for_long_menu_setting1);
        ViewColorUtil.tintTextWhite(toggleButton_all, app);
        ViewColorUtil.tintText(toggleButton_unit, app);
        notPlayArea.setVisibility(View.INVISIBLE);

        app.listeningMode(app.activeBook, PLAY_RANGE_LONG_ALL);
        currentState.changeListeningModeTab(this, audioUtil);
    }
    /**
     * The unit settings area is shown. The restore also calls this as the default long tab in word
     * mode.
     */
    private void selectTab_LongUnit() {
        ToggleButton toggleButton_all       = (ToggleButton)findViewById(R.id.toggleButton_listen_top_long_menu_button_all);
        ToggleButton toggleButton_unit      = (ToggleButton)findViewById(R.id.toggleButton_listen_top_long_menu_button_unit);
        toggleButton_all.setChecked(false);
        toggleButton_unit.setChecked(true);
        View notPlayArea = findViewById(R.id.layout_listen_top_not_play_for_long_menu_setting1);
        ViewColorUtil.tintText(toggleButton_all, app);
        ViewColorUtil.tintTextWhite(toggleButton_unit, app);
        notPlayArea.setVisibility(View.VISIBLE);

        app.listeningMode(app.activeBook, PLAY_RANGE_LONG_UNIT);
        currentState.changeListeningModeTab(this, audioUtil);
    }

}
