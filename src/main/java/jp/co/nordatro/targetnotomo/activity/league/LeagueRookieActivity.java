/*
 * Lists the active book's sections for league 3 and lets the user start a quiz or review wrong
 * words for each one. Two toggle buttons act as a pair that picks the regular or special league 3
 * details, and the choice is kept in activeLeague. setListView keeps only the sections that have a
 * LeagueParameter under activeLeague and hands them to RookieSectionListAdapter. Each row shows a
 * rank badge from the app's best scores, a mistake-word icon in one of three states, and a start
 * button. onCreate must set activeLeague before onResume builds the first list.
 */
package jp.co.nordatro.targetnotomo.activity.league;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.List;

import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.AbstractCustomActivity;
import jp.co.nordatro.targetnotomo.db.dto.SectionDto;
import jp.co.nordatro.targetnotomo.enums.Book;
import jp.co.nordatro.targetnotomo.enums.League;
import jp.co.nordatro.targetnotomo.enums.LeagueDetails;
import jp.co.nordatro.targetnotomo.enums.LeagueParameter;
import jp.co.nordatro.targetnotomo.enums.Rank;
import jp.co.nordatro.targetnotomo.enums.TabMenuType;
import jp.co.nordatro.targetnotomo.firestore.entity.UserMistakeWord;
import jp.co.nordatro.targetnotomo.util.ActivityMenuUtil;
import jp.co.nordatro.targetnotomo.util.ListViewUtil;
import jp.co.nordatro.targetnotomo.util.ViewColorUtil;

import net.arnx.jsonic.JSON;

/**
 * 一歩目を画面
 */
public class LeagueRookieActivity extends AbstractCustomActivity {
    /**
     * League 3 details chosen by the toggles: false gives the regular details, true the special
     * ones. setListView filters on it, and each row's click handlers read it again when tapped, so
     * a tap always uses the current choice.
     */
    private LeagueDetails activeLeague;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns before any layout or listener setup, so nothing else in onCreate runs in this
        // case.
        if (isReboot) {
            return;
        } else {
            setContentView(R.layout.activity_league_rookie);
        }
        naviSetting(R.string.league3_name, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView text = (TextView) findViewById(R.id.textView_league_rookie_description);
        ViewColorUtil.tintText(text, app);

        // Picks the description in a fixed order: R contents first, then any book whose value
        // differs from _1000, and _1000 last.
        if(app.activeBook.isRContents()){
            text.setText(R.string.league_rookie_description_r);
        }else if(!app.activeBook.getValue().equals(Book._1000.getValue())){
            text.setText(R.string.league_rookie_description);
        }else{
            text.setText(R.string.league_rookie_description_1000);
        }

        // 1900oldとRコンテンツ以外はメニューを表示する
        if(app.activeBook.getValue().equals(Book._1900old.getValue()) || app.activeBook.isRContents()){
            findViewById(R.id.layout_league_rookie_menu).setVisibility(View.GONE);
        }else{
            findViewById(R.id.layout_league_rookie_menu).setVisibility(View.VISIBLE);
        }

        // Shown only while the special toggle is selected and hidden again when the regular one is
        // picked.
        final ImageView specialBackground = (ImageView) findViewById(R.id.imageView_league_rookie_background_image_special);

        final ToggleButton menuChoiceToggle = (ToggleButton) findViewById(R.id.toggleButton_league_rookie_menu_choice);
        final ToggleButton menuSpecialToggle = (ToggleButton) findViewById(R.id.toggleButton_league_rookie_menu_special);
        // A click on an already checked ToggleButton unchecks it, so the else branch checks it
        // again to keep exactly one of the pair selected.
        menuChoiceToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuChoiceToggle.isChecked()) {
                    menuSpecialToggle.setChecked(false);
                    // Switching to the regular league resolves the non-special details, re-reads
                    // the sections from the database and rebuilds the list with the new filter.
                    activeLeague = LeagueDetails.findByBookAndLeague(app.activeBook, League.LEAGUE3, false);

                    // 選択リストを表示
                    List<SectionDto> sections = dbHelper.getSectionList(app.activeBook.getValue());
                    setListView(sections);

                    specialBackground.setVisibility(View.GONE);
                    ViewColorUtil.tintTextWhite(menuChoiceToggle, app);
                    ViewColorUtil.tintText(menuSpecialToggle, app);
                } else {
                    menuChoiceToggle.setChecked(true);
                }
            }
        });
        menuSpecialToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuSpecialToggle.isChecked()) {
                    menuChoiceToggle.setChecked(false);
                    // Same as the regular branch but with the special details, plus the special
                    // background and swapped text tints.
                    activeLeague = LeagueDetails.findByBookAndLeague(app.activeBook, League.LEAGUE3, true);

                    // 選択リストを表示
                    List<SectionDto> sections = dbHelper.getSectionList(app.activeBook.getValue());
                    setListView(sections);

                    specialBackground.setVisibility(View.VISIBLE);
                    ViewColorUtil.tintText(menuChoiceToggle, app);
                    ViewColorUtil.tintTextWhite(menuSpecialToggle, app);
                } else {
                    menuSpecialToggle.setChecked(true);
                }
            }
        });
        // setChecked does not fire the OnClickListeners, so this only sets the initial look; the
        // first list comes from onResume.
        menuChoiceToggle.setChecked(true);
        menuSpecialToggle.setChecked(false);
        ViewColorUtil.tintForeColor(menuChoiceToggle, app);
        ViewColorUtil.tintForeColor(menuSpecialToggle, app);
        ViewColorUtil.tintTextWhite(menuChoiceToggle, app);
        ViewColorUtil.tintText(menuSpecialToggle, app);

        // Must match the initial toggle state and be set before onResume, because setListView
        // reads it while filtering.
        activeLeague = LeagueDetails.findByBookAndLeague(app.activeBook, League.LEAGUE3, false);

        ActivityMenuUtil.setting(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // 選択リストを表示
        List<SectionDto> sections = dbHelper.getSectionList(app.activeBook.getValue());
        setListView(sections);
    }

    /**
     * Keeps a section only if findLeagueParam returns a parameter for it under activeLeague. For
     * example, 10 sections of which 6 belong to the active league give 6 rows. An empty input
     * gives an empty list, and each call installs a new adapter.
     */
    private void setListView(List<SectionDto> sessions) {
        ArrayList<SectionDto> list = new ArrayList<>();
        LeagueParameter param = null;
        for (SectionDto dto:sessions) {
            param = LeagueParameter.findLeagueParam(app.activeBook, activeLeague, dto.section);
            if(param!=null){
                list.add(dto);
            }
        }
        ListView listView = (ListView) findViewById(R.id.listView_league_rookie);
        listView.setAdapter(new RookieSectionListAdapter(list));
        // ListViewUtil.adjustHeight receives the list and the ScrollView that contains it.
        ListViewUtil.adjustHeight(listView, (ScrollView) findViewById(R.id.scrollView_league_rookie));
        final ScrollView scroll = (ScrollView) findViewById(R.id.scrollView_league_rookie);
        // Posting defers the scroll until the queued layout work has run, so the rebuilt content
        // starts at the top.
        scroll.post(new Runnable() {
            @Override
            public void run() {
                scroll.scrollTo(0, 0);
            }
        });
    }


    /**
     * Adapter over the already filtered sections; a list position is also the index into
     * sectionParams and the item id.
     */
    private class RookieSectionListAdapter extends BaseAdapter{
        List<SectionDto> sectionParams;
        public RookieSectionListAdapter(List<SectionDto> sectionParams) {
            this.sectionParams = sectionParams;
        }

        @Override
        public int getCount() {
            return sectionParams.size();
        }

        @Override
        public Object getItem(int position) {
            return sectionParams.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            // Reuses a recycled row when one is given, otherwise inflates one without a parent.
            if(view == null){
                LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.league_rookie_sessionlist_layout, null);
            }
            SectionDto section = (SectionDto) getItem(position);
            if(section!=null){
                ImageView labelImage = (ImageView) view.findViewById(R.id.imageView_league_rookie_label_rank);
                TextView part = (TextView) view.findViewById(R.id.textView_league_rookie_part);
                TextView sectionText = (TextView) view.findViewById(R.id.textView_league_rookie_section);
                
                // 不正解画像、レイアウト
                final ImageView wrongLimagePart = (ImageView) view.findViewById(R.id.imageView_league_rookie_input_button_wrong_word);
                final View wrongImageBoxPart = view.findViewById(R.id.layout_league_rookie_input_button_wrong_word);
                Button startbtn = (Button) view.findViewById(R.id.button_league_rookie_start);
                // Resolved with the same lookup setListView used to filter. When it returns null,
                // the section is logged as JSON under the tag.
                LeagueParameter param = LeagueParameter.findLeagueParam(app.activeBook, activeLeague, section.section);
                if (param == null) {
                    Log.d("tagetomo", JSON.encode(section, true));
                }
                // The part heading comes from the league 2 regular parameter looked up by
                // section.part, not by the row's section number.
                LeagueParameter paramSetumon = LeagueParameter.findLeagueParam(app.activeBook, LeagueDetails.findByBookAndLeague(app.activeBook, League.LEAGUE2, false), section.part);
                part.setText(getString(paramSetumon.getLeagueParamStringId()));
                part.setTextColor(getResources().getColor(R.color.appBlackColor));

                sectionText.setText(getString(param.getLeagueParamStringId()));
                ViewColorUtil.tintText(sectionText, app);

                // Best scores are stored as strings keyed by param.joinLeagueParamString(). A
                // found value is parsed to int and ranked for this league. With no score map or no
                // entry, the badge is INVISIBLE so the row keeps its layout.
                String score = null;
                if(app.currentUserBestScores != null){
                    score = app.currentUserBestScores.get(param.joinLeagueParamString());
                }
                if(score != null){
                    Rank rank = Rank.judgeRank(app.activeBook, param.getLeagueDetails(), Integer.parseInt(score));
                    labelImage.setVisibility(View.VISIBLE);
                    labelImage.setImageResource(rank.getImageId());
                }else{
                    labelImage.setVisibility(View.INVISIBLE);
                }
                
                // Re-reads the section and parameter from the position at tap time and passes the
                // parameter as "leagueParam" with request code 0.
                startbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SectionDto section = (SectionDto) getItem(position);
                        LeagueParameter param = LeagueParameter.findLeagueParam(app.activeBook, activeLeague, section.section);
                        Intent intent = new Intent(LeagueRookieActivity.this, LeagueQuestionActivity.class);
                        intent.putExtra("leagueParam", param);
                        startActivityForResult(intent, 0);
                    }
                });

                // Three cases: an entry whose value is empty shows the all-correct icon with no
                // click action, a non-empty entry shows a tappable wrong-word button, and no entry
                // hides the icon. Rows are recycled, so each branch sets background, visibility
                // and listener again.
                UserMistakeWord userMistakeWord = app.wrongWords(getUserId_2(), app.activeBook);

                if (userMistakeWord != null && userMistakeWord.data != null && userMistakeWord.data.get(UserMistakeWord.createDataKey(param)) != null) {
                    if (userMistakeWord.data.get(UserMistakeWord.createDataKey(param)).length() == 0) {
                        wrongImageBoxPart.setBackground(null);
                        wrongLimagePart.setImageResource(R.drawable.icon_all_collect);
                        wrongLimagePart.setVisibility(View.VISIBLE);
                        wrongLimagePart.setOnClickListener(null);
                        wrongLimagePart.clearColorFilter();
                    } else {
                        wrongImageBoxPart.setBackground(getResources().getDrawable(R.drawable.layout_white_radius_selector));
                        // Jukugo books use their own wrong-word button image.
                        if(app.activeBook.isJukugo()){
                            wrongLimagePart.setImageResource(R.drawable.input_button_wrong_jukugo);
                        }else {
                            wrongLimagePart.setImageResource(R.drawable.input_button_wrong_word);
                        }
                        wrongLimagePart.setVisibility(View.VISIBLE);
                        wrongLimagePart.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SectionDto section = (SectionDto) getItem(position);
                                // Opens the wrong-word list for the parameter resolved at tap
                                // time, again with request code 0.
                                LeagueParameter param = LeagueParameter.findLeagueParam(app.activeBook, activeLeague, section.section);
                                Intent intent = new Intent(LeagueRookieActivity.this, LeagueMyWrongWordActivity.class);
                                intent.putExtra("leagueParam", param);
                                startActivityForResult(intent, 0);
                            }
                        });
                    }
                } else {
                    wrongImageBoxPart.setBackground(null);
                    wrongLimagePart.setVisibility(View.INVISIBLE);
                    wrongLimagePart.setOnClickListener(null);
                }
            }
            return view;
        }
    }

    @Override
    public TabMenuType getTabMenuType() {
        return TabMenuType.LEAGUE;
    }
}
