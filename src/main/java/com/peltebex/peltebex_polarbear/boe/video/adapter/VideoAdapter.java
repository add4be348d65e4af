/*
 * Shows each VideoItem as a list row with its cover image and title, for a multitype RecyclerView
 * adapter. onCreateViewHolder inflates item_video into a VideoHolder. onBindViewHolder casts the
 * item and holder and passes them to bind. bind loads the cover, sets the title, sends taps to the
 * OnVideoClickListener from setListener and sizes a leading spacer based on the row's position.
 */
package com.peltebex.peltebex_polarbear.boe.video.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.boe.video.bean.VideoItem;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.listener.OnSingleClickListener;

import library.view.LoadingImageView;

import me.drakeet.multitype.ItemViewBinder;

public class VideoAdapter extends ItemViewBinder {
    private OnVideoClickListener listener;

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object o) {
        // The binder must be registered for VideoItem items; any other item type fails this cast
        // with ClassCastException.
        bind((VideoHolder) holder, (VideoItem) o);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup viewGroup) {
        return createViewHolder(inflater, viewGroup);
    }

    public VideoAdapter setListener(OnVideoClickListener listener) {
        this.listener = listener;
        return this;
    }

    @NonNull
    protected VideoHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_video, parent, false);
        return new VideoHolder(root);
    }

    protected void bind(@NonNull VideoHolder holder, @NonNull final VideoItem video) {
        // The cover value is passed to LoadingImageView with the MIDDLE type, and that view does
        // the loading itself.
        holder.cover.loadImage(video.cover, LoadingImageView.Type.MIDDLE);
        holder.title.setText(video.title);
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The listener is read when the tap happens, so it can be set after binding; if
                // none is set, the tap is ignored.
                if (listener != null) {
                    listener.onVideoSelected(video);
                }
            }
        });
        // only the first item gets a leading spacer
        if (getPosition(holder) == 0) {
            // For example, at position 0 the spacer takes the dp_48 dimension converted to pixels,
            // which puts a gap only before the first cover.
            holder.leftView.getLayoutParams().width = holder.itemView.getContext().getResources().getDimensionPixelSize(R.dimen.dp_48);
        } else {
            // The width is reset to 0 because holders are reused; a holder first bound at position
            // 0 would otherwise keep the wide spacer when it shows a later item.
            holder.leftView.getLayoutParams().width = 0;
        }
    }

    static class VideoHolder extends RecyclerView.ViewHolder {
        private LoadingImageView cover;
        private HLTextView title;
        private View leftView;

        VideoHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_cover);
            // The title id comes from the com.peltebex.app R class, not this module's.
            title = itemView.findViewById(com.peltebex.app.R.id.tv_title);
            leftView = itemView.findViewById(R.id.view_left);
        }
    }

    public interface OnVideoClickListener {
        void onVideoSelected(VideoItem video);
    }
}
