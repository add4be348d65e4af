/*
 * Shows one menu category as a title followed by a nested vertical list of its MenuItem entries,
 * bound by MenuItemViewBinder. Each holder creates its own MenuItemViewBinder, so that binder's
 * open-row state belongs to this category's list. It stays with the holder when the holder is
 * rebound to another category. The first category's title has no top margin; the others keep the
 * margin from the layout.
 */
package com.peltebex.peltebex_polarbear.crm.query.binder.hotel;

import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.query.bean.hotel.MenuItem;
import com.peltebex.peltebex_polarbear.crm.query.bean.hotel.MenuTypeBean;
import com.peltebex.haloui.view.HLLinearLayoutManager;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.app.AppContext;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 菜单分类绑定器
 */
public class MenuTypeViewBinder extends ItemViewBinder<MenuTypeBean, RecyclerView.ViewHolder> {

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull MenuTypeBean item) {
        bindMenuType((MenuTypeHolder) holder, item);
    }

    @NonNull
    protected MenuTypeHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_query_hotel_menu_type, parent, false);
        return new MenuTypeHolder(root);
    }

    protected void bindMenuType(@NonNull final MenuTypeHolder holder, @NonNull final MenuTypeBean bean) {
        holder.titleView.setText(bean.name);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.titleView.getLayoutParams();
        // A getPosition result of 0 means the first category in the enclosing list; positions 1, 2
        // and later get titleTopMargin, so the gap appears only between categories.
        params.topMargin = getPosition(holder) == 0 ? 0 : holder.titleTopMargin;
        holder.titleView.setLayoutParams(params);
        // Refilled in place because the adapter holds this exact Items object; clearing drops
        // entries from the category the holder showed before.
        holder.items.clear();
        holder.items.addAll(bean.list);
        holder.adapter.notifyDataSetChanged();
    }

    static class MenuTypeHolder extends RecyclerView.ViewHolder {
        private Items items = new Items();
        private MultiTypeAdapter adapter;
        private HLTextView titleView;
        private int titleTopMargin;
        private RecyclerView recyclerView;

        MenuTypeHolder(View itemView) {
            super(itemView);
            titleView = (HLTextView) itemView.findViewById(R.id.tv_menu_type_title);
            // Read once, before any bind edits the params, so the layout's original margin can be
            // restored on later rows after a first row has set it to 0.
            titleTopMargin = ((LinearLayout.LayoutParams) titleView.getLayoutParams()).topMargin;
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_menu_item);

            recyclerView.setItemAnimator(new DefaultItemAnimator());
            HLLinearLayoutManager layoutManager = new HLLinearLayoutManager(AppContext.getContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            adapter = new MultiTypeAdapter();
            adapter.register(MenuItem.class, new MenuItemViewBinder());
            adapter.setItems(items);
            recyclerView.setAdapter(adapter);
        }
    }
}
