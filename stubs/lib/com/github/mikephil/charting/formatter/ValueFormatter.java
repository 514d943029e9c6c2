/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.formatter.ValueFormatter (the library
 * is not served here): the type that ChartData.setValueFormatter takes, so that both formatters
 * this app passes (DefaultValueFormatter, PercentFormatter) fit it.
 */
package com.github.mikephil.charting.formatter;

/** Turns a value into the text a chart draws for it. */
public interface ValueFormatter {

    String getFormattedValue(float value);
}
