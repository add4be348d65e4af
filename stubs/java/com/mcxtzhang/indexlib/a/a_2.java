// Stand-in for SuspensionIndexBar's list adapter (shrunk name a_2, kept as the callers write it): one layout per
// item, bound by a(holder, item); taps go to the c_2 listener.
package com.mcxtzhang.indexlib.a;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

public abstract class a_2<T> extends RecyclerView.Adapter<d> {
    private final Context context;
    private final int layoutId;
    private List<T> datas;
    private c_2 listener;

    public a_2(Context context, int layoutId, List<T> datas) {
        this.context = context;
        this.layoutId = layoutId;
        this.datas = datas;
    }

    public abstract void a(d holder, T t);

    public void a(c_2 listener) {
        this.listener = listener;
    }

    public void a(List<T> datas) {
        this.datas = datas;
    }

    @Override
    public d onCreateViewHolder(ViewGroup parent, int viewType) {
        return new d(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(final d holder, int position) {
        final T item = datas.get(position);
        a(holder, item);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.a((ViewGroup) v.getParent(), v, item, holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(v -> listener != null
                && listener.b((ViewGroup) v.getParent(), v, item, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }
}
