/*
 * Renames the handler: the inherited one-second click filter calls onSingleClick, which forwards
 * to onViewClick.
 */
package com.peltebex.haloutil.listener;

import android.view.View;

/**
 * OnSingleClickListener whose handler is named onViewClick.
 */
public abstract class OnViewClickListener extends OnSingleClickListener {

    @Override
    public void onSingleClick(View v) {
        onViewClick(v);
    }

    public abstract void onViewClick(View v);
}
