/*
 * Adds no views of its own and keeps the lookups made by ImageViewHolder.
 */
package com.peltebex.invitation_card.baserooter.layoutview.viewholder;

import android.view.View;

public class GridImageViewHolder extends ImageViewHolder {

    public GridImageViewHolder(View convertView) {
        super(convertView);
    }
}
