/*
 * Deprecated binder that shows ImageBean items as tiles, each loading the bean's src_small image
 * at SMALL size. Tapping a tile opens PhotoViewActivity with the bean's imgs and the tile's
 * adapter position.
 */
package com.peltebex.peltebex_polarbear.marketing.sharepics.adapter2;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.bean.ImageBean;
import com.peltebex.peltebex_polarbear.marketing.sharepics.PhotoViewActivity;

import com.peltebex.haloutil.listener.OnSingleClickListener;

import library.view.LoadingImageView;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 分享图片
 */
@Deprecated
public class SharePicImageAdapter extends ItemViewBinder {

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindViewHolder((ShareImageViewHolder) holder, (ImageBean) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return inflateViewHolder(inflater, parent);
    }

    @NonNull
    protected ShareImageViewHolder inflateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_share_pic_image, parent, false);
        return new ShareImageViewHolder(view);
    }

    protected void bindViewHolder(@NonNull ShareImageViewHolder holder, @NonNull ImageBean item) {
        if (item != null) {
            holder.bind(item);
        }
    }

    static class ShareImageViewHolder extends RecyclerView.ViewHolder {
        private LoadingImageView imageView;

        ShareImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
        }

        /**
         * The click listener is replaced on each bind so it captures the bean this holder shows
         * now.
         */
        void bind(ImageBean bean) {
            final String src_url = bean.src_small;
            imageView.loadImage(src_url, LoadingImageView.Type.SMALL);
            itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // getAdapterPosition is read when the tap happens, not at bind time, so it
                    // reflects the holder's current place in the list. It is passed as the start
                    // index into bean.imgs.
                    PhotoViewActivity.launchFromContext(itemView.getContext(), bean.imgs, getAdapterPosition());
                }
            });
        }
    }
}
