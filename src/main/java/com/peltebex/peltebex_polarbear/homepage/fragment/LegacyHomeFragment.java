/*
 * Shows the home screen as a multi-type list built from one home-list request. Each successful
 * response adds ad, market and bottom-icon items, fills a horizontal quick-nav row with up to five
 * entries and sets up a paged top banner. A scroll listener uses getScrollOffset's estimate to
 * toggle a second top bar and the location text colour at a fixed 100-pixel threshold, and to
 * slide the banner frame up. The request goes out from unregisterEventBus after showLoading,
 * through the method named setupStickyHeaders. showHomeData keeps no state between calls.
 */
package com.peltebex.peltebex_polarbear.homepage.fragment;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.BaseListFragment;
import com.peltebex.peltebex_polarbear.baserooter.login.bean.UserBean;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppInitializer;
import com.peltebex.peltebex_polarbear.baserooter.manager.LoginLauncher;
import com.peltebex.peltebex_polarbear.baserooter.manager.UserInfoStore;
import com.peltebex.peltebex_polarbear.homepage.binder.HomeBottomIconBinder;
import com.peltebex.peltebex_polarbear.homepage.binder.HomeTopBinder;
import com.peltebex.peltebex_polarbear.homepage.binder.HotelSectionBinder;
import com.peltebex.peltebex_polarbear.homepage.binder.MarketContentBinder;
import com.peltebex.peltebex_polarbear.homepage.binder.PlanSectionBinder;
import com.peltebex.peltebex_polarbear.homepage.binder.QuickNavBinder;
import com.peltebex.peltebex_polarbear.homepage.binder.ApproveMessageBinder;
import com.peltebex.peltebex_polarbear.homepage.bean.ApproveMessageData;
import com.peltebex.peltebex_polarbear.homepage.bean.HomeBean;
import com.peltebex.peltebex_polarbear.homepage.bean.HomeBottomIconData;
import com.peltebex.peltebex_polarbear.homepage.bean.HomeData;
import com.peltebex.peltebex_polarbear.homepage.bean.HomeNewContentData;
import com.peltebex.peltebex_polarbear.homepage.bean.HomePositionHotelData;
import com.peltebex.peltebex_polarbear.homepage.bean.HomePositionPlanData;
import com.peltebex.peltebex_polarbear.homepage.bean.HomeTopData;
import com.peltebex.peltebex_polarbear.manager.BannerManager;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.haloutil.display.ScreenUtil2;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;

import library.bean.BannerItem;
import library.http.HaloHttpClient;
import library.listutil.CollectionUtil;
import library.view.banner.LocalImageHolder;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Uses the same fragment_home layout and view ids as HomeFragment.
 */
@Deprecated
public class LegacyHomeFragment extends BaseListFragment {
    private ImageView exitButton;
    /**
     * onRequestSuccess switches on this tag to route the home-list response.
     */
    private static final String HOME_LIST_REQUEST_TAG = "REQUEST_HOME_LIST";
    private TextView locationText;
    private ConvenientBanner bannerContainer;
    private FrameLayout bannerFrameLayout;
    /**
     * Failures carrying this tag are dropped in onRequestFailed before the base handler.
     */
    private static final String USER_NOTICE_REQUEST_TAG = "REQUEST_USER_NOTICE";
    private RelativeLayout topBar;
    private RelativeLayout secondaryTopBar;
    private View topBackground;
    private RecyclerView quickRecycler;
    private ImageView toTopButton;

    public static LegacyHomeFragment newInstance() {
        return new LegacyHomeFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    /**
     * Binders are registered for message, plan and hotel classes as well, but showHomeData here
     * adds only ad, market and bottom-icon items.
     */
    @Override
    public void registerViewBinders(MultiTypeAdapter adapter) {
        adapter.register(HomeTopData.class, new HomeTopBinder());
        adapter.register(ApproveMessageData.class, new ApproveMessageBinder());
        adapter.register(HomePositionPlanData.class, new PlanSectionBinder());
        adapter.register(HomePositionHotelData.class, new HotelSectionBinder());
        adapter.register(HomeNewContentData.class, new MarketContentBinder());
        adapter.register(HomeBottomIconData.class, new HomeBottomIconBinder());
    }

    @Override
    public void initView() {
        super.initView();
        topBar = (RelativeLayout) rootView.findViewById(R.id.rl_top);
        // The bar is 44dp tall, with the status bar height added on API 19 and above.
        if (Build.VERSION.SDK_INT >= 19) {
            topBar.getLayoutParams().height = (int) (getActivity().getResources().getDimension(R.dimen.dp_44) + ScreenUtil2.getStatusBarHeight(getActivity()));
        } else {
            topBar.getLayoutParams().height = (int) (getActivity().getResources().getDimension(R.dimen.dp_44));
        }
        topBackground = getView().findViewById(R.id.top_bg);
        locationText = (TextView) rootView.findViewById(R.id.tv_location);

        exitButton = (ImageView) rootView.findViewById(R.id.iv_exit);
        bannerContainer = (ConvenientBanner) rootView.findViewById(R.id.bannerContainer);

        bannerFrameLayout = (FrameLayout) rootView.findViewById(R.id.bannerFrameLayout);

        toTopButton = (ImageView) getView().findViewById(R.id.iv_to_top);
        secondaryTopBar = (RelativeLayout) getView().findViewById(R.id.rl_top_2);
        // Smooth-scrolls the list to position 0; the scroll listener then hides the second top bar
        // once the offset falls to 100 or below.
        toTopButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                recyclerView.smoothScrollToPosition(0);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    protected void registerListener() {
        super.registerListener();
        exitButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Confirming reinitialises app services, launches quick login and finishes the
                // activity. Cancelling only dismisses the dialog.
                new MaterialDialog.Builder(getActivity()).title("温馨提示").content("确定登出" + getString(R.string.app_name) + "?").positiveText(R.string.dialog_ok).negativeText(R.string.dialog_cancel).negativeColorRes(R.color.colorAccent).positiveColorRes(R.color.colorAccent).onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // All three calls use getActivity(), so the fragment must still be
                        // attached. Login is launched before the activity finishes.
                        AppInitializer.initAppServices(getActivity());
                        LoginLauncher.getInstance().launchQuickLogin(getActivity());
                        dialog.dismiss();
                        getActivity().finish();
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                }).show();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The offset in pixels is compared with a raw 100 rather than a dimension
                // resource, so the switch point is 100px at every density. An offset of 0..100
                // hides the second bar and keeps white text; above 100 it shows the bar with dark
                // text. getScrollOffset is recomputed for each comparison.
                if (getScrollOffset() >= 0 && getScrollOffset() <= 100) {
                    topBackground.setVisibility(View.GONE);
                    secondaryTopBar.setVisibility(View.GONE);
                    locationText.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                } else if (getScrollOffset() > 100) {
                    topBackground.setVisibility(View.VISIBLE);
                    secondaryTopBar.setVisibility(View.VISIBLE);
                    locationText.setTextColor(ContextCompat.getColor(getActivity(), R.color.a333333));
                }
                // The banner frame follows the list up until it is fully hidden. Example: with a
                // 400px banner, offset 150 gives Y = -150, and offset 600 pins Y at -400.
                if (getScrollOffset() <= bannerFrameLayout.getHeight()) {
                    bannerFrameLayout.setY(-getScrollOffset());
                } else {
                    // Skips setY when the frame is already at -height.
                    if (bannerFrameLayout.getY() != -bannerFrameLayout.getHeight()) {
                        bannerFrameLayout.setY(-bannerFrameLayout.getHeight());
                    }
                }

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }


        });
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    @Override
    public void onRefreshData() {
    }

    @Override
    public void onLoadMoreData() {
    }


    /**
     * Assumes all rows above the first visible one share its height. Example: position 0 with top
     * -40 gives 0*h + 40 = 40. It returns 0 when the first visible position has no view, as in an
     * empty list.
     */
    public int getScrollOffset() {
        int firstPosition = layoutManager.findFirstVisibleItemPosition();//找到当前第一个可见的item position
        View view = layoutManager.findViewByPosition(firstPosition);//找到当前view
        if (view == null) return 0;
        return firstPosition * view.getHeight() - view.getTop();//估算滚动距离：position × item 高度，再减去 top（top 为负，越小说明滑得越多）
    }

    /**
     * Shows the loading state, then sends the home-list request through setupStickyHeaders, after
     * the base class's unregistering.
     */
    @Override
    public void unregisterEventBus() {
        super.unregisterEventBus();
        showLoading();
        setupStickyHeaders();
    }


    /**
     * Sends a request with empty parameters to the home V4 URL. The HomeBean reply is routed in
     * onRequestSuccess by HOME_LIST_REQUEST_TAG.
     */
    private void setupStickyHeaders() {
        HLRequestParamsEntity requestParamsEntity = new HLRequestParamsEntity()
                .build();
        HaloHttpClient.getInstance(getActivity()).sendRequest(
                2001,
                4001,
                3002,
                5002,
                HOME_LIST_REQUEST_TAG, requestParamsEntity, AppConfig.APP_HOME_V4_URL,
                HomeBean.class, this);
    }


    /**
     * Same request shape, sent to the user-notice URL and parsed as UserBean.
     */
    private void requestUserNotice() {
        HLRequestParamsEntity requestParamsEntity = new HLRequestParamsEntity()
                .build();
        HaloHttpClient.getInstance(getActivity()).sendRequest(
                2001,
                4001,
                3002,
                5002,
                USER_NOTICE_REQUEST_TAG, requestParamsEntity, AppConfig.DKP_USER_NOTICE_URL,
                UserBean.class, this);
    }

    @Override
    public void onRequestSuccess(String tag, int id, String url, BaseHaloBean baseHaloBean) {
        // The base handler runs first. Here an iRet of "1" counts as success; anything else shows
        // the failed state and toasts the server's info text.
        super.onRequestSuccess(tag, id, url, baseHaloBean);
        switch (tag) {
            case HOME_LIST_REQUEST_TAG:
                if ("1".equals(baseHaloBean.iRet)) {

                    HomeBean data = (HomeBean) baseHaloBean;
                    if (data == null) {
                        return;
                    }
                    showHomeData(data.data);
                } else {
                    showFailed();
                    ToastUtil.show(PelteBexApplication.getInstance(), baseHaloBean.info);
                }
                break;
            case USER_NOTICE_REQUEST_TAG:
                if ("1".equals(baseHaloBean.iRet)) {
                } else {
                }
                break;
        }
    }

    @Override
    public void onRequestFailed(String tag, int id, String url, BaseHaloBean baseHaloBean) {
        // Only home-list failures are passed on to the base class.
        if (USER_NOTICE_REQUEST_TAG.equals(tag)) {
            return;
        }
        super.onRequestFailed(tag, id, url, baseHaloBean);
    }

    /**
     * Switches to the content state, then appends ad, market and bottom-icon items in that order;
     * the list shows them in that order.
     */
    private void showHomeData(HomeData data) {
        if (data == null) {
            return;
        }
        showContent();
        UserBean userBean = UserInfoStore.getUserInfo(getActivity());
        // The location text is set only when a stored user with a merchant exists; otherwise it
        // keeps its current text.
        if (userBean != null && userBean.merchant != null) {
            locationText.setText(userBean.merchant.region_name);
        }
        addItem(data.ad);
        addItem(data.market);
        addItem(new HomeBottomIconData(null));
        quickRecycler = (RecyclerView) rootView.findViewById(R.id.recycler_quick);

        final MultiTypeAdapter quickAdapter = new MultiTypeAdapter();
        Items quickItems = new Items();
        quickAdapter.register(BannerItem.class, new QuickNavBinder());
        quickAdapter.setItems(quickItems);
        quickRecycler.setAdapter(quickAdapter);
        LinearLayoutManager layoutmanager = new LinearLayoutManager(getActivity());
        layoutmanager.setOrientation(LinearLayoutManager.HORIZONTAL);
        quickRecycler.setLayoutManager(layoutmanager);
        // Math.min caps the sublist end at five: 8 entries show 5, and 3 entries show all 3.
        if (data.ad.bear_app_index_nav != null) {
            quickItems.addAll(data.ad.bear_app_index_nav.subList(0, Math.min(5, data.ad.bear_app_index_nav.size())));
        }

        quickAdapter.notifyDataSetChanged();

        // The banner is set up only when the top ad list has at least one entry.
        if (!CollectionUtil.isEmpty(data.ad.bear_app_index_top)) {
            final HomeData homeData = data;
            bannerContainer.setPages(
                    new CBViewHolderCreator() {
                        @Override
                        public Holder createHolder(View itemView) {
                            return new LocalImageHolder(itemView);
                        }

                        @Override
                        public int getLayoutId() {
                            return R.layout.item_localimage;
                        }
                    }, data.ad.bear_app_index_top
            ).setPageIndicator(new int[]{R.drawable.icon_page_indicator_5dp, R.drawable.icon_page_indicator_focused_5dp}, BannerManager.getSmallDimen());
            // Several pages turn every 4000 ms, with indicators and looping. One page stops
            // turning, hides the indicators and does not loop.
            if (data.ad.bear_app_index_top.size() > 1) {
                bannerContainer.startTurning(4000L);
                bannerContainer.setPointViewVisible(true);
                bannerContainer.setCanLoop(true);
            } else {
                bannerContainer.stopTurning();
                bannerContainer.setPointViewVisible(false);
                bannerContainer.setCanLoop(false);
            }

            bannerContainer.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int i) {
                    // The click index i points into the captured top-ad list that the pages were
                    // built from.
                    BannerManager.open(homeData.ad.bear_app_index_top.get(i), getActivity());
                }
            });

            // The indicator margin reads resources through getActivity(), so it is applied only
            // while the fragment is added.
            if (isAdded()) {
                BannerManager.setIndicatorBottomMargin(bannerContainer, (int) (getActivity().getResources().getDimension(R.dimen.dp_15)));
            }
            BannerManager.setupPageIndicator(bannerContainer);
        }
    }

}
