/*
 * Draws each approval category as a square grid cell with a cover image, a name and an optional
 * count badge. Tapping a cell opens the approval list for that category. onCreateViewHolder hands
 * off to createHolder, which inflates the cell and sizes it. onBindViewHolder casts the holder
 * back to HomeViewHolder and fills it through bindHomeItem.
 */
package com.peltebex.peltebex_polarbear.crm.crmapproval.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.crmapproval.CrmApprovalListActivity;
import com.peltebex.peltebex_polarbear.crm.crmapproval.bean.CrmApprovalHomeItem;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.haloutil.screen.ScreenUtil;

import library.view.LoadingImageView;
import me.drakeet.multitype.ItemViewBinder;

public class CrmApprovalHomeViewBinder extends ItemViewBinder<CrmApprovalHomeItem, RecyclerView.ViewHolder> {

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull CrmApprovalHomeItem item) {
        // The cast holds because createHolder is declared to return HomeViewHolder, so every
        // holder this binder creates is one.
        bindHomeItem((HomeViewHolder) holder, item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @NonNull
    protected HomeViewHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        final View root = inflater.inflate(R.layout.item_purchase_home, parent, false);
        return new HomeViewHolder(root);
    }

    protected void bindHomeItem(@NonNull HomeViewHolder holder, @NonNull final CrmApprovalHomeItem item) {
        holder.nameText.setText(item.name);
        holder.image.loadImage(item.cover, LoadingImageView.Type.SMALL);
        // The listener is set again on each bind, so a recycled cell opens the category that was
        // bound to it last. It passes that item's type and name on to the list screen.
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                CrmApprovalListActivity.start(holder.itemView.getContext(), item.type, item.name);
            }
        });
        // A count of 0 hides the badge with INVISIBLE, so it still takes up its space. Any other
        // value, negative ones too, is shown as text: a count of 5 shows "5".
        if (item.count != 0) {
            holder.countText.setVisibility(View.VISIBLE);
            holder.countText.setText(item.count + "");
        } else {
            holder.countText.setVisibility(View.INVISIBLE);
        }
    }

    static class HomeViewHolder extends RecyclerView.ViewHolder {

        private LoadingImageView image;
        private HLTextView nameText;
        private TextView countText;

        HomeViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_main);
            nameText = itemView.findViewById(R.id.tv_name);
            countText = itemView.findViewById(R.id.tv_notify_num);

            // three square cells per row
            final int width = (int) (ScreenUtil.getScreenWidth(itemView.getContext()) -
                    itemView.getContext().getResources().getDimension(R.dimen.dp_40)) / 3;
            // The subtraction gives a float, which is cast to int and then divided as an int, so
            // the result is truncated. For example, (1000 - 105) / 3 = 298. Setting height and
            // width to the same value makes the cell square. This needs layout params, which the
            // inflate call in createHolder supplies because it passes the parent.
            itemView.getLayoutParams().height = width;
            itemView.getLayoutParams().width = width;
        }
    }

}
