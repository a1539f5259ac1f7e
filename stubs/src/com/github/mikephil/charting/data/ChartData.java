// Stand-in for MPAndroidChart (v2 API; not served): what a chart is given: the x labels, the data sets and how values are written.
package com.github.mikephil.charting.data;

import java.util.List;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class ChartData<T extends DataSet> {
    private final List<String> xVals;
    private final List<T> dataSets;
    private float valueTextSize;
    private int valueTextColor;
    private ValueFormatter valueFormatter;

    public ChartData(List<String> xVals, List<T> dataSets) {
        this.xVals = xVals;
        this.dataSets = dataSets;
    }

    public void setValueTextSize(float size) {
        this.valueTextSize = size;
    }

    public void setValueTextColor(int color) {
        this.valueTextColor = color;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        this.valueFormatter = formatter;
    }
}
