/*
 * Shows one wedding banquet entry as a list row with cover, title and subtitle, and forwards taps
 * to an optional listener. Holder creation inflates the row and caches its three views, and each
 * bind, including a rebind of a recycled holder, overwrites all three and the row's click
 * listener.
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
 * 婚宴
 */
public class WeddingBanquetBinder extends me.drakeet.multitype.ItemViewBinder<WeddingBanquetItem, WeddingBanquetBinder.WeddingBanquetHolder> {

    /**
     * Receives row taps. It stays null until setListener is called, and taps are then ignored.
     */
    private WeddingBanquetListener listener;


    public interface WeddingBanquetListener {
        void onItemClick(WeddingBanquetItem item);
    }

    @Override
    protected void onBindViewHolder(@NonNull final WeddingBanquetHolder holder, @NonNull WeddingBanquetItem item) {
        bindItem(holder, item);
    }

    @NonNull
    @Override
    protected WeddingBanquetHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return inflateHolder(inflater, parent);
    }

    /**
     * Returns this so the call can be chained onto the binder's construction.
     */
    public WeddingBanquetBinder setListener(WeddingBanquetListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Caches the cover, title and subtitle views. The title is resolved through a different R
     * class than the other two.
     */
    public class WeddingBanquetHolder extends RecyclerView.ViewHolder {

        private LoadingRoundImageView coverImage;
        private TextView title;
        private TextView subtitle;

        WeddingBanquetHolder(View itemView) {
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
    protected WeddingBanquetHolder inflateHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Passing the parent with attachToRoot false lets the row take its layout params while the
        // RecyclerView does the attaching.
        View v = inflater.inflate(R.layout.item_boe_list, parent, false);
        return new WeddingBanquetHolder(v);
    }

    /**
     * The cover loads at the SMALL type, unlike the MIDDLE type used by the service-detail cards.
     * The click listener is replaced each bind so a recycled row reports its current item.
     */
    protected void bindItem(@NonNull WeddingBanquetHolder holder, @NonNull final WeddingBanquetItem item) {
        holder.coverImage.loadImageSafely(item.cover, LoadingRoundImageView.Type.SMALL);
        holder.title.setText(item.title);
        holder.subtitle.setText(item.subtitle);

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
