/*
 * Adds an ImageView found by iv_img to the two text views that TextViewHolder binds, and the image
 * holders here all extend it.
 */
package com.peltebex.invitation_card.baserooter.layoutview.viewholder;

import android.view.View;
import android.widget.ImageView;

import com.peltebex.invitation_card.R;

public class ImageViewHolder extends TextViewHolder {
    public ImageView imageView;
    public ImageViewHolder(View convertView) {
        super(convertView);
        // Runs after super, so the text views are already bound; imageView is null when the layout
        // has no iv_img.
        imageView = (ImageView) convertView.findViewById(R.id.iv_img);
    }
}
