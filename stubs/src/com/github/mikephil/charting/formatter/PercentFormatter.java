// Stand-in for MPAndroidChart's PercentFormatter (v2 API): marks values to be shown as percentages.
package com.github.mikephil.charting.formatter;

/**
 * Empty here; the library's class formats each value with a percent sign.
 */
public class PercentFormatter implements ValueFormatter {
}
