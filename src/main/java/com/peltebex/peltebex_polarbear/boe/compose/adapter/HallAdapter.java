/*
 * Binds HallItemData items as cards for a multitype list, each showing a cover, the hall's name
 * and its area, table count, height and pillar count, and hands a tapped item to an optional
 * OnHallClickListener. onCreateViewHolder inflates a card and caches the dp_4 dimension as
 * itemMargin. bindHall then sets the side margins from the item's isLeft flag and a top margin for
 * the first two positions, and fills in the text and image.
 */
package com.peltebex.peltebex_polarbear.boe.compose.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.boe.compose.bean.HallItemData;
import com.peltebex.haloutil.listener.OnSingleClickListener;

import library.view.LoadingImageView;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 宴会厅列表适配器
 */
public class HallAdapter extends ItemViewBinder {

    public interface OnHallClickListener {
        void onHallClick(HallItemData data);
    }

    /**
     * May stay null; taps are then ignored.
     */
    public OnHallClickListener listener;

    public void setListener(OnHallClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // The binder is raw-typed, so holder and item are cast; it must be registered only for
        // HallItemData.
        bindHall((HallViewHolder) holder, (HallItemData) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHallHolder(inflater, parent);
    }

    @NonNull
    protected HallViewHolder createHallHolder(@NonNull LayoutInflater inflater,
                                              @NonNull ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.item_compose_hall, parent, false);
        // Pixel size of dp_4 truncated to int, e.g. 10.5 becomes 10; bindHall reads this shared
        // value.
        itemMargin = (int) parent.getContext().getResources().getDimension(R.dimen.dp_4);
        return new HallViewHolder(rootView);
    }

    private int itemMargin;

    protected void bindHall(@NonNull HallViewHolder holder,
                            @NonNull final HallItemData item) {
        // The cast requires rl_out to sit directly in a FrameLayout. The params object stays with
        // recycled holders, so every margin below is written on each bind.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.container.getLayoutParams();
        // An isLeft item aligns right with itemMargin on its right side; any other item aligns
        // left with itemMargin on its left.
        if (item.isLeft) {
            params.rightMargin = itemMargin;
            params.leftMargin = 0;
            params.gravity = Gravity.RIGHT;
        } else {
            params.leftMargin = itemMargin;
            params.rightMargin = 0;
            params.gravity = Gravity.LEFT;
        }
        // When getPosition(holder) is at most 1, the top margin is 1.5 × itemMargin with integer division,
        // e.g. 8 px → 12, 5 px → 7.
        if (getPosition(holder) <= 1) {
            params.topMargin = itemMargin * 3 / 2;
        } else {
            // Cleared so a holder recycled from position 0 or 1 loses its top gap.
            params.topMargin = 0;
        }
        // Setting the params again requests a layout so the new margins apply.
        holder.container.setLayoutParams(params);
        holder.coverImage.loadImage(item.cover, LoadingImageView.Type.SMALL);
        holder.titleText.setText(item.name);
        // Each line is a fixed label plus the raw field; the table count also gets the unit 桌.
        holder.areaText.setText("面积：" + item.hall_area);
        holder.tableText.setText("桌数：" + item.table_num + "桌");
        holder.heightText.setText("层高：" + item.hall_height);
        holder.pillarText.setText("立柱：" + item.pillar_num);
        // listener is read at tap time, so one set after binding still works, and the final item
        // ties each tap to the item bound last.
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onHallClick(item);
                }
            }
        });
    }

    static class HallViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private TextView areaText;
        private TextView tableText;
        private TextView heightText;
        private TextView pillarText;
        private LoadingImageView coverImage;
        private RelativeLayout container;

        public HallViewHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.rl_out);
            titleText = (TextView) itemView.findViewById(R.id.tv_hall_title);
            areaText = (TextView) itemView.findViewById(R.id.tv_hall_area);
            tableText = (TextView) itemView.findViewById(R.id.tv_hall_table);
            heightText = (TextView) itemView.findViewById(R.id.tv_hall_height);
            pillarText = (TextView) itemView.findViewById(R.id.tv_hall_pillar);
            coverImage = (LoadingImageView) itemView.findViewById(R.id.iv_main);
        }
    }
}
