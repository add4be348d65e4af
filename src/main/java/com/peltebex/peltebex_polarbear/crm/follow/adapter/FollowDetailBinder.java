/*
 * Shows one ListItemV7 as a label and value pair inside a customer card, adding a full-width colon
 * after the label and choosing the value's colour from is_mark.
 */
package com.peltebex.peltebex_polarbear.crm.follow.adapter;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.follow.bean.ListItemV7;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 客户列表--跟进内容
 */

public class FollowDetailBinder extends ItemViewBinder<ListItemV7, FollowDetailBinder.FollowDetailViewHolder> {


    @NonNull
    @Override
    protected FollowDetailViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_list_follow_v7, parent, false);
        return new FollowDetailViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull FollowDetailViewHolder holder, @NonNull ListItemV7 item) {
        // String concatenation turns a null label into the text "null：".
        holder.labelView.setText(item.label + "：");
        holder.valueView.setText(item.value);
        // Only the exact string "1" highlights the value in fe3e62, while null, "0" or anything
        // else gets a95949d. Calling equals on the literal keeps a null is_mark from throwing, and
        // setting a colour in both branches clears the highlight on a recycled row.
        if("1".equals(item.is_mark)){
            holder.valueView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.fe3e62));
        }else {
            holder.valueView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.a95949d));
        }
    }


    static class FollowDetailViewHolder extends RecyclerView.ViewHolder {
        private TextView labelView;
        private TextView valueView;

        FollowDetailViewHolder(View itemView) {
            super(itemView);
            labelView = (TextView) itemView.findViewById(R.id.tv_label);
            valueView = (TextView) itemView.findViewById(R.id.tv_value);
        }
    }


}
