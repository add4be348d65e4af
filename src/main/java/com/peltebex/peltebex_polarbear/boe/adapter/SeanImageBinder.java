package com.peltebex.peltebex_polarbear.boe.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.boe.bean.PlanDetailBean;
import com.peltebex.peltebex_polarbear.utils.ImageLoader2;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Binds the scene images of a plan detail to item_plan cells. Each cell loads the image from its
 * path and shows a play icon on top when the entry is a video. Tapping the image passes the whole
 * RealSeanImage to the listener set through setListener.
 */
public class SeanImageBinder extends ItemViewBinder<PlanDetailBean.RealSeanImage, SeanImageBinder.SeanImageViewHolder> {

    @NonNull
    @Override
    protected SeanImageViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        View view = inflater.inflate(R.layout.item_plan, container, false);
        return new SeanImageViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull SeanImageViewHolder holder, @NonNull final PlanDetailBean.RealSeanImage image) {
        // Both branches set the visibility because cells are recycled; a cell reused from a video
        // for a photo would otherwise keep its play icon.
        if (image.is_video) {
            holder.playView.setVisibility(View.VISIBLE);
        } else {
            holder.playView.setVisibility(View.GONE);
        }

        ImageLoader2.loadUrl(holder.itemView.getContext(), image.path, holder.imageView);
        // Only the image view is clickable, and the listener is read at tap time, so setting it
        // after binding still works.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onSeanImageClick(image);
                }
            }
        });
    }

    static class SeanImageViewHolder extends RecyclerView.ViewHolder {

        private final ImageView imageView;
        private final ImageView playView;

        SeanImageViewHolder(@NonNull View view) {
            super(view);
            imageView = view.findViewById(R.id.iv_sean_img);
            playView = view.findViewById(R.id.iv_play);
        }
    }


    /**
     * Stays null until setListener is called, and taps do nothing while it is null.
     */
    public OnSeanImageClickListener listener;

    public interface OnSeanImageClickListener {
        void onSeanImageClick(PlanDetailBean.RealSeanImage image);
    }

    public void setListener(OnSeanImageClickListener listener) {
        this.listener = listener;
    }
}
