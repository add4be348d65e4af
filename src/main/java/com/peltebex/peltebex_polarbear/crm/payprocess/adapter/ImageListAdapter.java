/*
 * Binds ImageListItem entries as thumbnails with an optional count label and reports taps to an
 * optional IntCallback. Each bind loads item.src at the SMALL size into the LoadingImageView,
 * shows tv_num only when pic_num has text, and attaches a new click listener. setClickListener
 * returns this, so it can be chained while the binder is registered.
 */
package com.peltebex.peltebex_polarbear.crm.payprocess.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.payprocess.bean.ImageListItem;
import com.peltebex.haloutil.listener.OnSingleClickListener;

import library.util.IntCallback;
import library.view.LoadingImageView;

import me.drakeet.multitype.ItemViewBinder;

public class ImageListAdapter extends ItemViewBinder<ImageListItem, ImageListAdapter.ImageHolder> {

    public IntCallback clickListener;

    public ImageListAdapter setClickListener(IntCallback clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    @NonNull
    @Override
    protected ImageHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_image_list, parent, false);
        return new ImageHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull final ImageHolder holder, @NonNull ImageListItem item) {
        holder.imageView.loadImage(item.src, LoadingImageView.Type.SMALL);
        // TextUtils.isEmpty treats both null and "" as empty, so either one hides the label; GONE
        // also removes the label's space.
        if (!TextUtils.isEmpty(item.pic_num)) {
            holder.numText.setVisibility(View.VISIBLE);
            holder.numText.setText(item.pic_num);
        } else {
            // Hiding the label explicitly matters for recycled holders that showed a count on an
            // earlier bind.
            holder.numText.setVisibility(View.GONE);
        }
        // The position is read when the tap happens, through getPosition(holder), not captured at
        // bind time, so it reflects the holder's current place in the adapter.
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // With no callback set, taps are ignored.
                if (clickListener != null) {
                    clickListener.onIntResult(getPosition(holder));
                }
            }
        });
    }

    static class ImageHolder extends RecyclerView.ViewHolder {

        private LoadingImageView imageView;
        private TextView numText;

        /**
         * Caches both views once per holder so that binding only sets content and visibility.
         */
        ImageHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_main);
            numText = itemView.findViewById(R.id.tv_num);
        }
    }

}
