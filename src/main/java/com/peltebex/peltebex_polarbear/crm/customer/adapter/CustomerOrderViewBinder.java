/*
 * Binds one customer order row in a MultiType list: onCreateViewHolder inflates the row and
 * OrderViewHolder looks up its child views once, then onBindViewHolder fills those views from a
 * CustomerOrderItem whenever the row is shown or reused. The order type picks the drawable of the
 * line view. The order status picks which bottom panel is visible. Taps on the row or on the more
 * link open the order detail screen, and the collection link opens the staged payment screen for
 * the same order id.
 */
package com.peltebex.peltebex_polarbear.crm.customer.adapter;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.customer.bean.CustomerOrderItem;
import com.peltebex.peltebex_polarbear.crm.order.OrderDetailActivity;
import com.peltebex.peltebex_polarbear.crm.pay.StagesPayActivity;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.haloui.view.HLTextView;

import me.drakeet.multitype.ItemViewBinder;

public class CustomerOrderViewBinder extends ItemViewBinder<CustomerOrderItem, CustomerOrderViewBinder.OrderViewHolder> {
    /**
     * Holds the row's child views, found once per inflated row, so that binding a recycled row
     * does not repeat the findViewById lookups.
     */
    static class OrderViewHolder extends RecyclerView.ViewHolder {

        private View lineView;//线条
        private HLTextView typeText;//类型
        /**
         * Tapping this link opens the order detail screen, the same target as tapping the whole
         * row.
         */
        private HLTextView customerMoreText;

        private HLTextView weddingDateText;//婚礼日期
        private HLTextView weddingGoodText;//场布
        private HLTextView weddingHotelText;//酒店
        private HLTextView relatedOrderText;//关联订单

        private LinearLayout bottomLayout;//金额栏目
        private LinearLayout bottomPaidLayout;//支付展示
        private HLTextView payAmountText;//金额
        private HLTextView payPeriodText;//阶段
        private LinearLayout underwayLayout;//进行中
        private HLTextView underwayDescText;//进行中描述
        /**
         * Opens StagesPayActivity for the order; its visibility is set only in the "0" and "1"
         * status branches.
         */
        private HLTextView collectionMoneyText;
        private ImageView cancelImage;//已经取消

        OrderViewHolder(View view) {
            super(view);

            lineView = view.findViewById(R.id.line_vertical);
            typeText = (HLTextView) view.findViewById(R.id.tv_type);
            customerMoreText = (HLTextView) view.findViewById(R.id.tv_customer_more);

            weddingDateText = (HLTextView) view.findViewById(R.id.tv_wedding_date);
            weddingGoodText = (HLTextView) view.findViewById(R.id.tv_wedding_good);
            weddingHotelText = (HLTextView) view.findViewById(R.id.tv_wedding_hotel);
            relatedOrderText = (HLTextView) view.findViewById(R.id.tv_related_order);

            bottomLayout = (LinearLayout) view.findViewById(R.id.ll_bottom);
            bottomPaidLayout = (LinearLayout) view.findViewById(R.id.ll_bottom_has_paid);
            payAmountText = (HLTextView) view.findViewById(R.id.tv_pay_amount);
            payPeriodText = (HLTextView) view.findViewById(R.id.tv_pay_period);
            underwayLayout = (LinearLayout) view.findViewById(R.id.ll_underway);
            underwayDescText = (HLTextView) view.findViewById(R.id.tv_underway_desc);
            collectionMoneyText = (HLTextView) view.findViewById(R.id.tv_collection_money);
            cancelImage = (ImageView) view.findViewById(R.id.iv_order_cancel);
        }
    }

    @Override
    @NonNull
    protected OrderViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Passing false lets the parent supply layout params while leaving the RecyclerView to
        // attach the row itself.
        View root = inflater.inflate(R.layout.item_customer_order, parent, false);
        return new OrderViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull OrderViewHolder holder, @NonNull final CustomerOrderItem item) {
        // Types "1" to "3" share one drawable, "4" to "6" share a second and "7" uses a third; any
        // other value keeps the background left by the row's previous bind.
        switch (item.type) {
            case "1":
                holder.lineView.setBackgroundResource(R.drawable.btn_f3548d_bg_c2dp);
                break;
            case "2":
                holder.lineView.setBackgroundResource(R.drawable.btn_f3548d_bg_c2dp);
                break;
            case "3":
                holder.lineView.setBackgroundResource(R.drawable.btn_f3548d_bg_c2dp);
                break;
            case "4":
                holder.lineView.setBackgroundResource(R.drawable.btn_ffc930_bg_c2dp);
                break;
            case "5":
                holder.lineView.setBackgroundResource(R.drawable.btn_ffc930_bg_c2dp);
                break;
            case "6":
                holder.lineView.setBackgroundResource(R.drawable.btn_ffc930_bg_c2dp);
                break;
            case "7":
                holder.lineView.setBackgroundResource(R.drawable.btn_0088ff_bg_c2dp);
                break;
        }

        // Each handled status sets the bottom panels for that state; a status not listed here
        // keeps the visibilities left by the row's previous bind.
        switch (item.status) {
            // Statuses "-2" and "-1" both show the remark in the in-progress panel and differ only
            // in the text colour resource.
            case "-2":
                holder.bottomLayout.setVisibility(View.VISIBLE);
                holder.underwayLayout.setVisibility(View.VISIBLE);
                holder.bottomPaidLayout.setVisibility(View.GONE);

                holder.underwayDescText.setTextColor(ContextCompat.getColor(
                        holder.itemView.getContext(), R.color.f9617a));
                holder.underwayDescText.setText(item.remark);
                holder.cancelImage.setVisibility(View.GONE);
                break;
            case "-1":
                holder.bottomLayout.setVisibility(View.VISIBLE);
                holder.underwayLayout.setVisibility(View.VISIBLE);
                holder.bottomPaidLayout.setVisibility(View.GONE);

                holder.underwayDescText.setTextColor(ContextCompat.getColor(
                        holder.itemView.getContext(), R.color.ff933d));
                holder.underwayDescText.setText(item.remark);
                holder.cancelImage.setVisibility(View.GONE);
                break;
            case "0"://已付款
                holder.bottomLayout.setVisibility(View.VISIBLE);
                holder.underwayLayout.setVisibility(View.GONE);
                holder.bottomPaidLayout.setVisibility(View.VISIBLE);
                holder.cancelImage.setVisibility(View.GONE);

                // An empty or null from_type shows the collection link, "type_leader" hides it and
                // "type_normal" shows it; any other value leaves its visibility as it was.
                if (!TextUtils.isEmpty(item.from_type)) {
                    switch (item.from_type) {
                        case "type_leader":
                            holder.collectionMoneyText.setVisibility(View.GONE);
                            break;
                        case "type_normal":
                            holder.collectionMoneyText.setVisibility(View.VISIBLE);
                            break;
                    }
                } else {
                    holder.collectionMoneyText.setVisibility(View.VISIBLE);
                }

                // The amount is shown after a yuan sign, so an amount of 500 reads "¥500".
                holder.payAmountText.setText("¥" + item.pay.amount);
                // The payment step is wrapped in parentheses; for example a step "2" is shown as
                // "(2)", and an empty step hides the label.
                if (!TextUtils.isEmpty(item.pay.step)) {
                    holder.payPeriodText.setVisibility(View.VISIBLE);
                    holder.payPeriodText.setText("(" + item.pay.step + ")");
                } else {
                    holder.payPeriodText.setVisibility(View.GONE);
                }
                break;
            // For status "1" the amount slot holds status_title instead of an amount, and the
            // period label reads final payment paid.
            case "1":
                holder.bottomLayout.setVisibility(View.VISIBLE);
                holder.underwayLayout.setVisibility(View.GONE);
                holder.bottomPaidLayout.setVisibility(View.VISIBLE);
                holder.cancelImage.setVisibility(View.GONE);

                holder.collectionMoneyText.setVisibility(View.GONE);

                holder.payAmountText.setText(item.status_title);
                holder.payPeriodText.setVisibility(View.VISIBLE);
                holder.payPeriodText.setText("(尾款已付)");
                break;
            // The cancelled state hides the whole bottom panel and shows only the cancel image.
            case "2"://已经取消
                holder.bottomLayout.setVisibility(View.GONE);
                holder.cancelImage.setVisibility(View.VISIBLE);
                break;
        }

        // Listeners are set again on every bind because each one captures this bind's item; a
        // recycled row would otherwise open the order it showed before. Both listeners pass the
        // same id and from_type.
        holder.customerMoreText.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                OrderDetailActivity.start(v.getContext(), item.id, item.from_type);
            }
        });
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                OrderDetailActivity.start(v.getContext(), item.id, item.from_type);
            }
        });

        // The banquet date and the moment are joined with a single space.
        holder.weddingDateText.setText(item.banquet_date + " " + item.moment);
        holder.typeText.setText(item.type_title);
        // An empty or null goods title falls back to the same label followed by a placeholder, so
        // the line never ends at the colon.
        if (TextUtils.isEmpty(item.goods_title)) {
            holder.weddingGoodText.setText("场布案例：暂无");
        } else {
            holder.weddingGoodText.setText("场布案例：" + item.goods_title);
        }
        if (TextUtils.isEmpty(item.hotel_name)) {
            holder.weddingHotelText.setText("宴会酒店：暂无");
        } else {
            holder.weddingHotelText.setText("宴会酒店：" + item.hotel_name);
        }
        // The related order line shows only when addition_order exists and has a non-empty id, and
        // it shows that order's type_title.
        if (item.addition_order != null && !TextUtils.isEmpty(item.addition_order.id)) {
            holder.relatedOrderText.setText("关联订单：" + item.addition_order.type_title);
            holder.relatedOrderText.setVisibility(View.VISIBLE);
        } else {
            holder.relatedOrderText.setVisibility(View.GONE);
        }

        // Bound even while the link is hidden; it starts staged payment with this order's id only.
        holder.collectionMoneyText.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                StagesPayActivity.start(v.getContext(), item.id);
            }
        });
    }
}
