/*
 * Base for screens that show one paged list. initView finds the RecyclerView and the refresh
 * layout, binds a MultiTypeAdapter to the shared items list, and hooks pull-to-refresh and
 * load-more to the abstract onRefreshData and onLoadMoreData, each posted 100 ms later. Subclasses
 * register item types in initAdapter, fill items through the addItem methods, call
 * notifyAdapterChanged, and then close the spinner with a finishRefresh variant. visibleItems
 * mirrors items for the entries marked visible, and requestNetData restarts from page 0 with both
 * lists empty.
 */
package com.peltebex.peltebex_polarbear.baserooter;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.halobearlibrary.ViewFinder;
import com.peltebex.haloui.view.HLLinearLayoutManager;
import com.peltebex.haloutil.stringutil.DynamicTimeFormatUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.LinkedList;
import java.util.List;

import library.base.StickyHeaderAdapter;
import library.listutil.CollectionUtil;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public abstract class HaloBaseRecyclerActivity extends HaloBaseShareActivity {
    protected ClassicsHeader header;
    protected ClassicsFooter footer;
    public RecyclerView recyclerView;
    public RefreshLayout refreshLayout;
    /**
     * Page counter for subclasses. requestNetData resets it to 0, and nothing in this class
     * increments it.
     */
    public int pageNum = 0;
    public int pageSize = 20;
    public MultiTypeAdapter adapter;
    /**
     * The list the adapter draws from. setupRecyclerView binds it by reference, so add and remove
     * calls change what is shown once notifyAdapterChanged runs.
     */
    public Items items = new Items();
    /**
     * Holds the entries of items added with visible true or with no flag, in the same order.
     * getVisibleItemCount counts this list rather than items.
     */
    public List<Object> visibleItems = new LinkedList<>();
    public HLLinearLayoutManager layoutManager;

    @Override
    public void initView() {
        //得到控件，并初始化Recyclerview
        recyclerView = ViewFinder.findView(mDecorView, R.id.recyclerView);
        //下拉刷新控件
        refreshLayout = ViewFinder.findView(mDecorView, R.id.refreshLayout);

        // Must run before setupStickyHeader, which wraps the adapter created here.
        setupRecyclerView(recyclerView);
        setupRefreshLayout(refreshLayout);
        //初始化吸顶
        setupStickyHeader();
    }

    private void setupStickyHeader() {
        if (isStickyEnabled()) {
            // Wraps the adapter created in setupRecyclerView. When the layout has no recyclerView,
            // the adapter is still null at this point.
            StickyHeaderAdapter sitcyAdapter = new StickyHeaderAdapter(this, adapter);
            com.wenld.multitypeadapter.sticky.StickyControl.any().adapter(sitcyAdapter).setRecyclerView(recyclerView).togo();
        }
    }

    public void setupRecyclerView(RecyclerView recyclerView) {
        if (recyclerView != null) {
            // createLayoutManager also stores the manager in the layoutManager field.
            recyclerView.setLayoutManager(createLayoutManager());
            //可以配置recyclerView
            configureRecyclerView(recyclerView);
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            //设置固定大小,提高性能
            recyclerView.setHasFixedSize(true);

            //创建adapter
            adapter = createAdapter();
            initAdapter(adapter);
            adapter.setItems(items);
            recyclerView.setAdapter(adapter);
        }
    }

    public MultiTypeAdapter createAdapter() {
        return new MultiTypeAdapter();
    }

    /**
     * 如果有自定义的类型，请使用此方法
     *
     * @param recyclerView
     * @param adapter
     */
    public void setupRecyclerView(RecyclerView recyclerView, MultiTypeAdapter adapter) {
        //得到控件，并初始化Recyclerview
        if (recyclerView != null) {
            // This overload does not store the given adapter in the adapter field, so
            // notifyAdapterChanged and the sticky header act on the field and not on this adapter.
            // It still shows the shared items list.
            recyclerView.setLayoutManager(createLayoutManager());
            //可以配置recyclerView
            configureRecyclerView(recyclerView);
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            //设置固定大小,提高性能
            recyclerView.setHasFixedSize(true);

            initAdapter(adapter);
            adapter.setItems(items);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * 如果有自定义的类型，请使用此方法
     *
     * @param recyclerView
     * @param adapter
     */
    public void setupRecyclerView(RecyclerView recyclerView, MultiTypeAdapter adapter, RecyclerView.LayoutManager manager, Items item) {
        //得到控件，并初始化Recyclerview
        if (recyclerView != null) {
            // Uses the caller's manager and item list. The addItem and clearItems helpers work on
            // items, not on this list.
            recyclerView.setLayoutManager(manager);
            //可以配置recyclerView
            configureRecyclerView(recyclerView);
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            //设置固定大小,提高性能
            recyclerView.setHasFixedSize(true);

            initAdapter(adapter);
            adapter.setItems(item);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * 初始化Adapter
     *
     * @param adapter
     */
    public abstract void initAdapter(MultiTypeAdapter adapter);

    /**
     * 创建adapter之后，配置recyclerView的属性
     *
     * @param recyclerView
     */
    public void configureRecyclerView(RecyclerView recyclerView) {

    }

    public void setupRefreshLayout(RefreshLayout refreshLayout) {
        //控件
        if (refreshLayout != null) {
            // Load-more is manual rather than automatic, but it is allowed even when the list does
            // not fill the screen.
            refreshLayout.setEnableHeaderTranslationContent(false);
            refreshLayout.setEnableAutoLoadMore(false);
            refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
            refreshLayout.getLayout().setBackgroundResource(android.R.color.transparent);
            int colorPrimary = 0xff666666;
            // The first value, 0, is a fully transparent colour. The second value is colorPrimary.
            refreshLayout.setPrimaryColors(0, colorPrimary);

            //头部设置
            if (refreshLayout.getRefreshHeader() instanceof ClassicsHeader)
                header = (ClassicsHeader) refreshLayout.getRefreshHeader();
            // Unlike the header, this is cast without a type check, so the layout's footer must be
            // a ClassicsFooter or absent.
            footer = (ClassicsFooter) refreshLayout.getRefreshFooter();
            if (header != null) {
                header.setTimeFormat(new DynamicTimeFormatUtil("更新于 %s"));
                header.setSpinnerStyle(SpinnerStyle.Translate);
            }
            if (footer != null) {
                footer.setSpinnerStyle(SpinnerStyle.Scale);
            }

            refreshLayout.setEnableScrollContentWhenLoaded(true);
            //刷新
            refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {

                @Override
                public void onRefresh(final RefreshLayout refreshLayout) {
                    // Deferred by 100 ms through the layout view. After onRefreshData, the
                    // no-more-data state is reset so load-more works again on the fresh list.
                    refreshLayout.getLayout().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //更新数据
                            onRefreshData();
                            refreshLayout.resetNoMoreData();
                        }
                    }, 100);
                }
            });

            //加载更多
            refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
                @Override
                public void onLoadMore(final RefreshLayout refreshLayout) {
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

    /**
     * 下拉刷新
     */
    public abstract void onRefreshData();

    /**
     * 上拉加载
     */
    public abstract void onLoadMoreData();

    /**
     * 数据加载完成
     */
    public void onDataReady() {
    }

    /**
     * A reload starts from page 0 with both lists empty and redraws at once, so the list stays
     * blank until new items arrive.
     */
    @Override
    public void requestNetData() {
        pageNum = 0;
        clearItems();
        notifyAdapterChanged();
    }

    public RecyclerView.LayoutManager createLayoutManager() {
        layoutManager = new HLLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return layoutManager;
    }

    /**
     * 刷新完成
     */
    public void finishRefresh() {
        hideProgressDialog();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            // finishLoadMore takes delay, success and noMoreData in that order. Loading ends at
            // once as a success and is marked as having no more data, so load-more stays off until
            // resetNoMoreData, clearItems or a pull-to-refresh.
            refreshLayout.finishLoadMore(0, true, true);
        }
    }

    /**
     * 刷新完成
     */
    public void finishRefresh(boolean hasNoMoreData) {
        hideProgressDialog();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore(800, hasNoMoreData, false);
        }
    }

    /**
     * 刷新失败
     */
    public void finishRefreshFailed() {
        hideProgressDialog();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            // Load-more ends after 1000 ms. The overload below differs only in taking the delay
            // from the caller.
            refreshLayout.finishLoadMore(1000);
        }
    }

    /**
     * 刷新失败
     */
    public void finishRefreshFailed(int delay) {
        hideProgressDialog();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore(delay);
        }
    }

    /**
     * 加载更多
     */
    public void finishLoadMore() {
        if (refreshLayout != null) {
            // Ends load-more only. Unlike the finishRefresh variants, it leaves the refresh header
            // and the progress dialog alone.
            refreshLayout.finishLoadMore();
        }
    }

    public void resetNoMoreData() {
        if (refreshLayout != null) {
            refreshLayout.setNoMoreData(false);
        }
    }

    /**
     * None of the item helpers notify the adapter, so call notifyAdapterChanged afterwards.
     */
    public void addItem(Object object) {
        items.add(object);
        visibleItems.add(object);
    }

    public void addItem(Object object, boolean visible) {
        items.add(object);
        if (visible) {
            visibleItems.add(object);
        }
    }


    /**
     * The same position is used in both lists, so it must also fall within 0..visibleItems.size(),
     * and LinkedList.add throws IndexOutOfBoundsException otherwise. Example: items [a, h, b] with
     * h hidden gives visibleItems [a, b], so position 3 is valid in items but not in visibleItems.
     */
    public void addItem(int position, Object object) {
        items.add(position, object);
        visibleItems.add(position, object);
    }

    public void addItem(int position, Object object, boolean visible) {
        items.add(position, object);
        if (visible) {
            visibleItems.add(position, object);
        }
    }

    /**
     * removeAll drops every equal element from both lists, not just the first.
     */
    public void removeItems(List<Object> lis) {
        items.removeAll(lis);
        visibleItems.removeAll(lis);
    }

    /**
     * Only the first equal element is removed from each list.
     */
    public void removeItem(Object object) {
        items.remove(object);
        visibleItems.remove(object);
    }

    public void addItems(List<?> list) {
        items.addAll(list);
        visibleItems.addAll(list);
    }

    public void addItems(List<?> list, boolean visible) {
        items.addAll(list);
        if (visible) {
            visibleItems.addAll(list);
        }
    }

    /**
     * The same index rule as addItem(position, object) applies to visibleItems.
     */
    public void addItems(int index, List<?> list) {
        items.addAll(index, list);
        visibleItems.addAll(index, list);
    }

    public void addItems(int index, List<?> list, boolean visible) {
        items.addAll(index, list);
        if (visible) {
            visibleItems.addAll(index, list);
        }
    }

    /**
     * Also clears the no-more-data state, so load-more can run again.
     */
    public void clearItems() {
        items.clear();
        visibleItems.clear();
        if (refreshLayout != null)
            refreshLayout.setNoMoreData(false);
    }

    public int getVisibleItemCount() {
        return CollectionUtil.getSize(visibleItems);
    }

    public void notifyAdapterChanged() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    /**
     * Returns true only for "0" or "1". Null and any other value give false, because equals is
     * called on the literal.
     */
    public boolean appendShareCode(String shareCode) {
        boolean shareAble = false;
        if ("0".equals(shareCode) || "1".equals(shareCode)) {
            shareAble = true;
        }
        return shareAble;
    }

    /**
     * 是否使用吸顶效果
     */
    protected boolean isStickyEnabled() {
        // Override to return true to pin headers through StickyHeaderAdapter. The value is read
        // once, in initView.
        return false;
    }

}
