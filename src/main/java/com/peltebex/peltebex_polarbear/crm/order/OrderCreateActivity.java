/*
 * Builds and submits a new order, or a supplementary agreement when the order type is "7", on top
 * of the form fields and pickers inherited from BaseOrderEditActivity. The start helper packs the
 * launch data into the intent, and initData reads it back, prefills the name, date and meal time,
 * and shows only the good and/or hotel sections the type needs. It then loads their data and
 * restores a locally stored draft. Selection callbacks, image picks and onPause keep that draft
 * current, so saveBean must exist before any of them runs. submit validates the form, sends the
 * create request, and on success drops the draft, finishes, and opens the new order's detail
 * screen.
 */
package com.peltebex.peltebex_polarbear.crm.order;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.common.log.Logger;
import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.baserooter.manager.ActivityLauncher;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.crm.customer.bean.CustomerDetailBean;
import com.peltebex.peltebex_polarbear.crm.customer.bean.IntentionGoodItem;
import com.peltebex.peltebex_polarbear.crm.customer.bean.IntentionHotelItem;
import com.peltebex.peltebex_polarbear.crm.customer.bean.ServiceTypeItem;
import com.peltebex.peltebex_polarbear.crm.order.bean.OrderCreateBean;
import com.peltebex.peltebex_polarbear.crm.order.dialog.bean.OrderSimpleItem;
import com.peltebex.peltebex_polarbear.crm.picker.OrderDialog;
import com.peltebex.peltebex_polarbear.eventbus.OrderStatusChangeEvent;
import com.peltebex.peltebex_polarbear.save.OrderCreateSaveBean;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.lzy.imagepicker.bean.ImageItem;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;

import library.util.convert.ConvertUtil;
import library.listutil.CollectionUtil;
import library.listutil.KeyboardUtil;
import library.listutil.ToastUtils;
import library.listutil.UserPreferenceUtil;
import library.http.CrmHttpClient;
import library.widget.validator.NotNullValidator;

/**
 * Screen for creating an order; the draft logic here assumes initData has run before the user can
 * select, pick images or leave the screen.
 */
public class OrderCreateActivity extends BaseOrderEditActivity {
    /**
     * Order type code from the intent; it selects which sections are shown, which parameter
     * builders submit calls, and whether the "7" (supplementary agreement) path is taken.
     */
    private String orderType;
    private ServiceTypeItem serviceType;
    private CustomerDetailBean.CustomerDetailData customerData;
    private OrderSimpleItem simpleData;
    OrderDialog resourceHolder;
    /**
     * Intent extra keys shared by start and initData; both sides must use the same constants or
     * the extras read back as null.
     */
    private static final String CUSTOMER_ID_KEY = "customer_id";
    private static final String SIMPLE_DATA_KEY = "simple_data";
    private static final String CUSTOMER_DATA_KEY = "customer_data";
    private static final String ORDER_TYPE_KEY = "order_type";
    private static final String SERVICE_TYPE_KEY = "service_type";
    /**
     * Local draft of the form, created or restored at the end of initData; every callback below
     * writes into it without a null check, so it must be set first.
     */
    private OrderCreateSaveBean saveBean;
    /**
     * Cleared only after a successful create, so the following onPause erases the stored draft
     * instead of saving it.
     */
    private boolean shouldSaveOnPause = true;
    /**
     * Id of the related order, filled only on the "7" path from simpleData; buildRequestParams
     * rejects a "7" submit without it.
     */
    private String orderId;
    /**
     * Request tag passed to sendRequest and matched again as the url argument in onRequestSuccess.
     */
    private static final String REQUEST_CREATE_ORDER_TAG = "request_create_order_data";

    /**
     * Packs all launch data into extras; simpleData is read only for type "7" and customerData
     * only for the other types, so the caller must supply the one that type uses.
     */
    public static void start(Context context, String customerId, String orderType, OrderSimpleItem simpleData, CustomerDetailBean.CustomerDetailData customerData, ServiceTypeItem serviceTypeItem) {
        Intent intent = new Intent(context, OrderCreateActivity.class);
        intent.putExtra(CUSTOMER_ID_KEY, customerId);
        intent.putExtra(ORDER_TYPE_KEY, orderType);
        intent.putExtra(SIMPLE_DATA_KEY, simpleData);
        intent.putExtra(CUSTOMER_DATA_KEY, customerData);
        intent.putExtra(SERVICE_TYPE_KEY, serviceTypeItem);
        ActivityLauncher.startActivity(context, intent, true);
    }

    @Override
    public void initView() {
        super.initView();
        // Hides the keyboard first so it does not cover the validation toasts that submit may
        // show.
        createOrderButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                KeyboardUtil.hideKeyboard(v);
                submit();
            }
        });
        // Clear-content action: wipes the draft fields, the visible inputs, the current
        // selections, the image list and the picker selections, so that nothing stale is restored
        // or submitted afterwards.
        mTopBarRightTitle.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Resets the draft first, so a pause right after clearing stores an empty form
                // rather than the old selections.
                saveBean.intentionGoodItem = null;
                saveBean.intentPackageItem = null;
                saveBean.intentionHotelItem = null;
                saveBean.intentionHallItem = null;
                saveBean.intentionMenuItem = null;
                saveBean.input_table = "";
                saveBean.input_custom_price = "";
                saveBean.input_custom_cost_price = "";
                saveBean.input_custom_table = "";
                saveBean.dataList = null;

                // Clears the text of the visible inputs; the selected* fields are nulled as well,
                // because the parameter builders read those fields, not the labels.
                tableInput.getEtMain().setText("");
                customPriceInput.getEtMain().setText("");
                customCostPriceInput.getEtMain().setText("");
                customTableInput.getEtMain().setText("");

                weddingGoodSelect.getTvMain().setText("");
                weddingOtherSelect.getTvMain().setText("");
                selectedGood = null;
                selectedPackage = null;
                weddingHotelSelect.getTvMain().setText("");
                weddingHallSelect.getTvMain().setText("");
                weddingMenuSelect.getTvMain().setText("");
                selectedHotel = null;
                selectedHall = null;
                selectedMenu = null;

                // Rebuilds the image list so that it holds only a fresh "add" placeholder item,
                // which the adapter shows as the add-image cell.
                imageItems.clear();
                selectedImages.clear();
                addImageItem = new ImageItem();
                addImageItem.mimeType = "add";
                if (selectedImages.size() < 99 && !hasAddImageItem()) {
                    selectedImages.add(addImageItem);
                    imageItems.add(addImageItem);
                }
                imageAdapter.notifyDataSetChanged();

                // Pickers are created lazily and may still be null if never opened; clearing them
                // stops an old choice from showing as checked.
                if (goodPicker != null) {
                    goodPicker.clearSelection();
                }
                if (packagePicker != null) {
                    packagePicker.clearSelection();
                }
                if (hotelPicker != null) {
                    hotelPicker.clearSelection();
                }
                if (hallPicker != null) {
                    hallPicker.clearSelection();
                }
                if (menuPicker != null) {
                    menuPicker.clearSelection();
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Reads the launch extras; savedWeddingDate here receives the customer id extra and is
        // later sent as customer_id.
        orderType = getIntent().getStringExtra(ORDER_TYPE_KEY);
        savedWeddingDate = getIntent().getStringExtra(CUSTOMER_ID_KEY);
        serviceType = (ServiceTypeItem) getIntent().getSerializableExtra(SERVICE_TYPE_KEY);

        mTopBarRightTitle.setText("清空内容");
        createOrderButton.setText("创建");

        // Type "7" takes its name, date and meal time from the related order (simpleData); every
        // other type takes them from the customer and service type extras.
        if (orderType.equals("7")) {
            setTopBarCenterTitleText("创建附加协议");
            simpleData = (OrderSimpleItem) getIntent().getSerializableExtra(SIMPLE_DATA_KEY);
            nameInput.getEtMain().setText(simpleData.name);

            savedNameText = simpleData.name;
            savedMealTimeText = simpleData.banquet_date;
            mealTimeText = simpleData.moment_title;
            mealTimeValue = simpleData.moment;
            orderId = simpleData.id;
        } else {
            setTopBarCenterTitleText("创建订单");
            customerData = (CustomerDetailBean.CustomerDetailData) getIntent().getSerializableExtra(CUSTOMER_DATA_KEY);
            Logger.e("---CustomerDetailBean---", customerData.name);
            nameInput.getEtMain().setText(customerData.name + "CustomerDetailBean--");

            savedNameText = customerData.name;
            savedMealTimeText = serviceType.merry_date;
            mealTimeText = serviceType.time_frame;
            // The meal-time value is derived by name: if time_frame equals the first option's
            // name, that option's value is used; any other text, including null, falls to the
            // second option.
            if (mealTimeOptions.get(0).getName().equals(mealTimeText)) {
                mealTimeValue = mealTimeOptions.get(0).getValue();
            } else {
                mealTimeValue = mealTimeOptions.get(1).getValue();
            }
        }

        basicInfoLayout.setVisibility(View.VISIBLE);

        // Each type group shows its sections and removes the hidden inputs from the input list, so
        // the inherited validation skips fields the user cannot see.
        switch (orderType) {
            case "1":
            case "4":
            case "8":
            case "9":
                weddingHotelLayout.setVisibility(View.VISIBLE);
                //移除表业务相关输入框
                getInputViewList().remove(weddingGoodSelect);
                // Removes the good inputs from the input list and hides their title-none labels,
                // because this group shows only the hotel section.
                getInputViewList().remove(weddingOtherSelect);
                weddingGoodSelect.getTvTitleNone().setVisibility(View.GONE);
                weddingOtherSelect.getTvTitleNone().setVisibility(View.GONE);
                //非空验证
                weddingGoodSelect.addValidator(new NotNullValidator());
                // Loads the hotel list asynchronously; onHotelDataLoaded re-applies the draft
                // selection when it arrives.
                requestHotelData();
                break;
            case "2":
            case "5":
                weddingGoodLayout.setVisibility(View.VISIBLE);
                //移除酒店相关输入框
                getInputViewList().remove(weddingHotelSelect);
                getInputViewList().remove(weddingHallSelect);
                getInputViewList().remove(weddingMenuSelect);
                getInputViewList().remove(tableInput);
                weddingHotelSelect.getTvTitleNone().setVisibility(View.GONE);
                weddingHallSelect.getTvTitleNone().setVisibility(View.GONE);
                weddingMenuSelect.getTvTitleNone().setVisibility(View.GONE);
                requestGoodData();
                break;
            case "3":
            case "6":
                weddingGoodLayout.setVisibility(View.VISIBLE);
                weddingHotelLayout.setVisibility(View.VISIBLE);
                requestGoodData();
                requestHotelData();
                break;
            case "7":
                // For "7", both sections are shown, but their select inputs are removed from the
                // input list, so none of them is required by that list.
                if (simpleData != null) {
                    weddingGoodLayout.setVisibility(View.VISIBLE);
                    //移除表业务相关输入框
                    getInputViewList().remove(weddingGoodSelect);
                    getInputViewList().remove(weddingOtherSelect);
                    weddingGoodSelect.getTvTitleNone().setVisibility(View.GONE);
                    weddingOtherSelect.getTvTitleNone().setVisibility(View.GONE);
                    requestGoodData();

                    weddingHotelLayout.setVisibility(View.VISIBLE);
                    //移除酒店相关输入框
                    getInputViewList().remove(weddingHotelSelect);
                    getInputViewList().remove(weddingHallSelect);
                    getInputViewList().remove(weddingMenuSelect);
                    getInputViewList().remove(tableInput);
                    weddingHotelSelect.getTvTitleNone().setVisibility(View.GONE);
                    weddingHallSelect.getTvTitleNone().setVisibility(View.GONE);
                    weddingMenuSelect.getTvTitleNone().setVisibility(View.GONE);
                    tableInput.getTvTitleNone().setVisibility(View.GONE);
                    requestHotelData();
                }
                break;
        }

        // The name is set as both hint and text, so the field still shows the original name as a
        // hint if the user clears it.
        nameInput.getEtMain().setHint(savedNameText);
        nameInput.getEtMain().setText(savedNameText);
        weddingDateSelect.setMainText(savedMealTimeText);
        Calendar nowCal = Calendar.getInstance();
        // Parses a date of the form year-month-day into the picker; the month part is reduced by
        // one because Calendar months start at 0, so "05" becomes index 4 (May).
        if (!TextUtils.isEmpty(savedMealTimeText)) {
            String[] savedWeddingArray = savedMealTimeText.split("-");
            nowCal.set(ConvertUtil.toInt(savedWeddingArray[0]), ConvertUtil.toInt(savedWeddingArray[1]) - 1, ConvertUtil.toInt(savedWeddingArray[2]));
            timePicker.setDate(nowCal);
        }
        mealTimeSelect.setMainText(mealTimeText);
        // Restores the local draft; it runs last so that saved values overwrite the defaults set
        // above.
        pickImagesWithPermission();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stores the current inputs in the draft before persisting it under the same key that
        // pickImagesWithPermission reads; selections are already copied in by their callbacks.
        if (shouldSaveOnPause) {
            saveBean.input_table = tableInput.getEtMain().getText().toString();
            saveBean.input_custom_price = customPriceInput.getEtMain().getText().toString();
            saveBean.input_custom_cost_price = customCostPriceInput.getEtMain().getText().toString();
            saveBean.input_custom_table = customTableInput.getEtMain().getText().toString();
            saveBean.select_wedding_date = weddingDateSelect.getTvMain().getText().toString();
            UserPreferenceUtil.getInstance().putObject(OrderCreateActivity.this, "OrderCreateSaveBean_V1", saveBean);
        } else {
            // Writing null under the key removes the draft, so the next create screen starts empty
            // after a successful create.
            UserPreferenceUtil.getInstance().putObject(OrderCreateActivity.this, "OrderCreateSaveBean_V1", null);
        }
    }

    /**
     * 恢复本地保存的草稿
     */
    private void pickImagesWithPermission() {
        // Reads the draft; when none is stored, an empty one is created so the callbacks always
        // have an object to write into.
        saveBean = (OrderCreateSaveBean) UserPreferenceUtil.getInstance().getObject(OrderCreateActivity.this, "OrderCreateSaveBean_V1");
        if (saveBean == null) {
            saveBean = new OrderCreateSaveBean();
        } else {
            // Only non-empty saved texts overwrite the fields, so an empty draft value keeps the
            // prefilled value from initData.
            if (!TextUtils.isEmpty(saveBean.input_table)) {
                tableInput.getEtMain().setText(saveBean.input_table);
            }
            if (!TextUtils.isEmpty(saveBean.input_custom_price)) {
                customPriceInput.getEtMain().setText(saveBean.input_custom_price);
            }
            if (!TextUtils.isEmpty(saveBean.input_custom_cost_price)) {
                customCostPriceInput.getEtMain().setText(saveBean.input_custom_cost_price);
            }
            if (!TextUtils.isEmpty(saveBean.input_custom_table)) {
                customTableInput.getEtMain().setText(saveBean.input_custom_table);
            }
            if (!TextUtils.isEmpty(saveBean.select_wedding_date)) {
                weddingDateSelect.getTvMain().setText(saveBean.select_wedding_date);
            }
            // The saved meal-time option wins over the one derived from the service type, and
            // mealTimeValue is updated too because that value is what gets submitted.
            if (saveBean.localMealTime != null) {
                selectedMealTime = saveBean.localMealTime;
                mealTimeSelect.setMainText(selectedMealTime.getPickerViewText());
                mealTimeValue = selectedMealTime.getValue();
            }
            if (CollectionUtil.getSize(saveBean.dataList) > 0) {
                // Drops the trailing entry so the saved images go before the add placeholder,
                // which is appended again below; for example, 3 saved images give 3 images plus
                // the placeholder, 4 cells in all.
                selectedImages.remove(selectedImages.size() - 1);
                imageItems.remove(imageItems.size() - 1);
                selectedImages.addAll(saveBean.dataList);
                imageItems.addAll(saveBean.dataList);
                // Re-adds the placeholder only while fewer than 99 entries exist, which caps how
                // many cells the grid offers.
                if (selectedImages.size() < 99) {
                    selectedImages.add(addImageItem);
                    imageItems.add(addImageItem);
                }
                imageAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onMealTimeChanged() {
        super.onMealTimeChanged();
        // Each selection hook copies the chosen item into the draft, so it survives onPause and is
        // re-matched after the next data load.
        saveBean.localMealTime = selectedMealTime;
    }

    @Override
    protected void onGoodSelected() {
        super.onGoodSelected();
        saveBean.intentionGoodItem = selectedGood;
    }

    @Override
    protected void onPackageSelected() {
        super.onPackageSelected();
        saveBean.intentPackageItem = selectedPackage;
    }

    @Override
    protected void onGoodDataLoaded() {
        super.onGoodDataLoaded();
        // Matches the draft good by id against the freshly loaded list and marks it selected; the
        // package is searched only inside the matched good, and each loop stops at its first
        // match.
        if (saveBean != null && saveBean.intentionGoodItem != null) {
            for (IntentionGoodItem goodItem :
                    goodBean.data.list) {
                // Matching is by id rather than by object, because the loaded items are new
                // instances and not the ones that were saved.
                if (goodItem.id.equals(saveBean.intentionGoodItem.id)) {
                    goodItem.is_selected = true;
                    selectedGood = goodItem;
                    weddingGoodSelect.setMainText(selectedGood.title);
                    if (saveBean.intentPackageItem != null) {
                        for (IntentionGoodItem.Package pack :
                                goodItem.packages) {
                            if (pack.id.equals(saveBean.intentPackageItem.id)) {
                                pack.is_selected = true;
                                selectedPackage = pack;
                                weddingOtherSelect.setMainText(selectedPackage.title);
                                break;
                            }
                        }
                    }
                    break;
                }
            }
        }
    }

    @Override
    protected void onHotelSelected() {
        super.onHotelSelected();
        saveBean.intentionHotelItem = selectedHotel;
    }

    @Override
    protected void onHallSelected() {
        super.onHallSelected();
        saveBean.intentionHallItem = selectedHall;
    }

    @Override
    protected void onMenuSelected() {
        super.onMenuSelected();
        saveBean.intentionMenuItem = selectedMenu;
    }

    @Override
    protected void onHotelDataLoaded() {
        super.onHotelDataLoaded();
        // Restores the draft hotel, then its hall and menu, from the loaded hotel list by id,
        // marking each one selected so the pickers open on it.
        if (saveBean != null && saveBean.intentionHotelItem != null) {
            for (IntentionHotelItem hotelItem :
                    hotelBean.data.list) {
                if (hotelItem.id.equals(saveBean.intentionHotelItem.id)) {
                    hotelItem.is_selected = true;
                    selectedHotel = hotelItem;
                    weddingHotelSelect.setMainText(selectedHotel.name);
                    if (saveBean.intentionHallItem != null) {
                        for (IntentionHotelItem.HallItem hall :
                                hotelItem.halls) {
                            // Halls and menus with a null id are skipped, so they can never match
                            // the saved item.
                            if (hall.id != null && hall.id.equals(saveBean.intentionHallItem.id)) {
                                hall.is_selected = true;
                                selectedHall = hall;
                                weddingHallSelect.setMainText(selectedHall.name);
                                break;
                            }
                        }
                    }
                    if (saveBean.intentionMenuItem != null) {
                        for (IntentionHotelItem.MenuItem menuItem :
                                hotelItem.menus) {
                            // A matched menu of type "2" shows the custom menu layout and hides
                            // the normal one; any other type does the reverse, so the visible
                            // layout follows the restored menu.
                            if (menuItem.menu_type != null && menuItem.menu_type.equals("2")) {
                                if (menuItem.id != null && menuItem.id.equals(saveBean.intentionMenuItem.id)) {
                                    menuLayout.setVisibility(View.GONE);
                                    customMenuLayout.setVisibility(View.VISIBLE);
                                    menuItem.is_selected = true;
                                    selectedMenu = menuItem;
                                    weddingMenuSelect.setMainText(selectedMenu.name);
                                    break;
                                }
                            } else {
                                if (menuItem.id != null && menuItem.id.equals(saveBean.intentionMenuItem.id)) {
                                    menuLayout.setVisibility(View.VISIBLE);
                                    customMenuLayout.setVisibility(View.GONE);
                                    menuItem.is_selected = true;
                                    selectedMenu = menuItem;
                                    weddingMenuSelect.setMainText(selectedMenu.name);
                                    break;
                                }
                            }
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Checks the shared fields in order and, on the first one that is missing, shows a toast and
     * returns null; callers treat null as "stop submitting".
     */
    private HLRequestParamsEntity buildRequestParams() {
        HLRequestParamsEntity params = new HLRequestParamsEntity();
        //名字
        String name = nameInput.getEtMain().getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(this, "请输入用户名");
            return null;
        } else {
            params.add("name", name);
        }
        //订单类型
        if (TextUtils.isEmpty(orderType)) {
            ToastUtil.show(this, "未选择订单类型，请重新创建订单");
            return null;
        } else {
            params.add("type", orderType);
        }
        // customer_id is sent without a check and comes from the customer id extra read in
        // initData.
        params.add("customer_id", savedWeddingDate);
        //宴会日期
        String banquetDate = weddingDateSelect.getTvMain().getText().toString();
        if (TextUtils.isEmpty(banquetDate)) {
            ToastUtil.show(this, "请选择宴会日期");
            return null;
        } else {
            params.add("banquet_date", banquetDate);
        }
        //订单时段
        String time = mealTimeSelect.getTvMain().getText().toString();
        if (TextUtils.isEmpty(time)) {
            ToastUtil.show(this, "请选择时段");
            return null;
        } else {
            // The emptiness check is on the shown label, but the value sent is mealTimeValue,
            // which initData, the draft restore and the meal-time picker keep in step with it.
            params.add("moment", mealTimeValue);
        }


        // Only a supplementary agreement needs the related order id; it comes from simpleData.id.
        if (orderType.equals("7")) {
            if (TextUtils.isEmpty(orderId)) {
                ToastUtil.show(this, "请选择关联的订单");
                return null;
            } else {
                params.add("order_id", orderId);
            }
        }
        return params.build();
    }

    private void submit() {
        HLRequestParamsEntity params = buildRequestParams();
        // Validation has already shown its toast, so returning silently here is enough.
        if (params == null) {
            return;
        }

        // Adds the type-specific good and/or hotel parameters; a null result from either builder
        // aborts the submit, and type codes not listed here submit only the shared parameters.
        switch (orderType) {
            case "1":
            case "4":
            case "8":
            case "9":
                params = buildHotelParams(params, true);
                break;
            case "2":
            case "5":
                weddingGoodLayout.setVisibility(View.VISIBLE);
                params = buildGoodParams(params, true);
                break;
            case "3":
            case "6":
                weddingGoodLayout.setVisibility(View.VISIBLE);
                weddingHotelLayout.setVisibility(View.VISIBLE);
                params = buildGoodParams(params, true);
                // The hotel builder is skipped once the good builder fails, so at most one failure
                // applies per tap.
                if (params == null) {
                    return;
                }
                params = buildHotelParams(params, true);
                break;
            case "7":
                weddingGoodLayout.setVisibility(View.VISIBLE);
                weddingHotelLayout.setVisibility(View.VISIBLE);
                // Type "7" passes false to both builders, unlike the other types, which pass true.
                params = buildGoodParams(params, false);
                if (params == null) {
                    return;
                }
                params = buildHotelParams(params, false);
                break;
        }
        if (params == null) {
            return;
        }
        onParamsReady(params);
    }

    @Override
    protected void onParamsReady(HLRequestParamsEntity params) {
        // Adds the service type id last, just before sending; the request result comes back
        // through onRequestSuccess under REQUEST_CREATE_ORDER_TAG.
        params.add("service_id", serviceType.id);
        CrmHttpClient.getInstance2(getActivity()).sendRequest(2002, 4001, 3002, 5002, REQUEST_CREATE_ORDER_TAG, params, AppConfig.dingOrderV5AltUrl, OrderCreateBean.class, this);
    }

    @Override
    public void onRequestSuccess(String url, int crmMainCode, String crmSubCode, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(url, crmMainCode, crmSubCode, baseHaloBean);
        switch (url) {
            case REQUEST_CREATE_ORDER_TAG:
                hideProgressDialog();
                // An iRet of "1" means success; any other value shows the server's info message,
                // the form stays open and the draft is kept.
                if ("1".equals(baseHaloBean.iRet)) {
                    OrderCreateBean bean = (OrderCreateBean) baseHaloBean;
                    // Cleared before finish so that the onPause triggered by finishing erases the
                    // draft instead of saving the submitted form.
                    shouldSaveOnPause = false;
                    finish();
                    // Notifies order lists via EventBus, then opens the detail of the new id; the
                    // two branches differ only in the toast text.
                    EventBus.getDefault().post(new OrderStatusChangeEvent());
                    if (orderType.equals("7")) {
                        OrderDetailActivity.start(this, bean.data.id);
                        ToastUtils.showToast(this, "创建附加协议成功！");
                    } else {
                        OrderDetailActivity.start(this, bean.data.id);
                        ToastUtils.showToast(this, "创建订单成功！");
                    }
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), baseHaloBean.info);
                }
                break;
        }

    }

    @Override
    protected void onImagesPicked(ArrayList<ImageItem> imageItems) {
        super.onImagesPicked(imageItems);
        // Keeps the picked images in the draft so pickImagesWithPermission can restore them on the
        // next visit.
        saveBean.dataList = imageItems;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog if one is held, so it is not left attached to the destroyed
        // activity.
        if (resourceHolder != null) {
            resourceHolder.dismiss();
        }
    }
}
