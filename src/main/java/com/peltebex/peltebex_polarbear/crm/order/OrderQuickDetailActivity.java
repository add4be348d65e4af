/*
 * Shows a read-only snapshot of one order, fetched by the id passed to start. requestNetData,
 * refresh and load-more all issue the same request. On success the list is cleared and
 * bindOrderData turns the response into one row object per section, each drawn by the binder
 * registered for its class in initAdapter. Sections without data are left out, so the set of rows
 * depends on the response. An OrderStatusChangeEvent, such as the one the order editor posts after
 * a save, reloads the list at once if isFount() is true, or marks it for a later reload otherwise.
 */
package com.peltebex.peltebex_polarbear.crm.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.peltebex_polarbear.baserooter.manager.ActivityLauncher;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.crm.order.adapter.OrderBasicAdapter;
import com.peltebex.peltebex_polarbear.crm.order.adapter.OrderBottomAdapter;
import com.peltebex.peltebex_polarbear.crm.order.adapter.OrderCateBinder;
import com.peltebex.peltebex_polarbear.crm.order.adapter.WeddingGoodBinder;
import com.peltebex.peltebex_polarbear.crm.order.adapter.WeddingHotelBinder;
import com.peltebex.peltebex_polarbear.crm.order.bean.OrderBasic;
import com.peltebex.peltebex_polarbear.crm.order.bean.OrderBean;
import com.peltebex.peltebex_polarbear.crm.order.bean.OrderBottom;
import com.peltebex.peltebex_polarbear.crm.order.bean.WeddingGood;
import com.peltebex.peltebex_polarbear.crm.order.bean.WeddingHotel;
import com.peltebex.peltebex_polarbear.crm.order.bean.cate.OrderAdditionCouponCateItem;
import com.peltebex.peltebex_polarbear.crm.order.bean.cate.OrderCraftsmenCateItem;
import com.peltebex.peltebex_polarbear.crm.order.bean.cate.OrderDiscountCateItem;
import com.peltebex.peltebex_polarbear.crm.order.bean.cate.OrderOtherCateItem;
import com.peltebex.peltebex_polarbear.eventbus.OrderStatusChangeEvent;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;

import library.http.CrmHttpClient;
import library.listutil.CollectionUtil;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderQuickDetailActivity extends HaloBaseRecyclerActivity {
    private static final String REQUEST_ORDER_DATA = "request_order_data";

    /**
     * Id from the "order_id" extra. It is put into the request URL and copied into every row
     * object.
     */
    private String orderId;

    /**
     * Latest successful response, replaced on every reload.
     */
    private OrderBean orderBean;

    public static void start(Context context, String id) {
        Intent intent = new Intent(context, OrderQuickDetailActivity.class);
        intent.putExtra("order_id", id);
        ActivityLauncher.startActivity(context, intent, true);
    }


    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_quick_detail);
    }

    @Override
    public void initView() {
        super.initView();
        setOpenEventBus(true);

        // The snapshot is a single unpaged page, so both gestures are turned off. The refresh and
        // load-more callbacks below still just rerun the full request.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void initData() {
        super.initData();
        setTopBarCenterTitleText("订单快照");
        orderId = getIntent().getStringExtra("order_id");
    }

    @Override
    public void initAdapter(MultiTypeAdapter adapter) {
        // Each row class maps to one binder, and the four category item classes share
        // OrderCateBinder. A new row type added in bindOrderData needs a registration here, or the
        // adapter cannot bind it.
        adapter.register(OrderBasic.class, new OrderBasicAdapter());

        adapter.register(WeddingGood.class, new WeddingGoodBinder());
        adapter.register(WeddingHotel.class, new WeddingHotelBinder());
        adapter.register(OrderCraftsmenCateItem.class, new OrderCateBinder());
        adapter.register(OrderOtherCateItem.class, new OrderCateBinder());
        adapter.register(OrderAdditionCouponCateItem.class, new OrderCateBinder());
        adapter.register(OrderDiscountCateItem.class, new OrderCateBinder());
        adapter.register(OrderBottom.class, new OrderBottomAdapter());

    }

    @Override
    public void onRefreshData() {
        requestOrderData();
    }

    @Override
    public void onLoadMoreData() {
        // There is nothing to page, so load-more refetches the whole order just as refresh does.
        requestOrderData();
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        requestOrderData();
    }

    private void requestOrderData() {
        // The id is sent as a URL path part, and the result is parsed as OrderBean.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().addUrlPart("id", orderId).build();
        CrmHttpClient.getInstance2(getActivity()).sendRequest(2001, 4001,
                3002, 5002,
                REQUEST_ORDER_DATA, entity, AppConfig.dingOrderV2Url, OrderBean.class, this);
    }

    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean data) {
        super.onRequestSuccess(tag, code, msg, data);
        switch (tag) {
            case REQUEST_ORDER_DATA:
                // clearItems runs before rebinding, so a repeated load replaces the rows instead
                // of appending a second copy. On failure the no-network view and the server's info
                // text are shown.
                if ("1".equals(data.iRet)) {
                    orderBean = (OrderBean) data;
                    clearItems();
                    bindOrderData();
                } else {
                    showNoNetworkView();
                    ToastUtil.showToast(PelteBexApplication.getInstance(), data.info);
                }
                break;
        }
    }

    /**
     * Rows are added in a fixed order: basic info, package, hotel, the craftsmen group, other
     * services, coupons and additions, shop discounts, bottom summary. That order is their order
     * in the list. Every row gets is_edit false.
     */
    private void bindOrderData() {
        showContentView();

        // The basic info row is always added, and is the only row here with is_space set.
        OrderBasic basic = new OrderBasic();
        basic.order_id = orderId;
        basic.is_space = true;
        basic.is_edit = false;
        basic.name = orderBean.data.order.name;
        basic.type_title = orderBean.data.order.type_title;
        basic.type = orderBean.data.order.type;
        basic.banquet_date = orderBean.data.order.banquet_date;
        basic.moment_title = orderBean.data.order.moment_title;
        basic.addition_order = orderBean.data.order.addition_order;
        addItem(basic);

        // Only the first goods entry is shown, even when the list has several.
        if (!CollectionUtil.isEmpty(orderBean.data.record.goods)) {
            WeddingGood good = new WeddingGood();
            good.order_id = orderId;
            good.is_edit = false;
            if (!CollectionUtil.isEmpty(orderBean.data.record.goods)) {
                good.good = orderBean.data.record.goods.get(0);
                addItem(good);
            }
        }

        // Likewise only the first menu entry is used. Hotel and hall come from the order itself,
        // not from the record.
        if (!CollectionUtil.isEmpty(orderBean.data.record.menu)) {
            WeddingHotel hotel = new WeddingHotel();
            hotel.order_id = orderId;
            hotel.is_edit = false;
            hotel.hotel_id = orderBean.data.order.hotel_id;
            hotel.hotel_name = orderBean.data.order.hotel_name;
            hotel.hall_id = orderBean.data.order.hall_id;
            hotel.hall_name = orderBean.data.order.hall_name;
            if (!CollectionUtil.isEmpty(orderBean.data.record.menu)) {
                hotel.menu = orderBean.data.record.menu.get(0);
                addItem(hotel);
            }
        }

        OrderCraftsmenCateItem craftsmenCate;
        // The craftsmen row appears when any of host, makeup, photography or camera has entries.
        // The empty lists are still assigned to the row.
        if (!CollectionUtil.isEmpty(orderBean.data.record.host)
                || !CollectionUtil.isEmpty(orderBean.data.record.makeup)
                || !CollectionUtil.isEmpty(orderBean.data.record.photography)
                || !CollectionUtil.isEmpty(orderBean.data.record.camera)) {
            craftsmenCate = new OrderCraftsmenCateItem();
            craftsmenCate.title = "四大金刚";
            craftsmenCate.order_id = orderId;
            craftsmenCate.is_edit = false;
            craftsmenCate.host = orderBean.data.record.host;
            // is_show is cleared on the last entry of each list; with three hosts, for example,
            // only index 2 gets false. This changes the response objects in place.
            if (!CollectionUtil.isEmpty(craftsmenCate.host))
                craftsmenCate.host.get(CollectionUtil.getSize(craftsmenCate.host) - 1).is_show = false;
            craftsmenCate.makeup = orderBean.data.record.makeup;
            if (!CollectionUtil.isEmpty(craftsmenCate.makeup))
                craftsmenCate.makeup.get(CollectionUtil.getSize(craftsmenCate.makeup) - 1).is_show = false;
            craftsmenCate.photography = orderBean.data.record.photography;
            if (!CollectionUtil.isEmpty(craftsmenCate.photography))
                craftsmenCate.photography.get(CollectionUtil.getSize(craftsmenCate.photography) - 1).is_show = false;
            craftsmenCate.camera = orderBean.data.record.camera;
            if (!CollectionUtil.isEmpty(craftsmenCate.camera))
                craftsmenCate.camera.get(CollectionUtil.getSize(craftsmenCate.camera) - 1).is_show = false;
            addItem(craftsmenCate);
        }

        OrderOtherCateItem otherCate;
        if (!CollectionUtil.isEmpty(orderBean.data.record.car)) {
            otherCate = new OrderOtherCateItem();
            otherCate.title = "其他服务";
            otherCate.order_id = orderId;
            otherCate.is_edit = false;
            otherCate.car = orderBean.data.record.car;
            if (!CollectionUtil.isEmpty(otherCate.car))
                otherCate.car.get(CollectionUtil.getSize(otherCate.car) - 1).is_show = false;
            addItem(otherCate);
        }

        OrderAdditionCouponCateItem additionCouponCate;
        if (!CollectionUtil.isEmpty(orderBean.data.record.addition) || !CollectionUtil.isEmpty(orderBean.data.record.coupon)) {
            additionCouponCate = new OrderAdditionCouponCateItem();
            additionCouponCate.title = "优惠/附加项";
            additionCouponCate.order_id = orderId;
            additionCouponCate.is_edit = false;
            additionCouponCate.coupon = orderBean.data.record.coupon;
            if (!CollectionUtil.isEmpty(additionCouponCate.coupon))
                additionCouponCate.coupon.get(CollectionUtil.getSize(additionCouponCate.coupon) - 1).is_show = false;
            additionCouponCate.addition = orderBean.data.record.addition;
            if (!CollectionUtil.isEmpty(additionCouponCate.addition))
                additionCouponCate.addition.get(CollectionUtil.getSize(additionCouponCate.addition) - 1).is_show = false;
            addItem(additionCouponCate);
        }

        OrderDiscountCateItem discountCate;
        if (!CollectionUtil.isEmpty(orderBean.data.record.discounts)) {
            discountCate = new OrderDiscountCateItem();
            discountCate.title = "店铺优惠";
            discountCate.order_id = orderId;
            discountCate.is_edit = false;
            discountCate.discounts = orderBean.data.record.discounts;
            if (!CollectionUtil.isEmpty(discountCate.discounts))
                discountCate.discounts.get(CollectionUtil.getSize(discountCate.discounts) - 1).is_show = false;
            addItem(discountCate);
        }

        // The summary row is always added and reads order.user.name, so the response must include
        // a user.
        OrderBottom orderBottom = new OrderBottom();
        orderBottom.order_no = orderBean.data.order.order_no;
        orderBottom.name = orderBean.data.order.user.name;
        orderBottom.log_num = orderBean.data.order.log_num;
        orderBottom.created_at = orderBean.data.order.created_at;
        orderBottom.order_amount = orderBean.data.order.amount;
        orderBottom.order_id = orderId;
        addItem(orderBottom);

        finishRefreshFailed();
        // The rows added above are displayed only after this notify.
        notifyAdapterChanged();
    }

    /**
     * Events arrive on the main thread, so the UI reload here is allowed. If isFount() is true,
     * onHLRefresh reloads at once; otherwise needRefresh() defers the reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderStatusChanged(OrderStatusChangeEvent event) {
        if (isFount()) {
            onHLRefresh();
        } else {
            needRefresh();
        }
    }
}
