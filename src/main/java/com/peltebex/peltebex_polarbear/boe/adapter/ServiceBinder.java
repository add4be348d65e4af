/*
 * Binds WeddingBanquetItem rows to the item_boe_service layout in a multitype RecyclerView list.
 * onCreateViewHolder inflates the row, and the holder caches its views and sets the cover's corner
 * radii once. onBindViewHolder then fills in the title, the subtitle, a bulleted description, and
 * a background and icon chosen by the title. One click listener field serves all rows: each bind
 * installs a handler that reads the field when clicked, so the listener can be set before or after
 * binding, and null means clicks are ignored.
 */
package com.peltebex.peltebex_polarbear.boe.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.boe.bean.WeddingBanquetItem;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.screen.ScreenUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;

import library.view.LoadingRoundImageView;

public class ServiceBinder extends me.drakeet.multitype.ItemViewBinder<WeddingBanquetItem, ServiceBinder.ServiceHolder> {

    /**
     * Shared by every bound row and read only when a row is clicked, so it may be set or replaced
     * after rows are bound; null makes clicks do nothing.
     */
    private OnServiceClickListener listener;

    @Override
    @NonNull
    protected ServiceHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup
            parent) {
        // attachToRoot is false because the RecyclerView attaches the row itself, while the parent
        // still supplies the layout params.
        View root = inflater.inflate(R.layout.item_boe_service, parent, false);
        return new ServiceBinder.ServiceHolder(root);
    }

    /**
     * Returns this so the registration can be chained onto creating the binder.
     */
    public ServiceBinder setOnServiceClickListener(OnServiceClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onBindViewHolder(@NonNull final ServiceHolder holder, @NonNull final WeddingBanquetItem item) {
        holder.titleText.setText(item.title);
        holder.subtitleText.setText(item.subtitle);
        // Show the description lines as a bulleted list
        String info = "";
        // A null or empty desc leaves info as an empty string, which still overwrites text left
        // from a recycled row. For desc ["A", "B"], the loop builds "· A" and then appends "\n·
        // B".
        if (item.desc != null) {
            for (int i = 0; i < item.desc.size(); i++) {
                if (i == 0)
                    info = "· " + item.desc.get(i);
                else
                    info += "\n· " + item.desc.get(i);
            }
        }
        holder.infoText.setText(info);
        // Background and icon depend on the service role in the title
        String title = item.title != null ? item.title : "";
        // A null title is switched on as an empty string. Titles must equal
        // one of these cases exactly. Any other title leaves the background and icon set by the
        // row this holder last showed.
        switch (title) {
            case "摄影师":
                holder.coverImage.setBackgroundResource(R.drawable.btn_8eacff_5e88ff_bg_c8_1001_a90);
                holder.iconImage.setImageResource(R.drawable.boe_icon_camera);
                break;
            case "摄像师":
                holder.coverImage.setBackgroundResource(R.drawable.btn_c388fe_996efd_bg_c8_1001_a90);
                holder.iconImage.setImageResource(R.drawable.boe_icon_photography);
                break;
            case "彩妆师":
                holder.coverImage.setBackgroundResource(R.drawable.btn_fc73a0_fe4e81_bg_c8_1001_a90);
                holder.iconImage.setImageResource(R.drawable.boe_icon_makeup);
                break;
            case "司仪":
                holder.coverImage.setBackgroundResource(R.drawable.btn_fe9465_ff684b_bg_c8_1001_a90);
                holder.iconImage.setImageResource(R.drawable.boe_icon_mc);
                break;
        }
        // A new handler is made on each bind and captures this item, so a recycled view reports
        // the item it currently shows rather than an earlier one.
        holder.itemView.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onServiceClick(item);
                }
            }
        });
    }

    public interface OnServiceClickListener {
        void onServiceClick(WeddingBanquetItem item);
    }

    /**
     * An inner, non-static class, so each holder keeps a reference to the binder that created it.
     */
    public class ServiceHolder extends RecyclerView.ViewHolder {

        private LoadingRoundImageView coverImage;
        private TextView titleText;
        private TextView subtitleText;
        private ImageView iconImage;
        private HLTextView infoText;

        ServiceHolder(View itemView) {
            super(itemView);
            coverImage = (LoadingRoundImageView) itemView.findViewById(R.id.iv_cover);
            // The title id is taken from com.peltebex.app.R, while the other ids in this holder
            // come from this module's R.
            titleText = (TextView) itemView.findViewById(com.peltebex.app.R.id.tv_title);
            subtitleText = (TextView) itemView.findViewById(R.id.tv_title_sub);
            iconImage = (ImageView) itemView.findViewById(R.id.iv_icon);
            infoText = (HLTextView) itemView.findViewById(R.id.tv_info);

            // Round only the top corners of the cover
            coverImage.setCornerRadii(ScreenUtil.dpToPx(PelteBexApplication.getInstance(), 8f),
                    ScreenUtil.dpToPx(PelteBexApplication.getInstance(), 8f), 0, 0);
        }
    }

}
