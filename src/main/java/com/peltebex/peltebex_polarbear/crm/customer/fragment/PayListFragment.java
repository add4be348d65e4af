/*
 * Shows a deprecated list of customer payment rows. Tapping a row opens a centered dialog whose
 * title opens the payment process detail screen. Paging requests send page and per_page to the
 * user summary endpoint, and unregisterEventBus fills the list with twelve references to one newly
 * built CustomerPayItem.
 */
package com.peltebex.peltebex_polarbear.crm.customer.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.BaseListFragment;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.crm.bean.MySummaryBean;
import com.peltebex.peltebex_polarbear.crm.customer.adapter.CustomerPayViewBinder;
import com.peltebex.peltebex_polarbear.crm.customer.bean.CustomerPayItem;
import com.peltebex.peltebex_polarbear.crm.customer.dialog.PayMsgDialog;
import com.peltebex.peltebex_polarbear.crm.payprocess.PayProcessDetailActivity;
import com.peltebex.peltebex_polarbear.view.CustomerTabFragment;
import com.peltebex.hlokhttp.HLRequestParamsEntity;

import library.http.CrmHttpClient;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Deprecated: callers still compile against it and only receive a compiler warning.
 */
@Deprecated
public class PayListFragment extends BaseListFragment implements CustomerTabFragment {

    private static final String ORDER_LIST_REQUEST = "request_order_list";

    /**
     * Stores userId in the arguments under "user_id".
     */
    public static PayListFragment newInstance(String userId) {
        PayListFragment f = new PayListFragment();
        Bundle args = new Bundle();
        args.putString("user_id", userId);
        f.setArguments(args);
        return f;
    }

    @Override
    public void registerViewBinders(MultiTypeAdapter adapter) {
        // Every pay row opens a PayMsgDialog that is made non-cancelable; tapping its title starts
        // PayProcessDetailActivity.
        adapter.register(CustomerPayItem.class, new CustomerPayViewBinder().setListener(new CustomerPayViewBinder.PayItemListener() {
            @Override
            public void onPayItemSelected(CustomerPayItem item) {
                PayMsgDialog dialog = new PayMsgDialog(activity, new PayMsgDialog.TitleClickListener() {
                    @Override
                    public void onTitleClick() {
                        PayProcessDetailActivity.start(getActivity());
                    }
                });
                dialog.setCancelable(false);
                // The dialog is centered, sized to its content and given a dark background before
                // it is shown.
                dialog.setGravity(Gravity.CENTER)
                        .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .setBlackBackground(true).show();
            }
        }));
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
     * Shows the content and adds one CustomerPayItem instance twelve times, so all twelve rows
     * share a single object and any change to it appears in each.
     */
    @Override
    public void unregisterEventBus() {
        super.unregisterEventBus();
        showContent();
        CustomerPayItem item = new CustomerPayItem();
        addItem(item);
        addItem(item);
        addItem(item);
        addItem(item);
        addItem(item);
        addItem(item);
        addItem(item);
        addItem(item);
        addItem(item);
        addItem(item);
        addItem(item);
        addItem(item);
        notifyAdapterChanged();
    }

    @Override
    public void initView() {
        super.initView();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common_recyclerview;
    }

    @Override
    public void onEvent(Object o) {

    }

    public void loadData(boolean isRefresh) {
        // page is "0" on refresh and pageIndex + 1 otherwise; per_page comes from the base
        // pageSize.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().add("page", isRefresh ? "0" : String.valueOf(pageIndex + 1)).add("per_page", String.valueOf(pageSize));
        entity.build();
        // The response is parsed as MySummaryBean and tagged with ORDER_LIST_REQUEST.
        CrmHttpClient.getInstance2(getActivity()).sendRequest(
                2001,
                4001,
                3001,
                5004,
                ORDER_LIST_REQUEST,
                entity,
                AppConfig.dkpUserSummaryUrl,
                MySummaryBean.class,
                this);
    }



    @Override
    public View getContentView() {
        return recyclerView;
    }

}
