/*
 * Assigns contentView from tv_content after the parent chain has already bound the message,
 * content and image views.
 */
package com.peltebex.peltebex_polarbear.baserooter.layoutview.holder;

import android.view.View;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;

public class ContentViewHolder extends ImageViewHolder {
    public ContentViewHolder(View view) {
        super(view);
        contentView = (TextView) view.findViewById(R.id.tv_content);
    }
}
