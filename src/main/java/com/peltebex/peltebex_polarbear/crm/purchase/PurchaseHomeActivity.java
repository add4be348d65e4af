/*
 * Shows the purchase home menu as a three-column grid filled by one network request. initView
 * builds the RecyclerView, registers PurchaseHomeBinder for PurchaseHomeItem rows, and gives the
 * adapter a shared Items list that starts empty. requestNetData shows the loading view and sends
 * the request tagged PURCHASE_HOME_REQUEST, with this activity as the callback. onRequestSuccess
 * matches that tag and then either replaces the list contents with the returned data or shows the
 * no-network view with the server's message.
 */
package com.peltebex.peltebex_polarbear.crm.purchase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.peltebex_polarbear.baserooter.manager.ActivityLauncher;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.crm.purchase.approval.PurchaseHomeBinder;
import com.peltebex.peltebex_polarbear.crm.purchase.bean.PurchaseHomeBean;
import com.peltebex.peltebex_polarbear.crm.purchase.bean.PurchaseHomeItem;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import library.http.CrmHttpClient;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class PurchaseHomeActivity extends HaloBaseHttpAppActivity {

    private RecyclerView recyclerView;
    private MultiTypeAdapter adapter;
    private Items items;
    /**
     * Tag sent with the request and matched in onRequestSuccess to route its response here.
     */
    private static final String PURCHASE_HOME_REQUEST = "REQUEST_PURCHASE_HOME_LIST";

    private PurchaseHomeBean homeBean;

    public static void start(Context context) {
        Intent intent = new Intent(context, PurchaseHomeActivity.class);
        ActivityLauncher.startActivity(context, intent, true);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_purchase_home);
    }

    @Override
    public void initView() {
        super.initView();
        mTopBarCenterTitle.setText("");
        recyclerView = this.findViewById(R.id.rv_menu);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new MultiTypeAdapter();
        items = new Items();
        adapter.register(PurchaseHomeItem.class, new PurchaseHomeBinder());
        // The adapter holds this same items list, so later changes to items followed by a notify
        // call redraw the grid without calling setItems again.
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
        items.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        showLoadingView();
        requestHomeList();
    }

    private void requestHomeList() {
        HLRequestParamsEntity p = new HLRequestParamsEntity().build();
        CrmHttpClient.getInstance2(getActivity())
                .sendRequest(2001, 4001, 3002, 5002, PURCHASE_HOME_REQUEST, p, AppConfig.dingSupplyUrl, PurchaseHomeBean.class, this);
    }


    @Override
    public void onRequestSuccess(String tag, int code, String info, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(tag, code, info, baseHaloBean);
        switch (tag) {
            case PURCHASE_HOME_REQUEST:
                showContentView();
                // An iRet of "1" marks success. Old entries are cleared before the new ones are
                // added, so a repeated request does not duplicate rows.
                if ("1".equals(baseHaloBean.iRet)) {
                    homeBean = (PurchaseHomeBean) baseHaloBean;
                    items.clear();
                    items.addAll(homeBean.data);
                    adapter.notifyDataSetChanged();
                } else {
                    // Any other iRet shows the no-network view and toasts the server's info text.
                    showNoNetworkView();
                    ToastUtil.show(PelteBexApplication.getInstance(), baseHaloBean.info);
                }
                break;
        }
    }

}
