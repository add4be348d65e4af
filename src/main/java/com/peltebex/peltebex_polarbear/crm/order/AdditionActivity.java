/*
 * Shows a form for adding an extra charge item to an order: category, title, amount, cost price
 * and remark. The form then posts it to the order's record endpoint. requestNetData fetches the
 * category list into cateBean, and the category selector builds its picker from that data on the
 * first tap that finds it loaded. Submission disables the submit view, and each exit path turns it
 * back on: a failed field check, the success callback or the failure callback. Both requests share
 * one callback pair and are told apart by their tag keys; a successful submit sets a result code
 * and finishes.
 */
package com.peltebex.peltebex_polarbear.crm.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.peltebex_polarbear.baserooter.manager.ActivityLauncher;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.crm.order.bean.CateBean;
import com.peltebex.peltebex_polarbear.crm.order.bean.CateItem;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.hlpickview.CommonData;
import com.peltebex.hlpickview.PickerViewDialogs;
import com.peltebex.hlpickview.PickerFactory;
import library.http.CrmHttpClient;
import library.listutil.CollectionUtil;
import library.listutil.KeyboardUtil;
import library.listutil.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import library.widget.hlinputview.HLInputView;
import library.widget.hlselectview.HLSelectView;

public class AdditionActivity extends HaloBaseHttpAppActivity {

    /**
     * Tags passed to sendRequest and matched in onRequestSuccess and onRequestFailed to route each
     * response to its handler.
     */
    private static final String ADDITION_DATA_KEY = "addition_data";
    private static final String REQUEST_CATE_DATA_KEY = "request_addition_cate_data";
    private HLInputView titleInput;
    private HLInputView amountInput;
    private HLInputView costInput;
    private HLInputView remarkInput;

    private HLTextView submitView;

    private HLSelectView cateSelectView;

    private String orderId;
    /**
     * Value of the chosen picker entry; it stays null until a selection is made, and
     * submitAddition stops while it is empty.
     */
    private String cate;
    /**
     * Null until the category request returns iRet "1"; the selector ignores taps while it is
     * null.
     */
    private CateBean cateBean;
    /**
     * Launched for a result so the caller can receive the 8224 code set after a successful submit;
     * the order id travels under the "order_id" extra that initData reads back.
     */
    public static void start(Context context, String orderId) {
        Intent intent = new Intent(context, AdditionActivity.class);
        intent.putExtra("order_id", orderId);
        ActivityLauncher.startActivityForResult(context, intent, true);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_addition);
    }

    @Override
    public void initView() {
        super.initView();
        cateSelectView = findViewById(R.id.select_cate);
        cateSelectView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The picker is built once and then reused; when cateBean is still null the tap
                // returns and catePicker stays null, so a later tap tries again.
                if (catePicker == null){
                    if (cateBean == null) return;
                    for (int i = 0; i < cateBean.data.list.size(); i++) {
                        CateItem TimeItem = cateBean.data.list.get(i);
                        // Each category's title and cate are wrapped for the picker; the selection
                        // callback reads them back through getPickerViewText for the label and
                        // getValue for the cate sent on submit.
                        CommonData commonData = new CommonData(1L, TimeItem.title,TimeItem.cate);
                        cateList.add(commonData);
                    }
                    catePicker = PickerFactory.buildPickerWithLayoutAndSelection(AdditionActivity.this,R.layout.pickerview_my_option,"选择附加类型",cateList, 0, new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            if (CollectionUtil.isEmpty(cateList)) return;
                            String pickerViewText = cateList.get(options1).getPickerViewText();
                            cateSelectView.setMainText(pickerViewText);
                            cate = cateList.get(options1).getValue();
                        }
                    },null);
                    PickerViewDialogs.showBottomDialogAutoDismiss(v.getContext(),catePicker,null);
                }else {
                    PickerViewDialogs.showBottomDialogAutoDismiss(v.getContext(),catePicker,null);
                }
            }
        });

        titleInput = findViewById(R.id.input_title);

        amountInput = findViewById(R.id.input_amount);
        // Amount and cost get a decimal number keyboard; no range check is applied to either value
        // here.
        amountInput.getEtMain().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        costInput = findViewById(R.id.input_cost);
        costInput.getEtMain().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        remarkInput = findViewById(R.id.input_remark);
        final HLTextView numberView = findViewById(R.id.tv_input_number);
        remarkInput.getEtMain().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counter only, with no truncation: 205 characters shows "205/200" in the warning
                // colour, and 200 or fewer use the normal colour.
                numberView.setText("" + s.length() + "/" + "200");
                if (s.length() > 200) {
                    numberView.setTextColor(ContextCompat.getColor(AdditionActivity.this, R.color.FD4747));
                } else {
                    numberView.setTextColor(ContextCompat.getColor(AdditionActivity.this, R.color.d9d8db));
                }
            }
        });

        submitView = findViewById(R.id.tv_submit);
        submitView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                KeyboardUtil.hideKeyboard(v);
                // Returning here leaves the submit view enabled, since it is disabled only after
                // the check passes.
                if (!checkAllInputView((NestedScrollView) findViewById(R.id.sv_main))) {
                    return;
                }
                // Disabled to block repeated taps until a request callback or a failed field check
                // re-enables it.
                submitView.setEnabled(false);
                submitAddition();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        setTopBarCenterTitleText("添加附加项");
        orderId = getIntent().getStringExtra("order_id");
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        requestCateData();
    }
    private OptionsPickerView catePicker;
    /**
     * Filled once, when the picker is first built; later taps reuse both the list and the picker.
     */
    private ArrayList<CommonData> cateList = new ArrayList<>();
    /**
     * 提交
     */
    private void submitAddition() {

        HLRequestParamsEntity entity = new HLRequestParamsEntity();
        // The request path is built from the order id followed by "record".
        entity.addUrlPart("order_id", orderId)
                .addUrlPart("record");

        entity.add("type", "addition");
        // record_id "0" and num "1" are fixed values sent with every submission.
        entity.add("record_id", "0");

        // Each required-field check re-enables the submit view before returning, because no
        // request is sent and no callback would turn it back on.
        if (TextUtils.isEmpty(cate)) {
            submitView.setEnabled(true);
            return;
        }
        entity.add("cate", cate);

        String title = titleInput.getEtMain().getText().toString();
        if (TextUtils.isEmpty(title)) {
            submitView.setEnabled(true);
            return;
        }
        entity.add("title", title);

        String amount = amountInput.getEtMain().getText().toString();
        if (TextUtils.isEmpty(amount)) {
            submitView.setEnabled(true);
            return;
        }
        entity.add("amount", amount);
        // Cost price is optional and is sent even when empty.
        entity.add("cost_price", costInput.getEtMain().getText().toString());

        String remark = remarkInput.getEtMain().getText().toString();
        // A remark is sent as a JSON object under "content", for example "late" becomes
        // {"remark":"late"}; an empty remark omits "content" entirely.
        if (!TextUtils.isEmpty(remark)) {
            Map<String, String> params = new HashMap<>();
            params.put("remark", remark);
            Gson gson = new Gson();
            entity.add("content", gson.toJson(params));
        }

        entity.add("num", "1");

        // Called after all URL parts and parameters are added.
        entity.build();

        submitView.setEnabled(false);

        // Response is parsed as a plain BaseHaloBean and delivered to this activity's callbacks
        // with the ADDITION_DATA_KEY tag.
        CrmHttpClient.getInstance2(getActivity())
                .sendRequest(2002, 4001, 3002, 5002,
                        ADDITION_DATA_KEY, entity, AppConfig.dingOrderV2Url, BaseHaloBean.class, this);
    }
    /**
     * Fetches the addition categories from the record/cate path and parses them into CateBean for
     * the selector.
     */
    private void requestCateData() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity();
        entity.addUrlPart("record")
                .addUrlPart("cate");
        entity.add("type", "addition");
        CrmHttpClient.getInstance2(getActivity())
                .sendRequest(2001, 4001, 3002, 5002,
                        REQUEST_CATE_DATA_KEY, entity, AppConfig.dingOrderV2Url, CateBean.class, this);
    }
    @Override
    public void onRequestSuccess(String requestTag, int status, String msg, BaseHaloBean bean) {
        super.onRequestSuccess(requestTag, status, msg, bean);
        switch (requestTag) {
            case ADDITION_DATA_KEY:
                submitView.setEnabled(true);
                // Only iRet "1" counts as success; any other value shows the server's info text
                // and keeps the form open.
                if ("1".equals(bean.iRet)) {
                    ToastUtils.showToast(this, "成功提交！");
                    KeyboardUtil.hideKeyboard(submitView);
                    // 8224 is the result code handed back to the launcher before closing.
                    setResult(8224);
                    finish();
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), bean.info);
                }
                break;
            case REQUEST_CATE_DATA_KEY:
                if ("1".equals(bean.iRet)) {
                    // The category data is only stored here; the picker is built from it on the
                    // next selector tap.
                    cateBean = (CateBean) bean;
                } else {
                    // A non-success category response shows the no-network view plus the server
                    // message.
                    showNoNetworkView();
                    ToastUtil.show(PelteBexApplication.getInstance(), bean.info);
                }
                break;
        }
    }

    @Override
    public void onRequestFailed(String requestTag, int status, String msg, BaseHaloBean bean) {
        super.onRequestFailed(requestTag, status, msg, bean);
        // Only submission failures are handled here; a failed category request leaves cateBean
        // null, so the selector stays inert.
        switch (requestTag) {
            case ADDITION_DATA_KEY:
                submitView.setEnabled(true);
                break;
        }
    }

}
