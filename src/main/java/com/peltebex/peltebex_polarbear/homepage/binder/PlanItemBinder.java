/*
 * Renders one plan card for a horizontal list. The holder finds the image, title and description
 * views once and rounds the image corners. onBindViewHolder sets a position-dependent left margin,
 * loads the cover, shows title and sub_title, and opens PlanDetailActivity with the item's id on
 * click. PlanSectionBinder registers a new instance of this binder in each nested adapter it
 * creates.
 */
package com.peltebex.peltebex_polarbear.homepage.binder;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.boe.detail.PlanDetailActivity;
import com.peltebex.peltebex_polarbear.homepage.bean.HomePositionPlanItem;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.listener.OnSingleClickListener;

import library.view.LoadingRoundImageView;

@Deprecated
public class PlanItemBinder extends me.drakeet.multitype.ItemViewBinder<HomePositionPlanItem, PlanItemBinder.PlanItemHolder> {

    @NonNull
    @Override
    protected PlanItemHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_home_position_plan_item, parent, false);
        return new PlanItemHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull PlanItemHolder holder, @NonNull final HomePositionPlanItem item) {
        // Both branches set leftMargin because recycled holders keep their previous margin.
        // Position 0 gets dp_15 and every other position gets dp_5, which gives the list an outer
        // gap before the first card.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        int index = getPosition(holder);
        if (index == 0) {
            params.leftMargin = (int) holder.itemView.getResources().getDimension(R.dimen.dp_15);
        } else {
            params.leftMargin = (int) holder.itemView.getResources().getDimension(R.dimen.dp_5);
        }

        holder.image.loadImageSafely(item.cover, LoadingRoundImageView.Type.MIDDLE);
        holder.title.setText(item.title);
        // The description view shows sub_title, not a field named desc.
        holder.desc.setText(item.sub_title);

        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // The context is cast to Activity, which requires the list to be hosted in an
                // Activity.
                PlanDetailActivity.start((Activity) view.getContext(), item.id);
            }
        });

    }

    static class PlanItemHolder extends RecyclerView.ViewHolder {
        private HLTextView title;
        private HLTextView desc;
        private LoadingRoundImageView image;

        PlanItemHolder(View itemView) {
            super(itemView);
            image = (LoadingRoundImageView) itemView.findViewById(R.id.iv_img_plan);
            // The dimension is truncated to a whole pixel count first, and the same radius is
            // applied to all four corners.
            float radii = (int) itemView.getResources().getDimension(R.dimen.dp_3);
            image.setCornerRadii(radii,radii,radii,radii);
            title = (HLTextView) itemView.findViewById(R.id.tv_plan_title);
            desc = (HLTextView) itemView.findViewById(R.id.tv_plan_desc);
        }
    }
}
