/*
 * Binds the footer of an order: order number, signer, creation time, change-log count and amount,
 * all taken from one OrderBottom item and set fresh on each bind. Two taps are wired. The copy
 * icon puts the order number on the clipboard and confirms with a toast, and the update record
 * link opens UpdateRecordActivity for the same order_id.
 */
package com.peltebex.peltebex_polarbear.crm.order.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.order.UpdateRecordActivity;
import com.peltebex.peltebex_polarbear.crm.order.bean.OrderBottom;
import com.peltebex.haloui.ClipboardUtils;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;

import me.drakeet.multitype.ItemViewBinder;

/**
 * @desc 订单底部信息
 */
public class OrderBottomAdapter extends ItemViewBinder<OrderBottom, OrderBottomAdapter.BottomViewHolder> {

    @NonNull
    @Override
    protected BottomViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @NonNull
    protected BottomViewHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_order_bottom, parent, false);
        return new OrderBottomAdapter.BottomViewHolder(itemView);
    }

    @Override
    protected void onBindViewHolder(@NonNull BottomViewHolder holder, @NonNull OrderBottom item) {
        bindItem(holder, item);
    }

    protected void bindItem(@NonNull BottomViewHolder holder, @NonNull OrderBottom item) {
        holder.orderNoView.setText(item.order_no);
        holder.copyView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Copies the number this row was bound with, then shows a toast to confirm.
                ClipboardUtils.copyText(v.getContext(), item.order_no);
                ToastUtil.show(v.getContext(), "已复制到粘贴板");
            }
        });
        holder.signPeopleView.setText(item.name);
        holder.createTimeView.setText(item.created_at);
        // The count is wrapped in 共…条, e.g. log_num 3 shows "共3条".
        holder.logNoView.setText("共" + item.log_num + "条");
        // The amount is appended after "¥" as it is, so its format is whatever order_amount holds.
        holder.amountView.setText("¥" + item.order_amount);
        holder.updateRecordView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Opens the change-log list, which reads this order id from its "order_id" extra.
                UpdateRecordActivity.start(v.getContext(), item.order_id);
            }
        });
    }

    /**
     * Holds the footer views, found once when the holder is created.
     */
    static class BottomViewHolder extends RecyclerView.ViewHolder {

        private HLTextView orderNoView;

        private ImageView copyView;

        private HLTextView signPeopleView;

        private HLTextView createTimeView;

        private HLTextView logNoView;

        private HLTextView updateRecordView;

        private HLTextView amountView;

        BottomViewHolder(View itemView) {
            super(itemView);
            orderNoView = (HLTextView) itemView.findViewById(R.id.tv_order_no);
            copyView = (ImageView) itemView.findViewById(R.id.iv_order_no_copy);
            signPeopleView = (HLTextView) itemView.findViewById(R.id.tv_order_sign_people);
            createTimeView = (HLTextView) itemView.findViewById(R.id.tv_order_create_time);
            logNoView = (HLTextView) itemView.findViewById(R.id.tv_log_no);
            updateRecordView = (HLTextView) itemView.findViewById(R.id.tv_update_record);
            orderNoView = (HLTextView) itemView.findViewById(R.id.tv_order_no);
            amountView = (HLTextView) itemView.findViewById(R.id.tv_order_amount);
        }
    }
}
