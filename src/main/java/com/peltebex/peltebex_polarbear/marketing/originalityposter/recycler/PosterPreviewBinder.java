/*
 * Binds PosterItem rows to rounded cover thumbnails in a multitype RecyclerView list. The holder
 * sizes the image once, when it is created. Each bind redraws the selection border and loads
 * item.cover. A click reports the item, with its adapter position at click time, to the
 * OnPosterClickListener passed to the constructor.
 */
package com.peltebex.peltebex_polarbear.marketing.originalityposter.recycler;

import android.graphics.Shader;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.marketing.originalityposter.fragment.binder.PosterItem;
import com.peltebex.halobearlibrary.ViewFinder;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.makeramen.roundedimageview.RoundedImageView;

import com.peltebex.peltebex_polarbear.utils.ImageLoader2;
import com.peltebex.haloutil.screen.ScreenUtil;
import me.drakeet.multitype.ItemViewBinder;

public class PosterPreviewBinder extends ItemViewBinder<PosterItem, PosterPreviewBinder.PosterPreviewHolder> {

    /**
     * May be null, in which case clicks are ignored.
     */
    private OnPosterClickListener listener;

    public interface OnPosterClickListener {
        void onPosterClick(PosterItem poster, int position);
    }

    public PosterPreviewBinder(OnPosterClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    protected PosterPreviewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        final View root = inflater.inflate(R.layout.item_poster_preview, parent, false);
        return new PosterPreviewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull PosterPreviewHolder holder, @NonNull PosterItem item) {
        if (item != null) {
            holder.bind(item, listener);
        }
    }

    static class PosterPreviewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView coverImage;

        PosterPreviewHolder(final View itemView) {
            super(itemView);
            coverImage = (RoundedImageView) ViewFinder.findView(itemView, R.id.imageView);
            //重置大小
            int width = (int) ((150f * com.peltebex.haloutil.screen.ScreenUtil.getScreenWidth(itemView.getContext())) / 1125f);
            int height = ScreenUtil.scaleHeight(150, 267, width);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
            // There are 10 dp margins on the top, right and bottom but none on the left, so
            // neighbouring thumbnails are one margin apart.
            int margin = com.peltebex.haloutil.screen.ScreenUtil.dp2px(itemView.getContext(), 10.0F);
            layoutParams.setMargins(0, margin, margin, margin);
            coverImage.setLayoutParams(layoutParams);
        }

        public void bind(final PosterItem item, final OnPosterClickListener listener) {
            String imagCdover = item.cover;
            // Both branches set the border width because holders are reused; without the else
            // branch, a recycled view would keep the 4 px border of a previously selected item.
            if (item.isSelected) {
                coverImage.setBorderWidth(4.0F);
                coverImage.mutateBackground(true);
                coverImage.setTileModeX(Shader.TileMode.REPEAT);
                coverImage.setTileModeY(Shader.TileMode.REPEAT);
                coverImage.setBorderColor(itemView.getContext().getResources().getColor(R.color.app_theme_main_color));
            } else {
                coverImage.setBorderWidth(0.0F);
                coverImage.mutateBackground(true);
                coverImage.setTileModeX(Shader.TileMode.REPEAT);
                coverImage.setTileModeY(Shader.TileMode.REPEAT);
            }
            ImageLoader2.loadBitmap(itemView.getContext(), imagCdover, coverImage);
            // A new listener is set on every bind, so a click reports the item bound now rather
            // than the one the holder showed before.
            itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (listener != null) {
                        // The position is read at click time, so it follows moves made since
                        // binding; RecyclerView returns NO_POSITION (-1) if the item has been
                        // removed.
                        listener.onPosterClick(item, getAdapterPosition());
                    }
                }
            });
        }
    }
}
