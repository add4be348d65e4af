/*
 * Binds the message and content text views through TextViewHolder and adds the FrameLayout with id
 * loading_layout.
 */
package com.peltebex.invitation_card.baserooter.layoutview.viewholder;

import android.view.View;
import android.widget.FrameLayout;

import com.peltebex.invitation_card.R;

public class LoadingOverlayViewHolder extends TextViewHolder {

    public FrameLayout loadingLayout;

    public LoadingOverlayViewHolder(View convertView) {
        super(convertView);
        // Stays null when the inflated layout has no loading_layout view.
        loadingLayout = (FrameLayout) convertView.findViewById(R.id.loading_layout);
    }
}
