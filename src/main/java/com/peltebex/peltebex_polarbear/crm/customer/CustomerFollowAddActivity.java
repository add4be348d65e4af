/*
 * Lets a user record a follow-up for one customer and service and posts it to the server. On open
 * it restores a draft saved under the service id, then requests the list of follow statuses and
 * the list of stores. Picking a status switches the form between a tag grid and a panel for
 * appointment time and stores. Saving checks the fields that status needs, then sends the form; on
 * success the remark draft is cleared and the screen closes. The draft bean is written back on
 * every pause, so time, stores, status title and remark survive leaving the screen.
 */
package com.peltebex.peltebex_polarbear.crm.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.common.log.Logger;
import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.peltebex_polarbear.baserooter.manager.ActivityLauncher;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.crm.customer.adapter.FollowAddViewBinder;
import com.peltebex.peltebex_polarbear.crm.customer.adapter.FollowTagViewBinder;
import com.peltebex.peltebex_polarbear.crm.customer.bean.CustomerFollowAddSaveBean;
import com.peltebex.peltebex_polarbear.crm.customer.bean.FollowAddItem;
import com.peltebex.peltebex_polarbear.crm.customer.bean.FollowAddStatusBean;
import com.peltebex.peltebex_polarbear.crm.customer.bean.FollowTagItem;
import com.peltebex.peltebex_polarbear.crm.customer.bean.StoreBean;
import com.peltebex.peltebex_polarbear.crm.customer.bean.StoreItem;
import com.peltebex.peltebex_polarbear.crm.customer.bean.data.SubmitStoreHotelData;
import com.peltebex.peltebex_polarbear.crm.picker.ChooseListDialog;
import com.peltebex.peltebex_polarbear.eventbus.FollowStatusChangeEvent;
import com.peltebex.peltebex_polarbear.view.GridSpaceDecoration;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.haloutil.screen.ScreenUtil;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.hlpickview.CommonData;
import com.peltebex.hlpickview.PickerViewDialogs;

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
import library.listutil.ToastUtils;
import library.listutil.UserPreferenceUtil;
import library.util.JsonUtil;
import library.widget.hlselectview.HLSelectView;
import library.widget.validator.NotNullValidator;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;

/**
 * 添加跟进
 */
@Deprecated
public class CustomerFollowAddActivity extends HaloBaseHttpAppActivity {
    /**
     * Request tags; onRequestSuccess switches on these to tell the three responses apart.
     */
    private static final String TAG_REQUEST_STATUS = "request_save_follow_status_data";
    private static final String TAG_REQUEST_STORE = "request_store_data";
    private static final String TAG_REQUEST_SAVE_FOLLOW = "request_save_follow_data";

    private static final String KEY_CUSTOMER_ID = "customer_id";
    private static final String KEY_SERVICE_ID = "service_id";
    private static final String KEY_CURRENT_STATUS = "current_status";
    /**
     * Read from the launching intent in initData; both go into the save request, and serviceId is
     * also the preference key for the draft.
     */
    private String customerId;//客户id
    private String serviceId;//服务id

    private HLTextView save;
    private RecyclerView recyclerStatus;
    private MultiTypeAdapter adapter;
    private Items items;

    private OptionsPickerView pvCustomTime;
    private TimePickerView pvOptions;
    private TimePickerView pvTime;
    private EditText et_input_remark;
    /**
     * Its displayed text is the appointment time itself: saveFollow reads it straight from the
     * view rather than from a separate field.
     */
    private HLSelectView select_appoint_store_time_next; // 日期选择区域
    private EditText et_input_remark_next;
    private FollowAddStatusBean followAddStatusBean;
    /**
     * -1001 means no status chosen yet; saveFollow refuses to send while it holds this value. It
     * is set when a status cell is tapped or when a saved status title is matched in the status
     * response.
     */
    private int chooseStatus = -1001;
    private ArrayList<CommonData> pvCustomTimeData = new ArrayList<>();
    private HLSelectView select_store; // 门店选择区域
    private LinearLayout ll_appoint;
    private LinearLayout ll_tag;
    private RecyclerView recycler_tag;
    private MultiTypeAdapter tagadapter;
    private Items tagitems;
    /**
     * Title of the selected tag, sent only for status -1. It is not stored in the draft bean, so
     * it is lost when the screen is reopened.
     */
    private String tag_choose;
    /**
     * Draft of the form, read back in initBean and written in onPause under the serviceId key.
     */
    private CustomerFollowAddSaveBean bean;
    private LinearLayout ll_other_info;
    /**
     * 为 true 时 onPause 中保存备注草稿
     */
    private boolean keep_remark_draft = true;

    /**
     * @param context        上下文对象
     * @param customerId    客户id
     * @param serviceId      服务id
     */
    public static void start(Context context, String customerId, String serviceId) {
        // Only the two ids travel in the intent; everything else is loaded from the draft and the
        // server.
        Intent intent = new Intent(context, CustomerFollowAddActivity.class);
        intent.putExtra(KEY_CUSTOMER_ID, customerId);
        intent.putExtra(KEY_SERVICE_ID, serviceId);
        ActivityLauncher.startActivity(context, intent, true);
    }


    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_customer_follow_add);
    }

    @Override
    public void initData() {
        super.initData();
        setTopBarCenterTitleText("添加跟进");
        // The ids must be read before initBean, since initBean looks up the draft by serviceId.
        customerId = getIntent().getStringExtra(KEY_CUSTOMER_ID);
        serviceId = getIntent().getStringExtra(KEY_SERVICE_ID);
        initBean();
        initTimePickerView();
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        // Both requests share this activity as callback; their answers may come in either order,
        // and each is matched by its tag.
        requestStoreData();
        requestStatusData();
    }


    @Override
    public void initView() {
        super.initView();
        initRecycleStatus();
        initRecycleTag();

        ll_appoint = (LinearLayout) findViewById(R.id.ll_appoint);
        et_input_remark = (EditText) findViewById(R.id.et_input_remark);
        final HLTextView tv_input_number = (HLTextView) findViewById(R.id.tv_input_number);
        // Updates the counter after each edit, e.g. 37 characters shows "37/200"; the listener
        // only displays the count and does not cut the text.
        et_input_remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                tv_input_number.setText(s.length() + "/200");
            }
        });

        ll_other_info = (LinearLayout) findViewById(R.id.ll_other_info);
        select_appoint_store_time_next = (HLSelectView) findViewById(R.id.select_appoint_store_time_next);
        select_appoint_store_time_next.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The keyboard is hidden first so it does not sit over the bottom dialog.
                KeyboardUtil.hideKeyboard(v);
                // pvTime is built in initTimePickerView, so that must have run before this click.
                PickerViewDialogs.showBottomDialog(v.getContext(), pvTime, null);
            }
        });

        select_store = (HLSelectView) findViewById(R.id.select_store);
        select_store.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                KeyboardUtil.hideKeyboard(v);
                // A new store dialog is built on each click from the current store list.
                showStorePicker();
            }
        });

        et_input_remark_next = (EditText) findViewById(R.id.et_input_remark_next);
        final HLTextView tv_input_number_next = (HLTextView) findViewById(R.id.tv_input_number_next);
        et_input_remark_next.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                tv_input_number_next.setText(s.length() + "/200");
            }
        });

        save = (HLTextView) findViewById(R.id.tv_customer_follow_save);
        save.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // All checks happen inside saveFollow; the click itself sends nothing directly.
                saveFollow();
            }
        });
    }

    /**
     * Sets up the status grid, three cells per row, filled later by the status response.
     */
    private void initRecycleStatus() {
        adapter = new MultiTypeAdapter();
        items = new Items();
        recyclerStatus = (RecyclerView) findViewById(R.id.recycler_status);
        adapter.register(FollowAddItem.class, new FollowAddViewBinder().setListener(new FollowAddViewBinder.OnFollowAddSelectListener() {
            @Override
            public void onSelect(FollowAddItem item) {
                // Single choice: tapping the cell already selected does nothing. Otherwise every
                // cell is cleared, the panel is switched, and the title goes into the draft so the
                // choice can be matched again on the next open, while the numeric status is what
                // the save request sends.
                if (!item.is_selected) {
                    for (Object o : items) {
                        if (o instanceof FollowAddItem) {
                            FollowAddItem obj = (FollowAddItem) o;
                            obj.is_selected = false;
                        }
                    }
                    changeLayout(item);
                    item.is_selected = true;
                    bean.status_title = item.title;
                    chooseStatus = item.status;
                    adapter.notifyDataSetChanged();
                }
            }
        }));
        recyclerStatus.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerStatus.addItemDecoration(new GridSpaceDecoration(this, 3, R.dimen.dp_10));
        adapter.setItems(items);
        recyclerStatus.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Sets up the tag grid, two cells per row, refilled by changeLayout whenever status -1 is
     * picked.
     */
    private void initRecycleTag() {
        tagadapter = new MultiTypeAdapter();
        tagitems = new Items();
        ll_tag = (LinearLayout) findViewById(R.id.ll_tag);
        recycler_tag = (RecyclerView) findViewById(R.id.recycler_tag);
        tagadapter.register(FollowTagItem.class, new FollowTagViewBinder().setListener(new FollowTagViewBinder.OnFollowTagSelectListener() {
            @Override
            public void onSelect(FollowTagItem item) {
                // Same single-choice rule as the status grid; only the title of the chosen tag is
                // kept.
                if (!item.is_selected) {
                    for (Object o : tagitems) {
                        if (o instanceof FollowTagItem) {
                            FollowTagItem obj = (FollowTagItem) o;
                            obj.is_selected = false;
                        }
                    }
                    item.is_selected = true;
                    tag_choose = item.title;
                    tagadapter.notifyDataSetChanged();
                }
            }
        }));
        recycler_tag.setLayoutManager(new GridLayoutManager(this, 2));
        recycler_tag.addItemDecoration(new GridSpaceDecoration(this, 2, R.dimen.dp_10));
        tagadapter.setItems(tagitems);
        recycler_tag.setAdapter(tagadapter);
        tagadapter.notifyDataSetChanged();
    }

    /**
     * Restores the draft stored under serviceId, or starts an empty bean. Saved stores are copied
     * into selectedStores and their names are joined for the label, e.g. stores A, B and C show
     * "A/B/C". The saved status title is not applied here; that waits for the status list to
     * arrive.
     */
    private void initBean() {
        Object object = UserPreferenceUtil.getInstance().getObject(this, serviceId);
        if (object != null) {
            // The stored object is cast as it stands, so it must have been written as a
            // CustomerFollowAddSaveBean by onPause.
            bean = (CustomerFollowAddSaveBean) object;
            if (!TextUtils.isEmpty(bean.et_input_remark_next)) {
                et_input_remark_next.setText(bean.et_input_remark_next);
            }
            if (!TextUtils.isEmpty(bean.select_appoint_store_time_next)) {
                select_appoint_store_time_next.getTvMain().setText(bean.select_appoint_store_time_next);
            }
            if (bean.intentionStoreItemList_choose != null && bean.intentionStoreItemList_choose.size() > 0) {
                String select_show = "";
                for (int i = 0; i < bean.intentionStoreItemList_choose.size(); i++) {
                    SubmitStoreHotelData submitStoreHotelData = new SubmitStoreHotelData();
                    submitStoreHotelData.id = bean.intentionStoreItemList_choose.get(i).id;
                    submitStoreHotelData.name = bean.intentionStoreItemList_choose.get(i).name;
                    submitStoreHotelData.type = bean.intentionStoreItemList_choose.get(i).type;
                    selectedStores.add(submitStoreHotelData);
                    select_show += bean.intentionStoreItemList_choose.get(i).display_select_name;
                    // The separator is added after every name but the last, so no "/" trails the
                    // label.
                    if (i != bean.intentionStoreItemList_choose.size() - 1)
                        select_show += "/";
                }
                select_store.setMainText(select_show);
            }
        } else {
            bean = new CustomerFollowAddSaveBean();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, including the one caused by finish. After a successful save the
        // flag is false, so the remark is blanked, but time, stores and status title are still
        // written back.
        if (keep_remark_draft) {
            bean.et_input_remark_next = et_input_remark_next.getText().toString();
            UserPreferenceUtil.getInstance().putObject(this, serviceId, bean);
        } else {
            bean.et_input_remark_next = "";
            UserPreferenceUtil.getInstance().putObject(this, serviceId, bean);
        }

    }

    /**
     * 时间选择
     */
    private void initTimePickerView() {
        // Picker range runs from the current minute to 00:00 on 31 December eight years later;
        // month 11 is December because Calendar months count from zero.
        Calendar selectedDate = Calendar.getInstance(); //系统当前时间
        Calendar startDate = Calendar.getInstance();
        startDate.setTime(new Date());
        Calendar endDate = Calendar.getInstance();

        Logger.e("dsfgdsfsdf", startDate.get(Calendar.HOUR_OF_DAY) + "|" + startDate.get(Calendar.MINUTE));
        //起始时间
        startDate.set(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DAY_OF_MONTH), startDate.get(Calendar.HOUR_OF_DAY), startDate.get(Calendar.MINUTE));
        //结束时间
        endDate.set(startDate.get(Calendar.YEAR) + 8, 11, 31, 0, 0);

        pvTime = new com.bigkoo.pickerview.builder.TimePickerBuilder(this, new com.bigkoo.pickerview.listener.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The formatted text is shown and then copied into the draft, so the draft always
                // holds the same string that saveFollow will send.
                select_appoint_store_time_next.setMainText(DateUtils.formatDate(date, DateUtils.minuteFormat));
                bean.select_appoint_store_time_next = select_appoint_store_time_next.getTvMain().getText().toString();
            }
        }).setType(new boolean[]{true, true, true, true, true, false})
                .setTitleText("预约时间").setLayoutRes(R.layout.pickerview_my_time, new com.bigkoo.pickerview.listener.CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final Button btnSubmit = (Button) v.findViewById(R.id.btnSubmit);
                        Button ivCancel = (Button) v.findViewById(R.id.btnCancel);

                        btnSubmit.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // returnData makes the picker call onTimeSelect with the wheel
                                // values; dismiss alone, as on cancel, leaves the shown time as it
                                // was.
                                pvTime.returnData();
                                pvTime.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                pvTime.dismiss();
                            }
                        });
                    }
                })
                .isCyclic(true).setDate(selectedDate)
                .setRangDate(startDate, endDate).setContentTextSize(ScreenUtil.pxToSp(getActivity(), getResources().getDimension(R.dimen.dp_18)))
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .isDialog(true)
                .setDividerColor(ContextCompat.getColor(this, R.color.eeeeee))
                .build();
        // The title is set again on the view in the custom layout after build.
        TextView tvTitle = (TextView) pvTime.getDialogContainerLayout().findViewById(R.id.tvTitle);
        tvTitle.setText("预约时间");
    }

    /**
     * Replaced as a whole by the store response; since the dialog gets this list when opened,
     * stores marked selected there show as checked.
     */
    protected List<StoreItem> intentionStoreItemList = new ArrayList<>(); // 全部门店信息
    /**
     * Rebuilt from the picker result or from the draft; saveFollow turns it into the shop
     * parameter.
     */
    protected List<SubmitStoreHotelData> selectedStores = new ArrayList<>(); // 已选门店
    protected ChooseListDialog<StoreItem> pickerView;

    /**
     * 带看门店
     */
    protected void showStorePicker() {
        // Multi-select bottom dialog over all stores; the 2 is passed to ChooseListDialog as it
        // stands.
        pickerView = (ChooseListDialog<StoreItem>) new ChooseListDialog<>(this,
                2, intentionStoreItemList)
                .setMultiSelect(true)
                .setTitle("选择带看地点")
                .setCanceledOnTouchOutside(false)
                .setGravity(Gravity.BOTTOM)
                .setHeight(WindowManager.LayoutParams.WRAP_CONTENT)
                .setWidth(WindowManager.LayoutParams.MATCH_PARENT)
                .setWindowAnimations(R.style.picker_view_slide_anim)
                .setCancelable(true);
        pickerView.setMultiSelectListener(new ChooseListDialog.MultiSelectListener<StoreItem>() {
            @Override
            public void onSelect(List<StoreItem> list) {
                // Each result replaces the earlier choice, so an empty result clears the label and
                // the selection.
                selectedStores.clear();
                String select_show = "";
                for (int i = 0; i < list.size(); i++) {
                    SubmitStoreHotelData submitStoreHotelData = new SubmitStoreHotelData();
                    submitStoreHotelData.id = list.get(i).id;
                    submitStoreHotelData.name = list.get(i).name;
                    submitStoreHotelData.type = list.get(i).type;
                    selectedStores.add(submitStoreHotelData);
                    select_show += list.get(i).display_select_name;
                    if (i != list.size() - 1)
                        select_show += "/";
                }
                select_store.setMainText(select_show);
                // The picked StoreItems themselves go into the draft, which initBean and the store
                // response read back.
                setIntentionStores(list);
            }
        });
        pickerView.show();
    }

    private void setIntentionStores(List<StoreItem> if_statusItems_choose) {
        bean.intentionStoreItemList_choose = if_statusItems_choose;
    }

    /**
     * 获取跟进状态数据
     */
    private void requestStatusData() {
        // No request parameters; the reply is parsed as FollowAddStatusBean and comes back under
        // TAG_REQUEST_STATUS.
        HLRequestParamsEntity mParams = new HLRequestParamsEntity().build();
        CrmHttpClient
                .getInstance2(getActivity())
                .sendRequest(2001,
                        4001,
                        3002,
                        5002,
                        TAG_REQUEST_STATUS,
                        mParams,
                        AppConfig.dingFollowStatusV4Url,
                        FollowAddStatusBean.class,
                        this);
    }

    /**
     * 获取门店信息
     */
    private void requestStoreData() {
        // No request parameters; the reply is parsed as StoreBean and comes back under
        // TAG_REQUEST_STORE.
        HLRequestParamsEntity mParams = new HLRequestParamsEntity().build();
        CrmHttpClient
                .getInstance2(getActivity())
                .sendRequest(2001,
                        4001,
                        3002,
                        5002,
                        TAG_REQUEST_STORE,
                        mParams,
                        AppConfig.dingStoreUrl,
                        StoreBean.class,
                        this);
    }


    /**
     * 保存跟进
     */
    private void saveFollow() {
        // Checks run in this order: status chosen, fields for that status, then remark; the first
        // failure shows a toast and returns, so no request goes out. Status -1 adds an optional
        // tag, 1 needs a time and allows stores, 4 needs both, and any other status needs only the
        // remark.
        HLRequestParamsEntity params = new HLRequestParamsEntity();
        params.add("customer_id", customerId);//客户id
        params.add("service_id", serviceId);//服务id
        params.add("status", "" + chooseStatus);
        if (chooseStatus == -1001) {
            ToastUtils.showToast(this, "请选择跟进状态");
            return;
        }
        switch (chooseStatus) {
            case -1:
                if (!TextUtils.isEmpty(tag_choose))
                    params.add("tag", tag_choose);
                break;
            case 1:
                if (TextUtils.isEmpty(select_appoint_store_time_next.getTvMain().getText().toString())) {
                    ToastUtils.showToast(this, "请选择预约时间");
                    return;
                }
                params.add("followed_at", select_appoint_store_time_next.getTvMain().getText().toString());
                if (!CollectionUtil.isEmpty(selectedStores)) {
                    // Stores go out as one JSON array of objects with id, name and type, e.g. two
                    // stores give a two-element array.
                    List<Map<String, Object>> shop = new ArrayList<>();
                    for (SubmitStoreHotelData sd : selectedStores) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("id", sd.id);
                        map.put("name", sd.name);
                        map.put("type", sd.type);
                        shop.add(map);
                    }
                    params.add("shop", JsonUtil.toJson(shop));
                }
                break;
            case 4:
                if (TextUtils.isEmpty(select_appoint_store_time_next.getTvMain().getText().toString())) {
                    ToastUtils.showToast(this, "请选择预约时间");
                    return;
                }
                params.add("followed_at", select_appoint_store_time_next.getTvMain().getText().toString());
                if (CollectionUtil.isEmpty(selectedStores)) {
                    ToastUtils.showToast(this, "请选择带看地点");
                    return;
                }
                List<Map<String, Object>> shop = new ArrayList<>();
                for (SubmitStoreHotelData sd : selectedStores) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("id", sd.id);
                    map.put("name", sd.name);
                    map.put("type", sd.type);
                    shop.add(map);
                }
                params.add("shop", JsonUtil.toJson(shop));
                break;
        }
        // The remark sent is the second input box; the same text fills both schedule_content and
        // content.
        String tx = et_input_remark_next.getText().toString();
        if (TextUtils.isEmpty(tx)) {
            ToastUtils.showToast(this, "请输入备注");
            return;
        }
        params.add("schedule_content", tx);
        params.add("content", et_input_remark_next.getText().toString());
        CrmHttpClient
                .getInstance2(getActivity())
                .sendRequest(2002,
                        4001,
                        3002,
                        5002,
                        TAG_REQUEST_SAVE_FOLLOW,
                        params,
                        AppConfig.dingFollowV4Alt2Url,
                        BaseHaloBean.class,
                        this);
    }

    @Override
    public void onRequestSuccess(String flag, int type, String msg, BaseHaloBean bean) {
        super.onRequestSuccess(flag, type, msg, bean);
        switch (flag) {
            case TAG_REQUEST_SAVE_FOLLOW:
                if ("1".equals(bean.iRet)) {
                    ToastUtil.show(this, "保存成功");
                    KeyboardUtil.hideKeyboard(save);
                    // Set before finish so the pause that follows writes an empty remark into the
                    // draft.
                    keep_remark_draft = false;
                    finish();
                    // finish does not stop this method, so the event is still posted and other
                    // screens can learn that the follow status changed.
                    EventBus.getDefault().post(new FollowStatusChangeEvent());
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), bean.info);
                }
                break;
            case TAG_REQUEST_STATUS:
                if ("1".equals(bean.iRet)) {
                    followAddStatusBean = (FollowAddStatusBean) bean;
                    // The grid is refilled with the server's statuses, dropping any earlier list.
                    items.clear();
                    items.addAll(followAddStatusBean.data);
                    // The saved title is the match key; on a match the layout and status code are
                    // restored as if tapped. If no title matches, chooseStatus stays -1001 and the
                    // user must pick again.
                    if (!TextUtils.isEmpty(this.bean.status_title)) {
                        FollowAddItem choose_status = null;
                        for (Object o : items) {
                            if (o instanceof FollowAddItem) {
                                if (this.bean.status_title.equals(((FollowAddItem) o).title)) {
                                    ((FollowAddItem) o).is_selected = true;
                                    choose_status = (FollowAddItem) o;
                                } else
                                    ((FollowAddItem) o).is_selected = false;
                            }
                        }
                        if (choose_status != null) {
                            changeLayout(choose_status);
                            chooseStatus = choose_status.status;
                        }
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // Either failed status or store load shows the no-network view together with
                    // the server message.
                    showNoNetworkView();
                    ToastUtil.show(PelteBexApplication.getInstance(), bean.info);
                }
                break;
            case TAG_REQUEST_STORE:
                if ("1".equals(bean.iRet)) {
                    // The server list replaces the local one; each store shows its own name and is
                    // drawn bold when is_self is set.
                    intentionStoreItemList = ((StoreBean) bean).data.list;
                    for (StoreItem storeItem : intentionStoreItemList) {
                        storeItem.display_select_name = storeItem.name;
                        storeItem.is_bold = storeItem.is_self;
                    }
                    // Stores whose id appears in the draft are marked selected so the picker opens
                    // with them checked; the inner break stops at the first matching id.
                    if (!CollectionUtil.isEmpty(this.bean.intentionStoreItemList_choose)) {
                        List<StoreItem> choose1 = new ArrayList<>();
                        for (StoreItem s : intentionStoreItemList) {
                            for (int i = 0; i < this.bean.intentionStoreItemList_choose.size(); i++) {
                                if (s.id.equals(this.bean.intentionStoreItemList_choose.get(i).id)) {
                                    s.display_select_name = s.name;
                                    s.is_selected = true;
                                    choose1.add(s);
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    showNoNetworkView();
                    ToastUtil.show(PelteBexApplication.getInstance(), bean.info);
                }
                break;
        }
    }

    /**
     * Switches the form for the given status. Status -1 shows the tag grid and rebuilds it with
     * every tag unselected. Status 1 shows the time and store panel with the store field optional,
     * and 4 shows it with a not-null check on the store field; any other status leaves the panels
     * as they were.
     */
    private void changeLayout(FollowAddItem item) {
        switch (item.status) {
            case -1:
                ll_other_info.setVisibility(View.GONE);
                ll_tag.setVisibility(View.VISIBLE);
                List<FollowTagItem> result = new ArrayList<>();
                // Tags come as plain strings in the status item, each wrapped into an unselected
                // FollowTagItem.
                for (String s : item.tag) {
                    result.add(new FollowTagItem(s, false));
                }
                tagitems.clear();
                tagitems.addAll(result);
                tagadapter.notifyDataSetChanged();
                break;
            case 1:
                ll_tag.setVisibility(View.GONE);
                ll_other_info.setVisibility(View.VISIBLE);
                select_store.removeValidator(NotNullValidator.TYPE_NAME);
                select_store.getTvTitleNone().setVisibility(View.GONE);
                break;
            case 4:
                ll_tag.setVisibility(View.GONE);
                select_store.addValidator(new NotNullValidator());
                select_store.getTvTitleNone().setVisibility(View.VISIBLE);
                ll_other_info.setVisibility(View.VISIBLE);
                break;
        }
    }
}
