/*
 * Renders one month row of the income date list from an IncomeDateListItem, showing the month
 * title, status and amount, with an optional divider. MultiType calls onCreateViewHolder and
 * onBindViewHolder, which delegate to the typed createViewHolder and bindItem. A click opens the
 * month detail screen for that item's month.
 */
package com.peltebex.peltebex_polarbear.crm.income.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.income.IncomeMonthDetailActivity;
import com.peltebex.peltebex_polarbear.crm.income.bean.IncomeDateListItem;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.listener.OnSingleClickListener;

import me.drakeet.multitype.ItemViewBinder;

public class IncomeDateListBinder extends ItemViewBinder {

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // The casts assume registration only for IncomeDateListItem; another type throws
        // ClassCastException.
        bindItem((IncomeDateListHolder) holder, (IncomeDateListItem) item);
    }

    @NonNull
    protected IncomeDateListHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_income_date_list, parent, false);
        return new IncomeDateListHolder(view);
    }

    protected void bindItem(@NonNull final IncomeDateListHolder holder, @NonNull final IncomeDateListItem item) {
        holder.amountView.setText(item.amount);
        holder.subtitleView.setText(item.status_title);
        holder.titleView.setText(item.month_title);

        // INVISIBLE rather than GONE keeps the divider's space, so rows keep the same height
        // whether or not the line shows; has_line defaults to true.
        holder.lineView.setVisibility(item.has_line ? View.VISIBLE : View.INVISIBLE);

        // The listener is set on every bind, so recycled rows open their current month; the raw
        // month value, not month_title, is passed on.
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                IncomeMonthDetailActivity.startWithDate(holder.itemView.getContext(), item.month);
            }
        });

    }

    /**
     * Caches the four child views, each found once per inflated row.
     */
    static class IncomeDateListHolder extends RecyclerView.ViewHolder {
        private HLTextView titleView;
        private HLTextView subtitleView;
        private HLTextView amountView;
        private View lineView;

        IncomeDateListHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(com.peltebex.app.R.id.tv_title);
            subtitleView = itemView.findViewById(R.id.tv_subtitle);
            // The amount goes into tv_account, while tv_title comes from the com.peltebex.app R
            // class.
            amountView = itemView.findViewById(R.id.tv_account);
            lineView = itemView.findViewById(R.id.line);
        }
    }
}
