/*
 * Introduces no fields and relies on ImageViewHolder for its image and text views.
 */
package com.peltebex.invitation_card.baserooter.layoutview.viewholder;

import android.view.View;

public class ListImageViewHolder extends ImageViewHolder {

    public ListImageViewHolder(View convertView) {
        super(convertView);
    }
}
