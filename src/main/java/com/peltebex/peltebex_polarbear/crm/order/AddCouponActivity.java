/*
 * Collects a category, title, amount and remark for a new discount record on an order, and posts
 * it to the order's record endpoint. The category list is fetched when the base class asks for net
 * data and kept on success. The first tap on the category field after that turns the list into a
 * picker, and the chosen option's value becomes cateValue. The "type" extra picks the screen title
 * and is sent as the record type. submit stops if the type, category, title or amount is empty,
 * disables the submit view while the request is out, and a success response sets result 8224 and
 * finishes.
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
import com.peltebex.hlpickview.PickerFactory;
import com.peltebex.hlpickview.PickerViewDialogs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import library.http.CrmHttpClient;
import library.listutil.CollectionUtil;
import library.listutil.KeyboardUtil;
import library.listutil.ToastUtils;
import library.widget.hlinputview.HLInputView;
import library.widget.hlselectview.HLSelectView;

public class AddCouponActivity extends HaloBaseHttpAppActivity {

    /**
     * Response tags; onRequestSuccess and onRequestFailed switch on these to tell the submit reply
     * from the category reply.
     */
    private static final String addCouponTag = "add_coupon_data";
    private static final String cateRequestTag = "request_coupon_cate_data";
    private HLInputView titleView;
    private HLInputView amountView;
    private HLInputView remarkView;
    private HLTextView submitView;
    private HLSelectView cateSelectView;
    private String couponType;
    private String orderId;
    /**
     * Set only when a picker option is chosen; submit stops while it is empty.
     */
    private String cateValue;
    private CateBean cateBean;
    private OptionsPickerView cateOptionPicker;
    /**
     * Filled once, when the picker is first built from cateBean.
     */
    private ArrayList<CommonData> cateOptions = new ArrayList<>();

    public static void start(Context context, String type, String orderId) {
        Intent intent = new Intent(context, AddCouponActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("order_id", orderId);
        ActivityLauncher.startActivityForResult(context, intent, true);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_add_coupon);
    }

    @Override
    public void initView() {
        super.initView();
        cateSelectView = findViewById(R.id.select_cate);
        cateSelectView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Before category data arrives, taps do nothing. The first tap after it arrives
                // builds and shows the picker, and later taps show the built one.
                if (cateOptionPicker == null) {
                    if (cateBean == null) {
                        return;
                    }
                    for (int i = 0; i < cateBean.data.list.size(); i++) {
                        CateItem cateItem = cateBean.data.list.get(i);
                        // Each category's title and cate code go into a CommonData. On selection,
                        // the picker text goes to the select view and getValue goes to cateValue.
                        CommonData commonData = new CommonData(1L, cateItem.title, cateItem.cate);
                        cateOptions.add(commonData);
                    }
                    cateOptionPicker = PickerFactory.buildPickerWithLayoutAndSelection(AddCouponActivity.this, R.layout.pickerview_my_option,
                            "选择优惠类型", cateOptions, 0, new OnOptionsSelectListener() {
                                @Override
                                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                                    // Guards against an empty option list, where get(options1)
                                    // would fail.
                                    if (CollectionUtil.isEmpty(cateOptions))
                                        return;
                                    String text = cateOptions.get(options1).getPickerViewText();
                                    cateSelectView.setMainText(text);
                                    cateValue = cateOptions.get(options1).getValue();
                                }
                            }, null);
                    PickerViewDialogs.showBottomDialog(v.getContext(), cateOptionPicker, null);
                } else {
                    PickerViewDialogs.showBottomDialog(v.getContext(), cateOptionPicker, null);
                }
            }
        });
        titleView = findViewById(R.id.input_title);
        amountView = findViewById(R.id.input_amount);
        // Limits the amount field to number input with a decimal point.
        amountView.getEtMain().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        remarkView = findViewById(R.id.input_remark);
        HLTextView numberView = findViewById(R.id.tv_input_number);
        remarkView.getEtMain().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the remark length against 200, e.g. "205/200", in the FD4747 color once
                // past 200 and in d9d8db otherwise; typing is not cut off.
                numberView.setText(editable.length() + "/200");
                if (editable.length() > 200) {
                    numberView.setTextColor(ContextCompat.getColor(AddCouponActivity.this, R.color.FD4747));
                } else {
                    numberView.setTextColor(ContextCompat.getColor(AddCouponActivity.this, R.color.d9d8db));
                }
            }
        });

        submitView = findViewById(R.id.tv_submit);
        submitView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                KeyboardUtil.hideKeyboard(v);
                // Submit goes ahead only when checkAllInputView, run over the sv_main scroll view,
                // returns true.
                boolean passCheck = checkAllInputView((NestedScrollView) findViewById(R.id.sv_main));
                if (passCheck == false) {
                    return;
                }
                submit();
            }
        });
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        // Starts the category request together with the base class's own net requests.
        requestCateData();
    }

    @Override
    public void initData() {
        super.initData();
        couponType = getIntent().getStringExtra("type");
        if (!TextUtils.isEmpty(couponType)) {
            if (couponType.equals("coupon")) {
                setTopBarCenterTitleText("添加优惠");
            } else if (couponType.equals("discounts")) {
                setTopBarCenterTitleText("添加店铺优惠");
            }
        }
        orderId = getIntent().getStringExtra("order_id");
    }

    private void submit() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity();
        if (TextUtils.isEmpty(couponType)) {
            ToastUtils.showToast(this, "优惠类型未知");
            return;
        } else {
            // The URL gets the order id, then "record"; record_id "0" is sent with the coupon
            // type.
            entity.addUrlPart("order_id", orderId).addUrlPart("record").add("type", couponType).add("record_id", "0");
        }
        if (TextUtils.isEmpty(cateValue)) {
            return;
        } else {
            entity.add("cate", cateValue);
        }
        String title = titleView.getEtMain().getText().toString();
        if (TextUtils.isEmpty(title)) {
            return;
        } else {
            entity.add("title", title);
        }
        String amount = amountView.getEtMain().getText().toString();
        if (TextUtils.isEmpty(amount)) {
            return;
        } else {
            entity.add("amount", amount);
        }
        String remark = remarkView.getEtMain().getText().toString();
        if (TextUtils.isEmpty(amount)) {
            return;
        } else {
            // The remark is wrapped in a JSON object and sent as "content"; a remark of ok becomes
            // {"remark":"ok"}.
            Map<String, String> map = new HashMap<>();
            map.put("remark", remark);
            Gson gson = new Gson();
            String remarkString = gson.toJson(map);
            entity.add("content", remarkString);
        }
        // Cost price and quantity are always sent as "0" and "1".
        entity.add("cost_price", "0");
        entity.add("num", "1");
        entity.build();
        // Blocks repeat submits while the request is out; both onRequestSuccess and
        // onRequestFailed enable the view again for addCouponTag.
        submitView.setEnabled(false);
        CrmHttpClient.getInstance2(getActivity())
                .sendRequest(2002, 4001, 3002, 5002, addCouponTag, entity, AppConfig.dingOrderV2Url, BaseHaloBean.class, this);
    }

    private void requestCateData() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity();
        entity.addUrlPart("record").addUrlPart("cate").add("type", "coupon");
        CrmHttpClient.getInstance2(getActivity()).sendRequest(2001, 4001, 3002, 5002, cateRequestTag, entity, AppConfig.dingOrderV2Url, CateBean.class, this);
    }

    @Override
    public void onRequestSuccess(String tag, int what, String resultStr, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(tag, what, resultStr, baseHaloBean);
        switch (tag) {
            case addCouponTag:
                submitView.setEnabled(true);
                if ("1".equals(baseHaloBean.iRet)) {
                    ToastUtils.showToast(this, "成功提交！");
                    KeyboardUtil.hideKeyboard(submitView);
                    setResult(8224);
                    finish();
                } else {
                    ToastUtil.showToast(PelteBexApplication.getInstance(), baseHaloBean.info);
                }
                break;
            case cateRequestTag:
                if ("1".equals(baseHaloBean.iRet)) {
                    // The request asked for CateBean.class, so a successful reply can be cast to
                    // it; the picker is built from it on the next tap.
                    cateBean = (CateBean) baseHaloBean;
                } else {
                    // cateBean stays null here, so taps on the category field keep doing nothing.
                    showNoNetworkView();
                    ToastUtil.showToast(PelteBexApplication.getInstance(), baseHaloBean.info);
                }
                break;
        }
    }

    @Override
    public void onRequestFailed(String tag, int what, String resultStr, BaseHaloBean baseHaloBean) {
        super.onRequestFailed(tag, what, resultStr, baseHaloBean);
        switch (tag) {
            // Only a failed submit is handled here, by enabling the submit view again.
            case addCouponTag:
                submitView.setEnabled(true);
                break;
        }
    }
}
