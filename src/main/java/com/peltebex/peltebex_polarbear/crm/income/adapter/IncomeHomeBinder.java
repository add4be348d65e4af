/*
 * Renders one composition slice of the income home summary: a coloured circle, a label, a count
 * and its percentage. onCreateViewHolder inflates item_income_home and caches the views in
 * IncomeHomeHolder. onBindViewHolder casts the item to IncomeHomeItem and fills those views.
 */
package com.peltebex.peltebex_polarbear.crm.income.adapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.income.bean.IncomeHomeItem;
import com.peltebex.haloui.view.HLTextView;

import de.hdodenhof.circleimageview.CircleImageView;
import me.drakeet.multitype.ItemViewBinder;

public class IncomeHomeBinder extends ItemViewBinder {

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindItem((IncomeHomeHolder) holder, (IncomeHomeItem) item);
    }

    @NonNull
    protected IncomeHomeHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_income_home, parent, false);
        return new IncomeHomeHolder(view);
    }

    protected void bindItem(@NonNull IncomeHomeHolder holder, @NonNull IncomeHomeItem item) {
        // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
        // IllegalArgumentException on anything else, so the color string must be well formed;
        // CircleImageView clips the flat ColorDrawable to a circle.
        holder.iconView.setImageDrawable(new ColorDrawable(Color.parseColor(item.color)));
        holder.titleView.setText(item.label);
        holder.numberView.setText(item.value);
        // Builds the suffix after the count from the fixed unit label, a bar and the percent: a
        // percent of "25" yields the label followed by " | 25%".
        holder.numberAfterView.setText("笔 | " + item.percent + "%");
    }

    static class IncomeHomeHolder extends RecyclerView.ViewHolder {
        private CircleImageView iconView;
        private HLTextView titleView;
        private HLTextView numberView;
        private HLTextView numberAfterView;

        IncomeHomeHolder(View itemView) {
            super(itemView);
            // iv_icon must be a CircleImageView in the layout, or this assignment fails with
            // ClassCastException.
            iconView = itemView.findViewById(R.id.iv_icon);
            titleView = itemView.findViewById(com.peltebex.app.R.id.tv_title);
            numberView = itemView.findViewById(R.id.tv_number);
            numberAfterView = itemView.findViewById(R.id.tv_number_after);
        }
    }

}
