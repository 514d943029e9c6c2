/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.data.PieData (the library is not
 * served here), with only the constructor this app calls: PieData(List<String>, PieDataSet).
 */
package com.github.mikephil.charting.data;

import java.util.List;

/** The x labels and slices of a PieChart. */
public class PieData extends ChartData<PieDataSet> {

    public PieData(List<String> xVals, PieDataSet dataSet) {
        super(xVals, dataSet);
    }
}
