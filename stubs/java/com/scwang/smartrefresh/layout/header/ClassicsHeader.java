// Stand-in for SmartRefreshLayout's ClassicsHeader: a line above the list that shows, while it refreshes, the
// time of the last refresh in the given format.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

import java.text.DateFormat;
import java.util.Date;

public class ClassicsHeader extends TextView {
    private DateFormat timeFormat;
    private Date lastUpdate;
    private SpinnerStyle spinnerStyle = SpinnerStyle.Translate;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public ClassicsHeader setTimeFormat(DateFormat format) {
        timeFormat = format;
        return this;
    }

    public ClassicsHeader setSpinnerStyle(SpinnerStyle style) {
        spinnerStyle = style;
        return this;
    }

    public SpinnerStyle getSpinnerStyle() {
        return spinnerStyle;
    }

    /** Called by the layout when a refresh starts and ends. */
    public void onRefreshState(boolean refreshing) {
        if (!refreshing) {
            lastUpdate = new Date();
        }
        setText(lastUpdate != null && timeFormat != null ? timeFormat.format(lastUpdate) : "");
    }
}
