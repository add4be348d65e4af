/*
 * Binds PayMsgItem rows for a MultiTypeAdapter list: each row inflates item_customer_pay_msg and
 * shows the item's title, time and people texts. The row at adapter position 0 is styled
 * differently, with a top margin taken from a dimension resource, a selected status text, a hidden
 * time and its own icon. Every other row gets the margin read from the layout when the holder was
 * created, an unselected status, a visible time and the other icon.
 */
package com.peltebex.peltebex_polarbear.crm.customer.dialog.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.customer.dialog.bean.PayMsgItem;
import com.peltebex.haloui.view.HLTextView;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 描述：打款信息列表Item
 */
@Deprecated
public class PayMsgAdapter extends ItemViewBinder {

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // These casts hold because this binder creates only PayMsgViewHolder and is registered for
        // PayMsgItem.
        bindItem((PayMsgViewHolder) holder, (PayMsgItem) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @NonNull
    protected PayMsgViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_customer_pay_msg, parent, false);
        return new PayMsgViewHolder(view);
    }

    protected void bindItem(@NonNull PayMsgViewHolder holder, @NonNull PayMsgItem item) {
        holder.statusText.setText(item.title);
        holder.timeText.setText(item.time);
        holder.peopleText.setText(item.people);

        if (getPosition(holder) == 0) {
            // This cast only succeeds when topLayout's params are RecyclerView.LayoutParams, as
            // they are for the row's root view.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.topLayout.getLayoutParams();
            params.topMargin = holder.itemView.getResources().getDimensionPixelOffset(R.dimen.dp_20);
            holder.topLayout.setLayoutParams(params);
            holder.statusText.setSelected(true);
            holder.timeText.setVisibility(View.GONE);
            holder.statusIcon.setImageResource(R.drawable.icon_completion);
        } else {
            // Each property the first-row branch changes is reset here, because a recycled holder
            // that last showed position 0 can be rebound to another row.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.topLayout.getLayoutParams();
            params.topMargin = holder.defaultTopMargin;
            holder.topLayout.setLayoutParams(params);
            holder.statusText.setSelected(false);
            holder.timeText.setVisibility(View.VISIBLE);
            holder.statusIcon.setImageResource(R.drawable.icon_complete);
        }
    }

    static class PayMsgViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout topLayout;
        private ImageView statusIcon;
        private HLTextView statusText;
        private HLTextView timeText;
        private HLTextView peopleText;
        private int defaultTopMargin;

        PayMsgViewHolder(View itemView) {
            super(itemView);
            topLayout = itemView.findViewById(R.id.ll_top);
            statusIcon = itemView.findViewById(R.id.iv_msg_status);
            statusText = itemView.findViewById(R.id.tv_pay_status);
            timeText = itemView.findViewById(R.id.tv_pay_time);
            peopleText = itemView.findViewById(R.id.tv_pay_people);
            // Read before any bind changes the margin, so it keeps the layout's own value for
            // undoing the first-row margin.
            defaultTopMargin = ((ViewGroup.MarginLayoutParams) topLayout.getLayoutParams()).topMargin;
        }
    }
}
