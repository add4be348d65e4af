/*
 * Adds one service record (host, camera, photography or makeup) to an order whose id and service
 * kind arrive as intent extras. initData turns the kind into a numeric mode and shows only that
 * kind's selectors. requestNetData then loads either the host list or a company list. Picking a
 * company fetches that company's staff into the shared craftsmenOptions and craftsmenListBean, and
 * a person picker stores its choice in selectedCraftsmen. Confirm posts the choice to the
 * order-record endpoint. Every HTTP reply comes back to onRequestSuccess or onRequestFailed and is
 * routed by its request tag.
 */
package com.peltebex.peltebex_polarbear.crm.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.peltebex_polarbear.baserooter.manager.ActivityLauncher;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.crm.customer.dialog.BottomDialogFactory;
import com.peltebex.peltebex_polarbear.crm.picker.ChooseListDialog;
import com.peltebex.peltebex_polarbear.crm.picker.CommonDataDialog;
import com.peltebex.peltebex_polarbear.crm.purchase.bean.CompanyListBean;
import com.peltebex.peltebex_polarbear.crm.purchase.bean.CompanyListItem;
import com.peltebex.peltebex_polarbear.crm.purchase.bean.CraftsmenListBean;
import com.peltebex.peltebex_polarbear.crm.purchase.bean.CraftsmenListChildItem;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.hlpickview.CommonData;
import com.peltebex.hlpickview.PickerFactory;
import com.peltebex.hlpickview.PickerViewDialogs;
import library.http.CrmHttpClient;
import library.http.HaloHttpClient;
import library.listutil.CollectionUtil;
import library.listutil.KeyboardUtil;
import library.listutil.ToastUtils;
import library.widget.hlselectview.HLSelectView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 订单-添加服务：司仪/摄像/摄影/彩妆
 */
public class AddCraftsmenActivity extends HaloBaseHttpAppActivity {

    /**
     * Rebuilt on every showCompanyPicker call from the loaded company list; kept so its select
     * listener stays attached to the dialog being shown.
     */
    private ChooseListDialog<CompanyListItem> companyPicker;

    /**
     * Launch helper. The caller passes the order id and one of "host", "camera", "photography" or
     * "makeup"; any other type matches no case in the switches below.
     */
    public static void start(Context context, String order_id, String type) {
        Intent intent = new Intent(context, AddCraftsmenActivity.class);
        intent.putExtra("order_id", order_id);
        intent.putExtra("type", type);
        // Started for a result, so the caller can receive the 8224 result code set after a
        // successful submit.
        ActivityLauncher.startActivityForResult(context, intent, true);
    }

    ///////////// 需要上传的参数开始 //////////////
    /**
     * 订单id
     */
    private String orderId;
    /**
     * 服务类别（作为 cate 上传）
     */
    private int serviceMode;
    /**
     * Raw "type" extra. It drives every switch in this class and is also uploaded as the record's
     * "type" field.
     */
    private String serviceType;
    ///////////// 需要上传的参数结束 //////////////

    private static final String requestPurchaseCraftsmenTag = "REQUEST_PURCHASE_CRAFTSMEN";// 请求公司下人员数据
    private static final String requestCraftsmenHostTag = "REQUEST_PURCHASE_CRAFTSMEN_HOST";// 请求司仪数据
    private static final String addServiceDataTag = "add_service_data"; // 保存新增服务数据
    /**
     * Each tag names one request kind, and onRequestSuccess switches on it to decide how to parse
     * and apply the reply.
     */
    private static final String requestCompanyListTag = "REQUEST_COMPANY_LIST";
    private HLTextView confirmButton;
    private LinearLayout masterLayout;
    private LinearLayout companyLayout;
    private LinearLayout makeupLayout;
    private LinearLayout cameraStandLayout;
    /**
     * Host picker, built lazily on the first tap on the master selector and reused after that.
     */
    protected com.bigkoo.pickerview.view.OptionsPickerView craftsmenPicker;// 司仪
    private HLSelectView masterSelect;
    private HLSelectView companySelect;
    private HLSelectView makeupSelect;
    private HLSelectView cameraStandSelect;
    protected com.bigkoo.pickerview.view.OptionsPickerView makeupPicker;
    protected com.bigkoo.pickerview.view.OptionsPickerView cameraStandPicker;

    /**
     * Latest staff or host list received. Pickers use it to map a chosen option's value back to
     * the full item.
     */
    private CraftsmenListBean craftsmenListBean;
    /**
     * Picker options built from craftsmenListBean. Each entry holds the list position, the display
     * name and the item id as its value. The list is shared by the host, makeup and camera-stand
     * pickers.
     */
    protected ArrayList<CommonData> craftsmenOptions = new ArrayList<>();
    /**
     * Person last chosen in any of the three pickers. The submit methods read its name, id and
     * level.
     */
    private CraftsmenListChildItem selectedCraftsmen;
    /**
     * Set only by pickCameraStand. submitCameraRecord uses it as the title and as the content
     * "name".
     */
    private String selectedCraftsmenName;

    private CompanyListBean companyListBean;
    /**
     * Emptied after a company's staff loads successfully; nothing else in this class reads or adds
     * to it.
     */
    protected ArrayList<CommonData> pendingOptions = new ArrayList<>();
    /**
     * Company whose staff currently fills craftsmenOptions. It is set only after that staff
     * request succeeds.
     */
    private CompanyListItem selectedCompany;
    /**
     * Company just tapped in the company dialog. It waits here until its staff request succeeds,
     * then becomes selectedCompany and is reset to null.
     */
    private CompanyListItem pendingCompany;

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_add_craftsmen);
    }

    @Override
    public void initView() {
        super.initView();
        confirmButton = (HLTextView) findViewById(R.id.tv_confirm);
        confirmButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                KeyboardUtil.hideKeyboard(view);
                // Stops unless the input check over the main scroll view passes; initData has
                // already taken the hidden selectors out of the input-view list.
                if (!checkAllInputView((NestedScrollView) findViewById(R.id.sv_main))) return;
                // Camera and photography share one submit path because both send team, person and
                // level.
                switch (serviceType) {
                    case "host":
                        submitHostRecord();
                        break;
                    case "photography":
                    case "camera":
                        submitCameraRecord();
                        break;
                    case "makeup":
                        submitMakeupRecord();
                        break;
                }
            }
        });

        masterLayout = (LinearLayout) findViewById(R.id.ll_craftsmen_master);
        companyLayout = (LinearLayout) findViewById(R.id.ll_craftsmen_company);
        makeupLayout = (LinearLayout) findViewById(R.id.ll_craftsmen_make_up);
        cameraStandLayout = (LinearLayout) findViewById(R.id.ll_craftsmen_camera_stand);

        masterSelect = (HLSelectView) findViewById(R.id.select_craftsmen_master);
        masterSelect.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The first tap only builds the picker through PickerFactory. Later taps show the
                // cached instance as a bottom dialog.
                if (craftsmenPicker == null) {
                    craftsmenPicker = PickerFactory.buildPickerWithLayoutAndSelection(
                            AddCraftsmenActivity.this,
                            R.layout.pickerview_my_option,
                            "选择司仪",
                            craftsmenOptions, 0,
                            new com.bigkoo.pickerview.listener.OnOptionsSelectListener() {
                                @Override
                                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                                    // Guard for an empty option list, for example when the host
                                    // request failed, so get(options1) cannot go out of range.
                                    if (CollectionUtil.isEmpty(craftsmenOptions)) return;
                                    CommonData selectedOption = craftsmenOptions.get(options1);
                                    masterSelect.setMainText(selectedOption.getPickerViewText());
                                    // Matches on id rather than index. The loop does not break, so
                                    // if two items share an id the last one wins.
                                    for (CraftsmenListChildItem temp : craftsmenListBean.data.list) {
                                        if (temp.id.equals(selectedOption.getValue())) {
                                            selectedCraftsmen = temp;
                                        }
                                    }
                                }
                            }, null);
                } else {
                    PickerViewDialogs.showBottomDialog(v.getContext(), craftsmenPicker, null);
                }
            }
        });

        companySelect = (HLSelectView) findViewById(R.id.select_craftsmen_company);
        companySelect.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                showCompanyPicker();
            }
        });

        makeupSelect = (HLSelectView) findViewById(R.id.select_craftsmen_make_up);
        makeupSelect.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Makeup staff load only after a company is chosen, so without a selected company
                // there is nothing to pick.
                if (selectedCompany == null) {
                    ToastUtils.showToast(AddCraftsmenActivity.this, "请先选择公司");
                    return;
                }
                // Built once with the shared craftsmenOptions list. Later taps reuse this instance
                // even after the staff list is reloaded for another company.
                if (makeupPicker == null) {
                    makeupPicker = PickerFactory.buildPickerWithLayoutAndSelection(
                            AddCraftsmenActivity.this,
                            R.layout.pickerview_my_option,
                            "选择彩妆",
                            craftsmenOptions, 0,
                            new com.bigkoo.pickerview.listener.OnOptionsSelectListener() {
                                @Override
                                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                                    if (CollectionUtil.isEmpty(craftsmenOptions)) return;
                                    CommonData selectedOption = craftsmenOptions.get(options1);
                                    makeupSelect.setMainText(selectedOption.getPickerViewText());
                                    // Example: with the picker on row 2, craftsmenOptions.get(2)
                                    // has the value of list item 2's id. The loop finds that item
                                    // and stores it as selectedCraftsmen.
                                    for (CraftsmenListChildItem temp : craftsmenListBean.data.list) {
                                        if (temp.id.equals(selectedOption.getValue())) {
                                            selectedCraftsmen = temp;
                                        }
                                    }
                                }
                            }, null);
                } else {
                    PickerViewDialogs.showBottomDialog(v.getContext(), makeupPicker, null);
                }
            }
        });

        cameraStandSelect = (HLSelectView) findViewById(R.id.select_craftsmen_camera_stand);
        cameraStandSelect.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (selectedCompany == null) {
                    ToastUtils.showToast(AddCraftsmenActivity.this, "请先选择公司");
                    return;
                }
                pickCameraStand();
            }
        });
    }

    /**
     * Person picker for camera and photography. Unlike the cached pickers, it builds a fresh
     * CommonData dialog from craftsmenOptions on every tap.
     */
    private void pickCameraStand() {
        if (CollectionUtil.isEmpty(craftsmenOptions)) {
            // Chooses the empty-list message by mode: modes 1 (host) and 4 (makeup) get the "no
            // staff" text, and every other mode gets the "no service" text.
            if (serviceMode == 4 || serviceMode == 1) {
                ToastUtil.show(this, "该公司下无人员");
            } else {
                ToastUtil.show(this, "该公司下无服务");
            }
            return;
        }
        BottomDialogFactory
                .createCommonDataPicker(this, craftsmenOptions, new CommonDataDialog.IndexSelectListener() {
                    @Override
                    public void onIndexSelected(int index) {
                        CommonData selectedOption = craftsmenOptions.get(index);
                        cameraStandSelect.setMainText(selectedOption.getPickerViewText());
                        // Finds the option's item by id and records both its name and the item.
                        // The submit step needs the name separately, for the title and content.
                        for (int i = 0; i < craftsmenListBean.data.list.size(); i++) {
                            CraftsmenListChildItem temp = craftsmenListBean.data.list.get(i);
                            if (temp.id.equals(selectedOption.getValue())) {
                                selectedCraftsmenName = craftsmenListBean.data.list.get(i).name;
                                selectedCraftsmen = temp;
                            }
                        }
                    }
                }).show();
    }

    @Override
    public void initData() {
        super.initData();
        orderId = getIntent().getStringExtra("order_id");
        serviceType = getIntent().getStringExtra("type");

        // Maps the type to the upload mode: host=1, camera=2, photography=3, makeup=4. Also sets
        // the title and which selector rows are visible. Host shows only the master row, camera
        // and photography show company plus camera-stand, and makeup shows company plus makeup.
        switch (serviceType) {
            case "host":
                serviceMode = 1;
                setTopBarCenterTitleText("添加司仪");
                masterLayout.setVisibility(View.VISIBLE);
                companyLayout.setVisibility(View.GONE);
                makeupLayout.setVisibility(View.GONE);
                cameraStandLayout.setVisibility(View.GONE);
                // Takes the selectors hidden for host out of the base class's input-view list, so
                // only the shown ones stay registered as inputs.
                getInputViewList().remove(companySelect);
                getInputViewList().remove(makeupSelect);
                getInputViewList().remove(cameraStandSelect);
                break;
            case "camera":
                serviceMode = 2;
                setTopBarCenterTitleText("添加摄像");
                masterLayout.setVisibility(View.GONE);
                companyLayout.setVisibility(View.VISIBLE);
                makeupLayout.setVisibility(View.GONE);
                cameraStandLayout.setVisibility(View.VISIBLE);
                // Camera keeps the company and camera-stand selectors as inputs. The photography
                // case below does the same.
                getInputViewList().remove(masterSelect);
                getInputViewList().remove(makeupSelect);
                break;
            case "photography":
                serviceMode = 3;
                setTopBarCenterTitleText("添加摄影");
                masterLayout.setVisibility(View.GONE);
                companyLayout.setVisibility(View.VISIBLE);
                makeupLayout.setVisibility(View.GONE);
                cameraStandLayout.setVisibility(View.VISIBLE);
                getInputViewList().remove(masterSelect);
                getInputViewList().remove(makeupSelect);
                break;
            case "makeup":
                serviceMode = 4;
                setTopBarCenterTitleText("添加彩妆");
                masterLayout.setVisibility(View.GONE);
                companyLayout.setVisibility(View.VISIBLE);
                makeupLayout.setVisibility(View.VISIBLE);
                cameraStandLayout.setVisibility(View.GONE);
                getInputViewList().remove(masterSelect);
                getInputViewList().remove(cameraStandSelect);
                break;
        }
    }

    @Override
    public void requestNetData() {
        super.requestNetData();

        // Reads serviceType, so it relies on initData having already stored the extra. Host loads
        // one flat host list. The other kinds load companies first and load staff per company
        // later.
        switch (serviceType) {
            case "host":
                requestHostCraftsmen();
                break;
            case "camera":
            case "photography":
            case "makeup":
                requestCompanyList();
                break;
        }
    }

    ////////////////拿到公司下人员的列表////////////
    private void requestTeamCraftsmen() {
        // Runs only while a company from the dialog is waiting to be confirmed.
        if (pendingCompany == null) return;
        showTranLoadingDialog();
        HLRequestParamsEntity params = new HLRequestParamsEntity()
                .add("page", "0")
                .add("per_page", "1000")
                .add("team_id", pendingCompany.id)
                .build();

        // Staff endpoint per kind. Host leaves the URL empty because host staff come from
        // requestHostCraftsmen instead.
        String requestUrl = "";
        switch (serviceType) {
            case "host":
                break;
            case "camera":
                requestUrl = AppConfig.URL_CAMERA_LIST;
                break;
            case "photography":
                requestUrl = AppConfig.URL_PHOTOGRAPHY_LIST;
                break;
            case "makeup":
                requestUrl = AppConfig.URL_MAKEUP_LIST;
                break;
        }

        // The reply returns under requestPurchaseCraftsmenTag and is parsed as CraftsmenListBean.
        CrmHttpClient
                .getInstance2(getActivity())
                .sendRequest(
                        2001,
                        4001,
                        3002,
                        5002,
                        requestPurchaseCraftsmenTag,
                        params,
                        requestUrl,
                        CraftsmenListBean.class,
                        this);
    }

    ////////////////拿到公司的列表////////////////
    private void requestCompanyList() {
        // Shows the loading overlay. The requestCompanyListTag branch of onRequestSuccess hides it
        // again.
        showTranLoadingDialog();
        HLRequestParamsEntity params = new HLRequestParamsEntity()
                .add("page", "0")
                .add("per_page", "1000")
                .add("cate", serviceMode + "")
                .build();

        CrmHttpClient
                .getInstance2(getActivity())
                .sendRequest(
                        2001,
                        4001,
                        3002,
                        5002,
                        requestCompanyListTag,
                        params,
                        AppConfig.URL_COMPANY_LIST,
                        CompanyListBean.class,
                        this);
    }

    // 请求司仪列表
    private void requestHostCraftsmen() {
        // Uses HaloHttpClient rather than CrmHttpClient and shows no loading overlay, so the host
        // success branch hides none.
        HLRequestParamsEntity params = new HLRequestParamsEntity()
                .add("page", "0")
                .add("per_page", "1000")
                .build();
        HaloHttpClient
                .getInstance(getActivity())
                .sendRequest(
                        2001,
                        4001,
                        3002,
                        5002,
                        requestCraftsmenHostTag,
                        params,
                        AppConfig.URL_HOST_LIST,
                        CraftsmenListBean.class,
                        this);
    }

    // 提交服务至订单
    private void submitHostRecord() {
        // Without a chosen host nothing is sent and the button stays enabled.
        if (selectedCraftsmen == null) return;
        HLRequestParamsEntity params = new HLRequestParamsEntity();

        // Adds the order id and a "record" segment as URL parts, ahead of the form fields. "num"
        // is always "1".
        params.addUrlPart("order_id", orderId)
                .addUrlPart("record")
                .add("type", serviceType)
                .add("title", selectedCraftsmen.name)
                .add("record_id", selectedCraftsmen.id)
                .add("num", "1")
        ;

        // Content is a JSON string; a host named Li gives {"name":"Li"}.
        Map<String, Object> contentMap = new HashMap<>();
        contentMap.put("name", selectedCraftsmen.name);
        params.add("content", new Gson().toJson(contentMap));

        params.build();
        // Disabled while the request is in flight to block a second submit. The addServiceDataTag
        // branches of both callbacks enable it again.
        confirmButton.setEnabled(false);
        CrmHttpClient
                .getInstance2(getActivity())
                .sendRequest(
                        2002,
                        4001,
                        3002,
                        5002,
                        addServiceDataTag,
                        params,
                        AppConfig.URL_ORDER_RECORD,
                        BaseHaloBean.class,
                        this);
    }

    private void submitMakeupRecord() {
        // Checks only the company; selectedCraftsmen is read on the next lines without a check.
        if (selectedCompany == null) return;
        HLRequestParamsEntity params = new HLRequestParamsEntity();

        params.addUrlPart("order_id", orderId)
                .addUrlPart("record")
                .add("type", serviceType)
                .add("title", selectedCraftsmen.name)
                .add("record_id", selectedCraftsmen.id)
                .add("num", "1")
        ;

        // Content carries team and person ids, for example
        // {"team_id":"7","team_name":"X","record_id":"12"} (HashMap key order is not fixed).
        Map<String, Object> contentMap = new HashMap<>();
        contentMap.put("team_id", selectedCompany.id);
        contentMap.put("team_name", selectedCompany.name);
        contentMap.put("record_id", selectedCraftsmen.id);
        params.add("content", new Gson().toJson(contentMap));

        params.build();
        confirmButton.setEnabled(false);
        CrmHttpClient
                .getInstance2(getActivity())
                .sendRequest(
                        2002,
                        4001,
                        3002,
                        5002,
                        addServiceDataTag,
                        params,
                        AppConfig.URL_ORDER_RECORD,
                        BaseHaloBean.class,
                        this);
    }

    private void submitCameraRecord() {
        // Both a company and a person must be chosen, or nothing is sent.
        if (selectedCompany == null) return;
        if (selectedCraftsmen == null) return;
        HLRequestParamsEntity params = new HLRequestParamsEntity();

        params.addUrlPart("order_id", orderId)
                .addUrlPart("record")
                .add("type", serviceType)
                .add("title", selectedCraftsmenName)
                .add("record_id", selectedCraftsmen.id)
                .add("num", "1")
        ;

        // Camera content adds the person's name and uploads the item's level under the key
        // "label".
        Map<String, Object> contentMap = new HashMap<>();
        contentMap.put("team_id", selectedCompany.id);
        contentMap.put("team_name", selectedCompany.name);
        contentMap.put("record_id", selectedCraftsmen.id);
        contentMap.put("name", selectedCraftsmenName);
        contentMap.put("label", selectedCraftsmen.level);
        params.add("content", new Gson().toJson(contentMap));

        params.build();
        confirmButton.setEnabled(false);
        CrmHttpClient
                .getInstance2(getActivity())
                .sendRequest(
                        2002,
                        4001,
                        3002,
                        5002,
                        addServiceDataTag,
                        params,
                        AppConfig.URL_ORDER_RECORD,
                        BaseHaloBean.class,
                        this);
    }

    /**
     * Single success callback for every request in this class. It switches on the tag because each
     * request kind needs different parsing and UI updates.
     */
    @Override
    public void onRequestSuccess(String tag, int code, String head, BaseHaloBean result) {
        super.onRequestSuccess(tag, code, head, result);
        switch (tag) {
            case requestCraftsmenHostTag:
                // Server success is the string "1" in iRet. Any other value is treated as a
                // failure, and its info text is shown.
                if ("1".equals(result.iRet)) {
                    craftsmenListBean = (CraftsmenListBean) result;
                    // Appends each host in list order, so option index i matches list position i.
                    for (int i = 0; i < craftsmenListBean.data.list.size(); i++) {
                        CommonData option = new CommonData(i, craftsmenListBean.data.list.get(i).name, craftsmenListBean.data.list.get(i).id);
                        craftsmenOptions.add(option);
                    }
                } else {
                    // A failed host load shows the no-network view, because the screen has nothing
                    // else to offer.
                    showNoNetworkView();
                    ToastUtil.show(PelteBexApplication.getInstance(), result.info);
                }
                break;
            // Staff reply for the company held in pendingCompany.
            case requestPurchaseCraftsmenTag:
                hideTranLoadingDialog();
                if ("1".equals(result.iRet)) {
                    craftsmenListBean = (CraftsmenListBean) result;
                    // Cleared first so staff from a previously chosen company do not mix with the
                    // new ones.
                    craftsmenOptions.clear();
                    switch (serviceType) {
                        case "host":
                            break;
                        case "camera":
                        case "photography":
                            for (int i = 0; i < craftsmenListBean.data.list.size(); i++) {
                                CraftsmenListChildItem temp = craftsmenListBean.data.list.get(i);
                                CommonData option = new CommonData(i, temp.name, temp.id);
                                craftsmenOptions.add(option);
                            }
                            // Commits the pending company only now that its staff arrived, and
                            // blanks the person label because the old choice belonged to the
                            // previous list.
                            selectedCompany = pendingCompany;
                            companySelect.setMainText(pendingCompany.name);
                            cameraStandSelect.setMainText("");
                            pendingCompany = null;
                            // Clears the pending state; if this request had failed, pendingCompany
                            // would stay set and selectedCompany would stay unchanged.
                            pendingOptions.clear();
                            break;
                        case "makeup":
                            for (int i = 0; i < craftsmenListBean.data.list.size(); i++) {
                                CommonData option = new CommonData(i, craftsmenListBean.data.list.get(i).name, craftsmenListBean.data.list.get(i).id);
                                craftsmenOptions.add(option);
                            }
                            selectedCompany = pendingCompany;
                            companySelect.setMainText(pendingCompany.name);
                            makeupSelect.setMainText("");
                            pendingCompany = null;
                            pendingOptions.clear();
                            break;
                    }
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), result.info);
                    showNoNetworkView();
                }
                break;
            // Company list reply. It is kept in companyListBean for the company dialog to read.
            case requestCompanyListTag:
                hideTranLoadingDialog();
                if ("1".equals(result.iRet)) {
                    companyListBean = (CompanyListBean) result;
                    // Copies name into display_select_name for the dialog. Marks the item matching
                    // selectedCompany by id so the dialog shows it as chosen; no item is marked
                    // when no company is selected yet.
                    for (CompanyListItem temp : companyListBean.data.list) {
                        temp.display_select_name = temp.name;
                        if (selectedCompany != null && selectedCompany.id.equals(temp.id)) {
                            temp.is_selected = true;
                        }
                    }
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), result.info);
                }
                break;
            // Submit reply. The button is enabled again in both outcomes, so a failed submit can
            // be retried.
            case addServiceDataTag:
                confirmButton.setEnabled(true);
                if ("1".equals(result.iRet)) {
                    ToastUtils.showToast(this, "成功提交！");
                    // On success it returns result code 8224 to the caller and closes the screen.
                    setResult(8224);
                    finish();
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), result.info);
                }
                break;
        }
    }

    /**
     * Only the submit tag needs work on failure: it enables the confirm button that the submit
     * methods disabled.
     */
    @Override
    public void onRequestFailed(String tag, int code, String head, BaseHaloBean result) {
        super.onRequestFailed(tag, code, head, result);
        switch (tag) {
            case addServiceDataTag:
                confirmButton.setEnabled(true);
                break;
        }
    }

    /**
     * Without a loaded company list it only shows a toast, so tapping before the list request
     * finishes opens nothing.
     */
    private void showCompanyPicker() {
        if (companyListBean == null) {
            ToastUtils.showToast(AddCraftsmenActivity.this, "无公司数据");
            return;
        }
        // The dialog is non-cancelable and ignores touches outside it, so the user must pick or
        // leave through the dialog's own controls.
        companyPicker = (ChooseListDialog<CompanyListItem>) new ChooseListDialog<CompanyListItem>(this, 1, companyListBean.data.list)
                .setTitle("选择公司")
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .setGravity(Gravity.BOTTOM)
                .setHeight(WindowManager.LayoutParams.WRAP_CONTENT)
                .setWidth(WindowManager.LayoutParams.MATCH_PARENT)
                .setWindowAnimations(R.style.picker_view_slide_anim);

        // A pick does not change selectedCompany yet. It stores the item as pending and asks for
        // its staff, and the staff reply commits it.
        companyPicker.setSingleSelectListener(new ChooseListDialog.SingleSelectListener<CompanyListItem>() {
            @Override
            public void onSelect(CompanyListItem item) {
                pendingCompany = item;
                requestTeamCraftsmen();
            }
        });

        companyPicker.show();
    }
}
