/*
 * Binds IntentionHotelItem entries into item_choose_list rows. The name comes from
 * display_select_name, and is_checked switches the text colour and shows or hides the check icon.
 * When the binder is built with boldEnabled, is_bold chooses the typeface. Taps on the name are
 * sent to the ValueCallback2 listener; the binder itself never changes is_checked.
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
import com.peltebex.peltebex_polarbear.crm.customer.bean.IntentionHotelItem;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.listener.OnViewClickListener;

import library.util.ValueCallback2;

/**
 * Class desc 意向酒店
 */

public class IntentionHotelViewBinder extends me.drakeet.multitype.ItemViewBinder<IntentionHotelItem, IntentionHotelViewBinder.IntentionHotelHolder> {

    /**
     * Null until setListener is called; taps are ignored until then.
     */
    private ValueCallback2<IntentionHotelItem> listener;
    //是否开启字体加粗
    private boolean boldEnabled = false;

    public IntentionHotelViewBinder(boolean boldEnabled) {
        this.boldEnabled = boldEnabled;
    }

    public IntentionHotelViewBinder setListener(ValueCallback2<IntentionHotelItem> listener) {
        this.listener = listener;
        return this;
    }

    @NonNull
    @Override
    protected IntentionHotelViewBinder.IntentionHotelHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_choose_list, parent, false);
        return new IntentionHotelViewBinder.IntentionHotelHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull IntentionHotelViewBinder.IntentionHotelHolder holder, @NonNull final IntentionHotelItem item) {

        // Example: is_bold 1 gives bold and 0 gives normal. The normal branch matters because
        // holders are recycled and would otherwise keep a bold face. With boldEnabled false,
        // neither branch runs.
        if (boldEnabled) {
            if (item.is_bold == 1) {
                holder.nameText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                holder.nameText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }

        holder.nameText.setText(item.display_select_name);
        // Colour and icon are set on every bind, checked or not, so no state carries over from a
        // recycled row.
        holder.nameText.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), item.is_checked ? R.color.a2fc1c2 : R.color.a323038));
        holder.checkIcon.setVisibility(item.is_checked ? View.VISIBLE : View.INVISIBLE);

        // The listener is replaced on each bind and captures this item, so a tap reports the item
        // currently shown.
        holder.nameText.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                if (listener != null) {
                    listener.onResult(item);
                }
            }
        });

    }

    static class IntentionHotelHolder extends RecyclerView.ViewHolder {
        private HLTextView nameText;
        private ImageView checkIcon;

        IntentionHotelHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            checkIcon = itemView.findViewById(R.id.iv_check);
        }
    }
}
