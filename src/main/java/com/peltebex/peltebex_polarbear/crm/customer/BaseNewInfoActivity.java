/*
 * Base activity for a customer-info form that collects contact fields, a wedding date, table-count
 * and meal-standard ranges, and multi-selected intention goods and hotels. The constructor creates
 * the holder objects and lists, and initView looks up the views and attaches click handlers.
 * initData builds the wedding-date picker and the fixed banquet-time options. requestNetData sends
 * four requests, each tagged with its own constant and reporting to this activity. Each dialog
 * writes its result into a shared field (weddingDateCalendar, tableData, mealData, goodDataList,
 * hotelDataList), updates the matching select view's text, then calls an empty protected hook for
 * subclasses.
 */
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
     * Holds the time of construction until a wedding date is chosen, then the chosen date. The
     * wedding date picker is reset to it each time it opens.
     */
    protected Calendar weddingDateCalendar;

    /* 选择结果 */
    protected SubmitMealData mealData;

    /**
     * Table-count range, held as min and max strings from SectionEditDialog; its current values
     * seed the dialog each time it opens.
     */
    protected SubmitTableData tableData;

    /**
     * Cleared and refilled with id and name on each confirmed hotel selection, so it reflects the
     * last pick.
     */
    protected List<SubmitHotelData> hotelDataList;

    /**
     * Same as hotelDataList but for goods, filled from each item's id and title.
     */
    protected List<SubmitGoodData> goodDataList;

    /**
     * Passed to the goods dialog as its option list on each click; created empty in the
     * constructor.
     */
    protected List<IntentionGoodItem> intentionGoodItems;

    /**
     * Option list read by showHotelPicker; created empty in the constructor.
     */
    protected List<IntentionHotelItem> intentionHotelItems;

    protected OptionsPickerView banquetTimePicker, regionPicker;

    protected String selectedBanquetTime;

    protected ServiceTagBean serviceTag;

    protected RegionItem provinceItem, cityItem, districtItem;

    protected RegionBean regionBean;

    /**
     * Holds the most recently built goods dialog; showGoodPicker replaces it on each call.
     */
    protected ChooseListDialog<IntentionGoodItem> goodDialog;

    protected IntentionGoodItem selectedGoodItem;

    protected ChooseListDialog<IntentionHotelItem> hotelDialog;

    /* Data 实例 */
    protected ArrayList<CommonData> banquetTimeList;

    /* View 实例 */
    protected HLInputView nameInput, phoneInput, wechatInput, remarkInput, budgetInput, intentRegionInput;

    protected HLSelectView selectBanquetTime, budgetSelectView, weddingDateView, intentionGoodView, intentionHotelView, tableNumberView, mealStandardView;

    protected TextView tvInputNumber;

    /**
     * Creating the holders here means they exist before initView and initData run, and
     * weddingDateCalendar starts at the current time.
     */
    public BaseNewInfoActivity() {
        weddingDateCalendar = Calendar.getInstance();
        mealData = new SubmitMealData();
        tableData = new SubmitTableData();
        hotelDataList = new ArrayList<>();
        goodDataList = new ArrayList<>();
        intentionGoodItems = new ArrayList<>();
        intentionHotelItems = new ArrayList<>();
        banquetTimeList = new ArrayList<>();
    }

    /**
     * Views are found by id. The remark input and its counter are null-checked, but the
     * wedding-date, goods, hotel, table and meal select views and the name, wechat and budget
     * inputs are used directly. A subclass layout must therefore contain them.
     */
    @Override
    public void initView() {
        super.initView();
        phoneInput = (HLInputView) findViewById(R.id.input_phone);

        nameInput = (HLInputView) findViewById(R.id.input_name);
        // Name and remark use the phonetic text variation; wechat uses plain text and budget takes
        // digits with a decimal point.
        nameInput.getEtMain().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PHONETIC);

        wechatInput = (HLInputView) findViewById(R.id.input_wechat);
        wechatInput.getEtMain().setInputType(InputType.TYPE_CLASS_TEXT);

        tvInputNumber = (TextView) findViewById(R.id.tv_input_number);
        budgetInput = (HLInputView) findViewById(R.id.input_budget);
        budgetInput.getEtMain().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        intentRegionInput = (HLInputView) findViewById(R.id.input_intent_region);

        remarkInput = (HLInputView) findViewById(R.id.input_remark);
        // The counter is wired only when the layout has both the remark input and the counter
        // view, so a layout without them is tolerated.
        if (remarkInput != null && tvInputNumber != null) {
            remarkInput.getEtMain().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PHONETIC);

            remarkInput.getEtMain().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The counter shows the current length against 200; e.g. 12 characters give
                    // 12/200. Above 200 the text switches to the FD4747 color, and at 200 or below
                    // it uses d9d8db.
                    tvInputNumber.setText(s.length() + "/200");
                    if (s.length() > 200) {
                        tvInputNumber.setTextColor(ContextCompat.getColor(BaseNewInfoActivity.this, R.color.FD4747));
                    } else {
                        tvInputNumber.setTextColor(ContextCompat.getColor(BaseNewInfoActivity.this, R.color.d9d8db));
                    }
                }
            });
        }

        weddingDateView = (HLSelectView) findViewById(R.id.select_wedding_date);
        weddingDateView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                //收起键盘
                KeyboardUtil.hideKeyboard(v);

                // Relies on initData having already built the picker. The picker reopens at
                // weddingDateCalendar each time.
                weddingDatePicker.setDate(weddingDateCalendar);
                //弹出对话框
                PickerViewDialogs.showBottomDialog(v.getContext(), weddingDatePicker, null);
            }
        });

        intentionGoodView = (HLSelectView) findViewById(R.id.select_intention_good);
        // Lets the label wrap to 100 lines, since a multi-selection joins several names into one
        // string.
        intentionGoodView.getTvMain().setMaxLines(100);
        intentionGoodView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                //收起键盘
                KeyboardUtil.hideKeyboard(v);
                // Each click builds a new dialog over the current contents of intentionGoodItems.
                showGoodPicker(intentionGoodItems);
            }
        });

        intentionHotelView = (HLSelectView) findViewById(R.id.select_intention_hotel);
        intentionHotelView.getTvMain().setMaxLines(100);
        intentionHotelView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                //收起键盘
                KeyboardUtil.hideKeyboard(v);
                showHotelPicker();
            }
        });


        tableNumberView = (HLSelectView) findViewById(R.id.select_table_number);
        tableNumberView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                KeyboardUtil.hideKeyboard(v);

                // A new dialog is built on every click and seeded with the stored min and max, so
                // reopening shows the last committed range. It can be cancelled, but not by
                // touching outside.
                SectionEditDialog dialog = (SectionEditDialog) new SectionEditDialog(getFragmentActivity(), tableData.min, tableData.max).setTitle("填写桌数").setDesc("桌数区间").setUnit("桌").setCanceledOnTouchOutside(false).setGravity(Gravity.BOTTOM).setWindowAnimations(R.style.dialog_slide_in_from_bottom).setHeight(ViewGroup.LayoutParams.WRAP_CONTENT).setWidth(ViewGroup.LayoutParams.MATCH_PARENT).setCancelable(true);
                dialog.setListener(new SectionEditDialog.SectionCommitListener() {
                    @Override
                    public void onSectionCommit(String min, String max) {
                        // The committed strings are stored before the label becomes min-max, e.g.
                        // 10 and 15 give 10-15; onTableNumberChanged is called last.
                        tableData.min = min;
                        tableData.max = max;
                        tableNumberView.setMainText(min + "-" + max);
                        onTableNumberChanged();
                    }
                });
                dialog.show();
            }
        });

        mealStandardView = (HLSelectView) findViewById(R.id.select_meal_standard);
        mealStandardView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                KeyboardUtil.hideKeyboard(v);

                // Meal standard uses the same dialog flow as table count, with 元 as the unit and
                // mealData as the stored range.
                SectionEditDialog dialog = (SectionEditDialog) new SectionEditDialog(getFragmentActivity(), mealData.min, mealData.max).setTitle("填写餐标").setDesc("餐标区间").setUnit("元").setCanceledOnTouchOutside(false).setGravity(Gravity.BOTTOM).setHeight(ViewGroup.LayoutParams.WRAP_CONTENT).setWindowAnimations(R.style.dialog_slide_in_from_bottom).setWidth(ViewGroup.LayoutParams.MATCH_PARENT).setCancelable(true);
                dialog.setListener(new SectionEditDialog.SectionCommitListener() {
                    @Override
                    public void onSectionCommit(String min, String max) {
                        // Stores the range, so e.g. 300 and 500 are shown as 300-500, then
                        // notifies onMealStandardChanged.
                        mealData.min = min;
                        mealData.max = max;
                        mealStandardView.setMainText(min + "-" + max);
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
        // The parent's initData runs first; then the wedding-date picker is built and the two
        // banquet-time options are appended to banquetTimeList.
        super.initData();
        initWeddingDatePicker();
        CommonData banquet1 = new CommonData(1L, "午宴", "noon");
        CommonData banquet2 = new CommonData(2L, "晚宴", "evening");
        banquetTimeList.add(banquet1);
        banquetTimeList.add(banquet2);
    }

    @Override
    public void requestNetData() {
        // The four requests follow the parent's; each reports to this activity under its own tag
        // constant.
        super.requestNetData();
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
        // Appends the URL part type to the service-tag URL; ServiceTagBean is the response class.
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
        // Goods are fetched as a single page, page 0 with per_page 1000, through HaloHttpClient
        // rather than CrmHttpClient.
        HaloHttpClient.getInstance(getActivity()).sendRequest(2001, 4001, 3002, 5002, REQUEST_GOOD_DATA, entity, AppConfig.appGoodsUrl, IntentionGoodBean.class, BaseNewInfoActivity.this);
    }

    /**
     * 获取意向酒店
     */
    private void requestHotels() {
        // 构建请求参数实体对象
        HLRequestParamsEntity entity = new HLRequestParamsEntity().add("page", "0").add("per_page", "1000").build();
        // Hotels use the same single-page query of up to 1000 items as goods.
        HaloHttpClient.getInstance(getActivity()).sendRequest(2001, 4001, 3002, 5002, REQUEST_HOTEL_DATA, entity, AppConfig.appHotelUrl, IntentionHotelBean.class, BaseNewInfoActivity.this);
    }

    /**
     * 初始化婚礼日期选择器
     */
    protected void initWeddingDatePicker() {
        //控制时间范围
        Calendar selectedDate = Calendar.getInstance();
        // selectedDate, the current time, is the picker's initial date. startDate keeps today's
        // month and day but with its year set in code, and endDate is built from the current year.
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // The builder chain below shows only the year, month and day wheels (setType), makes them
        // cyclic and starts on selectedDate. It limits scrolling to the range from startDate to
        // endDate and runs as a dialog whose title is also set on the custom layout's tvTitle.
        startDate.set(2019, startDate.get(Calendar.MONTH), startDate.get(Calendar.DAY_OF_MONTH));
        // Calendar months are zero-based, so 11 is December: the range ends on the last day of
        // the year eight years from now.
        endDate.set(endDate.get(Calendar.YEAR) + 8, 11, 31);
        //时间选择器
        weddingDatePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The chosen Date is stored and shown on the label. Subclasses are notified through
                // onWeddingDateChanged after the label is set.
                weddingDateCalendar.setTime(date);
                weddingDateView.setMainText(DateUtils.formatDate(date, DateUtils.dayFormat));
                onWeddingDateChanged();
            }
        }).setType(new boolean[]{true, true, true, false, false, false}).setTitleText("选择宴会日期").setLayoutRes(R.layout.pickerview_my_time, new CustomListener() {
            @Override
            public void customLayout(View v) {
                // The custom layout supplies its own buttons, so submit and cancel are wired by
                // hand here.
                Button btnSubmit = (Button) v.findViewById(R.id.btnSubmit);
                Button btnCancel = (Button) v.findViewById(R.id.btnCancel);
                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 提交选中的日期并关闭
                        weddingDatePicker.returnData();
                        // returnData reports the shown date to onTimeSelect before the dialog
                        // closes. Cancel only dismisses, leaving weddingDateCalendar and the label
                        // unchanged.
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
        }).isCyclic(true).setDate(selectedDate).setRangDate(startDate, endDate).setContentTextSize(ScreenUtil.pxToDp(getActivity(), getResources().getDimension(R.dimen.dp_18))).setLabel("年", "月", "日", "时", "分", "秒").isCenterLabel(false).isDialog(true).setDividerColor(ContextCompat.getColor(this, R.color.eeeeee)).build();
        ((TextView) weddingDatePicker.getDialogContainerLayout().findViewById(R.id.tvTitle)).setText("选择宴会日期");
    }

    /**
     * 展示意向产品的选择对话框
     */
    protected void showGoodPicker(List<IntentionGoodItem> goods) {
        // A new goods dialog over the passed list is created on every call and replaces the one
        // held in goodDialog.
        goodDialog = (ChooseListDialog) new ChooseListDialog<>(this, 2, goods).setTitle("选择意向案例").setCanceledOnTouchOutside(false).setGravity(Gravity.BOTTOM).setHeight(ViewGroup.LayoutParams.WRAP_CONTENT).setWidth(ViewGroup.LayoutParams.MATCH_PARENT).setWindowAnimations(R.style.picker_view_slide_anim).setCancelable(true);
        goodDialog.setMultiSelectListener(new ChooseListDialog.MultiSelectListener<IntentionGoodItem>() {
            @Override
            public void onSelect(List<IntentionGoodItem> items) {
                String displayName = "";
                // goodDataList is cleared first, so it holds only this selection and none of the
                // earlier picks.
                goodDataList.clear();
                // Names are joined with / and no trailing separator, so three picks give A/B/C. An
                // empty pick leaves an empty label and an empty goodDataList.
                for (int i = 0; i < items.size(); i++) {
                    SubmitGoodData good = new SubmitGoodData();
                    good.id = items.get(i).id;
                    good.name = items.get(i).title;
                    goodDataList.add(good);
                    // display_select_name is what the label shows, while the submit data takes id
                    // and title.
                    displayName += items.get(i).display_select_name;
                    if (i != items.size() - 1) {
                        displayName += "/";
                    }
                }
                intentionGoodView.setMainText(displayName);
                onGoodsSelected(items);
            }
        });
        goodDialog.show();
    }

    /**
     * 展示婚礼酒店的选择对话框
     */
    protected void showHotelPicker() {
        // Reads the intentionHotelItems field instead of taking a parameter, but otherwise works like
        // showGoodPicker.
        hotelDialog = (ChooseListDialog) new ChooseListDialog<>(this, 2, intentionHotelItems).setTitle("选择酒店").setCanceledOnTouchOutside(false).setGravity(Gravity.BOTTOM).setHeight(ViewGroup.LayoutParams.WRAP_CONTENT).setWidth(ViewGroup.LayoutParams.MATCH_PARENT).setWindowAnimations(R.style.picker_view_slide_anim).setCancelable(true);
        hotelDialog.setMultiSelectListener(new ChooseListDialog.MultiSelectListener<IntentionHotelItem>() {
            @Override
            public void onSelect(List<IntentionHotelItem> items) {
                String displayName = "";
                hotelDataList.clear();
                for (int i = 0; i < items.size(); i++) {
                    SubmitHotelData hotel = new SubmitHotelData();
                    hotel.id = items.get(i).id;
                    // Hotel items supply name rather than title for the submit data; the label
                    // again joins display_select_name values with /.
                    hotel.name = items.get(i).name;
                    hotelDataList.add(hotel);
                    displayName += items.get(i).display_select_name;
                    if (i != items.size() - 1) {
                        displayName += "/";
                    }
                }
                // The label is set before onHotelsSelected runs; the hook receives the selected
                // item list, not hotelDataList.
                intentionHotelView.setMainText(displayName);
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
