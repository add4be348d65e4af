/*
 * Builds the screen for adding one follow-up record to a customer's service. The screen is a form
 * of selectors, a remark box and an image grid, and which fields show and which request parameters
 * are sent depend on the service item's status passed in through start(). initView finds the views
 * and wires the selectors, tag buttons, remark counter and save button; initData then reads the
 * extras, fills the option lists, builds the image grid and adapts the form in configureByStatus,
 * so it relies on the views initView found. Saving runs from checkAllInputView through
 * buildRequestParams to submitFollow, which uploads any picked images to OSS first and then posts
 * the form; a successful response closes the screen and posts a FollowStatusChangeEvent. The
 * fields status, isArrive and followResultTag are shared between the click handlers that set them
 * and buildRequestParams, which sends them, and a draft bean is written to preferences in onPause.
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
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.view.TimePickerView;
import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.peltebex_polarbear.baserooter.permission.PermissionDenialHandler;
import com.peltebex.peltebex_polarbear.baserooter.permission.PermissionRationale;
import com.peltebex.peltebex_polarbear.baserooter.manager.ActivityLauncher;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.baserooter.manager.aliyunoss.AliyunOssUploader;
import com.peltebex.peltebex_polarbear.crm.customer.bean.CustomerFollowAddSaveBeanV5;
import com.peltebex.peltebex_polarbear.crm.customer.bean.ServiceTypeItem;
import com.peltebex.peltebex_polarbear.crm.customer.dialog.BottomDialogFactory;
import com.peltebex.peltebex_polarbear.crm.order.adapter.ChoosePicAdapter;
import com.peltebex.peltebex_polarbear.crm.picker.CommonDataDialog;
import com.peltebex.peltebex_polarbear.eventbus.FollowStatusChangeEvent;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloui.view.NestScrollRecyclerView;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.hlpickview.CommonData;
import com.peltebex.hlpickview.PickerViewDialogs;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.haloutil.screen.ScreenUtil;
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
import library.listutil.UserPreferenceUtil;
import library.widget.hlinputview.HLInputView;
import library.widget.hlselectview.HLSelectView;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;

/**
 * Responses to requests sent with getHttpInterface() come back through onRequestSuccess and
 * onRequestFailed, which this class overrides to handle the save request.
 */
public class CustomerFollowAddActivityV7 extends HaloBaseHttpAppActivity {

    /**
     * Tag passed to sendRequest in both submit paths; the response callbacks switch on it, so the
     * two must stay identical.
     */
    private static final String saveFollowRequestTag = "request_save_follow_data";

    /**
     * Intent extra key for the customer id; the same string is reused as the request parameter
     * name in buildRequestParams.
     */
    private static final String customerIdExtra = "customer_id";
    /**
     * Intent extra key for the ServiceTypeItem, which initData reads back with
     * getSerializableExtra.
     */
    private static final String serviceItemExtra = "service_item";
    private TextView tvFollowErrorFirst;
    private TextView tvFollowErrorSecond;

    /**
     * Launches the screen with the customer id and service item as extras. initData dereferences
     * the item and switches on its status without a null check, so callers must pass a non-null
     * item whose status is not null.
     */
    public static void start(Context activity, String customer_id, ServiceTypeItem serviceTypeItem) {
        Intent i = new Intent(activity, CustomerFollowAddActivityV7.class);
        i.putExtra(customerIdExtra, customer_id);
        i.putExtra(serviceItemExtra, serviceTypeItem);
        ActivityLauncher.startActivity(activity, i, true);
    }

    private NestScrollRecyclerView picsRecyclerView;
    private MultiTypeAdapter multiTypeAdapter;
    private Items adapterItems;
    private ImageItem addPlaceholderItem;
    private HLInputView remarkInput;
    private String customerId;
    private ServiceTypeItem serviceTypeItem;
    /**
     * Set to "1" or "0" by the store-visit selector and null until then; while null,
     * buildRequestParams leaves out is_arrive.
     */
    private String isArrive;
    /**
     * Copied from the service item's status in initData; the values "2" to "6" choose the form
     * layout in configureByStatus and the parameter set in buildRequestParams.
     */
    private String followStatus;
    /**
     * Either "0" or "-1", written by the store-visit selector, the result selector or
     * configureByStatus, whichever ran last, and added as the status parameter on every submit.
     */
    private String status;
    /**
     * Tag text taken from the five option buttons; it is cleared whenever a new follow result is
     * picked, so a tag from the now hidden group is not sent.
     */
    private String followResultTag;
    private HLSelectView selectAppointStore;
    private HLSelectView selectIntentionDegree;
    private HLSelectView selectFollowResult;
    private HLSelectView selectAppointTime;
    private HLSelectView selectFollowNextTime;
    /**
     * Built once at the end of initView and reused each time its selector is tapped.
     */
    private TimePickerView appointTimePicker;
    private TimePickerView nextFollowTimePicker;
    /**
     * Draft object restored from preferences in initData and written back in onPause; the time
     * pickers store their chosen text in it.
     */
    private CustomerFollowAddSaveBeanV5 saveBean;
    private TextView saveButton;
    private TextView tvFollowErrorThree;
    private LinearLayout llFollowStatus;
    private LinearLayout llAppointTime;
    private LinearLayout llFollowNextTime;
    private LinearLayout llIntentionDegree;
    private FrameLayout flFollowSelect;
    private LinearLayout llFollowUnderway;
    private LinearLayout llFollowError;
    private TextView tvFollowUnderwayFirst;
    private TextView tvFollowUnderwayOther;
    /**
     * Filled in initData; the picker dialogs report an index into these lists, and the handlers
     * read the entry at that index.
     */
    private ArrayList<CommonData> appointStoreOptions = new ArrayList<>();
    private ArrayList<CommonData> followResultOptions = new ArrayList<>();
    private ArrayList<CommonData> intentionDegreeOptions = new ArrayList<>();

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_customer_follow_add_v5);
    }

    /**
     * Decides in onPause between storing the draft bean and overwriting the stored draft with an
     * empty string.
     */
    private boolean shouldCacheDraft = true;

    /**
     * Only finds views and wires handlers; the option lists and the image grid's contents come
     * later in initData, and the two time pickers are built at the end of this method.
     */
    @Override
    public void initView() {
        super.initView();
        selectAppointStore = (HLSelectView) findViewById(R.id.select_appoint_store);
        selectAppointStore.getLlMainContent().setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The handler uses llFollowStatus and other layouts that are only assigned further
                // down in initView; this works because it runs on a later click.
                BottomDialogFactory
                        .createCommonDataPicker(
                                CustomerFollowAddActivityV7.this,
                                appointStoreOptions,
                                new CommonDataDialog.IndexSelectListener() {
                                    @Override
                                    public void onIndexSelected(int i) {
                                        llFollowStatus.setVisibility(View.VISIBLE);
                                        String value = appointStoreOptions.get(i).getValue();
                                        // "yes" shows appointment time, next follow time and
                                        // intention degree and sets status "0"; "no" hides them
                                        // and sets status "-1", so a submit after "no" sends
                                        // is_arrive "0" with status "-1".
                                        switch (value) {
                                            case "yes":
                                                isArrive = "1";
                                                status = "0";
                                                selectAppointStore.setMainText("是");
                                                llFollowStatus.setVisibility(View.VISIBLE);
                                                llAppointTime.setVisibility(View.VISIBLE);
                                                llFollowNextTime.setVisibility(View.VISIBLE);
                                                llIntentionDegree.setVisibility(View.VISIBLE);
                                                break;
                                            case "no":
                                                isArrive = "0";
                                                status = "-1";
                                                selectAppointStore.setMainText("否");
                                                llFollowStatus.setVisibility(View.VISIBLE);
                                                llAppointTime.setVisibility(View.GONE);
                                                llFollowNextTime.setVisibility(View.GONE);
                                                llIntentionDegree.setVisibility(View.GONE);
                                                break;
                                        }
                                    }
                                }).show();
            }
        });
        llFollowStatus = (LinearLayout) findViewById(R.id.ll_follow_status);
        flFollowSelect = (android.widget.FrameLayout) findViewById(R.id.fl_follow_select);
        llFollowUnderway = (LinearLayout) findViewById(R.id.ll_follow_underway);
        llFollowError = (LinearLayout) findViewById(R.id.ll_follow_error);
        tvFollowUnderwayFirst = (TextView) findViewById(R.id.tv_follow_underway_first);
        tvFollowUnderwayOther = (TextView) findViewById(R.id.tv_follow_underway_other);
        tvFollowErrorFirst = (TextView) findViewById(R.id.tv_follow_error_first);
        tvFollowErrorSecond = (TextView) findViewById(R.id.tv_follow_error_second);
        tvFollowErrorThree = (TextView) findViewById(R.id.tv_follow_error_three);
        // All five tag buttons share one listener, which keeps exactly one of them selected at a
        // time.
        tvFollowUnderwayFirst.setOnClickListener(optionClickListener);
        tvFollowUnderwayOther.setOnClickListener(optionClickListener);
        tvFollowErrorFirst.setOnClickListener(optionClickListener);
        tvFollowErrorSecond.setOnClickListener(optionClickListener);
        tvFollowErrorThree.setOnClickListener(optionClickListener);
        selectFollowResult = (HLSelectView) findViewById(R.id.select_follow_result);
        selectFollowResult.getLlMainContent().setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                BottomDialogFactory
                        .createCommonDataPicker(CustomerFollowAddActivityV7.this,
                                followResultOptions,
                                new CommonDataDialog.IndexSelectListener() {
                                    @Override
                                    public void onIndexSelected(int i) {
                                        llFollowStatus.setVisibility(View.VISIBLE);
                                        flFollowSelect.setVisibility(View.VISIBLE);
                                        String value = followResultOptions.get(i).getValue();
                                        // The tag and every button's selected state are reset
                                        // before the groups switch, so a tag has to be tapped
                                        // again after each result choice.
                                        followResultTag = null;
                                        tvFollowUnderwayFirst.setSelected(false);
                                        tvFollowUnderwayOther.setSelected(false);
                                        tvFollowErrorFirst.setSelected(false);
                                        tvFollowErrorSecond.setSelected(false);
                                        tvFollowErrorThree.setSelected(false);
                                        // Value "1" keeps the follow-up open (status "0") and
                                        // shows the in-progress tags and next follow time; "0"
                                        // marks it failed (status "-1"), hides the next time and
                                        // shows the failure tags.
                                        switch (value) {
                                            case "1":
                                                status = "0";
                                                selectFollowResult.setMainText("跟进中");
                                                llFollowUnderway.setVisibility(View.VISIBLE);
                                                llFollowNextTime.setVisibility(View.VISIBLE);
                                                llFollowError.setVisibility(View.GONE);
                                                break;
                                            case "0":
                                                status = "-1";
                                                selectFollowResult.setMainText("跟进失败");
                                                llFollowUnderway.setVisibility(View.GONE);
                                                llFollowNextTime.setVisibility(View.GONE);
                                                llFollowError.setVisibility(View.VISIBLE);
                                                break;
                                        }
                                    }
                                }).show();
            }
        });
        llAppointTime = (LinearLayout) findViewById(R.id.ll_appoint_time);
        selectAppointTime = (HLSelectView) findViewById(R.id.select_appoint_time);
        selectAppointTime.getLlMainContent().setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Closes the keyboard the remark box may have opened, then shows the prebuilt
                // picker as a bottom dialog.
                KeyboardUtil.hideKeyboard(v);
                PickerViewDialogs.showBottomDialog(v.getContext(),
                        appointTimePicker,
                        null);
            }
        });
        llFollowNextTime = (LinearLayout) findViewById(R.id.ll_follow_next_time);
        selectFollowNextTime = (HLSelectView) findViewById(R.id.select_follow_next_time);
        selectFollowNextTime.getLlMainContent().setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                KeyboardUtil.hideKeyboard(v);
                PickerViewDialogs.showBottomDialog(v.getContext(),
                        nextFollowTimePicker,
                        null);
            }
        });
        llIntentionDegree = (LinearLayout) findViewById(R.id.ll_intention_degree);
        selectIntentionDegree = (HLSelectView) findViewById(R.id.select_intention_degree);
        selectIntentionDegree.getLlMainContent().setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                BottomDialogFactory
                        .createCommonDataPicker(CustomerFollowAddActivityV7.this,
                                intentionDegreeOptions,
                                new CommonDataDialog.IndexSelectListener() {
                                    @Override
                                    public void onIndexSelected(int i) {
                                        // Only the displayed text changes here; buildRequestParams
                                        // later reads this text back as the level parameter.
                                        CommonData commonData = intentionDegreeOptions.get(i);
                                        selectIntentionDegree.getTvMain().setText(commonData.getName());
                                    }
                                }).show();
            }
        });
        remarkInput = (HLInputView) findViewById(R.id.input_remark);
        // A vertical scrollbar and ScrollingMovementMethod let long remarks scroll inside the edit
        // text itself.
        remarkInput.getEtMain().setVerticalScrollBarEnabled(true);
        remarkInput.getEtMain().setMovementMethod(ScrollingMovementMethod.getInstance());
        HLTextView tvInputNumber = (HLTextView) findViewById(R.id.tv_input_number);
        remarkInput.getEtMain().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the current length over 200, for example "215/200" in the
                // warning colour; the colour is only a hint, and buildRequestParams is what
                // refuses more than 200 characters.
                tvInputNumber.setText(s.length() + "/200");
                if (s.length() > 200) {
                    tvInputNumber.setTextColor(ContextCompat.getColor(CustomerFollowAddActivityV7.this, R.color.FD4747));
                } else {
                    tvInputNumber.setTextColor(ContextCompat.getColor(CustomerFollowAddActivityV7.this, R.color.d9d8db));
                }
            }
        });

        saveButton = (TextView) findViewById(R.id.tv_customer_follow_save);
        saveButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // A false result from checkAllInputView on the main scroll view stops the save
                // before any parameters are built.
                if (!checkAllInputView((NestedScrollView) findViewById(R.id.sv_main))) {
                    return;
                }
                submitFollow();
            }
        });
        // The pickers are built here, before any selector click can try to show them.
        initAppointTimePicker();
        initNextFollowTimePicker();
        picsRecyclerView = (NestScrollRecyclerView) findViewById(R.id.rv_pics);
        multiTypeAdapter = new MultiTypeAdapter();
        adapterItems = new Items();
        // Four-column grid; only the layout manager is set here, and the adapter is registered and
        // attached in setupImageGrid during initData.
        picsRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
    }

    /**
     * As a field initializer, this listener already exists when initView hands it to the buttons.
     * Each click clears all five buttons, selects the clicked one and records its tag; both
     * "other" buttons record the same tag "其他".
     */
    View.OnClickListener optionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            tvFollowUnderwayFirst.setSelected(false);
            tvFollowUnderwayOther.setSelected(false);
            tvFollowErrorFirst.setSelected(false);
            tvFollowErrorSecond.setSelected(false);
            tvFollowErrorThree.setSelected(false);
            v.setSelected(true);
            switch (v.getId()) {
                case R.id.tv_follow_underway_first:
                    followResultTag = "跑单";
                    break;
                case R.id.tv_follow_underway_other:
                    followResultTag = "其他";
                    break;
                case R.id.tv_follow_error_first:
                    followResultTag = "婚庆不符";
                    break;
                case R.id.tv_follow_error_second:
                    followResultTag = "婚宴不符";
                    break;
                case R.id.tv_follow_error_three:
                    followResultTag = "其他";
                    break;
            }
        }
    };

    @Override
    public void initData() {
        super.initData();
        // Restores a stored draft under the key "CustomerFollowAddActivityV5", the same key
        // onPause writes; if nothing is stored, a fresh bean is used.
        saveBean = (CustomerFollowAddSaveBeanV5) UserPreferenceUtil.getInstance().getObject(CustomerFollowAddActivityV7.this, "CustomerFollowAddActivityV5");
        if (saveBean == null) {
            saveBean = new CustomerFollowAddSaveBeanV5();
        }
        setTopBarCenterTitleText("添加跟进");
        customerId = getIntent().getStringExtra(customerIdExtra);
        serviceTypeItem = (ServiceTypeItem) getIntent().getSerializableExtra(serviceItemExtra);
        // followStatus is read once and stays fixed for the life of the screen.
        followStatus = serviceTypeItem.status;
        // The selection handlers switch on getValue(), comparing against "yes"/"no" here and
        // "1"/"0" for the result list, so these strings must match those cases.
        CommonData yesOption = new CommonData(1L, "是", "yes");
        CommonData noOption = new CommonData(2L, "否", "no");
        appointStoreOptions.add(yesOption);
        appointStoreOptions.add(noOption);
        CommonData followingOption = new CommonData(1L, "跟进中", "1");
        CommonData failedOption = new CommonData(2L, "跟进失败", "0");
        followResultOptions.add(followingOption);
        followResultOptions.add(failedOption);
        // For intention degree the name and value are the same letter; the name is what gets
        // displayed and later sent as level.
        CommonData optionA = new CommonData(1L, "A", "A");
        CommonData optionB = new CommonData(2L, "B", "B");
        CommonData optionC = new CommonData(3L, "C", "C");
        CommonData optionD = new CommonData(4L, "D", "D");
        intentionDegreeOptions.add(optionA);
        intentionDegreeOptions.add(optionB);
        intentionDegreeOptions.add(optionC);
        intentionDegreeOptions.add(optionD);
        // setupImageGrid needs the RecyclerView and adapter from initView, and configureByStatus
        // needs the selectors and layouts, so both run at the end of initData.
        setupImageGrid();
        configureByStatus();
    }

    /**
     * Adapts the form to followStatus. "2"/"3" and "5"/"6" lock the result selector to "跟进中" by
     * removing its listener and hiding its arrow, and set status "0"; "4" hides the store-visit
     * selector but keeps the result selector usable; any other value leaves the layout as
     * inflated.
     */
    private void configureByStatus() {
        switch (followStatus) {
            case "2":
            case "3":
                status = "0";
                selectFollowResult.getLlMainContent().setOnClickListener(null);
                selectFollowResult.getIvArrow().setVisibility(View.GONE);
                selectFollowResult.getTvTitleNone().setVisibility(View.GONE);
                selectFollowResult.setMainText("跟进中");
                llAppointTime.setVisibility(View.GONE);
                llIntentionDegree.setVisibility(View.GONE);
                // Pre-fills intention degree with the item's current level, which
                // buildRequestParams sends back unchanged if the user does not pick another.
                selectIntentionDegree.setMainText(serviceTypeItem.level);
                break;
            case "4":
                selectAppointStore.setVisibility(View.GONE);
                llAppointTime.setVisibility(View.GONE);
                llFollowNextTime.setVisibility(View.VISIBLE);
                llIntentionDegree.setVisibility(View.VISIBLE);
                selectIntentionDegree.setMainText(serviceTypeItem.level);
                break;
            case "5":
            case "6":
                selectAppointStore.setVisibility(View.GONE);
                selectFollowResult.getLlMainContent().setOnClickListener(null);
                selectFollowResult.getIvArrow().setVisibility(View.GONE);
                selectFollowResult.getTvTitleNone().setVisibility(View.GONE);
                llAppointTime.setVisibility(View.GONE);
                llFollowNextTime.setVisibility(View.VISIBLE);
                llIntentionDegree.setVisibility(View.GONE);
                selectFollowResult.setMainText("跟进中");
                status = "0";
                selectFollowNextTime.getTvTitleNone().setVisibility(View.GONE);
                break;
        }
    }

    /**
     * imageItems and adapterItems are kept in step index for index: every add or remove is applied
     * to both, so a grid position also indexes imageItems.
     */
    private void setupImageGrid() {
        // mimeType 为 add 的条目作为末尾的添加图片按钮
        addPlaceholderItem = new ImageItem();
        addPlaceholderItem.mimeType = "add";
        // On the first call the list is empty, so this adds only the placeholder and the grid
        // shows a single add tile.
        if (imageItems.size() < maxImageCount && !hasAddPlaceholder()) {
            imageItems.add(addPlaceholderItem);
            adapterItems.add(addPlaceholderItem);
        }
        multiTypeAdapter.register(ImageItem.class, new ChoosePicAdapter(true)
                .setListener(new ChoosePicAdapter.PicActionListener() {
                    // Removes the tapped entry from both lists. If the full list had no
                    // placeholder, it is appended again; for example, 99 images minus one leaves
                    // 98 images plus the add tile.
                    @Override
                    public void onDelete(int position) {
                        imageItems.remove(position);
                        adapterItems.remove(position);
                        if (!hasAddPlaceholder()) {
                            imageItems.add(addPlaceholderItem);
                            adapterItems.add(addPlaceholderItem);
                        }
                        multiTypeAdapter.notifyDataSetChanged();
                    }

                    // Only a tap on the last position opens the picker, since that is where the
                    // add tile sits; other taps just hide the keyboard.
                    @Override
                    public void onPreview(int position) {
                        KeyboardUtil.hideKeyboard(remarkInput);
                        if (position == imageItems.size() - 1) {
                            openImagePicker();
                        }
                    }
                }));
        multiTypeAdapter.setItems(adapterItems);
        picsRecyclerView.setAdapter(multiTypeAdapter);
        multiTypeAdapter.notifyDataSetChanged();
    }

    /**
     * Parameters are built first, so form errors stop the save before any upload starts. Real
     * images are uploaded and their results added as the images parameter before the save request
     * is sent; when only the placeholder is present, the request goes out with no images
     * parameter.
     */
    private void submitFollow() {
        HLRequestParamsEntity params = buildRequestParams();
        if (params == null) {
            return;
        }
        if (CollectionUtil.isEmpty(imageItems)) {
            ToastUtil.show(CustomerFollowAddActivityV7.this, "请上传图片");
            return;
        }
        // The copy drops the trailing placeholder, for example [a, b, add] uploads [a, b]; the
        // placeholder is always the last entry when present.
        ArrayList<ImageItem> uploadImageItems = new ArrayList<>();
        uploadImageItems.addAll(imageItems);
        if (hasAddPlaceholder()) {
            uploadImageItems.remove(uploadImageItems.size() - 1);
        }
        if (!CollectionUtil.isEmpty(uploadImageItems)) {
            AliyunOssUploader.uploadImages(this, uploadImageItems, new AliyunOssUploader.UploadCallback() {
                @Override
                public void onUploadStart() {
                    showProgressDialog("图片开始上传");
                }

                @Override
                public void onUploadProgress(String message) {
                    // The upload callbacks put their dialog updates inside runOnUiThread, so the
                    // views are changed on the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setProgressContent("图片上传中...");
                        }
                    });
                }

                @Override
                public void onUploadSuccess(final List<Map<String, String>> results) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setProgressContent("图片上传完成");
                            // An empty result list counts as a failed upload: the dialog closes
                            // and no request is sent.
                            if (CollectionUtil.isEmpty(results)) {
                                hideProgressDialog();
                                ToastUtil.show(CustomerFollowAddActivityV7.this, "请重新上传图片");
                                return;
                            }
                            // Each uploaded image is reduced to path, width and height, and the
                            // list becomes one JSON string; two images give a JSON array of two
                            // objects with those three keys.
                            List<Map<String, String>> imageList = new ArrayList<>();
                            for (Map<String, String> result : results) {
                                Map<String, String> map = new HashMap<>();
                                map.put("path", result.get("path"));
                                map.put("width", "" + result.get("width"));
                                map.put("height", "" + result.get("height"));
                                imageList.add(map);
                            }
                            String jsonString = JsonUtil.toJson(imageList);
                            // The images field goes into the same entity that already carries the
                            // form fields built before the upload.
                            params.add("images", jsonString);
                            setProgressContent("继续提交");
                            // Sent with saveFollowRequestTag so the response callbacks can close
                            // the progress dialog; both submit paths pass the same numeric
                            // arguments and URL.
                            CrmHttpClient.getInstance2(getActivity()).sendRequest(2002,
                                    4001, 3002, 5002, saveFollowRequestTag, params, AppConfig.dingFollowV7AltUrl,
                                    BaseHaloBean.class, getHttpInterface());
                        }
                    });
                }

                @Override
                public void onUploadFailure() {
                    // A failure only reports and closes the dialog; the form stays filled, so the
                    // user can tap save again.
                    ToastUtil.show(PelteBexApplication.getInstance(), "网络出现异常");
                    hideProgressDialog();
                }
            });
        } else {
            // With no images to upload, the progress dialog is opened here, because the upload
            // callbacks that would open it are not used.
            showProgressDialog("正在提交，请稍后");
            CrmHttpClient.getInstance2(getActivity()).sendRequest(2002,
                    4001, 3002, 5002, saveFollowRequestTag, params, AppConfig.dingFollowV7AltUrl,
                    BaseHaloBean.class, getHttpInterface());
        }
    }

    /**
     * Returns the request entity, or null when a required value is missing. customer_id,
     * service_id and status are added for every status, the switch adds the status-specific
     * fields, and the remark is checked last, so it is required in every case.
     */
    private HLRequestParamsEntity buildRequestParams() {
        HLRequestParamsEntity params = new HLRequestParamsEntity();
        params.add(customerIdExtra, customerId);
        params.add("service_id", serviceTypeItem.id);
        params.add("status", status);
        switch (followStatus) {
            case "2":
            case "3":
                // A field is read only when validate() on its selector returns true; an empty time
                // text at that point stops the save with a toast.
                if (selectAppointTime.validate()) {
                    String appointTime = selectAppointTime.getTvMain().getText().toString();
                    if (TextUtils.isEmpty(appointTime)) {
                        ToastUtil.show(CustomerFollowAddActivityV7.this, "请选择到店时间");
                        return null;
                    }
                    params.add("to_shop_time", appointTime);
                }
                if (selectFollowNextTime.validate()) {
                    String nextFollowTime = selectFollowNextTime.getTvMain().getText().toString();
                    if (TextUtils.isEmpty(nextFollowTime)) {
                        ToastUtil.show(CustomerFollowAddActivityV7.this, "请选择下次跟进时间");
                        return null;
                    }
                    params.add("next_follow_at", nextFollowTime);
                }
                // Level falls back to the service item's level when no degree text is shown, so
                // this case sends a level whenever validate() passes.
                if (selectIntentionDegree.validate()) {
                    String levelTag = selectIntentionDegree.getTvMain().getText().toString();
                    if (TextUtils.isEmpty(levelTag)) {
                        params.add("level", serviceTypeItem.level);
                    } else {
                        params.add("level", levelTag);
                    }
                }
                params.add("type", "system");
                // is_arrive is added only after the store-visit selector has set isArrive.
                if (!TextUtils.isEmpty(isArrive)) {
                    params.add("is_arrive", isArrive);
                }
                break;
            case "4":
                // The tag from the option buttons is required here; picking a result in the dialog
                // clears it.
                if (selectFollowResult.validate()) {
                    if (TextUtils.isEmpty(followResultTag)) {
                        ToastUtil.show(CustomerFollowAddActivityV7.this, "请选择跟进结果");
                        return null;
                    }
                    params.add("tag", followResultTag);
                }
                String nextFollowTime = selectFollowNextTime.getTvMain().getText().toString();
                if (selectFollowNextTime.validate()) {
                    if (TextUtils.isEmpty(nextFollowTime)) {
                        ToastUtil.show(CustomerFollowAddActivityV7.this, "请选择下次跟进时间");
                        return null;
                    }
                    params.add("next_follow_at", nextFollowTime);
                }
                if (selectIntentionDegree.validate()) {
                    String levelTag = selectIntentionDegree.getTvMain().getText().toString();
                    // An empty level ends the save with null and no toast.
                    if (TextUtils.isEmpty(levelTag)) {
                        return null;
                    }
                    params.add("level", levelTag);
                }
                params.add("type", "follow");
                break;
            case "5":
            case "6":
                // "5" and "6" send the service item's level as is, with no time or tag fields.
                params.add("level", serviceTypeItem.level);
                params.add("type", "follow");
                break;
        }
        // Because this check runs after the switch, a missing status-specific field is reported
        // before a missing remark.
        String remarkString = remarkInput.getEtMain().getText().toString();
        if (TextUtils.isEmpty(remarkString)) {
            ToastUtil.show(CustomerFollowAddActivityV7.this, "请输入备注信息");
            return null;
        }
        // Matches the counter in initView: 200 characters pass and 201 are rejected.
        if (remarkString.length() > 200) {
            ToastUtil.show(CustomerFollowAddActivityV7.this, "备注信息字数限制200");
            return null;
        }
        params.add("content", remarkString);
        return params;
    }

    /**
     * For the save tag, the progress dialog always closes. iRet "1" counts as success: the
     * server's info text is shown, the keyboard hidden, the screen finished and a
     * FollowStatusChangeEvent posted on the default EventBus; any other iRet only shows info and
     * keeps the form open.
     */
    @Override
    public void onRequestSuccess(String tag, int requestId, String message, BaseHaloBean bean) {
        super.onRequestSuccess(tag, requestId, message, bean);
        switch (tag) {
            case saveFollowRequestTag:
                hideProgressDialog();
                if ("1".equals(bean.iRet)) {
                    ToastUtil.show(CustomerFollowAddActivityV7.this, bean.info);
                    KeyboardUtil.hideKeyboard(saveButton);
                    finish();
                    EventBus.getDefault().post(new FollowStatusChangeEvent());
                } else {
                    ToastUtil.show(CustomerFollowAddActivityV7.this, bean.info);
                }
                break;
        }
    }

    /**
     * Only closes the progress dialog for the save request; the form stays as filled.
     */
    @Override
    public void onRequestFailed(String tag, int requestId, String message, BaseHaloBean bean) {
        super.onRequestFailed(tag, requestId, message, bean);
        switch (tag) {
            case saveFollowRequestTag:
                hideProgressDialog();
                break;
        }
    }

    /**
     * Runs on every pause, including when the screen finishes after a successful save. With
     * shouldCacheDraft set, the bean is stored under the key initData reads; otherwise an empty
     * string is written under that key.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (shouldCacheDraft) {
            if (saveBean == null) {
                saveBean = new CustomerFollowAddSaveBeanV5();
            }
            UserPreferenceUtil.getInstance().putObject(CustomerFollowAddActivityV7.this, "CustomerFollowAddActivityV5", saveBean);
        } else {
            UserPreferenceUtil.getInstance().putString(CustomerFollowAddActivityV7.this, "CustomerFollowAddActivityV5", "");
        }
    }

    /**
     * Limit on grid entries, placeholder included: the placeholder is only appended while the list
     * holds fewer than 99 entries.
     */
    private final int maxImageCount = 99;
    /**
     * Entries in grid order, real images first and at most one placeholder at the end; it mirrors
     * adapterItems.
     */
    private List<ImageItem> imageItems = new ArrayList<>();

    /**
     * Linear scan for an entry whose mimeType is "add"; in this class only the placeholder is
     * created with that type.
     */
    private boolean hasAddPlaceholder() {
        for (ImageItem imageItem : imageItems) {
            if ("add".equals(imageItem.mimeType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Asks for the camera and storage permission groups first; the picker opens only once they are
     * granted.
     */
    private void openImagePicker() {
        AndPermission.with(this).runtime().permission(Permission.Group.CAMERA, Permission.Group.STORAGE).rationale(new PermissionRationale()).onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                Logger.e("permission", "camera:授权拍照权限");
                // Remaining slots are maxImageCount minus the current entries, not counting the
                // placeholder: with [a, b, add] that is 99 - 3 + 1 = 97. Request code 1001 is
                // matched in onActivityResult.
                ImagePickerHelper.pickImages(CustomerFollowAddActivityV7.this, null, maxImageCount - CustomerFollowAddActivityV7.this.imageItems.size() + (hasAddPlaceholder() ? 1 : 0), 1001);
            }
        }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(@NonNull List<String> data) {
                Logger.e("permission", "camera:拒绝拍照权限");
                // Only a permanent denial goes to PermissionDenialHandler; an ordinary denial just
                // logs, and the next tap on the add tile asks again.
                if (AndPermission.hasAlwaysDeniedPermission(CustomerFollowAddActivityV7.this, data)) {
                    PermissionDenialHandler.handle(CustomerFollowAddActivityV7.this, data);
                }
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the request code from openImagePicker; the picked items arrive as a serialised
        // list under "extra_result_items".
        if (requestCode == 1001 && resultCode == 1004) {
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
            Logger.e("path", "" + images.toString());
            int size = CollectionUtil.getSize(images);
            if (size >= 0) {
                // The placeholder, when present, is the last entry. For example, [a, add] plus
                // picked [b, c] becomes [a, b, c], and then [a, b, c, add] while the size stays
                // under maxImageCount.
                if (hasAddPlaceholder()) {
                    imageItems.remove(imageItems.size() - 1);
                    adapterItems.remove(adapterItems.size() - 1);
                }
                imageItems.addAll(images);
                adapterItems.addAll(images);
                if (imageItems.size() < maxImageCount) {
                    imageItems.add(addPlaceholderItem);
                    adapterItems.add(addPlaceholderItem);
                }
                multiTypeAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Builds the appointment-time picker. Its range runs from now to 31 December at 00:00 of the
     * current year plus eight, with the current time preselected; confirming writes the formatted
     * time into selectAppointTime and the draft bean.
     */
    private void initAppointTimePicker() {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.setTime(new Date());
        Calendar endDate = Calendar.getInstance();

        Logger.e("pickAppointTime", startDate.get(Calendar.HOUR_OF_DAY) + "|" + startDate.get(Calendar.MINUTE));
        startDate.set(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DAY_OF_MONTH), startDate.get(Calendar.HOUR_OF_DAY), startDate.get(Calendar.MINUTE));
        // Calendar 月份从0开始，11 即十二月
        endDate.set(startDate.get(Calendar.YEAR) + 8, 11, 31, 00, 00);

        // The builder chain shows year-to-minute wheels with seconds turned off, inside a dialog
        // whose custom layout supplies the confirm and cancel buttons wired below.
        appointTimePicker = new com.bigkoo.pickerview.builder.TimePickerBuilder(this, new com.bigkoo.pickerview.listener.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中时回调
                selectAppointTime.setMainText(DateUtils.formatDate(date, DateUtils.minuteFormat));
                saveBean.select_appoint_store_time_next = selectAppointTime.getTvMain().getText().toString();
            }
        })
                .setType(new boolean[]{true, true, true, true, true, false})
                .setTitleText("预约时间")
                .setLayoutRes(R.layout.pickerview_my_time, new com.bigkoo.pickerview.listener.CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        Button btnSubmit = (Button) v.findViewById(R.id.btnSubmit);
                        Button btnCancel = (Button) v.findViewById(R.id.btnCancel);
                        btnSubmit.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // returnData() passes the wheels' current value to the
                                // OnTimeSelectListener above, which updates the selector text, and
                                // dismiss() then closes the dialog; cancel only dismisses and
                                // keeps the previous text.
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
                .setContentTextSize(ScreenUtil.pxToSp(getActivity(), getResources().getDimension(R.dimen.dp_18)))
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .isDialog(true)
                .setDividerColor(ContextCompat.getColor(CustomerFollowAddActivityV7.this, R.color.eeeeee))
                .build();
        // The custom layout has its own tvTitle view, so after build() the title is set on that
        // view directly.
        TextView textView = (TextView) appointTimePicker.getDialogContainerLayout().findViewById(R.id.tvTitle);
        textView.setText("预约时间");
    }

    /**
     * Built the same way as initAppointTimePicker but with its own title, and it writes to
     * selectFollowNextTime, whose text buildRequestParams sends as next_follow_at.
     */
    private void initNextFollowTimePicker() {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.setTime(new Date());
        Calendar endDate = Calendar.getInstance();

        Logger.e("pickFollowNextTime", startDate.get(Calendar.HOUR_OF_DAY) + "|" + startDate.get(Calendar.MINUTE));
        startDate.set(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DAY_OF_MONTH), startDate.get(Calendar.HOUR_OF_DAY), startDate.get(Calendar.MINUTE));
        // Calendar 月份从0开始，11 即十二月
        endDate.set(startDate.get(Calendar.YEAR) + 8, 11, 31, 00, 00);

        nextFollowTimePicker = new com.bigkoo.pickerview.builder.TimePickerBuilder(this, new com.bigkoo.pickerview.listener.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中时回调
                selectFollowNextTime.setMainText(DateUtils.formatDate(date, DateUtils.minuteFormat));
                saveBean.select_appoint_store_time_next = selectFollowNextTime.getTvMain().getText().toString();
            }
        })
                .setType(new boolean[]{true, true, true, true, true, false})
                .setTitleText("下次跟进时间")
                .setLayoutRes(R.layout.pickerview_my_time, new com.bigkoo.pickerview.listener.CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        Button btnSubmit = (Button) v.findViewById(R.id.btnSubmit);
                        Button btnCancel = (Button) v.findViewById(R.id.btnCancel);
                        btnSubmit.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Confirm passes the selected date to the listener before closing;
                                // cancel leaves selectFollowNextTime unchanged.
                                nextFollowTimePicker.returnData();
                                nextFollowTimePicker.dismiss();
                            }
                        });
                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                nextFollowTimePicker.dismiss();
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
                .setDividerColor(ContextCompat.getColor(CustomerFollowAddActivityV7.this, R.color.eeeeee))
                .build();
        // The title is set on the custom layout's tvTitle, as in the appointment picker.
        TextView textView = (TextView) nextFollowTimePicker.getDialogContainerLayout().findViewById(R.id.tvTitle);
        textView.setText("下次跟进时间");
    }
}
