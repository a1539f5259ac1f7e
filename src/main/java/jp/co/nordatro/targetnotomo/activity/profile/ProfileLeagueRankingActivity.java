/*
 * Builds the profile ranking screen, which lists the active book's leagues in several ListViews
 * inside one scroll view and opens a ranking detail screen when a row is tapped. onCreate makes
 * two toggle buttons act as an exclusive pair (personal or high school). It then fills an
 * all-leagues list and lists for leagues 1 and 2. League 3 is either split into two halves of two
 * columns each or shown in one list, depending on the book. setListView attaches a
 * LeagueListAdapter and a click listener, and both the all-leagues label and the detail screen
 * chosen on a tap depend on the personal toggle's state at that moment.
 */
package jp.co.nordatro.targetnotomo.activity.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.List;

import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.AbstractCustomActivity;
import jp.co.nordatro.targetnotomo.activity.league.LeagueRankingDetailActivity;
import jp.co.nordatro.targetnotomo.activity.league.LeagueRankingHighSchoolDetailActivity;
import jp.co.nordatro.targetnotomo.enums.Book;
import jp.co.nordatro.targetnotomo.enums.League;
import jp.co.nordatro.targetnotomo.enums.LeagueDetails;
import jp.co.nordatro.targetnotomo.enums.LeagueParameter;
import jp.co.nordatro.targetnotomo.enums.TabMenuType;
import jp.co.nordatro.targetnotomo.util.ActivityMenuUtil;
import jp.co.nordatro.targetnotomo.util.ListViewUtil;
import jp.co.nordatro.targetnotomo.util.ViewColorUtil;

/**
 * プロフィールー＞ランキングメイン画面アクティビティです
 *
 */
public class ProfileLeagueRankingActivity extends
        AbstractCustomActivity {

    /*
     * (非 Javadoc)
     *
     * View のインスタンス化とリスナーの定義等
     *
     * @see
     * jp.co.nordatro.targetnotomo.activity.AbstractCustomActivity#onCreate(android.os
     * .Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the inherited isReboot flag is set, the method returns before any layout, listener
        // or list is set up.
        if (isReboot) {
            return;
        }

        this.setContentView(R.layout.activity_profile_league_ranking);
        naviSetting(app.userprofile.nickname, null);

        this.findViewById(R.id.container);

        // リーグ種別切り替えメニュー
        final ToggleButton menuPersonalToggle = (ToggleButton) findViewById(R.id.toggleButton_profile_league_ranking_menu_personal);
        final ToggleButton menuHighSchoolToggle = (ToggleButton) findViewById(R.id.toggleButton_profile_league_ranking_menu_high_school);

        // A ToggleButton flips its checked state before onClick runs, so isChecked here is the new
        // state.
        menuPersonalToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Newly selected: clear the other toggle, swap the text tints and rebuild the
                // all-leagues list, whose row label depends on this toggle.
                if (menuPersonalToggle.isChecked()) {
                    menuHighSchoolToggle.setChecked(false);
                    ViewColorUtil.tintTextWhite(menuPersonalToggle, app);
                    ViewColorUtil.tintText(menuHighSchoolToggle, app);
                    // リストビューをセットする
                    setListView(R.id.listView_profile_league_ranking_all, null);
                } else {
                    // Tapping the already selected button unchecked it, so it is re-checked to
                    // keep exactly one option selected.
                    menuPersonalToggle.setChecked(true);
                }

            }
        });
        menuHighSchoolToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuHighSchoolToggle.isChecked()) {
                    menuPersonalToggle.setChecked(false);
                    ViewColorUtil.tintText(menuPersonalToggle, app);
                    ViewColorUtil.tintTextWhite(menuHighSchoolToggle, app);
                    // リストビューをセットする
                    setListView(R.id.listView_profile_league_ranking_all, null);
                } else {
                    // Same rule as the personal toggle: the selected button cannot be turned off
                    // by tapping it again.
                    menuHighSchoolToggle.setChecked(true);
                }
            }
        });
        // The screen starts with the personal option selected, which also sets the first
        // all-leagues label and the detail screen used by taps.
        menuPersonalToggle.setChecked(true);
        menuHighSchoolToggle.setChecked(false);
        ViewColorUtil.tintForeColor(menuPersonalToggle, app);
        ViewColorUtil.tintForeColor(menuHighSchoolToggle, app);
        ViewColorUtil.tintTextWhite(menuPersonalToggle, app);
        ViewColorUtil.tintText(menuHighSchoolToggle, app);

        // When the menu is hidden, the personal toggle stays checked, so every tap opens
        // LeagueRankingDetailActivity.
        if (app.activeBook.getValue().equals(Book._TOEIC.getValue())) {
            // TOEICの場合はメニューを表示しない
            this.findViewById(R.id.layout_profile_league_ranking_toggle_menu)
                    .setVisibility(View.GONE);
        } else {
            this.findViewById(R.id.layout_profile_league_ranking_toggle_menu)
                    .setVisibility(View.VISIBLE);
        }

        // 合計スコアラベルの色設定
        ViewColorUtil.tintBackColor(
                findViewById(R.id.layout_profile_league_ranking_totalscore), app);
        ViewColorUtil.tintTextSub(
                (TextView) findViewById(R.id.textView_profile_league_ranking_label_totalscore), app);

        // 全リーグ
        setListView(R.id.listView_profile_league_ranking_all, null);

        // リーグ1
        setListView(R.id.listView_profile_league_ranking_league1,
                LeagueParameter.getLeagueList(app.activeBook, LeagueDetails
                        .findByBookAndLeague(app.activeBook, League.LEAGUE1, false)));

        // リーグ2
        setListView(R.id.listView_profile_league_ranking_league2,
                LeagueParameter.getLeagueList(app.activeBook, LeagueDetails
                        .findByBookAndLeague(app.activeBook, League.LEAGUE2, false)));

        // Books other than _1900old that are not R contents get the two-column league 3 layout.
        // Its source comments call the false call the first half and the true call the second
        // half. All other books get the single league 3 list.
        if (!(app.activeBook.getValue().equals(Book._1900old.getValue())) &&
                (!app.activeBook.isRContents())) {
            this.findViewById(R.id.layout_profile_league_ranking_league3_for_1900Old)
                    .setVisibility(View.GONE);
            this.findViewById(R.id.layout_profile_league_ranking_league3_for_other)
                    .setVisibility(View.VISIBLE);

            // リーグ3（前半）を2列に分けて表示
            List<LeagueParameter> listLeagueParameters = LeagueParameter.getLeagueList(
                    app.activeBook,
                    LeagueDetails.findByBookAndLeague(app.activeBook, League.LEAGUE3, false));
            List<LeagueParameter> firstPart;
            List<LeagueParameter> secondPart;
            // Odd counts give the extra item to the left column, e.g. 5 items become indexes 0–2
            // and 3–4. 4 items become 2 and 2, and 0 items leave both columns empty. subList
            // returns views over listLeagueParameters.
            if (listLeagueParameters.size() % 2 == 0) {
                firstPart = listLeagueParameters.subList(0, listLeagueParameters.size() / 2);
                secondPart = listLeagueParameters.subList(listLeagueParameters.size() / 2,
                        listLeagueParameters.size());
            } else {
                firstPart = listLeagueParameters.subList(0, listLeagueParameters.size() / 2 + 1);
                secondPart = listLeagueParameters.subList(listLeagueParameters.size() / 2 + 1,
                        listLeagueParameters.size());
            }
            setListView(R.id.listView_profile_league_ranking_league31_1, firstPart);
            setListView(R.id.listView_profile_league_ranking_league31_2, secondPart);

            // リーグ3（後半）を2列に分けて表示
            List<LeagueParameter> listLeagueParameters2 = LeagueParameter.getLeagueList(app.activeBook,
                    LeagueDetails.findByBookAndLeague(app.activeBook, League.LEAGUE3, true));
            List<LeagueParameter> firstPart2;
            List<LeagueParameter> secondPart2;
            // Same split for the second half, e.g. 7 items become 4 on the left and 3 on the
            // right.
            if (listLeagueParameters2.size() % 2 == 0) {
                firstPart2 = listLeagueParameters2.subList(0, listLeagueParameters2.size() / 2);
                secondPart2 = listLeagueParameters2.subList(listLeagueParameters2.size() / 2,
                        listLeagueParameters2.size());
            } else {
                firstPart2 = listLeagueParameters2.subList(0, listLeagueParameters2.size() / 2 + 1);
                secondPart2 = listLeagueParameters2.subList(listLeagueParameters2.size() / 2 + 1,
                        listLeagueParameters2.size());
            }
            setListView(R.id.listView_profile_league_ranking_league32_1, firstPart2);
            setListView(R.id.listView_profile_league_ranking_league32_2, secondPart2);
        } else {
            this.findViewById(R.id.layout_profile_league_ranking_league3_for_1900Old)
                    .setVisibility(View.VISIBLE);
            this.findViewById(R.id.layout_profile_league_ranking_league3_for_other)
                    .setVisibility(View.GONE);

            // This single list uses only the false lookup, so no second-half league 3 entries are
            // shown on this path.
            setListView(R.id.listView_profile_league_ranking_league3,
                    LeagueParameter.getLeagueList(app.activeBook, LeagueDetails
                            .findByBookAndLeague(app.activeBook, League.LEAGUE3, false)));
        }

        // 画面下メニューなどの設定
        ActivityMenuUtil.setting(this);
        ActivityMenuUtil.settingProfileTab(this, app);
    }

    /**
     * リストビューに一覧を設定します
     *
     * @param viewId
     *            ビューID
     * @param param
     *            リーグパラメータ（nullの場合は全リーグ）
     */
    private void setListView(int viewId, List<LeagueParameter> param) {

        // Calling this again for the same id, as the toggle listeners do, replaces both the
        // adapter and the click listener.
        ListView list = (ListView) findViewById(viewId);

        list.setAdapter(new LeagueListAdapter(param));
        // The height is adjusted after the new adapter is attached, and the screen's scroll view
        // is passed along with the list.
        ListViewUtil.adjustHeight(list,
                (ScrollView) findViewById(R.id.scrollView_profile_league_ranking));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is null for the single all-leagues row, since the adapter built with a
                // null list returns null from getItem.
                ListView listView = (ListView) parent;

                // ListViewから選択された項目を取得
                LeagueParameter item = (LeagueParameter) listView.getItemAtPosition(position);
                Intent intent;
                // The toggle is read when the row is tapped, not when the list is built, so the
                // current menu choice decides the detail screen.
                if ((((ToggleButton) findViewById(R.id.toggleButton_profile_league_ranking_menu_personal))
                        .isChecked())) {
                    intent = new Intent(ProfileLeagueRankingActivity.this,
                            LeagueRankingDetailActivity.class);
                    // Only the personal detail screen receives the tabMenuType extra.
                    intent.putExtra("tabMenuType", TabMenuType.PROFILE);
                } else {
                    intent = new Intent(ProfileLeagueRankingActivity.this,
                            LeagueRankingHighSchoolDetailActivity.class);
                }
                // For the all-leagues row this extra is null, and the detail activity gets it
                // unchanged.
                intent.putExtra("leagueParam", item);
                startActivity(intent);
            }
        });
    }


    /*
     * （非 Javadoc）
     *
     * @see jp.co.nordatro.targetnotomo.activity.AbstractCustomActivity#getTabMenuType()
     */
    @Override
    public TabMenuType getTabMenuType() {
        // The base class is told that this screen belongs to the profile tab.
        return TabMenuType.PROFILE;
    }

    // このアクティビティで使用するListViewのアダプタクラス
    private class LeagueListAdapter extends BaseAdapter {
        /**
         * Holds the caller's list as given, and null stands for the all-leagues case.
         */
        LeagueListAdapter(List<LeagueParameter> param) {
            super();
            this.param = param;
        }

        /*
         * (非 Javadoc)
         *
         * @see android.widget.Adapter#getCount()
         */
        @Override
        public int getCount() {
            // 全リーグ（null）の場合は1件
            return (param == null) ? 1 : param.size();
        }

        /*
         * (非 Javadoc)
         *
         * @see android.widget.Adapter#getItem(int)
         */
        @Override
        public Object getItem(int position) {
            // ポジションからリーグパラメータ取得
            return (param == null) ? null : param.get(position);
        }

        /*
         * (非 Javadoc)
         *
         * @see android.widget.Adapter#getItemId(int)
         */
        @Override
        public long getItemId(int position) {
            // The position serves as the row id because the rows have no separate key.
            return position;
        }

        /*
         * (非 Javadoc)
         *
         * @see android.widget.Adapter#getView(int, android.view.View,
         * android.view.ViewGroup)
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, and the layout is inflated only when ListView has none to
            // offer.
            View view = convertView;

            // 変更すべきlayoutをinflaterでview化
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                // The row is inflated with no parent, so it is not attached to any view group
                // here.
                view = inflater.inflate(R.layout.profile_league_ranking_leaguelist_layout, null);
            }

            TextView textView_listitem = (TextView) view
                    .findViewById(R.id.TextView_profile_league_ranking_listitem);
            // A null item means this is the all-leagues row, which has no LeagueParameter to
            // label.
            LeagueParameter param = (LeagueParameter) getItem(position);
            if (param != null) {
                // A part string id is optional, and when present the label is the part text, a
                // space, then the league text.
                if (param.getLeagueRankingPartStringId() != null) {
                    // パートの文字列がある場合は前に付けて表示
                    textView_listitem.setText(getString(param.getLeagueRankingPartStringId()) + " "
                            + getString(param.getLeagueParamStringId()));
                } else {
                    textView_listitem.setText(getString(param.getLeagueParamStringId()));
                }
            } else {
                // 全リーグ時のリスト
                ToggleButton toggleButton = (ToggleButton) findViewById(R.id.toggleButton_profile_league_ranking_menu_personal);
                // The label follows the personal toggle (total versus monthly). That is why both
                // toggle listeners rebuild the all-leagues list.
                if (toggleButton.isChecked()) {
                    textView_listitem.setText(getString(R.string.profile_league_ranking_all_total));
                } else {
                    textView_listitem.setText(getString(R.string.profile_league_ranking_all_monthly));
                }
            }
            ImageView imageView = (ImageView) view
                    .findViewById(R.id.ImageView_profile_league_ranking_listitem);
            // The icon is tinted on every bind, so recycled rows also get the current tint.
            ViewColorUtil.tintForeColorForImageView(imageView, app);

            return view;
        }

        /**
         * This is the list the adapter reads. A null value gives exactly one row, while an empty
         * list gives none.
         */
        List<LeagueParameter> param;
    }

}
