// Stand-in for SuspensionIndexBar's list ViewHolder (shrunk name d, kept as the callers write it): sets a text
// or shows/hides a view by id.
package com.mcxtzhang.indexlib.a;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public class d extends RecyclerView.ViewHolder {
    public d(View itemView) {
        super(itemView);
    }

    public d a(int viewId, String text) {
        ((TextView) itemView.findViewById(viewId)).setText(text);
        return this;
    }

    public d a(int viewId, boolean visible) {
        itemView.findViewById(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }
}
