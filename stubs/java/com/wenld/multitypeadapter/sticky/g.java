// Stand-in for multitypeadapter's sticky control (shrunk name g and members kept as the callers write them):
// g.a().a(stickyAdapter).a(recyclerView).a() pins the last header above the first visible row to the top of the
// list, drawn from the wrapped adapter's own view for it, and lets the next header push it up.
package com.wenld.multitypeadapter.sticky;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class g extends RecyclerView.ItemDecoration {
    private final b_2 adapter;
    private RecyclerView.ViewHolder header;
    private int headerPosition = RecyclerView.NO_POSITION;

    private g(b_2 adapter) {
        this.adapter = adapter;
    }

    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        private b_2 adapter;
        private RecyclerView recyclerView;

        public Builder a(b_2 adapter) {
            this.adapter = adapter;
            return this;
        }

        public Builder a(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
            return this;
        }

        public void a() {
            recyclerView.addItemDecoration(new g(adapter));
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
        while (position >= 0 && !adapter.a(position)) {
            position--;
        }
        if (position < 0) {
            return;
        }
        RecyclerView.Adapter wrapped = adapter.b;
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
            if (nextPosition > position && adapter.a(nextPosition) && next.getTop() < view.getHeight()) {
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
