/*
 * Records an intention-money payment for the customer and service ids passed in through start(),
 * using a form with amount, payment channel, payment location, transaction time, voucher photos
 * and remarks. On save, submitPayment checks the shared fields and picks one of two paths. The
 * "wechat" and "alipay" channels call submitOnline, which posts a request and opens
 * IntentOnlineCollectActivity with the returned data. The "tmall" and "transfer" channels upload
 * the picked photos through QiniuUploader and then post them, with the form values, from
 * submitOffline. Both responses arrive in onRequestSuccess, told apart by their request tags;
 * initData builds on views that initView must already have found.
 */
package com.peltebex.peltebex_polarbear.crm.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.peltebex_polarbear.baserooter.permission.PermissionDenialHandler;
import com.peltebex.peltebex_polarbear.baserooter.permission.PermissionRationale;
import com.peltebex.peltebex_polarbear.baserooter.manager.ActivityLauncher;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.crm.customer.dialog.BottomDialogFactory;
import com.peltebex.peltebex_polarbear.crm.order.adapter.ChoosePicAdapter;
import com.peltebex.peltebex_polarbear.crm.pay.bean.PayIntentBean;
import com.peltebex.peltebex_polarbear.crm.picker.CommonDataDialog;
import com.peltebex.peltebex_polarbear.eventbus.CacheClearEvent;
import com.peltebex.peltebex_polarbear.utils.QiniuUploader;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloui.view.NestScrollRecyclerView;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.haloutil.screen.ScreenUtil;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.hlpickview.CommonData;
import com.peltebex.hlpickview.PickerViewDialogs;
import com.lzy.imagepicker.util.ImagePickerHelper;
import com.lzy.imagepicker.bean.ImageItem;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import library.http.CrmHttpClient;
import library.listutil.CollectionUtil;
import library.listutil.DateUtils;
import library.listutil.KeyboardUtil;
import library.util.JsonUtil;
import library.widget.hlinputview.HLInputView;
import library.widget.hlselectview.HLSelectView;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;

/**
 * 意向金收款页面
 */

public class IntentCollectActivity extends HaloBaseHttpAppActivity {


    /**
     * Tags passed to sendRequest; onRequestSuccess switches on them to tell which of the two
     * submissions a response answers.
     */
    private static final String ONLINE_INFO_REQUEST = "REQUEST_ONLINE_INFO";//线上收款请求
    private static final String OFFLINE_INFO_REQUEST = "REQUEST_OFFLINE_INFO";//线下收款请求

    private HLInputView amountInput;//金额
    private LinearLayout paymentMethodLayout;//付款方式
    private HLSelectView paymentMethodView;
    private HLInputView orderNumberInput;//订单号
    private LinearLayout paymentAddressLayout;//支付地点
    private HLSelectView paymentAddressView;
    /**
     * Shown only for the "tmall" and "transfer" channels, along with the order number and the long
     * remark section.
     */
    private LinearLayout otherPaymentLayout;
    private LinearLayout transactionTimeLayout;//交易时间
    private HLSelectView transactionTimeView;
    private LinearLayout payPicLayout;//支付凭证
    private NestScrollRecyclerView picsRecycler;
    private HLInputView remarkInput;//备注
    private HLTextView remarkCountText;
    private HLTextView saveButton;//保存
    private LinearLayout orderNumberLayout;//订单号布局
    private LinearLayout otherRemarkLayout;//其他备注
    private LinearLayout alipayRemarkLayout;//微信、支付宝备注
    private HLInputView alipayRemarkInput;//备注
    private HLTextView alipayRemarkCountText;//备注字数

    /**
     * The adapter displays picsItems, which is kept index for index with selectedImages so a
     * position from the adapter can be removed from both lists.
     */
    private MultiTypeAdapter picsAdapter;//图片选择
    private Items picsItems;
    private List<ImageItem> selectedImages = new ArrayList<>();
    /**
     * Placeholder cell with mimeType "add". hasAddItem looks for it, and when present it is kept
     * as the last element of both lists.
     */
    private ImageItem addItem;
    /**
     * The cap counts the placeholder as well: once photos fill 99 slots, the placeholder is no
     * longer appended.
     */
    private final int maxImageCount = 99; // 允许选择图片最大数

    public static final int REQUEST_CODE_PICK_IMAGE = 1002;
    /**
     * Filled once in initData; the pickers return an index into these lists, and the chosen
     * CommonData value drives the rest.
     */
    private ArrayList<CommonData> paymentChannels = new ArrayList<>();
    private ArrayList<CommonData> onlineChannels = new ArrayList<>();
    private static final String CUSTOMER_ID_KEY = "customer_id";
    private static final String SERVICE_ID_KEY = "service_id";
    private String customerId;
    private String serviceId;

    /**
     * Both ids travel as Intent extras, are read back in initData and are sent unchanged in both
     * requests.
     */
    public static void start(Context context, String customer_id, String service_id) {
        Intent i = new Intent(context, IntentCollectActivity.class);
        i.putExtra(CUSTOMER_ID_KEY, customer_id);
        i.putExtra(SERVICE_ID_KEY, service_id);
        ActivityLauncher.startActivity(context, i, true);
    }

    /**
     * These stay null until the matching picker fires or submitPayment reads the inputs;
     * submitPayment rejects an empty paymentType or address.
     */
    private String paymentType;//支付方式
    private String address;//支付地址
    private String transactionDate;//交易时间
    private String remark;
    private String amount;
    private String pendingVoucher;
    private TimePickerView timePicker;
    private String orderNo;

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pay_intent_collect);
    }

    @Override
    public void initView() {
        super.initView();
        amountInput = (HLInputView) findViewById(R.id.input_amount);
        paymentMethodLayout = (LinearLayout) findViewById(R.id.ll_payment_method);
        paymentMethodView = (HLSelectView) findViewById(R.id.select_payment_method);
        orderNumberInput = (HLInputView) findViewById(R.id.input_order_number);
        paymentAddressLayout = (LinearLayout) findViewById(R.id.ll_payment_address);
        paymentAddressView = (HLSelectView) findViewById(R.id.select_payment_address);
        otherPaymentLayout = (LinearLayout) findViewById(R.id.ll_payment_other);
        transactionTimeLayout = (LinearLayout) findViewById(R.id.ll_transaction_time);
        transactionTimeView = (HLSelectView) findViewById(R.id.select_transaction_time);
        payPicLayout = (LinearLayout) findViewById(R.id.ll_pay_pic);
        picsRecycler = (NestScrollRecyclerView) findViewById(R.id.rv_pics);
        remarkInput = (HLInputView) findViewById(R.id.input_remark);
        remarkCountText = (HLTextView) findViewById(R.id.tv_input_number);
        saveButton = (HLTextView) findViewById(R.id.tv_customer_follow_save);
        orderNumberLayout = (LinearLayout) findViewById(R.id.ll_order_number);
        otherRemarkLayout = (LinearLayout) findViewById(R.id.ll_other_remark);
        alipayRemarkLayout = (LinearLayout) findViewById(R.id.ll_remark_alipay);
        alipayRemarkInput = (HLInputView) findViewById(R.id.input_remark_alipay);
        alipayRemarkCountText = (HLTextView) findViewById(R.id.tv_input_number_alipay);

        // Lets the amount field accept digits and a decimal point; whether the value is a usable
        // number is checked only later, by isZeroAmount.
        amountInput.getEtMain().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        amountInput.setHl_check_type(7);
    }

    @Override
    public void initData() {
        super.initData();
        customerId = getIntent().getStringExtra(CUSTOMER_ID_KEY);
        serviceId = getIntent().getStringExtra(SERVICE_ID_KEY);
        mTopBarCenterTitle.setText("意向金收款");
        picsAdapter = new MultiTypeAdapter();
        picsItems = new Items();


        addItem = new ImageItem();
        addItem.mimeType = "add";
        // On a fresh activity selectedImages is empty, so the grid starts with just the
        // placeholder cell.
        if (selectedImages.size() < maxImageCount && !hasAddItem()) {
            selectedImages.add(addItem);
            picsItems.add(addItem);
        }
        // Four cells per row, with the placeholder always in the last cell.
        picsRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        picsAdapter.register(ImageItem.class, new ChoosePicAdapter(true).setListener(new ChoosePicAdapter.PicActionListener() {
            @Override
            public void onDelete(int position) {
                // The same position is removed from both lists to keep them aligned. If the list
                // was full at 99 photos with no placeholder, deleting one makes hasAddItem false,
                // and the placeholder is added back.
                selectedImages.remove(position);
                picsItems.remove(position);
                if (!hasAddItem()) {
                    selectedImages.add(addItem);
                    picsItems.add(addItem);
                }
                picsAdapter.notifyDataSetChanged();

            }

            @Override
            public void onPreview(int position) {
                // Only the last cell, which holds the placeholder whenever one is present, opens
                // the picker; tapping a photo cell does nothing here.
                if (position == selectedImages.size() - 1) {
                    AndPermission.with(IntentCollectActivity.this).runtime().permission(Permission.Group.CAMERA, Permission.Group.STORAGE).rationale(new PermissionRationale()).onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            com.common.log.Logger.e("permission", "camera:授权拍照权限");
                            // Remaining allowance, counting the placeholder back in. Example: 3
                            // photos plus placeholder gives size 4, so 99 - 4 + 1 = 96 more may be
                            // picked.
                            ImagePickerHelper.pickImages(IntentCollectActivity.this, null, maxImageCount - selectedImages.size() + (hasAddItem() ? 1 : 0), REQUEST_CODE_PICK_IMAGE);
                        }
                    }).onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(@NonNull List<String> permissions) {
                            com.common.log.Logger.e("permission", "camera:拒绝拍照权限");
                            // The denial handler runs only when a permission was denied
                            // permanently; a plain denial just logs.
                            if (AndPermission.hasAlwaysDeniedPermission(IntentCollectActivity.this, permissions)) {
                                PermissionDenialHandler.handle(IntentCollectActivity.this, permissions);
                            }
                        }
                    }).start();
                }
            }
        }));
        picsAdapter.setItems(picsItems);
        picsRecycler.setAdapter(picsAdapter);
        picsAdapter.notifyDataSetChanged();
        CommonData tempData;
        //微信支付、支付宝、天猫支付和银行转账
        tempData = new CommonData(1l, "微信", "wechat");
        paymentChannels.add(tempData);
        tempData = new CommonData(1l, "支付宝", "alipay");
        paymentChannels.add(tempData);
        tempData = new CommonData(1l, "天猫", "tmall");
        paymentChannels.add(tempData);
        tempData = new CommonData(1l, "银行转帐", "transfer");
        paymentChannels.add(tempData);

        tempData = new CommonData(1l, "线上", "online");
        onlineChannels.add(tempData);
        tempData = new CommonData(1l, "线下", "offline");
        onlineChannels.add(tempData);
        // Built once here so the transaction-time click listener can reuse the same picker.
        initTimePicker();
    }

    /**
     * Linear scan for the placeholder by its "add" mimeType; the lists are small enough for this.
     */
    private boolean hasAddItem() {
        for (ImageItem i : selectedImages) {
            if ("add".equals(i.mimeType)) {
                return true;
            }
        }

        return false;
    }

    /**
     * True when the amount is zero or cannot be read as a number.
     */
    private boolean isZeroAmount(String value) {
        // Example: "0" and "0.00" give true, "12.5" gives false, and "." or "abc" throw inside
        // parseDouble and also give true.
        try {
            return Double.parseDouble(value) == 0;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    @Override
    public void registerListener() {
        super.registerListener();

        paymentMethodLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The dialog reports the tapped index, which maps straight into paymentChannels.
                BottomDialogFactory.createCommonDataPicker(IntentCollectActivity.this, paymentChannels, new CommonDataDialog.IndexSelectListener() {
                    @Override
                    public void onIndexSelected(int index) {
                        CommonData commonData = paymentChannels.get(index);
                        paymentType = commonData.getValue();//天猫tmall、微信支付wechat、支付宝alipay、银行转账transfer
                        // The first two channels hide the order number and long remark sections
                        // and show the short remark; the last two do the opposite. submitPayment
                        // reads whichever remark input belongs to the channel, so both switches
                        // must stay in step.
                        switch (paymentType) {
                            case "wechat":
                                paymentMethodView.setMainText("微信");
                                otherPaymentLayout.setVisibility(View.GONE);
                                orderNumberLayout.setVisibility(View.GONE);
                                otherRemarkLayout.setVisibility(View.GONE);
                                alipayRemarkLayout.setVisibility(View.VISIBLE);
                                break;
                            case "alipay":
                                paymentMethodView.setMainText("支付宝");
                                otherPaymentLayout.setVisibility(View.GONE);
                                orderNumberLayout.setVisibility(View.GONE);
                                otherRemarkLayout.setVisibility(View.GONE);
                                alipayRemarkLayout.setVisibility(View.VISIBLE);
                                break;
                            case "tmall":
                                paymentMethodView.setMainText("天猫");
                                otherPaymentLayout.setVisibility(View.VISIBLE);
                                orderNumberLayout.setVisibility(View.VISIBLE);
                                otherRemarkLayout.setVisibility(View.VISIBLE);
                                alipayRemarkLayout.setVisibility(View.GONE);
                                break;
                            case "transfer":
                                paymentMethodView.setMainText("银行转帐");
                                otherPaymentLayout.setVisibility(View.VISIBLE);
                                orderNumberLayout.setVisibility(View.VISIBLE);
                                otherRemarkLayout.setVisibility(View.VISIBLE);
                                alipayRemarkLayout.setVisibility(View.GONE);
                                break;
                            default:
                                break;
                        }
                    }
                }).show();
            }
        });

        paymentAddressLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                BottomDialogFactory.createCommonDataPicker(IntentCollectActivity.this, onlineChannels, new CommonDataDialog.IndexSelectListener() {
                    @Override
                    public void onIndexSelected(int index) {
                        CommonData commonData = onlineChannels.get(index);
                        // Only the value string is kept in address; the label shown is set
                        // separately below.
                        address = commonData.getValue();//线上：online；线下：offline
                        switch (address) {
                            case "online":
                                paymentAddressView.setMainText("线上");
                                break;
                            case "offline":
                                paymentAddressView.setMainText("线下");
                                break;
                            default:
                                break;
                        }
                    }
                }).show();
            }
        });

        transactionTimeLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Closes the soft keyboard first so it does not cover the bottom picker dialog.
                KeyboardUtil.hideKeyboard(v);
                PickerViewDialogs.showBottomDialog(v.getContext(), timePicker, null);
            }
        });

        saveButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                submitPayment();
            }
        });
        remarkInput.getEtMain().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter only displays the length; the 200-character limit is enforced in
                // submitPayment, and only for "tmall" and "transfer".
                remarkCountText.setText(s.length() + "/200");//设置备注长度
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        alipayRemarkInput.getEtMain().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same display-only counter for the short remark field; submitPayment applies no
                // length check to this field.
                alipayRemarkCountText.setText(s.length() + "/200");//设置备注长度
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    private void initTimePicker() {
        // startDate is the picker's initial position (now), selectedDate becomes the earliest
        // selectable time, and endDate the latest, so times before now cannot be picked.
        Calendar startDate = Calendar.getInstance();
        Calendar selectedDate = Calendar.getInstance();
        Date date = new Date();
        selectedDate.setTime(date);

        Calendar endDate = Calendar.getInstance();
        com.common.log.Logger.e("pickAppointTime", selectedDate.get(Calendar.HOUR_OF_DAY) + "|" + selectedDate.get(Calendar.MINUTE));
        selectedDate.set(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DAY_OF_MONTH), selectedDate.get(Calendar.HOUR_OF_DAY), selectedDate.get(Calendar.MINUTE));
        // Month 11 is December in Calendar's zero-based months, so the range ends at midnight on
        // December 31 eight years ahead. Example: in year Y the end is Y+8, Dec 31, 00:00.
        endDate.set(selectedDate.get(Calendar.YEAR) + 8, 11, 31, 0, 0);

        // 时间选择器 ，自定义布局
        timePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // transactionDate is copied from the label after formatting, so the submitted date
                // string matches what the user sees at minute precision.
                transactionTimeView.setMainText(DateUtils.formatDate(date, DateUtils.minuteFormat));
                transactionDate = transactionTimeView.getTvMain().getText().toString();
            }
        })
                .setType(new boolean[]{true, true, true, true, true, false}) //年月日时分秒的显示与否
                .setTitleText("交易时间")
                .setLayoutRes(R.layout.pickerview_my_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final Button tvSubmit = (Button) v.findViewById(R.id.btnSubmit);
                        final Button ivCancel = (Button) v.findViewById(R.id.btnCancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData makes the picker call the onTimeSelect callback above
                                // with the wheel's current date, so confirming is what sets
                                // transactionDate.
                                timePicker.returnData();
                                timePicker.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                timePicker.dismiss();
                            }
                        });
                    }
                })
                .isCyclic(true)
                .setDate(startDate)
                .setRangDate(selectedDate, endDate)
                .setContentTextSize(ScreenUtil.pxToSp(getActivity(), getResources().getDimension(R.dimen.dp_18)))
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .isDialog(true)
                .setDividerColor(ContextCompat.getColor(this, R.color.eeeeee))
                .build();

        // The title is also written straight into the built dialog's title view, since the custom
        // layout supplies its own tvTitle.
        TextView tvTitle = (TextView) timePicker.getDialogContainerLayout().findViewById(R.id.tvTitle);
        tvTitle.setText("交易时间");

    }

    /**
     * Checks run in order: amount present, channel chosen, location chosen, then per-channel
     * checks. The first failure shows a toast and stops. The zero-amount check comes later, inside
     * submitOnline and submitOffline.
     */
    private void submitPayment() {
        amount = amountInput.getEtMain().getText().toString();
        orderNo = orderNumberInput.getEtMain().getText().toString();
        if (TextUtils.isEmpty(amount)) {
            ToastUtil.show(PelteBexApplication.getInstance(), "请输入金额");
            return;
        }
        if (TextUtils.isEmpty(paymentType)) {
            ToastUtil.show(PelteBexApplication.getInstance(), "请选择收款方式");
            return;
        }
        if (TextUtils.isEmpty(address)) {
            ToastUtil.show(PelteBexApplication.getInstance(), "请输选择支付地点");
            return;
        }

        switch (paymentType) {
            case "wechat":
            case "alipay":
                // The two online channels take the short remark and need no order number, photos
                // or length checks.
                remark = alipayRemarkInput.getEtMain().getText().toString();
                submitOnline();
                break;
            case "tmall":
            case "transfer":
                // The other two channels need a non-empty order number of at most 32 characters
                // and a non-empty remark of at most 200 before any upload starts.
                remark = remarkInput.getEtMain().getText().toString();
                if (TextUtils.isEmpty(orderNo)) {
                    ToastUtil.show(PelteBexApplication.getInstance(), "请输入订单号");
                    return;
                }
                if (TextUtils.isEmpty(remark)) {
                    ToastUtil.show(PelteBexApplication.getInstance(), "请输入备注信息");
                    return;
                }
                if (orderNo.length() > 32) {
                    ToastUtil.show(PelteBexApplication.getInstance(), "订单号内容不能超过32");
                    return;
                }
                if (remark.length() > 200) {
                    ToastUtil.show(PelteBexApplication.getInstance(), "备注信息不能超过200");
                    return;
                }
                uploadImagesAndSubmit();
                break;
        }
    }

    /**
     * Parameters are built before the upload so the async callback can hand the same object to
     * submitOffline. transactionDate may still be null here, because no check requires a time to
     * be picked.
     */
    private void uploadImagesAndSubmit() {
        //上传图片
        HLRequestParamsEntity params = new HLRequestParamsEntity()
                .add("customer_id", customerId)
                .add("service_id", serviceId)
                .add("payment", paymentType)
                .add("address", address)
                .add("remark", remark)
                .add("amount", amount)
                .add("date", transactionDate)
                .add("order_no", orderNo)
                .build();
        // Size 1 means only the placeholder is present, so no photos were picked and the voucher
        // is sent as an empty JSON array.
        if (selectedImages.size() == 1) {
            submitOffline(params, "[]");
        } else {
            // A copy is uploaded so that removing the trailing placeholder does not change the
            // list shown in the grid.
            ArrayList<ImageItem> imageItems = new ArrayList<>();
            imageItems.addAll(selectedImages);
            if (hasAddItem()) {
                imageItems.remove(imageItems.size() - 1);
            }
            QiniuUploader.getInstance().uploadImages(this, "n", imageItems, new QiniuUploader.UploadListener() {
                @Override
                public void onStart() {
                    showProgressDialog("图片上传中...");
                }

                @Override
                public void onSingleSuccess(String index) {
                    setProgressContent("图片上传第" + index + "张");
                }

                @Override
                public void onListSuccess(List<String> urls) {
                    setProgressContent("图片上传完成，正在提交数据");
                    // Each non-empty URL becomes a {"path": url} map, and empty URLs are skipped.
                    // Example: URLs "u1", "" and "u2" produce [{"path":"u1"},{"path":"u2"}].
                    List<Map<String, String>> voucherList = new ArrayList<>();
                    for (String url : urls) {
                        Map<String, String> urlMap = new HashMap<>();
                        if (!TextUtils.isEmpty(url)) {
                            urlMap.put("path", url);
                            voucherList.add(urlMap);
                        }

                    }
                    //有凭证上传
                    submitOffline(params, JsonUtil.toJson(voucherList));
                    hideProgressDialog();
                }

                @Override
                public void onFailure() {
                    // Both the loading dialog and the progress dialog are dismissed, so the form
                    // stays editable for another try.
                    hideTranLoadingDialog();
                    ToastUtil.show(PelteBexApplication.getInstance(), "网络出现异常");
                    hideProgressDialog();
                }
            });
        }
    }

    /**
     * Rejects an amount that is zero or not a number, e.g. "0" or ".", before any request is sent.
     */
    private void submitOffline(HLRequestParamsEntity params, String pendingVoucher) {
        if (isZeroAmount(amount)) {
            ToastUtil.show(PelteBexApplication.getInstance(), "金额不能为0");
            return;
        }
        showTranLoadingDialog();
        // The voucher JSON is appended to the already-built params and build is called again so
        // the new entry is part of the request.
        params.add("voucher", pendingVoucher);
        params.build();
        // The response is delivered to this activity's onRequestSuccess or onRequestFailed under
        // OFFLINE_INFO_REQUEST.
        CrmHttpClient.getInstance2(getActivity()).sendRequest(2002,
                4001,
                3002,
                5002,
                OFFLINE_INFO_REQUEST,
                params,
                AppConfig.dingIntentionEnterV5Url, BaseHaloBean.class, IntentCollectActivity.this);
    }

    /**
     * Sends only ids, amount, channel, location and remark; date, order number and photos are not
     * part of the online request.
     */
    private void submitOnline() {
        if (isZeroAmount(amount)) {
            ToastUtil.show(PelteBexApplication.getInstance(), "金额不能为0");
            return;
        }
        HLRequestParamsEntity params = new HLRequestParamsEntity()
                .add("customer_id", customerId)
                .add("service_id", serviceId)
                .add("amount", amount)
                .add("payment", paymentType)
                .add("address", address)
                .add("remark", remark)
                .build();

        // The reply is parsed as PayIntentBean so onRequestSuccess can read its data for the next
        // screen.
        CrmHttpClient.getInstance2(getActivity()).sendRequest(2002,
                4001,
                3002,
                5002,
                ONLINE_INFO_REQUEST,
                params,
                AppConfig.dingIntentionInitiateV5Url, PayIntentBean.class, IntentCollectActivity.this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PICK_IMAGE) {
            // Picker results arrive with result code 1004 and carry the chosen items in the
            // "extra_result_items" extra.
            if (resultCode == 1004) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                com.common.log.Logger.e("path", images.toString() + "");
                if (CollectionUtil.getSize(images) >= 0) {
                    // The placeholder is taken off the end, the new photos are appended, and it is
                    // added back only while under the cap. Example: 2 photos + placeholder, 3
                    // picked gives 2, then 5, then 6 items.
                    if (hasAddItem()) {
                        selectedImages.remove(selectedImages.size() - 1);
                        picsItems.remove(picsItems.size() - 1);
                    }
                    selectedImages.addAll(images);
                    picsItems.addAll(images);
                    if (selectedImages.size() < maxImageCount) {
                        selectedImages.add(addItem);
                        picsItems.add(addItem);
                    }
                    picsAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onRequestSuccess(String tag, int code, String hintMsg, BaseHaloBean baseBean) {
        super.onRequestSuccess(tag, code, hintMsg, baseBean);
        // Both dialogs are closed whichever way the request ended. An iRet of "1" counts as
        // success; any other value shows the server's info text and keeps the form open.
        switch (tag) {
            case OFFLINE_INFO_REQUEST:
                hideProgressDialog();
                hideTranLoadingDialog();
                if ("1".equals(baseBean.iRet)) {
                    ToastUtil.show(IntentCollectActivity.this, "保存成功");
                    finish();
                    // A CacheClearEvent is posted so subscribers elsewhere can drop data that this
                    // payment may have changed.
                    EventBus.getDefault().post(new CacheClearEvent());
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), baseBean.info);
                }
                break;
            case ONLINE_INFO_REQUEST:
                if ("1".equals(baseBean.iRet)) {
                    ToastUtil.show(IntentCollectActivity.this, "保存成功");
                    PayIntentBean bean = (PayIntentBean) baseBean;
                    // The amount and channel from this form are copied into the response data
                    // before it is handed to IntentOnlineCollectActivity.
                    bean.data.amount = amount;
                    bean.data.payment = paymentType;
                    IntentOnlineCollectActivity.start(IntentCollectActivity.this, bean.data);
                    finish();
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), baseBean.info);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Failures are left to the base class; no tag gets its own handling here.
     */
    @Override
    public void onRequestFailed(String tag, int code, String hintMsg, BaseHaloBean bean) {
        super.onRequestFailed(tag, code, hintMsg, bean);
        switch (tag) {

        }
    }


}
