/*
 * Checks the static lookups of LeagueParameter and TrainingPart and the key strings
 * LeagueParameter builds. The test runs under Robolectric because the label lookup reads string
 * resources through the application. Each lookup must return null rather than a near match when
 * the book, the league or the number does not fit.
 */
package jp.co.nordatro.targetnotomo.enums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import jp.co.nordatro.targetnotomo.application.CustomApplication;

@RunWith(RobolectricTestRunner.class)
public class LeagueParameterTest {

    @Test
    public void lookupsStayWithinTheBookAndLeague() {
        // The list must equal these three constants in this order, and no other book's or league's
        // parameters may appear in it.
        assertEquals(Arrays.asList(LeagueParameter._1400_LEAGUE2_1, LeagueParameter._1400_LEAGUE2_2, LeagueParameter._1400_LEAGUE2_3),
                LeagueParameter.getLeagueList(Book._1400, LeagueDetails._1400_LEAGUE2));
        assertEquals(LeagueParameter._1200_LEAGUE32_15, LeagueParameter.findLeagueParam(Book._1200, LeagueDetails._1200_LEAGUE32, 15));
        // Section 15 resolves to different constants under LEAGUE31 and LEAGUE32, so the league
        // details take part in the match.
        assertEquals(LeagueParameter._1200_LEAGUE31_15, LeagueParameter.findLeagueParam(Book._1200, LeagueDetails._1200_LEAGUE31, 15));
        // _1400 has no LEAGUE2 part 4, so the lookup gives null.
        assertNull(LeagueParameter.findLeagueParam(Book._1400, LeagueDetails._1400_LEAGUE2, 4));
        // 誤答単語の移行は書籍ごとのコードで引く
        assertEquals(LeagueParameter._1900_LEAGUE2_1, LeagueParameter.findByCode(Book._1900, LeagueParameter._1900_LEAGUE2_1.getCode()));
        // The same code gives null under another book, so codes are only unique within a book.
        assertNull(LeagueParameter.findByCode(Book._1400, LeagueParameter._1900_LEAGUE2_1.getCode()));
        // トレーニングパートはリーグ2のパート番号で対応する
        assertEquals(TrainingPart._1200_SECTION6, TrainingPart.findByBookAndLeagueParam(Book._1200, LeagueParameter._1200_LEAGUE2_6.getLeagueParam()));
    }

    @Test
    public void scoreKeysTellLeagueVariantsApartAndMistakeKeysDoNot() {
        assertEquals("131_2", LeagueParameter._1900_LEAGUE31_2.joinLeagueParamString());
        // The full key carries the league variant, so LEAGUE31 and LEAGUE32 with part 2 differ.
        assertNotEquals(LeagueParameter._1900_LEAGUE31_2.joinLeagueParamString(), LeagueParameter._1900_LEAGUE32_2.joinLeagueParamString());
        // The simple key drops the variant but still tells LEAGUE2 from LEAGUE3.
        assertEquals(LeagueParameter._1900_LEAGUE31_2.joinSimpleLeagueParamString(), LeagueParameter._1900_LEAGUE32_2.joinSimpleLeagueParamString());
        assertNotEquals(LeagueParameter._1900_LEAGUE2_2.joinSimpleLeagueParamString(), LeagueParameter._1900_LEAGUE32_2.joinSimpleLeagueParamString());
    }

    /** The listening screen's part spinner is resolved back from its labels. */
    @Test
    public void labelsResolveToPartsBeforeSections() {
        CustomApplication app = (CustomApplication) RuntimeEnvironment.getApplication();
        // The label is the resource string of the parameter's string id, which
        // findLeagueParamByString compares through app.
        LeagueParameter part = LeagueParameter.findLeagueParamByString(Book._1900, app.getString(LeagueParameter._1900_LEAGUE2_2.getLeagueParamStringId()), app);
        assertEquals(LeagueParameter._1900_LEAGUE2_2, part);
        LeagueParameter section = LeagueParameter.findLeagueParamByString(Book._1900, app.getString(LeagueParameter._1900_LEAGUE32_3.getLeagueParamStringId()), app);
        // Only league 3 and number 3 are checked, so either LEAGUE3 variant with that label
        // passes.
        assertEquals(League.LEAGUE3, section.getLeagueDetails().getLeague());
        assertEquals(3, section.getLeagueParam());
        // A label that matches nothing, such as "-", gives null.
        assertNull(LeagueParameter.findLeagueParamByString(Book._1900, "-", app));
    }
}
