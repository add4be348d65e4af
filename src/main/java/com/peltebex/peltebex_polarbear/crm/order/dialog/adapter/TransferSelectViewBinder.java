/*
 * Binds TransferSelectItem rows the same way ServiceSelectViewBinder binds service rows. It uses
 * the same row layout, shows the title with its selected state, and hands the item to an optional
 * callback when the row is clicked. @Deprecated marks the class as discouraged for new use.
 */
package com.peltebex.peltebex_polarbear.crm.order.dialog.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.order.dialog.bean.TransferSelectItem;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.listener.OnSingleClickListener;

import library.util.ValueCallback2;

import me.drakeet.multitype.ItemViewBinder;

@Deprecated
public class TransferSelectViewBinder extends ItemViewBinder<TransferSelectItem, TransferSelectViewBinder.TransferSelectHolder> {
    private ValueCallback2 callback;

    @NonNull
    @Override
    public TransferSelectHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflates the service-select row layout, so any change to that layout affects both this
        // binder and ServiceSelectViewBinder.
        View root = inflater.inflate(R.layout.item_dialog_service_select, parent, false);
        return new TransferSelectHolder(root);
    }

    public TransferSelectViewBinder setCallback(ValueCallback2 callback) {
        this.callback = callback;
        return this;
    }

    @Override
    protected void onBindViewHolder(@NonNull TransferSelectHolder holder, @NonNull final TransferSelectItem item) {
        holder.titleView.setText(item.title);
        // is_selected, inherited from BaseSelectBean, drives the text view's selected state.
        holder.titleView.setSelected(item.is_selected);
        // The listener is replaced on every bind so it captures the item currently bound, even in
        // a recycled holder.
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (callback != null) {
                    callback.onResult(item);
                }
            }
        });
    }

    protected static class TransferSelectHolder extends RecyclerView.ViewHolder {
        private HLTextView titleView;

        TransferSelectHolder(View root) {
            super(root);
            // Looks up the title id from the com.peltebex.app R class, matching
            // ServiceSelectHolder, which inflates the same layout.
            titleView = root.findViewById(com.peltebex.app.R.id.tv_title);
        }
    }


}
