/*
 * Binds a ServiceTypeFilterItem as a selectable tag labelled from its name field, where
 * ServiceCarFilterTypeBinder uses title. Tags are spaced dp_6 apart, with dp_20 at the outer
 * edges. Taps go to an optional FilterClickListener, and the selected flag is only read, never
 * changed here.
 */
package com.peltebex.peltebex_polarbear.crm.query.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.query.bean.ServiceTypeFilterItem;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.listener.OnSingleClickListener;

import me.drakeet.multitype.ItemViewBinder;

public class ServiceFilterTypeBinder extends ItemViewBinder<ServiceTypeFilterItem, ServiceFilterTypeBinder.ServiceFilterViewHolder> {

    /**
     * May stay null. Taps are then ignored by the null check in the handler.
     */
    private FilterClickListener listener;

    @Override
    protected void onBindViewHolder(@NonNull ServiceFilterViewHolder holder, @NonNull ServiceTypeFilterItem item) {
        bindItem(holder, item);
    }

    @NonNull
    @Override
    protected ServiceFilterViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    public ServiceFilterTypeBinder setListener(FilterClickListener listener) {
        this.listener = listener;
        return this;
    }

    @NonNull
    protected ServiceFilterViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_query_service_filter_type, parent, false);
        return new ServiceFilterViewHolder(root);
    }


    protected void bindItem(@NonNull ServiceFilterViewHolder holder, @NonNull final ServiceTypeFilterItem item) {
        // Set on every bind so a reused holder shows the current item's selection, not the
        // previous one's.
        holder.tagView.setSelected(item.is_selected);
        holder.tagView.setText(item.name);
        // Replaced on every bind to capture the item now shown.
        holder.tagView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        });

        // the first and last tags get a wider outer margin
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.tagView.getLayoutParams();
        // Worked case with three tags: position 0 gets left dp_20 and right dp_6, position 1 gets
        // dp_6 on both sides, and position 2 gets left dp_6 and right dp_20. With one tag,
        // position 0 also equals the last index, but only the first branch runs.
        if (getPosition(holder) == 0) {
            // getDimension gives a float pixel value, and the int cast truncates it.
            params.rightMargin = (int) holder.itemView.getContext().getResources().getDimension(R.dimen.dp_6);
            params.leftMargin = (int) holder.itemView.getContext().getResources().getDimension(R.dimen.dp_20);
        } else if (getPosition(holder) == getAdapter().getItemCount() - 1) {
            params.rightMargin = (int) holder.itemView.getContext().getResources().getDimension(R.dimen.dp_20);
            params.leftMargin = (int) holder.itemView.getContext().getResources().getDimension(R.dimen.dp_6);
        } else {
            params.rightMargin = (int) holder.itemView.getContext().getResources().getDimension(R.dimen.dp_6);
            params.leftMargin = (int) holder.itemView.getContext().getResources().getDimension(R.dimen.dp_6);
        }
    }


    static class ServiceFilterViewHolder extends RecyclerView.ViewHolder {

        /**
         * Receives the text, the selected state, the click handler and the margins on every bind.
         */
        private HLTextView tagView;

        ServiceFilterViewHolder(View itemView) {
            super(itemView);
            tagView = (HLTextView) itemView.findViewById(R.id.tv_service_tag);
        }
    }

    public interface FilterClickListener {
        /**
         * Passes the tapped item itself, so the listener can read or change its fields.
         */
        void onItemClick(ServiceTypeFilterItem item);
    }
}
