/*
 * Draws a selectable chip for a ChooseNormalItem and reports taps to an optional listener. The
 * item's is_selected flag alone picks the colours. A tap does not change the flag or the look
 * here; it only passes the item to OnChooseListener. Whoever receives it must update the data and
 * rebind for the highlight to move.
 */
package com.peltebex.peltebex_polarbear.crm.query.binder.hotel;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.query.bean.hotel.choose.ChooseNormalItem;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.listener.OnSingleClickListener;

public class ChooseNormalBinder extends me.drakeet.multitype.ItemViewBinder<ChooseNormalItem, ChooseNormalBinder.ChooseNormalViewHolder> {
    @Override
    @NonNull
    protected ChooseNormalViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull ChooseNormalViewHolder holder, @NonNull ChooseNormalItem item) {
        bindChooseNormalItem(holder, item);
    }

    /**
     * Read when a tap happens, not when a row binds, so setting or replacing the listener later
     * also affects chips already on screen. While it is null, taps are ignored.
     */
    private ChooseNormalBinder.OnChooseListener listener;

    /**
     * Returns this so the call can be chained, for example while registering the binder with an
     * adapter.
     */
    public ChooseNormalBinder setListener(ChooseNormalBinder.OnChooseListener listener) {
        this.listener = listener;
        return this;
    }

    @NonNull
    protected ChooseNormalViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.item_choose_normal, parent, false);

        return new ChooseNormalViewHolder(rootView);
    }

    protected void bindChooseNormalItem(@NonNull ChooseNormalViewHolder holder, @NonNull final ChooseNormalItem item) {
        holder.titleView.setText(item.title);
        // Each branch sets both the text colour and the background, so a recycled chip never keeps
        // the other state's look.
        if (item.is_selected) {
            holder.titleView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorAccent_CRM));
            holder.titleView.setBackgroundResource(R.drawable.btn_f1f9f9_bg_c3dp);
        } else {
            holder.titleView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.a323038));
            holder.titleView.setBackgroundResource(R.drawable.btn_f7f7f7_bg_c3dp);
        }
        // The listener captures the item from this bind; the next bind replaces it with that
        // bind's item.
        holder.titleView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (listener != null) {
                    listener.onChoose(item);
                }
            }
        });
    }

    static class ChooseNormalViewHolder extends RecyclerView.ViewHolder {
        private HLTextView titleView;

        ChooseNormalViewHolder(View convertView) {
            super(convertView);
            titleView = (HLTextView) convertView.findViewById(com.peltebex.app.R.id.tv_title);
        }
    }

    /**
     * Called for a tapped chip with the same item instance that was bound to it.
     */
    public interface OnChooseListener {
        void onChoose(ChooseNormalItem item);
    }
}
