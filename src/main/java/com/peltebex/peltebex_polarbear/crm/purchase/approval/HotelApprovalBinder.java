/*
 * Binds one approval summary row in a list, showing its title, subtitle, supply time as the date,
 * and a status label whose colour is chosen from the status code. Tapping the row opens
 * CrmApprovalDetailActivity for the item's approval_id. The holder resolves its four text views
 * once, when the row is created, and each bind overwrites their text.
 */
package com.peltebex.peltebex_polarbear.crm.purchase.approval;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.crmapproval.CrmApprovalDetailActivity;
import com.peltebex.peltebex_polarbear.crm.purchase.bean.AddHotelListItem;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.listener.OnSingleClickListener;

public class HotelApprovalBinder extends me.drakeet.multitype.ItemViewBinder<AddHotelListItem, HotelApprovalBinder.HotelApprovalHolder> {

    private String type;
    private String cate;
    private String name;

    public HotelApprovalBinder(String name, String type, String cate) {
        this.name = name;
        this.type = type;
        this.cate = cate;
    }

    @NonNull
    @Override
    protected HotelApprovalHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_crm_approval_list, parent, false);
        return new HotelApprovalHolder(root);
    }

    static class HotelApprovalHolder extends RecyclerView.ViewHolder {

        private HLTextView titleView;
        private HLTextView statusView;
        private HLTextView dateView;
        private HLTextView subtitleView;

        HotelApprovalHolder(View itemView) {
            super(itemView);
            // The title id is taken from com.peltebex.app.R, while the other three ids come from
            // this module's R.
            titleView = (HLTextView) itemView.findViewById(com.peltebex.app.R.id.tv_title);
            dateView = (HLTextView) itemView.findViewById(R.id.tv_date);
            statusView = (HLTextView) itemView.findViewById(R.id.tv_status);
            subtitleView = (HLTextView) itemView.findViewById(R.id.tv_subtitle);
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull HotelApprovalHolder holder, @NonNull final AddHotelListItem item) {
        holder.titleView.setText(item.title);
        // status text color depends on the approval state
        if ("-1".equals(item.status)) {
            holder.statusView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.F9617A));
        } else if ("1".equals(item.status)) {
            holder.statusView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.a2fc1c2));
        } else if ("0".equals(item.status)) {
            holder.statusView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.ff933d));
        } else if ("-2".equals(item.status)) {
            holder.statusView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.a848592));
        }
        // Statuses other than "-1", "1", "0" and "-2" leave the text colour as the view already
        // had it, which for a recycled row is the previous item's colour.
        holder.statusView.setText(item.status_title);
        holder.dateView.setText(item.supply_time);
        // A new listener is set on every bind and replaces the one from the holder's previous
        // item, so a recycled row opens the approval it currently shows; item is final so the
        // anonymous class can capture it.
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                CrmApprovalDetailActivity.start(holder.itemView.getContext(),item.approval_id);
            }
        });
        holder.subtitleView.setText(item.subtitle);
    }
}
