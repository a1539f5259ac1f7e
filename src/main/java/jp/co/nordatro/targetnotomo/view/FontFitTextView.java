/*
 * After each layout, shrinks the text size until the whole text, measured as one line, fits the
 * view's width.
 */
package jp.co.nordatro.targetnotomo.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

public class FontFitTextView extends AppCompatTextView {

    private static final float MIN_TEXT_SIZE = 6;

    public FontFitTextView(Context context) {
        super(context);
    }

    public FontFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        resize();
    }

    /**
     * It starts from the current size, so the size only ever goes down. For example, at 40 px a
     * text measuring 230 px in a 200 px view steps down to 34 px, where it measures about 196 px.
     * The full view width, padding included, is the limit, and the loop stops once the size is no
     * longer above 6 px even if the text still overflows.
     */
    private void resize() {
        Paint paint = new Paint();
        paint.setTypeface(this.getTypeface());
        int viewWidth = getWidth();

        float viewTextSize = getTextSize();
        paint.setTextSize(viewTextSize);

        String text = getText().toString();
        float actualWidth = paint.measureText(text);

        // テキストが幅に収まるまで文字サイズを小さくする（下限 MIN_TEXT_SIZE）
        while (viewWidth < actualWidth && viewTextSize > MIN_TEXT_SIZE) {
            viewTextSize -= 1;
            paint.setTextSize(viewTextSize);
            actualWidth = paint.measureText(getText().toString());
        }

        setTextSize(TypedValue.COMPLEX_UNIT_PX, viewTextSize);
    }
}
