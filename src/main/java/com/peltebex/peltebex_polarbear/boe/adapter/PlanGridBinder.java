/*
 * Shows a plan as a grid cell with a cover image and a title, inflated from item_plan_page_grid.
 * The cover comes from the plan's boe_small_cover and is loaded through LoadingImageView at its
 * MIDDLE type. Tapping anywhere on the cell opens PlanDetailActivity for the plan's id.
 */
package com.peltebex.peltebex_polarbear.boe.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.boe.bean.PlanListItem;
import com.peltebex.peltebex_polarbear.boe.detail.PlanDetailActivity;

import library.view.LoadingImageView;

import me.drakeet.multitype.ItemViewBinder;

public class PlanGridBinder extends ItemViewBinder<PlanListItem, PlanGridBinder.PlanGridViewHolder> {

    @NonNull
    @Override
    protected PlanGridViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        View view = inflater.inflate(R.layout.item_plan_page_grid, container, false);
        return new PlanGridViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull PlanGridViewHolder holder, @NonNull final PlanListItem item) {
        holder.coverView.loadImage(item.boe_small_cover, LoadingImageView.Type.MIDDLE);
        holder.titleView.setText(item.title);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row's context is cast to Activity for PlanDetailActivity.start, so the list
                // must be inflated with an Activity context.
                PlanDetailActivity.start((Activity) holder.itemView.getContext(),item.id);
            }
        });
    }

    static class PlanGridViewHolder extends RecyclerView.ViewHolder {

        private LoadingImageView coverView;
        private TextView titleView;

        PlanGridViewHolder(View view) {
            super(view);
            coverView = view.findViewById(R.id.iv_icon);
            // The title id comes from com.peltebex.app's R class, so item_plan_page_grid must use
            // that id.
            titleView = view.findViewById(com.peltebex.app.R.id.tv_title);
        }
    }

}
