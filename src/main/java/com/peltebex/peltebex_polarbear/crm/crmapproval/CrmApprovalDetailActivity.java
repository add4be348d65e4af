package com.peltebex.peltebex_polarbear.crm.crmapproval;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.peltebex_polarbear.baserooter.login.bean.UserLoginBean;
import com.peltebex.peltebex_polarbear.baserooter.manager.ActivityLauncher;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.crm.crmapproval.adapter.CrmApprovalImageBinder;
import com.peltebex.peltebex_polarbear.crm.crmapproval.adapter.CrmApprovalInfoBinder;
import com.peltebex.peltebex_polarbear.crm.crmapproval.adapter.CrmApprovalLineBinder;
import com.peltebex.peltebex_polarbear.crm.crmapproval.adapter.CrmApprovalSupplyBinder;
import com.peltebex.peltebex_polarbear.crm.crmapproval.adapter.CrmApprovalTitleBinder;
import com.peltebex.peltebex_polarbear.crm.crmapproval.adapter.CrmApprovalTitleMoreBinder;
import com.peltebex.peltebex_polarbear.crm.crmapproval.bean.CrmApporvalDetailTitleMoreItem;
import com.peltebex.peltebex_polarbear.crm.crmapproval.bean.CrmApprovalDetailBean;
import com.peltebex.peltebex_polarbear.crm.crmapproval.bean.CrmApprovalDetailData;
import com.peltebex.peltebex_polarbear.crm.crmapproval.bean.CrmApprovalDetailImageItem;
import com.peltebex.peltebex_polarbear.crm.crmapproval.bean.CrmApprovalDetailInfoItem;
import com.peltebex.peltebex_polarbear.crm.crmapproval.bean.CrmApprovalDetailItem;
import com.peltebex.peltebex_polarbear.crm.crmapproval.bean.CrmApprovalDetailItemWrapper;
import com.peltebex.peltebex_polarbear.crm.crmapproval.bean.CrmApprovalDetailProcessItem;
import com.peltebex.peltebex_polarbear.crm.crmapproval.bean.CrmApprovalDetailSupplyItem;
import com.peltebex.peltebex_polarbear.crm.crmapproval.bean.CrmApprovalDetailTitleItem;
import com.peltebex.peltebex_polarbear.crm.crmapproval.bean.CrmApprovalReceiptTitleItem;
import com.peltebex.peltebex_polarbear.crm.crmapproval.bean.ReceiptTitleViewBinder;
import com.peltebex.peltebex_polarbear.crm.customer.dialog.DialogFactory;
import com.peltebex.peltebex_polarbear.crm.order.OrderDetailActivity;
import com.peltebex.peltebex_polarbear.crm.order.OrderQuickDetailActivity;
import com.peltebex.peltebex_polarbear.crm.picker.ConfirmDialog;
import com.peltebex.peltebex_polarbear.crm.picker.DialogActionListener;
import com.peltebex.peltebex_polarbear.crm.picker.TitledTextDialog;
import com.peltebex.peltebex_polarbear.crm.purchase.PurchaseHomeActivity;
import com.peltebex.peltebex_polarbear.crm.purchase.approval.ApprovalProcessBinder;
import com.peltebex.peltebex_polarbear.crm.purchase.approval.HotelMenuTypeBinder;
import com.peltebex.peltebex_polarbear.crm.purchase.bean.PurchaseTextHolder;
import com.peltebex.peltebex_polarbear.eventbus.EmptyEvent;
import com.peltebex.haloui.view.HLLinearLayoutManager;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;

import library.http.CrmHttpClient;
import library.listutil.CollectionUtil;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CrmApprovalDetailActivity extends HaloBaseHttpAppActivity {
    private static final String REQUEST_APPROVAL_DETAIL = "REQUEST_CRM_APPROVAL_DETAIL";
    private static final String REQUEST_CANCEL_SUBMIT = "REQUEST_CRM_CANCEL_SUBMIT";
    private RecyclerView contentList;
    private RecyclerView titleList;
    private RecyclerView approvalInfoList;
    private RecyclerView approvalList;
    private RecyclerView payList;
    public String approvalId;
    private ImageView statusImage;
    private HLTextView statusText;
    private HLTextView remarkText;
    private LinearLayout picsLayout;
    private HLTextView picText;
    private View remarkLine;
    private View titleLine;
    private LinearLayout remarkLayout;
    private View approvalInfoLine;
    private View payLine;
    private FrameLayout smallCommentButton;
    private FrameLayout bigCommentButton;
    private FrameLayout withdrawButton;
    private FrameLayout resubmitButton;
    private TextView refuseButton;
    private TextView passButton;
    //加入第三方框架的内容
    private MultiTypeAdapter titleAdapter, contentAdapter, payAdapter, infoAdapter, approvalAdapter;
    private Items titleItems, contentItems, payItems, infoItems, approvalItems;

    private Items hiddenHeaderItems = new Items();
    private Items hiddenReceiptItems = new Items();

    //是否有 is_tag 为 "1" 的栏目
    private boolean hasTagItem = false;

    private CrmApporvalDetailTitleMoreItem headerMoreItem;
    private CrmApporvalDetailTitleMoreItem receiptMoreItem;
    private CrmApprovalDetailBean detailBean;
    private TitledTextDialog priceTipDialog;
    private ConfirmDialog cancelDialog;

    public static void start(Context context, String id) {
        Intent intent = new Intent(context, CrmApprovalDetailActivity.class);
        intent.putExtra("id", id);

        ActivityLauncher.startActivity(context, intent, true);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_hotel_menu);

        approvalId = getIntent().getStringExtra("id");
    }

    @Override
    public void initView() {
        super.initView();
        setOpenEventBus(true);

        mTopBarCenterTitle.setText("审批详情");
        statusText = (HLTextView) findViewById(R.id.tv_status);
        this.remarkText = (HLTextView) findViewById(R.id.tv_remark);
        this.contentList = (RecyclerView) findViewById(R.id.rv_content);
        this.approvalList = (RecyclerView) findViewById(R.id.rv_approval);
        this.payList = (RecyclerView) findViewById(R.id.rv_multiple_pay);
        this.statusImage = (ImageView) findViewById(R.id.iv_status);
        this.titleList = (RecyclerView) findViewById(R.id.rv_title);
        this.approvalInfoList = (RecyclerView) findViewById(R.id.rv_approval_info);
        picsLayout = (LinearLayout) findViewById(R.id.ll_pics);
        picText = (HLTextView) findViewById(R.id.tv_pic);
        this.remarkLine = findViewById(R.id.line_remark);
        this.remarkLayout = (LinearLayout) findViewById(R.id.ll_remark);
        this.smallCommentButton = (FrameLayout) findViewById(R.id.fl_btn_comment_small);
        this.bigCommentButton = (FrameLayout) findViewById(R.id.fl_btn_comment_big);
        this.withdrawButton = (FrameLayout) findViewById(R.id.fl_btn_withdraw);
        this.resubmitButton = (FrameLayout) findViewById(R.id.fl_btn_resubmit);
        refuseButton = (TextView) findViewById(R.id.tv_btn_refused);
        passButton = (TextView) findViewById(R.id.tv_btn_pass);
        titleLine = findViewById(R.id.line_title);
        approvalInfoLine = findViewById(R.id.line_approval_info);
        payLine = findViewById(R.id.line_multiple_pay);

        this.titleList.setLayoutManager(new HLLinearLayoutManager(this));
        titleAdapter = new MultiTypeAdapter();
        titleAdapter.register(CrmApprovalDetailTitleItem.class, new CrmApprovalTitleBinder());
        titleAdapter.register(CrmApporvalDetailTitleMoreItem.class, new CrmApprovalTitleMoreBinder().setClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                toggleHeader();
            }
        }));
        titleItems = new Items();
        titleAdapter.setItems(titleItems);
        titleList.setAdapter(titleAdapter);

        contentList.setLayoutManager(new HLLinearLayoutManager(this));
        contentAdapter = new MultiTypeAdapter();
        contentAdapter.register(CrmApprovalDetailInfoItem.class, new CrmApprovalInfoBinder());
        contentAdapter.register(CrmApprovalDetailImageItem.class, new CrmApprovalImageBinder());
        contentAdapter.register(CrmApprovalDetailSupplyItem.class, new CrmApprovalSupplyBinder());
        contentAdapter.register(PurchaseTextHolder.class, new HotelMenuTypeBinder());
        contentItems = new Items();
        contentAdapter.setItems(contentItems);
        contentList.setAdapter(contentAdapter);

        payList.setLayoutManager(new HLLinearLayoutManager(this));
        payAdapter = new MultiTypeAdapter();
        payAdapter.register(CrmApprovalDetailItemWrapper.class, new CrmApprovalLineBinder());
        payAdapter.register(CrmApprovalReceiptTitleItem.class, new ReceiptTitleViewBinder());
        payAdapter.register(CrmApprovalDetailInfoItem.class, new CrmApprovalInfoBinder());
        payAdapter.register(CrmApprovalDetailImageItem.class, new CrmApprovalImageBinder());
        payAdapter.register(CrmApprovalDetailSupplyItem.class, new CrmApprovalSupplyBinder());
        payAdapter.register(CrmApporvalDetailTitleMoreItem.class, new CrmApprovalTitleMoreBinder().setClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                toggleReceipt();
            }
        }));
        payItems = new Items();
        payAdapter.setItems(payItems);
        payList.setAdapter(payAdapter);

        approvalInfoList.setLayoutManager(new HLLinearLayoutManager(this));
        infoAdapter = new MultiTypeAdapter();
        infoAdapter.register(CrmApprovalDetailItemWrapper.class, new CrmApprovalLineBinder());
        infoAdapter.register(CrmApprovalDetailInfoItem.class, new CrmApprovalInfoBinder());
        infoAdapter.register(CrmApprovalDetailImageItem.class, new CrmApprovalImageBinder());
        infoAdapter.register(CrmApprovalDetailSupplyItem.class, new CrmApprovalSupplyBinder());
        infoItems = new Items();
        infoAdapter.setItems(infoItems);
        approvalInfoList.setAdapter(infoAdapter);

        approvalList.setLayoutManager(new HLLinearLayoutManager(this));
        approvalAdapter = new MultiTypeAdapter();
        approvalAdapter.register(CrmApprovalDetailProcessItem.class, new ApprovalProcessBinder());
        approvalItems = new Items();
        approvalAdapter.setItems(approvalItems);
        approvalList.setAdapter(approvalAdapter);

    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        showLoadingView();
        requestDetail();
    }


    private void toggleHeader() {
        if (headerMoreItem.is_open) {
            headerMoreItem.is_open = false;
            titleItems.removeAll(hiddenHeaderItems);
        } else {
            headerMoreItem.is_open = true;
            titleItems.addAll(4, hiddenHeaderItems);
        }
        titleAdapter.notifyDataSetChanged();
    }

    private void toggleReceipt() {
        if (receiptMoreItem.is_open) {
            receiptMoreItem.is_open = false;
            payItems.removeAll(hiddenReceiptItems);
        } else {
            receiptMoreItem.is_open = true;
            payItems.addAll(payItems.size() - 1, hiddenReceiptItems);
        }
        payAdapter.notifyDataSetChanged();
    }

    private void addItem(CrmApprovalDetailItem bean, Items items) {
        switch (bean.type) {
            case "text":
                items.add(new CrmApprovalDetailInfoItem(bean));
                break;
            case "text_tips":
                items.add(new CrmApprovalDetailSupplyItem(bean));
                break;
            case "image":
                items.add(new CrmApprovalDetailImageItem(bean));
                break;
            case "line":
                items.add(new CrmApprovalDetailItemWrapper(bean));
                break;
        }
    }

    private void bindData() {
        if (detailBean == null) {
            return;
        }

        final CrmApprovalDetailData detailData = detailBean.data;

        mTopBarCenterTitle.setText(detailData.type_title);

        if (!TextUtils.isEmpty(detailData.type) && detailData.type.equals("order_pay") && !TextUtils.isEmpty(detailData.extend_record_id)) {
            mTopBarRightTitle.setText("订单快照");
            mTopBarRightTitle.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (!TextUtils.isEmpty(detailData.extend_record_id)) {
                        OrderQuickDetailActivity.start(v.getContext(), detailData.extend_record_id);
                    }
                }
            });
        }

        //显示审核状态的结果图样
        switch (detailData.status) {
            case "-2":
                statusText.setVisibility(View.INVISIBLE);
                statusImage.setVisibility(View.VISIBLE);
                statusImage.setImageResource(R.drawable.approve_img_rescinded);
                break;
            case "-1":
                statusText.setVisibility(View.INVISIBLE);
                statusImage.setVisibility(View.VISIBLE);
                statusImage.setImageResource(R.drawable.approve_img_refused);
                break;
            case "0":
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(detailData.status_title);
                statusImage.setVisibility(View.INVISIBLE);
                break;
            case "1":
                statusText.setVisibility(View.INVISIBLE);
                statusImage.setVisibility(View.VISIBLE);
                statusImage.setImageResource(R.drawable.approve_img_passed);
                break;
        }

        titleItems.clear();
        hiddenHeaderItems.clear();

        if (detailData.params.header.size() > 4) {
            for (int i = 0; i < 4; i++) {
                titleItems.add(new CrmApprovalDetailTitleItem(detailData.params.header.get(i)));
            }

            for (int i = 4; i < detailData.params.header.size(); i++) {
                hiddenHeaderItems.add(new CrmApprovalDetailTitleItem(detailData.params.header.get(i)));
            }

            headerMoreItem = new CrmApporvalDetailTitleMoreItem();
            headerMoreItem.open_tip = "收起更多订单信息";
            headerMoreItem.close_tip = "更多订单信息";

            titleItems.add(headerMoreItem);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleLine.getLayoutParams();
            layoutParams.topMargin = (int) getResources().getDimension(R.dimen.dp_14);
        } else {
            for (int i = 0; i < detailData.params.header.size(); i++) {
                titleItems.add(new CrmApprovalDetailTitleItem(detailData.params.header.get(i)));
            }
        }
        titleAdapter.notifyDataSetChanged();

        if (TextUtils.isEmpty(detailData.params.body.remark)) {
            remarkLine.setVisibility(View.GONE);
            remarkLayout.setVisibility(View.GONE);
        } else {
            remarkLine.setVisibility(View.VISIBLE);
            remarkLayout.setVisibility(View.VISIBLE);
            remarkText.setText(detailData.params.body.remark);
        }

        contentItems.clear();
        for (int i = 0; i < detailData.params.body.master.size(); i++) {
            CrmApprovalDetailData.ParamsBean.BodyBean.MasterBean master = detailData.params.body.master.get(i);
            if (!TextUtils.isEmpty(master.title)) {
                contentItems.add(new PurchaseTextHolder(master.title));
            }

            for (int j = 0; j < master.list.size(); j++) {
                if (!hasTagItem) {
                    if ("1".equals(master.list.get(j).is_tag)) {
                        hasTagItem = true;
                    }
                }

                addItem(master.list.get(j), contentItems);
            }
        }
        contentAdapter.notifyDataSetChanged();

        payItems.clear();
        hiddenReceiptItems.clear();

        if (CollectionUtil.isEmpty(detailData.params.body.receipt_body)) {
            payLine.setVisibility(View.GONE);
        } else {
            payLine.setVisibility(View.VISIBLE);
            for (int i = 0; i < detailData.params.body.receipt_body.size(); i++) {
                CrmApprovalDetailData.ParamsBean.BodyBean.MasterBean master = detailData.params.body.receipt_body.get(i);
                if (!TextUtils.isEmpty(master.title) && i == 0) {
                    payItems.add(new CrmApprovalReceiptTitleItem(master.title));
                } else {
                    hiddenReceiptItems.add(new CrmApprovalDetailItemWrapper());
                    hiddenReceiptItems.add(new CrmApprovalReceiptTitleItem(master.title));
                }

                if (i == 0) {
                    for (int j = 0; j < master.list.size(); j++) {
                        addItem(master.list.get(j), payItems);
                    }
                } else {
                    for (int j = 0; j < master.list.size(); j++) {
                        addItem(master.list.get(j), hiddenReceiptItems);
                    }
                }
            }


            if (detailData.params.body.receipt_body.size() > 1) {
                receiptMoreItem = new CrmApporvalDetailTitleMoreItem();
                receiptMoreItem.open_tip = "收起更多收款信息";
                receiptMoreItem.close_tip = "更多收款信息";
                payItems.add(receiptMoreItem);
            }
        }
        payAdapter.notifyDataSetChanged();

        infoItems.clear();
        if (CollectionUtil.isEmpty(detailData.params.body.contract)) {
            approvalInfoLine.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < detailData.params.body.contract.size(); i++) {
                addItem(detailData.params.body.contract.get(i), infoItems);
            }
            approvalInfoLine.setVisibility(View.VISIBLE);
        }
        infoAdapter.notifyDataSetChanged();

        approvalItems.clear();
        for (int i = 0; i < detailData.process.size(); i++) {
            CrmApprovalDetailProcessItem bean = detailData.process.get(i);
            approvalItems.add(bean);
        }
        approvalAdapter.notifyDataSetChanged();

        bindButtons();

    }

    private void bindButtons() {
        //判断所有的按钮的显示与否
        final CrmApprovalDetailData detailData = detailBean.data;
        switch (detailData.status) {
            case "-2":
                //已撤销
                if (UserLoginBean.getUserLoginData().user.dingtalk_user_id.equals(detailData.dingtalk_user_id)) {
                    this.smallCommentButton.setVisibility(View.GONE);
                    this.bigCommentButton.setVisibility(View.VISIBLE);
                    this.resubmitButton.setVisibility(View.VISIBLE);
                    this.withdrawButton.setVisibility(View.GONE);
                    this.passButton.setVisibility(View.GONE);
                    this.refuseButton.setVisibility(View.GONE);
                } else {
                    this.smallCommentButton.setVisibility(View.GONE);
                    this.bigCommentButton.setVisibility(View.VISIBLE);
                    this.resubmitButton.setVisibility(View.GONE);
                    this.withdrawButton.setVisibility(View.GONE);
                    this.passButton.setVisibility(View.GONE);
                    this.refuseButton.setVisibility(View.GONE);
                }
                break;
            case "-1":
                //已拒绝
                if (UserLoginBean.getUserLoginData().user.dingtalk_user_id.equals(detailData.dingtalk_user_id)) {
                    this.smallCommentButton.setVisibility(View.GONE);
                    this.bigCommentButton.setVisibility(View.VISIBLE);
                    this.resubmitButton.setVisibility(View.VISIBLE);
                    this.withdrawButton.setVisibility(View.GONE);
                    this.passButton.setVisibility(View.GONE);
                    this.refuseButton.setVisibility(View.GONE);
                } else {
                    this.smallCommentButton.setVisibility(View.GONE);
                    this.bigCommentButton.setVisibility(View.VISIBLE);
                    this.resubmitButton.setVisibility(View.GONE);
                    this.withdrawButton.setVisibility(View.GONE);
                    this.passButton.setVisibility(View.GONE);
                    this.refuseButton.setVisibility(View.GONE);
                }
                break;
            case "0":
                //审批中
                if (UserLoginBean.getUserLoginData().user.dingtalk_user_id.equals(detailData.approver_user_id)) {
                    this.smallCommentButton.setVisibility(View.VISIBLE);
                    this.bigCommentButton.setVisibility(View.GONE);
                    this.resubmitButton.setVisibility(View.GONE);
                    this.withdrawButton.setVisibility(View.GONE);
                    this.passButton.setVisibility(View.VISIBLE);
                    this.refuseButton.setVisibility(View.VISIBLE);
                } else if (UserLoginBean.getUserLoginData().user.dingtalk_user_id.equals(detailData.dingtalk_user_id)) {
                    this.smallCommentButton.setVisibility(View.GONE);
                    this.bigCommentButton.setVisibility(View.VISIBLE);
                    this.resubmitButton.setVisibility(View.GONE);
                    this.withdrawButton.setVisibility(View.VISIBLE);
                    this.passButton.setVisibility(View.GONE);
                    this.refuseButton.setVisibility(View.GONE);
                } else {
                    this.smallCommentButton.setVisibility(View.GONE);
                    this.bigCommentButton.setVisibility(View.VISIBLE);
                    this.resubmitButton.setVisibility(View.GONE);
                    this.withdrawButton.setVisibility(View.GONE);
                    this.passButton.setVisibility(View.GONE);
                    this.refuseButton.setVisibility(View.GONE);
                }
                break;
            case "1":
                //已通过
                this.smallCommentButton.setVisibility(View.GONE);
                this.bigCommentButton.setVisibility(View.VISIBLE);
                this.resubmitButton.setVisibility(View.GONE);
                this.withdrawButton.setVisibility(View.GONE);
                this.passButton.setVisibility(View.GONE);
                this.refuseButton.setVisibility(View.GONE);
                break;
        }

        OnSingleClickListener onClick = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                CrmApprovalCommentActivity.start(CrmApprovalDetailActivity.this, 1, approvalId);
            }
        };

        this.smallCommentButton.setOnClickListener(onClick);
        this.bigCommentButton.setOnClickListener(onClick);

        this.resubmitButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                switch (detailData.type) {
                    case "hotel":
                        PurchaseHomeActivity.start(CrmApprovalDetailActivity.this);
                        break;
                    case "host":
                        PurchaseHomeActivity.start(CrmApprovalDetailActivity.this);
                        break;
                    case "photo":
                        PurchaseHomeActivity.start(CrmApprovalDetailActivity.this);
                        break;
                    case "camera":
                        PurchaseHomeActivity.start(CrmApprovalDetailActivity.this);
                        break;
                    case "makeup":
                        PurchaseHomeActivity.start(CrmApprovalDetailActivity.this);
                        break;
                    case "car":
                        PurchaseHomeActivity.start(CrmApprovalDetailActivity.this);
                        break;
                    case "order_pay":
                        OrderDetailActivity.start(CrmApprovalDetailActivity.this, detailData.extend_record_id, "");
                        break;
                    case "order_cancel":
                        OrderDetailActivity.start(CrmApprovalDetailActivity.this, detailData.extend_record_id, "");
                        break;
                    case "order_contract":
                        OrderDetailActivity.start(CrmApprovalDetailActivity.this, detailData.extend_record_id, "");
                        break;
                }

                finish();
            }
        });

        this.withdrawButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                showCancelDialog();
            }
        });

        this.refuseButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                CrmApprovalCommentActivity.start(CrmApprovalDetailActivity.this, 2, detailData.id);
            }
        });

        this.passButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                //有标记的栏目时先弹出提示，再进入到审批备注
                if (hasTagItem) {
                    showPriceTipDialog();
                } else {
                    CrmApprovalCommentActivity.start(CrmApprovalDetailActivity.this, 3, detailData.id);
                }
            }
        });
    }

    private void requestDetail() {
        HLRequestParamsEntity requestParamsEntity = new HLRequestParamsEntity().addUrlPart("id", approvalId).build();
        CrmHttpClient.getInstance2(this.getActivity()).sendRequest(2001, 4001, 3002, 5002, REQUEST_APPROVAL_DETAIL, requestParamsEntity, AppConfig.dingApprovalV2AltUrl, CrmApprovalDetailBean.class, this);
    }

    private void requestCancel() {
        showTranLoadingDialog();
        HLRequestParamsEntity requestParamsEntity = new HLRequestParamsEntity().addUrlPart("id", approvalId).addUrlPart("cancel").add("body", "body").build();
        CrmHttpClient.getInstance2(this.getActivity()).sendRequest(2003, 4001, 3002, 5002, REQUEST_CANCEL_SUBMIT, requestParamsEntity, AppConfig.dingApprovalV2AltUrl, BaseHaloBean.class, this);
    }

    @Override
    public void onRequestSuccess(String tag, int requestCode, String httpResponse, BaseHaloBean baseBean) {
        super.onRequestSuccess(tag, requestCode, httpResponse, baseBean);
        switch (tag) {
            case REQUEST_CANCEL_SUBMIT:
                hideTranLoadingDialog();
                if ("1".equals(baseBean.iRet)) {
                    ToastUtil.show(PelteBexApplication.getInstance(), "撤销成功");
                    showLoadingView();
                    requestDetail();
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), baseBean.info);
                }
                break;
            case REQUEST_APPROVAL_DETAIL:
                if ("1".equals(baseBean.iRet)) {
                    showContentView();
                    detailBean = (CrmApprovalDetailBean) baseBean;
                    bindData();
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), baseBean.info);
                    showNoNetworkView();

                }
                break;

        }
    }

    @Override
    public void onRequestFailed(String tag, int requestCode, String httpResponse, BaseHaloBean baseBean) {
        switch (tag) {
            case REQUEST_CANCEL_SUBMIT:

                showErrorTip(requestCode, httpResponse);
                break;
            default:
                super.onRequestFailed(tag, requestCode, httpResponse, baseBean);
                break;
        }
    }

    private void showCancelDialog() {
        cancelDialog = DialogFactory.createThreeFieldDialog(this, "你确认要撤销申请吗？", "取消", "确认", new DialogActionListener() {
            @Override
            public void onConfirm() {
                cancelDialog.dismiss();
            }

            @Override
            public void onCancel() {
                requestCancel();
                cancelDialog.dismiss();
            }
        });
        cancelDialog.show();
    }

    private void showPriceTipDialog() {
        priceTipDialog = DialogFactory.createFourFieldDialog(this, "温馨提示：采购价上涨", "公司鼓励BD采购更低的价格的产品或服务，\n为保证公司利益，如想提交采购成本，\n对外售价应对应提价。", "取消", "我确认", new DialogActionListener() {
            @Override
            public void onConfirm() {
                priceTipDialog.dismiss();
            }

            @Override
            public void onCancel() {
                CrmApprovalCommentActivity.start(CrmApprovalDetailActivity.this, 3, detailBean.data.id);
                priceTipDialog.dismiss();
            }
        });
        priceTipDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cancelDialog != null) {
            cancelDialog.dismiss();
        }
        if (priceTipDialog != null) {
            priceTipDialog.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(EmptyEvent emptyEvent) {
        if (isFount()) {
            onHLRefresh();
        } else {
            needRefresh();
        }
    }
}
