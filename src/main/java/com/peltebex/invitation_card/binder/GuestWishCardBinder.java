/*
 * Binds MyCardBeanDataList cards as tiles showing a cover image and a selection overlay. Each
 * holder takes the Activity from its item view's context and loads the cover through
 * CardImageHelper. Taps on the tile go to a GuestWishCardListener set on the binder. The holder is
 * an inner class, so it reads the binder's current listener at click time.
 */
package com.peltebex.invitation_card.binder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.invitation_card.R;
import library.listutil.ClickUtils;
import com.peltebex.invitation_card.bean.MyCardBeanDataList;
import com.peltebex.invitation_card.imagemaker.CardImageHelper;

import me.drakeet.multitype.ItemViewBinder;

public class GuestWishCardBinder extends ItemViewBinder {
    /**
     * Read when a click happens rather than when the row is bound, so replacing it affects rows
     * already on screen.
     */
    private GuestWishCardListener cardChooseListener;

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        GuestWishCardViewHolder viewHolder = (GuestWishCardViewHolder) holder;
        bindCard(viewHolder, (MyCardBeanDataList) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    public void setCardChooseListener(GuestWishCardListener listener) {
        this.cardChooseListener = listener;
    }

    @NonNull
    protected GuestWishCardViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new GuestWishCardViewHolder(inflater.inflate(R.layout.item_guest_wish_invitation_card, parent, false));
    }

    protected void bindCard(@NonNull GuestWishCardViewHolder viewHolder, @NonNull MyCardBeanDataList card) {
        if (card != null) {
            // The cast requires the row to be inflated with an Activity context; any other Context
            // type throws ClassCastException.
            viewHolder.bindItem((Activity) (viewHolder.itemView.getContext()), card);
        }
    }

    public interface GuestWishCardListener {
        void onCardItemClick(View view, MyCardBeanDataList card);

        void onCardDeleteClick(MyCardBeanDataList card);
    }

    public class GuestWishCardViewHolder extends RecyclerView.ViewHolder {
        private TextView bgView;
        private ImageView image, selectIcon;

        public GuestWishCardViewHolder(View itemView) {
            super(itemView);
            bgView = (TextView) itemView.findViewById(R.id.view_bg);
            image = (ImageView) itemView.findViewById(R.id.iv_image);
            selectIcon = (ImageView) itemView.findViewById(R.id.iv_select);
        }

        /**
         * Activity.getDrawable(int) needs API 21, and the NewApi suppression silences the lint
         * check for it.
         */
        @SuppressLint("NewApi")
        public void bindItem(Activity activity, final MyCardBeanDataList card) {
            // When the cover or the id is missing, the default picture is shown. With a cover but
            // no id both steps run: the default is set first, then loadCoverImage is called.
            if (card.cover == null || card.id == null) {
                image.setImageDrawable(activity.getDrawable(R.drawable.card_pic_default));
            }
            if (card.cover != null) {
                CardImageHelper.loadCoverImage(activity, image, card.id, card.cover, card.update_time);
            }

            // The view passed to the listener is the image, not the whole row.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ignore repeated clicks within 800 ms
                    if (ClickUtils.isFastClick(800))
                        return;
                    if (cardChooseListener != null) {
                        cardChooseListener.onCardItemClick(image, card);
                    }
                }
            });

            // is_select drives both the background view and the select icon, and both branches set
            // visibility because recycled rows keep their last state.
            if (card.is_select) {
                bgView.setVisibility(View.VISIBLE);
                selectIcon.setVisibility(View.VISIBLE);
            } else {
                bgView.setVisibility(View.GONE);
                selectIcon.setVisibility(View.GONE);
            }
        }
    }
}
