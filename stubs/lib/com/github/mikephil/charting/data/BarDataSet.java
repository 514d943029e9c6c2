/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.data.BarDataSet (the library is not
 * served here), with only the constructor this app calls; the rest is in DataSet.
 */
package com.github.mikephil.charting.data;

import java.util.List;

/** The bars of a BarChart. */
public class BarDataSet extends DataSet<BarEntry> {

    public BarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
    }
}
