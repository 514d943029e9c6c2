/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.PieChart (the library is not
 * served here), with only the members this app calls (setDrawHoleEnabled, setUsePercentValues,
 * setDrawSliceText, and the ones in Chart). It draws each entry as a plain solid slice in its data
 * set colour.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.List;

/**
 * Geometry, from the view's width W and height H only: the pie is centred at (W / 2, H / 2) with
 * radius R = min(W, H) / 2. Slices follow the entries' list order clockwise from 12 o'clock, each
 * sweeping 360 * value / (sum of the positive values) degrees; values of 0 or less get no slice.
 * With the hole on, the inner half (distance below R / 2) is the hole and selects nothing. So the
 * middle of slice i is at its middle angle, at distance 0.75 * R from the centre. A tap inside a
 * slice selects its entry; a tap outside the pie or in the hole selects nothing.
 */
public class PieChart extends Chart<PieData> {

    /** The hole's radius as a fraction of the pie's radius. */
    public static final float HOLE_RADIUS_FRACTION = 0.5f;

    private boolean drawHole = true;
    private boolean usePercentValues = false;
    private boolean drawSliceText = true;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawHoleEnabled(boolean enabled) {
        this.drawHole = enabled;
        invalidate();
    }

    public boolean isDrawHoleEnabled() {
        return drawHole;
    }

    /** When on, value texts show each slice's share of the total in percent. */
    public void setUsePercentValues(boolean enabled) {
        this.usePercentValues = enabled;
        invalidate();
    }

    public boolean isUsePercentValuesEnabled() {
        return usePercentValues;
    }

    /** When on, each slice also shows its x label. */
    public void setDrawSliceText(boolean enabled) {
        this.drawSliceText = enabled;
        invalidate();
    }

    public boolean isDrawSliceTextEnabled() {
        return drawSliceText;
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 2f;
    }

    private static float total(PieDataSet set) {
        float sum = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            sum += Math.max(0f, set.getEntryForIndex(i).getVal());
        }
        return sum;
    }

    @Override
    protected void drawData(Canvas canvas, PieData data) {
        PieDataSet set = data.getDataSet();
        float total = total(set);
        if (total <= 0f) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = radius();
        RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
        float start = 270f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = 360f * Math.max(0f, set.getEntryForIndex(i).getVal()) / total;
            if (sweep > 0f) {
                shapePaint.setColor(set.getColor(i));
                canvas.drawArc(oval, start, sweep, true, shapePaint);
            }
            start += sweep;
        }
        if (drawHole) {
            shapePaint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, r * HOLE_RADIUS_FRACTION, shapePaint);
        }
        start = 270f;
        List<String> labels = data.getXVals();
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            float sweep = 360f * Math.max(0f, e.getVal()) / total;
            if (sweep > 0f) {
                double mid = Math.toRadians(start + sweep / 2f);
                float x = cx + (float) (Math.cos(mid) * r * 0.75f);
                float y = cy + (float) (Math.sin(mid) * r * 0.75f);
                if (set.isDrawValuesEnabled()) {
                    float value = usePercentValues ? e.getVal() / total * 100f : e.getVal();
                    drawValueText(canvas, data, format(data, value), x, y);
                }
                int xi = e.getXIndex();
                if (drawSliceText && labels != null && xi >= 0 && xi < labels.size()
                        && labels.get(xi) != null && !labels.get(xi).isEmpty()) {
                    drawValueText(canvas, data, labels.get(xi), x, y + dp(data.getValueTextSize()));
                }
            }
            start += sweep;
        }
    }

    @Override
    protected int entryIndexAt(PieData data, float x, float y) {
        PieDataSet set = data.getDataSet();
        float total = total(set);
        float dx = x - getWidth() / 2f;
        float dy = y - getHeight() / 2f;
        double dist = Math.hypot(dx, dy);
        float r = radius();
        if (total <= 0f || dist > r || (drawHole && dist < r * HOLE_RADIUS_FRACTION)) {
            return -1;
        }
        // Canvas angle (clockwise from 3 o'clock), turned into degrees clockwise from 12 o'clock.
        double angle = Math.toDegrees(Math.atan2(dy, dx));
        double fromTop = ((angle - 270.0) % 360.0 + 360.0) % 360.0;
        double end = 0.0;
        int last = -1;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = 360f * Math.max(0f, set.getEntryForIndex(i).getVal()) / total;
            if (sweep <= 0f) {
                continue;
            }
            end += sweep;
            last = i;
            if (fromTop < end) {
                return i;
            }
        }
        return last; // rounding left the angle just short of 360
    }
}
