/*
 * Checks the score-to-level and score-to-rank tables of Level and Rank at their boundaries,
 * running under a plain Application. A score below zero gives null in both tables.
 */
package jp.co.nordatro.targetnotomo.enums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScoreRulesTest {

    @Test
    public void levelThresholdsAreInclusiveAndTopLevelCapsTheScale() {
        assertEquals(Level._1900old_1, Level.judgeLevelByScore(Book._1900old, 0));
        // For _1900old, level 1 covers 0 through 49 and level 2 starts at 50, so lower bounds are
        // inclusive.
        assertEquals(Level._1900old_1, Level.judgeLevelByScore(Book._1900old, 49));
        assertEquals(Level._1900old_2, Level.judgeLevelByScore(Book._1900old, 50));
        // Integer.MAX_VALUE lands on the top level, and findByLevel has no level after it.
        Level top = Level.judgeLevelByScore(Book._1900old, Integer.MAX_VALUE);
        assertNull(Level.findByLevel(Book._1900old, top.getLevel() + 1));
        assertNull(Level.judgeLevelByScore(Book._1900old, -1));
        assertEquals(Level._1900old_2, Level.findByLevel(Book._1900old, 2));
    }

    @Test
    public void rankBandsFollowTheBookAndLeague() {
        // In _1900 LEAGUE1, 270 is the lowest S and 269 drops to A, while 0 falls to D.
        assertEquals(Rank._1900_LEAGUE1_S, Rank.judgeRank(Book._1900, LeagueDetails._1900_LEAGUE1, 270));
        assertEquals(Rank._1900_LEAGUE1_A, Rank.judgeRank(Book._1900, LeagueDetails._1900_LEAGUE1, 269));
        assertEquals(Rank._1900_LEAGUE1_D, Rank.judgeRank(Book._1900, LeagueDetails._1900_LEAGUE1, 0));
        // a 200-top league of another book bands the same score higher
        assertEquals(Rank._1400_LEAGUE2_SS, Rank.judgeRank(Book._1400, LeagueDetails._1400_LEAGUE2, 200));
        assertNull(Rank.judgeRank(Book._1900, LeagueDetails._1900_LEAGUE1, -1));
        // The clear threshold of that league is rank B.
        assertEquals(Rank._1900_LEAGUE1_B, Rank.getClearThreshold(Book._1900, LeagueDetails._1900_LEAGUE1));
    }
}
