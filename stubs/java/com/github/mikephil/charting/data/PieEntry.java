// Stand-in for MPAndroidChart's PieEntry: a slice's value and label.
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {
    private final String label;
    private String showValue;

    public PieEntry(float value) {
        this(value, null);
    }

    public PieEntry(float value, String label) {
        super(0, value, null);
        this.label = label;
    }

    public float getValue() {
        return getY();
    }

    /** Text written for the slice instead of its formatted value. */
    public void setShowValue(String showValue) {
        this.showValue = showValue;
    }

    public String getShowValue() {
        return showValue;
    }

    public String getLabel() {
        return label;
    }
}
