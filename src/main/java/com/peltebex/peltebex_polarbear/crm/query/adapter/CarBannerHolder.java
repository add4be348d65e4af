package com.peltebex.peltebex_polarbear.crm.query.adapter;

import android.view.View;

import com.bigkoo.convenientbanner.holder.Holder;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.query.bean.car.CarDetailData;

import library.view.LoadingImageView;

/**
 * Banner page that shows one attachment image from its src_url.
 */
public class CarBannerHolder extends Holder<CarDetailData.AttachBean> {
    private LoadingImageView image;
    private int padding = 0;
    private LoadingImageView.Type imageType = LoadingImageView.Type.MIDDLE;

    public CarBannerHolder(View view) {
        super(view);
    }

    @Override
    protected void initView(View itemView) {
        image = (LoadingImageView) itemView.findViewById(R.id.iv_loading_image);
        image.setBackgroundResource(R.color.white);
        // Uses padding as stored at this moment; a later setPadding call applies its value to the
        // image set up here.
        image.setPadding(0, 0, 0, this.padding);
    }

    @Override
    public void updateUI(CarDetailData.AttachBean data) {
        image.loadImage(data.src_url, imageType);
    }

    /**
     * Stores the value, applies it to the image if already set up, and returns this for chaining.
     */
    public CarBannerHolder setPadding(int padding) {
        this.padding = padding;
        if (image != null) {
            image.setPadding(0, 0, 0, this.padding);
        }
        return this;
    }

    /**
     * 设置图片展示样式
     */
    public CarBannerHolder setImageType(LoadingImageView.Type type) {
        this.imageType = type;
        return this;
    }
}
