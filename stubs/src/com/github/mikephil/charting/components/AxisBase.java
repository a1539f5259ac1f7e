// Stand-in for MPAndroidChart (v2 API; not served): what the x and y axes share: text colour and grid lines.
package com.github.mikephil.charting.components;

public abstract class AxisBase {
    private int textColor;
    private boolean drawGridLines = true;

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public void setDrawGridLines(boolean enabled) {
        this.drawGridLines = enabled;
    }
}
