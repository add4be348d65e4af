/*
 * Extends the customer-info form with three single-choice fields: age range, gender and intention
 * degree. It also adds a request for source-channel data. initData fills the three fixed option
 * lists, and initView wires each select view's content area to an options picker. requestNetData
 * adds the source-channel request after the parent's requests. Each picker is built on the first
 * click and kept in its field for later clicks. A pick stores the chosen CommonData, shows its
 * picker text on the view and calls an empty protected hook that subclasses can override.
 */
package com.peltebex.peltebex_polarbear.crm.customer;

import android.content.DialogInterface;
import android.view.View;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.crm.customer.bean.SourceChannelBean;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.hlpickview.CommonData;
import com.peltebex.hlpickview.PickerFactory;
import com.peltebex.hlpickview.PickerViewDialogs;
import library.listutil.CollectionUtil;
import library.listutil.KeyboardUtil;
import library.http.CrmHttpClient;
import library.widget.hlselectview.HLSelectView;

import java.util.ArrayList;

/**
 * <p>
 * 抽象的新建客户页面
 */
public abstract class BaseNewCustomerActivity extends BaseNewInfoActivity {

    /* 请求 Tag */
    protected static final String REQUEST_SOURCE_CHANNEL_DATA = "request_source_channel_data";

    /* 对话框 实例 */
    protected OptionsPickerView ageRangePicker, genderPicker, intentionDegreePicker, ageRangePickerOptions;

    /* 对话框选中位置 */
    protected int ageRangeIndex, genderIndex, intentionDegreeIndex, sourceChannelIndex;

    /* Data 实例 */
    protected ArrayList<CommonData> ageRangeList = new ArrayList<>(), genderList = new ArrayList<>(), intentionDegreeList = new ArrayList<>(), sourceChannelOptions = new ArrayList<>();

    /* 已选择 Data 实例 */
    protected CommonData selectedAgeRange, selectedGender, selectedIntention, selectedSourceChannel;

    /* View 实例 */
    protected HLSelectView sourceChannelView, ageRangeView, genderView, intentionView;

    /* 信源数据 */
    protected SourceChannelBean sourceChannelBean;

    /**
     * Each of the three click handlers below hides the keyboard, re-syncs the picker index with
     * the current selection, then builds or reopens the picker. The listeners sit on
     * getLlMainContent rather than on the HLSelectView itself.
     */
    @Override
    public void initView() {
        super.initView();
        ageRangeView = (HLSelectView) findViewById(R.id.select_age_range);
        ageRangeView.getLlMainContent().setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                //收起键盘
                KeyboardUtil.hideKeyboard(v);
                // Re-derives ageRangeIndex from the current selection by matching ids, so a
                // reopened picker starts on it; e.g. a selection with id 3 gives index 2. With no
                // selection or no match, the index keeps its previous value, which starts at 0.
                for (int i = 0; i < ageRangeList.size(); i++) {
                    if (selectedAgeRange != null && ageRangeList.get(i).getId() == selectedAgeRange.getId()) {
                        ageRangeIndex = i;
                        break;
                    }
                }
                // The picker is created once, with the derived index as its initial selection, and
                // kept in the field. Later clicks take the else branch, which moves it to the
                // current index and shows it again.
                if (ageRangePicker == null) {
                    //条件选择器
                    ageRangePicker = PickerFactory.buildPickerWithLayoutAndSelection(BaseNewCustomerActivity.this, R.layout.pickerview_my_option, "选择客户年龄范围", ageRangeList, ageRangeIndex, new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int option1, int option2, int option3, View v) {
                            // option1 is the row index into ageRangeList; the empty check keeps
                            // get from being called on an empty list.
                            if (CollectionUtil.isEmpty(ageRangeList)) {
                                return;
                            }
                            selectedAgeRange = ageRangeList.get(option1);
                            ageRangeView.setMainText(selectedAgeRange.getPickerViewText());
                            // The hook runs after selectedAgeRange and the label are updated, so
                            // an override can read both.
                            onAgeRangeSelected();
                        }
                    }, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    });
                } else {
                    ageRangePicker.setSelectOptions(ageRangeIndex);
                    PickerViewDialogs.showBottomDialogAutoDismiss(v.getContext(), ageRangePicker);
                }
            }
        });

        genderView = (HLSelectView) findViewById(R.id.select_gender);
        genderView.getLlMainContent().setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                //收起键盘
                KeyboardUtil.hideKeyboard(v);
                // Same id-based index sync as for age range; with gender ids 1 and 2, a selected
                // gender with id 2 gives genderIndex 1.
                for (int i = 0; i < genderList.size(); i++) {
                    if (selectedGender != null && genderList.get(i).getId() == selectedGender.getId()) {
                        genderIndex = i;
                        break;
                    }
                }
                if (genderPicker == null) {
                    //条件选择器
                    genderPicker = PickerFactory.buildPickerWithLayoutAndSelection(BaseNewCustomerActivity.this, R.layout.pickerview_my_option, "选择性别", genderList, genderIndex, new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int option1, int option2, int option3, View v) {
                            if (CollectionUtil.isEmpty(genderList)) {
                                return;
                            }
                            // Gender follows the same store, label, hook order as age range, so
                            // onGenderSelected sees the new selectedGender.
                            selectedGender = genderList.get(option1);
                            genderView.setMainText(selectedGender.getPickerViewText());
                            onGenderSelected();
                        }
                    }, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    });
                } else {
                    genderPicker.setSelectOptions(genderIndex);
                    PickerViewDialogs.showBottomDialogAutoDismiss(v.getContext(), genderPicker);
                }
            }
        });

        intentionView = (HLSelectView) findViewById(R.id.select_intention_degree);
        intentionView.getLlMainContent().setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                //收起键盘
                KeyboardUtil.hideKeyboard(v);
                // Index sync for intention degree; ids 1 to 4 map to indexes 0 to 3, so a selected
                // C (id 3) gives index 2.
                for (int i = 0; i < intentionDegreeList.size(); i++) {
                    if (selectedIntention != null && intentionDegreeList.get(i).getId() == selectedIntention.getId()) {
                        intentionDegreeIndex = i;
                        break;
                    }
                }
                if (intentionDegreePicker == null) {
                    //条件选择器
                    intentionDegreePicker = PickerFactory.buildPickerWithLayoutAndSelection(BaseNewCustomerActivity.this, R.layout.pickerview_my_option, "选择意向度", intentionDegreeList, intentionDegreeIndex, new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int option1, int option2, int option3, View v) {
                            if (CollectionUtil.isEmpty(intentionDegreeList)) {
                                return;
                            }
                            // The chosen degree is stored in selectedIntention before the label
                            // text is set and onIntentionDegreeSelected runs, in that order.
                            selectedIntention = intentionDegreeList.get(option1);
                            intentionView.setMainText(selectedIntention.getPickerViewText());
                            onIntentionDegreeSelected();
                        }
                    }, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    });
                } else {
                    intentionDegreePicker.setSelectOptions(intentionDegreeIndex);
                    PickerViewDialogs.showBottomDialogAutoDismiss(v.getContext(), intentionDegreePicker);
                }
            }
        });
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        // The parent's initData runs first and builds the wedding-date picker and banquet options;
        // only then are the lists here filled.
        super.initData();
        // The ids 1 to 4 are what the click handlers match on to restore the picker position, so
        // they must stay unique within each list.
        CommonData year1 = new CommonData(1L, "18-22", "18-22");
        CommonData year2 = new CommonData(2L, "23-28", "23-28");
        CommonData year3 = new CommonData(3L, "29-35", "29-35");
        CommonData year4 = new CommonData(4L, "35以上", "35以上");
        ageRangeList.add(year1);
        ageRangeList.add(year2);
        ageRangeList.add(year3);
        ageRangeList.add(year4);


        CommonData genderMan = new CommonData(1L, "男", "man");
        CommonData genderWoman = new CommonData(2L, "女", "woman");
        genderList.add(genderMan);
        genderList.add(genderWoman);


        CommonData degreeA = new CommonData(1L, "A", "A");
        CommonData degreeB = new CommonData(2L, "B", "B");
        CommonData degreeC = new CommonData(3L, "C", "C");
        CommonData degreeD = new CommonData(4L, "D", "D");
        intentionDegreeList.add(degreeA);
        intentionDegreeList.add(degreeB);
        intentionDegreeList.add(degreeC);
        intentionDegreeList.add(degreeD);
    }

    /**
     * Adds the source-channel request after the four requests issued by the parent's
     * requestNetData.
     */
    @Override
    public void requestNetData() {
        super.requestNetData();
        requestSourceChannel();
    }

    /**
     * 获取信源
     */
    private void requestSourceChannel() {
        // 构建请求参数实体对象
        HLRequestParamsEntity entity = new HLRequestParamsEntity().build();
        // The request adds no parameters. It reports to this activity under
        // REQUEST_SOURCE_CHANNEL_DATA, with SourceChannelBean as the response class.
        CrmHttpClient.getInstance2(getActivity()).sendRequest(2001, 4001, 3002, 5002, REQUEST_SOURCE_CHANNEL_DATA, entity, AppConfig.dingSourceUrl, SourceChannelBean.class, BaseNewCustomerActivity.this);
    }


    /**
     * 年龄范围选择后触发
     */
    protected void onAgeRangeSelected() {

    }

    /**
     * 性别选择后触发
     */
    protected void onGenderSelected() {

    }

    /**
     * 意向度选择后触发
     */
    protected void onIntentionDegreeSelected() {

    }
}
