/*
 * Draws one row of the home message list that ApproveMessageV3Binder shows: the message title, an
 * action label and a colored status dot. onBindViewHolder picks the label, the label color and the
 * dot drawable from the message's status and priority strings, then sets the title. It also
 * installs a tap that opens the message through BannerManager and then records it as read in
 * ReadStatusManager.
 */
package com.peltebex.peltebex_polarbear.homepage.binder;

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
import com.peltebex.peltebex_polarbear.homepage.bean.ApproveMessageItem;
import com.peltebex.peltebex_polarbear.manager.BannerManager;
import com.peltebex.peltebex_polarbear.manager.ReadStatusManager;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.listener.OnSingleClickListener;

import library.bean.BannerItem;

import me.drakeet.multitype.ItemViewBinder;

public class MessageItemBinder extends ItemViewBinder<ApproveMessageItem,
        MessageItemBinder.MessageItemHolder> {

    @Override
    @NonNull
    protected MessageItemHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_home_message_v3, parent, false);
        return new MessageItemHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull final MessageItemHolder holder, @NonNull final ApproveMessageItem message) {
        // Status "0" gets the 立即处理 label, with red text and a red dot when priority is "2" and
        // blue otherwise. Any other status, including null since the literal's equals is called,
        // gets 查看详情 in gray. For example, status "0" with priority "1" gives blue, and status "1"
        // gives gray whatever the priority.
        if ("0".equals(message.status)) {
            holder.moreText.setText("立即处理");
            if ("2".equals(message.priority)) {
                holder.moreText.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.fe3e62));
                // Every branch sets the label text, the label color and the dot background, so a
                // recycled row never keeps the previous message's styling.
                Drawable red = holder.itemView.getContext().getResources().getDrawable(R.drawable.shape_red_dot);
                holder.statusDot.setBackground(red);
            } else {
                holder.moreText.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.a2978FF));
                Drawable blue = holder.itemView.getContext().getResources().getDrawable(R.drawable.shape_blue_dot);
                holder.statusDot.setBackground(blue);

            }


        } else {
            holder.moreText.setText("查看详情");
            holder.moreText.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.a95949d));
            Drawable gray = holder.itemView.getContext().getResources().getDrawable(R.drawable.shape_gray_dot);
            holder.statusDot.setBackground(gray);

        }
        holder.titleText.setText(message.title);

        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Unlike the banner adapters, which copy only type and value, this also copies id,
                // status, priority and title before opening.
                BannerItem m=new BannerItem();
                m.id=message.id;
                m.type=message.type;
                m.value=message.value;
                m.status=message.status;
                m.priority=message.priority;
                m.title=message.title;
                BannerManager.open(m,holder.itemView.getContext());
                // Read state is recorded by message id after the open call; this row's dot is not
                // restyled until the row is bound again.
                ReadStatusManager.markAsRead(message.id);
            }
        });
    }

    static class MessageItemHolder extends RecyclerView.ViewHolder {

        private LinearLayout mainLayout;
        private HLTextView titleText, moreText;
        private TextView statusDot;

        MessageItemHolder(View itemView) {
            super(itemView);
            mainLayout = (LinearLayout) itemView.findViewById(R.id.ll_main);
            // The title id comes from com.peltebex.app.R, while the other ids here come from this
            // app's R.
            titleText = (HLTextView) itemView.findViewById(com.peltebex.app.R.id.tv_title);
            moreText = (HLTextView) itemView.findViewById(R.id.tv_more);
            statusDot = (TextView) itemView.findViewById(R.id.tv_status_dot);
        }
    }
}
