/*
 * Shows a paged, single-column list of person detail items for one category and type, with pull to
 * refresh and load more. The category and type are stored in the arguments by newInstance and read
 * back in initView. Every request goes through requestList, triggered by onResume, pull to
 * refresh, load more or unregisterEventBus. onRequestSuccess uses the page number echoed on the
 * response to reset or advance pageIndex, and updateList appends the items and ends the spinners.
 * A tapped item is marked with the type and opened in the detail activity.
 */
package com.peltebex.peltebex_polarbear.boe.fourperson;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;

import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.boe.adapter.FourPersonServicePersonBinder;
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

public class FourPersonTypeFragment extends HaloBaseBOEDialog {
    /**
     * Sent with each request and matched in the success and failure callbacks so only this list's
     * responses are handled.
     */
    private static final String requestTag = "REQUEST_HOTEL_LIST";
    /**
     * Latest successful response, kept for updateList, which reads it right after it is set.
     */
    private FourPersonDetailBean detailBean;
    private String serviceType;
    private String cateId;
    /**
     * Read from the "type" argument in initView, sent as the type parameter and copied onto
     * clicked items as their level.
     */
    private String type;

    public static FourPersonTypeFragment newInstance(String cateId, String type) {
        FourPersonTypeFragment fragment = new FourPersonTypeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("cate_id", cateId);
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void configureRecyclerView(RecyclerView recyclerView) {
        super.configureRecyclerView(recyclerView);
        // 20 dp in pixels, used as the spacing of a one-column grid.
        int dividerSize = ScreenUtil.dpToPx(getActivity(), 20.0F);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, dividerSize, true));
    }

    @Override
    public void registerViewBinders(MultiTypeAdapter adapter) {
        adapter.register(FourPersonDetailBean.FourPersonDetailItem.class, new FourPersonServicePersonBinder().setListener(new FourPersonServicePersonBinder.FourPersonServicePersonListener() {
            @Override
            public void onItemClick(FourPersonDetailBean.FourPersonDetailItem item) {
                // The item's level is set to this fragment's type before the item and its ids are
                // passed to the detail screen.
                item.level = type;
                FourDetailActivity.start(getActivity(), type, item.id, item.cate_id, item);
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
        // These keys must match those written in newInstance.
        type = getArguments().getString("type");
        cateId = getArguments().getString("cate_id");
    }

    @Override
    public void unregisterEventBus() {
        super.unregisterEventBus();
        // Shows loading and requests page pageIndex + 1. A page of "1" is treated as a first page
        // when the response arrives.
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
        // Each resume reloads from page 0, which resets paging whenever the fragment becomes
        // visible again.
        requestList(true);
    }

    private void requestList(boolean isRefresh) {
        // Refresh sends page "0", and load more sends pageIndex + 1, so pageIndex 2 requests "3".
        // The entity travels back on the response and is read by onRequestSuccess.
        HLRequestParamsEntity p = new HLRequestParamsEntity()
                .add("page", isRefresh ? "0" : String.valueOf(pageIndex + 1))
                .add("per_page", String.valueOf(pageSize))
                .add("cate_id", cateId)
                .add("type", type)
                .build();
        // Only the third code changes between refresh (3001) and load more (3002). Responses are
        // parsed as FourPersonDetailBean and returned to this fragment.
        HaloHttpClient.getInstance(getActivity()).sendRequest(2001, 4001, isRefresh ? 3001 : 3002, 5002, requestTag, p, AppConfig.boeCraftsmenUrl, FourPersonDetailBean.class, this);
    }

    @Override
    public void onRequestSuccess(String tag, int requestCode, String requestUrl, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(tag, requestCode, requestUrl, baseHaloBean);
        switch (tag) {
            case requestTag:
                showContent();
                // iRet "1" is the only success value; otherwise the refresh is finished as failed
                // and the server's info text is toasted.
                if ("1".equals(baseHaloBean.iRet)) {
                    detailBean = (FourPersonDetailBean) baseHaloBean;
                    // Null data stops here after showContent, so paging and the list are left
                    // untouched.
                    if (null == detailBean.data) {
                        break;
                    }

                    // For example, after a refresh ("0"), pageIndex is 1 and the list is cleared
                    // first. A following load more sends "2" and moves pageIndex to 2.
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
        // Both "0" and "1" mean the first page. Null or any other value counts as a later page.
        return "0".equals(page) || "1".equals(page);
    }

    @Override
    public void onRequestFailed(String tag, int status, String info, BaseHaloBean info2) {
        switch (tag) {
            case requestTag:
                // When items are already displayed, the refresh is ended as failed and the error
                // is shown over the existing list. Otherwise, and for other tags, the base class
                // takes over.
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
     * An empty page shows the empty state when no items are loaded, and load-more is still
     * finished so its spinner stops.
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
        // The items are appended, and load more is ended on this path too.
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
