/*
 * Binds IntentionGoodItem entries into item_choose_list rows. Each row shows display_select_name,
 * and is_checked switches on a highlight colour and a check icon. When the binder is built with
 * boldEnabled, is_bold picks a bold or normal face. A tap on the name goes to the ValueCallback2
 * listener; the checked state is left to the caller.
 */
package com.peltebex.peltebex_polarbear.crm.customer.adapter;

import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.customer.bean.IntentionGoodItem;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.listener.OnViewClickListener;

import library.util.ValueCallback2;

/**
 * Class desc 意向商品
 */

public class IntentionGoodViewBinder extends me.drakeet.multitype.ItemViewBinder<IntentionGoodItem, IntentionGoodViewBinder.IntentionGoodHolder> {

    private ValueCallback2<IntentionGoodItem> listener;
    //是否开启字体加粗
    private boolean boldEnabled = false;

    /**
     * Fixed for the binder's life, since no setter for it exists.
     */
    public IntentionGoodViewBinder(boolean boldEnabled) {
        this.boldEnabled = boldEnabled;
    }

    public IntentionGoodViewBinder setListener(ValueCallback2<IntentionGoodItem> listener) {
        this.listener = listener;
        return this;
    }

    @NonNull
    @Override
    protected IntentionGoodViewBinder.IntentionGoodHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_choose_list, parent, false);
        return new IntentionGoodViewBinder.IntentionGoodHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull IntentionGoodViewBinder.IntentionGoodHolder holder, @NonNull final IntentionGoodItem item) {

        // With bolding off the typeface is never set here, so rows keep the face from the layout.
        // With it on, only is_bold == 1 gives bold, while 0 or any other value resets to normal,
        // which a recycled holder needs.
        if (boldEnabled) {
            if (item.is_bold == 1) {
                holder.nameText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                holder.nameText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }

        holder.nameText.setText(item.display_select_name);
        holder.nameText.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), item.is_checked ? R.color.a2fc1c2 : R.color.a323038));
        // INVISIBLE keeps the icon's space, so the row's layout does not shift when the check
        // state changes.
        holder.checkIcon.setVisibility(item.is_checked ? View.VISIBLE : View.INVISIBLE);

        // Only the name text is clickable here, not the whole row.
        holder.nameText.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                if (listener != null) {
                    listener.onResult(item);
                }
            }
        });

    }

    static class IntentionGoodHolder extends RecyclerView.ViewHolder {
        private HLTextView nameText;
        private ImageView checkIcon;

        IntentionGoodHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            checkIcon = itemView.findViewById(R.id.iv_check);
        }
    }
}
