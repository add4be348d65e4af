/*
 * Shows one page of a report as a list built from a server response and a date range the user
 * picks. initView reads role, department, page index and typeUnit from the arguments and sets a
 * seven-day range ending today. setupStickyHeaders posts type, role and the formatted start and
 * end days to a URL picked by department, and onRequestSuccess passes a successful ReportBean to
 * renderReport, which rebuilds the rows in a fixed order around the date row. Picking a date, an
 * event changing typeUnit, or an event changing this page's role each resets the view and sends
 * the request again. The picker, the date row and the request all share dateItem and typeUnit.
 */
package com.peltebex.peltebex_polarbear.crm.report.detail;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.BaseListFragment;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.crm.report.ReportTypeMapper;
import com.peltebex.peltebex_polarbear.crm.report.panel.ChartViewBinder;
import com.peltebex.peltebex_polarbear.crm.report.panel.DateRangeViewBinder;
import com.peltebex.peltebex_polarbear.crm.report.panel.ProgressListViewBinder;
import com.peltebex.peltebex_polarbear.crm.report.panel.RankPagerViewBinder;
import com.peltebex.peltebex_polarbear.crm.report.panel.TopStepOneViewBinder;
import com.peltebex.peltebex_polarbear.crm.report.panel.TopStepTwoViewBinder;
import com.peltebex.peltebex_polarbear.crm.report.bean.ChartItem;
import com.peltebex.peltebex_polarbear.crm.report.bean.ReportBean;
import com.peltebex.peltebex_polarbear.crm.report.bean.ReportData;
import com.peltebex.peltebex_polarbear.crm.report.bean.ReportDateItem;
import com.peltebex.peltebex_polarbear.crm.report.bean.ReportProgress;
import com.peltebex.peltebex_polarbear.crm.report.bean.ReportRankData;
import com.peltebex.peltebex_polarbear.crm.report.bean.ReportTopStepOneItem;
import com.peltebex.peltebex_polarbear.crm.report.bean.ReportTopStepTwoItem;
import com.peltebex.peltebex_polarbear.eventbus.CountOnlyEvent;
import com.peltebex.peltebex_polarbear.eventbus.IndexTextEvent;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.screen.ScreenUtil;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.hlpickview.PickerViewDialogs;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import library.http.CrmHttpClient;
import library.listutil.CollectionUtil;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReportDetailFragment extends BaseListFragment implements ReportDetailCallback {

    /**
     * Built anew by showPicker on every open; the button handlers in its custom layout read this
     * field only when clicked.
     */
    protected com.bigkoo.pickerview.view.TimePickerView pickerView;

    /**
     * Formats start_day and end_day as year-month-day text for the request.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public ReportBean reportBean;
    /**
     * Report period code: the default 3 is replaced by the type_unit argument in initView and
     * later by CountOnlyEvent. A value of 5 hides the day column of the picker and clears
     * dateItem.is_day.
     */
    public int typeUnit = 3;

    /**
     * The single date row shared by the list, the picker and the request; its calendars are only
     * set in initView, so showPicker and setupStickyHeaders need initView to have run.
     */
    protected ReportDateItem dateItem = new ReportDateItem();
    private String role = "0";
    /**
     * Index of this page, compared with IndexTextEvent.index so a role change reaches only the
     * matching page; -1 until initView reads it.
     */
    private int pageIndex2 = -1;
    private String department ;

    public ReportDetailFragment() {
    }

    /**
     * Passed with the report request and matched in onRequestSuccess to route its result.
     */
    private static final String REPORT_DETAIL_TAG = "REQUEST_REPORT_DETAIL";

    /**
     * Stores the page index, role, department and period code as arguments, which initView reads
     * back.
     */
    public static ReportDetailFragment newInstance(int i, String role, String department, int typeUnit) {
        ReportDetailFragment f = new ReportDetailFragment();
        Bundle args = new Bundle();
        args.putString("role", role);
        args.putString("department", department);
        args.putInt("type_unit", typeUnit);
        args.putInt("pageIndex", i);
        f.setArguments(args);
        return f;
    }

    /**
     * Left empty, as is onLoadMoreData, because initView turns off both pull-to-refresh and
     * load-more.
     */
    @Override
    public void onRefreshData() {

    }

    @Override
    public void onLoadMoreData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_report_base;
    }

    @Override
    public void initView() {
        super.initView();
        setOpenEventBus(true);
        role = getArguments().getString("role");
        department = getArguments().getString("department");
        pageIndex2 = getArguments().getInt("pageIndex");
        typeUnit = getArguments().getInt("type_unit");

        // Start is today's day of year minus 6, so the range covers seven days including today;
        // day 100 gives a start on day 94. Early in January the value drops to zero or below, and
        // the lenient Calendar rolls it back into the last days of the previous year.
        dateItem.startSelectDate = Calendar.getInstance();
        dateItem.startSelectDate.set(Calendar.DAY_OF_YEAR, Calendar.getInstance().get(Calendar.DAY_OF_YEAR) - 6);
        dateItem.endSelectDate = Calendar.getInstance();

        // The rows change only through the report request, so both pull gestures are disabled.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
    }

    /**
     * Maps each row class to its binder. The date row's start and end taps call showPicker before
     * showBottomDialog, which matters because showPicker is what assigns pickerView.
     */
    @Override
    public void registerViewBinders(MultiTypeAdapter adapter) {
        adapter.register(ReportDateItem.class, new DateRangeViewBinder().setDateRangeListener(new DateRangeViewBinder.DateRangeListener() {
            @Override
            public void onStartClick() {
                showPicker(1);
                PickerViewDialogs.showBottomDialog(getContext(), pickerView, null);
            }

            @Override
            public void onEndClick() {
                showPicker(2);
                PickerViewDialogs.showBottomDialog(getContext(), pickerView, null);
            }
        }));
        adapter.register(ReportTopStepOneItem.class, new TopStepOneViewBinder());
        adapter.register(ReportTopStepTwoItem.class, new TopStepTwoViewBinder());
        adapter.register(ChartItem.class, new ChartViewBinder());
        adapter.register(ReportRankData.class, new RankPagerViewBinder());
        adapter.register(ReportProgress.class, new ProgressListViewBinder());
    }


    @Override
    public void onTabChanged(int tabType) {

    }

    /**
     * Builds the picker for the start date when pickerType is 1 and for the end date for any other
     * value; the wheels open on the current choice of that bound.
     */
    protected void showPicker(final int pickerType) {
        Calendar selectDate = Calendar.getInstance();
        if (pickerType == 1) {
            selectDate.setTime(dateItem.startSelectDate.getTime());
        } else {
            selectDate.setTime(dateItem.endSelectDate.getTime());
        }
        // The start picker's lower bound is a fixed earliest date, while the end picker's is the
        // current start date, so the end cannot be picked before the start; both stop at now.
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        if (pickerType == 1) {
            start.set(2019, 0, 1);
        } else {
            start.setTime(dateItem.startSelectDate.getTime());
        }
        end.setTime(new Date());
        // The column flags follow the year, month, day, hour, minute, second order of the labels,
        // so only year and month show when typeUnit is 5, and year, month and day otherwise. The
        // chosen date goes to onDateSelected with the same pickerType.
        pickerView = new com.bigkoo.pickerview.builder.TimePickerBuilder(getActivity(), new com.bigkoo.pickerview.listener.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                onDateSelected(date, pickerType);
            }
        }).setType(new boolean[]{true, true, typeUnit != 5, false, false, false}).setTitleText("选择时间")
                .setLayoutRes(R.layout.pickerview_my_time, new com.bigkoo.pickerview.listener.CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final Button btnSubmit = (Button) v.findViewById(R.id.btnSubmit);
                        Button btnCancel = (Button) v.findViewById(R.id.btnCancel);
                        btnSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData delivers the wheel's date to onTimeSelect, so
                                // onDateSelected runs before the dialog closes.
                                pickerView.returnData();
                                pickerView.dismiss();
                            }
                        });
                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancel closes without calling returnData, leaving both dates
                                // unchanged.
                                pickerView.dismiss();
                            }
                        });
                    }
                })
                .isCyclic(false).setDate(selectDate).setRangDate(start, end)
                .setContentTextSize(ScreenUtil.px2dp(getActivity(), getResources().getDimension(R.dimen.dp_18)))
                .setLabel("年", "月", "日", "时", "分", "秒").isCenterLabel(false).isDialog(true).setDividerColor(ContextCompat.getColor(getActivity(), R.color.eeeeee))
                .build();

        // The custom layout's own title view is given the same text as setTitleText.
        TextView tv_title = (TextView) pickerView.getDialogContainerLayout().findViewById(R.id.tvTitle);
        tv_title.setText("选择时间");

    }

    /**
     * Stores the chosen date and keeps start no later than end by moving the other bound onto the
     * new date when they cross; with a range from the 10th to the 12th, picking a start of the
     * 15th moves the end to the 15th too.
     */
    protected void onDateSelected(Date date, int mPickerType) {
        if (mPickerType == 1) {
            dateItem.startSelectDate.setTime(date);
            if (dateItem.endSelectDate.before(dateItem.startSelectDate)) {
                dateItem.endSelectDate.setTime(date);
            }
        } else {
            dateItem.endSelectDate.setTime(date);
            if (dateItem.endSelectDate.before(dateItem.startSelectDate)) {
                dateItem.startSelectDate.setTime(date);
            }
        }
        // Re-derives is_day from typeUnit, redraws the date row, shows the loading dialog that
        // onRequestSuccess dismisses, then requests the report for the new range.
        dateItem.is_day = typeUnit == 5 ? false : true;
        notifyAdapterChanged();
        showTransparentDialog();
        setupStickyHeaders();
    }

    /**
     * Besides unregistering, shows the empty state and requests the report again with the current
     * filters.
     */
    @Override
    public void unregisterEventBus() {
        super.unregisterEventBus();
        showEmpty();
        setupStickyHeaders();
    }

    /**
     * Sends typeUnit as mapped by ReportTypeMapper, the role and the day range; the result returns
     * to onRequestSuccess under REPORT_DETAIL_TAG, parsed as ReportBean.
     */
    private void setupStickyHeaders() {
        HLRequestParamsEntity parmas = new HLRequestParamsEntity()
                .add("type", ReportTypeMapper.getType(typeUnit))
                .add("role", role)
                .add("start_day", dateFormat.format(dateItem.startSelectDate.getTime()))
                .add("end_day", dateFormat.format(dateItem.endSelectDate.getTime()))
                .build();
        CrmHttpClient.getInstance2(getActivity()).sendRequest(2001, 4001, 3002, 5002, REPORT_DETAIL_TAG, parmas, getRequestUrl(), ReportBean.class, this);
    }

    @Override
    public void onRequestSuccess(String tag, int code, String message, BaseHaloBean bean) {
        super.onRequestSuccess(tag, code, message, bean);
        // Only the report tag is handled. The loading dialog closes either way; an iRet of "1"
        // stores the bean and renders it, and any other value shows the failed state and the
        // server's info text.
        switch (tag) {
            case REPORT_DETAIL_TAG:
                dismissTransparentDialog();
                if ("1".equals(bean.iRet)) {
                    reportBean = (ReportBean) bean;
                    renderReport();
                } else {
                    showFailed();
                    ToastUtil.show(PelteBexApplication.getInstance(), bean.info);
                }
                break;
        }
    }



    /**
     * Rebuilds every row from reportBean in a fixed order: big figures, small figures, the rank
     * pager, the date row, charts, then column charts, skipping null or empty lists. A missing
     * bean or data shows the failed state instead.
     */
    public void renderReport() {
        if (reportBean == null || reportBean.data == null) {
            showFailed();
            return;
        }
        // Clearing first keeps rows from an earlier response from piling up.
        clearItems();
        showContent();
        ReportData data = reportBean.data;
        if (!CollectionUtil.isEmpty(data.big))
            addItem(new ReportTopStepOneItem(data.big));
        if (!CollectionUtil.isEmpty(data.small))
            addItem(new ReportTopStepTwoItem(data.small));
        if (!CollectionUtil.isEmpty(data.rank))
        {
            ReportRankData reportRankData = new ReportRankData();
            reportRankData.rank = data.rank;
            addItem(reportRankData);
        }

        // Added even when every list is empty, so the range can still be changed after an empty
        // response.
        addItem(dateItem);

        if (!CollectionUtil.isEmpty(data.chart))
            addItems(data.chart);
        if (!CollectionUtil.isEmpty(data.column_chart))
            addItems(data.column_chart);

        // An is_over_data of "1" adds a toast with over_data_tip; the rows are still shown.
        if ("1".equals(data.is_over_data))
            ToastUtil.show(PelteBexApplication.getInstance(), data.over_data_tip);
        notifyAdapterChanged();
    }

    // Statement URL chosen by the department argument
    private String getRequestUrl() {
        String url = AppConfig.dingSellStatementUrl;
        // Values other than "1", "2" and "3" keep the sales URL; department must not be null,
        // since a switch on a null String throws.
        switch (department) {
            case "1":
                url = AppConfig.dingSellStatementUrl;
                break;
            case "2":
                url = AppConfig.dingServiceStatementUrl;
                break;
            case "3":
                url = AppConfig.dingServiceStatementAltUrl;
                break;
        }
        return url ;
    }


    /**
     * Every instance receives this event, not only one page: typeUnit always updates, but the view
     * resets and the request goes out only while the fragment is added.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTypeUnitEvent(CountOnlyEvent event) {
        typeUnit = event.count;
        dateItem.is_day = typeUnit == 5 ? false : true;
        if (isAdded()) {
            showEmpty();
            setupStickyHeaders();
        }
    }

    /**
     * Only the page whose index matches reacts, and only when the role differs, so resending the
     * current role makes no request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoleEvent(IndexTextEvent event) {
        if (pageIndex2 == event.index) {
            if (!role.equals(event.text)) {
                role = event.text;
                if (isAdded()) {
                    showEmpty();
                    setupStickyHeaders();
                }
            }
        }
    }

}
