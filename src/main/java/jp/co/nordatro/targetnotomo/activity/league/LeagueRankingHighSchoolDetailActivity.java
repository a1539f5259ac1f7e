/*
 * Shows a high-school ranking, either for the LeagueParameter passed under "leagueParam" or, when
 * none is passed, for the total score. onCreate builds the heading from that parameter. onResume
 * asks the server for the ranking each time, unless onActivityResult has just set
 * isBackOtherActivity. The API callback stores the ranking, my_rank and update message in fields
 * and hands them to setListView. setListView may append a row for the user's own school, binds
 * HighSchoolListAdapter, fits the list height inside the scroll view, and shows a no-data label
 * when the list is empty.
 */
package jp.co.nordatro.targetnotomo.activity.league;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.AbstractCustomActivity;
import jp.co.nordatro.targetnotomo.enums.LeagueParameter;
import jp.co.nordatro.targetnotomo.enums.TabMenuType;
import jp.co.nordatro.targetnotomo.server.ApiClient;
import jp.co.nordatro.targetnotomo.server.ServerInterface;
import jp.co.nordatro.targetnotomo.util.ActivityMenuUtil;
import jp.co.nordatro.targetnotomo.util.ListViewUtil;
import jp.co.nordatro.targetnotomo.util.ViewColorUtil;

public class LeagueRankingHighSchoolDetailActivity extends AbstractCustomActivity {

    /**
     * This extra key is read in onCreate. The parameter behind it also decides whether the request
     * is a league ranking or the total ranking.
     */
    public static final String INTENT_KEY_LEAGUE_PARAM = "leagueParam";
    /**
     * These fields hold the last API response. They are cleared before each request and in
     * onDestroy.
     */
    private List<ServerInterface.Ranking> ranking;
    private ServerInterface.MyRank my_rank;
    private String updateMessage;
    /**
     * Set by onActivityResult and consumed by the next onResume, so coming back from a started
     * activity does not trigger a second request.
     */
    private boolean isBackOtherActivity;

    /** 指定されたリーグパラメータ. */
    private LeagueParameter leagueParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isReboot) return;

        setContentView(R.layout.activity_league_ranking_high_school_detail);

        // A missing extra gives null, which this screen treats as the total ranking.
        leagueParam = (LeagueParameter) getIntent().getSerializableExtra(INTENT_KEY_LEAGUE_PARAM);
        // 見出しセット
        TextView textView_subtitle = findViewById(R.id.textView_league_ranking_detail_subtitle);
        View layout_subtitle = findViewById(R.id.layout_league_ranking_detail_subtitle);

        // 総合ランキング
        if (leagueParam == null) {
            // The total ranking uses a plain colored band from the book's color, whereas a league
            // ranking uses the league's subtitle image.
            String subtitle_total = getString(R.string.label_totalscore);
            textView_subtitle.setText(subtitle_total);
            ViewColorUtil.tintTextSub(textView_subtitle, app);
            layout_subtitle.setBackgroundColor(getResources().getColor(app.activeBook.getColorCodeId()));
        }
        // リーグランキング
        else {
            // When the parameter has a ranking part string, three strings are joined with single
            // spaces, for example details "D", part "P", param "Q" give "D P Q". Otherwise only "D
            // Q" is shown.
            if (leagueParam.getLeagueRankingPartStringId() != null) {
                String l_subtitle = getString(leagueParam.getLeagueDetails().getLeagueDetailStringId()) + " " + getString(leagueParam.getLeagueRankingPartStringId()) + " " + getString(leagueParam.getLeagueParamStringId());
                textView_subtitle.setText(l_subtitle);
            }
            else {
                String l_subtitle = getString(leagueParam.getLeagueDetails().getLeagueDetailStringId()) + " " + getString(leagueParam.getLeagueParamStringId());
                textView_subtitle.setText(l_subtitle);
            }
            ViewColorUtil.tintTextWhite(textView_subtitle, app);
            layout_subtitle.setBackground(getDrawable(leagueParam.getLeagueDetails().getLeague().getLeagueSubtitleImageId()));
        }

        TextView textView_subtitle_description = findViewById(R.id.textView_league_ranking_detail_subtitle_description);
        // The description starts blank and is filled with the server's update message in
        // setListView.
        textView_subtitle_description.setText(getString(R.string.blank));

        naviSetting(R.string.league_ranking_detail_title, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ActivityMenuUtil.setting(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 他Activity vs リーグが終わった時に呼び出されるonResumeなので次行わない
        if (isBackOtherActivity) {
            // The flag is reset before returning, so only one resume is skipped per result.
            isBackOtherActivity = false;
            return;
        }

        // ランキング
        ranking = null;
        // Old data is dropped before the request, so a failed or offline call leaves nothing stale
        // in the fields.
        my_rank = null;
        updateMessage = null;
        request(leagueParam, new ApiSendCallback() {
            @Override
            public void complete(ApiClient client, String errorMessage, boolean isOffline) {
                // When offline, complete does nothing further. The no-data label is shown by
                // offline instead.
                if (isOffline) return;

                ServerInterface.ApiRankingResponse response = client.getApiRankingResponse();
                ranking = response.ranking;
                my_rank = response.my_rank;
                updateMessage = response.update_message;
                setListView(ranking, my_rank, updateMessage);
            }

            @Override
            public void offline(ApiClient client) {
                findViewById(R.id.textView_league_ranking_detail_ranking_no_data).setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Builds and sends the high-school ranking request. The league code and param are filled in
     * only when targetParam is non-null, so for the total ranking both stay unset.
     */
    private void request(LeagueParameter targetParam, ApiSendCallback callback) {
        ServerInterface.ApiHighSchoolRankingRequest request = new ServerInterface.ApiHighSchoolRankingRequest();
        setRequestHeader(request);

        if (targetParam != null) {
            request.league = String.valueOf(targetParam.getLeagueDetails().getCode());
            request.league_param = String.valueOf(targetParam.getLeagueParam());
        }

        ApiClient client = new ApiClient();
        client.setApiHighSchoolRankingRequest(request, app.uuid);
        doApiSend(client, callback, findViewById(R.id.container), true, false, true);

        // This also clears the flag here, so a request always starts with isBackOtherActivity
        // false.
        isBackOtherActivity = false;
    }

    /**
     * The description is tinted to match the heading style chosen in onCreate: the sub tint for
     * the total ranking, white for a league ranking.
     */
    private void setListView(List<ServerInterface.Ranking> ranking, ServerInterface.MyRank my_rank, String message) {
        TextView textView_subtitle_description = findViewById(R.id.textView_league_ranking_detail_subtitle_description);
        textView_subtitle_description.setText(message);

        if (leagueParam == null) {
            ViewColorUtil.tintTextSub(textView_subtitle_description, app);
        }
        else {
            ViewColorUtil.tintTextWhite(textView_subtitle_description, app);
        }

        // A row for the user's school is added only when the server returned my_rank and no listed
        // row has the same high_school_id. A user with no school id never matches a row.
        boolean isAdd = true;
        if (my_rank == null) isAdd = false;
        else {
            for (ServerInterface.Ranking rank : ranking) {
                // 自分の高校がすでにランキングに含まれる場合はリストに追加しない
                if(app.userprofile.high_school_id != null && rank.high_school_id.intValue() == app.userprofile.high_school_id.intValue()) isAdd = false;
            }
        }

        // ランキングリストに追加しない場合
        if (!isAdd || my_rank.score == null) {}
        else {
            // The extra row copies rank, user id and score from my_rank. The remaining fields come
            // from the local user profile.
            ServerInterface.Ranking rank = new ServerInterface.Ranking();
            rank.rank = my_rank.rank;
            rank.user_id = my_rank.user_id;
            rank.score = my_rank.score;
            // The total comes from the user's best scores through the inherited getUserTotalScore,
            // not from the server.
            rank.total = getUserTotalScore(app.currentUserBestScores);
            rank.nickname = app.userprofile.nickname;
            rank.prefecture = app.userprofile.prefecture;
            rank.prefecture_display = app.userprofile.prefecture_display;
            rank.applied_dcode1 = app.userprofile.applied_dcode1;
            rank.applied_dcode1_display = app.userprofile.applied_dcode1_display;
            rank.high_school_id = app.userprofile.high_school_id;
            // The school name is looked up by id in the local database, and stays null when the
            // profile has no school.
            rank.high_school_name = (app.userprofile.high_school_id == null) ? null : dbHelper.findHighSchoolById(app.userprofile.high_school_id).name;
            // The row is appended after the server's rows, whatever its rank number, and it goes
            // straight into the response list that the adapter will show.
            ranking.add(rank);
        }

        // ListView
        ListView listView = findViewById(R.id.listView_league_ranking_high_school_detail);
        HighSchoolListAdapter adapter = new HighSchoolListAdapter(ranking, my_rank);
        listView.setAdapter(adapter);
        // After setting the adapter, the list height is adjusted so it fits inside the surrounding
        // ScrollView.
        ListViewUtil.adjustHeight(listView, (ScrollView)findViewById(R.id.scrollView_league_ranking_high_school_detail));

        // The no-data label follows the final list size, including the appended row.
        if (ranking.size() != 0)
            findViewById(R.id.textView_league_ranking_detail_ranking_no_data).setVisibility(View.GONE);
        else
            findViewById(R.id.textView_league_ranking_detail_ranking_no_data).setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The flag is set before super runs, so the onResume that follows the result skips
        // reloading.
        isBackOtherActivity = true;
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public TabMenuType getTabMenuType() {
        return TabMenuType.PROFILE;
    }

    /**
     * Drops the response and parameter references before the base class is destroyed.
     */
    @Override
    protected void onDestroy() {
        my_rank = null;
        ranking = null;
        leagueParam = null;
        updateMessage = null;
        super.onDestroy();
    }

    // ----------------------------------------------------------------------------------
    // ★高校ランキング詳細用ListViewAdapter (ListView表示)(ソートなし)
    // ----------------------------------------------------------------------------------
    private class HighSchoolListAdapter extends BaseAdapter {

        /**
         * The adapter holds the same list object that setListView built, so it includes any
         * appended row. It shows rows in list order, without sorting.
         */
        private List<ServerInterface.Ranking> params;

        /**
         * my_rank is accepted but not stored; only the ranking list is kept.
         */
        public HighSchoolListAdapter(List<ServerInterface.Ranking> params, ServerInterface.MyRank my_rank) {
            this.params = params;
        }

        @Override
        public int getCount() {
            return params.size();
        }

        @Override
        public Object getItem(int position) {
            return params.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Row views are inflated only when none is recycled. A recycled row keeps any
            // background and text colors set for an earlier position.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.league_ranking_detail_high_school_list_layout, null);
            }
            // Null entries are skipped, so their row view is returned unchanged.
            ServerInterface.Ranking param = (ServerInterface.Ranking)getItem(position);
            if (param != null) {
                ImageView imageView_rank = convertView.findViewById(R.id.imageView_league_ranking_detail_listitem_rank);
                TextView textView_rank = convertView.findViewById(R.id.textView_league_ranking_detail_listitem_rank);
                TextView textView_highschoolname = convertView.findViewById(R.id.textView_league_ranking_detail_listitem_high_schoolname);
                TextView textView_score = convertView.findViewById(R.id.textView_league_ranking_detail_listitem_score);

                // 順位
                if (param.rank == 1) {
                    // Ranks 1 to 3 show a medal icon. Any other rank hides the icon and shows the
                    // number as text instead.
                    imageView_rank.setImageResource(R.drawable.icon_ranking_rank1);
                    imageView_rank.setVisibility(View.VISIBLE);
                }
                else if (param.rank == 2) {
                    imageView_rank.setImageResource(R.drawable.icon_ranking_rank2);
                    imageView_rank.setVisibility(View.VISIBLE);
                }
                else if (param.rank == 3) {
                    imageView_rank.setImageResource(R.drawable.icon_ranking_rank3);
                    imageView_rank.setVisibility(View.VISIBLE);
                }
                else {
                    textView_rank.setText(String.valueOf(param.rank));
                    imageView_rank.setVisibility(View.INVISIBLE);
                }

                // 高校名
                textView_highschoolname.setText(param.high_school_name);

                // スコア
                textView_score.setText(getString(R.string.format_score1, param.score));

                // 自分の高校の場合...背景を黄色にする
                if (app.userprofile.high_school_id != null && param.high_school_id.intValue() == app.userprofile.high_school_id.intValue()) {
                    // The user's own school is found by matching high_school_id with the profile,
                    // and its row gets a pale yellow background and red name.
                    convertView.setBackgroundColor(getResources().getColor(R.color.appPaleYellowColor));
                    textView_highschoolname.setTextColor(getResources().getColor(R.color.appRedColor));
                }
            }
            return convertView;
        }
    }
}
