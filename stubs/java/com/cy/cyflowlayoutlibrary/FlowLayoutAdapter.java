// Stand-in for cy FlowLayout's FlowLayoutAdapter: getItemLayoutID gives an item's layout, bindDataToView binds it,
// onItemClick is told of a tap, remove(position) removes an item and notifyDataSetChanged() redraws the layout.
package com.cy.cyflowlayoutlibrary;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.List;

public abstract class FlowLayoutAdapter<T> {
    private final List<T> list;
    FlowLayout flowLayout;

    public FlowLayoutAdapter(List<T> list) {
        this.list = list;
    }

    public abstract int getItemLayoutID(int position, T item);

    public abstract void bindDataToView(ViewHolder holder, int position, T item);

    public abstract void onItemClick(int position, T item);

    public void remove(int position) {
        list.remove(position);
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        if (flowLayout == null) {
            return;
        }
        flowLayout.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            final int position = i;
            final T item = list.get(i);
            View view = LayoutInflater.from(flowLayout.getContext()).inflate(getItemLayoutID(i, item), flowLayout, false);
            bindDataToView(new ViewHolder(view), i, item);
            view.setOnClickListener(v -> onItemClick(position, item));
            flowLayout.addView(view);
        }
    }

    /** An item's views. */
    public static class ViewHolder {
        private final View itemView;

        ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public void setText(int viewId, String text) {
            ((TextView) itemView.findViewById(viewId)).setText(text);
        }

        public void setOnClickListener(int viewId, View.OnClickListener listener) {
            itemView.findViewById(viewId).setOnClickListener(listener);
        }
    }
}
