/*
 * Binds service filter tags. Each tag's selected state and label come from its ServiceFilterItem.
 * A tap reports the item to an optional ServiceFilterListener, which is set through the chaining
 * setListener.
 */
package com.peltebex.peltebex_polarbear.crm.customer.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.customer.bean.ServiceFilterItem;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.haloui.view.HLTextView;

import me.drakeet.multitype.ItemViewBinder;

/*
 * 服务筛选TAG过滤选项
 * */
public class ServiceFilterViewBinder extends ItemViewBinder<ServiceFilterItem, ServiceFilterViewBinder.ServiceFilterViewHolder> {

    /**
     * Null until setListener is called; while it is null, taps are ignored by the null check in
     * the click handler.
     */
    private ServiceFilterListener listener;


    public ServiceFilterViewBinder setListener(ServiceFilterListener listener) {
        this.listener = listener;
        return this;
    }


    public interface ServiceFilterListener {
        void onServiceFilterSelected(ServiceFilterItem item);
    }

    /**
     * Caches the tag text view once per inflated row.
     */
    static class ServiceFilterViewHolder extends RecyclerView.ViewHolder {

        private HLTextView tagText;

        ServiceFilterViewHolder(View view) {
            super(view);
            tagText = (HLTextView) view.findViewById(R.id.tv_service_tag);
        }
    }

    @Override
    @NonNull
    protected ServiceFilterViewBinder.ServiceFilterViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_service_tag, parent, false);
        return new ServiceFilterViewBinder.ServiceFilterViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ServiceFilterViewHolder holder, @NonNull final ServiceFilterItem item) {

        // The selected state is applied on every bind, so a recycled row takes the current item's
        // state instead of the previous one's.
        holder.tagText.setSelected(item.is_selected);
        // The label comes from the nested service_data, not from the item itself.
        holder.tagText.setText(item.service_data.label);
        // Set on every bind so the captured item stays in step with the row after recycling.
        holder.tagText.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onServiceFilterSelected(item);
                }
            }
        });

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.tagText.getLayoutParams();

    }


}
