// Stand-in for MPAndroidChart's Chart (v2 API): a plain view that keeps its data and settings.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;

/**
 * Draws nothing, since onDraw is not overridden, while MPAndroidChart's Chart renders the data,
 * legend and description.
 */
public abstract class Chart<T extends ChartData<?>> extends View {
    private final Legend legend = new Legend();
    private String description;
    private T data;
    private boolean touchEnabled = true;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    /** Nothing moves here: the view shows its final state at once. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }
}
