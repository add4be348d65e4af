/*
 * Adds the FrameLayout found by id loading_layout to the message and content views that
 * MessageViewHolder binds; the field is null when the layout lacks that id.
 */
package com.peltebex.peltebex_polarbear.baserooter.layoutview.holder;

import android.view.View;
import android.widget.FrameLayout;

import com.peltebex.peltebex_polarbear.R;

public class LoadingViewHolder extends MessageViewHolder {
    public FrameLayout loadingLayout;

    public LoadingViewHolder(View view) {
        super(view);
        loadingLayout = (FrameLayout) view.findViewById(R.id.loading_layout);
    }
}
