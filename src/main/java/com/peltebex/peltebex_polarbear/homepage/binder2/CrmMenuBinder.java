/*
 * Renders the CRM home menu entries in a MultiType list, giving each CrmHomeItem an icon and a
 * title. A tap on a row opens the screen chosen by the item's label. The adapter first calls
 * onCreateViewHolder, which passes the work to createViewHolder to inflate item_crm_home into a
 * MenuViewHolder. It then calls onBindViewHolder, which hands that holder and the item to
 * bindItem. Both fragments in this package register this binder for CrmHomeItem on a menu grid.
 */
package com.peltebex.peltebex_polarbear.homepage.binder2;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.customer.CustomerNewActivity;
import com.peltebex.peltebex_polarbear.crm.follow.FollowActivityV7;
import com.peltebex.peltebex_polarbear.crm.income.IncomeHomeActivity;
import com.peltebex.peltebex_polarbear.crm.purchase.PurchaseHomeActivity;
import com.peltebex.peltebex_polarbear.crm.query.QueryHomeActivity;
import com.peltebex.peltebex_polarbear.crm.report.ReportSaleDepartmentActivity;
import com.peltebex.peltebex_polarbear.homepage.fragment.bean.CrmHomeItem;
import com.peltebex.haloutil.listener.OnSingleClickListener;

import library.view.LoadingImageView;
import library.view.bageview.QBadgeView;

import me.drakeet.multitype.ItemViewBinder;

public class CrmMenuBinder extends ItemViewBinder<CrmHomeItem, RecyclerView.ViewHolder> {
    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull CrmHomeItem item) {
        // The cast holds because onCreateViewHolder only returns what createViewHolder builds, and
        // createViewHolder's return type is MenuViewHolder, even when a subclass overrides it.
        MenuViewHolder viewHolder = (MenuViewHolder) holder;
        bindItem(viewHolder, item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    /**
     * It is protected, so a subclass may override it to inflate a different layout, but it must
     * still return a MenuViewHolder.
     */
    @NonNull
    protected MenuViewHolder createViewHolder(@NonNull LayoutInflater inflater
            , @NonNull ViewGroup parent) {
        // Passing false gives the view the parent's layout params but leaves attaching it to the
        // RecyclerView.
        View view = inflater.inflate(R.layout.item_crm_home, parent, false);
        MenuViewHolder viewHolder = new MenuViewHolder(view);
        return viewHolder ;
    }

    /**
     * A new click listener is set on every bind and replaces the one left by the row's previous
     * item, so a recycled row always opens the screen for the item it now shows.
     */
    protected void bindItem(@NonNull final MenuViewHolder holder, @NonNull final CrmHomeItem item) {
        holder.iconView.loadImage(item.icon, LoadingImageView.Type.SMALL);
        holder.titleView.setText(item.title);
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {

                // The label must not be null, because a switch on a null String throws
                // NullPointerException. A label that matches no case makes the tap do nothing.
                switch (item.label) {
                    case "create":
                        CustomerNewActivity.start(holder.itemView.getContext());
                        break;
                    case "follow":
                        FollowActivityV7.start(holder.itemView.getContext());
                        break;
                    case "query":
                        QueryHomeActivity.launch(holder.itemView.getContext());
                        break;
                    // "shopmanager" opens the same follow screen as "follow", but through
                    // startAsLeader instead of start.
                    case "shopmanager":
                        FollowActivityV7.startAsLeader(holder.itemView.getContext());
                        break;
                    case "purchase":
                        PurchaseHomeActivity.start(holder.itemView.getContext());
                        break;
                    case "income":
                        IncomeHomeActivity.start(holder.itemView.getContext());
                        break;
                    case "report":
                        ReportSaleDepartmentActivity.start(holder.itemView.getContext());
                        break;
                }
            }
        });
    }

    static class MenuViewHolder extends RecyclerView.ViewHolder {

        private LoadingImageView iconView;

        private TextView titleView;

        private FrameLayout itemFrame;
        private QBadgeView badgeView;

        MenuViewHolder(View itemView) {
            super(itemView);
            // iv_main and fl_main come from this module's R, while the title id comes from a
            // different R class.
            iconView = (LoadingImageView) itemView.findViewById(R.id.iv_main);
            // The title id comes from com.peltebex.app.R. The item_crm_home layout must contain
            // that id, or titleView is null and setText throws.
            titleView = (TextView) itemView.findViewById(com.peltebex.app.R.id.tv_title);
            itemFrame = (FrameLayout) itemView.findViewById(R.id.fl_main);
        }

    }

}
