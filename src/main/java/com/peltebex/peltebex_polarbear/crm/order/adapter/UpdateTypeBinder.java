/*
 * Renders one entry of an order's change log: a bracketed action label, the remark text and a
 * timestamp. The type string picks both the label and the timestamp: "add" uses created_at, while
 * "update" and "delete" use updated_at.
 */
package com.peltebex.peltebex_polarbear.crm.order.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.order.bean.UpdateTypeItem;
import com.peltebex.haloui.view.HLTextView;

import me.drakeet.multitype.ItemViewBinder;

public class UpdateTypeBinder extends ItemViewBinder<UpdateTypeItem, UpdateTypeBinder.UpdateTypeViewHolder> {


    @NonNull
    @Override
    protected UpdateTypeViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createUpdateTypeHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull UpdateTypeViewHolder holder, @NonNull UpdateTypeItem item) {
        bindUpdateType(holder, item);
    }

    @NonNull
    protected UpdateTypeViewHolder createUpdateTypeHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_order_update_type, parent, false);
        return new UpdateTypeViewHolder(view);
    }

    protected void bindUpdateType(@NonNull UpdateTypeViewHolder holder, @NonNull UpdateTypeItem item) {
        // The remark is set for every type, including unrecognized ones.
        holder.descView.setText(item.remark);
        // Switching on a String throws NullPointerException when type is null. A type outside the
        // three cases leaves the time and type views with whatever a recycled holder last
        // displayed.
        switch (item.type) {
            case "add":
                holder.timeView.setText(item.created_at);
                holder.typeView.setText("【增加】");
                break;
            case "update":
                holder.timeView.setText(item.updated_at);
                holder.typeView.setText("【修改】");
                break;
            case "delete":
                holder.timeView.setText(item.updated_at);
                holder.typeView.setText("【减少】");
                break;
        }
    }

    /**
     * Looks up the three text views once per inflated row.
     */
    static class UpdateTypeViewHolder extends RecyclerView.ViewHolder {
        private HLTextView typeView;
        private HLTextView descView;
        private HLTextView timeView;

        UpdateTypeViewHolder(View v) {
            super(v);
            typeView = v.findViewById(R.id.tv_type);
            descView = v.findViewById(R.id.tv_update_desc);
            timeView = v.findViewById(R.id.tv_update_time);
        }
    }
}
