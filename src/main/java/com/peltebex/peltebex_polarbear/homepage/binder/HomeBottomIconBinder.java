/*
 * Inflates the fixed bottom section of the home list. onBindViewHolder is empty, so nothing in
 * HomeBottomIconData changes what is shown, and the holder keeps no view references.
 */
package com.peltebex.peltebex_polarbear.homepage.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.homepage.bean.HomeBottomIconData;

import me.drakeet.multitype.ItemViewBinder;

public class HomeBottomIconBinder extends ItemViewBinder<HomeBottomIconData, HomeBottomIconBinder.HomeBottomIconHolder> {

    @Override
    @NonNull
    protected HomeBottomIconHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_home_bottom, parent, false);
        return new HomeBottomIconHolder(root);
    }

    /**
     * Data is ignored here; whatever appears comes from item_home_bottom itself, identical for
     * every bind.
     */
    @Override
    protected void onBindViewHolder(@NonNull HomeBottomIconHolder holder, @NonNull
            HomeBottomIconData item) {

    }

    static class HomeBottomIconHolder extends RecyclerView.ViewHolder {

        HomeBottomIconHolder(View itemView) {
            super(itemView);
        }
    }
}
