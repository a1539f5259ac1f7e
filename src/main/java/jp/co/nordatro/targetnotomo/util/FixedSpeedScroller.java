package jp.co.nordatro.targetnotomo.util;

import android.content.Context;
import android.widget.Scroller;

/**
 * FixedSpeedScroller
 *
 */
public class FixedSpeedScroller
    extends Scroller
{

    /**
     * Duration in milliseconds that replaces every requested scroll duration.
     */
    private int mDuration = 5000;

    /**
     * FixedSpeedScroller
     *
     * @param context
     */
    public FixedSpeedScroller(
        Context context)
    {
        super(context);
    }

    /**
     * Both overloads are overridden so that no caller can bypass the fixed 5000 ms.
     */
    @Override
    public void startScroll(
        int startX,
        int startY,
        int dx,
        int dy,
        int duration)
    {
        // Ignore received duration, use fixed one instead
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(
        int startX,
        int startY,
        int dx,
        int dy)
    {
        // Ignore received duration, use fixed one instead
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

}
