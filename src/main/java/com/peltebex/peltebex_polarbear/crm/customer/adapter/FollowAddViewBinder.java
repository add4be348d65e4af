/*
 * Binds FollowAddItem entries as selectable text buttons, each showing its title with its selected
 * state taken from is_selected. Taps on the text, and every bind of an already selected item, are
 * both reported through the listener.
 */
package com.peltebex.peltebex_polarbear.crm.customer.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.customer.bean.FollowAddItem;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.listener.OnViewClickListener;

/**
 * class desc 添加跟进
 */
public class FollowAddViewBinder extends me.drakeet.multitype.ItemViewBinder<FollowAddItem, FollowAddViewBinder.FollowAddHolder> {
    /**
     * Null until setListener is called; both places that call it below check for null first.
     */
    private OnFollowAddSelectListener listener;

    public FollowAddViewBinder setListener(OnFollowAddSelectListener listener) {
        this.listener = listener;
        return this;
    }

    @NonNull
    @Override
    protected FollowAddHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_follow_add, parent, false);
        return new FollowAddHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull FollowAddHolder holder, @NonNull final FollowAddItem item) {
        // Drives the view's selected state, which state-dependent resources in the layout can
        // react to; the item itself is not changed here.
        holder.addText.setSelected(item.is_selected);
        holder.addText.setText(item.title);
        holder.addText.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                if (listener != null) {
                    listener.onSelect(item);
                }
            }
        });
        // Runs on every bind, not just once: a selected item scrolled back into view, or a
        // refresh, calls onSelect again, so the listener must cope with repeated calls for the
        // same item.
        if (item.is_selected) {
            if (listener != null) {
                listener.onSelect(item);
            }
        }

    }

    public interface OnFollowAddSelectListener {
        void onSelect(FollowAddItem item);
    }

    static class FollowAddHolder extends RecyclerView.ViewHolder {
        private HLTextView addText;

        FollowAddHolder(View itemView) {
            super(itemView);
            addText = itemView.findViewById(R.id.tv_follow_add);
        }
    }
}
