/*
 * Checks under Robolectric that SquareView, given an exact width of 300, measures its height as
 * 300 both when the height spec is AT_MOST and when it is UNSPECIFIED.
 */
package jp.co.nordatro.targetnotomo.view;

import static org.junit.Assert.assertEquals;

import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SquareViewTest {

    /** A fixed width in a scrolling or wrap-content parent gives a square of that width. */
    @Test
    public void aFixedWidthWithAnOpenHeightMeasuresASquareOfTheWidth() {
        for (int heightMode : new int[] {MeasureSpec.AT_MOST, MeasureSpec.UNSPECIFIED}) {
            SquareView view = new SquareView(RuntimeEnvironment.getApplication());
            // The 800 height is larger than the width, so a view that kept the AT_MOST limit would
            // measure 800 and fail.
            view.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, heightMode));
            assertEquals(300, view.getMeasuredWidth());
            assertEquals(300, view.getMeasuredHeight());
        }
    }
}
