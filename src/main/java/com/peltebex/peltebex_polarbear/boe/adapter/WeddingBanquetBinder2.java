/*
 * Binds WeddingBanquetItem rows to the item_boe_list layout. The holder looks up the cover, title
 * and subtitle views once and rounds the cover's top corners at 9dp. Each bind loads the cover,
 * sets both texts and installs a click handler. The handler reads the shared listener field at
 * click time, so a listener set later still gets clicks and a null one drops them.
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
import com.peltebex.haloutil.screen.ScreenUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;

import library.view.LoadingRoundImageView;

@Deprecated
public class WeddingBanquetBinder2 extends me.drakeet.multitype.ItemViewBinder<WeddingBanquetItem, WeddingBanquetBinder2.WeddingBanquetHolder> {

    /**
     * One listener for all rows, registered through the chaining setter and checked for null on
     * each click.
     */
    private OnBanquetItemClickListener listener;

    @Override
    @NonNull
    protected WeddingBanquetHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup
            parent) {
        View root = inflater.inflate(R.layout.item_boe_list, parent, false);
        return new WeddingBanquetHolder(root);
    }

    public WeddingBanquetBinder2 setOnBanquetItemClickListener(OnBanquetItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onBindViewHolder(@NonNull final WeddingBanquetHolder holder, @NonNull final WeddingBanquetItem item) {
        // Called on every bind with this item's cover and the SMALL type, so each reuse of a
        // holder requests the image of the item now shown.
        holder.coverImage.loadImageSafely(item.cover, LoadingRoundImageView.Type.SMALL);
        holder.titleText.setText(item.title);
        holder.subtitleText.setText(item.subtitle);
        // A fresh handler per bind captures this item, so the click reports what the row shows at
        // that moment.
        holder.itemView.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        });
    }

    public interface OnBanquetItemClickListener {
        void onItemClick(WeddingBanquetItem item);
    }

    public class WeddingBanquetHolder extends RecyclerView.ViewHolder {

        private LoadingRoundImageView coverImage;
        private TextView titleText;
        private TextView subtitleText;

        WeddingBanquetHolder(View itemView) {
            super(itemView);
            coverImage = (LoadingRoundImageView) itemView.findViewById(R.id.iv_cover);
            // This title id comes from com.peltebex.app.R, while the other ids come from this
            // module's R.
            titleText = (TextView) itemView.findViewById(com.peltebex.app.R.id.tv_title);
            subtitleText = (TextView) itemView.findViewById(R.id.tv_title_sub);

            // Round only the top corners of the cover
            coverImage.setCornerRadii(ScreenUtil.dpToPx(PelteBexApplication.getInstance(), 9f),
                    ScreenUtil.dpToPx(PelteBexApplication.getInstance(), 9f), 0, 0);
        }
    }
}
