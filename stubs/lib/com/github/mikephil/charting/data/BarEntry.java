/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.data.BarEntry (the library is not
 * served here), with only the constructor this app calls: BarEntry(float value, int xIndex).
 */
package com.github.mikephil.charting.data;

/** One bar: its value and the x index of its slot. */
public class BarEntry extends Entry {

    public BarEntry(float val, int xIndex) {
        super(val, xIndex);
    }
}
