/*
 * Shows a schedule screen with a horizontal strip of date chips, an optional overdue card and a
 * task list below it, which can be filtered by schedule_status. A refresh calls requestSchedule,
 * and the response arrives in onRequestSuccess, which stores it in scheduleBean.
 * handleScheduleData then rebuilds the date strip and restores the bucket that was chosen before.
 * A bucket is chosen through either selectDate or selectOvertime; each writes its date_name into
 * the selectDate field and passes that bucket's children to showFilteredList, which applies the
 * current filter before filling the base list. The filter state lives in chooseList, which the
 * popup, getSelectedValue and setupStickyHeaders all share.
 */
package com.peltebex.peltebex_polarbear.crm.follow.list;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.BaseListFragment;
import com.peltebex.peltebex_polarbear.baserooter.layoutview.StateLayout;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.crm.follow.adapter.CustomListItemBinder;
import com.peltebex.peltebex_polarbear.crm.follow.adapter.PopChooseBinder;
import com.peltebex.peltebex_polarbear.crm.follow.bean.CustomListItemV7;
import com.peltebex.peltebex_polarbear.crm.follow.bean.PopChooseNormalItem;
import com.peltebex.peltebex_polarbear.crm.follow.bean.ScheduleBeanV7;
import com.peltebex.peltebex_polarbear.crm.follow.bean.ScheduleDataAdapter;
import com.peltebex.peltebex_polarbear.crm.follow.bean.ScheduleDataItem;
import com.peltebex.peltebex_polarbear.eventbus.FollowStatusChangeEvent;
import com.peltebex.haloui.view.HLLinearLayoutManager;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloui.view.NestScrollRecyclerView;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.haloutil.screen.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

import library.base.popwindow.CustomPopWindow;
import library.http.CrmHttpClient;
import library.listutil.CollectionUtil;
import library.manager.CenterLayoutManager;
import library.util.ValueCallback2;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScheduleListFragment2 extends BaseListFragment {

    /**
     * Layout manager of the date strip; selectDate uses it to scroll the chosen chip into view.
     */
    private CenterLayoutManager layoutManager;
    /**
     * Filter options with values "0", "1" and "2"; setupStickyHeaders and the popup keep one
     * option marked is_selected, and getSelectedValue falls back to "0" when none is.
     */
    private List<PopChooseNormalItem> chooseList;
    private MultiTypeAdapter adapter;
    private CardView overtimeLayout;
    /**
     * Last parsed response; selectOvertime and selectDate read its list and expired bucket, so
     * they depend on a successful request having arrived first.
     */
    private ScheduleBeanV7 scheduleBean;
    private static final String SCHEDULE_REQUEST_TAG = "REQUEST_SCHEDULE_LIST";
    /**
     * date_name of the chosen bucket, kept across refreshes so handleScheduleData can select it
     * again; an empty string means nothing has been chosen yet.
     */
    private String selectDate = "";
    private NestScrollRecyclerView date_list;
    private LinearLayout ll_choose;
    private HLTextView tv_filter;
    private ImageView iv_filter;
    /**
     * Backing items of the date strip adapter, refilled from scheduleBean.data.list on each
     * response.
     */
    private Items items6;
    private TextView tv_overtime_num;
    private FrameLayout fl_overtime;
    /**
     * This fragment's own state layout for the task list; it hides the inherited field, which
     * handleScheduleData reaches through super.stateLayout for the whole-screen empty state.
     */
    private StateLayout stateLayout;
    private TextView tv_overtime_title;
    /**
     * Unfiltered children of the chosen bucket, kept so the popup's dismiss listener can filter
     * them again; null until a bucket is first chosen.
     */
    private List<CustomListItemV7> childList;

    /**
     * 获取实例
     */

    public static Fragment newInstance(String user_id) {
        // Stores the given user id in the arguments bundle under the key "user_id".
        ScheduleListFragment2 fragment = new ScheduleListFragment2();
        Bundle bundle = new Bundle();
        bundle.putString("user_id", user_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_schedule_list_v7;
    }

    @Override
    public void registerViewBinders(MultiTypeAdapter adapter) {
        // Registers the row binder on the base class's list adapter; the date strip uses a
        // separate adapter built in initView.
        adapter.register(CustomListItemV7.class, new CustomListItemBinder());
    }

    @Override
    public void onRefreshData() {
        // Refresh and load-more both send the same full schedule request.
        requestSchedule(true);
    }

    @Override
    public void onLoadMoreData() {
        requestSchedule(false);
    }

    /**
     * 初始化
     */
    @Override
    public void initView() {
        super.initView();
        setOpenEventBus(true);
        fl_overtime = (FrameLayout) getView().findViewById(R.id.fl_overtime);
        overtimeLayout = (CardView) getView().findViewById(R.id.cv_overtime);
        tv_overtime_num = (TextView) getView().findViewById(R.id.tv_overtime_num);
        date_list = (NestScrollRecyclerView) getView().findViewById(R.id.rv_date);
        ll_choose = (LinearLayout) getView().findViewById(R.id.ll_choose);
        tv_filter = (HLTextView) getView().findViewById(R.id.tv_filter);
        iv_filter = (ImageView) getView().findViewById(R.id.iv_filter);
        tv_overtime_title = (TextView) getView().findViewById(R.id.tv_overtime_title);
        stateLayout = (StateLayout) getView().findViewById(R.id.mStateLayout_list);
        adapter = new MultiTypeAdapter();
        items6 = new Items();
        layoutManager = new CenterLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        date_list.setLayoutManager(layoutManager);
        // Tapping a date chip first resets the filter to its first option and then selects that
        // date, so every date switch starts unfiltered.
        adapter.register(ScheduleDataItem.class, new ScheduleDataAdapter().setListener(new ValueCallback2<ScheduleDataItem>() {
            @Override
            public void onResult(ScheduleDataItem item) {
                setupStickyHeaders();
                selectDate(item);
            }
        }));
        adapter.setItems(items6);
        date_list.setAdapter(adapter);

        // Only pull-to-refresh stays enabled on the task list.
        refreshLayout.setEnableLoadMore(false);

        // showFilteredList maps the option values onto schedule_status: "1" keeps status "1", "2"
        // keeps status "0", and "0" keeps every row.
        chooseList = new ArrayList<>();
        chooseList.add(new PopChooseNormalItem("\u5168\u90e8", "0"));
        chooseList.add(new PopChooseNormalItem("\u5df2\u5904\u7406", "1"));
        chooseList.add(new PopChooseNormalItem("\u672a\u5904\u7406", "2"));
        // Selects option "0" before any data arrives, so getSelectedValue starts at "0".
        setupStickyHeaders();

        dismissLoadingDialog();

        ll_choose.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                showFilterPopup();
            }
        });
    }


    /**
     * 设置导航条的选择状态为全部，并且设置字体颜色为正常颜色
     */
    private void setupStickyHeaders() {
        // Clears every option and then selects index 0.
        for (PopChooseNormalItem chooseItem : chooseList) {
            chooseItem.is_selected = false;
        }
        chooseList.get(0).is_selected = true;
        // The cast to TextView picks the TextView overload of updateFilterStyle, whose active icon
        // differs from the one in the HLTextView overload.
        updateFilterStyle((TextView) tv_filter, iv_filter, false);
    }

    @Override
    public void unregisterEventBus() {
        super.unregisterEventBus();

        // After base unregistration, switches to the empty view and sends a fresh schedule request
        // at once.
        showEmpty();
        requestSchedule(true);
    }

    private void requestSchedule(boolean is_refresh) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity().addUrlPart("schedule");
        entity.build();
        // The response is parsed as ScheduleBeanV7 and reported back to this fragment, whose
        // onRequestSuccess recognises it by SCHEDULE_REQUEST_TAG.
        CrmHttpClient.getInstance2(getActivity()).sendRequest(2001,
                4001,
                3002,
                5002,
                SCHEDULE_REQUEST_TAG,
                entity, AppConfig.dingCustomerV7Url,
                ScheduleBeanV7.class,
                this
        );

    }

    @Override
    public void onRequestSuccess(String tag, int requestCode, String response, BaseHaloBean data) {
        super.onRequestSuccess(tag, requestCode, response, data);
        // Only the schedule tag is handled here; other tags get only the base class handling
        // above.
        switch (tag) {
            case SCHEDULE_REQUEST_TAG:
                scheduleBean = (ScheduleBeanV7) data;
                handleScheduleData();
                break;
        }
    }

    @Override
    public void onRequestFailed(String tag, int requestCode, String response, BaseHaloBean data) {
        super.onRequestFailed(tag, requestCode, response, data);
    }

    /**
     * 处理日程数据
     */
    private void handleScheduleData() {
        showContent();

        // A zero total with no named expired bucket leaves nothing to show. The inherited state
        // layout then shows the schedule empty image, and the method returns before the existing
        // strip or list is touched.
        if (scheduleBean.data.total == 0 && (scheduleBean.data.expired == null || scheduleBean.data.expired.date_name == null)) {
            super.stateLayout.showEmpty(R.string.no_null, R.drawable.img_nodata_schedule, R.string.no_data_schedule);
            dismissLoadingDialog();
            return;
        }

        // Empties both the date strip and the base task list before refilling them, so chips and
        // rows from the previous response do not linger.
        items6.clear();
        adapter.notifyDataSetChanged();
        clearItems();
        notifyAdapterChanged();

        if (!CollectionUtil.isEmpty(scheduleBean.data.list)) {
            items6.addAll(scheduleBean.data.list);
        }

        // An expired bucket counts only when it has a date_name, the same test the empty check
        // above uses.
        if (scheduleBean.data.expired != null && scheduleBean.data.expired.date_name != null) {
            // Flags each expired child before any of them reaches the list.
            for (CustomListItemV7 ExpiredId : scheduleBean.data.expired.child) {
                ExpiredId.isExpired = true;
            }
            fl_overtime.setVisibility(View.VISIBLE);
            tv_overtime_num.setText(scheduleBean.data.expired.no_handle_count);
            // On first load the overdue bucket is chosen ahead of the first date. selectOvertime
            // also sets selectDate, so the restore block below runs and selects it a second time.
            if (TextUtils.isEmpty(selectDate)) {
                selectOvertime();
            }
        } else {
            fl_overtime.setVisibility(View.GONE);
            // Marks the first date chip is_first when there is no overdue card.
            scheduleBean.data.list.get(0).is_first = true;
            // With no earlier choice, defaults to the first date; this also fills selectDate, so
            // the restore block below selects it again.
            if (TextUtils.isEmpty(selectDate) && !CollectionUtil.isEmpty(scheduleBean.data.list)) {
                selectDate(scheduleBean.data.list.get(0));
            }
        }
        adapter.notifyDataSetChanged();

        // Restores the previous choice after a refresh: first the expired bucket if its date_name
        // matches, otherwise the date chip with the same date_name. If that date is gone, it falls
        // back to the expired bucket when one exists, else the first date. Example: selectDate
        // holds a name absent from the new list and no expired bucket comes back, so
        // selectDate(list.get(0)) runs.
        if (!TextUtils.isEmpty(selectDate)) {
            if (scheduleBean.data.expired != null && selectDate.equals(scheduleBean.data.expired.date_name)) {
                selectOvertime();
            } else if (!CollectionUtil.isEmpty(scheduleBean.data.list)) {
                ScheduleDataItem find = null;
                for (ScheduleDataItem item : scheduleBean.data.list) {
                    if (selectDate.equals(item.date_name)) {
                        find = item;
                        break;
                    }
                }
                if (find != null) {
                    selectDate(find);
                } else {
                    if (scheduleBean.data.expired != null && scheduleBean.data.expired.date_name != null) {
                        selectOvertime();
                    } else {
                        selectDate(scheduleBean.data.list.get(0));
                    }
                }
            } else if (scheduleBean.data.expired != null && scheduleBean.data.expired.date_name != null) {
                selectOvertime();
            }
        }

        // This listener is set again on every response; the card keeps only the latest one.
        overtimeLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                selectOvertime();
            }
        });
        dismissLoadingDialog();
    }

    /**
     * 选择超时
     */
    public void selectOvertime() {
        // Highlights the overdue card with a red background and white text and deselects every
        // date chip; it reads scheduleBean.data.expired, so that bucket must be non-null.
        overtimeLayout.setCardBackgroundColor(Color.parseColor("#FE3E62"));
        tv_overtime_title.setTextColor(Color.parseColor("#ffffff"));
        tv_overtime_num.setTextColor(Color.parseColor("#ffffff"));
        selectDate = scheduleBean.data.expired.date_name;
        for (ScheduleDataItem item : scheduleBean.data.list) {
            item.is_selected = false;
        }
        adapter.notifyDataSetChanged();
        // Shows the expired children through the current filter.
        showFilteredList(scheduleBean.data.expired.child);
    }

    /**
     * 选择date
     */
    public void selectDate(ScheduleDataItem item) {
        // Index of the chip in the strip, used as the scroll target below.
        int position = scheduleBean.data.list.indexOf(item);
        layoutManager.smoothScrollToPosition(date_list, new RecyclerView.State(), position);
        selectDate = item.date_name;
        // The overdue card goes back to its unselected colours only while it is visible.
        if (fl_overtime.getVisibility() == View.VISIBLE) {
            overtimeLayout.setCardBackgroundColor(Color.parseColor("#ffffff"));
            tv_overtime_title.setTextColor(Color.parseColor("#FE3E62"));
            tv_overtime_num.setTextColor(Color.parseColor("#333333"));
        }
        // Clears every chip and then flags only the tapped one, so exactly one date is
        // highlighted.
        for (ScheduleDataItem dateItem : scheduleBean.data.list) {
            dateItem.is_selected = false;
        }
        item.is_selected = true;
        adapter.notifyDataSetChanged();
        showFilteredList(item.child);
    }

    /**
     * 显示待办任务的列表
     */
    public void showFilteredList(List<CustomListItemV7> child) {
        // Stores the unfiltered list so a later filter change can run this method on it again.
        childList = child;
        String select = getSelectedValue();
        List<CustomListItemV7> filtered = new ArrayList<>();
        // Example: children with statuses "1", "0" and "0" under filter "2" leave the two "0"
        // rows; filter "1" leaves only the first row; filter "0" keeps all three.
        if ("1".equals(select)) {
            for (CustomListItemV7 item : child) {
                if ("1".equals(item.schedule_status)) {
                    filtered.add(item);
                }
            }
        } else if ("2".equals(select)) {
            for (CustomListItemV7 item : child) {
                if ("0".equals(item.schedule_status)) {
                    filtered.add(item);
                }
            }
        } else {
            filtered.addAll(child);
        }

        // An empty result shows the default empty view inside the list's own state layout, not the
        // whole-screen schedule empty state.
        clearItems();
        if (CollectionUtil.isEmpty(filtered)) {
            stateLayout.showEmpty(R.string.no_null, R.drawable.img_no_data_default, R.string.no_data);
            dismissLoadingDialog();
        } else {
            stateLayout.showContentView();
            addItems(filtered);
        }
        notifyAdapterChanged();
    }

    /**
     * 更新筛选文字的样式
     *
     * @param filterText 文字控件
     * @param filterIcon 图标控件
     * @param active     是否选中（true=蓝色，false=灰色）
     */
    private void updateFilterStyle(HLTextView filterText, ImageView filterIcon, boolean active) {
        // Active uses the blue colour and the up-pointing blue icon. This overload is chosen only
        // when the argument's static type is HLTextView, as in showFilterPopup.
        if (active) {
            filterText.setTextColor(ContextCompat.getColor(getActivity(), R.color.a2978ff));
            filterIcon.setImageResource(R.drawable.follow_icon_listup_blue_image);
        } else {
            filterText.setTextColor(ContextCompat.getColor(getActivity(), R.color.a323038));
            filterIcon.setImageResource(R.drawable.follow_icon_listdown_gray_image);
        }
    }

    /**
     * 更新筛选文字的样式
     *
     * @param filterText 文字控件
     * @param filterIcon 图标控件
     * @param active     是否选中（true=蓝色，false=灰色）
     */
    private void updateFilterStyle(TextView filterText, ImageView filterIcon, boolean active) {
        // Uses the same colours as the HLTextView overload, but the active icon here points down;
        // calls that cast tv_filter to TextView land here.
        if (active) {
            filterText.setTextColor(ContextCompat.getColor(getActivity(), R.color.a2978ff));
            filterIcon.setImageResource(R.drawable.follow_icon_listdown_blue_image);
        } else {
            filterText.setTextColor(ContextCompat.getColor(getActivity(), R.color.a323038));
            filterIcon.setImageResource(R.drawable.follow_icon_listdown_gray_image);
        }
    }

    private void showFilterPopup() {
        // Shows the filter as active while the popup is open; the dismiss listener sets the style
        // again from the chosen option.
        updateFilterStyle(tv_filter, iv_filter, true);
        // Copies is_selected into is_checked so the popup rows start from the current choice.
        for (PopChooseNormalItem data : chooseList) {
            data.is_checked = data.is_selected;
        }


        View v = LayoutInflater.from(getActivity()).inflate(R.layout.pop_choose_normal, null, false);
        View ll_root = v.findViewById(R.id.ll_content);
        View view_bg = v.findViewById(R.id.background);
        View line = v.findViewById(R.id.line);
        line.setVisibility(View.GONE);
        RecyclerView mRecyclerView = (RecyclerView) v.findViewById(R.id.rv_main);

        view_bg.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.bg_in));
        // The popup is sized to the full screen and shown below ll_choose; a tap on its background
        // dismisses it without changing the selection.
        CustomPopWindow mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setContentView(v)
                .setSize(ScreenUtil.getScreenWidth(getActivity()), ScreenUtil.getScreenHeight(getActivity()))//全屏弹出
                .setFocusable(true)
                .setOutsideTouchable(true)
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                                          @Override
                                          public void onDismiss() {
                                              //关闭事件
                                              boolean active = false;
                                              // The style stays active only when the chosen option
                                              // is not "0". childList is null before any bucket is
                                              // chosen, and then nothing is filtered again.
                                              for (PopChooseNormalItem item : chooseList) {
                                                  if (item.is_selected) {
                                                      active = !"0".equals(item.value);
                                                      break;
                                                  }
                                              }
                                              updateFilterStyle((TextView) tv_filter, iv_filter, active);
                                              if (childList != null) {
                                                  showFilteredList(childList);
                                              }
                                          }
                                      }

                ).create().showAsDropDown(ll_choose);
        view_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCustomPopWindow.dismiss();
            }
        });

        mRecyclerView.setLayoutManager(new HLLinearLayoutManager(getActivity()));
        MultiTypeAdapter mAdapter = new MultiTypeAdapter();
        mAdapter.register(PopChooseNormalItem.class, new PopChooseBinder().setListener(new ValueCallback2<PopChooseNormalItem>() {
            @Override
            public void onResult(PopChooseNormalItem value) {
                // Makes the tapped option the only one selected and checked, then dismisses the
                // popup, which triggers the dismiss listener to filter again.
                for (PopChooseNormalItem item : chooseList) {
                    if (item == value) {
                        item.is_selected = true;
                        item.is_checked = true;
                    } else {
                        item.is_selected = false;
                        item.is_checked = false;
                    }
                }
                mAdapter.notifyDataSetChanged();
                mCustomPopWindow.dismiss();
            }
        }));
        Items items = new Items();
        items.addAll(chooseList);
        mAdapter.setItems(items);
        mRecyclerView.setAdapter(mAdapter);
        ll_root.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.list_in));
    }

    /**
     * Returns the value of the first selected option, or "0" when no option is selected.
     */
    private String getSelectedValue() {
        for (PopChooseNormalItem item : chooseList) {
            if (item.is_selected) {
                return item.value;
            }
        }
        return "0";
    }

    /**
     * 跟进项状态改变
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowStatusChanged(FollowStatusChangeEvent event) {
        // Runs on the main thread; it calls reloadOnResume when isFront() is true and
        // requestReloadOnResume otherwise.
        if (isFront()) reloadOnResume();
        else {
            requestReloadOnResume();
        }
    }


}
