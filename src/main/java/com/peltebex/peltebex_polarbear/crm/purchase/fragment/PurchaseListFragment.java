/*
 * Loads one tab's purchase list page by page from a URL that ends in the type, and reports the
 * total to the host through EventBus. newInstance stores type, cate, title and a status in the
 * arguments, and getLayoutId copies them into the fields that requestList and the row binder read.
 * Refresh and load-more both go through requestList, whose response is paged in onRequestSuccess
 * and then shown by showList. The list also reloads when a MessageEvent arrives.
 */
package com.peltebex.peltebex_polarbear.crm.purchase.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.BaseListFragment;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.crm.purchase.approval.HotelApprovalBinder;
import com.peltebex.peltebex_polarbear.crm.purchase.bean.AddHotelListItem;
import com.peltebex.peltebex_polarbear.crm.purchase.bean.PurchaseListBean;
import com.peltebex.peltebex_polarbear.eventbus.MessageEvent;
import com.peltebex.peltebex_polarbear.eventbus.TitleCountEvent;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import library.http.CrmHttpClient;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PurchaseListFragment extends BaseListFragment {
    private static final String REQUEST_TAG = "REQUEST_PURCHASE_LIST";
    private PurchaseListBean listBean;
    public String type;
    public String cate;
    public String title;
    public String status;

    /**
     * The active argument is stored under the status key, which requestList sends and
     * TitleCountEvent carries.
     */
    public static Fragment newInstance(String type, String cate, String title, String active) {
        PurchaseListFragment fragment = new PurchaseListFragment();
        Bundle b = new Bundle();
        b.putString("type", type);
        b.putString("cate", cate);
        b.putString("title", title);
        b.putString("status", active);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        // Fields are filled here because the values live only in the arguments Bundle that
        // newInstance set.
        type = getArguments().getString("type");
        cate = getArguments().getString("cate");
        title = getArguments().getString("title");
        status = getArguments().getString("status");
        return R.layout.layout_base_smart_pull_to_refresh;
    }

    @Override
    public void initView() {
        super.initView();
        setOpenEventBus(true);
    }

    @Override
    public void registerViewBinders(MultiTypeAdapter adapter) {
        // Every AddHotelListItem row is drawn by a HotelApprovalBinder given this page's type,
        // cate and title.
        adapter.register(AddHotelListItem.class, new HotelApprovalBinder(type, cate, title));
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
    public void unregisterEventBus() {
        super.unregisterEventBus();
        // Besides the base unregistering, this shows the loading state and sends a non-refresh
        // request, which asks for page pageIndex + 1.
        showLoading();
        requestList(false);
    }

    private void requestList(boolean isRefresh) {
        // A refresh asks for page "0"; a status of "-1" is sent as empty
        HLRequestParamsEntity p = new HLRequestParamsEntity()
                .add("page", isRefresh ? "0" : String.valueOf(pageIndex + 1))
                .add("per_page", String.valueOf(pageSize))
                .add("status", "-1".equals(status) ? "" : status);
        // A null or empty cate leaves the parameter out, so pages opened through startWithTitle
        // are not sent a cate.
        if (!TextUtils.isEmpty(cate)) {
            p.add("cate", cate);
        }
        p.build();
        // The URL is dingSupplyAltUrl plus "/" and the type, so type "hotel" makes it end in
        // "/hotel"; REQUEST_TAG routes the reply back to this fragment.
        CrmHttpClient.getInstance2(getActivity())
                .sendRequest(2001, 4001, 3002, 5002, REQUEST_TAG, p, AppConfig.dingSupplyAltUrl + "/" + type, PurchaseListBean.class, this);
    }

    @Override
    public void onRequestSuccess(String tag, int code, String info, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(tag, code, info, baseHaloBean);
        switch (tag) {
            case REQUEST_TAG:
                // The page value that was actually sent is read back from the request, so each
                // reply is paged by its own request. When isBinaryFlag accepts it, pageIndex
                // resets to 1 and the old rows are dropped; otherwise pageIndex grows by one.
                if (isBinaryFlag(baseHaloBean.requestParamsEntity.paramsMap.get("page"))) {
                    pageIndex = 1;
                    clearItems();
                } else {
                    pageIndex++;
                }
                listBean = (PurchaseListBean) baseHaloBean;
                // Posts this page's total with its status so the host activity can update the
                // matching tab label.
                EventBus.getDefault().post(new TitleCountEvent(status, listBean.data.total));
                showList();
                break;
        }
    }

    @Override
    public void onRequestFailed(String tag, int code, String info, BaseHaloBean baseHaloBean) {
        switch (tag) {
            case REQUEST_TAG:
                // With rows already on screen, the list is kept: the refresh ends as failed, the
                // error is shown, and the base handler is skipped. An empty list falls through to
                // the base handler.
                if (getDisplayItemCount() > 0) {
                    finishRefreshWithResult(false);
                    showRequestError(code, info);
                    return;
                }
                break;
        }
        super.onRequestFailed(tag, code, info, baseHaloBean);
    }

    private void showList() {
        showContent();
        // A total of 0 shows the empty state and stops load-more without adding any rows.
        if (listBean.data.total == 0) {
            stateLayout.showEmpty(R.string.no_null, R.drawable.ico_nodata, R.string.no_data);
            finishLoadMoreDelayed();
            return;
        }
        addItems(listBean.data.list);
        // Completion compares the rows shown with the server total. With a total of 25, for
        // example, 20 shown rows take the load-more branch and 25 end it.
        if (getDisplayItemCount() >= listBean.data.total) {
            finishRefreshWithSuccess();
        } else {
            finishLoadMoreDelayed();
        }
        notifyAdapterChanged();
    }

    //刷新事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(MessageEvent string) {
        // Calls reloadOnResume when isFront() is true and requestReloadOnResume otherwise; the
        // event's content is not read.
        if (isFront()) {
            reloadOnResume();
        } else {
            requestReloadOnResume();
        }
    }
}
