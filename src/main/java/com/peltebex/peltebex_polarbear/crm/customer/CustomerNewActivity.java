/*
 * Runs the first step of creating a customer. It collects the service type, contact details,
 * source channel, region, budget, wedding date, intention and plan choices, validates them in a
 * fixed order and passes the built request parameters to CustomerNewSecondActivity. Each pick is
 * mirrored into a CustomerNewSaveBean draft. onPause writes the draft to UserPreferenceUtil under
 * the class's simple name, and initView reads it back. Server answers in onRequestSuccess reapply
 * the draft to lists as they load. A phone check is sent whenever the phone field and service type
 * are both set, and a CustomerCreateSuccessEvent clears the draft and closes the screen.
 */
package com.peltebex.peltebex_polarbear.crm.customer;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.login.bean.UserLoginBean;
import com.peltebex.peltebex_polarbear.baserooter.login.bean.UserLoginData;
import com.peltebex.peltebex_polarbear.baserooter.manager.ActivityLauncher;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.crm.customer.adapter.ServiceFilterViewBinder;
import com.peltebex.peltebex_polarbear.crm.customer.bean.CustomerNewSaveBean;
import com.peltebex.peltebex_polarbear.crm.customer.bean.IntentionGoodBean;
import com.peltebex.peltebex_polarbear.crm.customer.bean.IntentionGoodItem;
import com.peltebex.peltebex_polarbear.crm.customer.bean.IntentionHotelBean;
import com.peltebex.peltebex_polarbear.crm.customer.bean.IntentionHotelItem;
import com.peltebex.peltebex_polarbear.crm.customer.bean.RegionBean;
import com.peltebex.peltebex_polarbear.crm.customer.bean.RegionItem;
import com.peltebex.peltebex_polarbear.crm.customer.bean.ServiceFilterItem;
import com.peltebex.peltebex_polarbear.crm.customer.bean.ServiceTagBean;
import com.peltebex.peltebex_polarbear.crm.customer.bean.SourceChannelBean;
import com.peltebex.peltebex_polarbear.crm.customer.bean.data.SubmitChannelData;
import com.peltebex.peltebex_polarbear.crm.customer.bean.data.SubmitGoodData;
import com.peltebex.peltebex_polarbear.crm.customer.bean.data.SubmitHotelData;
import com.peltebex.peltebex_polarbear.crm.customer.dialog.RegionPickerDialog;
import com.peltebex.peltebex_polarbear.eventbus.ChooseDataChange;
import com.peltebex.peltebex_polarbear.eventbus.CustomerCreateSuccessEvent;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.hlpickview.CommonData;
import com.peltebex.hlpickview.PickerViewDialogs;
import com.peltebex.hlpickview.PickerFactory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import library.http.CrmHttpClient;
import library.util.JsonUtil;
import library.util.convert.NumberParser;
import library.listutil.CollectionUtil;
import library.listutil.KeyboardUtil;
import library.listutil.UserPreferenceUtil;
import library.widget.hlselectview.HLSelectView;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 新增客户 - 第一步
 */
public class CustomerNewActivity extends BaseNewCustomerActivity {

    /**
     * Tag for phone check requests. requestCheckPhone sends with it and onRequestSuccess switches
     * on it, so the two must stay the same constant.
     */
    private static final String checkPhoneRequestTag = "REQUEST_CRM_CUSTOMER_CHECK_PHONE";
    /**
     * Draft of everything entered so far. Picker callbacks, the overridden selection hooks and
     * onPause write into it, and many handlers use it without a null check, so initView must leave
     * it non-null.
     */
    protected CustomerNewSaveBean customerSaveBean;
    /**
     * Currently chosen service type. It is required by buildCustomerParams, its value is sent as
     * "type" in the phone check, and stale phone-check answers are detected by comparing against
     * it.
     */
    private ServiceTagBean.ServiceData selectedServiceData;
    private RecyclerView recyclerView;
    private MultiTypeAdapter adapter;
    /**
     * Backing list shared with the adapter. When service tags arrive it is cleared and refilled in
     * place, so the adapter keeps the same reference.
     */
    private Items items;
    /**
     * When true, onPause stores the draft. When false, onPause overwrites the stored draft with an
     * empty string.
     */
    private boolean saveOnPause = true;  //默认暂停时保存

    /**
     * Opens this screen through ActivityLauncher from any Context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CustomerNewActivity.class);
        ActivityLauncher.startActivity(context, intent, true);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_customer_new);
    }

    @Override
    public void initData() {
        // The base setup runs first. The draft is then pushed into the form by requestHotels,
        // which fills inputs and labels and sends no request.
        super.initData();
        setTopBarCenterTitleText("新增客户");
        this.requestHotels();
    }


    private HLTextView nextButton;


    @Override
    protected void onPause() {
        super.onPause();

        // Copies the free-text inputs into the draft just before storing it. Picker choices are
        // already written into the draft by their own callbacks.
        if (saveOnPause) {
            if (customerSaveBean == null) {
                customerSaveBean = new CustomerNewSaveBean();
            }
            customerSaveBean.input_name = nameInput.getEtMain().getText().toString();
            customerSaveBean.input_phone = phoneInput.getEtMain().getText().toString();
            customerSaveBean.input_wechat = wechatInput.getEtMain().getText().toString();
            customerSaveBean.input_budget = budgetInput.getEtMain().getText().toString();
            customerSaveBean.input_region = intentRegionInput.getEtMain().getText().toString();
            // The class's simple name is the storage key. initView reads it, and
            // onCustomerCreateSuccess and the other branch below overwrite it with an empty
            // string.
            UserPreferenceUtil.getInstance().putObject(this, CustomerNewActivity.class.getSimpleName(), customerSaveBean);
        } else {
            UserPreferenceUtil.getInstance().putString(this, CustomerNewActivity.class.getSimpleName(), "");
        }
    }

    @Override
    public void initView() {
        super.initView();

        // Needed so that the @Subscribe handler onCustomerCreateSuccess receives events.
        setOpenEventBus(true);

        // Loads the draft saved by onPause. A fresh bean replaces a missing one so that later
        // handlers can write into it directly.
        customerSaveBean = (CustomerNewSaveBean) UserPreferenceUtil.getInstance().getObject(this, CustomerNewActivity.class.getSimpleName());
        if (customerSaveBean == null) {
            customerSaveBean = new CustomerNewSaveBean();
        }


        // --- 客户服务类型

        adapter = new MultiTypeAdapter();
        items = new Items();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        adapter.register(ServiceFilterItem.class, new ServiceFilterViewBinder()
                .setListener(new ServiceFilterViewBinder.ServiceFilterListener() {
                    @Override
                    public void onServiceFilterSelected(ServiceFilterItem mServiceFilterItem) {
                        // Single selection: every item is cleared, then only the tapped one is
                        // marked, and the choice is copied into the draft.
                        selectedServiceData = mServiceFilterItem.service_data;
                        for (Object item : items) {
                            if (item instanceof ServiceFilterItem) {
                                ((ServiceFilterItem) item).is_selected = false;
                            }
                        }
                        mServiceFilterItem.is_selected = true;
                        customerSaveBean.service_data = mServiceFilterItem.service_data;
                        adapter.notifyDataSetChanged();
                        // Changing the type re-runs the phone check when the field already holds
                        // exactly 13 characters, because the server check depends on both type and
                        // phone.
                        if (phoneInput.getEtMain().length() == 13
                                && selectedServiceData != null
                                ) {
                            requestCheckPhone(selectedServiceData.value, phoneInput.getEtMain().getText().toString());
                        }

                    }
                }));

        // Service type chips are laid out four per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(gridLayoutManager);

        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        sourceChannelView = (HLSelectView) findViewById(R.id.select_source);
        sourceChannelView.getLlMainContent().setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                KeyboardUtil.hide(v);
                // Finds the position of the current channel by id so the picker opens on it. If
                // nothing is selected, sourceChannelIndex keeps its previous value.
                for (int i = 0; i < sourceChannelOptions.size(); i++) {
                    if (selectedSourceChannel != null) {
                        if (sourceChannelOptions.get(i).getId() == selectedSourceChannel.getId()) {
                            sourceChannelIndex = i;
                            break;
                        }
                    }
                }
                // The first tap builds the picker with the computed index, and later taps reuse
                // it, only moving its selection before showing it again.
                if (ageRangePickerOptions == null) {
                    ageRangePickerOptions = PickerFactory.buildPickerWithLayoutAndSelection(CustomerNewActivity.this, R.layout.pickerview_my_option, "选择来源渠道", sourceChannelOptions, sourceChannelIndex, new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            // Guards against a pick made before the channel list has loaded, which
                            // would fail on get(options1).
                            if (CollectionUtil.isEmpty(sourceChannelOptions)) {
                                return;
                            }
                            // Stores the pick in the field used by buildCustomerParams and in the
                            // draft, so it survives onPause.
                            selectedSourceChannel = sourceChannelOptions.get(options1);
                            sourceChannelView.setMainText(selectedSourceChannel.getPickerViewText());
                            customerSaveBean.channelData = selectedSourceChannel;
                        }
                    }, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    });
                } else {
                    ageRangePickerOptions.setSelectOptions(sourceChannelIndex);
                    PickerViewDialogs.showBottomDialogAutoDismiss(v.getContext(), ageRangePickerOptions);
                }
            }
        });

        budgetSelectView = (HLSelectView) findViewById(R.id.select_city);
        budgetSelectView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                KeyboardUtil.hide(v);
                RegionItem initItem = null;
                // With no earlier choice, the picker is preset from the merchant's province and
                // city. A city id of 0 or less gives no preset.
                if (districtItem == null) {
                    //设置默认省市
                    UserLoginData userLoginData = UserLoginBean.getUserLoginData();
                    if (userLoginData != null) {
                        int province = userLoginData.user.merchant.province;
                        int city = userLoginData.user.merchant.city;
                        if (city > 0) {
                            initItem = new RegionItem();
                            initItem.region_id = city;
                            initItem.parent_id = province;
                        }
                    }
                } else {
                    // An earlier choice reopens the picker at the chosen district.
                    initItem = districtItem;
                }
                // Taps before the region list has loaded are ignored, since the picker needs
                // regionBean.data.list.
                if (regionBean == null || regionBean.data == null) {
                    return;
                }
                new RegionPickerDialog(getFragmentActivity(), regionBean.data.list,
                        initItem,
                        new RegionPickerDialog.RegionSelectListener() {
                            @Override
                            public void onRegionSelected(RegionItem provinceItem_selected, RegionItem cityItem_selected,
                                                         RegionItem districtItem_selected) {
                                // All three levels are kept in fields for buildCustomerParams and
                                // in the draft for restoring after onPause.
                                provinceItem = provinceItem_selected;
                                cityItem = cityItem_selected;
                                districtItem = districtItem_selected;
                                customerSaveBean.mProvinceItem = provinceItem;
                                customerSaveBean.mCityItem = cityItem;
                                customerSaveBean.mDistrictItem = districtItem;
                                // Shows the choice as "province-city-district" joined with
                                // hyphens. buildCustomerParams joins region_name with spaces
                                // instead.
                                budgetSelectView.setMainText(provinceItem_selected.region_name + "-" + cityItem_selected.region_name + "-" +
                                        districtItem_selected.region_name);
                            }
                        })
                        .setCancelable(true)
                        .setGravity(Gravity.BOTTOM)
                        .setWindowAnimations(R.style.dialog_slide_in_from_bottom)
                        .setHeight(WindowManager.LayoutParams.WRAP_CONTENT)
                        .setWidth(WindowManager.LayoutParams.MATCH_PARENT)
                        .setCanceledOnTouchOutside(true)
                        .show();
            }
        });

        nextButton = (HLTextView) findViewById(R.id.tv_customer_new_next);
        nextButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                KeyboardUtil.hide(view);
                // Validation order: checkAllInputView over the scroll view, then the field checks
                // in buildCustomerParams, and only then the plan fields are appended and the
                // second step is opened.
                if (!checkAllInputView((NestedScrollView) findViewById(R.id.sv_main))) {
                    return;
                }
                HLRequestParamsEntity customerParamsEntity = buildCustomerParams();
                if (customerParamsEntity == null) {
                    return;
                }
                HLRequestParamsEntity appendPlanParams = appendPlanParams(customerParamsEntity);
                CustomerNewSecondActivity.start(CustomerNewActivity.this, appendPlanParams);
            }
        });

        phoneInput.getEtMain().addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // A check fires on every text change that leaves exactly 13 characters while a
                // service type is set. Spaces are stripped in requestCheckPhone before sending.
                if (phoneInput.getEtMain().length() == 13
                        && selectedServiceData != null
                        ) {
                    requestCheckPhone(selectedServiceData.value, phoneInput.getEtMain().getText().toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });

        this.intentionHotelView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                KeyboardUtil.hide(v);
                // Opens the hotel chooser with the current label text, so it can show what is
                // already chosen. The result comes back through onActivityResult.
                ChooseHotelListActivity.start(CustomerNewActivity.this, 2, intentionHotelView.getTvMain().getText().toString());
            }
        });

        this.intentionGoodView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                KeyboardUtil.hide(v);
                // Same pattern as the hotel chooser, for goods. The result is handled in
                // onActivityResult.
                ChooseGoodsListActivity.start(CustomerNewActivity.this, 2, intentionGoodView.getTvMain().getText().toString());
            }
        });

    }

    /**
     * Fills the form from the draft. Each field is set only when the draft holds a non-empty
     * value, so an empty draft leaves the form unchanged.
     */
    private void requestHotels() {
        if (customerSaveBean == null) {
            return;
        }
        if (!TextUtils.isEmpty(customerSaveBean.input_name)) {
            nameInput.getEtMain().setText(customerSaveBean.input_name);
        }
        if (!TextUtils.isEmpty(customerSaveBean.input_phone)) {
            phoneInput.getEtMain().setText(customerSaveBean.input_phone);
        }

        if (!TextUtils.isEmpty(customerSaveBean.input_budget)) {
            budgetInput.getEtMain().setText(customerSaveBean.input_budget);
        }

        if (!TextUtils.isEmpty(customerSaveBean.select_wedding_date)) {
            weddingDateView.getTvMain().setText(customerSaveBean.select_wedding_date);
            weddingDateCalendar = Calendar.getInstance();
            // Expects "year-month-day" split on hyphens. The month is reduced by one because
            // Calendar months start at 0, so a stored month of 5 becomes Calendar month 4.
            String[] dates = customerSaveBean.select_wedding_date.split("-");
            weddingDateCalendar.set(NumberParser.parseInt(dates[0]),
                    NumberParser.parseInt(dates[1]) - 1, NumberParser.parseInt(dates[2]));
        }
        // Table and meal ranges are restored only when both bounds are present, and are shown as
        // "min-max".
        if (customerSaveBean.tableData != null && !TextUtils.isEmpty(customerSaveBean.tableData.min) &&
                !TextUtils.isEmpty(customerSaveBean.tableData.max)) {
            tableData = customerSaveBean.tableData;
            tableNumberView.setMainText(tableData.min + "-" + tableData.max);
        }

        if (customerSaveBean.mealData != null && !TextUtils.isEmpty(customerSaveBean.mealData.min)
                && !TextUtils.isEmpty(customerSaveBean.mealData.max)) {
            mealData = customerSaveBean.mealData;
            mealStandardView.setMainText(mealData.min + "-" + mealData.max);
        }

        if (!TextUtils.isEmpty(customerSaveBean.input_wechat)) {
            wechatInput.getEtMain().setText(customerSaveBean.input_wechat);
        }
        // Only the label and selected channel are restored here. The match against the loaded
        // channel list happens when the channel response arrives.
        if (customerSaveBean.channelData != null) {
            selectedSourceChannel = customerSaveBean.channelData;
            sourceChannelView.getTvMain().setText(selectedSourceChannel.getName());
        }
        if (customerSaveBean.ageData != null) {
            selectedAgeRange = customerSaveBean.ageData;
            ageRangeView.getTvMain().setText(selectedAgeRange.getName());
        }
        if (customerSaveBean.genderData != null) {
            selectedGender = customerSaveBean.genderData;
            genderView.getTvMain().setText(selectedGender.getName());
        }
        if (customerSaveBean.intentData != null) {
            selectedIntention = customerSaveBean.intentData;
            intentionView.getTvMain().setText(selectedIntention.getName());
        }
        if (!TextUtils.isEmpty(customerSaveBean.input_region)) {
            intentRegionInput.getEtMain().setText(customerSaveBean.input_region);
        }
    }


    /**
     * Checks required fields one by one. The first missing or invalid one shows a toast and
     * returns null, which the next button treats as a stop, so the order below is also the order
     * in which errors are reported.
     */
    private HLRequestParamsEntity buildCustomerParams() {
        HLRequestParamsEntity params = new HLRequestParamsEntity();

        //类型
        if (selectedServiceData == null) {
            ToastUtil.show(this, "请选择服务类型");
            return null;
        }
        params.add("type", selectedServiceData.value);

        //姓名
        String strName = nameInput.getEtMain().getText().toString();
        if (TextUtils.isEmpty(strName)) {
            ToastUtil.show(this, "请输入姓名");
            return null;
        }
        params.add("name", strName);
        //电话
        String strPhone = phoneInput.getEtMain().getText().toString();
        if (TextUtils.isEmpty(strPhone)) {
            ToastUtil.show(this, "请输入手机号");
            return null;
        }

        // 手机号须以1开头
        if (!strPhone.startsWith("1")) {
            ToastUtil.show(this, "请输入正确的手机号");
            return null;
        }
        // The phone is sent with spaces removed, matching the format used by requestCheckPhone.
        params.add("phone", strPhone.replace(" ", "").trim());
        //微信
        String strWechat = wechatInput.getEtMain().getText().toString();
        if (TextUtils.isEmpty(strWechat)) {
            ToastUtil.show(this, "请输入微信号");
            return null;
        }
        params.add("wechat", strWechat);

        // Presence is judged by the label text, and the id and name then come from
        // selectedSourceChannel.
        if (TextUtils.isEmpty(sourceChannelView.getTvMain().getText().toString())) {
            ToastUtil.show(this, "请选择来源渠道");
            return null;
        }
        params.add("source_id", "" + selectedSourceChannel.getId());
        // The channel is also sent as JSON that records it came from the Android app.
        SubmitChannelData submitChannelData = new SubmitChannelData(selectedSourceChannel.getId(), selectedSourceChannel.getName());
        submitChannelData.from = "app";
        submitChannelData.app = "android";
        params.add("source", JsonUtil.toJson(submitChannelData));
        // --- 城市
        if (TextUtils.isEmpty(budgetSelectView.getTvMain().getText().toString())) {
            ToastUtil.show(this, "请选择城市");
            return null;
        }
        if (provinceItem != null && cityItem != null && districtItem != null) {
            params.add("province", "" + provinceItem.region_code);
            params.add("city", "" + cityItem.region_code);
            params.add("district", "" + districtItem.region_code);
            params.add("region_name", provinceItem.region_name + " " + cityItem.region_name + " " + districtItem.region_name);
        }

        // Age range and gender are optional and are added only when their labels show a value.
        if (!TextUtils.isEmpty(ageRangeView.getTvMain().getText().toString())) {
            params.add("age_range", "" + selectedAgeRange.getName());
        }
        if (!TextUtils.isEmpty(genderView.getTvMain().getText().toString())) {
            params.add("gender", "" + selectedGender.getName());
        }

        //预算
        if (TextUtils.isEmpty(budgetInput.getEtMain().getText().toString())) {
            ToastUtil.show(this, "请输入总预算");
            return null;
        }
        params.add("budget", budgetInput.getEtMain().getText().toString());

        String strWeddingDate = weddingDateView.getTvMain().getText().toString();
        if (TextUtils.isEmpty(strWeddingDate)) {
            ToastUtil.show(this, "请选择宴会日期");
            return null;
        }
        params.add("merry_date", strWeddingDate);

        if (TextUtils.isEmpty(intentionView.getTvMain().getText().toString())) {
            ToastUtil.show(this, "请选择意向度");
            return null;
        }
        // Intention is required and is sent as its display name under "level".
        params.add("level", "" + selectedIntention.getName());
        return params.build();
    }

    /**
     * Adds the plan choices as JSON: goods, hotels, table and meal ranges, plus the free-text
     * region tag. It does no validation, so empty lists or null ranges are passed to JSON as they
     * are.
     */
    private HLRequestParamsEntity appendPlanParams(HLRequestParamsEntity params) {
        params.add("wedding_program", JsonUtil.toJson(goodDataList));
        params.add("hotel", JsonUtil.toJson(hotelDataList));
        params.add("region_tag", intentRegionInput.getEtMain().getText().toString());
        params.add("table_num", JsonUtil.toJson(tableData));
        params.add("dining_standard", JsonUtil.toJson(mealData));
        return params.build();
    }

    @Override
    public void onRequestSuccess(String tag, int requestCode, String url, BaseHaloBean bean) {
        super.onRequestSuccess(tag, requestCode,url, bean);
        // Dispatches by request tag. In every branch an iRet of "1" is success, and anything else
        // shows the no-network view and the server's info text.
        switch (tag) {
            case "request_service_tag_data":
                // 客户类型
                if ("1".equals(bean.iRet)) {
                    serviceTag = (ServiceTagBean) bean;
                    List<ServiceFilterItem> serviceFilterItems = new ArrayList<>();
                    for (ServiceTagBean.ServiceData serviceData : serviceTag.data) {
                        serviceFilterItems.add(new ServiceFilterItem(serviceData, false));
                    }
                    if (!CollectionUtil.isEmpty(serviceFilterItems)) {

                        // Reselects the service type saved in the draft by comparing value. If the
                        // saved type is not in the new list, no chip is marked.
                        if (customerSaveBean != null && customerSaveBean.service_data != null) {
                            //选中上次退出页面时的选择
                            for (ServiceFilterItem item_single : serviceFilterItems) {
                                if (customerSaveBean.service_data.value.equals(item_single.service_data.value)) {
                                    item_single.is_selected = true;
                                    selectedServiceData = item_single.service_data;
                                    break;
                                }
                            }

                        } else {
                            //默认选中第一个
                            serviceFilterItems.get(0).is_selected = true;
                            selectedServiceData = serviceFilterItems.get(0).service_data;
                        }

                    }
                    items.clear();
                    items.addAll(serviceFilterItems);
                    adapter.notifyDataSetChanged();
                } else {
                    showNoNetworkView();
                    ToastUtil.show(PelteBexApplication.getInstance(), bean.info);
                }
                break;
            case "request_source_channel_data":
                // 渠道列表
                if ("1".equals(bean.iRet)) {
                    sourceChannelBean = (SourceChannelBean) bean;
                    // Appends the loaded channels to sourceChannelOptions and then matches the
                    // draft's channel by id to restore both the label and the selection.
                    sourceChannelOptions.addAll(sourceChannelBean.data.list);

                    if (customerSaveBean.channelData != null) {
                        //选中上次退出页面时的选择
                        for (CommonData item_single : sourceChannelOptions) {
                            if (item_single.getId() == customerSaveBean.channelData.getId()) {
                                sourceChannelView.setMainText(customerSaveBean.channelData.getName());
                                selectedSourceChannel = item_single;
                                break;
                            }
                        }
                    }
                } else {
                    showNoNetworkView();
                    ToastUtil.show(PelteBexApplication.getInstance(), bean.info);
                }
                break;
            case "request_good_data":
                if ("1".equals(bean.iRet)) {
                    //意向商品
                    IntentionGoodBean intentionGoodBean = (IntentionGoodBean) bean;
                    intentionGoodItems = intentionGoodBean.data.list;
                    for (IntentionGoodItem intentionGoodItem : intentionGoodItems) {
                        intentionGoodItem.display_select_name = intentionGoodItem.title;
                        // 添加选择状态
                        if (selectedGoodItem != null && selectedGoodItem.id.equals(intentionGoodItem.id)) {
                            intentionGoodItem.is_selected = true;
                        }
                    }
                    // Rebuilds the saved goods selection. Each loaded item whose id appears in the
                    // draft is marked and added to goodDataList, which is appended to and not
                    // cleared here.
                    if (!CollectionUtil.isEmpty(customerSaveBean.intentionGoodItemList_choose)) {
                        List<IntentionGoodItem> goodItemList = new ArrayList<>();
                        for (IntentionGoodItem intentionGoodItem_bean : intentionGoodItems) {
                            for (int i_save = 0; i_save < customerSaveBean.intentionGoodItemList_choose.size(); i_save++) {
                                if (intentionGoodItem_bean.id.equals(customerSaveBean.intentionGoodItemList_choose.get(i_save).id)) {
                                    intentionGoodItem_bean.is_selected = true;
                                    goodItemList.add(intentionGoodItem_bean);
                                    break;
                                }
                            }
                        }
                        // Joins the display names with "/" and no trailing separator. Goods A and
                        // B give "A/B", and a single item gives just its name.
                        String value = "";
                        for (int i = 0; i < goodItemList.size(); i++) {
                            SubmitGoodData goodData = new SubmitGoodData();
                            goodData.id = goodItemList.get(i).id;
                            goodData.name = goodItemList.get(i).title;
                            goodDataList.add(goodData);
                            value += goodItemList.get(i).display_select_name;
                            if (i != goodItemList.size() - 1) {
                                value += "/";
                            }
                        }
                        intentionGoodView.setMainText(value);
                    }
                } else {
                    showNoNetworkView();
                    ToastUtil.show(PelteBexApplication.getInstance(), bean.info);
                }
                break;
            case "request_hotel_data":
                if ("1".equals(bean.iRet)) {
                    //意向酒店
                    IntentionHotelBean intentionHotelBean = (IntentionHotelBean) bean;
                    intentionHotelItems = intentionHotelBean.data.list;
                    for (IntentionHotelItem intentionHotelItem : intentionHotelItems) {
                        intentionHotelItem.display_select_name = intentionHotelItem.name;
                    }
                    // Same restoration for hotels: loaded items whose ids are in the draft are
                    // marked, appended to hotelDataList and joined with "/" for the label.
                    if (!CollectionUtil.isEmpty(customerSaveBean.intentionHotelItemList_choose)) {
                        List<IntentionHotelItem> hotelItemList = new ArrayList<>();
                        for (IntentionHotelItem intentionHotelItem_bean : intentionHotelItems) {
                            for (int i_save = 0; i_save < customerSaveBean.intentionHotelItemList_choose.size(); i_save++) {
                                if (intentionHotelItem_bean.id.equals(customerSaveBean.intentionHotelItemList_choose.get(i_save).id)) {
                                    intentionHotelItem_bean.display_select_name = intentionHotelItem_bean.name;
                                    intentionHotelItem_bean.is_selected = true;
                                    hotelItemList.add(intentionHotelItem_bean);
                                    break;
                                }
                            }
                        }

                        String value = "";
                        for (int i = 0; i < hotelItemList.size(); i++) {
                            SubmitHotelData hotelData = new SubmitHotelData();
                            hotelData.id = hotelItemList.get(i).id;
                            hotelData.name = hotelItemList.get(i).name;
                            hotelDataList.add(hotelData);
                            value += hotelItemList.get(i).display_select_name;
                            if (i != hotelItemList.size() - 1) {
                                value += "/";
                            }
                        }
                        intentionHotelView.setMainText(value);
                    }
                } else {
                    showNoNetworkView();
                    ToastUtil.show(PelteBexApplication.getInstance(), bean.info);
                }
                break;
            // The region list is kept for the picker, and any region saved in the draft is
            // restored into the fields and shown as "province-city-district".
            case "request_region_data":
                if ("1".equals(bean.iRet)) {
                    regionBean = (RegionBean) bean;
                    provinceItem = customerSaveBean.mProvinceItem;
                    cityItem = customerSaveBean.mCityItem;
                    districtItem = customerSaveBean.mDistrictItem;
                    if (provinceItem != null && cityItem != null && districtItem != null) {
                        budgetSelectView.setMainText(provinceItem.region_name + "-" + cityItem.region_name + "-" +
                                districtItem.region_name);
                    }
                } else {
                    showNoNetworkView();
                    ToastUtil.show(PelteBexApplication.getInstance(), bean.info);
                }
                break;
            // Drops answers that no longer match the input. The field must be non-empty, its text
            // without spaces must equal the phone that was sent, and the current service type must
            // equal the type that was sent, so an answer for an earlier number stays silent.
            case checkPhoneRequestTag:
                //检查手机号，仅处理与当前输入一致的结果
                if (TextUtils.isEmpty(phoneInput.getEtMain().getText().toString()) ||
                        !phoneInput.getEtMain().getText().toString().replaceAll(" ", "").equals(bean.requestParamsEntity.paramsMap.get("phone")) ||
                        !selectedServiceData.value.equals(bean.requestParamsEntity.paramsMap.get("type"))
                        ) {
                    return;
                }
                // On success a toast appears only if the server sent info. On failure the info is
                // always shown.
                if ("1".equals(bean.iRet)) {
                    if (!TextUtils.isEmpty(bean.info))
                        ToastUtil.show(PelteBexApplication.getInstance(), bean.info);
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), bean.info);
                }
                break;
        }
    }


    @Override
    protected void onWeddingDateChanged() {
        super.onWeddingDateChanged();
        // Stores the date label text so requestHotels can parse it back after the screen is
        // restored.
        customerSaveBean.select_wedding_date = weddingDateView.getTvMain().getText().toString();
    }

    @Override
    protected void onGoodsSelected(List<IntentionGoodItem> filterDataList) {
        // The chooser's selection is kept in the draft so the goods and hotel responses can remark
        // it later.
        customerSaveBean.intentionGoodItemList_choose = filterDataList;
    }

    @Override
    protected void onHotelsSelected(List<IntentionHotelItem> filterDataList) {
        customerSaveBean.intentionHotelItemList_choose = filterDataList;
    }

    @Override
    protected void onTableNumberChanged() {
        super.onTableNumberChanged();
        // Range pickers and single-choice pickers below keep their choices in the draft, which
        // onPause then persists.
        customerSaveBean.tableData = tableData;
    }

    @Override
    protected void onMealStandardChanged() {
        super.onMealStandardChanged();
        customerSaveBean.mealData = mealData;
    }

    @Override
    protected void onAgeRangeSelected() {
        super.onAgeRangeSelected();
        customerSaveBean.ageData = selectedAgeRange;
    }

    @Override
    protected void onGenderSelected() {
        super.onGenderSelected();
        customerSaveBean.genderData = selectedGender;
    }

    @Override
    protected void onIntentionDegreeSelected() {
        super.onIntentionDegreeSelected();
        customerSaveBean.intentData = selectedIntention;
    }

    /**
     * Delivered on the main thread. The draft is cleared before finish so the next new-customer
     * screen starts empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCustomerCreateSuccess(CustomerCreateSuccessEvent event) {
        //成功之后清空暂存数据
        UserPreferenceUtil.getInstance().putString(this, CustomerNewActivity.class.getSimpleName(), "");
        finish();
    }

    /**
     * Strips spaces from the phone and posts it with the service type. The answer is routed back
     * through onRequestSuccess under checkPhoneRequestTag.
     */
    private void requestCheckPhone(String service_type, String phone) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity().
                add("type", service_type).add("phone", phone.replaceAll(" ", "")).
                build();
        CrmHttpClient.getInstance2(getActivity()).sendRequest(2002,
                4001, 3002, 5002,
                checkPhoneRequestTag, entity, AppConfig.dingCustomerCheckV5Url, BaseHaloBean.class, this);
    }

    //选择 意向商品/酒店
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 9 is handled. Result 8226 carries goods under the "goods" bundle key,
        // and 8225 carries hotels under "hotel".
        switch (requestCode) {

            case 9:
                switch (resultCode) {
                    //意向商品返回
                    case 8226:
                        Bundle extras = data.getBundleExtra("goods");
                        ChooseDataChange dataChange = (ChooseDataChange) extras.getSerializable("goods");
                        if (dataChange == null) {
                            return;
                        }
                        String value = "";
                        // The list is cleared first so that the returned selection replaces
                        // earlier picks rather than adding to them. The label is rebuilt with "/"
                        // between names.
                        goodDataList.clear();
                        for (int i = 0; i < dataChange.submitGoodDataList.size(); i++) {
                            goodDataList.add(dataChange.submitGoodDataList.get(i));
                            value += dataChange.submitGoodDataList.get(i).name;
                            if (i != dataChange.submitGoodDataList.size() - 1) {
                                value += "/";
                            }
                        }
                        intentionGoodView.setMainText(value);
                        break;
                    //意向酒店返回
                    case 8225:
                        Bundle extras1 = data.getBundleExtra("hotel");
                        ChooseDataChange dataChange1 = (ChooseDataChange) extras1.getSerializable("hotel");
                        if (dataChange1 == null) {
                            return;
                        }
                        String value1 = "";
                        // Same replacement for hotels: the returned list overwrites hotelDataList
                        // and its names are joined with "/" for the label.
                        hotelDataList.clear();
                        for (int i = 0; i < dataChange1.submitHotelDataList.size(); i++) {
                            hotelDataList.add(dataChange1.submitHotelDataList.get(i));
                            value1 += dataChange1.submitHotelDataList.get(i).name;
                            if (i != dataChange1.submitHotelDataList.size() - 1) {
                                value1 += "/";
                            }
                        }
                        intentionHotelView.setMainText(value1);
                        break;
                }
                break;

        }
    }

}
