// Stand-in for SuspensionIndexBar's list item click listener OnItemClickListener: onItemClick is a tap,
// onItemLongClick a long press.
package com.mcxtzhang.indexlib.adapter;

import android.view.View;
import android.view.ViewGroup;

public interface OnItemClickListener {
    void onItemClick(ViewGroup parent, View view, Object o, int position);

    boolean onItemLongClick(ViewGroup parent, View view, Object o, int position);
}
