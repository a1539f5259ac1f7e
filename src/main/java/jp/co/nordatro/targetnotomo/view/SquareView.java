/*
 * A RelativeLayout that measures itself as a square whose side is the smaller of the sizes offered
 * by its parent.
 */
package jp.co.nordatro.targetnotomo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareView extends RelativeLayout {
    public SquareView(Context context) {
        super(context);
    }

    public SquareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // 幅と高さが同じになるように小さい方に合わせる -----------------------①
        // 大きさの指定がない辺は無限とみなす
        int origWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
        int origHeight = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : MeasureSpec.getSize(heightMeasureSpec);
        // Copies the whole spec, mode and size, of the tighter side onto both sides; for example,
        // width EXACTLY 300 with height UNSPECIFIED hands both sides the width spec.
        int size = origWidth <= origHeight ? widthMeasureSpec : heightMeasureSpec;
        widthMeasureSpec = size;
        heightMeasureSpec = size;

        // 表示サイズは一辺を正方形とする -----------------------②
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measured width and height can still differ after equal specs, so the smaller one is
        // forced onto both.
        int doubleSize = Math.min(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(doubleSize, doubleSize);
    }
}
