/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.formatter.PercentFormatter (the
 * library is not served here), with only the no-argument constructor this app calls.
 */
package com.github.mikephil.charting.formatter;

import java.util.Locale;

/** Shows a value with one decimal and a percent sign, e.g. "12.5 %". */
public class PercentFormatter implements ValueFormatter {

    public PercentFormatter() {
    }

    @Override
    public String getFormattedValue(float value) {
        return String.format(Locale.US, "%.1f %%", value);
    }
}
