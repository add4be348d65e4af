package com.peltebex.peltebex_polarbear.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A title view of the proposal preview (declared there, not bound to a layout). */
public class VerticalTextView extends TextView {

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
