/*
 * Lists an order's payment stages and lets the owner start collecting the current stage through
 * one of three channels. requestNetData fetches a PayReceiptBean for the order. renderPayList then
 * fills the shared items list with a total row followed by the stage rows. It also sets the bottom
 * collect bar and the edit icon from receipt_pay's id, status and step. Tapping the collect bar
 * opens a picker of the channels built in initData. The chosen value selects the online, offline
 * or other-offline collect page, each given the order id, receipt_pay and is_contract. A
 * PayStatusChangeEvent reloads the list at once when isFount() is true, or calls needRefresh
 * otherwise.
 */
package com.peltebex.peltebex_polarbear.crm.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.peltebex_polarbear.baserooter.manager.ActivityLauncher;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.crm.customer.dialog.BottomDialogFactory;
import com.peltebex.peltebex_polarbear.crm.picker.CommonDataDialog;
import com.peltebex.peltebex_polarbear.crm.pay.adapter.PayReceiptAdapter;
import com.peltebex.peltebex_polarbear.crm.pay.adapter.PayTopAdapter;
import com.peltebex.peltebex_polarbear.crm.pay.bean.PayReceiptBean;
import com.peltebex.peltebex_polarbear.crm.pay.bean.PayReceiptItem;
import com.peltebex.peltebex_polarbear.crm.pay.bean.PayTopItem;
import com.peltebex.peltebex_polarbear.eventbus.PayStatusChangeEvent;
import com.peltebex.halobearlibrary.ViewFinder;
import com.peltebex.haloui.view.HLLinearLayoutManager;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.hlpickview.CommonData;

import java.util.ArrayList;
import java.util.List;

import library.http.CrmHttpClient;
import library.listutil.CollectionUtil;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 分阶段收款管理
 */

public class StagesPayActivity extends HaloBaseHttpAppActivity {

    /**
     * Call tag matched in onRequestSuccess for the stage-list reply.
     */
    private static final String payListRequest = "request_pay_list";

    private String orderId;
    /**
     * Null until the first successful list reply. The channel picker and the edit button read it,
     * so they depend on a rendered list.
     */
    private PayReceiptBean receiptBean;
    private RecyclerView recyclerView;
    private MultiTypeAdapter adapter;
    /**
     * This one Items instance is given to the adapter and then changed in place, so renderPayList
     * clears and refills it and then notifies the adapter instead of replacing it.
     */
    private Items items = new Items();
    private LinearLayout collectLayout;
    private HLTextView collectTextView;
    private HLTextView collectHintView;
    private CommonData selectedChannel;
    /**
     * Filled in initData with three entries; picker positions index into this list in that order.
     */
    private ArrayList<CommonData> paymentChannels = new ArrayList<>();

    public static void start(Context context, String order_id) {
        Intent intent = new Intent(context, StagesPayActivity.class);
        intent.putExtra("order_id", order_id);
        ActivityLauncher.startActivity(context, intent, true);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pay_stages);
    }

    @Override
    protected void setStatusBar() {
        mImmersionBar.statusBarDarkFont(false).statusBarColor(R.color.colorAccent_CRM).init();
    }

    @Override
    public void initView() {
        super.initView();
        setOpenEventBus(true);

        FrameLayout frameTitle = ViewFinder.findView(mDecorView, R.id.frameTitle);
        frameTitle.setBackgroundResource(R.color.colorAccent_CRM);
        mTopBarBack.setImageResource(R.drawable.btn_back_white);
        mTopBarCenterTitle.setTextColor(ContextCompat.getColor(this, R.color.white));

        recyclerView = (RecyclerView) findViewById(R.id.recycler_pay_stages);
        adapter = new MultiTypeAdapter();
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new HLLinearLayoutManager(getActivity()));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setHasFixedSize(true);
            adapter = new MultiTypeAdapter();

            // Binders are keyed by item class, so items may hold only PayTopItem and
            // PayReceiptItem rows.
            adapter.register(PayTopItem.class, new PayTopAdapter());
            adapter.register(PayReceiptItem.class, new PayReceiptAdapter());

            adapter.setItems(items);

            recyclerView.setAdapter(adapter);
        }

        collectLayout = (LinearLayout) findViewById(R.id.ll_pay_collect);
        collectTextView = (HLTextView) findViewById(R.id.tv_pay_collect);
        collectHintView = (HLTextView) findViewById(R.id.tv_pay_collect_hint);
        // The whole collect bar is the tap target; setEnabled in renderPayList controls whether it
        // can be tapped.
        collectLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                showPaymentChannelDialog();
            }
        });
    }


    /**
     * The picker reports a position into paymentChannels, and the channel's value chooses the
     * page. For example, position 1 gives value "pos", which opens OfflineCollectActivity. A value
     * with no matching case opens nothing.
     */
    private void showPaymentChannelDialog() {
        BottomDialogFactory.createCommonDataPicker(this, paymentChannels, new CommonDataDialog.IndexSelectListener() {
            @Override
            public void onIndexSelected(int position) {
                // Kept in a field, though only the switch below uses it.
                selectedChannel = paymentChannels.get(position);
                switch (selectedChannel.getValue()) {
                    case "alipay":
                        OnlineCollectActivity.start(StagesPayActivity.this, orderId, receiptBean.data.receipt_pay, receiptBean.data.is_contract);
                        break;
                    case "pos":
                        OfflineCollectActivity.start(StagesPayActivity.this, orderId, receiptBean.data.receipt_pay, receiptBean.data.is_contract);
                        break;
                    case "other":
                        OtherOfflineCollectActivity.startActivity3(StagesPayActivity.this, orderId, receiptBean.data.receipt_pay, receiptBean.data.is_contract);
                        break;
                }
            }
        }).show();
    }

    @Override
    public void initData() {
        super.initData();

        setTopBarCenterTitleText("分阶段收款");

        orderId = getIntent().getStringExtra("order_id");

        // The third field ("alipay", "pos", "other") is what the picker's switch matches, so a
        // changed value needs a matching case there.
        CommonData commonData1 = new CommonData(1L, "线上支付", "alipay");
        CommonData commonData2 = new CommonData(2L, "线下支付", "pos");
        CommonData commonData3 = new CommonData(3L, "其他线下收款", "other");
        paymentChannels.add(commonData1);
        paymentChannels.add(commonData2);
        paymentChannels.add(commonData3);
    }

    @Override
    public void requestNetData() {

        super.requestNetData();

        requestPayList();
    }

    /**
     * 分阶段收款
     */

    public void requestPayList() {
        // The URL is built from the order id and a "receipt" segment; the reply is a
        // PayReceiptBean.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("order_id", orderId)
                .addUrlPart("receipt");
        CrmHttpClient.getInstance2(StagesPayActivity.this).sendRequest(2001,
                4001,
                3001,
                5004,
                payListRequest,
                entity,
                AppConfig.orderUrl,
                PayReceiptBean.class,
                this);
    }

    @Override
    public void onRequestSuccess(String callTag, int code, String message, BaseHaloBean halobean) {

        super.onRequestSuccess(callTag, code, message, halobean);

        // Only payListRequest is handled. When iRet is not "1", the no-network state is shown and
        // the info is toasted with the application context.
        switch (callTag) {
            case payListRequest:
                if ("1".equals(halobean.iRet)) {
                    receiptBean = (PayReceiptBean) halobean;
                    renderPayList();
                } else {
                    showNoNetworkView();
                    ToastUtil.show(PelteBexApplication.getInstance(), halobean.info);
                }
                break;
        }
    }

    /**
     * 更新收款列表
     */

    private void renderPayList() {
        showContentView();
        // With no receipt rows the empty state is shown, and the method returns before the list,
        // the collect bar or the edit icon is updated.
        if (CollectionUtil.getSize(receiptBean.data.receipt) == 0) {
            if (mStateLayout != null) {
                mStateLayout.showEmpty(0, 0, R.string.no_data);
            }
            return;
        }

        // Example: a total amount plus three stages gives four rows, with the PayTopItem first so
        // the top binder draws the total header.
        items.clear();
        PayTopItem payTopItem = new PayTopItem();
        payTopItem.amount = receiptBean.data.amount;
        items.add(payTopItem);

        List<PayReceiptItem> receiptList = receiptBean.data.receipt;
        items.addAll(receiptList);

        adapter.notifyDataSetChanged();


        // Only when is_owner is "1" can the collect bar show; any other value hides it.
        if (receiptBean.data.is_owner.equals("1")) {
            // A receipt_pay id of "0" hides the bar, since there is no current stage to collect.
            if (receiptBean.data.receipt_pay.id.equals("0")) {
                collectLayout.setVisibility(View.GONE);
            } else {
                collectLayout.setVisibility(View.VISIBLE);
                // Status "0" and "-2" enable the bar and show the amount with the step title. "1"
                // disables it and shows a completed label. "-1" disables it but still shows the
                // amount. Any other status leaves the bar as it was.
                switch (receiptBean.data.receipt_pay.status) {
                    case "0":
                        collectLayout.setEnabled(true);
                        collectTextView.setText("收款：¥" + receiptBean.data.receipt_pay.amount + "(" + receiptBean.data.receipt_pay.step_title + ")");
                        if (receiptBean.data.receipt_pay.step.equals("0") && receiptBean.data.is_contract.equals("0")) {
                        }
                        break;
                    case "1":
                        collectLayout.setEnabled(false);
                        collectTextView.setText("已完成");
                        break;
                    case "-1":
                        collectLayout.setEnabled(false);
                        collectTextView.setText("收款：¥" + receiptBean.data.receipt_pay.amount + "(" + receiptBean.data.receipt_pay.step_title + ")");
                        break;
                    case "-2":
                        collectLayout.setEnabled(true);
                        collectTextView.setText("收款：¥" + receiptBean.data.receipt_pay.amount + "(" + receiptBean.data.receipt_pay.step_title + ")");
                        break;
                }

                // The edit icon shows only when step is "0" and status is "0". In every other case
                // the image and listener are cleared, so a listener from an earlier render does
                // not linger.
                if (receiptBean.data.receipt_pay.step.equals("0") && receiptBean.data.receipt_pay.status.equals("0")) {
                    mTopBarRightImage.setImageResource(R.drawable.icon_edit);
                    mTopBarRightImage.setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void onSingleClick(View view) {
                            // Passes the order id and the whole receiptBean.data to
                            // FillCollectActivity.
                            FillCollectActivity.start(view.getContext(), orderId, receiptBean.data);
                        }
                    });
                } else {
                    mTopBarRightImage.setImageDrawable(null);
                    mTopBarRightImage.setOnClickListener(null);
                }
            }
        } else {
            collectLayout.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayStatusChanged(PayStatusChangeEvent event) {
        // When isFount() returns true the list reloads right away through onHLRefresh; otherwise
        // needRefresh is called.
        if (isFount()) {
            onHLRefresh();
        } else {
            needRefresh();
        }
    }
}
