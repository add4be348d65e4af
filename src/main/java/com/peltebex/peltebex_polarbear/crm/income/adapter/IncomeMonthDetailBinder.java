/*
 * Renders one order row in the month income detail list: it inflates item_income_month_detail,
 * caches the views in IncomeMonthDetailHolder, and fills the name, type label, payment title,
 * status and amount from an IncomeMonthDetailItem. MultiType calls onCreateViewHolder and
 * onBindViewHolder, which delegate to typed helpers. Tapping the row opens the order's detail
 * screen by order_id.
 */
package com.peltebex.peltebex_polarbear.crm.income.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.income.IncomeDetailActivity;
import com.peltebex.peltebex_polarbear.crm.income.StatusStyleHelper;
import com.peltebex.peltebex_polarbear.crm.income.bean.IncomeMonthDetailItem;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.listener.OnSingleClickListener;

import me.drakeet.multitype.ItemViewBinder;

public class IncomeMonthDetailBinder extends ItemViewBinder {

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // The casts hold only while this binder is registered for IncomeMonthDetailItem; another
        // item type throws ClassCastException.
        bindItem((IncomeMonthDetailHolder) holder, (IncomeMonthDetailItem) item);
    }

    @NonNull
    protected IncomeMonthDetailHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent only
        // supplies layout params.
        View view = inflater.inflate(R.layout.item_income_month_detail, parent, false);
        return new IncomeMonthDetailHolder(view);
    }

    protected void bindItem(@NonNull IncomeMonthDetailHolder holder, @NonNull IncomeMonthDetailItem item) {
        holder.titleView.setText(item.name);
        holder.typeView.setText(item.type_title);
        // The raw type code drives the label's style, while type_title supplies its text.
        StatusStyleHelper.applyStatusStyle(holder.typeView, item.type);
        holder.payTitleView.setText(item.pay_title);
        // Unlike the custom-income row, this slot shows a status title instead of an
        // already-withdrawn amount.
        holder.statusView.setText(item.status_title);
        holder.accountView.setText(item.amount);

        // The listener is rebound each time, so a recycled row opens the order it currently
        // displays.
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                IncomeDetailActivity.start(view.getContext(), item.order_id);
            }
        });

    }

    /**
     * Caches each child view once per inflated row.
     */
    static class IncomeMonthDetailHolder extends RecyclerView.ViewHolder {
        private View lineView;
        private HLTextView titleView;
        private TextView typeView;
        private HLTextView payTitleView;
        private HLTextView statusView;
        private HLTextView accountView;

        IncomeMonthDetailHolder(View itemView) {
            super(itemView);
            lineView = itemView.findViewById(R.id.line);
            // tv_title resolves from the com.peltebex.app R class, so the layout must use that id.
            titleView = itemView.findViewById(com.peltebex.app.R.id.tv_title);
            typeView = itemView.findViewById(R.id.tv_type);
            payTitleView = itemView.findViewById(R.id.tv_pay_title);
            statusView = itemView.findViewById(R.id.tv_status);
            accountView = itemView.findViewById(R.id.tv_account);
        }
    }
}
