/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.data.DataSet (the library is not
 * served here): the common part of BarDataSet and PieDataSet, with only the members this app calls
 * (setColors, setDrawValues, clear) and getters for what it keeps.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.Collections;
import java.util.List;

/**
 * A list of entries with a label and colours. The list given to the constructor is kept, not
 * copied, so clear() empties the caller's list too.
 */
public abstract class DataSet<T extends Entry> {

    /** Used for every entry when no colours have been set. */
    public static final int DEFAULT_COLOR = Color.rgb(140, 234, 255);

    private final List<T> yVals;
    private final String label;
    private List<Integer> colors = Collections.singletonList(DEFAULT_COLOR);
    private boolean drawValues = true;

    protected DataSet(List<T> yVals, String label) {
        this.yVals = yVals;
        this.label = label;
    }

    public List<T> getYVals() {
        return yVals;
    }

    public int getEntryCount() {
        return yVals == null ? 0 : yVals.size();
    }

    public T getEntryForIndex(int index) {
        return yVals.get(index);
    }

    public String getLabel() {
        return label;
    }

    /** Colours go to entries by position in the list; a shorter colour list starts over. */
    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public List<Integer> getColors() {
        return colors;
    }

    /** The colour of the entry at {@code index} in the list (not its x index). */
    public int getColor(int index) {
        if (colors == null || colors.isEmpty()) {
            return DEFAULT_COLOR;
        }
        return colors.get(index % colors.size());
    }

    public void setDrawValues(boolean enabled) {
        this.drawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    /** Removes every entry. */
    public void clear() {
        yVals.clear();
    }
}
