/*
 * Shows a hotel's sales summary as an expandable row: the monthly figure and cumulative total are
 * always visible, and expanding reveals a nested list of HotelSaleItem lines bound by
 * HotelSaleItemViewBinder. Which row is open is held in the binder's expandedPosition, shared by
 * every holder it creates. A click toggles that value, and the bind step restores the open or
 * closed look from it. When the expansion reaches state 2, the enclosing list scrolls to bring
 * that row into view.
 */
package com.peltebex.peltebex_polarbear.crm.query.binder.hotel;

import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.query.bean.HotelSaleData;
import com.peltebex.peltebex_polarbear.crm.query.bean.HotelSaleItem;
import com.peltebex.haloui.view.HLLinearLayoutManager;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.app.AppContext;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * 酒店销量绑定器
 */
public class HotelSaleViewBinder extends ItemViewBinder<HotelSaleData, RecyclerView.ViewHolder> {

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull HotelSaleData item) {
        bindHotelSaleData((HotelSaleHolder) holder, item);
    }

    @NonNull
    protected HotelSaleHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_query_hotel_sale, parent, false);
        return new HotelSaleHolder(root);
    }

    protected void bindHotelSaleData(@NonNull final HotelSaleHolder holder, @NonNull final HotelSaleData bean) {
        holder.monthSalesView.setText(bean.month_sales_volume+"");
        holder.salesDescView.setText("累计销量 "+bean.sales_volume);
        // Items is the list the nested adapter was given at construction, so it is refilled in
        // place; clearing first drops lines left from the row this holder showed before.
        holder.items.clear();
        holder.items.addAll(bean.list);
        holder.adapter.notifyDataSetChanged();
        // Recomputed on every bind because holders are recycled: a holder that showed the open row
        // must look closed when it is reused for another position.
        boolean isExpanded = holder.getAdapterPosition() == expandedPosition;
        holder.expandButton.setSelected(isExpanded);
        holder.saleButton.setImageResource(isExpanded ? R.drawable.sale_down : R.drawable.sale_right);
        // The second argument turns off animation, so a rebound holder jumps straight to its state
        // instead of animating open or shut.
        holder.expandableLayout.setExpanded(isExpanded, false);
    }

    /**
     * Marks that no row is open; it matches none of the positions 0 and up that a bound row has.
     */
    private static final int NO_SELECTION = -1;
    /**
     * Shared by all holders from this binder; starting at 0 makes the first row open before any
     * click.
     */
    private int expandedPosition =  0;
    class HotelSaleHolder extends RecyclerView.ViewHolder implements View.OnClickListener ,ExpandableLayout.OnExpansionUpdateListener{
        private Items items = new Items();
        private MultiTypeAdapter adapter;
        private ExpandableLayout expandableLayout;
        private FrameLayout expandButton;
        private ImageView saleButton;
        private RecyclerView salesRecycler;
        private HLTextView monthSalesView;
        private HLTextView salesDescView;

        HotelSaleHolder(View itemView) {
            super(itemView);
            expandableLayout = (ExpandableLayout) itemView.findViewById(R.id.expandable_layout);
            expandableLayout.setOnExpansionUpdateListener(this);
            expandButton = (FrameLayout) itemView.findViewById(R.id.fl_expand);
            expandButton.setOnClickListener(this);
            saleButton = (ImageView) itemView.findViewById(R.id.iv_sale_btn);
            monthSalesView = (HLTextView) itemView.findViewById(R.id.tv_month_sales);
            salesDescView = (HLTextView) itemView.findViewById(R.id.tv_sales_desc);
            salesRecycler = (RecyclerView) itemView.findViewById(R.id.recycler_sale);

            salesRecycler.setItemAnimator(new DefaultItemAnimator());
            HLLinearLayoutManager layoutManager = new HLLinearLayoutManager(AppContext.getContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            salesRecycler.setLayoutManager(layoutManager);
            adapter = new MultiTypeAdapter();
            // Each row builds its own HotelSaleItemViewBinder, so that binder's getAdapter, used
            // for the last-row divider, is this row's nested adapter.
            adapter.register(HotelSaleItem.class, new HotelSaleItemViewBinder());
            adapter.setItems(items);
            salesRecycler.setAdapter(adapter);
        }

        @Override
        public void onClick(View v) {
            // Compared with the shared expandedPosition. Opening a row only changes this row's
            // views; another row that was open keeps its look until it is rebound, when
            // bindHotelSaleData reads the new expandedPosition.
            int position = getAdapterPosition();

            if (position == expandedPosition) {
                // Already opened -> close
                expandedPosition = NO_SELECTION;
                expandButton.setSelected(false);
                saleButton.setImageResource(R.drawable.sale_right);
                expandableLayout.collapse();
            } else {
                // New expanding
                expandButton.setSelected(true);
                saleButton.setImageResource(R.drawable.sale_down);
                // new expanding
                expandableLayout.expand();
                // save this one as it is the open one
                expandedPosition = position;
            }
        }

        @Override
        public void onExpansionUpdate(float expansion, int state) {
            Log.d("ExpandableLayout", "State: " + state);
            // Only state 2 triggers a scroll; other states are only logged. The outer list
            // is smooth-scrolled to this holder's adapter position.
            if(state == 2){
                ((RecyclerView) itemView.getParent()).smoothScrollToPosition(getAdapterPosition());
            }
        }
    }
}
