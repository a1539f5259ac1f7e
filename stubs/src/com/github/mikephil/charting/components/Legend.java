// Stand-in for MPAndroidChart's Legend (v2 API).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
