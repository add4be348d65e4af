/*
 * Shows one customer entry as a card holding the name, the next follow date, a handled/unhandled
 * status label, and a nested vertical list of ListItemV7 rows drawn by FollowDetailBinder. Each
 * bind rebuilds that nested list's adapter and data from the item, so a recycled holder keeps
 * nothing from its last item. A tap on the card, or a finger lifted on the nested list, opens
 * CustomerDetailActivity with the customer id, the service id and "type_normal".
 */
package com.peltebex.peltebex_polarbear.crm.follow.adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.customer.CustomerDetailActivity;
import com.peltebex.peltebex_polarbear.crm.follow.bean.CustomListItemV7;
import com.peltebex.peltebex_polarbear.crm.follow.bean.ListItemV7;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class CustomListItemBinder extends ItemViewBinder<CustomListItemV7, CustomListItemBinder.CustomListViewHolder> {

    @NonNull
    @Override
    protected CustomListViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_schedule_v7, parent, false);
        return new CustomListViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull CustomListViewHolder holder, @NonNull CustomListItemV7 item) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.mainLayout.getLayoutParams();
        // The margin is written into the holder's existing layout params, so it is set on every
        // bind: a reused holder would otherwise keep the margin of its last position. Position 0
        // gets dp_10 and every later position gets dp_20.
        if (getPosition(holder) == 0) {
            params.topMargin = (int) holder.itemView.getContext().getResources().getDimension(R.dimen.dp_10);
        } else {
            params.topMargin = (int) holder.itemView.getContext().getResources().getDimension(R.dimen.dp_20);
        }

        if (item.isExpired) {
            // 逾期
            holder.statusView.setVisibility(View.GONE);
            holder.timeView.setVisibility(View.GONE);
        } else {
            // Both views are made visible again here because a recycled holder may still have them
            // GONE from an expired item.
            holder.statusView.setVisibility(View.VISIBLE);
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setText(item.next_follow_date);
            // Only the exact string "1" selects the handled label and colour; any other value,
            // null included, gives the unhandled ones.
            if ("1".equals(item.schedule_status)) {
                holder.statusView.setText("已处理");
                holder.statusView.setTextColor(Color.parseColor("#2978FF"));
            } else {
                holder.statusView.setText("未处理");
                holder.statusView.setTextColor(Color.parseColor("#FE3E62"));
            }
        }

        // A fresh adapter and Items list are made on every bind and attached to the nested list,
        // so its rows always come from this item only.
        holder.adapter = new MultiTypeAdapter();
        holder.adapter.register(ListItemV7.class, new FollowDetailBinder());
        holder.items = new Items();
        holder.adapter.setItems(holder.items);
        holder.followList.setAdapter(holder.adapter);
        holder.items.clear();
        // item.item must not be null, since addAll of null throws.
        holder.items.addAll(item.item);
        holder.adapter.notifyDataSetChanged();

        holder.nameView.setText(item.name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomerDetailActivity.startWithFromType(v.getContext(), item.customer_id, item.customer_service_id, "type_normal");
            }
        });
    }

    /**
     * Views are looked up once per holder; the adapter and items fields are filled in by
     * onBindViewHolder, not here.
     */
    static class CustomListViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout mainLayout;
        private TextView nameView;
        private TextView timeView;
        private RecyclerView followList;
        private TextView statusView;
        private MultiTypeAdapter adapter;
        private Items items;

        CustomListViewHolder(View itemView) {
            super(itemView);
            mainLayout = (LinearLayout) itemView.findViewById(R.id.ll_main);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            followList = (RecyclerView) itemView.findViewById(R.id.rv_follows);
            statusView = (TextView) itemView.findViewById(R.id.tv_status);

            followList.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.VERTICAL, false));
            // Taps on the nested list are forwarded as a click on the whole item
            followList.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Any ACTION_UP, including the end of a drag, fires the card click. Returning
                    // false leaves the event to the nested list's own touch handling.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        itemView.performClick();
                    }

                    return false;
                }
            });
        }
    }
}
