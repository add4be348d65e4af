/*
 * Shows one customer's service record as a read-only page, built on the input and picker views
 * inherited from BaseNewCustomerActivity. The start method puts the customer, the service item and
 * a caller type into the intent. initData reads them back and fills the customer fields, then the
 * service fields and the edit button, then the order fields. initView disables editing on every
 * inherited input and picker. Network replies arrive in onRequestSuccess, keyed by flag. A
 * PayResultEvent re-fetches the service record, and its reply runs updateEditButton again with
 * fresh data.
 */
package com.peltebex.peltebex_polarbear.crm.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.manager.ActivityLauncher;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.crm.picker.OrderDialog;
import com.peltebex.peltebex_polarbear.crm.customer.bean.CustomerDetailBean;
import com.peltebex.peltebex_polarbear.crm.customer.bean.CustomerServiceBean;
import com.peltebex.peltebex_polarbear.crm.customer.bean.IntentionGoodBean;
import com.peltebex.peltebex_polarbear.crm.customer.bean.IntentionHotelBean;
import com.peltebex.peltebex_polarbear.crm.customer.bean.RegionBean;
import com.peltebex.peltebex_polarbear.crm.customer.bean.ServiceTagBean;
import com.peltebex.peltebex_polarbear.crm.customer.bean.ServiceTypeItem;
import com.peltebex.peltebex_polarbear.crm.customer.bean.SourceChannelBean;
import com.peltebex.peltebex_polarbear.crm.customer.bean.data.SubmitGoodData;
import com.peltebex.peltebex_polarbear.crm.customer.bean.data.SubmitHotelData;
import com.peltebex.peltebex_polarbear.eventbus.PayResultEvent;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.hlpickview.CommonData;
import library.http.CrmHttpClient;
import library.listutil.CollectionUtil;
import library.util.JsonUtil;
import library.util.number.NumberUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import library.widget.hlselectview.HLSelectView;
import library.widget.linearlayout.HLLinearView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 服务信息详情子页面(查看)
 */
public class ServiceLookActivity extends BaseNewCustomerActivity {
    /**
     * Intent extra keys used by start and read back in initData.
     */
    private static final String CUSTOMER_DATA = "customer_data";
    private static final String SERVICE_DATA = "service_data";
    private static final String FROM_TYPE = "from_type";
    /**
     * Request flags passed to CrmHttpClient; the response comes back to onRequestSuccess under the
     * same string, and the switch there is keyed on it.
     */
    private static final String REQUEST_CUSTOMER_SERVICE_DATA = "request_customer_service_data";
    private static final String REQUEST_EDIT_CUSTOMER_DATA = "request_edit_customer_data";
    private CustomerDetailBean.CustomerDetailData customerDetail;
    private ServiceTypeItem serviceItem;
    /**
     * Chooses the edit button mode: "type_leader" hides it, "type_normal" shows it based on
     * status, and null or empty hides it. Any other value leaves the button in its layout state.
     */
    private String fromType;

    private TextView editButton;

    //订单信息
    private HLLinearView orderNoView;
    private HLLinearView guestIdView;
    private HLLinearView appointTimeView;
    private HLLinearView appointLocationView;
    private HLLinearView createPeopleView;
    private HLLinearView createTimeView;

    /**
     * Filled from the service tag response, one CommonData per tag; the index given to each entry
     * is its position in the response list.
     */
    private ArrayList<CommonData> serviceTags = new ArrayList<>();

    /**
     * Dismissed in onDestroy when set, so a dialog left open does not outlive the activity.
     */
    OrderDialog presenter;

    /**
     * Both beans are read back in initData with getSerializableExtra, so they travel as
     * Serializable extras. fromType is a plain string matched against the cases in
     * updateEditButton.
     */
    public static void start(Context context, CustomerDetailBean.CustomerDetailData data, ServiceTypeItem item, String fromType) {
        Intent intent = new Intent(context, ServiceLookActivity.class);
        intent.putExtra(CUSTOMER_DATA, data);
        intent.putExtra(SERVICE_DATA, item);
        intent.putExtra(FROM_TYPE, fromType);
        ActivityLauncher.startActivity(context, intent, true);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_service_look);
    }

    @Override
    public void initView() {
        super.initView();
        // Enables the base class's event bus option, which onServiceRefresh depends on to receive
        // PayResultEvent.
        setOpenEventBus(true);

        sourceChannelView = (HLSelectView) findViewById(R.id.select_source);
        budgetSelectView = (HLSelectView) findViewById(R.id.select_city);
        appointTimeView = (HLLinearView) findViewById(R.id.appoint_store_time);
        appointLocationView = (HLLinearView) findViewById(R.id.appoint_store_location);
        //订单信息
        guestIdView = (HLLinearView) findViewById(R.id.linear_guest_id);
        orderNoView = (HLLinearView) findViewById(R.id.linear_order_no);
        createPeopleView = (HLLinearView) findViewById(R.id.linear_create_people);
        createTimeView = (HLLinearView) findViewById(R.id.linear_create_time);

        // The inherited inputs stay visible but cannot be typed into, which keeps the page
        // view-only.
        nameInput.getEtMain().setEnabled(false);
        phoneInput.getEtMain().setEnabled(false);
        wechatInput.getEtMain().setEnabled(false);
        budgetInput.getEtMain().setEnabled(false);
        intentRegionInput.getEtMain().setEnabled(false);
        remarkInput.getEtMain().setEnabled(false);
        // Removing the row click listeners stops the inherited pickers and selectors from opening
        // on tap.
        sourceChannelView.getLlMainContent().setOnClickListener(null);
        ageRangeView.getLlMainContent().setOnClickListener(null);
        genderView.getLlMainContent().setOnClickListener(null);
        intentionView.getLlMainContent().setOnClickListener(null);
        budgetSelectView.getLlMainContent().setOnClickListener(null);
        weddingDateView.getLlMainContent().setOnClickListener(null);
        intentionGoodView.getLlMainContent().setOnClickListener(null);
        intentionHotelView.getLlMainContent().setOnClickListener(null);
        tableNumberView.getLlMainContent().setOnClickListener(null);
        mealStandardView.getLlMainContent().setOnClickListener(null);

        editButton = (TextView) findViewById(R.id.tv_service_edit);
    }

    @Override
    public void initData() {
        super.initData();
        setTopBarCenterTitleText("服务信息");

        // customerDetail is dereferenced without a null check in fillCustomerFields, so the caller
        // must pass it.
        customerDetail = (CustomerDetailBean.CustomerDetailData) getIntent().getSerializableExtra(CUSTOMER_DATA);
        serviceItem = (ServiceTypeItem) getIntent().getSerializableExtra(SERVICE_DATA);
        fromType = getIntent().getStringExtra(FROM_TYPE);
        Log.e(FROM_TYPE, FROM_TYPE + ":" + fromType);

        // Customer fields come first, then the service fields and the button, then the order
        // fields. Each step reads only intent data, so no network reply is needed to draw the
        // page.
        fillCustomerFields();
        updateEditButton(serviceItem);

        fillOrderFields(serviceItem);
    }

    /**
     * 填充服务信息并设置编辑按钮的状态
     */
    private void updateEditButton(final ServiceTypeItem item) {

        // The service fields are filled before the button logic. A null item only skips the
        // filling, and the switch below still runs.
        fillServiceFields(item);

        // Only the two known caller types are handled. An empty fromType falls to the else branch
        // and hides the button.
        if (!TextUtils.isEmpty(fromType)) {
            switch (fromType) {
                case "type_leader":
                    editButton.setVisibility(View.GONE);

                    break;

                case "type_normal":
                    editButton.setVisibility(View.VISIBLE);
                    // Status 2 enables editing. For example, "2" converts to 2 and gets the active
                    // colours and a listener, while "1" gets grey colours and no listener.
                    int status = NumberUtil.toInt(item.status);
                    // Only status 2 gets the active colours and an edit click listener. Any other
                    // status shows the greyed colours and removes any listener attached earlier.
                    if (status == 2) {
                        editButton.setBackgroundResource(R.color.a2fc1c2);
                        editButton.setTextColor(ContextCompat.getColor(this, R.color.ffffff));

                        editButton.setOnClickListener(new OnSingleClickListener() {
                            @Override
                            public void onSingleClick(View v) {
                                // The listener captures the item passed to this call. After a
                                // refresh, a new listener built from the server's data replaces
                                // the old one, so edits open with the latest record.
                                ServiceReserveEditActivity.start(getContext(), ServiceLookActivity.this.customerDetail.id, item);
                            }
                        });
                    } else {
                        editButton.setBackgroundResource(R.color.eeeeee);
                        editButton.setTextColor(ContextCompat.getColor(this, R.color.bcbcc1));
                        editButton.setOnClickListener(null);
                    }
                    break;
            }
        } else {
            editButton.setVisibility(View.GONE);
        }
    }

    /**
     * 填充客户信息
     */
    private void fillCustomerFields() {

        // Each empty or null text is shown as "-" so the row never appears blank.
        nameInput.getEtMain().setText(TextUtils.isEmpty(customerDetail.name) ? "-" : customerDetail.name);

        genderView.setMainText(TextUtils.isEmpty(customerDetail.gender) ? "-" : customerDetail.gender);

        ageRangeView.setMainText(TextUtils.isEmpty(customerDetail.age_range) ? "-" : customerDetail.age_range);

        phoneInput.getEtMain().setText(TextUtils.isEmpty(customerDetail.phone) ? "-" : customerDetail.phone);

        wechatInput.getEtMain().setText(TextUtils.isEmpty(customerDetail.wechat) ? "-" : customerDetail.wechat);

        // With no source object, the view keeps whatever text the layout or base class gave it; no
        // "-" is written here.
        if (customerDetail.source != null) {
            sourceChannelView.setMainText(customerDetail.source.getName());
        }

        // The view found from R.id.select_city shows the customer's region_name.
        budgetSelectView.setMainText(TextUtils.isEmpty(customerDetail.region_name) ? "-" : customerDetail.region_name);

    }

    /**
     * 填充服务信息
     */
    private void fillServiceFields(ServiceTypeItem item) {
        if (item == null) {
            return;
        }

        budgetInput.getEtMain().setText(TextUtils.isEmpty(item.budget) ? "-" : item.budget);

        // Calendar starts at the current time, and only year, month and day are replaced. The time
        // of day stays as it was.
        Calendar calendar = Calendar.getInstance();
        if (!TextUtils.isEmpty(item.merry_date)) {
            weddingDateView.setMainText(item.merry_date);
            String[] split = item.merry_date.split("-");

            // merry_date is split on "-" into year, month and day, and it needs at least three
            // parts. One is subtracted from the month because Calendar months start at zero, so a
            // month part of "5" becomes 4.
            calendar.set(NumberUtil.toInt(split[0]), NumberUtil.toInt(split[1]) - 1, NumberUtil.toInt(split[2]));
            // Presets the inherited date picker so it opens on the stored wedding date.
            weddingDatePicker.setDate(calendar);

        } else {
            weddingDateView.setMainText("-");
        }

        intentionView.setMainText(TextUtils.isEmpty(item.level) ? "-" : item.level);

        // Each hotel is copied with only its id and name into hotelDataList, which is not cleared
        // here. The names are joined with "/", so hotels named A, B and C show as "A/B/C".
        if (!CollectionUtil.isEmpty(item.hotel)){
            List<SubmitHotelData> hotelList = item.hotel;
            String text = "";
            for (int i = 0; i < hotelList.size(); i++) {
                SubmitHotelData hotelData = new SubmitHotelData();
                hotelData.id = hotelList.get(i).id;
                hotelData.name = hotelList.get(i).name;

                hotelDataList.add(hotelData);

                text = text + hotelList.get(i).name;

                // The separator goes after every name except the last, so nothing trails the text.
                if (i != hotelList.size() - 1) {
                    text = text + "/";
                }
            }
            intentionHotelView.setMainText(text);
        }else {
            intentionHotelView.setMainText("-");
        }

        // Works like the hotel block, copying id and name into goodDataList and showing the names
        // joined with "/".
        if (!CollectionUtil.isEmpty(item.wedding_program)){
            List<SubmitGoodData> goodsList = item.wedding_program;
            String text = "";
            for (int i = 0; i < goodsList.size(); i++) {
                SubmitGoodData goodData = new SubmitGoodData();
                goodData.id = goodsList.get(i).id;
                goodData.name = goodsList.get(i).name;

                goodDataList.add(goodData);

                text = text + goodsList.get(i).name;

                if (i != goodsList.size() - 1) {
                    text = text + "/";
                }
            }
            intentionGoodView.setMainText(text);
        }else {
            intentionGoodView.setMainText("-");
        }

        // tableData and mealData are kept in inherited fields, and saveCustomerData sends them as
        // JSON. A range shows as "min-max", so min 10 and max 20 read "10-20". If either end is
        // empty, "-" is shown instead.
        tableData = item.table_num;
        if (TextUtils.isEmpty(tableData.min) || TextUtils.isEmpty(tableData.max)) {
            tableNumberView.setMainText("-");
        } else {
            tableNumberView.setMainText(tableData.min + "-" + tableData.max);
        }

        mealData = item.dining_standard;
        if (TextUtils.isEmpty(mealData.min) || TextUtils.isEmpty(mealData.max)) {
            mealStandardView.setMainText("-");
        } else {
            mealStandardView.setMainText(mealData.min + "-" + mealData.max);
        }

        intentRegionInput.getEtMain().setText(TextUtils.isEmpty(item.region_tag) ? "-" : item.region_tag);
        appointTimeView.setMainText(TextUtils.isEmpty(item.reserve_time) ? "-" : item.reserve_time);
        appointLocationView.setMainText(TextUtils.isEmpty(item.reserve_address) ? "-" : item.reserve_address);

        remarkInput.getEtMain().setText(TextUtils.isEmpty(item.remark) ? "-" : item.remark);
    }

    /**
     * 填充订单信息
     */
    private void fillOrderFields(ServiceTypeItem serviceBean) {
        // Customer id, staff name and created time are written as-is, with no "-" placeholder,
        // unlike the order number.
        guestIdView.setMainText(serviceBean.customer_id);
        if (serviceBean != null) {
            if (!TextUtils.isEmpty(serviceBean.order_id)) {
                orderNoView.setMainText(serviceBean.order_id);
            } else {
                orderNoView.setMainText("-");
            }
        }
        createPeopleView.setMainText(serviceBean.staff.name);
        createTimeView.setMainText(serviceBean.created_at);
    }

    /**
     * Despite its name, this method fetches the whole service record by serviceItem.id. Its reply,
     * flagged REQUEST_CUSTOMER_SERVICE_DATA, refills the service fields and the edit button.
     */
    public void requestHotels() {
        HLRequestParamsEntity request = new HLRequestParamsEntity();
        request.addUrlPart("id", serviceItem.id).build();
        CrmHttpClient.getInstance2(getActivity()).sendRequest(2001, 4001, 3002, 5002, REQUEST_CUSTOMER_SERVICE_DATA, request, AppConfig.dingCustomerServiceV5Url, CustomerServiceBean.class, ServiceLookActivity.this);
    }

    /**
     * Builds the edit form from what the views currently show, plus the inherited selections and
     * lists, and posts it for this customer and service.
     */
    private void saveCustomerData() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity();
        entity.addUrlPart("id", customerDetail.id)
                .add("name", nameInput.getEtMain().getText().toString())
                .add("wechat", wechatInput.getEtMain().getText().toString());
        // Region codes and the combined "province city district" name are sent only when all three
        // levels have been picked. Otherwise the region keys are left out.
        if (provinceItem != null && cityItem != null && districtItem != null) {
            entity.add("province", provinceItem.region_code + "")
                    .add("city", cityItem.region_code + "")
                    .add("district", districtItem.region_code + "")
                    .add("region_name", provinceItem.region_name + " " + cityItem.region_name + " " + districtItem.region_name);
        }
        // Falls back to the customer's stored source_id when no new channel was chosen, so
        // source_id is sent in both cases.
        if (selectedSourceChannel != null) {
            entity.add("source_id", selectedSourceChannel.getId() + "");
        } else {
            entity.add("source_id", customerDetail.source_id + "");
        }
        entity.add("budget", budgetInput.getEtMain().getText().toString())
                .add("merry_date", weddingDateView.getTvMain().getText().toString())
                .add("wedding_program", JsonUtil.toJson(goodDataList))
                .add("hotel", JsonUtil.toJson(hotelDataList))
                .add("table_num", JsonUtil.toJson(tableData))
                .add("dining_standard", JsonUtil.toJson(mealData))
                .add("remark", remarkInput.getEtMain().getText().toString())
                .add("service_id", serviceItem.id)
                .build();
        // The reply is flagged REQUEST_EDIT_CUSTOMER_DATA. That flag has no case in this class's
        // switch, so only the superclass handles it.
        CrmHttpClient.getInstance2(getActivity()).sendRequest(2004, 4001, 3002, 5002, REQUEST_EDIT_CUSTOMER_DATA, entity, AppConfig.dingCustomerV3Alt3Url, BaseHaloBean.class, ServiceLookActivity.this);
    }

    @Override
    public void onRequestSuccess(String flag, int code, String msg, BaseHaloBean responseBean) {
        // The superclass gets each reply first. Each case treats iRet "1" as success; any other
        // value shows the no-network view and toasts the server's info text. Putting the "1"
        // literal first keeps a null iRet from throwing.
        super.onRequestSuccess(flag, code, msg, responseBean);
        switch (flag) {
            case "request_source_channel_data":
                if ("1".equals(responseBean.iRet)) {
                    sourceChannelBean = (SourceChannelBean) responseBean;
                    // Appends to the inherited options, so repeated replies add duplicate entries.
                    sourceChannelOptions.addAll(sourceChannelBean.data.list);
                } else {
                    showNoNetworkView();
                    ToastUtil.show(PelteBexApplication.getInstance(), responseBean.info);
                }
                break;
            case "request_hotel_data":
                if ("1".equals(responseBean.iRet)) {
                    // Replaces the inherited hotel list. A hotel is marked selected when its id
                    // equals the id of any hotel already on the service, so pickers opened later
                    // start with the current choices.
                    intentionHotelItems = ((IntentionHotelBean) responseBean).data.list;
                    for (int i = 0; i < intentionHotelItems.size(); i++) {
                        // The display name is set for every hotel, whether or not the service has
                        // any hotel.
                        intentionHotelItems.get(i).display_select_name = intentionHotelItems.get(i).name;
                        for (int j = 0; j < serviceItem.hotel.size(); j++) {
                            if (intentionHotelItems.get(i).id.equals(serviceItem.hotel.get(j).id)) {
                                intentionHotelItems.get(i).is_selected = true;
                            }
                        }
                    }
                } else {
                    showNoNetworkView();
                    ToastUtil.show(PelteBexApplication.getInstance(), responseBean.info);
                }
                break;
            case "request_good_data":
                if ("1".equals(responseBean.iRet)) {
                    // Goods use title as their display name, where hotels use name. Selection is
                    // matched by id against the service's wedding_program list.
                    intentionGoodItems = ((IntentionGoodBean) responseBean).data.list;
                    for (int i = 0; i < intentionGoodItems.size(); i++) {
                        intentionGoodItems.get(i).display_select_name = intentionGoodItems.get(i).title;
                        for (int j = 0; j < serviceItem.wedding_program.size(); j++) {
                            if (intentionGoodItems.get(i).id.equals(serviceItem.wedding_program.get(j).id)) {
                                intentionGoodItems.get(i).is_selected = true;
                            }
                        }
                    }
                } else {
                    showNoNetworkView();
                    ToastUtil.show(PelteBexApplication.getInstance(), responseBean.info);
                }
                break;
            case "request_region_data":
                if ("1".equals(responseBean.iRet)) {
                    regionBean = (RegionBean) responseBean;
                } else {
                    showNoNetworkView();
                    ToastUtil.show(PelteBexApplication.getInstance(), responseBean.info);
                }
                break;
            case REQUEST_CUSTOMER_SERVICE_DATA:
                if ("1".equals(responseBean.iRet)) {
                    CustomerServiceBean serviceBean = (CustomerServiceBean) responseBean;
                    // Refresh path: the server's copy of the service replaces the intent data on
                    // screen and rebuilds the edit button listener.
                    updateEditButton(serviceBean.data);
                } else {
                    showNoNetworkView();
                    ToastUtil.show(PelteBexApplication.getInstance(), responseBean.info);
                }
                break;
            case "request_service_tag_data":
                if ("1".equals(responseBean.iRet)) {
                    serviceTag = (ServiceTagBean) responseBean;

                    // Each tag becomes CommonData with its index, label and value. Tags are
                    // appended without clearing, so a second reply adds them again.
                    for (int i = 0; i < serviceTag.data.size(); i++) {
                        ServiceTagBean.ServiceData bean = serviceTag.data.get(i);
                        CommonData commonData = new CommonData(i, bean.label, bean.value);
                        serviceTags.add(commonData);
                    }
                } else {
                    showNoNetworkView();
                    ToastUtil.show(PelteBexApplication.getInstance(), responseBean.info);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null)
            presenter.dismiss();
    }

    //收到事件后重新请求服务信息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServiceRefresh(PayResultEvent event) {
        // Runs on the main thread, because updateEditButton touches views when the reply arrives.
        requestHotels();
    }
}
