// Stand-in for the image picker's image grid adapter com.lzy.imagepicker.adapter.ImageRecyclerAdapter:
// one square cell per image, drawn by the picker's ImageLoader; a tap on a cell goes to the
// OnImageItemClickListener. refreshData(images) refreshes, getItem(position) gives an image.
package com.lzy.imagepicker.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;

/**
 * Every cell is an image, with no camera cell and no check box, so a selection shows only as the
 * ImageView's selected state. The library's grid can lead with a camera cell and puts a check box
 * for selecting on each image.
 */
public class ImageRecyclerAdapter extends RecyclerView.Adapter<ImageRecyclerAdapter.ImageHolder> {

    public interface OnImageItemClickListener {
        void onImageItemClick(View view, ImageItem item, int position);
    }

    private final Activity activity;
    private ArrayList<ImageItem> images;
    private OnImageItemClickListener listener;

    public ImageRecyclerAdapter(Activity activity, ArrayList<ImageItem> images) {
        this.activity = activity;
        this.images = images == null ? new ArrayList<ImageItem>() : images;
    }

    public void refreshData(ArrayList<ImageItem> images) {
        this.images = images == null ? new ArrayList<ImageItem>() : images;
        notifyDataSetChanged();
    }

    public void setOnImageItemClickListener(OnImageItemClickListener listener) {
        this.listener = listener;
    }

    public ImageItem getItem(int position) {
        return images.get(position);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView view = new ImageView(activity);
        int size = parent.getWidth() / 3;
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size > 0 ? size : ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ImageHolder(view);
    }

    @Override
    public void onBindViewHolder(final ImageHolder holder, int position) {
        final ImageItem item = images.get(position);
        ImageView view = (ImageView) holder.itemView;
        view.setSelected(ImagePicker.getInstance().getSelectedImages().contains(item));
        if (ImagePicker.getInstance().getImageLoader() != null) {
            ImagePicker.getInstance().getImageLoader().displayImage(activity, item.path, view, 0, 0);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onImageItemClick(v, item, holder.getAdapterPosition());
                }
            }
        });
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        ImageHolder(View itemView) {
            super(itemView);
        }
    }
}
