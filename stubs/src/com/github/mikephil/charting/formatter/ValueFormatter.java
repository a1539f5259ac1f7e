// Stand-in for MPAndroidChart (v2 API; not served): turns a value into the text written on the chart.
package com.github.mikephil.charting.formatter;

public interface ValueFormatter {
    String getFormattedValue(float value);
}
