/*
 * Lists the months of the current fiscal year from April up to the current month, newest first,
 * and opens a ranking detail screen for a chosen month. Two toggles act as a pair of radio buttons
 * that choose between the personal and the high-school ranking. The toggle state lives only in the
 * views: moveDetail reads it when a row is tapped, and also once at startup for the newest row.
 * setListView must run before that first moveDetail(0, true) call, because moveDetail reads its
 * Date from the adapter that setListView installs.
 */
package jp.co.nordatro.targetnotomo.activity.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.AbstractCustomActivity;
import jp.co.nordatro.targetnotomo.enums.TabMenuType;
import jp.co.nordatro.targetnotomo.util.ActivityMenuUtil;
import jp.co.nordatro.targetnotomo.util.DateUtil;
import jp.co.nordatro.targetnotomo.util.ListViewUtil;
import jp.co.nordatro.targetnotomo.util.ViewColorUtil;

/**
 * 積み上げランキング
 *
 */
public class ProfileAddingUpRankingActivity extends AbstractCustomActivity {

    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // When the base class sets isReboot in its onCreate, the method returns before any layout,
        // listener or navigation is set up.
        if (this.isReboot) {

            return;
        }

        setContentView(R.layout.activity_profile_adding_up_ranking);

        /* ナビゲーションバー設定 */
        naviSetting(this.app.userprofile.nickname, null);

        /* UIコンポーネント取得 */
        findViewById(R.id.container);

        //個人・高校ランキングトグルのカスタム
        final ToggleButton menuPersonalToggle = (ToggleButton) findViewById(R.id.toggleButton_profile_adding_up_ranking_menu_personal);
        final ToggleButton menuHighSchoolToggle = (ToggleButton) findViewById(R.id.toggleButton_profile_adding_up_ranking_menu_high_school);

        //個人メニューボタンクリック時
        menuPersonalToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A ToggleButton flips its own state before onClick runs, so isChecked here is the
                // new state: turning personal on clears high school and swaps the text tints.
                if (menuPersonalToggle.isChecked()) {
                    menuHighSchoolToggle.setChecked(false);
                    ViewColorUtil.tintTextWhite(menuPersonalToggle, app);
                    ViewColorUtil.tintText(menuHighSchoolToggle, app);
                } else {
                    // Tapping the toggle that is already on would turn it off, so it is switched
                    // back on; one of the two always stays selected.
                    menuPersonalToggle.setChecked(true);
                }
            }
        });

        //高校メニューボタンクリック時
        menuHighSchoolToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (menuHighSchoolToggle.isChecked()) {
                    menuPersonalToggle.setChecked(false);
                    ViewColorUtil.tintText(menuPersonalToggle, app);
                    ViewColorUtil.tintTextWhite(menuHighSchoolToggle, app);
                } else {
                    menuHighSchoolToggle.setChecked(true);
                }
            }
        });

        // Personal is selected on every start, so the first detail screen opened below is always
        // the personal ranking.
        menuPersonalToggle.setChecked(true);
        menuHighSchoolToggle.setChecked(false);
        //背景色設定
        ViewColorUtil.tintForeColor(menuPersonalToggle, app);
        ViewColorUtil.tintForeColor(menuHighSchoolToggle, app);
        // The text tint is derived from the states just set, so with the defaults above personal
        // gets white text and high school the normal text tint.
        if (menuPersonalToggle.isChecked()) {
            ViewColorUtil.tintTextWhite(menuPersonalToggle, app);
        } else {
            ViewColorUtil.tintText(menuPersonalToggle, app);
        }
        if (menuHighSchoolToggle.isChecked()) {
            ViewColorUtil.tintTextWhite(menuHighSchoolToggle, app);
        } else {
            ViewColorUtil.tintText(menuHighSchoolToggle, app);
        }


        /* ListView設定 */
        setListView();

        /* 先頭月の詳細へ遷移 */
        moveDetail(0, true);

        /* アクティビティ切替ナビゲーション */
        ActivityMenuUtil.setting(this);
        ActivityMenuUtil.settingProfileTab(this, this.app);
    }

    /**
     * ListView設定
     */
    private void setListView() {
        // Months January to March are shifted by 12 so that one loop from 4 upward spans the
        // fiscal year. For example, with currentYear 2020 and month 2, currentMonth becomes 14,
        // and the loop adds 2020/04 to 2020/12, then 2021/01 and 2021/02: 11 entries.
        int currentYear = DateUtil.toFiscalYear(DateUtil.getNowTime(app), app);
        int currentMonth = DateUtil.toInt_MONTH(DateUtil.getNowTime(app), app);
        if (currentMonth < 4) {
            currentMonth += 12;
        }
        List<Date> list = new ArrayList<Date>();
        for (int month = 4; month <= currentMonth; month++) {
            // Loop values above 12 belong to the next calendar year: 14 gives y = currentYear + 1
            // and m = 2.
            int y = (month > 12 ? currentYear + 1 : currentYear);//年
            int m = (month > 12 ? month - 12 : month);//月
            // For fiscal 2017, month - 12 is negative for April to December and is 1 or 2 for
            // January and February, so these are skipped; only 15 (March of the next year) and
            // later pass.
            if (currentYear == 2017 && month - 12 < 3) {//2017年度は翌年3月以降のみ
                continue;
            }
            // Builds the first day of the month as a zero-padded string such as "2021/02/01" and
            // parses it into a Date.
            list.add(DateUtil.toDate_YYYYMMDD(y + "/" + String.format("%02d", m) + "/01", this.app));
        }
        // Newest month first, so position 0 is the current month; moveDetail(0, true) in onCreate
        // depends on this order.
        Collections.reverse(list);
        final ListView listView = (ListView) findViewById(R.id.listView_profile_adding_up_ranking_all);
        listView.setAdapter(new YearMonthListAdapter(list));
        //適正なlistviewの高さ設定
        ListViewUtil.adjustHeight(listView, (ScrollView) findViewById(R.id.scrollView_profile_adding_up_ranking));

        //ボタンのイベント追加
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps pass isFirst as false; only the automatic open from onCreate passes true.
                moveDetail(position, false);
            }
        });
    }

    /**
     * 詳細ページ遷移
     *
     * @param position
     * @param isFirst
     */
    private void moveDetail(int position, boolean isFirst) {
        final ListView listView = (ListView) findViewById(R.id.listView_profile_adding_up_ranking_all);
        // Each row item is the Date built in setListView, read back through the adapter.
        Date date = (Date) listView.getItemAtPosition(position);
        Intent intent;
        // The toggle is read at call time, so the destination follows whichever menu is selected
        // when the row is tapped.
        boolean isPersonalChecked = ((ToggleButton) findViewById(R.id.toggleButton_profile_adding_up_ranking_menu_personal)).isChecked();

        if (isPersonalChecked) {
            intent = new Intent(this, ProfileAddingUpRankingForPersonalActivity.class);
        } else {
            intent = new Intent(this, ProfileAddingUpRankingForHighSchoolActivity.class);
        }

        // These keys match the INTENT_KEY_YEAR_PARAM and INTENT_KEY_MONTH_PARAM constants read by
        // the high-school detail screen.
        intent.putExtra("yearParam", DateUtil.toInt_YEAR(date, this.app));
        intent.putExtra("monthParam", DateUtil.toInt_MONTH(date, this.app));
        intent.putExtra("isFirstParam", isFirst);
        startActivity(intent);
    }

    @Override
    public TabMenuType getTabMenuType() {
        return TabMenuType.PROFILE;
    }

    /**
     * リスト
     */
    private class YearMonthListAdapter extends BaseAdapter {
        /**
         * 年月リスト
         */
        List<Date> dates;

        /**
         * コンストラクタ
         *
         * @param params
         */
        public YearMonthListAdapter(List<Date> params) {
            this.dates = params;
        }

        @Override
        public int getCount() {
            // With a null list the adapter still reports one row, and getItem returns null for
            // that row.
            return this.dates == null ? 1 : this.dates.size();
        }

        @Override
        public Object getItem(int position) {
            return this.dates == null ? null : this.dates.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = null;
            if (convertView == null) {
                inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // A row is inflated only when there is no recycled view to reuse; recycled rows
                // just get their text replaced below.
                convertView = inflater.inflate(R.layout.profile_league_ranking_leaguelist_layout, null);
            }

            TextView textView = (TextView) convertView.findViewById(R.id.TextView_profile_league_ranking_listitem);
            Date date = (Date) getItem(position);
            // The month label uses the pattern from the date_format_ja string resource.
            textView.setText(DateFormat.format(ProfileAddingUpRankingActivity.this.getString(R.string.date_format_ja), date));
            textView.setTextColor(getResources().getColor(R.color.appBlackColor)); //テキスト色設定



            return convertView;
        }
    }
}
