/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.data.PieDataSet (the library is not
 * served here), with only the constructor this app calls; the rest is in DataSet.
 */
package com.github.mikephil.charting.data;

import java.util.List;

/** The slices of a PieChart. */
public class PieDataSet extends DataSet<Entry> {

    public PieDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }
}
