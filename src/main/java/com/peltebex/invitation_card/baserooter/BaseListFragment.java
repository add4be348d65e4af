/*
 * Base for paged list screens built on BaseFragment. initData connects a RecyclerView to a
 * MultiTypeAdapter that shares the items list, configures the SmartRefreshLayout and can wrap the
 * adapter for sticky headers. Pull-to-refresh calls the subclass's initImmersionBar after 100 ms,
 * and pull-up calls dismissDialogSafely after 800 ms. The subclass then ends these gestures
 * through the finish helpers. Reloading through registerEventBus resets page to 0 and clears both
 * lists. The add and remove helpers mirror changes into cachedItems unless told not to, and
 * changes appear only after notifyAdapter.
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
 * BaseListFragment - 用于列表页的Fragment基类
 *
 * 提供以下功能：
 * 1. RecyclerView配置（LayoutManager、ItemAnimator等）
 * 2. SmartRefreshLayout下拉刷新/上拉加载
 * 3. 多类型Adapter管理
 * 4. 粘性头部(StickyHeader)支持
 * 5. 分页状态管理（page、pageSize）
 *
 * 使用方式：
 * 1. 继承此类
 * 2. 实现initAdapter(MultiTypeAdapter adapter)注册ViewHolder
 * 3. 实现initImmersionBar()处理下拉刷新，dismissDialogSafely()处理上拉加载
 */
public abstract class BaseListFragment extends BaseFragment {
    /**
     * Shows the animated loading GIF that initData loads.
     */
    private ImageView loadingView;

    protected ClassicsHeader header;
    protected ClassicsFooter footer;
    /**
     * Created in setupRecyclerView; it stays null when the layout has no recyclerView, and
     * notifyAdapter then does nothing.
     */
    private MultiTypeAdapter adapter;
    // 当前页数：重新加载时置为0
    public int page = 0;
    // pageSize 一页请求的数据量，默认为20
    public int pageSize = 20;

    public RefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public HLLinearLayoutManager layoutManager;
    /**
     * The same instance is handed to the adapter, so changes here appear after notifyAdapter
     * without calling setItems again.
     */
    public Items items = new Items(); // 用于 Adapter 的 items
    /**
     * Matches items only while each change uses the overloads that also touch this list;
     * countItems reads this list, not items.
     */
    public List<Object> cachedItems = new LinkedList<>(); // 用于缓存数据（与 items 保持同步）

    /**
     * 初始化列表相关控件
     */
    @Override
    public void initData() {
        // 查找RecyclerView和刷新相关控件
        recyclerView = getView().findViewById(R.id.recyclerView);
        // initData must run while getView() is non-null; the setup methods tolerate a missing
        // refreshLayout or recyclerView.
        refreshLayout = getView().findViewById(R.id.refreshLayout);
        loadingView = getView().findViewById(R.id.gif_view);
        // asGif keeps the drawable animated instead of decoding a single still frame.
        Glide.with(this).load(R.drawable.loading_gif_header)
                .asGif()
                .into(loadingView);
        // 配置RecyclerView
        setupRecyclerView(recyclerView);
        // 配置SmartRefreshLayout
        setupRefreshLayout(refreshLayout);
        // 初始化StickyHeader
        setupStickyHeader();
    }

    /**
     * 初始化StickyHeader(内部方法）
     */
    private void setupStickyHeader() {
        // Must run after setupRecyclerView, because StickyAdapter wraps the adapter field that
        // setupRecyclerView creates.
        if (isStickyEnabled()) {
            StickyAdapter stickyAdapter = new StickyAdapter(getActivity(), adapter);
            com.wenld.multitypeadapter.sticky.StickyControl
                    .any()
                    .adapter(stickyAdapter)
                    .setRecyclerView(recyclerView)
                    .togo();
        }
    }

    /**
     * 配置RecyclerView（内部方法）
     * - 默认不添加ItemDecoration
     * - 子类可以重写configureRecyclerView来添加自定义分割线或其他装饰
     */
    public void setupRecyclerView(RecyclerView recyclerView) {
        if (recyclerView != null) {
            // 配置LayoutManager
            RecyclerView.LayoutManager layoutManager = createLayoutManager();
            // The default createLayoutManager also stores the manager in the layoutManager field;
            // an override that returns another manager leaves that field untouched.
            recyclerView.setLayoutManager(layoutManager);
            // 子类可重写configureRecyclerView来添加ItemDecoration
            configureRecyclerView(recyclerView);
            // 配置默认的ItemAnimator
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // 配置固定大小
            recyclerView.setHasFixedSize(true);
            // 初始化Adapter
            adapter = new MultiTypeAdapter();
            // Subclasses register their item binders here, before the items list is attached and
            // the adapter is set on the RecyclerView.
            initAdapter(adapter);
            adapter.setItems(items);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * 配置SmartRefreshLayout（内部方法）
     */
    public void setupRefreshLayout(RefreshLayout refreshLayout) {
        if (refreshLayout != null) {
            // The header does not push the content down, load-more starts only by gesture,
            // overscroll does not bounce, and load-more is allowed even when the list does not
            // fill the screen.
            refreshLayout.setEnableHeaderTranslationContent(false);
            refreshLayout.setEnableAutoLoadMore(false);
            refreshLayout.setEnableOverScrollBounce(false);
            refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
            // 设置背景透明
            refreshLayout.getLayout().setBackgroundResource(android.R.color.transparent);
            // A transparent primary colour with a grey (0xff666666) accent for the header and
            // footer.
            refreshLayout.setPrimaryColors(0, 0xff666666);
            // 获取header和footer引用
            if (refreshLayout.getRefreshHeader() instanceof ClassicsHeader) {
                // The header and footer are kept only when they are the classic types; otherwise
                // the fields stay null and their configuration below is skipped.
                header = (ClassicsHeader) refreshLayout.getRefreshHeader();
            }
            if (refreshLayout.getRefreshFooter() instanceof ClassicsFooter) {
                footer = (ClassicsFooter) refreshLayout.getRefreshFooter();
            }
            // 配置Header
            if (header != null) {
                header.setTimeFormat(new DynamicTimeFormatUtil("更新于 %s"));
                header.setSpinnerStyle(com.scwang.smartrefresh.layout.constant.SpinnerStyle.Translate);
            }
            // 配置Footer
            if (footer != null) {
                footer.setSpinnerStyle(com.scwang.smartrefresh.layout.constant.SpinnerStyle.Scale);
            }
            refreshLayout.setEnableScrollContentWhenLoaded(true);
            // 配置刷新监听
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refresh) {
                    // The reload runs 100 ms after the gesture. Resetting noMoreData first lets
                    // load-more work again after an earlier page ended the list.
                    refresh.getLayout().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refresh.setNoMoreData(false);
                            initImmersionBar();
                        }
                    }, 100);
                }
            });

            // 配置加载更多监听
            refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    // The load-more work starts 800 ms after the gesture; the subclass must end it
                    // with autoLoadMore, finishRefresh or finishLoadMore, or the footer stays in
                    // its loading state.
                    refreshLayout.getLayout().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissDialogSafely();
                        }
                    }, 800);
                }
            });
        }
    }

    /**
     * 创建LayoutManager，可重写
     */
    public RecyclerView.LayoutManager createLayoutManager() {
        // Stored in the field as well as returned, so subclasses can reach the manager later.
        layoutManager = new HLLinearLayoutManager(getActivity());
        return layoutManager;
    }

    /**
     * 配置RecyclerView，可重写
     */
    public void configureRecyclerView(RecyclerView recyclerView) {

    }

    /**
     * 重新加载：重置页数、清空数据并刷新列表
     */
    @Override
    public void registerEventBus() {
        // Runs on every BaseFragment reload path (first load, StateLayout retry,
        // unregisterEventBus and refreshOnResume), so page 0 means the next request starts over.
        // Subclasses that override this to fetch data should call super so the list is emptied
        // first.
        page = 0;
        clearItems();
        notifyAdapter();
    }

    /**
     * 初始化Adapter，子类必须实现
     */
    public abstract void initAdapter(MultiTypeAdapter adapter);

    /**
     * 下拉刷新时调用，子类必须实现
     */
    public abstract void initImmersionBar();

    /**
     * 是否启用StickyHeader，默认false，需要时子类覆盖返回true
     */
    protected boolean isStickyEnabled() {
        return false;
    }

    /**
     * 自动刷新
     */
    public void autoRefresh() {
        // finishLoadMore(0, true, true) ends load-more at once as successful and marks no more
        // data, so the footer stops offering pages until that flag is reset.
        dismissLoading();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore(0, true, true);
        }
    }

    public void finishRefresh(boolean success) {
        dismissLoading();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            // Load-more ends after 800 ms with the given success flag and noMoreData false, so
            // further pages stay available.
            refreshLayout.finishLoadMore(800, success, false);
        }
    }

    /**
     * 自动加载更多
     */
    public void autoLoadMore() {
        dismissLoading();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            // Ends load-more after a 100 ms delay, leaving the no-more-data state as it was.
            refreshLayout.finishLoadMore(100);
        }
    }

    /**
     * 完成加载更多
     */
    public void finishLoadMore() {
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * 更新 Footer 的无更多数据状态
     */
    public void setNoMoreData() {
        if (refreshLayout != null) {
            refreshLayout.setNoMoreData(false);
        }
    }

    /**
     * 添加数据项
     */
    public void addItem(Object item) {
        // Example: adding A and then B gives items [A, B] and cachedItems [A, B].
        items.add(item);
        cachedItems.add(item);
    }

    /**
     * 添加数据项
     *
     * @param item   数据
     * @param cached true:添加 cachedItems(缓存的item集合)
     */
    public void addItem(Object item, boolean cached) {
        items.add(item);
        // With cached false, the item is shown in the list but is not counted by countItems.
        if (cached) cachedItems.add(item);
    }


    /**
     * 在指定索引添加数据项
     */
    public void addItem(int index, Object item) {
        // Index inserts keep both lists aligned only while they already match; after an uncached
        // add, the same index points to different elements. An index greater than the list size
        // throws IndexOutOfBoundsException.
        items.add(index, item);
        cachedItems.add(index, item);
    }

    /**
     * 在指定索引添加数据项
     */
    public void addItem(int index, Object item, boolean cached) {
        items.add(index, item);
        if (cached) cachedItems.add(index, item);
    }

    /**
     * 移除数据项
     */
    public void removeItem(Object item) {
        // List.remove(Object) drops only the first equal element from each list; an item that is
        // not present is ignored.
        items.remove(item);
        cachedItems.remove(item);
    }


    /**
     * 移除数据项
     *
     * @param item
     * @param cached true:移除 cached(缓存的item集合)
     */
    public void removeItem(Object item, boolean cached) {
        items.remove(item);
        if (cached) cachedItems.remove(item);
    }

    /**
     * 添加数据集合
     */
    public void addItems(List<?> list) {
        items.addAll(list);
        cachedItems.addAll(list);
    }

    /**
     * 添加数据集合
     *
     * @param list
     * @param cached true:添加 cachedItems(缓存的item集合)
     */
    public void addItems(List<?> list, boolean cached) {
        items.addAll(list);
        if (cached) cachedItems.addAll(list);
    }

    /**
     * 在指定索引添加数据集合
     */
    public void addItems(int index, List<?> list) {
        // addAll(index, list) shifts the elements from index onward to the right, in both lists
        // unless told otherwise.
        items.addAll(index, list);
        cachedItems.addAll(index, list);
    }

    /**
     * 在指定索引添加数据集合
     */
    public void addItems(int index, List<?> list, boolean cached) {
        items.addAll(index, list);
        if (cached) cachedItems.addAll(index, list);
    }

    /**
     * 清空所有数据
     */
    public void clearItems() {
        // Resetting noMoreData makes load-more available again once the list has been emptied.
        items.clear();
        cachedItems.clear();
        // 重置Footer状态
        if (refreshLayout != null) {
            refreshLayout.setNoMoreData(false);
        }
    }

    /**
     * 数字条目
     *
     * @return 缓存数据条目
     */
    public int countItems() {
        // Counts cachedItems, so items added with cached false are left out; three cached adds and
        // one uncached add give 3.
        return CollectionUtil.getSize(cachedItems);
    }

    /**
     * 通知Adapter数据变化，刷新列表
     */
    public void notifyAdapter() {
        if (adapter != null) {
            // A full rebind is needed after any add, remove or clear, because none of those
            // helpers notify the adapter.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取当前页
     */
    public int getPage() {
        return page;
    }

    /**
     * 获取每页大小
     */
    public int getPageSize() {
        return pageSize;
    }

    /**
     * 设置当前页
     */
    public void setPage(int page) {
        // Only stores the value; apart from the reset to 0 in registerEventBus, nothing in this
        // class changes page.
        this.page = page;
    }

    /**
     * 二值判断
     *
     * @return “0”||“1”
     */
    public boolean isBinaryFlag(String flag) {
        // Exact match only: "0" and "1" give true, while "01", " 1" and null give false.
        return "0".equals(flag) || "1".equals(flag);
    }

    /**
     * 上拉加载更多时调用，子类必须实现
     */
    public abstract void dismissDialogSafely();

}
