/*
 * Renders the home top section as one row that holds a nested three-column grid of icons. When the
 * outer list binds a HomeTopData, bindData builds a fresh grid layout manager and
 * MultiTypeAdapter, registers TopIconBinder for BannerItem, and fills the grid from
 * bear_app_index_nav only. The three-column span set here is the layout that TopIconBinder's
 * position-modulo-3 margin logic assumes.
 */
package com.peltebex.peltebex_polarbear.homepage.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.homepage.bean.HomeTopData;

import library.bean.BannerItem;
import library.listutil.CollectionUtil;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class HomeTopBinder extends ItemViewBinder<HomeTopData, RecyclerView.ViewHolder> {

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull HomeTopData item) {
        // The cast holds because onCreateViewHolder always returns the HomeTopViewHolder that
        // createHolder builds.
        bindData((HomeTopViewHolder) holder, item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @NonNull
    protected HomeTopViewHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflated with attachToRoot false, so the RecyclerView, not the inflater, adds the view
        // to the parent.
        View header0 = inflater.inflate(R.layout.layout_home_top, parent, false);
        return new HomeTopViewHolder(header0);
    }

    protected void bindData(@NonNull HomeTopViewHolder holder, @NonNull HomeTopData item) {
        // Tags the row with its adapter position, for example "top:0" for the first row.
        holder.itemView.setContentDescription("top:" + getPosition(holder));
        // A new layout manager and adapter are made on every bind, so a rebind replaces the
        // previous grid setup instead of reusing it.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(holder.itemView.getContext(), 3);
        holder.recyclerView.setLayoutManager(gridLayoutManager);
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        adapter.register(BannerItem.class, new TopIconBinder());
        Items items = new Items();
        adapter.setItems(items);
        holder.recyclerView.setAdapter(adapter);
        // A null or empty nav list leaves the grid with no cells, while the notify below still
        // runs.
        if (!CollectionUtil.isEmpty(item.bear_app_index_nav)) {
            items.addAll(item.bear_app_index_nav);
        }
        adapter.notifyDataSetChanged();
    }

    public class HomeTopViewHolder extends RecyclerView.ViewHolder {
        private final RecyclerView recyclerView;
        public HomeTopViewHolder(View itemView) {
            super(itemView);
            // recycler_cate is the nested grid that bindData configures on each bind.
            recyclerView = itemView.findViewById(R.id.recycler_cate);
        }
    }
}
