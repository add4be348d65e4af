/*
 * Lets the user add another service to an existing customer, keeps an unfinished entry as a draft
 * between visits, and posts the finished entry to the server. Service types from the
 * "request_service_tag_data" response fill a four-column grid with a single selection, which sets
 * selectedService. Goods and hotel responses re-mark the choices stored in the draft and fill the
 * lists that are submitted. The draft (saveBean) is loaded in initView, written back into the
 * input views by requestRegions, updated by the change callbacks and stored again in onPause.
 * Commit checks the selection and duplicate types, validates the inputs, asks for a follow type
 * and calls submitService, whose response closes this screen and opens the customer detail.
 */
package com.peltebex.peltebex_polarbear.crm.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.manager.ActivityLauncher;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.crm.customer.adapter.ServiceFilterViewBinder;
import com.peltebex.peltebex_polarbear.crm.customer.bean.CustomerNewSaveBean;
import com.peltebex.peltebex_polarbear.crm.customer.bean.IntentionGoodBean;
import com.peltebex.peltebex_polarbear.crm.customer.bean.IntentionGoodItem;
import com.peltebex.peltebex_polarbear.crm.customer.bean.IntentionHotelBean;
import com.peltebex.peltebex_polarbear.crm.customer.bean.IntentionHotelItem;
import com.peltebex.peltebex_polarbear.crm.customer.bean.NewCustomerBean;
import com.peltebex.peltebex_polarbear.crm.customer.bean.ServiceFilterItem;
import com.peltebex.peltebex_polarbear.crm.customer.bean.ServiceTagBean;
import com.peltebex.peltebex_polarbear.crm.customer.bean.data.SubmitGoodData;
import com.peltebex.peltebex_polarbear.crm.customer.bean.data.SubmitHotelData;
import com.peltebex.peltebex_polarbear.crm.customer.dialog.DialogFactory;
import com.peltebex.peltebex_polarbear.crm.customer.dialog.FollowSelectDialog;
import com.peltebex.peltebex_polarbear.crm.picker.DialogActionListener;
import com.peltebex.peltebex_polarbear.crm.picker.OrderDialog;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import library.http.CrmHttpClient;
import library.util.JsonUtil;
import library.listutil.CollectionUtil;
import library.listutil.KeyboardUtil;
import library.listutil.ToastUtils;
import library.listutil.UserPreferenceUtil;
import library.widget.hlinputview.HLInputView;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The budget, wedding date, table number, meal standard, goods, hotel and remark views and their
 * data fields are not declared here, so they come from BaseNewInfoActivity.
 */
@Deprecated
public class ServiceNewActivity extends BaseNewInfoActivity {

    /**
     * Serves as the request tag sent by submitService and as the case label in onRequestSuccess
     * that matches its response, so both uses stay in step.
     */
    private static final String enterCustomerRequest = "request_enter_customer_data";
    /**
     * Extra keys written by start and read back in initData.
     */
    private static final String customerIdExtra = "customer_id";
    private static final String serviceHasExtra = "service_has";

    /**
     * serviceHas is cast to Serializable, so callers must pass a serializable list such as
     * ArrayList. Its values are later compared with selectedService.value to detect a duplicate
     * service type.
     */
    public static void start(Context context, String customerId, List<String> serviceHas) {
        Intent intent = new Intent(context, ServiceNewActivity.class);
        intent.putExtra(customerIdExtra, customerId);
        intent.putExtra(serviceHasExtra, (Serializable) serviceHas);
        ActivityLauncher.startActivity(context, intent, true);
    }

    private String customerId;
    private List<String> existingServices;

    /**
     * Stays true until a submit succeeds, so every pause before then stores the draft and the
     * pause after success replaces it.
     */
    private boolean saveOnPause = true;

    /**
     * Set by a grid tap or by the service tag response. While it is null, commit only shows a
     * toast.
     */
    private ServiceTagBean.ServiceData selectedService;

    private RecyclerView recyclerView;
    private MultiTypeAdapter adapter;
    /**
     * The same Items instance is handed to the adapter, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private Items items;

    private FollowSelectDialog pickerDialog;

    /**
     * The draft shared by the change callbacks, onPause and requestRegions, stored under the key
     * "ServiceNewActivity".
     */
    private CustomerNewSaveBean saveBean;

    private HLTextView commitView;

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_customer_service_new);
    }

    @Override
    public void initData() {
        super.initData();
        setTopBarCenterTitleText("新增服务");
        customerId = getIntent().getStringExtra(customerIdExtra);
        // Holds the service type values the customer already has, compared on commit.
        existingServices = (List<String>) getIntent().getSerializableExtra(serviceHasExtra);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the budget is copied here because the other draft fields are mirrored into saveBean
        // by the change callbacks as they happen.
        if (saveOnPause) {
            if (saveBean == null) {
                saveBean = new CustomerNewSaveBean();
            }
            saveBean.input_budget = budgetInput.getEtMain().getText().toString();
            UserPreferenceUtil.getInstance().putObject(this, "ServiceNewActivity", saveBean);
        } else {
            // 清空已缓存的数据
            UserPreferenceUtil.getInstance().putString(this, "ServiceNewActivity", "");
        }
    }

    @Override
    public void initView() {
        super.initView();
        // Reloads the draft from the last pause, or starts an empty one when nothing was stored.
        saveBean = (CustomerNewSaveBean) UserPreferenceUtil.getInstance().getObject(this, "ServiceNewActivity");
        if (saveBean == null) {
            saveBean = new CustomerNewSaveBean();
        }

        adapter = new MultiTypeAdapter();
        items = new Items();
        recyclerView = ((RecyclerView) findViewById(R.id.recycler_view));
        // 服务类型
        ServiceFilterViewBinder filterViewBinder = new ServiceFilterViewBinder();
        // Keeps a single selection: every filter item in the grid is cleared first, then only the
        // tapped one is marked and saved into the draft.
        filterViewBinder.setListener(new ServiceFilterViewBinder.ServiceFilterListener() {
            @Override
            public void onServiceFilterSelected(ServiceFilterItem filterItem) {
                selectedService = filterItem.service_data;

                for (Object o : items) {
                    if (o instanceof ServiceFilterItem) {
                        ((ServiceFilterItem) o).is_selected = false;
                    }
                }

                filterItem.is_selected = true;
                saveBean.service_data = filterItem.service_data;
                // A full refresh is needed because both the old and the new cell change state.
                adapter.notifyDataSetChanged();
            }
        });
        adapter.register(ServiceFilterItem.class, filterViewBinder);

        // Four columns, so for example six service types lay out as a row of four and a row of
        // two.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);

        adapter.notifyDataSetChanged();

        // Number-with-decimal input, so a budget such as "12.5" can be typed.
        budgetInput = (HLInputView) findViewById(R.id.input_budget);
        budgetInput.getEtMain().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        commitView = (HLTextView) findViewById(R.id.tv_customer_service_new_commit);
        commitView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                KeyboardUtil.hideKeyboard(v);

                // The selection is checked before the duplicate test, which reads
                // selectedService.value.
                if (selectedService == null) {
                    ToastUtil.showToast(getFragmentActivity(), "请选择服务类型");
                    return;
                }

                // determine whether contains same service type
                if (existingServices.contains(selectedService.value)) {
                    // With a duplicate type a two-button dialog appears. As the listener is
                    // written, onCancel goes on to requestServiceTags and onConfirm only closes
                    // the dialog.
                    confirmDialog = DialogFactory.createSelectDialog(ServiceNewActivity.this, "提示",
                            "已存在相同的服务类型，是否继续创建？", "取消", "提交", new DialogActionListener() {
                                @Override
                                public void onConfirm() {
                                    confirmDialog.dismiss();
                                }

                                @Override
                                public void onCancel() {
                                    requestServiceTags();
                                    confirmDialog.dismiss();
                                }
                            });
                    confirmDialog.show();
                } else {
                    // With no duplicate, validation and the follow-type picker follow directly.
                    requestServiceTags();
                }
            }
        });

        // Runs last because it writes into budgetInput, which is only looked up a few lines above.
        requestRegions();
    }

    private void requestServiceTags() {
        // Any input failing checkAllInputView stops the flow before the picker appears.
        if (checkAllInputView((NestedScrollView) findViewById(R.id.sv_main)) == false) {
            return;
        }
        // The follow type picked in this centred, wrap-content dialog is passed straight to
        // submitService, so nothing is sent until a choice is made.
        pickerDialog = (FollowSelectDialog) new FollowSelectDialog(getFragmentActivity(), new FollowSelectDialog.OnFollowSelectedListener() {
            @Override
            public void onSelected(String type) {
                submitService(type);
            }
        }).setGravity(Gravity.CENTER).setHeight(ViewGroup.LayoutParams.WRAP_CONTENT).setWidth(ViewGroup.LayoutParams.WRAP_CONTENT).setBlackBackground(true);
        pickerDialog.show();
    }

    /**
     * Copies the draft back into the views. Only non-empty values are restored, so fields never
     * filled keep their defaults.
     */
    private void requestRegions() {
        if (saveBean == null) {
            return;
        }

        if (!TextUtils.isEmpty(saveBean.input_budget)) {
            budgetInput.getEtMain().setText(saveBean.input_budget);
        }
        if (!TextUtils.isEmpty(saveBean.select_wedding_date)) {
            weddingDateView.getTvMain().setText(saveBean.select_wedding_date);
        }
        // A range is restored only when both ends are present. For example min "10" and max "20"
        // show as "10-20" and also become the tableData that is submitted.
        if (saveBean.tableData != null && !TextUtils.isEmpty(saveBean.tableData.min) && !TextUtils.isEmpty(saveBean.tableData.max)) {
            tableData = saveBean.tableData;
            tableNumberView.setMainText(tableData.min + "-" + tableData.max);
        }
        if (saveBean.mealData != null && !TextUtils.isEmpty(saveBean.mealData.min) && !TextUtils.isEmpty(saveBean.mealData.max)) {
            mealData = saveBean.mealData;
            mealStandardView.setMainText(mealData.min + "-" + mealData.max);
        }
    }

    private void submitService(String follow_type) {
        HLRequestParamsEntity requestParams = new HLRequestParamsEntity();
        // selectedService is non-null here because commit returns early without it.
        requestParams.add("type", selectedService.value);
        requestParams.add("budget", budgetInput.getEtMain().getText().toString());
        requestParams.add("merry_date", weddingDateView.getTvMain().getText().toString());
        // Goods, hotel, table and meal data are sent as JSON strings built from the inherited
        // lists and range objects.
        requestParams.add("wedding_program", JsonUtil.toJson(goodDataList));
        requestParams.add("hotel", JsonUtil.toJson(hotelDataList));
        requestParams.add("table_num", JsonUtil.toJson(tableData));
        requestParams.add("dining_standard", JsonUtil.toJson(mealData));
        requestParams.add("remark", remarkInput.getEtMain().getText().toString());
        requestParams.add("follow_type", follow_type);
        // The customer id and "service" are added as URL path parts after the form fields.
        requestParams.addUrlPart("customer_id", customerId).addUrlPart("service");
        // The response comes back to this activity's onRequestSuccess under the
        // enterCustomerRequest tag.
        CrmHttpClient.getInstance2(getActivity()).sendRequest(
                2002,
                4001,
                3002,
                5002,
                enterCustomerRequest,
                requestParams,
                AppConfig.crm_service_customer_id,
                NewCustomerBean.class,
                this
        );
    }

    @Override
    public void onRequestSuccess(String tag, int status_code, String msg, BaseHaloBean dataBean) {
        super.onRequestSuccess(tag, status_code, msg, dataBean);
        // Each tag is handled after the base class has seen the response, and an iRet of "1" marks
        // success.
        switch (tag) {
            // 服务类型
            case "request_service_tag_data":
                if ("1".equals(dataBean.iRet)) {
                    serviceTag = (ServiceTagBean) dataBean;
                    List<ServiceFilterItem> filterItems = new ArrayList<>();
                    for (ServiceTagBean.ServiceData serviceData : serviceTag.data) {
                        filterItems.add(new ServiceFilterItem(serviceData, false));
                    }
                    // 选中第一个
                    if (!CollectionUtil.isEmpty(filterItems)) {
                        // 如果有缓存的数据
                        if (saveBean != null && saveBean.service_data != null) {
                            // A cached type is re-selected by value. If no returned type matches
                            // it, nothing is marked and selectedService stays as it was.
                            for (ServiceFilterItem filterItem : filterItems) {
                                if (saveBean.service_data.value.equals(filterItem.service_data.value)) {
                                    filterItem.is_selected = true;
                                    selectedService = filterItem.service_data;
                                    break;
                                }
                            }
                        } else {
                            // Without a cached choice the first type is preselected, so commit can
                            // proceed without a tap.
                            filterItems.get(0).is_selected = true;
                            selectedService = filterItems.get(0).service_data;
                        }
                    }
                    // The grid's contents are replaced, not appended, so a repeated response does
                    // not duplicate cells.
                    items.clear();
                    items.addAll(filterItems);
                    adapter.notifyDataSetChanged();
                } else {
                    showNoNetworkView();
                    ToastUtil.showToast(PelteBexApplication.getInstance(), dataBean.info);
                }
                break;
            // 意向商品
            case "request_good_data":
                if ("1".equals(dataBean.iRet)) {
                    intentionGoodItems = ((IntentionGoodBean) dataBean).data.list;

                    for (IntentionGoodItem intentionGoodItem : intentionGoodItems) {
                        intentionGoodItem.display_select_name = intentionGoodItem.title;
                        // selectedGoodItem is inherited, and its id marks the matching returned
                        // good.
                        if (selectedGoodItem != null && selectedGoodItem.id.equals(intentionGoodItem.id)) {
                            intentionGoodItem.is_selected = true;
                        }
                    }

                    // Goods stored in the draft are matched by id against the fresh list, so only
                    // items the server still returns are re-selected.
                    if (!CollectionUtil.isEmpty(saveBean.intentionGoodItemList_choose)) {
                        List<IntentionGoodItem> temp = new ArrayList<>();
                        for (IntentionGoodItem item : intentionGoodItems) {
                            for (int i = 0; i < saveBean.intentionGoodItemList_choose.size(); i++) {
                                if (item.id.equals(saveBean.intentionGoodItemList_choose.get(i).id)) {
                                    item.is_selected = true;
                                    temp.add(item);
                                    break;
                                }
                            }
                        }
                        // Joins the matched names with "/" and skips the separator after the last
                        // one. For example A, B and C give "A/B/C".
                        String names = "";
                        for (int i = 0; i < temp.size(); i++) {
                            SubmitGoodData submitGoodData = new SubmitGoodData();
                            submitGoodData.id = temp.get(i).id;
                            submitGoodData.name = temp.get(i).title;
                            // Appends to goodDataList, which submitService serializes as
                            // wedding_program.
                            goodDataList.add(submitGoodData);
                            names += temp.get(i).display_select_name;
                            if (i != temp.size() - 1) {
                                names += "/";
                            }
                        }
                        intentionGoodView.setMainText(names);
                    }
                } else {
                    showNoNetworkView();
                    ToastUtil.showToast(PelteBexApplication.getInstance(), dataBean.info);
                }
                break;
            // 意向酒店
            case "request_hotel_data":
                if ("1".equals(dataBean.iRet)) {
                    // Hotels follow the same pattern as goods: display names are set, then draft
                    // choices are re-marked by id and joined with "/".
                    intentionHotelItems = ((IntentionHotelBean) dataBean).data.list;

                    for (IntentionHotelItem intentionHotelItem : intentionHotelItems) {
                        intentionHotelItem.display_select_name = intentionHotelItem.name;
                    }

                    if (!CollectionUtil.isEmpty(saveBean.intentionHotelItemList_choose)) {
                        List<IntentionHotelItem> temp = new ArrayList<>();
                        for (IntentionHotelItem item : intentionHotelItems) {
                            for (int j = 0; j < saveBean.intentionHotelItemList_choose.size(); j++) {
                                if (item.id.equals(saveBean.intentionHotelItemList_choose.get(j).id)) {
                                    item.display_select_name = item.name;
                                    item.is_selected = true;
                                    temp.add(item);
                                    break;
                                }
                            }
                        }
                        String names = "";
                        for (int i = 0; i < temp.size(); i++) {
                            SubmitHotelData submitHotelData = new SubmitHotelData();
                            submitHotelData.id = temp.get(i).id;
                            submitHotelData.name = temp.get(i).name;
                            // Appends to hotelDataList, sent as the hotel field on submit.
                            hotelDataList.add(submitHotelData);
                            names += temp.get(i).display_select_name;
                            if (i != temp.size() - 1) {
                                names += "/";
                            }
                        }
                        intentionHotelView.setMainText(names);
                    }
                } else {
                    showNoNetworkView();
                    ToastUtil.showToast(PelteBexApplication.getInstance(), dataBean.info);
                }
                break;
            case enterCustomerRequest:
                if ("1".equals(dataBean.iRet)) {
                    NewCustomerBean newCustomerBean = (NewCustomerBean) dataBean;
                    ToastUtils.showToast(ServiceNewActivity.this, "新增服务已成功提交！");
                    // Cleared before finish so the pause that follows empties the stored draft
                    // instead of saving it.
                    saveOnPause = false;
                    finish();
                    // Opens the detail screen with the id returned by the server.
                    CustomerDetailActivity.start(ServiceNewActivity.this, newCustomerBean.data.id, null);
                } else {
                    ToastUtil.showToast(PelteBexApplication.getInstance(), dataBean.info);
                }
                break;
        }
    }

    @Override
    protected void onWeddingDateChanged() {
        super.onWeddingDateChanged();
        // Mirrors the shown date into the draft so the next pause stores it.
        saveBean.select_wedding_date = weddingDateView.getTvMain().getText().toString();
    }

    @Override
    protected void onGoodsSelected(List<IntentionGoodItem> choose) {
        // The chosen goods are kept so the next goods response can re-mark them by id.
        saveBean.intentionGoodItemList_choose = choose;
    }

    @Override
    protected void onHotelsSelected(List<IntentionHotelItem> choose) {
        saveBean.intentionHotelItemList_choose = choose;
    }

    @Override
    protected void onTableNumberChanged() {
        super.onTableNumberChanged();
        // Stores the range object itself, which requestRegions later restores only when both ends
        // are set.
        saveBean.tableData = tableData;
    }

    @Override
    protected void onMealStandardChanged() {
        super.onMealStandardChanged();
        saveBean.mealData = mealData;
    }

    /**
     * A field rather than a local so the anonymous listener can dismiss it and onDestroy can close
     * it.
     */
    OrderDialog confirmDialog;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A confirm dialog still showing is closed along with the activity.
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
    }
}
