/*
 * Tests the profile tab with the server rule: editing the nickname, the league and cumulative
 * high-school rankings, the user's own ranks, and opening another user's profile from a league
 * row. user posts a login, a full profile and a TG1900 score for a uuid before the app starts.
 * profile then opens Home as that uuid on book 1900 and moves to the wanted page. A screen started
 * for a result gets its answer delivered by hand through receiveResult.
 */
package jp.co.nordatro.targetnotomo.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;


import jp.co.nordatro.targetnotomo.AppDriver;
import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.application.CustomApplication;
import jp.co.nordatro.targetnotomo.enums.Book;
import standin.server.StandInServer;

/** The profile tab: editing the profile, the rankings and another user's profile. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private final CustomApplication app = (CustomApplication) RuntimeEnvironment.getApplication();

    @Rule
    public final TestRule server = AppDriver.server();

    /** What another device (or this one, earlier) sends: a user with a nickname, a high school (null: none) and a score. */
    private static void user(String uuid, String nickname, Integer highSchool, int score) throws Exception {
        AppDriver.post("/users/apiLogin", "user[uuid]", uuid);
        // A null high school is sent as an empty string, and every display flag is sent as "1".
        AppDriver.post("/user_profiles/apiUpdate", "uuid", uuid, "user_profile[nickname]", nickname, "user_profile[high_school_id]", highSchool == null ? "" : String.valueOf(highSchool),
                "user_profile[gender]", "1", "user_profile[grade]", "0", "user_profile[course_type]", "0", "user_profile[prefecture]", "13",
                "user_profile[learning_goal]", "0", "user_profile[target_score]", "0", "user_profile[applied_dcode1]", "", "user_profile[applied_dcode2]", "",
                "user_profile[gender_display]", "1", "user_profile[grade_display]", "1", "user_profile[course_type_display]", "1",
                "user_profile[prefecture_display]", "1", "user_profile[high_school_display]", "1", "user_profile[learning_goal_display]", "1",
                "user_profile[target_score_display]", "1", "user_profile[applied_dcode1_display]", "1", "user_profile[applied_dcode2_display]", "1");
        AppDriver.post("/user_scores/apiApply", "uuid", uuid, "book_cd", "TG1900", "user_score[league]", "11", "user_score[league_param]", "1",
                "user_score[score]", String.valueOf(score));
    }

    /** Home on the book 1900, then the profile tab's page the button names. */
    private Activity profile(String uuid, int tab) throws Exception {
        app.activeBook = Book._1900;
        app.save();
        Activity mydata = AppDriver.open(AppDriver.home(uuid), R.id.button_tabmenu4);
        // The tab opens on the mydata page, so that button is not clicked again.
        if (tab == R.id.button_profile_tabmenu_mydata) return mydata;
        return AppDriver.open(mydata, tab);
    }

    @Test
    public void theEditedNicknameReachesTheServerAndTheScreen() throws Exception {
        user("editor", "はじめ", 1, 100);
        Activity mydata = profile("editor", R.id.button_profile_tabmenu_mydata);
        Activity edit = AppDriver.open(mydata, R.id.button_profile_mydata_edit);
        Activity sub = AppDriver.open(edit, R.id.button_profile_edit_nickname);
        ((EditText) sub.findViewById(R.id.editText_profile_edit_sub_text)).setText("つぎの名前");
        // onBackPressed sets the sub-screen's result, which is then handed to edit together with
        // the intent that edit started.
        sub.onBackPressed();
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
        edit.findViewById(R.id.button_profile_edit_regist).performClick();
        AppDriver.idle(2000);

        // Index 1 is the app's update; index 0 is the update that user() posted.
        assertEquals("つぎの名前", StandInServer.received("/user_profiles/apiUpdate").get(1).get("user_profile[nickname]"));
        // Edit's result code is given to mydata with no data, and mydata is resumed so that the
        // nickname is read after onResume.
        shadowOf(mydata).receiveResult(shadowOf(mydata).getNextStartedActivityForResult().intent, shadowOf(edit).getResultCode(), null);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(mydata);
        assertEquals("つぎの名前", AppDriver.text(mydata, R.id.textView_profile_mydata_nickname));
    }

    /**
     * The school names the profile's two high-school rankings show: the first league's, then this
     * month's adding-up ranking (the profile tab menu's fifth button) by school.
     */
    private static List<List<String>> highSchoolRankings(Activity ranking) throws Exception {
        ranking.findViewById(R.id.toggleButton_profile_league_ranking_menu_high_school).performClick();
        ((ListView) ranking.findViewById(R.id.listView_profile_league_ranking_all)).performItemClick(null, 0, 0);
        Activity league = AppDriver.launch(AppDriver.next(5000));
        AppDriver.idle(2000);
        List<String> leagueSchools = AppDriver.texts(league, R.id.listView_league_ranking_high_school_detail, R.id.textView_league_ranking_detail_listitem_high_schoolname);

        Activity addingUp = AppDriver.open(ranking, R.id.button_profile_tabmenu_adding_up_ranking);
        // The intent that the page starts while loading is taken from the queue and not launched.
        AppDriver.next(5000);
        addingUp.findViewById(R.id.toggleButton_profile_adding_up_ranking_menu_high_school).performClick();
        ((ListView) addingUp.findViewById(R.id.listView_profile_adding_up_ranking_all)).performItemClick(null, 0, 0);
        Activity bySchool = AppDriver.launch(AppDriver.next(5000));
        AppDriver.idle(2000);
        return List.of(leagueSchools, AppDriver.texts(bySchool, R.id.listView_profile_adding_up_detail, R.id.textView_profile_adding_up_detail_listitem_highschool_name));
    }

    @Test
    public void bothHighSchoolRankingsNameEachSchool() throws Exception {
        user("rival", "ライバル", 3, 500);
        user("me", "わたし", 1, 300);
        List<String> schools = List.of("桜丘高等学校", "北星高等学校");
        // The expected order puts the 500-point user's school before the 300-point user's school,
        // in both rankings.
        assertEquals(List.of(schools, schools), highSchoolRankings(profile("me", R.id.button_profile_tabmenu_league_ranking)));
    }

    @Test
    public void aUserWithNoHighSchoolSeesBothHighSchoolRankings() throws Exception {
        user("rival", "ライバル", 3, 500);
        user("me", "わたし", null, 300);
        List<String> schools = List.of("桜丘高等学校");
        // Only the rival's school appears, yet both rankings must still open for a user with no
        // school.
        assertEquals(List.of(schools, schools), highSchoolRankings(profile("me", R.id.button_profile_tabmenu_league_ranking)));
    }

    @Test
    public void myRankingShowsTheServersRanksAndAnotherUsersProfileShowsTheirs() throws Exception {
        user("rival", "ライバル", 3, 500);
        user("me", "わたし", 1, 300);
        Activity mine = profile("me", R.id.button_profile_tabmenu_myranking);
        AppDriver.idle(2000);
        // The user has 300 points against the rival's 500, which makes rank 2 out of 2.
        assertEquals(app.getString(R.string.format_score1, 300), AppDriver.text(mine, R.id.textView_profile_myranking_total_score));
        assertEquals(app.getString(R.string.format_ranking1_1, 2), AppDriver.text(mine, R.id.textView_profile_myranking_total_ranking));
        assertEquals(app.getString(R.string.format_ranking2, 2), AppDriver.text(mine, R.id.textView_profile_myranking_total_denominator));

        Activity ranking = AppDriver.open(mine, R.id.button_profile_tabmenu_league_ranking);
        ((ListView) ranking.findViewById(R.id.listView_profile_league_ranking_all)).performItemClick(null, 0, 0);
        Activity league = AppDriver.launch(AppDriver.next(5000));
        AppDriver.idle(2000);
        ListView rows = league.findViewById(R.id.listView_league_ranking_detail);
        // getView builds row 0, the top row, which holds the 500-point rival, and clicks it.
        rows.getAdapter().getView(0, null, rows).performClick();
        AppDriver.idle(2000);
        Activity other = AppDriver.launch(AppDriver.next(5000));
        AppDriver.idle(2000);
        assertEquals("ライバル", AppDriver.text(other, R.id.textView_profile_other_nickname));
        assertEquals(app.getString(R.string.format_score1, 500), AppDriver.text(other, R.id.textView_profile_other_total_score));
    }
}
