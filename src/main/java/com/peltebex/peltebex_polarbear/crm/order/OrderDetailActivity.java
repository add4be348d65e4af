/*
 * Shows one order's details as a multi-type list of sections and drives the bottom bar for payment
 * collection, contracts and order cancellation. initData reads the order id and optional from_type
 * from the intent, and requestNetData calls setupStickyHeader to fetch the order. onRequestSuccess
 * picks the response by its tag string, stores the parsed OrderBean in orderBean, clears the list
 * and rebuilds it in bindOrderData. Adding a shop discount (addCoupon) and removing a record
 * (deleteOrder) each send their own request and reload the whole order on success. Event bus
 * events and returning activity results also trigger reloads, and the click handlers read whatever
 * orderBean holds at tap time.
 */
package com.peltebex.peltebex_polarbear.crm.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.google.gson.Gson;
import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.peltebex_polarbear.baserooter.manager.ActivityLauncher;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.baserooter.manager.UserInfoStore;
import com.peltebex.peltebex_polarbear.crm.crmapproval.CrmApprovalDetailActivity;
import com.peltebex.peltebex_polarbear.crm.order.adapter.OrderBasicAdapter;
import com.peltebex.peltebex_polarbear.crm.order.adapter.OrderBottomAdapter;
import com.peltebex.peltebex_polarbear.crm.order.adapter.OrderCateBinder;
import com.peltebex.peltebex_polarbear.crm.order.adapter.OrderTopStatusBinder;
import com.peltebex.peltebex_polarbear.crm.order.adapter.WeddingGoodBinder;
import com.peltebex.peltebex_polarbear.crm.order.adapter.WeddingHotelBinder;
import com.peltebex.peltebex_polarbear.crm.order.bean.OrderAddItem;
import com.peltebex.peltebex_polarbear.crm.order.bean.OrderBasic;
import com.peltebex.peltebex_polarbear.crm.order.bean.OrderBean;
import com.peltebex.peltebex_polarbear.crm.order.bean.OrderBottom;
import com.peltebex.peltebex_polarbear.crm.order.bean.OrderTopStatus;
import com.peltebex.peltebex_polarbear.crm.order.bean.WeddingGood;
import com.peltebex.peltebex_polarbear.crm.order.bean.WeddingHotel;
import com.peltebex.peltebex_polarbear.crm.order.bean.cate.OrderAdditionCouponCateItem;
import com.peltebex.peltebex_polarbear.crm.order.bean.cate.OrderCraftsmenCateItem;
import com.peltebex.peltebex_polarbear.crm.order.bean.cate.OrderDiscountCateItem;
import com.peltebex.peltebex_polarbear.crm.order.bean.cate.OrderOtherCateItem;
import com.peltebex.peltebex_polarbear.crm.pay.StagesPayActivity;
import com.peltebex.peltebex_polarbear.eventbus.OrderDeleteEvent;
import com.peltebex.peltebex_polarbear.eventbus.OrderStatusChangeEvent;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.halobearlibrary.ViewFinder;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.hlpickview.CommonData;
import com.peltebex.hlpickview.PickerFactory;

import java.util.ArrayList;
import java.util.List;

import library.listutil.CollectionUtil;
import library.listutil.ToastUtils;
import library.http.CrmHttpClient;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Pull-to-refresh and load-more are turned off in initView, so the list changes only through
 * requestNetData, the event bus handlers and onActivityResult.
 */
public class OrderDetailActivity extends HaloBaseRecyclerActivity {
    private static final String orderTypeKey = "order_type";
    /**
     * The three tag strings are the only thing onRequestSuccess uses to tell responses apart, so
     * they must stay distinct compile-time constants to work as switch labels.
     */
    private static final String requestOrderDataTag = "request_order_data";
    private static  final String addCouponDataTag = "add_coupon_data";
    private static final String deleteOrderDataTag = "delete_order_data";
    /**
     * When this equals "type_leader" the screen is read-only: the cancel title and bottom bar are
     * hidden, and every section is built with editing turned off.
     */
    private  String fromType;
    /**
     * Taken from the "order_id" extra and used as a URL part in every request, and passed to each
     * screen launched from here.
     */
    private String orderId;
    private LinearLayout planBottomLayout;
    private FrameLayout contractLayout;
    /**
     * Holds the last successfully loaded order, replaced on each reload; it is null until the
     * first order response arrives.
     */
    private OrderBean orderBean;
    private LinearLayout collectAmountLayout;
    private HLTextView amountText;
    private HLTextView payStepText;
    private HLTextView contractStatusText;
    private HLTextView contractText;

    /**
     * Leaves from_type unset, so fromType is null and the screen runs in its normal, non-leader
     * mode.
     */
    public static void start(Context context, String orderId) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("order_id", orderId);
        ActivityLauncher.startActivity(context, intent, true);
    }


    /**
     * Passing "type_leader" as fromType opens the screen read-only; any other value behaves like
     * the two-argument overload.
     */
    public static void start(Context context, String orderId,String fromType) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("from_type",fromType);
        ActivityLauncher.startActivity(context, intent, true);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_detail);
    }


    @Override
    protected void setStatusBar() {
        // Light status bar text on the same accent colour that initView applies to the title
        // frame, so the two read as one bar.
        mImmersionBar
                .statusBarDarkFont(false).statusBarColor(R.color.colorAccent_CRM)
                .init();
    }

    @Override
    public void initView() {
        super.initView();
        // Turns on event bus delivery, which the two @Subscribe methods at the end of the class
        // depend on.
        setOpenEventBus(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        FrameLayout frameTitle = (FrameLayout) ViewFinder.findView(mDecorView, R.id.frameTitle);
        // The title bar is recoloured to the accent colour, so the back icon and both titles are
        // switched to white to stay readable on it.
        frameTitle.setBackgroundResource(R.color.colorAccent_CRM);
        mTopBarBack.setImageResource(R.drawable.btn_back_white);
        mTopBarCenterTitle.setTextColor(ContextCompat.getColor(this,R.color.white));
        mTopBarRightTitle.setTextColor(ContextCompat.getColor(this,R.color.white));
        planBottomLayout = (LinearLayout) findViewById(R.id.rl_plan_bottom);
        contractLayout = (FrameLayout) findViewById(R.id.fl_contract);
        collectAmountLayout = (LinearLayout) findViewById(R.id.ll_collect_amount);
        // Opens the staged payment screen for this order; bindOrderData decides, from the order
        // status and owner, whether this row is shown and enabled.
        collectAmountLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                StagesPayActivity.start(v.getContext(),orderId);
            }
        });
        contractStatusText = (HLTextView) findViewById(R.id.tv_contract_status);
        contractText = (HLTextView) findViewById(R.id.tv_contract);
        contractText.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // With a contract number, statuses "0" and "1" open the approval detail for
                // approval_form_id, while "-1" and "-2" reopen the upload screen with the existing
                // contract. Any other status opens nothing but still refreshes the status text.
                // With no contract or an empty contract number, the upload screen opens with
                // whatever contract object the order has, possibly null.
                if(orderBean.data.contract!=null&&!TextUtils.isEmpty(orderBean.data.contract.contract_no)) {
                    switch (orderBean.data.contract.status) {
                        case "0":
                            CrmApprovalDetailActivity.start(v.getContext(), orderBean.data.contract.approval_form_id);
                            break;
                        case "1":
                            CrmApprovalDetailActivity.start(v.getContext(), orderBean.data.contract.approval_form_id);
                            break;
                        case "-1":
                            AddContractActivity.start(v.getContext(),orderId,orderBean.data.contract);
                            break;

                        case "-2":
                            AddContractActivity.start(v.getContext(),orderId,orderBean.data.contract);
                            break;

                    }
                    // The status text is rewritten from the current bean on each tap, matching
                    // what bindOrderData showed.
                    contractStatusText.setText(orderBean.data.contract.status_title);
                }else{
                    //立即上传
                    AddContractActivity.start(v.getContext(),orderId,orderBean.data.contract);
                }

            }
        });
        amountText = (HLTextView) findViewById(R.id.tv_amount);
        payStepText = (HLTextView) findViewById(R.id.tv_pay_step);

    }

    @Override
    public void initData() {
        super.initData();
        mTopBarRightTitle.setText("撤销订单");
        // The extras are read here and not in initView, and the leader check below needs fromType
        // and the bottom bar view set up in initView.
        orderId = getIntent().getStringExtra("order_id");
        fromType = getIntent().getStringExtra("from_type");
        // The equals call on the literal already returns false for null, so a missing extra falls
        // through to the visible branch.
        if(!TextUtils.isEmpty(fromType)&&"type_leader".equals(fromType)){
            mTopBarRightTitle.setVisibility(View.GONE);
            planBottomLayout.setVisibility(View.GONE);
        }else{
            mTopBarRightTitle.setVisibility(View.VISIBLE);
            planBottomLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void initAdapter(MultiTypeAdapter adapter) {
        // Each section bean class gets its own binder; the four category item classes share
        // OrderCateBinder, and only the discount one is given an add-item listener.
        adapter.register(OrderTopStatus.class,new OrderTopStatusBinder());
        adapter.register(OrderBasic.class, new OrderBasicAdapter());
        adapter.register(WeddingGood.class,new WeddingGoodBinder());
        adapter.register(WeddingHotel.class,new WeddingHotelBinder());
        adapter.register(OrderCraftsmenCateItem.class,new OrderCateBinder());
        adapter.register(OrderOtherCateItem.class,new OrderCateBinder());
        adapter.register(OrderAdditionCouponCateItem.class,new OrderCateBinder());
        adapter.register(OrderDiscountCateItem.class,new OrderCateBinder().setListener(new OrderCateBinder.OnAddItemListener() {
            @Override
            public void onAddItemClick(final OrderAddItem item) {
                // Builds the picker choices from the discounts the order offers, using the loop
                // index as the option key, the title as the shown name and the discount id as the
                // value that addCoupon sends.
                final List<CommonData> list = new ArrayList<>();
                for(int i=0;i<orderBean.data.discounts.size();i++){
                    List<OrderBean.DiscountData> temp = orderBean.data.discounts;
                    list.add(new CommonData(i, temp.get(i).title,temp.get(i).id));
                }
                PickerFactory.buildPickerWithLayoutAndSelection(OrderDetailActivity.this, R.layout.pickerview_my_option, "选择店铺优惠", list, 0, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // With no offered discounts the picker has no options, so a selection
                        // returns here and no request is sent.
                        if(CollectionUtil.isEmpty(list)){
                            return;
                        }
                        // options1 is the picked row index, which matches the index i used when
                        // the list was built, so the right discount is passed on.
                        CommonData payMethod = list.get(options1);
                        addCoupon(item,payMethod);
                    }
                }, null);


            }
        }));
        adapter.register(OrderBottom.class,new OrderBottomAdapter());

    }

    /**
     * Refresh and load-more both reload the whole order, since the detail has no paging.
     */
    @Override
    public void onRefreshData() {
       setupStickyHeader();
    }

    @Override
    public void onLoadMoreData() {
       setupStickyHeader();
    }

    /**
     * The base request runs first and then the order itself is fetched; addCoupon and deleteOrder
     * also land here after success to redraw from fresh data.
     */
    @Override
    public void requestNetData() {
        super.requestNetData();
        setupStickyHeader();
    }

    private void setupStickyHeader() {
        // Only the order id goes into the URL. The response is parsed as OrderBean and delivered
        // to onRequestSuccess under requestOrderDataTag with request code 2001.
        HLRequestParamsEntity paramsEntity = new HLRequestParamsEntity()
                .addUrlPart("id",orderId)
                .build();
        CrmHttpClient.getInstance2(getActivity()).sendRequest(
                2001,
                4001,
                3002,
                5002,
                requestOrderDataTag, paramsEntity, AppConfig.dingOrderV5AltUrl, OrderBean.class,
                OrderDetailActivity.this);
    }

    private void addCoupon(OrderAddItem addItem,CommonData coupon){
        HLRequestParamsEntity paramsEntity = new HLRequestParamsEntity();
        // The URL path becomes order_id then record; type comes from the tapped add item and
        // record_id is the chosen discount's id, so the server links that discount to this order.
        paramsEntity
                .addUrlPart("order_id",orderId)
                .addUrlPart("record")
                .add("type",addItem.type)
                .add("record_id",coupon.getValue());
        paramsEntity.add("title", coupon.getName());
        paramsEntity.add("content",new Gson().toJson(""));
        // Always adds one unit of the chosen discount; picking the same discount again sends
        // another identical request.
        paramsEntity.add("num","1");
        paramsEntity.build();

        CrmHttpClient.getInstance2(getActivity()).sendRequest(
                2002,
                4001,
                3002,
                5002,
                addCouponDataTag, paramsEntity, AppConfig.dingOrderV2Url, BaseHaloBean.class,
                OrderDetailActivity.this);
    }

    public void deleteOrder(String id){
        HLRequestParamsEntity paramsEntity = new HLRequestParamsEntity();
        // Despite the method name, this removes a single record, the one with the given id, under
        // this order rather than the order itself; on success the order is reloaded.
        paramsEntity
                .addUrlPart("order_id",orderId)
                .addUrlPart("record")
                .addUrlPart("id",id);

        paramsEntity.build();
        CrmHttpClient.getInstance2(getActivity()).sendRequest(
                2005,
                4001,
                3002,
                5002,
                deleteOrderDataTag, paramsEntity, AppConfig.dingOrderV2Url, BaseHaloBean.class,
                OrderDetailActivity.this);
    }

    @Override
    public void onRequestSuccess(String flag, int iRequestCode, String info, BaseHaloBean result) {
        super.onRequestSuccess(flag, iRequestCode, info, result);
        // Every response counts as a success only when iRet is "1". Otherwise each branch shows
        // the no-network view and toasts the server's info text, so a failed coupon or delete also
        // replaces the content.
        switch (flag){
            case requestOrderDataTag:
                if("1".equals(result.iRet)){
                    // The cast holds because the order request named OrderBean.class as its
                    // response type.
                    orderBean = (OrderBean) result;
                    //清空当前数据
                    clearItems();
                    bindOrderData();
                }else {
                    showNoNetworkView();
                    ToastUtil.show(PelteBexApplication.getInstance(), result.info);
                }
                break;
            case addCouponDataTag:
                if("1".equals(result.iRet)){
                    ToastUtils.showToast(this,"成功提交！");
                    requestNetData();
                }else {
                    showNoNetworkView();
                    ToastUtil.show(PelteBexApplication.getInstance(), result.info);
                }
                break;
            case deleteOrderDataTag:
                if("1".equals(result.iRet)){
                    ToastUtils.showToast(this,"成功删除！");
                    requestNetData();
                }else {
                    showNoNetworkView();
                    ToastUtil.show(PelteBexApplication.getInstance(), result.info);
                }
                break;
        }
    }

    private void bindOrderData() {
        // Steps run in a fixed order: title, editability, top status, bottom bar, contract row,
        // then the sections in display order, the footer, and finally one adapter redraw.
        setTopBarCenterTitleText(orderBean.data.order.type_title);
        showContentView();
        boolean editable;
        // A leader view is never editable; otherwise isEditable maps the server's is_edit string,
        // so "0" gives false and "1" gives true.
        if(!TextUtils.isEmpty(fromType)&&"type_leader".equals(fromType)){
            //领导审批,默认不能编辑，不能撤销
            editable = false;
        }else{
            editable = isEditable(orderBean.data.order.is_edit);
        }
        OrderTopStatus orderTopStatus = new OrderTopStatus();
        orderTopStatus.order_id = orderId;
        orderTopStatus.approval_form_id = orderBean.data.order.cancel_approval.approval_form_id;
        orderTopStatus.status = orderBean.data.order.status;
        orderTopStatus.status_title = orderBean.data.order.status_title;
        orderTopStatus.level_title = orderBean.data.order.level_title;
        orderTopStatus.cancel_approval = orderBean.data.order.cancel_approval;
        orderTopStatus.from_type = fromType;
        addItem(orderTopStatus);


        String dingUserId = UserInfoStore.getUserInfo(this).dingtalk_user_id;
        // Only the order's creator, matched by the stored DingTalk user id against the order
        // user's, gets the collect and cancel controls; everyone else has both hidden.
        if (dingUserId != null && orderBean.data.order.user.dingtalk_user_id.equals(dingUserId)) {
            //是自己
            switch (orderTopStatus.status){
                case "-2":
                    collectAmountLayout.setEnabled(true);
                    mTopBarRightTitle.setVisibility(View.VISIBLE);
                    collectAmountLayout.setVisibility(View.VISIBLE);
                    break;
                case "0":
                    collectAmountLayout.setEnabled(true);
                    mTopBarRightTitle.setVisibility(View.VISIBLE);
                    collectAmountLayout.setVisibility(View.VISIBLE);
                    break;
                case "1":
                    collectAmountLayout.setEnabled(false);
                    mTopBarRightTitle.setVisibility(View.VISIBLE);
                    collectAmountLayout.setVisibility(View.GONE);
                    break;
                case "2":
                    collectAmountLayout.setEnabled(false);
                    mTopBarRightTitle.setVisibility(View.GONE);
                    collectAmountLayout.setVisibility(View.VISIBLE);
                    break;
                case "-1":
                    collectAmountLayout.setEnabled(false);
                    mTopBarRightTitle.setVisibility(View.GONE);
                    collectAmountLayout.setVisibility(View.VISIBLE);
                    break;

            }
            if(!TextUtils.isEmpty(fromType)&&"type_leader".equals(fromType)){
                mTopBarRightTitle.setVisibility(View.GONE);
            }
            else{
                mTopBarRightTitle.setVisibility(View.VISIBLE);
            }
        }else{
            //不是自己创建的订单，不能收款，不能撤销订单
            collectAmountLayout.setVisibility(View.GONE);
            mTopBarRightTitle.setVisibility(View.GONE);
        }

        // Without receipt_pay the amount and step texts are left as they were, which on a reload
        // means the previous order's values.
        if(orderBean.data.receipt_pay!=null){
            amountText.setText(orderBean.data.receipt_pay.amount);
            payStepText.setText("("+orderBean.data.receipt_pay.step_title+")");
        }
        // "-1" and "-2" (and a missing contract) show the upload prompt, "0" and "1" show the view
        // prompt, matching the routing in the contract click handler. Only "-1" uses the f9617a
        // colour; the rest use a333333.
        if(orderBean.data.contract!=null&&!TextUtils.isEmpty(orderBean.data.contract.contract_no)) {
            switch (orderBean.data.contract.status) {
                case "-1":
                    contractStatusText.setTextColor(ContextCompat.getColor(this, R.color.f9617a));
                    contractText.setText("立即上传");
                    break;
                case "-2":
                    contractStatusText.setTextColor(ContextCompat.getColor(this, R.color.a333333));
                    contractText.setText("立即上传");
                    break;
                case "0":
                    contractText.setText("点击查看");
                    contractStatusText.setTextColor(ContextCompat.getColor(this, R.color.a333333));
                    break;
                case "1":
                    contractStatusText.setTextColor(ContextCompat.getColor(this, R.color.a333333));
                    contractText.setText("点击查看");
                    break;
            }
            contractStatusText.setText(orderBean.data.contract.status_title);

        }else{
            contractStatusText.setTextColor(ContextCompat.getColor(this, R.color.a333333));
            contractText.setText("立即上传");
        }

        // The listener is replaced on every bind so it always reads the latest pay_amount, which
        // the recall screen receives with the order id.
        mTopBarRightTitle.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                //订单撤销
                OrderRecallActivity.start(OrderDetailActivity.this,orderId,orderBean.data.order.pay_amount);
            }
        });
        OrderBasic orderBasic = new OrderBasic();
        orderBasic.order_id = orderId;
        orderBasic.is_edit = editable;
        orderBasic.name = orderBean.data.order.name;
        orderBasic.type_title = orderBean.data.order.type_title;
        orderBasic.type = orderBean.data.order.type;
        orderBasic.banquet_date = orderBean.data.order.banquet_date;
        orderBasic.moment_title = orderBean.data.order.moment_title;
        orderBasic.addition_order = orderBean.data.order.addition_order;
        addItem(orderBasic);

        //婚品
        if(!CollectionUtil.isEmpty(orderBean.data.record.goods)||editable) {
            WeddingGood weddingGood = new WeddingGood();
            weddingGood.order_id = orderId;
            weddingGood.is_edit = editable;
            if(!CollectionUtil.isEmpty(orderBean.data.record.goods)){
                weddingGood.good = orderBean.data.record.goods.get(0);
                addItem(weddingGood);
            }
        }

        //婚宴
        if(!CollectionUtil.isEmpty(orderBean.data.record.menu)||editable) {
            WeddingHotel weddingHotel = new WeddingHotel();

            weddingHotel.order_id = orderId;
            weddingHotel.is_edit = editable;
            weddingHotel.hotel_id = orderBean.data.order.hotel_id;
            weddingHotel.hotel_name = orderBean.data.order.hotel_name;
            weddingHotel.hall_id = orderBean.data.order.hall_id;
            weddingHotel.hall_name = orderBean.data.order.hall_name;
            if(!CollectionUtil.isEmpty(orderBean.data.record.menu)){
                weddingHotel.menu = orderBean.data.record.menu.get(0);
                addItem(weddingHotel);
            }
        }

        //四大金刚
        if(!CollectionUtil.isEmpty(orderBean.data.record.host)||!CollectionUtil.isEmpty(orderBean.data.record.makeup)||!CollectionUtil.isEmpty(orderBean.data.record.photography)||!CollectionUtil.isEmpty(orderBean.data.record.camera)||editable){
            OrderCraftsmenCateItem craftsmenCateItem = new OrderCraftsmenCateItem();
            craftsmenCateItem.title = "四大金刚";
            craftsmenCateItem.order_id = orderId;
            craftsmenCateItem.is_edit =editable;
            craftsmenCateItem.host = orderBean.data.record.host;
            if(!CollectionUtil.isEmpty(craftsmenCateItem.host)){
                craftsmenCateItem.host.get(CollectionUtil.getSize(craftsmenCateItem.host)-1).is_show = false;
            }
            craftsmenCateItem.makeup = orderBean.data.record.makeup;
            if(!CollectionUtil.isEmpty(craftsmenCateItem.makeup)){
                craftsmenCateItem.makeup.get(CollectionUtil.getSize(craftsmenCateItem.makeup)-1).is_show = false;
            }
            craftsmenCateItem.photography = orderBean.data.record.photography;
            if(!CollectionUtil.isEmpty(craftsmenCateItem.photography)){
                craftsmenCateItem.photography.get(CollectionUtil.getSize(craftsmenCateItem.photography)-1).is_show = false;
            }
            craftsmenCateItem.camera = orderBean.data.record.camera;
            if(!CollectionUtil.isEmpty(craftsmenCateItem.camera)){
                craftsmenCateItem.camera.get(CollectionUtil.getSize(craftsmenCateItem.camera)-1).is_show = false;
            }
            addItem(craftsmenCateItem);
        }

        //其他服务
        if(!CollectionUtil.isEmpty(orderBean.data.record.car)||editable) {
            OrderOtherCateItem orderOtherCateItem = new OrderOtherCateItem();
            orderOtherCateItem.title = "其他服务";
            orderOtherCateItem.order_id = orderId;
            orderOtherCateItem.is_edit = editable;
            orderOtherCateItem.car = orderBean.data.record.car;
            if (!CollectionUtil.isEmpty(orderOtherCateItem.car)) {
                orderOtherCateItem.car.get(CollectionUtil.getSize(orderOtherCateItem.car) - 1).is_show = false;
            }

            addItem(orderOtherCateItem);
        }

        //优惠/附加项
        if(!CollectionUtil.isEmpty(orderBean.data.record.addition)||!CollectionUtil.isEmpty(orderBean.data.record.coupon)||editable){
            OrderAdditionCouponCateItem orderAdditionCouponCateItem = new OrderAdditionCouponCateItem();
            orderAdditionCouponCateItem.title = "优惠/附加项";
            orderAdditionCouponCateItem.order_id = orderId;
            orderAdditionCouponCateItem.is_edit =editable;
            orderAdditionCouponCateItem.coupon = orderBean.data.record.coupon;
            if(!CollectionUtil.isEmpty(orderAdditionCouponCateItem.coupon)){
                orderAdditionCouponCateItem.coupon.get(CollectionUtil.getSize(orderAdditionCouponCateItem.coupon)-1).is_show = false;
            }
            orderAdditionCouponCateItem.addition = orderBean.data.record.addition;
            if(!CollectionUtil.isEmpty(orderAdditionCouponCateItem.addition)){
                orderAdditionCouponCateItem.addition.get(CollectionUtil.getSize(orderAdditionCouponCateItem.addition)-1).is_show = false;
            }

            addItem(orderAdditionCouponCateItem);
        }

        //店铺优惠
        if((!CollectionUtil.isEmpty(orderBean.data.record.discounts)||editable)){
            if(CollectionUtil.isEmpty(orderBean.data.discounts)){//没有任何优惠项目
                if(!CollectionUtil.isEmpty(orderBean.data.record.discounts)) {
                    OrderDiscountCateItem orderDiscountCateItem = new OrderDiscountCateItem();
                    orderDiscountCateItem.title = "店铺优惠";
                    orderDiscountCateItem.order_id = orderId;
                    orderDiscountCateItem.is_edit = false;
                    orderDiscountCateItem.discounts = orderBean.data.record.discounts;
                    if (!CollectionUtil.isEmpty(orderDiscountCateItem.discounts)) {
                        orderDiscountCateItem.discounts.get(CollectionUtil.getSize(orderDiscountCateItem.discounts) - 1).is_show = false;
                    }

                    addItem(orderDiscountCateItem);
                }
            }
            else{
                // With discounts on offer the section follows the order's editability, and its add
                // item opens the picker set up in initAdapter.
                OrderDiscountCateItem orderDiscountCateItem = new OrderDiscountCateItem();
                orderDiscountCateItem.title = "店铺优惠";
                orderDiscountCateItem.order_id = orderId;
                orderDiscountCateItem.is_edit = editable;
                orderDiscountCateItem.discounts = orderBean.data.record.discounts;
                if (!CollectionUtil.isEmpty(orderDiscountCateItem.discounts)) {
                    orderDiscountCateItem.discounts.get(CollectionUtil.getSize(orderDiscountCateItem.discounts) - 1).is_show = false;
                }

                addItem(orderDiscountCateItem);
            }

        }


        // The footer is always added last, whatever sections came before, carrying the order
        // number, creator name, log count, creation time and total amount.
        OrderBottom orderBottom = new OrderBottom();
        orderBottom.order_no = orderBean.data.order.order_no;
        orderBottom.name = orderBean.data.order.user.name;
        orderBottom.log_num = orderBean.data.order.log_num;
        orderBottom.created_at = orderBean.data.order.created_at;
        orderBottom.order_amount = orderBean.data.order.amount;
        orderBottom.order_id = orderId;
        addItem(orderBottom);


        // Ends the refresh state through the base class, then redraws once after all the items
        // have been added.
        finishRefreshFailed();
        notifyAdapterChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the order only when request code 9 returns result code 8224; any other result
        // leaves the list unchanged.
        if(requestCode == 9){
            if(resultCode == 8224){
                requestNetData();
            }
        }
    }


    /**
     * Only the exact string "0" means not editable; any other value, including an empty string,
     * counts as editable.
     */
    private boolean isEditable(String is_edit) {
        return !is_edit.equals("0");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderStatusChange(OrderStatusChangeEvent event) {
        // When isFount() is true the list reloads at once through onHLRefresh; otherwise
        // needRefresh() is called instead of fetching now.
        if(isFount()){
            onHLRefresh();
        }else{
            needRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderDelete(OrderDeleteEvent event){
        // The event's id is passed on as the record id to remove under this order, and a
        // successful removal reloads the detail.
        deleteOrder(event.id);
    }
}
