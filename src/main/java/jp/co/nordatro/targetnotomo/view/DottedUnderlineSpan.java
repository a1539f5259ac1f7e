/*
 * Replaces a run of text with the same text drawn by hand, optionally recolored and underlined by
 * a solid or dashed line. getSize measures the run and stores its width, and draw reuses that
 * stored width for the line. So draw depends on the layout calling getSize first for the same
 * span.
 */
package jp.co.nordatro.targetnotomo.view;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.style.ReplacementSpan;

public class DottedUnderlineSpan extends ReplacementSpan {

    private Paint p;
    private int mWidth;
    private float mSpanLength;
    private int fontColor;
    private boolean isDecorate;

    public DottedUnderlineSpan(int fontColor, int color, boolean dott, boolean isDecorate) {
        this.fontColor = fontColor;
        this.isDecorate = isDecorate;
        p = new Paint();
        p.setColor(color);
        p.setStyle(Paint.Style.STROKE);
        // dott selects a pattern of 5 px drawn and 5 px gap; otherwise the line is solid.
        if (dott) {
            float[] arr = {5, 5};
            p.setPathEffect(new DashPathEffect(arr, 0));
        }
    }

    @Override
    public int getSize(Paint arg0, CharSequence arg1, int arg2, int arg3, Paint.FontMetricsInt arg4) {
        mWidth = (int) (arg0.measureText(arg1, arg2, arg3));
        p.setStrokeWidth(3);
        return mWidth;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        if (isDecorate) {
            paint.setColor(fontColor);
        }
        CharSequence subSequence = text.subSequence(start, end);
        String str = subSequence.toString();
        canvas.drawText(str, x, y, paint);
        if (isDecorate) {
            Path path = new Path();
            // The line sits 10 px below the baseline y and spans exactly the measured text width,
            // with the 3 px stroke set in getSize.
            y += 10;
            path.moveTo(x, y);
            path.lineTo(x + mWidth, y);
            canvas.drawPath(path, p);
        }
    }
}
