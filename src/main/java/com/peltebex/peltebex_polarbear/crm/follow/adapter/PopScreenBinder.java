/*
 * Draws one PopChooseNormalItem as a row of the filter popup from item_pop_screen_normal, with a
 * title, a check mark and a divider. It works like PopChooseBinder, but a checked title uses
 * a2fc1c2. The row's look is recomputed on every bind from is_checked and the adapter size. A tap
 * only reports the item to the callback, leaving any toggle or refresh to the caller.
 */
package com.peltebex.peltebex_polarbear.crm.follow.adapter;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.follow.bean.PopChooseNormalItem;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.listener.OnSingleClickListener;

import library.util.ValueCallback2;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 筛选弹窗
 */

public class PopScreenBinder extends ItemViewBinder<PopChooseNormalItem, PopScreenBinder.PopScreenViewHolder> {
    /**
     * Optional callback, null until setListener runs and checked on every click.
     */
    private ValueCallback2<PopChooseNormalItem> listener;


    /**
     * 监听
     */
    public PopScreenBinder setListener(ValueCallback2<PopChooseNormalItem> listener) {

        // Chainable setter, returning this.
        this.listener = listener;
        return this;
    }

    @NonNull
    @Override
    protected PopScreenViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_pop_screen_normal, parent, false);
        return new PopScreenViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull PopScreenViewHolder holder, @NonNull final PopChooseNormalItem item) {
        // The last row drops its divider: in a list of 5, only position 4 matches 5 - 1. Because
        // this runs only on bind, each row's state reflects the item count when it was bound.
        if (getPosition(holder) == getAdapter().getItemCount() - 1) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
        if (item.is_checked) {
            // Both the colour and the check's visibility are set in each branch, so recycled rows
            // carry no leftover state.
            holder.titleView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.a2fc1c2));
            holder.checkView.setVisibility(View.VISIBLE);
        } else {
            holder.titleView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.a323038));
            // INVISIBLE keeps the check's width reserved, so checked and unchecked titles stay
            // aligned.
            holder.checkView.setVisibility(View.INVISIBLE);
        }
        holder.titleView.setText(item.title);
        // Rebinding installs a listener holding the current item, not the one this holder showed
        // earlier.
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (listener != null) {
                    listener.onResult(item);
                }
            }
        });
    }

    static class PopScreenViewHolder extends RecyclerView.ViewHolder {
        private HLTextView titleView;
        private ImageView checkView;
        private View dividerView;

        PopScreenViewHolder(View itemView) {
            super(itemView);
            // The title comes from com.peltebex.app.R and must be an HLTextView, while iv_check
            // and line come from this module's R.
            titleView = (HLTextView) itemView.findViewById(com.peltebex.app.R.id.tv_title);
            checkView = (ImageView) itemView.findViewById(R.id.iv_check);
            dividerView = itemView.findViewById(R.id.line);
        }
    }


}
