/*
 * Binds the message and content text views through TextViewHolder and adds the FrameLayout with id
 * loading_layout.
 */
package com.peltebex.invitation_card.baserooter.layoutview.viewholder;

import android.view.View;
import android.widget.FrameLayout;

import com.peltebex.invitation_card.R;

public class LoadingViewHolder extends TextViewHolder {

    public FrameLayout loadingLayout;

    public LoadingViewHolder(View convertView) {
        super(convertView);
        // Stays null when the given view contains no child with id loading_layout.
        loadingLayout = (FrameLayout) convertView.findViewById(R.id.loading_layout);
    }
}
