/*
 * Binds ServiceSelectItem rows: one text view shows the title and its selected state, and a click
 * on the row hands the item to the callback set by setCallback. This binder only displays
 * selection. Changing is_selected and refreshing the list happen in the code that receives the
 * callback.
 */
package com.peltebex.peltebex_polarbear.crm.order.dialog.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.order.dialog.bean.ServiceSelectItem;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.listener.OnSingleClickListener;

import library.util.ValueCallback2;

import me.drakeet.multitype.ItemViewBinder;

public class ServiceSelectViewBinder extends ItemViewBinder<ServiceSelectItem, ServiceSelectViewBinder.ServiceSelectHolder> {
    /**
     * Checked at click time; while it is null, clicks have no effect.
     */
    private ValueCallback2 callback;

    @NonNull
    @Override
    public ServiceSelectHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_dialog_service_select, parent, false);
        return new ServiceSelectHolder(root);
    }

    public ServiceSelectViewBinder setCallback(ValueCallback2 callback) {
        this.callback = callback;
        return this;
    }

    @Override
    protected void onBindViewHolder(@NonNull ServiceSelectHolder holder, @NonNull final ServiceSelectItem item) {
        holder.titleView.setText(item.title);
        // Putting the selected state on the text view lets state-based colours or backgrounds
        // defined for it mark the chosen service.
        holder.titleView.setSelected(item.is_selected);
        // A fresh listener on each bind captures the current item, so recycled rows report the
        // right one.
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (callback != null) {
                    callback.onResult(item);
                }
            }
        });
    }

    /**
     * Caches the single title view, the only view this binder touches.
     */
    protected static class ServiceSelectHolder extends RecyclerView.ViewHolder {
        private HLTextView titleView;

        ServiceSelectHolder(View root) {
            super(root);
            // The id comes from com.peltebex.app.R, so the layout must define it.
            titleView = root.findViewById(com.peltebex.app.R.id.tv_title);
        }
    }


}
