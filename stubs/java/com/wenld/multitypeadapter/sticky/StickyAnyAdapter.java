// Stand-in for multitypeadapter's sticky adapter StickyAnyAdapter: wraps the list's adapter mAdapter and says by
// isHeader(position) which items are section headers that should stick to the top.
package com.wenld.multitypeadapter.sticky;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

public abstract class StickyAnyAdapter {
    protected final RecyclerView.Adapter mAdapter;

    public StickyAnyAdapter(Context context, RecyclerView.Adapter adapter) {
        this.mAdapter = adapter;
    }

    public abstract boolean isHeader(int position);
}
