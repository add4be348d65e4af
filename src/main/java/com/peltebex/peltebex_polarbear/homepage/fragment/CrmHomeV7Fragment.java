/*
 * Builds the CRM home page as a vertical list of statistic blocks above a four-column menu grid,
 * both filled from the V7 home-data request. initView sets up the search icon and binds the
 * statistics list to one Items list that is kept for the fragment's life. On each resume the user
 * is checked before requestHomeData is sent. onRequestSuccess then stores the reply in homeData
 * and calls bindHomeData to refill both sections. Purchase-list changes and refresh events from
 * the event bus go through the base class's reload path, and unregisterEventBus also sends a new
 * home request.
 */
package com.peltebex.peltebex_polarbear.homepage.fragment;

import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.BaseHaloFragment;
import com.peltebex.peltebex_polarbear.baserooter.login.bean.UserLoginBean;
import com.peltebex.peltebex_polarbear.baserooter.login.bean.UserLoginData;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.crm.CrmHomeSearchActivity;
import com.peltebex.peltebex_polarbear.eventbus.PurchaseListChange;
import com.peltebex.peltebex_polarbear.eventbus.RefreshCrmEvent;
import com.peltebex.peltebex_polarbear.homepage.binder2.CrmMenuBinder;
import com.peltebex.peltebex_polarbear.homepage.fragment.bean.CrmHomeBean;
import com.peltebex.peltebex_polarbear.homepage.fragment.bean.CrmHomeItem;
import com.peltebex.peltebex_polarbear.homepage.fragment.bean.CrmHomeStatisticData;
import com.peltebex.peltebex_polarbear.homepage.fragment.bean.CrmHomeStatisticItem;
import com.peltebex.peltebex_polarbear.homepage.fragment.binder.CrmHomeStatisticV7Binder;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.haloutil.display.ScreenUtil2;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.taobao.library.VerticalBannerView;

import java.util.ArrayList;
import java.util.List;

import library.http.CrmHttpClient;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CrmHomeV7Fragment extends BaseHaloFragment {

    /**
     * This is the same tag string the banner fragment uses. onRequestSuccess acts only on replies
     * whose url argument equals it.
     */
    private static final String requestTag = "REQUEST_CRM_HOME";

    public static Fragment newInstance() {
        return new CrmHomeV7Fragment();
    }

    /***
     * 菜单
     */
    private RecyclerView menuRecycler;

    private CrmHomeBean homeData;

    private VerticalBannerView messageBanner;
    private ImageView searchIcon;

    private View statusBar;

    private RecyclerView statisticRecycler;
    private MultiTypeAdapter statisticAdapter;
    /**
     * Created once here and then cleared and refilled on each bind, so the adapter keeps the same
     * list instance.
     */
    private Items statisticItems;

    @Override
    public void initView() {
        statusBar = getView().findViewById(R.id.status_bar);
        statusBar.getLayoutParams().height = ScreenUtil2.getStatusBarHeight(getActivity());
        setOpenEventBus(true);
        menuRecycler = (RecyclerView) getView().findViewById(R.id.rv_menu);
        messageBanner = (VerticalBannerView) getView().findViewById(R.id.vb_message_banner);
        searchIcon = (ImageView) getView().findViewById(R.id.iv_search);
        searchIcon.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                CrmHomeSearchActivity.start(getActivity());
            }
        });

        //统计图
        statisticRecycler = (RecyclerView) getView().findViewById(R.id.rv_statistic);
        statisticRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        statisticAdapter = new MultiTypeAdapter();
        // Only CrmHomeStatisticData is registered, so homeData.data.statistics may hold only that
        // type.
        statisticAdapter.register(CrmHomeStatisticData.class, new CrmHomeStatisticV7Binder());
        statisticItems = new Items();
        statisticAdapter.setItems(statisticItems);
        statisticRecycler.setAdapter(statisticAdapter);
    }

    @Override
    public void unregisterEventBus() {
        super.unregisterEventBus();
        // After the base class unregisters from the event bus, a new home request is sent.
        requestHomeData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_crm_home_v7;
    }

    @Override
    public void onResume() {
        super.onResume();
        UserLoginData userLoginData = UserLoginBean.getUserLoginData();
        // This is the same check as in the banner fragment. With no login data, or with status
        // "0", the no-CRM empty state is shown and no request is sent.
        if (userLoginData != null && !(userLoginData.status.equals("0"))) {
            showEmpty();
            requestHomeData();
        } else {
            stateLayout.showEmpty(R.string.no_null, R.drawable.ico_nodata, R.string.no_crm);
        }
    }

    private void requestHomeData() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity().build();
        // The arguments match the banner fragment's request, except that this one goes to
        // dingHomeV7Url.
        CrmHttpClient.getInstance2(getActivity()).sendRequest(
                2001, 4001, 3002, 5002, requestTag, entity,
                AppConfig.dingHomeV7Url, CrmHomeBean.class, this);
    }

    @Override
    public void onRequestSuccess(String url, int type, String code, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(url, type, code, baseHaloBean);
        switch (url) {
            case requestTag:
                showContent();
                // An iRet of "1" counts as success. Any other value switches to the failed state
                // and shows the server's info text as a toast.
                if ("1".equals(baseHaloBean.iRet)) {
                    homeData = (CrmHomeBean) baseHaloBean;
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
        // Cleared first so that blocks from the previous reply do not remain ahead of the new
        // ones.
        statisticItems.clear();
        //补空位，防止错位
        for (int i = 0; i < homeData.data.statistics.size(); i++) {
            int size = homeData.data.statistics.get(i).item.size();
            List<CrmHomeStatisticItem> tempList = new ArrayList<>();
            // Pads each block with empty CrmHomeStatisticItem entries until its item count is a
            // multiple of three. For example, 7 items leave a remainder of 1, so 2 blanks are
            // added to make 9, while 6 or 0 items need none.
            int a = size % 3;
            if (a != 0) {
                for (int k = 0; k < 3 - a; k++) {
                    tempList.add(new CrmHomeStatisticItem());
                }
                // The blanks are added to the lists inside homeData itself. Because each count is
                // then a multiple of three, padding the same data again adds nothing.
                homeData.data.statistics.get(i).item.addAll(tempList);
            }
        }
        statisticItems.addAll(homeData.data.statistics);
        // A full refresh is needed because the list behind the adapter was changed in place.
        statisticAdapter.notifyDataSetChanged();

        //菜单
        menuRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        // A new menu adapter is built on each bind, as in the banner fragment, but here the grid
        // has four columns.
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        adapter.register(CrmHomeItem.class, new CrmMenuBinder());
        Items items = new Items();
        items.addAll(homeData.data.menu);
        adapter.setItems(items);
        menuRecycler.setAdapter(adapter);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPurchaseListChanged(PurchaseListChange event) {
        if (isFront()) {
            reloadOnResume();
        } else {
            requestReloadOnResume();
        }
    }

    /**
     * Handled the same way as purchase-list changes, on the main thread, with isFront deciding
     * which base-class reload method is called.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshCrm(RefreshCrmEvent event) {
        if (isFront()) {
            reloadOnResume();
        } else {
            requestReloadOnResume();
        }
    }

}
