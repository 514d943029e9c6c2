/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.data.BarData (the library is not
 * served here), with only the constructor this app calls: BarData(List<String>, BarDataSet).
 */
package com.github.mikephil.charting.data;

import java.util.List;

/** The x labels and bars of a BarChart. */
public class BarData extends ChartData<BarDataSet> {

    public BarData(List<String> xVals, BarDataSet dataSet) {
        super(xVals, dataSet);
    }
}
