/*
 * Shows one month's high-school ranking, with the year and month taken from the Intent extras.
 * Each onResume fetches the ranking through ApiClient, unless the screen is coming back from an
 * activity result, and stores the ranked rows, the user's own rank and an update message in
 * fields. The callback passes these to setListView. If the user's school is missing from the
 * returned rows, setListView appends a row built from my_rank and the user profile.
 * onActivityResult sets isBackOtherActivity; the next onResume clears it and skips one refetch,
 * and request also clears it.
 */
package jp.co.nordatro.targetnotomo.activity.profile;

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
import jp.co.nordatro.targetnotomo.db.dto.MasterDto;
import jp.co.nordatro.targetnotomo.enums.TabMenuType;
import jp.co.nordatro.targetnotomo.enums.Visibility;
import jp.co.nordatro.targetnotomo.server.ApiClient;
import jp.co.nordatro.targetnotomo.server.ServerInterface;
import jp.co.nordatro.targetnotomo.util.ActivityMenuUtil;
import jp.co.nordatro.targetnotomo.util.ListViewUtil;

/**
 * 積み上げランキング高校詳細
 *
 */
public class ProfileAddingUpRankingForHighSchoolActivity extends AbstractCustomActivity {

    /**
     * 年パラメータ
     */
    public static final String INTENT_KEY_YEAR_PARAM = "yearParam";
    /**
     * 月パラメータ
     */
    public static final String INTENT_KEY_MONTH_PARAM = "monthParam";

    /**
     * ランキング
     */
    private List<ServerInterface.RankingForAppLink> ranking;
    /**
     * 自分のランク
     */
    private ServerInterface.MyRankForAppLink my_rank;
    /**
     * 年
     */
    private int year;
    /**
     * 月
     */
    private int month;
    /**
     * 最終更新日メッセージ
     */
    private String updateMessage;
    /**
     * 他の画面から戻ってきたか
     */
    private boolean isBackOtherActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.isReboot) {
            return;
        }
        setContentView(R.layout.activity_profile_adding_up_detail_for_high_school);
        //パラメータ取得
        this.year = getIntent().getIntExtra(INTENT_KEY_YEAR_PARAM, 0);
        this.month = getIntent().getIntExtra(INTENT_KEY_MONTH_PARAM, 0);

        ((TextView) findViewById(R.id.textView_profile_adding_up_detail_subtitle))
                .setText(getString(R.string.profile_adding_up_header_format_year_month
                        , String.valueOf(this.year), String.valueOf(this.month)));

        //ヘッダー読み込み
        naviSetting(R.string.profile_adding_up_title_for_highschool, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        /* アクティビティ切替ナビゲーション */
        ActivityMenuUtil.setting(this);
    }

    /**
     * リクエストしてレスポンスをListViewに設定
     *
     * @param callback
     */
    private void request(final AbstractCustomActivity.ApiSendCallback callback) {

        ServerInterface.ApiAppLinkRankingForHighSchoolRequest apiRequest = new ServerInterface.ApiAppLinkRankingForHighSchoolRequest();

        // The request carries the user id from the newest response header, the screen's year and
        // month, and the user's high school id, all as strings.
        apiRequest.tagetomo1900_user_id = this.app.newestResponseHeader.user_id.toString();
        apiRequest.year = String.valueOf(this.year);
        apiRequest.month = String.valueOf(this.month);
        apiRequest.high_school_id = String.valueOf(this.app.userprofile.high_school_id);


        ApiClient apiClient = new ApiClient();
        apiClient.setApiAppLinkRankingForHighSchoolRequest(apiRequest, this.app.uuid);
        this.doApiSend(apiClient, callback, (ViewGroup) findViewById(R.id.container), true, false, true);

        // Clearing the flag here also covers the first load, so no refetch is skipped afterwards
        // unless onActivityResult sets it again.
        this.isBackOtherActivity = false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        //他の画面から戻ってきた場合は再取得しない
        if (this.isBackOtherActivity) {
            this.isBackOtherActivity = false;
            return;
        }

        //ランキングリスト情報HTTPアクセス
        this.ranking = null;
        this.my_rank = null;
        this.request(new ApiSendCallback() {
            @Override
            public void complete(ApiClient apiClient, String message, boolean isModalMessage) {
                // When the result is a modal message, nothing is stored or rendered, and the list
                // keeps its previous contents.
                if (isModalMessage) {
                    return;
                }

                ServerInterface.ApiAppLinkRankingResponse response = apiClient.getApiAppLinkRankingResponse();
                ProfileAddingUpRankingForHighSchoolActivity.this.ranking = response.ranking;
                ProfileAddingUpRankingForHighSchoolActivity.this.my_rank = response.my_rank;
                ProfileAddingUpRankingForHighSchoolActivity.this.updateMessage = response.update_message;
                setListView(ProfileAddingUpRankingForHighSchoolActivity.this.ranking,
                        ProfileAddingUpRankingForHighSchoolActivity.this.my_rank,
                        ProfileAddingUpRankingForHighSchoolActivity.this.updateMessage);
            }

            @Override
            public void offline(ApiClient apiClient) {
                // With no connection, only the no-data label is shown; the list adapter is left
                // unchanged.
                findViewById(R.id.textView_profile_adding_up_detail_ranking_no_data)
                        .setVisibility(View.VISIBLE);
            }

        });
    }

    /**
     * リスト設定
     *
     * @param ranking
     * @param my_rank
     * @param updateMessage
     */
    private void setListView(final List<ServerInterface.RankingForAppLink> ranking, ServerInterface.MyRankForAppLink my_rank, String updateMessage) {
        //最終更新メッセージ
        TextView textView = (TextView) findViewById(R.id.textView_profile_adding_up_detail_subtitle_description);
        // The update message from the response is shown as given, including null.
        textView.setText(updateMessage);

        /* listView設定 */
        //判定フラグ
        boolean isSetMyRank = false;
        //自分のレコードがランキングに含まれていないかチェック
        if (my_rank != null) {
            // The flag starts true and is turned off by the scan below if any returned row has the
            // user's high school id; a user with no high school id keeps it true.
            isSetMyRank = true;
            for (ServerInterface.RankingForAppLink myRanking : ranking) {
                // Integer values are compared through intValue, because == on two Integer objects
                // compares references, not numbers.
                if (this.app.userprofile.high_school_id != null
                        && myRanking.high_school_id.intValue() == this.app.userprofile.high_school_id.intValue()) {
                    isSetMyRank = false;
                }
            }
            // The extra row is added only when my_rank has a total. Its rank and scores come from
            // my_rank, and its names and visibility codes come from the user profile.
            if (isSetMyRank && my_rank.total != null) {
                ServerInterface.RankingForAppLink rankingForAppLink = new ServerInterface.RankingForAppLink();
                rankingForAppLink.rank = my_rank.rank;
                rankingForAppLink.user_id = my_rank.user_id;
                rankingForAppLink.score1000 = my_rank.score1000;
                rankingForAppLink.score1900 = my_rank.score1900;
                rankingForAppLink.total = my_rank.total;
                rankingForAppLink.best_score = getUserTotalScore(this.app.currentUserBestScores);
                rankingForAppLink.nickname = this.app.userprofile.nickname;
                rankingForAppLink.prefecture = this.app.userprofile.prefecture;
                rankingForAppLink.prefecture_display = this.app.userprofile.prefecture_display;
                rankingForAppLink.dcode1 = this.app.userprofile.applied_dcode1;
                rankingForAppLink.dcode1_display = this.app.userprofile.applied_dcode1_display;
                rankingForAppLink.high_school_id = this.app.userprofile.high_school_id;
                // The school name is looked up in the local database by id, and left null when the
                // profile has no school.
                rankingForAppLink.high_school_name = this.app.userprofile.high_school_id == null ? null : dbHelper.findHighSchoolById(this.app.userprofile.high_school_id).name;
                // The row is appended to the list received from the response, so it shows after
                // the ranked rows whatever its rank value is.
                ranking.add(rankingForAppLink);
            }
        }


        //リスト読み込み
        ListView listView = (ListView) findViewById(R.id.listView_profile_adding_up_detail);
        // my_rank is passed to the adapter, but the adapter constructor keeps only the row list.
        listView.setAdapter(new UserListAdapter(ranking, my_rank));
        //適正なlistviewの高さ設定
        ListViewUtil.adjustHeight(listView, (ScrollView) findViewById(R.id.scrollView_profile_adding_up_detail));

        // The no-data label is toggled by the row count after any appended row, so a list holding
        // only the user's own school counts as having data.
        if (ranking.size() != 0) {
            findViewById(R.id.textView_profile_adding_up_detail_ranking_no_data)
                    .setVisibility(View.GONE);
        } else {
            findViewById(R.id.textView_profile_adding_up_detail_ranking_no_data)
                    .setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When this screen is returned to, onActivityResult runs before onResume, so setting the
        // flag here makes the coming onResume keep the current list instead of refetching.
        this.isBackOtherActivity = true;
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public TabMenuType getTabMenuType() {
        return TabMenuType.PROFILE;
    }

    @Override
    protected void onDestroy() {
        // The fetched data is released before the base class tears the activity down.
        this.my_rank = null;
        this.ranking = null;

        super.onDestroy();
    }

    /**
     * ユーザーリスト
     */
    private class UserListAdapter extends BaseAdapter {

        /**
         * ユーザーランキングリスト
         */
        private List<ServerInterface.RankingForAppLink> params;

        /**
         * コンストラクタ
         *
         * @param params
         * @param my_rank
         */
        public UserListAdapter(List<ServerInterface.RankingForAppLink> params, ServerInterface.MyRankForAppLink my_rank) {
            // The list is held without copying, so the rows appended in setListView appear in this
            // adapter.
            this.params = params;
        }

        @Override
        public int getCount() {
            return this.params.size();
        }

        @Override
        public Object getItem(int position) {
            return this.params.get(position);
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
                // A row is inflated only when no recycled view is given.
                convertView = inflater.inflate(R.layout.profile_adding_up_ranking_detail_highschoollist_layout, null);
            }

            ServerInterface.RankingForAppLink item = (ServerInterface.RankingForAppLink) getItem(position);
            if (item != null) {
                ImageView imageViewRank = (ImageView) convertView.findViewById(R.id.imageView_profile_adding_up_detail_listitem_rank);
                TextView textViewRank = (TextView) convertView.findViewById(R.id.textView_profile_adding_up_detail_listitem_rank);
                TextView textViewHighSchoolName = (TextView) convertView.findViewById(R.id.textView_profile_adding_up_detail_listitem_highschool_name);
                TextView textViewScore = (TextView) convertView.findViewById(R.id.textView_profile_adding_up_detail_listitem_score);
                TextView textViewScore1900 = (TextView) convertView.findViewById(R.id.textView_profile_adding_up_detail_listitem_score1900);
                TextView textViewScore1000 = (TextView) convertView.findViewById(R.id.textView_profile_adding_up_detail_listitem_score1000);

                //順位
                if (item.rank == 1) {
                    // Ranks 1 to 3 show a medal image; other ranks show the number as text and
                    // hide the image with INVISIBLE, which keeps its space in the layout.
                    imageViewRank.setImageResource(R.drawable.icon_ranking_rank1);
                    imageViewRank.setVisibility(View.VISIBLE);
                } else if (item.rank == 2) {
                    imageViewRank.setImageResource(R.drawable.icon_ranking_rank2);
                    imageViewRank.setVisibility(View.VISIBLE);
                } else if (item.rank == 3) {
                    imageViewRank.setImageResource(R.drawable.icon_ranking_rank3);
                    imageViewRank.setVisibility(View.VISIBLE);
                } else {
                    textViewRank.setText(String.valueOf(item.rank));
                    imageViewRank.setVisibility(View.INVISIBLE);
                }

                //高校名
                textViewHighSchoolName.setText(item.high_school_name);

                //スコア
                textViewScore.setText(getString(R.string.format_score1, item.total));
                // Total, score1900 and score1000 all use the same format_score1 string resource.
                textViewScore1900.setText(getString(R.string.format_score1, item.score1900));
                textViewScore1000.setText(getString(R.string.format_score1, item.score1000));
                //ユーザ高校を赤文字にする
                if (app.userprofile.high_school_id != null
                        && item.high_school_id.intValue() == app.userprofile.high_school_id.intValue()) {
                    // The user's own school gets a pale yellow background and red name text; the
                    // match uses the same intValue comparison as in setListView.
                    convertView.setBackgroundColor(getResources().getColor(R.color.appPaleYellowColor));
                    textViewHighSchoolName.setTextColor(getResources().getColor(R.color.appRedColor));
                }



            }

            return convertView;
        }

        /**
         * 都道府県カラム値返却
         *
         * @param item
         * @return
         */
        private String getPrefectureString(ServerInterface.RankingForAppLink item) {
            //非公開選択時
            if (Visibility.findByCode(item.prefecture_display).equals(Visibility.PRIVATE)) {
                // The visibility check comes first, so a private prefecture shows the private
                // label even when a value is set.
                return getString(Visibility.PRIVATE.getStringId());
            }
            //未設定
            if (item.prefecture == null) {
                return getString(R.string.label_still_setting);
            }
            //DBから都道府県名取得
            MasterDto prefModel = dbHelper.findPrefecture(item.prefecture);
            // An unknown prefecture code shows the same "not set" label as a null one.
            if (prefModel == null) {
                return getString(R.string.label_still_setting);
            }
            return prefModel.name;
        }

        /**
         * 志望校１カラム値返却
         *
         * @param item
         * @return
         */
        private String getSchool1String(ServerInterface.RankingForAppLink item) {
            //非公開選択時
            if (Visibility.findByCode(item.dcode1_display).equals(Visibility.PRIVATE)) {
                // As with the prefecture, a private choice hides the value before any other check.
                return getString(Visibility.PRIVATE.getStringId());
            }
            //未設定時（nullor空文字）
            if (item.dcode1 == null || item.dcode1.length() == 0) {
                // Null and empty codes are both treated as not set; any other code is looked up in
                // the local university table by its code.
                return getString(R.string.label_still_setting);
            }
            //デフォルトの場合
            return dbHelper.findUniversityByDCode(item.dcode1).name;
        }
    }
}
