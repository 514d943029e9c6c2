/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.listener.OnChartValueSelectedListener
 * (the library is not served here), with the two 2.x-style callbacks this app implements.
 */
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/** Told when a tap on a chart lands on a value, or on no value. */
public interface OnChartValueSelectedListener {

    /** A tap landed on {@code e}, which belongs to the data set at {@code dataSetIndex}. */
    void onValueSelected(Entry e, int dataSetIndex, Highlight h);

    /** A tap landed on no value. */
    void onNothingSelected();
}
