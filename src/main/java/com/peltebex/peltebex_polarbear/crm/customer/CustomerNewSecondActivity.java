/*
 * Second step of creating a customer: it collects an appointed visit time, a visit location, a
 * confirmed visit time, one picture and a remark, then submits them with the request parameters
 * handed over by the previous screen. initView wires the views and two time pickers and restores a
 * draft from user preferences. onPause writes the draft back, or replaces it with an empty string
 * after a successful submit. submit validates through collectParams, uploads the picked image,
 * adds the uploaded path and size as JSON, and sends the request. onRequestSuccess and
 * onRequestFailed close the progress dialog; on success they broadcast an event, finish and open
 * the customer detail screen.
 */
package com.peltebex.peltebex_polarbear.crm.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.peltebex.peltebex_polarbear.baserooter.manager.aliyunoss.AliyunOssUploader;
import com.peltebex.peltebex_polarbear.baserooter.permission.PermissionDenialHandler;
import com.peltebex.peltebex_polarbear.baserooter.permission.PermissionRationale;
import com.peltebex.peltebex_polarbear.crm.customer.bean.CustomerNewSecondSaveBean;
import com.peltebex.peltebex_polarbear.crm.customer.bean.NewCustomerBean;
import com.peltebex.peltebex_polarbear.crm.customer.dialog.FollowSelectDialog;
import com.peltebex.peltebex_polarbear.eventbus.CustomerCreateSuccessEvent;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.screen.ScreenUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.hlpickview.PickerViewDialogs;
import com.common.log.Logger;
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
import library.util.JsonUtil;
import library.listutil.CollectionUtil;
import library.listutil.DateUtils;
import library.listutil.KeyboardUtil;
import library.listutil.ToastUtils;
import library.listutil.UserPreferenceUtil;
import library.view.LoadingImageView;
import library.widget.hlinputview.HLInputView;
import library.widget.hlselectview.HLSelectView;

import org.greenrobot.eventbus.EventBus;

/**
 * 类描述：新增客户二（到店时间、到店地点、图片、备注）
 */

public class CustomerNewSecondActivity extends HaloBaseHttpAppActivity {

    /**
     * Request code handed to the image picker; onActivityResult only reacts to results carrying
     * this code.
     */
    public static final int REQUEST_PICK_IMAGE = 1001;
    /**
     * Tag of the create-customer request; onRequestSuccess and onRequestFailed switch on it, so
     * other tags pass through untouched.
     */
    private static final String REQUEST_TAG = "request_enter_customer_data";
    /**
     * Intent extra key for the first step's parameters, written by start and read back in
     * initData.
     */
    private static final String EXTRA_FIRST_DATA = "first_data";
    /**
     * Parameters from the first step. collectParams adds this screen's fields to this same object
     * instead of a copy, and submit later adds the images entry to it.
     */
    private HLRequestParamsEntity requestParams;

    private HLSelectView selectAppointTime;
    private HLInputView inputAppointLocation;
    private HLSelectView selectConfirmTime;


    private LoadingImageView picView;
    private ImageView deleteImage;
    private HLInputView inputRemark;
    private TextView numberText;
    private TextView saveView;


    /**
     * Both pickers are built once in initView and only shown on click; their selection callbacks
     * write into saveBean, so saveBean must exist before a time is picked.
     */
    private TimePickerView appointTimePicker;
    private TimePickerView confirmTimePicker;

    private FollowSelectDialog customerDialog;
    /**
     * Images returned by the picker; onActivityResult replaces the whole list, the delete button
     * clears it, and submit refuses to continue while it is empty.
     */
    private List<ImageItem> selectedImages = new ArrayList<>();

    //由本地还原类
    private CustomerNewSecondSaveBean saveBean;
    //压后台的时候 是否保存本地状态数据
    private boolean shouldSaveDraft = true;

    /**
     * Puts the first step's parameters into the intent under EXTRA_FIRST_DATA before launching, so
     * initData can read them back.
     */
    public static void start(Context context, HLRequestParamsEntity firstRequestParams) {
        Intent intent = new Intent(context, CustomerNewSecondActivity.class);
        intent.putExtra(EXTRA_FIRST_DATA, firstRequestParams);
        ActivityLauncher.startActivity(context, intent, true);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_customer_new_second);
    }

    @Override
    public void initView() {
        super.initView();
        // The draft is stored under the class's simple name. After a successful submit onPause
        // writes an empty string under that key, so the instanceof check turns it, or any other
        // non-bean value, into null and a fresh bean is used instead.
        Object draft = UserPreferenceUtil.getInstance().getObject(this, CustomerNewSecondActivity.class.getSimpleName());
        saveBean = draft instanceof CustomerNewSecondSaveBean ? (CustomerNewSecondSaveBean) draft : null;
        if (saveBean == null) saveBean = new CustomerNewSecondSaveBean();
        selectAppointTime = (HLSelectView) findViewById(R.id.select_appoint_store_time);
        // The click listener reads appointTimePicker only when clicked, but the picker has to be
        // built before any click can show it.
        initAppointTimePicker();
        selectAppointTime.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Hides the soft keyboard first so it does not overlap the bottom picker dialog.
                KeyboardUtil.hideKeyboard(v);
                PickerViewDialogs.showBottomDialogAutoDismiss(v.getContext(), appointTimePicker);
            }
        });
        inputAppointLocation = (HLInputView) findViewById(R.id.input_appoint_store_location);

        selectConfirmTime = (HLSelectView) findViewById(R.id.select_confirm_store_time);
        initConfirmTimePicker();
        selectConfirmTime.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                KeyboardUtil.hideKeyboard(v);
                PickerViewDialogs.showBottomDialogAutoDismiss(v.getContext(), confirmTimePicker);
            }
        });


        picView = (LoadingImageView) findViewById(R.id.iv_pic);
        picView.loadImage(R.drawable.home_pic_add, LoadingImageView.Type.SMALL);
        deleteImage = (ImageView) findViewById(R.id.iv_delete);
        picView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                KeyboardUtil.hideKeyboard(v);
                // Camera and storage permissions are requested on every tap; the picker opens only
                // from onGranted, and on denial the handler runs only when the denial is
                // permanent.
                AndPermission.with(CustomerNewSecondActivity.this)
                        .runtime().permission(Permission.Group.CAMERA, Permission.Group.STORAGE)
                        .rationale(new PermissionRationale())
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> data) {
                                Logger.e("permission", "camera:授权拍照权限");
                                ImagePickerHelper.pickImages(CustomerNewSecondActivity.this, null, 1, REQUEST_PICK_IMAGE);
                            }
                        })
                        .onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(@NonNull List<String> data) {
                                Logger.e("permission", "camera:拒绝拍照权限");
                                if (AndPermission.hasAlwaysDeniedPermission(CustomerNewSecondActivity.this, data))
                                    PermissionDenialHandler.handle(CustomerNewSecondActivity.this, data);
                            }
                        }).start();
            }
        });
        // Resets the selection to the placeholder state: empty list, add-picture drawable, delete
        // icon hidden.
        deleteImage.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                selectedImages.clear();
                picView.loadImage(R.drawable.home_pic_add, LoadingImageView.Type.SMALL);
                deleteImage.setVisibility(View.GONE);
            }
        });


        inputRemark = (HLInputView) findViewById(R.id.input_remark);
        numberText = (TextView) findViewById(R.id.tv_input_number);
        inputRemark.getEtMain().setVerticalScrollBarEnabled(true);
        // Live counter for the remark. For example, 205 characters show "205/200" in the warning
        // colour. Input is not cut off here; collectParams rejects anything over 200.
        inputRemark.getEtMain().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                numberText.setText(s.length() + "/" + 200);
                if (s.length() > 200) {
                    numberText.setTextColor(ContextCompat.getColor(CustomerNewSecondActivity.this, R.color.FD4747));
                } else {
                    numberText.setTextColor(ContextCompat.getColor(CustomerNewSecondActivity.this, R.color.d9d8db));
                }
            }
        });

        saveView = (TextView) findViewById(R.id.tv_customer_new_save);
        saveView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                KeyboardUtil.hideKeyboard(v);
                submit();
            }
        });

        // Runs last, after every view has been found, because it writes into those views.
        restoreViews();
    }

    /**
     * Copies only non-empty draft values, so empty fields keep their layout defaults. The picked
     * image is not part of the draft and is not restored.
     */
    private void restoreViews() {
        if (saveBean == null) return;
        if (!TextUtils.isEmpty(saveBean.select_appoint_store_time)) {
            selectAppointTime.getTvMain().setText(saveBean.select_appoint_store_time);
        }
        if (!TextUtils.isEmpty(saveBean.input_appoint_store_location)) {
            inputAppointLocation.getEtMain().setText(saveBean.input_appoint_store_location);
        }
        if (!TextUtils.isEmpty(saveBean.select_confirm_store_time)) {
            selectConfirmTime.getTvMain().setText(saveBean.select_confirm_store_time);
        }
        if (!TextUtils.isEmpty(saveBean.input_remark)) {
            inputRemark.getEtMain().setText(saveBean.input_remark);
        }
    }


    @Override
    public void initData() {
        super.initData();
        setTopBarCenterTitleText("新增客户");

        // The cast assumes start put an HLRequestParamsEntity under EXTRA_FIRST_DATA;
        // collectParams adds to this object.
        requestParams = (HLRequestParamsEntity) getIntent().getSerializableExtra(EXTRA_FIRST_DATA);
    }

    /**
     * Both times already reach saveBean through the pickers' onTimeSelect, so only the two text
     * fields are copied here before saving.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (shouldSaveDraft) {
            if (saveBean == null) saveBean = new CustomerNewSecondSaveBean();
            saveBean.input_appoint_store_location = inputAppointLocation.getEtMain().getText().toString();
            saveBean.input_remark = inputRemark.getEtMain().getText().toString();
            UserPreferenceUtil.getInstance().putObject(this, CustomerNewSecondActivity.class.getSimpleName(), saveBean);
        } else {
            // shouldSaveDraft is false only after a successful submit; the empty string then makes
            // the next initView start from a fresh bean.
            UserPreferenceUtil.getInstance().putObject(this, CustomerNewSecondActivity.class.getSimpleName(), "");
        }

    }


    /**
     * Order matters: form fields are validated first, then an image is required, then the upload
     * runs, and the create request is sent only from the upload's success callback.
     */
    private void submit() {
        final HLRequestParamsEntity params = collectParams();
        if (params == null) return;
        if (CollectionUtil.isEmpty(selectedImages)) {
            ToastUtil.show(this, "请上传图片");
            return;
        }
        ArrayList<ImageItem> imgList = new ArrayList<>();
        imgList.addAll(selectedImages);
        // If any entry has mime type "add", the last entry is dropped from the upload list and
        // treated as the add placeholder.
        if (hasAddPlaceholder()) {
            imgList.remove(imgList.size() - 1);   //去掉添加pick
        }
        AliyunOssUploader.uploadImages(this, imgList, new AliyunOssUploader.UploadCallback() {
            @Override
            public void onUploadStart() {
                showProgressDialog("图片开始上传");
            }

            @Override
            public void onUploadProgress(String message) {
                // Progress and success updates are posted to the UI thread before they touch the
                // progress dialog.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setProgressContent("图片上传中...");
                    }
                });
            }

            @Override
            public void onUploadSuccess(final List<Map<String, String>> paths) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setProgressContent("图片上传完成");
                        // An empty result closes the dialog and asks the user to upload again;
                        // nothing is sent.
                        if (CollectionUtil.isEmpty(paths)) {
                            hideProgressDialog();
                            ToastUtils.showToast(CustomerNewSecondActivity.this, "请重新上传图片");
                            return;
                        }
                        // Only the first uploaded result is sent, as a one-element JSON array of a
                        // path, width and height map. Width and height are joined to an empty
                        // string, so a missing value becomes the text "null".
                        List<Map<String, String>> imagesList = new ArrayList<>();
                        Map<String, String> imageMap = new HashMap<>();
                        imageMap.put("path", paths.get(0).get("path"));
                        imageMap.put("width", "" + paths.get(0).get("width"));
                        imageMap.put("height", "" + paths.get(0).get("height"));
                        imagesList.add(imageMap);
                        params.add("images", JsonUtil.toJson(imagesList));  //图片
                        setProgressContent("继续提交");
                        // The response is parsed as NewCustomerBean and comes back through
                        // getHttpInterface to onRequestSuccess or onRequestFailed under
                        // REQUEST_TAG.
                        CrmHttpClient.getInstance2(CustomerNewSecondActivity.this.getActivity())
                                .sendRequest(
                                        2002, 4001, 3002, 5002,
                                        REQUEST_TAG, params,
                                        AppConfig.dingCustomerV7Url, NewCustomerBean.class,
                                        getHttpInterface());
                    }
                });
            }

            @Override
            public void onUploadFailure() {
                ToastUtil.show(PelteBexApplication.getInstance(), "网络出现异常");
                hideProgressDialog();
            }
        });
    }

    /**
     * Looks for an entry whose mimeType is "add"; an empty list returns false.
     */
    private boolean hasAddPlaceholder() {
        for (ImageItem item : selectedImages) {
            if ("add".equals(item.mimeType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks run in screen order and the first failure shows a toast and returns null.
     * reserve_time is added before the later checks run, so a failed check can still leave it in
     * the shared params, and a later call writes it again.
     */
    private HLRequestParamsEntity collectParams() {
        String select_appoint_store_time = selectAppointTime.getTvMain().getText().toString();
        if (TextUtils.isEmpty(select_appoint_store_time)) {
            ToastUtil.show(this, "请选择预约到店时间");
            return null;
        }
        requestParams.add("reserve_time", select_appoint_store_time); //   预约到店时间

        final String input_appoint_store_location = inputAppointLocation.getEtMain().getText().toString();
        if (TextUtils.isEmpty(input_appoint_store_location)) {
            ToastUtil.show(this, "请输入到店地点");
            return null;
        }
        String select_confirm_store_time = selectConfirmTime.getTvMain().getText().toString();
        if (TextUtils.isEmpty(select_confirm_store_time)) {
            ToastUtil.show(this, "请选择确认到店时间");
            return null;
        }
        requestParams.add("to_shop_time", select_confirm_store_time); //   确认到店时间
        // The location is read and checked before the confirmed time but added to the params after
        // it.
        requestParams.add("reserve_address", input_appoint_store_location); //   到店地址

        String input_remark = inputRemark.getEtMain().getText().toString();
        // Same 200-character limit the counter in initView shows.
        if (input_remark.length() > 200) {
            ToastUtil.show(PelteBexApplication.getInstance(), "备注信息不能超过200");
            return null;
        }
        // An empty remark is still added, as an empty string.
        requestParams.add("remark", input_remark); // 备注
        return requestParams;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == 1004) {
            selectedImages = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
            Logger.e("path", selectedImages.toString());
            // Shows the first image and the delete icon; an empty result falls back to the
            // placeholder with the icon hidden.
            if (!CollectionUtil.isEmpty(selectedImages)) {
                picView.loadImage(selectedImages.get(0).path, LoadingImageView.Type.SMALL);
                deleteImage.setVisibility(View.VISIBLE);
            } else {
                picView.loadImage(R.drawable.home_pic_add, LoadingImageView.Type.SMALL);
                deleteImage.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onRequestSuccess(String tag, int requestCode, String message, BaseHaloBean baseBean) {
        super.onRequestSuccess(tag, requestCode, message, baseBean);
        switch (tag) {
            case REQUEST_TAG:
                hideProgressDialog();
                if ("1".equals(baseBean.iRet)) {
                    final NewCustomerBean newCustomerBean = (NewCustomerBean) baseBean;
                    ToastUtils.showToast(this, "新增客户信息已成功提交！");
                    // Set before finish so that the onPause following finish clears the saved
                    // draft instead of saving it again.
                    shouldSaveDraft = false;
                    // Posts the creation event so subscribers can react, then finishes and opens
                    // the detail screen with the new customer's id.
                    EventBus.getDefault().post(new CustomerCreateSuccessEvent());
                    finish();
                    CustomerDetailActivity.start(this, newCustomerBean.data.id, null);

                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), baseBean.info);
                }
                break;
        }
    }

    @Override
    public void onRequestFailed(String tag, int requestCode, String message, BaseHaloBean baseBean) {
        super.onRequestFailed(tag, requestCode, message, baseBean);
        switch (tag) {
            case REQUEST_TAG:
                hideProgressDialog();
                break;
        }
    }


    /**
     * Builds the appointment picker. The start is reset to its own year, month, day, hour and
     * minute, so it stays at the current moment, with seconds untouched. The end uses month index
     * 11 and day 31 at 00:00, eight years after the current year.
     */
    private void initAppointTimePicker() {
        Calendar selectedDate = Calendar.getInstance();

        Calendar startDate = Calendar.getInstance();
        startDate.setTime(new Date());
        Calendar endDate = Calendar.getInstance();
        Logger.e("time", startDate.get(Calendar.HOUR_OF_DAY) + "|" + startDate.get(Calendar.MINUTE));
        startDate.set(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DAY_OF_MONTH)
                , startDate.get(Calendar.HOUR_OF_DAY), startDate.get(Calendar.MINUTE));
        //Calendar.MONTH 是从0-11的
        endDate.set(startDate.get(Calendar.YEAR) + 8, 11, 31, 0, 0);// 所有可选日期的最大范围
        // Formats the picked date with minuteFormat into the select view, then copies that text
        // into saveBean so onPause saves it.
        appointTimePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                selectAppointTime.setMainText(DateUtils.formatDate(date, DateUtils.minuteFormat));
                saveBean.select_appoint_store_time = selectAppointTime.getTvMain().getText().toString();
            }
        })
                .setType(new boolean[]{true, true, true, true, true, false})
                .setTitleText("预约到店时间")
                .setLayoutRes(R.layout.pickerview_my_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        Button btnSubmit = (Button) v.findViewById(R.id.btnSubmit);
                        Button btnCancel = (Button) v.findViewById(R.id.btnCancel);

                        btnSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                appointTimePicker.returnData();
                                appointTimePicker.dismiss();
                            }
                        });

                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                appointTimePicker.dismiss();
                            }
                        });
                    }
                })
                .isCyclic(true)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setContentTextSize(ScreenUtil.px2dp(getActivity(), getResources().getDimension(R.dimen.dp_18)))
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .isDialog(true)
                .setDividerColor(ContextCompat.getColor(this, R.color.eeeeee))
                .build();

        // Sets the title on the custom layout's tvTitle, found through the dialog container after
        // build.
        TextView tvTitle = (TextView) appointTimePicker.getDialogContainerLayout().findViewById(R.id.tvTitle);
        tvTitle.setText("预约到店时间");
    }

    /**
     * Same construction as initAppointTimePicker with the same now-to-eight-years range, but the
     * selection goes to selectConfirmTime and saveBean.select_confirm_store_time.
     */
    private void initConfirmTimePicker() {
        //时间选择器 ，自定义布局
        Calendar selectedDate = Calendar.getInstance();

        Calendar startDate = Calendar.getInstance();
        startDate.setTime(new Date());
        Calendar endDate = Calendar.getInstance();
        Logger.e("time", startDate.get(Calendar.HOUR_OF_DAY) + "|" + startDate.get(Calendar.MINUTE));
        startDate.set(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DAY_OF_MONTH)
                , startDate.get(Calendar.HOUR_OF_DAY), startDate.get(Calendar.MINUTE));
        //Calendar.MONTH 是从0-11的
        endDate.set(startDate.get(Calendar.YEAR) + 8, 11, 31, 0, 0);// 所有可选日期的最大范围
        confirmTimePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Same formatting as the appointment picker, so both times reach collectParams as
                // minuteFormat strings.
                selectConfirmTime.setMainText(DateUtils.formatDate(date, DateUtils.minuteFormat));
                saveBean.select_confirm_store_time = selectConfirmTime.getTvMain().getText().toString();
            }
        })
                .setType(new boolean[]{true, true, true, true, true, false})
                .setTitleText("确认到店时间")
                .setLayoutRes(R.layout.pickerview_my_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        Button btnSubmit = (Button) v.findViewById(R.id.btnSubmit);
                        Button btnCancel = (Button) v.findViewById(R.id.btnCancel);

                        btnSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData comes before dismiss so the selected date reaches
                                // onTimeSelect before the dialog closes.
                                confirmTimePicker.returnData();
                                confirmTimePicker.dismiss();
                            }
                        });

                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                confirmTimePicker.dismiss();
                            }
                        });
                    }
                })
                .isCyclic(true)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setContentTextSize(ScreenUtil.px2dp(getActivity(), getResources().getDimension(R.dimen.dp_18)))
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .isDialog(true)
                .setDividerColor(ContextCompat.getColor(this, R.color.eeeeee))
                .build();

        TextView tvTitle = (TextView) confirmTimePicker.getDialogContainerLayout().findViewById(R.id.tvTitle);
        tvTitle.setText("确认到店时间");
    }
}
