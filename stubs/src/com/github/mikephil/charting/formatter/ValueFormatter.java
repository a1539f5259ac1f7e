// Stand-in for MPAndroidChart's ValueFormatter (v2 API): the type a chart's value formatter has.
package com.github.mikephil.charting.formatter;

/**
 * Declares no method, unlike the library's interface, which has getFormattedValue.
 */
public interface ValueFormatter {
}
