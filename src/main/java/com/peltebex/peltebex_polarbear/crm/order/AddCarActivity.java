/*
 * Lets the user attach a wedding car record to an existing order. The order id arrives through the
 * launch intent. The supplier list is fetched as soon as network loading starts. Picking a
 * supplier or a car type (single car or package) refetches the car list for that supplier and
 * type. All three requests share one response callback and are routed by tag, and the shared
 * fields supplierList, carList, selectedSupplier, selectedCar and isPackage carry state between
 * the pickers and the submit. Submitting needs both a supplier and a car. On success it sets a
 * result code and closes the screen.
 */
package com.peltebex.peltebex_polarbear.crm.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.peltebex_polarbear.baserooter.manager.ActivityLauncher;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.crm.customer.dialog.BottomDialogFactory;
import com.peltebex.peltebex_polarbear.crm.picker.ChooseListDialog;
import com.peltebex.peltebex_polarbear.crm.picker.CommonDataDialog;
import com.peltebex.peltebex_polarbear.crm.purchase.bean.CarListBean;
import com.peltebex.peltebex_polarbear.crm.purchase.bean.CarListItem;
import com.peltebex.peltebex_polarbear.crm.purchase.bean.SupplierListBean;
import com.peltebex.peltebex_polarbear.crm.purchase.bean.SupplierListData;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.hlpickview.CommonData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import library.listutil.CollectionUtil;
import library.listutil.KeyboardUtil;
import library.listutil.ToastUtils;
import library.http.CrmHttpClient;
import library.widget.hlinputview.HLInputView;
import library.widget.hlselectview.HLSelectView;

public class AddCarActivity extends HaloBaseHttpAppActivity {

    /**
     * Tags passed with each request and matched in onRequestSuccess and onRequestFailed to tell
     * the three responses apart.
     */
    private static final String SUPPLIER_LIST_REQUEST_TAG = "REQUEST_PURCHASE_SUPPLIER_LIST";
    private static final String CAR_LIST_REQUEST_TAG = "REQUEST_PURCHASE_CAR";
    private static final String ADD_DATA_TAG = "add_data";

    private SupplierListBean supplierList;
    private CarListBean carList;
    /**
     * Null until a supplier is picked. While null, requestCarList does nothing and submitCar stops
     * with a toast.
     */
    private SupplierListData.SupplierListItem selectedSupplier;
    private String orderId;
    protected OptionsPickerView pickerView;
    private HLTextView tvConfirm;
    /**
     * Holds the value of the chosen carTypeOptions entry, "0" for a single car or "1" for a
     * package. It is sent as is_package and stays null until a car type is picked.
     */
    private String isPackage;
    /**
     * Cleared whenever the supplier or the car type changes, so a car taken from an earlier list
     * can never be submitted with a new supplier or type.
     */
    private CarListItem selectedCar;

    private HLSelectView selectCompany;
    private HLSelectView selectCarType;
    private HLSelectView selectCarBrand;
    private HLSelectView selectCarMeal;
    private HLInputView carNumberInput;
    private LinearLayout carSingleLayout;
    private LinearLayout carMealLayout;
    private ChooseListDialog<SupplierListData.SupplierListItem> supplierPicker;
    private ChooseListDialog<CarListItem> carPicker;

    /**
     * Filled with exactly two entries in initData and shown by showCarTypePicker.
     */
    protected ArrayList<CommonData> carTypeOptions = new ArrayList<>();

    /**
     * The order id is stored as the "order_id" extra, which initData reads back into orderId.
     */
    public static void start(Context context, String order_id) {
        Intent starter = new Intent(context, AddCarActivity.class);
        starter.putExtra("order_id", order_id);
        ActivityLauncher.startActivityForResult(context, starter, true);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_add_car);
    }

    @Override
    public void initView() {
        super.initView();
        carSingleLayout = (LinearLayout) findViewById(R.id.ll_car_single);
        carMealLayout = (LinearLayout) findViewById(R.id.ll_car_meal);
        selectCompany = (HLSelectView) findViewById(R.id.select_company);
        selectCompany.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                showSupplierPicker();
            }
        });
        selectCarType = (HLSelectView) findViewById(R.id.select_car_type);
        selectCarType.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                showCarTypePicker();
            }
        });
        selectCarBrand = (HLSelectView) findViewById(R.id.select_car_brand);
        selectCarBrand.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                showCarPicker();
            }
        });
        selectCarMeal = (HLSelectView) findViewById(R.id.select_car_meal);
        selectCarMeal.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                showCarMealPicker();
            }
        });
        carNumberInput = (HLInputView) findViewById(R.id.input_car_number);
        tvConfirm = (HLTextView) findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                KeyboardUtil.hideKeyboard(v);
                // submitCar only runs when the base-class check over the main scroll view passes.
                // submitCar then adds its own supplier and car checks.
                if (!checkAllInputView((NestedScrollView) findViewById(R.id.sv_main))) {
                    return;
                }

                submitCar();
            }
        });
        // The car count field takes digits only, so any text sent as "num" is numeric.
        carNumberInput.getEtMain().setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    private void showCarTypePicker() {
        BottomDialogFactory.createCommonDataPicker(this, carTypeOptions, new CommonDataDialog.IndexSelectListener() {
            @Override
            public void onIndexSelected(int index) {
                // Guards the index lookups below when there are no options to pick from.
                if (CollectionUtil.isEmpty(carTypeOptions))
                    return;
                String value = carTypeOptions.get(index).getPickerViewText();
                selectCarType.setMainText(value);
                isPackage = carTypeOptions.get(index).getValue();
                // The old car came from a list of the other type, so it is dropped before the list
                // is refetched.
                selectedCar = null;
                switch (isPackage) {
                    case "0":
                        carSingleLayout.setVisibility(View.VISIBLE);
                        carMealLayout.setVisibility(View.GONE);
                        // A single car uses the brand selector and the count input, so the package
                        // selector is taken out of the base-class input view list that the confirm
                        // handler checks.
                        getInputViewList().remove(selectCarMeal);
                        break;
                    case "1":
                        carSingleLayout.setVisibility(View.GONE);
                        // A package uses only the package selector, so the brand selector and
                        // count input are taken out of the checked list.
                        getInputViewList().remove(selectCarBrand);
                        getInputViewList().remove(carNumberInput);
                        carMealLayout.setVisibility(View.VISIBLE);
                        break;
                }
                // Reloads cars with the new is_package value. If no supplier has been picked yet,
                // this returns without a request, and choosing a supplier later triggers the load.
                requestCarList();
            }
        }).show();
    }

    @Override
    public void initData() {
        super.initData();
        setTopBarCenterTitleText("添加婚车");
        orderId = getIntent().getStringExtra("order_id");
        // The third argument becomes isPackage when the entry is picked: "0" for a single car, "1"
        // for a package.
        CommonData carData = new CommonData(1L, "单车", "0");
        CommonData mealData = new CommonData(2L, "套餐", "1");
        carTypeOptions.add(carData);
        carTypeOptions.add(mealData);

    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        // Suppliers are loaded up front so the company picker has data. Until the response
        // arrives, showSupplierPicker reports that there are no suppliers.
        requestSupplierList();
    }

    private void requestSupplierList() {
        showTranLoadingDialog();
        // Asks for page 0 with up to 1000 rows in one call, and no further pages are ever
        // requested. "supplier" is added as a URL part of the purchase endpoint.
        HLRequestParamsEntity requestParams = new HLRequestParamsEntity()
                .add("page", "0")
                .add("per_page", "1000")
                .addUrlPart("supplier")
                .build();

        CrmHttpClient.getInstance2(getActivity())
                .sendRequest(2001,
                        4001,
                        3002,
                        5002,
                        SUPPLIER_LIST_REQUEST_TAG,
                        requestParams,
                        AppConfig.REQUEST_PURCHASE_URL,
                        SupplierListBean.class,
                        this);
    }

    private void requestCarList() {
        if (selectedSupplier == null) {
            return;
        }

        showTranLoadingDialog();
        // Filters cars by the chosen supplier id and type. isPackage is sent as it stands, so it
        // is still null if a supplier is chosen before a type.
        HLRequestParamsEntity requestParams = new HLRequestParamsEntity()
                .add("page", "0")
                .add("per_page", "1000")
                .add("supplier_id", selectedSupplier.id)
                .add("is_package", isPackage)
                .build();

        CrmHttpClient.getInstance2(getActivity())
                .sendRequest(2001,
                        4001,
                        3002,
                        5002,
                        CAR_LIST_REQUEST_TAG,
                        requestParams,
                        AppConfig.REQUEST_PURCHASE_URL,
                        CarListBean.class,
                        this);
    }

    private void submitCar() {
        if (selectedSupplier == null) {
            ToastUtils.showToast(this, "请选择公司");
            return;
        }
        if (selectedCar == null) {
            ToastUtils.showToast(this, "请选择婚车");
            return;
        }

        // The order id and "record" are added as URL parts, so the record is posted under this
        // order on the order endpoint.
        HLRequestParamsEntity entity = new HLRequestParamsEntity();
        entity.addUrlPart("order_id", orderId)
                .addUrlPart("record")
                .add("type", "car")
                .add("title", selectedCar.title)
                .add("record_id", selectedCar.id);
        //不同type处理数量
        if (carSingleLayout.getVisibility() == View.VISIBLE) {
            String carNumber = carNumberInput.getEtMain().getText().toString();
            if (!TextUtils.isEmpty(carNumber)) {
                entity.add("num", carNumber);
            }
        } else {
            entity.add("num", "1");
        }
        //拼装content
        Map<String, String> map = new HashMap<>(5);
        map.put("type", "car");
        map.put("team_id", selectedSupplier.id);
        map.put("team_name", selectedSupplier.name);
        map.put("record_id", selectedCar.id);
        map.put("name", selectedCar.title);
        String json = new Gson().toJson(map);
        entity.add("content", json).build();
        // Blocks repeat taps while the request is in flight. Both onRequestSuccess and
        // onRequestFailed turn the button back on for this tag.
        tvConfirm.setEnabled(false);

        CrmHttpClient.getInstance2(getActivity())
                .sendRequest(2002,
                        4001,
                        3002,
                        5002,
                        ADD_DATA_TAG,
                        entity,
                        AppConfig.REQUEST_ORDER_URL,
                        BaseHaloBean.class,
                        this);
    }

    @Override
    public void onRequestSuccess(String tag, int result, String msg, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(tag, result, msg, baseHaloBean);
        // Each branch casts the response to the bean class that was passed with that tag's
        // request.
        switch (tag) {
            case SUPPLIER_LIST_REQUEST_TAG:
                hideTranLoadingDialog();
                // An iRet of "1" means success. Any other value shows the server's info text.
                if ("1".equals(baseHaloBean.iRet)) {
                    supplierList = (SupplierListBean) baseHaloBean;
                    for (SupplierListData.SupplierListItem item : supplierList.data.list) {
                        // Sets the label the picker displays and marks the supplier already
                        // chosen, matched by id, so the refreshed list keeps it selected.
                        item.display_select_name = item.name;
                        if (selectedSupplier != null && selectedSupplier.id.equals(item.id)) {
                            item.is_selected = true;
                        }
                    }
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), baseHaloBean.info);
                }
                break;
            case CAR_LIST_REQUEST_TAG:
                hideTranLoadingDialog();
                if ("1".equals(baseHaloBean.iRet)) {
                    carList = (CarListBean) baseHaloBean;
                    for (CarListItem item : carList.data.list) {
                        // Same label and selection marking as for suppliers, using the car title
                        // and the id of the current selectedCar.
                        item.display_select_name = item.title;
                        if (selectedCar != null && selectedCar.id.equals(item.id)) {
                            item.is_selected = true;
                        }
                    }
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), baseHaloBean.info);
                    // Unlike the supplier branch, a failed car list also switches to the
                    // no-network view.
                    showNoNetworkView();
                }
                break;
            case ADD_DATA_TAG:
                tvConfirm.setEnabled(true);
                if ("1".equals(baseHaloBean.iRet)) {
                    ToastUtils.showToast(this, "成功提交！");
                    KeyboardUtil.hideKeyboard(tvConfirm);
                    // The launching screen receives this result code in its activity result
                    // callback, and the screen then closes.
                    setResult(8224);
                    finish();
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), baseHaloBean.info);
                }

                break;
            default:
                break;
        }
    }


    @Override
    public void onRequestFailed(String tag, int result, String msg, BaseHaloBean baseHaloBean) {
        super.onRequestFailed(tag, result, msg, baseHaloBean);
        // Only the submit tag needs local cleanup here: re-enabling the confirm button that
        // submitCar disabled.
        switch (tag) {
            case ADD_DATA_TAG:
                tvConfirm.setEnabled(true);
                break;
            default:
                break;
        }
    }

    private void showSupplierPicker() {
        // supplierList is null until the first successful supplier response, and the picker is not
        // opened without entries.
        if (supplierList == null || CollectionUtil.isEmpty(supplierList.data.list)) {
            ToastUtil.show(this, "无供应商");
            return;
        }
        supplierPicker = (ChooseListDialog<SupplierListData.SupplierListItem>) new ChooseListDialog<>(this,
                1,
                supplierList.data.list)
                .setTitle("选择供应商")
                .setCancelable(false)
                .setCanceledOnTouchOutside(true)
                .setGravity(Gravity.BOTTOM)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setWindowAnimations(R.style.picker_view_slide_anim);
        supplierPicker.setSingleSelectListener(new ChooseListDialog.SingleSelectListener<SupplierListData.SupplierListItem>() {
            @Override
            public void onSelect(SupplierListData.SupplierListItem item) {
                // A new supplier makes the current car and car list out of date, so the car is
                // cleared and the list refetched with the current isPackage.
                selectedSupplier = item;
                selectedCar = null;
                selectCompany.setMainText(selectedSupplier.name);
                requestCarList();
            }
        });
        supplierPicker.show();
    }

    private void showCarPicker() {
        // carList holds whatever was last fetched for the current supplier and type, so this
        // picker shows single cars only when type "0" was chosen.
        if (carList == null || CollectionUtil.isEmpty(carList.data.list)) {
            ToastUtil.show(this, "无婚车");
            return;
        }
        // The same carPicker field is reused by showCarMealPicker, and each call replaces the
        // earlier dialog.
        carPicker = (ChooseListDialog<CarListItem>) new ChooseListDialog<>(this,
                1,
                carList.data.list)
                .setTitle("选择婚车")
                .setCancelable(false)
                .setCanceledOnTouchOutside(true)
                .setGravity(Gravity.BOTTOM)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setWindowAnimations(R.style.picker_view_slide_anim);
        carPicker.setSingleSelectListener(new ChooseListDialog.SingleSelectListener<CarListItem>() {
            @Override
            public void onSelect(CarListItem item) {
                // Sets the car that submitCar posts. The title is shown on the brand selector.
                selectedCar = item;
                selectCarBrand.setMainText(selectedCar.title);
            }
        });
        carPicker.show();
    }

    private void showCarMealPicker() {
        // Uses the same carList as showCarPicker, which holds packages after type "1" has been
        // chosen and the list refetched.
        if (carList == null || CollectionUtil.isEmpty(carList.data.list)) {
            ToastUtil.show(this, "无套餐");
            return;
        }
        carPicker = (ChooseListDialog<CarListItem>) new ChooseListDialog<>(this,
                1,
                carList.data.list)
                .setTitle("选择套餐")
                .setCancelable(false)
                .setCanceledOnTouchOutside(true)
                .setGravity(Gravity.BOTTOM)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setWindowAnimations(R.style.picker_view_slide_anim);
        carPicker.setSingleSelectListener(new ChooseListDialog.SingleSelectListener<CarListItem>() {
            @Override
            public void onSelect(CarListItem item) {
                // A chosen package is stored in selectedCar as well, so submitCar handles both
                // types through one field and takes the count from layout visibility.
                selectedCar = item;
                selectCarMeal.setMainText(selectedCar.title);
            }
        });
        carPicker.show();
    }

}
