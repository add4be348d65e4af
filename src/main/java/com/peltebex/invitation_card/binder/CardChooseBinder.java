/*
 * Binds CardBean rows of a multi-type list to CardItemViewHolder views inflated from the
 * card-choose layout, handing each holder's bindCard the Activity given at construction.
 */
package com.peltebex.invitation_card.binder;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.peltebex.invitation_card.R;
import com.peltebex.invitation_card.bean.CardBean;
import com.peltebex.invitation_card.viewholder.CardItemViewHolder;

import me.drakeet.multitype.ItemViewBinder;

public class CardChooseBinder extends ItemViewBinder {
    /**
     * Kept for the holder's bindCard and held for the binder's whole lifetime.
     */
    private Activity activity;

    public CardChooseBinder(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        CardItemViewHolder viewHolder = (CardItemViewHolder) holder;
        bindCard(viewHolder, (CardBean) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    /**
     * createViewHolder and bindCard are protected so subclasses can swap the layout or the
     * binding, while onCreateViewHolder and onBindViewHolder only cast and delegate to them.
     */
    @NonNull
    protected CardItemViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new CardItemViewHolder(inflater.inflate(R.layout.item_card_choose_mu_ban, parent, false));
    }

    protected void bindCard(@NonNull CardItemViewHolder viewHolder, @NonNull CardBean card) {
        // A null card leaves the holder showing whatever it was last bound to.
        if (card != null) {
            viewHolder.bindCard(activity, card);
        }
    }
}
