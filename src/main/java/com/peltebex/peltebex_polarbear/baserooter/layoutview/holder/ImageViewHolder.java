/*
 * Adds an image view, found by id iv_img, to the message and content views bound by
 * MessageViewHolder; the field is null when the layout lacks that id.
 */
package com.peltebex.peltebex_polarbear.baserooter.layoutview.holder;

import android.view.View;
import android.widget.ImageView;

import com.peltebex.peltebex_polarbear.R;

public class ImageViewHolder extends MessageViewHolder {
    public ImageView imageView;

    public ImageViewHolder(View view) {
        super(view);
        imageView = (ImageView) view.findViewById(R.id.iv_img);
    }
}
