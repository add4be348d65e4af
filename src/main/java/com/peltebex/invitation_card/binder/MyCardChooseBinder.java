/*
 * Binds the user's cards as choice rows with a cover image and a delete icon. The inner holder
 * loads the cover through CardImageHelper using the card id, cover and update_time. It routes taps
 * on the card view and on the delete icon to the binder's CardChooseListener. Rows are bound with
 * the Activity taken from the item view's context.
 */
package com.peltebex.invitation_card.binder;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.invitation_card.R;
import com.peltebex.invitation_card.bean.MyCardBeanDataList;
import com.peltebex.invitation_card.imagemaker.CardImageHelper;

import me.drakeet.multitype.ItemViewBinder;

public class MyCardChooseBinder extends ItemViewBinder {
    /**
     * Looked up at click time, so it may be set after rows are bound; while it is null, taps do
     * nothing.
     */
    private CardChooseListener cardChooseListener;

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        MyCardViewHolder viewHolder = (MyCardViewHolder) holder;
        bindCard(viewHolder, (MyCardBeanDataList) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    public void setCardChooseListener(CardChooseListener listener) {
        this.cardChooseListener = listener;
    }

    @NonNull
    protected MyCardViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new MyCardViewHolder(inflater.inflate(R.layout.item_invitation_choose_my_card, parent, false));
    }

    protected void bindCard(@NonNull MyCardViewHolder viewHolder, @NonNull MyCardBeanDataList card) {
        if (card != null) {
            // The item view's context must be an Activity, or the cast throws ClassCastException.
            viewHolder.bindItem((Activity) (viewHolder.itemView.getContext()), card);
        }
    }

    public interface CardChooseListener {
        /**
         * onCardItemClick receives the tapped view as well as the card, while onCardDeleteClick
         * receives only the card.
         */
        void onCardItemClick(View view, MyCardBeanDataList card);

        void onCardDeleteClick(MyCardBeanDataList card);
    }

    /**
     * Non-static so its click handlers can read the binder's listener field.
     */
    public class MyCardViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout contentLayout;
        private FrameLayout imageLayout;
        private ImageView backgroundImage;
        private FrameLayout textLayout;
        private CardView cardView;
        private ImageView deleteImage;

        public MyCardViewHolder(View itemView) {
            super(itemView);
            contentLayout = (FrameLayout) itemView.findViewById(R.id.mRlContent);
            imageLayout = (FrameLayout) itemView.findViewById(R.id.mRlImageContent);
            backgroundImage = (ImageView) itemView.findViewById(R.id.mBgImageView);
            textLayout = (FrameLayout) itemView.findViewById(R.id.mRlTextContent);
            cardView = (CardView) itemView.findViewById(R.id.mCardView);
            deleteImage = (ImageView) itemView.findViewById(R.id.mImageDelete);
        }

        public void bindItem(Activity activity, final MyCardBeanDataList card) {
            // Without a cover the image is cleared, so a recycled row does not keep another card's
            // picture.
            if (card.cover != null) {
                CardImageHelper.loadCoverImage(activity, backgroundImage, card.id, card.cover, card.update_time);
            } else {
                backgroundImage.setImageDrawable(null);
            }
            // The delete and item taps get fresh handlers on each bind, each capturing the current
            // card.
            deleteImage.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (cardChooseListener != null) {
                        cardChooseListener.onCardDeleteClick(card);
                    }
                }
            });
            cardView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (cardChooseListener != null) {
                        // The card view itself is handed to the listener as the clicked view.
                        cardChooseListener.onCardItemClick(cardView, card);
                    }
                }
            });
            boolean isSelect = card.is_select;
        }
    }
}
