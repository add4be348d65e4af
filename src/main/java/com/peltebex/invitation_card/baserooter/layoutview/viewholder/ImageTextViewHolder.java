/*
 * Extends ImageViewHolder and binds the image, message and content views from the same row view.
 */
package com.peltebex.invitation_card.baserooter.layoutview.viewholder;

import android.view.View;
import android.widget.TextView;

import com.peltebex.invitation_card.R;

public class ImageTextViewHolder extends ImageViewHolder {

    public ImageTextViewHolder(View convertView) {
        super(convertView);
        // Sets contentView from tv_content again, after the TextViewHolder constructor (run first
        // through super) set it from the same id.
        contentView = (TextView) convertView.findViewById(R.id.tv_content);
    }

}
