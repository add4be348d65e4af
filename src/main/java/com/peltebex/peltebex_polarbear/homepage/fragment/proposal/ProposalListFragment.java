/*
 * Shows one paged list of proposals, filtered by the type string given to newInstance and sent as
 * filter_type. A refresh asks for page 0 and a load-more asks for pageIndex + 1. The response
 * carries back the request parameters, and onRequestSuccess reads its page value to decide whether
 * to reset the list and how to advance pageIndex. bindProposalList then appends the items and ends
 * the loading state. The first load comes from unregisterEventBus as a load-more request, and
 * items are drawn by ProposalHomeBinder.
 */
package com.peltebex.peltebex_polarbear.homepage.fragment.proposal;

import android.os.Bundle;
import android.view.View;

import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.HaloHttpRequests;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.homepage.binder.ProposalHomeBinder;
import com.peltebex.peltebex_polarbear.homepage.fragment.bean.ProposalHomeBean;
import com.peltebex.peltebex_polarbear.homepage.fragment.bean.ProposalHomeItem;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.hlokhttp.HttpRequestManager;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 方案列表页面
 */
public class ProposalListFragment extends BaseProposalFragment {

    /**
     * Filter values for the list request; HomeProposalFragment passes the strings equal to
     * TYPE_CREATED_AT and TYPE_USED_NUM.
     */
    public static final String TYPE_COMMON = "common";
    public static final String TYPE_BUILD_TIME = "build_time";
    public static final String TYPE_CREATED_AT = "created_at";
    public static final String TYPE_USED_NUM = "used_num";

    //  方案
    private ProposalHomeBean proposalHome;
    /**
     * Read from the "type" argument in initView and sent unchanged with every list request.
     */
    private String filterType;

    /**
     * Identifies this fragment's list responses; responses with other tags still reach the base
     * class but are otherwise ignored here.
     */
    private final String requestTag = "request_proposal_list";

    /**
     * This factory is what sets the "type" argument that initView reads from getArguments(), so
     * instances are meant to be built here.
     */
    public static ProposalListFragment newInstance(String type) {
        ProposalListFragment fragment = new ProposalListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View getContentView() {
        // The recycler view from the base list fragment is the view shown as content.
        return recyclerView;
    }

    @Override
    public void registerViewBinders(MultiTypeAdapter adapter) {
        // Each ProposalHomeItem in the list is rendered by ProposalHomeBinder.
        adapter.register(ProposalHomeItem.class, new ProposalHomeBinder());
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
    protected int getLayoutId() {
        return R.layout.fragment_base_smart_pull_to_refresh;
    }

    @Override
    public void initView() {
        super.initView();
        Bundle bundle = getArguments();
        filterType = bundle.getString("type");

    }

    @Override
    public void unregisterEventBus() {
        super.unregisterEventBus();
        // The first load is sent as a load-more, so the page it requests is pageIndex + 1 from the
        // current value.
        requestList(false);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void onEvent(Object festivalListBean) {

    }

    /**
     * 请求方案列表
     */
    private void requestList(boolean isUpdate) {
        // A refresh always sends page "0"; otherwise the page after pageIndex is sent, for example
        // pageIndex 2 sends "3". per_page comes from the base pageSize.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("page", isUpdate ? "0" : String.valueOf(pageIndex + 1))
                .add("per_page", "" + pageSize)
                .add("filter_type", filterType)
                .build();

        HaloHttpRequests.sendProposalRequest(getContext(),
                new HttpRequestManager.RequestConfig()
                        .setCallback(this)
                        .setMethod(2001)
                        .setPath(AppConfig.invitationProposalTemplateUrl)
                        .setName(requestTag)
                        .setResponseClass(ProposalHomeBean.class)
                        .setParams(entity)
        );
    }

    @Override
    public void onRequestSuccess(String tag, int end, String msg, BaseHaloBean data) {
        super.onRequestSuccess(tag, end, msg, data);
        if (requestTag.equals(tag)) {
            showContent();
            if ("1".equals(data.iRet)) {
                proposalHome = (ProposalHomeBean) data;
                // Page "0" (a refresh) resets pageIndex to 1 and clears old items; page "1" also
                // clears but increments; any later page just increments and appends. For example,
                // after a refresh pageIndex is 1, then a load-more sends "2" and leaves pageIndex
                // at 2.
                if (proposalHome.requestParamsEntity.paramsMap.get("page").equals("0")) {
                    pageIndex = 1;
                    clearItems();
                } else if (proposalHome.requestParamsEntity.paramsMap.get("page").equals("1")) {
                    pageIndex++;
                    clearItems();
                } else {
                    pageIndex++;
                }
                bindProposalList();
            } else {
                // On a non-success iRet the list is emptied and the server's message is shown.
                clearItems();
                ToastUtil.show(PelteBexApplication.getInstance(), data.info);
            }
        }
    }

    /**
     * 绑定方案列表
     */
    private void bindProposalList() {
        // A total of zero switches to the empty state and stops the load-more without touching the
        // adapter.
        if (proposalHome.data.total == 0) {
            stateLayout.showEmpty(0, R.drawable.morepicture_nodata, R.string.no_more_pic);
            finishLoadMoreDelayed();
            return;
        }

        addItems(proposalHome.data.list);
        finishLoadMoreDelayed();
        // Once the displayed count reaches the server total, for example 25 of 25, the refresh is
        // marked successful; the adapter is redrawn in either case.
        if (getDisplayItemCount() >= proposalHome.data.total) {
            finishRefreshWithSuccess();
        }
        notifyAdapterChanged();
    }
}
