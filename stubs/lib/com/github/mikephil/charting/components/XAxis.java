/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.components.XAxis (the library is not
 * served here), with only the members this app calls. The stand-in BarChart draws no axis, so these
 * settings are only kept.
 */
package com.github.mikephil.charting.components;

/** The x axis settings of a BarChart. */
public class XAxis {

    /** Where the x labels go. */
    public enum XAxisPosition {
        TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE
    }

    private XAxisPosition position = XAxisPosition.TOP;
    private boolean drawLabels = true;
    private boolean avoidFirstLastClipping = false;
    private float labelRotationAngle = 0f;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }

    public void setDrawLabels(boolean enabled) {
        this.drawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    public void setAvoidFirstLastClipping(boolean enabled) {
        this.avoidFirstLastClipping = enabled;
    }

    public boolean isAvoidFirstLastClippingEnabled() {
        return avoidFirstLastClipping;
    }

    /** Always 0: nothing sets it. */
    public float getLabelRotationAngle() {
        return labelRotationAngle;
    }
}
