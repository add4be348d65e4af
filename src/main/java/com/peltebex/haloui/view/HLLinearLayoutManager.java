/*
 * A LinearLayoutManager subclass with no behaviour of its own; both constructors pass straight
 * through, so the one-argument form gives a vertical, non-reversed list.
 */
package com.peltebex.haloui.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The app's vertical list layout manager.
 */
public class HLLinearLayoutManager extends LinearLayoutManager {

    public HLLinearLayoutManager(Context context) {
        super(context);
    }

    public HLLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
