/*
 * Binds HotelItemData items as cover cards with a title and subtitle for a multitype list, and
 * passes a tapped item to an optional OnHotelClickListener. onCreateViewHolder delegates to
 * createHotelHolder, which inflates the card and caches the dp_4 dimension as itemMargin.
 * onBindViewHolder delegates to bindHotel, which sets margins from isLeft and the item's position,
 * loads the cover through Glide and sets the texts.
 */
package com.peltebex.peltebex_polarbear.boe.compose.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.boe.compose.bean.HotelItemData;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.makeramen.roundedimageview.RoundedImageView;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 酒店列表适配器
 *
 */
public class HotelAdapter extends ItemViewBinder {

    public interface OnHotelClickListener {
        void onHotelClick(HotelItemData data);
    }

    /**
     * Null leaves taps with no effect.
     */
    public OnHotelClickListener listener;

    public void setListener(OnHotelClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    protected HotelViewHolder createHotelHolder(@NonNull LayoutInflater inflater,
                                                @NonNull ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.item_compose_hotel, parent, false);
        // Truncated to whole pixels; bindHotel uses it for all side and top margins.
        itemMargin = (int) parent.getContext().getResources().getDimension(R.dimen.dp_4);
        return new HotelViewHolder(rootView);
    }

    private int itemMargin;

    protected void bindHotel(@NonNull HotelViewHolder holder,
                             @NonNull final HotelItemData item) {
        // rl_out's parent must be a FrameLayout for this cast. Both side margins and the gravity
        // are set in each branch because a recycled holder still carries the previous item's
        // values.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.container.getLayoutParams();
        // isLeft cards align right with the gap on their right; the others align left with the gap
        // on their left.
        if (item.isLeft) {
            params.rightMargin = itemMargin;
            params.leftMargin = 0;
            params.gravity = Gravity.RIGHT;
        } else {
            params.leftMargin = itemMargin;
            params.rightMargin = 0;
            params.gravity = Gravity.LEFT;
        }
        // When getPosition(holder) is at most 1, the top margin is 2 × itemMargin, e.g. 8 px → 16. Otherwise
        // it is 0.
        if (getPosition(holder) <= 1){
            params.topMargin = itemMargin * 2;
        } else {
            // Resets the top gap that a holder recycled from position 0 or 1 would otherwise keep.
            params.topMargin = 0;
        }
        holder.container.setLayoutParams(params);
        // DiskCacheStrategy.ALL caches both the downloaded source and the resized result on disk,
        // crossFade fades the image in, and dontTransform stops Glide from applying any
        // transformation such as a scale-type crop.
        Glide.with(holder.itemView.getContext()).load(item.cover).diskCacheStrategy(DiskCacheStrategy.ALL).crossFade().dontTransform().into(holder.coverImage);
        holder.titleText.setText(item.title);
        holder.subtitleText.setText(item.subtitle);
        // Only the container takes taps, not the whole item view; the item is captured per bind,
        // so a recycled card reports its latest item.
        holder.container.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onHotelClick(item);
                }
            }
        });
    }

    static class HotelViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private TextView subtitleText;
        private RoundedImageView coverImage;
        private RelativeLayout container;

        public HotelViewHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.rl_out);
            // The title id comes from com.peltebex.app.R, not this module's R.
            titleText = (TextView) itemView.findViewById(com.peltebex.app.R.id.tv_title);
            subtitleText = (TextView) itemView.findViewById(R.id.tv_subtitle);
            coverImage = (RoundedImageView) itemView.findViewById(R.id.iv_round_cover);
        }
    }

    /**
     * The casts assume this binder is registered only for HotelItemData and receives holders from
     * its own onCreateViewHolder.
     */
    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindHotel((HotelViewHolder) holder, (HotelItemData) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHotelHolder(inflater, parent);
    }
}
