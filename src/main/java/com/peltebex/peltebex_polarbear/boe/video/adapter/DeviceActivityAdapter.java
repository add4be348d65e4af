/*
 * Shows each LelinkServiceInfo device as a list row with its name, a divider and a connected
 * label, for a multitype RecyclerView adapter. onCreateViewHolder inflates item_device_activity
 * into a DeviceActivityHolder. onBindViewHolder casts the item and holder and passes them to bind.
 * A tap is sent, with that row's device, to the OnDeviceActivityClickListener given to
 * setListener, if there is one.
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

public class DeviceActivityAdapter extends ItemViewBinder {
    private OnDeviceActivityClickListener listener;

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object o) {
        // Both casts depend on this binder being registered only for LelinkServiceInfo items and
        // on the holder coming from onCreateViewHolder; any other type throws ClassCastException
        // here.
        bind((DeviceActivityHolder) holder, (LelinkServiceInfo) o);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup viewGroup) {
        return createViewHolder(inflater, viewGroup);
    }

    /**
     * Returns this so the call can be chained when the binder is registered. The field is read
     * when a tap happens, so a listener set later still gets taps on rows that are already bound.
     */
    public DeviceActivityAdapter setListener(OnDeviceActivityClickListener listener) {
        this.listener = listener;
        return this;
    }

    @NonNull
    protected DeviceActivityHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_device_activity, parent, false);
        return new DeviceActivityHolder(root);
    }

    protected void bind(@NonNull DeviceActivityHolder holder, @NonNull final LelinkServiceInfo device) {
        // no divider above the first item
        if (getPosition(holder) == 0) {
            holder.line.setVisibility(View.GONE);
        } else {
            // RecyclerView reuses holders, so a holder once bound at position 0 must have its
            // divider shown again here.
            holder.line.setVisibility(View.VISIBLE);
        }
        holder.name.setText(device.getName());

        if (device.isConnect()) {
            holder.status.setVisibility(View.VISIBLE);
            holder.status.setText("已连接");
        } else {
            // The status label is hidden explicitly so a reused holder does not keep the label
            // from an earlier connected device.
            holder.status.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onDeviceSelected(device);
                }
            }
        });
    }

    static class DeviceActivityHolder extends RecyclerView.ViewHolder {
        private View line;
        private TextView name;
        private TextView status;

        DeviceActivityHolder(View itemView) {
            super(itemView);
            line = itemView.findViewById(R.id.line);
            name = itemView.findViewById(R.id.tv_name);
            status = itemView.findViewById(R.id.tv_status);
        }
    }

    public interface OnDeviceActivityClickListener {
        void onDeviceSelected(LelinkServiceInfo device);
    }
}
