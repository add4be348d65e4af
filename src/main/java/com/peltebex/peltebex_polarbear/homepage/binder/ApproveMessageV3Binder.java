/*
 * Renders the home-page message card: a header with a count and, when messages exist, a nested
 * vertical list of them drawn by MessageItemBinder. Each bind builds a fresh MultiTypeAdapter for
 * the inner RecyclerView, fills it from the data's list and refreshes it. It also sets a tap on
 * the notice area that opens MessageCenterActivity whether or not the list is empty.
 */
package com.peltebex.peltebex_polarbear.homepage.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.MessageCenterActivity;
import com.peltebex.peltebex_polarbear.homepage.bean.ApproveMessageData;
import com.peltebex.peltebex_polarbear.homepage.bean.ApproveMessageItem;
import com.peltebex.haloutil.listener.OnSingleClickListener;

import library.listutil.CollectionUtil;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 首页消息通知V3
 */

public class ApproveMessageV3Binder extends ItemViewBinder<ApproveMessageData, ApproveMessageV3Binder.ApproveMessageV3Holder> {

    @Override
    @NonNull
    protected ApproveMessageV3Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_home_approve_message_data_v3, parent, false);
        return new ApproveMessageV3Holder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull final ApproveMessageV3Holder holder, @NonNull
            ApproveMessageData item) {
        // With no items, the header shows the no-new-messages text and the inner list is hidden,
        // so a recycled holder does not show the rows of the previous bind.
        if (CollectionUtil.isEmpty(item.list)) {
            holder.unreadText.setText("暂无新消息通知");
            holder.messageList.setVisibility(View.GONE);
        } else {
            holder.messageList.setVisibility(View.VISIBLE);

            // The count comes from unread_num, not from the list size; for example, unread_num 3
            // with five listed messages shows 3条消息通知.
            holder.unreadText.setText(item.unread_num+"条消息通知");
            MultiTypeAdapter mAdapter = new MultiTypeAdapter();
            mAdapter.register(ApproveMessageItem.class, new MessageItemBinder());
            Items mItems = new Items();

            // The empty Items is attached before it is filled; the addAll below, followed by
            // notifyDataSetChanged, is what makes the rows appear.
            mAdapter.setItems(mItems);
            holder.messageList.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext(), LinearLayoutManager.VERTICAL, false));
            holder.messageList.setAdapter(mAdapter);

            mItems.clear();
            mItems.addAll(item.list);
            mAdapter.notifyDataSetChanged();

        }

        holder.notifyLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                MessageCenterActivity.start(holder.itemView.getContext());
            }
        });
    }

    static class ApproveMessageV3Holder extends RecyclerView.ViewHolder {

        private LinearLayout notifyLayout;
        private RecyclerView messageList;
        private TextView unreadText;

        ApproveMessageV3Holder(View itemView) {
            super(itemView);
            notifyLayout = (LinearLayout) itemView.findViewById(R.id.ll_notify);
            messageList = (RecyclerView) itemView.findViewById(R.id.rv_message);
            unreadText = (TextView) itemView.findViewById(R.id.tv_unread);
        }
    }
}
