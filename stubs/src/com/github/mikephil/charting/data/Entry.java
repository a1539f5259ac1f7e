// Stand-in for MPAndroidChart (v2 API; not served): one value of a data set and the x index it sits at.
package com.github.mikephil.charting.data;

public class Entry {
    private final float val;
    private final int xIndex;

    public Entry(float val, int xIndex) {
        this.val = val;
        this.xIndex = xIndex;
    }
}
