/*
 * Builds a CRM home page from one home-data request, with an image carousel, a three-column menu
 * grid and a message strip. On every onResume it checks the logged-in user. It then either shows
 * the placeholder and calls requestHomeData, or shows the no-CRM empty state. onRequestSuccess
 * stores the reply in homeData and calls bindHomeData, which lays out all three sections from
 * homeData.data. The class is marked @Deprecated; CrmHomeV7Fragment requests a different home URL
 * and shows statistics above a four-column menu.
 */
package com.peltebex.peltebex_polarbear.homepage.fragment;

import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.BaseHaloFragment;
import com.peltebex.peltebex_polarbear.baserooter.login.bean.UserLoginBean;
import com.peltebex.peltebex_polarbear.baserooter.login.bean.UserLoginData;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.crm.CrmHomeSearchActivity;
import com.peltebex.peltebex_polarbear.crm.MessageCenterActivity;
import com.peltebex.peltebex_polarbear.crm.follow.FollowActivity;
import com.peltebex.peltebex_polarbear.eventbus.PurchaseListChange;
import com.peltebex.peltebex_polarbear.homepage.adapter.CrmNotifyBannerAdapter;
import com.peltebex.peltebex_polarbear.homepage.binder2.CrmMenuBinder;
import com.peltebex.peltebex_polarbear.homepage.fragment.bean.CrmHomeBean;
import com.peltebex.peltebex_polarbear.homepage.fragment.bean.CrmHomeItem;
import com.peltebex.peltebex_polarbear.manager.BannerManager;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.haloutil.screen.DisplayUtil;
import com.peltebex.haloutil.display.ScreenUtil2;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.taobao.library.VerticalBannerView;

import java.util.ArrayList;

import library.listutil.CollectionUtil;
import com.peltebex.haloutil.screen.ScreenUtil;
import library.http.CrmHttpClient;
import library.view.banner.LocalImageHolder;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Deprecated
public class CrmHomeBannerFragment extends BaseHaloFragment {

    /**
     * Passed to sendRequest as the request tag and matched against the url argument in
     * onRequestSuccess. Replies with any other url fall through the switch.
     */
    private static final String requestTag = "REQUEST_CRM_HOME";

    public static Fragment newInstance() {
        return new CrmHomeBannerFragment();
    }

    /****
     * 轮播图
     */
    private ConvenientBanner banner;
    /***
     * 菜单
     */
    private RecyclerView menuRecycler;

    /**
     * Holds the last successful reply. bindHomeData reads it after onRequestSuccess sets it, and
     * the banner click listener reads it again at tap time.
     */
    private CrmHomeBean homeData;

    /**
     * Its height is reset in bindHomeData, which casts its layout params to
     * LinearLayout.LayoutParams, so its parent must be a LinearLayout.
     */
    private FrameLayout bannerContainer;

    private VerticalBannerView messageBanner;
    private ImageView notifyIcon, searchIcon, calendarIcon;
    private LinearLayout notifyLayout;

    private View statusBar;

    @Override
    public void initView() {
        // Turns on event-bus use in the base class, which the @Subscribe handler at the end of
        // this class needs.
        setOpenEventBus(true);
        banner = (ConvenientBanner) getView().findViewById(R.id.banner);
        menuRecycler = (RecyclerView) getView().findViewById(R.id.rv_menu);
        bannerContainer = (FrameLayout) getView().findViewById(R.id.fl_banner);
        messageBanner = (VerticalBannerView) getView().findViewById(R.id.vb_message_banner);
        notifyIcon = (ImageView) getView().findViewById(R.id.iv_notify);
        searchIcon = (ImageView) getView().findViewById(R.id.iv_search);
        calendarIcon = (ImageView) getView().findViewById(R.id.iv_calendar);
        notifyLayout = (LinearLayout) getView().findViewById(R.id.ll_notify);
        statusBar = getView().findViewById(R.id.statusbar);
        // Sets the statusbar spacer to the system status bar height taken from ScreenUtil2, before
        // the view is laid out.
        statusBar.getLayoutParams().height = ScreenUtil2.getStatusBarHeight(getActivity());
        searchIcon.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                CrmHomeSearchActivity.start(getActivity());
            }
        });
        calendarIcon.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                FollowActivity.start(getActivity());
            }

        });
    }

    /**
     * Only calls the base class; unlike CrmHomeV7Fragment, it sends no request here.
     */
    @Override
    public void unregisterEventBus() {
        super.unregisterEventBus();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_crm_home;
    }

    /**
     * Runs on every resume, so the home data is requested again each time the page comes back to
     * the front.
     */
    @Override
    public void onResume() {
        super.onResume();
        UserLoginData userLoginData = UserLoginBean.getUserLoginData();
        // A request is sent only when login data exists and its status is not "0". With no login
        // data, or with status "0", the no-CRM empty state is shown and nothing is sent. status
        // must not be null, because equals is called on it.
        if (userLoginData != null && !(userLoginData.status.equals("0"))) {
            // The empty state stays up while the request runs, until onRequestSuccess calls
            // showContent.
            showEmpty();
            requestHomeData();
        } else {
            stateLayout.showEmpty(R.string.no_null, R.drawable.ico_nodata, R.string.no_crm);
        }
    }

    private void requestHomeData() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity().build();
        // This fragment is passed as the callback, and requestTag comes back to onRequestSuccess
        // as its url argument.
        CrmHttpClient.getInstance2(getActivity()).sendRequest(
                2001, 4001, 3002, 5002, requestTag, entity,
                AppConfig.dingHomeV6Url, CrmHomeBean.class, this);
    }

    @Override
    public void onRequestSuccess(String url, int type, String code, BaseHaloBean baseHaloBean) {
        // The base fragment sees the reply before this page acts on it.
        super.onRequestSuccess(url, type, code, baseHaloBean);
        switch (url) {
            case requestTag:
                showContent();
                // An iRet of "1" counts as success. Any other value switches to the failed state
                // and shows the server's info text as a toast through the application context.
                if ("1".equals(baseHaloBean.iRet)) {
                    homeData = (CrmHomeBean) baseHaloBean;
                    // After a successful reply, a null homeData leaves the page showing content
                    // without binding anything.
                    if (homeData == null) {
                        return;
                    }
                    bindHomeData();
                } else {
                    showFailed();
                    ToastUtil.showToast(PelteBexApplication.getInstance(), baseHaloBean.info);
                }
                break;
        }
    }

    private void bindHomeData() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bannerContainer.getLayoutParams();
        // The banner height is computed by ScreenUtil.getScaledHeight from the 375 and 230 pair
        // and the current screen width, then applied on every bind.
        params.height = ScreenUtil.getScaledHeight(375, 230, DisplayUtil.getScreenWidth(getActivity()));
        bannerContainer.setLayoutParams(params);
        //轮播图
        if (!CollectionUtil.isEmpty(homeData.data.slide)) {
            banner.setPages(new CBViewHolderCreator() {
                @Override
                public Holder createHolder(View itemView) {
                    return new LocalImageHolder(itemView);
                }

                @Override
                public int getLayoutId() {
                    return R.layout.item_localimage;
                }
            }, homeData.data.slide).setPageIndicator(new int[]{R.drawable.icon_page_indicator_5dp
                            , R.drawable.icon_page_indicator_focused_5dp}
                    , BannerManager.getSmallDimen());
            // With two or more slides, the banner turns every 4000 ms, loops and shows its
            // indicator dots. With exactly one slide, turning stops and both looping and the dots
            // are off. An empty or null slide list skips this whole block and leaves the banner as
            // it was.
            if (homeData.data.slide.size() > 1) {
                banner.startTurning(4000L);
                banner.setPointViewVisible(true);
                banner.setCanLoop(true);
            } else {
                banner.stopTurning();
                banner.setPointViewVisible(false);
                banner.setCanLoop(false);
            }
            banner.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // position indexes homeData.data.slide as it is at tap time, which is the list
                    // from the latest reply.
                    BannerManager.open(homeData.data.slide.get(position), getActivity());
                }
            });
            // The indicator's bottom margin is set from the dp_20 dimension, converted to whole
            // pixels by the int cast.
            BannerManager.setIndicatorBottomMargin(banner, (int) getActivity().getResources().getDimension(R.dimen.dp_20));
        }

        //菜单
        menuRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // A new adapter and Items list are built on each bind, so every reply replaces the whole
        // menu.
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        adapter.register(CrmHomeItem.class, new CrmMenuBinder());
        Items items = new Items();
        // homeData.data.menu must not be null, because addAll on a null collection throws
        // NullPointerException.
        items.addAll(homeData.data.menu);
        adapter.setItems(items);
        menuRecycler.setAdapter(adapter);

        //消息通知
        if (CollectionUtil.isEmpty(homeData.data.message)) {
            // With no messages, the strip is hidden and the notify icon opens the message center
            // instead. With messages, it is the other way round, so after each bind only one of
            // the two is visible.
            notifyLayout.setVisibility(View.GONE);
            notifyIcon.setVisibility(View.VISIBLE);
            notifyIcon.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    MessageCenterActivity.start(getActivity());
                }
            });
        } else {
            notifyLayout.setVisibility(View.VISIBLE);
            notifyIcon.setVisibility(View.GONE);
            // The messages are passed to VerticalBannerHelper.show, and the adapter is built with
            // an empty list.
            com.taobao.library.VerticalBannerHelper.show(getActivity(), messageBanner, homeData.data.message
                    , new CrmNotifyBannerAdapter(getActivity(), new ArrayList<>()));
        }
    }

    /**
     * Delivered on the main thread. isFront decides whether the base class's reloadOnResume or
     * requestReloadOnResume is called.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPurchaseListChanged(PurchaseListChange event) {
        if (isFront()) {
            reloadOnResume();
        } else {
            requestReloadOnResume();
        }
    }

}
