/*
 * Base holder that looks up tv_message and tv_content once, at construction, so later code can
 * reuse the found views without searching the view tree again.
 */
package com.peltebex.invitation_card.baserooter.layoutview.viewholder;

import android.view.View;
import android.widget.TextView;

import com.peltebex.invitation_card.R;

public class TextViewHolder {

    public TextView messageView;
    public TextView contentView;

    /**
     * Either field stays null when the given view has no child with that id.
     */
    public TextViewHolder(View convertView) {
        messageView = (TextView) convertView.findViewById(R.id.tv_message);
        contentView = (TextView) convertView.findViewById(R.id.tv_content);
    }
}
