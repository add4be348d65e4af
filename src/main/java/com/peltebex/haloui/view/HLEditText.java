package com.peltebex.haloui.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * The app's input field, used in layouts wherever an EditText is needed.
 */
public class HLEditText extends AppCompatEditText {

    public HLEditText(Context context) {
        super(context);
    }

    public HLEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HLEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
