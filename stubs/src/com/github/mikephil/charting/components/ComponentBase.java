// Stand-in for MPAndroidChart's ComponentBase (v2 API): the settings legends and axes share.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
    private boolean enabled = true;
    private float textSize = 10f;
    /**
     * Starts at 0, where MPAndroidChart's default text color is black.
     */
    private int textColor;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTextSize(float size) {
        textSize = size;
    }

    public void setTextColor(int color) {
        textColor = color;
    }
}
