/*
 * Edits a customer's store-visit reservation. The user picks a visit time in a dialog picker,
 * enters a location and a remark, and attaches photos in a grid. Photos live in two lists, images
 * and imageItems, kept index for index, with a shared "add" placeholder kept last while under the
 * limit. On save, the form is checked and its fields are collected; any real photos are uploaded
 * to Aliyun OSS first and their path, width and height go in as JSON before the edit request is
 * sent under REQUEST_TAG. setupImageAdapter, run from initData, uses the adapter, list and
 * recycler view created in initView, so initView must run first.
 */
package com.peltebex.peltebex_polarbear.crm.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bigkoo.pickerview.view.TimePickerView;
import com.common.log.Logger;
import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.peltebex_polarbear.baserooter.manager.ActivityLauncher;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.baserooter.manager.aliyunoss.AliyunOssUploader;
import com.peltebex.peltebex_polarbear.baserooter.permission.PermissionRationale;
import com.peltebex.peltebex_polarbear.baserooter.permission.PermissionDenialHandler;
import com.peltebex.peltebex_polarbear.crm.customer.bean.CustomerServiceSaveBean;
import com.peltebex.peltebex_polarbear.crm.customer.bean.ServiceTypeItem;
import com.peltebex.peltebex_polarbear.crm.order.adapter.ChoosePicAdapter;
import com.peltebex.peltebex_polarbear.eventbus.CustomerStatusChangeEvent;
import com.peltebex.peltebex_polarbear.eventbus.PayResultEvent;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloui.view.NestScrollRecyclerView;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.haloutil.screen.ScreenUtil;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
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
 * 到店预约
 */
public class ServiceReserveEditActivity extends HaloBaseHttpAppActivity {

    /**
     * Intent extra keys, written by start and read back in initData.
     */
    private static final String EXTRA_CUSTOMER_ID = "customer_id";
    private static final String EXTRA_SERVICE_ITEM = "service_item";
    private String customerId;
    private ServiceTypeItem serviceItem;
    /**
     * Passed to sendRequest and matched in onRequestSuccess and onRequestFailed, so only this
     * screen's edit request is handled there.
     */
    private static final String REQUEST_TAG = "request_service_reserve_data";
    /**
     * Read only by fillInputs, which returns at once while this is null.
     */
    private CustomerServiceSaveBean saveBean;
    private HLSelectView appointTimeView;
    private HLInputView locationInput;
    private HLInputView remarkInput;
    private TextView saveButton;
    private TimePickerView timePicker;
    private NestScrollRecyclerView picsRecyclerView;
    private MultiTypeAdapter imageAdapter;
    /**
     * Display list handed to the adapter; it mirrors images entry for entry, so a position from an
     * adapter callback indexes both lists.
     */
    private Items imageItems;
    private boolean isFirstLoad = true;
    /**
     * Single placeholder instance for the add cell; hasAddPlaceholder finds it by its "add"
     * mimeType.
     */
    private ImageItem addItem;
    /**
     * Cap on entries in images, placeholder included: after a pick that leaves 98 entries, 98 < 99
     * so the placeholder returns and the list reaches 99.
     */
    private final int maxImageCount = 99;
    private List<ImageItem> images= new ArrayList<>();

    /**
     * ServiceTypeItem must be Serializable, since initData reads it back with getSerializableExtra
     * and a cast.
     */
    public static void start(Context activity, String customerId,ServiceTypeItem serviceItem) {
        Intent intent = null;
        intent = new Intent(activity, ServiceReserveEditActivity.class);
        intent.putExtra(EXTRA_CUSTOMER_ID, customerId);
        intent.putExtra(EXTRA_SERVICE_ITEM, serviceItem);
        ActivityLauncher.startActivity(activity, intent, true);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_customer_service_edit);
    }

    @Override
    public void initView() {
        super.initView();
        //选择到店时间
        appointTimeView = (HLSelectView) findViewById(R.id.select_appoint_time);
        // Hides the keyboard so it does not cover the picker, then shows the timePicker built by
        // initTimePicker later in initView, before any click can arrive.
        appointTimeView.getLlMainContent().setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) { //选择时间
                KeyboardUtil.hideKeyboard(v);
                PickerViewDialogs.showBottomDialog(v.getContext(), timePicker, null);
            }
        });
        //到店地点
        locationInput = (HLInputView) findViewById(R.id.input_location);

        //备注
        remarkInput = (HLInputView) findViewById(R.id.input_remark);
        final HLTextView tvInputNumber = (HLTextView) findViewById(R.id.tv_input_number);
        remarkInput.getEtMain().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the length against 200, e.g. "57/200". Going over only turns
                // it the FD4747 color and does not block typing; buildRequestParams is what
                // rejects remarks over 200.
                tvInputNumber.setText(s.length() + "/200");
                if (s.length() > 200) {
                    tvInputNumber.setTextColor(ContextCompat.getColor(ServiceReserveEditActivity.this, R.color.FD4747));
                } else {
                    tvInputNumber.setTextColor(ContextCompat.getColor(ServiceReserveEditActivity.this, R.color.d9d8db));
                }
            }
        });
        //保存按钮
        saveButton = (TextView) findViewById(R.id.tv_customer_follow_save);
        saveButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) { //保存
                // Submission goes ahead only when the base class check over the sv_main scroll
                // view returns true; otherwise nothing is sent.
                boolean check = checkAllInputView((NestedScrollView) findViewById(R.id.sv_main));
                if (!check) {
                    return;
                }
                submit();
            }
        });
        // Builds the picker here so it exists before the time row can be clicked.
        initTimePicker();
        picsRecyclerView = (NestScrollRecyclerView) findViewById(R.id.rv_pics);
        imageAdapter=new MultiTypeAdapter();
        imageItems=new Items();
        // Photos and the add cell are laid out four to a row.
        picsRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
    }



    @Override
    public void initData() {
        super.initData();
        setTopBarCenterTitleText("修改到店信息");
        customerId = getIntent().getStringExtra(EXTRA_CUSTOMER_ID);
        serviceItem = (ServiceTypeItem) getIntent().getSerializableExtra(EXTRA_SERVICE_ITEM);
        // Runs after the extras are read and depends on the adapter, item list and recycler view
        // set up in initView.
        setupImageAdapter();
    }
    /**
     * Copies only non-empty location and remark values into their inputs, so empty fields leave
     * whatever is already typed.
     */
    private void fillInputs() {
        if (saveBean == null) return;

        if (!TextUtils.isEmpty(saveBean.input_location)) {
            locationInput.getEtMain().setText(saveBean.input_location);
        }
        if (!TextUtils.isEmpty(saveBean.input_remark)) {
            remarkInput.getEtMain().setText(saveBean.input_remark);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * On the first call images is empty, so both lists get the placeholder and the grid shows a
     * single add cell; the hasAddPlaceholder check stops a second copy being added.
     */
    private void setupImageAdapter() {
        // 初始化添加按钮（始终显示，直到达到上限）
        addItem = new ImageItem();
        addItem.mimeType = "add"; // 特殊标记
        // 初始显示：如果未达上限，显示添加按钮
        if (images.size() < maxImageCount && !hasAddPlaceholder()) {
            images.add(addItem);   // 添加到逻辑列表
            imageItems.add(addItem); // 添加到显示列表
        }
        // 注册适配器
        imageAdapter.register(ImageItem.class, new ChoosePicAdapter(true).setListener(new ChoosePicAdapter.PicActionListener() {
            @Override
            public void onDelete(int position) {
                // 从逻辑列表和显示列表移除
                images.remove(position);
                imageItems.remove(position);

                // 删除后如果没有添加按钮，重新添加
                if (!hasAddPlaceholder()) {
                    images.add(addItem);   // 添加到逻辑列表
                    imageItems.add(addItem); // 添加到显示列表
                }
                // 刷新适配器
                imageAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPreview(int position) {
                KeyboardUtil.hideKeyboard(remarkInput);
                // The last position holds the placeholder whenever it is present, so tapping it
                // opens the picker; other taps do nothing here.
                if (position == images.size() - 1) {
                    openImagePicker(); // 请求权限后启动图片选择器
                }
            }
        }));
        // 设置数据并绑定
        imageAdapter.setItems(imageItems);
        picsRecyclerView.setAdapter(imageAdapter);
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * Validation runs in order: buildRequestParams shows its own toast and returns null on the
     * first bad field, and only then is the image list checked.
     */
    private void submit() {
        final HLRequestParamsEntity entity = buildRequestParams();
        if (entity == null) return;
        if (CollectionUtil.isEmpty(images)) {
            ToastUtil.showToast(this, "请上传图片");
            return;
        }
        ArrayList<ImageItem> needUploadData = new ArrayList<>();
        needUploadData.addAll(images);
        // The placeholder is always last when present, so dropping the final entry of the copy
        // leaves only real photos; e.g. three photos plus the add cell give three to upload.
        if (hasAddPlaceholder()) {
            needUploadData.remove(needUploadData.size() - 1);
        }
        if (!CollectionUtil.isEmpty(needUploadData)) {
            // With real photos, the request is sent only from the upload success callback, after
            // the images parameter has been added to entity.
            AliyunOssUploader.uploadImages(this, needUploadData, new AliyunOssUploader.UploadCallback() {
                @Override
                public void onUploadStart() {
                    showProgressDialog("图片开始上传");
                }

                @Override
                public void onUploadProgress(String msg) {
                    // Progress text is set through runOnUiThread so the dialog is updated on the
                    // main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setProgressContent("图片上传中...");
                        }
                    });

                }

                @Override
                public void onUploadSuccess(final List<Map<String, String>> resultMap) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setProgressContent("图片上传完成");
                            // An empty upload result sends no request; the dialog is closed and
                            // the user is asked to upload again.
                            if (CollectionUtil.isEmpty(resultMap)) {
                                hideProgressDialog();
                                ToastUtil.showToast(ServiceReserveEditActivity.this, "请重新上传图片");
                                return;
                            }
                            List<Map<String, String>> imagesMap = new ArrayList<>();
                            Map<String, String> map = null;
                            // Each upload result is cut down to path, width and height. Width and
                            // height are joined to "" so they are always Strings, e.g. width 800
                            // becomes "800".
                            for (Map<String, String> _map : resultMap) {
                                map = new HashMap<>();
                                map.put("path", _map.get("path"));
                                map.put("width", "" + _map.get("width"));
                                map.put("height", "" + _map.get("height"));
                                imagesMap.add(map);
                            }
                            // The list is sent as one JSON string, e.g.
                            // [{"path":"...","width":"800","height":"600"}].
                            entity.add("images", JsonUtil.toJson(imagesMap));
                            hideProgressDialog();
                            // Same request as the no-photo branch below; its outcome arrives at
                            // onRequestSuccess or onRequestFailed under REQUEST_TAG.
                            ServiceReserveEditActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // 发起请求
                                    CrmHttpClient.getInstance2(getActivity()).sendRequest(2004, 4001, 3002, 5002, REQUEST_TAG, entity, AppConfig.dingReserveEditV5Url
                                            , BaseHaloBean.class, getHttpInterface());
                                }
                            });

                        }
                    });

                }

                @Override
                public void onUploadFailure() {
                    // On upload failure no request is sent and the form stays as it is, so saving
                    // can be tried again.
                    ToastUtil.showToast(PelteBexApplication.getInstance(), "网络出现异常");
                    hideProgressDialog();
                }
            });
        }else{
            // 发起请求
            CrmHttpClient.getInstance2(getActivity()).sendRequest(2004, 4001, 3002, 5002, REQUEST_TAG, entity, AppConfig.dingReserveEditV5Url
                    , BaseHaloBean.class, getHttpInterface());
        }

    }

    /**
     * A successful response with iRet "1" shows the server message, closes the screen and posts
     * PayResultEvent and CustomerStatusChangeEvent(0) to subscribers elsewhere; any other iRet
     * only shows the message and leaves the form open.
     */
    @Override
    public void onRequestSuccess(String tag, int requestCode, String info, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(tag, requestCode, info, baseHaloBean);
        switch (tag) {
            case REQUEST_TAG:
                hideProgressDialog();
                if ("1".equals(baseHaloBean.iRet)) {
                    ToastUtil.showToast(this, baseHaloBean.info);
                    KeyboardUtil.hideKeyboard(saveButton);
                    finish();
                    EventBus.getDefault().post(new PayResultEvent());
                    EventBus.getDefault().post(new CustomerStatusChangeEvent(0));
                } else {
                    ToastUtil.showToast(this, baseHaloBean.info);
                }
                break;
        }
    }


    @Override
    public void onRequestFailed(String tag, int requestCode, String errorMsg, BaseHaloBean baseHaloBean) {
        // Only the progress dialog is closed here; any error message is left to the base class.
        super.onRequestFailed(tag, requestCode, errorMsg, baseHaloBean);
        switch (tag) {
            case REQUEST_TAG:
                hideProgressDialog();
                break;
        }
    }


    /**
     * Matches on the "add" mimeType rather than on addItem itself, so any item carrying that value
     * counts as the placeholder.
     */
    private boolean hasAddPlaceholder() {
        for (ImageItem item : images) {
            if ("add".equals(item.mimeType)) return true;
        }
        return false;
    }

    /**
     * Asks for the camera and storage permission groups. When they are denied, the settings
     * handler runs only if some are permanently denied; otherwise nothing more happens.
     */
    private void openImagePicker() {
        AndPermission.with(this).runtime().permission(Permission.Group.CAMERA, Permission.Group.STORAGE)
                .rationale(new PermissionRationale())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Logger.e("permission", "camera:授权拍照权限");
                        // The picker limit is the free slots left: with three photos plus the
                        // placeholder, 99 - 4 + 1 = 96. Request code 1001 is what onActivityResult
                        // matches.
                        ImagePickerHelper.pickImages(ServiceReserveEditActivity.this, null, maxImageCount - images.size() + (hasAddPlaceholder() ? 1 : 0), 1001);
                    }
                }).onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(@NonNull List<String> permissions) {
                        Logger.e("permission", "camera:拒绝拍照权限");
                        if (AndPermission.hasAlwaysDeniedPermission(ServiceReserveEditActivity.this, permissions)) {
                            PermissionDenialHandler.handle(ServiceReserveEditActivity.this, permissions);
                        }
                    }
                }).start();
    }


    /**
     * Returns null after a toast at the first missing or bad field; otherwise an entity holding
     * the service id as a URL part plus the time, address and remark.
     */
    private HLRequestParamsEntity buildRequestParams() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity();
        entity.addUrlPart("id", serviceItem.id);
        // The time is checked and sent only when the select view's own validate() passes; when it
        // does not, reserve_time is left out of the request.
        if (appointTimeView.validate()) {
            String appointTime = appointTimeView.getTvMain().getText().toString();
            if (TextUtils.isEmpty(appointTime)) {
                ToastUtil.showToast(this, "请选择到店时间");
                return null;
            }
            entity.add("reserve_time", appointTime);
        }
        String location = locationInput.getEtMain().getText().toString();
        if (TextUtils.isEmpty(location)) {
            ToastUtil.showToast(this, "请输入到店地点");
            return null;
        }
        entity.add("reserve_address", location);

        String remark = remarkInput.getEtMain().getText().toString();
        // 添加备注
        if (TextUtils.isEmpty(remark)) {
            ToastUtil.showToast(this, "请输入备注信息");
            return null;
        }
        // Matches the 200 shown by the counter: a 201-character remark shows a toast and stops the
        // save.
        if (remark.length() > 200) {
            ToastUtil.showToast(PelteBexApplication.getInstance(), "备注信息不能超过200");
            return null;
        }
        entity.add("content", remark);
        return entity;
    }

    /**
     * Limits picking to the range from now, to the minute, through the last day of the year eight
     * years ahead; the wheels start at the current time.
     */
    private void initTimePicker() {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.setTime(new Date());
        Calendar endDate = Calendar.getInstance();
        Logger.e("pickAppointTime", startDate.get(Calendar.HOUR_OF_DAY) + "|" + startDate.get(Calendar.MINUTE));
        startDate.set(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DAY_OF_MONTH), startDate.get(Calendar.HOUR_OF_DAY), startDate.get(Calendar.MINUTE));
        // Month index 11 is December because Calendar months count from zero.
        endDate.set(startDate.get(Calendar.YEAR) + 8, 11, 31, 0, 0);
        // The six true flags show year, month, day, hour, minute and second wheels; setRangDate
        // below keeps the choice within startDate and endDate.
        timePicker = new com.bigkoo.pickerview.builder.TimePickerBuilder(this, new com.bigkoo.pickerview.listener.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The formatted text placed here is what buildRequestParams later sends as
                // reserve_time.
                appointTimeView.setMainText(DateUtils.formatDate(date, DateUtils.fullFormat));
            }
        }).setType(new boolean[]{true, true, true, true, true, true})
                .setTitleText("预约时间")//标题
                .setLayoutRes(R.layout.pickerview_my_time, new com.bigkoo.pickerview.listener.CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final Button btnSubmit = (Button) v.findViewById(R.id.btnSubmit);
                        final Button btnCancel = (Button) v.findViewById(R.id.btnCancel);
                        btnSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData fires onTimeSelect with the chosen date before the
                                // dialog closes; Cancel only closes it, leaving the earlier time
                                // in place.
                                timePicker.returnData();
                                timePicker.dismiss();
                            }
                        });
                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                timePicker.dismiss();
                            }
                        });

                    }
                })
                .isCyclic(true)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setContentTextSize(ScreenUtil.pxToSp(getActivity(), getResources().getDimension(R.dimen.dp_18)))
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .isDialog(true)
                .setDividerColor(ContextCompat.getColor(this, R.color.eeeeee))
                .build();

        // The title view inside the custom pickerview_my_time layout is set directly here.
        TextView tvTitle = (TextView) timePicker.getDialogContainerLayout().findViewById(R.id.tvTitle);
        tvTitle.setText("预约时间");
    }

    /**
     * Only request 1001 with result code 1004 is handled, and the picked items are read from
     * "extra_result_items".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == 1004) {
            ArrayList<ImageItem> resultItems = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
            Logger.e("path", "" + resultItems.toString());
            if (CollectionUtil.getSize(resultItems) >= 0) {
                // 移除添加按钮
                if (hasAddPlaceholder()) {
                    images.remove(images.size() - 1);
                    imageItems.remove(imageItems.size() - 1);
                }
                // 添加新图片
                images.addAll(resultItems);
                imageItems.addAll(resultItems);
                // 如果未达上限，重新添加按钮
                if (images.size() < maxImageCount) {
                    images.add(addItem);
                    imageItems.add(addItem);
                }
                imageAdapter.notifyDataSetChanged();
            }
        }
    }


}
