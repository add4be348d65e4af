package com.peltebex.peltebex_polarbear.crm.customer;

import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.crm.customer.bean.IntentionGoodBean;
import com.peltebex.peltebex_polarbear.crm.customer.bean.IntentionGoodItem;
import com.peltebex.peltebex_polarbear.crm.customer.bean.IntentionHotelBean;
import com.peltebex.peltebex_polarbear.crm.customer.bean.IntentionHotelItem;
import com.peltebex.peltebex_polarbear.crm.customer.bean.RegionBean;
import com.peltebex.peltebex_polarbear.crm.customer.bean.RegionItem;
import com.peltebex.peltebex_polarbear.crm.customer.bean.ServiceTagBean;
import com.peltebex.peltebex_polarbear.crm.customer.bean.data.SubmitGoodData;
import com.peltebex.peltebex_polarbear.crm.customer.bean.data.SubmitHotelData;
import com.peltebex.peltebex_polarbear.crm.customer.bean.data.SubmitMealData;
import com.peltebex.peltebex_polarbear.crm.customer.bean.data.SubmitTableData;
import com.peltebex.peltebex_polarbear.crm.customer.dialog.SectionEditDialog;
import com.peltebex.peltebex_polarbear.crm.picker.ChooseListDialog;
import com.peltebex.haloutil.screen.ScreenUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.hlpickview.CommonData;
import com.peltebex.hlpickview.PickerViewDialogs;
import library.listutil.DateUtils;
import library.listutil.KeyboardUtil;
import library.http.CrmHttpClient;
import library.http.HaloHttpClient;
import library.widget.hlinputview.HLInputView;
import library.widget.hlselectview.HLSelectView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * <p>
 * 抽象的客户信息填写页面
 */
public abstract class BaseNewInfoActivity extends HaloBaseHttpAppActivity {

    /* 请求 Tag */
    protected static final String REQUEST_SERVICE_TAG_DATA = "request_service_tag_data", REQUEST_GOOD_DATA = "request_good_data", REQUEST_HOTEL_DATA = "request_hotel_data", REQUEST_REGION_DATA = "request_region_data";

    /* 对话框控件 实例 */
    protected TimePickerView weddingDatePicker;

    /**
     * Holds the time of construction. The wedding date picker is reset to it each time it opens.
     */
    protected Calendar weddingDate;

    /* 选择结果 */
    protected SubmitMealData mealStandard;

    protected SubmitTableData tableNumber;

    protected List<SubmitHotelData> submitHotels;

    protected List<SubmitGoodData> submitGoods;

    protected List<IntentionGoodItem> goodItems;

    protected List<IntentionHotelItem> hotelItems;

    protected OptionsPickerView banquetTimePicker, regionPicker;

    protected String selectedBanquetTime;

    protected ServiceTagBean serviceTagBean;

    protected RegionItem selectedProvince, selectedCity, selectedDistrict;

    protected RegionBean regionBean;

    protected ChooseListDialog<IntentionGoodItem> goodDialog;

    protected IntentionGoodItem selectedGood;

    protected ChooseListDialog<IntentionHotelItem> hotelDialog;

    /* Data 实例 */
    protected ArrayList<CommonData> banquetTimeList;

    /* View 实例 */
    protected HLInputView inputName, inputPhone, inputWechat, inputRemark, inputBudget, inputIntentRegion;

    protected HLSelectView selectBanquetTime, selectRegion, selectWeddingDate, selectIntentionGood, selectIntentionHotel, selectTableNumber, selectMealStandard;

    protected TextView tvInputNumber;

    /**
     * Everything the listeners change in place is created here, before initView or initData run.
     * So these fields are non-null by the time any dialog callback fires.
     */
    public BaseNewInfoActivity() {
        weddingDate = Calendar.getInstance();
        mealStandard = new SubmitMealData();
        tableNumber = new SubmitTableData();
        submitHotels = new ArrayList<>();
        submitGoods = new ArrayList<>();
        goodItems = new ArrayList<>();
        hotelItems = new ArrayList<>();
        banquetTimeList = new ArrayList<>();
    }

    @Override
    public void initView() {
        super.initView();
        inputPhone = (HLInputView) findViewById(R.id.input_phone);

        inputName = (HLInputView) findViewById(R.id.input_name);
        inputName.getEtMain().setInputType(InputType.TYPE_TEXT_VARIATION_PHONETIC);

        inputWechat = (HLInputView) findViewById(R.id.input_wechat);
        inputWechat.getEtMain().setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);

        tvInputNumber = (TextView) findViewById(R.id.tv_input_number);
        inputBudget = (HLInputView) findViewById(R.id.input_budget);
        // Allows digits with a decimal point, e.g. 12.5. There is no sign flag, so a minus cannot
        // be typed.
        inputBudget.getEtMain().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        inputIntentRegion = (HLInputView) findViewById(R.id.input_intent_region);

        inputRemark = (HLInputView) findViewById(R.id.input_remark);
        // The counter is wired only when both views exist in the layout, so a subclass layout may
        // leave them out.
        if (inputRemark != null && tvInputNumber != null) {
            inputRemark.getEtMain().setInputType(InputType.TYPE_TEXT_VARIATION_PHONETIC);

            inputRemark.getEtMain().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // For example, 57 characters shows 57/200 in the normal colour and 201 shows
                    // 201/200 in red. Exactly 200 still counts as within the limit.
                    tvInputNumber.setText(s.length() + "/200");
                    if (s.length() > 200) {
                        tvInputNumber.setTextColor(ContextCompat.getColor(BaseNewInfoActivity.this, R.color.FD4747));
                    } else {
                        tvInputNumber.setTextColor(ContextCompat.getColor(BaseNewInfoActivity.this, R.color.d9d8db));
                    }
                }
            });
        }

        selectWeddingDate = (HLSelectView) findViewById(R.id.select_wedding_date);
        selectWeddingDate.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                //收起键盘
                KeyboardUtil.hideKeyboard(v);

                // Relies on initData having already built the picker. The picker reopens at
                // weddingDate each time.
                weddingDatePicker.setDate(weddingDate);
                //弹出对话框
                PickerViewDialogs.showBottomDialog(v.getContext(), weddingDatePicker, null);
            }
        });

        selectIntentionGood = (HLSelectView) findViewById(R.id.select_intention_good);
        // The joined names of a multi-selection can wrap over many lines.
        selectIntentionGood.getTvMain().setMaxLines(100);
        selectIntentionGood.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                //收起键盘
                KeyboardUtil.hideKeyboard(v);
                showGoodPicker(goodItems);
            }
        });

        selectIntentionHotel = (HLSelectView) findViewById(R.id.select_intention_hotel);
        selectIntentionHotel.getTvMain().setMaxLines(100);
        selectIntentionHotel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                //收起键盘
                KeyboardUtil.hideKeyboard(v);
                showHotelPicker();
            }
        });


        selectTableNumber = (HLSelectView) findViewById(R.id.select_table_number);
        selectTableNumber.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                KeyboardUtil.hideKeyboard(v);

                // Seeded with the current min and max, so reopening shows the last values entered.
                // Taps outside do not close it; back does.
                SectionEditDialog dialog = (SectionEditDialog) new SectionEditDialog(getFragmentActivity(), tableNumber.min, tableNumber.max).setTitleText("填写桌数").setSectionTitle("桌数区间").setUnit("桌").setOutsideCancelable(false).setGravity(Gravity.BOTTOM).setAnimationStyle(R.style.dialog_slide_in_from_bottom).setHeight(ViewGroup.LayoutParams.WRAP_CONTENT).setWidth(ViewGroup.LayoutParams.MATCH_PARENT).setBackCancelable(true);
                dialog.setOnSectionConfirmListener(new SectionEditDialog.OnSectionConfirmListener() {
                    @Override
                    public void onConfirm(String min, String max) {
                        // Both bounds are stored as the entered strings, and the label becomes
                        // min-max, e.g. 10-15.
                        tableNumber.min = min;
                        tableNumber.max = max;
                        selectTableNumber.setMainText(min + "-" + max);
                        onTableNumberChanged();
                    }
                });
                dialog.show();
            }
        });

        selectMealStandard = (HLSelectView) findViewById(R.id.select_meal_standard);
        selectMealStandard.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                KeyboardUtil.hideKeyboard(v);

                // Same section dialog as for table numbers, seeded with the current meal standard
                // bounds.
                SectionEditDialog dialog = (SectionEditDialog) new SectionEditDialog(getFragmentActivity(), mealStandard.min, mealStandard.max).setTitleText("填写餐标").setSectionTitle("餐标区间").setUnit("元").setOutsideCancelable(false).setGravity(Gravity.BOTTOM).setHeight(ViewGroup.LayoutParams.WRAP_CONTENT).setAnimationStyle(R.style.dialog_slide_in_from_bottom).setWidth(ViewGroup.LayoutParams.MATCH_PARENT).setBackCancelable(true);
                dialog.setOnSectionConfirmListener(new SectionEditDialog.OnSectionConfirmListener() {
                    @Override
                    public void onConfirm(String min, String max) {
                        // Stored as strings, and the label reads min-max, e.g. 300-500.
                        mealStandard.min = min;
                        mealStandard.max = max;
                        selectMealStandard.setMainText(min + "-" + max);
                        onMealStandardChanged();
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        // super runs first, then the date picker is built and the two banquet options are
        // appended. Calling this again would append them a second time.
        super.initData();
        initWeddingDatePicker();
        CommonData banquet1 = new CommonData(1L, "午宴", "noon");
        CommonData banquet2 = new CommonData(2L, "晚宴", "evening");
        banquetTimeList.add(banquet1);
        banquetTimeList.add(banquet2);
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        // All four requests answer to this activity and are told apart only by their tag.
        requestServiceTags();
        requestRegions();
        requestGoods();
        requestHotels();
    }

    /**
     * 获取服务标签
     */
    private void requestServiceTags() {
        // 构建请求参数实体对象
        HLRequestParamsEntity entity = new HLRequestParamsEntity().addUrlPart("type").build();
        CrmHttpClient.getInstance2(getActivity()).sendRequest(2001, 4001, 3002, 5002, REQUEST_SERVICE_TAG_DATA, entity, AppConfig.dingCustomerServiceV5Url, ServiceTagBean.class, BaseNewInfoActivity.this);
    }

    /**
     * 获取地区信息
     */
    private void requestRegions() {
        // 构建请求参数实体对象
        HLRequestParamsEntity entity = new HLRequestParamsEntity().build();
        CrmHttpClient.getInstance2(getActivity()).sendRequest(2001, 4001, 3002, 5002, REQUEST_REGION_DATA, entity, AppConfig.dingRegionUrl, RegionBean.class, BaseNewInfoActivity.this);
    }

    /**
     * 获取意向产品/案例
     */
    private void requestGoods() {
        // 构建请求参数实体对象
        HLRequestParamsEntity entity = new HLRequestParamsEntity().add("page", "0").add("per_page", "1000").build();
        // page 0 with per_page 1000 fetches at most 1000 goods in a single call. No further pages
        // are requested.
        HaloHttpClient.getInstance(getActivity()).sendRequest(2001, 4001, 3002, 5002, REQUEST_GOOD_DATA, entity, AppConfig.appGoodsUrl, IntentionGoodBean.class, BaseNewInfoActivity.this);
    }

    /**
     * 获取意向酒店
     */
    private void requestHotels() {
        // 构建请求参数实体对象
        HLRequestParamsEntity entity = new HLRequestParamsEntity().add("page", "0").add("per_page", "1000").build();
        // Same single-page limit as for goods: at most 1000 hotels.
        HaloHttpClient.getInstance(getActivity()).sendRequest(2001, 4001, 3002, 5002, REQUEST_HOTEL_DATA, entity, AppConfig.appHotelUrl, IntentionHotelBean.class, BaseNewInfoActivity.this);
    }

    /**
     * 初始化婚礼日期选择器
     */
    protected void initWeddingDatePicker() {
        //控制时间范围
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // The lower bound keeps today's month and day but uses a fixed year. So the earliest
        // selectable date shifts with the current calendar day.
        startDate.set(2019, startDate.get(Calendar.MONTH), startDate.get(Calendar.DAY_OF_MONTH));
        // Calendar months are zero-based, so 11 is December, and the range ends on that year's
        // last day.
        endDate.set(2025, 11, 31);
        //时间选择器
        weddingDatePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Only the label is updated from the chosen Date. Subclasses are notified through
                // onWeddingDateChanged after the label is set.
                selectWeddingDate.setMainText(DateUtils.formatDate(date, DateUtils.dayFormat));
                onWeddingDateChanged();
            }
        }).setType(new boolean[]{true, true, true, false, false, false}).setTitleText("选择宴会日期").setLayoutRes(R.layout.pickerview_my_time, new CustomListener() {
            @Override
            public void customLayout(View v) {
                Button btnSubmit = (Button) v.findViewById(R.id.btnSubmit);
                Button btnCancel = (Button) v.findViewById(R.id.btnCancel);
                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 提交选中的日期并关闭
                        weddingDatePicker.returnData();
                        weddingDatePicker.dismiss();
                    }
                });
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        weddingDatePicker.dismiss();
                    }
                });
            }
        }).c(true).setDate(selectedDate).setRangDate(startDate, endDate).i(ScreenUtil.pxToDp(getActivity(), getResources().getDimension(R.dimen.dp_18))).setLabel("年", "月", "日", "时", "分", "秒").f(false).a(true).k(ContextCompat.getColor(this, R.color.eeeeee)).a();
        ((TextView) weddingDatePicker.getDialogContainerLayout().findViewById(R.id.tvTitle)).setText("选择宴会日期");
    }

    /**
     * 展示意向产品的选择对话框
     */
    protected void showGoodPicker(List<IntentionGoodItem> goods) {
        // A new dialog is built on every call, over the list passed in.
        goodDialog = (ChooseListDialog) new ChooseListDialog<>(this, 2, goods).setTitleText("选择意向案例").setOutsideCancelable(false).setGravity(Gravity.BOTTOM).setHeight(ViewGroup.LayoutParams.WRAP_CONTENT).setWidth(ViewGroup.LayoutParams.MATCH_PARENT).setAnimationStyle(R.style.picker_view_slide_anim).setBackCancelable(true);
        goodDialog.setMultiSelectListener(new ChooseListDialog.MultiSelectListener<IntentionGoodItem>() {
            @Override
            public void onSelected(List<IntentionGoodItem> items) {
                String displayName = "";
                // Cleared first, so each confirm replaces the previous goods rather than adding to
                // them.
                submitGoods.clear();
                // Names are joined with / and no trailing separator, so three picks give A/B/C. An
                // empty pick leaves an empty label and an empty submitGoods.
                for (int i = 0; i < items.size(); i++) {
                    SubmitGoodData good = new SubmitGoodData();
                    good.id = items.get(i).id;
                    good.name = items.get(i).title;
                    submitGoods.add(good);
                    displayName += items.get(i).display_select_name;
                    if (i != items.size() - 1) {
                        displayName += "/";
                    }
                }
                selectIntentionGood.setMainText(displayName);
                onGoodsSelected(items);
            }
        });
        goodDialog.show();
    }

    /**
     * 展示婚礼酒店的选择对话框
     */
    protected void showHotelPicker() {
        // Reads the hotelItems field instead of taking a parameter, but otherwise works like
        // showGoodPicker.
        hotelDialog = (ChooseListDialog) new ChooseListDialog<>(this, 2, hotelItems).setTitleText("选择酒店").setOutsideCancelable(false).setGravity(Gravity.BOTTOM).setHeight(ViewGroup.LayoutParams.WRAP_CONTENT).setWidth(ViewGroup.LayoutParams.MATCH_PARENT).setAnimationStyle(R.style.picker_view_slide_anim).setBackCancelable(true);
        hotelDialog.setMultiSelectListener(new ChooseListDialog.MultiSelectListener<IntentionHotelItem>() {
            @Override
            public void onSelected(List<IntentionHotelItem> items) {
                String displayName = "";
                // Cleared first, so each confirm replaces the previous hotels.
                submitHotels.clear();
                for (int i = 0; i < items.size(); i++) {
                    SubmitHotelData hotel = new SubmitHotelData();
                    hotel.id = items.get(i).id;
                    hotel.name = items.get(i).name;
                    submitHotels.add(hotel);
                    displayName += items.get(i).display_select_name;
                    if (i != items.size() - 1) {
                        displayName += "/";
                    }
                }
                selectIntentionHotel.setMainText(displayName);
                onHotelsSelected(items);
            }
        });
        hotelDialog.show();
    }

    /**
     * 婚礼日期改变时触发，子类如需获取婚礼日期，可以重写此方法
     */
    protected void onWeddingDateChanged() {

    }

    /**
     * 桌数改变时触发，子类如需获取桌数，可以重写此方法
     */
    protected void onTableNumberChanged() {

    }

    /**
     * 餐标改变时触发，子类如需获取餐标，可以重写此方法
     */
    protected void onMealStandardChanged() {

    }

    /**
     * 意向产品选择后触发
     */
    protected void onGoodsSelected(List<IntentionGoodItem> selectedGoods) {

    }

    /**
     * 意向酒店选择后触发
     */
    protected void onHotelsSelected(List<IntentionHotelItem> selectedHotels) {

    }
}
