/*
 * Shows a paged, single-column list of person detail items for one category and service type, with
 * pull to refresh and load more. The category and service type go into the arguments in
 * newInstance and are read back in initView. onResume, pull to refresh, load more and
 * unregisterEventBus all call requestList, and each request carries its page number.
 * onRequestSuccess reads that page number back from the response to choose between clearing and
 * appending. updateList then adds the page's items and ends the spinners, while onRequestFailed
 * keeps a list that is already shown. Tapping an item opens the detail activity with that item.
 */
package com.peltebex.peltebex_polarbear.boe.fourperson;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;

import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.boe.adapter.FourPersonServiceOtherBinder;
import com.peltebex.peltebex_polarbear.boe.base.HaloBaseBOEDialog;
import com.peltebex.peltebex_polarbear.boe.bean.FourPersonDetailBean;
import com.peltebex.peltebex_polarbear.boe.detail.FourDetailActivity;
import com.peltebex.peltebex_polarbear.marketing.casevideo.decoration.GridSpacingItemDecoration;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.screen.ScreenUtil;

import library.http.HaloHttpClient;

import me.drakeet.multitype.MultiTypeAdapter;

public class FourPersonServiceFragment extends HaloBaseBOEDialog {
    /**
     * Passed with every request and matched in both callbacks to pick out this list's responses.
     */
    private static final String requestTag = "REQUEST_HOTEL_LIST";
    /**
     * Latest successful response, set in onRequestSuccess and read by updateList straight after.
     */
    private FourPersonDetailBean detailBean;
    /**
     * Read from the arguments in initView, sent as service_type on every request and copied onto
     * each clicked item.
     */
    private String serviceType;
    private String cateId;
    private String type;

    public static FourPersonServiceFragment newInstance(String cateId, String serviceType) {
        FourPersonServiceFragment fragment = new FourPersonServiceFragment();
        Bundle bundle = new Bundle();
        bundle.putString("cate_id", cateId);
        bundle.putString("service_type", serviceType);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void configureRecyclerView(RecyclerView recyclerView) {
        super.configureRecyclerView(recyclerView);
        // 20 dp converted to pixels for the current screen, used as the gap of a one-column grid.
        int dividerSize = ScreenUtil.dpToPx(getActivity(), 20.0F);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, dividerSize, true));
    }

    @Override
    public void registerViewBinders(MultiTypeAdapter adapter) {
        adapter.register(FourPersonDetailBean.FourPersonDetailItem.class, new FourPersonServiceOtherBinder().setListener(new FourPersonServiceOtherBinder.FourPersonServiceOtherListener() {
            @Override
            public void onItemClick(FourPersonDetailBean.FourPersonDetailItem item) {
                // The clicked item takes the service type as its level before it is handed to the
                // detail screen along with its ids.
                item.level = serviceType;
                FourDetailActivity.start(getActivity(), serviceType, item.id, item.cate_id, item);
            }
        }));
    }

    @Override
    public void onRefreshData() {
        requestList(true);
    }

    @Override
    public void onLoadMoreData() {
        requestList(false);
    }

    @Override
    public void initView() {
        super.initView();
        // These keys must match the ones written in newInstance.
        serviceType = getArguments().getString("service_type");
        cateId = getArguments().getString("cate_id");
    }

    @Override
    public void unregisterEventBus() {
        super.unregisterEventBus();
        // Shows the loading state and asks for page pageIndex + 1. Because onRequestSuccess treats
        // page "1" as a first page, a request sent while pageIndex is 0 clears the list and fills
        // it.
        showLoading();
        requestList(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_smart_pull_to_refresh;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from page 0, so coming back from the detail screen resets paging
        // and shows fresh data.
        requestList(true);
    }

    private void requestList(boolean isRefresh) {
        // A refresh always asks for page "0", and load more asks for the page after pageIndex, so
        // pageIndex 1 gives "2". This entity comes back on the response, where its page value
        // decides between reset and append.
        HLRequestParamsEntity p = new HLRequestParamsEntity()
                .add("page", isRefresh ? "0" : String.valueOf(pageIndex + 1))
                .add("per_page", String.valueOf(pageSize))
                .add("cate_id", cateId)
                .add("service_type", serviceType)
                .build();
        // Only the third code differs: 3001 for refresh and 3002 for load more. The response is
        // parsed as FourPersonDetailBean and delivered to this fragment's callbacks.
        HaloHttpClient.getInstance(getActivity()).sendRequest(2001, 4001, isRefresh ? 3001 : 3002, 5002, requestTag, p, AppConfig.boeCraftsmenUrl, FourPersonDetailBean.class, this);
    }

    @Override
    public void onRequestSuccess(String tag, int requestCode, String requestUrl, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(tag, requestCode, requestUrl, baseHaloBean);
        switch (tag) {
            case requestTag:
                showContent();
                // Only iRet "1" counts as success. Any other value ends the refresh and toasts
                // the server's info text.
                if ("1".equals(baseHaloBean.iRet)) {
                    detailBean = (FourPersonDetailBean) baseHaloBean;
                    // With null data, only showContent has run, and pageIndex and the list stay as
                    // they were.
                    if (null == detailBean.data) {
                        break;
                    }

                    // For example, a refresh sends "0", so pageIndex becomes 1 and the old items
                    // are cleared. The next load more sends "2", and pageIndex rises to 2.
                    if (isBinaryFlag(baseHaloBean.requestParamsEntity.paramsMap.get("page"))) {
                        pageIndex = 1;
                        clearItems();
                    } else {
                        pageIndex++;
                    }
                    updateList();
                } else {
                    finishRefreshWithResult(false);
                    ToastUtil.showToast(PelteBexApplication.getInstance(), baseHaloBean.info);
                }
                break;
        }
    }

    @Override
    public boolean isBinaryFlag(String page) {
        // Pages "0" and "1" both count as the first page. Null or any other value means a later
        // page.
        return "0".equals(page) || "1".equals(page);
    }

    @Override
    public void onRequestFailed(String tag, int status, String info, BaseHaloBean info2) {
        switch (tag) {
            case requestTag:
                // When items are already on screen, a failure only ends the refresh as failed and
                // reports the error, so the list stays. With an empty list, or for any other tag,
                // the base class handles it.
                if (getDisplayItemCount() > 0) {
                    finishRefreshWithResult(false);
                    showRequestError(status, info);
                    return;
                }
                break;
        }
        super.onRequestFailed(tag, status, info, info2);
    }

    /**
     * An empty page shows the empty state when no items are shown and still ends the refresh and
     * load-more spinners, so the footer never stays stuck.
     */
    private void updateList() {
        if (detailBean.data == null || detailBean.data.list.size() == 0) {
            if (getDisplayItemCount() == 0) {
                stateLayout.showEmpty(R.string.no_null, R.drawable.btn_232226_bg, R.string.no_data_boe,
                        ContextCompat.getColor(stateLayout.getContext(), R.color.white),
                        ContextCompat.getColor(stateLayout.getContext(), R.color.a232226));
            }
            finishLoadMoreDelayed();
            return;
        }
        // The page is appended to what is shown, and finishLoadMoreDelayed runs on this path as
        // well as the empty one.
        addItems(detailBean.data.list);
        finishLoadMoreDelayed();
        // finishRefreshWithSuccess also marks no more data, so only a page shorter than pageSize,
        // the last one, calls it.
        if (detailBean.data.list.size() < pageSize) {
            finishRefreshWithSuccess();
        }
        notifyAdapterChanged();

    }

}
