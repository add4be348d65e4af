/*
 * Shows a row of addable page templates as a nested three-column grid and passes a tap on any cell
 * up to a PageSelectListener. Each view holder owns its own MultiTypeAdapter and Items list, which
 * is filled with the row's list on every bind. The listener is handed to a holder when the holder
 * is created. A setListener call made after holders exist does not reach them.
 */
package com.peltebex.invitation_card.activity.edit.pageadd;

import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.invitation_card.R;
import com.peltebex.invitation_card.activity.edit.bean.add.CardPageAddContentItem;
import com.peltebex.invitation_card.activity.edit.bean.add.CardPageItem;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class AddGridBinder extends ItemViewBinder<CardPageAddContentItem, AddGridBinder.GridViewHolder> {

    /**
     * Read only in onCreateViewHolder and captured by each new holder, so it must be set before
     * the outer adapter creates holders.
     */
    private PageSelectListener listener;

    public void setListener(PageSelectListener listener) {
        this.listener = listener;
    }

    @Override
    @NonNull
    protected GridViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_card_page_add_grid, parent, false);
        return new GridViewHolder(root, listener);
    }

    @Override
    protected void onBindViewHolder(@NonNull GridViewHolder holder, @NonNull CardPageAddContentItem item) {
        // Empties and refills the existing list instead of assigning a new one, because
        // gridAdapter still references the Items instance given to it in the holder's constructor.
        holder.items.clear();
        holder.items.addAll(item.list);
        holder.gridAdapter.notifyDataSetChanged();
    }

    static class GridViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView gridView;
        private MultiTypeAdapter gridAdapter;
        public Items items;

        GridViewHolder(View itemView, final PageSelectListener listener) {
            super(itemView);

            gridView = (RecyclerView) itemView.findViewById(R.id.recycler_grid);
            // Three columns, matching AddItemBinder, which divides the screen width by 3 and picks
            // margins from position % 3.
            gridView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 3));
            gridView.setItemAnimator(new DefaultItemAnimator());
            gridView.setHasFixedSize(true);
            gridAdapter = new MultiTypeAdapter();
            items = new Items();
            gridAdapter.setItems(items);
            AddItemBinder itemBinder = new AddItemBinder();
            // Forwards the inner binder's cell click to the PageSelectListener captured from the
            // outer binder at creation time.
            itemBinder.setListener(new AddItemBinder.OnItemClickListener() {
                @Override
                public void onItemClick(CardPageItem item) {
                    listener.onPageSelected(item);
                }
            });
            gridAdapter.register(CardPageItem.class, itemBinder);
            gridView.setAdapter(gridAdapter);
        }
    }

    public interface PageSelectListener {
        void onPageSelected(CardPageItem item);
    }
}
