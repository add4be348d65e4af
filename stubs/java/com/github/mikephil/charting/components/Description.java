// Stand-in for MPAndroidChart's Description: a text drawn in the chart's corner when enabled.
package com.github.mikephil.charting.components;

public class Description {
    public boolean enabled = true;
    public String text = "";

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setText(String text) {
        this.text = text;
    }
}
