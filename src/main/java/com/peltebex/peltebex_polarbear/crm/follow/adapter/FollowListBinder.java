/*
 * Renders one CustomListItemV7 as a customer card. Sticky cards get a grey background, unfollowed
 * ones show a red dot, and the item's ListItemV7 rows are listed through a nested adapter that
 * uses FollowDetailBinder. A tap opens CustomerDetailActivity with the customer ids and the role
 * given to setRole, while a long press and the share icon report to the FollowItemListener. The
 * share icon needs role "type_leader", so setRole must be called for it to appear. Touches inside
 * the nested list are turned into clicks on the whole card.
 */
package com.peltebex.peltebex_polarbear.crm.follow.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.customer.CustomerDetailActivity;
import com.peltebex.peltebex_polarbear.crm.follow.bean.CustomListItemV7;
import com.peltebex.peltebex_polarbear.crm.follow.bean.ListItemV7;
import com.peltebex.peltebex_polarbear.manager.LevelStyles;
import com.peltebex.haloui.view.HLTextView;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 客户列表
 */

public class FollowListBinder extends ItemViewBinder<CustomListItemV7, FollowListBinder.FollowViewHolder> {
    /**
     * Each FollowListBinder keeps its own listener, set through setListener.
     */
    public FollowItemListener listener;
    /**
     * Read at click time and passed to CustomerDetailActivity, and compared with "type_leader" at
     * bind time. While it is null the share icon stays hidden.
     */
    public String role;

    public void setRole(String role) {
        this.role = role;
    }

    /**
     * The listener is read only when an event fires, so it may be set or swapped after the cards
     * are bound.
     */
    public void setListener(FollowItemListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    protected FollowViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_follow_v7, parent, false);
        return new FollowViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull FollowViewHolder holder, @NonNull final CustomListItemV7 item) {
        // Only the value 1 counts as sticky, and any other value, including 0, gets white. Both
        // branches set a background so a recycled card drops the previous one.
        if (item.is_sticky == 1) {
            holder.backgroundLayout.setBackgroundResource(R.color.f8f8fa);
        } else {
            holder.backgroundLayout.setBackgroundResource(R.color.white);
        }
        // The dot shows only when is_follow is 0. Every other value hides it with GONE, which also
        // removes the space it took.
        if (item.is_follow == 0) {
            holder.redDotView.setVisibility(View.VISIBLE);
        } else {
            holder.redDotView.setVisibility(View.GONE);
        }
        // A new adapter and Items list are built on every bind, so the nested list never shows
        // rows left from the card this holder showed before. The FollowDetailBinder registration
        // must come before items are shown, or ListItemV7 rows have no binder.
        holder.adapter = new MultiTypeAdapter();
        holder.adapter.register(ListItemV7.class, new FollowDetailBinder());
        holder.items = new Items();
        holder.adapter.setItems(holder.items);
        holder.followsList.setAdapter(holder.adapter);
        holder.items.clear();
        // item.item must not be null, since addAll throws on a null collection.
        holder.items.addAll(item.item);
        holder.adapter.notifyDataSetChanged();

        holder.nameView.setText(item.name);
        // Colour and background both come from LevelStyles keyed by item.status, while the text
        // shown is status_title, a separate field.
        holder.statusView.setTextColor(LevelStyles.getLevelColor(holder.itemView.getContext(), item.status));
        holder.statusView.setBackgroundResource(LevelStyles.getLevelBackground(item.status));
        holder.statusView.setText(item.status_title);

        // Reassigned on each bind so the closure captures this card's item. The role field is read
        // when the card is clicked, not when it is bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomerDetailActivity.startWithFromType(view.getContext(), item.customer_id, item.customer_service_id, role);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onItemLongClick(item);
                }
                // Returning true consumes the long press, so lifting the finger afterwards does
                // not run the click handler above.
                return true;
            }
        });
        // Both conditions must hold. For example, role "type_leader" with allocatable "0" hides
        // the icon, as does any other role with allocatable "1". The hidden branch also clears the
        // click listener, so a recycled card cannot call onAllocate for an older item.
        if ("type_leader".equals(role) && "1".equals(item.allocatable)) {
            holder.shareButton.setVisibility(View.VISIBLE);
            holder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAllocate(item);
                    }
                }
            });
        } else {
            holder.shareButton.setVisibility(View.GONE);
            holder.shareButton.setOnClickListener(null);
        }

    }


    /**
     * 添加文本
     */
    private void addTextView(final LinearLayout layout, final String text, Context context) {
        // getDimension already returns pixels, hence COMPLEX_UNIT_PX for the 12dp text size. The
        // 3dp top margin is cast to int, dropping any fraction, and the finished full-width view
        // is added at the end of layout.
        HLTextView tv = new HLTextView(context);
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp_12));
        tv.setTextColor(ContextCompat.getColor(context, R.color.a95949d));
        layoutParams.topMargin = (int) context.getResources().getDimension(R.dimen.dp_3);
        tv.setText(text);
        tv.setLayoutParams(layoutParams);
        layout.addView(tv);
    }

    static class FollowViewHolder extends RecyclerView.ViewHolder {
        private TextView redDotView;
        private TextView nameView;
        private TextView statusView;
        private TextView statusOrderView;
        private RecyclerView followsList;
        private MultiTypeAdapter adapter;
        private Items items;
        private TextView followsTitleView;
        private LinearLayout backgroundLayout;
        private TextView createUserView;
        private ImageView shareButton;

        FollowViewHolder(final View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            statusView = (TextView) itemView.findViewById(R.id.tv_status);
            followsList = (RecyclerView) itemView.findViewById(R.id.rv_follows);
            // The vertical layout manager is set once per holder, since each bind only replaces
            // the adapter.
            followsList.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.VERTICAL, false));
            // 点击跟进列表区域时转为整项点击
            followsList.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only ACTION_UP triggers the card's click, so lifting a finger anywhere on
                    // the nested list opens the customer detail. Returning false leaves the event
                    // to the nested RecyclerView as well.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        itemView.performClick();
                    }
                    return false;
                }
            });
            followsTitleView = (TextView) itemView.findViewById(R.id.tv_follows);
            statusOrderView = (TextView) itemView.findViewById(R.id.tv_status_order);
            redDotView = (TextView) itemView.findViewById(R.id.tv_status_red_dot);
            backgroundLayout = (LinearLayout) itemView.findViewById(R.id.ll_bg);
            createUserView = (TextView) itemView.findViewById(R.id.tv_create_user);
            shareButton = (ImageView) itemView.findViewById(R.id.iv_share);
        }
    }

    /**
     * Callbacks this binder raises, each with the bound item: onItemLongClick from a long press on
     * the card and onAllocate from the share icon.
     */
    public interface FollowItemListener {
        void onItemLongClick(CustomListItemV7 item);

        void onAllocate(CustomListItemV7 item);
    }
}
