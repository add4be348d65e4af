/*
 * Shows the full detail of one order as a read-only list. The order id comes from newInstance
 * arguments. Refresh, load-more and event bus teardown all go through setupStickyHeaders, which
 * only sends the request. The reply is handled in onRequestSuccess, which clears the list and lets
 * bindOrderItems add section items in a fixed order. Each section is drawn by the binder
 * registered for its class. An OrderStatusChangeEvent reloads the data either at once or on the
 * next resume, depending on whether the fragment is in front.
 */
package com.peltebex.peltebex_polarbear.crm.income.detail;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.BaseListFragment;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.crm.income.adapter.OrderTopStatusBinder;
import com.peltebex.peltebex_polarbear.crm.order.adapter.OrderBasicAdapter;
import com.peltebex.peltebex_polarbear.crm.order.adapter.OrderBottomAdapter;
import com.peltebex.peltebex_polarbear.crm.order.adapter.OrderCateBinder;
import com.peltebex.peltebex_polarbear.crm.order.adapter.WeddingGoodBinder;
import com.peltebex.peltebex_polarbear.crm.order.adapter.WeddingHotelBinder;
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
import com.peltebex.peltebex_polarbear.eventbus.OrderStatusChangeEvent;
import com.peltebex.peltebex_polarbear.view.CustomerTabFragment;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.haloutil.ToastUtil;
import library.http.CrmHttpClient;
import library.listutil.CollectionUtil;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderDetailFragment extends BaseListFragment implements CustomerTabFragment {

    /**
     * Tag that links the request sent in setupStickyHeaders to its branch in onRequestSuccess.
     */
    private static final String REQUEST_ORDER_DATA = "request_order_data";
    private OrderBean orderBean;
    private String orderId;

    public OrderDetailFragment() {
        // Required empty public constructor
    }

    /**
     * The key "order_id" must match the one read in initView.
     */
    public static OrderDetailFragment newInstance(String order_id) {
        OrderDetailFragment fragment = new OrderDetailFragment();
        Bundle b = new Bundle();
        b.putString("order_id", order_id);
        fragment.setArguments(b);
        return fragment;
    }

    public View getContentView() {
        return recyclerView;
    }


    @Override
    public void initView() {
        super.initView();
        orderId = getArguments().getString("order_id");
        // Turns on event bus use, which onOrderStatusChanged needs in order to receive order
        // status changes.
        setOpenEventBus(true);
        refreshLayout.setEnableLoadMore(false);
        recyclerView.setBackgroundColor(0);
        recyclerView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.app_default_bg_color));
    }

    /**
     * Four category item classes share OrderCateBinder, so that binder must handle each of them.
     * The other sections each have their own binder.
     */
    public void registerViewBinders(MultiTypeAdapter adapter) {
        adapter.register(OrderTopStatus.class, new OrderTopStatusBinder());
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
        // Only sends the request; the list is rebuilt later, when the reply reaches
        // onRequestSuccess.
        setupStickyHeaders();
    }


    @Override
    public void onLoadMoreData() {
        // Load-more is disabled in initView, but if it is triggered it reloads the same order.
        setupStickyHeaders();
    }

    @Override
    public void unregisterEventBus() {
        super.unregisterEventBus();
        // Tearing down the event bus also sends a fresh order request.
        setupStickyHeaders();
    }

    /**
     * Sends the order id as the "id" URL part to the order detail URL. The reply is parsed as
     * OrderBean and delivered to this fragment tagged REQUEST_ORDER_DATA.
     */
    private void setupStickyHeaders() {
        HLRequestParamsEntity mParams = new HLRequestParamsEntity()
                .addUrlPart("id", orderId)
                .build();
        CrmHttpClient.getInstance2(getActivity()).sendRequest(2001, 4001, 3002,
                5002, REQUEST_ORDER_DATA, mParams, AppConfig.orderDetailUrl, OrderBean.class, this);
    }

    @Override
    public void onRequestSuccess(String action, int currentPage, String msg, BaseHaloBean baseBean) {
        super.onRequestSuccess(action, currentPage, msg, baseBean);
        switch (action) {
            case REQUEST_ORDER_DATA:
                // Only iRet "1" rebuilds the list. Any other value shows the failed state and
                // toasts the server info, and the previous items stay in place.
                if ("1".equals(baseBean.iRet)) {
                    orderBean = (OrderBean) baseBean;
                    // Clearing before bindOrderItems keeps a reload from duplicating sections.
                    clearItems();
                    bindOrderItems();
                } else {
                    showFailed();
                    ToastUtil.show(PelteBexApplication.getInstance(), baseBean.info);
                }
                break;
        }
    }

    /**
     * The top status, basic info and bottom items are added every time. The goods, hotel and four
     * category sections are added only when their lists hold entries. Sections always come in this
     * order: status, basic, goods, hotel, craftsmen, other services, addition and coupon,
     * discounts, bottom. Every item gets is_edit false where it has that flag.
     */
    private void bindOrderItems() {
        showContent();
        // 大标题
        OrderTopStatus OrderTopStatus1 = new OrderTopStatus();
        OrderTopStatus1.order_id = orderId;
        // The cancel_approval object must be present in the response, because its approval_form_id
        // is read directly.
        OrderTopStatus1.approval_form_id = orderBean.data.order.cancel_approval.approval_form_id;
        OrderTopStatus1.status = orderBean.data.order.status;
        OrderTopStatus1.status_title = orderBean.data.order.status_title;
        OrderTopStatus1.level_title = orderBean.data.order.level_title;
        OrderTopStatus1.cancel_approval = orderBean.data.order.cancel_approval;
        addItem(OrderTopStatus1);

        // 基本信息
        OrderBasic orderBasic = new OrderBasic();
        orderBasic.order_id = orderId;
        orderBasic.is_edit = false;
        orderBasic.name = orderBean.data.order.name;
        orderBasic.type_title = orderBean.data.order.type_title;
        orderBasic.type = orderBean.data.order.type;
        orderBasic.banquet_date = orderBean.data.order.banquet_date;
        orderBasic.moment_title = orderBean.data.order.moment_title;
        orderBasic.addition_order = orderBean.data.order.addition_order;
        addItem(orderBasic);
        // 婚品
        if (!CollectionUtil.isEmpty(orderBean.data.record.goods)) {
            // 婚品
            WeddingGood weddingGood = new WeddingGood();
            // Only the first goods record is shown, however many the list holds.
            weddingGood.order_id = orderId;
            weddingGood.is_edit = false;
            if (!CollectionUtil.isEmpty(orderBean.data.record.goods)) {
                weddingGood.good = orderBean.data.record.goods.get(0);
                addItem(weddingGood);
            }
        }
        // 婚宴
        if (!CollectionUtil.isEmpty(orderBean.data.record.menu)) {
            // Only the first menu record is used, together with the hotel and hall ids and names
            // taken from the order itself.
            WeddingHotel weddingHotel = new WeddingHotel();
            weddingHotel.order_id = orderId;
            weddingHotel.is_edit = false;
            weddingHotel.hotel_id = orderBean.data.order.hotel_id;
            weddingHotel.hotel_name = orderBean.data.order.hotel_name;
            weddingHotel.hall_id = orderBean.data.order.hall_id;
            weddingHotel.hall_name = orderBean.data.order.hall_name;
            if (!CollectionUtil.isEmpty(orderBean.data.record.menu)) {
                weddingHotel.menu = orderBean.data.record.menu.get(0);
                addItem(weddingHotel);
            }
        }
        //四大金刚
        if (!CollectionUtil.isEmpty(orderBean.data.record.host)
                || !CollectionUtil.isEmpty(orderBean.data.record.makeup)
                || !CollectionUtil.isEmpty(orderBean.data.record.photography)
                || !CollectionUtil.isEmpty(orderBean.data.record.camera)) {
            // The craftsmen card is added when at least one of host, makeup, photography or camera
            // has entries. Each list is assigned by reference, so the is_show changes below land
            // on the response's own entries. For a host list of 3, only index 2 gets is_show
            // false. An empty list is skipped by its own check, so get(-1) is never reached.
            OrderCraftsmenCateItem orderCraftsmenCateItem = new OrderCraftsmenCateItem();
            orderCraftsmenCateItem.title = "四大金刚";
            orderCraftsmenCateItem.order_id = orderId;
            orderCraftsmenCateItem.is_edit = false;
            orderCraftsmenCateItem.host = orderBean.data.record.host;
            if (!CollectionUtil.isEmpty(orderCraftsmenCateItem.host)) {
                orderCraftsmenCateItem.host.get(CollectionUtil.size(orderCraftsmenCateItem.host) - 1).is_show = false;
            }
            orderCraftsmenCateItem.makeup = orderBean.data.record.makeup;
            if (!CollectionUtil.isEmpty(orderCraftsmenCateItem.makeup)) {
                orderCraftsmenCateItem.makeup.get(CollectionUtil.size(orderCraftsmenCateItem.makeup) - 1).is_show = false;
            }
            orderCraftsmenCateItem.photography = orderBean.data.record.photography;
            if (!CollectionUtil.isEmpty(orderCraftsmenCateItem.photography)) {
                orderCraftsmenCateItem.photography.get(CollectionUtil.size(orderCraftsmenCateItem.photography) - 1).is_show = false;
            }
            orderCraftsmenCateItem.camera = orderBean.data.record.camera;
            if (!CollectionUtil.isEmpty(orderCraftsmenCateItem.camera)) {
                orderCraftsmenCateItem.camera.get(CollectionUtil.size(orderCraftsmenCateItem.camera) - 1).is_show = false;
            }
            addItem(orderCraftsmenCateItem);
        }

        //其他服务
        if (!CollectionUtil.isEmpty(orderBean.data.record.car)) {
            // The other services card is built from the car list alone, and its last car entry has
            // is_show cleared.
            OrderOtherCateItem orderOtherCateItem = new OrderOtherCateItem();
            orderOtherCateItem.title = "其他服务";
            orderOtherCateItem.order_id = orderId;
            orderOtherCateItem.is_edit = false;
            orderOtherCateItem.car = orderBean.data.record.car;
            if (!CollectionUtil.isEmpty(orderOtherCateItem.car)) {
                orderOtherCateItem.car.get(CollectionUtil.size(orderOtherCateItem.car) - 1).is_show = false;
            }
            addItem(orderOtherCateItem);
        }

        //优惠/附加项
        if (!CollectionUtil.isEmpty(orderBean.data.record.addition)
                || !CollectionUtil.isEmpty(orderBean.data.record.coupon)) {
            // Added when either addition or coupon has entries. The last entry of each non-empty
            // list gets is_show false.
            OrderAdditionCouponCateItem orderAdditionCouponCateItem = new OrderAdditionCouponCateItem();
            orderAdditionCouponCateItem.title = "优惠/附加项";
            orderAdditionCouponCateItem.order_id = orderId;
            orderAdditionCouponCateItem.is_edit = false;
            orderAdditionCouponCateItem.coupon = orderBean.data.record.coupon;
            if (!CollectionUtil.isEmpty(orderAdditionCouponCateItem.coupon)) {
                orderAdditionCouponCateItem.coupon.get(CollectionUtil.size(orderAdditionCouponCateItem.coupon) - 1).is_show = false;
            }
            orderAdditionCouponCateItem.addition = orderBean.data.record.addition;
            if (!CollectionUtil.isEmpty(orderAdditionCouponCateItem.addition)) {
                orderAdditionCouponCateItem.addition.get(CollectionUtil.size(orderAdditionCouponCateItem.addition) - 1).is_show = false;
            }
            addItem(orderAdditionCouponCateItem);
        }

        //店铺优惠
        if (!CollectionUtil.isEmpty(orderBean.data.record.discounts)) {
            // Discounts form their own card, again with is_show cleared on the last entry only.
            OrderDiscountCateItem orderDiscountCateItem = new OrderDiscountCateItem();
            orderDiscountCateItem.title = "店铺优惠";
            orderDiscountCateItem.order_id = orderId;
            orderDiscountCateItem.is_edit = false;
            orderDiscountCateItem.discounts = orderBean.data.record.discounts;
            if (!CollectionUtil.isEmpty(orderDiscountCateItem.discounts)) {
                orderDiscountCateItem.discounts.get(CollectionUtil.size(orderDiscountCateItem.discounts) - 1).is_show = false;
            }
            addItem(orderDiscountCateItem);
        }
        // 底部
        OrderBottom bottom = new OrderBottom();
        // The bottom item is always added. It reads order.user.name, so the response needs a
        // non-null user.
        bottom.order_no = orderBean.data.order.order_no;
        bottom.name = orderBean.data.order.user.name;
        bottom.log_num = orderBean.data.order.log_num;
        bottom.created_at = orderBean.data.order.created_at;
        bottom.order_amount = orderBean.data.order.amount;
        bottom.order_id = orderId;
        addItem(bottom);
        // 设置完成
        finishLoadMoreDelayed();
        notifyAdapterChanged();
    }

    /**
     * 值不为 "0" 时返回 true
     */
    private boolean isNonZero(String value) {
        return !value.equals("0");
    }


    /**
     * Delivered on the main thread. The fragment reloads at once when it is in front; otherwise it
     * asks for a reload on resume, which avoids a request while hidden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderStatusChanged(OrderStatusChangeEvent message) {
        if (isFront()) {
            reloadOnResume();
        } else {
            requestReloadOnResume();
        }
    }


    @Override
    protected int getLayoutId() {
        // Same shared recycler layout as the income detail list.
        return R.layout.fragment_common_recyclerview;
    }

    @Override
    public void onEvent(Object data) {
    }
}
