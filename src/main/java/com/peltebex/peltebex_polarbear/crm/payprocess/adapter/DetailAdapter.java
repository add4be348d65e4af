/*
 * Binds each PayProcessDetailItem as one row whose left line and top margin depend on its
 * position, and which holds a nested vertical RecyclerView. The nested list mixes ChildAdapter
 * rows with one PicAdapter row. Its adapter and item list are created on the first bind of a
 * holder and kept in DetailHolder, so recycled holders reuse them. Each bind then clears and
 * refills the list and notifies the nested adapter.
 */
package com.peltebex.peltebex_polarbear.crm.payprocess.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.payprocess.bean.PayProcessDetailChildItem;
import com.peltebex.peltebex_polarbear.crm.payprocess.bean.PayProcessDetailItem;
import com.peltebex.peltebex_polarbear.crm.payprocess.bean.PayProcessItem;
import com.peltebex.haloui.view.HLLinearLayoutManager;
import com.peltebex.haloui.view.HLTextView;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class DetailAdapter extends ItemViewBinder<PayProcessDetailItem, DetailAdapter.DetailHolder> {
    @NonNull
    @Override
    protected DetailHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_pay_process_detail, parent, false);
        return new DetailHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull DetailHolder holder, @NonNull PayProcessDetailItem item) {
        // The cast requires ll_main's parent to be a LinearLayout; any other parent type throws
        // ClassCastException here.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.contentLayout.getLayoutParams();
        // First row gets a dp_17 top margin and a visible line, last row gets no margin and a
        // hidden line, and every other row gets no margin and a visible line. With three rows,
        // positions 0, 1 and 2 get margin with line, line only, and no line. A single row matches
        // the first branch, so its line shows.
        if (0 == getPosition(holder)) {
            layoutParams.topMargin = (int) holder.itemView.getContext().getResources().getDimension(R.dimen.dp_17);
            holder.lineView.setVisibility(View.VISIBLE);
        } else if (getPosition(holder) == getAdapter().getItemCount() - 1) {
            // The margin is set on every branch because a recycled holder may still carry dp_17
            // from an earlier bind at position 0.
            layoutParams.topMargin = 0;
            // INVISIBLE rather than GONE keeps the line's space, so the last row lines up with the
            // others.
            holder.lineView.setVisibility(View.INVISIBLE);
        } else {
            layoutParams.topMargin = 0;
            holder.lineView.setVisibility(View.VISIBLE);
        }
        // A null adapter means this holder has never been bound. Both item types are registered
        // before setItems so that every child row finds its binder.
        if (null == holder.childAdapter) {
            holder.childAdapter = new MultiTypeAdapter();
            holder.childItems = new Items();
            holder.childAdapter.register(PayProcessDetailChildItem.class, new ChildAdapter());
            holder.childAdapter.register(PayProcessItem.class, new PicAdapter());
            holder.childAdapter.setItems(holder.childItems);
            holder.childRecyclerView.setLayoutManager(new HLLinearLayoutManager(holder.itemView.getContext()));
            holder.childRecyclerView.setAdapter(holder.childAdapter);
        }
        // Clearing first stops a recycled holder from appending to the rows of its previous item.
        holder.childItems.clear();
        // The nested list always ends up as three child rows followed by one picture row, whatever
        // the bound item holds.
        PayProcessDetailChildItem child1 = new PayProcessDetailChildItem();
        PayProcessDetailChildItem child2 = new PayProcessDetailChildItem();
        PayProcessDetailChildItem child3 = new PayProcessDetailChildItem();
        holder.childItems.add(child1);
        holder.childItems.add(child2);
        holder.childItems.add(child3);
        holder.childItems.add(new PayProcessItem());
        // A full refresh is used because the whole list was replaced.
        holder.childAdapter.notifyDataSetChanged();
    }

    static class DetailHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private HLTextView titleView;
        private TextView dateView;
        private TextView buttonView;
        private RecyclerView childRecyclerView;
        private View lineView;
        private LinearLayout contentLayout;


        /**
         * Created in onBindViewHolder and owned by this holder for its lifetime, so rebinding
         * skips setup.
         */
        private Items childItems;
        private MultiTypeAdapter childAdapter;

        DetailHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_icon);
            // This lookup uses com.peltebex.app.R, while the other ids come from this module's R.
            titleView = itemView.findViewById(com.peltebex.app.R.id.tv_title);
            dateView = itemView.findViewById(R.id.tv_date);
            buttonView = itemView.findViewById(R.id.tv_btn);
            lineView = itemView.findViewById(R.id.line_left);
            childRecyclerView = itemView.findViewById(R.id.rv_content);
            contentLayout = itemView.findViewById(R.id.ll_main);
        }
    }

}
