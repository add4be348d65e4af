/*
 * Shows a panorama entry from a hotel detail as a cover image and a title in an item_hall row.
 * Tapping the row opens BridgeWebViewHallActivity without an action bar, passing the entry's
 * pano_url and title. The path field supplies the cover image, and pano_url supplies the page that
 * is opened.
 */
package com.peltebex.peltebex_polarbear.boe.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.webview.BridgeWebViewHallActivity;
import com.peltebex.peltebex_polarbear.boe.bean.HotelDetailBean;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.peltebex_polarbear.utils.ImageLoader2;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 全景酒店条目，点击打开全景页面
 */
public class PanoBinder extends ItemViewBinder<HotelDetailBean.PanoData, PanoBinder.PanoViewHolder> {

    @NonNull
    @Override
    protected PanoViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        View view = inflater.inflate(R.layout.item_hall, container, false);
        return new PanoViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull PanoViewHolder holder, @NonNull final HotelDetailBean.PanoData data) {
        // The image is loaded from data.path into the row's ImageView through ImageLoader2.
        ImageLoader2.loadUrl(holder.itemView.getContext(), data.path, holder.imageView);
        holder.titleView.setText(data.title);
        // The handler is replaced on every bind, so a tap always uses the pano_url and title of
        // the entry currently shown in the row.
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // The row's own context is used to start the page, so the activity opens from
                // whatever context inflated the list.
                BridgeWebViewHallActivity.openHallWithoutActionBar(holder.itemView.getContext(), data.pano_url, data.title);
            }
        });
    }


    static class PanoViewHolder extends RecyclerView.ViewHolder {

        private final ImageView imageView;
        private final TextView titleView;

        PanoViewHolder(@NonNull View view) {
            super(view);
            imageView = view.findViewById(R.id.iv_img);
            // The title id comes from com.peltebex.app's R class, not this module's R, so
            // item_hall must contain a view with that id.
            titleView = view.findViewById(com.peltebex.app.R.id.tv_title);
        }
    }

    public OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
