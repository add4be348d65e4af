/*
 * Shows one banquet card entry as a list row whose cover comes from the first entry of the item's
 * list, with title and subtitle beside it and taps forwarded to an optional listener. Holder
 * creation inflates the card layout and caches three views, and each bind overwrites them together
 * with the row's click listener.
 */
package com.peltebex.peltebex_polarbear.boe.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.boe.bean.WeddingBanquetItem;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.haloutil.screen.ScreenUtil;

import library.view.LoadingRoundImageView;

/**
 * 婚宴卡片列表项
 */
public class WeddingCardBinder extends me.drakeet.multitype.ItemViewBinder<WeddingBanquetItem.CardItems, WeddingCardBinder.WeddingCardHolder> {

    /**
     * Receives card taps. It stays null until setListener is called, and taps are then ignored.
     */
    private WeddingCardListener listener;


    public interface WeddingCardListener {
        void onItemClick(WeddingBanquetItem.CardItems item);
    }

    @Override
    protected void onBindViewHolder(@NonNull final WeddingCardHolder holder, @NonNull WeddingBanquetItem.CardItems item) {
        bindItem(holder, item);
    }

    @NonNull
    @Override
    protected WeddingCardBinder.WeddingCardHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return inflateHolder(inflater, parent);
    }

    /**
     * Returns this so the call can be chained onto the binder's construction.
     */
    public WeddingCardBinder setListener(WeddingCardListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Caches the cover, title and subtitle views once per holder. The title is resolved through a
     * different R class than the other two.
     */
    public class WeddingCardHolder extends RecyclerView.ViewHolder {

        private LoadingRoundImageView coverImage;
        private TextView title;
        private TextView subtitle;

        WeddingCardHolder(View itemView) {
            super(itemView);
            coverImage = (LoadingRoundImageView) itemView.findViewById(R.id.iv_cover);
            title = (TextView) itemView.findViewById(com.peltebex.app.R.id.tv_title);
            subtitle = (TextView) itemView.findViewById(R.id.tv_title_sub);


            /* 设置圆角 */
            coverImage.setCornerRadii(ScreenUtil.dp2px(PelteBexApplication.getInstance(), 9.0f),
                    ScreenUtil.dp2px(PelteBexApplication.getInstance(), 9.0f), 0, 0);
        }
    }

    @NonNull
    protected WeddingCardHolder inflateHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflates without attaching, because the RecyclerView adds the row itself.
        View v = inflater.inflate(R.layout.item_boe_car_list, parent, false);
        return new WeddingCardHolder(v);
    }

    /**
     * The item's list must be non-null and hold at least one entry, because the first entry
     * supplies the cover source. For example, a list of three images shows only the first as the
     * cover.
     */
    protected void bindItem(@NonNull WeddingCardHolder holder, @NonNull final WeddingBanquetItem.CardItems item) {
        holder.coverImage.loadImageSafely(item.list.get(0).src, LoadingRoundImageView.Type.SMALL);
        holder.title.setText(item.title);
        holder.subtitle.setText(item.subtitle);

        // Replaced on every bind so a recycled card always hands its current item to the listener.
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        });

    }
}
