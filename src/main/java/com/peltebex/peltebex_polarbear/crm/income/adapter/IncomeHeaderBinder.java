/*
 * Renders the year header above each group of month rows, binding IncomeDataListHeaderItem.year
 * into the tv_main text view of item_income_data_list_header. Creation and binding are delegated
 * from MultiType's callbacks to typed helpers, in the same way as the other income binders.
 */
package com.peltebex.peltebex_polarbear.crm.income.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.income.bean.IncomeDataListHeaderItem;
import com.peltebex.haloutil.listener.OnSingleClickListener;

import me.drakeet.multitype.ItemViewBinder;

public class IncomeHeaderBinder extends ItemViewBinder {

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // Assumes this binder handles only IncomeDataListHeaderItem; the month list inside the
        // header item is not read here.
        bindItem((IncomeHeaderHolder) holder, (IncomeDataListHeaderItem) item);
    }

    @NonNull
    protected IncomeHeaderHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_income_data_list_header, parent, false);
        return new IncomeHeaderHolder(view);
    }

    protected void bindItem(@NonNull IncomeHeaderHolder holder, @NonNull IncomeDataListHeaderItem item) {
        holder.yearView.setText(item.year);

        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {

            }
        });

    }

    /**
     * Holds only the year view.
     */
    static class IncomeHeaderHolder extends RecyclerView.ViewHolder {
        private TextView yearView;

        IncomeHeaderHolder(View itemView) {
            super(itemView);
            // The year goes into the generic tv_main id, so the header layout must define that id.
            yearView = itemView.findViewById(R.id.tv_main);
        }
    }
}
