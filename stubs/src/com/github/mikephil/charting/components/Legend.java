// Stand-in for MPAndroidChart (v2 API; not served): the chart legend, which only keeps whether it is shown.
package com.github.mikephil.charting.components;

public class Legend {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
