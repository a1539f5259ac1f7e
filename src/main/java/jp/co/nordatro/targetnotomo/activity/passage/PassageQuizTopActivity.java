/*
 * Shows the passage-quiz top screen in two modes, switched by a pair of toggle buttons: a weekly
 * view with this week's passage and a try button, and a unit list filtered by result status.
 * onCreate wires the listeners and sets the starting toggle states, and onResume redraws all data
 * each time the screen returns to the front. It reads the per-user, per-book UserWordPassageStatus
 * from app and the unit rows from dbHelper. The fields isWeeklySelected and activeUnitStatus are
 * the shared state: the first picks which pass count the progress header shows, the second picks
 * the unit-list filter. Users without the listening purchase see lock overlays and prompts that
 * log analytics events and open PurchaseActivity, while quiz runs open PassageQuizExecuteActivity
 * with a unit number and a weekly flag.
 */
package jp.co.nordatro.targetnotomo.activity.passage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.analytics.HitBuilders;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.AbstractCustomActivity;
import jp.co.nordatro.targetnotomo.activity.purchase.PurchaseActivity;
import jp.co.nordatro.targetnotomo.activity.tutorial.TutorialPassageTestFreeActivity;
import jp.co.nordatro.targetnotomo.activity.tutorial.TutorialPassageTestPurchasedActivity;
import jp.co.nordatro.targetnotomo.db.entity.WordPassageEntity;
import jp.co.nordatro.targetnotomo.enums.PassageQuizStatus;
import jp.co.nordatro.targetnotomo.enums.TabMenuType;
import jp.co.nordatro.targetnotomo.firestore.entity.UserWordPassageStatus;
import jp.co.nordatro.targetnotomo.util.ViewColorUtil;
import jp.co.nordatro.targetnotomo.util.WebViewUtil;

/**
 * Screen registered under the LEAGUE tab; every refresh method reads the current book from
 * app.activeBook, so they all follow whichever book is active when onResume runs.
 */
public class PassageQuizTopActivity extends AbstractCustomActivity {
    /**
     * パッセージテスト実行画面のリクエストコード
     */
    public static final int REQUEST_CODE_EXECUTE = 1001;
    /**
     * 今週の回か判定
     */
    private boolean isWeeklySelected = false;
    /**
     * Unit一覧用で選択中のステータス
     */
    private PassageQuizStatus activeUnitStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When isReboot is set, the layout, listeners and tutorial launch are all skipped.
        if (isReboot) {
            return;
        }
        setContentView(R.layout.activity_passage_quiz_top);

        // ナビゲーションバーの処理をします
        TextView textView_navi = findViewById(R.id.textView_navi);
        textView_navi.setText(R.string.passage_quiz_top_navi);
        // The navigation back button is restyled as a close button and simply finishes this
        // activity.
        findViewById(R.id.button_navi_back).setBackgroundResource(R.drawable.input_button_close);
        findViewById(R.id.button_navi_back).setOnClickListener(new View.OnClickListener() {
            //Activityを閉じるボタン等のイベントリスナーを設定する
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ViewColorUtil.tintText(textView_navi, app);
        ViewColorUtil.tintForeColor(findViewById(R.id.button_navi_back), app);

        // 今週(まとめ)とUnitそれぞれのレイアウトを取得
        final View layoutWeekly = findViewById(R.id.layout_passage_quiz_top_weekly);
        final View layoutUnit = findViewById(R.id.layout_passage_quiz_top_unit);

        // メインメニュー
        final ToggleButton toggleButtonWeekly = findViewById(R.id.toggleButton_passage_quiz_top_menu_weekly);
        final ToggleButton toggleButtonUnit = findViewById(R.id.toggleButton_passage_quiz_top_menu_unit);
        // A ToggleButton flips its own checked state before calling this listener, so tapping the
        // already-selected tab arrives here unchecked; the else branch re-checks it, so exactly
        // one of the two tabs stays selected.
        toggleButtonWeekly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (toggleButtonWeekly.isChecked()) {
                    toggleButtonUnit.setChecked(false);
                    ViewColorUtil.tintTextWhite(toggleButtonWeekly, app);
                    ViewColorUtil.tintText(toggleButtonUnit, app);

                    layoutWeekly.setVisibility(View.VISIBLE);
                    layoutUnit.setVisibility(View.GONE);
                    // Hides the unit-mode purchase prompt, which the unit tab may have shown, so
                    // it cannot stay over the weekly layout.
                    findViewById(R.id.layout_passage_quiz_top_not_purchase).setVisibility(View.GONE);
                    isWeeklySelected = true;
                    // Recounts the progress header now that isWeeklySelected is true, so it shows
                    // passes by weekly result code.
                    refreshWeeklyProgress();
                } else {
                    toggleButtonWeekly.setChecked(true);
                }
            }
        });
        toggleButtonUnit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same radio-style rule as the weekly tab: a tap that unchecks this tab is undone
                // by the else branch.
                if (toggleButtonUnit.isChecked()) {
                    toggleButtonWeekly.setChecked(false);
                    ViewColorUtil.tintTextWhite(toggleButtonUnit, app);
                    ViewColorUtil.tintText(toggleButtonWeekly, app);

                    layoutWeekly.setVisibility(View.GONE);
                    layoutUnit.setVisibility(View.VISIBLE);
                    // Unpurchased users still get the unit layout, but the purchase prompt is
                    // shown on top of it; purchased users skip this block entirely.
                    if (!app.isPurchasedListening(app.activeBook.getMyRContents())) {
                        // 未購入なら「Unitモード表示中に課金導線」を表示
                        TextView description = findViewById(R.id.textView_passage_quiz_top_not_purchase_description);
                        // The prompt wording depends on isListContents, and the same two strings
                        // are used in showPurchaseDialog.
                        if(app.activeBook.isListContents()) {
                            description.setText(getString(R.string.passage_quiz_top_not_purchase_description1));
                        }else{
                            description.setText(getString(R.string.passage_quiz_top_not_purchase_description2));
                        }
                        findViewById(R.id.layout_passage_quiz_top_not_purchase).setVisibility(View.VISIBLE);
                        // These listeners are set again each time the unit tab is chosen while
                        // unpurchased, replacing the previous ones rather than adding to them.
                        findViewById(R.id.button_passage_quiz_top_not_purchase_back).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 今週の回メニューを選択状態にします
                                toggleButtonWeekly.performClick();
                            }
                        });
                        findViewById(R.id.button_passage_quiz_top_not_purchase_detail).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The event is sent to both the tracker and Firebase Analytics,
                                // with a label that carries the "（親本）" suffix only when
                                // isListContents is true.
                                if(app.activeBook.isListContents()) {
                                    app.tracker.send(new HitBuilders.EventBuilder()
                                            .setCategory("課金誘導(Android)")
                                            .setAction("画面遷移")
                                            .setLabel("今週の英文 Unit一覧切り替え（親本）")
                                            .setValue(1L)
                                            .build());
                                    Bundle params = new Bundle();
                                    params.putString(FirebaseAnalytics.Param.ITEM_ID, "今週の英文 Unit一覧切り替え（親本）");
                                    params.putString(FirebaseAnalytics.Param.ITEM_NAME, "今週の英文 Unit一覧切り替え（親本）");
                                    params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "ボタン");
                                    params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "課金誘導");
                                    mAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
                                }else{
                                    app.tracker.send(new HitBuilders.EventBuilder()
                                            .setCategory("課金誘導(Android)")
                                            .setAction("画面遷移")
                                            .setLabel("今週の英文 Unit一覧切り替え")
                                            .setValue(1L)
                                            .build());
                                    Bundle params = new Bundle();
                                    params.putString(FirebaseAnalytics.Param.ITEM_ID, "今週の英文 Unit一覧切り替え");
                                    params.putString(FirebaseAnalytics.Param.ITEM_NAME, "今週の英文 Unit一覧切り替え");
                                    params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "ボタン");
                                    params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "課金誘導");
                                    mAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
                                }
                                Intent intent = new Intent(PassageQuizTopActivity.this, PurchaseActivity.class);
                                // The isRContents extra carries isListContents, and callFromListen
                                // is false because this screen is not the listening screen.
                                intent.putExtra("isRContents", app.activeBook.isListContents());
                                intent.putExtra("callFromListen", false);
                                showPurchaseActivity(intent, 0);
                                // 今週の回タブを選択状態にします
                                toggleButtonWeekly.performClick();
                            }
                        });
                        // 白文字にする
                        ViewColorUtil.tintForeColor(findViewById(R.id.button_passage_quiz_top_not_purchase_back),
                                PassageQuizTopActivity.this.getResources().getColor(R.color.appWhiteColor));
                        ViewColorUtil.tintForeColor(findViewById(R.id.button_passage_quiz_top_not_purchase_detail),
                                PassageQuizTopActivity.this.getResources().getColor(R.color.appWhiteColor));
                    }

                    // Set after the purchase check so that both purchased and unpurchased users
                    // end up counting passes by last result code.
                    isWeeklySelected = false;
                    refreshWeeklyProgress();
                } else {
                    toggleButtonUnit.setChecked(true);
                }
            }
        });

        // 描画後に初期の選択状態を設定します
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Besides the checked state, the toggle fore colors are applied only here, at
                // startup; the click listeners afterwards change just the text tint.
                toggleButtonWeekly.setChecked(true);
                ViewColorUtil.tintForeColor(toggleButtonWeekly, app);
                ViewColorUtil.tintTextWhite(toggleButtonWeekly, app);

                toggleButtonUnit.setChecked(false);
                ViewColorUtil.tintForeColor(toggleButtonUnit, app);
                ViewColorUtil.tintText(toggleButtonUnit, app);

                layoutWeekly.setVisibility(View.VISIBLE);
                layoutUnit.setVisibility(View.GONE);
            }
        }, 5);
        // Set at once rather than inside the posted runnable, so any progress refresh that runs
        // before the runnable already uses weekly counts.
        isWeeklySelected = true;
        ((ImageView) findViewById(R.id.imageView_passage_quiz_top_tagetomo)).setImageResource(app.activeBook.getPassageQuizTopTagetomoImageId());


        // Unit一覧のサブメニュー
        final ToggleButton toggleButtonUnitAll = findViewById(R.id.toggleButton_passage_quiz_top_unit_menu_all);
        final ToggleButton toggleButtonUnitPass = findViewById(R.id.toggleButton_passage_quiz_top_unit_menu_pass);
        final ToggleButton toggleButtonUnitAgain = findViewById(R.id.toggleButton_passage_quiz_top_unit_menu_again);
        final ToggleButton toggleButtonUnitUnChallenge = findViewById(R.id.toggleButton_passage_quiz_top_unit_menu_unchallenge);
        // The four sub-menu toggles follow the same radio-style rule as the main tabs; each one
        // sets activeUnitStatus and then rebuilds the list.
        toggleButtonUnitAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (toggleButtonUnitAll.isChecked()) {
                    toggleButtonUnitPass.setChecked(false);
                    toggleButtonUnitAgain.setChecked(false);
                    toggleButtonUnitUnChallenge.setChecked(false);
                    ViewColorUtil.tintTextWhite(toggleButtonUnitAll, app);
                    ViewColorUtil.tintText(toggleButtonUnitPass, app);
                    ViewColorUtil.tintText(toggleButtonUnitAgain, app);
                    ViewColorUtil.tintText(toggleButtonUnitUnChallenge, app);
                    // Null clears the filter, so refreshUnitList lists every unit of the book.
                    activeUnitStatus = null;
                    refreshUnitList();
                } else {
                    toggleButtonUnitAll.setChecked(true);
                }
            }
        });
        toggleButtonUnitPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (toggleButtonUnitPass.isChecked()) {
                    toggleButtonUnitAll.setChecked(false);
                    toggleButtonUnitAgain.setChecked(false);
                    toggleButtonUnitUnChallenge.setChecked(false);
                    ViewColorUtil.tintTextWhite(toggleButtonUnitPass, app);
                    ViewColorUtil.tintText(toggleButtonUnitAll, app);
                    ViewColorUtil.tintText(toggleButtonUnitAgain, app);
                    ViewColorUtil.tintText(toggleButtonUnitUnChallenge, app);
                    activeUnitStatus = PassageQuizStatus.PASS;
                    refreshUnitList();
                } else {
                    toggleButtonUnitPass.setChecked(true);
                }
            }
        });
        toggleButtonUnitAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (toggleButtonUnitAgain.isChecked()) {
                    toggleButtonUnitAll.setChecked(false);
                    toggleButtonUnitPass.setChecked(false);
                    toggleButtonUnitUnChallenge.setChecked(false);
                    ViewColorUtil.tintTextWhite(toggleButtonUnitAgain, app);
                    ViewColorUtil.tintText(toggleButtonUnitAll, app);
                    ViewColorUtil.tintText(toggleButtonUnitPass, app);
                    ViewColorUtil.tintText(toggleButtonUnitUnChallenge, app);
                    activeUnitStatus = PassageQuizStatus.AGAIN;
                    refreshUnitList();
                } else {
                    toggleButtonUnitAgain.setChecked(true);
                }
            }
        });
        toggleButtonUnitUnChallenge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (toggleButtonUnitUnChallenge.isChecked()) {
                    toggleButtonUnitAll.setChecked(false);
                    toggleButtonUnitPass.setChecked(false);
                    toggleButtonUnitAgain.setChecked(false);
                    ViewColorUtil.tintTextWhite(toggleButtonUnitUnChallenge, app);
                    ViewColorUtil.tintText(toggleButtonUnitAll, app);
                    ViewColorUtil.tintText(toggleButtonUnitPass, app);
                    ViewColorUtil.tintText(toggleButtonUnitAgain, app);
                    activeUnitStatus = PassageQuizStatus.UNCHALLENGE;
                    refreshUnitList();
                } else {
                    toggleButtonUnitUnChallenge.setChecked(true);
                }
            }
        });

        // setChecked does not fire OnClickListener, so refreshUnitList is not called here; the
        // first list is built by onResume with this null filter.
        activeUnitStatus = null;
        toggleButtonUnitAll.setChecked(true);
        toggleButtonUnitPass.setChecked(false);
        toggleButtonUnitAgain.setChecked(false);
        toggleButtonUnitUnChallenge.setChecked(false);

        ViewColorUtil.tintForeColor(toggleButtonUnitAll, app);
        ViewColorUtil.tintForeColor(toggleButtonUnitPass, app);
        ViewColorUtil.tintForeColor(toggleButtonUnitAgain, app);
        ViewColorUtil.tintForeColor(toggleButtonUnitUnChallenge, app);

        ViewColorUtil.tintTextWhite(toggleButtonUnitAll, app);
        ViewColorUtil.tintText(toggleButtonUnitPass, app);
        ViewColorUtil.tintText(toggleButtonUnitAgain, app);
        ViewColorUtil.tintText(toggleButtonUnitUnChallenge, app);

        ViewColorUtil.tintForeColorForImageView((ImageView) findViewById(R.id.imageView_passage_quiz_top_icon_passage_quiz), app);
        ViewColorUtil.tintText((TextView) findViewById(R.id.textView_passage_quiz_top_weekly_description), app);
        ViewColorUtil.tintText((TextView) findViewById(R.id.textView_passage_quiz_top_weekly_unit), app);
        ViewColorUtil.tintText((TextView) findViewById(R.id.textView_passage_quiz_top_unit_description), app);

        // ヘルプボタン
        Button helpButton = findViewById(R.id.button_passage_quiz_top_help);
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The WebView is set up again with the tutorial URL resource on every help tap
                // before its layout is shown.
                WebView webView = findViewById(R.id.webView_passage_quiz_top_tutorial);
                WebViewUtil.setup(webView, PassageQuizTopActivity.this, getString(R.string.passage_quiz_top_tutorial_url));
                findViewById(R.id.layout_passage_quiz_top_tutorial).setVisibility(View.VISIBLE);
            }
        });
        ViewColorUtil.tintForeColor(helpButton, app);
        Button closeButton = findViewById(R.id.button_passage_quiz_top_tutorial_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tutorial layout is made INVISIBLE rather than GONE, so it keeps its place in
                // the layout while hidden.
                findViewById(R.id.layout_passage_quiz_top_tutorial).setVisibility(View.INVISIBLE);
            }
        });
        ViewColorUtil.tintForeColor(closeButton, app);

        // 初回のみチュートリアル表示
        if (app.isPurchasedListening(app.activeBook.getMyRContents())) {
            if (!app.isTutorialPassageTestPurchased) {
                Intent intent = new Intent(this, TutorialPassageTestPurchasedActivity.class);
                startActivity(intent);
            }
        } else {
            if (!app.isTutorialPassageTestFree) {
                Intent intent = new Intent(this, TutorialPassageTestFreeActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * 未購入ユーザーへの課金誘導ダイアログを表示します
     */
    private void showPurchaseDialog() {
        // Opens the purchase prompt as a view added to the container, not as a Dialog; onClick of
        // the weekly button calls it only when this week's unit is passed and the user has not
        // purchased.
        final ViewGroup container = findViewById(R.id.container);
        final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with container as the root attaches the layout to it and returns the
        // container, so findViewById is needed to reach the dialog view itself.
        final View dialogView = inflater
                .inflate(R.layout.dialog_passage_execute_result_purchase, container)
                .findViewById(R.id.layout_dialog_passage_execute_result_purchase_view);
        TextView description = dialogView.findViewById(R.id.textView_dialog_passage_execute_result_purchase);
        if(app.activeBook.isListContents()) {
            description.setText(getString(R.string.passage_quiz_top_not_purchase_description1));
        }else{
            description.setText(getString(R.string.passage_quiz_top_not_purchase_description2));
        }
        Button closeButton = dialogView.findViewById(R.id.button_dialog_passage_execute_result_purchase_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogView.setVisibility(View.INVISIBLE);
                // Removing the view from the container, not only hiding it, keeps a later call
                // from stacking a second copy on top.
                container.removeView(dialogView);
            }
        });
        ViewColorUtil.tintForeColor(closeButton, app);
        Button purchaseButton = dialogView.findViewById(R.id.button_dialog_passage_execute_result_purchase_positive);
        purchaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(app.activeBook.isListContents()) {
                    // The tracker and Firebase labels name the "next unit is on Monday" button,
                    // with the "（親本）" variant chosen by isListContents as in the unit-tab prompt.
                    app.tracker.send(new HitBuilders.EventBuilder()
                            .setCategory("課金誘導(Android)")
                            .setAction("画面遷移")
                            .setLabel("今週の英文 次のUnitは月曜日ボタン（親本）")
                            .setValue(1L)
                            .build());
                    Bundle params = new Bundle();
                    params.putString(FirebaseAnalytics.Param.ITEM_ID, "今週の英文 次のUnitは月曜日ボタン（親本）");
                    params.putString(FirebaseAnalytics.Param.ITEM_NAME, "今週の英文 次のUnitは月曜日ボタン（親本）");
                    params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "ボタン");
                    params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "課金誘導");
                    mAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
                }else{
                    app.tracker.send(new HitBuilders.EventBuilder()
                            .setCategory("課金誘導(Android)")
                            .setAction("画面遷移")
                            .setLabel("今週の英文 次のUnitは月曜日ボタン")
                            .setValue(1L)
                            .build());
                    Bundle params = new Bundle();
                    params.putString(FirebaseAnalytics.Param.ITEM_ID, "今週の英文 次のUnitは月曜日ボタン");
                    params.putString(FirebaseAnalytics.Param.ITEM_NAME, "今週の英文 次のUnitは月曜日ボタン");
                    params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "ボタン");
                    params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "課金誘導");
                    mAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
                }
                Intent intent = new Intent(PassageQuizTopActivity.this, PurchaseActivity.class);
                intent.putExtra("isRContents", app.activeBook.isListContents());
                intent.putExtra("callFromListen", false);
                // Request code 0 is passed here; nothing in this class handles that result.
                showPurchaseActivity(intent, 0);

                dialogView.setVisibility(View.INVISIBLE);
                // The prompt is removed after starting the purchase screen, so it is gone when the
                // user returns.
                container.removeView(dialogView);
            }
        });
        ViewColorUtil.tintForeColor(purchaseButton, app);
        ViewColorUtil.tintForeColorForImageView((ImageView) dialogView.findViewById(R.id.imageView_dialog_passage_execute_result_purchase_icon_lock_sub_large), app);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 画面の切り替わりのたびに再描画
        refreshWeeklyProgress();
        refreshWeeklyQuiz();
        refreshPurchaseStatus();
        refreshUnitList();
    }

    /**
     * 今週の進捗状況を表示します
     */
    private void refreshWeeklyProgress() {

        ViewColorUtil.tintForeColor(findViewById(R.id.layout_passage_quiz_top_progress_header), app);
        TextView textViewProgress = findViewById(R.id.textView_passage_quiz_top_progress);
        TextView textViewProgressTotal = findViewById(R.id.textView_passage_quiz_top_progress_total);

        // Expects an entry for this user id and book key to exist, since status is used directly
        // below.
        UserWordPassageStatus status = app.userWordPassageStatus.get(UserWordPassageStatus.createKey(getUserId_2(), app.activeBook));

        List<UserWordPassageStatus.UserWordPassageStatusData> dataList;
        if (isWeeklySelected) {
            // 現在「合格」のレコードをすべて取得します（今週の回）
            dataList = status.getStatusDataByWeeklyStatusCode(PassageQuizStatus.PASS);
        } else {
            // 現在「合格」のレコードをすべて取得します（Unitモード）
            dataList = status.getStatusDataByLastStatusCode(PassageQuizStatus.PASS);
        }
        // The total is the size of every status record for the book, regardless of result.
        List<UserWordPassageStatus.UserWordPassageStatusData> totalList = status.getAllDataOrderByUnitNum();
        // 進捗を設定
        textViewProgress.setText(String.valueOf(dataList.size()));
        textViewProgressTotal.setText(getString(R.string.passage_quiz_top_progress_total, totalList.size()));
    }

    /**
     * Unitの一覧を更新します
     */
    private void refreshUnitList() {

        UserWordPassageStatus status = app.userWordPassageStatus.get(UserWordPassageStatus.createKey(getUserId_2(), app.activeBook));
        // Rows come from dbHelper by the book code value, while their results come from the status
        // object.
        List<WordPassageEntity> list = dbHelper.findWordPassageListByBookCd(app.activeBook.getMyRContents().getValue());
        // 絞り込みます
        if (activeUnitStatus != null) {
            // Filtering uses each unit's last result code, not its weekly result.
            list = status.filterWordPassageEntityByLastStatusCode(list, activeUnitStatus);
        }

        ListView listViewPassage = findViewById(R.id.listView_passage_quiz_top_menu_unit);
        // A new adapter is made on each refresh, so each row reads the current status when it is
        // drawn.
        ListAdapter adapter = new ListAdapter(list);
        listViewPassage.setAdapter(adapter);

        // An empty result, whether from the filter or from an empty book, shows the no-data label
        // instead of a bare list.
        if (list.size() == 0) {
            findViewById(R.id.textView_passage_quiz_top_list_no_data).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.textView_passage_quiz_top_list_no_data).setVisibility(View.GONE);
        }
    }

    /**
     *
     * 今週のまとめ画面を更新します
     */
    private void refreshWeeklyQuiz() {

        final WordPassageEntity entity = this.getThisWeekPassageQuiz();
        ((TextView) findViewById(R.id.textView_passage_quiz_top_weekly_unit)).setText(getString(R.string.passage_quiz_top_weekly_unit_format, entity.unit));
        ((TextView) findViewById(R.id.textView_passage_quiz_top_weekly_sentence)).setText(entity.title);

        UserWordPassageStatus status = app.userWordPassageStatus.get(UserWordPassageStatus.createKey(getUserId_2(), app.activeBook));
        // The data map is keyed by the unit number as text, for example unit 12 is looked up as
        // "12", the same key form the list adapter builds with toString.
        UserWordPassageStatus.UserWordPassageStatusData data = status.userWordPassageStatusDataMap.get(String.valueOf(entity.unit));
        PassageQuizStatus weeklyStatus = PassageQuizStatus.findByCode(data.weeklyResultCd);
        ImageView imageView = findViewById(R.id.imageView_passage_quiz_top_icon_passage_quiz_status);
        // An unchallenged unit shows no status icon; INVISIBLE keeps the icon's space so the
        // layout does not shift.
        if (weeklyStatus.getCode() == PassageQuizStatus.UNCHALLENGE.getCode()) {
            imageView.setVisibility(View.INVISIBLE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(weeklyStatus.getImageId());
        }
        Button button = findViewById(R.id.button_passage_quiz_top_try);
        // PASS is checked before the offline case, so a passed unit shows the finished text even
        // when offline.
        if (weeklyStatus.getCode() == PassageQuizStatus.PASS.getCode()) {
            // 受講終了
            ViewColorUtil.tintForeColor(button, getResources().getColor(R.color.appButtonDisabledColor));
            button.setText(getString(R.string.home_weekly_passage_end));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The passed button does nothing for purchased users; unpurchased users get
                    // the purchase prompt.
                    if (!app.isPurchasedListening(app.activeBook.getMyRContents())) {
                        showPurchaseDialog();
                    }
                }
            });
        } else if (app.isOffline) {
            // オフライン時
            ViewColorUtil.tintForeColor(button, getResources().getColor(R.color.appButtonDisabledColor));
            button.setText(getString(R.string.passage_quiz_top_offline));
            // The button is reused on each onResume, so clearing the listener removes the one from
            // an earlier state.
            button.setOnClickListener(null);
        } else {
            // 未受講 or 再受講可
            ViewColorUtil.tintForeColor(button, app);
            button.setText(getString(R.string.passage_quiz_top_try));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The weekly flag is true here and false in the unit list, which tells the
                    // execute screen which mode the run belongs to.
                    Intent intent = new Intent(PassageQuizTopActivity.this, PassageQuizExecuteActivity.class);
                    intent.putExtra(PassageQuizExecuteActivity.INTENT_KEY_UNIT, entity.unit);
                    intent.putExtra(PassageQuizExecuteActivity.INTENT_KEY_IS_WEEKLY, true);
                    startActivityForResult(intent, REQUEST_CODE_EXECUTE);
                }
            });
        }
    }

    /**
     * Unitモードでの購入有無状態を更新します
     */
    private  void  refreshPurchaseStatus(){
        // The lock overlay sits over the unit layout and is shown whenever the active book's
        // listening content is not purchased.
        final View viewWeeklyLocked = findViewById(R.id.layout_passage_quiz_top_unit_locked);
        if (app.isPurchasedListening(app.activeBook.getMyRContents())) {
            viewWeeklyLocked.setVisibility(View.GONE);
        } else {
            viewWeeklyLocked.setVisibility(View.VISIBLE);
            // The lock icon is tinted only when shown, on each resume.
            ViewColorUtil.tintForeColorForImageView((ImageView) findViewById(R.id.imageView_passage_quiz_top_unit_locked), app);
        }
    }

    @Override
    public void onBackPressed() {
        // Adds nothing to the default behaviour, which finishes the activity.
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes results straight to the base class; the refresh happens in onResume instead.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public TabMenuType getTabMenuType() {
        // Reports LEAGUE as this screen's tab to the base activity.
        return TabMenuType.LEAGUE;
    }

    @Override
    public void onDestroy() {
        // Clears the filter before the base class tears down the activity.
        activeUnitStatus = null;
        super.onDestroy();
    }

    /**
     * Unit一覧で表示するListAdapterの実装
     */
    private class ListAdapter extends BaseAdapter {

        /**
         * The list is used as given, so later changes made to it by the caller show up in getCount
         * and getItem.
         */
        List<WordPassageEntity> passages;

        public ListAdapter(List<WordPassageEntity> passages) {
            this.passages = passages;
        }

        @Override
        public int getCount() {
            return passages.size();
        }

        @Override
        public Object getItem(int position) {
            return passages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position, so ids are not stable across filters.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // Recycled rows are reused, so each status branch below resets background, visibility
            // and listener to stop state leaking from the row that used the view before.
            if (v == null) {
                final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflating with a null parent means layout params from the row's root are not
                // applied against the ListView.
                v = inflater.inflate(R.layout.passage_quiz_unitlist_layout, null);
            }
            final WordPassageEntity entity = (WordPassageEntity) getItem(position);
            if (entity != null) {
                TextView unit = v.findViewById(R.id.textView_passage_quiz_unitlist_unit);
                TextView title = v.findViewById(R.id.textView_passage_quiz_unitlist_title);
                ImageView status = v.findViewById(R.id.imageView_passage_quiz_unitlist_status);
                View statusLayout = v.findViewById(R.id.layout_passage_quiz_unitlist_status);
                Button button = v.findViewById(R.id.button_passage_quiz_unitlist_execute);

                unit.setText(getString(R.string.unit_format, entity.unit));
                ViewColorUtil.tintText(unit, app);
                title.setText(entity.title);

                // The listener captures this row's entity, so it is replaced each time a recycled
                // view is bound to a new unit.
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(PassageQuizTopActivity.this, PassageQuizExecuteActivity.class);
                        intent.putExtra(PassageQuizExecuteActivity.INTENT_KEY_UNIT, entity.unit);
                        intent.putExtra(PassageQuizExecuteActivity.INTENT_KEY_IS_WEEKLY, false);
                        startActivityForResult(intent, REQUEST_CODE_EXECUTE);
                    }
                });

                // Looks up the same user and book status as the other refreshes, keyed by the
                // unit's text; the entry must exist for every listed unit.
                UserWordPassageStatus.UserWordPassageStatusData statusCode = app.userWordPassageStatus.get(UserWordPassageStatus.createKey(getUserId_2(), app.activeBook)).userWordPassageStatusDataMap.get(entity.unit.toString());
                // Three display states: UNCHALLENGE hides the icon, PASS shows the pass icon, and
                // any other code falls to the AGAIN branch.
                if (statusCode.lastResultCd == PassageQuizStatus.UNCHALLENGE.getCode()) {
                    // 「未受講」
                    statusLayout.setBackground(null);
                    status.setVisibility(View.INVISIBLE);
                    status.setOnClickListener(null);
                } else if (statusCode.lastResultCd == PassageQuizStatus.PASS.getCode()) {
                    // 「合格」
                    statusLayout.setBackground(null);
                    status.setImageResource(PassageQuizStatus.PASS.getImageId());
                    status.setVisibility(View.VISIBLE);
                    status.setOnClickListener(null);
                    // Clears any color filter left on a recycled icon so the pass image shows in
                    // its own colors.
                    status.clearColorFilter();
                } else {
                    // 「再受講」
                    statusLayout.setBackground(getResources().getDrawable(R.drawable.layout_white_radius_selector));
                    status.setImageResource(PassageQuizStatus.AGAIN.getImageId());
                    status.setVisibility(View.VISIBLE);
                    // Setting even an empty listener makes the icon clickable, unlike the other
                    // two states, which pass null.
                    status.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                }
            }
            return v;
        }

    }
}
