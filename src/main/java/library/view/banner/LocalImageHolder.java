/*
 * Binds one BannerItem to a page of a banner carousel: initView finds the image view, and updateUI
 * loads the item's src into it with a loading background.
 */
package library.view.banner;

import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.peltebex.app.R;
import com.peltebex.peltebex_polarbear.utils.ImageLoader2;

import library.bean.BannerItem;

/**
 * One page of a banner carousel (layout item_localimage): the banner's picture.
 */
public class LocalImageHolder extends Holder<BannerItem> {
    private ImageView imageView;

    public LocalImageHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View itemView) {
        // Must have run before updateUI, which loads into this field.
        imageView = (ImageView) itemView.findViewById(R.id.iv_image);
    }

    @Override
    public void updateUI(BannerItem data) {
        ImageLoader2.loadWithLoadingBackground(imageView.getContext(), data.src, imageView);
    }
}
