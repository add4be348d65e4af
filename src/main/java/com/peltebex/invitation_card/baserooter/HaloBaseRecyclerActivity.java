/*
 * Base for paged list screens built on a RecyclerView, a MultiTypeAdapter and a SmartRefresh
 * layout. initViews finds these views, builds the adapter bound to the shared items list
 * (subclasses register item types in setupAdapter), and wires pull-to-refresh and load-more to the
 * abstract onRefreshData and onLoadMoreData after a 100 ms delay. Subclasses fill the list with
 * the add, insert and remove helpers, which also update cachedItems unless a flag says not to.
 * They then call notifyDataChanged and one of the finish methods to end the refresh or load-more
 * animation. refreshData resets pageIndex to 0 and empties both lists.
 */
package com.peltebex.invitation_card.baserooter;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.peltebex.haloui.view.HLLinearLayoutManager;
import com.peltebex.invitation_card.R;
import com.peltebex.invitation_card.baserooter.sticky.StickyAdapter;
import com.peltebex.haloutil.stringutil.DynamicTimeFormatUtil;
import library.listutil.CollectionUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.LinkedList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 抽象分页的activity
 */

public abstract class HaloBaseRecyclerActivity extends HaloBaseShareActivity {
    public RecyclerView recyclerView;
    /**
     * Created in initRecyclerView; stays null if the layout has no recyclerView, which is why
     * notifyDataChanged checks it.
     */
    public MultiTypeAdapter adapter;
    public HLLinearLayoutManager layoutManager;
    // 底部刷新 头部
    public RefreshLayout refreshLayout;
    /**
     * Set only when the layout's header is a ClassicsHeader, so it may stay null.
     */
    protected ClassicsHeader refreshHeader;
    protected ClassicsFooter refreshFooter;

    // loading gif 图片
    private ImageView loadingGifView;
    //分页参数
    public int pageIndex = 0;
    /**
     * Exposed through getPageSize; nothing here changes it from 20.
     */
    public int pageSize = 20;
    //列表数据
    public Items items = new Items();
    /**
     * Follows items for data added with caching on; the WithFlag helpers can leave it shorter, so
     * positions in the two lists may differ.
     */
    public List<Object> cachedItems = new LinkedList<>();

    /**
     * 子类实现该方法，完成adapter的代理创建
     *
     * @param adapter
     */
    public abstract void setupAdapter(MultiTypeAdapter adapter);

    /**
     * 下拉刷新
     */
    public abstract void onRefreshData();

    /**
     * 加载更多
     */
    public abstract void onLoadMoreData();

    public void onDataLoaded() {

    }

    /**
     * Called after the layout manager is set and before the animator and adapter, so the
     * RecyclerView can be adjusted at that point.
     */
    public void configureRecyclerView(RecyclerView recyclerView) {

    }

    @Override
    public void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
        loadingGifView = (ImageView) rootView.findViewById(R.id.gif_view);
        //gif
        Glide.with(this).load(R.drawable.loading_gif_header).asGif().into(loadingGifView);

        // Order matters: the adapter must exist before initStickyHeader wraps it.
        initRecyclerView(recyclerView);
        initRefreshLayout(refreshLayout);
        initStickyHeader();

    }

    private void initStickyHeader() {
        if(isStickyHeaderEnabled()){
            // Wraps the current adapter, so with no recyclerView the adapter passed here is null.
            StickyAdapter stickyAdapter = new StickyAdapter(this,adapter);
            com.wenld.multitypeadapter.sticky.StickyControl.any().adapter(stickyAdapter).setRecyclerView(recyclerView).togo();
        }
    }

    protected boolean isStickyHeaderEnabled(){
        return false;
    }

    public void initRecyclerView(RecyclerView recyclerView) {
        // Nothing happens without a recyclerView, and adapter then stays null.
        if (recyclerView != null) {
            recyclerView.setLayoutManager(createLayoutManager());
            configureRecyclerView(recyclerView);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setHasFixedSize(true);
            adapter = createAdapter();
            setupAdapter(adapter);
            adapter.setItems(items);
            recyclerView.setAdapter(adapter);
        }
    }

    public MultiTypeAdapter createAdapter() {
        return new MultiTypeAdapter();
    }

    /**
     * Same steps as initRecyclerView but for a caller's adapter, which is not stored in the
     * adapter field, so notifyDataChanged does not refresh it.
     */
    public void setupRecyclerView(RecyclerView recyclerView, MultiTypeAdapter adapter) {
        if (recyclerView != null) {
            recyclerView.setLayoutManager(createLayoutManager());
            configureRecyclerView(recyclerView);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setHasFixedSize(true);
            setupAdapter(adapter);
            adapter.setItems(items);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Uses the caller's layout manager and list, leaving the layoutManager field and items
     * untouched.
     */
    public void setupRecyclerViewWithLayout(RecyclerView recyclerView, MultiTypeAdapter adapter, RecyclerView.LayoutManager layoutManager, Items newItems) {
        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
            configureRecyclerView(recyclerView);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setHasFixedSize(true);
            setupAdapter(adapter);
            adapter.setItems(newItems);
            recyclerView.setAdapter(adapter);
        }
    }

    public void initRefreshLayout(RefreshLayout refreshLayout) {
        if (refreshLayout != null) {
            refreshLayout.setEnableHeaderTranslationContent(false);
            // Load-more starts only from a pull-up gesture, but it is allowed even when the list
            // does not fill the screen.
            refreshLayout.setEnableAutoLoadMore(false);
            refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
            refreshLayout.getLayout().setBackgroundResource(android.R.color.transparent);
            // 0 is a fully transparent ARGB primary color, and 0xFF666666 an opaque grey accent.
            refreshLayout.setPrimaryColors(0, 0xFF666666);
            if (refreshLayout.getRefreshHeader() instanceof ClassicsHeader) {
                refreshHeader = (ClassicsHeader) refreshLayout.getRefreshHeader();
            }
            // Cast without a type check, so the footer must be a ClassicsFooter or absent.
            refreshFooter = (ClassicsFooter) refreshLayout.getRefreshFooter();
            if (refreshHeader != null) {
                // The header shows its last-update time as "更新于 %s", meaning "updated at", with
                // the time filled in.
                refreshHeader.setTimeFormat(new DynamicTimeFormatUtil("更新于 %s"));
                refreshHeader.setSpinnerStyle(com.scwang.smartrefresh.layout.constant.SpinnerStyle.Translate);
            }
            if (refreshFooter != null) {
                refreshFooter.setSpinnerStyle(com.scwang.smartrefresh.layout.constant.SpinnerStyle.Scale);
            }
            refreshLayout.setEnableScrollContentWhenLoaded(true);
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    // Waits 100 ms before calling onRefreshData, then clears the no-more-data flag
                    // so load-more works again after a refresh.
                    refreshLayout.getLayout().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onRefreshData();
                            refreshLayout.setNoMoreData(false);
                        }
                    }, 100);
                }
            });
            refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    // Load-more is delayed by the same 100 ms before onLoadMoreData runs.
                    refreshLayout.getLayout().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onLoadMoreData();
                        }
                    }, 100);
                }
            });
        }
    }

    @Override
    public void refreshData() {
        // Resets paging and redraws an empty list; no data is fetched here.
        pageIndex = 0;
        clearItems();
        notifyDataChanged();
    }


    /**
     * 创建LayoutManager，默认为线性竖直
     *
     * @return
     */
    public RecyclerView.LayoutManager createLayoutManager() {
        layoutManager = new HLLinearLayoutManager(this);
        // 1 is the vertical orientation constant of LinearLayoutManager.
        layoutManager.setOrientation(1);
        return layoutManager;
    }

    /**
     * 刷新
     */
    public void autoRefresh() {
        // Ends any refresh and load-more at once (delay 0), reporting success and marking that no
        // more data follows.
        hideProgress();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore(0, true, true);
        }
    }

    /**
     * 刷新完成
     *
     * @param hasMore
     */
    public void finishRefresh(boolean hasMore) {
        // Load-more ends after 800 ms with noMoreData set to !hasMore; for example, hasMore false
        // shows the footer's no-more-data state. refreshLayout must be non-null.
        hideProgress();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore(800, true, !hasMore);
    }

    /**
     * 加载更多完成
     */
    public void finishLoadMore() {
        // Ends the refresh, and ends load-more after 1000 ms; refreshLayout must be non-null.
        hideProgress();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore(1000);
    }

    /**
     * 加载更多完成
     */
    public void finishLoadMoreWithDelay(int delay) {
        hideProgress();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore(delay);
    }

    public void resetFooterState() {
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
        }
    }

    public void disableLoadMore() {
        // Undone by clearItems or by a pull-to-refresh.
        refreshLayout.setNoMoreData(true);
    }

    /**
     * 添加数据
     *
     * @param data
     */
    public void addItem(Object data) {
        // Added to both lists, so the two stay the same length.
        items.add(data);
        cachedItems.add(data);
    }

    /**
     * 添加数据
     *
     * @param data
     * @param cached 是否加入缓存
     */
    public void addItemWithFlag(Object data, boolean cached) {
        items.add(data);
        if (cached) {
            cachedItems.add(data);
        }
    }

    /**
     * 添加数据
     *
     * @param index
     * @param data
     */
    public void insertItem(int index, Object data) {
        items.add(index, data);
        // The same index is used in cachedItems, so it must be no larger than that list's size or
        // the call throws IndexOutOfBoundsException.
        cachedItems.add(index, data);
    }

    /**
     * 添加数据
     *
     * @param index
     * @param data
     * @param cached
     */
    public void insertItemWithFlag(int index, Object data, boolean cached) {
        items.add(index, data);
        if (cached) {
            cachedItems.add(index, data);
        }
    }


    /**
     * 删除数据
     *
     * @param data
     */
    public void removeItems(List<Object> data) {
        // removeAll drops every occurrence of each given element from both lists.
        items.removeAll(data);
        cachedItems.removeAll(data);
    }
    /**
     * 删除数据
     *
     * @param data
     */
    public void removeItem(Object data) {
        // Removes only the first equal element in each list.
        items.remove(data);
        cachedItems.remove(data);
    }

    /**
     * 添加数据
     *
     * @param data
     */
    public void addItems(List<?> data) {
        items.addAll(data);
        cachedItems.addAll(data);
    }

    /**
     * 添加数据
     *
     * @param data
     * @param cached
     */
    public void addItemsWithFlag(List<?> data, boolean cached) {
        items.addAll(data);
        if (cached) {
            cachedItems.addAll(data);
        }
    }

    /**
     * 添加数据
     *
     * @param index
     * @param data
     */
    public void insertItems(int index, List<?> data) {
        // The index applies to both lists, with the same size limit as insertItem.
        items.addAll(index, data);
        cachedItems.addAll(index, data);
    }

    public void insertItemsWithFlag(int index, List<?> data, boolean cached) {
        items.addAll(index, data);
        if (cached) {
            cachedItems.addAll(index, data);
        }
    }

    /**
     * 清空数据
     */
    public void clearItems() {
        items.clear();
        // Clearing also resets the no-more-data flag, so load-more works again on the emptied
        // list.
        cachedItems.clear();
        if (refreshLayout != null) {
            refreshLayout.setNoMoreData(false);
        }
    }

    public int getCachedItemCount() {
        // Counts cachedItems, not items; after WithFlag additions the two counts can differ.
        return CollectionUtil.getSize(cachedItems);
    }

    /**
     * 更新界面数据
     */
    public void notifyDataChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取当前页码索引
     *
     * @return
     */
    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * 获取页面容量
     *
     * @return
     */
    public int getPageSize() {
        return pageSize;
    }

    /**
     * 设置页码索引
     *
     * @param pageIndex
     */
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public boolean isBinaryFlag(String value) {
        // True only for exactly "0" or "1"; null, "" and " 1" all give false.
        if ("0".equals(value) || "1".equals(value)) {
            return true;
        }
        return false;
    }

}
