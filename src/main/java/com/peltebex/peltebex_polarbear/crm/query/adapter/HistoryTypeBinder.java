/*
 * Renders a HistoryType row as a horizontal strip of QueryHistoryItem cards inside a nested
 * RecyclerView. Each view holder builds its own inner MultiTypeAdapter and Items list once, when
 * it is created. Binding only swaps the contents of that list and refreshes the inner adapter. A
 * tap on an inner card is handed on to the listener set through setListener. That field is read
 * when the tap happens, so the listener must be set before any card can be tapped.
 */
package com.peltebex.peltebex_polarbear.crm.query.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.query.bean.HistoryType;
import com.peltebex.peltebex_polarbear.crm.query.bean.QueryHistoryItem;
import com.peltebex.haloui.view.HLLinearLayoutManager;
import com.peltebex.haloutil.app.AppContextHolder;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class HistoryTypeBinder extends ItemViewBinder<HistoryType, HistoryTypeBinder.HistoryTypeViewHolder> {

    /**
     * Every holder's inner click handler reads this field at tap time instead of keeping a copy.
     * Replacing the listener therefore also affects rows that were bound earlier.
     */
    private ItemClickListener listener;

    @Override
    protected void onBindViewHolder(@NonNull HistoryTypeViewHolder holder, @NonNull HistoryType item) {
        bindItem(holder, item);
    }

    @NonNull
    @Override
    protected HistoryTypeViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    /**
     * Returns this binder so the call can be chained inside a register call.
     */
    public HistoryTypeBinder setListener(ItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    @NonNull
    protected HistoryTypeViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_query_history, parent, false);
        return new HistoryTypeViewHolder(root);
    }


    protected void bindItem(@NonNull HistoryTypeViewHolder holder, @NonNull HistoryType history) {
        // Holders are reused across rows, so the previous row's entries are cleared before the new
        // list is copied in. The inner adapter already holds this same Items instance, so no new
        // setItems call is needed.
        holder.items.clear();
        holder.items.addAll(history.list);
        holder.innerAdapter.notifyDataSetChanged();
    }


    /**
     * Not static, so the inner click handler can reach the enclosing binder's listener field.
     */
    class HistoryTypeViewHolder extends RecyclerView.ViewHolder {

        private RecyclerView historyRecycler;
        private MultiTypeAdapter innerAdapter;
        private Items items;

        HistoryTypeViewHolder(View itemView) {
            super(itemView);
            historyRecycler = (RecyclerView) itemView.findViewById(R.id.recycler_history);
            innerAdapter = new MultiTypeAdapter();
            items = new Items();
            // clicks on the inner items are forwarded to this binder's listener
            innerAdapter.register(QueryHistoryItem.class, new QueryHistoryItemBinder().setListener(new QueryHistoryItemBinder.ItemClickListener() {
                @Override
                public void onItemClick(QueryHistoryItem item) {
                    listener.onItemClick(item);
                }
            }));
            HLLinearLayoutManager manager = new HLLinearLayoutManager(AppContextHolder.getContext());
            // Horizontal orientation places the history cards side by side in one row that scrolls
            // sideways.
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            historyRecycler.setLayoutManager(manager);
            innerAdapter.setItems(items);
            historyRecycler.setAdapter(innerAdapter);
        }
    }

    public interface ItemClickListener {
        void onItemClick(QueryHistoryItem item);
    }
}
