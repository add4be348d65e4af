/*
 * Draws a single-text section row from a StringHolder, showing its value in the layout's tv_main
 * view.
 */
package com.peltebex.peltebex_polarbear.crm.follow.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.follow.bean.StringHolder;
import com.peltebex.haloui.view.HLTextView;

import me.drakeet.multitype.ItemViewBinder;

public class ScheduleTypeBinder extends ItemViewBinder<StringHolder, ScheduleTypeBinder.ScheduleTypeViewHolder> {

    @NonNull
    @Override
    protected ScheduleTypeViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_schedule_type, parent, false);
        return new ScheduleTypeViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ScheduleTypeViewHolder holder, @NonNull StringHolder item) {
        // The holder has no other state, so setting this text is all a rebind needs.
        holder.titleView.setText(item.value);
    }

    static class ScheduleTypeViewHolder extends RecyclerView.ViewHolder {

       private HLTextView titleView;

        ScheduleTypeViewHolder(View itemView) {
            super(itemView);
            titleView = (HLTextView) itemView.findViewById(R.id.tv_main);
        }
    }
}
