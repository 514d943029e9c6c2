/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.components.YAxis (the library is not
 * served here), with only the member this app calls, setLabelCount(int, boolean). The stand-in
 * BarChart draws no axis, so the setting is only kept.
 */
package com.github.mikephil.charting.components;

/** The y axis settings of a BarChart. */
public class YAxis {

    private int labelCount = 6;
    private boolean forceLabels = false;

    public void setLabelCount(int count, boolean force) {
        this.labelCount = count;
        this.forceLabels = force;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public boolean isForceLabelsEnabled() {
        return forceLabels;
    }
}
