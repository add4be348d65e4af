// Stand-in for multitypeadapter's StickyControl, which here is also the decoration it adds:
// StickyControl.any().adapter(stickyAdapter).setRecyclerView(recyclerView).togo() pins the last header above the
// first visible row to the top of the list, drawn from the wrapped adapter's own view for it, and lets the next
// header push it up.
package com.wenld.multitypeadapter.sticky;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class StickyControl extends RecyclerView.ItemDecoration {
    private final StickyAnyAdapter adapter;
    private RecyclerView.ViewHolder header;
    private int headerPosition = RecyclerView.NO_POSITION;

    private StickyControl(StickyAnyAdapter adapter) {
        this.adapter = adapter;
    }

    public static Builder any() {
        return new Builder();
    }

    public static class Builder {
        private StickyAnyAdapter adapter;
        private RecyclerView recyclerView;

        public Builder adapter(StickyAnyAdapter adapter) {
            this.adapter = adapter;
            return this;
        }

        public Builder setRecyclerView(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
            return this;
        }

        public void togo() {
            recyclerView.addItemDecoration(new StickyControl(adapter));
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildCount() == 0) {
            return;
        }
        int first = parent.getChildAdapterPosition(parent.getChildAt(0));
        int position = first;
        while (position >= 0 && !adapter.isHeader(position)) {
            position--;
        }
        if (position < 0) {
            return;
        }
        RecyclerView.Adapter wrapped = adapter.mAdapter;
        int type = wrapped.getItemViewType(position);
        if (header == null || header.getItemViewType() != type) {
            header = wrapped.createViewHolder(parent, type);
            headerPosition = RecyclerView.NO_POSITION;
        }
        if (headerPosition != position) {
            wrapped.bindViewHolder(header, position);
            headerPosition = position;
        }
        View view = header.itemView;
        view.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        int top = 0;
        for (int i = 1; i < parent.getChildCount(); i++) {
            View next = parent.getChildAt(i);
            int nextPosition = parent.getChildAdapterPosition(next);
            if (nextPosition > position && adapter.isHeader(nextPosition) && next.getTop() < view.getHeight()) {
                top = next.getTop() - view.getHeight();
                break;
            }
        }
        c.save();
        c.translate(0, top);
        view.draw(c);
        c.restore();
    }
}
