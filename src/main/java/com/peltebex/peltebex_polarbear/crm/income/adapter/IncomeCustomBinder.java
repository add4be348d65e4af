/*
 * Renders one custom-income row in a MultiType RecyclerView list: it inflates item_income_custom,
 * caches the child views in IncomeCustomHolder, fills them from an IncomeCustomItem and opens the
 * order's detail screen on click. MultiType calls onCreateViewHolder once for each new row and
 * onBindViewHolder each time a row is used or reused. Both only delegate to the typed helpers
 * createViewHolder and bindItem.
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
import com.peltebex.peltebex_polarbear.crm.income.bean.IncomeCustomItem;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.listener.OnSingleClickListener;

import me.drakeet.multitype.ItemViewBinder;

public class IncomeCustomBinder extends ItemViewBinder {

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // These casts assume the binder is registered only for IncomeCustomItem and receives only
        // holders it created; any other item type throws ClassCastException here.
        bindItem((IncomeCustomHolder) holder, (IncomeCustomItem) item);
    }

    @NonNull
    protected IncomeCustomHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is passed
        // only so the layout params resolve.
        View view = inflater.inflate(R.layout.item_income_custom, parent, false);
        return new IncomeCustomHolder(view);
    }

    protected void bindItem(@NonNull IncomeCustomHolder holder, @NonNull IncomeCustomItem item) {
        holder.titleView.setText(item.name);
        holder.typeView.setText(item.type_title);
        // The raw type code drives the label's style, which is kept apart from the type_title text
        // shown in the same view.
        StatusStyleHelper.applyStatusStyle(holder.typeView, item.type);
        holder.payTitleView.setText(item.pay_title);
        // A null already_withdraw is concatenated as the text null after the fixed label prefix.
        holder.accountAlreadyView.setText("已提 " + item.already_withdraw);
        holder.accountView.setText(item.amount);

        // The listener is replaced on every bind, so a recycled row opens the order it now shows
        // rather than an earlier one.
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                IncomeDetailActivity.start(view.getContext(), item.order_id);
            }
        });

    }

    /**
     * Looks up each child once per inflated row, so later binds avoid repeated findViewById calls.
     */
    static class IncomeCustomHolder extends RecyclerView.ViewHolder {
        private View lineView;
        private HLTextView titleView;
        private TextView typeView;
        private HLTextView payTitleView;
        private HLTextView accountView;
        private HLTextView accountAlreadyView;

        IncomeCustomHolder(View itemView) {
            super(itemView);
            lineView = itemView.findViewById(R.id.line);
            // tv_title resolves from the com.peltebex.app R class, so the layout must use that id.
            titleView = itemView.findViewById(com.peltebex.app.R.id.tv_title);
            typeView = itemView.findViewById(R.id.tv_type);
            payTitleView = itemView.findViewById(R.id.tv_pay_title);
            accountView = itemView.findViewById(R.id.tv_account);
            accountAlreadyView = itemView.findViewById(R.id.tv_account_already);
        }
    }
}
