/*
 * Edits the service information of one customer record on a screen built on
 * BaseNewCustomerActivity. launch packs the customer detail and the service item into the intent,
 * and initData reads them back, fills the customer rows and then the service rows. initView wires
 * a region picker and a commit button; committing validates the form, posts every field in one
 * request, and onRequestSuccess routes that reply and the data-load replies by their tag. finish
 * asks for confirmation before leaving unless a successful save has set exitConfirmed, and
 * onDestroy dismisses that dialog.
 */
package com.peltebex.peltebex_polarbear.crm.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.manager.ActivityLauncher;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.crm.picker.OrderDialog;
import com.peltebex.peltebex_polarbear.crm.customer.bean.CustomerDetailBean;
import com.peltebex.peltebex_polarbear.crm.customer.bean.IntentionGoodBean;
import com.peltebex.peltebex_polarbear.crm.customer.bean.IntentionHotelBean;
import com.peltebex.peltebex_polarbear.crm.customer.bean.RegionBean;
import com.peltebex.peltebex_polarbear.crm.customer.bean.RegionItem;
import com.peltebex.peltebex_polarbear.crm.customer.bean.ServiceTagBean;
import com.peltebex.peltebex_polarbear.crm.customer.bean.ServiceTypeItem;
import com.peltebex.peltebex_polarbear.crm.customer.bean.SourceChannelBean;
import com.peltebex.peltebex_polarbear.crm.customer.bean.data.SubmitGoodData;
import com.peltebex.peltebex_polarbear.crm.customer.bean.data.SubmitHotelData;
import com.peltebex.peltebex_polarbear.crm.customer.dialog.DialogFactory;
import com.peltebex.peltebex_polarbear.crm.customer.dialog.RegionPickerDialog;
import com.peltebex.peltebex_polarbear.crm.picker.DialogActionListener;
import com.peltebex.peltebex_polarbear.eventbus.CustomerStatusChangeEvent;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.hlpickview.CommonData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import library.http.CrmHttpClient;
import library.util.JsonUtil;
import library.listutil.CollectionUtil;
import library.listutil.KeyboardUtil;
import library.listutil.ToastUtils;
import library.util.number.NumberUtil;
import library.widget.hlinputview.HLInputView;
import library.widget.hlselectview.HLSelectView;
import library.widget.linearlayout.HLLinearView;

import org.greenrobot.eventbus.EventBus;

/**
 * 客户管理 - 修改服务信息
 *
 * @deprecated 已废弃
 */
@Deprecated
public class ServiceEditActivity extends BaseNewCustomerActivity {
    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_service_edit);
    }

    @Override
    public void initView() {
        // Binds the views this screen adds on top of the inherited ones and wires two click
        // handlers: the region picker and the commit button.
        super.initView();
        nameInput = (HLInputView) findViewById(R.id.input_name);
        qqInput = (HLInputView) findViewById(R.id.input_qq);
        sourceChannelView = (HLSelectView) findViewById(R.id.select_source);
        regionSelectView = (HLSelectView) findViewById(R.id.select_service);
        // budgetSelectView is bound to the city select row and acts as the region picker trigger
        // here; the picked region is shown as text on it.
        budgetSelectView = (HLSelectView) findViewById(R.id.select_city);
        budgetSelectView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                KeyboardUtil.hideKeyboard(v);
                RegionItem regionItem = null;
                // With no district picked yet, the preselection is rebuilt from the stored
                // customer codes: region_name is split on spaces and its last token becomes the
                // district name, so a stored "P C D" preselects "D" under the city code. Both
                // region_id and region_code take the district code.
                if (districtItem == null) {
                    String[] regionNameArray = customerData.region_name.split(" ");
                    // All three codes must be nonzero. A region_name made only of spaces splits to
                    // an empty array, and the length check stops it before indexing. When the
                    // check fails, regionItem stays null and the picker opens with nothing
                    // preselected.
                    if (regionNameArray.length != 0 && customerData.province != 0 && customerData.city != 0 && customerData.district != 0) {
                        regionItem = new RegionItem();
                        regionItem.region_id = customerData.district;
                        regionItem.region_code = customerData.district;
                        regionItem.region_name = regionNameArray[regionNameArray.length - 1];
                        regionItem.parent_id = customerData.city;
                    }
                } else {
                    regionItem = districtItem;
                }
                // Region options exist only after the request_region_data reply succeeds in
                // onRequestSuccess; until then a tap shows a wait toast and opens no dialog.
                if (regionBean.data == null || CollectionUtil.isEmpty(regionBean.data.list)) {
                    ToastUtils.showToast(ServiceEditActivity.this, "请稍后");
                    return;
                }
                RegionPickerDialog dialog = (RegionPickerDialog) new RegionPickerDialog(getFragmentActivity(), regionBean.data.list, regionItem, new RegionPickerDialog.RegionSelectListener() {
                    @Override
                    public void onRegionSelected(RegionItem province, RegionItem city, RegionItem region) {
                        // The three picked items are kept together. submitEdit sends the region
                        // fields only when all three are set, so picking here is what makes a
                        // region change reach the server.
                        provinceItem = province;
                        cityItem = city;
                        districtItem = region;
                        // The pick is shown joined with dashes: province P, city C and district D
                        // display as "P-C-D". The submitted region_name joins them with spaces
                        // instead.
                        budgetSelectView.setMainText(province.region_name + "-" + city.region_name + "-" + region.region_name);
                    }
                }).setCanceledOnTouchOutside(true).setGravity(Gravity.BOTTOM).setWindowAnimations(R.style.dialog_slide_in_from_bottom).setHeight(WindowManager.LayoutParams.WRAP_CONTENT).setWidth(WindowManager.LayoutParams.MATCH_PARENT).setCancelable(true);
                dialog.show();
            }
        });
        budgetInput = (HLInputView) findViewById(R.id.input_budget);
        // Allows digits and a decimal point; submitEdit sends the text unparsed as budget.
        budgetInput.getEtMain().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        commitView = (HLTextView) findViewById(R.id.tv_customer_new_commit);
        commitView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                KeyboardUtil.hideKeyboard(v);
                // checkAllInputView judges the whole scroll content; on false nothing is sent.
                if (!checkAllInputView((NestedScrollView) findViewById(R.id.sv_main))) {
                    return;
                } else {
                    submitEdit();
                }
            }
        });
        guestIdView = (HLLinearView) findViewById(R.id.linear_guest_id);
        orderNoView = (HLLinearView) findViewById(R.id.linear_order_no);
        createPeopleView = (HLLinearView) findViewById(R.id.linear_create_people);
        createTimeView = (HLLinearView) findViewById(R.id.linear_create_time);
    }

    @Override
    public void initData() {
        super.initData();
        setTopBarCenterTitleText("服务信息");
        // customerData must be in the intent, because requestHotels reads its fields without a
        // null check. serviceData may be absent, and then the service-specific rows stay empty.
        customerData = (CustomerDetailBean.CustomerDetailData) getIntent().getSerializableExtra(CUSTOMER_DATA_KEY);
        serviceData = (ServiceTypeItem) getIntent().getSerializableExtra(SERVICE_DATA_KEY);
        // Both fill methods read the two extras loaded just above, so they must run after them.
        requestHotels();
        fillServiceInfo();
    }

    /**
     * Copies customer fields into the rows. The contact field shows qq when it is non-empty and
     * falls back to wechat; whatever ends up in it is sent back under the wechat key by
     * submitEdit.
     */
    private void requestHotels() {
        if (!TextUtils.isEmpty(customerData.qq)) {
            qqInput.getEtMain().setText(customerData.qq);
        } else {
            qqInput.getEtMain().setText(customerData.wechat);
        }
        nameInput.getEtMain().setText(customerData.name);
        if (customerData.source != null) {
            sourceChannelView.setMainText(customerData.source.getName());
        }
        // The stored region_name is shown as is, separated by spaces, until a pick replaces it
        // with the dash form.
        budgetSelectView.setMainText(customerData.region_name);
        guestIdView.setMainText(customerData.id);
        if (serviceData != null) {
            regionSelectView.setMainText(serviceData.type_title);
            // An empty order_id shows a placeholder instead of a blank row.
            if (!TextUtils.isEmpty(serviceData.order_id)) {
                orderNoView.setMainText(serviceData.order_id);
            } else {
                orderNoView.setMainText("暂无");
            }
        }
        createPeopleView.setMainText(customerData.create_user);
        createTimeView.setMainText(customerData.created_at);
    }

    /**
     * Loads the service item into the form. It also seeds the lists and range objects that
     * submitEdit serializes, so an unchanged form resubmits the existing values.
     */
    private void fillServiceInfo() {
        if (serviceData == null) {
            return;
        }
        remarkInput.getEtMain().setText(serviceData.remark);
        budgetInput.getEtMain().setText(serviceData.budget);

        weddingDateView.setMainText(serviceData.merry_date);
        Calendar calendar = Calendar.getInstance();
        // merry_date is expected as year-month-day with at least three dash-separated parts. The
        // month is reduced by one because Calendar months count from zero, so a month part of 5
        // sets Calendar month 4. An empty date leaves the picker untouched.
        if (!TextUtils.isEmpty(serviceData.merry_date)) {
            String[] dateArray = serviceData.merry_date.split("-");
            calendar.set(NumberUtil.parseInt(dateArray[0]), NumberUtil.parseInt(dateArray[1]) - 1, NumberUtil.parseInt(dateArray[2]));
            weddingDatePicker.setDate(calendar);
        }
        if (!CollectionUtil.isEmpty(serviceData.hotel)) {
            //酒店
            List<SubmitHotelData> dataList = serviceData.hotel;
            String hotelNameString = "";
            // Each hotel is copied into a fresh SubmitHotelData with only id and name and appended
            // to hotelDataList. The names are joined with slashes, so hotels A, B and C display as
            // "A/B/C" with no trailing slash.
            for (int i = 0; i < dataList.size(); i++) {
                SubmitHotelData submitHotelData = new SubmitHotelData();
                submitHotelData.id = dataList.get(i).id;
                submitHotelData.name = dataList.get(i).name;
                hotelDataList.add(submitHotelData);

                hotelNameString = hotelNameString + dataList.get(i).name;
                if (i != dataList.size() - 1) {
                    hotelNameString = hotelNameString + "/";
                }
            }
            intentionHotelView.setMainText(hotelNameString);
        }
        if (!CollectionUtil.isEmpty(serviceData.wedding_program)) {
            //婚礼项目
            List<SubmitGoodData> dataList = serviceData.wedding_program;
            String goodNameString = "";
            // Wedding program items get the same copy-and-join as hotels and are appended to
            // goodDataList.
            for (int i = 0; i < dataList.size(); i++) {
                SubmitGoodData submitGoodData = new SubmitGoodData();
                submitGoodData.id = dataList.get(i).id;
                submitGoodData.name = dataList.get(i).name;
                goodDataList.add(submitGoodData);

                goodNameString = goodNameString + dataList.get(i).name;
                if (i != dataList.size() - 1) {
                    goodNameString = goodNameString + "/";
                }
            }
            intentionGoodView.setMainText(goodNameString);
        }
        // table_num is read directly, so the service item must carry it. The row shows "min-max"
        // only when both ends are non-empty, so min 10 and max 20 show "10-20". submitEdit sends
        // the object back either way.
        tableData = serviceData.table_num;
        if (!TextUtils.isEmpty(tableData.min) && !TextUtils.isEmpty(tableData.max)) {
            tableNumberView.setMainText(tableData.min + "-" + tableData.max);
        }
        // The dining standard follows the same rule as the table range.
        mealData = serviceData.dining_standard;
        if (!TextUtils.isEmpty(mealData.min) && !TextUtils.isEmpty(mealData.max)) {
            mealStandardView.setMainText(mealData.min + "-" + mealData.max);
        }
    }

    /**
     * Both extras are stored under the keys that initData reads back.
     */
    public static void launch(Context context, CustomerDetailBean.CustomerDetailData customerDetailData, ServiceTypeItem serviceData) {
        Intent intent = new Intent(context, ServiceEditActivity.class);
        intent.putExtra(CUSTOMER_DATA_KEY, customerDetailData);
        intent.putExtra(SERVICE_DATA_KEY, serviceData);
        ActivityLauncher.startActivity(context, intent, true);
    }

    /**
     * Builds one parameter set from the current view texts and from the lists seeded by
     * fillServiceInfo or changed by the user. It sends the set tagged REQUEST_EDIT_CUSTOMER_DATA
     * with this activity as listener, so the reply lands in that case of onRequestSuccess.
     */
    private void submitEdit() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity();
        // The customer id goes into the URL, not the form body.
        entity.addUrlPart("id", customerData.id);
        entity.add("name", nameInput.getEtMain().getText().toString());
        entity.add("wechat", qqInput.getEtMain().getText().toString());
        // Region fields are sent only when the picker has supplied all three levels; otherwise the
        // server receives no region change.
        if (provinceItem != null && cityItem != null && districtItem != null) {
            entity.add("province", provinceItem.region_code + "");
            entity.add("city", cityItem.region_code + "");
            entity.add("district", districtItem.region_code + "");
            // region_name is joined with spaces, matching the split on spaces that the picker uses
            // to rebuild a preselection.
            entity.add("region_name", provinceItem.region_name + " " + cityItem.region_name + " " + districtItem.region_name);
        }
        // A newly chosen source channel wins; otherwise the original source_id is resent, so the
        // field is always present.
        if (selectedSourceChannel != null) {
            entity.add("source_id", selectedSourceChannel.getId() + "");
        } else {
            entity.add("source_id", customerData.source_id + "");
        }
        // The tag value is the text shown on regionSelectView, which starts out holding the
        // service type_title.
        entity.add("tag", regionSelectView.getTvMain().getText().toString());
        entity.add("budget", budgetInput.getEtMain().getText().toString());
        entity.add("merry_date", weddingDateView.getTvMain().getText().toString());
        entity.add("wedding_program", JsonUtil.toJson(goodDataList));
        entity.add("hotel", JsonUtil.toJson(hotelDataList));
        entity.add("table_num", JsonUtil.toJson(tableData));
        entity.add("dining_standard", JsonUtil.toJson(mealData));
        entity.add("remark", remarkInput.getEtMain().getText().toString());
        // serviceData.id is read without a check, so submitting needs a service item in the
        // intent.
        entity.add("service_id", serviceData.id);
        entity.build();

        CrmHttpClient.getInstance2(getActivity()).sendRequest(2004, 4001, 3002, 5002, REQUEST_EDIT_CUSTOMER_DATA, entity, AppConfig.dingCustomerV3Alt3Url, BaseHaloBean.class, this);
    }

    @Override
    public void onRequestSuccess(String tag, int request_id, String url, BaseHaloBean baseHaloBean) {
        // Every reply first passes to the base handler and is then dispatched on its tag; in each
        // case an iRet of "1" marks success.
        super.onRequestSuccess(tag, request_id, url, baseHaloBean);
        switch (tag) {
            case REQUEST_EDIT_CUSTOMER_DATA:
                if ("1".equals(baseHaloBean.iRet)) {
                    ToastUtils.showToast(this, "客户信息已成功修改！");
                    KeyboardUtil.hideKeyboard(commitView);
                    // exitConfirmed is set before finish, so the overridden finish closes at once
                    // instead of asking. The status event is posted after that call, which still
                    // runs because finish only schedules the close.
                    exitConfirmed = true;
                    finish();
                    EventBus.getDefault().post(new CustomerStatusChangeEvent(0));
                } else {
                    // On failure the screen stays open and the server's info text is toasted.
                    ToastUtil.show(PelteBexApplication.getInstance(), baseHaloBean.info);
                }
                break;
            case "request_region_data":
                if ("1".equals(baseHaloBean.iRet)) {
                    // Storing regionBean is what lets the region picker open.
                    regionBean = (RegionBean) baseHaloBean;
                } else {
                    // Each failed data load shows the no-network view and toasts the server info.
                    showNoNetworkView();
                    ToastUtil.show(PelteBexApplication.getInstance(), baseHaloBean.info);
                }
                break;
            case "request_hotel_data":
                if ("1".equals(baseHaloBean.iRet)) {
                    intentionHotelItems = ((IntentionHotelBean) baseHaloBean).data.list;
                    // Marks every hotel whose id matches one already on this service.
                    // display_select_name is set for every hotel, even when the service has no
                    // hotels.
                    for (int i = 0; i < intentionHotelItems.size(); i++) {
                        intentionHotelItems.get(i).display_select_name = intentionHotelItems.get(i).name;
                        // Each loaded hotel is compared by id with every hotel already on the
                        // service, which takes n times m comparisons.
                        for (int j = 0; serviceData.hotel != null && j < serviceData.hotel.size(); j++) {
                            if (intentionHotelItems.get(i).id.equals(serviceData.hotel.get(j).id)) {
                                intentionHotelItems.get(i).is_selected = true;
                            }
                        }
                    }
                } else {
                    showNoNetworkView();
                    ToastUtil.show(PelteBexApplication.getInstance(), baseHaloBean.info);
                }
                break;
            case "request_good_data":
                if ("1".equals(baseHaloBean.iRet)) {
                    // Goods take their display label from title rather than name and are
                    // preselected by id against wedding_program, the same way as hotels.
                    intentionGoodItems = ((IntentionGoodBean) baseHaloBean).data.list;
                    for (int i = 0; i < intentionGoodItems.size(); i++) {
                        intentionGoodItems.get(i).display_select_name = intentionGoodItems.get(i).title;
                        for (int j = 0; serviceData.wedding_program != null && j < serviceData.wedding_program.size(); j++) {
                            if (intentionGoodItems.get(i).id.equals(serviceData.wedding_program.get(j).id)) {
                                intentionGoodItems.get(i).is_selected = true;
                            }
                        }
                    }
                } else {
                    showNoNetworkView();
                    ToastUtil.show(PelteBexApplication.getInstance(), baseHaloBean.info);
                }
                break;
            case "request_source_channel_data":
                if ("1".equals(baseHaloBean.iRet)) {
                    sourceChannelBean = (SourceChannelBean) baseHaloBean;
                    // Channels are appended, so a second successful reply adds them again.
                    sourceChannelOptions.addAll(sourceChannelBean.data.list);
                } else {
                    showNoNetworkView();
                    ToastUtil.show(PelteBexApplication.getInstance(), baseHaloBean.info);
                }
                break;
            case "request_service_tag_data":
                if ("1".equals(baseHaloBean.iRet)) {
                    serviceTag = (ServiceTagBean) baseHaloBean;
                    // Each tag becomes a CommonData whose first argument is its position in the
                    // reply, so the third tag gets 2; label and value carry over. Tags build up in
                    // tagList the same way channels do.
                    for (int i = 0; i < serviceTag.data.size(); i++) {
                        ServiceTagBean.ServiceData oneTag = serviceTag.data.get(i);
                        CommonData commonData = new CommonData(i, oneTag.label, oneTag.value);
                        tagList.add(commonData);
                    }
                } else {
                    showNoNetworkView();
                    ToastUtil.show(PelteBexApplication.getInstance(), baseHaloBean.info);
                }
                break;
        }
    }

    /**
     * Set once in initData from the intent. Read by both fill methods, the picker preselection and
     * submitEdit.
     */
    private CustomerDetailBean.CustomerDetailData customerData;
    private ServiceTypeItem serviceData;

    /**
     * Intent extra keys shared by launch and initData.
     */
    private static final String CUSTOMER_DATA_KEY = "customer_data";
    private static final String SERVICE_DATA_KEY = "service_data";
    /**
     * Request tag matched in onRequestSuccess to tell the edit reply apart from the data loads.
     */
    private static final String REQUEST_EDIT_CUSTOMER_DATA = "request_edit_customer_data";
    private HLTextView commitView;
    private HLInputView qqInput;
    private HLSelectView regionSelectView;
    private HLLinearView guestIdView;
    private HLLinearView orderNoView;
    private HLLinearView createPeopleView;
    private HLLinearView createTimeView;
    private ArrayList<CommonData> tagList = new ArrayList<>();// 服务标签选项

    /**
     * Shared by finish and onDestroy, so a confirmation dialog still showing is dismissed when the
     * activity is destroyed.
     */
    OrderDialog dialog;
    /**
     * Only a successful edit reply sets this; while it is false, finish shows the confirmation
     * dialog instead of closing.
     */
    private boolean exitConfirmed = false;


    @Override
    public void finish() {
        // Leaving without a saved edit asks first. The onConfirm callback only dismisses the
        // dialog and keeps the screen. onCancel dismisses it and closes through super.finish,
        // which skips this check and so cannot reopen the dialog.
        if (exitConfirmed) {
            super.finish();
            return;
        } else {
            dialog = DialogFactory.createSelectDialog(this, "你确定要退出吗？", "退出后所有编辑内容将不会被保存", "取消", "确认", new DialogActionListener() {
                @Override
                public void onConfirm() {
                    dialog.dismiss();
                }

                @Override
                public void onCancel() {
                    dialog.dismiss();
                    ServiceEditActivity.super.finish();
                }
            });
            dialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // dialog stays null if finish never had to ask.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
