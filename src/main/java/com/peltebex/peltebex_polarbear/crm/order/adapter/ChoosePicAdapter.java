/*
 * Binds picked images into a list, where an item whose mimeType is "add" is drawn as an add tile.
 * Each holder carries the image view and a delete icon, and taps on either go to the
 * PicActionListener given through setListener, together with the item's current position. The
 * showDelete flag, fixed in the constructor, decides whether real images show the delete icon.
 */
package com.peltebex.peltebex_polarbear.crm.order.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.lzy.imagepicker.bean.ImageItem;

import library.view.LoadingImageView;

import me.drakeet.multitype.ItemViewBinder;

/**
 * @desc 多图片选择适配器
 */
public class ChoosePicAdapter extends ItemViewBinder<ImageItem, ChoosePicAdapter.PicViewHolder> {

    /**
     * Optional; while it is null, taps are ignored.
     */
    private PicActionListener clickListener;

    private boolean showDelete;

    public ChoosePicAdapter(boolean showDelete) {
        this.showDelete = showDelete;
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public ChoosePicAdapter setListener(PicActionListener listener) {
        this.clickListener = listener;
        return this;
    }

    @NonNull
    @Override
    protected PicViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @NonNull
    protected PicViewHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_choose_pics, parent, false);
        return new PicViewHolder(itemView);
    }

    @Override
    protected void onBindViewHolder(@NonNull PicViewHolder holder, @NonNull ImageItem item) {
        bindPic(holder, item);
    }

    protected void bindPic(@NonNull PicViewHolder holder, @NonNull ImageItem item) {
        // The add tile never shows the delete icon, whatever showDelete is.
        if ("add".equals(item.mimeType)) {
            holder.picView.loadDrawable(R.drawable.home_pic_add, LoadingImageView.Type.SMALL);
            holder.deleteView.setVisibility(View.GONE);
        } else {
            holder.picView.loadImage(item.path, LoadingImageView.Type.SMALL);
            // Visibility is set in both branches because holders are reused, and a recycled holder
            // would otherwise keep the icon state of an earlier item.
            if (showDelete) {
                holder.deleteView.setVisibility(View.VISIBLE);
            } else {
                holder.deleteView.setVisibility(View.GONE);
            }
        }

        // The add tile also reports onPreview, so the listener must tell it apart by its item,
        // e.g. by mimeType "add".
        holder.picView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (clickListener != null) {
                    // The position is read when the tile is tapped, not captured at bind time, so
                    // it stays correct after items above it are removed.
                    clickListener.onPreview(getPosition(holder));
                }
            }
        });

        holder.deleteView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (clickListener != null) {
                    clickListener.onDelete(getPosition(holder));
                }
            }
        });
    }

    static class PicViewHolder extends RecyclerView.ViewHolder {

        private LoadingImageView picView;

        private ImageView deleteView;

        PicViewHolder(View itemView) {
            super(itemView);
            picView = (LoadingImageView) itemView.findViewById(R.id.iv_main);
            deleteView = (ImageView) itemView.findViewById(R.id.iv_delete);
        }
    }

    public interface PicActionListener {

        void onPreview(int position);

        void onDelete(int position);
    }
}
