/*
 * Restyles the text paint each time the span is drawn, first trying a colored, thickened underline
 * through reflection and otherwise falling back to a plain underline.
 */
package jp.co.nordatro.targetnotomo.view;

import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

public class CustomUnderlineSpan extends CharacterStyle implements UpdateAppearance {

    private final int mColor;

    public CustomUnderlineSpan(int color) {
        mColor = color;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        try {
            // getMethod finds only a public setUnderlineText(int, float). When that method is
            // absent or the call throws, the catch applies the standard single underline instead,
            // and none of the dash or stroke settings below are made.
            TextPaint.class.getMethod("setUnderlineText", int.class, float.class).invoke(ds, mColor, 8.0f);
            ds.setColor(mColor);
            ds.setStyle(Paint.Style.STROKE);
            float[] arr = {5, 5};
            ds.setPathEffect(new DashPathEffect(arr, 0));
            ds.setStrokeWidth(20);
        } catch (Exception e) {
            ds.setUnderlineText(true);
        }
    }
}
