/*
 * Adds nothing to ImageViewHolder and reuses its inherited image and text view lookups.
 */
package com.peltebex.invitation_card.baserooter.layoutview.viewholder;

import android.view.View;

public class BannerImageViewHolder extends ImageViewHolder {

    public BannerImageViewHolder(View convertView) {
        super(convertView);
    }
}
