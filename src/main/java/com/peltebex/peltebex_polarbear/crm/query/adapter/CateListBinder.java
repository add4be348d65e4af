/*
 * Renders a category group as a row holding its own vertical list of category entries, and routes
 * a tap on an entry to a screen chosen by the entry's type. Each CateListHolder builds its nested
 * RecyclerView, MultiTypeAdapter and Items list once, registering a CateTypeBinder for
 * CateTypeItem. On bind, the holder's list is refilled from the CateType's list and the nested
 * adapter is told to redraw. The adapter keeps a reference to the holder's Items instance, so bind
 * has to change that instance rather than replace it.
 */
package com.peltebex.peltebex_polarbear.crm.query.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.query.HotelFilterSearchActivity;
import com.peltebex.peltebex_polarbear.crm.query.QueryCarListActivity;
import com.peltebex.peltebex_polarbear.crm.query.QueryCraftsmenListActivityV2;
import com.peltebex.peltebex_polarbear.crm.query.QueryGoodsTypeActivity;
import com.peltebex.peltebex_polarbear.crm.query.bean.CateType;
import com.peltebex.peltebex_polarbear.crm.query.bean.CateTypeItem;
import com.peltebex.haloui.view.HLLinearLayoutManager;
import com.peltebex.haloutil.app.AppContextHolder;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class CateListBinder extends ItemViewBinder {
    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bind((CateListHolder) holder, (CateType) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @NonNull
    protected CateListHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_query_cate_type, parent, false);
        return new CateListHolder(root);
    }

    protected void bind(@NonNull CateListHolder holder, @NonNull CateType item) {
        // Clearing first drops the entries of whatever group this recycled row showed before;
        // without it the new entries would be appended to the old ones.
        holder.items.clear();
        holder.items.addAll(item.list);
        // A full refresh fits here because the list content has just been replaced wholesale.
        holder.adapter.notifyDataSetChanged();
    }

    static class CateListHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;
        private MultiTypeAdapter adapter;
        private Items items;

        /**
         * view is final so the click handler can take the context it passes to the launched
         * screens from it.
         */
        CateListHolder(final View view) {
            super(view);
            recyclerView = (RecyclerView) view.findViewById(R.id.recycler_cate);
            adapter = new MultiTypeAdapter();
            items = new Items();
            adapter.register(CateTypeItem.class, new CateTypeBinder().setListener(new CateTypeBinder.CateTypeClickListener() {
                @Override
                public void onItemClick(CateTypeItem item) {
                    // Unknown types fall to default and do nothing. "car" and "craftsman" pass the
                    // tapped item to the screen they start, while "goods" and "hotel" start theirs
                    // with the context alone.
                    switch (item.type) {
                        case "car":
                            QueryCarListActivity.start(view.getContext(), item);
                            break;
                        case "goods":
                            QueryGoodsTypeActivity.launch(view.getContext());
                            break;
                        case "craftsman":
                            QueryCraftsmenListActivityV2.start(view.getContext(), item);
                            break;
                        //酒店
                        case "hotel":
                            HotelFilterSearchActivity.start(view.getContext());
                            break;
                        default:
                            break;
                    }
                }
            }));
            // The layout manager is built with the context from AppContextHolder, not the row's
            // own context.
            HLLinearLayoutManager layoutManager = new HLLinearLayoutManager(AppContextHolder.getContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            // The adapter holds this same Items instance, which bind later clears and refills.
            adapter.setItems(items);
            recyclerView.setAdapter(adapter);
        }
    }
}
