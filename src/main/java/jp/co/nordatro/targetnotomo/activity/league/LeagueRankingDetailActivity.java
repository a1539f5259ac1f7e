/*
 * Shows a ranking list for either the overall score (no league in the intent) or one league, with
 * toggle buttons that switch between all users and a narrower group: two applied schools for
 * non-TOEIC books, or the target score for TOEIC. Each group's ranking, own rank and update
 * message come from request() the first time that group is selected and are cached in fields after
 * that. onResume clears these caches and refetches the all-users view, unless onActivityResult has
 * just flagged a return from a child screen. setListView feeds the chosen list into
 * UserListAdapter and adds the user's own row when it is outside the returned list. Tapping a row
 * checks the user's profile through the API and then opens ProfileOtherActivity.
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
import android.widget.ToggleButton;

import java.util.List;

import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.AbstractCustomActivity;
import jp.co.nordatro.targetnotomo.activity.profile.ProfileOtherActivity;
import jp.co.nordatro.targetnotomo.db.dto.MasterDto;
import jp.co.nordatro.targetnotomo.enums.Book;
import jp.co.nordatro.targetnotomo.enums.GoalScore;
import jp.co.nordatro.targetnotomo.enums.LeagueParameter;
import jp.co.nordatro.targetnotomo.enums.Level;
import jp.co.nordatro.targetnotomo.enums.TabMenuType;
import jp.co.nordatro.targetnotomo.enums.Visibility;
import jp.co.nordatro.targetnotomo.server.ApiClient;
import jp.co.nordatro.targetnotomo.server.ServerInterface;
import jp.co.nordatro.targetnotomo.util.ActivityMenuUtil;
import jp.co.nordatro.targetnotomo.util.ListViewUtil;
import jp.co.nordatro.targetnotomo.util.ViewColorUtil;

/**
 * リーグランキング詳細画面 
 */
public class LeagueRankingDetailActivity extends AbstractCustomActivity {

    /**
     * Read from the intent in onCreate. It decides which tab menu button is made transparent and
     * is returned by getTabMenuType. onCreate calls getCode on it without a null check, so callers
     * must always supply it.
     */
    private TabMenuType tabMenuType;
    /**
     * Null selects the overall ranking and a non-null value selects one league. This choice drives
     * the subtitle text and colours, the description tint in setListView, and whether request()
     * sends league fields.
     */
    private LeagueParameter leagueParam;

    /**
     * Own-rank data, one field per filter (all, first school, second school, target score). Each
     * is filled only from the matching field of a successful response and is reset to null in
     * onResume and onDestroy.
     */
    private ServerInterface.MyRank my_rank;
    private ServerInterface.MyRank my_rank_dcode1;
    private ServerInterface.MyRank my_rank_dcode2;
    private ServerInterface.MyRank my_rank_target_score;

    /**
     * Cached ranking lists, one per filter. Null means not fetched yet, so the matching toggle
     * calls request(). Non-null means the toggle redraws from the cache with no network call.
     * setListView may append the user's own row to the cached list.
     */
    private List<ServerInterface.Ranking> ranking;
    private List<ServerInterface.Ranking> ranking_dcode1;
    private List<ServerInterface.Ranking> ranking_dcode2;
    private List<ServerInterface.Ranking> ranking_target_score;

    /**
     * Server update messages, one per filter, which setListView writes into the description line
     * under the subtitle.
     */
    private String updateMessage;
    private String updateMessage_dcode1;
    private String updateMessage_dcode2;
    private String updateMessage_target_score;

    /**
     * Keys for the Serializable intent extras. Launchers put a LeagueParameter under the first (or
     * leave it out for the overall ranking) and a TabMenuType under the second.
     */
    public static final String INTENT_KEY_LEAGUE_PARAM = "leagueParam";
    public static final String INTENT_KEY_TAB_MENU_TYPE = "tabMenuType";

    // 他画面から戻ってきたかどうか（onResumeでの再取得を抑止する）
    private boolean isBackOtherActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the superclass sets isReboot, setup stops before the layout is set, so none of the
        // views or listeners below exist.
        if (isReboot) {
            return;
        }

        setContentView(R.layout.activity_league_ranking_detail);

        this.leagueParam = (LeagueParameter) getIntent().getSerializableExtra(INTENT_KEY_LEAGUE_PARAM);
        this.tabMenuType = (TabMenuType) getIntent().getSerializableExtra(INTENT_KEY_TAB_MENU_TYPE);

        TextView textView_league_ranking_detail_subtitle = (TextView) findViewById(R.id.textView_league_ranking_detail_subtitle);
        View layout_subtitle = findViewById(R.id.layout_league_ranking_detail_subtitle);

        // Overall ranking: the subtitle shows the total-score label in the sub text tint, on a
        // plain background in the active book's colour.
        if (leagueParam == null) {
            // 総合
            naviSetting(R.string.league_ranking_detail_total_title, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            textView_league_ranking_detail_subtitle.setText(getString(R.string.label_totalscore));
            ViewColorUtil.tintTextSub(textView_league_ranking_detail_subtitle, app);
            layout_subtitle.setBackgroundColor(getResources().getColor(app.activeBook.getColorCodeId()));
        } else {
            // リーグ別
            naviSetting(R.string.league_ranking_detail_title, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            // 「月間 7月 E判定」
            if (leagueParam.getLeagueRankingPartStringId() != null) {
                // Joins the league detail, ranking part and league parameter strings with single
                // spaces. When the part id is null, the else branch joins only the detail and
                // parameter strings.
                textView_league_ranking_detail_subtitle.setText(
                        getString(leagueParam.getLeagueDetails().getLeagueDetailStringId()) + " "
                        + getString(leagueParam.getLeagueRankingPartStringId()) + " "
                        + getString(leagueParam.getLeagueParamStringId()));
                        
            } else {
                textView_league_ranking_detail_subtitle.setText(
                        getString(leagueParam.getLeagueDetails().getLeagueDetailStringId()) + " "
                        + getString(leagueParam.getLeagueParamStringId()));
            }

            ViewColorUtil.tintTextWhite(textView_league_ranking_detail_subtitle, app);
            // For a league, the subtitle uses white text over the league's own subtitle image
            // instead of a flat colour.
            layout_subtitle.setBackground(getDrawable(leagueParam.getLeagueDetails().getLeague().getLeagueSubtitleImageId()));
        }

        TextView textView_description = (TextView) findViewById(R.id.textView_league_ranking_detail_subtitle_description);
        // Left blank until setListView writes the server's update message here.
        textView_description.setText(getString(R.string.blank));

        // These four toggles work as a radio group by hand: each click listener unchecks the
        // others, and a click on the button already selected checks it again, so one filter always
        // stays selected.
        final ToggleButton allToggle = (ToggleButton) findViewById(R.id.toggleButton_league_ranking_detail_all);
        final ToggleButton school1Toggle = (ToggleButton) findViewById(R.id.toggleButton_league_ranking_detail_school1);
        final ToggleButton school2Toggle = (ToggleButton) findViewById(R.id.toggleButton_league_ranking_detail_school2);
        final ToggleButton goalScoreToggle = (ToggleButton) findViewById(R.id.toggleButton_league_ranking_detail_goal_score);
        final TextView schoolText = (TextView) findViewById(R.id.textView_league_ranking_detail_target_school);

        // トグルボタンをセット
        allToggle.setChecked(true);
        allToggle.setEnabled(true);

        // Books are compared by getValue() against TOEIC. For TOEIC only the target-score filter
        // is offered; for other books only the two school filters are.
        if (app.activeBook.getValue().equals(Book._TOEIC.getValue())) {
        	// TOEIC
        	goalScoreToggle.setVisibility(View.VISIBLE);
        	school1Toggle.setVisibility(View.GONE);
        	school2Toggle.setVisibility(View.GONE);
        	
        	goalScoreToggle.setChecked(false);
        	goalScoreToggle.setEnabled(true);
        	
        	// A target score with no GoalScore match disables the toggle. Disabled views get no
        	// click events, so the goal lookup in the click listener runs only for a score that
        	// matched here.
        	GoalScore goal = GoalScore.findByCode(app.userprofile.target_score);
        	if (goal == null) {
        		goalScoreToggle.setEnabled(false);
        	}
        }
        else {
        	// TOEIC以外
        	goalScoreToggle.setVisibility(View.GONE);
        	school1Toggle.setVisibility(View.VISIBLE);
        	school2Toggle.setVisibility(View.VISIBLE);
        	
            school1Toggle.setChecked(false);
            school1Toggle.setEnabled(true);
            school2Toggle.setChecked(false);
            school2Toggle.setEnabled(true);
        	
	        // A missing or empty applied school code disables that school's toggle. This keeps the
	        // school-name lookup in its click listener from running with no code.
	        if (app.userprofile.applied_dcode1 == null ||
	        		app.userprofile.applied_dcode1.length() == 0) {
	            school1Toggle.setEnabled(false);
	        }
	        if (app.userprofile.applied_dcode2 == null ||
	        		app.userprofile.applied_dcode2.length() == 0) {
	            school2Toggle.setEnabled(false);
	        }
        }

        allToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A ToggleButton flips its checked state before onClick runs, so isChecked() gives
                // the new state. False means the user tapped the button that was already selected.
                if (allToggle.isChecked()) {
                    school1Toggle.setChecked(false);
                    school2Toggle.setChecked(false);
                    goalScoreToggle.setChecked(false);

                    schoolText.setVisibility(View.INVISIBLE);

                    // The all-users list is fetched only when the cache is empty, with every
                    // filter argument null. Otherwise the cached data is redrawn.
                    if (ranking == null) {
                        request(leagueParam, new ApiSendCallback() {
                            @Override
                            public void complete(ApiClient apiClient, String errorType, boolean isErrored) {
                                // On error nothing is stored or redrawn, so the screen keeps its
                                // previous list and the cache stays null, and the next tap
                                // retries.
                                if (isErrored) {
                                    return;
                                }

                                ServerInterface.ApiRankingResponse response = apiClient.getApiRankingResponse();
                                // The all-users view reads the unfiltered fields of the response:
                                // ranking, my_rank and update_message.
                                ranking = response.ranking;
                                my_rank = response.my_rank;
                                updateMessage = response.update_message;

                                setListView(ranking, my_rank, updateMessage);
                            }

                            @Override
                            public void offline(ApiClient apiClient) {}
                        }, null, null, null);
                    } else {
                        setListView(ranking, my_rank, updateMessage);
                    }
                } else {
                    allToggle.setChecked(true);
                    // 変更なし
                }
            }
        });

        school1Toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (school1Toggle.isChecked()) {
                    allToggle.setChecked(false);
                    school2Toggle.setChecked(false);

                    // The school name comes from the local database by the user's first applied
                    // code, and the label shows which group is being ranked.
                    schoolText.setText(dbHelper.findUniversityByDCode(app.userprofile.applied_dcode1).name);
                    schoolText.setVisibility(View.VISIBLE);

                    if (ranking_dcode1 == null) {
                        // Only the first school code is sent, and the result is read from the
                        // response's ranking_dcode1 and my_rank_dcode1 fields.
                        request(leagueParam, new ApiSendCallback() {
                            @Override
                            public void complete(ApiClient apiClient, String errorType, boolean isErrored) {
                                if (isErrored) {
                                    return;
                                }

                                ServerInterface.ApiRankingResponse response = apiClient.getApiRankingResponse();
                                ranking_dcode1 = response.ranking_dcode1;
                                my_rank_dcode1 = response.my_rank_dcode1;
                                updateMessage_dcode1 = response.update_message;

                                setListView(ranking_dcode1, my_rank_dcode1, updateMessage_dcode1);
                            }

                            @Override
                            public void offline(ApiClient apiClient) {}
                        }, app.userprofile.applied_dcode1, null, null);
                    } else {
                        setListView(ranking_dcode1, my_rank_dcode1, updateMessage_dcode1);
                    }
                } else {
                    school1Toggle.setChecked(true);
                    // 変更なし
                }
            }
        });

        school2Toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (school2Toggle.isChecked()) {
                    allToggle.setChecked(false);
                    school1Toggle.setChecked(false);

                    // Same flow as the first school, using the second applied code. That code is
                    // sent in the second filter slot of request(), and the response's dcode2
                    // fields are read.
                    schoolText.setText(dbHelper.findUniversityByDCode(app.userprofile.applied_dcode2).name);
                    schoolText.setVisibility(View.VISIBLE);

                    if (ranking_dcode2 == null) {
                        request(leagueParam, new ApiSendCallback() {
                            @Override
                            public void complete(ApiClient apiClient, String errorType, boolean isErrored) {
                                if (isErrored) {
                                    return;
                                }

                                ServerInterface.ApiRankingResponse response = apiClient.getApiRankingResponse();
                                ranking_dcode2 = response.ranking_dcode2;
                                my_rank_dcode2 = response.my_rank_dcode2;
                                updateMessage_dcode2 = response.update_message;

                                setListView(ranking_dcode2, my_rank_dcode2, updateMessage_dcode2);
                            }

                            @Override
                            public void offline(ApiClient apiClient) {}
                        }, null, app.userprofile.applied_dcode2, null);
                    } else {
                        setListView(ranking_dcode2, my_rank_dcode2, updateMessage_dcode2);
                    }
                } else {
                    school2Toggle.setChecked(true);
                    // 変更なし
                }
            }
        });
        
        goalScoreToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (goalScoreToggle.isChecked()) {
                    // Only the all toggle is unchecked here, because the school toggles are hidden
                    // whenever this toggle is shown.
                    allToggle.setChecked(false);

                    GoalScore goal = GoalScore.findByCode(app.userprofile.target_score);

                    schoolText.setText(goal.getValue());
                    schoolText.setVisibility(View.VISIBLE);

                    if (ranking_target_score == null) {
                        // The target score is sent as its string form in the last filter slot, and
                        // the response's target-score fields are read.
                        request(leagueParam, new ApiSendCallback() {
                            @Override
                            public void complete(ApiClient apiClient, String errorType, boolean isErrored) {
                                if (isErrored) {
                                    return;
                                }

                                ServerInterface.ApiRankingResponse response = apiClient.getApiRankingResponse();
                                ranking_target_score = response.ranking_target_score;
                                my_rank_target_score = response.my_rank_target_score;
                                updateMessage_target_score = response.update_message;

                                setListView(ranking_target_score, my_rank_target_score, updateMessage_target_score);
                            }

                            @Override
                            public void offline(ApiClient apiClient) {}
                        }, null, null, app.userprofile.target_score.toString());
                    } else {
                        setListView(ranking_target_score, my_rank_target_score, updateMessage_target_score);
                    }
                } else {
                	goalScoreToggle.setChecked(true);
                    // 変更なし
                }
            }
        });

        // タブメニューを設定
        ActivityMenuUtil.setting(this);

        // 遷移元のタブに応じてメニューボタンを透明にする
        if (tabMenuType.getCode() == TabMenuType.LEAGUE.getCode()) {
            // Coming from the league tab hides tab button 4; any other tab hides button 3.
            // setAlpha(0) makes the button fully transparent rather than removing it.
            findViewById(R.id.button_tabmenu4).setAlpha(0.0f);
        } else {
            findViewById(R.id.button_tabmenu3).setAlpha(0.0f);
        }
    }

    /**
     * Builds one ranking request. League code and league parameter are sent only when a league is
     * shown, and the three filter arguments are sent as given, with null meaning that filter is
     * not used. Each caller passes at most one filter, so the response is read from the matching
     * set of fields. Every call also clears isBackOtherActivity.
     */
    private void request(LeagueParameter param, ApiSendCallback callback, String dcode1, String dcode2, String target_score) {

        // リクエストの作成
        ServerInterface.ApiRankingRequest request = new ServerInterface.ApiRankingRequest();
        setRequestHeader(request);

        // 全体の場合はnull
        if (param != null) {
            // Both league values are sent as decimal strings of their codes.
            request.league = String.valueOf(param.getLeagueDetails().getCode());
            request.league_param = String.valueOf(param.getLeagueParam());
        }
        request.dcode1 = dcode1;
        request.dcode2 = dcode2;
        request.target_score = target_score;

        // API通信処理
        ApiClient apiClient = new ApiClient();
        apiClient.setApiRankingRequest(request, app.uuid);
        doApiSend(apiClient, callback, (ViewGroup) findViewById(R.id.container), true, false, true);

        // 画面遷移したらすぐにfalseにしておく
        // 違う画面から戻ってきたときはAPI再コールしたい
        isBackOtherActivity = false;
    }

    @Override
    protected void onResume() {
        // Android calls onActivityResult just before onResume when a child started for result
        // returns. This is what lets the flag set there skip the refetch below.
        super.onResume();

        // 次画面から戻ってきた場合は以下の処理をスキップする
        if (isBackOtherActivity) {
            // The flag is consumed here, so only the resume right after a child screen is skipped
            // and any later resume refreshes the list.
            isBackOtherActivity = false;
            return;
        }

        // Clearing every cached list and own rank makes each filter fetch fresh data the next time
        // it is chosen.
        ranking = null;
        ranking_dcode1 = null;
        ranking_dcode2 = null;
        ranking_target_score = null;

        my_rank = null;
        my_rank_dcode1 = null;
        my_rank_dcode2 = null;
        my_rank_target_score = null;

        updateMessage = null;

        // 全体表示に戻すのでトグルボタンも全体を選択状態にする
        ((ToggleButton) findViewById(R.id.toggleButton_league_ranking_detail_all)).setChecked(true);
        ((ToggleButton) findViewById(R.id.toggleButton_league_ranking_detail_school1)).setChecked(false);
        ((ToggleButton) findViewById(R.id.toggleButton_league_ranking_detail_school2)).setChecked(false);
        ((ToggleButton) findViewById(R.id.toggleButton_league_ranking_detail_goal_score)).setChecked(false);
        findViewById(R.id.textView_league_ranking_detail_target_school).setVisibility(View.INVISIBLE);

        // This is also where the first list is loaded on launch, because onResume always follows
        // onCreate.
        request(leagueParam, new ApiSendCallback() {
            @Override
            public void complete(ApiClient apiClient, String errorType, boolean isErrored) {
                if (isErrored) {
                    return;
                }

                ServerInterface.ApiRankingResponse response = apiClient.getApiRankingResponse();
                ranking = response.ranking;
                my_rank = response.my_rank;
                updateMessage = response.update_message;

                // リストに表示
                setListView(ranking, my_rank, updateMessage);
            }

            // Only this initial fetch shows the no-data label when offline. The toggle fetches
            // ignore offline and leave the screen as it is.
            @Override
            public void offline(ApiClient apiClient) {
                // ランキング0件メッセージ表示
                findViewById(R.id.textView_league_ranking_detail_ranking_no_data).setVisibility(View.VISIBLE);
            }
        }, null, null, null);
    }

    /**
     * Shows the update message, then checks whether the logged-in user, matched by user_id against
     * the newest response header, is in the list. If the user is missing but the server sent an
     * own rank with a score, a row built from that rank and the local profile is appended. For
     * example, 3 returned entries and my_rank.rank 57 give 4 rows, the last showing 57. The list
     * passed in is changed in place, and that list is the cached field.
     */
    private void setListView(List<ServerInterface.Ranking> ranking, ServerInterface.MyRank my_rank, String updateMessage) {
        // 更新メッセージ表示
        TextView desctext = (TextView) findViewById(R.id.textView_league_ranking_detail_subtitle_description);
        desctext.setText(updateMessage);

        if (leagueParam == null) {
            // The tint follows the subtitle: the sub tint on the plain overall background and
            // white on a league image.
            ViewColorUtil.tintTextSub(desctext, app);
        } else {
            ViewColorUtil.tintTextWhite(desctext, app);
        }

        // 自分の順位をランクインしているリストに含まれているかチェック
        boolean isNOTRanked = true;

        // my_rankがある場合のみチェック
        if (my_rank != null) {
            // When my_rank is non-null the ranking list must be non-null too, because it is
            // iterated here without a check.
            for (ServerInterface.Ranking rank : ranking) {
                if (rank.user_id.intValue() == app.newestResponseHeader.user_id.intValue()) {
                    isNOTRanked = false;
                }
            }
        }

        // リストに含まれていない(圏外)場合は、自分の順位を最下部に持ってくる
        if (isNOTRanked && my_rank != null && my_rank.score != null) {
            ServerInterface.Ranking user = new ServerInterface.Ranking();
            user.rank = my_rank.rank;
            user.user_id = my_rank.user_id;
            user.score = my_rank.score;
            // The total comes from the locally held best scores, not from the server; the adapter
            // uses it to pick the level icon.
            user.total = getUserTotalScore(app.currentUserBestScores);
            user.nickname = app.userprofile.nickname;
            user.prefecture = app.userprofile.prefecture;
            user.prefecture_display = app.userprofile.prefecture_display;
            user.applied_dcode1 = app.userprofile.applied_dcode1;
            user.applied_dcode1_display = app.userprofile.applied_dcode1_display;
            ranking.add(user);
        }

        ListView listview = (ListView) findViewById(R.id.listView_league_ranking_detail);
        // The adapter reads this same list object directly, so the appended own row appears as the
        // last item.
        listview.setAdapter(new UserListAdapter(ranking, my_rank));
        ScrollView scroll = (ScrollView) findViewById(R.id.scrollView_league_ranking_detail);
        ListViewUtil.adjustHeight(listview, scroll);

        // The no-data label tracks the final row count, which includes any appended own row.
        if (ranking.size() != 0) {
            findViewById(R.id.textView_league_ranking_detail_ranking_no_data).setVisibility(View.GONE);
        } else {
            findViewById(R.id.textView_league_ranking_detail_ranking_no_data).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs for the ProfileOtherActivity return started from a row tap, so the onResume right after
     * it keeps the current filter and list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 違う画面から戻ってきたときにtrueになる
        // ※子画面から戻ってきたときはonResumeで処理しないように判断材料にする
        isBackOtherActivity = true;
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public TabMenuType getTabMenuType() {
        // The intent value is returned unchanged.
        return tabMenuType;
    }
    
    /**
     * All cached responses and the league parameter are dropped before the superclass tears the
     * screen down.
     */
    @Override
    protected void onDestroy() {
    	my_rank = null;
    	my_rank_dcode1 = null;
    	my_rank_dcode2 = null;
    	my_rank_target_score = null;

    	ranking = null;
    	ranking_dcode1 = null;
    	ranking_dcode2 = null;
    	ranking_target_score = null;

    	leagueParam = null;

    	updateMessage = null;
    	updateMessage_dcode1 = null;
    	updateMessage_dcode2 = null;
    	updateMessage_target_score = null;
    	
        super.onDestroy();
    }


    /**
     * Adapter over one ranking list, with list positions used as item ids. Rows are built by
     * getView, and the helpers below turn the display flags into prefecture and school text.
     */
    private class UserListAdapter extends BaseAdapter {

        private List<ServerInterface.Ranking> params;

        public UserListAdapter(List<ServerInterface.Ranking> ranking, ServerInterface.MyRank my_rank) {
            this.params = ranking;
        }

        @Override
        public int getCount() {
            // The list must be non-null. setListView only builds this adapter after iterating or
            // sizing the same list.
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

            View view = convertView;
            LayoutInflater inflater;

            // A recycled row view is reused when given; otherwise the row layout is inflated
            // without a parent.
            if (view == null) {
                inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.league_ranking_detail_userlist_layout, null);
            }

            final ServerInterface.Ranking ranking = (ServerInterface.Ranking) getItem(position);

            if (ranking != null) {

                ImageView img_rank = (ImageView) view.findViewById(R.id.imageView_league_ranking_detail_listitem_rank);
                TextView textview_rank = (TextView) view.findViewById(R.id.textView_league_ranking_detail_listitem_rank);
                ImageView img_icon = (ImageView) view.findViewById(R.id.imageView_league_ranking_detail_listitem_usericon);
                TextView textview_nickname = (TextView) view.findViewById(R.id.textView_league_ranking_detail_listitem_nickname);
                TextView textview_prefecture = (TextView) view.findViewById(R.id.textView_league_ranking_detail_listitem_prefecture);
                TextView textview_school1 = (TextView) view.findViewById(R.id.textView_league_ranking_detail_listitem_school1);
                TextView textview_score = (TextView) view.findViewById(R.id.textView_league_ranking_detail_listitem_score);

                // Ranks 1 to 3 show a medal image; any other rank is written as a number with the
                // image hidden but still taking space.
                if (ranking.rank == 1) {
                    img_rank.setImageResource(R.drawable.icon_ranking_rank1);
                    img_rank.setVisibility(View.VISIBLE);
                } else if (ranking.rank == 2) {
                    img_rank.setImageResource(R.drawable.icon_ranking_rank2);
                    img_rank.setVisibility(View.VISIBLE);
                } else if (ranking.rank == 3) {
                    img_rank.setImageResource(R.drawable.icon_ranking_rank3);
                    img_rank.setVisibility(View.VISIBLE);
                } else {
                    textview_rank.setText(String.valueOf(ranking.rank));
                    img_rank.setVisibility(View.INVISIBLE);
                }

                textview_nickname.setText(ranking.nickname);
                textview_prefecture.setText(getPrefectureString(ranking));
                textview_school1.setText(getSchool1String(ranking));
                // The score is formatted with the format_score1 resource; the icon shows the level
                // matching the row's total score for the active book.
                textview_score.setText(getString(R.string.format_score1, ranking.score));
                img_icon.setImageResource(Level.judgeLevelByScore(app.activeBook, ranking.total).getUserIconId());

                // 自分の順位は強調表示する
                if (ranking.user_id.intValue() == app.newestResponseHeader.user_id.intValue()) {
                    view.setBackgroundColor(getResources().getColor(R.color.appPaleYellowColor));
                    textview_nickname.setTextColor(getResources().getColor(R.color.appRedColor));
                }

                /**
                 * ユーザー名をタップ
                 */
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // プロフィールチェック
                        ServerInterface.ApiProfileRequest request = new ServerInterface.ApiProfileRequest();
                        setRequestHeader(request);
                        // A tap first asks the server for the tapped user's profile. A deleted
                        // user gets a one-button dialog and the screen stays; otherwise
                        // ProfileOtherActivity opens with the user id.
                        request.target_user_id = String.valueOf(ranking.user_id);

                        ApiClient apiClient = new ApiClient();
                        apiClient.setApiProfileRequest(request, app.uuid);
                        doApiSend(apiClient, new ApiSendCallback() {
                            @Override
                            public void complete(ApiClient apiClient, String errorType, boolean isErrored) {
                                if (isErrored) {
                                    return;
                                }

                                ServerInterface.ApiProfileResponse response = apiClient.getApiProfileResponse();

                                // 指定のユーザーが削除されていた場合
                                if (response.is_deleted != null && response.is_deleted.booleanValue() == true) {
                                    showOneButtonMessageDialog(getString(R.string.profile_league_deleted_account),
                                            getString(R.string.profile_league_deleted_account_description),
                                            getString(R.string.profile_league_deleted_account_positive),
                                            new MessageDialogCallback() {
                                                @Override
                                                public void positive() {}

                                                @Override
                                                public void negative() {}
                                            });
                                    return;
                                }

                                // 他ユーザー画面へ遷移する
                                Intent intent = new Intent(LeagueRankingDetailActivity.this, ProfileOtherActivity.class);
                                intent.putExtra("targetUserId", ranking.user_id);
                                // It is started for a result so that onActivityResult runs on
                                // return and the refetch is skipped.
                                startActivityForResult(intent, 0);
                            }

                            @Override
                            public void offline(ApiClient apiClient) {}
                        }, (ViewGroup) findViewById(R.id.container), true, false, false);
                    }
                });
            }

            return view;
        }

        /**
         * Checks run in order: a private display flag gives the private label, then a null
         * prefecture or one missing from the master table gives the not-set label, and only after
         * that is the prefecture name returned.
         */
        private String getPrefectureString(ServerInterface.Ranking ranking) {
            if (Visibility.findByCode(ranking.prefecture_display).equals(Visibility.PRIVATE)) {
                return getString(Visibility.PRIVATE.getStringId());
            }

            if (ranking.prefecture == null) {
                return getString(R.string.label_still_setting);
            }
            MasterDto dto = dbHelper.findPrefecture(ranking.prefecture);
            if (dto == null) {
                return getString(R.string.label_still_setting);
            }

            // 公開は都道府県名表示
            return dto.name;
        }

        /**
         * Same order for the first applied school, except that an empty code also counts as not
         * set. A non-empty code is looked up in the local database and its name used directly.
         */
        private String getSchool1String(ServerInterface.Ranking ranking) {
            if (Visibility.findByCode(ranking.applied_dcode1_display).equals(Visibility.PRIVATE)) {
                return getString(Visibility.PRIVATE.getStringId());
            }

            if (ranking.applied_dcode1 == null
                    || ranking.applied_dcode1.length() == 0) {
                return getString(R.string.label_still_setting);
            }

            return dbHelper.findUniversityByDCode(ranking.applied_dcode1).name;
        }
    }
}
