/*
 * Shows the League2 stage list for the app's active book, one row per LeagueParameter, with lock
 * state, best-score rank and a wrong-word shortcut. onCreate sets the layout, navigation bar and
 * menu, while onResume rebuilds the whole list each time the screen returns to the front. The
 * inner adapter reads shared state on app (activeBook, currentUserBestScores, unlock and
 * wrong-word lookups) while binding each row. Starting a stage opens LeagueQuestionActivity and
 * the wrong-word shortcut opens LeagueMyWrongWordActivity, both with the row's LeagueParameter
 * under the "leagueParam" extra.
 */
package jp.co.nordatro.targetnotomo.activity.league;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.AbstractCustomActivity;
import jp.co.nordatro.targetnotomo.enums.League;
import jp.co.nordatro.targetnotomo.enums.LeagueDetails;
import jp.co.nordatro.targetnotomo.enums.LeagueParameter;
import jp.co.nordatro.targetnotomo.enums.Rank;
import jp.co.nordatro.targetnotomo.enums.TabMenuType;
import jp.co.nordatro.targetnotomo.firestore.entity.UserMistakeWord;
import jp.co.nordatro.targetnotomo.util.ActivityMenuUtil;
import jp.co.nordatro.targetnotomo.util.ListViewUtil;
import jp.co.nordatro.targetnotomo.util.ViewColorUtil;

public class LeagueMajorActivity extends AbstractCustomActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the base class flags a reboot, the rest of the setup here is skipped.
        if (isReboot) {
            return;
        }
        setContentView(R.layout.activity_league_major);

        // ナビゲーションバーの設定
        naviSetting(R.string.league2_name, view -> {
            finish();
        });

        ViewColorUtil.tintText((TextView) findViewById(R.id.textView_league_major_description), this.app);

        ActivityMenuUtil.setting(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The list is built here rather than in onCreate, so coming back from a question or
        // wrong-word screen re-reads unlock state, best scores and mistake data for every row.
        setListView(LeagueParameter.getLeagueList(app.activeBook, LeagueDetails.findByBookAndLeague(app.activeBook, League.LEAGUE2, false)));
    }

    /**
     * リストビューをセットする
     */
    private void setListView(List<LeagueParameter> leagueParam) {
        ListView listView = (ListView) findViewById(R.id.listView_league_major);
        // A fresh adapter is made on each call, so the rows are rebound from the newly built list.
        MajorListAdapter adapter = new MajorListAdapter(leagueParam);
        listView.setAdapter(adapter);
        ScrollView sView = (ScrollView) findViewById(R.id.scrollView_league_major);
        // The ListView sits inside a ScrollView; its height is adjusted after setAdapter, so the
        // list being measured already has its rows.
        ListViewUtil.adjustHeight(listView, sView);
    }

    /**
     * 自身のタブメニューの種類の取得
     *
     * @return 自身のタブメニューの種類
     */
    @Override
    public TabMenuType getTabMenuType() {
        return TabMenuType.LEAGUE;
    }

    /**
     * リストビューアダプタークラス (League2)
     */
    private class MajorListAdapter extends BaseAdapter {

        // リスト
        List<LeagueParameter> leagueParam;

        /**
         * Holds the list by reference; getCount, getItem and getView all index into it.
         */
        public MajorListAdapter(List<LeagueParameter> leagueParam) {
            this.leagueParam = leagueParam;
        }

        // リストの要素数を返す
        public int getCount() {
            return leagueParam.size();
        }

        // 指定行のオブジェクトを返す
        @Override
        public Object getItem(int position) {
            return leagueParam.get(position);
        }

        // 指定行のIDを返す
        public long getItemId(int position) {
            // The position doubles as the row id, which stays consistent because the adapter is
            // replaced rather than mutated on resume.
            return position;
        }

        // getView()はListViewに行データをセットする時に呼ばれる。
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertViewは使いまわされている可能性がある
            if (convertView == null) {
                // LayoutInflaterを作成し、リスト項目のレイアウトを読み込み、Viewオブジェクトに変換する
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // A recycled convertView skips inflation, so every view property below must be set
                // on each bind, or a row keeps the previous row's state.
                convertView = inflater.inflate(R.layout.league_major_sessionlist_layout, null);
            }

            // 指定行のオブジェクトを取り出す
            LeagueParameter leagueParam = (LeagueParameter) getItem(position);
            // If the list holds a null entry, the view is returned without being bound.
            if (leagueParam != null) {
                ImageView rankImage = (ImageView) convertView.findViewById(R.id.imageView_league_major_label_rank);
                ImageView lockedImage = (ImageView) convertView.findViewById(R.id.imageView_league_major_item_locked);
                View disableLayout = convertView.findViewById(R.id.layout_league_major_item_disable);
                TextView partText = (TextView) convertView.findViewById(R.id.textView_league_major_part);
                TextView descriptionText = (TextView) convertView.findViewById(R.id.textView_league_major_item_description);
                View wrongWordLayout = convertView.findViewById(R.id.layout_league_major_input_button_wrong_word);
                ImageView wrongWordImage = (ImageView) convertView.findViewById(R.id.imageView_league_major_input_button_wrong_word);
                Button button = (Button) convertView.findViewById(R.id.button_league_major_start);

                // 「第◯部」
                partText.setText(getString(leagueParam.getLeagueParamStringId()));
                // The colour is reset on every bind because the view may be recycled.
                partText.setTextColor(getResources().getColor(R.color.appBlackColor));
                // The part label is hidden for the _1200_LEAGUE2_6 stage and for any book whose
                // isRContents is true.
                if (leagueParam.equals(LeagueParameter._1200_LEAGUE2_6)) {
                    partText.setVisibility(View.GONE);
                }
                if (app.activeBook.isRContents()) {
                    partText.setVisibility(View.GONE);
                }

                // 説明文
                descriptionText.setText(getString(leagueParam.getCopyStringId()));
                ViewColorUtil.tintText(descriptionText, app);

                // The unlock check uses the current user id, the active book and this row's stage
                // to choose between the playable layout and the locked overlay.
                if (app.unlockedLeague2(getUserId_2(), app.activeBook, leagueParam)) {
                    // 解放済み
                    lockedImage.setVisibility(View.INVISIBLE);
                    disableLayout.setVisibility(View.INVISIBLE);

                    String userBestScore = null;
                    if (app.currentUserBestScores != null) {
                        // Best scores are stored as strings keyed by joinLeagueParamString; with
                        // no map or no entry the value stays null and the rank image is hidden.
                        userBestScore = app.currentUserBestScores.get(leagueParam.joinLeagueParamString());
                    }

                    // ランク
                    if (userBestScore != null) {
                        // The stored score string is parsed to an int and turned into a rank for
                        // this stage's LeagueDetails; the rank's image is then shown.
                        Rank boardRank = Rank.judgeRank(app.activeBook, leagueParam.getLeagueDetails(), Integer.parseInt(userBestScore));

                        rankImage.setVisibility(View.VISIBLE);
                        rankImage.setImageResource(boardRank.getImageId());
                    } else {
                        rankImage.setVisibility(View.INVISIBLE);
                    }

                    // 始めるボタンが押せる
                    button.setEnabled(true);
                    // The listener is set on every bind so a recycled button starts this row's
                    // stage; request code 0 is used for the result.
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(LeagueMajorActivity.this, LeagueQuestionActivity.class);
                            intent.putExtra("leagueParam", leagueParam);
                            startActivityForResult(intent, 0);
                        }
                    });
                } else {
                    // 解放条件未達成
                    lockedImage.setVisibility(View.VISIBLE);
                    // Locked rows show the lock icon and the disabling overlay, and the start
                    // button is disabled so its earlier listener can't fire.
                    disableLayout.setVisibility(View.VISIBLE);

                    // ボタンは押せない
                    button.setEnabled(false);

                    // ランクは表示しない
                    rankImage.setVisibility(View.INVISIBLE);
                }

                // 間違え単語ボタン
                UserMistakeWord userMistakeWord = app.wrongWords(getUserId_2(), app.activeBook);
                // The mistake entry for this stage has three outcomes: missing (no map or no key)
                // hides the button, an empty string means every word was answered correctly, and a
                // non-empty string enables the wrong-word button.
                if (userMistakeWord.data != null && userMistakeWord.data.get(UserMistakeWord.createDataKey(leagueParam)) != null) {
                    if (userMistakeWord.data.get(UserMistakeWord.createDataKey(leagueParam)).length() == 0) {
                        // For an empty entry the background is removed and the all-correct icon is
                        // shown with no click action.
                        wrongWordLayout.setBackground(null);

                        wrongWordImage.setImageResource(R.drawable.icon_all_collect);
                        wrongWordImage.setVisibility(View.VISIBLE);
                        wrongWordImage.setOnClickListener(null);
                        // A colour filter is cleared here so the all-correct icon is drawn in its
                        // own colours.
                        wrongWordImage.clearColorFilter();
                    } else {
                        // For a non-empty entry, the selector background gives the wrong-word
                        // button visual touch feedback.
                        wrongWordLayout.setBackground(getResources().getDrawable(R.drawable.layout_white_radius_selector));

                        // Books where isJukugo is true get their own button image.
                        if (app.activeBook.isJukugo()) {
                            wrongWordImage.setImageResource(R.drawable.input_button_wrong_jukugo);
                        } else {
                            wrongWordImage.setImageResource(R.drawable.input_button_wrong_word);
                        }
                        wrongWordImage.setVisibility(View.VISIBLE);
                        wrongWordImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(LeagueMajorActivity.this, LeagueMyWrongWordActivity.class);
                                intent.putExtra("leagueParam", leagueParam);
                                startActivityForResult(intent, 0);
                            }
                        });
                    }
                } else {
                    // With no mistake entry, the button is hidden and its listener is cleared, so
                    // a recycled row can't open another stage's wrong-word screen.
                    wrongWordLayout.setBackground(null);
                    wrongWordImage.setVisibility(View.INVISIBLE);
                    wrongWordImage.setOnClickListener(null);
                }
            }
            // The same view is returned whether it was inflated or recycled.
            return convertView;
        }
    }
}
