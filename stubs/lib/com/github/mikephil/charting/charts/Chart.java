/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.Chart (the library is not served
 * here): the common part of BarChart and PieChart, with only the members this app calls on either
 * chart (setData, clear, setNoDataText, setDescription, setDescriptionColor,
 * setDescriptionTextSize, getPaint, animateY, setOnChartValueSelectedListener) and getters for what
 * it keeps. It is a plain renderer: no animation, zoom, legend or axes.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * A view that draws one ChartData. A tap (ACTION_UP) on a value calls the listener's
 * onValueSelected(entry, 0, new Highlight(entry's x index, 0)); a tap on no value calls
 * onNothingSelected(). Each chart has one data set, so the data set index is always 0.
 */
public abstract class Chart<T extends ChartData<?>> extends View {

    /** getPaint key of the paint the description is drawn with. */
    public static final int PAINT_DESCRIPTION = 11;

    private T data;
    private String noDataText = "No chart data available.";
    private String description = "Description";
    private OnChartValueSelectedListener listener;

    private final Paint descPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Paint for bars and slices; its colour is set before each one is drawn. */
    protected final Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        super(context);
        init();
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        descPaint.setColor(Color.BLACK);
        descPaint.setTextAlign(Paint.Align.RIGHT);
        descPaint.setTextSize(dp(9f));
        textPaint.setTextAlign(Paint.Align.CENTER);
        shapePaint.setStyle(Paint.Style.FILL);
    }

    /** Replaces what the chart shows and redraws it. */
    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public T getData() {
        return data;
    }

    /** Drops the data; the chart then shows the no-data text. */
    public void clear() {
        this.data = null;
        invalidate();
    }

    public void setNoDataText(String text) {
        this.noDataText = text;
    }

    public String getNoDataText() {
        return noDataText;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setDescriptionColor(int color) {
        descPaint.setColor(color);
    }

    /** Size in dp. */
    public void setDescriptionTextSize(float size) {
        descPaint.setTextSize(dp(size));
    }

    /** Returns the description paint for PAINT_DESCRIPTION (11), and null for any other key. */
    public Paint getPaint(int which) {
        return which == PAINT_DESCRIPTION ? descPaint : null;
    }

    /** Does nothing: the stand-in draws the final state at once. */
    public void animateY(int durationMillis) {
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        this.listener = l;
    }

    public OnChartValueSelectedListener getOnChartValueSelectedListener() {
        return listener;
    }

    /** Draws the data set's entries. Called only when there is at least one entry. */
    protected abstract void drawData(Canvas canvas, T data);

    /** Position in the data set's list of the entry drawn at (x, y), or -1 for none. */
    protected abstract int entryIndexAt(T data, float x, float y);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getEntryCount() == 0) {
            if (noDataText != null && !noDataText.isEmpty()) {
                textPaint.setColor(Color.BLACK);
                textPaint.setTextSize(dp(12f));
                canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
            }
            return;
        }
        drawData(canvas, data);
        if (description != null && !description.isEmpty()) {
            canvas.drawText(description, getWidth() - dp(10f), getHeight() - dp(10f), descPaint);
        }
    }

    /** Draws {@code text} centred at (x, y) in the data's value text size and colour. */
    protected void drawValueText(Canvas canvas, T data, String text, float x, float y) {
        textPaint.setColor(data.getValueTextColor());
        textPaint.setTextSize(dp(data.getValueTextSize()));
        canvas.drawText(text, x, y, textPaint);
    }

    /** The value as the data's formatter shows it. */
    protected String format(T data, float value) {
        ValueFormatter f = data.getValueFormatter();
        return f == null ? String.valueOf(value) : f.getFormattedValue(value);
    }

    protected float dp(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_UP:
                int index = (data == null || data.getEntryCount() == 0)
                        ? -1 : entryIndexAt(data, event.getX(), event.getY());
                if (listener != null) {
                    if (index >= 0) {
                        Entry e = data.getDataSet().getEntryForIndex(index);
                        listener.onValueSelected(e, 0, new Highlight(e.getXIndex(), 0));
                    } else {
                        listener.onNothingSelected();
                    }
                }
                performClick();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
