/*
 * Binds FollowFilterItem entries as filter buttons with a red dot that marks a changed last_id.
 * Each bind reads the last_id remembered in LocalCache under keyPrefix plus dingtalk_user_id and
 * shows the dot if it differs. It then writes the new value, so the dot appears on the first bind
 * after a change and is gone on the next. The first position never shows the dot.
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
import com.peltebex.haloutil.listener.OnViewClickListener;
import com.peltebex.haloutil.storage.LocalCache;

public class FollowFilterV2ViewBinder extends me.drakeet.multitype.ItemViewBinder<FollowFilterItem, FollowFilterV2ViewBinder.FollowFilterV2Holder> {
    private OnFollowFilterV2SelectListener listener;

    /**
     * Put in front of dingtalk_user_id to form the cache key, so separate lists can keep separate
     * last_id records.
     */
    private String keyPrefix; //本地缓存key，last_id相关

    public FollowFilterV2ViewBinder(String keyPrefix) {
        this.keyPrefix = keyPrefix;
    }

    public FollowFilterV2ViewBinder setListener(OnFollowFilterV2SelectListener listener) {
        this.listener = listener;
        return this;
    }

    @NonNull
    @Override
    protected FollowFilterV2ViewBinder.FollowFilterV2Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_follow_filter_v2, parent, false);
        return new FollowFilterV2ViewBinder.FollowFilterV2Holder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull FollowFilterV2ViewBinder.FollowFilterV2Holder holder, @NonNull final FollowFilterItem item) {
        holder.filterText.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                if (listener != null) {
                    listener.onSelect(item);
                }
            }
        });

        holder.filterText.setSelected(item.is_selected);
        holder.filterText.setText(item.name);

        // Example: the cache holds "5" and last_id is "7", so the dot shows and "7" is stored, and
        // rebinding after a scroll then hides it.
        if (item.last_id != null) {
            if (item.last_id.equals(LocalCache.getInstance().get(holder.itemView.getContext(), keyPrefix + item.dingtalk_user_id))) {
                holder.redDot.setVisibility(View.GONE);
            } else {
                holder.redDot.setVisibility(View.VISIBLE);
            }
            LocalCache.getInstance().put(holder.itemView.getContext(), keyPrefix + item.dingtalk_user_id, item.last_id);
        }

        // getAdapterPosition is -1 while changes are pending, so at that moment a dot set above on
        // the first row is not hidden.
        if (holder.getAdapterPosition() == 0) { //第一个不显示
            holder.redDot.setVisibility(View.GONE);
        }
    }

    public interface OnFollowFilterV2SelectListener {
        void onSelect(FollowFilterItem item);
    }

    static class FollowFilterV2Holder extends RecyclerView.ViewHolder {
        private TextView filterText;
        private TextView redDot;

        FollowFilterV2Holder(View itemView) {
            super(itemView);
            filterText = itemView.findViewById(R.id.tv_filter);
            redDot = itemView.findViewById(R.id.tv_status_red_dot);
        }
    }
}
