// Stand-in for cy FlowLayout's adapter (shrunk name b_2, kept as the callers write it): c gives an item's
// layout, a(holder, ...) binds it, a(position, item) is told of a tap, a(position) removes an item and b()
// redraws the layout.
package com.cy.cyflowlayoutlibrary;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.List;

public abstract class b_2<T> {
    private final List<T> list;
    FlowLayout flowLayout;

    public b_2(List<T> list) {
        this.list = list;
    }

    public abstract int c(int position, T item);

    public abstract void a(b_3 holder, int position, T item);

    public abstract void a(int position, T item);

    public void a(int position) {
        list.remove(position);
        b();
    }

    public void b() {
        if (flowLayout == null) {
            return;
        }
        flowLayout.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            final int position = i;
            final T item = list.get(i);
            View view = LayoutInflater.from(flowLayout.getContext()).inflate(c(i, item), flowLayout, false);
            a(new b_3(view), i, item);
            view.setOnClickListener(v -> a(position, item));
            flowLayout.addView(view);
        }
    }

    /** An item's views. */
    public static class b_3 {
        private final View itemView;

        b_3(View itemView) {
            this.itemView = itemView;
        }

        public void a(int viewId, String text) {
            ((TextView) itemView.findViewById(viewId)).setText(text);
        }

        public void a(int viewId, View.OnClickListener listener) {
            itemView.findViewById(viewId).setOnClickListener(listener);
        }
    }
}
