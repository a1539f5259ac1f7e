/*
 * Shows a profile screen that ranks the vocabulary words the learner gets wrong most often, drawn
 * either from the user's own answer history or from a server ranking across all users. Two tabs
 * ("me" and "all") and six part buttons each act as a one-of-n group, and every click redraws the
 * single ListView through setMyListView or setListView. The "me" view is built on the device from
 * the user's word statuses, while onResume fetches the ranking for all six parts and caches it as
 * word lists. The fields isMyListSelected and activePart remember which view was last drawn, so
 * the server callback can redraw that same view. For the 1400R, 1200R and 1000R books the third
 * button is hidden, and the fourth and fifth buttons stand for parts 3 and 4.
 */
package jp.co.nordatro.targetnotomo.activity.profile;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.List;

import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.AbstractCustomActivity;
import jp.co.nordatro.targetnotomo.db.entity.WordEntity;
import jp.co.nordatro.targetnotomo.enums.Book;
import jp.co.nordatro.targetnotomo.enums.League;
import jp.co.nordatro.targetnotomo.enums.LeagueDetails;
import jp.co.nordatro.targetnotomo.enums.LeagueParameter;
import jp.co.nordatro.targetnotomo.enums.TabMenuType;
import jp.co.nordatro.targetnotomo.firestore.entity.UserWordStatus;
import jp.co.nordatro.targetnotomo.server.ApiClient;
import jp.co.nordatro.targetnotomo.server.ServerInterface;
import jp.co.nordatro.targetnotomo.util.ActivityMenuUtil;
import jp.co.nordatro.targetnotomo.util.TextUtil;
import jp.co.nordatro.targetnotomo.util.ToggleUtil;
import jp.co.nordatro.targetnotomo.util.ViewColorUtil;

public class ProfileWeakwordRankingActivity extends AbstractCustomActivity {
	private ServerInterface.ApiMistakeRankingResponse response;
	/**
	 * True while the own-data view is shown. setMyListView sets it and setListView clears it, and
	 * the ranking callback reads it to choose which view to redraw.
	 */
	private boolean isMyListSelected;
	/**
	 * Per-part ranking words from the server, indexed by book part number rather than by button.
	 * Each list is null until a response arrives, or when the response has no entry for that part,
	 * and the all-users view shows null as the no-data message.
	 */
	private List<WordEntity> part1List;
	private List<WordEntity> part2List;
	private List<WordEntity> part3List;
	private List<WordEntity> part4List;
	private List<WordEntity> part5List;
	private List<WordEntity> part6List;
	/**
	 * Part number last passed to setMyListView, in the book's numbering, so on the R books the
	 * fifth button stores 4. Only the own-data redraw after a response reads it.
	 */
	private int activePart;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the base activity flags a reboot, setup stops here, so no layout, listeners or
		// defaults are applied on this pass.
		if (isReboot)
			return;
		setContentView(R.layout.activity_profile_weakword_ranking);
		// The title bar shows the user's nickname.
		naviSetting(app.userprofile.nickname, null);

		// 「自分」「みんな」切り替えボタン取得
		final ToggleButton meToggle = (ToggleButton) findViewById(R.id.toggleButton_profile_weakword_ranking_tab_me);
		final ImageView meImage = (ImageView) findViewById(R.id.imageView_profile_weakword_ranking_tab_me);
		final TextView meText = (TextView) findViewById(R.id.textView_profile_weakword_ranking_tab_me);
		final ToggleButton allToggle = (ToggleButton) findViewById(R.id.toggleButton_profile_weakword_ranking_tab_all);
		final ImageView allImage = (ImageView) findViewById(R.id.imageView_profile_weakword_ranking_tab_all);
		final TextView allText = (TextView) findViewById(R.id.textView_profile_weakword_ranking_tab_all);

		// 各パート切り替えボタン取得
		final ToggleButton part1Toggle = (ToggleButton) findViewById(R.id.toggleButton_profile_weakword_ranking_part1);
		final ToggleButton part2Toggle = (ToggleButton) findViewById(R.id.toggleButton_profile_weakword_ranking_part2);
		final ToggleButton part3Toggle = (ToggleButton) findViewById(R.id.toggleButton_profile_weakword_ranking_part3);
		final ToggleButton part4Toggle = (ToggleButton) findViewById(R.id.toggleButton_profile_weakword_ranking_part4);
		final ToggleButton part5Toggle = (ToggleButton) findViewById(R.id.toggleButton_profile_weakword_ranking_part5);
		final ToggleButton part6Toggle = (ToggleButton) findViewById(R.id.toggleButton_profile_weakword_ranking_part6);

		// The starting tab state matches the tints applied below and the isMyListSelected default
		// set at the end of onCreate.
		meToggle.setChecked(true);
		allToggle.setChecked(false);

		meToggle.setOnClickListener(new View.OnClickListener() { // 1400R・1200R・1000Rではパートの扱いが変わる
					public void onClick(View view) {
						// Tapping an already checked ToggleButton unchecks it, so the else branch
						// re-checks it and one tab always stays selected.
						if (meToggle.isChecked()) {
							allToggle.setChecked(false);
							// On the R books the checked button is mapped to the book's part
							// number: the fourth button means part 3 and the fifth means part 4,
							// because the third and sixth buttons are hidden there.
							if (app.activeBook.getValue().equals(Book._1400R.getValue())
									|| app.activeBook.getValue().equals(Book._1200R.getValue())
									|| app.activeBook.getValue().equals(Book._1000R.getValue())) {
								if (part1Toggle.isChecked())
									setMyListView(1);
								else if (part2Toggle.isChecked())
									setMyListView(2);
								else if (part4Toggle.isChecked())
									setMyListView(3);
								else if (part5Toggle.isChecked())
									setMyListView(4);
							} else {
								if (part1Toggle.isChecked())
									setMyListView(1);
								else if (part2Toggle.isChecked())
									setMyListView(2);
								else if (part3Toggle.isChecked())
									setMyListView(3);
								else if (part4Toggle.isChecked())
									setMyListView(4);
								else if (part5Toggle.isChecked())
									setMyListView(5);
								else if (part6Toggle.isChecked())
									setMyListView(6);
							}

							// The selected tab gets a white icon and text, and the other tab is
							// tinted through ViewColorUtil with app.
							ViewColorUtil.tintForeColorForImageView(meImage, getResources().getColor(R.color.appWhiteColor));
							ViewColorUtil.tintForeColorForImageView(allImage, app);
							ViewColorUtil.tintTextWhite(meText, app);
							ViewColorUtil.tintText(allText, app);
						}
						else
							meToggle.setChecked(true);
					}
				});


		allToggle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (allToggle.isChecked()) {
					meToggle.setChecked(false);
					// The all-users view picks its list from whichever part button is checked,
					// using the cached server lists.
					setListView();

					ViewColorUtil.tintForeColorForImageView(meImage, app);
					ViewColorUtil.tintForeColorForImageView(allImage, getResources().getColor(R.color.appWhiteColor));
					ViewColorUtil.tintText(meText, app);
					ViewColorUtil.tintTextWhite(allText, app);

				}
				else
					allToggle.setChecked(true);
			}
		});
		// These initial tints match the "me" tab being the selected one.
		ViewColorUtil.tintForeColor(meToggle, app);
		ViewColorUtil.tintForeColor(allToggle, app);
		ViewColorUtil.tintForeColorForImageView(meImage, getResources().getColor(R.color.appWhiteColor));
		ViewColorUtil.tintForeColorForImageView(allImage, app);
		ViewColorUtil.tintTextWhite(meText, app);
		ViewColorUtil.tintText(allText, app);

		// The part buttons form a radio group with part 1 selected first.
		part1Toggle.setChecked(true);
		part2Toggle.setChecked(false);
		part3Toggle.setChecked(false);
		part4Toggle.setChecked(false);
		part5Toggle.setChecked(false);
		part6Toggle.setChecked(false);
		part1Toggle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Each part listener unchecks the other five buttons and redraws the current tab
				// for its part. If tapped while already checked, it re-checks itself, so exactly
				// one part stays selected.
				if (part1Toggle.isChecked()) {
					part2Toggle.setChecked(false);
					part3Toggle.setChecked(false);
					part4Toggle.setChecked(false);
					part5Toggle.setChecked(false);
					part6Toggle.setChecked(false);

					if (meToggle.isChecked())
						setMyListView(1);
					else if (allToggle.isChecked())
						setListView(part1List);
				}
				else
					part1Toggle.setChecked(true);
			}
		});

		part2Toggle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (part2Toggle.isChecked()) {
					part1Toggle.setChecked(false);
					part3Toggle.setChecked(false);
					part4Toggle.setChecked(false);
					part5Toggle.setChecked(false);
					part6Toggle.setChecked(false);

					if (meToggle.isChecked())
						setMyListView(2);
					else if (allToggle.isChecked())
						setListView(part2List);
				}
				else
					part2Toggle.setChecked(true);
			}
		});

		part3Toggle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (part3Toggle.isChecked()) {
					part1Toggle.setChecked(false);
					part2Toggle.setChecked(false);
					part4Toggle.setChecked(false);
					part5Toggle.setChecked(false);
					part6Toggle.setChecked(false);

					if (meToggle.isChecked())
						setMyListView(3);
					else if (allToggle.isChecked())
						setListView(part3List);
				}
				else
					part3Toggle.setChecked(true);
			}
		});

		part4Toggle.setOnClickListener(new View.OnClickListener() { // 1400R・1200R・1000Rではパート番号が1つずれる
					public void onClick(View view) {
						if (part4Toggle.isChecked()) {
							part1Toggle.setChecked(false);
							part2Toggle.setChecked(false);
							part3Toggle.setChecked(false);
							part5Toggle.setChecked(false);
							part6Toggle.setChecked(false);

							// On the R books this button stands for part 3. For example, on 1200R
							// a tap in the "all" tab draws part3List, and a tap in the "me" tab
							// draws own part 3.
							if (app.activeBook.getValue().equals(Book._1400R.getValue())
									|| app.activeBook.getValue().equals(Book._1200R.getValue())
									|| app.activeBook.getValue().equals(Book._1000R.getValue())) {
								if (meToggle.isChecked())
									setMyListView(3);
								else if (allToggle.isChecked())
									setListView(part3List);
							} else {
								if (meToggle.isChecked())
									setMyListView(4);
								else if (allToggle.isChecked())
									setListView(part4List);
							}
						}
						else
							part4Toggle.setChecked(true);
					}
		});

		part5Toggle.setOnClickListener(new View.OnClickListener() { // 1400R・1200R・1000Rではパート番号が1つずれる
					public void onClick(View view) {
						if (part5Toggle.isChecked()) {
							part1Toggle.setChecked(false);
							part2Toggle.setChecked(false);
							part3Toggle.setChecked(false);
							part4Toggle.setChecked(false);
							part6Toggle.setChecked(false);

							// This is the same remap shifted one further: on the R books this
							// button shows part 4.
							if (app.activeBook.getValue().equals(Book._1400R.getValue())
									|| app.activeBook.getValue().equals(Book._1200R.getValue())
									|| app.activeBook.getValue().equals(Book._1000R.getValue())) {
								if (meToggle.isChecked())
									setMyListView(4);
								else if (allToggle.isChecked())
									setListView(part4List);
							} else {
								if (meToggle.isChecked())
									setMyListView(5);
								else if (allToggle.isChecked())
									setListView(part5List);
							}
						}
						else
							part5Toggle.setChecked(true);
					}
		});

		part6Toggle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (part6Toggle.isChecked()) {
					part1Toggle.setChecked(false);
					part2Toggle.setChecked(false);
					part3Toggle.setChecked(false);
					part4Toggle.setChecked(false);
					part5Toggle.setChecked(false);

					if (meToggle.isChecked())
						setMyListView(6);
					else if (allToggle.isChecked())
						setListView(part6List);
				}
				else
					part6Toggle.setChecked(true);
			}
		});

		// 切り替えボタン文字
		LeagueDetails lds = LeagueDetails.findByBookAndLeague(app.activeBook, League.LEAGUE2, false);
		// The league 2 details of the active book supply each part button's label. The third
		// argument to findLeagueParam is the book's part number, so labels and lists use the same
		// numbering.
		ToggleUtil.setToggleText(part1Toggle, getString(LeagueParameter.findLeagueParam(app.activeBook, lds, 1).getLeagueParamStringId()));
		ToggleUtil.setToggleText(part2Toggle, getString(LeagueParameter.findLeagueParam(app.activeBook, lds, 2).getLeagueParamStringId()));

		// 各パートボタンの扱い、文字設定：表示するパートや文字がBookによって異なる
		if (app.activeBook.getValue().equals(Book._1400R.getValue())
				|| app.activeBook.getValue().equals(Book._1200R.getValue())
				|| app.activeBook.getValue().equals(Book._1000R.getValue())) {
			part3Toggle.setVisibility(View.GONE);
			part4Toggle.setVisibility(View.VISIBLE);
			// The labels follow the remap: the fourth button shows part 3's label and the fifth
			// shows part 4's label.
			ToggleUtil.setToggleText(part4Toggle, getString(LeagueParameter.findLeagueParam(app.activeBook, lds, 3).getLeagueParamStringId()));
			part5Toggle.setVisibility(View.VISIBLE);
			ToggleUtil.setToggleText(part5Toggle, getString(LeagueParameter.findLeagueParam(app.activeBook, lds, 4).getLeagueParamStringId()));
			part6Toggle.setVisibility(View.GONE);
		} else {

			part3Toggle.setVisibility(View.VISIBLE);
			ToggleUtil.setToggleText(part3Toggle, getString(LeagueParameter.findLeagueParam(app.activeBook, lds, 3).getLeagueParamStringId()));
			// The fourth button is shown only for 1200, TOEIC, 1000 and for books whose
			// isRContents is true, and it is hidden for every other book.
			if (!app.activeBook.getValue().equals(Book._1200.getValue())
					&& !app.activeBook.getValue().equals(Book._TOEIC.getValue())
					&& !app.activeBook.getValue().equals(Book._1000.getValue())
					&& !app.activeBook.isRContents()) {
				part4Toggle.setVisibility(View.GONE);
			} else {
				part4Toggle.setVisibility(View.VISIBLE);
				ToggleUtil.setToggleText(part4Toggle, getString(LeagueParameter.findLeagueParam(app.activeBook, lds, 4).getLeagueParamStringId()));
			}

			// The fifth button is shown only for 1200, TOEIC, 1000 and 1900R.
			if (!app.activeBook.getValue().equals(Book._1200.getValue())
					&& !app.activeBook.getValue().equals(Book._TOEIC.getValue())
					&& !app.activeBook.getValue().equals(Book._1000.getValue())
					&& !app.activeBook.getValue().equals(Book._1900R.getValue())) {
				part5Toggle.setVisibility(View.GONE);
			} else {
				part5Toggle.setVisibility(View.VISIBLE);
				ToggleUtil.setToggleText(part5Toggle, getString(LeagueParameter.findLeagueParam(app.activeBook, lds, 5).getLeagueParamStringId()));

			}

			// Only the 1200 book shows a sixth part button.
			if (app.activeBook.getValue().equals(Book._1200.getValue())) {
				part6Toggle.setVisibility(View.VISIBLE);
				ToggleUtil.setToggleText(part6Toggle, getString(LeagueParameter.findLeagueParam(app.activeBook, lds, 6).getLeagueParamStringId()));
			} else {
				part6Toggle.setVisibility(View.GONE);

			}
		}


		// デフォルトのリスト表示パートを変更
		isMyListSelected = true;
		// These defaults make a response that arrives before any tap draw the own part 1 list,
		// which matches the initial toggle states.
		activePart = 1;

		//アクティビティメニュー設定
		ActivityMenuUtil.setting(this);
		// Sets up the shared activity menu and the profile tab bar.
		ActivityMenuUtil.settingProfileTab(this, app);

	}

	@Override
	protected void onResume() {
		// The ranking is fetched on every resume, so it is refreshed each time the screen comes
		// back to the front.
		super.onResume();
		// 各パート単語ランキング取得処理開始
		ServerInterface.ApiMistakeRankingRequest request = new ServerInterface.ApiMistakeRankingRequest();
		setRequestHeader(request);
		ApiClient client = new ApiClient();
		// The request also carries app.uuid.
		client.setApiMistakeRankingRequest(request, app.uuid);
		// doApiSend receives the loading container for its indicator. The three trailing flags
		// belong to doApiSend and are passed as they stand.
		doApiSend(client, new ApiSendCallback() {
			@Override
			public void complete(ApiClient client, String stringResponse, boolean isError) {
				// On error, the cached lists and the current view stay as they were.
				if (isError)
					return;
				ServerInterface.ApiMistakeRankingResponse rankingResponse = client.getApiMistakeRankingResponse();

				// All six parts are converted even when their buttons are hidden, so the lists
				// line up with book part numbers 1 to 6.
				part1List = setupWeakwordRanks(rankingResponse.rankings._1);
				part2List = setupWeakwordRanks(rankingResponse.rankings._2);
				part3List = setupWeakwordRanks(rankingResponse.rankings._3);
				part4List = setupWeakwordRanks(rankingResponse.rankings._4);
				part5List = setupWeakwordRanks(rankingResponse.rankings._5);
				part6List = setupWeakwordRanks(rankingResponse.rankings._6);

				// Redraws the view the user was on. The all-users path reads the checked part
				// button again rather than using activePart.
				if (isMyListSelected)
					setMyListView(activePart);
				else
					setListView();
			}

			@Override
			public void offline(ApiClient client) {
				// Without a connection only the own-data view can be built, so it falls back to
				// part 1 and also sets activePart to 1.
				setMyListView(1);
			}
		}, (ViewGroup) findViewById(R.id.layout_profile_weakword_loading_container), true, false, true);
	}

	// 単語番号から単語リストへ
	private List<WordEntity> setupWeakwordRanks(List<ServerInterface.WeakwordRankings.WeakwordRankingContents> contentses) {
		// A part missing from the response stays null rather than becoming an empty list.
		// setListView treats null and empty the same way.
		if (contentses == null)
			return null;

		List<WordEntity> list = new ArrayList<WordEntity>();
		for (ServerInterface.WeakwordRankings.WeakwordRankingContents content : contentses) {
			// Each ranked word number is looked up in the local database for the active book,
			// keeping the server's order. For example, numbers 120 and 45 become a two-entry list
			// with word 120 first.
			list.add(dbHelper.getWordEntityByWordNumber(app.activeBook.getValue(), content.word_number));
		}
		return list;
	}

	// 全員・各パートの表示（isMyListSelectedの判断用）
	private void setListView() {
		// The buttons are looked up by id again because the onCreate locals are not fields.
		ToggleButton part1Button = (ToggleButton) findViewById(R.id.toggleButton_profile_weakword_ranking_part1);
		ToggleButton part2Button = (ToggleButton) findViewById(R.id.toggleButton_profile_weakword_ranking_part2);
		ToggleButton part3Button = (ToggleButton) findViewById(R.id.toggleButton_profile_weakword_ranking_part3);
		ToggleButton part4Button = (ToggleButton) findViewById(R.id.toggleButton_profile_weakword_ranking_part4);
		ToggleButton part5Button = (ToggleButton) findViewById(R.id.toggleButton_profile_weakword_ranking_part5);
		ToggleButton part6Button = (ToggleButton) findViewById(R.id.toggleButton_profile_weakword_ranking_part6);
		if (app.activeBook.getValue().equals(Book._1400R.getValue())
				|| app.activeBook.getValue().equals(Book._1200R.getValue())
				|| app.activeBook.getValue().equals(Book._1000R.getValue())) {
			// This uses the same mapping as the listeners: the fourth button gives part3List and
			// the fifth gives part4List. If no listed button is checked, nothing is redrawn.
			if (part1Button.isChecked())
				setListView(part1List);
			else if (part2Button.isChecked())
				setListView(part2List);
			else if (part4Button.isChecked())
				setListView(part3List);
			else if (part5Button.isChecked())
				setListView(part4List);
		} else {
			if (part1Button.isChecked())
				setListView(part1List);
			else if (part2Button.isChecked())
				setListView(part2List);
			else if (part3Button.isChecked())
				setListView(part3List);
			else if (part4Button.isChecked())
				setListView(part4List);
			else if (part5Button.isChecked())
				setListView(part5List);
			else if (part6Button.isChecked())
				setListView(part6List);
		}
	}

	/**
	 * Draws the given all-users ranking, swaps the speech and annotation texts to the all-users
	 * wording, and marks this view as current.
	 */
	private void setListView(List<WordEntity> list) {
		isMyListSelected = false;
		TextView vo = (TextView) findViewById(R.id.textView_profile_weakword_ranking_charactor_talking);
		// Books whose isJukugo is true get the jukugo variant of the talk text, here and in
		// setMyListView.
		if (app.activeBook.isJukugo())
			vo.setText(getString(R.string.profile_weakword_ranking_talk_jukugo));
		else
			vo.setText(getString(R.string.profile_weakword_ranking_talk));
		TextView vo2 = (TextView) findViewById(R.id.textView_profile_weakword_ranking_annotation);
		vo2.setText(getString(R.string.profile_weakword_ranking_annotation));

		// リスト関係取得・表示
		TextView noDataTextView = (TextView) findViewById(R.id.textView_profile_weakword_ranking_no_data);
		ListView lv = (ListView) findViewById(R.id.listView_profile_weakword_ranking);
		// A null or empty list hides the ListView and shows the no-data text. INVISIBLE, rather
		// than GONE, keeps the list's space in the layout.
		if (list == null || list.size() == 0) {
			noDataTextView.setVisibility(View.VISIBLE);
			lv.setVisibility(View.INVISIBLE);
		} else {
			noDataTextView.setVisibility(View.INVISIBLE);
			lv.setVisibility(View.VISIBLE);
			// A new adapter is built on each redraw, so the list holds exactly the words passed
			// in.
			lv.setAdapter(new WeakwordListAdapter(list));
		}
	}

	// 自分のデータから各パートを表示
	private void setMyListView(int activePart) {
		// Builds the user's own top ten for one part from local answer data. The argument is in
		// book numbering and goes straight to getWordListByPart.
		isMyListSelected = true;
		this.activePart = activePart;
		TextView vo = (TextView) findViewById(R.id.textView_profile_weakword_ranking_charactor_talking);
		if (app.activeBook.isJukugo())
			vo.setText(getString(R.string.profile_weakword_ranking_own_talk_jukugo));
		else
			vo.setText(getString(R.string.profile_weakword_ranking_own_talk));
		TextView vo2 = (TextView) findViewById(R.id.textView_profile_weakword_ranking_annotation);
		vo2.setText(getString(R.string.profile_weakword_ranking_own_annotation));

		// リスト関係取得・表示
		ListView lv = (ListView) findViewById(R.id.listView_profile_weakword_ranking);
		TextView noDataTextView = (TextView) findViewById(R.id.textView_profile_weakword_ranking_no_data);

		// ユーザー単語情報を取得
		UserWordStatus uws = app.userWordStatus.get(UserWordStatus.createKey(getUserId_2(), app.activeBook));
		// The status object is looked up in app.userWordStatus under a key built from the user id
		// and the active book. srcWordList holds every word of the requested part.
		List<WordEntity> srcWordList = dbHelper.getWordListByPart(app.activeBook.getValue(), activePart);
		// The statuses are requested for just this part's words, and the loop below takes them in
		// the order they are returned.
		List<UserWordStatus.UserWordStatusData> statuses = uws
				.getUserWordStatusDataOrderByMistakeCntByWordList(srcWordList);

		// ユーザー回答情報から間違いの多い順に表示
		List<WordEntity> resultWordList = new ArrayList<WordEntity>();
		for (UserWordStatus.UserWordStatusData status : statuses) {
			// The loop stops at the first status with zero mistakes, so nothing after it is shown.
			// For example, counts 5, 3, 0, 2 give two rows.
			if (status.mistakeCnt == 0)
				break; // 間違いが0ならbreak
			WordEntity tmpWordEntity = null;
			// A linear search of the part's words finds the entry with the same word number.
			for (WordEntity word : srcWordList) {
				if (status.wordNum == word.word_number.intValue()) {
					tmpWordEntity = word;
					break;
				}
			}
			// The cap of ten is checked after each add, so at most ten rows are shown.
			resultWordList.add(tmpWordEntity);
			// 最大10件なのでbreak
			if (resultWordList.size() == 10) // 最大10件
				break;
		}
		// 間違いが0の場合はメッセージ
		if (resultWordList.size() == 0) {
			// No rows can mean either that there are no statuses or that the first status already
			// has zero mistakes. In both cases the no-data text replaces the list.
			noDataTextView.setVisibility(View.VISIBLE);
			lv.setVisibility(View.INVISIBLE);
		}
		// 間違い回数順にリスト表示
		else {
			noDataTextView.setVisibility(View.INVISIBLE);
			lv.setVisibility(View.VISIBLE);
			lv.setAdapter(new WeakwordListAdapter(resultWordList));
		}
	}

	/**
	 * Renders the rank, word number, English word and meaning for each entry. The rank is the
	 * position in the list, so the order given by the caller is the ranking.
	 */
	private class WeakwordListAdapter extends BaseAdapter {
		List<WordEntity> wordParams;
		public WeakwordListAdapter(List<WordEntity> aWordParams) {
			wordParams = aWordParams;

		}
		public int getCount() {
			return wordParams.size();
		}
		public Object getItem(int index) {
			return wordParams.get(index);
		}
		public long getItemId(int arg0) {
			// The item id is simply the position.
			return arg0;
		}
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, and a new row is inflated only when no view is handed in.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.profile_weakword_ranking_wordlist_layout, null);
			}

			WordEntity tempWordEntity = (WordEntity) getItem(position);
			// Only non-null entries get their fields filled.
			if (tempWordEntity != null) {
				// Ranks are one-based, so position 0 is rank 1.
				Integer rank = position + 1;

				ImageView rankImageView = (ImageView) convertView
						.findViewById(R.id.imageView_profile_weakword_ranking_listitem_rank);
				TextView rankTextView = (TextView) convertView
						.findViewById(R.id.textView_profile_weakword_ranking_listitem_rank);
				TextView wordNumTextView = (TextView) convertView
						.findViewById(R.id.textView_profile_weakword_ranking_listitem_no);
				TextView wordTextView = (TextView) convertView
						.findViewById(R.id.textView_profile_weakword_ranking_listitem_word);
				TextView wordTextView2 = (TextView) convertView
						.findViewById(R.id.textView_profile_weakword_ranking_listitem_word2);
				TextView wordMeaningTextView = (TextView) convertView
						.findViewById(R.id.textView_profile_weakword_ranking_listitem_translation);

				// 順位が1～3位は王冠表示、それ以外は数字表記
				if (rank == 1) {
					// Every branch sets both visibilities because a recycled row may have shown
					// the other form.
					rankImageView.setImageResource(R.drawable.icon_ranking_rank1);
					rankImageView.setVisibility(View.VISIBLE);
					rankTextView.setVisibility(View.INVISIBLE);
				} else if (rank == 2) {
					rankImageView.setImageResource(R.drawable.icon_ranking_rank2);
					rankImageView.setVisibility(View.VISIBLE);
					rankTextView.setVisibility(View.INVISIBLE);
				} else if (rank == 3) {
					rankImageView.setImageResource(R.drawable.icon_ranking_rank3);
					rankImageView.setVisibility(View.VISIBLE);
					rankTextView.setVisibility(View.INVISIBLE);
				} else {
					// From the fourth row onward, the rank appears as text. For example, position
					// 3 shows "4" and hides the image.
					rankTextView.setText(String.valueOf(rank));
					rankImageView.setVisibility(View.INVISIBLE);
					rankTextView.setVisibility(View.VISIBLE);
				}
				wordNumTextView.setText(String.valueOf(tempWordEntity.word_number));
                // Both word views use the font file named by league_question_subject_font_face,
                // loaded from assets on each getView call.
                wordTextView.setTypeface(Typeface.createFromAsset(getAssets(), getString(R.string.league_question_subject_font_face)));
                wordTextView2.setTypeface(Typeface.createFromAsset(getAssets(), getString(R.string.league_question_subject_font_face)));
				// Passes the English word, both word views, and the very-big and normal font pixel
				// sizes to TextUtil.splitLongText, which fills the two views.
				TextUtil.splitLongText(wordTextView, wordTextView2, tempWordEntity.english, getResources().getDimensionPixelSize(R.dimen.font_size_very_big), getResources().getDimensionPixelSize(R.dimen.font_size_normal));
				// The meaning shown comes from japanese2.
				wordMeaningTextView.setText(tempWordEntity.japanese2);

				// The word number and both word views are recolored through ViewColorUtil on every
				// bind.
				ViewColorUtil.tintText(wordNumTextView, app);
				ViewColorUtil.tintText(wordTextView, app);
				ViewColorUtil.tintText(wordTextView2, app);
			}
			return convertView;
		}
	}

	/**
	 * Reports this screen as belonging to the profile tab.
	 */
	@Override
	public TabMenuType getTabMenuType() {
		return TabMenuType.PROFILE;
	}
}
