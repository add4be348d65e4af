/*
 * Approval home screen that fetches one payload and shows it in three three-column grids. initView
 * wires each RecyclerView to its own MultiTypeAdapter and Items list. loadHomeList sends the
 * request under APPROVAL_HOME_REQUEST_TAG, and onRequestSuccess refills the menu, order and
 * progress lists from the response's type, order and wineshop fields. homeBean stays null until
 * the first successful response, and onResume reloads the lists only after that.
 */
package com.peltebex.peltebex_polarbear.crm.crmapproval;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.peltebex_polarbear.baserooter.manager.ActivityLauncher;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.crm.crmapproval.adapter.CrmApprovalHomeViewBinder;
import com.peltebex.peltebex_polarbear.crm.crmapproval.bean.CrmApprovalHomeBean;
import com.peltebex.peltebex_polarbear.crm.crmapproval.bean.CrmApprovalHomeItem;
import com.peltebex.haloutil.screen.ScreenUtil;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.haloutil.ToastUtil;
import library.http.CrmHttpClient;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 审批首页
 */
public class CRMApprovalHomeActivity extends HaloBaseHttpAppActivity {


    /**
     * Request tag that routes the home response to its case in onRequestSuccess.
     */
    private static final String APPROVAL_HOME_REQUEST_TAG = "REQUEST_APPROVAL_HOME_LIST";
    /**
     * Last successful response; it is assigned only when iRet is "1".
     */
    private CrmApprovalHomeBean homeBean;
    private MultiTypeAdapter menuAdapter;
    private MultiTypeAdapter orderAdapter;
    private MultiTypeAdapter progressAdapter;
    /**
     * Each Items list is handed to its adapter by setItems, so clearing or filling it and then
     * calling notifyDataSetChanged updates that grid.
     */
    private Items menuItems;
    private Items orderItems;
    private Items progressItems;


    private RecyclerView menuRecycler;
    private RecyclerView orderRecycler;
    private RecyclerView progressRecycler;
    private LinearLayout mainLayout;

    /**
     * Opens this screen through ActivityLauncher; no extras are passed.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CRMApprovalHomeActivity.class);
        ActivityLauncher.startActivity(context, intent, true);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_approval_home);

    }

    @Override
    public void initView() {
        super.initView();
        mTopBarCenterTitle.setText("");
        menuRecycler = findViewById(R.id.rv_menu);
        orderRecycler = findViewById(R.id.rv_order);
        progressRecycler = findViewById(R.id.rv_progress);
        mainLayout = findViewById(R.id.ll_main);

        // Each grid lays out three items per row.
        menuRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        orderRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        progressRecycler.setLayoutManager(new GridLayoutManager(this, 3));

        menuAdapter = new MultiTypeAdapter();
        orderAdapter = new MultiTypeAdapter();
        progressAdapter = new MultiTypeAdapter();

        menuItems = new Items();
        orderItems = new Items();
        progressItems = new Items();

        // Each adapter gets its own binder for CrmApprovalHomeItem, the only type registered, so
        // each list may hold only that type.
        menuAdapter.register(CrmApprovalHomeItem.class, new CrmApprovalHomeViewBinder());
        orderAdapter.register(CrmApprovalHomeItem.class, new CrmApprovalHomeViewBinder());
        progressAdapter.register(CrmApprovalHomeItem.class, new CrmApprovalHomeViewBinder());

        menuAdapter.setItems(menuItems);
        orderAdapter.setItems(orderItems);
        progressAdapter.setItems(progressItems);

        menuRecycler.setAdapter(menuAdapter);
        orderRecycler.setAdapter(orderAdapter);
        progressRecycler.setAdapter(progressAdapter);

        menuItems.clear();
        orderItems.clear();
        progressItems.clear();
        menuAdapter.notifyDataSetChanged();
        orderAdapter.notifyDataSetChanged();
        progressAdapter.notifyDataSetChanged();

        // The main layout is made at least as tall as the screen minus the status bar and the
        // dp_48 dimension, truncated to int. For example, a 1920 px screen with a 60 px status bar
        // and dp_48 at 144 px gives a 1716 px minimum.
        mainLayout.setMinimumHeight((int) (ScreenUtil.getScreenHeight(this) - com.gyf.immersionbar.ImmersionBar.getStatusBarHeight(this) - getResources().getDimension(R.dimen.dp_48)));
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        // The loading view is shown only for this first load; reloads from onResume skip it, and
        // onRequestSuccess switches back to the content view.
        showLoadingView();
        loadHomeList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the screen after a first successful load refreshes the grids in place,
        // without the loading view.
        if (homeBean != null) {
            loadHomeList();
        }
    }

    /**
     * Sends an empty parameter set to dingApprovalHomeUrl, expecting a CrmApprovalHomeBean back.
     * The answer arrives through onRequestSuccess under APPROVAL_HOME_REQUEST_TAG.
     */
    private void loadHomeList() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity().build();
        CrmHttpClient.getInstance2(getActivity())
                .sendRequest(2001, 4001, 3002, 5002, APPROVAL_HOME_REQUEST_TAG, entity, AppConfig.dingApprovalHomeUrl, CrmApprovalHomeBean.class, this);


    }

    @Override
    public void onRequestSuccess(String requestCode, int status, String message, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(requestCode, status, message, baseHaloBean);
        switch (requestCode) {
            case APPROVAL_HOME_REQUEST_TAG:
                showContentView();
                // An iRet of "1" marks success. Any other value shows the no-network view and the
                // server's info text as a toast, and the lists keep their old contents.
                if ("1".equals(baseHaloBean.iRet)) {
                    homeBean = (CrmApprovalHomeBean) baseHaloBean;

                    // Each list is cleared before refilling, so reloads replace items rather than
                    // append them. type feeds the menu grid, order the order grid and wineshop the
                    // progress grid.
                    menuItems.clear();
                    menuItems.addAll(homeBean.data.type);
                    orderItems.clear();
                    orderItems.addAll(homeBean.data.order);
                    progressItems.clear();
                    progressItems.addAll(homeBean.data.wineshop);

                    menuAdapter.notifyDataSetChanged();
                    orderAdapter.notifyDataSetChanged();
                    progressAdapter.notifyDataSetChanged();

                } else {
                    showNoNetworkView();
                    ToastUtil.show(PelteBexApplication.getInstance(), baseHaloBean.info);
                }
                break;
        }

    }


}
