/*
 * Records an offline payment for one receipt stage of an order. The screen shows the stage title
 * and amount taken from the passed ReceiptPaymentData, lets the user pick a collection method,
 * type or scan a payment number, and choose one receipt image. A contract date, number and
 * contract images are also asked for, but only when both the stage step and the is_contract extra
 * are "0". On submit, the fields are checked and the receipt images are uploaded through
 * QiniuUploader. After that, either the payment is posted directly, or the contract images are
 * uploaded first and then sent along with it. The server reply closes the screen and broadcasts a
 * PayStatusChangeEvent. contractImages and dataItems are kept in step, with one shared "add"
 * placeholder tile kept at their end.
 */
package com.peltebex.peltebex_polarbear.crm.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.peltebex_polarbear.baserooter.manager.ActivityLauncher;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.baserooter.permission.PermissionDenialHandler;
import com.peltebex.peltebex_polarbear.baserooter.permission.PermissionRationale;
import com.peltebex.peltebex_polarbear.crm.pay.bean.PayOtherOfflineCollectItem;
import com.peltebex.peltebex_polarbear.crm.pay.bean.ReceiptPaymentData;
import com.peltebex.peltebex_polarbear.crm.customer.dialog.BottomDialogFactory;
import com.peltebex.peltebex_polarbear.crm.order.adapter.ChoosePicAdapter;
import com.peltebex.peltebex_polarbear.crm.picker.CommonDataDialog;
import com.peltebex.peltebex_polarbear.eventbus.PayStatusChangeEvent;
import com.peltebex.peltebex_polarbear.utils.QiniuUploader;
import com.peltebex.peltebex_polarbear.zxing.MipCaptureActivity;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloui.view.NestScrollRecyclerView;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.screen.ScreenUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.hlpickview.CommonData;
import com.peltebex.hlpickview.PickerViewDialogs;
import com.hpplay.common.utils.GsonUtil;
import com.lzy.imagepicker.util.ImagePickerHelper;
import com.lzy.imagepicker.bean.ImageItem;
import com.makeramen.roundedimageview.RoundedImageView;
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
import com.peltebex.peltebex_polarbear.utils.ImageLoader2;
import library.util.JsonUtil;
import library.listutil.ClickUtils;
import library.listutil.CollectionUtil;
import library.listutil.DateUtils;
import library.listutil.KeyboardUtil;
import library.listutil.ToastUtils;
import library.widget.hlinputview.HLInputView;
import library.widget.hlselectview.HLSelectView;
import library.widget.linearlayout.HLLinearView;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;

public class OfflineCollectActivity extends HaloBaseHttpAppActivity {
    /**
     * Request code handed to ImagePickerHelper for the single receipt image; onActivityResult
     * matches on it to replace receiptImages.
     */
    public static final int REQUEST_RECEIPT_PICTURE = 1001;
    /**
     * Request code for the contract image picker; its result is appended to the contract grid in
     * onActivityResult.
     */
    public static final int REQUEST_CONTRACT_PICTURES = 1002;
    /**
     * Intent extra key for the ReceiptPaymentData; start writes the same literal, so the two must
     * stay equal.
     */
    private static final String receiptPayDataKey = "receipt_pay_data";
    /**
     * Tag for the payment-only request sent to dingOrderV5Url; onRequestSuccess switches on it.
     */
    private static final String submitRequestTag = "request_submit_data";
    /**
     * Tag for the request that carries contract fields, sent to dingOrderV3Url from
     * submitWithContract.
     */
    private static final String craftsmenSubmitTag = "REQUEST_PURCHASE_CRAFTSMEN_SUBMIT";
    private HLLinearView stagesTypeView;
    private HLLinearView amountCollectedView;
    private HLLinearView exchangeTypeView;
    private HLInputView contractNoInput;
    private HLInputView remarkInput;
    private HLSelectView contractDateView;
    private String orderId;
    private String isContract;
    /**
     * Label of the chosen collection method, set only by the method dialog; while it is empty,
     * submitReceipt refuses to proceed.
     */
    private String receiptType;
    private ReceiptPaymentData receiptPaymentData;
    private CommonData selectedPayMethod;
    private ImageView scanImage;
    private RoundedImageView picImage;
    private EditText payNoEdit;
    private LinearLayout exchangeTypeLayout, contractLayout, collectLayout;
    private HLTextView submitText,exchangeTypeText;
    private TimePickerView datePickerView;
    /**
     * Filled with exactly two entries in initData; the method dialog indexes straight into this
     * list.
     */
    private ArrayList<CommonData> payMethods = new ArrayList<>();
    /**
     * Replaced as a whole by each receipt picker result; only the first image is uploaded to the
     * form and shown in picImage.
     */
    private List<ImageItem> receiptImages = new ArrayList<>();
    /**
     * Mirrors dataItems position for position, so removals and insertions must hit both lists at
     * the same index.
     */
    private List<ImageItem> contractImages = new ArrayList<>();
    /**
     * One shared placeholder tile, recognised by mimeType "add" and always kept as the last
     * element when present.
     */
    private ImageItem addImageItem;
    /**
     * Upper bound on contract grid items, placeholder included; at this size no placeholder is
     * appended.
     */
    private final int maxImageCount = 99;
    private NestScrollRecyclerView picsRecyclerView;
    private MultiTypeAdapter multiTypeAdapter;
    /**
     * Backing list of the grid adapter; the same items as contractImages, in the same order.
     */
    private Items dataItems;

    /**
     * Launches the screen with the order id, the contract flag and the receipt stage data that
     * initData reads back.
     */
    public static void start(Context context, String order_id, ReceiptPaymentData data, String is_contract) {
        Intent intent = new Intent(context, OfflineCollectActivity.class);
        intent.putExtra("order_id", order_id);
        intent.putExtra("is_contract", is_contract);
        intent.putExtra("receipt_pay_data", data);
        ActivityLauncher.startActivity(context, intent, true);
    }


    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pay_offline_collect);
    }

    @Override
    public void initView() {
        // Every view and the adapter are created here, and initData depends on them, so this has
        // to run before initData.
        super.initView();
        collectLayout = (LinearLayout) findViewById(R.id.ll_pay_collect);
        stagesTypeView = (HLLinearView) findViewById(R.id.linear_stages_type);
        amountCollectedView = (HLLinearView) findViewById(R.id.linear_amount_collected);
        exchangeTypeView = (HLLinearView) findViewById(R.id.linear_exchange_type);
        exchangeTypeLayout = (LinearLayout) findViewById(R.id.ll_exchange_type);
        exchangeTypeText = (HLTextView) findViewById(R.id.tv_exchange_type);
        remarkInput = (HLInputView) findViewById(R.id.et_input_remark);
        payNoEdit = (EditText) findViewById(R.id.et_pay_no);
        submitText = (HLTextView) findViewById(R.id.tv_pay_submit);

        // The row and its text open the same method dialog, so a tap anywhere on the row works.
        exchangeTypeLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                showPayMethodDialog(exchangeTypeText);
            }
        });
        exchangeTypeText.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                showPayMethodDialog(exchangeTypeText);
            }
        });
        // All validation and the upload chain start from submitReceipt.
        submitText.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                submitReceipt();
            }
        });
        scanImage = (ImageView) findViewById(R.id.iv_pay_scan);
        scanImage.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Extra one-second guard on top of the single-click listener, so the scanner
                // cannot be launched twice.
                if (ClickUtils.isFastClick(1000)) return;
                // Asks for camera permission and opens the barcode scanner once it is granted; on
                // denial, PermissionDenialHandler is called only for permissions that are
                // permanently denied.
                AndPermission.with(getActivity()).runtime().permission(Permission.Group.CAMERA).rationale(new PermissionRationale()).onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        com.common.log.Logger.e("permission", "camera:授权拍照权限");
                        MipCaptureActivity.startForResult(getActivity());
                    }
                }).onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(@NonNull List<String> permissions) {
                        com.common.log.Logger.e("permission", "camera:拒绝拍照权限");
                        if (AndPermission.hasAlwaysDeniedPermission(getActivity(), permissions)) {
                            PermissionDenialHandler.handle(getActivity(), permissions);
                        }
                    }
                }).start();
            }
        });
        picImage = (RoundedImageView) findViewById(R.id.iv_pic);
        picImage.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Asks for camera and storage permission, then opens the picker limited to one
                // image under REQUEST_RECEIPT_PICTURE.
                AndPermission.with(OfflineCollectActivity.this).runtime().permission(Permission.Group.CAMERA, Permission.Group.STORAGE).rationale(new PermissionRationale()).onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        com.common.log.Logger.e("permission", "camera:授权拍照权限");
                        ImagePickerHelper.pickImages(OfflineCollectActivity.this, null, 1, REQUEST_RECEIPT_PICTURE);
                    }
                }).onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(@NonNull List<String> permissions) {
                        com.common.log.Logger.e("permission", "camera:拒绝拍照权限");
                        if (AndPermission.hasAlwaysDeniedPermission(OfflineCollectActivity.this, permissions)) {
                            PermissionDenialHandler.handle(OfflineCollectActivity.this, permissions);
                        }
                    }
                }).start();
            }
        });
        contractLayout = (LinearLayout) findViewById(R.id.ll_pay_contract);
        // Builds the picker before contractDateView is assigned; this works because the listener
        // reads contractDateView only when a date is confirmed, which is later.
        initDatePicker();
        contractDateView = (HLSelectView) findViewById(R.id.select_contract_date);
        contractDateView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Hides the keyboard first so it does not stay over the date dialog.
                KeyboardUtil.hideKeyboard(view);
                PickerViewDialogs.show(view.getContext(), datePickerView, null);

            }
        });
        contractNoInput = (HLInputView) findViewById(R.id.et_contract_no);
        // Limits the contract number to ASCII letters and digits as it is typed.
        contractNoInput.getEtMain().setKeyListener(DigitsKeyListener.getInstance("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"));
        picsRecyclerView = (NestScrollRecyclerView) findViewById(R.id.rv_pics);
        // Created empty here; the ImageItem binder and the items are attached in initData.
        multiTypeAdapter = new MultiTypeAdapter();
    }

    /**
     * 选取支付方式
     */
    private void showPayMethodDialog(final TextView tv) {
        // Looks up the picked entry by index in payMethods and maps its value to a display label;
        // a value other than alipay or pos would leave receiptType and the text unchanged.
        BottomDialogFactory.createCommonDataPicker(this, payMethods, new CommonDataDialog.IndexSelectListener() {
            @Override
            public void onIndexSelected(int index) {
                selectedPayMethod = payMethods.get(index);
                switch (selectedPayMethod.getValue()) {
                    case "alipay":
                        receiptType = "公司转账";
                        tv.setText("公司转账");
                        break;
                    case "pos":
                        receiptType = "POS机";
                        tv.setText("POS机");
                        break;
                }
            }
        }).show();
    }

    @Override
    public void initData() {
        super.initData();
        setTopBarCenterTitleText("线下收款");
        // Reads back the extras written by start.
        orderId = getIntent().getStringExtra("order_id");
        isContract = getIntent().getStringExtra("is_contract");
        receiptPaymentData = (ReceiptPaymentData) getIntent().getSerializableExtra(receiptPayDataKey);
        // Hides the contract section unless both step and is_contract are "0"; both values must be
        // present, because calling equals on a null throws here.
        if (!receiptPaymentData.step.equals("0") || !isContract.equals("0")) {
            contractLayout.setVisibility(View.GONE);
        }
        //默认填充收款阶段/金额/收款方式
        stagesTypeView.getTvMain().setText(receiptPaymentData.step_title);
        amountCollectedView.getTvMain().setText(receiptPaymentData.amount);
        // Shows a fixed default label, but receiptType stays empty until the user picks from the
        // dialog, so submit still asks for a method.
        exchangeTypeView.getTvMain().setText("POS支付");
        dataItems = new Items();
        addImageItem = new ImageItem();
        addImageItem.mimeType = "add";
        // contractImages is still empty at this point, so the placeholder becomes the only tile
        // and the grid opens with just the add button.
        if (contractImages.size() < maxImageCount && !hasAddPlaceholder()) {
            contractImages.add(addImageItem);
            dataItems.add(addImageItem);
        }
        // Four tiles per row.
        picsRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        multiTypeAdapter.register(ImageItem.class, new ChoosePicAdapter(true).setListener(new ChoosePicAdapter.PicActionListener() {
            @Override
            public void onDelete(int pos) {
                // Removes the same position from both lists to keep them aligned. The placeholder
                // is re-added at the end if none is left, for example after deleting from a grid
                // that had reached 99 photos without one.
                contractImages.remove(pos);
                dataItems.remove(pos);
                if (!hasAddPlaceholder()) {
                    contractImages.add(addImageItem);
                    dataItems.add(addImageItem);
                }
                multiTypeAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPreview(int pos) {
                KeyboardUtil.hideKeyboard(contractNoInput);

                // Only the last tile opens the picker. That is the placeholder whenever one
                // exists; tapping any other tile does nothing here.
                if (pos == contractImages.size() - 1) {
                    AndPermission.with(OfflineCollectActivity.this).runtime().permission(Permission.Group.CAMERA, Permission.Group.STORAGE).rationale(new PermissionRationale()).onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            com.common.log.Logger.e("permission", "camera:授权拍照权限");
                            // Remaining capacity, with the placeholder's slot given back. For
                            // example, 3 photos plus the placeholder make 4 items, so 99 - 4 + 1 =
                            // 96 more images can be picked.
                            ImagePickerHelper.pickImages(OfflineCollectActivity.this, null, maxImageCount - contractImages.size() + (hasAddPlaceholder() ? 1 : 0), REQUEST_CONTRACT_PICTURES);
                        }
                    }).onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(@NonNull List<String> permissions) {
                            com.common.log.Logger.e("permission", "camera:拒绝拍照权限");
                            if (AndPermission.hasAlwaysDeniedPermission(OfflineCollectActivity.this, permissions)) {
                                PermissionDenialHandler.handle(OfflineCollectActivity.this, permissions);
                            }
                        }
                    }).start();
                }
            }
        }));
        // Binds the shared dataItems list, so later changes to it only need a notify call.
        multiTypeAdapter.setItems(dataItems);
        picsRecyclerView.setAdapter(multiTypeAdapter);
        multiTypeAdapter.notifyDataSetChanged();
        //初始化付款方式
        CommonData alipay = new CommonData(1L, "公司转账", "alipay");
        CommonData pos = new CommonData(2L, "POS机", "pos");
        payMethods.add(alipay);
        payMethods.add(pos);
    }

    /**
     * Linear scan for the placeholder by its "add" mimeType; used to tell real contract photos
     * from the add tile.
     */
    private boolean hasAddPlaceholder() {
        for (ImageItem it : contractImages) {
            if ("add".equals(it.mimeType)) {
                return true;
            }
        }
        return false;
    }

    protected void initDatePicker() {
        /** 时间选择器 */
        //时间选择器 ,自定义布局
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // Calendar months are zero-based: 0 is January and 11 is December, so the selectable range
        // runs from 2019-01-01 to the end of the current year.
        startDate.set(2019, 0, 1);
        // The upper bound is set to December 31 of the current year.
        endDate.set(endDate.get(Calendar.YEAR), 11, 31);
        // Keeps the initial date inside the allowed range.
        if (endDate.before(selectedDate)) {
            endDate.setTime(selectedDate.getTime());
        }
        // A confirmed date is written into contractDateView, formatted with dayFormat; that text
        // is later both validated and sent as contract_date.
        datePickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                contractDateView.setMainText(DateUtils.formatDate(date, DateUtils.dayFormat));
            }
        }).setType(new boolean[]{true, true, true, false, false, false}) //分别对应年月日时分秒的显示
                .setTitleText("选择合同签订日期")
                .setLayoutRes(R.layout.pickerview_my_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        Button btnSubmit = (Button) v.findViewById(R.id.btnSubmit);
                        Button btnCancel = (Button) v.findViewById(R.id.btnCancel);
                        btnSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                datePickerView.returnData();
                                datePickerView.dismiss();
                            }
                        });
                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                datePickerView.dismiss();
                            }
                        });
                    }
                }).isCyclic(false)
                .setDate(selectedDate).setRangDate(startDate, endDate)
                .setContentTextSize(ScreenUtil.px2sp(getActivity(), getResources().getDimension(R.dimen.dp_18))).setLabel("年", "月", "日", "时", "分", "秒").isCenterLabel(false)
                .isDialog(true).setDividerColor(ContextCompat.getColor(this, R.color.eeeeee))
                .build();

        // Sets the title text on the tvTitle view inside the dialog's container after building.
        TextView cancel = (TextView) datePickerView.getDialogContainerLayout().findViewById(R.id.tvTitle);
        cancel.setText("选择合同签订日期");
    }


    /**
     * Stops with a toast and closes the progress dialog if the contract image JSON is empty.
     * Otherwise it adds the date, number and images to params, which already holds the receipt
     * fields and the receipt image, and sends it under craftsmenSubmitTag.
     */
    private void submitWithContract(HLRequestParamsEntity params, String contractImage) {
        if (TextUtils.isEmpty(contractImage)) {
            ToastUtils.showToast(OfflineCollectActivity.this, "图片上传失败，请重新上传");
            hideProgressDialog();
            return;
        }
        //上传合同
        String contractSignDate = contractDateView.getTvMain().getText().toString();
        String contractNo = contractNoInput.getEtMain().getText().toString();
        params.add("contract_image", contractImage)
                .add("contract_date", contractSignDate)
                .add("contract_no", contractNo).build();

        CrmHttpClient.getInstance2(getActivity()).sendRequest(2002, 4001, 3002, 5002, craftsmenSubmitTag, params, AppConfig.dingOrderV3Url, BaseHaloBean.class, this);

    }

    private void submitReceipt() {
        // Final because the upload callback below reads it after this method has returned.
        final String payNo = payNoEdit.getText().toString();
        // Checks run in a fixed order: method, payment number, receipt image, then the contract
        // fields. The first failure shows a toast and stops.
        if (TextUtils.isEmpty(receiptType)) {
            ToastUtils.showToast(OfflineCollectActivity.this, "请选择收款方式");
            return;
        }
        if (TextUtils.isEmpty(payNo)) {
            ToastUtils.showToast(OfflineCollectActivity.this, "请输入付款单号");
            return;
        }
        if (CollectionUtil.isEmpty(receiptImages)) {
            ToastUtils.showToast(OfflineCollectActivity.this, "请上传付款图片");
            return;
        }
        // URL parts carry the order and receipt ids, and body fields carry payment, pay number,
        // remark and step. The object is final because the upload callbacks add image fields to it
        // later.
        final HLRequestParamsEntity params = new HLRequestParamsEntity()
                .addUrlPart("order_id", orderId)
                .addUrlPart("receipt")
                .addUrlPart("receipt_id", receiptPaymentData.id)
                .addUrlPart("pay")
                .add("payment", "pos")
                .add("pay_no", payNo)
                .add("remark", remarkInput.getEtMain().getText().toString())
                .add("step", receiptPaymentData.step)
                .build();
        //合同图片
        if (contractLayout.getVisibility() == View.VISIBLE && receiptPaymentData.step.equals("0") && isContract.equals("0")) {
            if (TextUtils.isEmpty(contractDateView.getTvMain().getText().toString())) {
                ToastUtils.showToast(this, "请选择签订合同日期");
                return;
            }
            if (TextUtils.isEmpty(contractNoInput.getEtMain().getText().toString())) {
                ToastUtils.showToast(this, "请输入合同编号");
                return;
            }
            // A grid holding only the placeholder, or nothing at all, means no real contract photo
            // was chosen.
            if ((contractImages.size() == 1 && hasAddPlaceholder()) || contractImages.size() == 0) {
                ToastUtil.show(PelteBexApplication.getInstance(), "请上传合同图片");
                return;
            }
        }
        // Receipt images go up first. The contract upload and the final request only start from
        // this onListSuccess, so a failed receipt upload sends no request.
        QiniuUploader.getInstance().uploadImages(this, "n", receiptImages, new QiniuUploader.UploadListener() {
            @Override
            public void onStart() {
                // The progress dialog opened here stays up through the later steps; each end path
                // closes it.
                showProgressDialog("收款图片上传中...");

            }

            @Override
            public void onSingleSuccess(String progress) {
                setProgressContent("收款图片上传中...");
            }

            @Override
            public void onListSuccess(List<String> urls) {
                // Only the first uploaded URL is used, both as the image field and as
                // receipt_image. An empty URL list shows a toast and sends nothing.
                setProgressContent("收款图片上传完成");
                List<Map<String, String>> receiptListMaps = new ArrayList<>();
                for (String url : urls) {
                    Map<String, String> map = new HashMap<>();
                    if (!TextUtils.isEmpty(url)) {
                        map.put("path", url);
                        receiptListMaps.add(map);
                    }
                }
                if (CollectionUtil.isEmpty(urls)) {
                    ToastUtils.showToast(OfflineCollectActivity.this, "请重新上传收款图片");
                    return;
                }
                // receipt_body is a JSON array holding one item that repeats the amount, remark,
                // first image, method label and payment number.
                List<PayOtherOfflineCollectItem> receiptItem = new ArrayList<>();
                PayOtherOfflineCollectItem item = new PayOtherOfflineCollectItem();
                item.title = "收款详情";
                item.amount = receiptPaymentData.amount;
                item.remark = remarkInput.getEtMain().getText().toString();
                item.receipt_image = urls.get(0);
                item.receipt_type = receiptType;
                item.pay_no = payNo;
                receiptItem.add(item);
                params.add("image", urls.get(0));
                params.add("receipt_body", GsonUtil.toJson(receiptItem)).build();
                // Re-checks the contract rule at callback time to choose between the two request
                // paths.
                if (contractLayout.getVisibility() == View.VISIBLE && receiptPaymentData.step.equals("0") && isContract.equals("0")) {
                    List<ImageItem> uploadContractList = new ArrayList<>();
                    uploadContractList.addAll(contractImages);
                    // The placeholder is always last, so dropping the final element of the copy
                    // leaves only real photos to upload; contractImages itself is left untouched.
                    if (hasAddPlaceholder()) {
                        uploadContractList.remove(uploadContractList.size() - 1);
                    }
                    QiniuUploader.getInstance().uploadImages(OfflineCollectActivity.this, "n", uploadContractList, new QiniuUploader.UploadListener() {
                        @Override
                        public void onStart() {
                            showProgressDialog("合同图片上传开始");
                        }

                        @Override
                        public void onSingleSuccess(String progress) {
                            // progress comes from the uploader and is shown as the current image
                            // count.
                            setProgressContent("合同图片上传第" + progress + "张");
                        }

                        @Override
                        public void onListSuccess(List<String> urls) {
                            setProgressContent("合同图片上传完成，正在上传合同");
                            // Builds a JSON array of {"path": url} objects and skips empty URLs;
                            // for example, two uploads produce [{"path":"u1"},{"path":"u2"}].
                            List<Map<String, String>> maps = new ArrayList<>();
                            for (String contract_url : urls) {
                                Map<String, String> contractMap = new HashMap<>();
                                if (!TextUtils.isEmpty(contract_url)) {
                                    contractMap.put("path", contract_url);
                                    maps.add(contractMap);
                                }
                            }
                            submitWithContract(params, JsonUtil.toJson(maps));
                            // Closed right after the request is started; the reply is handled in
                            // onRequestSuccess under craftsmenSubmitTag.
                            hideProgressDialog();
                        }

                        @Override
                        public void onFailure() {
                            // A failed contract upload shows a network error and stops, so nothing
                            // is submitted.
                            OfflineCollectActivity.this.hideTranLoadingDialog();
                            ToastUtil.show(PelteBexApplication.getInstance(), "网络出现异常");
                            OfflineCollectActivity.this.hideProgressDialog();
                        }
                    });
                } else {
                    // Payment-only path; the progress dialog from the receipt upload stays open
                    // until onRequestSuccess closes it.
                    CrmHttpClient.getInstance2(getActivity()).sendRequest(2002, 4001, 3002, 5002, submitRequestTag, params, AppConfig.dingOrderV5Url, BaseHaloBean.class, OfflineCollectActivity.this);
                }
            }

            @Override
            public void onFailure() {
                // A failed receipt upload ends the chain before any contract upload or request.
                OfflineCollectActivity.this.hideTranLoadingDialog();
                ToastUtil.show(PelteBexApplication.getInstance(), "网络出现异常");
                OfflineCollectActivity.this.hideProgressDialog();
            }
        });
    }

    @Override
    public void onRequestSuccess(String requestTag, int requestCode, String msg, BaseHaloBean baseRequestData) {
        super.onRequestSuccess(requestTag, requestCode, msg, baseRequestData);
        switch (requestTag) {
            case submitRequestTag:
                this.hideProgressDialog();
                if ("1".equals(baseRequestData.iRet)) {
                    ToastUtils.showToast(OfflineCollectActivity.this, "提交成功！");
                    finish();
                    EventBus.getDefault().post(new PayStatusChangeEvent());
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), baseRequestData.info);
                }
                break;
            case craftsmenSubmitTag:
                hideProgressDialog();
                if ("1".equals(baseRequestData.iRet)) {
                    ToastUtil.show(PelteBexApplication.getInstance(), "合同上传成功");
                    finish();
                    EventBus.getDefault().post(new PayStatusChangeEvent());
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), baseRequestData.info);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 9 with result 8214 carries a bar_code extra, which replaces the payment number
        // field.
        if (requestCode == 9) {
            if (resultCode == 8214) {
                String barCode = data.getStringExtra("bar_code");
                payNoEdit.setText(barCode);
            }
        } else if (requestCode == REQUEST_RECEIPT_PICTURE) {
            if (resultCode == 1004) {
                // Replaces the receipt list with the picker's extra_result_items and previews the
                // first image.
                receiptImages = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                com.common.log.Logger.e("path", "" + receiptImages.toString());
                if (!CollectionUtil.isEmpty(receiptImages)) {
                    ImageLoader2.loadUrl(this, receiptImages.get(0).path, picImage);
                }
            }
        } else if (requestCode == REQUEST_CONTRACT_PICTURES) {
            if (resultCode == 1004) {
                // The new picks are appended in place of the trailing placeholder, which is added
                // back if there is room. For example, 2 photos plus the placeholder, with 3 more
                // picked, become 5 photos plus the placeholder, 6 items.
                ArrayList<ImageItem> newContractImages = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                com.common.log.Logger.e("path", "" + newContractImages.toString());
                if (CollectionUtil.size(newContractImages) >= 0) {
                    // Removes the last tile in both lists; that tile is the placeholder, since
                    // this picker is opened only from the last tile.
                    contractImages.remove(contractImages.size() - 1);
                    dataItems.remove(dataItems.size() - 1);
                    contractImages.addAll(newContractImages);
                    dataItems.addAll(newContractImages);
                    if (contractImages.size() < maxImageCount) {
                        contractImages.add(addImageItem);
                        dataItems.add(addImageItem);
                    }
                    // A full refresh, since items were both removed and added.
                    multiTypeAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
