/*
 * Records the offline collection of one receipt stage of an order, which can be split into up to
 * 20 entries, each needing a receipt type, amount, payment number and an uploaded receipt image.
 * The entries live in receiptItems and are edited through OfflineCollectAdapter rows, which call
 * back into the PayOtherOfflineCollectCallback methods. When both the stage step and the
 * is_contract extra are "0", a contract block also asks for a signing date, a contract number and
 * contract images, and those images are uploaded before a separate submit request. The whole form
 * is kept as a draft in UserPreferenceUtil under "PayOtherOfflineCollect" plus the receipt id: it
 * is written on every pause while saveOnPause is true and restored at the end of initData. Submit
 * sums the entered amounts and only sends the request when the total matches the stage amount to
 * the cent.
 */
package com.peltebex.peltebex_polarbear.crm.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.common.log.Logger;
import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.peltebex_polarbear.baserooter.manager.ActivityLauncher;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.baserooter.permission.PermissionDenialHandler;
import com.peltebex.peltebex_polarbear.baserooter.permission.PermissionRationale;
import com.peltebex.peltebex_polarbear.crm.customer.dialog.BottomDialogFactory;
import com.peltebex.peltebex_polarbear.crm.order.adapter.ChoosePicAdapter;
import com.peltebex.peltebex_polarbear.crm.pay.adapter.OfflineCollectAdapter;
import com.peltebex.peltebex_polarbear.crm.pay.bean.PayOtherOfflineCollect;
import com.peltebex.peltebex_polarbear.crm.pay.bean.PayOtherOfflineCollectItem;
import com.peltebex.peltebex_polarbear.crm.pay.bean.PayReceiptBean;
import com.peltebex.peltebex_polarbear.crm.pay.bean.ReceiptPaymentData;
import com.peltebex.peltebex_polarbear.crm.picker.CommonDataDialog;
import com.peltebex.peltebex_polarbear.eventbus.PayStatusChangeEvent;
import com.peltebex.peltebex_polarbear.utils.QiniuUploader;
import com.peltebex.peltebex_polarbear.zxing.MipCaptureActivity;
import com.peltebex.halobearlibrary.ViewFinder;
import com.peltebex.haloui.view.HLLinearLayoutManager;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloui.view.NestScrollRecyclerView;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.haloutil.screen.ScreenUtil;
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
import library.util.JsonUtil;
import library.listutil.ClickUtils;
import library.listutil.CollectionUtil;
import library.listutil.DateUtils;
import library.listutil.KeyboardUtil;
import library.listutil.ToastUtils;
import library.listutil.UserPreferenceUtil;
import library.util.number.NumberUtil;
import library.widget.hlinputview.HLInputView;
import library.widget.hlselectview.HLSelectView;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the row listener for OfflineCollectAdapter; receiptItems holds the edited entries, and
 * stageItems is only the copy that the list shows, rebuilt by refreshStageList after each
 * structural change.
 */
public class OtherOfflineCollectActivity extends HaloBaseHttpAppActivity implements PayOtherOfflineCollectCallback {
    /**
     * Both picker request codes come back through onActivityResult: 1001 fills the receipt image
     * of selectedItem, and 1002 appends to the contract image grid.
     */
    public static final int REQUEST_CODE_PICK_RECEIPT_IMAGE =  1001;    // 收款图片
    public static final int REQUEST_CODE_PICK_CONTRACT_IMAGE =  1002;    // 合同图片
    /**
     * Tags that onRequestSuccess switches on to tell the list fetch from the plain submit.
     */
    private static final String REQUEST_PAY_LIST = "request_pay_list";
    private static final String RECEIPT_PAY_DATA = "receipt_pay_data";
    private static final String REQUEST_SUBMIT_DATA = "request_submit_data";
    private HLTextView tvPayAmount;
    private HLTextView tvPayedAmount;
    private HLTextView tvPayCollect;
    /**
     * The entry whose scan or picture pick is in progress; onPayNoClick and onPictureClick set it,
     * and onActivityResult and the receipt upload callback write into it.
     */
    private PayOtherOfflineCollectItem selectedItem;
    private RecyclerView recyclerPayStages;
    private MultiTypeAdapter stagesAdapter;
    /**
     * Backing list of stagesAdapter; it is cleared and refilled from receiptItems rather than
     * edited directly.
     */
    private Items stageItems = new Items();
    /**
     * The entries that are edited, validated, drafted and sent as receipt_body; their order
     * decides their titles.
     */
    List<PayOtherOfflineCollectItem> receiptItems = new ArrayList<>();
    private List<ImageItem> selectedImages = new ArrayList<>();
    /**
     * Picked contract images followed by addPlaceholder whenever fewer than maxImages are held;
     * picsItems mirrors it element for element, because adapter indexes are applied to both lists.
     */
    private List<ImageItem> contractImages = new ArrayList<>();
    /**
     * Draft and submit holder at once; the receipt body, contract date, number and images are
     * copied into it before it is stored or serialized.
     */
    private PayOtherOfflineCollect payOfflineCollect;
    private PayReceiptBean receiptBean;
    private String orderId;
    /**
     * Compared as a string with "0"; together with step "0" it decides whether the contract block
     * is shown and checked.
     */
    private String isContract;
    private ReceiptPaymentData receiptPaymentData;
    private HLSelectView selectContractDate;
    private HLInputView etContractNo;
    private LinearLayout llPayContract;
    private TimePickerView datePicker;  //签约时间
    private NestScrollRecyclerView rvPics;
    private MultiTypeAdapter picsAdapter;
    private Items picsItems;
    /**
     * Trailing "add" tile of the contract grid; hasAddPlaceholder finds it by its mimeType marker.
     */
    private ImageItem addPlaceholder;

    /**
     * Tag of the submit that carries contract fields, sent to a different URL than
     * REQUEST_SUBMIT_DATA.
     */
    private static final String REQUEST_CRAFTSMEN_SUBMIT = "REQUEST_PURCHASE_CRAFTSMEN_SUBMIT";
    /**
     * Upper bound on contract images: the placeholder is only appended while the list is below
     * this size.
     */
    private final int maxImages = 99;
    /**
     * Number of entries; it starts at 1, is capped at 20 by the add button and is reset to the
     * draft size in restoreDraft.
     */
    public int stageCount = 1;

    /**
     * receipt data and isContract must be non-null, since initView dereferences the receipt id and
     * step and calls equals on isContract without null checks.
     */
    public static void startActivity3(Context ctx, String orderId, ReceiptPaymentData item, String isContract) {
        Intent intent = new Intent(ctx, OtherOfflineCollectActivity.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("is_contract",isContract);
        intent.putExtra(RECEIPT_PAY_DATA, item);
        ActivityLauncher.startActivity(ctx, intent, true);
    }

    /**
     * The layout must hold every view id that initView and initData look up.
     */
    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pay_other_offline_collect);
    }

    @Override
    protected void setStatusBar() {
        mImmersionBar
                .statusBarDarkFont(false)
                .statusBarColor(R.color.colorAccent_CRM)
                .keyboardEnable(true)
                .keyboardMode(32)
                .init();
    }

    /**
     * Filled with the two choices in initData; showReceiptTypePicker reads the chosen one's value
     * key.
     */
    private ArrayList<CommonData> receiptTypes = new ArrayList<>();
    private CommonData selectedReceiptType;
    /**
     * Running total of the entry amounts, rebuilt from zero every time it is used, so it never
     * carries over a stale sum.
     */
    private double totlEditAmountCollect;

    /**
     * Reads the extras and any stored draft, wires the contract block, the entry list, the
     * add-entry button and the submit button; entries from a draft are only added later, in
     * restoreDraft.
     */
    @Override
    public void initView() {
        super.initView();
        setTopBarCenterTitleText("收款");
        setmTopBarRightTitleText("新增收款");
        setmTopBarRightTitleTextColor("#FFFFFF");
        orderId = getIntent().getStringExtra("order_id");
        isContract = getIntent().getStringExtra("is_contract");
        receiptPaymentData = (ReceiptPaymentData) getIntent().getSerializableExtra(RECEIPT_PAY_DATA);
        // Loaded before the views so the default entry below is only created when no draft exists;
        // this null test is what keeps the two sources from being mixed.
        payOfflineCollect = (PayOtherOfflineCollect) UserPreferenceUtil.getInstance().getObject(this, "PayOtherOfflineCollect" + receiptPaymentData.id);
        tvPayAmount = findViewById(R.id.tv_pay_amount);
        tvPayedAmount = findViewById(R.id.tv_payed_amount);
        // Header shows the stage amount and title, and the collected total starts at zero until
        // entry amounts are summed.
        tvPayAmount.setText("¥ " + receiptPaymentData.amount + " (" + receiptPaymentData.step_title + ")");
        tvPayedAmount.setText("¥ 0");
        llPayContract = findViewById(R.id.ll_pay_contract);
        // The contract block stays visible only when step and isContract are both "0"; that
        // visibility is checked again before validation and before the contract upload.
        if (!receiptPaymentData.step.equals("0") || !isContract.equals("0")){
            llPayContract.setVisibility(View.GONE);
        }
        initDatePicker();
        selectContractDate = findViewById(R.id.select_contract_date);
        selectContractDate.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                KeyboardUtil.hideKeyboard(v);
                PickerViewDialogs.showBottomDialog(v.getContext(), datePicker, null);
            }
        });
        etContractNo = findViewById(R.id.et_contract_no);
        // Limits the contract number to ASCII digits and letters as it is typed.
        etContractNo.getEtMain().setKeyListener(DigitsKeyListener.getInstance("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"));
        rvPics = findViewById(R.id.rv_pics);
        picsAdapter = new MultiTypeAdapter();

        FrameLayout mFrameRight = ViewFinder.find(mDecorView, R.id.frameTitle);
        mFrameRight.setBackgroundResource(R.color.colorAccent_CRM);
        mTopBarBack.setImageResource(R.drawable.btn_back_white);
        mTopBarCenterTitle.setTextColor(ContextCompat.getColor(this, R.color.white));

        // A fresh screen starts with one entry titled 收款详情; it is renamed to 收款一 once a second
        // entry is added.
        if (payOfflineCollect == null) {
            payOfflineCollect = new PayOtherOfflineCollect();
            PayOtherOfflineCollectItem item = new PayOtherOfflineCollectItem();
            item.title = "收款详情";
            item.remark = "";
            receiptItems.add(item);
        }


        recyclerPayStages = findViewById(R.id.recycler_pay_stages);

        stagesAdapter = new MultiTypeAdapter();
        if (recyclerPayStages != null) {
            recyclerPayStages.setLayoutManager(new HLLinearLayoutManager(getActivity()));
            recyclerPayStages.setItemAnimator(new DefaultItemAnimator());
            recyclerPayStages.setHasFixedSize(true);

            // The adapter built above is replaced here, so the OfflineCollectAdapter registration
            // only exists when the recycler view is found.
            stagesAdapter = new MultiTypeAdapter();
            OfflineCollectAdapter adapter = new OfflineCollectAdapter();
            adapter.setListener(this);
            stagesAdapter.register(PayOtherOfflineCollectItem.class, adapter);
            stagesAdapter.setItems(stageItems);
            recyclerPayStages.setAdapter(stagesAdapter);
        }

        setmTopBarRightTitleOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The insert index stageCount - 1 equals the list size after the increment, so new
                // entries always go to the end; for example, with two entries a tap makes
                // stageCount 3, inserts at index 2 and titles it 收款三.
                if (stageCount == 1) {
                    stageCount++;
                    receiptItems.get(0).title = "收款一";
                    PayOtherOfflineCollectItem item = new PayOtherOfflineCollectItem();
                    item.title = stageTitle(stageCount);
                    item.remark = "";
                    receiptItems.add(stageCount -1,item);
                } else {
                    // Twenty matches the last title that stageTitle can name.
                    if (stageCount == 20){
                        ToastUtil.show(OtherOfflineCollectActivity.this, "新增收款最多20次!");
                        return;
                    }
                    stageCount++;
                    PayOtherOfflineCollectItem item = new PayOtherOfflineCollectItem();
                    item.title = stageTitle(stageCount);
                    item.remark = "";
                    receiptItems.add(stageCount - 1,item);
                }
                refreshStageList(receiptItems);
            }
        });

        tvPayCollect = findViewById(R.id.tv_pay_collect);
        tvPayCollect.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Shares the live list so the serialized body holds the latest row edits.
                payOfflineCollect.receipt_body = receiptItems;

                totlEditAmountCollect = 0;
                int len = receiptItems.size();
                // Entries are checked in order, field by field, and the first gap stops the submit
                // with a toast naming that entry's title.
                for (int i = 0; i < len; i++) {
                    PayOtherOfflineCollectItem currentRecItem = receiptItems.get(i);
                    if (TextUtils.isEmpty(currentRecItem.receipt_type)) {
                        ToastUtil.show(OtherOfflineCollectActivity.this, currentRecItem.title + ",请选择收款方式");
                        return;
                    }
                    if (TextUtils.isEmpty(currentRecItem.amount)) {
                        ToastUtil.show(OtherOfflineCollectActivity.this, currentRecItem.title + ",请输入收款金额");
                        return;
                    }
                    if (TextUtils.isEmpty(currentRecItem.pay_no)) {
                        ToastUtil.show(OtherOfflineCollectActivity.this, currentRecItem.title + ",请输入收款单号");
                        return;
                    }
                    if (TextUtils.isEmpty(currentRecItem.receipt_image)) {
                        ToastUtil.show(OtherOfflineCollectActivity.this, currentRecItem.title + ",请上传付款图片");
                        return;
                    }
                    // Each amount must parse as a double here, or parseDouble throws
                    // NumberFormatException.
                    totlEditAmountCollect +=Double.parseDouble(currentRecItem.amount);
                    Logger.log("totlEditAmountCollect","totlEditAmountCollect:"+totlEditAmountCollect);
                }
                // The sum is compared in whole cents, so the entered amounts must add up to the
                // stage amount. For example, 5000 entered as 3000 and 2000
                // passes.
                if (Math.round(NumberUtil.toDouble(receiptPaymentData.amount).doubleValue() * 100) != Math.round(totlEditAmountCollect * 100)) {
                    ToastUtil.show(OtherOfflineCollectActivity.this, "已收金额与收款金额不符，无法提交");
                    return;
                }else if (llPayContract.getVisibility() ==View.VISIBLE && receiptPaymentData.step.equals("0")&&isContract.equals("0")){
                    String contractDate = selectContractDate.getTvMain().getText().toString();
                    if (TextUtils.isEmpty(contractDate)) {
                        ToastUtil.show(OtherOfflineCollectActivity.this, "请选择签订合同日期");
                        return;
                    }
                    payOfflineCollect.contract_date = contractDate;
                    String contractNo = etContractNo.getEtMain().getText().toString();
                    if (TextUtils.isEmpty(contractNo)) {
                        ToastUtil.show(OtherOfflineCollectActivity.this, "请输入合同编号");
                        return;
                    }
                    payOfflineCollect.contract_no = contractNo;

                    // Since && binds before ||, this rejects a list that holds only the
                    // placeholder, or nothing at all, so at least one real image is required.
                    if (contractImages.size() == 1 && hasAddPlaceholder() || contractImages.size() == 0) {
                        ToastUtil.show(PelteBexApplication.getInstance(), "请上传合同图片");
                        return;
                    }
                }
                submitReceipts();
            }
        });
    }

    /**
     * Builds the contract grid and its adapter and the receipt type choices, then restores the
     * draft; restoreDraft relies on picsItems, addPlaceholder and picsAdapter already existing.
     */
    @Override
    public void initData() {
        super.initData();
        picsItems = new Items();


        // Its "add" mimeType is the only marker hasAddPlaceholder uses to tell it from a picked
        // image.
        addPlaceholder = new ImageItem();
        addPlaceholder.mimeType = "add";
        if (contractImages.size() < maxImages) {
            // 如果未达到最大张数，添加占位项
            if (!hasAddPlaceholder()) {
                contractImages.add(addPlaceholder);
                picsItems.add(addPlaceholder);
            }
        }
        // Contract images are laid out four per row.
        rvPics.setLayoutManager(new GridLayoutManager(this, 4));


        // The index handed back by ChoosePicAdapter is used on contractImages and picsItems alike,
        // which holds only while both lists stay in the same order.
        picsAdapter.register(ImageItem.class, new ChoosePicAdapter(true).setListener(new ChoosePicAdapter.PicActionListener() {
            @Override
            public void onDelete(int index) {
                // 删除图片
                contractImages.remove(index);
                picsItems.remove(index);
                // Re-adds the placeholder when it was missing, so deleting from a full grid brings
                // back the add tile.
                if (!hasAddPlaceholder()) {
                    contractImages.add(addPlaceholder);
                    picsItems.add(addPlaceholder);
                }
                picsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPreview(int index) {
                KeyboardUtil.hideKeyboard(etContractNo);
                // Only the last tile, where the placeholder sits, opens the picker; taps on other
                // tiles only hide the keyboard.
                if (index == contractImages.size() - 1) {
                    // With saveOnPause false, the pause caused by opening the picker stores null
                    // under the draft key; onActivityResult turns it back on.
                    saveOnPause = false;
                    AndPermission.with(OtherOfflineCollectActivity.this)
                            .runtime()
                            .permission(Permission.Group.CAMERA,
                                    Permission.Group.STORAGE)
                            .rationale(new PermissionRationale())
                            .onGranted((Action<List<String>>) aData -> {
                                        Logger.log("permission", "camera:授权拍照权限");
                                        // Asks for the room left, counting the placeholder as free
                                        // space; for example, 3 images plus the placeholder gives
                                        // 99 - 4 + 1 = 96 more.
                                        ImagePickerHelper.pickImages(OtherOfflineCollectActivity.this, null, maxImages - contractImages.size() + (hasAddPlaceholder() ? 1 : 0), REQUEST_CODE_PICK_CONTRACT_IMAGE);
                                    }
                            )
                            .onDenied((Action<List<String>>) aData -> {
                                Logger.log("permission", "camera:拒绝拍照权限");
                                if (AndPermission.hasAlwaysDeniedPermission(OtherOfflineCollectActivity.this, aData)) {
                                    PermissionDenialHandler.handle(OtherOfflineCollectActivity.this, aData);
                                }
                            })
                            .start();
                }
            }
        }));

        picsAdapter.setItems(picsItems);
        rvPics.setAdapter(picsAdapter);
        picsAdapter.notifyDataSetChanged();

        // The value keys "alipay" and "pos" are what showReceiptTypePicker maps to the labels
        // stored on an entry.
        CommonData receiptType1 = new CommonData(1L, "公司转账", "alipay");
        CommonData receiptType2 = new CommonData(2L, "POS机", "pos");
        receiptTypes.add(receiptType1);
        receiptTypes.add(receiptType2);

        restoreDraft();
    }
    /**
     * Decides what onPause writes: the current form when true, null under the draft key when
     * false.
     */
    private boolean saveOnPause = true;

    /**
     * Saving on every pause keeps the draft current when the user leaves for another screen or the
     * app goes to the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        saveDraft();
    }
    /**
     * Copies the entries, contract date, number and images into payOfflineCollect and stores it
     * under the receipt id key, or stores null there when saveOnPause is false.
     */
    private void saveDraft() {
        if (saveOnPause) {
            // 保存到 UserPreferenceUtil
            if (receiptItems != null && receiptItems.size() != 0) {
                payOfflineCollect.receipt_body = receiptItems;
            }
            // 选择日期
            String selectedDate = selectContractDate.getTvMain().getText().toString();
            payOfflineCollect.contract_date = selectedDate;
            // 合同编号
            String contractNo = etContractNo.getEtMain().getText().toString();
            payOfflineCollect.contract_no = contractNo;

            // Works on a copy with its last element removed; that is the slot where initData,
            // onDelete and onActivityResult put the placeholder, and the grid itself is left
            // untouched.
            if (contractImages != null && contractImages.size() != 0) {
                // 复制一份，去掉占位项时不影响当前列表
                payOfflineCollect.imageItemList = new ArrayList<>(contractImages);
                int index = payOfflineCollect.imageItemList.size() - 1;
                payOfflineCollect.imageItemList.remove(index);
            }
            UserPreferenceUtil.getInstance().putObject(OtherOfflineCollectActivity.this, "PayOtherOfflineCollect" + receiptPaymentData.id, payOfflineCollect);
        } else {
            UserPreferenceUtil.getInstance().putObject(OtherOfflineCollectActivity.this, "PayOtherOfflineCollect" + receiptPaymentData.id, (Object) null);
        }
    }

    /**
     * Runs once from initData; it refills the entries, recomputes the collected total, rebuilds
     * the contract grid and puts back the contract date and number.
     */
    private void restoreDraft() {
        if (payOfflineCollect != null) {
            //恢复 收款信息列表
            if (payOfflineCollect.receipt_body != null) {
                // receiptItems is still empty here when a draft was loaded, because initView only
                // adds the default entry when no draft exists.
                receiptItems.addAll(payOfflineCollect.receipt_body);
                refreshStageList(receiptItems);
                stagesAdapter.notifyDataSetChanged();
                // Keeps the add button's numbering in line with the restored entries.
                stageCount = receiptItems.size();
                totlEditAmountCollect = 0;

                int len = receiptItems.size();
                for (int i = 0; i < len; i++) {
                    PayOtherOfflineCollectItem currentRecItem = receiptItems.get(i);
                    if (currentRecItem!=null&& currentRecItem.amount!=null&& !currentRecItem.amount.isEmpty()){
                        totlEditAmountCollect +=Double.parseDouble(currentRecItem.amount);
                    }
                }
                // The header only changes when some amount was entered; String.valueOf gives a
                // double form, so 5000 shows as "¥ 5000.0".
                if (totlEditAmountCollect!=0) {
                    receiptPaymentData.accepted = String.valueOf(totlEditAmountCollect);
                    tvPayedAmount.setTextColor(ContextCompat.getColor(this, R.color.colorAccent_CRM));
                    tvPayedAmount.setText("¥ " + receiptPaymentData.accepted);
                }
            }


            // 更新图片
            if (payOfflineCollect.imageItemList != null && payOfflineCollect.imageItemList.size() > 0) {
                contractImages.clear();
                picsItems.clear();
                contractImages.addAll(payOfflineCollect.imageItemList);
                picsItems.addAll(payOfflineCollect.imageItemList);
                // A restored grid gets the placeholder back only while it holds fewer than
                // maxImages images.
                if (contractImages.size() < maxImages ) {
                    contractImages.add(addPlaceholder);
                    picsItems.add(addPlaceholder);
                }
                picsAdapter.notifyDataSetChanged();
            }

            // 更新选择日期
            String date = payOfflineCollect.contract_date == null ? "" : payOfflineCollect.contract_date;
            selectContractDate.setMainText(date);

            // 合同编号
            String contractNo = payOfflineCollect.contract_no == null ? "" : payOfflineCollect.contract_no;
            etContractNo.getEtMain().setText(contractNo);
        } else {
            payOfflineCollect = new PayOtherOfflineCollect();
        }
    }

    // 签约日期
    protected void initDatePicker() {
//控制时间范围,可以根据不同的情况进行修改
        Calendar calendar = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        startDate.set(2019, 0, 1);
        endDate.set(endDate.get(Calendar.YEAR), 11, 31);
        if (endDate.before(calendar)) {
            endDate.setTime(calendar.getTime());
        }
        //时间选择器
        datePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The formatted text in the select view is what both the submit check and
                // saveDraft read as the contract date.
                selectContractDate.setMainText(DateUtils.formatDate(date, DateUtils.dayFormat));
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setTitleText("选择合同签订日期")
                .setLayoutRes(R.layout.pickerview_my_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        Button btnSubmit = v.findViewById(R.id.btnSubmit);
                        Button btnCancel = (Button) v.findViewById(R.id.btnCancel);
                        btnSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                datePicker.returnData();
                                datePicker.dismiss();
                            }
                        });
                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                datePicker.dismiss();
                            }
                        });
                    }
                })
                .isCyclic(false)
                .setDate(calendar)
                .setRangDate(startDate, endDate)
                .setContentTextSize(ScreenUtil.pxToDp(getActivity(), getResources().getDimension(R.dimen.dp_18)))
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .isDialog(true)
                .setDividerColor(ContextCompat.getColor(this, R.color.eeeeee))
                .build();

        // The custom layout's title view is set explicitly so it shows the same text as
        // setTitleText.
        TextView tvTitle = (TextView) datePicker.getDialogContainerLayout().findViewById(R.id.tvTitle);
        tvTitle.setText("选择合同签订日期");
    }

    /**
     * Shows the loading state and fetches the receipt list; its result is handled in
     * onRequestSuccess under REQUEST_PAY_LIST.
     */
    @Override
    public void requestNetData() {
        super.requestNetData();
        showLoadingView();
        requestPayList();
    }

    /**
     * Builds the order_id and receipt URL parts on dingOrderV2Url and parses the reply into
     * PayReceiptBean.
     */
    public void requestPayList() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("order_id", orderId)
                .addUrlPart("receipt");

        CrmHttpClient.getInstance2(this).sendRequest(2001,
                4001,
                3001,
                5004,
                REQUEST_PAY_LIST,
                entity,
                AppConfig.dingOrderV2Url,
                PayReceiptBean.class,
                OtherOfflineCollectActivity.this);
    }

    /**
     * Sends the first entry's pay number, remark and image as top-level fields next to the whole
     * entry list as JSON; when the contract block applies, the images are uploaded first and the
     * request goes out through submitWithContract instead.
     */
    private void submitReceipts() {
        Logger.log("requestSubmitData", GsonUtil.toJson(payOfflineCollect));
        // Needs at least one entry; the submit handler sets receipt_body to receiptItems just
        // before calling here.
        PayOtherOfflineCollectItem item = payOfflineCollect.receipt_body.get(0);
        HLRequestParamsEntity hlRequestParamsEntity = new HLRequestParamsEntity()
                .addUrlPart("order_id", orderId)
                .addUrlPart("receipt")
                .addUrlPart("receipt_id", receiptPaymentData.id)
                .addUrlPart("pay")
                .add("payment", "pos")
                .add("pay_no", item.pay_no)
                .add("remark", item.remark)
                .add("step", receiptPaymentData.step)
                .add("image", item.receipt_image)
                .add("receipt_body", GsonUtil.toJson(payOfflineCollect.receipt_body))
                .build();

        // The same three-part gate as the contract validation, so every image checked there is
        // uploaded here.
        if (llPayContract.getVisibility() ==View.VISIBLE && receiptPaymentData.step.equals("0")&&isContract.equals("0")) {
            // The copy drops the placeholder so only picked images are uploaded.
            List<ImageItem> itemList = new ArrayList<>();
            itemList.addAll(contractImages);
            if (hasAddPlaceholder()) {
                // 移除占位图片
                itemList.remove(itemList.size() - 1);
            }

            QiniuUploader.getInstance().uploadImages(this, "n", itemList, new QiniuUploader.UploadListener() {

                @Override
                public void onStart() {
                    showProgressDialog("合同图片上传开始");
                }

                @Override
                public void onSingleSuccess(String path) {
                    setProgressContent("合同图片上传第" + path + "张");
                }

                // Turns the uploaded paths into a list of maps with a single "path" key, skipping
                // empty paths, and keeps the JSON in the draft object as well as sending it.
                @Override
                public void onListSuccess(List<String> paths) {
                    setProgressContent("合同图片上传完成，正在上传合同");
                    List list = new ArrayList();
                    for (String path : paths) {
                        Map map = new HashMap();
                        if (!TextUtils.isEmpty(path)) {
                            map.put("path", path);
                            list.add(map);
                        }
                    }

                    payOfflineCollect.contract_image = JsonUtil.toJson(list); //保存到草稿箱
                    submitWithContract(hlRequestParamsEntity,JsonUtil.toJson(list));
                    hideProgressDialog();
                }

                // A failed upload only shows a toast; the form stays as it is, so the user can
                // submit again.
                @Override
                public void onFailure() {
                    hideTranLoadingDialog();
                    ToastUtil.show(PelteBexApplication.getInstance(), "网络出现异常");
                    hideProgressDialog();
                }
            });
        } else {
            // Without a contract block the request goes straight to dingOrderV5Url under
            // REQUEST_SUBMIT_DATA.
            showTranLoadingDialog();
            CrmHttpClient.getInstance2(getActivity()).sendRequest(2002,
                    4001,
                    3002,
                    5002,
                    REQUEST_SUBMIT_DATA,
                    hlRequestParamsEntity,
                    AppConfig.dingOrderV5Url,
                    BaseHaloBean.class,
                    OtherOfflineCollectActivity.this);
        }
    }


    /**
     * Adds the contract image JSON, the date and the number to the prepared request and sends it
     * to dingOrderV3Url under REQUEST_CRAFTSMEN_SUBMIT; an empty image string stops it with a
     * toast instead.
     */
    private void submitWithContract(HLRequestParamsEntity hlRequestParamsEntity, String contractImages) {
        showTranLoadingDialog();
        if (TextUtils.isEmpty(contractImages)) {
            ToastUtils.showToast(this, "图片上传失败，请重新上传");
            hideProgressDialog();
            return;
        }
        String date = selectContractDate.getTvMain().getText().toString();
        String contractNo = etContractNo.getEtMain().getText().toString();
        hlRequestParamsEntity.add("contract_image", contractImages); //合同图片
        hlRequestParamsEntity.add("contract_date", date); //签订合同日期
        hlRequestParamsEntity.add("contract_no", contractNo); // 合同编号
        // build is called again after the three extra fields are added.
        hlRequestParamsEntity.build();
        CrmHttpClient.getInstance2(getActivity()).sendRequest(
                2002,
                4001,
                3002,
                5002,
                REQUEST_CRAFTSMEN_SUBMIT,
                hlRequestParamsEntity,
                AppConfig.dingOrderV3Url,
                BaseHaloBean.class,
                OtherOfflineCollectActivity.this);
    }

    /**
     * Scans every element for the "add" marker instead of checking only the last slot.
     */
    private boolean hasAddPlaceholder() {
        for (ImageItem item : contractImages) {
            if ("add".equals(item.mimeType)) return true;
        }
        return false;
    }


    /**
     * A bean whose iRet is "1" counts as success; both submit tags then turn off draft saving, so
     * the pause from finish stores null under the draft key, and post PayStatusChangeEvent.
     */
    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean bean) {
        super.onRequestSuccess(tag, code, msg, bean);
        switch (tag) {
            case REQUEST_PAY_LIST:
                // Only the list fetch casts the bean, since it was requested as PayReceiptBean.
                if ("1".equals(bean.iRet)) {
                    receiptBean = (PayReceiptBean) bean;
                    showPayList();
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), bean.info);
                }
                break;
            case REQUEST_SUBMIT_DATA:
                hideProgressDialog();  //合同图片关闭进度条
                hideTranLoadingDialog();
                if ("1".equals(bean.iRet)) {
                    saveOnPause = false;  //提交成功 不保存草稿箱
                    ToastUtil.show(this, "提交成功！");
                    finish();
                    EventBus.getDefault().post(new PayStatusChangeEvent());
                }else{
                    ToastUtil.show(PelteBexApplication.getInstance(), bean.info);
                }
                break;

            case REQUEST_CRAFTSMEN_SUBMIT:
                hideProgressDialog();  //合同图片关闭进度条
                hideTranLoadingDialog();
                if ("1".equals(bean.iRet)) {
                    saveOnPause = false;  //提交成功 不保存草稿箱
                    ToastUtil.show(PelteBexApplication.getInstance(), "合同上传成功");
                    finish();
                    EventBus.getDefault().post(new PayStatusChangeEvent());
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), bean.info);
                }
                break;
        }
    }

    @Override
    public void onRequestFailed(String tag, int code, String msg, BaseHaloBean bean) {
        switch (tag) {
            case REQUEST_CRAFTSMEN_SUBMIT:
                break;
            case REQUEST_SUBMIT_DATA:
                break;
        }
        super.onRequestFailed(tag, code, msg, bean);
    }

    /**
     * An empty server receipt list shows the empty state and leaves the entries hidden; otherwise
     * the local entries are shown, and the server data is not copied into them.
     */
    private void showPayList() {
        showContentView();
        if (CollectionUtil.size(receiptBean.data.receipt) == 0) {
            if (mStateLayout != null) {
                mStateLayout.showEmpty(0, 0, R.string.no_data);
            }
            return;
        }
        refreshStageList(receiptItems);
    }

    /**
     * Copies the given list into stageItems and redraws every row.
     */
    private void refreshStageList(List<PayOtherOfflineCollectItem> items) {
        stageItems.clear();
        stageItems.addAll(items);
        stagesAdapter.notifyDataSetChanged();
    }


    /**
     * Every return from the scanner or a picker turns draft saving back on, whatever the result
     * code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        saveOnPause = true;
        // A scan result is read from the bar_code extra and written both to the field that was
        // tapped and to the entry behind it.
        if (requestCode == 9) {
            if (resultCode == 8214) {
                String barcode = data.getStringExtra("bar_code");
                currentEditText.setText(barcode);
                selectedItem.pay_no = barcode;
            }
        } else if (requestCode == REQUEST_CODE_PICK_RECEIPT_IMAGE) {
            if (resultCode == 1004) {
                // The picked receipt image is uploaded at once, and its URL is stored on
                // selectedItem when the upload finishes.
                selectedImages = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                Logger.log("path", selectedImages.toString() + "");

                if (!CollectionUtil.isEmpty(selectedImages)) {
                    uploadReceiptImages(selectedImages);
                }
            }
        } else if (requestCode == REQUEST_CODE_PICK_CONTRACT_IMAGE) {
            // Takes off the trailing placeholder, appends the picks and puts the placeholder back
            // while under maxImages; for example, 2 images plus the placeholder and 3 new picks
            // give 5 images plus the placeholder.
            if (resultCode == 1004) {
                ArrayList<ImageItem> finalSelectedImages = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                Logger.log("path", finalSelectedImages.toString() + "");
                int size = CollectionUtil.size(finalSelectedImages);
                if (size >= 0) {
                    contractImages.remove(contractImages.size() - 1);
                    picsItems.remove(picsItems.size() - 1);
                    contractImages.addAll(finalSelectedImages);
                    picsItems.addAll(finalSelectedImages);
                    if (contractImages.size() < maxImages ) {
                        contractImages.add(addPlaceholder);
                        picsItems.add(addPlaceholder);
                    }
                    picsAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Only the first picked image and the first uploaded path are used: image keeps the local path
     * for display, and receipt_image keeps the uploaded path that the submit check requires.
     */
    private void uploadReceiptImages(List<ImageItem> selectedImages) {
        QiniuUploader.getInstance()
                .uploadImages(this, "n", selectedImages, new QiniuUploader.UploadListener() {

                    @Override
                    public void onStart() {
                        showProgressDialog("收款图片上传中...");
                    }

                    @Override
                    public void onSingleSuccess(String path) {
                        setProgressContent("收款图片上传中...");
                    }

                    @Override
                    public void onListSuccess(List<String> paths) {
                        hideProgressDialog();
                        List list = new ArrayList();
                        for (String path : paths) {
                            Map map = new HashMap();
                            if (!TextUtils.isEmpty(path)) {
                                map.put("path", path);
                                list.add(map);
                            }
                        }

                        // An empty path list leaves the entry unchanged and asks for the upload to
                        // be repeated.
                        if (!CollectionUtil.isEmpty(paths)) {
                            selectedItem.image = selectedImages.get(0).path;
                            selectedItem.receipt_image = paths.get(0);
                            stagesAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.show(OtherOfflineCollectActivity.this, "请重新上传收款图片");
                        }
                    }

                    @Override
                    public void onFailure() {
                        hideTranLoadingDialog();
                        ToastUtil.show(PelteBexApplication.getInstance(), "网络出现异常");
                        hideProgressDialog();
                    }
                });
    }

    /**
     * The pay number field that was tapped last; onActivityResult writes the scanned code into it.
     */
    private EditText currentEditText;

    /**
     * The tapped row's label view is passed on so the chosen type can be shown in it right away.
     */
    @Override
    public void onExchangeTypeClick(PayOtherOfflineCollectItem item, TextView tv) {
        showReceiptTypePicker(item, tv);
    }


    /**
     * Sums every entry with a non-empty amount, not only the changed one; for example, 3000 and
     * 2000 show as "¥ 5000.0".
     */
    @Override
    public void onAmountChanged(PayOtherOfflineCollectItem item) {
        // 更新已收金额 =收款金额
        totlEditAmountCollect = 0;
        int len = receiptItems.size();
        for (int i = 0; i < len; i++) {
            PayOtherOfflineCollectItem currentRecItem = receiptItems.get(i);
            if (currentRecItem!=null&& currentRecItem.amount!=null&& !currentRecItem.amount.isEmpty()){
                totlEditAmountCollect +=Double.parseDouble(currentRecItem.amount);
            }
        }
        receiptPaymentData.accepted = String.valueOf(totlEditAmountCollect);
        tvPayedAmount.setTextColor(ContextCompat.getColor(OtherOfflineCollectActivity.this, R.color.colorAccent_CRM));
        tvPayedAmount.setText("¥ " + totlEditAmountCollect);
    }


    /**
     * The entry and field are stored and draft saving is turned off before the fast-click check,
     * so even a click that is ignored changes them.
     */
    @Override
    public void onPayNoClick(PayOtherOfflineCollectItem item, EditText payNoEdit) {
        saveOnPause = false;
        currentEditText = payNoEdit;
        selectedItem = item;
        // Returns early when ClickUtils reports a repeat click within its 1000 window, so one tap
        // opens a single scanner.
        if (ClickUtils.isFastClick(1000)) {
            return;
        }
        AndPermission.with(getActivity())
                .runtime()
                .permission(Permission.Group.CAMERA)
                .rationale(new PermissionRationale())
                .onGranted((Action<List<String>>) aData -> {
                            Logger.log("permission", "camera:授权拍照权限");
                            MipCaptureActivity.startForResult(getActivity());
                        }
                )
                .onDenied((Action<List<String>>) aData -> {
                    Logger.log("permission", "camera:拒绝拍照权限");
                    if (AndPermission.hasAlwaysDeniedPermission(getActivity(), aData)) {
                        PermissionDenialHandler.handle(getActivity(), aData);
                    }
                })
                .start();
    }

    /**
     * Asks for camera and storage access, then opens the picker for exactly one image, returned
     * under REQUEST_CODE_PICK_RECEIPT_IMAGE.
     */
    @Override
    public void onPictureClick(PayOtherOfflineCollectItem item, RoundedImageView triggerImageView) {
        saveOnPause = false;
        selectedItem = item;
        AndPermission.with(this)
                .runtime()
                .permission(Permission.Group.CAMERA,
                        Permission.Group.STORAGE)
                .rationale(new PermissionRationale())
                .onGranted((Action<List<String>>) aData -> {
                            Logger.log("permission", "camera:授权拍照权限");
                            ImagePickerHelper.pickImages(OtherOfflineCollectActivity.this, null, 1, REQUEST_CODE_PICK_RECEIPT_IMAGE);
                        }
                )
                .onDenied((Action<List<String>>) aData -> {
                    Logger.log("permission", "camera:拒绝拍照权限");
                    if (AndPermission.hasAlwaysDeniedPermission(OtherOfflineCollectActivity.this, aData)) {
                        PermissionDenialHandler.handle(OtherOfflineCollectActivity.this, aData);
                    }
                })
                .start();
    }

    @Override
    public void onItemSelected(PayOtherOfflineCollectItem item) {

    }

    /**
     * Renumbers the remaining entries from 收款一 so titles stay gapless, for example deleting 收款二 of
     * three leaves 收款一 and 收款二, and then recomputes the collected total the same way as
     * onAmountChanged.
     */
    @Override
    public void onDeleteClick(PayOtherOfflineCollectItem item) {
        stageCount--;
        receiptItems.remove(item);
        int len = receiptItems.size();
        for (int i = 0; i < len; i++) {
            PayOtherOfflineCollectItem currentRecItem = receiptItems.get(i);
            currentRecItem.title = stageTitle(i + 1);
        }
        totlEditAmountCollect = 0;
        int len2 = receiptItems.size();
        for (int i = 0; i < len2; i++) {
            PayOtherOfflineCollectItem currentRecItem = receiptItems.get(i);
            if (currentRecItem != null && currentRecItem.amount != null && !currentRecItem.amount.isEmpty()) {
                totlEditAmountCollect += Double.parseDouble(currentRecItem.amount);
            }
        }
        receiptPaymentData.accepted = String.valueOf(totlEditAmountCollect);
        tvPayedAmount.setTextColor(ContextCompat.getColor(this, R.color.colorAccent_CRM));
        tvPayedAmount.setText("¥ " + totlEditAmountCollect);
        refreshStageList(receiptItems);
    }

    /**
     * Maps the chosen option's value key to the label that is stored in receipt_type and shown in
     * the row.
     */
    private void showReceiptTypePicker(final PayOtherOfflineCollectItem receiptItem, final TextView tv) {
        BottomDialogFactory.createCommonDataPicker(this, receiptTypes, new CommonDataDialog.IndexSelectListener() {
            @Override
            public void onIndexSelected(int index) {
                selectedReceiptType = receiptTypes.get(index);

                switch (selectedReceiptType.getValue()) {
                    case "alipay":
                        receiptItem.receipt_type = "公司转账";
                        tv.setText("公司转账");
                        break;
                    case "pos":
                        receiptItem.receipt_type = "POS机";
                        tv.setText("POS机");
                        break;
                }
            }
        }).show();
    }

    /**
     * Gives the Chinese ordinal titles for 1 to 20; any other number falls back to 收款一.
     */
    private String stageTitle(int currentStep) {
        switch (currentStep) {
            case 1:
                return "收款一";
            case 2:
                return "收款二";
            case 3:
                return "收款三";
            case 4:
                return "收款四";
            case 5:
                return "收款五";
            case 6:
                return "收款六";
            case 7:
                return "收款七";
            case 8:
                return "收款八";
            case 9:
                return "收款九";
            case 10:
                return "收款十";
            case 11:
                return "收款十一";
            case 12:
                return "收款十二";
            case 13:
                return "收款十三";
            case 14:
                return "收款十四";
            case 15:
                return "收款十五";
            case 16:
                return "收款十六";
            case 17:
                return "收款十七";
            case 18:
                return "收款十八";
            case 19:
                return "收款十九";
            case 20:
                return "收款二十";
            default:
                return "收款一";
        }
    }
}
