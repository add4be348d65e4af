// Stand-in for MPAndroidChart's Legend: the data sets' colours and labels along the chart's edge when enabled.
// Its form, alignment and orientation are looks that the stand-in does not copy.
package com.github.mikephil.charting.components;

public class Legend {
    public enum LegendForm { CIRCLE }

    public enum LegendHorizontalAlignment { LEFT }

    public enum LegendVerticalAlignment { TOP }

    public enum LegendOrientation { HORIZONTAL }

    public boolean enabled = true;
    public float textSize = 30f;
    public int textColor = 0xFF000000;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTextSize(float size) {
        textSize = size * 3;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setForm(LegendForm form) {
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment a) {
    }

    public void setVerticalAlignment(LegendVerticalAlignment a) {
    }

    public void setOrientation(LegendOrientation o) {
    }

    public void setDrawInside(boolean inside) {
    }
}
