/*
 * Shows the user's ranking profile: overall totals, per-league part scores with grades and ranks,
 * and league-three totals, for everyone or for one filtered group (first applied school, second
 * applied school, or goal score). onResume clears the cached maps and fetches the unfiltered
 * ranking. The toggle buttons behave like radio buttons and fetch a filtered variant only when its
 * cache field is null. Every fetch goes through request, and every result goes to displayData,
 * which fills the rows through setRankingForLeague2 and setRankingForLeague3 using keys derived
 * from the active book, whose type also decides which rows are visible.
 */
package jp.co.nordatro.targetnotomo.activity.profile;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.Map;

import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.AbstractCustomActivity;
import jp.co.nordatro.targetnotomo.enums.Book;
import jp.co.nordatro.targetnotomo.enums.GoalScore;
import jp.co.nordatro.targetnotomo.enums.League;
import jp.co.nordatro.targetnotomo.enums.LeagueDetails;
import jp.co.nordatro.targetnotomo.enums.LeagueParameter;
import jp.co.nordatro.targetnotomo.enums.Rank;
import jp.co.nordatro.targetnotomo.enums.TabMenuType;
import jp.co.nordatro.targetnotomo.server.ApiClient;
import jp.co.nordatro.targetnotomo.server.ServerInterface;
import jp.co.nordatro.targetnotomo.util.ActivityMenuUtil;
import jp.co.nordatro.targetnotomo.util.DateUtil;
import jp.co.nordatro.targetnotomo.util.ViewColorUtil;

public class ProfileMyrankingActivity extends AbstractCustomActivity {

	/**
	 * Each filter has a pair of maps: monthly_* holds this month's figures and my_* the
	 * non-monthly ones, keyed by strings such as a book key name plus "_rank" or "_count". Both
	 * maps of a pair are set together in a complete callback. A null monthly_* map means that
	 * filter has not been fetched since the last onResume, and it is the field the click handlers
	 * test before sending a request.
	 */
	private Map<String, Integer> monthly_ranking;
	private Map<String, Integer> monthly_ranking_dcode1;
	private Map<String, Integer> monthly_ranking_dcode2;
	private Map<String, Integer> monthly_ranking_target_score;
	private Map<String, Integer> my_ranking;
	private Map<String, Integer> my_ranking_dcode1;
	private Map<String, Integer> my_ranking_dcode2;
	private Map<String, Integer> my_ranking_target_score;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// When isReboot is true, setup stops here, so this instance gets no layout, listeners or
		// labels.
		if (isReboot) {
			return;
		}

		setContentView(R.layout.activity_profile_myranking);

		naviSetting(app.userprofile.nickname, null);

		final ToggleButton all = (ToggleButton) findViewById(R.id.toggleButton_profile_myranking_all);

		final ToggleButton school1 = (ToggleButton) findViewById(R.id.toggleButton_profile_myranking_school1);

		final ToggleButton school2 = (ToggleButton) findViewById(R.id.toggleButton_profile_myranking_school2);

		final ToggleButton goal_score = (ToggleButton) findViewById(R.id.toggleButton_profile_myranking_goal_score);

		final TextView target = (TextView) findViewById(R.id.textView_profile_myranking_target_school);

		// "all" starts selected to match the unfiltered data that onResume loads.
		all.setChecked(true);
		all.setEnabled(true);

		// The _TOEIC book filters by goal score and hides both school buttons. The other books
		// show the two school buttons and hide the goal-score one, so only one pair of filters is
		// ever on screen.
		if (app.activeBook.getValue().equals(Book._TOEIC.getValue())) {
			goal_score.setVisibility(View.VISIBLE);
			school1.setVisibility(View.GONE);
			school2.setVisibility(View.GONE);

			goal_score.setChecked(false);
			goal_score.setEnabled(true);
			// The goal-score button is disabled when target_score maps to no GoalScore. Its click
			// handler calls getValue on GoalScore.findByCode without a check of its own, so it
			// depends on this.
			if (GoalScore.findByCode(app.userprofile.target_score) == null) {
				goal_score.setEnabled(false);
			}

		} else {
			goal_score.setVisibility(View.GONE);
			school1.setVisibility(View.VISIBLE);
			school2.setVisibility(View.VISIBLE);

			school1.setChecked(false);
			school1.setEnabled(true);
			school2.setChecked(false);
			school2.setEnabled(true);

			// A school button stays enabled only when the matching applied code is non-null and
			// non-empty. For example, applied_dcode1 of "" disables school1, so its handler never
			// looks up an empty code.
			if (app.userprofile.applied_dcode1 == null || app.userprofile.applied_dcode1.length() == 0) {
				school1.setEnabled(false);
			}
			if (app.userprofile.applied_dcode2 == null || app.userprofile.applied_dcode2.length() == 0) {
				school2.setEnabled(false);
			}
		}


		// The total-score block and its labels take their colours from the app through
		// ViewColorUtil, before the month labels below get the current month.
		ViewColorUtil.tintBackColor(findViewById(R.id.layout_profile_myranking_totalscore), app);
		ViewColorUtil.tintTextSub((TextView) findViewById(R.id.textView_profile_myranking_label_totalscore), app);
		ViewColorUtil.tintTextSub((TextView) findViewById(R.id.textView_profile_myranking_label_month), app);

		((TextView) findViewById(R.id.textView_profile_myranking_label_month)).setText(
				DateFormat.format(getString(R.string.profile_myranking_format_month), DateUtil.getNowTime(app)));

		((TextView) findViewById(R.id.textView_profile_myranking_league1_label_month)).setText(
				DateFormat.format(getString(R.string.profile_myranking_format_month), DateUtil.getNowTime(app)));

		((TextView) findViewById(R.id.textView_profile_myranking_league2_label_month)).setText(
				DateFormat.format(getString(R.string.profile_myranking_format_month), DateUtil.getNowTime(app)));

		// The click handlers act as a radio group. Clicking the checked button unchecks it, so the
		// else branch checks it again, and exactly one filter stays selected.
		all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				if (all.isChecked()) {
					school1.setChecked(false);
					school2.setChecked(false);
					goal_score.setChecked(false);
					target.setVisibility(View.INVISIBLE);
					// A null monthly_ranking means there is no cached unfiltered result, so one is
					// fetched. Otherwise the cached pair is shown at once without a request.
					if (monthly_ranking == null) {
						// With three null filter arguments the request asks for the unfiltered
						// ranking.
						request(new ApiSendCallback() {
							@Override
							public void complete(final ApiClient client, final String error, final boolean isOffline) {
								// When offline, the current display is left as it is. The cache
								// stays null, so the next click tries again.
								if (isOffline) {
									return;
								}

								// Only the unfiltered fields of the response are read here. The
								// school and goal-score fields are filled by their own requests.
								final ServerInterface.ApiMyRankingResponse response = client.getApiMyRankingResponse();
								monthly_ranking = response.monthly_ranking;
								my_ranking = response.my_ranking;

								displayData(monthly_ranking, my_ranking);
							}

							@Override
							public void offline(final ApiClient client) {}
						}, null, null, null);
					} else {
						displayData(monthly_ranking, my_ranking);
					}
				} else {
					// Rechecks the button a click has just unchecked, so the current selection
					// stays.
					all.setChecked(true);
				}
			}
		});

		school1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// school2 is unchecked here but goal_score is not. Only one of the two pairs is
				// visible for a given book.
				if (school1.isChecked()) {
					all.setChecked(false);
					school2.setChecked(false);
					// The label shows the university name that the local database helper finds for
					// applied_dcode1. The enabled check in onCreate keeps the code non-empty.
					target.setText(
							dbHelper.findUniversityByDCode(app.userprofile.applied_dcode1).name);
					target.setVisibility(View.VISIBLE);
					if (monthly_ranking_dcode1 == null) {
						// applied_dcode1 goes in the first filter slot of request, and only the
						// dcode1 maps of the response are cached.
						request(new ApiSendCallback() {
							@Override
							public void complete(final ApiClient client, final String error, final boolean isOffline) {
								if (isOffline) {
									return;
								}

								final ServerInterface.ApiMyRankingResponse response = client.getApiMyRankingResponse();
								monthly_ranking_dcode1 = response.monthly_ranking_dcode1;
								my_ranking_dcode1 = response.my_ranking_dcode1;

								displayData(monthly_ranking_dcode1, my_ranking_dcode1);
							}

							@Override
							public void offline(final ApiClient client) {}
						}, app.userprofile.applied_dcode1, null, null);
					} else {
						displayData(monthly_ranking_dcode1, my_ranking_dcode1);
					}
				} else {
					school1.setChecked(true);
				}
			}
		});

		// Mirrors the school1 handler for the second applied school, with its own cache pair.
		school2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				if (school2.isChecked()) {
					all.setChecked(false);
					school1.setChecked(false);
					target.setText(
							dbHelper.findUniversityByDCode(app.userprofile.applied_dcode2).name);
					target.setVisibility(View.VISIBLE);
					if (monthly_ranking_dcode2 == null) {
						// applied_dcode2 goes in the second filter slot, and the result is cached
						// in the dcode2 pair.
						request(new ApiSendCallback() {
							@Override
							public void complete(final ApiClient client, final String error, final boolean isOffline) {
								if (isOffline) {
									return;
								}

								final ServerInterface.ApiMyRankingResponse response = client.getApiMyRankingResponse();
								monthly_ranking_dcode2 = response.monthly_ranking_dcode2;
								my_ranking_dcode2 = response.my_ranking_dcode2;

								displayData(monthly_ranking_dcode2, my_ranking_dcode2);
							}

							@Override
							public void offline(final ApiClient client) {}
						}, null, app.userprofile.applied_dcode2, null);
					} else {
						displayData(monthly_ranking_dcode2, my_ranking_dcode2);
					}
				} else {
					school2.setChecked(true);
				}
			}
		});

		goal_score.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// This button shares the screen only with "all", which is the only other button it
				// unchecks.
				if (goal_score.isChecked()) {
					all.setChecked(false);
					// The label shows the GoalScore value for the profile's target_score. The
					// button is enabled only when that lookup succeeds.
					target.setText(
							GoalScore.findByCode(app.userprofile.target_score).getValue());
					target.setVisibility(View.VISIBLE);
					if (monthly_ranking_target_score == null) {
						// target_score is sent as a string in the third filter slot of request,
						// and the target_score maps of the response are cached.
						request(new ApiSendCallback() {
							@Override
							public void complete(final ApiClient client, final String error, final boolean isOffline) {
								if (isOffline) {
									return;
								}

								final ServerInterface.ApiMyRankingResponse response = client.getApiMyRankingResponse();
								monthly_ranking_target_score = response.monthly_ranking_target_score;
								my_ranking_target_score = response.my_ranking_target_score;

								displayData(monthly_ranking_target_score, my_ranking_target_score);
							}

							@Override
							public void offline(final ApiClient client) {}
						}, null, null, app.userprofile.target_score.toString());
					} else {
						displayData(monthly_ranking_target_score, my_ranking_target_score);
					}
				} else {
					goal_score.setChecked(true);
				}
			}
		});


		// Colours the header labels of both league tables from the app's settings.
		ViewColorUtil.tintText((TextView) findViewById(R.id.textView_profile_myranking_league1_label_question_style), app);
		ViewColorUtil.tintText((TextView) findViewById(R.id.textView_profile_myranking_league1_label_personal_best), app);
		ViewColorUtil.tintText((TextView) findViewById(R.id.textView_profile_myranking_league1_label_monthly_best), app);
		ViewColorUtil.tintText((TextView) findViewById(R.id.textView_profile_myranking_league1_label_monthly_ranking), app);

		ViewColorUtil.tintText((TextView) findViewById(R.id.textView_profile_myranking_league2_label_question_style), app);
		ViewColorUtil.tintText((TextView) findViewById(R.id.textView_profile_myranking_league2_label_personal_best), app);
		ViewColorUtil.tintText((TextView) findViewById(R.id.textView_profile_myranking_league2_label_monthly_best), app);
		ViewColorUtil.tintText((TextView) findViewById(R.id.textView_profile_myranking_league2_label_monthly_ranking), app);

		// For R contents, the league headers and annotation use the _r string variants. Every
		// other book uses the default strings.
		if (app.activeBook.isRContents()) {
			((TextView) findViewById(R.id.textView_profile_myranking_league1_label_question_style)).setText(getString(R.string.profile_myranking_label_question_style_r));
			((TextView) findViewById(R.id.textView_profile_myranking_league2_label_question_style)).setText(getString(R.string.profile_myranking_label_question_part_r));
			((TextView) findViewById(R.id.textView_profile_myranking_label_annotation)).setText(getString(R.string.profile_myranking_label_annotation_r));
		} else {
			((TextView) findViewById(R.id.textView_profile_myranking_league1_label_question_style)).setText(getString(R.string.profile_myranking_label_question_style));
			((TextView) findViewById(R.id.textView_profile_myranking_league2_label_question_style)).setText(getString(R.string.profile_myranking_label_question_part));
			((TextView) findViewById(R.id.textView_profile_myranking_label_annotation)).setText(getString(R.string.profile_myranking_label_annotation));
		}

		// Sets up the shared menu and marks the profile tab, matching getTabMenuType.
		ActivityMenuUtil.setting(this);
		ActivityMenuUtil.settingProfileTab(this, app);
	}

	/**
	 * Builds one ranking request for the profile's user_id, with the common header set by
	 * setRequestHeader. Each call here fills at most one of the three filters and leaves the
	 * others null. It then sends the request through doApiSend, which receives the loading
	 * container, and reports back through callback.
	 */
	private void request(final ApiSendCallback callback, final String dcode1, final String dcode2, final String target_score) {

		final ServerInterface.ApiMyRankingRequest request = new ServerInterface.ApiMyRankingRequest();
		setRequestHeader(request);
		request.target_user_id = String.valueOf(app.userprofile.user_id);
		request.dcode1 = dcode1;
		request.dcode2 = dcode2;
		request.target_score = target_score;

		final ApiClient client = new ApiClient();
		client.setApiMyRankingRequest(request, app.uuid);
		doApiSend(client, callback, (ViewGroup)findViewById(R.id.layout_profile_myranking_loading_container), true, false, true);
	}

	/**
	 * Runs on every return to the screen. Clearing all eight maps makes each filter fetch fresh
	 * data on its next click instead of showing an older cached result.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		monthly_ranking = null;
		monthly_ranking_dcode1 = null;
		monthly_ranking_dcode2 = null;
		monthly_ranking_target_score = null;
		my_ranking = null;
		my_ranking_dcode1 = null;
		my_ranking_dcode2 = null;
		my_ranking_target_score = null;

		// Loads the unfiltered ranking. On success it resets the toggles to "all", whatever filter
		// was selected before.
		request(new ApiSendCallback() {
			@Override
			public void complete(final ApiClient client, final String error, final boolean isOffline) {
				// On an offline result, the loading container is hidden and the no-data message is
				// shown instead of the ranking.
				if (isOffline) {
					findViewById(R.id.layout_profile_myranking_loading_container).setVisibility(View.GONE);
					findViewById(R.id.textView_profile_myranking_no_data).setVisibility(View.VISIBLE);
					return;
				}

				findViewById(R.id.layout_profile_myranking_loading_container).setVisibility(View.VISIBLE);
				findViewById(R.id.textView_profile_myranking_no_data).setVisibility(View.GONE);

				// Stores the unfiltered pair so a later click on "all" can show it without another
				// request.
				final ServerInterface.ApiMyRankingResponse response = client.getApiMyRankingResponse();
				monthly_ranking = response.monthly_ranking;
				my_ranking = response.my_ranking;

				// The overall data is shown, so the filter buttons return to "all".
				((ToggleButton) findViewById(R.id.toggleButton_profile_myranking_all)).setChecked(true);
				((ToggleButton) findViewById(R.id.toggleButton_profile_myranking_school1)).setChecked(false);
				((ToggleButton) findViewById(R.id.toggleButton_profile_myranking_school2)).setChecked(false);
				((ToggleButton) findViewById(R.id.toggleButton_profile_myranking_goal_score)).setChecked(false);
				// The target label is hidden because no school or goal score applies to the
				// unfiltered view.
				findViewById(R.id.textView_profile_myranking_target_school).setVisibility(View.INVISIBLE);

				displayData(monthly_ranking, my_ranking);
			}

			@Override
			public void offline(final ApiClient client) {
				findViewById(R.id.layout_profile_myranking_loading_container).setVisibility(View.GONE);
				findViewById(R.id.textView_profile_myranking_no_data).setVisibility(View.VISIBLE);
			}
		}, null, null, null);
	}

	/**
	 * Renders one ranking pair into every row. The parameters shadow the fields, so any cached
	 * pair can be shown. Each value falls back to a "none" string when the map is null or the key
	 * is missing. The totals use the active book's key name: for a key name k, the score, rank and
	 * count come from k, k + "_rank" and k + "_count".
	 */
	private void displayData(final Map<String, Integer> monthly_ranking, final Map<String, Integer> my_ranking) {

		// Total score
		ViewColorUtil.tintText((TextView) findViewById(R.id.textView_profile_myranking_total_score_label), app);
		((TextView) findViewById(R.id.textView_profile_myranking_total_score))
			.setText(my_ranking != null && my_ranking.get(app.activeBook.getKeyName()) != null ?
			getString(R.string.format_score1, my_ranking.get(app.activeBook.getKeyName())) :
			getString(R.string.format_score_none));

		// Total ranking
		((TextView) findViewById(R.id.textView_profile_myranking_total_ranking))
			.setText(my_ranking != null && my_ranking.get(app.activeBook.getKeyName() + "_rank") != null ?
				getString(R.string.format_ranking1_1, my_ranking.get(app.activeBook.getKeyName() + "_rank")) :
				getString(R.string.format_ranking_none1_1));

		// Total denominator
		((TextView) findViewById(R.id.textView_profile_myranking_total_denominator))
			.setText(my_ranking != null && my_ranking.get(app.activeBook.getKeyName() + "_count") != null ?
				getString(R.string.format_ranking2, my_ranking.get(app.activeBook.getKeyName() + "_count")) :
				getString(R.string.format_ranking_none2));

		// Total score (monthly)
		ViewColorUtil.tintText((TextView) findViewById(R.id.textView_profile_myranking_total_score_month_label), app);
		((TextView) findViewById(R.id.textView_profile_myranking_total_score_month))
			.setText(monthly_ranking != null && monthly_ranking.get(app.activeBook.getKeyName()) != null ?
				getString(R.string.format_score1, monthly_ranking.get(app.activeBook.getKeyName())) :
				getString(R.string.format_score_none));

		// Total ranking (monthly)
		((TextView) findViewById(R.id.textView_profile_myranking_total_ranking_month))
			.setText(monthly_ranking != null && monthly_ranking.get(app.activeBook.getKeyName() + "_rank") != null ?
				getString(R.string.format_ranking1_1, monthly_ranking.get(app.activeBook.getKeyName() + "_rank")) :
				getString(R.string.format_ranking_none1_1));

		// Total denominator (monthly)
		((TextView) findViewById(R.id.textView_profile_myranking_total_denominator_month))
			.setText(monthly_ranking != null && monthly_ranking.get(app.activeBook.getKeyName() + "_count") != null ?
				getString(R.string.format_ranking2, monthly_ranking.get(app.activeBook.getKeyName() + "_count")) :
				getString(R.string.format_ranking_none2));

		// League 1's Part 1
		LeagueParameter leagueParameter1 =
			LeagueParameter.findLeagueParam(
				app.activeBook,
				LeagueDetails.findByBookAndLeague(app.activeBook, League.LEAGUE1, true), 1);
		((TextView) findViewById(R.id.textView_profile_myranking_league1_label_question_select)).setText(leagueParameter1.getLeagueParamStringId());
		// League 1, part 1 is shown for every book. Its LeagueParameter supplies both the row
		// label and the map key used by setRankingForLeague2.
		setRankingForLeague2(monthly_ranking, my_ranking, leagueParameter1,
				R.id.textView_profile_myranking_score_league1_select_personal_best_rank,
				R.id.textView_profile_myranking_score_league1_select_personal_best,
				R.id.textView_profile_myranking_score_league1_select_monthly_best,
				R.id.textView_profile_myranking_score_league1_select_monthly_ranking);

		// League 1's Part 2
		if (app.activeBook.getValue().equals(Book._TOEIC.getValue()) || app.activeBook.isRContents()) {
			// The _TOEIC book and R contents have no second league-1 part, so that row is hidden
			// and its parameter is never looked up.
			findViewById(R.id.tableRow_profile_myranking_league1_row2).setVisibility(View.GONE);
		} else {
			findViewById(R.id.tableRow_profile_myranking_league1_row2).setVisibility(View.VISIBLE);
			LeagueParameter leagueParameter2 =
				LeagueParameter.findLeagueParam(
					app.activeBook,
					LeagueDetails.findByBookAndLeague(app.activeBook, League.LEAGUE1, true), 2);
			((TextView) findViewById(R.id.textView_profile_myranking_league1_label_question_typing)).setText(leagueParameter2.getLeagueParamStringId());
			setRankingForLeague2(monthly_ranking, my_ranking, leagueParameter2,
					R.id.textView_profile_myranking_score_league1_typing_personal_best_rank,
					R.id.textView_profile_myranking_score_league1_typing_personal_best,
					R.id.textView_profile_myranking_score_league1_typing_monthly_best,
					R.id.textView_profile_myranking_score_league1_typing_monthly_ranking);
		}

		// League 2's Part 1
		LeagueParameter leagueParameter3 =
				LeagueParameter.findLeagueParam(
					app.activeBook,
					LeagueDetails.findByBookAndLeague(app.activeBook, League.LEAGUE2, true), 1);
		((TextView) findViewById(R.id.textView_profile_myranking_league2_label_question_part1)).setText(leagueParameter3.getLeagueParamStringId());
		setRankingForLeague2(monthly_ranking, my_ranking, leagueParameter3,
				R.id.textView_profile_myranking_score_league2_part1_personal_best_rank,
				R.id.textView_profile_myranking_score_league2_part1_personal_best,
				R.id.textView_profile_myranking_score_league2_part1_monthly_best,
				R.id.textView_profile_myranking_score_league2_part1_monthly_ranking);

		// League 2's Part 2
		LeagueParameter leagueParameter4 =
				LeagueParameter.findLeagueParam(
					app.activeBook,
					LeagueDetails.findByBookAndLeague(app.activeBook, League.LEAGUE2, true), 2);
		((TextView) findViewById(R.id.textView_profile_myranking_league2_label_question_part2)).setText(leagueParameter4.getLeagueParamStringId());
		setRankingForLeague2(monthly_ranking, my_ranking, leagueParameter4,
				R.id.textView_profile_myranking_score_league2_part2_personal_best_rank,
				R.id.textView_profile_myranking_score_league2_part2_personal_best,
				R.id.textView_profile_myranking_score_league2_part2_monthly_best,
				R.id.textView_profile_myranking_score_league2_part2_monthly_ranking);

		// League 2's Part 3
		LeagueParameter leagueParameter5 =
				LeagueParameter.findLeagueParam(
					app.activeBook,
					LeagueDetails.findByBookAndLeague(app.activeBook, League.LEAGUE2, true), 3);
		((TextView) findViewById(R.id.textView_profile_myranking_league2_label_question_part3)).setText(leagueParameter5.getLeagueParamStringId());
		setRankingForLeague2(monthly_ranking, my_ranking, leagueParameter5,
				R.id.textView_profile_myranking_score_league2_part3_personal_best_rank,
				R.id.textView_profile_myranking_score_league2_part3_personal_best,
				R.id.textView_profile_myranking_score_league2_part3_monthly_best,
				R.id.textView_profile_myranking_score_league2_part3_monthly_ranking);

		// League 2's Part 4
		if (app.activeBook.getValue().equals(Book._1200.getValue()) ||
				app.activeBook.getValue().equals(Book._TOEIC.getValue()) ||
				app.activeBook.getValue().equals(Book._1000.getValue()) ||
				app.activeBook.isRContents()) {
			// Part 4 of league 2 is shown for _1200, _TOEIC, _1000 and any R-contents book.
			findViewById(R.id.tableRow_profile_myranking_league2_row4).setVisibility(View.VISIBLE);
			LeagueParameter leagueParameter6 =
					LeagueParameter.findLeagueParam(
						app.activeBook,
						LeagueDetails.findByBookAndLeague(app.activeBook, League.LEAGUE2, true), 4);
			((TextView) findViewById(R.id.textView_profile_myranking_league2_label_question_part4)).setText(leagueParameter6.getLeagueParamStringId());
			setRankingForLeague2(monthly_ranking, my_ranking, leagueParameter6,
					R.id.textView_profile_myranking_score_league2_part4_personal_best_rank,
					R.id.textView_profile_myranking_score_league2_part4_personal_best,
					R.id.textView_profile_myranking_score_league2_part4_monthly_best,
					R.id.textView_profile_myranking_score_league2_part4_monthly_ranking);
		} else {
			findViewById(R.id.tableRow_profile_myranking_league2_row4).setVisibility(View.GONE);
		}

		// League 2's Part 5
		if (app.activeBook.getValue().equals(Book._1200.getValue()) ||
				app.activeBook.getValue().equals(Book._TOEIC.getValue()) ||
				app.activeBook.getValue().equals(Book._1000.getValue()) ||
				app.activeBook.getValue().equals(Book._1900R.getValue())) {
			// Part 5 is shown for _1200, _TOEIC, _1000 and _1900R. This test names _1900R
			// directly, while the part-4 test calls isRContents.
			findViewById(R.id.tableRow_profile_myranking_league2_row5).setVisibility(View.VISIBLE);
			LeagueParameter leagueParameter7 =
					LeagueParameter.findLeagueParam(
						app.activeBook,
						LeagueDetails.findByBookAndLeague(app.activeBook, League.LEAGUE2, true), 5);
			((TextView) findViewById(R.id.textView_profile_myranking_league2_label_question_part5)).setText(leagueParameter7.getLeagueParamStringId());
			setRankingForLeague2(monthly_ranking, my_ranking, leagueParameter7,
					R.id.textView_profile_myranking_score_league2_part5_personal_best_rank,
					R.id.textView_profile_myranking_score_league2_part5_personal_best,
					R.id.textView_profile_myranking_score_league2_part5_monthly_best,
					R.id.textView_profile_myranking_score_league2_part5_monthly_ranking);
		} else {
			findViewById(R.id.tableRow_profile_myranking_league2_row5).setVisibility(View.GONE);
		}

		// League 2's Part 6
		if (app.activeBook.getValue().equals(Book._1200.getValue())) {
			// Part 6 of league 2 exists only for _1200.
			findViewById(R.id.tableRow_profile_myranking_league2_row6).setVisibility(View.VISIBLE);
			LeagueParameter leagueParameter8 =
					LeagueParameter.findLeagueParam(
						app.activeBook,
						LeagueDetails.findByBookAndLeague(app.activeBook, League.LEAGUE2, true), 6);
			((TextView) findViewById(R.id.textView_profile_myranking_league2_label_question_part6)).setText(leagueParameter8.getLeagueParamStringId());
			setRankingForLeague2(monthly_ranking, my_ranking, leagueParameter8,
					R.id.textView_profile_myranking_score_league2_part6_personal_best_rank,
					R.id.textView_profile_myranking_score_league2_part6_personal_best,
					R.id.textView_profile_myranking_score_league2_part6_monthly_best,
					R.id.textView_profile_myranking_score_league2_part6_monthly_ranking);
		} else {
			findViewById(R.id.tableRow_profile_myranking_league2_row6).setVisibility(View.GONE);
		}

		// League 3
		//   - Two modes, except for 1900old and R contents
		if (!app.activeBook.getValue().equals(Book._1900old.getValue()) && !app.activeBook.isRContents()) {
			// Every book that is neither _1900old nor R contents shows two league-3 modes. The
			// LeagueDetails found with false and with true each fill their own set of views.
			findViewById(R.id.layout_profile_myranking_league3_for_1900Old).setVisibility(View.GONE);
			findViewById(R.id.layout_profile_myranking_league3_for_other).setVisibility(View.VISIBLE);
			LeagueDetails leagueDetails1 =
					LeagueDetails.findByBookAndLeague(app.activeBook, League.LEAGUE3, false);
			setRankingForLeague3(monthly_ranking, my_ranking, leagueDetails1,
					R.id.textView_profile_myranking_league3_total_score_mode1,
					R.id.textView_profile_myranking_league3_total_score_denominator_mode1,
					R.id.textView_profile_myranking_league3_total_ranking_mode1,
					R.id.textView_profile_myranking_league3_total_denominator_mode1);

			LeagueDetails leagueDetails2 =
					LeagueDetails.findByBookAndLeague(app.activeBook, League.LEAGUE3, true);
			setRankingForLeague3(monthly_ranking, my_ranking, leagueDetails2,
					R.id.textView_profile_myranking_league3_total_score_mode2,
					R.id.textView_profile_myranking_league3_total_score_denominator_mode2,
					R.id.textView_profile_myranking_league3_total_ranking_mode2,
					R.id.textView_profile_myranking_league3_total_denominator_mode2);

		} else {
			// _1900old and R contents show one league-3 block, filled from the LeagueDetails found
			// with false.
			findViewById(R.id.layout_profile_myranking_league3_for_1900Old).setVisibility(View.VISIBLE);
			findViewById(R.id.layout_profile_myranking_league3_for_other).setVisibility(View.GONE);
			LeagueDetails leagueDetails1 =
					LeagueDetails.findByBookAndLeague(app.activeBook, League.LEAGUE3, false);
			setRankingForLeague3(monthly_ranking, my_ranking, leagueDetails1,
					R.id.textView_profile_myranking_league3_total_score,
					R.id.textView_profile_myranking_league3_total_score_denominator,
					R.id.textView_profile_myranking_league3_total_ranking,
					R.id.textView_profile_myranking_league3_total_denominator);
		}
	}

	/**
	 * Fills one part row from the key given by joinLeagueParamString. The "rank" cell shows a
	 * grade string that Rank.judgeRank picks from the book, the league details and the score, not
	 * a numeric position. The monthly-ranking cell is filled whenever the plain key is present. It
	 * formats the key + "_rank" and key + "_count" values with format_ranking3. For a key x, it
	 * reads monthly x, x_rank and x_count.
	 */
	private void setRankingForLeague2(final Map<String, Integer> monthly_ranking, final Map<String, Integer> my_ranking,
			final LeagueParameter leagueParameter, final int personal_best_rank, final int personal_best, final int monthly_best, final int monthly_ranking_id) {
		// Personal best(Ranking)
		((TextView) findViewById(personal_best_rank))
			.setText(my_ranking != null && my_ranking.get(leagueParameter.joinLeagueParamString()) != null ?
				getString(
					Rank.judgeRank(
						app.activeBook,
						leagueParameter.getLeagueDetails(),
						my_ranking.get(leagueParameter.joinLeagueParamString())).getStringId()) :
				getString(R.string.format_ranking_none1_1));

		// Personal best(Score)
		((TextView) findViewById(personal_best))
			.setText(my_ranking != null && my_ranking.get(leagueParameter.joinLeagueParamString()) != null ?
				getString(R.string.format_score1, my_ranking.get(leagueParameter.joinLeagueParamString())) :
				getString(R.string.format_score_none));

		// Monthly best
		((TextView) findViewById(monthly_best))
			.setText(monthly_ranking != null && monthly_ranking.get(leagueParameter.joinLeagueParamString()) != null ?
				getString(R.string.format_score1, monthly_ranking.get(leagueParameter.joinLeagueParamString())) :
				getString(R.string.format_score_none));

		// Monthly ranking
		((TextView) findViewById(monthly_ranking_id))
			.setText(monthly_ranking != null && monthly_ranking.get(leagueParameter.joinLeagueParamString()) != null ?
				getString(R.string.format_ranking3, monthly_ranking.get(leagueParameter.joinLeagueParamString() + "_rank"),
						monthly_ranking.get(leagueParameter.joinLeagueParamString() + "_count")) :
				getString(R.string.format_ranking_none3));
	}

	/**
	 * Builds the league-3 key from the league code. For example, code 3 gives "league3_total", and
	 * the rank and count are read from "league3_total_rank" and "league3_total_count". Only
	 * my_ranking is read here, so league 3 has no monthly figures.
	 */
	private void setRankingForLeague3(final Map<String, Integer> monthly_ranking, final Map<String, Integer> my_ranking,
			final LeagueDetails leagueDetails, final int total_score, final int total_score_denominator,
			final int total_ranking, final int total_denominator) {
		final String key = "league" + leagueDetails.getCode() + "_total";

		// Total score
		((TextView) findViewById(total_score))
		.setText(my_ranking != null && my_ranking.get(key) != null ?
				getString(R.string.format_score1, my_ranking.get(key)) :
				getString(R.string.format_score_none));

		// Total score / Denominator
		((TextView) findViewById(total_score_denominator))
		.setText(getString(R.string.format_score_denominator_league3, leagueDetails.getMaxScore()));

		// Total ranking
		((TextView) findViewById(total_ranking))
		.setText(my_ranking != null && my_ranking.get(key + "_rank") != null ?
				getString(R.string.format_ranking1, my_ranking.get(key + "_rank")) :
					getString(R.string.format_ranking_none1));

		// Total denominator
		((TextView) findViewById(total_denominator))
		.setText(my_ranking != null && my_ranking.get(key + "_count") != null ?
				getString(R.string.format_ranking2, my_ranking.get(key + "_count")) :
				getString(R.string.format_ranking_none2));
	}

	/**
	 * Marks this screen as part of the profile tab for the shared menu.
	 */
	@Override
	public TabMenuType getTabMenuType() {
		return TabMenuType.PROFILE;
	}

	/**
	 * Clears the cached ranking maps before the base class finishes destroying the activity.
	 */
	@Override
	protected void onDestroy() {
		monthly_ranking = null;
		monthly_ranking_dcode1 = null;
		monthly_ranking_dcode2 = null;
		monthly_ranking_target_score = null;
		my_ranking = null;
		my_ranking_dcode1 = null;
		my_ranking_dcode2 = null;
		my_ranking_target_score = null;
		super.onDestroy();
	}
}
