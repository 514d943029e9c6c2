/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.data.Entry (the library is not served
 * here), with only the members this app calls, in the 2.x style it calls them: Entry(float, int),
 * getVal() and getXIndex().
 */
package com.github.mikephil.charting.data;

/** One value of a chart, at a position (x index) that also selects its label in the chart data. */
public class Entry {

    private final float val;
    private final int xIndex;

    public Entry(float val, int xIndex) {
        this.val = val;
        this.xIndex = xIndex;
    }

    public float getVal() {
        return val;
    }

    public int getXIndex() {
        return xIndex;
    }

    @Override
    public String toString() {
        return "Entry, xIndex: " + xIndex + " val: " + val;
    }
}
