/*
 * Draws the same chip as CustomFilterBinder, bound from a CustomFiterItem, with colours chosen by
 * is_checked and clicks forwarded to the callback from setListener. It differs only in how text is
 * written: an empty or null label writes nothing, so the view keeps whatever it already showed.
 */
package com.peltebex.peltebex_polarbear.crm.follow.adapter;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.follow.bean.CustomFiterItem;
import com.peltebex.haloutil.listener.OnSingleClickListener;

import library.util.ValueCallback2;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 自定义筛选条件--副本
 */

public class CustomFilterCopyBinder extends ItemViewBinder<CustomFiterItem, CustomFilterCopyBinder.CustomFilterCopyViewHolder> {
    /**
     * Optional callback that is read when a click happens. With none set, clicks are ignored.
     */
    private ValueCallback2<CustomFiterItem> listener;

    /**
     * 监听
     */
    public CustomFilterCopyBinder setListener(ValueCallback2<CustomFiterItem> listener) {

        // Returns this so the call can be chained straight onto the constructor.
        this.listener = listener;
        return this;
    }

    @NonNull
    @Override
    protected CustomFilterCopyViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Shares the item_custom_filter layout with CustomFilterBinder. attachToRoot is false
        // because RecyclerView adds the row itself.
        View root = inflater.inflate(R.layout.item_custom_filter, parent, false);
        return new CustomFilterCopyViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull CustomFilterCopyViewHolder holder, @NonNull final CustomFiterItem item) {
        // Colours are set on both branches of is_checked, so a recycled chip always shows the
        // state of the item now bound.
        holder.textView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), item.is_checked ? R.color.a2978ff : R.color.a323038));
        holder.textView.setBackgroundResource(item.is_checked ? R.drawable.btn_e9f1f1_bg_c3dp : R.drawable.btn_f8f8fa_bg_c3dp);
        // Text is written only for a non-empty label. Otherwise the TextView keeps its current
        // text, which on a recycled holder is what an earlier item set.
        if (!TextUtils.isEmpty(item.label)) {
            holder.textView.setText(item.label);
        }
        // A new listener is attached on each bind so it captures the current item.
        holder.textView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (listener != null) {
                    listener.onResult(item);
                }
            }
        });
    }

    static class CustomFilterCopyViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        CustomFilterCopyViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv_main);
        }
    }


}
