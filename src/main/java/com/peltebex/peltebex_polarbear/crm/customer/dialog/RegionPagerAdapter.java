/*
 * ViewPager adapter that turns each RegionDataPager into a page holding a vertical RecyclerView of
 * that pager's RegionItems. Each page is inflated fresh in instantiateItem and removed in
 * destroyItem. Selecting an item reports the page's type string and the item to the
 * RegionChangeListener. getItemPosition returns POSITION_NONE, so notifyDataSetChanged rebuilds
 * every page, which lets the owner edit the pagers list in place.
 */
package com.peltebex.peltebex_polarbear.crm.customer.dialog;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.customer.adapter.RegionViewBinder;
import com.peltebex.peltebex_polarbear.crm.customer.bean.RegionDataPager;
import com.peltebex.peltebex_polarbear.crm.customer.bean.RegionItem;
import com.peltebex.haloui.view.HLLinearLayoutManager;
import com.peltebex.haloutil.app.AppContextProvider;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class RegionPagerAdapter extends PagerAdapter {

    /**
     * Held by reference, so the owner's changes to this list appear after notifyDataSetChanged.
     */
    private List<RegionDataPager> pagers;

    public RegionChangeListener listener;

    /**
     * Returns this so the call can be chained after the constructor. It must be set before any
     * item is tapped, since the tap handler calls listener without a null check.
     */
    public RegionPagerAdapter setOnRegionChangeListener(RegionChangeListener listener) {
        this.listener = listener;
        return this;
    }

    private Context context;

    public RegionPagerAdapter(Context context, List<RegionDataPager> pagers) {
        this.context = context;
        this.pagers = pagers;
    }

    @Override
    public int getCount() {
        return pagers == null ? 0 : pagers.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_recycler_view, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The layout manager is built with the application context from AppContextProvider, not
        // with the adapter's context.
        HLLinearLayoutManager layoutManager = new HLLinearLayoutManager(AppContextProvider.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        RegionViewBinder viewBinder = new RegionViewBinder();
        adapter.register(RegionItem.class, viewBinder.setListener(new RegionViewBinder.RegionItemListener() {
            @Override
            public void onRegionSelected(RegionItem selectedRegion) {
                // position is captured when the page is created. Because every page is recreated
                // on each data change, the index stays in step with pagers.
                listener.onRegionChanged(pagers.get(position).type, selectedRegion);
            }
        }));
        Items items = new Items();
        // Copies the page's list into a new Items container, so later edits to that list show only
        // once the page is rebuilt.
        items.addAll(pagers.get(position).list);
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes the ViewPager destroy and recreate all pages on notifyDataSetChanged instead of
        // keeping stale ones.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are matched by their root view, which is the object instantiateItem returns.
        return view == object;
    }

    public interface RegionChangeListener {
        void onRegionChanged(String type, RegionItem changeRegion);
    }
}
