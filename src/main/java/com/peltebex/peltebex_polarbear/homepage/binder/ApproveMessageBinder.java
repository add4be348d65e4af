/*
 * Binds an ApproveMessageData row of the home list to a layout holding a vertical message banner
 * and a bottom divider. The holder looks up the banner area, the banner view and the divider once.
 * Each bind then switches between two states depending on whether the data's list is empty. When
 * messages exist, the banner is filled through VerticalBannerHelper.show with a
 * NotifyBannerAdapter, so a tapped title opens its message via BannerManager.
 */
package com.peltebex.peltebex_polarbear.homepage.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.homepage.adapter.NotifyBannerAdapter;
import com.peltebex.peltebex_polarbear.homepage.bean.ApproveMessageData;
import com.peltebex.peltebex_polarbear.homepage.bean.ApproveMessageItem;
import com.taobao.library.VerticalBannerView;

import java.util.ArrayList;

import library.listutil.CollectionUtil;

import me.drakeet.multitype.ItemViewBinder;

public class ApproveMessageBinder extends ItemViewBinder<ApproveMessageData, ApproveMessageBinder.ApproveMessageHolder> {

    @Override
    @NonNull
    protected ApproveMessageHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_home_approve_message_data, parent, false);
        return new ApproveMessageHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ApproveMessageHolder holder, @NonNull
            ApproveMessageData item) {
        // The two states are exclusive: an empty list hides the banner area and shows the divider,
        // and a non-empty one does the reverse, so a recycled holder never keeps the other state.
        if (CollectionUtil.isEmpty(item.list)) {
            holder.notifyLayout.setVisibility(View.GONE);
            holder.bottomLine.setVisibility(View.VISIBLE);
        } else {
            holder.notifyLayout.setVisibility(View.VISIBLE);

            // The adapter is built over a fresh empty list while item.list goes to the helper as a
            // separate argument, and a new adapter is made on every bind.
            com.taobao.library.VerticalBannerHelper.show(holder.notifyLayout.getContext(), holder.bannerView, item.list, new NotifyBannerAdapter(holder.itemView.getContext(), new ArrayList<ApproveMessageItem>()));
            holder.bottomLine.setVisibility(View.GONE);

        }
    }

    static class ApproveMessageHolder extends RecyclerView.ViewHolder {

        private LinearLayout notifyLayout;
        private VerticalBannerView bannerView;
        private View bottomLine;

        ApproveMessageHolder(View itemView) {
            super(itemView);
            notifyLayout = (LinearLayout) itemView.findViewById(R.id.ll_notify);
            bannerView = (VerticalBannerView) itemView.findViewById(R.id.vb_message_banner);
            bottomLine = itemView.findViewById(R.id.bottom_line);
        }
    }
}
