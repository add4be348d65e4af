/*
 * Binds region names in a list and reports the tapped RegionItem to a RegionItemListener. The
 * listener is held in a public field that callers may assign directly or through setListener,
 * which returns the binder for chaining.
 */
package com.peltebex.peltebex_polarbear.crm.customer.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.customer.bean.RegionItem;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.haloui.view.HLTextView;

import me.drakeet.multitype.ItemViewBinder;

public class RegionViewBinder extends ItemViewBinder<RegionItem, RegionViewBinder.RegionViewHolder> {
    public RegionItemListener listener;

    /**
     * Caches the title view once per inflated row.
     */
    static class RegionViewHolder extends RecyclerView.ViewHolder {
        private HLTextView regionText;

        RegionViewHolder(View view) {
            super(view);
            regionText = (HLTextView) view.findViewById(R.id.tv_region_title);
        }
    }

    /**
     * Returns this binder so the call can be chained when the binder is registered with an
     * adapter.
     */
    public RegionViewBinder setListener(RegionItemListener listener) {
        this.listener = listener;
        return this;
    }

    public interface RegionItemListener {
        void onRegionSelected(RegionItem item);
    }

    @Override
    @NonNull
    protected RegionViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_region, parent, false);
        return new RegionViewBinder.RegionViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull RegionViewHolder holder, @NonNull final RegionItem item) {

        holder.regionText.setText(item.region_name);
        holder.regionText.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The listener is called without a null check, so it must be set before any region
                // is tapped.
                listener.onRegionSelected(item);
            }
        });
    }
}
