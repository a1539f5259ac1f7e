/*
 * Checks that resource ids held by the app's enums resolve under a plain Application rather than
 * the app's own: the rank judged for book 1900, its first league and a score of 300 names the
 * string SS, and book 1900's image is 48 dp wide.
 */
package jp.co.nordatro.targetnotomo;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import jp.co.nordatro.targetnotomo.enums.Book;
import jp.co.nordatro.targetnotomo.enums.LeagueDetails;
import jp.co.nordatro.targetnotomo.enums.Rank;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcePipelineTest {

    @Test
    public void generatedIdsResolveInTheResourcePackage() {
        Context context = RuntimeEnvironment.getApplication();
        Rank rank = Rank.judgeRank(Book._1900, LeagueDetails._1900_LEAGUE1, 300);
        assertEquals("SS", context.getString(rank.getStringId()));
        Drawable image = context.getDrawable(Book._1900.getImageId());
        // Scaling pixels by 160 over densityDpi turns them back into dp whatever density the test
        // runs at; for example 96 px at 320 dpi gives 96 * 160 / 320 = 48.
        assertEquals(48, image.getIntrinsicWidth() * 160 / context.getResources().getDisplayMetrics().densityDpi);
    }
}
