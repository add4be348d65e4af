// Stand-in for multitypeadapter's sticky adapter (shrunk name b_2, kept as the callers write it): wraps the list's
// adapter b and says by a(position) which items are section headers that should stick to the top.
package com.wenld.multitypeadapter.sticky;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

public abstract class b_2 {
    protected final RecyclerView.Adapter b;

    public b_2(Context context, RecyclerView.Adapter adapter) {
        this.b = adapter;
    }

    public abstract boolean a(int position);
}
