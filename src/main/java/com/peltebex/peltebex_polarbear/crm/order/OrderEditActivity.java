/*
 * Edits one section of an existing order: basic info, wedding package, or hotel and menu. The
 * section is chosen by the category extra passed to start. initData reads that category and the
 * serialized OrderEditData, shows the matching form section and prefills it through fillForm. The
 * save button routes to one of three submit methods, which build parameters, append the order id
 * to the URL and send a request tagged for that section. onRequestSuccess matches on the tag; on
 * success it sets saveSucceeded before calling finish, so the overridden finish closes directly
 * instead of asking for confirmation, and then posts OrderStatusChangeEvent.
 */
package com.peltebex.peltebex_polarbear.crm.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.manager.ActivityLauncher;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.crm.customer.dialog.DialogFactory;
import com.peltebex.peltebex_polarbear.crm.order.bean.ContractImage;
import com.peltebex.peltebex_polarbear.crm.order.bean.OrderBasic;
import com.peltebex.peltebex_polarbear.crm.order.bean.OrderEditData;
import com.peltebex.peltebex_polarbear.crm.order.bean.WeddingGood;
import com.peltebex.peltebex_polarbear.crm.order.bean.WeddingHotel;
import com.peltebex.peltebex_polarbear.crm.picker.DialogActionListener;
import com.peltebex.peltebex_polarbear.crm.picker.OrderDialog;
import com.peltebex.peltebex_polarbear.eventbus.OrderStatusChangeEvent;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.Calendar;

import library.http.CrmHttpClient;
import library.util.convert.ConvertUtil;
import library.listutil.KeyboardUtil;
import library.listutil.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class OrderEditActivity extends BaseOrderEditActivity {

    /**
     * Extra key for the OrderEditData payload. The category travels under the literal key "cate",
     * and its value must be one of the three CATE_ constants below; any other value shows no
     * section and makes the save button do nothing.
     */
    public static final String ORDER_EDIT_DATA = "order_edit_data";
    public static final String CATE_BASIC_INFO = "basic_info";
    public static final String CATE_WEDDING_GOOD = "wedding_good";
    public static final String CATE_WEDDING_HOTEL = "wedding_hotel";

    /**
     * Request tags that onRequestSuccess uses to tell which section's save a response belongs to.
     */
    private static final String REQUEST_EDIT_ORDER_BASIC_DATA = "request_edit_order_basic_data";
    private static final String REQUEST_EDIT_ORDER_GOOD_DATA = "request_edit_order_good_data";
    private static final String REQUEST_EDIT_ORDER_HOTEL_DATA = "request_edit_order_hotel_data";

    /**
     * Set once in initData from the intent and read by every later switch. It must not be null,
     * because a switch on a null String throws NullPointerException.
     */
    private String category;
    private String orderId;

    private LinearLayout serviceTypeLayout;
    /**
     * Order type copied from the loaded OrderBasic and sent back unchanged as "type" when basic
     * info is saved. It stays null for the other categories.
     */
    private String orderType;

    /**
     * Kept as a field so the dialog's own listener can dismiss it and onDestroy can close it.
     */
    OrderDialog exitDialog;
    /**
     * Becomes true only after the server returns iRet "1"; while it is false, finish() shows the
     * exit confirmation instead of closing.
     */
    private boolean saveSucceeded = false;

    /**
     * orderEditData must be the concrete bean for the category (OrderBasic, WeddingGood or
     * WeddingHotel), because fillForm casts it to that type.
     */
    public static void start(Context context, String category, OrderEditData orderEditData) {
        Intent intent = new Intent(context, OrderEditActivity.class);
        intent.putExtra("cate", category);
        intent.putExtra(ORDER_EDIT_DATA, orderEditData);
        ActivityLauncher.startActivity(context, intent, true);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_edit);
    }

    @Override
    public void initView() {
        super.initView();
        createOrderButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // The keyboard is hidden first, then the save is routed by category; a category
                // matching no case sends nothing.
                KeyboardUtil.hideKeyboard(view);
                switch (category) {
                    case CATE_BASIC_INFO:
                        submitBasicInfo();
                        break;
                    case CATE_WEDDING_GOOD:
                        submitWeddingGood();
                        break;
                    case CATE_WEDDING_HOTEL:
                        submitWeddingHotel();
                        break;
                }
            }
        });
        serviceTypeLayout = (LinearLayout) findViewById(R.id.ll_service_type);
        serviceTypeLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        super.initData();
        setTopBarCenterTitleText("编辑订单");
        createOrderButton.setText("保存");

        // The category is read before fillForm runs, because fillForm switches on it. orderData
        // supplies the order_id that every submit puts into the URL.
        category = getIntent().getStringExtra("cate");
        orderData = (OrderEditData) getIntent().getSerializableExtra(ORDER_EDIT_DATA);
        orderId = orderData.order_id;

        switch (category) {
            case CATE_BASIC_INFO:
                basicInfoLayout.setVisibility(View.VISIBLE);
                break;
            case CATE_WEDDING_GOOD:
                weddingGoodLayout.setVisibility(View.VISIBLE);
                // The goods and hotel sections request their data here, and fillForm requests it
                // again after setting the current selection ids.
                requestGoodData();
                break;
            case CATE_WEDDING_HOTEL:
                weddingHotelLayout.setVisibility(View.VISIBLE);
                requestHotelData();
                break;
        }
        fillForm(orderData);
    }

    /**
     * Copies the saved values of the current category into the form widgets and the selected* id
     * fields.
     */
    private void fillForm(OrderEditData orderEditData) {
        switch (category) {
            case CATE_BASIC_INFO:
                OrderBasic orderBasic = (OrderBasic) orderEditData;
                nameInput.getEtMain().setText(orderBasic.name);
                serviceTypeView.setMainText(orderBasic.type_title);
                weddingDateSelect.setMainText(orderBasic.banquet_date);
                Calendar calendar = Calendar.getInstance();
                // The date is expected as year, month and day separated by '-'. The month is
                // decreased by one because Calendar months start at 0, so a month part of "05"
                // becomes index 4. An empty date skips setDate, and a value with fewer than three
                // parts throws ArrayIndexOutOfBoundsException.
                if (!TextUtils.isEmpty(orderBasic.banquet_date)) {
                    String[] split = orderBasic.banquet_date.split("-");
                    calendar.set(ConvertUtil.toInt(split[0]), ConvertUtil.toInt(split[1]) - 1, ConvertUtil.toInt(split[2]));
                    timePicker.setDate(calendar);
                }
                mealTimeSelect.setMainText(orderBasic.moment_title);
                // Matches the option by display name. If several options match, the last one wins;
                // if none matches, selectedMealTime keeps its previous value, and buildBasicParams
                // uses that value to decide whether "moment" is sent.
                for (int i = 0; i < mealTimeOptions.size(); i++) {
                    if (mealTimeOptions.get(i).getName().equals(orderBasic.moment_title)) {
                        selectedMealTime = mealTimeOptions.get(i);
                    }
                }
                orderType = orderBasic.type;
                break;
            case CATE_WEDDING_GOOD:
                weddingGoodLayout.setVisibility(View.VISIBLE);

                WeddingGood weddingGood = (WeddingGood) orderEditData;
                weddingGoodSelect.setMainText(weddingGood.good.title);
                weddingOtherSelect.setMainText(weddingGood.good.content.title);
                // These ids, not the displayed titles, identify the current package and its
                // content.
                selectedGoodId = weddingGood.good.record_id;
                selectedPackageId = weddingGood.good.content.id;

                requestGoodData();
                break;
            case CATE_WEDDING_HOTEL:
                weddingHotelLayout.setVisibility(View.VISIBLE);

                WeddingHotel weddingHotel = (WeddingHotel) orderEditData;
                weddingHotelSelect.setMainText(weddingHotel.hotel_name);
                weddingHallSelect.setMainText(weddingHotel.hall_name);
                weddingMenuSelect.setMainText(weddingHotel.menu.title);

                // Menu type "2" switches to the custom-menu form, with free price, cost price,
                // table count and contract images. Any other type uses the standard menu form with
                // only the table count.
                if (weddingHotel.menu != null && weddingHotel.menu.type.equals("2")) {
                    menuLayout.setVisibility(View.GONE);
                    customMenuLayout.setVisibility(View.VISIBLE);
                    customPriceInput.getEtMain().setText(weddingHotel.menu.price);
                    customCostPriceInput.getEtMain().setText(weddingHotel.menu.content.cost_price);
                    customTableInput.getEtMain().setText(weddingHotel.menu.num);

                    // Both image lists are cleared and refilled together so they stay in step.
                    // Each network image keeps its server path in up_path and its display source
                    // in path, and isFromNet marks it as coming from the network.
                    imageItems.clear();
                    selectedImages.clear();
                    ImageItem item;
                    for (ContractImage image : weddingHotel.menu.content.subcontract) {
                        item = new ImageItem();
                        item.up_path = image.path;
                        item.path = image.src;
                        item.isFromNet = true;
                        selectedImages.add(item);
                        imageItems.add(item);
                    }

                    // 末尾的“添加图片”占位项
                    addImageItem = new ImageItem();
                    addImageItem.mimeType = "add";

                    // The add tile is appended only while fewer than 99 images are present and
                    // hasAddImageItem() returns false, so loading 99 images leaves no add tile.
                    if (selectedImages.size() < 99 && !hasAddImageItem()) {
                        selectedImages.add(addImageItem);
                        imageItems.add(addImageItem);
                    }
                    imageAdapter.notifyDataSetChanged();
                } else {
                    menuLayout.setVisibility(View.VISIBLE);
                    customMenuLayout.setVisibility(View.GONE);
                    tableInput.getEtMain().setText(weddingHotel.menu.num);
                }

                selectedHotelId = weddingHotel.hotel_id;
                selectedHallId = weddingHotel.hall_id;
                selectedMenuId = weddingHotel.menu.record_id;
                selectedMenuType = weddingHotel.menu.type;

                requestHotelData();
                break;
        }
    }

    /**
     * Returns the built parameters, or null after a toast for the first empty field, checked in
     * the order name, date, meal time. "moment" is added only when selectedMealTime is set, so a
     * meal-time text with no matched option is sent without it.
     */
    private HLRequestParamsEntity buildBasicParams() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity();

        String name = nameInput.getEtMain().getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast(this, "请输入用户名");
            return null;
        }
        entity.add("name", name);

        String date = weddingDateSelect.getTvMain().getText().toString();
        if (TextUtils.isEmpty(date)) {
            ToastUtil.showToast(this, "请选择宴会日期");
            return null;
        }
        entity.add("banquet_date", date);

        String mealTime = mealTimeSelect.getTvMain().getText().toString();
        if (TextUtils.isEmpty(mealTime)) {
            ToastUtil.showToast(this, "请选择时段");
            return null;
        }
        if (selectedMealTime != null) {
            entity.add("moment", selectedMealTime.getValue());
        }

        entity.add("type", orderType);

        return entity.build();
    }

    private void submitBasicInfo() {
        HLRequestParamsEntity entity = buildBasicParams();
        if (entity == null) {
            return;
        }
        // The order id goes into the URL path only after validation has passed, so an invalid form
        // sends nothing.
        entity.addUrlPart("order_id", orderId);
        CrmHttpClient.getInstance2(this).sendRequest(2004,
                4001,
                3002, 5002,
                REQUEST_EDIT_ORDER_BASIC_DATA,
                entity, AppConfig.dingOrderV5Url,
                BaseHaloBean.class, this);
    }

    private void submitWeddingGood() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity();
        // The URL path becomes the order id followed by "goods". A null result from
        // buildGoodParams cancels the save.
        entity.addUrlPart("order_id", orderId).addUrlPart("goods").build();
        entity = buildGoodParams(entity, true);
        if (entity == null) {
            return;
        }
        CrmHttpClient.getInstance2(this).sendRequest(2004,
                4001,
                3002, 5002,
                REQUEST_EDIT_ORDER_GOOD_DATA,
                entity, AppConfig.dingOrderV5Url,
                BaseHaloBean.class, this);
    }

    private void submitWeddingHotel() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity();
        entity.addUrlPart("order_id", orderId).addUrlPart("hotel").build();
        entity = buildHotelParams(entity, true);
        if (entity == null) {
            return;
        }
        // Sending happens in the overridden onParamsReady, so the hotel request is issued from one
        // place whichever caller reaches it.
        onParamsReady(entity);
    }

    @Override
    protected void onParamsReady(HLRequestParamsEntity entity) {
        CrmHttpClient.getInstance2(this).sendRequest(2004,
                4001,
                3002, 5002,
                REQUEST_EDIT_ORDER_HOTEL_DATA,
                entity, AppConfig.dingOrderV5Url,
                BaseHaloBean.class, this);
    }

    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean data) {
        super.onRequestSuccess(tag, code, msg, data);
        switch (tag) {
            case REQUEST_EDIT_ORDER_BASIC_DATA:
                if ("1".equals(data.iRet)) {
                    ToastUtils.showToast(this, "基本信息已成功修改！");
                    KeyboardUtil.hideKeyboard(nameInput);
                    saveSucceeded = true;
                    finish();
                    EventBus.getDefault().post(new OrderStatusChangeEvent());
                } else {
                    ToastUtil.showToast(PelteBexApplication.getInstance(), data.info);
                }
                break;
            case REQUEST_EDIT_ORDER_GOOD_DATA:
                if ("1".equals(data.iRet)) {
                    ToastUtils.showToast(this, "案例已成功修改！");
                    saveSucceeded = true;
                    finish();
                    EventBus.getDefault().post(new OrderStatusChangeEvent());
                } else {
                    ToastUtil.showToast(PelteBexApplication.getInstance(), data.info);
                }
                break;
            case REQUEST_EDIT_ORDER_HOTEL_DATA:
                // Only the hotel branch hides a progress dialog, and it does so before checking
                // the result, so the dialog closes on failure too.
                hideProgressDialog();
                if ("1".equals(data.iRet)) {
                    ToastUtils.showToast(this, "酒店已成功修改！");
                    saveSucceeded = true;
                    finish();
                    EventBus.getDefault().post(new OrderStatusChangeEvent());
                } else {
                    ToastUtil.showToast(PelteBexApplication.getInstance(), data.info);
                }
                break;
        }
    }

    @Override
    public void finish() {
        // 未保存成功时，退出前需确认
        if (saveSucceeded) {
            super.finish();
        } else {
            // Only onCancel closes the activity, through OrderEditActivity.super.finish(), which
            // bypasses this override. onConfirm just dismisses the dialog and keeps the editor
            // open.
            exitDialog = DialogFactory.createSelectDialog(OrderEditActivity.this, "你确定要退出吗？", "退出后所有编辑内容将不会被保存", "取消", "确认", new DialogActionListener() {
                @Override
                public void onConfirm() {
                    exitDialog.dismiss();
                }

                @Override
                public void onCancel() {
                    exitDialog.dismiss();
                    OrderEditActivity.super.finish();
                }
            });

            exitDialog.show();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here avoids a leaked window if the activity is destroyed while the exit
        // dialog is still showing.
        if (exitDialog != null) exitDialog.dismiss();
    }

}
