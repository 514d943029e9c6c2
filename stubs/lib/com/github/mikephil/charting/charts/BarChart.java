/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.BarChart (the library is not
 * served here), with only the members this app calls (getXAxis, getAxisLeft, and the ones in
 * Chart). It draws each entry as a plain solid bar in its data set colour.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.BarDataSet;

/**
 * Geometry, from the view's width W and height H only: the width is cut into equal slots, one per
 * x index (as many slots as x labels, or max x index + 1 if that is more). The bar of the entry at
 * x index i spans the middle 80% of slot i, from x = (i + 0.1) * W / slots to (i + 0.9) * W /
 * slots, and rises from the bottom edge to a height of H * value / (largest value); values of 0 or
 * less give no bar. So the middle of bar i is at (x = (i + 0.5) * W / slots, y = H - barHeight / 2).
 * A tap inside a bar (edges included) selects its entry; a tap anywhere else selects nothing.
 */
public class BarChart extends Chart<BarData> {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    @Override
    protected void drawData(Canvas canvas, BarData data) {
        BarDataSet set = data.getDataSet();
        float[] r = new float[4];
        for (int i = 0; i < set.getEntryCount(); i++) {
            BarEntry e = set.getEntryForIndex(i);
            barBounds(data, e, r);
            shapePaint.setColor(set.getColor(i));
            if (r[3] > r[1]) {
                canvas.drawRect(r[0], r[1], r[2], r[3], shapePaint);
            }
            if (set.isDrawValuesEnabled()) {
                float y = Math.max(r[1] - dp(4f), dp(data.getValueTextSize()));
                drawValueText(canvas, data, format(data, e.getVal()), (r[0] + r[2]) / 2f, y);
            }
        }
    }

    @Override
    protected int entryIndexAt(BarData data, float x, float y) {
        BarDataSet set = data.getDataSet();
        float[] r = new float[4];
        for (int i = 0; i < set.getEntryCount(); i++) {
            barBounds(data, set.getEntryForIndex(i), r);
            if (r[3] > r[1] && x >= r[0] && x <= r[2] && y >= r[1] && y <= r[3]) {
                return i;
            }
        }
        return -1;
    }

    /** Writes left, top, right, bottom of the bar of {@code e} into {@code out}. */
    private void barBounds(BarData data, BarEntry e, float[] out) {
        BarDataSet set = data.getDataSet();
        int slots = Math.max(1, data.getXValCount());
        float max = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            BarEntry each = set.getEntryForIndex(i);
            slots = Math.max(slots, each.getXIndex() + 1);
            max = Math.max(max, each.getVal());
        }
        float slotWidth = getWidth() / (float) slots;
        float height = getHeight();
        float barHeight = (max > 0f && e.getVal() > 0f) ? height * e.getVal() / max : 0f;
        out[0] = (e.getXIndex() + 0.1f) * slotWidth;
        out[1] = height - barHeight;
        out[2] = (e.getXIndex() + 0.9f) * slotWidth;
        out[3] = height;
    }
}
