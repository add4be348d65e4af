/*
 * Lists a customer's orders page by page. loadData sends page, per_page, customer_id and
 * service_id to the order endpoint. onRequestSuccess resets or advances pageIndex, and
 * setupStickyHeaders stamps each returned order with the fragment's fromType before appending it.
 * Order status and service change events on the bus reload the list immediately when the fragment
 * is in front, and otherwise on its next resume.
 */
package com.peltebex.peltebex_polarbear.crm.customer.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.BaseListFragment;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.crm.customer.CustomerDetailActivity;
import com.peltebex.peltebex_polarbear.crm.customer.adapter.CustomerOrderViewBinder;
import com.peltebex.peltebex_polarbear.crm.customer.bean.CustomerOrderItem;
import com.peltebex.peltebex_polarbear.crm.customer.bean.OrderListBean;
import com.peltebex.peltebex_polarbear.eventbus.OrderStatusChangeEvent;
import com.peltebex.peltebex_polarbear.eventbus.TextPairEvent;
import com.peltebex.peltebex_polarbear.view.CustomerTabFragment;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;

import java.util.List;

import library.http.CrmHttpClient;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderListFragment extends BaseListFragment implements CustomerTabFragment {

    /**
     * Request tag given to sendRequest and compared with the url argument in onRequestSuccess.
     */
    private static final String ORDER_LIST_REQUEST = "request_order_list";
    private String customerId;
    private OrderListBean orderList;
    /**
     * Read from the arguments in initData and sent as service_id; TextPairEvent replaces it later.
     */
    private String serviceType;
    /**
     * Copied onto every loaded CustomerOrderItem in setupStickyHeaders.
     */
    private String fromType;

    public static OrderListFragment newInstance(String id, String serviceTypeIn, String fromTypeIn) {
        OrderListFragment f = new OrderListFragment();
        Bundle args = new Bundle();
        args.putString("customer_id", id);
        args.putString("service_type", serviceTypeIn);
        args.putString("from_type", fromTypeIn);
        f.setArguments(args);
        return f;
    }

    @Override
    public void registerViewBinders(MultiTypeAdapter adapter) {
        adapter.register(CustomerOrderItem.class, new CustomerOrderViewBinder());
    }


    @Override
    public void onRefreshData() {
        loadData(true);
    }

    @Override
    public void onLoadMoreData() {
        loadData(false);
    }

    /**
     * Besides unregistering, shows the empty state and requests page pageIndex + 1.
     */
    @Override
    public void unregisterEventBus() {
        super.unregisterEventBus();
        showEmpty();
        loadData(false);
    }

    @Override
    public void initView() {
        super.initView();
        setOpenEventBus(true);
    }

    @Override
    public void initData() {
        super.initData();
        customerId = getArguments().getString("customer_id");
        serviceType = getArguments().getString("service_type");
        fromType = getArguments().getString("from_type");
        // An empty or null service type is sent as "0".
        if (TextUtils.isEmpty(serviceType)) {
            serviceType = "0";
        }
    }


    /**
     * The host must be a CustomerDetailActivity, or the cast throws ClassCastException. Its change
     * callback runs unregisterEventBus, which reloads through loadData(false).
     */
    @Override
    public void onAttach(Context context) {
        ((CustomerDetailActivity) getActivity()).setChangeListener(new CustomerDetailActivity.OnChangedListener() {
            @Override
            public void onChanged() {
                unregisterEventBus();
            }
        });
        super.onAttach(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common_recyclerview;
    }

    @Override
    public void onEvent(Object o) {

    }

    public void loadData(boolean isRefresh) {
        // per_page comes from the base pageSize. A refresh asks for page "0"; otherwise it asks
        // for pageIndex + 1, so pageIndex 2 sends "3".
        HLRequestParamsEntity entity = new HLRequestParamsEntity().add("page", isRefresh ? "0" : String.valueOf(pageIndex + 1)).add("per_page", String.valueOf(pageSize)).add("customer_id", customerId).add("service_id", serviceType).build();
        CrmHttpClient.getInstance2(getActivity()).sendRequest(
                2001,
                4001,
                3001,
                5004,
                ORDER_LIST_REQUEST,
                entity,
                AppConfig.dingOrderV5AltUrl,
                OrderListBean.class,
                this);
    }

    @Override
    public void onRequestSuccess(String url, int flag, String requestCode, BaseHaloBean entity) {
        super.onRequestSuccess(url, flag, requestCode, entity);
        switch (url) {
            case ORDER_LIST_REQUEST:
                // Any iRet other than "1" shows the failed state and toasts entity.info.
                if ("1".equals(entity.iRet)) {
                    // When isBinaryFlag accepts the page value that was sent, pageIndex returns to
                    // 1 and the old rows are cleared; otherwise pageIndex advances by one.
                    if (isBinaryFlag(entity.requestParamsEntity.paramsMap.get("page"))) {
                        pageIndex = 1;
                        clearItems();
                    } else {
                        pageIndex++;
                    }
                    orderList = (OrderListBean) entity;
                    setupStickyHeaders();
                } else {
                    showFailed();
                    ToastUtil.showToast(PelteBexApplication.getInstance(), entity.info);
                }
                break;
            default:
                break;
        }
    }

    private void setupStickyHeaders() {
        showContent();

        // A total of 0 shows the no-order empty state, and nothing is appended.
        if (orderList.data.total == 0) {
            stateLayout.showEmpty(R.string.no_null, R.drawable.img_no_data_default, R.string.no_order_data);
            finishLoadMoreDelayed();
        } else {
            List<CustomerOrderItem> data = orderList.data.list;
            // from_type is set before addItems, so every row on screen carries it; with fromType
            // "2", each order in the page gets "2".
            for (CustomerOrderItem customerOrderItem : data) {
                customerOrderItem.from_type = fromType;
            }
            addItems(data);
            // Once the displayed count reaches total (say 40 of 40), the refresh finishes with
            // success; below it (20 of 40), finishLoadMoreDelayed runs instead.
            if (getDisplayItemCount() >= orderList.data.total) {
                finishRefreshWithSuccess();
            } else {
                finishLoadMoreDelayed();
            }
            notifyAdapterChanged();
        }
    }

    @Override
    public View getContentView() {
        return recyclerView;
    }

    /**
     * Runs on the main thread. It reloads at once when the fragment is in front, or else marks a
     * reload for the next resume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderStatusChanged(OrderStatusChangeEvent event) {
        if (isFront()) {
            reloadOnResume();
        } else {
            requestReloadOnResume();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServiceChanged(TextPairEvent event) {
        // The event's first value becomes the service_id for later requests.
        serviceType = event.first;
        if (isFront()) {
            reloadOnResume();
        } else {
            requestReloadOnResume();
        }
    }
}
