/*
 * Shows a paged list of approvals filtered by the type and status given to newInstance, on top of
 * BaseListFragment. A refresh requests page 0 and a load-more requests pageIndex + 1. Responses
 * come back to onRequestSuccess or onRequestFailed under requestTag. On success, pageIndex is
 * reset or advanced, the total is posted as a TextCountEvent and the rows are appended through
 * showList. An EmptyEvent on the event bus triggers a reload, either at once or when the fragment
 * is resumed.
 */
package com.peltebex.peltebex_polarbear.crm.crmapproval.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.BaseListFragment;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.crm.crmapproval.adapter.CrmApprovalListViewBinder;
import com.peltebex.peltebex_polarbear.crm.crmapproval.bean.CrmApprovalListBean;
import com.peltebex.peltebex_polarbear.crm.crmapproval.bean.CrmApprovalListItem;
import com.peltebex.peltebex_polarbear.eventbus.EmptyEvent;
import com.peltebex.peltebex_polarbear.eventbus.TextCountEvent;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;

import library.http.CrmHttpClient;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CrmApprovalListFragment extends BaseListFragment {
    /**
     * Tag sent with each list request and matched in both callbacks to pick out this fragment's
     * responses.
     */
    private static final String requestTag = "REQUEST_CRM_APPLY_LIST";
    /**
     * Last successful response, which showList reads for its total and rows.
     */
    public CrmApprovalListBean listBean;
    public String type;
    public String status;

    /**
     * Arguments are stored in a Bundle, so type and status survive fragment recreation.
     */
    public static Fragment newInstance(String type, String status) {
        CrmApprovalListFragment fragment = new CrmApprovalListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("status", status);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        // type and status are read from the arguments here, so they are null until getLayoutId has
        // run.
        type = getArguments().getString("type");
        status = getArguments().getString("status");
        return R.layout.layout_base_smart_pull_to_refresh;
    }

    @Override
    public void initView() {
        super.initView();
        // Turns on the base class's event bus flag, which onApprovalEvent relies on to receive
        // EmptyEvent.
        setOpenEventBus(true);
    }

    @Override
    public void registerViewBinders(MultiTypeAdapter adapter) {
        // The row binder gets this fragment's type.
        adapter.register(CrmApprovalListItem.class, new CrmApprovalListViewBinder(type));
    }

    @Override
    public void onRefreshData() {
        requestList(true);
    }

    @Override
    public void onLoadMoreData() {
        requestList(false);
    }

    /**
     * Besides unregistering, this shows the empty state and sends a load-more request for the next
     * page.
     */
    @Override
    public void unregisterEventBus() {
        super.unregisterEventBus();
        showEmpty();
        requestList(false);
    }

    /**
     * 获取列表
     */
    private void requestList(boolean isReload) {
        // A reload always sends page "0". Otherwise the page sent is one past the last page
        // loaded.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
            .add("page", isReload ? "0" : String.valueOf(pageIndex + 1))
            .add("per_page", String.valueOf(pageSize))
            .add("status", status)
            .add("type", type)
            .build();
        // The response is parsed into CrmApprovalListBean and delivered to this fragment's
        // callbacks under requestTag.
        CrmHttpClient.getInstance2(getActivity())
            .sendRequest(
                2001,
                4001,
                3002,
                5002,
                requestTag,
                entity,
                AppConfig.dingApprovalV2Url,
                CrmApprovalListBean.class,
                this
            );
    }

    @Override
    public void onRequestSuccess(String tag, int statusCode, String json, BaseHaloBean bean) {
        super.onRequestSuccess(tag, statusCode, json, bean);
        switch (tag) {
            case requestTag: {
                // When isBinaryFlag accepts the page value that was sent, the response is treated
                // as a reload: pageIndex becomes 1 and old rows are cleared. Otherwise pageIndex
                // is incremented. Traced: a refresh sends 0 and sets pageIndex to 1, the next
                // load-more sends 2 and sets 2, and the one after sends 3.
                if (isBinaryFlag(bean.requestParamsEntity.paramsMap.get("page"))) {
                    pageIndex = 1;
                    clearItems();
                } else {
                    pageIndex += 1;
                }
                listBean = (CrmApprovalListBean) bean;
                // Publishes this status together with the server's total, so subscribers can show
                // the count for that status.
                EventBus.getDefault().post(new TextCountEvent(status, listBean.data.total));
                showList();
            }
            break;
        }
    }

    @Override
    public void onRequestFailed(String tag, int statusCode, String json, BaseHaloBean bean) {
        // If rows are already shown, the refresh ends as failed and an error is shown, but the
        // base handler is skipped so the existing list stays. With nothing displayed, the failure
        // goes to super.
        switch (tag) {
            case requestTag: {
                if (getDisplayItemCount() > 0) {
                    finishRefreshWithResult(false);
                    showRequestError(statusCode, json);
                    return;
                }
            }
            break;
            default:
                break;
        }
        super.onRequestFailed(tag, statusCode, json, bean);
    }

    private void showList() {
        showContent();
        // A total of 0 shows the empty state instead of rows. Otherwise the page is appended and
        // loading stops once the displayed count reaches the total; for example, 40 of 45
        // displayed keeps load-more open.
        if (listBean.data.total == 0) {
            stateLayout.showEmpty(R.string.no_null, R.drawable.ico_nodata, R.string.no_data);
            finishLoadMoreDelayed();
        } else {
            addItems(listBean.data.list);
            if (getDisplayItemCount() >= listBean.data.total) {
                finishRefreshWithSuccess();
            } else {
                finishLoadMoreDelayed();
            }
            notifyAdapterChanged();
        }
    }

    /**
     * Runs on the main thread. If the fragment is in front it reloads now; otherwise it asks for a
     * reload when it is next resumed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApprovalEvent(EmptyEvent event) {
        if (isFront()) {
            reloadOnResume();
        } else {
            requestReloadOnResume();
        }
    }
}
