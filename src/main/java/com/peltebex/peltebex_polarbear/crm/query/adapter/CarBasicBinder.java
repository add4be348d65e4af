/*
 * Shows one car model's basic details in a multitype list row. The library calls
 * onCreateViewHolder, which inflates the row layout into a CarBasicHolder that finds every child
 * view once. It then calls onBindViewHolder, which casts the holder and item and hands them to
 * bind to fill the texts and the cover image. The binder must be registered for CarBasic items,
 * since both casts assume those types.
 */
package com.peltebex.peltebex_polarbear.crm.query.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.query.bean.car.CarBasic;
import com.peltebex.haloui.view.HLTextView;

import library.view.LoadingImageView;
import me.drakeet.multitype.ItemViewBinder;

/**
 * 车型基本信息
 */
public class CarBasicBinder extends ItemViewBinder {

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bind((CarBasicHolder) holder, (CarBasic) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @NonNull
    protected CarBasicHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false, so the view comes back unattached and the RecyclerView adds it
        // itself, while parent still supplies the layout params.
        View root = inflater.inflate(R.layout.item_query_car_basic, parent, false);
        return new CarBasicHolder(root);
    }

    protected void bind(@NonNull CarBasicHolder holder, @NonNull CarBasic item) {
        holder.title.setText(item.title);
        // Prefixing an empty string turns the price into a string, so the field shows the number
        // itself rather than passing it to a setText overload.
        holder.marketPrice.setText("" + item.price);
        holder.overtimePrice.setText(item.overtime_price + "/小时");
        holder.overkmPrice.setText(item.overkm_price + "/公里");
        holder.banner.loadImage(item.cover, LoadingImageView.Type.MIDDLE);
        // Builds one line from the two values; for example, hour 8 and km 100 give "8小时 | 100公里".
        holder.timeKm.setText(item.hour + "小时 | " + item.km + "公里");
        holder.cameraGive.setText(item.give);
        holder.remark.setText(item.remark);
        holder.costInclude.setText(item.cost_include);
        holder.costExclude.setText(item.cost_exclude);
    }

    /**
     * Finds each child view once when the row is created, so binding a recycled row only sets
     * values.
     */
    static class CarBasicHolder extends RecyclerView.ViewHolder {
        private LoadingImageView banner;
        private HLTextView title;
        private HLTextView marketPrice;
        private HLTextView overtimePrice;
        private HLTextView overkmPrice;
        private HLTextView timeKm;
        private HLTextView cameraGive;
        private HLTextView remark;
        private HLTextView costInclude;
        private HLTextView costExclude;

        CarBasicHolder(View view) {
            super(view);
            banner = (LoadingImageView) view.findViewById(R.id.iv_banner);
            title = (HLTextView) view.findViewById(R.id.tv_name);
            marketPrice = (HLTextView) view.findViewById(R.id.tv_market_price);
            overtimePrice = (HLTextView) view.findViewById(R.id.tv_overtime_price);
            overkmPrice = (HLTextView) view.findViewById(R.id.tv_overkm_price);
            timeKm = (HLTextView) view.findViewById(R.id.tv_time_km);
            cameraGive = (HLTextView) view.findViewById(R.id.tv_camera_give);
            remark = (HLTextView) view.findViewById(R.id.tv_remark);
            costInclude = (HLTextView) view.findViewById(R.id.tv_cost_include);
            costExclude = (HLTextView) view.findViewById(R.id.tv_cost_exclude);
        }
    }
}
