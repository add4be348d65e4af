/*
 * Base fragment for paged lists. It finds a RecyclerView and a RefreshLayout, renders the items
 * list through a MultiTypeAdapter, and forwards pull-to-refresh and load-more gestures, after
 * short delays, to the abstract onRefreshData and onLoadMoreData. Subclasses register view
 * binders, add data through the item helpers, call notifyAdapterChanged, and end each load with
 * one of the finish methods. displayItems receives only the entries added with display set to
 * true, and getDisplayItemCount counts that list. Overriding unregisterEventBus turns every
 * base-class reload trigger into a full reset.
 */
package com.peltebex.peltebex_polarbear.baserooter;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.halobearlibrary.ViewFinder;
import com.peltebex.haloui.view.HLLinearLayoutManager;
import com.peltebex.haloutil.stringutil.DynamicTimeFormatUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.LinkedList;
import java.util.List;

import library.base.StickyHeaderAdapter;
import library.listutil.CollectionUtil;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public abstract class BaseListFragment extends BaseHaloFragment {
    protected ClassicsHeader classicsHeader;
    protected ClassicsFooter classicsFooter;
    public RecyclerView recyclerView;
    public RefreshLayout refreshLayout;
    public HLLinearLayoutManager layoutManager;
    /**
     * Created in setupRecyclerView; it stays null when the layout has no recyclerView, and
     * notifyAdapterChanged then does nothing.
     */
    private MultiTypeAdapter adapter;

    /**
     * Starts at 0 and goes back to 0 on every reset; subclasses advance it when they load more.
     */
    public int pageIndex = 0;
    public int pageSize = 20;
    /**
     * This exact instance is handed to the adapter, so changes made here show up after
     * notifyAdapterChanged.
     */
    public Items items = new Items();
    /**
     * Entries added with display set to false are missing here, so its size and positions can
     * drift from items.
     */
    public List<Object> displayItems = new LinkedList<>();

    @Override
    public void initView() {
        recyclerView = (RecyclerView) ViewFinder.findView(getView(), R.id.recyclerView);
        refreshLayout = (RefreshLayout) ViewFinder.findView(getView(), R.id.refreshLayout);
        setupRecyclerView(recyclerView);
        setupRefreshLayout(refreshLayout);
        // Runs after setupRecyclerView because it wraps the adapter created there.
        setupStickyHeaders();
    }

    private void setupStickyHeaders() {
        if (useStickyHeaders()) {
            StickyHeaderAdapter stickHeaderAdapter = new StickyHeaderAdapter(getActivity(), adapter);
            com.wenld.multitypeadapter.sticky.StickyControl.any()
                    .adapter(stickHeaderAdapter)
                    .setRecyclerView(recyclerView)
                    .togo();
        }
    }

    protected boolean useStickyHeaders() {
        return false;
    }

    public void setupRecyclerView(RecyclerView recyclerView) {
        if (recyclerView != null) {
            // createLayoutManager also stores the manager in the layoutManager field.
            recyclerView.setLayoutManager(createLayoutManager());
            // The subclass hook runs before the animator and adapter are set.
            configureRecyclerView(recyclerView);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setHasFixedSize(true);
            adapter = new MultiTypeAdapter();
            // Binders are registered before the items are bound and the adapter is attached.
            registerViewBinders(adapter);
            adapter.setItems(items);
            recyclerView.setAdapter(adapter);
        }
    }

    public void configureRecyclerView(RecyclerView recyclerView) {
    }

    public void setupRefreshLayout(RefreshLayout refreshLayout) {
        if (refreshLayout != null) {
            refreshLayout.setEnableHeaderTranslationContent(false);
            refreshLayout.setEnableAutoLoadMore(false);
            refreshLayout.setEnableOverScrollBounce(false);
            refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
            refreshLayout.getLayout().setBackgroundResource(android.R.color.transparent);
            refreshLayout.setPrimaryColors(0, -10066330);
            // header and footer are only captured when they are the classic types; otherwise their
            // styling below is skipped.
            if (refreshLayout.getRefreshHeader() instanceof ClassicsHeader) {
                classicsHeader = (ClassicsHeader) refreshLayout.getRefreshHeader();
            }
            if (refreshLayout.getRefreshFooter() instanceof ClassicsFooter) {
                classicsFooter = (ClassicsFooter) refreshLayout.getRefreshFooter();
            }
            if (classicsHeader != null) {
                classicsHeader.setTimeFormat(new DynamicTimeFormatUtil("更新于 %s"));
                classicsHeader.setSpinnerStyle(com.scwang.smartrefresh.layout.constant.SpinnerStyle.Translate);
            }
            if (classicsFooter != null) {
                classicsFooter.setSpinnerStyle(com.scwang.smartrefresh.layout.constant.SpinnerStyle.Scale);
            }
            refreshLayout.setEnableScrollContentWhenLoaded(true);
            refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
                @Override
                public void onRefresh(final RefreshLayout layout) {
                    // After 100 ms the no-more-data state is reset, so load-more works again after
                    // an earlier finishLoadMoreWithNoMoreData, and only then is onRefreshData
                    // called.
                    layout.getLayout().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            layout.resetNoMoreData();
                            onRefreshData();
                        }
                    }, 100);
                }
            });
            refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout layout) {
                    // Waits 800 ms before asking the subclass for the next page.
                    layout.getLayout().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onLoadMoreData();
                        }
                    }, 800);
                }
            });
        }
    }

    public abstract void registerViewBinders(MultiTypeAdapter adapter);

    public RecyclerView.LayoutManager createLayoutManager() {
        layoutManager = new HLLinearLayoutManager(getActivity());
        return layoutManager;
    }


    public abstract void onRefreshData();

    public abstract void onLoadMoreData();

    @Override
    public void unregisterEventBus() {
        // Resets to the first page, empties both lists (which also clears no-more-data), and
        // redraws.
        pageIndex = 0;
        clearItems();
        notifyAdapterChanged();
    }

    public void finishRefreshWithSuccess() {
        hideProgressDialog();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            // SmartRefreshLayout's (delay, success, noMoreData) overload: it finishes at once,
            // successfully, and marks that no more data is left.
            refreshLayout.finishLoadMore(0, true, true);
        }
    }

    public void finishRefreshWithResult(boolean success) {
        hideProgressDialog();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            // Finishes load-more after 800 ms with the caller's success value and leaves more data
            // available.
            refreshLayout.finishLoadMore(800, success, false);
        }
    }

    public void finishLoadMoreDelayed() {
        hideProgressDialog();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            // Finishes load-more after a 100 ms delay.
            refreshLayout.finishLoadMore(100);
        }
    }

    /**
     * Unlike the methods above, this neither hides the progress dialog nor finishes the refresh.
     */
    public void finishLoadMore() {
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
        }
    }

    public void finishLoadMoreWithNoMoreData() {
        if (refreshLayout != null) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    public void clearNoMoreData() {
        if (refreshLayout != null) {
            refreshLayout.setNoMoreData(false);
        }
    }

    public void addItem(Object item) {
        items.add(item);
        displayItems.add(item);
    }

    /**
     * With display false the item is rendered but not counted by getDisplayItemCount.
     */
    public void addItemOptionally(Object item, boolean display) {
        items.add(item);
        if (display) {
            displayItems.add(item);
        }
    }

    /**
     * The same index is used for both lists. If they have diverged, the item lands at different
     * positions, and an index past displayItems' size throws.
     */
    public void insertItem(int index, Object item) {
        items.add(index, item);
        displayItems.add(index, item);
    }

    public void insertItemOptionally(int index, Object item, boolean display) {
        items.add(index, item);
        if (display) {
            displayItems.add(index, item);
        }
    }

    public void removeItem(Object item) {
        // Removes the first equal element from each list and has no effect on a list without it.
        items.remove(item);
        displayItems.remove(item);
    }

    public void removeItemOptionally(Object item, boolean display) {
        items.remove(item);
        if (display) {
            displayItems.remove(item);
        }
    }

    public void addItems(List<?> items) {
        // The parameter shadows the field, so this.items is the adapter's list.
        this.items.addAll(items);
        displayItems.addAll(items);
    }

    public void addItemsOptionally(List<?> items, boolean display) {
        this.items.addAll(items);
        if (display) {
            displayItems.addAll(items);
        }
    }

    public void insertItems(int index, List<?> items) {
        this.items.addAll(index, items);
        displayItems.addAll(index, items);
    }

    public void insertItemsOptionally(int index, List<?> items, boolean display) {
        this.items.addAll(index, items);
        if (display) {
            displayItems.addAll(index, items);
        }
    }

    /**
     * Also clears no-more-data on the refresh layout, but does not notify the adapter.
     */
    public void clearItems() {
        this.items.clear();
        this.displayItems.clear();
        if (refreshLayout != null) {
            refreshLayout.setNoMoreData(false);
        }
    }

    public int getDisplayItemCount() {
        // Counts displayItems, not items.
        return CollectionUtil.getSize(displayItems);
    }

    public void notifyAdapterChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public boolean isBinaryFlag(String flag) {
        // Only the exact strings "0" and "1" return true; null returns false because equals is
        // called on the literal.
        return "0".equals(flag) || "1".equals(flag);
    }
}
