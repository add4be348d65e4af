/*
 * Binds FollowFilterItem entries as a segmented row of filter buttons, with each background chosen
 * by position: a left, centre or right piece, or a standalone piece. It also shows the red dot for
 * a changed last_id, using LocalCache under keyPrefix plus dingtalk_user_id, and reports taps to
 * the listener.
 */
package com.peltebex.peltebex_polarbear.crm.customer.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.customer.bean.FollowFilterItem;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.listener.OnViewClickListener;
import com.peltebex.haloutil.storage.LocalCache;

@Deprecated  //废弃
public class FollowFilterViewBinder extends me.drakeet.multitype.ItemViewBinder<FollowFilterItem, FollowFilterViewBinder.FollowFilterHolder> {
    private OnFollowFilterSelectListener listener;

    /**
     * Prefix of the LocalCache key; each item's dingtalk_user_id is appended to it.
     */
    private String keyPrefix; //本地缓存key，last_id相关

    public FollowFilterViewBinder(String keyPrefix) {
        this.keyPrefix = keyPrefix;
    }

    public FollowFilterViewBinder setListener(OnFollowFilterSelectListener listener) {
        this.listener = listener;
        return this;
    }

    @NonNull
    @Override
    protected FollowFilterHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_follow_filter, parent, false);
        return new FollowFilterHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull FollowFilterHolder holder, @NonNull final FollowFilterItem item) {
        holder.filterText.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                if (listener != null) {
                    listener.onSelect(item);
                }
            }
        });

        // Example with three items: positions 0, 1 and 2 get the left, centre and right selectors.
        // With two items there are only left and right, and a single item gets the only-piece
        // selector. Because the choice depends on position, a row that moves needs a rebind for
        // its background to change.
        if (getAdapter().getItemCount() > 1) {
            if (getPosition(holder) == 0) {
                holder.filterText.setBackgroundResource(R.drawable.filter_left_btn_selector);
            } else if (getPosition(holder) == getAdapter().getItemCount() - 1) {
                holder.filterText.setBackgroundResource(R.drawable.filter_right_btn_selector);
            } else {
                holder.filterText.setBackgroundResource(R.drawable.filter_center_btn_selector);
            }
        } else {
            holder.filterText.setBackgroundResource(R.drawable.filter_center_only_btn_selector);
        }

        holder.filterText.setSelected(item.is_selected);
        holder.filterText.setText(item.name);

        if (item.last_id != null) {
            // The dot shows when the cached value differs from last_id. The put below stores the
            // new value, so the same last_id on a later bind hides the dot.
            if (item.last_id.equals(LocalCache.getInstance().get(holder.itemView.getContext(), keyPrefix + item.dingtalk_user_id))) {
                holder.redDot.setVisibility(View.GONE);
            } else {
                holder.redDot.setVisibility(View.VISIBLE);
            }
            LocalCache.getInstance().put(holder.itemView.getContext(), keyPrefix + item.dingtalk_user_id, item.last_id);
        }

        // Applied last so it wins over the dot logic above; the cache is still updated for this
        // first item.
        if (holder.getAdapterPosition() == 0) { //第一个不显示
            holder.redDot.setVisibility(View.GONE);
        }
    }

    public interface OnFollowFilterSelectListener {
        void onSelect(FollowFilterItem item);
    }

    static class FollowFilterHolder extends RecyclerView.ViewHolder {
        private HLTextView filterText;
        private TextView redDot;

        FollowFilterHolder(View itemView) {
            super(itemView);
            filterText = itemView.findViewById(R.id.tv_filter);
            redDot = itemView.findViewById(R.id.tv_status_red_dot);
        }
    }
}
