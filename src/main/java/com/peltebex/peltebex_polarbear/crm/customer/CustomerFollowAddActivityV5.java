/*
 * Collects a follow-up record for one customer service item and posts it, after uploading any
 * attached pictures to Aliyun OSS. initView finds the views and wires the pickers. initData then
 * fills the option lists, binds the picture grid and, through initStatusLayout, uses the item's
 * status ("2"/"3", "4", "5"/"6") to choose which rows show and which stay fixed. Pickers and tag
 * buttons write shared fields (followStatus, followTag, isArrive), and buildParams reads these
 * along with the visible rows. Saving runs checkAllInputView, buildParams and submitFollow, and a
 * successful response closes the screen and posts a FollowStatusChangeEvent.
 */
package com.peltebex.peltebex_polarbear.crm.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;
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
import com.peltebex.peltebex_polarbear.baserooter.manager.ActivityLauncher;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.baserooter.manager.aliyunoss.AliyunOssUploader;
import com.peltebex.peltebex_polarbear.baserooter.permission.PermissionRationale;
import com.peltebex.peltebex_polarbear.baserooter.permission.PermissionDenialHandler;
import com.peltebex.peltebex_polarbear.crm.picker.CommonDataDialog;
import com.peltebex.peltebex_polarbear.crm.customer.bean.CustomerFollowAddSaveBeanV5;
import com.peltebex.peltebex_polarbear.crm.customer.bean.ServiceTypeItem;
import com.peltebex.peltebex_polarbear.crm.customer.dialog.BottomDialogFactory;
import com.peltebex.peltebex_polarbear.crm.order.adapter.ChoosePicAdapter;
import com.peltebex.peltebex_polarbear.eventbus.FollowStatusChangeEvent;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloui.view.NestScrollRecyclerView;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.listener.ViewClickListener;
import com.peltebex.haloutil.unit.DensityUtil;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.hlpickview.CommonData;
import com.peltebex.hlpickview.PickerShowUtil;
import com.lzy.imagepicker.util.ImagePickerHelper;
import com.lzy.imagepicker.bean.ImageItem;
import com.common.log.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import library.http.HaloHttpClient;
import library.util.JsonUtil;
import library.util.file.CacheUtil;
import library.listutil.DateUtils;
import library.listutil.KeyboardUtil;
import library.listutil.CollectionUtil;
import library.widget.hlinputview.HLInputView;
import library.widget.hlselectview.HLSelectView;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;

public class CustomerFollowAddActivityV5 extends HaloBaseHttpAppActivity {

    /**
     * Extra keys written by start and read back in initData; both sides must use the same
     * constants or initData gets null extras.
     */
    private static final String customerIdKey = "customer_id";
    private static final String serviceItemKey = "service_item";
    /**
     * Passed as the request tag to sendRequest and matched against the url argument in
     * onRequestSuccess and onRequestFailed, which is how the save response is told apart from
     * other requests.
     */
    private static final String saveFollowRequestTag = "request_save_follow_data";

    private String customerId;
    private ServiceTypeItem serviceItem;
    /**
     * Copied from serviceItem.status in initData; both initStatusLayout and buildParams switch on
     * it, and a value outside "2" to "6" matches no case in either, so only the common parameters
     * and the remark are sent.
     */
    private String serviceStatus;
    /**
     * Written by the store picker, the result picker and initStatusLayout, and sent as "status";
     * as a field it starts as null, which is what gets sent if none of those ran.
     */
    private String followStatus; // 0表示跟进中；-1表示跟进失败
    /**
     * Set only by tagClickListener and reset to null whenever a follow result is picked;
     * buildParams requires it in status "4" while the result row is shown.
     */
    private String followTag;// 标签：跑单、其他、婚庆不符、婚宴不符
    /**
     * Written only by the store picker, so it stays null unless that picker was used; buildParams
     * then leaves "is_arrive" out.
     */
    private String isArrive; // 1：已到店；0：未到店

    //已邀约到店-按钮
    private HLSelectView appointStoreSelect;
    //跟进状态
    private LinearLayout followStatusLayout;
    //跟进状态-选择
    private FrameLayout followSelectLayout;
    //选择-跟进中
    private LinearLayout underwayLayout;
    //选择-跟进失败
    private LinearLayout errorLayout;
    //跟进中-跑单
    private TextView underwayFirstText;
    //跟进中-其他
    private TextView underwayOtherText;
    //跟进失败-"婚庆不符"
    private TextView errorFirstText;
    //跟进失败-"婚宴不符"
    private TextView errorSecondText;
    //跟进失败-"其他"
    private TextView errorThreeText;
    //跟进结果
    private HLSelectView followResultSelect;
    //"是"-预约到店时间
    private LinearLayout appointTimeLayout;
    private HLSelectView appointTimeSelect;
    /**
     * Built once in initAppointTimePicker and shown by the appointTimeSelect row; its confirm
     * button writes the formatted time back into that row.
     */
    private TimePickerView appointTimePicker;
    //共用-设置下次跟进-时间
    private LinearLayout followNextTimeLayout;
    private HLSelectView followNextTimeSelect;
    /**
     * Built in initFollowNextTimePicker; works like appointTimePicker but fills
     * followNextTimeSelect.
     */
    private TimePickerView followNextTimePicker;
    //设置客户意向度
    private LinearLayout intentionDegreeLayout;
    private HLSelectView intentionDegreeSelect;

    /**
     * Filled in initData; each picker dialog reports a position into one of these lists, and the
     * switches compare the item's value ("yes"/"no", "1"/"0"), not its display name.
     */
    private ArrayList<CommonData> appointStoreOptions = new ArrayList<>();
    private ArrayList<CommonData> followResultOptions = new ArrayList<>();
    private ArrayList<CommonData> intentionDegreeOptions = new ArrayList<>();

    /**
     * Draft object read from the cache in initData and written back in onPause under the same
     * "CustomerFollowAddActivityV5" key; in this class only the two time pickers assign to it, and
     * both write select_appoint_store_time_next, so the latest pick from either picker is what it
     * holds.
     */
    private CustomerFollowAddSaveBeanV5 saveBean;
    /**
     * When true, onPause caches saveBean; when false it caches an empty string under the same key
     * instead.
     */
    private boolean shouldSaveDraft = true;

    //保存跟进按钮
    private TextView saveButton;
    //用于显示已选图片
    private NestScrollRecyclerView picsRecycler;
    // 图片列表数据
    private Items picItems;
    /**
     * Drives the four-column picture grid; its item list picItems must hold the same entries at
     * the same positions as selectedImages, because deletion removes one index from both lists.
     */
    private MultiTypeAdapter picsAdapter;
    // 图片添加时的“+”
    private ImageItem addItem;

    private HLInputView remarkInput;

    /**
     * Upper bound on the size of selectedImages, counting the "+" placeholder; once 99 real
     * pictures are held no "+" is added back, so at most 99 entries are shown.
     */
    private final int maxPicCount = 99;
    /**
     * Pictures the user picked, in grid order, plus the "+" placeholder as the last entry while
     * the list is below maxPicCount; hasAddItem finds the placeholder by its mimeType "add".
     */
    private List<ImageItem> selectedImages = new ArrayList<>();

    /**
     * Entry point for this screen; serviceItem travels as a Serializable extra, and initData reads
     * its status straight away, so callers must pass a non-null item.
     */
    public static void start(Context context, String customerId, ServiceTypeItem serviceItem) {
        Intent intent = new Intent(context, CustomerFollowAddActivityV5.class);
        intent.putExtra(customerIdKey, customerId);
        intent.putExtra(serviceItemKey, serviceItem);
        ActivityLauncher.startActivity(context, intent, true);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_customer_follow_add_v5);
    }

    @Override
    public void initView() {
        // The store picker's callback refers to followStatusLayout and the other rows that are
        // assigned further down in this method; that works because the callback runs only after a
        // tap, when initView has already returned.
        super.initView();
        appointStoreSelect = (HLSelectView) findViewById(R.id.select_appoint_store);
        appointStoreSelect.getLlMainContent().setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // On "yes" the customer is marked as arrived and in progress, and the time,
                // next-time and intention rows appear; on "no" they are hidden and followStatus
                // becomes "-1", so buildParams skips those rows because their views are not shown.
                BottomDialogFactory.createCommonDataPicker(CustomerFollowAddActivityV5.this, CustomerFollowAddActivityV5.this.appointStoreOptions, new CommonDataDialog.IndexSelectListener() {
                    @Override
                    public void onIndexSelected(int index) {
                        // Shown before the switch, so the follow status row appears whichever
                        // option was picked.
                        followStatusLayout.setVisibility(View.VISIBLE);
                        String value = appointStoreOptions.get(index).getValue();
                        switch (value) {
                            case "yes":
                                isArrive = "1";
                                followStatus = "0";
                                appointStoreSelect.setMainText("是");
                                followStatusLayout.setVisibility(View.VISIBLE);
                                appointTimeLayout.setVisibility(View.VISIBLE);
                                followNextTimeLayout.setVisibility(View.VISIBLE);
                                intentionDegreeLayout.setVisibility(View.VISIBLE);
                                break;
                            case "no":
                                isArrive = "0";
                                followStatus = "-1";
                                appointStoreSelect.setMainText("否");
                                followStatusLayout.setVisibility(View.VISIBLE);
                                appointTimeLayout.setVisibility(View.GONE);
                                followNextTimeLayout.setVisibility(View.GONE);
                                intentionDegreeLayout.setVisibility(View.GONE);
                                break;
                        }
                    }
                }).show();
            }
        });

        followStatusLayout = (LinearLayout) findViewById(R.id.ll_follow_status);
        followSelectLayout = (FrameLayout) findViewById(R.id.fl_follow_select);
        underwayLayout = (LinearLayout) findViewById(R.id.ll_follow_underway);
        errorLayout = (LinearLayout) findViewById(R.id.ll_follow_error);
        underwayFirstText = (TextView) findViewById(R.id.tv_follow_underway_first);
        underwayOtherText = (TextView) findViewById(R.id.tv_follow_underway_other);
        errorFirstText = (TextView) findViewById(R.id.tv_follow_error_first);
        errorSecondText = (TextView) findViewById(R.id.tv_follow_error_second);
        errorThreeText = (TextView) findViewById(R.id.tv_follow_error_three);

        underwayFirstText.setOnClickListener(tagClickListener);
        underwayOtherText.setOnClickListener(tagClickListener);
        errorFirstText.setOnClickListener(tagClickListener);
        errorSecondText.setOnClickListener(tagClickListener);
        errorThreeText.setOnClickListener(tagClickListener);

        followResultSelect = (HLSelectView) findViewById(R.id.select_follow_result);
        followResultSelect.getLlMainContent().setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // The result picker is active only where initStatusLayout left its click listener
                // in place, which among the handled statuses is "4".
                BottomDialogFactory.createCommonDataPicker(CustomerFollowAddActivityV5.this, CustomerFollowAddActivityV5.this.followResultOptions, new CommonDataDialog.IndexSelectListener() {
                    @Override
                    public void onIndexSelected(int index) {
                        followStatusLayout.setVisibility(View.VISIBLE);
                        followSelectLayout.setVisibility(View.VISIBLE);
                        String value = followResultOptions.get(index).getValue();
                        // Resetting here means a tag from the previous result group cannot be sent
                        // with the new result; in status "4" buildParams then refuses to save
                        // until a tag in the newly shown group is tapped.
                        followTag = null;
                        underwayFirstText.setSelected(false);
                        underwayOtherText.setSelected(false);
                        errorFirstText.setSelected(false);
                        errorSecondText.setSelected(false);
                        errorThreeText.setSelected(false);
                        switch (value) {
                            case "1":
                                followStatus = "0";
                                followResultSelect.setMainText("跟进中");
                                // Choosing a result swaps which tag group is visible. followTag
                                // and the tag selection are cleared above.
                                underwayLayout.setVisibility(View.VISIBLE);
                                // The next-follow row is tied to the result: shown for in
                                // progress, hidden for failed, so a failed follow-up is sent
                                // without "next_follow_at".
                                followNextTimeLayout.setVisibility(View.VISIBLE);
                                errorLayout.setVisibility(View.GONE);
                                break;
                            case "0":
                                followStatus = "-1";
                                followResultSelect.setMainText("跟进失败");
                                underwayLayout.setVisibility(View.GONE);
                                followNextTimeLayout.setVisibility(View.GONE);
                                errorLayout.setVisibility(View.VISIBLE);
                                break;
                        }
                    }
                }).show();
            }
        });


        appointTimeLayout = (LinearLayout) findViewById(R.id.ll_appoint_time);
        appointTimeSelect = (HLSelectView) findViewById(R.id.select_appoint_time);
        appointTimeSelect.getLlMainContent().setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // Hides the soft keyboard first so it does not sit over the picker dialog.
                KeyboardUtil.hideKeyboard(v);
                PickerShowUtil.show(v.getContext(), appointTimePicker, null);
            }
        });

        followNextTimeLayout = (LinearLayout) findViewById(R.id.ll_follow_next_time);
        followNextTimeSelect = (HLSelectView) findViewById(R.id.select_follow_next_time);
        followNextTimeSelect.getLlMainContent().setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                KeyboardUtil.hideKeyboard(v);
                PickerShowUtil.show(v.getContext(), followNextTimePicker, null);
            }
        });

        intentionDegreeLayout = (LinearLayout) findViewById(R.id.ll_intention_degree);
        intentionDegreeSelect = (HLSelectView) findViewById(R.id.select_intention_degree);
        // Picking an option writes its display name (A to D) straight into the row's text, and
        // buildParams reads that text back as "level".
        intentionDegreeSelect.getLlMainContent().setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {

                BottomDialogFactory.createCommonDataPicker(CustomerFollowAddActivityV5.this, CustomerFollowAddActivityV5.this.intentionDegreeOptions, new CommonDataDialog.IndexSelectListener() {
                    @Override
                    public void onIndexSelected(int index) {
                        CommonData commonData = intentionDegreeOptions.get(index);
                        intentionDegreeSelect.getTvMain().setText(commonData.getName());
                    }
                }).show();
            }
        });

        //“备注”输入框
        remarkInput = (HLInputView) findViewById(R.id.input_remark);
        // Lets a long remark scroll inside its own box.
        remarkInput.getEtMain().setVerticalScrollBarEnabled(true);
        remarkInput.getEtMain().setMovementMethod(ScrollingMovementMethod.getInstance());

        final HLTextView numberText = (HLTextView) findViewById(R.id.tv_input_number);
        remarkInput.getEtMain().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only shows the count; typing is not cut off here. For example, 201 characters
                // show "201/200" in the FD4747 colour, and buildParams then refuses to save until
                // the text is 200 or shorter.
                String text = editable.toString();//获取文本框内容
                int number = text.length();//获取长度
                numberText.setText(number + "/" + 200);
                if (number > 200) {
                    numberText.setTextColor(ContextCompat.getColor(CustomerFollowAddActivityV5.this, R.color.FD4747));
                } else {
                    numberText.setTextColor(ContextCompat.getColor(CustomerFollowAddActivityV5.this, R.color.d9d8db));
                }
            }
        });

        //保存跟进按钮
        saveButton = (TextView) findViewById(R.id.tv_customer_follow_save);
        saveButton.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // Saving goes ahead only when checkAllInputView accepts the inputs inside the
                // sv_main scroll view; submitFollow then runs its own checks through buildParams.
                boolean result = checkAllInputView((NestedScrollView) findViewById(R.id.sv_main));
                if (!result) return;
                submitFollow();
            }
        });
        // Built after appointTimeSelect and followNextTimeSelect are assigned, because each
        // picker's select callback writes into that row.
        initAppointTimePicker();
        initFollowNextTimePicker();

        // The adapter and picItems are only created here; initPictures, called from initData,
        // registers the item binder and attaches the adapter to this recycler.
        picsRecycler = (NestScrollRecyclerView) findViewById(R.id.rv_pics);
        picsAdapter = new MultiTypeAdapter();
        picItems = new Items();
        picsRecycler.setLayoutManager(new GridLayoutManager(this, 4));
    }

    @Override
    public void initData() {
        super.initData();
        // A missing draft yields null, which is replaced by a fresh bean so the pickers and
        // onPause always have an object to write to.
        saveBean = (CustomerFollowAddSaveBeanV5) CacheUtil.getInstance().readObject(this, "CustomerFollowAddActivityV5");
        if (saveBean == null) saveBean = new CustomerFollowAddSaveBeanV5();

        setTopBarCenterTitleText("添加跟进");

        customerId = getIntent().getStringExtra(customerIdKey);
        serviceItem = (ServiceTypeItem) getIntent().getSerializableExtra(serviceItemKey);
        //serviceItem的状态用于选择不同的跟进情况
        serviceStatus = serviceItem.status;
        // The third argument is the value the store picker's switch compares ("yes"/"no").
        CommonData chooseCommonData = new CommonData(1L, "是", "yes");
        CommonData noCommonData = new CommonData(2L, "否", "no");
        appointStoreOptions.add(chooseCommonData);
        appointStoreOptions.add(noCommonData);

        // Values "1" and "0" are what the result picker's switch matches; they map to followStatus
        // "0" and "-1".
        CommonData followResultChooseCommonData = new CommonData(1L, "跟进中", "1");
        CommonData followResultNoCommonData = new CommonData(2L, "跟进失败", "0");
        followResultOptions.add(followResultChooseCommonData);
        followResultOptions.add(followResultNoCommonData);

        // For the intention options, name and value are the same letter, and the picker writes the
        // name into the row.
        CommonData A = new CommonData(1L, "A", "A");
        CommonData B = new CommonData(2L, "B", "B");
        CommonData C = new CommonData(3L, "C", "C");
        CommonData D = new CommonData(4L, "D", "D");
        intentionDegreeOptions.add(A);
        intentionDegreeOptions.add(B);
        intentionDegreeOptions.add(C);
        intentionDegreeOptions.add(D);
        // Both calls depend on initView having run: initPictures uses picsAdapter and
        // picsRecycler, and initStatusLayout changes the row views.
        initPictures();
        initStatusLayout();
    }

    /**
     * For "2"/"3" the result is fixed at in progress (listener removed, arrow hidden) and the
     * extra rows stay hidden until the store picker says "yes", with intention prefilled from
     * serviceItem.level. For "4" the store row is hidden, and the next-time and intention rows are
     * shown while the result picker stays usable. For "5"/"6" the store row is hidden and the
     * result is fixed at in progress, with only the next-time row shown. Any other status leaves
     * the layout as inflated.
     */
    private void initStatusLayout() {
        switch (serviceStatus) {
            case "2":
            case "3":
                followStatus = "0";
                followResultSelect.getLlMainContent().setOnClickListener(null);
                followResultSelect.getIvArrow().setVisibility(View.GONE);
                followResultSelect.getTvTitleNone().setVisibility(View.GONE);
                followResultSelect.setMainText("跟进中");
                appointTimeLayout.setVisibility(View.GONE);
                followNextTimeLayout.setVisibility(View.GONE);
                intentionDegreeLayout.setVisibility(View.GONE);
                intentionDegreeSelect.setMainText(serviceItem.level);
                break;
            case "4":
                appointStoreSelect.setVisibility(View.GONE);
                appointTimeLayout.setVisibility(View.GONE);
                followNextTimeLayout.setVisibility(View.VISIBLE);
                intentionDegreeLayout.setVisibility(View.VISIBLE);
                intentionDegreeSelect.setMainText(serviceItem.level);
                break;
            case "5":
            case "6":
                appointStoreSelect.setVisibility(View.GONE);
                followResultSelect.getLlMainContent().setOnClickListener(null);
                followResultSelect.getIvArrow().setVisibility(View.GONE);
                followResultSelect.getTvTitleNone().setVisibility(View.GONE);
                appointTimeLayout.setVisibility(View.GONE);
                followNextTimeLayout.setVisibility(View.VISIBLE);
                intentionDegreeLayout.setVisibility(View.GONE);
                followResultSelect.setMainText("跟进中");
                followStatus = "0";
                followNextTimeSelect.getTvTitleNone().setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Seeds the grid with the "+" placeholder, then registers ChoosePicAdapter for ImageItem and
     * binds picItems to the recycler.
     */
    private void initPictures() {
        addItem = new ImageItem();
        addItem.mimeType = "add";
        if (selectedImages.size() < maxPicCount && !hasAddItem()) {
            selectedImages.add(addItem);
            picItems.add(addItem);
        }
        picsAdapter.register(ImageItem.class, new ChoosePicAdapter(true).setListener(new ChoosePicAdapter.PicActionListener() {
            @Override
            public void onDelete(int index) {
                // The same index is removed from both lists so their positions stay aligned; if
                // the removed picture left room and no "+" remains, e.g. 99 pictures down to 98,
                // the placeholder is appended again at the end.
                selectedImages.remove(index);
                picItems.remove(index);
                if (!hasAddItem()) {
                    selectedImages.add(addItem);
                    picItems.add(addItem);
                }
                picsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPreview(int index) {
                KeyboardUtil.hideKeyboard(remarkInput);
                // The last position holds the "+" while below the cap, so tapping it opens the
                // image picker; taps on other positions only hide the keyboard.
                if (index == selectedImages.size() - 1) {
                    pickImages();
                }
            }
        }));
        picsAdapter.setItems(picItems);
        picsRecycler.setAdapter(picsAdapter);
        picsAdapter.notifyDataSetChanged();
    }

    /**
     * Stops silently when buildParams returns null, since buildParams has already shown any
     * message. Otherwise it copies selectedImages without the trailing "+"; e.g. [p1, p2, +]
     * becomes [p1, p2]. With no real pictures the request is sent at once; otherwise the pictures
     * are uploaded first and the request goes out from the success callback.
     */
    private void submitFollow() {

        final HLRequestParamsEntity params = buildParams();
        if (params == null) return;

        if (CollectionUtil.isEmpty(selectedImages)) {
            ToastUtil.show(this, "请上传图片");
            return;
        }

        ArrayList<ImageItem> picsToUpload = new ArrayList<>();
        picsToUpload.addAll(selectedImages);
        // Every path that adds the "+" appends it after the pictures, so when present it is the
        // last element and removing the last index removes exactly the placeholder.
        if (hasAddItem()) picsToUpload.remove(picsToUpload.size() - 1);
        if (CollectionUtil.isEmpty(picsToUpload)) {
            // The response comes back through onRequestSuccess or onRequestFailed under
            // saveFollowRequestTag.
            HaloHttpClient.getInstance(getActivity()).sendRequest(2002, 4001, 3002, 5002, saveFollowRequestTag, params, AppConfig.dingFollowV5AltUrl, BaseHaloBean.class, getHttpInterface());
        } else {
            // Progress and success hand their UI work to runOnUiThread; success adds "images" to
            // the params built above and then sends the same request as the no-picture path.
            AliyunOssUploader.uploadImages(CustomerFollowAddActivityV5.this, picsToUpload, new AliyunOssUploader.UploadCallback() {
                @Override
                public void onUploadStart() {
                    showProgressDialog("图片开始上传");
                }

                @Override
                public void onUploadProgress(String s) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setProgressContent("图片上传中...");
                        }
                    });
                }

                @Override
                public void onUploadSuccess(final List<Map<String, String>> photos) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setProgressContent("图片上传完成");
                            // An empty result from the upload counts as a failure: the dialog
                            // closes and nothing is sent.
                            if (CollectionUtil.isEmpty(photos)) {
                                hideProgressDialog();
                                ToastUtil.show(CustomerFollowAddActivityV5.this, "请重新上传图片");
                                return;
                            }
                            // Each uploaded photo is cut down to path, width and height, with
                            // width and height turned into strings by concatenation; a missing key
                            // therefore becomes the text "null", not an absent field.
                            List<Map<String, String>> fixedPhotos = new ArrayList<>();
                            for (Map<String, String> photo : photos) {
                                Map<String, String> map = new HashMap<>();
                                map.put("path", photo.get("path"));
                                map.put("width", "" + photo.get("width"));
                                map.put("height", "" + photo.get("height"));
                                fixedPhotos.add(map);
                            }
                            params.add("images", JsonUtil.toJson(fixedPhotos));
                            // The dialog is closed before sending; onRequestSuccess and
                            // onRequestFailed close it again for the save tag.
                            hideProgressDialog();
                            HaloHttpClient.getInstance(CustomerFollowAddActivityV5.this.getActivity()).sendRequest(2002, 4001, 3002, 5002, saveFollowRequestTag, params, AppConfig.dingFollowV5AltUrl, BaseHaloBean.class, getHttpInterface());
                        }
                    });
                }

                // Nothing is sent after a failed upload; the form keeps its input, and a new tap
                // on save rebuilds the params and uploads all pictures again.
                @Override
                public void onUploadFailure() {

                    ToastUtil.show(PelteBexApplication.getInstance(), "网络出现异常");
                    hideProgressDialog();
                }
            });
        }
    }


    //拼接参数

    private HLRequestParamsEntity buildParams() {
        // Always adds customer_id, service_id and status, then adds the fields for the current
        // service status, then requires a remark. Each failed check shows a toast (except an empty
        // level in status "4") and returns null, which stops submitFollow. Row checks use isShown,
        // which is true only when the view and every ancestor are visible, so hidden rows are
        // neither checked nor sent.
        HLRequestParamsEntity params = new HLRequestParamsEntity();
        params.add("customer_id", customerId);
        params.add("service_id", serviceItem.id);
        params.add("status", followStatus);

        switch (serviceStatus) {
            case "2":
            case "3":
                // In "2"/"3" the time rows appear only after "yes" in the store picker, so "no" or
                // no choice sends no time fields at all.
                if (appointTimeSelect.isShown()) {
                    String time = appointTimeSelect.getTvMain().getText().toString();
                    if (TextUtils.isEmpty(time)) {
                        ToastUtil.show(this, "请选择到店时间");
                        return null;
                    } else {
                        params.add("to_shop_time", time);
                    }
                }

                //填写未填写下次跟进时间
                if (followNextTimeSelect.isShown()) {
                    String followNextTime = followNextTimeSelect.getTvMain().getText().toString();
                    if (TextUtils.isEmpty(followNextTime)) {
                        ToastUtil.show(this, "请选择下次跟进时间");
                        return null;
                    } else {
                        params.add("next_follow_at", followNextTime);
                    }
                }

                //设置客户意向度
                if (intentionDegreeSelect.isShown()) {
                    String intentionDegree = intentionDegreeSelect.getTvMain().getText().toString();
                    // An empty intention falls back to the service item's level; initStatusLayout
                    // already prefills that level for these statuses.
                    if (TextUtils.isEmpty(intentionDegree)) {
                        params.add("level", serviceItem.level);
                    } else {
                        params.add("level", intentionDegree);
                    }
                }
                params.add("type", "system");
                // is_arrive is sent only after the store picker has been used.
                if (!TextUtils.isEmpty(isArrive)) params.add("is_arrive", isArrive);
                break;
            case "4":
                //跟进结果字段
                if (followResultSelect.isShown()) {
                    // In status "4" a result must be picked and then one of its tags tapped;
                    // picking a result alone leaves followTag null and is rejected here.
                    if (TextUtils.isEmpty(followTag)) {
                        ToastUtil.show(this, "请选择跟进结果");
                        return null;
                    } else {
                        params.add("tag", followTag);
                    }
                }

                //填写未填写下次跟进时间
                String followNextTime = followNextTimeSelect.getTvMain().getText().toString();
                if (followNextTimeSelect.isShown()) {
                    if (TextUtils.isEmpty(followNextTime)) {
                        ToastUtil.show(this, "请选择下次跟进时间");
                        return null;
                    } else {
                        params.add("next_follow_at", followNextTime);
                    }
                }

                //选择客户意向度
                if (intentionDegreeSelect.isShown()) {
                    String levelText = intentionDegreeSelect.getTvMain().getText().toString();
                    // An empty level here stops the save.
                    if (TextUtils.isEmpty(levelText)) {
                        return null;
                    } else {
                        params.add("level", levelText);
                    }
                }

                params.add("type", "follow");
                break;
            case "5":
            case "6":
                // For "5"/"6" the level is taken from the service item, since the intention row is
                // hidden for these statuses.
                params.add("level", serviceItem.level);
                params.add("type", "follow");
                break;
        }

        // Checked for every status after the switch: empty is rejected, 1 to 200 characters are
        // accepted, and 201 or more are rejected, matching the counter shown under the input.
        String remark = remarkInput.getEtMain().getText().toString();
        if (TextUtils.isEmpty(remark)) {
            ToastUtil.show(this, "请输入备注信息");
            return null;
        } else {
            if (remark.length() > 200) {
                ToastUtil.show(this, "备注信息字数限制200");
                return null;
            } else {
                params.add("content", remark);
            }
        }

        return params;
    }



    @Override
    public void onRequestSuccess(String url, int type, String info, BaseHaloBean bean) {
        super.onRequestSuccess(url, type, info, bean);
        switch (url) {
            case saveFollowRequestTag:
                hideProgressDialog();
                if ("1".equals(bean.iRet)) {
                    ToastUtil.show(this, bean.info);
                    KeyboardUtil.hideKeyboard(saveButton);
                    finish();
                    EventBus.getDefault().post(new FollowStatusChangeEvent());
                } else {
                    ToastUtil.show(this, bean.info);
                }
                break;
        }
    }

    @Override
    public void onRequestFailed(String url, int type, String info, BaseHaloBean bean) {
        super.onRequestFailed(url, type, info, bean);
        switch (url) {
            case saveFollowRequestTag:
                hideProgressDialog();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (shouldSaveDraft) {
            if (saveBean == null) {
                saveBean = new CustomerFollowAddSaveBeanV5();
            }
            CacheUtil.getInstance().saveObject(this, "CustomerFollowAddActivityV5", saveBean);
        } else {
            CacheUtil.getInstance().saveObject(this, "CustomerFollowAddActivityV5", "");
        }
    }

    /**
     * Linear scan over selectedImages; the placeholder is recognised only by mimeType "add", not
     * by identity with addItem.
     */
    private boolean hasAddItem() {
        for (ImageItem imageItem : selectedImages) {
            if ("add".equals(imageItem.mimeType)) return true;
        }
        return false;
    }

    //选择图片

    private void pickImages() {

        // Asks for the camera and storage groups before opening the picker with request code 1001,
        // which onActivityResult matches. The count allowed is the cap minus current entries,
        // adding one back when the "+" is present; e.g. 3 pictures plus "+" (size 4) allows 99 - 4
        // + 1 = 96 more. On denial it only logs, unless the permissions are always denied, in
        // which case it passes them to PermissionDenialHandler.
        AndPermission.with(this).runtime().permission(Permission.Group.CAMERA, Permission.Group.STORAGE).rationale(new PermissionRationale()).onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                Logger.e("permission", "camera:授权拍照权限");
                ImagePickerHelper.pickImages(CustomerFollowAddActivityV5.this, null, maxPicCount - selectedImages.size() + (hasAddItem() ? 1 : 0), 1001);
            }
        }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(@NonNull List<String> data) {
                Logger.e("permission", "camera:拒绝拍照权限");
                if (AndPermission.hasAlwaysDeniedPermission(CustomerFollowAddActivityV5.this, data)) {
                    PermissionDenialHandler.handle(CustomerFollowAddActivityV5.this, data);
                }
            }
        }).start();
    }

    //选择图片的返回结果
    @Override
    protected void onActivityResult(int inputImageReqCode, int resultCode, Intent data) {
        super.onActivityResult(inputImageReqCode, resultCode, data);
        // Handles only request 1001 with result code 1004; the picked items arrive as a
        // Serializable list under "extra_result_items".
        if (inputImageReqCode == 1001 && resultCode == 1004) {
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
            Logger.e("path", "" + images.toString());
            int index = CollectionUtil.getSize(images);
            if (index < 0) return;
            // This drops the trailing "+", when present, before appending the new pictures, then
            // re-adds it while under the cap. For example, 2 pictures plus "+" (size 3) with 3
            // picked becomes 2, then 5, then 6 with the "+".
            if (hasAddItem()) {
                selectedImages.remove(selectedImages.size() - 1);
                picItems.remove(picItems.size() - 1);
            }
            // New pictures go to the same positions in both lists, keeping delete indexes valid.
            selectedImages.addAll(images);
            picItems.addAll(images);
            if (selectedImages.size() < maxPicCount) {
                selectedImages.add(addItem);
                picItems.add(addItem);
            }
            picsAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Builds the appointment time picker: it opens on the current time and allows times from now
     * up to 31 December at 00:00 eight years ahead (month 11 is December, since Calendar months
     * start at 0). It shows year through minute with seconds off. Its own layout wires confirm to
     * returnData followed by dismiss, so the select callback fires only on confirm; cancel just
     * closes.
     */
    private void initAppointTimePicker() {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.setTime(new Date());
        Calendar endDate = Calendar.getInstance();
        Logger.e("pickAppointTime", startDate.get(Calendar.HOUR_OF_DAY) + "|" + startDate.get(Calendar.MINUTE));
        startDate.set(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DAY_OF_MONTH), startDate.get(Calendar.HOUR_OF_DAY), startDate.get(Calendar.MINUTE));
        endDate.set(startDate.get(Calendar.YEAR) + 8, 11, 31, 0, 0);
        appointTimePicker = new com.bigkoo.pickerview.builder.TimePickerBuilder(this, new com.bigkoo.pickerview.listener.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Stores the picked time as text in the minute format, and that text is what
                // buildParams later sends as "to_shop_time".
                appointTimeSelect.setMainText(DateUtils.formatDate(date, DateUtils.minuteFormat));
                saveBean.select_appoint_store_time_next = appointTimeSelect.getTvMain().getText().toString();// 已选预约到店时间
            }
        }).setType(new boolean[]{true, true, true, true, true, false}).setTitleText("预约时间").setLayoutRes(R.layout.pickerview_my_time, new com.bigkoo.pickerview.listener.CustomListener() {
            @Override
            public void customLayout(View v) {
                final Button submit = (Button) v.findViewById(R.id.btnSubmit);
                Button cancel = (Button) v.findViewById(R.id.btnCancel);
                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        appointTimePicker.returnData();
                        appointTimePicker.dismiss();
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        appointTimePicker.dismiss();
                    }
                });
            }
        }).isCyclic(true).setDate(selectedDate).setRangDate(startDate, endDate).setContentTextSize(DensityUtil.convertPx(getActivity(), this.getResources().getDimension(R.dimen.dp_18))).setLabel("年", "月", "日", "时", "分", "秒").isCenterLabel(false).isDialog(true).setDividerColor(ContextCompat.getColor(this, R.color.eeeeee)).build();
        // The custom layout supplies its own tvTitle view, and the title text is set on that view
        // here.
        TextView title = (TextView) appointTimePicker.getDialogContainerLayout().findViewById(R.id.tvTitle);
        title.setText("预约时间");
    }

    /**
     * Same range, columns and buttons as the appointment picker, but the result goes into the
     * next-follow row, which buildParams sends as "next_follow_at".
     */
    private void initFollowNextTimePicker() {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.setTime(new Date());
        Calendar endDate = Calendar.getInstance();
        Logger.e("pickFollowNextTime", startDate.get(Calendar.HOUR_OF_DAY) + "|" + startDate.get(Calendar.MINUTE));
        startDate.set(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DAY_OF_MONTH), startDate.get(Calendar.HOUR_OF_DAY), startDate.get(Calendar.MINUTE));
        endDate.set(startDate.get(Calendar.YEAR) + 8, 11, 31, 0, 0);
        followNextTimePicker = new com.bigkoo.pickerview.builder.TimePickerBuilder(this, new com.bigkoo.pickerview.listener.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                followNextTimeSelect.setMainText(DateUtils.formatDate(date, DateUtils.minuteFormat));
                saveBean.select_appoint_store_time_next = followNextTimeSelect.getTvMain().getText().toString();
            }
        }).setType(new boolean[]{true, true, true, true, true, false}).setTitleText("下次跟进时间").setLayoutRes(R.layout.pickerview_my_time, new com.bigkoo.pickerview.listener.CustomListener() {
            @Override
            public void customLayout(View v) {
                final Button submit = (Button) v.findViewById(R.id.btnSubmit);
                Button cancel = (Button) v.findViewById(R.id.btnCancel);
                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        followNextTimePicker.returnData();
                        followNextTimePicker.dismiss();
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        followNextTimePicker.dismiss();
                    }
                });
            }
        }).isCyclic(true).setDate(selectedDate).setRangDate(startDate, endDate).setContentTextSize(DensityUtil.convertPx(getActivity(), this.getResources().getDimension(R.dimen.dp_18))).setLabel("年", "月", "日", "时", "分", "秒").isCenterLabel(false).isDialog(true).setDividerColor(ContextCompat.getColor(this, R.color.eeeeee)).build();
        TextView title = (TextView) followNextTimePicker.getDialogContainerLayout().findViewById(R.id.tvTitle);
        title.setText("下次跟进时间");
    }

    /**
     * Created with the activity, before initView assigns the five tag views; it touches them only
     * when clicked. Clearing all five and then selecting the tapped one keeps exactly one tag
     * selected across both groups. The two "其他" buttons give the same tag value, and followStatus
     * in the request tells them apart.
     */
    View.OnClickListener tagClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            underwayFirstText.setSelected(false);
            underwayOtherText.setSelected(false);
            errorFirstText.setSelected(false);
            errorSecondText.setSelected(false);
            errorThreeText.setSelected(false);
            v.setSelected(true);
            switch (v.getId()) {
                case R.id.tv_follow_underway_first:
                    followTag = "跑单";
                    break;
                case R.id.tv_follow_underway_other:
                    followTag = "其他";
                    break;
                case R.id.tv_follow_error_first:
                    followTag = "婚庆不符";
                    break;
                case R.id.tv_follow_error_second:
                    followTag = "婚宴不符";
                    break;
                case R.id.tv_follow_error_three:
                    followTag = "其他";
                    break;
            }
        }
    };
}
