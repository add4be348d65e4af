/*
 * Shows one guide page in a banner: a loading image view with a white background, a bottom padding
 * and the picture from the item's resource id. Set the padding with setPaddingBottom before
 * initView runs, because initView reads it only once.
 */
package com.peltebex.peltebex_polarbear.splash;

import android.view.View;

import com.bigkoo.convenientbanner.holder.Holder;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.splash.bean.GuideItem;

import library.view.LoadingImageView;

public class GuideViewHolder extends Holder<GuideItem> {

    private LoadingImageView imageView;

    /**
     * Bottom padding in pixels. It is applied to the image only inside initView, so a later change
     * does not reach a view that already exists.
     */
    private int padding = 0;

    public GuideViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View itemView) {
        imageView = itemView.findViewById(R.id.iv_loading_image);
        imageView.setBackgroundResource(R.color.white);
        imageView.setPadding(0, 0, 0, padding);
    }

    @Override
    public void updateUI(GuideItem data) {
        // Loads at the BIG size using the resource id held by the item.
        imageView.loadImage(data.res_id, LoadingImageView.Type.BIG);
    }

    /**
     * Returns this holder so the call can be chained after the constructor.
     */
    public GuideViewHolder setPaddingBottom(int padding) {
        this.padding = padding;
        return this;
    }

}
