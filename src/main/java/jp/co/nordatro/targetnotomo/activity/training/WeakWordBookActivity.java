/*
 * Shows the active book's words in a list filtered by learning status, and lets the user search
 * them by English or Japanese, jump to a word, and change the status of selected words in edit
 * mode. onCreate wires the filter toggles, page-dot scroller, search field and purchase prompt.
 * onResume and each filter toggle call setListView, which rebuilds the shared params list and a
 * new WeakwordListAdapter. changeSearchMode, changeNotSearchMode and changeEditMode switch between
 * three layouts by toggling the visibility of the same views. A status change runs TrainingLogic
 * on a background thread, saves through firestoreHelper, and then on the UI thread drops rows that
 * no longer match the filter and re-enables the screen.
 */
package jp.co.nordatro.targetnotomo.activity.training;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.analytics.HitBuilders;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.AbstractCustomActivity;
import jp.co.nordatro.targetnotomo.activity.purchase.PurchaseActivity;
import jp.co.nordatro.targetnotomo.db.entity.WordEntity;
import jp.co.nordatro.targetnotomo.enums.TabMenuType;
import jp.co.nordatro.targetnotomo.enums.TrainingPart;
import jp.co.nordatro.targetnotomo.enums.WordStatus;
import jp.co.nordatro.targetnotomo.firestore.entity.UserBookData;
import jp.co.nordatro.targetnotomo.firestore.entity.UserWordStatus;
import jp.co.nordatro.targetnotomo.logic.ExtSoundDownloadLogic;
import jp.co.nordatro.targetnotomo.logic.TrainingLogic;
import jp.co.nordatro.targetnotomo.util.ActivityMenuUtil;
import jp.co.nordatro.targetnotomo.util.DateUtil;
import jp.co.nordatro.targetnotomo.util.EnableUtil;
import jp.co.nordatro.targetnotomo.util.LoadingUtil;
import jp.co.nordatro.targetnotomo.util.SoundUtil;
import jp.co.nordatro.targetnotomo.util.TextUtil;
import jp.co.nordatro.targetnotomo.util.ViewColorUtil;

/**
 * 弱点単語帳Activityクラス
 *
 */
public class WeakWordBookActivity extends AbstractCustomActivity {

    /** 選択されたステータス */
    private WordStatus activeStatus = null;

    /** 単語リストのパラメータ */
    private List<WordEntity> params = null;

    /** 単語検索で選択された単語 */
    private WordEntity searchSelectWord = null;

    /**
     * The adapter for the main list, replaced by every setListView call. It stays null from
     * onCreate until the first onResume, so every handler that touches it checks for null first.
     */
    private WeakwordListAdapter adapter = null;

    /** 編集モードかどうか */
    private boolean isEditMode = false;

    /** 検索モードかどうか */
    private boolean isSearchMode = false;

    private Integer lastPage;

    /**
     * Builds the whole screen once. The word list itself is not filled here: adapter is set to
     * null, and the first setListView call comes from onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // isReboot is inherited state. When it is set, nothing below runs, so no layout or
        // listener is installed by this call.
        if (isReboot) {
            // 再起動の場合は何もしない
            return;
        }

        setContentView(R.layout.activity_weak_word_book);

        // ナビ
        naviSetting(app.activeBook.isJukugo() ? R.string.weak_word_book_navi_jukugo : R.string.weak_word_book_navi, new View.OnClickListener() {

            // The back handler in the navigation bar simply closes the activity, but only while
            // canOperation allows it.
            @Override
            public void onClick(View v) {

                // 画面遷移途中の操作は不可とする
                if (!canOperation) {
                    return;
                }

                finish();
            }
        });

        // 「全て選択」チェックボックス
        final CheckBox allSelect = (CheckBox) findViewById(R.id.checkBox_weak_word_book_all_select);
        // Selecting all copies every entity of the adapter's current wordParams into
        // selectedItems. Clearing first keeps the list from holding duplicates when the box is
        // ticked again. Unticking empties the selection, and the redraw updates each row's check
        // state.
        allSelect.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Before the first onResume there is no adapter and nothing to select.
                if (adapter == null) {
                    return;
                }

                if (allSelect.isChecked()) {
                    adapter.selectedItems.clear();
                    for (WordEntity word : adapter.wordParams) {
                        adapter.selectedItems.add(word);
                    }
                } else {
                    adapter.selectedItems.clear();
                }

                adapter.notifyDataSetChanged();
            }
        });

        // 「編集」ボタン
        Button edit = (Button) findViewById(R.id.button_weak_word_book_edit);
        // Entering edit mode is refused until a list exists. setListView also disables this button
        // when the list is empty.
        edit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // 画面遷移途中の操作は不可とする
                if (!canOperation) {
                    return;
                }

                if (adapter == null) {
                    return;
                }

                // 編集モードに変更する
                changeEditMode();
            }
        });
        // Tints the edit button's border, label and icon with the app's current theme color.
        ViewColorUtil.tintForeColor(findViewById(R.id.layout_weak_word_book_edit_border), app);
        ViewColorUtil.tintText((TextView) findViewById(R.id.textView_weak_word_book_edit), app);
        ViewColorUtil.tintForeColorForImageView((ImageView) findViewById(R.id.imageView_weak_word_book_edit), app);

        // 「完了」ボタン
        final Button edit2 = (Button) findViewById(R.id.button_weak_word_book_edit2);
        // Leaves edit mode. The selection is not cleared here; changeEditMode clears it the next
        // time edit mode is entered. changeNotSearchMode restores the normal header and the edit
        // controls that changeEditMode hid.
        edit2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // 画面遷移途中の操作は不可とする
                if (!canOperation) {
                    return;
                }

                if (adapter == null) {
                    return;
                }

                // 編集モードフラグをオフに変更する
                isEditMode = false;

                // ボタンを非表示とする
                edit2.setVisibility(View.INVISIBLE);

                // 非検索モードに遷移する
                changeNotSearchMode();
            }
        });

        // 「日本語」トグルボタン
        final ToggleButton dispJaToggle = (ToggleButton) findViewById(R.id.toggleButton_weak_word_book_disp_japanese);
        // The Japanese-visible setting is stored per book, so each book keeps its own choice.
        dispJaToggle.setChecked(app.isWeakWordDispJapanese(app.activeBook));
        dispJaToggle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // 画面遷移途中の操作は不可とする
                if (!canOperation) {
                    return;
                }

                if (adapter == null) {
                    return;
                }

                // Stores the new per-book value and saves it before redrawing, because each row's
                // getView reads this setting to decide whether the Japanese lines are shown.
                app.isWeakWordDispJapanese(app.activeBook, dispJaToggle.isChecked());
                app.save();
                adapter.notifyDataSetChanged();
            }
        });

        // 「すべて」トグルボタン
        final ToggleButton allToggle = (ToggleButton) findViewById(R.id.toggleButton_weak_word_book_mode_all);
        // 「いけてない」トグルボタン
        final ToggleButton notGoodToggle = (ToggleButton) findViewById(R.id.toggleButton_weak_word_book_mode_not_good);
        // 「苦手」トグルボタン
        final ToggleButton badToggle = (ToggleButton) findViewById(R.id.toggleButton_weak_word_book_mode_bad);
        // 「超苦手」トグルボタン
        final ToggleButton veryBadToggle = (ToggleButton) findViewById(R.id.toggleButton_weak_word_book_mode_very_bad);
        // 「まだ」トグルボタン
        final ToggleButton stillToggle = (ToggleButton) findViewById(R.id.toggleButton_weak_word_book_mode_still);

        // The page-dot column is shown only under the "all" filter. Its pages are computed from
        // the book's full word count, so they would not line up with a filtered list.
        final View layoutScroll = findViewById(R.id.layout_weak_word_book_scroll);
        layoutScroll.setVisibility(View.VISIBLE);

        // Each time the screen is created, it starts with no status filter and only the "all"
        // toggle checked.
        activeStatus = null;
        allToggle.setChecked(true);
        notGoodToggle.setChecked(false);
        badToggle.setChecked(false);
        veryBadToggle.setChecked(false);
        stillToggle.setChecked(false);
        // The five filter toggles act like a radio group. Checking one unchecks the other four,
        // tints only the checked one white, sets activeStatus, rebuilds the list and returns to
        // the normal layout.
        allToggle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // 画面遷移途中の操作は不可とする
                if (!canOperation) {
                    // A click has already flipped the toggle's checked state. When operation is
                    // blocked, flipping it back undoes that click.
                    allToggle.setChecked(!allToggle.isChecked());
                    return;
                }

                // If the toggle is now checked, the user picked this filter.
                if (allToggle.isChecked()) {
                    notGoodToggle.setChecked(false);
                    badToggle.setChecked(false);
                    veryBadToggle.setChecked(false);
                    stillToggle.setChecked(false);
                    ViewColorUtil.tintTextWhite(allToggle, app);
                    ViewColorUtil.tintText(notGoodToggle, app);
                    ViewColorUtil.tintText(badToggle, app);
                    ViewColorUtil.tintText(veryBadToggle, app);
                    ViewColorUtil.tintText(stillToggle, app);
                    // A null activeStatus means no filter, so setListView lists every word in the
                    // book.
                    activeStatus = null;
                    setListView();
                    changeNotSearchMode();
                    // Only under this unfiltered view do list positions match the 100-word pages
                    // the dots stand for.
                    layoutScroll.setVisibility(View.VISIBLE);
                } else {
                    // Clicking the filter that is already active would uncheck it. Re-checking it
                    // means one filter is always selected.
                    allToggle.setChecked(true);
                }
            }
        });
        // Same pattern as the "all" toggle, but for the NOT_GOOD status.
        notGoodToggle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // 画面遷移途中の操作は不可とする
                if (!canOperation) {
                    notGoodToggle.setChecked(!notGoodToggle.isChecked());
                    return;
                }

                if (notGoodToggle.isChecked()) {
                    allToggle.setChecked(false);
                    badToggle.setChecked(false);
                    veryBadToggle.setChecked(false);
                    stillToggle.setChecked(false);
                    ViewColorUtil.tintText(allToggle, app);
                    ViewColorUtil.tintTextWhite(notGoodToggle, app);
                    ViewColorUtil.tintText(badToggle, app);
                    ViewColorUtil.tintText(veryBadToggle, app);
                    ViewColorUtil.tintText(stillToggle, app);
                    // setListView keeps only words whose stored status code is NOT_GOOD and whose
                    // question date is set.
                    activeStatus = WordStatus.NOT_GOOD;
                    setListView();
                    changeNotSearchMode();
                    // The list is now filtered, so the 100-word page dots are hidden.
                    layoutScroll.setVisibility(View.INVISIBLE);
                } else {
                    notGoodToggle.setChecked(true);
                }
            }
        });
        // Same pattern as the other filter toggles, but for the BAD status.
        badToggle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // 画面遷移途中の操作は不可とする
                if (!canOperation) {
                    badToggle.setChecked(!badToggle.isChecked());
                    return;
                }

                if (badToggle.isChecked()) {
                    allToggle.setChecked(false);
                    notGoodToggle.setChecked(false);
                    veryBadToggle.setChecked(false);
                    stillToggle.setChecked(false);
                    ViewColorUtil.tintText(allToggle, app);
                    ViewColorUtil.tintText(notGoodToggle, app);
                    ViewColorUtil.tintTextWhite(badToggle, app);
                    ViewColorUtil.tintText(veryBadToggle, app);
                    ViewColorUtil.tintText(stillToggle, app);
                    activeStatus = WordStatus.BAD;
                    setListView();
                    changeNotSearchMode();
                    layoutScroll.setVisibility(View.INVISIBLE);
                } else {
                    badToggle.setChecked(true);
                }
            }
        });
        // Same pattern as the other filter toggles, but for the VERY_BAD status.
        veryBadToggle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // 画面遷移途中の操作は不可とする
                if (!canOperation) {
                    veryBadToggle.setChecked(!veryBadToggle.isChecked());
                    return;
                }

                if (veryBadToggle.isChecked()) {
                    allToggle.setChecked(false);
                    notGoodToggle.setChecked(false);
                    badToggle.setChecked(false);
                    stillToggle.setChecked(false);
                    ViewColorUtil.tintText(allToggle, app);
                    ViewColorUtil.tintText(notGoodToggle, app);
                    ViewColorUtil.tintText(badToggle, app);
                    ViewColorUtil.tintTextWhite(veryBadToggle, app);
                    ViewColorUtil.tintText(stillToggle, app);
                    activeStatus = WordStatus.VERY_BAD;
                    setListView();
                    changeNotSearchMode();
                    layoutScroll.setVisibility(View.INVISIBLE);
                } else {
                    veryBadToggle.setChecked(true);
                }
            }
        });
        // Same pattern as the other filter toggles, but for the STILL status.
        stillToggle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // 画面遷移途中の操作は不可とする
                if (!canOperation) {
                    stillToggle.setChecked(!stillToggle.isChecked());
                    return;
                }

                if (stillToggle.isChecked()) {
                    allToggle.setChecked(false);
                    notGoodToggle.setChecked(false);
                    badToggle.setChecked(false);
                    veryBadToggle.setChecked(false);
                    ViewColorUtil.tintText(allToggle, app);
                    ViewColorUtil.tintText(notGoodToggle, app);
                    ViewColorUtil.tintText(badToggle, app);
                    ViewColorUtil.tintText(veryBadToggle, app);
                    ViewColorUtil.tintTextWhite(stillToggle, app);
                    // STILL is treated differently in setListView. It selects the words whose
                    // question date is null, whatever their stored status code.
                    activeStatus = WordStatus.STILL;
                    setListView();
                    changeNotSearchMode();
                    layoutScroll.setVisibility(View.INVISIBLE);
                } else {
                    stillToggle.setChecked(true);
                }
            }
        });

        // Gives all five toggles the theme color as their foreground.
        ViewColorUtil.tintForeColor(allToggle, app);
        ViewColorUtil.tintForeColor(notGoodToggle, app);
        ViewColorUtil.tintForeColor(badToggle, app);
        ViewColorUtil.tintForeColor(veryBadToggle, app);
        ViewColorUtil.tintForeColor(stillToggle, app);
        // Sets each toggle's starting text color from its checked state. After the reset above,
        // only the "all" toggle gets white text.
        if (allToggle.isChecked()) {
            ViewColorUtil.tintTextWhite(allToggle, app);
        } else {
            ViewColorUtil.tintText(allToggle, app);
        }
        if (notGoodToggle.isChecked()) {
            ViewColorUtil.tintTextWhite(notGoodToggle, app);
        } else {
            ViewColorUtil.tintText(notGoodToggle, app);
        }
        if (badToggle.isChecked()) {
            ViewColorUtil.tintTextWhite(badToggle, app);
        } else {
            ViewColorUtil.tintText(badToggle, app);
        }
        if (veryBadToggle.isChecked()) {
            ViewColorUtil.tintTextWhite(veryBadToggle, app);
        } else {
            ViewColorUtil.tintText(veryBadToggle, app);
        }
        if (stillToggle.isChecked()) {
            ViewColorUtil.tintTextWhite(stillToggle, app);
        } else {
            ViewColorUtil.tintText(stillToggle, app);
        }

        // This is the same view as layoutScroll. The dots are added to it, and it also receives
        // the touches that jump the list to a page.
        final ViewGroup scrollLayout = (ViewGroup) findViewById(R.id.layout_weak_word_book_scroll);
        // The dots are sized from the column's height, which is known only after layout. The work
        // is therefore deferred to the first global layout pass.
        scrollLayout.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {

                // Debug output of the book's word count modulo 100, which is the size of the last
                // partial page.
                Log.d("tagetomo", "onGlobalLayout:" + (app.activeBook.getWordCount() % 100));

                // Removing the listener first means the dots are added only once. Otherwise every
                // later layout pass would append another set of buttons.
                scrollLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // スクロールバーの制御
                for (int i = 0;i < getWordScrollCount();i++) {

                    // Debug output of the index of the dot being added.
                    Log.d("tagetomo", "scrollBtn:" + i);

                    // One dot is added per page of 100 words, in order from top to bottom.
                    ImageButton scrollBtn = new ImageButton(WeakWordBookActivity.this);
                    scrollBtn.setBackground(null);
                    scrollBtn.setImageDrawable(getResources().getDrawable(R.drawable.dot_gray));
                    // Page 0 starts highlighted. Later highlighting is moved by the list's scroll
                    // listener in setListView.
                    if (i == 0) {
                        scrollBtn.setImageDrawable(getResources().getDrawable(R.drawable.dot_pink));
                    }
                    // Each dot is 40 px wide and gets an equal share of the column's height. For
                    // example, a 600 px column with 5 pages gives dots 120 px tall.
                    scrollBtn.setLayoutParams(new LinearLayout.LayoutParams(40, scrollLayout.getHeight() / getWordScrollCount()));
                    // The dots are disabled and not clickable, so they do not consume touches. The
                    // column's own touch listener handles them instead.
                    scrollBtn.setEnabled(false);
                    scrollBtn.setClickable(false);
                    scrollLayout.addView(scrollBtn);
                }
            }
        });
        scrollLayout.setEnabled(true);
        // Maps a touch inside the dot column to a page and scrolls the list to that page's first
        // word. It fires on every touch event, so dragging along the column scrolls continuously.
        scrollLayout.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Gets the column's top edge in screen coordinates. It is compared with the raw
                // screen Y of the touch.
                int[] location = new int[2];
                v.getLocationOnScreen(location);

                // Debug output of the raw touch Y, then its offset from the column top, then that
                // offset scaled to a page number.
                Log.d("tagetomo", "onTouch1:" + event.getRawY());
                Log.d("tagetomo", "onTouch1:" + (event.getRawY() - location[1]));
                Log.d("tagetomo", "onTouch3:" + ((event.getRawY() - location[1]) / v.getHeight()) * getWordScrollCount());

                // The fraction of the column height times the page count gives the page. For
                // example, a column top at 300, height 600 and 450 words (5 pages) with a touch at
                // raw Y 540 gives (240/600)*5 = 2.0, which is page 2.
                int selectedPosition = (int) (((event.getRawY() - location[1]) / v.getHeight()) * getWordScrollCount());

                // Debug output of the computed page index before clamping.
                Log.d("tagetomo", "onTouch4:" + selectedPosition);

                // While dragging, the finger can move above the column, which makes the value
                // negative. It is clamped to the first page.
                if (selectedPosition < 0) {
                    selectedPosition = 0;
                }

                // A touch at or below the bottom edge gives a value equal to the page count or
                // more, so it is clamped to the last page.
                if (selectedPosition >= getWordScrollCount()) {
                    selectedPosition = getWordScrollCount() - 1;
                }

                // Page n starts at list position n * 100. For example, page 2 becomes position
                // 200.
                selectedScrollWord(selectedPosition * 100);

                // Returning true consumes the down event, so the column keeps receiving move
                // events during a drag.
                return true;
            }
        });

        // The list is reset here. Its adapter is created by setListView from onResume.
        final ListView listView = (ListView) findViewById(R.id.listView_weak_word_book);
        adapter = null;
        listView.scrollTo(0, 0);

        // 検索画面のリストビュー類設定
        ListView listViewSearch = (ListView) findViewById(R.id.listView_weak_word_book_search);
        // The search results list starts empty until text is entered.
        listViewSearch.setAdapter(null);
        final EditText condition = (EditText) findViewById(R.id.editText_weak_word_book_search);
        // Jukugo books use their own search hint text.
        if (app.activeBook.isJukugo()) {
            condition.setHint(getString(R.string.weak_word_book_search_hint_jukugo));
        } else {
            condition.setHint(getString(R.string.weak_word_book_search_hint));
        }

        final Button searchConditionBtn = (Button) findViewById(R.id.button_weak_word_book_search_condition);
        Button searchCancelBtn = (Button) findViewById(R.id.button_weak_word_search_cancel);
        // Clearing the text fires the text watcher, whose search() call then empties the results
        // list. changeNotSearchMode then restores the normal layout.
        searchCancelBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                condition.setText("");
                changeNotSearchMode();
            }
        });
        // Tints the search cancel button with the theme color.
        ViewColorUtil.tintForeColor(searchCancelBtn, app);
        final ImageView conditionImage = (ImageView) findViewById(R.id.imageView_weak_word_book_search_icon);
        // The icon shows whether the stored per-book setting searches by English or by Japanese.
        if (app.isWeakWordEnSearch(app.activeBook)) {
            conditionImage.setImageResource(R.drawable.input_button_en_search);
        } else {
            conditionImage.setImageResource(R.drawable.input_button_ja_search);
        }
        searchConditionBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Flips the per-book English/Japanese search setting and saves it. The icon is
                // updated and the current text is searched again in the new language.
                app.isWeakWordEnSearch(app.activeBook, !app.isWeakWordEnSearch(app.activeBook));
                app.save();

                // アイコンを変更する
                if (app.isWeakWordEnSearch(app.activeBook)) {
                    conditionImage.setImageResource(R.drawable.input_button_en_search);
                } else {
                    conditionImage.setImageResource(R.drawable.input_button_ja_search);
                }

                // 検索を実行する
                search();
            }
        });
        // Searching on every text change keeps the results current while typing. Clearing the
        // field empties the list.
        condition.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                search();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Gaining focus switches to the search layout. Losing focus only hides the soft keyboard
        // and does not leave search mode.
        condition.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (!hasFocus) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    changeSearchMode();
                }
            }
        });
        // Any of these IME actions hides the keyboard and moves focus to the container. That also
        // takes focus from the field.
        condition.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO
                        || actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_SEND) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    findViewById(R.id.container).requestFocus();
                }
                // Returning false lets the default IME handling run as well.
                return false;
            }
        });

        // 未購入者向け画面の制御

        final View notPurchaseLayout = findViewById(R.id.layout_weak_word_book_not_purchase);
        // For books whose training is not purchased, the purchased layout is disabled and a prompt
        // with back and detail buttons is shown over it.
        if (!app.isPurchasedTraining(app.activeBook)) {

            // 未購入の場合は操作不可
            EnableUtil.setEnable((ViewGroup) findViewById(R.id.layout_weak_word_book_purchased), false);

            // 購入を促す画面を表示
            notPurchaseLayout.setVisibility(View.VISIBLE);

            // The prompt text differs for jukugo books.
            TextView notPurchaseDescription = (TextView) findViewById(R.id.textView_weak_word_book_not_purchase_description);
            if (app.activeBook.isJukugo()) {
                notPurchaseDescription.setText(getString(R.string.weak_word_book_not_purchase_description_jukugo));
            } else {
                notPurchaseDescription.setText(getString(R.string.weak_word_book_not_purchase_description));
            }

            // The back button on the prompt closes the screen.
            Button notPurchaseBackBtn = (Button) findViewById(R.id.button_weak_word_book_not_purchase_back);
            // The prompt's back button is tinted with the app's white color.
            ViewColorUtil.tintForeColor(notPurchaseBackBtn, getResources().getColor(R.color.appWhiteColor));
            notPurchaseBackBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Closes the screen from the purchase prompt.
                    finish();
                }
            });

            // The detail button on the prompt leads to the purchase screen.
            Button notPurchaseDetailBtn = (Button) findViewById(R.id.button_weak_word_book_not_purchase_detail);
            // The prompt's detail button is tinted white, like the back button.
            ViewColorUtil.tintForeColor(notPurchaseDetailBtn, getResources().getColor(R.color.appWhiteColor));
            // Before leaving for the purchase screen, records one event on app.tracker and one
            // Firebase Analytics SELECT_CONTENT event.
            notPurchaseDetailBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    // 画面遷移計測
                    app.tracker.send(new HitBuilders.EventBuilder().setCategory("課金誘導(Android)").setAction("画面遷移").setLabel("マイ単語帳 詳しく見るボタン").setValue(1).build());

                    // イベント送信
                    Bundle bundle = new Bundle();
                    // These strings are the item id and name that the Firebase event reports.
                    bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "マイ熟語帳 詳しく見るボタン");
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "マイ熟語帳 詳しく見るボタン");
                    bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "ボタン");
                    bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "課金誘導");
                    mAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

                    // 課金画面へ遷移する
                    Intent intent = new Intent(WeakWordBookActivity.this, PurchaseActivity.class);
                    // Asks PurchaseActivity for the "training" product and marks that the call did
                    // not come from the listening screen.
                    intent.putExtra("productId", "training");
                    intent.putExtra("callFromListen", false);
                    // The screen closes only when showPurchaseActivity reports that it started the
                    // purchase screen.
                    if (showPurchaseActivity(intent, 0)) {
                        finish();
                    }
                }
            });

        } else {
            // GONE also removes the prompt from the layout, so it takes no space.
            notPurchaseLayout.setVisibility(View.GONE);
        }

        // 初期状態は非検索モードに遷移しておく
        changeNotSearchMode();

        // Activityメニューの設定
        ActivityMenuUtil.setting(this);
    }

    /**
     * スクロール部分を何ページに分割するかを算出します
     */
    private int getWordScrollCount() {
        // Ceiling of word count divided by 100. For example, 450 words give 4 + 1 = 5 pages, 400
        // words give exactly 4, and 0 words give 0.
        return (app.activeBook.getWordCount() / 100) + (((app.activeBook.getWordCount() % 100) != 0) ? 1 : 0);
    }

    /**
     * 検索を行います
     */
    private void search() {

        // An empty query removes the results adapter instead of searching.
        final ListView listViewSearch = (ListView) findViewById(R.id.listView_weak_word_book_search);
        EditText condition = (EditText) findViewById(R.id.editText_weak_word_book_search);
        // Only the length is checked, so a query of spaces still runs a search.
        if (condition.getText().length() == 0) {
            listViewSearch.setAdapter(null);
            return;
        }

        List<WordEntity> wordList;
        // English search has a separate query for jukugo books. Japanese search uses the same
        // query for both book kinds. The query text is lowercased in every case.
        if (app.isWeakWordEnSearch(app.activeBook)) {
            if (app.activeBook.isJukugo()) {
                wordList = dbHelper.findWordListByEnglishForJukugo(app.activeBook.getValue(), condition.getText().toString().toLowerCase());
            } else {
                wordList = dbHelper.findWordListByEnglish(app.activeBook.getValue(), condition.getText().toString().toLowerCase());
            }
        } else {
            wordList = dbHelper.findWordListByJapanese(app.activeBook.getValue(), condition.getText().toString().toLowerCase());
        }

        // リストにセットする
        listViewSearch.setAdapter(new WordSearchListAdapter(wordList));
    }

    /**
     * 検索モードに変更します
     */
    private void changeSearchMode() {

        // Hides the navigation, menus, edit controls and word list, and shows the search bar and
        // results list in their place. isEditMode is not changed here.
        findViewById(R.id.textView_navi).setVisibility(View.GONE);
        findViewById(R.id.button_navi_back).setVisibility(View.GONE);
        findViewById(R.id.layout_weak_word_book_menu).setVisibility(View.GONE);
        findViewById(R.id.layout_menu).setVisibility(View.GONE);
        findViewById(R.id.checkBox_weak_word_book_all_select).setVisibility(View.GONE);
        findViewById(R.id.layout_weak_word_book_status_update).setVisibility(View.GONE);
        findViewById(R.id.layout_weak_word_list).setVisibility(View.GONE);

        findViewById(R.id.listView_weak_word_book_search).setVisibility(View.VISIBLE);
        findViewById(R.id.layout_weak_word_book_search_mode).setVisibility(View.VISIBLE);

        // Hides the "done" button while the search layout is shown.
        findViewById(R.id.button_weak_word_book_edit2).setVisibility(View.GONE);
    }

    /**
     * 非検索モードに変更します
     */
    private void changeNotSearchMode() {

        // Moving focus to the container takes it from the search field, so the field's focus
        // listener hides the keyboard.
        findViewById(R.id.container).requestFocus();

        // Brings back the Japanese toggle and edit button that changeEditMode made invisible.
        findViewById(R.id.layout_weak_word_book_disp_japanese).setVisibility(View.VISIBLE);
        findViewById(R.id.layout_weak_word_book_edit).setVisibility(View.VISIBLE);

        // In the normal layout the navigation title is hidden and the back button shown. Edit mode
        // does the opposite.
        findViewById(R.id.textView_navi).setVisibility(View.GONE);
        findViewById(R.id.button_navi_back).setVisibility(View.VISIBLE);
        findViewById(R.id.layout_weak_word_book_menu).setVisibility(View.VISIBLE);
        findViewById(R.id.layout_menu).setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the space of the all-select box, so the header does not
        // shift.
        findViewById(R.id.checkBox_weak_word_book_all_select).setVisibility(View.INVISIBLE);
        findViewById(R.id.layout_weak_word_book_status_update).setVisibility(View.GONE);

        findViewById(R.id.layout_weak_word_book_search_mode).setVisibility(View.GONE);
        findViewById(R.id.layout_weak_word_list).setVisibility(View.VISIBLE);

        findViewById(R.id.listView_weak_word_book_search).setVisibility(View.GONE);
        // With an adapter present, rows are redrawn. The edit button is dimmed and disabled for an
        // empty list, just as setListView does it.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            if (params.size() == 0) {
                findViewById(R.id.textView_weak_word_book_edit).setAlpha(0.5f);
                findViewById(R.id.imageView_weak_word_book_edit).setAlpha(0.5f);
                findViewById(R.id.button_weak_word_book_edit).setEnabled(false);
            } else {
                findViewById(R.id.textView_weak_word_book_edit).setAlpha(1.0f);
                findViewById(R.id.imageView_weak_word_book_edit).setAlpha(1.0f);
                findViewById(R.id.button_weak_word_book_edit).setEnabled(true);
            }
        }
        // The search field is offered only under the "all" filter. With a status filter it is
        // hidden.
        if (activeStatus == null) {
            findViewById(R.id.editText_weak_word_book_search).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.editText_weak_word_book_search).setVisibility(View.GONE);
        }
    }

    /**
     * 編集モードに変更します
     */
    private void changeEditMode() {

        // Called only from the edit button, after it has checked that the adapter exists, so
        // adapter is non-null below.
        final Button edit2 = (Button) findViewById(R.id.button_weak_word_book_edit2);
        CheckBox allSelect = (CheckBox) findViewById(R.id.checkBox_weak_word_book_all_select);

        // 編集モードフラグをオンに変更する
        isEditMode = true;

        // 「完了」ボタンを表示する
        edit2.setText(getString(R.string.weak_word_book_complete));
        // The "done" button is the only way back out of edit mode, through its click handler.
        edit2.setVisibility(View.VISIBLE);

        // 「すべて選択」チェックボックスをオフにする
        allSelect.setChecked(false);

        // 画面構成を変更する
        findViewById(R.id.layout_weak_word_book_disp_japanese).setVisibility(View.INVISIBLE);
        // These controls are hidden, not removed, while in edit mode.
        findViewById(R.id.layout_weak_word_book_edit).setVisibility(View.INVISIBLE);

        // Edit mode shows the navigation title and hides the back button, the reverse of the
        // normal layout.
        findViewById(R.id.textView_navi).setVisibility(View.VISIBLE);
        findViewById(R.id.button_navi_back).setVisibility(View.INVISIBLE);
        findViewById(R.id.layout_weak_word_book_menu).setVisibility(View.INVISIBLE);
        // The bottom menu is removed, and the all-select box and status-update bar are shown.
        findViewById(R.id.layout_menu).setVisibility(View.GONE);
        findViewById(R.id.checkBox_weak_word_book_all_select).setVisibility(View.VISIBLE);
        findViewById(R.id.layout_weak_word_book_status_update).setVisibility(View.VISIBLE);

        // Search is unavailable in edit mode.
        findViewById(R.id.editText_weak_word_book_search).setVisibility(View.GONE);
        findViewById(R.id.layout_weak_word_book_search_mode).setVisibility(View.GONE);

        // アダプタの選択中情報をクリアする
        adapter.selectedItems.clear();
        // Each edit session starts with nothing selected. The redraw shows each row's select
        // button and checkbox, because getView reads isEditMode.
        adapter.notifyDataSetChanged();

        // ステータス更新ボタンを設定する
        setupStatusUpdateView();
    }

    /**
     * ステータス更新ボタンを制御します
     */
    private void setupStatusUpdateView() {

        // 習得済み
        Button upd1 = (Button) findViewById(R.id.button_weak_word_book_update_good);
        // Every button below passes the new status and a dialog title to doUpdateStatus.
        // setOnClickListener replaces any earlier listener, so re-entering edit mode does not
        // stack handlers.
        upd1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // 画面遷移途中の操作は不可とする
                if (!canOperation) {
                    return;
                }

                // Jukugo books use a different wording for the dialog title.
                if (app.activeBook.isJukugo()) {
                    doUpdateStatus(WordStatus.GOOD, getString(R.string.weak_word_book_dialog_button5_jukugo));
                } else {
                    doUpdateStatus(WordStatus.GOOD, getString(R.string.weak_word_book_dialog_button5));
                }
            }
        });

        // いけてない
        Button upd2 = (Button) findViewById(R.id.button_weak_word_book_update_not_good);
        // Sets the selected words to NOT_GOOD.
        upd2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // 画面遷移途中の操作は不可とする
                if (!canOperation) {
                    return;
                }

                if (app.activeBook.isJukugo()) {
                    doUpdateStatus(WordStatus.NOT_GOOD, getString(R.string.weak_word_book_dialog_button2_jukugo));
                } else {
                    doUpdateStatus(WordStatus.NOT_GOOD, getString(R.string.weak_word_book_dialog_button2));
                }
            }
        });

        // 苦手
        Button upd3 = (Button) findViewById(R.id.button_weak_word_book_update_bad);
        // Sets the selected words to BAD.
        upd3.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // 画面遷移途中の操作は不可とする
                if (!canOperation) {
                    return;
                }

                if (app.activeBook.isJukugo()) {
                    doUpdateStatus(WordStatus.BAD, getString(R.string.weak_word_book_dialog_button3_jukugo));
                } else {
                    doUpdateStatus(WordStatus.BAD, getString(R.string.weak_word_book_dialog_button3));
                }
            }
        });

        // 超苦手
        Button upd4 = (Button) findViewById(R.id.button_weak_word_book_update_very_bad);
        // Sets the selected words to VERY_BAD.
        upd4.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // 画面遷移途中の操作は不可とする
                if (!canOperation) {
                    return;
                }

                if (app.activeBook.isJukugo()) {
                    doUpdateStatus(WordStatus.VERY_BAD, getString(R.string.weak_word_book_dialog_button4_jukugo));
                } else {
                    doUpdateStatus(WordStatus.VERY_BAD, getString(R.string.weak_word_book_dialog_button4));
                }
            }
        });

        // まだ
        Button upd5 = (Button) findViewById(R.id.button_weak_word_book_update_still);
        // Sets the selected words to STILL.
        upd5.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // 画面遷移途中の操作は不可とする
                if (!canOperation) {
                    return;
                }

                if (app.activeBook.isJukugo()) {
                    // The STILL button uses the button1 strings. The other statuses use buttons 2
                    // to 5.
                    doUpdateStatus(WordStatus.STILL, getString(R.string.weak_word_book_dialog_button1_jukugo));
                } else {
                    doUpdateStatus(WordStatus.STILL, getString(R.string.weak_word_book_dialog_button1));
                }
            }
        });
    }

    /**
     * Asks for confirmation only for a bulk change. That means the all-select box is ticked and
     * more than one word is selected. For example, all-select on a one-word list updates at once
     * without a dialog, and with isAllSelect false.
     */
    private void doUpdateStatus(final WordStatus afterStatus, String message) {

        // The all-select box state is read from the view. Its tick state is kept in step with the
        // selection by the row select buttons.
        boolean allSelect = ((CheckBox) findViewById(R.id.checkBox_weak_word_book_all_select)).isChecked();

        boolean isAllSelect = false;
        if (allSelect && adapter.selectedItems.size() > 1) {
            isAllSelect = true;
        }

        if (isAllSelect) {
            // The value is copied into a final variable so that the dialog callback can capture
            // it.
            final boolean finalIsAllSelect = isAllSelect;
            showMessageDialog(
                    message, getString(R.string.weak_word_book_message_description),
                    new MessageDialogCallback() {

                        @Override
                        public void positive() {

                            // On confirmation, the overload below does the actual update.
                            doUpdateStatus(afterStatus, finalIsAllSelect);
                        }

                        // Cancelling the dialog leaves the selection and edit mode unchanged.
                        @Override
                        public void negative() {

                        }
                    });
        } else {
            // Without a bulk selection, the update runs immediately with no dialog.
            doUpdateStatus(afterStatus, isAllSelect);
        }

    }

    /**
     * Performs the status change off the UI thread. The container is disabled for the duration,
     * and a loading dialog is shown only for bulk changes. The finally block re-enables the
     * container and clears the selection, whether or not the update succeeded.
     */
    private void doUpdateStatus(final WordStatus afterStatus, final boolean isAllSelect) {

        // With nothing selected, returning here happens before the screen is disabled, so nothing
        // needs to be restored.
        if (adapter.selectedItems.size() == 0) {
            return;
        }

        // すべて操作不能とする
        EnableUtil.setEnable((ViewGroup) findViewById(R.id.container), false);

        // Only bulk changes get a loading dialog. For single edits, loading is null and every
        // later check skips it.
        final Dialog loading = isAllSelect ? LoadingUtil.getDialog(this) : null;
        if (loading != null) {
            loading.show();
        }

        // Both the database and the Firestore saves run on this worker thread.
        new Thread(new Runnable() {

            @Override
            public void run() {

                // 表示中の一覧から外れるステータスに変更されるかどうかを判定
                final boolean isChanged = activeStatus != null && activeStatus.getCode() != afterStatus.getCode();

                // The time is read once, so every word in this batch is updated with the same
                // timestamp.
                final Date nowTime = DateUtil.getNowTime(app);

                // 一覧から除外する単語リスト
                List<WordEntity> removeDatas = new ArrayList<>();

                // 更新対象のユーザ単語ステータス
                UserWordStatus userWordStatus = app.userWordStatus.get(UserWordStatus.createKey(getUserId_2(), app.activeBook));

                // Any failure inside this block is caught below.
                try {
                    for (WordEntity word : adapter.selectedItems) {
                        // Each selected word is updated by its word number, in selection order.
                        TrainingLogic.updateStatus(getUserId_2(), word.word_number, afterStatus.getCode(), app, nowTime);

                        // 除外対象に追加
                        if (isChanged) {
                            // A word leaves the visible list only when a status filter is active
                            // and the new status differs from it. For example, filter BAD with new
                            // status GOOD removes the word. Under the "all" filter, activeStatus
                            // is null and nothing is removed.
                            removeDatas.add(word);
                        }
                    }

                    // 保存
                    app.firestoreHelper.saveUserWordStatuses(userWordStatus);

                    // When a bulk change leaves every word in the book with a null question date,
                    // the book's training restarts. The round count goes up by one and the
                    // completion flags are cleared.
                    if (userWordStatus.filterWordEntityByQuestionDtIsNull(
                        dbHelper.getWordList(app.activeBook.getValue())).size() == app.activeBook.getWordCount() && isAllSelect
                    ) {

                        // Reads the current round and stores that value plus one. For example,
                        // round 2 becomes round 3.
                        app.roundOfTraining(getUserId_2(), app.activeBook, app.roundOfTraining(getUserId_2(), app.activeBook) + 1);
                        // Clears the book-level completion flag first, then the flag of every
                        // training part that findByBook returns for this book.
                        app.isCompleteTraining(getUserId_2(), app.activeBook, false);
                        for (TrainingPart part : TrainingPart.findByBook(app.activeBook)) {
                            // Each part's league parameter identifies which completion flag to
                            // clear.
                            app.isCompleteTraining(app.activeBook, part.getLeagueParam(), false);
                        }

                        // 保存
                        app.firestoreHelper.saveUserBookData(app.userBookData.get(UserBookData.createKey(getUserId_2(), app.activeBook)));
                    }

                } catch (Throwable e) {
                    // Any Throwable is logged and dbHelper is rolled back. The finally block still
                    // runs, so the screen is re-enabled even after a failure.
                    Log.e("tagetomo", "doUpdateStatus-Error", e);
                    dbHelper.rollback();
                } finally {
                    // Views and the adapter's lists may only be changed on the main thread, so the
                    // cleanup is posted there.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {

                            // wordParams is the same list object as the activity's params field,
                            // because setListView passes it to the adapter constructor. Removing
                            // rows here therefore also shrinks params.
                            for (WordEntity removeData : removeDatas) {
                                adapter.wordParams.remove(removeData);
                            }

                            ((CheckBox) findViewById(R.id.checkBox_weak_word_book_all_select)).setChecked(false);
                            // The selection is emptied whether the update succeeded or not, and
                            // the rows are redrawn.
                            adapter.selectedItems.clear();
                            adapter.notifyDataSetChanged();

                            // The isShowing check avoids dismissing a dialog that is already gone.
                            if (loading != null && loading.isShowing()) {
                                loading.dismiss();
                            }

                            // Turns input back on after disabling it at the start of the update.
                            EnableUtil.setEnable((ViewGroup) findViewById(R.id.container), true);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * スクロール部分で単語を選択したときの処理です
     * @param index
     */
    private void selectedScrollWord(int index) {

        // Does nothing until setListView has run.
        if (params == null || adapter == null) {
            return;
        }

        final ListView listView = (ListView) findViewById(R.id.listView_weak_word_book);
        // Scrolls the main list so that the given position, the first word of a page, becomes the
        // selection at the top.
        adapter.notifyDataSetChanged();
        listView.requestFocusFromTouch();
        // index is a position in the current list. The dots that call this are shown only under
        // the unfiltered view.
        listView.setSelection(index);
    }

    /**
     * 検索結果画面で単語を選択したときの処理です
     */
    private void selectedSearchWord(WordEntity word) {

        // Does nothing until setListView has run.
        if (params == null || adapter == null) {
            return;
        }

        final ListView listView = (ListView) findViewById(R.id.listView_weak_word_book);
        // The word is stored in the field as well as the adapter, so its highlight survives
        // setListView building a new adapter.
        searchSelectWord = word;
        adapter.selectedWord = word;
        adapter.notifyDataSetChanged();
        listView.requestFocusFromTouch();
        // Searches the current list for the chosen word and scrolls to it. If the word is not in
        // the current list, it is highlighted but the list does not move.
        for (int i = 0; i < params.size(); i++) {
            // word_number is compared with intValue. Using == on boxed Integer objects would
            // compare references instead of values.
            if (params.get(i).word_number.intValue() == word.word_number.intValue()) {
                // 3つ前からの位置に移動する
                int index = i - 3;
                if (index < 0) {
                    index = 0;
                }
                // Stops at the first matching word number.
                listView.setSelection(index);
                break;
            }
        }

        // 画面を戻す
        changeNotSearchMode();
    }

    /**
     * Rebuilds the list each time the screen returns to the foreground. Status changes made on
     * other screens therefore show up here.
     */
    @Override
    protected void onResume() {

        // The list is rebuilt after the base class's resume handling has run.
        super.onResume();
        // The list is rebuilt with the current filter.
        setListView();
    }

    /**
     * 一覧の設定を行います
     */
    private void setListView() {

        // ユーザ単語ステータス情報を取得
        UserWordStatus userWordStatus = app.userWordStatus.get(UserWordStatus.createKey(getUserId_2(), app.activeBook));

        // 全単語リストをそのままパラメータとする
        List<WordEntity> params = dbHelper.getWordList(app.activeBook.getValue());

        // The local params hides the field of the same name until it is stored at the end. STILL
        // selects words with a null question date. Every other status selects words whose status
        // code matches and whose question date is set.
        if (activeStatus != null) {
            // 「まだ」の場合は
            if (activeStatus.getCode() == WordStatus.STILL.getCode()) {
                params = userWordStatus.filterWordEntityByQuestionDtIsNull(params);
            }
            // それ以外の場合は
            else {
                params = userWordStatus.filterWordEntityByStatusCodeAndQuestionDtIsNotNull(params, activeStatus);
            }
        }
        // The field is only updated once the list is complete. Other methods read it for the list
        // size and for searches.
        this.params = params;

        // The main list is filled with a fresh adapter.
        ListView listView = (ListView) findViewById(R.id.listView_weak_word_book);

        // Detaches the old adapter before attaching the new one.
        listView.setAdapter(null);

        // The new adapter starts with an empty selection, so any earlier edit-mode selection is
        // dropped.
        adapter = new WeakwordListAdapter(this.params);
        // Carries over the word highlighted by the last search jump.
        adapter.selectedWord = searchSelectWord;
        // Attaches the new adapter to the list.
        listView.setAdapter(adapter);

        // リストビュースクロール制御
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            // Changes of scroll state are ignored.
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // Nothing to do.
            }

            // Moves the pink dot to the page of the first visible row.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Example: a first visible row of 98 gives page 0, 99 gives page 1, and 250 gives
                // page 2. The dot therefore changes when row 99 reaches the top.
                int page = (firstVisibleItem + 1) / 100;

                // The dots are the children of the scroll column.
                ViewGroup group = (ViewGroup) findViewById(R.id.layout_weak_word_book_scroll);
                // Before the dots have been added the column has no children, and this loop does
                // nothing.
                for (int i = 0;i < group.getChildCount();i++) {
                    // Exactly one dot, the one for the current page, is pink and all others are
                    // gray.
                    if (i == page) {
                        ((ImageButton) group.getChildAt(i)).setImageDrawable(getResources().getDrawable(R.drawable.dot_pink));
                    } else {
                        ((ImageButton) group.getChildAt(i)).setImageDrawable(getResources().getDrawable(R.drawable.dot_gray));
                    }
                }
            }
        });

        // 一覧が空の場合は編集ボタンを無効にする
        if (this.params.size() == 0) {
            // An empty filtered list dims and disables the edit button.
            findViewById(R.id.textView_weak_word_book_edit).setAlpha(0.5f);
            findViewById(R.id.imageView_weak_word_book_edit).setAlpha(0.5f);
            findViewById(R.id.button_weak_word_book_edit).setEnabled(false);
        } else {
            // A non-empty list restores full opacity and enables the button.
            findViewById(R.id.textView_weak_word_book_edit).setAlpha(1.0f);
            findViewById(R.id.imageView_weak_word_book_edit).setAlpha(1.0f);
            findViewById(R.id.button_weak_word_book_edit).setEnabled(true);
        }
    }

    /**
     * Reports LEAGUE as this screen's tab menu type.
     */
    @Override
    public TabMenuType getTabMenuType() {

        return TabMenuType.LEAGUE;
    }

    /**
     * 弱点単語リストのアダプタクラス
     */
    private class WeakwordListAdapter extends BaseAdapter {

        /** 単語リストのパラメータ */
        List<WordEntity> wordParams;

        /** 選択された要素 */
        List<WordEntity> selectedItems;

        /** 検索から選択された単語 */
        WordEntity selectedWord = null;

        /**
         * コンストラクタ
         */
        public WeakwordListAdapter(List<WordEntity> params) {

            // The adapter's constructor sets up its two lists.
            super();
            // The caller's list is kept by reference, not copied. Changes to wordParams are seen
            // by whoever else holds that list.
            this.wordParams = params;
            // Each adapter starts with its own empty selection list.
            this.selectedItems = new ArrayList<>();
        }

        /**
         * アイテムをリストに追加します
         */
        public void addItem(List<WordEntity> items) {

            // Appends to the shared list. The caller must call notifyDataSetChanged to show the
            // new rows.
            wordParams.addAll(items);
        }

        /**
         * Rows count as enabled only when training is purchased for the active book.
         */
        @Override
        public boolean areAllItemsEnabled() {

            // For unpurchased books, no row is enabled.
            return app.isPurchasedTraining(app.activeBook);
        }

        /**
         * Every row follows the purchase state of the active book.
         */
        @Override
        public boolean isEnabled(int position) {

            return app.isPurchasedTraining(app.activeBook);
        }

        /**
         * The row count is the current length of the shared list.
         */
        @Override
        public int getCount() {

            return wordParams.size();
        }

        /**
         * Returns the word entity at this row.
         */
        @Override
        public Object getItem(int position) {

            return wordParams.get(position);
        }

        /**
         * The row position doubles as its id.
         */
        @Override
        public long getItemId(int position) {

            // The id is just the position, not the word number.
            return position;
        }

        /**
         * Fills one row from the word at this position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // The list can pass a recycled row. Every visibility, check state and listener below
            // is therefore set again on each call.
            View view = convertView;

            // A new row is inflated only when there is no recycled view.
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Both adapters inflate the same row layout.
                view = inflater.inflate(R.layout.training_weak_word_book_wordlist_layout, null);
            }

            // ユーザ単語ステータス情報を取得
            UserWordStatus userWordStatus = app.userWordStatus.get(UserWordStatus.createKey(getUserId_2(), app.activeBook));

            // Gets the entity for this row.
            final WordEntity word = (WordEntity) getItem(position);

            // A null entry leaves the row as it was.
            if (word != null) {
                // 単語のステータス情報を取得
                UserWordStatus.UserWordStatusData wordStatusData = userWordStatus.userWordStatusDataMap.get(String.valueOf(word.word_number));

                // The sound button is shown outside edit mode and hidden inside it.
                final Button btnSound = (Button) view.findViewById(R.id.button_training_weak_word_book_wordlist_sound);

                TextView wordNo = (TextView) view.findViewById(R.id.textView_training_weak_word_book_wordlist_word_no);
                TextView txtEnglish = (TextView) view.findViewById(R.id.textView_training_weak_word_book_wordlist_english);
                TextView txtEnglish2 = (TextView) view.findViewById(R.id.textView_training_weak_word_book_wordlist_english2);
                final TextView txtJapanese = (TextView) view.findViewById(R.id.textView_training_weak_word_book_wordlist_japanese);
                final TextView txtJapanese2 = (TextView) view.findViewById(R.id.textView_training_weak_word_book_wordlist_japanese2);
                final ImageView statusImage = (ImageView) view.findViewById(R.id.imageView_training_weak_word_book_wordlist_status);

                // The reset button is always hidden on this screen.
                Button deleteButton = (Button) view.findViewById(R.id.button_training_weak_word_book_wordlist_reset);
                final CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox_training_weak_word_book_wordlist_select);
                final Button selectButton = (Button) view.findViewById(R.id.button_training_weak_word_book_wordlist_select);
                // The reset button is hidden for every row.
                deleteButton.setVisibility(View.GONE);

                // The checkbox is reset here, and shown again only in edit mode below.
                checkBox.setVisibility(View.GONE);
                checkBox.setChecked(false);

                //英文
                wordNo.setText(String.valueOf(word.word_number));
                // The font is loaded from assets on every getView call.
                txtEnglish.setTypeface(Typeface.createFromAsset(getAssets(), getString(R.string.league_question_subject_font_face)));
                txtEnglish2.setTypeface(Typeface.createFromAsset(getAssets(), getString(R.string.league_question_subject_font_face)));
                // The English text is split across two lines at a big and a normal size, and the
                // result is not used. The Japanese split below does return a flag, which decides
                // whether the second Japanese line is shown.
                TextUtil.splitLongText(txtEnglish, txtEnglish2, word.english,
                    getResources().getDimensionPixelSize(R.dimen.font_size_very_big), getResources().getDimensionPixelSize(R.dimen.font_size_normal));

                // 日本語
                boolean flag = TextUtil.splitLongText(txtJapanese, txtJapanese2, word.japanese1, getResources().getDimensionPixelSize(R.dimen.font_size_small),
                    getResources().getDimensionPixelSize(R.dimen.font_size_very_small));

                // ステータス画像表示
                if (wordStatusData.questionDt == null) {
                    // A word with no question date shows the STILL image, whatever its stored
                    // status code. This matches the STILL filter in setListView.
                    statusImage.setImageResource(WordStatus.STILL.getImageId());
                } else {
                    // Otherwise the image comes from the stored status code.
                    statusImage.setImageResource(WordStatus.findByCode(wordStatusData.statusCd).getImageId());
                }

                // 日本語表示のON/OFF
                if (app.isWeakWordDispJapanese(app.activeBook)) {
                    // The per-book setting is applied again on every redraw. Any per-row toggle
                    // made by tapping is overwritten when the row is redrawn.
                    txtJapanese.setVisibility(View.VISIBLE);
                    // The second line is changed only when the text was split.
                    if (flag) {
                        txtJapanese2.setVisibility(View.VISIBLE);
                    }
                } else {
                    // INVISIBLE rather than GONE keeps the row height the same whether or not the
                    // Japanese is shown.
                    txtJapanese.setVisibility(View.INVISIBLE);
                    if (flag) {
                        txtJapanese2.setVisibility(View.INVISIBLE);
                    }
                }

                // 行をクリックしたときの動作
                view.setOnClickListener(new OnClickListener() {

                    // Tapping a row plays its sound and flips its Japanese lines. This is blocked
                    // during screen transitions, in edit mode, and for unpurchased books.
                    @Override
                    public void onClick(View v) {

                        // 画面遷移途中の操作は不可とする
                        if (!canOperation) {
                            return;
                        }

                        // 編集モードの時は何もしない
                        if (isEditMode) {
                            return;
                        }

                        // 未購入の場合は何もしない
                        if (!app.isPurchasedTraining(app.activeBook)) {
                            // For an unpurchased book the tap does nothing.
                            return;
                        }

                        // 再生する
                        SoundUtil.sound(app, getAssets(), ExtSoundDownloadLogic.getExtSoundDir(app), word.word_number, true);

                        // 文章の表示切替
                        txtJapanese.setVisibility(txtJapanese.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
                        if (flag) {
                            // The second line copies the first line's new visibility, so the two
                            // always match.
                            txtJapanese2.setVisibility(txtJapanese.getVisibility());
                        }
                    }
                });

                // 編集モードの場合は選択ボタンを表示
                if (isEditMode) {
                    // In edit mode the row shows a select button and checkbox, and a background
                    // layer that marks it as selected.
                    checkBox.setVisibility(View.VISIBLE);
                    selectButton.setVisibility(View.VISIBLE);

                    // 選択されているかどうかで背景色を制御
                    if (selectedItems.contains(word)) {
                        checkBox.setChecked(true);
                        view.findViewById(R.id.layout_training_weak_word_book_wordlist_selected).setVisibility(View.VISIBLE);
                    } else {
                        checkBox.setChecked(false);
                        view.findViewById(R.id.layout_training_weak_word_book_wordlist_selected).setVisibility(View.INVISIBLE);
                    }

                    // The row is copied into a final variable so the click handler can update its
                    // background.
                    final View row = view;
                    // The select button toggles the checkbox, then adds or removes the word from
                    // the selection.
                    selectButton.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            // The new checkbox state decides whether the word is added or removed.
                            checkBox.setChecked(!checkBox.isChecked());

                            if (checkBox.isChecked()) {
                                selectedItems.add(word);
                                row.findViewById(R.id.layout_training_weak_word_book_wordlist_selected).setVisibility(View.VISIBLE);
                            } else {
                                // Removing the word also hides the selection background.
                                selectedItems.remove(word);
                                row.findViewById(R.id.layout_training_weak_word_book_wordlist_selected).setVisibility(View.INVISIBLE);
                            }

                            CheckBox allSelect = (CheckBox) findViewById(R.id.checkBox_weak_word_book_all_select);
                            // Keeps the all-select box in step with the selection. For example,
                            // with 3 words listed, selecting all 3 ticks it, and deselecting one
                            // unticks it.
                            if (selectedItems.size() == params.size()) {
                                allSelect.setChecked(true);
                            } else {
                                allSelect.setChecked(false);
                            }
                        }
                    });

                    // 再生ボタンを非表示とする
                    btnSound.setVisibility(View.GONE);

                } else {
                    // Outside edit mode there is no select button or selection background.
                    selectButton.setVisibility(View.GONE);
                    view.findViewById(R.id.layout_training_weak_word_book_wordlist_selected).setVisibility(View.INVISIBLE);

                    // 再生ボタンを表示する
                    btnSound.setVisibility(View.VISIBLE);
                }
                // The sound button's tint is applied on every redraw, in both modes.
                ViewColorUtil.tintForeColor(btnSound, app);

                // 検索時に選択した単語は、背景色を変更しておく
                if (selectedWord != null && selectedWord.word_number.intValue() == word.word_number.intValue()) {
                    view.findViewById(R.id.layout_training_weak_word_book_search_selected).setVisibility(View.VISIBLE);
                } else {
                    // All other rows have the highlight hidden, which matters for recycled rows.
                    view.findViewById(R.id.layout_training_weak_word_book_search_selected).setVisibility(View.INVISIBLE);
                }
            }

            return view;
        }

    }

    /**
     * Shows the search results using the main list's row layout. Status, sound, checkbox and reset
     * controls are hidden. Tapping a result jumps the main list to that word through
     * selectedSearchWord.
     */
    private class WordSearchListAdapter extends BaseAdapter {

        List<WordEntity> words;

        public WordSearchListAdapter(List<WordEntity> words) {

            // Keeps the result list that search() passed in.
            this.words = words;
        }

        /**
         * Result rows count as enabled only when training is purchased.
         */
        @Override
        public boolean areAllItemsEnabled() {

            return app.isPurchasedTraining(app.activeBook);
        }

        @Override
        public boolean isEnabled(int position) {

            // Every result row follows the purchase state of the active book.
            return app.isPurchasedTraining(app.activeBook);
        }

        @Override
        public int getCount() {

            // The row count is the number of search results.
            return words.size();
        }

        @Override
        public Object getItem(int position) {

            // Returns the word entity at this position.
            return words.get(position);
        }

        @Override
        public long getItemId(int position) {

            // The id is just the position.
            return position;
        }

        /**
         * Fills one result row.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Recycled result rows are reset below, just as in the main adapter.
            View view = convertView;

            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.training_weak_word_book_wordlist_layout, null);
            }

            // Gets the result entity for this row.
            final WordEntity word = (WordEntity) getItem(position);
            // A null entry leaves the row as it was.
            if (word != null) {

                // The sound button is hidden below, because result rows do not play audio.
                final Button btnSound = (Button) view.findViewById(R.id.button_training_weak_word_book_wordlist_sound);

                TextView wordNo = (TextView) view.findViewById(R.id.textView_training_weak_word_book_wordlist_word_no);
                TextView txtEnglish = (TextView) view.findViewById(R.id.textView_training_weak_word_book_wordlist_english);
                TextView txtEnglish2 = (TextView) view.findViewById(R.id.textView_training_weak_word_book_wordlist_english2);
                final TextView txtJapanese = (TextView) view.findViewById(R.id.textView_training_weak_word_book_wordlist_japanese);
                final TextView txtJapanese2 = (TextView) view.findViewById(R.id.textView_training_weak_word_book_wordlist_japanese2);
                final ImageView statusImage = (ImageView) view.findViewById(R.id.imageView_training_weak_word_book_wordlist_status);

                // The result rows never show the reset or select controls.
                Button deleteButton = (Button) view.findViewById(R.id.button_training_weak_word_book_wordlist_reset);
                final CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox_training_weak_word_book_wordlist_select);
                final Button selectButton = (Button) view.findViewById(R.id.button_training_weak_word_book_wordlist_select);
                // The reset button is hidden in search results.
                deleteButton.setVisibility(View.GONE);

                // The checkbox is hidden and unticked.
                checkBox.setVisibility(View.GONE);
                checkBox.setChecked(false);
                // Result rows have no status image or sound button. They exist only to pick a
                // word.
                statusImage.setVisibility(View.GONE);
                btnSound.setVisibility(View.GONE);

                //英文
                wordNo.setText(String.valueOf(word.word_number));
                // The same font as the main list is used for the English text.
                txtEnglish.setTypeface(Typeface.createFromAsset(getAssets(), getString(R.string.league_question_subject_font_face)));
                txtEnglish2.setTypeface(Typeface.createFromAsset(getAssets(), getString(R.string.league_question_subject_font_face)));
                // The English text is split across two lines.
                TextUtil.splitLongText(txtEnglish, txtEnglish2, word.english,
                    getResources().getDimensionPixelSize(R.dimen.font_size_very_big), getResources().getDimensionPixelSize(R.dimen.font_size_normal));

                // 日本語
                TextUtil.splitLongText(txtJapanese, txtJapanese2, word.japanese1, getResources().getDimensionPixelSize(R.dimen.font_size_small),
                    getResources().getDimensionPixelSize(R.dimen.font_size_very_small));

                // 行をクリックしたときの動作
                view.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // 画面遷移途中の操作は不可とする
                        if (!canOperation) {
                            return;
                        }

                        // Highlights the word, scrolls the main list to it and leaves search mode.
                        selectedSearchWord(word);
                    }
                });
            }

            // Returns the filled row.
            return view;
        }
    }

}
