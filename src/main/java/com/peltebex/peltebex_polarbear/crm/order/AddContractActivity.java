/*
 * Lets the user enter or view an order's contract: a signing date, a contract number of letters
 * and digits, and up to 99 photos, which are posted to the order's contract endpoint. initData
 * fills the form from the ContractData passed to start. A new contract, or status "-1" or "-2",
 * stays editable, while status "0" or "1" is read-only. Photos sit in two parallel lists,
 * imageItems and the adapter's items, which end in an "add" placeholder cell while below the
 * limit; tapping that cell checks permissions, opens the picker, and onActivityResult inserts the
 * picks before the placeholder. submit uploads only local photos and lists their returned paths
 * after the paths of photos already on the server, then sends that JSON list with the date and
 * number; a success response sets result 8224 and finishes.
 */
package com.peltebex.peltebex_polarbear.crm.order;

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
import android.widget.TextView;

import com.bigkoo.pickerview.view.TimePickerView;
import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.peltebex_polarbear.baserooter.manager.ActivityLauncher;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.baserooter.permission.PermissionDenialHandler;
import com.peltebex.peltebex_polarbear.baserooter.permission.PermissionRationale;
import com.peltebex.peltebex_polarbear.crm.order.adapter.ChoosePicAdapter;
import com.peltebex.peltebex_polarbear.crm.order.bean.ContractImage;
import com.peltebex.peltebex_polarbear.crm.order.bean.OrderBean;
import com.peltebex.peltebex_polarbear.utils.QiniuUploader;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloui.view.NestScrollRecyclerView;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.screen.ScreenUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.hlpickview.PickerViewDialogs;
import com.lzy.imagepicker.util.ImagePickerHelper;
import com.lzy.imagepicker.bean.ImageItem;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import library.http.CrmHttpClient;
import library.util.JsonUtil;
import library.listutil.CollectionUtil;
import library.listutil.DateUtils;
import library.listutil.KeyboardUtil;
import library.listutil.ToastUtils;
import library.widget.hlinputview.HLInputView;
import library.widget.hlselectview.HLSelectView;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class AddContractActivity extends HaloBaseHttpAppActivity {

    /**
     * Tag under which the contract request is sent, and the case onRequestSuccess matches on.
     */
    private static final String requestTag = "REQUEST_PURCHASE_CRAFTSMEN_SUBMIT";

    private NestScrollRecyclerView recyclerPics;
    private MultiTypeAdapter adapter;
    /**
     * Must hold the same elements in the same order as imageItems, because onDelete and onPreview
     * use one adapter position to index both lists.
     */
    private Items items;
    private HLSelectView contractDateView;
    private HLInputView contractNoView;
    private HLTextView submitView;
    private TimePickerView timePicker;
    private String orderId;
    /**
     * The placeholder is added only while imageItems.size() < 99, so at most 99 photos are held:
     * 98 photos plus the placeholder is 99 cells, the picker then allows one more, and with 99
     * photos no placeholder is added back.
     */
    private final int maxImages = 99;
    private List<ImageItem> imageItems = new ArrayList<>();
    /**
     * The shared "add" cell, recognised everywhere by mimeType "add"; it stays null when the
     * contract is opened read-only.
     */
    private ImageItem addItem;

    private OrderBean.ContractData contractData;

    public static void start(Context context, String orderId, OrderBean.ContractData contractData) {
        Intent intent = new Intent(context, AddContractActivity.class);
        intent.putExtra("order_id", orderId);
        // The whole ContractData goes in under the "contract_no" key, and initData reads it back
        // with getSerializableExtra under the same key.
        intent.putExtra("contract_no", contractData);
        ActivityLauncher.startActivityForResult(context, intent, true);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_add_contract);
    }

    @Override
    public void initView() {
        super.initView();
        // timePicker must exist before the first tap on the date view, whose listener shows it.
        setupDatePicker();
        recyclerPics = findViewById(R.id.rv_pics);
        contractDateView = findViewById(R.id.select_contract_date);
        contractDateView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                KeyboardUtil.hideKeyboard(v);
                PickerViewDialogs.showBottomDialog(v.getContext(), timePicker, null);
            }
        });
        contractNoView = findViewById(R.id.et_contract_no);
        // Only ASCII letters and digits can be typed into the contract number.
        contractNoView.getEtMain().setKeyListener(DigitsKeyListener.getInstance("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"));
        submitView = findViewById(R.id.tv_submit);
        submitView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                KeyboardUtil.hideKeyboard(v);
                submit();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        orderId = getIntent().getStringExtra("order_id");
        contractData = (OrderBean.ContractData) getIntent().getSerializableExtra("contract_no");
        adapter = new MultiTypeAdapter();
        items = new Items();
        boolean enableEdit = true;
        // An existing contract is recognised only by a non-empty contract number; without one the
        // blank editable form below is used.
        if (contractData != null && !TextUtils.isEmpty(contractData.contract_no)) {
            contractNoView.getEtMain().setText(contractData.contract_no);
            contractDateView.setMainText(contractData.contract_date);

            // Server photos keep the server's path in up_path, so submit can send it again without
            // re-uploading, and take src as path; isFromNet keeps them out of the upload list.
            for (ContractImage contractImage : contractData.contract_image) {
                ImageItem imageItem = new ImageItem();
                imageItem.up_path = contractImage.path;
                imageItem.path = contractImage.src;
                imageItem.isFromNet = true;
                items.add(imageItem);
                imageItems.add(imageItem);
            }

            // A status other than these four matches no case, so enableEdit stays true but no
            // placeholder is added and no title is set.
            switch (contractData.status) {
                case "-1":
                case "-2":
                    submitView.setEnabled(true);
                    contractDateView.setEnabled(true);
                    contractDateView.getIvArrow().setVisibility(View.VISIBLE);
                    addItem = new ImageItem();
                    addItem.mimeType = "add";
                    if (imageItems.size() < maxImages) {
                        if (!hasAddPlaceholder()) {
                            imageItems.add(addItem);
                            items.add(addItem);
                        }
                    }
                    setTopBarCenterTitleText("上传合同");
                    break;
                case "0":
                case "1":
                    // Passed to ChoosePicAdapter below, which gets it as its constructor argument.
                    enableEdit = false;
                    submitView.setEnabled(false);
                    contractDateView.setEnabled(false);
                    contractDateView.getIvArrow().setVisibility(View.GONE);
                    setTopBarCenterTitleText("查看合同");
                    break;
            }

        } else {
            setTopBarCenterTitleText("上传合同");
            submitView.setEnabled(true);
            contractDateView.setEnabled(true);
            contractDateView.getIvArrow().setVisibility(View.VISIBLE);
            addItem = new ImageItem();
            addItem.mimeType = "add";
            if (imageItems.size() < maxImages) {
                if (!hasAddPlaceholder()) {
                    imageItems.add(addItem);
                    items.add(addItem);
                }
            }
        }


        // Photos are laid out four per row.
        recyclerPics.setLayoutManager(new GridLayoutManager(this, 4));
        adapter.register(ImageItem.class,
                new ChoosePicAdapter(enableEdit).
                        setListener(new ChoosePicAdapter.PicActionListener() {
                    @Override
                    public void onDelete(int position) {
                        // a submitted contract ("0" / "1") is read-only
                        if (contractData != null && !TextUtils.isEmpty(contractData.contract_no) && (contractData.status.equals("0") || contractData.status.equals("1"))) {
                            return;
                        }
                        // Removes the same position from both lists so they stay aligned. After a
                        // delete from a full grid of 99 photos, the placeholder is appended again.
                        imageItems.remove(position);
                        items.remove(position);
                        if (!hasAddPlaceholder()) {
                            imageItems.add(addItem);
                            items.add(addItem);
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onPreview(int position) {
                        KeyboardUtil.hideKeyboard(contractNoView);
                        // While below the limit, the last cell is the "add" cell, and only tapping
                        // that cell opens the picker.
                        if (position == imageItems.size() - 1 && "add".equals(imageItems.get(position).mimeType)) {
                            pickImages();
                        }
                    }
                })
        );
        adapter.setItems(items);
        recyclerPics.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private boolean hasAddPlaceholder() {
        for (ImageItem item : imageItems) {
            if ("add".equals(item.mimeType)) {
                return true;
            }
        }
        return false;
    }

    private void pickImages() {
        com.yanzhenjie.permission.AndPermission.with(this)
                .runtime()
                .permission(Permission.Group.CAMERA, Permission.Group.STORAGE)
                .rationale(new PermissionRationale())
                .onGranted(new com.yanzhenjie.permission.Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        com.common.log.Logger.e("permission", "camera:授权拍照权限");
                        // Asks only for the remaining room, counting the placeholder as free. With
                        // 3 photos plus the placeholder, size is 4, so 99 - 4 + 1 = 96 may be
                        // picked; request code 1001 is matched in onActivityResult.
                        ImagePickerHelper.pickImages(AddContractActivity.this, null, maxImages - imageItems.size() + (hasAddPlaceholder() ? 1 : 0), 1001);
                    }
                })
                .onDenied(new com.yanzhenjie.permission.Action<List<String>>() {
                    @Override
                    public void onAction(@NonNull List<String> permissions) {
                        com.common.log.Logger.e("permission", "camera:拒绝拍照权限");
                        // Only permissions that are always denied are handed to
                        // PermissionDenialHandler; otherwise the denial just ends here.
                        if (com.yanzhenjie.permission.AndPermission.hasAlwaysDeniedPermission(AddContractActivity.this, permissions)) {
                            PermissionDenialHandler.handle(AddContractActivity.this, permissions);
                        }
                    }
                })
                .start();
    }

    private void submit() {


        // Checks run in the order date, number, photos, and the first one that fails shows its
        // toast and stops submit.
        String contractDate = contractDateView.getTvMain().getText().toString();
        if (TextUtils.isEmpty(contractDate)) {
            ToastUtils.showToast(this, "请选择签订合同日期");
            return;
        }

        String contractNo = contractNoView.getEtMain().getText().toString();
        if (TextUtils.isEmpty(contractNo)) {
            ToastUtils.showToast(this, "请输入合同编号");
            return;
        }

        // && binds before ||, so this is true when there are no photos: the list is empty or holds
        // only the placeholder.
        if (imageItems.size() == 1 && hasAddPlaceholder() || imageItems.size() == 0) {
            ToastUtil.showToast(PelteBexApplication.getInstance(), "请上传合同图片");
            return;
        }

        ArrayList<ImageItem> mImagePaths = new ArrayList<>();
        final List<ImageItem> netPaths = new ArrayList<>();
        // Photos already on the server go to netPaths; local photos go to the upload list, except
        // the placeholder and any local item without a mime type.
        for (ImageItem imageItem : imageItems) {
            if (imageItem.isFromNet) {
                netPaths.add(imageItem);
            } else {
                if (imageItem.mimeType == null || imageItem.mimeType.equals("add")) {
                } else {
                    mImagePaths.add(imageItem);
                }
            }
        }
        // Upload first only when there are local photos; otherwise the request is sent at once
        // from server paths.
        if (!CollectionUtil.isEmpty(mImagePaths)) {
            showTranLoadingDialog();
            QiniuUploader.getInstance().uploadImages(this, "n", mImagePaths, new QiniuUploader.UploadListener() {
                @Override
                public void onStart() {
                    showProgressDialog("图片上传中...");
                }

                @Override
                public void onSingleSuccess(String processTip) {
                    setProgressContent("图片上传第" + processTip + "张");
                }

                @Override
                public void onListSuccess(List<String> succeedResults) {
                    setProgressContent("图片上传完成，正在上传合同");
                    // Server photos come first, then new uploads, each as {"path": value}, and
                    // empty paths are skipped; two kept photos a and b plus one upload c give
                    // [{"path":a},{"path":b},{"path":c}].
                    List<Map<String, String>> imageMap = new ArrayList<>();
                    for (int i = 0; i < netPaths.size(); i++) {
                        Map<String, String> mapItem = new HashMap<>();
                        ImageItem imageItem = netPaths.get(i);
                        if (!TextUtils.isEmpty(imageItem.up_path)) {
                            mapItem.put("path", imageItem.up_path);
                            imageMap.add(mapItem);
                        }
                    }
                    for (String result : succeedResults) {
                        Map<String, String> mapItem = new HashMap<>();
                        if (!TextUtils.isEmpty(result)) {
                            mapItem.put("path", result);
                            imageMap.add(mapItem);
                        }
                    }
                    String contractImage = JsonUtil.toJson(imageMap);
                    submitContract(contractDate, contractNo, contractImage);
                    // Only the transparent loading dialog is closed here; the progress dialog
                    // stays up until onRequestSuccess hides it.
                    hideTranLoadingDialog();
                }

                @Override
                public void onFailure() {
                    hideTranLoadingDialog();
                    hideProgressDialog();
                    ToastUtil.showToast(PelteBexApplication.getInstance(), "网络出现异常");
                }
            });
        } else {
            // Same list as after an upload, but built only from server photos and without any
            // loading dialog.
            List<Map<String, String>> imageMap = new ArrayList<>();
            for (int i = 0; i < netPaths.size(); i++) {
                Map<String, String> mapItem = new HashMap<>();
                ImageItem imageItem = netPaths.get(i);
                if (!TextUtils.isEmpty(imageItem.up_path)) {
                    mapItem.put("path", imageItem.up_path);
                    imageMap.add(mapItem);
                }
            }
            String contractImage = JsonUtil.toJson(imageMap);
            submitContract(contractDate, contractNo, contractImage);
        }
    }


    private void submitContract(String contractDate, String contractNo, String contractImage) {
        // An empty image string closes both dialogs and shows a toast instead of sending the
        // request.
        if (TextUtils.isEmpty(contractImage)) {
            ToastUtils.showToast(this, "图片上传失败，请重新上传");
            hideTranLoadingDialog();
            hideProgressDialog();
            return;
        } else {
            // The URL gets the order id, then "contract", and the form fields carry the JSON image
            // list, date and number.
            HLRequestParamsEntity entity = new HLRequestParamsEntity()
                    .addUrlPart("order_id", orderId)
                    .addUrlPart("contract")
                    .add("contract_image", contractImage)
                    .add("contract_date", contractDate)
                    .add("contract_no", contractNo)
                    .build();
            CrmHttpClient.getInstance2(getActivity())
                    .sendRequest(2002, 4001, 3002, 5002, requestTag, entity, AppConfig.dingOrderV2Url, BaseHaloBean.class, this);
        }
    }

    @Override
    public void onRequestSuccess(String tag, int what, String resultStr, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(tag, what, resultStr, baseHaloBean);
        switch (tag) {
            case requestTag:
                hideProgressDialog();
                // An iRet of "1" counts as success; any other value shows the server's info text
                // and keeps the form open for another try.
                if ("1".equals(baseHaloBean.iRet)) {
                    ToastUtil.showToast(PelteBexApplication.getInstance(), "合同上传成功");
                    setResult(8224);
                    finish();
                } else {
                    ToastUtil.showToast(PelteBexApplication.getInstance(), baseHaloBean.info);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the picker opened in pickImages (1001) with result code 1004 are read,
        // and the picked items come in the "extra_result_items" extra.
        if (requestCode == 1001 && resultCode == 1004) {
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
            com.common.log.Logger.e("path", "" + images.toString());
            if (CollectionUtil.sizeOf(images) >= 0) {
                // Drops the last cell of both lists, which is the placeholder because the picker
                // opens only from that cell. The new photos are appended and the placeholder is
                // added back while below 99: 3 photos plus the placeholder, plus 2 picks, gives 5
                // photos plus the placeholder.
                imageItems.remove(imageItems.size() - 1);
                items.remove(items.size() - 1);
                imageItems.addAll(images);
                items.addAll(images);
                if (imageItems.size() < maxImages) {
                    imageItems.add(addItem);
                    items.add(addItem);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 选择日期控件的设定
     */
    protected void setupDatePicker() {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // Calendar months start at 0, so the range runs from 1 January 2019 to 31 December of the
        // current year; the wheels open on today.
        startDate.set(2019, 0, 1);
        endDate.set(endDate.get(Calendar.YEAR), 11, 31);
        // The picker shows only year, month and day wheels, and the chosen date is written to the
        // date view in DateUtils.dayFormat.
        timePicker = new com.bigkoo.pickerview.builder.TimePickerBuilder(this, new com.bigkoo.pickerview.listener.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {
                contractDateView.setMainText(DateUtils.formatDate(date, DateUtils.dayFormat));
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setTitleText("选择合同签订日期")
                .setLayoutRes(R.layout.pickerview_my_time, new com.bigkoo.pickerview.listener.CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final Button submit = (Button) v.findViewById(R.id.btnSubmit);
                        final Button cancel = (Button) v.findViewById(R.id.btnCancel);
                        submit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData passes the wheel selection to onTimeSelect, so it
                                // must run before dismiss.
                                timePicker.returnData();
                                timePicker.dismiss();
                            }
                        });
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                timePicker.dismiss();
                            }
                        });
                    }
                })
                .isCyclic(false)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setContentTextSize(ScreenUtil.pxToDp(getActivity(), getResources().getDimension(R.dimen.dp_18)))
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .isDialog(true)
                .setDividerColor(ContextCompat.getColor(this, R.color.eeeeee)).build();
        // The custom layout's own tvTitle view is given the title text directly.
        TextView tvTitle = timePicker.getDialogContainerLayout().findViewById(R.id.tvTitle);
        tvTitle.setText("选择合同签订日期");
    }

}
