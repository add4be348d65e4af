/*
 * Shows the home screen as a multi-type list. One home-list request fills the adapter with ad,
 * message, plan, hotel, market and bottom-icon items, and the ad data also feeds a horizontal
 * quick-nav row and a paged top banner. A scroll listener estimates scroll distance from the first
 * visible row. From that value it fades in a second top bar, switches the status-bar font and
 * location text colour, and slides the banner frame up out of view. The first successful load
 * keeps its message item in messageData. Later loads, triggered by event-bus events or
 * reloadOnResume, only copy the new message list and unread count into that stored item.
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
import com.peltebex.peltebex_polarbear.eventbus.CrmNotifyChange;
import com.peltebex.peltebex_polarbear.eventbus.RefreshHomeEvent;
import com.peltebex.peltebex_polarbear.homepage.binder.ApproveMessageV3Binder;
import com.peltebex.peltebex_polarbear.homepage.binder.HomeBottomIconBinder;
import com.peltebex.peltebex_polarbear.homepage.binder.HomeTopBinder;
import com.peltebex.peltebex_polarbear.homepage.binder.HotelSectionBinder;
import com.peltebex.peltebex_polarbear.homepage.binder.MarketContentBinder;
import com.peltebex.peltebex_polarbear.homepage.binder.PlanSectionBinder;
import com.peltebex.peltebex_polarbear.homepage.binder.QuickNavBinder;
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
import com.common.log.Logger;

import library.bean.BannerItem;
import library.http.HaloHttpClient;
import library.listutil.CollectionUtil;
import library.view.banner.LocalImageHolder;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseListFragment {
    private ImageView exitButton;
    /**
     * onRequestSuccess switches on this tag to route the home-list response.
     */
    private static final String HOME_LIST_REQUEST_TAG = "REQUEST_HOME_LIST";
    private TextView locationText;
    private ConvenientBanner bannerContainer;
    private FrameLayout bannerFrameLayout;
    /**
     * onRequestFailed returns early for this tag, so a failed notice request never reaches the
     * base failure handler.
     */
    private static final String USER_NOTICE_REQUEST_TAG = "REQUEST_USER_NOTICE";
    private RelativeLayout topBar;
    private RelativeLayout secondaryTopBar;
    private View topBackground;
    private RecyclerView quickRecycler;
    private ImageView toTopButton;

    /**
     * Message item that is also held in the adapter list. It is set on the first successful home
     * load and then changed in place on later loads, so a non-null value marks that the page has
     * already been built.
     */
    private ApproveMessageData messageData;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    /**
     * Items that showHomeData passes to addItem are matched to these binders by their runtime
     * class.
     */
    @Override
    public void registerViewBinders(MultiTypeAdapter adapter) {
        adapter.register(HomeTopData.class, new HomeTopBinder());
        adapter.register(ApproveMessageData.class, new ApproveMessageV3Binder());
        adapter.register(HomePositionPlanData.class, new PlanSectionBinder());
        adapter.register(HomePositionHotelData.class, new HotelSectionBinder());
        adapter.register(HomeNewContentData.class, new MarketContentBinder());
        adapter.register(HomeBottomIconData.class, new HomeBottomIconBinder());
    }

    @Override
    protected boolean useImmersionBar() {
        return true;
    }

    @Override
    public void initView() {
        super.initView();
        // Enables event-bus use for this fragment, which the two @Subscribe handlers at the bottom
        // rely on.
        setOpenEventBus(true);
        topBar = (RelativeLayout) rootView.findViewById(R.id.rl_top);
        // On API 19 and above the bar is 44dp plus the status bar height. Example: 44dp at density
        // 3 is 132px, and a 72px status bar makes it 204px. Below API 19 it is exactly 44dp.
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
        // Smooth-scrolling to position 0 also drives the scroll listener in registerListener back
        // towards progress 0, which hides the second top bar again.
        toTopButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                recyclerView.smoothScrollToPosition(0);
            }
        });

        // The scroll listener later changes immersionBar's status-bar font, and it checks
        // immersionBar for null before each use.
        setupImmersionBar();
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
                // The positive button reinitialises app services, launches quick login and closes
                // the hosting activity. The negative button only dismisses the dialog.
                new MaterialDialog.Builder(getActivity()).title("温馨提示").content("确定登出" + getString(R.string.app_name) + "?").positiveText(R.string.dialog_ok).negativeText(R.string.dialog_cancel).negativeColorRes(R.color.colorAccent).positiveColorRes(R.color.colorAccent).onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Uses getActivity() three times, so it must run while the fragment is
                        // still attached. The login screen is launched before the activity is
                        // finished.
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
                // progress is the estimated vertical scroll in pixels, or 0 when the first visible
                // position has no view.
                int progress = setupStickyHeaders();
                Logger.e("progress", progress + "");

                // Both thresholds are dimension resources resolved to pixels. At density 1 they
                // are 154 and 184, giving three bands: progress 0..154 keeps the header
                // transparent with white text, 155..337 shows the second bar partly faded, and
                // from 339 it is fully shown with dark text.
                float secondDimension = getResources().getDimension(R.dimen.dp_154);
                float animDimension = getResources().getDimension(R.dimen.dp_184);
                if (progress >= 0 && progress <= secondDimension) {
                    topBackground.setVisibility(View.GONE);
                    secondaryTopBar.setVisibility(View.GONE);
                    if (immersionBar != null) {
                        immersionBar.statusBarDarkFont(false).init();
                    }
                    locationText.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));

                }
                // Alpha is progress divided by animDimension, not by the width of this band. At
                // density 1, progress 160 gives 160/184 ≈ 0.87.
                if (progress > secondDimension && progress < secondDimension + animDimension) {
                    topBackground.setVisibility(View.VISIBLE);
                    secondaryTopBar.setVisibility(View.VISIBLE);
                    if (immersionBar != null) {
                        immersionBar.statusBarDarkFont(true).init();
                    }
                    topBackground.setAlpha(progress / animDimension);
                    secondaryTopBar.setAlpha(progress / animDimension);
                    locationText.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                } else if (progress > secondDimension + animDimension) {
                    topBackground.setVisibility(View.VISIBLE);
                    secondaryTopBar.setVisibility(View.VISIBLE);
                    if (immersionBar != null) {
                        immersionBar.statusBarDarkFont(true).init();
                    }
                    locationText.setTextColor(ContextCompat.getColor(getActivity(), R.color.a333333));
                }
                // The banner frame moves up with the list until it is fully hidden. Example: with
                // a 500px banner, progress 200 gives Y = -200, and progress 800 pins Y at -500.
                if (progress <= bannerFrameLayout.getHeight()) {
                    bannerFrameLayout.setY(-progress);
                } else {
                    // Skips setY when the frame is already pinned, so scrolling further past the
                    // banner does no redundant work.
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
     * Assumes every row above the first visible one is as tall as that row. Example: position 2,
     * row height 300px and top -120 give 2*300 + 120 = 720.
     */
    public int setupStickyHeaders() {
        int firstPosition = layoutManager.findFirstVisibleItemPosition();//找到当前第一个可见的item position
        View view = layoutManager.findViewByPosition(firstPosition);//找到当前view
        if (view == null) return 0;
        return firstPosition * view.getHeight() - view.getTop();//估算滚动距离：position × item 高度，再减去 top（top 为负，越小说明滑得越多）
    }

    /**
     * The home list is requested here, after the base class has done its unregistering.
     */
    @Override
    public void unregisterEventBus() {
        super.unregisterEventBus();
        requestHomeList();
    }


    /**
     * Sends a request with empty parameters to the home V4 URL. The reply comes back to this
     * fragment's onRequestSuccess or onRequestFailed, parsed as HomeBean and keyed by
     * HOME_LIST_REQUEST_TAG.
     */
    private void requestHomeList() {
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
     * Same request shape as requestHomeList, but sent to the user-notice URL and parsed as
     * UserBean.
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
        // The base handler runs first for every tag. Here an iRet of "1" counts as success; any
        // other value shows the failed state and toasts the server's info text.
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
        // Only home-list failures reach the base class; notice failures end here without any
        // visible effect.
        if (USER_NOTICE_REQUEST_TAG.equals(tag)) {
            return;
        }
        super.onRequestFailed(tag, id, url, baseHaloBean);
    }

    /**
     * Items are appended in the order ad, message, plan, hotel, market, bottom icon, and the list
     * shows them in that order. Plan and hotel are added only when position and that entry are
     * non-null.
     */
    private void showHomeData(HomeData data) {
        if (data == null) {
            return;
        }
        // 已展示过首页时只刷新消息数据
        if (messageData != null) {
            // Writes the new list and unread count into the object the adapter already holds, then
            // notifies the adapter, so no item is added or removed.
            messageData.list = data.message.list;
            messageData.unread_num = data.message.unread_num;
            notifyAdapterChanged();
            return;
        }
        showContent();
        UserBean userBean = UserInfoStore.getUserInfo(getActivity());
        if (userBean != null && userBean.merchant != null) {
            locationText.setText(userBean.merchant.region_name);
        }
        addItem(data.ad);

        messageData = data.message;
        addItem(messageData);

        if (data.position != null) {
            if (data.position.bear_index_goods_tuijian != null) {
                addItem(data.position.bear_index_goods_tuijian);
            }
            if (data.position.bear_index_hotel_tuijian != null) {
                addItem(data.position.bear_index_hotel_tuijian);
            }
        }

        addItem(data.market);
        // The bottom icon item carries null data and is added last, so it is the final list entry.
        addItem(new HomeBottomIconData(null));
        notifyAdapterChanged();
        // The quick-nav row gets its own adapter and horizontal layout manager. This is built only
        // on the first load, because later loads return early above.
        quickRecycler = (RecyclerView) rootView.findViewById(R.id.recycler_quick);

        final MultiTypeAdapter quickAdapter = new MultiTypeAdapter();
        Items quickItems = new Items();
        quickAdapter.register(BannerItem.class, new QuickNavBinder());
        quickAdapter.setItems(quickItems);
        quickRecycler.setAdapter(quickAdapter);
        LinearLayoutManager layoutmanager = new LinearLayoutManager(getActivity());
        layoutmanager.setOrientation(LinearLayoutManager.HORIZONTAL);
        quickRecycler.setLayoutManager(layoutmanager);
        // At most six nav entries are shown: 8 entries give subList(0, 6), while 4 entries are all
        // added.
        if (data.ad.bear_app_index_nav != null) {
            if (CollectionUtil.size(data.ad.bear_app_index_nav) >= 6) {
                quickItems.addAll(data.ad.bear_app_index_nav.subList(0, 6));
            } else {
                quickItems.addAll(data.ad.bear_app_index_nav);
            }
        }

        // Notifies after the items are filled so the quick-nav entries are drawn.
        quickAdapter.notifyDataSetChanged();

        // The banner is configured only when the top ad list is non-empty.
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
            // With more than one page, the banner turns every 4000 ms and shows indicators and
            // loops. With a single page it stops turning, hides the indicators and does not loop.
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
                    // Uses the captured homeData, so the click index i points into the same top-ad
                    // list the pages were built from.
                    BannerManager.open(homeData.ad.bear_app_index_top.get(i), getActivity());
                }
            });

            // getActivity() is dereferenced for the margin only while the fragment is added.
            if (isAdded()) {
                BannerManager.setIndicatorBottomMargin(bannerContainer, (int) (getActivity().getResources().getDimension(R.dimen.dp_15)));
            }
            BannerManager.setupPageIndicator(bannerContainer);
        }
        notifyAdapterChanged();
    }

    /**
     * Runs on the main thread. If the fragment is in front the home list is requested at once;
     * otherwise requestReloadOnResume is called instead. After the first load such a reload only
     * updates the message item.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCrmNotifyChange(CrmNotifyChange event) {
        if (isFront()) {
            reloadOnResume();
        } else {
            requestReloadOnResume();
        }
    }

    /**
     * The reload is the same home-list request used at start.
     */
    @Override
    public void reloadOnResume() {
        requestHomeList();
    }

    /**
     * Handled the same way as onCrmNotifyChange: reload at once when in front, otherwise call
     * requestReloadOnResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshHomeEvent(RefreshHomeEvent event) {
        if (isFront()) {
            reloadOnResume();
        } else {
            requestReloadOnResume();
        }
    }
}
