/*
 * Draws its text run in fontColor with a solid 3 px line in a second color, 5 px below the
 * baseline and as long as the width that getSize stored.
 */
package jp.co.nordatro.targetnotomo.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.style.ReplacementSpan;

public class UnderlineSpan extends ReplacementSpan {
    private Paint p;
    private int mWidth;
    private float mSpanLength;
    private int fontColor;

    public UnderlineSpan(int fontColor, int color) {
        this.fontColor = fontColor;
        p = new Paint();
        p.setColor(color);
        p.setStyle(Paint.Style.STROKE);
    }

    @Override
    public int getSize(Paint arg0, CharSequence arg1, int arg2, int arg3, Paint.FontMetricsInt arg4) {
        // mWidth is the only link to draw, which uses the width from the latest getSize call.
        // Returning that same width makes the span take the space of the plain text.
        mWidth = (int) (arg0.measureText(arg1, arg2, arg3));
        p.setStrokeWidth(3);
        return mWidth;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        paint.setColor(fontColor);
        CharSequence subSequence = text.subSequence(start, end);
        String str = subSequence.toString();
        canvas.drawText(str, x, y, paint);
        Path path = new Path();
        y += 5;
        path.moveTo(x, y);
        path.lineTo(x + mWidth, y);
        canvas.drawPath(path, p);
    }
}
