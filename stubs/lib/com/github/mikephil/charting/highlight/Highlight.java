/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.highlight.Highlight (the library is
 * not served here): what a chart passes to OnChartValueSelectedListener.onValueSelected, with the
 * 2.x-style Highlight(int xIndex, int dataSetIndex).
 */
package com.github.mikephil.charting.highlight;

/** Which value was selected: its x index and the index of its data set. */
public class Highlight {

    private final int xIndex;
    private final int dataSetIndex;

    public Highlight(int xIndex, int dataSetIndex) {
        this.xIndex = xIndex;
        this.dataSetIndex = dataSetIndex;
    }

    public int getXIndex() {
        return xIndex;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }

    @Override
    public String toString() {
        return "Highlight, xIndex: " + xIndex + ", dataSetIndex: " + dataSetIndex;
    }
}
