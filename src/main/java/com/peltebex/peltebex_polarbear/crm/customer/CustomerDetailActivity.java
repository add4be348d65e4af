/*
 * Shows one customer's detail screen: it loads the customer record by id, lets the user switch
 * between the customer's service orders in a horizontal chip list, and fills the header, the tabs
 * and the bottom action bar from the chosen service. Every network call passes a string tag, and
 * all replies come back through onRequestSuccess, which switches on that tag to update state or
 * open the next dialog. The fields customerData, selectedService and selectedServiceId are the
 * shared state that every binder and click handler reads at the moment it runs. The calls run in
 * this order: initView binds the views, initData reads the intent extras, and requestNetData
 * fetches the customer; only then can bindCustomerData run, and it builds the tab pager once and
 * afterwards only refreshes it. Closing a service, accepting a follow-up and the EventBus
 * subscribers all lead back to a fresh customer request.
 */
package com.peltebex.peltebex_polarbear.crm.customer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.peltebex.app.view.HeaderScrollView;
import com.peltebex.app.view.ScrollableHelper;
import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.peltebex_polarbear.baserooter.login.bean.UserBean;
import com.peltebex.peltebex_polarbear.baserooter.manager.ActivityLauncher;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.baserooter.manager.UserInfoStore;
import com.peltebex.peltebex_polarbear.boe.view.FragmentTitlePagerAdapter;
import com.peltebex.peltebex_polarbear.crm.picker.ChooseListDialog;
import com.peltebex.peltebex_polarbear.crm.picker.CommonDataDialog;
import com.peltebex.peltebex_polarbear.crm.picker.DialogActionListener;
import com.peltebex.peltebex_polarbear.crm.picker.TitledTextDialog;
import com.peltebex.peltebex_polarbear.crm.customer.adapter.ServiceTypeViewBinder;
import com.peltebex.peltebex_polarbear.crm.customer.bean.AcceptBean;
import com.peltebex.peltebex_polarbear.crm.customer.bean.CustomerDetailBean;
import com.peltebex.peltebex_polarbear.crm.customer.bean.IntentionHotelBean;
import com.peltebex.peltebex_polarbear.crm.customer.bean.IntentionHotelItem;
import com.peltebex.peltebex_polarbear.crm.customer.bean.ServiceTypeItem;
import com.peltebex.peltebex_polarbear.crm.customer.bean.StorePeopleBean;
import com.peltebex.peltebex_polarbear.crm.customer.bean.StorePeopleItem;
import com.peltebex.peltebex_polarbear.crm.customer.dialog.BottomDialogFactory;
import com.peltebex.peltebex_polarbear.crm.customer.dialog.CustomChooseTypeDialog;
import com.peltebex.peltebex_polarbear.crm.customer.dialog.DialogFactory;
import com.peltebex.peltebex_polarbear.crm.customer.fragment.FollowStatusFragment;
import com.peltebex.peltebex_polarbear.crm.customer.fragment.OrderListFragment;
import com.peltebex.peltebex_polarbear.crm.follow.FaceSaleActivity;
import com.peltebex.peltebex_polarbear.crm.follow.FaceSaleAssignPresenter;
import com.peltebex.peltebex_polarbear.crm.order.OrderCreateActivity;
import com.peltebex.peltebex_polarbear.crm.order.dialog.OrderAssociatedSelectDialog;
import com.peltebex.peltebex_polarbear.crm.order.dialog.OrderSelectDialog;
import com.peltebex.peltebex_polarbear.crm.order.dialog.ServiceSelectDialog;
import com.peltebex.peltebex_polarbear.crm.order.dialog.bean.OrderSelectItem;
import com.peltebex.peltebex_polarbear.crm.order.dialog.bean.OrderSimpleBean;
import com.peltebex.peltebex_polarbear.crm.order.dialog.bean.OrderSimpleItem;
import com.peltebex.peltebex_polarbear.crm.order.dialog.bean.ServiceSelectItem;
import com.peltebex.peltebex_polarbear.crm.pay.IntentCollectActivity;
import com.peltebex.peltebex_polarbear.eventbus.CustomerStatusChangeEvent;
import com.peltebex.peltebex_polarbear.eventbus.FollowListStatusChangeEvent;
import com.peltebex.peltebex_polarbear.eventbus.FollowNumStatusChangeEvent;
import com.peltebex.peltebex_polarbear.eventbus.FollowStatusChangeEvent;
import com.peltebex.peltebex_polarbear.eventbus.TextPairEvent;
import com.peltebex.peltebex_polarbear.marketing.casevideo.view.DrawableIndicator;
import com.peltebex.peltebex_polarbear.view.CustomerTabFragment;
import com.peltebex.haloui.UiUtil;
import com.peltebex.haloui.view.HLLinearLayoutManager;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.haloutil.screen.ScreenUtil;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.hlpickview.CommonData;
import com.common.log.Logger;

import java.util.ArrayList;
import java.util.List;

import library.http.CrmHttpClient;
import library.http.HaloHttpClient;
import library.util.ValueCallback2;
import library.util.convert.ConvertUtil;
import library.listutil.CollectionUtil;
import library.listutil.PhoneUtils;
import library.listutil.ToastUtils;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类名：客户详情
 */

public class CustomerDetailActivity extends HaloBaseHttpAppActivity {
    /**
     * Each request carries one of these tags, and onRequestSuccess uses them as switch cases to
     * pick a handler, so every tag must stay a compile-time constant and be distinct from the
     * others handled there.
     */
    protected static final String requestHotelTag = "request_hotel_data";
    /**
     * boss 模式
     */
    private static final int MODE_LEADER = 0x1;
    /**
     * 普通模式
     */
    private static final int MODE_NORMAL = 0x2;
    private static final String requestRecommendTag = "request_recommend_data";
    private static final String requestTransferTag = "request_transfer_data";
    private static final String requestOrderSimpleTag = "request_order_simple_data";
    protected static final String requestStorePeopleTag = "request_store_people_data";
    private static final String requestCustomerTag = "request_customer_data";
    private static final String requestFollowedTag = "request_followed_data";
    private static final String requestServiceCloseTag = "request_service_close";
    /**
     * Intent extra keys written by start and startWithFromType and read back in initView and
     * initData; renaming a key on only one side silently drops that value.
     */
    private static final String customerIdKey = "customer_id";
    private static final String serviceIdKey = "service_id";
    private static final String fromTypeKey = "from_type";
    /**
     * 底部操作栏 start
     */
    private FrameLayout bottomBar;
    private LinearLayout phoneLayout;
    private LinearLayout followLayout;
    private LinearLayout followTakeLayout;
    private LinearLayout followingLayout;
    private LinearLayout orderLayout;
    private LinearLayout intentCollectLayout;
    private LinearLayout orderCreateLayout;
    /**
     * 底部操作栏 end
     */

    /**
     * header信息 start
     */
    private LinearLayout serviceAssignLayout;

    private LinearLayout closeLayout;

    private LinearLayout assignLayout;
    private ImageView phoneCopyIcon;
    private ImageView wechatCopyIcon;
    private TextView cityText;
    private TextView budgetText;
    private TextView marryTimeText;
    private TextView intentDegreeText;
    private TextView intentPlanText;
    private TextView intentHotelText;
    private TextView tableNumText;
    private TextView tablePriceText;
    private ImageView tagIcon;
    /**
     * header信息 end
     */

    /**
     * viewpager相关
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();
    private FollowStatusFragment followFragment;
    /**
     * Set in initPager to a quarter of the screen width and applied to every tab title, so four
     * titles fill the row and any further ones scroll.
     */
    private int tabWidth = 0;

    /**
     * 服务单菜单
     */
    private CustomChooseTypeDialog serviceMenu;
    /**
     * Holds MODE_NORMAL or MODE_LEADER and is switched only from the service menu; when a chip is
     * tapped it decides whether the broadcast TextPairEvent carries the tapped service id or "0".
     */
    private int mode = MODE_NORMAL;

    private boolean chooseLayoutVisible = false;
    /**
     * 分享相关 start
     */
    protected List<IntentionHotelItem> hotelItems = new ArrayList<>();
    /**
     * Replaced as a whole by each successful store-people reply, just before the picker for it
     * opens; hotelItems above is handled the same way by the hotel reply.
     */
    protected List<StorePeopleItem> storePeopleItems = new ArrayList<>();
    /**
     * 分享相关 end
     */

    /**
     * 分享类型标签
     */
    private ArrayList<CommonData> commonDataList = new ArrayList<>();
    /**
     * 选择按钮
     */
    private FrameLayout chooseLayout;
    /**
     * 服务单类型列表
     */
    private RecyclerView typeRecyclerView;
    /**
     * typeItems is the adapter's backing list; bindCustomerData clears and refills this same
     * instance in place, so the adapter never needs a new list assigned.
     */
    private MultiTypeAdapter typeAdapter;
    private Items typeItems;
    /**
     * 选中的要跟进的服务单
     */
    private String selectedServiceId;

    /**
     * Points at an element of customerData.service, so setting its is_selected flag changes what
     * the chip binder draws; it is kept in step with selectedServiceId by the chip listener and by
     * bindCustomerData.
     */
    private ServiceTypeItem selectedService;
    /**
     * Read from the intent; the value "type_leader" hides the bottom bar and enables the assign
     * and close buttons in updateActionVisibility.
     */
    private String fromType;
    /**
     * allocatable and closable are copied from the selected service in bindServiceDetail; only the
     * exact string "1" counts as allowed.
     */
    private String allocatable;
    private String closable;
    private FaceSaleAssignPresenter followHelper;
    /**
     * 服务单类型列表
     */
    private List<String> serviceTypeNames;
    /**
     * 客户id
     */
    private String customerId;
    /**
     * 获取头部
     */
    private HeaderScrollView headerScrollView;
    /**
     * viewpager
     */
    private ViewPager viewPager;
    private MagicIndicator magicIndicator;
    private CommonNavigator commonNavigator;
    private FragmentTitlePagerAdapter pagerAdapter;
    /**
     * 客户数据相关
     */
    private TextView nameText;
    private TextView phoneText;
    private TextView wechatText;
    private TextView serviceTypeText;
    private TextView remarkText;
    private TextView mainText;
    /**
     * Null until the first successful customer reply, which is why the click handlers built in
     * initView return early while it is null.
     */
    private CustomerDetailBean.CustomerDetailData customerData;
    /**
     * Filled by the order-summary reply and left unchanged when that request fails; the "addition"
     * order type does nothing until it holds data.
     */
    private OrderSimpleBean orderSimple;
    /**
     * 选择弹窗
     */
    protected ChooseListDialog<IntentionHotelItem> intentHotelPicker;
    protected TitledTextDialog hotelShareDialog;
    protected ChooseListDialog<StorePeopleItem> storePeoplePicker;
    protected TitledTextDialog storePeopleShareDialog;

    /**
     * 服务单切换监听
     */
    private CustomerDetailActivity.OnChangedListener changeListener;

    /**
     * Starts the screen for a customer; the second argument is stored under serviceIdKey and
     * becomes selectedServiceId, so it must be a service id, and when it matches no service the
     * first service is selected.
     */
    public static void start(Context context, String customerId, String chooseServiceType) {
        Intent intent = new Intent(context, CustomerDetailActivity.class);
        intent.putExtra(customerIdKey, customerId);
        intent.putExtra(serviceIdKey, chooseServiceType);
        ActivityLauncher.startActivity(context, intent, true);
    }

    /**
     * Same launch as start, plus fromType; passing "type_leader" switches the screen to the assign
     * and close actions and hides the bottom bar.
     */
    public static void startWithFromType(Context context, String customerId, String chooseServiceType, String fromType) {
        Intent intent = new Intent(context, CustomerDetailActivity.class);
        intent.putExtra(customerIdKey, customerId);
        intent.putExtra(serviceIdKey, chooseServiceType);
        intent.putExtra(fromTypeKey, fromType);
        ActivityLauncher.startActivity(context, intent, true);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_customer_detail);
    }

    @Override
    public void initView() {
        super.initView();
        setOpenEventBus(true);
        TextView moreText = (TextView) findViewById(R.id.tv_customer_more);
        // Read here so it is set before any reply is bound; the click listeners read the field at
        // click time, not a copy.
        fromType = getIntent().getStringExtra(fromTypeKey);
        moreText.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(final View v) {
                // Taps that come before the first customer reply are ignored, because
                // ServiceLookActivity needs the loaded data and the selected service.
                if (customerData == null) {
                    return;
                }
                ServiceLookActivity.start(CustomerDetailActivity.this, customerData, selectedService, fromType);
            }
        });
        headerScrollView = (HeaderScrollView) findViewById(R.id.view_hover);
        nameText = (TextView) findViewById(R.id.tv_name);
        serviceTypeText = (TextView) findViewById(R.id.tv_service_type);
        budgetText = (TextView) findViewById(R.id.tv_budget);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        typeRecyclerView = (RecyclerView) findViewById(R.id.rv_type);
        chooseLayout = (FrameLayout) findViewById(R.id.fl_choose);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        phoneCopyIcon = (ImageView) findViewById(R.id.iv_phone_copy);
        wechatText = (TextView) findViewById(R.id.tv_wechat);
        wechatCopyIcon = (ImageView) findViewById(R.id.iv_wechat_copy);
        cityText = (TextView) findViewById(R.id.tv_city);
        marryTimeText = (TextView) findViewById(R.id.tv_marry_time);
        intentDegreeText = (TextView) findViewById(R.id.tv_intent_degree);
        intentPlanText = (TextView) findViewById(R.id.tv_intent_plan);
        intentHotelText = (TextView) findViewById(R.id.tv_intent_hotel);
        tableNumText = (TextView) findViewById(R.id.tv_table_num);
        tablePriceText = (TextView) findViewById(R.id.tv_table_price);
        mainText = (TextView) findViewById(R.id.tv_main);
        tagIcon = (ImageView) findViewById(R.id.iv_tag);
        serviceAssignLayout = (LinearLayout) findViewById(R.id.ll_service_assign);
        closeLayout = (LinearLayout) findViewById(R.id.ll_close);
        assignLayout = (LinearLayout) findViewById(R.id.ll_assign);

        phoneLayout = (LinearLayout) findViewById(R.id.ll_phone);
        phoneLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(final View v) {
                if (customerData == null) {
                    return;
                }
                // Reads customerData.phone at click time, so after a reload it dials the refreshed
                // number.
                PhoneUtils.callPhone(getContext(), customerData.phone);
            }
        });
        bottomBar = (FrameLayout) findViewById(R.id.fl_bottom);
        followLayout = (LinearLayout) findViewById(R.id.ll_follow);
        followTakeLayout = (LinearLayout) findViewById(R.id.ll_follow_take);
        followingLayout = (LinearLayout) findViewById(R.id.ll_following);
        orderLayout = (LinearLayout) findViewById(R.id.ll_order);
        intentCollectLayout = (LinearLayout) findViewById(R.id.ll_intent_collect);
        orderCreateLayout = (LinearLayout) findViewById(R.id.ll_order_create);

        typeAdapter = new MultiTypeAdapter();
        typeItems = new Items();
        // Chip tap handler: it clears every service's flag, marks the tapped one, makes it the
        // selection, redraws the chips, rebinds the per-service header, then notifies
        // changeListener and broadcasts a TextPairEvent, with "0" in leader mode and the tapped id
        // otherwise.
        typeAdapter.register(ServiceTypeItem.class, new ServiceTypeViewBinder().setListener(new ValueCallback2<ServiceTypeItem>() {
            @Override
            public void onResult(ServiceTypeItem typeItem) {
                if (customerData != null) {
                    // Clears flags on customerData.service rather than typeItems; both hold the
                    // same objects because typeItems was filled from that list in
                    // bindCustomerData.
                    for (ServiceTypeItem item : customerData.service) {
                        item.is_selected = false;
                    }
                    typeItem.is_selected = true;
                    selectedService = typeItem;
                    selectedServiceId = selectedService.id;
                    Logger.e("---1--"+selectedServiceId);
                    typeAdapter.notifyDataSetChanged();
                    bindServiceDetail(typeItem);
                    if (changeListener != null) {
                        changeListener.onChanged();
                    }
                    // Example: after "all types" is picked in the menu, mode is MODE_LEADER, so
                    // tapping a chip with id "12" still posts "0"; after "current type" it posts
                    // "12".
                    if (mode == MODE_LEADER) {
                        EventBus.getDefault().post(new TextPairEvent("0"));
                    } else {
                        EventBus.getDefault().post(new TextPairEvent(typeItem.id));
                    }
                }
            }
        }));
        typeRecyclerView.setLayoutManager(new HLLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        typeAdapter.setItems(typeItems);
        typeRecyclerView.setAdapter(typeAdapter);
        chooseLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(final View v) {
                // 展示选择菜单
                showServiceMenu();
            }
        });
    }

    /**
     * Second step of order creation for the "hotel" and "wedding_hotel" choices: the type string
     * of the picked entry is passed to OrderCreateActivity together with the customer and the
     * currently selected service.
     */
    private void showServiceSelectDialog(List<ServiceSelectItem> items) {
        final ServiceSelectDialog dialog = (ServiceSelectDialog) new ServiceSelectDialog<>(this, 1, items)
                .setTitle("请选择服务类型")
                .setSubTitle("选择其中一种服务开始创建订单")
                .setGravity(Gravity.CENTER)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setWidth((int) getResources().getDimension(R.dimen.dp_305));
        dialog.setListener(new ServiceSelectDialog.SelectListener<ServiceSelectItem>() {
            @Override
            public void onSelect(ServiceSelectItem selectItem) {
                dialog.dismiss();
                // Uses the selectedService field as it is at tap time, not the service whose
                // bottom bar opened the first dialog.
                OrderCreateActivity.start(CustomerDetailActivity.this, customerId, selectItem.type, null, customerData, selectedService);
            }
        });
        dialog.show();
    }

    /**
     * Requires orderSimple and orderSimple.data to be non-null; the only caller checks both before
     * calling. The picked existing order is passed to OrderCreateActivity with type "7" as the
     * order the new one is linked to.
     */
    private void showOrderSimpleDialog() {
        final OrderAssociatedSelectDialog dialog = (OrderAssociatedSelectDialog) new OrderAssociatedSelectDialog<>(this, 1, orderSimple.data.list)
                .setTitle("请选择关联的订单")
                .setSubTitle("请选择附加协议关联的订单")
                .setGravity(Gravity.CENTER)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setWidth((int) getResources().getDimension(R.dimen.dp_305));
        dialog.setListener(new OrderAssociatedSelectDialog.SelectListener<OrderSimpleItem>() {
            @Override
            public void onSelect(OrderSimpleItem orderItem) {
                dialog.dismiss();
                OrderCreateActivity.start(CustomerDetailActivity.this, customerId, "7", orderItem, customerData, selectedService);
            }
        });
        dialog.show();
    }

    @Override
    public void initData() {
        super.initData();
        setTopBarCenterTitleText("客户详情");
        mTopBarRightTitle.setTextColor(ContextCompat.getColor(CustomerDetailActivity.this, R.color.a323038));
        // The service id may be absent; bindCustomerData then falls back to the first service and
        // writes its id back into selectedServiceId.
        customerId = getIntent().getStringExtra(customerIdKey);
        selectedServiceId = getIntent().getStringExtra(serviceIdKey);
        Logger.e("---0--"+selectedServiceId);
    }

    /**
     * Acts only when fromType is "type_leader"; in every other case the assign and close views
     * keep their layout visibility. The container shows when either flag is "1", and each button
     * is then shown on its own flag.
     */
    private void updateActionVisibility() {
        if (!"type_leader".equals(fromType)) {
            return;
        }
        if ("1".equals(allocatable) || "1".equals(closable)) {
            serviceAssignLayout.setVisibility(View.VISIBLE);
        } else {
            serviceAssignLayout.setVisibility(View.GONE);
        }
        if ("1".equals(allocatable)) {
            assignLayout.setVisibility(View.VISIBLE);
            // The listener is set again on every bind, replacing the earlier one; it reads
            // selectedServiceId at click time, so it follows later chip switches.
            assignLayout.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(final View v) {
                    FaceSaleActivity.start(getActivity(), selectedServiceId, fromType);
                }
            });
        } else {
            assignLayout.setVisibility(View.GONE);
        }
        if ("1".equals(closable)) {
            closeLayout.setVisibility(View.VISIBLE);
            closeLayout.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(final View v) {
                    showCloseConfirmDialog();
                }
            });
        } else {
            closeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * autoDismiss(false) means neither button closes the dialog by itself, so each callback
     * dismisses it explicitly; only the positive button goes on to send the close request.
     */
    private void showCloseConfirmDialog() {
        new MaterialDialog.Builder(getContext())
                .contentColorRes(R.color.a68676c).titleColorRes(R.color.a323038).widgetColorRes(R.color.a2fc1c2).cancelable(true).autoDismiss(false)
                .canceledOnTouchOutside(true).title((CharSequence) "是否确认关闭服务单")
                .content("服务单关闭后无法继续分配你还要继续吗？")
                .positiveColor(ContextCompat.getColor(getContext(), R.color.a2fc1c2)).negativeColor(ContextCompat.getColor(getContext(), R.color.a2fc1c2)).positiveText("确定").negativeText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        requestServiceClose();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                }).build().show();
    }

    /**
     * Closes the currently selected service; the reply is handled under requestServiceCloseTag,
     * which reloads the customer on success.
     */
    private void requestServiceClose() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity();
        entity.add("service_id", selectedServiceId);
        CrmHttpClient.getInstance2(getActivity()).sendRequest(
                2002,
                4001,
                3002,
                5002,
                requestServiceCloseTag,
                entity,
                AppConfig.URL_SERVICE_CLOSE,
                AcceptBean.class,
                this);
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        // The full loading view is used only for this first load; later reloads after a close or
        // accept use the progress dialog, which the customer reply hides in both outcomes.
        showLoadingView();
        requestCustomerData();
    }

    /**
     * Accepts the selected service for follow-up by adding "accept" as a URL part to the customer
     * URL; the reply is handled under requestFollowedTag.
     */
    private void requestFollowAccept() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity();
        entity.add("service_id", selectedServiceId)
                .addUrlPart("accept");
        CrmHttpClient.getInstance2(getActivity()).sendRequest(
                2002,
                4001,
                3002,
                5002,
                requestFollowedTag,
                entity,
                AppConfig.URL_CUSTOMER,
                AcceptBean.class,
                this);
    }

    /**
     * 请求客户详情
     */
    private void requestCustomerData() {
        // The customer id travels as a URL part rather than a body parameter.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("id", customerId)
                .build();
        CrmHttpClient.getInstance2(getActivity()).sendRequest(
                2001,
                4001,
                3002,
                5002,
                requestCustomerTag,
                entity,
                AppConfig.URL_CUSTOMER,
                CustomerDetailBean.class,
                this);
    }

    /**
     * 获取意向酒店
     */
    private void requestHotelData() {
        // Fetches the hotel list through HaloHttpClient rather than CrmHttpClient; a successful
        // reply opens the hotel share picker.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .build();
        HaloHttpClient.getInstance(getActivity()).sendRequest(
                2001,
                4001,
                3002,
                5002,
                requestHotelTag,
                entity,
                AppConfig.URL_INTENTION_HOTEL,
                IntentionHotelBean.class,
                this);
    }

    /**
     * 获取店内人员
     */
    private void requestStorePeopleData() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .build();
        CrmHttpClient.getInstance2(getActivity()).sendRequest(
                2001,
                4001,
                3002,
                5002,
                requestStorePeopleTag,
                entity,
                AppConfig.URL_STORE_PEOPLE,
                StorePeopleBean.class,
                this);
    }

    /**
     * 客户分享
     */
    private void requestTransfer(String type, String recordId, String recordName) {
        // Shares the customer: type is "hotel" or "wedding" depending on which picker confirmed,
        // and the chosen target's id and name travel with the selected service id.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("customer_id", customerId)
                .add("type", type)
                .add("record_id", recordId)
                .add("service_id", selectedServiceId)
                .add("record_name", recordName)
                .build();
        CrmHttpClient.getInstance2(getActivity()).sendRequest(
                2002,
                4001,
                3002,
                5002,
                requestTransferTag,
                entity,
                AppConfig.URL_CUSTOMER_TRANSFER,
                BaseHaloBean.class,
                this);
    }

    /**
     * 获取客户的订单简要列表
     */
    private void requestOrderSimpleData() {
        // Sent each time an owner opens the order-type dialog; the reply replaces orderSimple,
        // which the "addition" choice reads.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("customer_id", customerId)
                .build();
        CrmHttpClient.getInstance2(getActivity()).sendRequest(
                2001,
                4001,
                3002,
                5002,
                requestOrderSimpleTag,
                entity,
                AppConfig.URL_ORDER_SIMPLE,
                OrderSimpleBean.class,
                this);
    }

    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean t) {
        // Every branch below treats only iRet equal to "1" as success and otherwise shows the
        // server's info text.
        super.onRequestSuccess(tag, code, msg, t);
        switch (tag) {
            case requestServiceCloseTag:
                // A successful close reloads the customer behind a progress dialog and posts two
                // events so other screens refresh; the count event carries fromType.
                if ("1".equals(t.iRet)) {
                    showProgressDialog();
                    requestCustomerData();
                    EventBus.getDefault().post(new FollowNumStatusChangeEvent(fromType));
                    EventBus.getDefault().post(new FollowListStatusChangeEvent());
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), t.info);
                }
                break;
            case requestFollowedTag:
                if ("1".equals(t.iRet)) {
                    AcceptBean acceptBean = (AcceptBean) t;
                    if (acceptBean != null) {
                        // Shows the phone number returned by the accept call right away, before
                        // the customer reload that follows replaces the header.
                        phoneText.setText(acceptBean.data.phone);
                        requestCustomerData();
                        EventBus.getDefault().post(new FollowListStatusChangeEvent());
                    }
                    ToastUtil.show(PelteBexApplication.getInstance(), t.info);
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), t.info);
                }
                break;
            case requestCustomerTag:
                // Hidden in both outcomes so that the progress dialog shown before reloads after a
                // close never stays on screen.
                hideProgressDialog();
                if ("1".equals(t.iRet)) {
                    showContentView();
                    // The whole customer record is replaced, and bindCustomerData redoes the
                    // chips, the header and the pager refresh from it.
                    customerData = ((CustomerDetailBean) t).data;
                    Logger.e("CustomerDetailBean---",customerData.name);
                    bindCustomerData();
                } else {
                    // A failed customer reply swaps the content for the no-network view, even
                    // though the server did answer.
                    showNoNetworkView();
                    ToastUtil.show(PelteBexApplication.getInstance(), t.info);
                }
                break;
            case requestHotelTag:
                if ("1".equals(t.iRet)) {
                    // display_select_name is copied from name for each entry, because the share
                    // confirmation text is built from display_select_name.
                    hotelItems = ((IntentionHotelBean) t).data.list;
                    for (IntentionHotelItem item : hotelItems) {
                        item.display_select_name = item.name;
                    }
                    showHotelSharePicker(hotelItems);
                } else {
                    // A failed hotel list, like a failed store-people list below, also switches
                    // the whole screen to the no-network view.
                    showNoNetworkView();
                    ToastUtil.show(PelteBexApplication.getInstance(), t.info);
                }
                break;
            case requestStorePeopleTag:
                if ("1".equals(t.iRet)) {
                    storePeopleItems = ((StorePeopleBean) t).data.list;
                    for (StorePeopleItem item : storePeopleItems) {
                        item.display_select_name = item.name;
                    }
                    showStorePeoplePicker(storePeopleItems);
                } else {
                    showNoNetworkView();
                    ToastUtil.show(PelteBexApplication.getInstance(), t.info);
                }
                break;
            case requestTransferTag:
                if ("1".equals(t.iRet)) {
                    ToastUtils.showToast(PelteBexApplication.getInstance(), "成功");
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), t.info);
                }
                break;
            case requestOrderSimpleTag:
                if ("1".equals(t.iRet)) {
                    // On failure the previous orderSimple is kept, so an older summary can still
                    // feed the "addition" dialog.
                    orderSimple = ((OrderSimpleBean) t);
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), t.info);
                }
                break;
            default:

                break;
        }
    }

    /**
     * 标签分享弹窗选择选中类型
     */
    private void showShareTypeDialog() {
        // The picked index is mapped through commonDataList to its value: "wedding" loads the
        // store staff list and "hotel" loads the hotel list, and any other value does nothing. The
        // chosen list's picker opens only after its reply arrives.
        BottomDialogFactory.createCommonDataPicker(this, commonDataList, new CommonDataDialog.IndexSelectListener() {
            @Override
            public void onIndexSelected(int index) {
                String key = commonDataList.get(index).getValue();
                switch (key) {
                    case "wedding":
                        requestStorePeopleData();
                        break;
                    case "hotel":
                        requestHotelData();
                        break;
                    default:

                        break;
                }
            }
        }).show();
    }

    /**
     * show酒店分享选择弹窗
     *
     * @param items 数据
     */
    protected void showHotelSharePicker(List<IntentionHotelItem> items) {
        // The single-select picker for hotels; picking one opens a confirmation naming the
        // customer, taken from nameText, and the chosen hotel.
        intentHotelPicker = (ChooseListDialog) new ChooseListDialog<>(this, 1, items)
                .setTitle("选择分享对象")
                .setSubmitText("完成")
                .setCanceledOnTouchOutside(false)
                .setGravity(Gravity.BOTTOM)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setWindowAnimations(R.style.picker_view_slide_anim)
                .setBlackBackground(true);
        intentHotelPicker.setSingleSelectListener(new ChooseListDialog.SingleSelectListener<IntentionHotelItem>() {
            @Override
            public void onSelect(final IntentionHotelItem value) {
                // Kept in a field so the listener can dismiss it; each pick builds a new dialog
                // that replaces the previous reference.
                hotelShareDialog = DialogFactory.createFourFieldDialog(CustomerDetailActivity.this,
                        "分享", "将客户【" + nameText.getText().toString() + "】分享至\n【" + value.display_select_name + "】，客户分享后，你们将同时\n对该客户进行后续跟进和维护",
                        "取消", "确定", new DialogActionListener() {
                            @Override
                            public void onCancel() {
                                hotelShareDialog.dismiss();
                            }

                            @Override
                            public void onConfirm() {
                                // The request is sent before the dialog is dismissed; its outcome
                                // is reported by a toast in onRequestSuccess under
                                // requestTransferTag.
                                requestTransfer("hotel", value.id, value.name);
                                hotelShareDialog.dismiss();
                            }
                        });
                hotelShareDialog.show();
            }
        });
        intentHotelPicker.show();
    }

    /**
     * show店内人员分享选择弹窗
     */
    protected void showStorePeoplePicker(List<StorePeopleItem> items) {
        // Mirrors the hotel picker for store staff; here the transfer type sent is "wedding", the
        // same key the share-type dialog used to load this list.
        storePeoplePicker = (ChooseListDialog) new ChooseListDialog<>(this, 1, items)
                .setTitle("选择分享对象")
                .setSubmitText("完成")
                .setCanceledOnTouchOutside(false)
                .setGravity(Gravity.BOTTOM)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setWindowAnimations(R.style.picker_view_slide_anim)
                .setBlackBackground(true);
        storePeoplePicker.setSingleSelectListener(new ChooseListDialog.SingleSelectListener<StorePeopleItem>() {
            @Override
            public void onSelect(final StorePeopleItem value) {
                storePeopleShareDialog = DialogFactory.createFourFieldDialog(CustomerDetailActivity.this,
                        "分享", "将客户【" + nameText.getText().toString() + "】分享至\n【" + value.display_select_name + "】，客户分享后，你们将同时\n对该客户进行后续跟进和维护",
                        "取消", "确定", new DialogActionListener() {
                            @Override
                            public void onCancel() {
                                storePeopleShareDialog.dismiss();
                            }

                            @Override
                            public void onConfirm() {
                                requestTransfer("wedding", value.id, value.name);
                                storePeopleShareDialog.dismiss();
                            }
                        });
                storePeopleShareDialog.show();
            }
        });
        storePeoplePicker.show();
    }

    /**
     * 填充客户数据
     */
    private void bindCustomerData() {
        // A customer with no services gets a toast and the screen finishes, and none of the
        // binding below runs.
        final List<ServiceTypeItem> services = customerData.service;
        if (CollectionUtil.isEmpty(services)) {
            ToastUtil.show(PelteBexApplication.getInstance(), "暂无服务单信息");
            finish();
            return;
        }
        /**
         * 服务单类型列表
         */
        typeItems.clear();
        // Refilled in place from the fresh reply, so the chips show the same objects that the
        // selection logic flags.
        typeItems.addAll(services);
        // Rebuilt from scratch on every bind, holding each service's type in list order.
        serviceTypeNames = new ArrayList<>();
        for (ServiceTypeItem item : services) {
            serviceTypeNames.add(item.type);
            /**
             * 找到点击服务单的数据
             */
            if (item.id.equals(selectedServiceId)) {
                // Marks the service whose id equals the requested or last-tapped id; after a
                // reload this keeps the same chip selected.
                item.is_selected = true;
                selectedService = item;
            } else {
                item.is_selected = false;
            }
        }
        // Fallback when nothing matched on the first bind. Example: services with ids "a" and "b"
        // and no service extra give "a" as the selection, and selectedServiceId becomes "a".
        if (selectedService == null) {
            selectedService = services.get(0);
            selectedServiceId = selectedService.id;
            selectedService.is_selected = true;
        }
        // Called after all flags are set, so the chips redraw in one pass with the final
        // selection.
        typeAdapter.notifyDataSetChanged();
        /**
         * 填充基础信息
         */
        bindServiceDetail(selectedService);
        /**
         * 初始化viewpager
         */
        initPager();
        /**
         * 填充header
         */
        nameText.setText(customerData.name);

        // An empty phone hides both the number and its copy icon; the copy action reads
        // customerData.phone at click time.
        if (!TextUtils.isEmpty(customerData.phone)) {
            phoneText.setText(customerData.phone);
            phoneCopyIcon.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(final View v) {
                    UiUtil.copyText(PelteBexApplication.getInstance(), customerData.phone);
                    ToastUtil.show(PelteBexApplication.getInstance(), "已复制到粘贴板");
                }
            });
        } else {
            phoneText.setVisibility(View.GONE);
            phoneCopyIcon.setVisibility(View.GONE);
        }
        // The WeChat field follows the same rule as the phone: empty hides the text and the copy
        // icon together.
        if (!TextUtils.isEmpty(customerData.wechat)) {
            wechatText.setText(customerData.wechat);
            wechatCopyIcon.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(final View v) {
                    UiUtil.copyText(PelteBexApplication.getInstance(), customerData.wechat);
                    ToastUtil.show(PelteBexApplication.getInstance(), "已复制到粘贴板");
                }
            });
        } else {
            wechatText.setVisibility(View.GONE);
            wechatCopyIcon.setVisibility(View.GONE);
        }
        // Requires customerData.source to be present, because getName is called on it directly.
        serviceTypeText.setText(customerData.source.getName());
        UiUtil.setText(cityText, customerData.region_name);
    }

    /**
     * Rebinds everything that depends on one service: the action flags, the bottom bar, the accept
     * state, the header figures and the listeners. It runs on the first load and on every chip
     * tap.
     */
    private void bindServiceDetail(final ServiceTypeItem serviceItem) {
        allocatable = serviceItem.allocatable;
        closable = serviceItem.closable;
        updateActionVisibility();
        // Example: is_owner "1" with fromType null shows the bar, while is_owner "0", or any
        // service when fromType is "type_leader", hides it.
        if (ConvertUtil.toInt(serviceItem.is_owner) == 0 || "type_leader".equals(fromType)) {
            bottomBar.setVisibility(View.GONE);
        } else {
            bottomBar.setVisibility(View.VISIBLE);
        }
        // Only is_accepted equal to "1" shows the in-progress follow button; any other value shows
        // the accept button instead.
        if ("1".equals(serviceItem.is_accepted)) {
            followTakeLayout.setVisibility(View.GONE);
            followingLayout.setVisibility(View.VISIBLE);
        } else {
            followTakeLayout.setVisibility(View.VISIBLE);
            followingLayout.setVisibility(View.GONE);
        }
        /**
         * 预算
         */
        budgetText.setText(TextUtils.isEmpty(serviceItem.budget) ? "-" : serviceItem.budget + "万");
        /**
         * 结婚时间
         */
        UiUtil.setText(marryTimeText, serviceItem.merry_date);
        /**
         * 意向度
         */
        intentDegreeText.setText(TextUtils.isEmpty(serviceItem.level) ? "-" : serviceItem.level);
        /**
         * 意向酒店
         */
        String intentHotel = "";
        // Hotel names are joined with "/" and with no trailing separator, so "A", "B" and "C" give
        // "A/B/C"; a null or empty list leaves the text empty and shows "-".
        if (serviceItem.hotel != null && serviceItem.hotel.size() > 0) {
            for (int i = 0, size = serviceItem.hotel.size(); i < size; i++) {
                if (i != size - 1) {
                    intentHotel += serviceItem.hotel.get(i).name + "/";
                } else {
                    intentHotel += serviceItem.hotel.get(i).name;
                }
            }
        }
        intentHotelText.setText(TextUtils.isEmpty(intentHotel) ? "-" : intentHotel);
        /**
         * 方案程序
         */
        String intentPlan = "";
        // Wedding programmes are joined with the same "/" rule and show "-" when none are present.
        if (serviceItem.wedding_program != null && serviceItem.wedding_program.size() > 0) {
            for (int i = 0, size = serviceItem.wedding_program.size(); i < size; i++) {
                if (i != size - 1) {
                    intentPlan += serviceItem.wedding_program.get(i).name + "/";
                } else {
                    intentPlan += serviceItem.wedding_program.get(i).name;
                }
            }
        }
        intentPlanText.setText(TextUtils.isEmpty(intentPlan) ? "-" : intentPlan);
        /**
         * 桌数
         */
        if (TextUtils.isEmpty(serviceItem.table_num.min) || TextUtils.isEmpty(serviceItem.table_num.max)) {
            // If either bound is missing the range is shown as "-"; table_num itself must be
            // non-null.
            tableNumText.setText("-");
        } else {
            // Example: min "10" and max "15" display as "10-15桌".
            tableNumText.setText(serviceItem.table_num.min + "-" + serviceItem.table_num.max + "桌");
        }
        /**
         * 桌价
         */
        if (TextUtils.isEmpty(serviceItem.dining_standard.min) || TextUtils.isEmpty(serviceItem.dining_standard.max)) {
            tablePriceText.setText("-");
        } else {
            // Example: min "3000" and max "5000" display as "3000-5000元/桌"; dining_standard must
            // be non-null, just like table_num.
            tablePriceText.setText(serviceItem.dining_standard.min + "-" + serviceItem.dining_standard.max + "元/桌");
        }
        // The listeners below capture serviceItem, so they are set again on every bind to point at
        // the newly selected service, and is_owner is checked at click time.
        followingLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(final View v) {
                if ("1".equals(serviceItem.is_owner)) {
                    CustomerFollowAddActivityV7.start(getContext(), customerId, serviceItem);
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), "没有权限跟进");
                }
            }
        });
        followTakeLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Accepts the service currently held in selectedServiceId; the success branch then
                // reloads the customer and posts FollowListStatusChangeEvent.
                requestFollowAccept();
            }
        });
        intentCollectLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Opens collection for the service this bind was made for, passing its id along
                // with the customer id.
                IntentCollectActivity.start(getActivity(), customerId, serviceItem.id);
            }
        });
        orderCreateLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(final View v) {
                if ("1".equals(serviceItem.is_owner)) {
                    // The order summary is requested at the same moment the type dialog opens, so
                    // "addition" works only once that reply has arrived.
                    requestOrderSimpleData();
                    List<OrderSelectItem> itemList = new ArrayList<>();
                    itemList.add(new OrderSelectItem("婚庆服务", 1, "wedding"));
                    itemList.add(new OrderSelectItem("宴会服务", 2, "hotel"));
                    itemList.add(new OrderSelectItem("一站式服务", 3, "wedding_hotel"));
                    itemList.add(new OrderSelectItem("附加协议", 4, "addition"));
                    // Each of the four choices carries a type string, and the onSelect switch
                    // below dispatches on that string.
                    final OrderSelectDialog dialog = (OrderSelectDialog) new OrderSelectDialog<>(CustomerDetailActivity.this, 1, itemList)
                            .setTitle("请选择订单类型")
                            .setSubTitle("根据客户需求选择")
                            .setGravity(Gravity.CENTER)
                            .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                            .setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                    dialog.setListener(new OrderSelectDialog.SelectListener<OrderSelectItem>() {
                        @Override
                        public void onSelect(OrderSelectItem selectItem) {
                            switch (selectItem.type) {
                                case "wedding":
                                    // "wedding" goes straight to order creation with type "2" and
                                    // the service captured by this bind.
                                    OrderCreateActivity.start(CustomerDetailActivity.this, customerId, "2", null, customerData, serviceItem);
                                    break;
                                case "hotel":
                                    // "hotel" needs a sub-type first; each entry's third argument
                                    // is the type string later passed on to OrderCreateActivity.
                                    List<ServiceSelectItem> items = new ArrayList<>();
                                    items.add(new ServiceSelectItem("婚宴", 1, "1"));
                                    items.add(new ServiceSelectItem("宝宝宴", 2, "4"));
                                    items.add(new ServiceSelectItem("尾牙宴", 3, "8"));
                                    items.add(new ServiceSelectItem("其他", 4, "9"));
                                    showServiceSelectDialog(items);
                                    break;
                                case "wedding_hotel":
                                    List<ServiceSelectItem> weddingHotelItems = new ArrayList<>();
                                    weddingHotelItems.add(new ServiceSelectItem("婚礼", 1, "3"));
                                    weddingHotelItems.add(new ServiceSelectItem("宝宝宴", 2, "6"));
                                    showServiceSelectDialog(weddingHotelItems);
                                    break;
                                case "addition":
                                    // Before the summary reply has arrived this choice does
                                    // nothing, and the type dialog stays open.
                                    if (orderSimple == null || orderSimple.data == null) {
                                        break;
                                    }
                                    // Only this branch dismisses the type dialog before opening
                                    // the next one; the other choices leave it open beneath.
                                    dialog.dismiss();
                                    showOrderSimpleDialog();
                                    break;
                                default:

                                    break;
                            }
                        }
                    });
                    dialog.show();
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), "没有权限创建订单");
                }
            }
        });
    }

    /**
     * 初始化viewpager
     */
    private void initPager() {
        // Example: on a 1080-pixel-wide screen each tab is 270 pixels wide.
        tabWidth = ScreenUtil.getScreenWidth(this) / 4; //只显示四个其他滚动
        // pagerAdapter is null only on the first bind, so the tabs are built once with the service
        // id selected at that moment; later binds take the else branch and only refresh the
        // fragments.
        if (pagerAdapter == null) {
            /**
             * 初始化指示器
             */
            tabTitles.clear();
            fragments.clear();
            magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
            //跟进动态
            tabTitles.add("跟进动态");
            // The follow-status fragment is always added first, so it sits at index 0, which the
            // initial scroll container and page case 0 rely on.
            followFragment = FollowStatusFragment.newInstance(customerId, customerData.status_title, selectedService.id);
            fragments.add(followFragment);
            UserBean userBean = UserInfoStore.getUserInfo(getActivity());
            // The order list tab is added only when the stored user's merchant is_owner is "1", so
            // fragments holds either one or two pages.
            if (userBean != null && userBean.merchant != null && "1".equals(userBean.merchant.is_owner)) {
                //订单列表
                tabTitles.add("订单列表");
                fragments.add(OrderListFragment.newInstance(customerId, selectedService.id, fromType));
            }
            // The pager adapter and the navigator adapter below read the same tabTitles list,
            // which keeps the tab count and the titles in step.
            pagerAdapter = new FragmentTitlePagerAdapter(getSupportFragmentManager(), tabTitles, fragments);
            viewPager.setAdapter(pagerAdapter);
            pagerAdapter.notifyDataSetChanged();
            commonNavigator = new CommonNavigator(getActivity());
            commonNavigator.setSkimOver(true);
            commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    // The count comes from tabTitles, which matches the fragment count because
                    // both lists are filled together above.
                    return tabTitles == null ? 0 : tabTitles.size();
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int i) {
                    ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                    colorTransitionPagerTitleView.setText(tabTitles.get(i));
                    colorTransitionPagerTitleView.setTextSize(14);
                    colorTransitionPagerTitleView.setWidth(tabWidth);
                    colorTransitionPagerTitleView.setNormalColor(ContextCompat.getColor(context, R.color.a99323038));
                    colorTransitionPagerTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.a323038));
                    colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Tapping a title changes the page; ViewPagerHelper.bind below keeps
                            // the indicator following the pager.
                            viewPager.setCurrentItem(i);
                        }
                    });
                    return colorTransitionPagerTitleView;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    DrawableIndicator indicator = new DrawableIndicator(context);
                    indicator.setMode(2);
                    indicator.setDrawableWidth((int) getResources().getDimension(R.dimen.dp_33));
                    indicator.setDrawableHeight((int) getResources().getDimension(R.dimen.dp_4));
                    indicator.setIndicatorDrawable(ContextCompat.getDrawable(context, R.drawable.btn_2978ff_bg_c2dp));
                    return indicator;
                }
            });
            magicIndicator.setNavigator(commonNavigator);
            // Forwards pager scroll and selection to the indicator so the underline tracks swipes
            // as well as taps.
            ViewPagerHelper.bind(magicIndicator, viewPager);
            followLayout.setVisibility(View.VISIBLE);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(final int position) {
                    // Points the header scroll view at the selected page's content view; the cast
                    // requires every fragment in the list to be a CustomerTabFragment.
                    headerScrollView.setCurrentScrollableContainer(new ScrollableHelper.ScrollableContainer() {
                        @Override
                        public View getScrollableView() {
                            return ((CustomerTabFragment) fragments.get(position)).getContentView();
                        }
                    });
                    // Page 0 shows the follow buttons and page 1 the order buttons; both hide the
                    // whole bar for non-owners or in leader view, using selectedService as it is
                    // when the page changes.
                    switch (position) {
                        case 0:
                            if (ConvertUtil.toInt(selectedService.is_owner) == 0 || "type_leader".equals(fromType)) {
                                bottomBar.setVisibility(View.GONE);
                            } else {
                                bottomBar.setVisibility(View.VISIBLE);
                                followLayout.setVisibility(View.VISIBLE);
                                orderLayout.setVisibility(View.GONE);
                            }
                            break;
                        case 1:
                            if (ConvertUtil.toInt(selectedService.is_owner) == 0 || "type_leader".equals(fromType)) {
                                bottomBar.setVisibility(View.GONE);
                            } else {
                                bottomBar.setVisibility(View.VISIBLE);
                                followLayout.setVisibility(View.GONE);
                                orderLayout.setVisibility(View.VISIBLE);
                            }
                            break;
                        default:

                            break;
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            /**
             * 设置初始滚动容器
             */
            headerScrollView.setCurrentScrollableContainer(new ScrollableHelper.ScrollableContainer() {
                @Override
                public View getScrollableView() {
                    // The initial container is the first page, because onPageSelected does not
                    // fire for the page shown when the adapter is first set.
                    return ((CustomerTabFragment) fragments.get(0)).getContentView();
                }
            });
        } else {
            /**
             * 重新填充pager内容
             */
            for (Fragment fragment : fragments) {
                // Each fragment that is attached and is a CustomerTabFragment is told to reload
                // through onEvent(null); detached fragments are skipped.
                if (fragment != null && fragment.isAdded() && fragment instanceof CustomerTabFragment) {
                    ((CustomerTabFragment) fragment).onEvent(null);
                }
            }
        }
    }

    /**
     * 打开选择框
     */
    private void showServiceMenu() {
        Rect chooseRect = new Rect();
        // The button's on-screen bounds are passed to the menu dialog so it can place itself
        // relative to the button.
        chooseLayout.getGlobalVisibleRect(chooseRect);
        serviceMenu = (CustomChooseTypeDialog) new CustomChooseTypeDialog(this, chooseRect, new CustomChooseTypeDialog.ChooseTypeListener() {
            @Override
            public void onCurrentTypeClick() {
                // "Current type" returns to normal mode and broadcasts the id of the first service
                // flagged as selected.
                mode = MODE_NORMAL;
                for (ServiceTypeItem item : customerData.service) {
                    if (item.is_selected) {
                        EventBus.getDefault().post(new TextPairEvent(item.id));
                        break;
                    }
                }
            }

            @Override
            public void onAllTypeClick() {
                // "All types" enters leader mode and broadcasts "0"; chip taps keep sending "0"
                // until "current type" is picked again.
                mode = MODE_LEADER;
                EventBus.getDefault().post(new TextPairEvent("0"));
            }
        })
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setGravity(Gravity.NO_GRAVITY).setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT).setBlackBackground(true).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Open dialogs are dismissed here so their windows do not outlive the activity.
        if (serviceMenu != null) {
            serviceMenu.dismiss();
        }
        if (followHelper != null) {
            followHelper.dismissDialog();
        }
    }

    /**
     * [eventbus]回访状态改变接受器
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowStatusChanged(FollowStatusChangeEvent event) {
        // When isFount() is true the screen reloads at once through onHLRefresh; otherwise
        // needRefresh is called to defer the reload.
        if (isFount()) {
            onHLRefresh();
        } else {
            needRefresh();
        }
    }

    /**
     * [eventbus]客户状态改变接受器
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCustomerStatusChanged(CustomerStatusChangeEvent event) {
        // A negative page_index leaves the current tab in place; for example 1 switches to the
        // order list tab first, when that tab exists, and then the same reload rule applies.
        if (event.page_index >= 0) {
            viewPager.setCurrentItem(event.page_index);
        }
        if (isFount()) {
            onHLRefresh();
        } else {
            needRefresh();
        }
    }

    /**
     * Holds a single listener, and setting a new one replaces the old; it is called after each
     * chip tap that changes the selected service.
     */
    public void setChangeListener(CustomerDetailActivity.OnChangedListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * 服务单切换监听
     */
    public interface OnChangedListener {
        /**
         * 选中的服务单已切换
         */
        void onChanged();
    }
}
