// Stand-in for MPAndroidChart's DataSet: entries with their label, colours and value text.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class DataSet<T extends Entry> {
    public final List<T> entries;
    public final String label;
    public List<Integer> colors = new ArrayList<>();
    public boolean drawValues = true;
    public boolean drawIcons;

    public DataSet(List<T> entries, String label) {
        this.entries = entries == null ? new ArrayList<T>() : entries;
        this.label = label;
        colors.add(0xFF8CEAFF);
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public void setColor(int color) {
        colors = new ArrayList<>();
        colors.add(color);
    }

    public int getColor(int index) {
        // An empty colour list gives the default colour here. MPAndroidChart's getColor would
        // divide by zero in the modulo.
        return colors.isEmpty() ? 0xFF8CEAFF : colors.get(index % colors.size());
    }

    public void setDrawValues(boolean draw) {
        drawValues = draw;
    }

    public void setDrawIcons(boolean draw) {
        drawIcons = draw;
    }

    public void setHighlightEnabled(boolean enabled) {
    }
}
