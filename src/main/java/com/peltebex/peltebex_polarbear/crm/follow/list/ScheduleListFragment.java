/*
 * Shows a paged list of schedule entries for an optional user, grouped under month headers, with
 * two popups that filter by service type and by past or future date. Loading starts by fetching
 * the service-type filter options once; their response fills the service popup and then requests
 * the first schedule page. Each schedule response either resets the list (page "0") or appends to
 * it. showSchedule flattens the month/day/item nesting into rows and remembers the last month,
 * date and item across pages, so grouping and divider lines stay continuous. Picking a different
 * value in either popup stores it in serviceFilter or dateFilter, empties the list and requests
 * page "0" again.
 */
package com.peltebex.peltebex_polarbear.crm.follow.list;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.BaseListFragment;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.crm.follow.adapter.PopChooseBinder;
import com.peltebex.peltebex_polarbear.crm.follow.adapter.PopScreenBinder;
import com.peltebex.peltebex_polarbear.crm.follow.adapter.ScheduleListBinder;
import com.peltebex.peltebex_polarbear.crm.follow.adapter.ScheduleTypeBinder;
import com.peltebex.peltebex_polarbear.crm.follow.bean.CustomFilterBean;
import com.peltebex.peltebex_polarbear.crm.follow.bean.CustomFiterItem;
import com.peltebex.peltebex_polarbear.crm.follow.bean.PopChooseNormalItem;
import com.peltebex.peltebex_polarbear.crm.follow.bean.ScheduleListBean;
import com.peltebex.peltebex_polarbear.crm.follow.bean.ScheduleListDayItem;
import com.peltebex.peltebex_polarbear.crm.follow.bean.ScheduleListItem;
import com.peltebex.peltebex_polarbear.crm.follow.bean.ScheduleListMonthItem;
import com.peltebex.peltebex_polarbear.crm.follow.bean.StringHolder;
import com.peltebex.haloui.view.HLLinearLayoutManager;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.haloutil.screen.ScreenUtil;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import library.http.CrmHttpClient;
import library.listutil.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

import library.base.popwindow.CustomPopWindow;
import library.util.ValueCallback2;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 日程列表 ScheduleListFragment
 */
public class ScheduleListFragment extends BaseListFragment {
    /**
     * Both tags route responses in onRequestSuccess and onRequestFailed, so each request has to be
     * sent with the matching tag.
     */
    private static final String SCHEDULE_LIST_TAG = "REQUEST_SCHEDULE_LIST";
    private static final String FOLLOW_LIST_FILTER_TAG = "REQUEST_FOLLOW_LIST_FILTER";

    /**
     * The id is read back in initView; a null or empty id leaves user_id out of schedule requests.
     */
    public static Fragment newInstance(String user_id) {
        ScheduleListFragment contentFragment = new ScheduleListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("user_id", user_id);
        contentFragment.setArguments(bundle);
        return contentFragment;
    }

    /**
     * Schedule rows use ScheduleListItem, while month headers are StringHolder instances inserted
     * by showSchedule.
     */
    @Override
    public void registerViewBinders(MultiTypeAdapter adapter) {
        adapter.register(ScheduleListItem.class, new ScheduleListBinder());
        adapter.register(StringHolder.class, new ScheduleTypeBinder());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_schedule_list;
    }

    @Override
    public void onRefreshData() {
        requestScheduleList(true);
    }

    @Override
    public void onLoadMoreData() {
        requestScheduleList(false);
    }

    /**
     * The three "last" fields carry grouping state from one page to the next and are reset only
     * when a page "0" response arrives.
     */
    private String lastMonthTitle = "";
    private ScheduleListItem lastItem;
    private String lastDate = "";
    /**
     * Starts as "1" to match the second date option, which initView marks as selected.
     */
    private String dateFilter = "1";
    private String userId;
    /**
     * Empty until a service type is picked; sent as service_type on every schedule request.
     */
    private String serviceFilter = "";
    private HLTextView filterText, chooseText;
    private ImageView filterIcon, chooseIcon;
    private LinearLayout filterLayout, chooseLayout;
    /**
     * Null until the filter request succeeds; unregisterEventBus uses this to choose between
     * fetching filters and refreshing the list.
     */
    private CustomFilterBean filterData;
    /**
     * Option lists handed to the two popups; selection flags live on these shared objects, so a
     * popup reopens with the last choice marked.
     */
    private List<PopChooseNormalItem> mDateList = new ArrayList<>();
    private List<PopChooseNormalItem> mServiceList = new ArrayList<>();

    @Override
    public void initView() {
        super.initView();
        userId = getArguments().getString("user_id");
        // 时间
        mDateList.add(new PopChooseNormalItem("过去的日程", "0"));
        mDateList.add(new PopChooseNormalItem("未来的日程", "1"));
        // Index 1 is the "1" option, kept in step with the initial dateFilter.
        mDateList.get(1).is_selected = true;
        filterText = (HLTextView) getView().findViewById(R.id.tv_filter);
        filterIcon = (ImageView) getView().findViewById(R.id.iv_filter);
        filterLayout = (LinearLayout) getView().findViewById(R.id.ll_filter);
        filterLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                showFilterPopup();
            }
        });
        // 时间日程
        chooseText = (HLTextView) getView().findViewById(R.id.tv_choose);
        chooseIcon = (ImageView) getView().findViewById(R.id.iv_choose);
        chooseLayout = (LinearLayout) getView().findViewById(R.id.ll_choose);
        chooseLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Opens the past/future date popup below this layout.
                setupStickyHeaders();
            }
        });
    }

    @Override
    public void unregisterEventBus() {
        super.unregisterEventBus();
        // Shows the empty state first; if filters were already loaded only the list is refreshed,
        // otherwise the filter request runs and its success starts the list load.
        showEmpty();
        if (filterData == null) {
            requestFilterList(false);
        } else {
            requestScheduleList(true);
        }
    }

    /**
     * Sends no parameters; the isLoading flag is not read here.
     */
    private void requestFilterList(boolean isLoading) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity().build();
        CrmHttpClient.getInstance2(getActivity()).sendRequest(
                2001, 4001, 3002, 5002,
                FOLLOW_LIST_FILTER_TAG, entity,
                AppConfig.dingScheduleFilterV5Url, CustomFilterBean.class, this);
    }

    private void requestScheduleList(boolean isLoading) {
        // A refresh asks for page "0"; otherwise it asks for pageIndex + 1, where pageIndex comes
        // from the base class. For example, after a refresh pageIndex is 1, so the next load-more
        // sends "2".
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("schedule")
                .add("page", isLoading ? "0" : String.valueOf(pageIndex + 1))
                .add("per_page", String.valueOf(pageSize))
                .add("service_type", serviceFilter)
                .add("dateline", dateFilter);
        // Without a user id the request omits user_id entirely rather than sending an empty value.
        if (!TextUtils.isEmpty(userId)) {
            entity.add("user_id", userId);
        }
        entity.build();
        CrmHttpClient.getInstance2(getActivity()).sendRequest(
                2001, 4001, 3002, 5002,
                SCHEDULE_LIST_TAG, entity,
                AppConfig.dingCustomerV5Url, ScheduleListBean.class, this);
    }

    @Override
    public void onRequestSuccess(String tag, int iRequestCode, String requestMsg, BaseHaloBean baseBean) {
        super.onRequestSuccess(tag, iRequestCode, requestMsg, baseBean);
        switch (tag) {
            case SCHEDULE_LIST_TAG:
                // The page value is read from the request entity carried on the response, so
                // refresh and load-more are told apart by what was actually sent, not by current
                // fields.
                if (baseBean.requestParamsEntity.paramsMap.get("page").equals("0")) {
                    //刷新
                    pageIndex = 1;
                    // Clearing the items and the three grouping fields together makes the first
                    // month of the new data get its header and date marks again.
                    clearItems();
                    lastDate = "";
                    lastItem = null;
                    lastMonthTitle = "";
                } else {
                    // Advances only after a successful page, so a failed load-more asks for the
                    // same page number next time.
                    pageIndex += 1;
                }
                showSchedule((ScheduleListBean) baseBean);
                break;
            case FOLLOW_LIST_FILTER_TAG:
                // Any iRet other than "1" shows the failure state and no schedule request is made.
                if ("1".equals(baseBean.iRet)) {
                    filterData = (CustomFilterBean) baseBean;
                    // Each filter type becomes one selectable option, its label shown and its
                    // value sent as service_type; the list is appended to, not replaced.
                    if (filterData != null && !CollectionUtil.isEmpty(filterData.data.type)) {
                        for (CustomFiterItem customFiterItem : filterData.data.type) {
                            mServiceList.add(new PopChooseNormalItem(customFiterItem.label, customFiterItem.value));
                        }
                    }
                    // Passes false, so the first page is requested as pageIndex + 1 and handled as
                    // an append without clearing items.
                    requestScheduleList(false);
                } else {
                    showFailed();
                }
                break;
        }
    }

    @Override
    public void onRequestFailed(String tag, int iRequestCode, String requestMsg, BaseHaloBean baseBean) {
        switch (tag) {
            case SCHEDULE_LIST_TAG:
                // When rows are already shown they stay visible: the refresh is closed as failed
                // and an error message is shown instead of the base class failure handling.
                if (getDisplayItemCount() > 0) {
                    finishRefreshWithResult(false);
                    showRequestError(iRequestCode, requestMsg);
                } else {
                    super.onRequestFailed(tag, iRequestCode, requestMsg, baseBean);
                }
                break;
            default:
                super.onRequestFailed(tag, iRequestCode, requestMsg, baseBean);
                break;
        }
    }

    /**
     * Assumes every month has at least one day and every day at least one item; get(0) on an empty
     * list throws IndexOutOfBoundsException.
     */
    private void showSchedule(ScheduleListBean baseBean) {
        showContent();
        // A zero total shows the empty state and returns before the adapter is notified.
        if (baseBean.data.total == 0) {
            stateLayout.showEmpty(R.string.no_null, R.drawable.img_no_data_default, R.string.no_data);
            finishLoadMoreDelayed();
            return;
        }
        for (int ii = 0; ii < baseBean.data.list.size(); ii++) {
            ScheduleListMonthItem scheduleListMonthItem = baseBean.data.list.get(ii);
            // A month continued from the previous page keeps its title, so no second header is
            // added. E.g. page 1 ends in month A and page 2 starts with A then B: only B gets a
            // header.
            if (!lastMonthTitle.equals(scheduleListMonthItem.title)) {
                addItemOptionally(new StringHolder(scheduleListMonthItem.title), false);
                lastMonthTitle = scheduleListMonthItem.title;
                // The item that ended the previous month gets its bottom line back once another
                // month follows it.
                if (lastItem != null) {
                    lastItem.has_line_bottom = true;
                }
                // The first item under a new month header draws no upper line.
                scheduleListMonthItem.list.get(0).list.get(0).has_line_up = false;
            }
            for (int jj = 0; jj < scheduleListMonthItem.list.size(); jj++) {
                ScheduleListDayItem scheduleListDayItem = scheduleListMonthItem.list.get(jj);
                // has_date is set only on the first item of a day whose date differs from the last
                // one seen, so a day split across pages shows its date once.
                if (!lastDate.equals(scheduleListDayItem.list.get(0).date)) {
                    scheduleListDayItem.list.get(0).has_date = true;
                    lastDate = scheduleListDayItem.list.get(0).date;
                }
                addItems(scheduleListDayItem.list);
                // The last item of each month's final day drops its bottom line and is remembered;
                // the new-month check above restores the line if a later month arrives.
                if (jj == scheduleListMonthItem.list.size() - 1) {
                    lastItem = scheduleListDayItem.list.get(scheduleListDayItem.list.size() - 1);
                    lastItem.has_line_bottom = false;
                }
            }
        }
        // Compares the displayed count from the base class with the server total: reaching it ends
        // loading as complete, otherwise more pages may be loaded.
        if (getDisplayItemCount() >= baseBean.data.total) {
            finishRefreshWithSuccess();
        } else {
            finishLoadMoreDelayed();
        }
        notifyAdapterChanged();
    }

    /**
     * Only the icon changes: up while the popup is open, down after dismissal.
     */
    private void updateArrow(HLTextView textView, ImageView imageView, boolean isUp) {
        if (isUp) {
            imageView.setImageResource(R.drawable.icon_choose_up);
        } else {
            imageView.setImageResource(R.drawable.icon_choose_down);
        }
    }

    private void showFilterPopup() {
        // Does nothing until the filter request has supplied service options.
        if (CollectionUtil.isEmpty(mServiceList)) {
            return;
        }
        View contentViewHriz = LayoutInflater.from(getActivity()).inflate(R.layout.pop_choose_follow_schedule, null, false);
        final View llContentHriz = contentViewHriz.findViewById(R.id.ll_content);
        View background = contentViewHriz.findViewById(R.id.background);
        RecyclerView rvMainHriz = (RecyclerView) contentViewHriz.findViewById(R.id.rv_main);
        background.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.bg_in));
        // The popup covers the whole screen and is shown from the top of rootView; tapping the
        // background dismisses it.
        final CustomPopWindow customPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setContentView(contentViewHriz).setSize(ScreenUtil.getScreenWidth(getActivity()), ScreenUtil.getScreenHeight(getActivity()))
                .setFocusable(true).setOutsideTouchable(true)
                .setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                    }
                }).create();
        customPopWindow.showAtLocation(rootView, Gravity.TOP, 0, 0);
        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customPopWindow.dismiss();
            }
        });
        rvMainHriz.setLayoutManager(new HLLinearLayoutManager(getActivity()));
        final MultiTypeAdapter adapter = new MultiTypeAdapter();
        PopScreenBinder popScreenBinder = new PopScreenBinder();
        popScreenBinder.setListener(new ValueCallback2<PopChooseNormalItem>() {
            @Override
            public void onResult(PopChooseNormalItem item) {
                for (PopChooseNormalItem mServiceItem : mServiceList) {
                    // Options are compared by reference, since the adapter holds the same objects
                    // as mServiceList.
                    if (mServiceItem == item) {
                        mServiceItem.is_selected = true;
                        mServiceItem.is_checked = true;
                        // Re-picking the current value only closes the popup; a new value empties
                        // the list and requests page "0" with the new service_type.
                        if (!serviceFilter.equals(mServiceItem.value)) {
                            serviceFilter = mServiceItem.value;
                            showEmpty();
                            requestScheduleList(true);
                        }
                    } else {
                        mServiceItem.is_selected = false;
                        mServiceItem.is_checked = false;
                    }
                }
                // Redraws the check marks before the popup closes.
                adapter.notifyDataSetChanged();
                customPopWindow.dismiss();
            }
        });
        adapter.register(PopChooseNormalItem.class, popScreenBinder);
        Items items = new Items();
        items.addAll(mServiceList);
        adapter.setItems(items);
        rvMainHriz.setAdapter(adapter);
        llContentHriz.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.list_in));
    }

    /**
     * Builds and shows the past/future date popup anchored to chooseLayout, turning the arrow up
     * while it is open.
     */
    private void setupStickyHeaders() {
        updateArrow(chooseText, chooseIcon, true);
        // is_checked is reset from is_selected on each opening, so the popup shows the committed
        // choice.
        for (PopChooseNormalItem mDateItem : mDateList) {
            mDateItem.is_checked = mDateItem.is_selected;
        }
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_choose_normal, null, false);
        final View llContent = contentView.findViewById(R.id.ll_content);
        View background = contentView.findViewById(R.id.background);
        RecyclerView rvMain = (RecyclerView) contentView.findViewById(R.id.rv_main);
        background.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.bg_in));
        final CustomPopWindow customPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setContentView(contentView).setSize(ScreenUtil.getScreenWidth(getActivity()), ScreenUtil.getScreenHeight(getActivity()))
                .setFocusable(true).setOutsideTouchable(true)
                .setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        updateArrow(chooseText, chooseIcon, false);
                    }
                }).create();
        // The dismiss listener turns the arrow back down however the popup closes.
        customPopWindow.showAsDropDown(chooseLayout);
        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customPopWindow.dismiss();
            }
        });
        rvMain.setLayoutManager(new HLLinearLayoutManager(getActivity()));
        final MultiTypeAdapter adapter = new MultiTypeAdapter();
        PopChooseBinder popChooseBinder = new PopChooseBinder();
        popChooseBinder.setListener(new ValueCallback2<PopChooseNormalItem>() {
            @Override
            public void onResult(PopChooseNormalItem item) {
                for (PopChooseNormalItem mDateItem : mDateList) {
                    if (mDateItem == item) {
                        mDateItem.is_selected = true;
                        mDateItem.is_checked = true;
                        // Same rule as the service popup; a new date value also sets chooseText to
                        // the option's title before reloading page "0".
                        if (!dateFilter.equals(mDateItem.value)) {
                            dateFilter = mDateItem.value;
                            chooseText.setText(mDateItem.title);
                            showEmpty();
                            requestScheduleList(true);
                        }
                    } else {
                        mDateItem.is_selected = false;
                        mDateItem.is_checked = false;
                    }
                }
                adapter.notifyDataSetChanged();
                customPopWindow.dismiss();
            }
        });
        adapter.register(PopChooseNormalItem.class, popChooseBinder);
        Items items = new Items();
        items.addAll(mDateList);
        adapter.setItems(items);
        rvMain.setAdapter(adapter);
        llContent.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.list_in));
    }
}
