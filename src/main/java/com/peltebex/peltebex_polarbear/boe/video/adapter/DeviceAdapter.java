/*
 * Shows each LelinkServiceInfo device as a list row with its name and a divider, without any
 * connection status, for a multitype RecyclerView adapter. onCreateViewHolder inflates item_device
 * into a DeviceHolder. onBindViewHolder casts the item and holder and passes them to bind. Taps go
 * to the OnDeviceClickListener given to setListener, if there is one.
 */
package com.peltebex.peltebex_polarbear.boe.video.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import me.drakeet.multitype.ItemViewBinder;

public class DeviceAdapter extends ItemViewBinder {
    private OnDeviceClickListener listener;

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object o) {
        // The casts work only if this binder is registered for LelinkServiceInfo items; any other
        // item type throws ClassCastException.
        bind((DeviceHolder) holder, (LelinkServiceInfo) o);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup viewGroup) {
        return createViewHolder(inflater, viewGroup);
    }

    public DeviceAdapter setListener(OnDeviceClickListener listener) {
        this.listener = listener;
        return this;
    }

    @NonNull
    protected DeviceHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_device, parent, false);
        return new DeviceHolder(root);
    }

    protected void bind(@NonNull DeviceHolder holder, @NonNull final LelinkServiceInfo device) {
        // no divider above the first item
        if (getPosition(holder) == 0) {
            holder.line.setVisibility(View.GONE);
        } else {
            // Needed because holders are reused: one first bound at position 0 would otherwise
            // keep its divider hidden.
            holder.line.setVisibility(View.VISIBLE);
        }
        holder.name.setText(device.getName());

        // A new click listener is attached on each bind, so the callback always carries the device
        // now shown in this row and replaces the one from any earlier binding.
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Until setListener is called, taps are dropped here.
                if (listener != null) {
                    listener.onDeviceSelected(device);
                }
            }
        });
    }

    static class DeviceHolder extends RecyclerView.ViewHolder {
        private View line;
        private TextView name;

        DeviceHolder(View itemView) {
            super(itemView);
            line = itemView.findViewById(R.id.line);
            name = itemView.findViewById(R.id.tv_name);
        }
    }

    public interface OnDeviceClickListener {
        void onDeviceSelected(LelinkServiceInfo device);
    }
}
