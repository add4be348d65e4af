/*
 * Renders one car in a list row with its cover, title and price, and reports taps to a listener.
 * onCreateViewHolder inflates the row and caches its views in a CarItemHolder. onBindViewHolder
 * casts the holder and item and passes them to bind, which fills the row and sets a fresh click
 * handler for that item. Every row shares the listener set through setListener and calls it on
 * each click, so it has to be set before rows are tapped.
 */
package com.peltebex.peltebex_polarbear.crm.query.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.query.bean.car.CarItem;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.listener.OnSingleClickListener;

import library.view.LoadingImageView;
import me.drakeet.multitype.ItemViewBinder;

/**
 * 车辆列表项
 */
public class CarItemBinder extends ItemViewBinder {
    private CarItemClickListener listener;

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bind((CarItemHolder) holder, (CarItem) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    public CarItemBinder setListener(CarItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    @NonNull
    protected CarItemHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_query_car_item, parent, false);
        return new CarItemHolder(root);
    }

    protected void bind(@NonNull CarItemHolder holder, @NonNull final CarItem item) {
        holder.cover.loadImage(item.cover, LoadingImageView.Type.MIDDLE);
        // TextUtils.isEmpty is true for both null and "", so either case shows "未知" instead of a
        // blank field.
        if (!TextUtils.isEmpty(item.title))
            holder.title.setText(item.title);
        else
            holder.title.setText("未知");
        // Prefixes the price with ¥; for example, price 300 shows "¥300".
        holder.price.setText("¥" + item.price);
        // A new handler is set on every bind, so a recycled row reports the item it shows now and
        // not the one it showed before.
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                listener.onItemClick(item);
            }
        });
    }

    static class CarItemHolder extends RecyclerView.ViewHolder {
        private LoadingImageView cover;
        private HLTextView title;
        private HLTextView price;

        CarItemHolder(View view) {
            super(view);
            cover = (LoadingImageView) view.findViewById(R.id.iv_cover);
            // The title id comes from com.peltebex.app.R, not from this module's R.
            title = (HLTextView) view.findViewById(com.peltebex.app.R.id.tv_title);
            price = (HLTextView) view.findViewById(R.id.tv_price);
        }
    }

    public interface CarItemClickListener {
        void onItemClick(CarItem item);
    }
}
