/*
 * Paged two-column grid of share items for one category, fetched over HTTP. The success handler
 * reads the page number back from the echoed request parameters to decide whether to replace or
 * append items. renderShareList then either shows the empty state, or adds the items and stops
 * paging once the total is reached. Only responses tagged with requestTag are handled.
 */
package com.peltebex.peltebex_polarbear.marketing.sharepics.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.BaseListFragment;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.marketing.casevideo.decoration.GridSpacingItemDecoration;
import com.peltebex.peltebex_polarbear.marketing.sharepics.bean.ShareListBean;
import com.peltebex.peltebex_polarbear.marketing.sharepics.registry.SharePicsRegistrar;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.screen.ScreenUtil;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import library.http.HaloHttpClient;

import me.drakeet.multitype.MultiTypeAdapter;

public class ShareListFragment extends BaseListFragment {


    private ShareListBean shareList;
    private String category;
    /**
     * Used both as the request tag and as a switch case label, so it must stay a final field set
     * from a literal to remain a compile-time constant.
     */
    private final String requestTag = "request_share_list";

    /**
     * The category travels in the arguments under "cate" and is read back in initView, so the
     * fragment must be created through this factory.
     */
    public static ShareListFragment newInstance(String category) {
        ShareListFragment fragment = new ShareListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("cate", category);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView() {
        super.initView();
        category = getArguments().getString("cate");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_smart_pull_to_refresh;
    }

    @Override
    public void registerViewBinders(MultiTypeAdapter adapter) {
        SharePicsRegistrar.register(adapter);
    }

    /**
     * Besides the base behavior, this shows the loading state and requests a page as a load-more,
     * so the page number sent is pageIndex + 1.
     */
    @Override
    public void unregisterEventBus() {
        super.unregisterEventBus();
        showLoading();

        requestPage(false);
    }

    @Override
    public void onRefreshData() {
        requestPage(true);
    }

    @Override
    public void onLoadMoreData() {
        requestPage(false);
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(getActivity(), 2);
    }

    @Override
    public void configureRecyclerView(RecyclerView recyclerView) {
        super.configureRecyclerView(recyclerView);
        int px= ScreenUtil.dpToPx(getActivity(),16);
        GridSpacingItemDecoration gridSpacingItemDecoration = new GridSpacingItemDecoration(2, px, true);
        recyclerView.addItemDecoration(gridSpacingItemDecoration);
    }

    private void requestPage(boolean isRefresh) {
        // A refresh asks for page "0"; otherwise it asks for the page after pageIndex, with
        // pageSize items per page.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().add("page", isRefresh ? "0" : String.valueOf(pageIndex + 1)).add("per_page", pageSize + "").add("cate_id", category).build();
        HaloHttpClient.getInstance(getActivity()).sendRequest(2001, 4001, isRefresh ? 3001 : 3002, 5002, requestTag, entity, AppConfig.appImagesUrl, ShareListBean.class, this);
    }


    @Override
    public void onRequestSuccess(String tag, int code, String message, BaseHaloBean obj) {
        super.onRequestSuccess(tag, code, message, obj);
        if (requestTag.equals(tag)) {

            showContent();

            // Only iRet "1" counts as success. Anything else shows the server's info text and the
            // failed state.
            if ("1".equals(obj.iRet)) {
                shareList = (ShareListBean) obj;

                HLRequestParamsEntity entity = shareList.requestParamsEntity;
                String page = entity.paramsMap.get("page");
                // Example: a refresh sends page "0", so pageIndex becomes 1 and old items are
                // cleared. The next load-more sends page "2" and raises pageIndex to 2.
                if (page.equals("0")) {
                    pageIndex = 1;
                    clearItems();
                } else {
                    pageIndex += 1;
                }
                renderShareList();
            } else {
                ToastUtil.show(PelteBexApplication.getInstance(), obj.info);
                showFailed();
            }
        }
    }


    @Override
    public void onRequestFailed(String tag, int code, String message, BaseHaloBean obj) {

        switch (tag) {
            case requestTag:

                // With items already on screen, the error is shown and the refresh ends as failed
                // while the list stays. With none, the base class handles it.
                if (getDisplayItemCount() > 0) {
                    showRequestError(code, message);
                    finishRefreshWithResult(false);
                } else
                    super.onRequestFailed(tag, code, message, obj);
                break;
            default:
                break;
        }
    }

    private void renderShareList() {
        // A total of 0 shows the empty view and returns before any items are added.
        if (shareList.data.total == 0) {
            stateLayout.showEmpty(0, R.drawable.morepicture_nodata, R.string.no_more_pic);
            finishLoadMoreDelayed();
            return;
        }

        addItems(shareList.data.list);
        finishLoadMoreDelayed();
        // Example: with total 25, finishRefreshWithSuccess is called once 25 or more items are
        // displayed.
        if (getDisplayItemCount() >= shareList.data.total) {
            finishRefreshWithSuccess();
        }

        notifyAdapterChanged();
    }
}
