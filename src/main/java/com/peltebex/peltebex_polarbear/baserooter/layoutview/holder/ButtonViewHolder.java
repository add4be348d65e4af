/*
 * Adds a button text view, found by id iv_btn, on top of the image, message and content views
 * bound by its parent classes.
 */
package com.peltebex.peltebex_polarbear.baserooter.layoutview.holder;

import android.view.View;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;

public class ButtonViewHolder extends ImageViewHolder {
    public TextView buttonView;

    public ButtonViewHolder(View view) {
        super(view);
        buttonView = (TextView) view.findViewById(R.id.iv_btn);
    }
}
