/*
 * Shows a paged, pull-to-refresh list of feast entries for one invitation and lets the user delete
 * an entry by swiping a row or tapping in it. initView builds the SmartRefreshLayout, the swipe
 * menu and a MultiTypeAdapter that shares the items list; refresh, load-more, the initial load and
 * the event that supplies invitationId all end in requestFeastPage. Responses come back through
 * onRequestSuccess and onRequestFailed, which tell requests apart by name. Those handlers update
 * the page counter and items and close the refresh widgets. A successful delete triggers a
 * first-page reload, which rebuilds items from scratch.
 */
package com.peltebex.invitation_card.fragment;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.widget.ImageView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.screen.ScreenUtil;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.hlokhttp.HttpRequestManager.RequestConfig;
import com.peltebex.invitation_card.AppConfig;
import com.peltebex.invitation_card.InvitationRequestSender;
import com.peltebex.invitation_card.R;
import com.peltebex.invitation_card.activity.GuestReturnActivity;
import com.peltebex.invitation_card.baserooter.BaseFragment;
import com.peltebex.haloutil.stringutil.DynamicTimeFormatUtil;
import library.listutil.CollectionUtil;
import com.peltebex.invitation_card.bean.InvitationGuestFeastBean;
import com.peltebex.invitation_card.bean.InvitationGuestFeastItem;
import com.peltebex.invitation_card.binder.InvitationGuestFeastBinder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.peltebex.invitation_card.holder.StringPairHolder;

/**
 * 宴请
 */
public class GuestFeastFragment extends BaseFragment {
    //分别为获取宴请数据和删除某条宴请接口的请求标识
    private static final String FEAST_DATA_TAG = "request_invite_guest_feast_data";
    /**
     * The value matches the delete tag string in GuestWishFragment; onRequestSuccess and
     * onRequestFailed route responses by comparing the key against these constants.
     */
    private static final String WISH_DELETE_TAG = "request_invite_guest_wish_delete";
    private SmartRefreshLayout refreshLayout;
    protected ClassicsHeader header;
    protected ClassicsFooter footer;
    private ImageView loadingView;
    /**
     * Last page confirmed by a successful list response. Load-more sends pageNumber + 1, and a
     * response for page "0" resets this to 1, so after a refresh the next load-more asks for page
     * 2.
     */
    public int pageNumber = 0;      // 当前页，默认为0
    /**
     * Sent as per_page. Paging stops when the accumulated row count reaches the server total, not
     * when a page comes back shorter than this size.
     */
    public int pageSize = 20;       // 每页条数，默认为20
    private SwipeMenuRecyclerView recyclerView;

    //    相当于Adapter
    private MultiTypeAdapter adapter;

    //    相当于数据集合Datas
    private Items items;

    //事件传递过来的invitationId
    private String invitationId;

    public static GuestFeastFragment newInstance() {
        return new GuestFeastFragment();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.hlcard_fragment_base_smart_pull_to_refresh_slide;
    }

    @Override
    public void initView() {
        super.initView();
        setEventBusEnabled(true);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        loadingView = (ImageView) rootView.findViewById(R.id.gif_view);
        recyclerView = (SwipeMenuRecyclerView) rootView.findViewById(R.id.recyclerView);

        // The drawable id is boxed as an Integer so Glide loads it as a resource and plays it as
        // an animated GIF.
        Glide.with(this).load(Integer.valueOf(R.drawable.loading_gif_header)).asGif().into(loadingView);

        setupRefreshLayout(refreshLayout);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);//添加线性布局作为默认布局

        DividerItemDecoration mDivider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        mDivider.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.btn_invitation_attend_line));
        recyclerView.addItemDecoration(mDivider);

        adapter = new MultiTypeAdapter();
        items = new Items();
        // Taps reported by the row binder go straight to requestDeleteWish with no confirmation
        // and no loading indicator, while the swipe-menu path below goes through showDeleteConfirm
        // and deleteWish first.
        adapter.register(InvitationGuestFeastItem.class, new InvitationGuestFeastBinder()
                .setFeastClickListener(new InvitationGuestFeastBinder.FeastClickListener() {
                    @Override
                    public void onFeastClick(String itemId, int position) {
                        requestDeleteWish(itemId);
                    }
                }));
        // The adapter keeps this same items instance, so the list on screen changes by clearing or
        // appending to items and then calling notifyAdapter.
        adapter.setItems(items);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // 创建菜单：
        SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                // One right-side delete button per row. Text colour -1 is opaque white (0xFFFFFFFF
                // as an int), the width is 75 dp converted to pixels, and height -1 is the
                // MATCH_PARENT value, so the button fills the row's height.
                SwipeMenuItem deleteItem = new SwipeMenuItem(getContext())
                        .setText("删除")
                        .setBackgroundColor(getResources().getColor(R.color.fe3e62))
                        .setTextColor(-1)
                        .setTextSize(16)
                        .setWidth(ScreenUtil.dpToPx(getContext(), 75))
                        .setHeight(-1);

                rightMenu.addMenuItem(deleteItem);
            }
        };

        recyclerView.setSwipeMenuCreator(mSwipeMenuCreator);

        // 菜单点击监听。
        SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge) {

                // The menu closes before the dialog opens, so a cancelled delete leaves the row in
                // its normal state.
                menuBridge.closeMenu();
                menuBridge.getDirection();
                // The adapter position indexes items directly because the adapter is backed by
                // that list. The cast holds only while every entry is an InvitationGuestFeastItem,
                // the sole type registered above.
                int position = menuBridge.getAdapterPosition();
                menuBridge.getPosition();
                InvitationGuestFeastItem item = (InvitationGuestFeastItem) items.get(position);
                showDeleteConfirm(item.id);

            }
        };
        recyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 显示删除弹窗
     */
    private void showDeleteConfirm(final String id) {
        // With autoDismiss(false), a button press does not close the dialog by itself, so both
        // callbacks call dialog.dismiss(). canceledOnTouchOutside(false) ignores outside taps,
        // while cancelable(true) still lets the back key close it.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
        builder.contentColorRes(R.color.app_title_bg_color)
                .widgetColorRes(R.color.app_title_bg_color)
                .cancelable(true)
                .autoDismiss(false)
                .canceledOnTouchOutside(false)
                .title(R.string.feast_delete_hint)
                .positiveText(R.string.dialog_ok)
                .negativeText(R.string.dialog_cancel)
                .negativeColorRes(R.color.c2c5d2)
                .positiveColorRes(R.color.app_theme_color)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        deleteWish(id);
                        dialog.dismiss();
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();

            }
        });

        builder.show();
    }

    private void deleteWish(final String itemId) {
        // The loading indicator is shown first. The request is posted 50 ms later on a Handler for
        // the current thread, so it runs only after the dialog callback, including its
        // dialog.dismiss(), has returned.
        showLoading("正在删除请稍等···", true);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                requestDeleteWish(itemId);
            }
        }, 50);

    }

    /**
     * 请求删除宴请
     *
     * @param itemId
     */
    private void requestDeleteWish(String itemId) {
        // An empty id sends nothing and shows a toast instead. The id is attached with addUrlPart,
        // unlike the add fields of the list request.
        if (!TextUtils.isEmpty(itemId)) {
            HLRequestParamsEntity p = new HLRequestParamsEntity()
                    .addUrlPart("id", itemId)
                    .build();
            // The name WISH_DELETE_TAG is the key the response handlers match on. Method code 2005
            // and ATTEND_LIST_URL set this request apart from the list request.
            RequestConfig c = new RequestConfig()
                    .setTag(this)
                    .setMethod(2005)
                    .setPath(AppConfig.ATTEND_LIST_URL)
                    .setName(WISH_DELETE_TAG)
                    .setResponseClass(BaseHaloBean.class)
                    .setParams(p);
            InvitationRequestSender.sendInvitationRequest(getContext(), c);
        } else {
            ToastUtil.show(getActivity(), "该祝福Id不存在");
        }

    }

    /**
     * A null layout returns before anything is attached. Otherwise this sets the layout's look and
     * behaviour and installs the refresh and load-more listeners, both of which defer their
     * request with postDelayed on the layout view.
     */
    public void setupRefreshLayout(RefreshLayout refreshLayout) {
        if (refreshLayout == null) {
            return;
        }
        // 背景和文字
        refreshLayout.setEnableHeaderTranslationContent(false);
        // Load-more starts only when the user pulls the footer, and it is allowed even when the
        // list is shorter than the screen.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableOverScrollBounce(false);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        refreshLayout.getLayout().setBackgroundResource(android.R.color.transparent);
        // Primary colour 0 gives a transparent header background, and the opaque grey accent
        // colours its text and arrow.
        refreshLayout.setPrimaryColors(0, 0xff666666);
        // Header
        if (refreshLayout.getRefreshHeader() instanceof ClassicsHeader) {
            header = (ClassicsHeader) refreshLayout.getRefreshHeader();
        }
        // Footer
        if (refreshLayout.getRefreshFooter() instanceof ClassicsFooter) {
            footer = (ClassicsFooter) refreshLayout.getRefreshFooter();
        }
        if (header != null) {
            header.setTimeFormat(new DynamicTimeFormatUtil("更新于 %s"));
            header.setSpinnerStyle(com.scwang.smartrefresh.layout.constant.SpinnerStyle.Translate);
        }
        if (footer != null) {
            footer.setSpinnerStyle(com.scwang.smartrefresh.layout.constant.SpinnerStyle.Scale);
        }
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        // Listeners
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Clears any earlier no-more-data state before page "0" is requested, so
                        // the footer can load again once the list is rebuilt.
                        refreshLayout.setNoMoreData(false);
                        refreshFeastData();
                    }
                }, 100);
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more waits 800 ms before asking for page pageNumber + 1.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadMoreFeast();
                    }
                }, 800);
            }
        });
    }

    private void refreshFeastData() {
        requestFeastPage(true);
    }

    private void loadMoreFeast() {
        requestFeastPage(false);
    }

    @Override
    public void initEvents() {
        super.initEvents();
    }

    @Override
    public void initData() {
        super.initData();
        // The first load uses the paging branch, so it sends page "1" (0 + 1); its response raises
        // pageNumber from 0 to 1 without clearing items. invitationId is still unset here unless
        // onFeastEvent has already run.
        showLoading();
        requestFeastPage(false);
    }

    /**
     * 请求获取宴请数据
     *
     * @param isRefresh
     */
    private void requestFeastPage(boolean isRefresh) {
        // A refresh always asks for page "0"; otherwise the page after pageNumber is requested.
        // GuestWishFragment queries the same GUEST_LIST_URL with cate "0".
        HLRequestParamsEntity p = new HLRequestParamsEntity()
                .add("page", isRefresh ? "0" : String.valueOf(pageNumber + 1))
                .add("per_page", String.valueOf(pageSize))
                .add("cate", "1")           //1:宴请  0:祝福
                .add("invitation_id", invitationId)
                .build();
        RequestConfig c = new RequestConfig()
                .setTag(this)
                .setCacheMode(isRefresh ? 3001 : 3002)
                .setMethod(2001)
                .setPath(AppConfig.GUEST_LIST_URL)
                .setName(FEAST_DATA_TAG)
                .setResponseClass(InvitationGuestFeastBean.class)
                .setParams(p);
        InvitationRequestSender.sendInvitationRequest(getContext(), c);

    }

    @Override
    public void onRequestSuccess(String key, int requestCode, String message, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(key, requestCode, message, baseHaloBean);
        if (FEAST_DATA_TAG.equals(key)) {
            showContent();
            if ("1".equals(baseHaloBean.iRet)) {
                InvitationGuestFeastBean bean = (InvitationGuestFeastBean) baseHaloBean;
                // A missing data block closes the refresh and load-more indicators and leaves
                // items and pageNumber untouched.
                if (bean.data == null) {
                    finishRefreshing();
                    return;
                }
                // Whether this was a refresh is read back from the page parameter stored with the
                // response's request. "0" restarts at 1 and clears items; any other value advances
                // the counter, e.g. pageNumber 2 becomes 3 when page "3" arrives.
                if (baseHaloBean.requestParamsEntity.paramsMap.get("page").equals("0")) {
                    pageNumber = 1;
                    clearFeastItems();
                } else {
                    pageNumber += 1;
                }
                showFeastData(bean);
                // The host must be a GuestReturnActivity, or the cast throws. The total goes in
                // the second argument with -1 in the first, the reverse of GuestWishFragment's
                // call.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    ((GuestReturnActivity) getActivity()).updateCount(-1, bean.data.total);
                }
            } else {
                ToastUtil.show(getActivity(), baseHaloBean.info);
                // A server-side error ends load-more as failed but keeps the current list.
                finishLoadingMore(false);
            }
        } else if (WISH_DELETE_TAG.equals(key)) {
            // After a successful delete, the first page is re-requested. The loading indicator
            // shown by deleteWish closes later, when showFeastData calls finishRefreshing or
            // showNoMoreData; on failure it closes here.
            if ("1".equals(baseHaloBean.iRet)) {
                ToastUtil.show(getActivity(), "该宾客信息已删除");
                requestFeastPage(true);
            } else {
                ToastUtil.show(getActivity(), baseHaloBean.info);
                dismissLoading();
            }

        }

    }

    @Override
    public void onRequestFailed(String key, int requestCode, String message, BaseHaloBean baseHaloBean) {
        switch (key) {
            case FEAST_DATA_TAG:
                // When rows are already shown, a failed page load keeps them, ends load-more as
                // failed and reports the error. With an empty list the base class handles the
                // failure.
                if (getFeastCount() > 0) {
                    finishLoadingMore(false);
                    showRequestError(requestCode, message);
                } else {
                    super.onRequestFailed(key, requestCode, message, baseHaloBean);
                }
                break;
            case WISH_DELETE_TAG:
                ToastUtil.show(getContext(), "删除失败，请稍后再试...");
                // A failed delete shows its own toast and then also goes to the base handler.
                super.onRequestFailed(key, requestCode, message, baseHaloBean);
                break;
            default:
                super.onRequestFailed(key, requestCode, message, baseHaloBean);
                break;
        }


    }

    /**
     * 显示宴请数据
     *
     * @param bean
     */
    private void showFeastData(InvitationGuestFeastBean bean) {
        // A zero total switches the state layout to the empty view and returns without adding
        // rows.
        if (bean.data.total == 0) {
            stateLayout.showEmpty(R.string.no_null, R.drawable.hlcard_icon_blank_attend, R.string.guest_feast_none);
            finishRefreshing();
            return;
        }
        addFeastItems(bean.data.list);
        finishRefreshing();
        // Paging ends when the row count reaches the server total. With total 45 and pageSize 20
        // the counts go 20, 40, 45, and the third page triggers showNoMoreData.
        if (getFeastCount() >= bean.data.total) {
            showNoMoreData();
        }
        notifyAdapter();

    }

    /**
     * Also resets the footer's no-more-data flag. notifyAdapter is called later in showFeastData,
     * once new rows have been appended.
     */
    public void clearFeastItems() {
        items.clear();

        if (refreshLayout != null) {
            refreshLayout.setNoMoreData(false);
        }
    }

    public int getFeastCount() {
        return CollectionUtil.size(items);
    }

    public void notifyAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * finishLoadMore(0, true, true) ends load-more at once as successful and marks that no more
     * data exists. The footer stops offering pages until setNoMoreData(false) is called.
     */
    public void showNoMoreData() {
        dismissLoading();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore(0, true, true);
        }
    }

    /**
     * Ends the refresh and ends load-more 100 ms later, leaving the no-more-data flag as it is.
     */
    public void finishRefreshing() {
        dismissLoading();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore(100);
        }
    }

    /**
     * Ends load-more after 800 ms with the given success flag and without setting no-more-data, so
     * the user can pull again.
     */
    public void finishLoadingMore(boolean isSuccess) {
        dismissLoading();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore(800, isSuccess, false);
        }
    }

    /**
     * Appends in server order; new entries are not checked against rows already present.
     */
    public void addFeastItems(List<?> list) {
        items.addAll(list);
    }

    /**
     * 接收事件传递过来的invitationId
     *
     * @param stringPairHolder
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFeastEvent(StringPairHolder stringPairHolder) {
        // Only events whose first value is "feast" apply. The paired value becomes invitationId,
        // the only place it is assigned, and the list reloads from page "0".
        if ("feast".equals(stringPairHolder.first)) {
            invitationId = stringPairHolder.second;
            requestFeastPage(true);
        }
    }
}
