/*
 * Shows a two-column grid of plan-module entries inside the same dialog base class, loaded with no
 * keyword or category filter. onResume and refresh request page 0, and unregisterEventBus requests
 * the page after pageIndex. The response handler resets or advances pageIndex from the echoed page
 * parameter before showListData appends the page. Tapping an entry opens the four-service screen
 * with the whole item.
 */
package com.peltebex.peltebex_polarbear.boe.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.boe.adapter.ServiceBinder;
import com.peltebex.peltebex_polarbear.boe.base.HaloBaseBOEDialog;
import com.peltebex.peltebex_polarbear.boe.bean.WeddingBanquetItem;
import com.peltebex.peltebex_polarbear.boe.bean.WeddingBanquetListBean;
import com.peltebex.peltebex_polarbear.boe.service.WeddingBanquetFourServiceActivity;
import com.peltebex.peltebex_polarbear.marketing.casevideo.decoration.GridSpacingItemDecoration;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.screen.ScreenUtil;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;

import library.http.HaloHttpClient;

import me.drakeet.multitype.MultiTypeAdapter;

public class ServiceFragmentFactory extends HaloBaseBOEDialog {
    /**
     * Listing type from the fragment arguments, sent as the type parameter of every request.
     */
    private String type;
    /**
     * Routes list responses in both response handlers.
     */
    private static final String REQUEST_TAG = "REQUEST_HOTEL_LIST";
    private WeddingBanquetListBean listBean;

    /**
     * The type travels in the arguments bundle, which initView reads back.
     */
    public static ServiceFragmentFactory newInstance(String type) {
        ServiceFragmentFactory fragment = new ServiceFragmentFactory();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wedding_banquet_service;
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        // Two fixed columns, matching the count passed to the spacing decoration.
        return new GridLayoutManager(getActivity(), 2);
    }

    @Override
    public void configureRecyclerView(RecyclerView recyclerView) {
        super.configureRecyclerView(recyclerView);
        int spacing = ScreenUtil.dp2px(getActivity(), 20.0F);
        // This 2 must match the column count in createLayoutManager.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, spacing, true));
    }

    @Override
    public void registerViewBinders(MultiTypeAdapter adapter) {
        // The whole tapped item is handed to the service screen, not just its id.
        adapter.register(WeddingBanquetItem.class, new ServiceBinder().setOnServiceClickListener(new ServiceBinder.OnServiceClickListener() {
            @Override
            public void onServiceClick(WeddingBanquetItem item) {
                WeddingBanquetFourServiceActivity.start(getActivity(), item);
            }
        }));
    }

    @Override
    public void onRefreshData() {
        // A refresh asks for page "0", a first page.
        requestList(true);
    }

    @Override
    public void onLoadMoreData() {
    }

    @Override
    public void initView() {
        super.initView();
        // requestList reads type, so this must run before any request.
        type = getArguments().getString("type");
    }

    @Override
    public void unregisterEventBus() {
        // After the base unregistering, this shows the empty state and requests the page after
        // pageIndex. A page of "1" still counts as a first page and clears the list.
        super.unregisterEventBus();
        showEmpty();
        requestList(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads from page 0, replacing what is shown.
        requestList(true);
    }

    /**
     * Uses the same parameters as the goods list, except for module "plan" and an empty keyword
     * and cate. A refresh sends page "0", otherwise pageIndex + 1.
     */
    private void requestList(boolean is_refresh) {
        HLRequestParamsEntity params = new HLRequestParamsEntity()
                .add("page", is_refresh ? "0" : String.valueOf(pageIndex + 1))
                .add("per_page", String.valueOf(pageSize))
                .add("type", type)
                .add("module", "plan")
                .add("keyword", "")
                .add("cate", "")
                .build();
        HaloHttpClient.getInstance(getActivity()).sendRequest(2001,
                4001, is_refresh ? 3001 : 3002, 5002,
                REQUEST_TAG, params, AppConfig.boeHomeUrl, WeddingBanquetListBean.class, this);
    }

    @Override
    public void onRequestSuccess(String from_tag, int request_code, String info, BaseHaloBean baseBean) {
        super.onRequestSuccess(from_tag, request_code, info, baseBean);
        switch (from_tag) {
            case REQUEST_TAG:
                // showContent runs for every answer on this tag, success or not.
                showContent();
                if ("1".equals(baseBean.iRet)) {
                    listBean = (WeddingBanquetListBean) baseBean;
                    if (listBean.data == null) {
                        return;
                    }
                    // Page "0" or "1" sets pageIndex to 1 and clears the items, and any other page
                    // increments it. For example, 0 gives 1, then 2 gives 2.
                    if (isBinaryFlag(baseBean.requestParamsEntity.paramsMap.get("page"))) {
                        pageIndex = 1;
                        clearItems();
                    } else {
                        pageIndex += 1;
                    }
                    showListData();
                } else {
                    showFailed();
                    ToastUtil.show(PelteBexApplication.getInstance(), baseBean.info);
                }
                break;
        }
    }

    @Override
    public boolean isBinaryFlag(String flag) {
        // Pages "0" and "1" both count as a first page.
        return "0".equals(flag) || "1".equals(flag);
    }

    @Override
    public void onRequestFailed(String from_tag, int request_code, String info, BaseHaloBean baseBean) {
        // If items are on screen, a failure keeps them, ends the refresh with a failure result and
        // reports the error. Otherwise the base class handles it.
        switch (from_tag) {
            case REQUEST_TAG:
                if (getDisplayItemCount() > 0) {//是加载更加多或刷新出错
                    finishRefreshWithResult(false);
                    showRequestError(request_code, info);
                } else {
                    super.onRequestFailed(from_tag, request_code, info, baseBean);
                }
                break;
            default:
                super.onRequestFailed(from_tag, request_code, info, baseBean);
        }
    }

    /**
     * An empty page shows the empty view here even when earlier pages are on screen.
     */
    private void showListData() {
        if (listBean.data == null || listBean.data.list == null || listBean.data.list.size() == 0) {
            stateLayout.showEmpty(R.string.no_null, R.drawable.btn_232226_bg, R.string.no_data_boe, ContextCompat.getColor(stateLayout.getContext(), R.color.white), ContextCompat.getColor(stateLayout.getContext(), R.color.a232226));
            finishLoadMoreDelayed();
            return;
        }
        addItems(listBean.data.list);
        // The load-more indicator is finished on both the empty path and the filled path.
        finishLoadMoreDelayed();
        if (getDisplayItemCount() >= listBean.data.list.size()) {
            finishRefreshWithSuccess();
        }
        // Redraws the list after the additions.
        notifyAdapterChanged();
    }
}
