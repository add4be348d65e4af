/*
 * Renders BannerItem messages in the message center list. bindItem picks the action label, its
 * color and a status-dot drawable from status and priority, then fills title, description and
 * date. A tap opens the item through BannerManager and then passes its id to
 * ReadStatusManager.markAsRead. The holder sizes the row container once from the screen width.
 */
package com.peltebex.peltebex_polarbear.crm.follow2;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.manager.BannerManager;
import com.peltebex.peltebex_polarbear.manager.ReadStatusManager;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.screen.ScreenUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;

import library.bean.BannerItem;

import me.drakeet.multitype.ItemViewBinder;

public class MessageCenterBinder extends ItemViewBinder {

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // The casts assume this binder is registered only for BannerItem rows.
        bindItem((MessageViewHolder) holder, (BannerItem) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @NonNull
    protected MessageViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        final View root = inflater.inflate(R.layout.item_message_center_v3, parent, false);
        return new MessageViewHolder(root);
    }

    protected void bindItem(@NonNull final MessageViewHolder holder, @NonNull final BannerItem item) {
        // There are three outcomes. Status "0" with priority "2" shows "立即处理" with a red dot.
        // Status "0" with any other priority, including null, shows the same label with a blue
        // dot. Any other status shows "查看详情" with a gray dot.
        if ("0".equals(item.status)) {
            holder.actionText.setText("立即处理");
            if ("2".equals(item.priority)) {//红色
                holder.actionText.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.fe3e62));
                Drawable drawable = holder.itemView.getContext().getResources().getDrawable(R.drawable.shape_red_dot);
                // Each branch sets its own dot background, so a recycled row never keeps an
                // earlier item's dot.
                holder.statusDot.setBackground(drawable);
            } else {//蓝色
                holder.actionText.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.a2978FF));
                Drawable drawable = holder.itemView.getContext().getResources().getDrawable(R.drawable.shape_blue_dot);
                holder.statusDot.setBackground(drawable);
            }
        } else {
            holder.actionText.setText("查看详情");
            holder.actionText.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.a95949d));
            Drawable drawable = holder.itemView.getContext().getResources().getDrawable(R.drawable.shape_gray_dot);
            holder.statusDot.setBackground(drawable);
        }

        holder.titleText.setText(item.title);
        holder.descText.setText(item.desc);
        holder.dateText.setText(item.created_at);
        // The listener captures this call's item. Opening happens before the id is recorded as
        // read.
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                BannerManager.open(item, holder.itemView.getContext());
                ReadStatusManager.markAsRead(item.id);
            }
        });
    }

    static class MessageViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout container;
        private HLTextView titleText;
        private HLTextView descText;
        private HLTextView dateText;
        private HLTextView actionText;
        private TextView statusDot;

        MessageViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.ll_main);
            // The title id comes from com.peltebex.app.R, while the other ids come from the app's
            // R. item_message_center_v3 must match both.
            titleText = itemView.findViewById(com.peltebex.app.R.id.tv_title);
            descText = itemView.findViewById(R.id.tv_desc);
            dateText = itemView.findViewById(R.id.tv_date);
            actionText = itemView.findViewById(R.id.tv_more);
            statusDot = itemView.findViewById(R.id.tv_status_dot);

            // The container width is the screen width minus dp_40, set once here. For example,
            // 1080 px minus a 120 px dp_40 gives 960.
            float paddingWidth = itemView.getContext().getResources().getDimension(R.dimen.dp_40);
            int w = (int) (ScreenUtil.getScreenWidth(itemView.getContext()) - paddingWidth);
            container.getLayoutParams().width = w;
        }
    }
}
