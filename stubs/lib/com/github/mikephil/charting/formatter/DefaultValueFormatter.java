/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.formatter.DefaultValueFormatter (the
 * library is not served here), with only the constructor this app calls:
 * DefaultValueFormatter(int digits).
 */
package com.github.mikephil.charting.formatter;

import java.util.Locale;

/** Shows a value with a fixed number of decimals; 0 digits gives whole numbers, e.g. "42". */
public class DefaultValueFormatter implements ValueFormatter {

    private final int digits;

    public DefaultValueFormatter(int digits) {
        this.digits = Math.max(0, digits);
    }

    public int getDecimalDigits() {
        return digits;
    }

    @Override
    public String getFormattedValue(float value) {
        return String.format(Locale.US, "%." + digits + "f", value);
    }
}
