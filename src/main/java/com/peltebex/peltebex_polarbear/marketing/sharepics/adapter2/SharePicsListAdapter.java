/*
 * Binds SharePicsItem entries into a two-column list of covers with titles and an optional new
 * badge. Tapping a cover opens SharePicsPreviewActivity for that item's id. The holder computes
 * the cover height once when it is created. Each bind refreshes the image, title, click target and
 * badge, because holders are reused.
 */
package com.peltebex.peltebex_polarbear.marketing.sharepics.adapter2;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.marketing.sharepics.SharePicsPreviewActivity;
import com.peltebex.peltebex_polarbear.marketing.sharepics.bean.SharePicsItem;

import com.peltebex.haloutil.listener.OnSingleClickListener;

import library.util.tools.RatioUtil;
import library.view.LoadingImageView;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 分享图列表
 *
 */
public class SharePicsListAdapter extends ItemViewBinder {
    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindViewHolder((SharePicsListViewHolder) holder, (SharePicsItem) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return inflateViewHolder(inflater, parent);
    }

    @NonNull
    protected SharePicsListViewHolder inflateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_share_pics_list, parent, false);
        return new SharePicsListViewHolder(view);
    }

    protected void bindViewHolder(@NonNull SharePicsListViewHolder holder, @NonNull SharePicsItem item) {
        if (item != null) {
            holder.bind(item);
        }
    }

    static class SharePicsListViewHolder extends RecyclerView.ViewHolder {
        private ImageView newBadge;
        private LoadingImageView coverView;
        private TextView titleView;

        SharePicsListViewHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.iv_main);
            newBadge = itemView.findViewById(R.id.imageNew);
            titleView = itemView.findViewById(R.id.tv_name);
            //两列显示，高度按 495:333 的比例计算
            ViewGroup.LayoutParams layoutParams = coverView.getLayoutParams();
            // Column width is the screen width minus 45 dp, halved. For a 1080 px screen where 45
            // dp is 135 px, that is (1080 - 135) / 2 = 472 px. Only the height is overwritten,
            // from that width and the 495:333 ratio, so the width stays whatever the layout gives.
            int imageWidth = (com.peltebex.haloutil.screen.ScreenUtil.getScreenWidth(itemView.getContext()) - com.peltebex.haloutil.screen.ScreenUtil.dp2px(itemView.getContext(), 45.0F)) / 2;
            int imageHeight = RatioUtil.getScaledHeight(495, 333, imageWidth);
            layoutParams.height = imageHeight;
            coverView.setLayoutParams(layoutParams);
        }

        void bind(SharePicsItem item) {
            coverView.loadImage(item.cover, LoadingImageView.Type.MIDDLE);
            titleView.setText(item.title);

            itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // The listener is replaced on each bind so a reused holder opens the id of the
                    // item it now shows.
                    SharePicsPreviewActivity.launch(itemView.getContext(), item.id);
                }
            });

            String is_new = item.is_new;
            // The badge shows only when is_new is exactly "1"; null or any other value hides it.
            // INVISIBLE rather than GONE keeps the badge's layout space reserved.
            newBadge.setVisibility("1".equals(is_new) ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
