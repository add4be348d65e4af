/*
 * Adds nothing to ImageViewHolder, which already binds the image and both text views.
 */
package com.peltebex.invitation_card.baserooter.layoutview.viewholder;

import android.view.View;

public class SimpleImageViewHolder extends ImageViewHolder {
    public SimpleImageViewHolder(View convertView) {
        super(convertView);
    }
}
