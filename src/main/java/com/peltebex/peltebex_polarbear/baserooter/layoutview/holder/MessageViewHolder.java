/*
 * Base of the holder chain: a plain class that looks up tv_message and tv_content in the given
 * view, and each subclass adds its own views. A field is null when the layout has no view with
 * that id.
 */
package com.peltebex.peltebex_polarbear.baserooter.layoutview.holder;

import android.view.View;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;

public class MessageViewHolder {
    public TextView messageView;
    public TextView contentView;

    public MessageViewHolder(View view) {
        messageView = (TextView) view.findViewById(R.id.tv_message);
        contentView = (TextView) view.findViewById(R.id.tv_content);
    }
}
