/*
 * Shows the income breakdown of one order as a list screen. The order id arrives through the
 * arguments from newInstance and is read in initView. A refresh sends one request, and the reply
 * comes back through the shared request callbacks under the REQUEST_INCOME_ORDER tag. On success,
 * setupStickyHeaders either shows an empty state or fills the list with a chart, a regulation and
 * a plan card. Each card is drawn by the binder registered for its class. The host activity also
 * receives the order and withdraw summary.
 */
package com.peltebex.peltebex_polarbear.crm.income.detail;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.BaseListFragment;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.crm.income.IncomeDetailActivity;
import com.peltebex.peltebex_polarbear.crm.income.adapter.ProfitChartBinder;
import com.peltebex.peltebex_polarbear.crm.income.adapter.ProfitPlannerBinder;
import com.peltebex.peltebex_polarbear.crm.income.adapter.ProfitRegulationBinder;
import com.peltebex.peltebex_polarbear.crm.income.bean.OrderIncomeBean;
import com.peltebex.peltebex_polarbear.crm.income.bean.ProfitChart;
import com.peltebex.peltebex_polarbear.crm.income.bean.ProfitPlan;
import com.peltebex.peltebex_polarbear.crm.income.bean.ProfitRegulation;
import com.peltebex.peltebex_polarbear.view.CustomerTabFragment;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.haloutil.ToastUtil;
import library.http.CrmHttpClient;
import library.util.number.NumberUtil;

import me.drakeet.multitype.MultiTypeAdapter;

public class IncomeDetailFragment extends BaseListFragment implements CustomerTabFragment {
    private String orderId;
    /**
     * Tag sent with the request and matched in both callbacks to route the reply, so these three
     * uses must stay identical.
     */
    private static final String REQUEST_INCOME_ORDER = "request_income_order";
    private OrderIncomeBean incomeBean;

    /**
     * Stores the order id under "order_id", the key initView reads back, so the fragment needs to
     * be created through this method.
     */
    public static IncomeDetailFragment newInstance(String orderId) {
        IncomeDetailFragment fragment = new IncomeDetailFragment();
        Bundle args = new Bundle();
        args.putString("order_id", orderId);
        fragment.setArguments(args);
        return fragment;
    }




    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common_recyclerview;
    }

    @Override
    public void onEvent(Object data) {
    }


    @Override
    public void registerViewBinders(MultiTypeAdapter adapter) {
        // The adapter picks a binder by item class, so each class passed to addItem in
        // setupStickyHeaders needs a register call here.
        adapter.register(ProfitChart.class,new ProfitChartBinder());
        adapter.register(ProfitRegulation.class,new ProfitRegulationBinder());
        adapter.register(ProfitPlan.class,new ProfitPlannerBinder());
    }

    @Override
    public void initView() {
        super.initView();
        // Load-more is switched off because one response carries the whole income detail.
        refreshLayout.setEnableLoadMore(false);
        // orderId must be set here, before the first refresh, because requestIncomeOrder puts it
        // into the URL.
        orderId = getArguments().getString("order_id");
        recyclerView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.app_default_bg_color));

    }

    @Override
    public void onRefreshData() {
        requestIncomeOrder(true);
    }


    @Override
    public void onLoadMoreData() {
        requestIncomeOrder(false);
    }

    @Override
    public void unregisterEventBus() {
        super.unregisterEventBus();
        // Tearing down the event bus also sends a fresh request for the income order.
        requestIncomeOrder(false);
    }

    @Override
    public View getContentView() {
        return recyclerView;
    }

    /**
     * Sends the order id as a URL part to the income order URL, with this fragment as the
     * callback. The reply, parsed as OrderIncomeBean, then reaches onRequestSuccess or
     * onRequestFailed tagged REQUEST_INCOME_ORDER.
     */
    private void requestIncomeOrder(boolean showLoadingView) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("order_id", orderId)
                .build();
        CrmHttpClient.getInstance2(getActivity()).sendRequest(2001, 4001, 3002,
                5002, REQUEST_INCOME_ORDER, entity, AppConfig.dingIncomeOrderAltUrl, OrderIncomeBean.class, this);
    }

    @Override
    public void onRequestSuccess(String action, int currentPage, String msg, BaseHaloBean baseBean) {
        super.onRequestSuccess(action, currentPage, msg, baseBean);
        switch (action) {
            case REQUEST_INCOME_ORDER:
                showContent();
                // Only an iRet of exactly "1" counts as success. Any other value, for example "0",
                // shows the failed state and toasts the server's info text.
                if ("1".equals(baseBean.iRet)) {
                    incomeBean = (OrderIncomeBean) baseBean;
                    if (incomeBean == null) break;
                    setupStickyHeaders();
                } else {
                    showFailed();
                    ToastUtil.show(PelteBexApplication.getInstance(), baseBean.info);
                }
                break;
        }
    }

    @Override
    public void onRequestFailed(String action, int type, String errorMsg, BaseHaloBean baseBean) {
        switch (action) {
            case REQUEST_INCOME_ORDER:
                // With items already on screen, a failure only ends the refresh and shows the
                // error, and the existing list stays. The return skips the base handler; with an
                // empty list the code falls through to it.
                if (getDisplayItemCount() > 0) {
                    finishRefreshWithResult(false);
                    showRequestError(type, errorMsg);
                    return;
                }
                break;
        }

        super.onRequestFailed(action, type, errorMsg, baseBean);
    }

    private void setupStickyHeaders() {


        // 如果是0，那么显示空布局
        if (0f == NumberUtil.toFloat(incomeBean.data.withdraw.total)) {
            stateLayout.showEmpty(R.string.no_null, R.drawable.income_nodata_img, R.string.no_order_income_data);
            finishLoadMoreDelayed();
            return;
        }

        // Clearing first makes a refresh replace the three cards instead of appending a second
        // set.
        clearItems();
        finishLoadMoreDelayed();
          ((IncomeDetailActivity)getActivity()).showIncomeData(incomeBean.data.order,incomeBean.data.withdraw);

        // The host activity must be an IncomeDetailActivity, because the line above casts to it.
        // The chart card then takes user, order and profit from the same response.
        ProfitChart chart = new ProfitChart();
        chart.user = incomeBean.data.user;
        chart.order = incomeBean.data.order;
        chart.profit = incomeBean.data.profit;
        addItem(chart);

        ProfitRegulation regulation = new ProfitRegulation();
        regulation.profit = incomeBean.data.rule.profit;
        addItem(regulation);

        ProfitPlan plan = new ProfitPlan();
        plan.planner = incomeBean.data.rule.planner;
        addItem(plan);

        // Notified once after all three addItem calls, with the cards in the order chart,
        // regulation, plan.
        notifyAdapterChanged();

    }
}
