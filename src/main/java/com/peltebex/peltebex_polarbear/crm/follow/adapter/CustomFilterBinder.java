/*
 * Draws a CustomFiterItem as a single chip whose text and background colours follow is_checked and
 * whose text is the item's label. A click hands the bound item to the callback given to
 * setListener and does nothing while none is set. The binder never changes the item, so whoever
 * receives the callback decides what a click means.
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
 * 自定义筛选条件
 */

public class CustomFilterBinder extends ItemViewBinder<CustomFiterItem, CustomFilterBinder.CustomFilterViewHolder> {
    /**
     * Null until setListener runs. The click handler reads it when the click happens, so a
     * callback set after binding still receives clicks.
     */
    private ValueCallback2<CustomFiterItem> listener;

    /**
     * 监听
     */
    public CustomFilterBinder setListener(ValueCallback2<CustomFiterItem> listener) {

        // Returning this lets the binder be created, configured and registered in one expression.
        this.listener = listener;
        return this;
    }

    @NonNull
    @Override
    protected CustomFilterViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the layout's own params are kept.
        View root = inflater.inflate(R.layout.item_custom_filter, parent, false);
        return new CustomFilterViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull CustomFilterViewHolder holder, @NonNull final CustomFiterItem item) {
        // Checked items get a2978ff text on the e9f1f1 background, and unchecked ones get a323038
        // on f8f8fa. Both branches set a value, so a recycled holder drops the previous chip's
        // look.
        holder.textView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), item.is_checked ? R.color.a2978ff : R.color.a323038));
        holder.textView.setBackgroundResource(item.is_checked ? R.drawable.btn_e9f1f1_bg_c3dp : R.drawable.btn_f8f8fa_bg_c3dp);
        // An empty or null label clears whatever text the view already holds.
        holder.textView.setText(TextUtils.isEmpty(item.label) ? "" : item.label);
        // Replaced on every bind so the closure holds the item now shown, not one from an earlier
        // bind of this recycled holder.
        holder.textView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (listener != null) {
                    listener.onResult(item);
                }
            }
        });
    }

    static class CustomFilterViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        CustomFilterViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv_main);
        }
    }


}
