/*
 * Shows ImageBean items as square thumbnails sized so three fit across the screen, and reports
 * taps through OnImageClickListener. The holder fixes its cell size once when it is created, and
 * each bind loads the item's src at SMALL size. One listener, given in the constructor, is shared
 * by every cell.
 */
package com.peltebex.peltebex_polarbear.marketing.sharepics.adapter2;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.bean.ImageBean;

import library.view.LoadingImageView;

import me.drakeet.multitype.ItemViewBinder;

public class PreviewImageAdapter extends ItemViewBinder {

    public interface OnImageClickListener {
        void onImageClick(ImageBean bean);
    }

    /**
     * Set only in the constructor and may be null; taps then do nothing.
     */
    private OnImageClickListener listener;

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindViewHolder((PreviewImageViewHolder) holder, (ImageBean) item);
    }

    public PreviewImageAdapter(OnImageClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return inflateViewHolder(inflater, parent);
    }

    @NonNull
    protected PreviewImageViewHolder inflateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_share_pics_pre, parent, false);
        return new PreviewImageViewHolder(view);
    }

    /**
     * The click listener is replaced on every bind so that a recycled holder reports the item it
     * shows now, not one bound earlier. The null check lets the adapter be built without a
     * listener.
     */
    protected void bindViewHolder(@NonNull PreviewImageViewHolder holder, @NonNull final ImageBean item) {
        holder.imageView.loadImage(item.src, LoadingImageView.Type.SMALL);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null) {
                    listener.onImageClick(item);
                }
            }
        });

    }

    static class PreviewImageViewHolder extends RecyclerView.ViewHolder {

        public LoadingImageView imageView;

        PreviewImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_main);
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            // Cell width is the screen width minus 115 dp, split three ways, and the height is set
            // to the same value so cells are square. For a 1080 px screen where 115 dp converts to
            // 345 px, each cell is (1080 - 345) / 3 = 245 px, and integer division drops any
            // remainder.
            int imageWidth = (com.peltebex.haloutil.screen.ScreenUtil.getScreenWidth(itemView.getContext()) - com.peltebex.haloutil.screen.ScreenUtil.dp2px(itemView.getContext(), 115.0F)) / 3;
            layoutParams.width = imageWidth;
            layoutParams.height = imageWidth;
            imageView.setLayoutParams(layoutParams);
        }
    }
}
