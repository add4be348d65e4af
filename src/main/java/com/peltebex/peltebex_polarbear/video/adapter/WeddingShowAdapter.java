/*
 * Binds each SceneVideoItem to a full-width card that shows its cover image and title, and passes
 * taps to the listener set with setItemListener. onCreateViewHolder inflates
 * item_wedding_show_list and onBindViewHolder fills a holder; both forward to protected methods
 * that a subclass can override. The card size is computed once per holder from the screen width,
 * in a single-column layout. Data binding and size setup are therefore separate: binding never
 * resizes the card.
 */
package com.peltebex.peltebex_polarbear.video.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.video.bean.SceneVideoItem;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.haloutil.screen.ScreenUtil;

import library.util.tools.RatioUtil;
import library.view.LoadingImageView;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 视频列表的 Adapter
 */
public class WeddingShowAdapter extends ItemViewBinder<SceneVideoItem, WeddingShowAdapter.WeddingShowViewHolder> {
    /**
     * Callback for a tap on a card; it receives the item currently bound to that card.
     */
    public interface OnWeddingShowClickListener {
        void onItemClick(SceneVideoItem item);
    }

    private OnWeddingShowClickListener itemListener;

    /**
     * Returns this so registration can chain creation, listener setup and registration in one
     * expression.
     */
    public WeddingShowAdapter setItemListener(OnWeddingShowClickListener listener) {
        this.itemListener = listener;
        return this;
    }

    @NonNull
    @Override
    protected WeddingShowViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @NonNull
    protected WeddingShowViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_wedding_show_list, parent, false);
        return new WeddingShowViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull WeddingShowViewHolder holder, @NonNull SceneVideoItem item) {
        bindItem(holder, item);
    }

    /**
     * The listener is replaced on each bind and captures the final item, so a recycled view
     * reports the item it now shows, not an earlier one.
     */
    protected void bindItem(@NonNull WeddingShowViewHolder holder, @NonNull final SceneVideoItem item) {
        holder.cover.loadImage(item.video_cover, LoadingImageView.Type.SMALL);
        holder.title.setText(item.title);
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                itemListener.onItemClick(item);
            }
        });
    }

    static class WeddingShowViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views found once in the constructor and reused each time the holder is rebound.
         */
        private LoadingImageView cover;
        private HLTextView title;
        private CardView card;

        WeddingShowViewHolder(View root) {
            super(root);
            cover = root.findViewById(R.id.iv_cover);
            // This title id comes from com.peltebex.app.R, not from this module's R.
            title = root.findViewById(com.peltebex.app.R.id.tv_title);
            card = root.findViewById(R.id.cv_main);
            // 单列卡片：宽度为屏幕宽减去间距，高度按 345:230 的比例由宽度算出
            int screenWidth = (int) (ScreenUtil.getScreenWidth(root.getContext()) - root.getContext().getResources().getDimension(R.dimen.dp_30));
            int screenHeight = RatioUtil.calculateHeight(345, 230, screenWidth);
            // The layout params are edited in the constructor, before the holder is first laid
            // out, so the first pass already uses this size.
            card.getLayoutParams().width = screenWidth;
            card.getLayoutParams().height = screenHeight;
        }
    }
}
