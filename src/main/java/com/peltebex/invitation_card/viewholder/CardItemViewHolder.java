/*
 * RecyclerView item that shows a card's cover image and opens the card in
 * ImageTypeTenCentWebViewActivity when tapped. The constructor looks up the item's views once;
 * bindCard then loads the cover with Glide and sets the click listener.
 */
package com.peltebex.invitation_card.viewholder;

import android.app.Activity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.peltebex.invitation_card.R;
import com.peltebex.invitation_card.activity.ImageTypeTenCentWebViewActivity;
import library.listutil.ClickUtils;
import com.peltebex.invitation_card.bean.CardBean;

public class CardItemViewHolder extends RecyclerView.ViewHolder {

    private FrameLayout contentLayout;
    private FrameLayout imageLayout;
    private ImageView backgroundImage;
    private FrameLayout textLayout;
    private CardView cardView;

    public CardItemViewHolder(View itemView) {
        super(itemView);

        contentLayout = (FrameLayout) itemView.findViewById(R.id.mRlContent);
        imageLayout = (FrameLayout) itemView.findViewById(R.id.mRlImageContent);
        backgroundImage = (ImageView) itemView.findViewById(R.id.mBgImageView);
        textLayout = (FrameLayout) itemView.findViewById(R.id.mRlTextContent);
        cardView = (CardView) itemView.findViewById(R.id.mCardView);

    }

    public void bindCard(final Activity activity, final CardBean card)
    {


        String photoUrl = card.cover;
        // DiskCacheStrategy.RESULT caches the final decoded image, and dontTransform keeps Glide
        // from cropping or scaling it to the view's bounds.
        Glide.with(activity).load(photoUrl).diskCacheStrategy(DiskCacheStrategy.RESULT).dontTransform().into(backgroundImage);

        // The listener is replaced on every bind, so a recycled view opens the card it was last
        // bound to.
        cardView.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick(800)) return;

                ImageTypeTenCentWebViewActivity.start(activity, card);
            }
        });


    }

}
