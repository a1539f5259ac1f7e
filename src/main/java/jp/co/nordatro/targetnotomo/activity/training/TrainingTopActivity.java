/*
 * A per-book training menu screen. On creation it builds the layout once: links to settings,
 * history and the weak-word list, a help overlay backed by a web view, and three toggles that act
 * as a radio group for the training pattern index saved through app. The purchase state of the
 * active book decides between a disabled layout with a purchase prompt and the normal layout,
 * which may first launch a tutorial for a result. Each time the screen resumes it loads word
 * statuses once from TrainingLogic. That nested map (part key, then WordStatus code, then a list
 * of words) drives every pie chart, remaining count, completion icon and the message text, so all
 * of them show the same snapshot.
 */
package jp.co.nordatro.targetnotomo.activity.training;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.google.android.gms.analytics.HitBuilders;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;

import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.AbstractCustomActivity;
import jp.co.nordatro.targetnotomo.activity.purchase.PurchaseActivity;
import jp.co.nordatro.targetnotomo.activity.tutorial.TutorialTrainingActivity;
import jp.co.nordatro.targetnotomo.enums.Book;
import jp.co.nordatro.targetnotomo.enums.QuestionType;
import jp.co.nordatro.targetnotomo.enums.TabMenuType;
import jp.co.nordatro.targetnotomo.enums.TrainingPart;
import jp.co.nordatro.targetnotomo.enums.WordStatus;
import jp.co.nordatro.targetnotomo.firestore.entity.UserBookData;
import jp.co.nordatro.targetnotomo.firestore.entity.UserTrainingSummary;
import jp.co.nordatro.targetnotomo.firestore.entity.UserWordStatus;
import jp.co.nordatro.targetnotomo.logic.TrainingLogic;
import jp.co.nordatro.targetnotomo.util.ActivityMenuUtil;
import jp.co.nordatro.targetnotomo.util.EnableUtil;
import jp.co.nordatro.targetnotomo.util.ToggleUtil;
import jp.co.nordatro.targetnotomo.util.ViewColorUtil;
import jp.co.nordatro.targetnotomo.util.WebViewUtil;

/**
 * Relies on members inherited from AbstractCustomActivity that this class does not declare: app,
 * dbHelper, mAnalytics, isReboot, naviSetting, showPurchaseActivity, downloadExtraSounds and the
 * dialog helpers. onCreate only builds views and listeners. All data-dependent content is filled
 * in onResume, which runs after onCreate and again every time the user comes back from a child
 * screen.
 */
public class TrainingTopActivity extends AbstractCustomActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the inherited isReboot flag is set, the method returns right after super.onCreate,
        // so no layout is set and none of the listeners below are wired.
        if (isReboot) {
            return;
        }

        setContentView(R.layout.activity_training_top);

        // The back action in the navigation bar only finishes this activity; no result is set for
        // the caller.
        naviSetting(R.string.training_top_navi, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Settings button
        Button settingButton = (Button) findViewById(R.id.button_training_top_setting);
        // Opens TrainingSettingActivity. Any pattern changes made there appear here because
        // onResume calls refreshMenuText, which rereads the pattern names and the selected index.
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent prev = new Intent(TrainingTopActivity.this, TrainingSettingActivity.class);
                startActivity(prev);
            }
        });
        TextView mode = (TextView) findViewById(R.id.textView_training_top_training_mode_pattern);
        // The text and icon colours come from the theme colour held in app, not from the layout,
        // so every tinted view here follows the active book's colour.
        ViewColorUtil.tintText(mode, app);
        TextView setting = (TextView) findViewById(R.id.textView_training_top_setting);
        ViewColorUtil.tintText(setting, app);
        ImageView settingImage = (ImageView) findViewById(R.id.imageView_training_top_setting);
        ViewColorUtil.tintForeColorForImageView(settingImage, app);
        // History button
        Button historyButton = (Button) findViewById(R.id.button_training_top_history);
        // Opens TrainingHistoryActivity without extras; that screen reads whatever it needs from
        // shared app state.
        historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent prev = new Intent(TrainingTopActivity.this, TrainingHistoryActivity.class);
                startActivity(prev);
            }
        });
        View historyLayout = findViewById(R.id.layout_training_top_history);
        ViewColorUtil.tintForeColor(historyLayout, app);
        TextView history = (TextView) findViewById(R.id.textView_training_top_history);
        ViewColorUtil.tintText(history, app);
        ImageView historyImage = (ImageView) findViewById(R.id.imageView_training_top_history);
        ViewColorUtil.tintForeColorForImageView(historyImage, app);
        // Weak word book button
        Button weakWordBookButton = (Button) findViewById(R.id.button_training_top_weak_word_book);
        // Opens WeakWordBookActivity without extras, like the history button.
        weakWordBookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent prev = new Intent(TrainingTopActivity.this, WeakWordBookActivity.class);
                startActivity(prev);
            }
        });
        View weakWordBookLayout = findViewById(R.id.layout_training_top_weak_word_book);
        ViewColorUtil.tintForeColor(weakWordBookLayout, app);
        TextView weakWordBook = (TextView) findViewById(R.id.textView_training_top_weak_word_book);
        // Books whose isJukugo() is true get a separate button label. The same switch appears
        // throughout the message texts in refreshMessage.
        if (app.activeBook.isJukugo()) {
            weakWordBook.setText(getString(R.string.training_top_button_myword_jukugo));
        } else {
            weakWordBook.setText(getString(R.string.training_top_button_myword));
        }
        ViewColorUtil.tintText(weakWordBook, app);
        ImageView weakWordBookImage = (ImageView) findViewById(R.id.imageView_training_top_weak_word_book);
        ViewColorUtil.tintForeColorForImageView(weakWordBookImage, app);

        // Help
        Button help = (Button) findViewById(R.id.button_training_top_question);
        // The web view is set up again on every tap, using the active book's help URI string
        // resource, and only then is the overlay made visible.
        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebView webView = (WebView) findViewById(R.id.webView_training_top_help);
                WebViewUtil.setup(webView, TrainingTopActivity.this, getString(app.activeBook.getHelpNigateUriStringId()));
                findViewById(R.id.layout_training_top_tutorial).setVisibility(View.VISIBLE);
            }
        });
        ViewColorUtil.tintForeColor(help, app);

        // Close help
        Button helpClose = (Button) findViewById(R.id.button_training_top_help_close);
        helpClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing sets the overlay to INVISIBLE rather than GONE. The loaded page stays in
                // the web view until the next tap sets it up again.
                findViewById(R.id.layout_training_top_tutorial).setVisibility(View.INVISIBLE);
            }
        });
        ViewColorUtil.tintForeColor(helpClose, app);

        // Training mode toggles
        final ToggleButton earnest = (ToggleButton) findViewById(R.id.toggleButton_training_top_menu_earnest);
        final ToggleButton normal = (ToggleButton) findViewById(R.id.toggleButton_training_top_menu_normal);
        final ToggleButton loose = (ToggleButton) findViewById(R.id.toggleButton_training_top_menu_loose);

        // The initial checked state comes from TrainingLogic.getTrainingModeIndex(app). Exactly
        // one toggle is checked when the index is 0, 1 or 2; any other value leaves all three
        // unchecked. The index is read three times, so all three reads see the same stored value.
        earnest.setChecked(TrainingLogic.getTrainingModeIndex(app) == 0);
        normal.setChecked(TrainingLogic.getTrainingModeIndex(app) == 1);
        loose.setChecked(TrainingLogic.getTrainingModeIndex(app) == 2);

        // A ToggleButton flips its own checked state before the click listener runs, so
        // isChecked() here already shows the new state. If the user tapped the selected toggle it
        // is now unchecked and gets rechecked. Otherwise the other two are cleared, the text tints
        // are swapped, index 0 is stored for activeBook and app.save() persists it.
        earnest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected toggle cannot be switched off by tapping it again
                if (earnest.isChecked()) {
                    normal.setChecked(false);
                    loose.setChecked(false);
                    ViewColorUtil.tintTextWhite(earnest, app);
                    ViewColorUtil.tintText(normal, app);
                    ViewColorUtil.tintText(loose, app);
                    app.trainingSettingIndex(app.activeBook, 0);
                    app.save();
                } else {
                    // Rechecking without saving keeps the stored index unchanged, so the screen
                    // and the saved setting stay in agreement.
                    earnest.setChecked(true);
                }
            }
        });
        // Same radio-group logic as the first toggle, storing index 1. The three listeners must
        // stay in step: each one clears the other two and writes its own fixed index.
        normal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected toggle cannot be switched off by tapping it again
                if (normal.isChecked()) {
                    earnest.setChecked(false);
                    loose.setChecked(false);
                    ViewColorUtil.tintText(earnest, app);
                    ViewColorUtil.tintTextWhite(normal, app);
                    ViewColorUtil.tintText(loose, app);
                    app.trainingSettingIndex(app.activeBook, 1);
                    app.save();
                } else {
                    normal.setChecked(true);
                }
            }
        });
        // Same radio-group logic, storing index 2. This is the third of the three indexes that
        // getTrainingModeIndex and refreshMenuText map to the toggles.
        loose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected toggle cannot be switched off by tapping it again
                if (loose.isChecked()) {
                    earnest.setChecked(false);
                    normal.setChecked(false);
                    ViewColorUtil.tintText(earnest, app);
                    ViewColorUtil.tintText(normal, app);
                    ViewColorUtil.tintTextWhite(loose, app);
                    app.trainingSettingIndex(app.activeBook, 2);
                    app.save();
                } else {
                    loose.setChecked(true);
                }
            }
        });
        // The background tint is applied to all three toggles. The text tint then marks the
        // checked one with white text and the others with the theme colour. refreshMenuText
        // repeats this on every resume.
        ViewColorUtil.tintForeColor(earnest, app);
        ViewColorUtil.tintForeColor(normal, app);
        ViewColorUtil.tintForeColor(loose, app);
        if (earnest.isChecked()) {
            ViewColorUtil.tintTextWhite(earnest, app);
        } else {
            ViewColorUtil.tintText(earnest, app);
        }
        if (normal.isChecked()) {
            ViewColorUtil.tintTextWhite(normal, app);
        } else {
            ViewColorUtil.tintText(normal, app);
        }
        if (loose.isChecked()) {
            ViewColorUtil.tintTextWhite(loose, app);
        } else {
            ViewColorUtil.tintText(loose, app);
        }

        // Purchase state
        boolean isPurchased = app.isPurchasedTraining(app.activeBook);
        View notPurchasedLayout = findViewById(R.id.layout_training_top_not_purchase);
        if (!isPurchased) {
            // Disable the purchased content and show the purchase prompt
            EnableUtil.setEnable((ViewGroup) findViewById(R.id.layout_training_top_purchased), false);
            notPurchasedLayout.setVisibility(View.VISIBLE);
            // Back button
            Button buttonBack = (Button) findViewById(R.id.button_training_top_not_purchase_back);
            // Both prompt buttons get a fixed white background tint from the colour resource
            // instead of the theme colour used elsewhere.
            ViewColorUtil.tintForeColor(buttonBack, getResources().getColor(R.color.appWhiteColor));
            buttonBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // Detail button
            Button buttonDetail = (Button) findViewById(R.id.button_training_top_not_purchase_detail);
            ViewColorUtil.tintForeColor(buttonDetail, getResources().getColor(R.color.appWhiteColor));
            buttonDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Two analytics events record the same tap before navigating: a Google
                    // Analytics event with fixed category, action and label and value 1, and a
                    // Firebase SELECT_CONTENT event whose item id and name repeat that label. The
                    // literal strings must stay as they are for the reports to group these hits.
                    app.tracker.send(new HitBuilders.EventBuilder()
                            .setCategory("\u8ab2\u91d1\u8a98\u5c0e(Android)").setAction("\u753b\u9762\u9077\u79fb")
                            .setLabel("\u82e6\u624b\u7279\u8a13\u30c8\u30c3\u30d7 \u8a73\u3057\u304f\u898b\u308b\u30dc\u30bf\u30f3")
                            .setValue(1).build());

                    Bundle params = new Bundle();
                    params.putString(FirebaseAnalytics.Param.ITEM_ID, "\u82e6\u624b\u7279\u8a13\u30c8\u30c3\u30d7 \u8a73\u3057\u304f\u898b\u308b\u30dc\u30bf\u30f3");
                    params.putString(FirebaseAnalytics.Param.ITEM_NAME, "\u82e6\u624b\u7279\u8a13\u30c8\u30c3\u30d7 \u8a73\u3057\u304f\u898b\u308b\u30dc\u30bf\u30f3");
                    params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "\u30dc\u30bf\u30f3");
                    params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "\u8ab2\u91d1\u8a98\u5c0e");
                    mAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
                    // The purchase screen is asked for the product id "training", with
                    // callFromListen set to false. This screen finishes only when
                    // showPurchaseActivity returns true; otherwise it stays open under the prompt.
                    Intent intent = new Intent(TrainingTopActivity.this, PurchaseActivity.class);
                    intent.putExtra("productId", "training");
                    intent.putExtra("callFromListen", false);
                    if (showPurchaseActivity(intent, 0)) {
                        finish();
                    }
                }
            });

        } else {
            // Once purchased, the prompt is removed from the layout entirely (GONE), and the
            // purchased layout keeps its enabled state from the layout file.
            notPurchasedLayout.setVisibility(View.GONE);

            // While app.isTutorialPurchaseTraining is false, every creation of this screen
            // launches the tutorial for a result with request code 0. onActivityResult then
            // decides whether this screen survives.
            if(!app.isTutorialPurchaseTraining){
                // Show the training tutorial on first use after purchase
                Intent intent = new Intent(this, TutorialTrainingActivity.class);
                startActivityForResult(intent, 0);
            }
        }

        // Menu setup runs here and again in every onResume, so the shared tab menu is refreshed
        // whenever the screen comes back.
        ActivityMenuUtil.setting(this);

    }

    /**
     * The order matters: extra sounds are requested only for a purchased book whose tutorial is
     * done. The status map is then loaded once and passed to both initializePart and
     * refreshMessage, so the charts and the message describe the same data.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (app.isPurchasedTraining(app.activeBook) && app.isTutorialPurchaseTraining) {
            downloadExtraSounds(false);
        }

        // The outer key is a part key: TrainingPart.ALL.getCode() for the whole book, or
        // getLeagueParam().getLeagueParam() for a single part. The inner key is a WordStatus code.
        // Code below calls size() on these lookups without null checks, so every part and status
        // it reads must be present, even when its list is empty.
        Map<Integer, Map<Integer, List<UserWordStatus.UserWordStatusData>>> statusMap = TrainingLogic.getAllWordStatues(getUserId_2(), dbHelper, app);

        initializePart(statusMap);

        refreshMenuText();

        ActivityMenuUtil.setting(this);

        refreshMessage(statusMap);

    }

    /**
     * Sets the three toggle captions from the user's sorted training patterns for the active book,
     * then re-derives the checked state and tints from the stored index. This picks up renames or
     * index changes made in TrainingSettingActivity. The user's book data must exist for the key
     * and hold at least three patterns, or get() fails.
     */
    private void refreshMenuText() {
        final ToggleButton earnest = (ToggleButton) findViewById(R.id.toggleButton_training_top_menu_earnest);
        final ToggleButton normal = (ToggleButton) findViewById(R.id.toggleButton_training_top_menu_normal);
        final ToggleButton loose = (ToggleButton) findViewById(R.id.toggleButton_training_top_menu_loose);

        // Position 0, 1 and 2 of the sorted list corresponds to the toggles in screen order, which
        // are the same indexes the toggle listeners save.
        UserBookData userBookData = app.userBookData.get(UserBookData.createKey(getUserId_2(), app.activeBook));
        ToggleUtil.setToggleText(earnest, userBookData.getSortedTrainingPatterns().get(0).name);
        ToggleUtil.setToggleText(normal, userBookData.getSortedTrainingPatterns().get(1).name);
        ToggleUtil.setToggleText(loose, userBookData.getSortedTrainingPatterns().get(2).name);

        // The checked state is set without firing the click listeners, so nothing is saved here;
        // only user taps write the index.
        earnest.setChecked(TrainingLogic.getTrainingModeIndex(app) == 0);
        normal.setChecked(TrainingLogic.getTrainingModeIndex(app) == 1);
        loose.setChecked(TrainingLogic.getTrainingModeIndex(app) == 2);

        // The same tint rule as in onCreate: the checked toggle gets white text and the others get
        // the theme colour.
        if (earnest.isChecked()) {
            ViewColorUtil.tintTextWhite(earnest, app);
        } else {
            ViewColorUtil.tintText(earnest, app);
        }
        if (normal.isChecked()) {
            ViewColorUtil.tintTextWhite(normal, app);
        } else {
            ViewColorUtil.tintText(normal, app);
        }
        if (loose.isChecked()) {
            ViewColorUtil.tintTextWhite(loose, app);
        } else {
            ViewColorUtil.tintText(loose, app);
        }

    }

    /**
     * Picks one of five prepared containers (part3, section, chapter, range5, range4) by the
     * active book, hides the other four, and fills each slot of the chosen container through the
     * per-part overload. Each branch ends with TrainingPart.ALL in that container's total slot.
     * Books are compared through getValue() equality. A book matching no branch leaves all five
     * containers as the layout file sets them and fills no slot.
     */
    private void initializePart(Map<Integer, Map<Integer, List<UserWordStatus.UserWordStatusData>>> statusMap) {
        View part3 = findViewById(R.id.layout_training_top_for_part3);
        View section = findViewById(R.id.layout_training_top_for_section);
        View chapter = findViewById(R.id.layout_training_top_for_chapter);
        View range5 = findViewById(R.id.layout_training_top_for_range5);
        View range4 = findViewById(R.id.layout_training_top_for_range4);

        // The old 1900 book, the 1900 book and the 1400 book share the part3 container with three
        // parts, differing only in the TrainingPart constants passed.
        if (app.activeBook.getValue().equals(Book._1900old.getValue())) {
            part3.setVisibility(View.VISIBLE);
            section.setVisibility(View.GONE);
            chapter.setVisibility(View.GONE);
            range5.setVisibility(View.GONE);
            range4.setVisibility(View.GONE);

            initializePart(TrainingPart._1900Old_PART1
                    , R.id.pie_chart_training_top_part1, R.id.layout_training_top_part1
                    , R.id.textView_training_top_label_part1, R.id.textView_training_top_remaining_part1
                    , R.id.imageView_training_top_icon_training_all_good_pert1
                    , statusMap);
            initializePart(TrainingPart._1900Old_PART2
                    , R.id.pie_chart_training_top_part2, R.id.layout_training_top_part2
                    , R.id.textView_training_top_label_part2, R.id.textView_training_top_remaining_part2
                    , R.id.imageView_training_top_icon_training_all_good_pert2
                    , statusMap);
            initializePart(TrainingPart._1900Old_PART3
                    , R.id.pie_chart_training_top_part3, R.id.layout_training_top_part3
                    , R.id.textView_training_top_label_part3, R.id.textView_training_top_remaining_part3
                    , R.id.imageView_training_top_icon_training_all_good_pert3
                    , statusMap);
            initializePart(TrainingPart.ALL
                    , R.id.pie_chart_training_top_part_all, R.id.layout_training_top_part_all
                    , R.id.textView_training_top_label_part_all, R.id.textView_training_top_remaining_part_all
                    , R.id.imageView_training_top_icon_training_all_good_pert_all
                    , statusMap);

        } else if (app.activeBook.getValue().equals(Book._1900.getValue())) {
            part3.setVisibility(View.VISIBLE);
            section.setVisibility(View.GONE);
            chapter.setVisibility(View.GONE);
            range5.setVisibility(View.GONE);
            range4.setVisibility(View.GONE);

            initializePart(TrainingPart._1900_PART1
                    , R.id.pie_chart_training_top_part1, R.id.layout_training_top_part1
                    , R.id.textView_training_top_label_part1, R.id.textView_training_top_remaining_part1
                    , R.id.imageView_training_top_icon_training_all_good_pert1
                    , statusMap);
            initializePart(TrainingPart._1900_PART2
                    , R.id.pie_chart_training_top_part2, R.id.layout_training_top_part2
                    , R.id.textView_training_top_label_part2, R.id.textView_training_top_remaining_part2
                    , R.id.imageView_training_top_icon_training_all_good_pert2
                    , statusMap);
            initializePart(TrainingPart._1900_PART3
                    , R.id.pie_chart_training_top_part3, R.id.layout_training_top_part3
                    , R.id.textView_training_top_label_part3, R.id.textView_training_top_remaining_part3
                    , R.id.imageView_training_top_icon_training_all_good_pert3
                    , statusMap);
            initializePart(TrainingPart.ALL
                    , R.id.pie_chart_training_top_part_all, R.id.layout_training_top_part_all
                    , R.id.textView_training_top_label_part_all, R.id.textView_training_top_remaining_part_all
                    , R.id.imageView_training_top_icon_training_all_good_pert_all
                    , statusMap);

        } else if (app.activeBook.getValue().equals(Book._1400.getValue())) {
            part3.setVisibility(View.VISIBLE);
            section.setVisibility(View.GONE);
            chapter.setVisibility(View.GONE);
            range5.setVisibility(View.GONE);
            range4.setVisibility(View.GONE);

            initializePart(TrainingPart._1400_PART1
                    , R.id.pie_chart_training_top_part1, R.id.layout_training_top_part1
                    , R.id.textView_training_top_label_part1, R.id.textView_training_top_remaining_part1
                    , R.id.imageView_training_top_icon_training_all_good_pert1
                    , statusMap);
            initializePart(TrainingPart._1400_PART2
                    , R.id.pie_chart_training_top_part2, R.id.layout_training_top_part2
                    , R.id.textView_training_top_label_part2, R.id.textView_training_top_remaining_part2
                    , R.id.imageView_training_top_icon_training_all_good_pert2
                    , statusMap);
            initializePart(TrainingPart._1400_PART3
                    , R.id.pie_chart_training_top_part3, R.id.layout_training_top_part3
                    , R.id.textView_training_top_label_part3, R.id.textView_training_top_remaining_part3
                    , R.id.imageView_training_top_icon_training_all_good_pert3
                    , statusMap);
            initializePart(TrainingPart.ALL
                    , R.id.pie_chart_training_top_part_all, R.id.layout_training_top_part_all
                    , R.id.textView_training_top_label_part_all, R.id.textView_training_top_remaining_part_all
                    , R.id.imageView_training_top_icon_training_all_good_pert_all
                    , statusMap);
        } else if (app.activeBook.getValue().equals(Book._1200.getValue())) {
            // The 1200 book is the only one using the six-slot section container. Its section 6 is
            // treated specially both when a part is started and when totals are counted.
            part3.setVisibility(View.GONE);
            section.setVisibility(View.VISIBLE);
            chapter.setVisibility(View.GONE);
            range5.setVisibility(View.GONE);
            range4.setVisibility(View.GONE);

            initializePart(TrainingPart._1200_SECTION1
                    , R.id.pie_chart_training_top_section1, R.id.layout_training_top_section1
                    , R.id.textView_training_top_label_section1, R.id.textView_training_top_remaining_section1
                    , R.id.imageView_training_top_icon_training_all_good_section1
                    , statusMap);
            initializePart(TrainingPart._1200_SECTION2
                    , R.id.pie_chart_training_top_section2, R.id.layout_training_top_section2
                    , R.id.textView_training_top_label_section2, R.id.textView_training_top_remaining_section2
                    , R.id.imageView_training_top_icon_training_all_good_section2
                    , statusMap);
            initializePart(TrainingPart._1200_SECTION3
                    , R.id.pie_chart_training_top_section3, R.id.layout_training_top_section3
                    , R.id.textView_training_top_label_section3, R.id.textView_training_top_remaining_section3
                    , R.id.imageView_training_top_icon_training_all_good_section3
                    , statusMap);
            initializePart(TrainingPart._1200_SECTION4
                    , R.id.pie_chart_training_top_section4, R.id.layout_training_top_section4
                    , R.id.textView_training_top_label_section4, R.id.textView_training_top_remaining_section4
                    , R.id.imageView_training_top_icon_training_all_good_section4
                    , statusMap);
            initializePart(TrainingPart._1200_SECTION5
                    , R.id.pie_chart_training_top_section5, R.id.layout_training_top_section5
                    , R.id.textView_training_top_label_section5, R.id.textView_training_top_remaining_section5
                    , R.id.imageView_training_top_icon_training_all_good_section5
                    , statusMap);
            initializePart(TrainingPart._1200_SECTION6
                    , R.id.pie_chart_training_top_section6, R.id.layout_training_top_section6
                    , R.id.textView_training_top_label_section6, R.id.textView_training_top_remaining_section6
                    , R.id.imageView_training_top_icon_training_all_good_section6
                    , statusMap);
            initializePart(TrainingPart.ALL
                    , R.id.pie_chart_training_top_section_all, R.id.layout_training_top_section_all
                    , R.id.textView_training_top_label_section_all, R.id.textView_training_top_remaining_section_all
                    , R.id.imageView_training_top_icon_training_all_good_section_all
                    , statusMap);

        } else if (app.activeBook.getValue().equals(Book._1000.getValue())) {
            // The 1000 book and the 1900R book both fill the five-slot range5 container, so the
            // same view ids show different TrainingPart constants depending on the book.
            part3.setVisibility(View.GONE);
            section.setVisibility(View.GONE);
            chapter.setVisibility(View.GONE);
            range5.setVisibility(View.VISIBLE);
            range4.setVisibility(View.GONE);

            initializePart(TrainingPart._1000_PART1
                    , R.id.pie_chart_training_top_range5_1, R.id.layout_training_top_range5_1
                    , R.id.textView_training_top_label_range5_1, R.id.textView_training_top_remaining_range5_1
                    , R.id.imageView_training_top_icon_training_all_good_range5_1
                    , statusMap);
            initializePart(TrainingPart._1000_PART2
                    , R.id.pie_chart_training_top_range5_2, R.id.layout_training_top_range5_2
                    , R.id.textView_training_top_label_range5_2, R.id.textView_training_top_remaining_range5_2
                    , R.id.imageView_training_top_icon_training_all_good_range5_2
                    , statusMap);
            initializePart(TrainingPart._1000_PART3
                    , R.id.pie_chart_training_top_range5_3, R.id.layout_training_top_range5_3
                    , R.id.textView_training_top_label_range5_3, R.id.textView_training_top_remaining_range5_3
                    , R.id.imageView_training_top_icon_training_all_good_range5_3
                    , statusMap);
            initializePart(TrainingPart._1000_PART4
                    , R.id.pie_chart_training_top_range5_4, R.id.layout_training_top_range5_4
                    , R.id.textView_training_top_label_range5_4, R.id.textView_training_top_remaining_range5_4
                    , R.id.imageView_training_top_icon_training_all_good_range5_4
                    , statusMap);
            initializePart(TrainingPart._1000_PART5
                    , R.id.pie_chart_training_top_range5_5, R.id.layout_training_top_range5_5
                    , R.id.textView_training_top_label_range5_5, R.id.textView_training_top_remaining_range5_5
                    , R.id.imageView_training_top_icon_training_all_good_range5_5
                    , statusMap);
            initializePart(TrainingPart.ALL
                    , R.id.pie_chart_training_top_range5__all, R.id.layout_training_top_range5__all
                    , R.id.textView_training_top_label_range5__all, R.id.textView_training_top_remaining_range5__all
                    , R.id.imageView_training_top_icon_training_all_good_range5__all
                    , statusMap);

        } else if (app.activeBook.getValue().equals(Book._TOEIC.getValue())) {
            // The TOEIC book is the only one using the five-slot chapter container.
            part3.setVisibility(View.GONE);
            section.setVisibility(View.GONE);
            chapter.setVisibility(View.VISIBLE);
            range5.setVisibility(View.GONE);
            range4.setVisibility(View.GONE);

            initializePart(TrainingPart._TOEIC_CHAPTER1
                    , R.id.pie_chart_training_top_chapter1, R.id.layout_training_top_chapter1
                    , R.id.textView_training_top_label_chapter1, R.id.textView_training_top_remaining_chapter1
                    , R.id.imageView_training_top_icon_training_all_good_chapter1
                    , statusMap);
            initializePart(TrainingPart._TOEIC_CHAPTER2
                    , R.id.pie_chart_training_top_chapter2, R.id.layout_training_top_chapter2
                    , R.id.textView_training_top_label_chapter2, R.id.textView_training_top_remaining_chapter2
                    , R.id.imageView_training_top_icon_training_all_good_chapter2
                    , statusMap);
            initializePart(TrainingPart._TOEIC_CHAPTER3
                    , R.id.pie_chart_training_top_chapter3, R.id.layout_training_top_chapter3
                    , R.id.textView_training_top_label_chapter3, R.id.textView_training_top_remaining_chapter3
                    , R.id.imageView_training_top_icon_training_all_good_chapter3
                    , statusMap);
            initializePart(TrainingPart._TOEIC_CHAPTER4
                    , R.id.pie_chart_training_top_chapter4, R.id.layout_training_top_chapter4
                    , R.id.textView_training_top_label_chapter4, R.id.textView_training_top_remaining_chapter4
                    , R.id.imageView_training_top_icon_training_all_good_chapter4
                    , statusMap);
            initializePart(TrainingPart._TOEIC_CHAPTER5
                    , R.id.pie_chart_training_top_chapter5, R.id.layout_training_top_chapter5
                    , R.id.textView_training_top_label_chapter5, R.id.textView_training_top_remaining_chapter5
                    , R.id.imageView_training_top_icon_training_all_good_chapter5
                    , statusMap);
            initializePart(TrainingPart.ALL
                    , R.id.pie_chart_training_top_chapter_all, R.id.layout_training_top_chapter_all
                    , R.id.textView_training_top_label_chapter_all, R.id.textView_training_top_remaining_chapter_all
                    , R.id.imageView_training_top_icon_training_all_good_chapter_all
                    , statusMap);

        } else if (app.activeBook.getValue().equals(Book._1900R.getValue())) {
            part3.setVisibility(View.GONE);
            section.setVisibility(View.GONE);
            chapter.setVisibility(View.GONE);
            range5.setVisibility(View.VISIBLE);
            range4.setVisibility(View.GONE);

            initializePart(TrainingPart._1900R_RANGE1
                    , R.id.pie_chart_training_top_range5_1, R.id.layout_training_top_range5_1
                    , R.id.textView_training_top_label_range5_1, R.id.textView_training_top_remaining_range5_1
                    , R.id.imageView_training_top_icon_training_all_good_range5_1
                    , statusMap);
            initializePart(TrainingPart._1900R_RANGE2
                    , R.id.pie_chart_training_top_range5_2, R.id.layout_training_top_range5_2
                    , R.id.textView_training_top_label_range5_2, R.id.textView_training_top_remaining_range5_2
                    , R.id.imageView_training_top_icon_training_all_good_range5_2
                    , statusMap);
            initializePart(TrainingPart._1900R_RANGE3
                    , R.id.pie_chart_training_top_range5_3, R.id.layout_training_top_range5_3
                    , R.id.textView_training_top_label_range5_3, R.id.textView_training_top_remaining_range5_3
                    , R.id.imageView_training_top_icon_training_all_good_range5_3
                    , statusMap);
            initializePart(TrainingPart._1900R_RANGE4
                    , R.id.pie_chart_training_top_range5_4, R.id.layout_training_top_range5_4
                    , R.id.textView_training_top_label_range5_4, R.id.textView_training_top_remaining_range5_4
                    , R.id.imageView_training_top_icon_training_all_good_range5_4
                    , statusMap);
            initializePart(TrainingPart._1900R_RANGE5
                    , R.id.pie_chart_training_top_range5_5, R.id.layout_training_top_range5_5
                    , R.id.textView_training_top_label_range5_5, R.id.textView_training_top_remaining_range5_5
                    , R.id.imageView_training_top_icon_training_all_good_range5_5
                    , statusMap);
            initializePart(TrainingPart.ALL
                    , R.id.pie_chart_training_top_range5__all, R.id.layout_training_top_range5__all
                    , R.id.textView_training_top_label_range5__all, R.id.textView_training_top_remaining_range5__all
                    , R.id.imageView_training_top_icon_training_all_good_range5__all
                    , statusMap);

        } else if (app.activeBook.getValue().equals(Book._1400R.getValue())) {
            // The 1400R, 1200R and 1000R books all fill the four-slot range4 container with their
            // own range constants.
            part3.setVisibility(View.GONE);
            section.setVisibility(View.GONE);
            chapter.setVisibility(View.GONE);
            range5.setVisibility(View.GONE);
            range4.setVisibility(View.VISIBLE);

            initializePart(TrainingPart._1400R_RANGE1
                    , R.id.pie_chart_training_top_range4_1, R.id.layout_training_top_range4_1
                    , R.id.textView_training_top_label_range4_1, R.id.textView_training_top_remaining_range4_1
                    , R.id.imageView_training_top_icon_training_all_good_range4_1
                    , statusMap);
            initializePart(TrainingPart._1400R_RANGE2
                    , R.id.pie_chart_training_top_range4_2, R.id.layout_training_top_range4_2
                    , R.id.textView_training_top_label_range4_2, R.id.textView_training_top_remaining_range4_2
                    , R.id.imageView_training_top_icon_training_all_good_range4_2
                    , statusMap);
            initializePart(TrainingPart._1400R_RANGE3
                    , R.id.pie_chart_training_top_range4_3, R.id.layout_training_top_range4_3
                    , R.id.textView_training_top_label_range4_3, R.id.textView_training_top_remaining_range4_3
                    , R.id.imageView_training_top_icon_training_all_good_range4_3
                    , statusMap);
            initializePart(TrainingPart._1400R_RANGE4
                    , R.id.pie_chart_training_top_range4_4, R.id.layout_training_top_range4_4
                    , R.id.textView_training_top_label_range4_4, R.id.textView_training_top_remaining_range4_4
                    , R.id.imageView_training_top_icon_training_all_good_range4_4
                    , statusMap);
            initializePart(TrainingPart.ALL
                    , R.id.pie_chart_training_top_range4_all, R.id.layout_training_top_range4_all
                    , R.id.textView_training_top_label_range4_all, R.id.textView_training_top_remaining_range4_all
                    , R.id.imageView_training_top_icon_training_all_good_range4_all
                    , statusMap);

        }  else if (app.activeBook.getValue().equals(Book._1200R.getValue())) {
            part3.setVisibility(View.GONE);
            section.setVisibility(View.GONE);
            chapter.setVisibility(View.GONE);
            range5.setVisibility(View.GONE);
            range4.setVisibility(View.VISIBLE);

            initializePart(TrainingPart._1200R_RANGE1
                    , R.id.pie_chart_training_top_range4_1, R.id.layout_training_top_range4_1
                    , R.id.textView_training_top_label_range4_1, R.id.textView_training_top_remaining_range4_1
                    , R.id.imageView_training_top_icon_training_all_good_range4_1
                    , statusMap);
            initializePart(TrainingPart._1200R_RANGE2
                    , R.id.pie_chart_training_top_range4_2, R.id.layout_training_top_range4_2
                    , R.id.textView_training_top_label_range4_2, R.id.textView_training_top_remaining_range4_2
                    , R.id.imageView_training_top_icon_training_all_good_range4_2
                    , statusMap);
            initializePart(TrainingPart._1200R_RANGE3
                    , R.id.pie_chart_training_top_range4_3, R.id.layout_training_top_range4_3
                    , R.id.textView_training_top_label_range4_3, R.id.textView_training_top_remaining_range4_3
                    , R.id.imageView_training_top_icon_training_all_good_range4_3
                    , statusMap);
            initializePart(TrainingPart._1200R_RANGE4
                    , R.id.pie_chart_training_top_range4_4, R.id.layout_training_top_range4_4
                    , R.id.textView_training_top_label_range4_4, R.id.textView_training_top_remaining_range4_4
                    , R.id.imageView_training_top_icon_training_all_good_range4_4
                    , statusMap);
            initializePart(TrainingPart.ALL
                    , R.id.pie_chart_training_top_range4_all, R.id.layout_training_top_range4_all
                    , R.id.textView_training_top_label_range4_all, R.id.textView_training_top_remaining_range4_all
                    , R.id.imageView_training_top_icon_training_all_good_range4_all
                    , statusMap);

        } else if (app.activeBook.getValue().equals(Book._1000R.getValue())) {
            part3.setVisibility(View.GONE);
            section.setVisibility(View.GONE);
            chapter.setVisibility(View.GONE);
            range5.setVisibility(View.GONE);
            range4.setVisibility(View.VISIBLE);

            initializePart(TrainingPart._1000R_RANGE1
                    , R.id.pie_chart_training_top_range4_1, R.id.layout_training_top_range4_1
                    , R.id.textView_training_top_label_range4_1, R.id.textView_training_top_remaining_range4_1
                    , R.id.imageView_training_top_icon_training_all_good_range4_1
                    , statusMap);
            initializePart(TrainingPart._1000R_RANGE2
                    , R.id.pie_chart_training_top_range4_2, R.id.layout_training_top_range4_2
                    , R.id.textView_training_top_label_range4_2, R.id.textView_training_top_remaining_range4_2
                    , R.id.imageView_training_top_icon_training_all_good_range4_2
                    , statusMap);
            initializePart(TrainingPart._1000R_RANGE3
                    , R.id.pie_chart_training_top_range4_3, R.id.layout_training_top_range4_3
                    , R.id.textView_training_top_label_range4_3, R.id.textView_training_top_remaining_range4_3
                    , R.id.imageView_training_top_icon_training_all_good_range4_3
                    , statusMap);
            initializePart(TrainingPart._1000R_RANGE4
                    , R.id.pie_chart_training_top_range4_4, R.id.layout_training_top_range4_4
                    , R.id.textView_training_top_label_range4_4, R.id.textView_training_top_remaining_range4_4
                    , R.id.imageView_training_top_icon_training_all_good_range4_4
                    , statusMap);
            initializePart(TrainingPart.ALL
                    , R.id.pie_chart_training_top_range4_all, R.id.layout_training_top_range4_all
                    , R.id.textView_training_top_label_range4_all, R.id.textView_training_top_remaining_range4_all
                    , R.id.imageView_training_top_icon_training_all_good_range4_all
                    , statusMap);

        }
    }

    /**
     * Binds one slot: the tap action, the label, the pie chart, the remaining-word count and the
     * completion icon. It runs on every resume, so it must set every view state in both
     * directions. A listener or icon left over from an earlier pass would otherwise stay.
     */
    private void initializePart(final TrainingPart trainingPart
            , int pieChartViewId
            , int layoutViewId
            , int labelId
            , int remainingWordsId
            , int completedId
            , Map<Integer, Map<Integer, List<UserWordStatus.UserWordStatusData>>> statusMap) {
        final View layout = findViewById(layoutViewId);
        // A new listener replaces any earlier one on each resume, which also restores tapping on a
        // slot whose listener was cleared when it was completed.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the 1200 book checks whether the current pattern's question formats can
                // serve the tapped part. All other books go straight to TrainingExecuteActivity.
                if (app.activeBook.getValue().equals(Book._1200.getValue())) {
                    // Check that the selected pattern has a question format usable for this section
                    UserBookData userBookData = app.userBookData.get(UserBookData.createKey(getUserId_2(), app.activeBook));
                    // The current pattern is taken from userBookData.training.patterns at the
                    // stored mode index, and its formats are a comma-separated list of question
                    // type codes. The codes are compared as strings built with "" + getCode(), so
                    // a format entry with extra spaces would not match.
                    List<String> formats = Arrays.asList(userBookData.training.patterns.get(TrainingLogic.getTrainingModeIndex(app)).formats.split(","));
                    // Both flags start true only when EN_JA is missing. JA_EN, both listening
                    // types and SENTENCE_CHOICE clear both flags, SPELLING clears only the first,
                    // and either sentence sort type clears only the second. Example: a pattern
                    // with SPELLING alone leaves isErrorOne false and isErrorTwo true, so sections
                    // 1 to 5 start but section 6 shows the second error.
                    boolean isErrorOne = !formats.contains("" + QuestionType.EN_JA.getCode());
                    boolean isErrorTwo = isErrorOne;
                    if (formats.contains("" + QuestionType.JA_EN.getCode())) {
                        isErrorOne = false;
                        isErrorTwo = false;
                    }
                    if (formats.contains("" + QuestionType.EN_JA_LISTENING.getCode())) {
                        isErrorOne = false;
                        isErrorTwo = false;
                    }
                    if (formats.contains("" + QuestionType.JA_EN_LISTENING.getCode())) {
                        isErrorOne = false;
                        isErrorTwo = false;
                    }
                    if (formats.contains("" + QuestionType.SENTENCE_CHOICE.getCode())) {
                        isErrorOne = false;
                        isErrorTwo = false;
                    }
                    if (formats.contains("" + QuestionType.SPELLING.getCode())) {
                        isErrorOne = false;
                    }
                    if (formats.contains("" + QuestionType.SENTENCE_SORT.getCode())) {
                        isErrorTwo = false;
                    }
                    if (formats.contains("" + QuestionType.SENTENCE_SORT_EASY.getCode())) {
                        isErrorTwo = false;
                    }
                    // Every part except section 6 checks the first flag, including
                    // TrainingPart.ALL. Example: a pattern with SENTENCE_SORT alone blocks
                    // sections 1 to 5 and the total slot but lets section 6 start.
                    if (trainingPart.getCode() != TrainingPart._1200_SECTION6.getCode() && isErrorOne) {
                        // The dialog callbacks are empty, and the return stops the navigation, so
                        // the user stays on this screen to change the pattern.
                        showOneButtonMessageDialog(getString(R.string.training_top_1200_word_error1_title)
                                , getString(R.string.training_top_1200_word_error1_description)
                                , getString(R.string.dialog_positive), new MessageDialogCallback() {
                                    @Override
                                    public void positive() {

                                    }

                                    @Override
                                    public void negative() {

                                    }
                                });
                        return;
                    }
                    // Section 6 checks only the second flag, which SPELLING cannot clear; the
                    // sentence sort types can.
                    if (trainingPart.getCode() == TrainingPart._1200_SECTION6.getCode() && isErrorTwo) {
                        showOneButtonMessageDialog(getString(R.string.training_top_1200_word_error2_title)
                                , getString(R.string.training_top_1200_word_error2_description)
                                , getString(R.string.dialog_positive), new MessageDialogCallback() {
                                    @Override
                                    public void positive() {

                                    }

                                    @Override
                                    public void negative() {

                                    }
                                });
                        return;
                    }
                }
                // The TrainingPart constant itself travels in the intent as a Serializable extra
                // under "trainingPart". The receiving screen has to read it back with the same
                // key.
                Intent next = new Intent(TrainingTopActivity.this, TrainingExecuteActivity.class);
                next.putExtra("trainingPart", trainingPart);
                startActivity(next);
            }
        });

        TextView label = (TextView) findViewById(labelId);

        // TrainingPart.ALL uses its own code as the status-map key and the shared "all" label.
        // Every other part switches the key to getLeagueParam().getLeagueParam() and takes its
        // label from the league parameter. The map must be keyed the same way by
        // TrainingLogic.getAllWordStatues.
        int code = trainingPart.getCode();
        if (trainingPart.getCode() == TrainingPart.ALL.getCode()) {
            label.setText(R.string.training_part_all);
        } else {
            code = trainingPart.getLeagueParam().getLeagueParam();
            label.setText(trainingPart.getLeagueParam().getTrainingStringId());
        }

        PieChart pieChart = (PieChart) findViewById(pieChartViewId);
        // The chart is drawn from the full status breakdown of this key, so for the 1200 total it
        // still includes section 6 even though the count below does not.
        createPieChart(pieChart, statusMap.get(code));

        // Remaining words: not good, bad and very bad
        int remainingWords = statusMap.get(code).get(WordStatus.NOT_GOOD.getCode()).size()
                + statusMap.get(code).get(WordStatus.BAD.getCode()).size()
                + statusMap.get(code).get(WordStatus.VERY_BAD.getCode()).size();
        // Section 6 of the 1200 book is not counted in the overall total
        if (trainingPart.getCode() == TrainingPart.ALL.getCode() && app.activeBook.getValue().equals(Book._1200.getValue())) {
            // Example: the 1200 total has 30 not good, 10 bad and 5 very bad words (45), and
            // section 6 has 5, 2 and 1 (8), so the slot shows 37.
            remainingWords -= statusMap.get(TrainingPart._1200_SECTION6.getLeagueParam().getLeagueParam()).get(WordStatus.NOT_GOOD.getCode()).size()
                    + statusMap.get(TrainingPart._1200_SECTION6.getLeagueParam().getLeagueParam()).get(WordStatus.BAD.getCode()).size()
                    + statusMap.get(TrainingPart._1200_SECTION6.getLeagueParam().getLeagueParam()).get(WordStatus.VERY_BAD.getCode()).size();
        }
        ((TextView) findViewById(remainingWordsId)).setText(String.valueOf(remainingWords));

        // A zero count is not enough for completion: untested (STILL) words must also be zero,
        // again without section 6 for the 1200 total. Example: the total has 12 STILL words and
        // section 6 holds all 12, so 12 - 12 = 0 and the total counts as complete.
        if (remainingWords == 0) {
            int still = 0;
            if (trainingPart.getCode() == TrainingPart.ALL.getCode() && app.activeBook.getValue().equals(Book._1200.getValue())) {
                still = statusMap.get(TrainingPart._1200_SECTION6.getLeagueParam().getLeagueParam()).get(WordStatus.STILL.getCode()).size();
            }
            if (statusMap.get(code).get(WordStatus.STILL.getCode()).size() - still == 0) {
                // All words are good: show the completed icon and disable the part
                findViewById(completedId).setVisibility(View.VISIBLE);
                // A completed slot loses its tap action until the next resume binds a new
                // listener, which this same method then clears again while the part stays
                // complete.
                layout.setOnClickListener(null);
            } else {
                // Both non-complete branches hide the icon explicitly, because the views are
                // reused across resumes and a part can drop out of the complete state.
                findViewById(completedId).setVisibility(View.GONE);
            }
        } else {
            findViewById(completedId).setVisibility(View.GONE);
        }
    }

    /**
     * Configures the chart on every resume: a hollow centre, fixed rotation, no legend, no
     * description and no values on the slices. It then sets new data and replays a 1000 ms
     * animation on both axes, so the chart animates each time the screen comes back.
     */
    private void createPieChart(PieChart pieChart, Map<Integer, List<UserWordStatus.UserWordStatusData>> map) {
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleRadius(50f);
        pieChart.setHoleColorTransparent(true);
        pieChart.setTransparentCircleRadius(55f);
        pieChart.setRotationAngle(270);
        pieChart.setRotationEnabled(false);

        pieChart.getLegend().setEnabled(false);
        pieChart.setDescription("");
        // Percentage mode is turned off after the data is set; slices are sized by raw word counts
        // either way, and no value text is drawn.
        pieChart.setData(createPieChartData(map));
        pieChart.setUsePercentValues(false);
        pieChart.invalidate();
        pieChart.animateXY(1000, 1000);

    }

    /**
     * Adds one slice per non-empty status in the fixed order GOOD, NOT_GOOD, BAD, VERY_BAD, STILL.
     * Empty statuses are skipped so no zero-size slice appears. The labels, entries and colours
     * lists grow together, so the colour at position i belongs to slice i. Example: GOOD 20 and
     * BAD 5, with the rest empty, gives two slices, 20 and 5, coloured good and bad.
     */
    private PieData createPieChartData(Map<Integer, List<UserWordStatus.UserWordStatusData>> map) {

        ArrayList<Entry> entries = new ArrayList<Entry>();
        ArrayList<String> labels = new ArrayList<String>();
        ArrayList<Integer> colors = new ArrayList<Integer>();

        if (map.get(WordStatus.GOOD.getCode()).size() != 0) {
            labels.add("");
            // The entry's second argument is the status code, not the slice position; the order of
            // slices comes from the order of these blocks.
            entries.add(new Entry(map.get(WordStatus.GOOD.getCode()).size(), WordStatus.GOOD.getCode()));
            colors.add(getResources().getColor(R.color.appWordStatusGood));
        }

        if (map.get(WordStatus.NOT_GOOD.getCode()).size() != 0) {
            labels.add("");
            entries.add(new Entry(map.get(WordStatus.NOT_GOOD.getCode()).size(), WordStatus.NOT_GOOD.getCode()));
            colors.add(getResources().getColor(R.color.appWordStatusNotGood));
        }

        if (map.get(WordStatus.BAD.getCode()).size() != 0) {
            labels.add("");
            entries.add(new Entry(map.get(WordStatus.BAD.getCode()).size(), WordStatus.BAD.getCode()));
            colors.add(getResources().getColor(R.color.appWordStatusBad));
        }

        if (map.get(WordStatus.VERY_BAD.getCode()).size() != 0) {
            labels.add("");
            entries.add(new Entry(map.get(WordStatus.VERY_BAD.getCode()).size(), WordStatus.VERY_BAD.getCode()));
            colors.add(getResources().getColor(R.color.appWordStatusVeryBad));
        }
        if (map.get(WordStatus.STILL.getCode()).size() != 0) {
            labels.add("");
            entries.add(new Entry(map.get(WordStatus.STILL.getCode()).size(), WordStatus.STILL.getCode()));
            colors.add(getResources().getColor(R.color.appWordStatusUntested));
        }


        // When every status list is empty, the data set is created with no entries and no colours.
        PieDataSet dataSet = new PieDataSet(entries, "Data");
        dataSet.setSliceSpace(0f);
        dataSet.setSelectionShift(1f);
        dataSet.setColors(colors);
        // Values are hidden on the data set, and the data-level formatter, zero text size and
        // white colour below add no visible text on top of that.
        dataSet.setDrawValues(false);

        PieData data = new PieData(labels, dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(0);
        data.setValueTextColor(Color.WHITE);

        return data;
    }

    /**
     * Chooses a single message, and the first rule that matches wins. The rules in order: every
     * word GOOD; the first part in findByBook order with no NOT_GOOD, BAD, VERY_BAD or STILL
     * words; NOT_GOOD above 1.3 times BAD plus VERY_BAD; every word untested; only GOOD and
     * untested words left; four or more trainings; otherwise a default. Unlike the slot counts,
     * the totals here include 1200 section 6.
     */
    private void refreshMessage(Map<Integer, Map<Integer, List<UserWordStatus.UserWordStatusData>>> statusMap) {
        TextView talk = (TextView) findViewById(R.id.textView_training_top_talk);

        // Every word in the book is good
        if (statusMap.get(TrainingPart.ALL.getCode()).get(WordStatus.GOOD.getCode()).size() == app.activeBook.getWordCount()) {
            talk.setText(getString(R.string.training_top_talk_6_1));
            return;
        } else {
            // Some part has every word good
            for (TrainingPart tempTrainingPart : TrainingPart.findByBook(app.activeBook)) {
                if (statusMap.get(tempTrainingPart.getLeagueParam().getLeagueParam()).get(WordStatus.NOT_GOOD.getCode()).size() == 0
                        && statusMap.get(tempTrainingPart.getLeagueParam().getLeagueParam()).get(WordStatus.BAD.getCode()).size() == 0
                        && statusMap.get(tempTrainingPart.getLeagueParam().getLeagueParam()).get(WordStatus.VERY_BAD.getCode()).size() == 0
                        && statusMap.get(tempTrainingPart.getLeagueParam().getLeagueParam()).get(WordStatus.STILL.getCode()).size() == 0) {
                    talk.setText(getString(R.string.training_top_talk_6_2, getString(tempTrainingPart.getLeagueParam().getLeagueParamStringId())));
                    return;
                }
            }
        }

        // Not-good words clearly outnumber bad and very bad ones
        if (statusMap.get(TrainingPart.ALL.getCode()).get(WordStatus.NOT_GOOD.getCode()).size() > ((statusMap.get(TrainingPart.ALL.getCode()).get(WordStatus.BAD.getCode()).size()
                + statusMap.get(TrainingPart.ALL.getCode()).get(WordStatus.VERY_BAD.getCode()).size())*1.3)) {
            // nextInt(2) returns 0 or 1, and both are handled, so text is always set on this path.
            Random random = new Random();
            switch (random.nextInt(2)) {
                case 0:
                    if (app.activeBook.isJukugo()) {
                        talk.setText(getString(R.string.training_top_talk_5_1_jukugo));
                    } else {
                        talk.setText(getString(R.string.training_top_talk_5_1));
                    }
                    break;
                case 1:
                    if (app.activeBook.isJukugo()) {
                        talk.setText(getString(R.string.training_top_talk_5_2_jukugo));
                    } else {
                        talk.setText(getString(R.string.training_top_talk_5_2));
                    }
                    break;
            }
            return;
        } else {
            // Reached only when the NOT_GOOD rule failed. It compares untested words with the
            // book's word count to find a user who has not answered anything yet.
            if (statusMap.get(TrainingPart.ALL.getCode()).get(WordStatus.STILL.getCode()).size() == app.activeBook.getWordCount()) {
                // No word has been tested yet
                talk.setText(getString(R.string.training_top_talk_3));
                return;

            } else {
                // Only good and untested words remain
                if (statusMap.get(TrainingPart.ALL.getCode()).get(WordStatus.NOT_GOOD.getCode()).size() == 0
                        && statusMap.get(TrainingPart.ALL.getCode()).get(WordStatus.BAD.getCode()).size() == 0
                        && statusMap.get(TrainingPart.ALL.getCode()).get(WordStatus.VERY_BAD.getCode()).size() == 0
                        && statusMap.get(TrainingPart.ALL.getCode()).get(WordStatus.STILL.getCode()).size() != 0) {
                    if (app.activeBook.isJukugo()) {
                        talk.setText(getString(R.string.training_top_talk_7_jukugo));
                    } else {
                        talk.setText(getString(R.string.training_top_talk_7));
                    }
                    return;
                }

                // The training summary may be absent for this user and book, and the null check
                // sends that case to the default message.
                UserTrainingSummary userTrainingSummary = app.userTrainingSummary.get(UserTrainingSummary.createKey(getUserId_2(), app.activeBook));
                if (userTrainingSummary != null && userTrainingSummary.getAllCount() >= 4) {
                    // Trained at least four times: pick a random message
                    Random random = new Random();
                    // nextInt(8) returns 0 to 7 and every value has a case, so a message is always
                    // set. Half of the cases switch their text for isJukugo books.
                    switch (random.nextInt(8)) {
                        case 0:
                            talk.setText(getString(R.string.training_top_talk_2_1, getString(app.activeBook.getTrainingStringId())));
                            break;
                        case 1:
                            talk.setText(getString(R.string.training_top_talk_2_2));
                            break;
                        case 2:
                            if (app.activeBook.isJukugo()) {
                                talk.setText(getString(R.string.training_top_talk_2_3_jukugo));
                            } else {
                                talk.setText(getString(R.string.training_top_talk_2_3));
                            }
                            break;
                        case 3:
                            if (app.activeBook.isJukugo()) {
                                talk.setText(getString(R.string.training_top_talk_2_4_jukugo));
                            } else {
                                talk.setText(getString(R.string.training_top_talk_2_4));
                            }
                            break;
                        case 4:
                            if (app.activeBook.isJukugo()) {
                                talk.setText(getString(R.string.training_top_talk_2_5_jukugo));
                            } else {
                                talk.setText(getString(R.string.training_top_talk_2_5));
                            }
                            break;
                        case 5:
                            if (app.activeBook.isJukugo()) {
                                talk.setText(getString(R.string.training_top_talk_2_6_jukugo));
                            } else {
                                talk.setText(getString(R.string.training_top_talk_2_6));
                            }
                            break;
                        case 6:
                            talk.setText(getString(R.string.training_top_talk_2_7));
                            break;
                        case 7:
                            talk.setText(getString(R.string.training_top_talk_2_8));
                            break;
                    }
                } else {
                    // The default message, used when there is no summary or fewer than four
                    // trainings, includes the book's training name from its string resource.
                    talk.setText(getString(R.string.training_top_talk_1, getString(app.activeBook.getTrainingStringId())));
                }
                return;
            }
        }
    }


    /**
     * Ignores the request and result codes. Whenever a launched activity returns and the tutorial
     * flag is still false, this screen finishes, so the training menu stays closed until something
     * sets app.isTutorialPurchaseTraining.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (!app.isTutorialPurchaseTraining) {
            finish();
        }
    }

    /**
     * Reports TabMenuType.LEAGUE as this screen's tab type for the inherited menu handling.
     */
    @Override
    public TabMenuType getTabMenuType() {
        return TabMenuType.LEAGUE;
    }
}
