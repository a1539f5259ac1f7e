/*
 * Remembers the thumb drawable last passed to setThumb and returns it through getSeekBarThumb.
 */
package jp.co.nordatro.targetnotomo.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class TooltipSeekbar extends SeekBar {
    Drawable mThumb;

    public TooltipSeekbar(Context context) {
        super(context);
    }

    public TooltipSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public TooltipSeekbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setThumb(Drawable thumb) {
        super.setThumb(thumb);
        // mThumb has no initializer, so a value stored here during the superclass constructor is
        // not reset after super() returns.
        mThumb = thumb;
    }

    public Drawable getSeekBarThumb() {
        return mThumb;
    }
}
