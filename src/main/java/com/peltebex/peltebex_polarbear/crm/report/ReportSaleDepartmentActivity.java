/*
 * Shows a sales-department report screen. It loads the departments and picks the first one. It
 * then loads a nested menu for that department and turns the chain of first children into a row of
 * swipeable tabs, each backed by a ReportDetailFragment. Choosing a department from the title
 * popup reloads the menu, and choosing an option from a tab popup rewrites every deeper tab to
 * that option's first descendants. The tabItems, selectedKeys and fragments lists share one
 * indexing by tab position, and date-button and tab picks reach existing fragments only through
 * EventBus events.
 */
package com.peltebex.peltebex_polarbear.crm.report;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.peltebex_polarbear.baserooter.manager.ActivityLauncher;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.boe.view.FragmentTitlePagerAdapter;
import com.peltebex.peltebex_polarbear.crm.customer.dialog.DialogFactory;
import com.peltebex.peltebex_polarbear.crm.follow.FollowActivity;
import com.peltebex.peltebex_polarbear.crm.report.panel.TipClickListener;
import com.peltebex.peltebex_polarbear.crm.report.panel.FilterTabViewBinder;
import com.peltebex.peltebex_polarbear.crm.report.bean.ReportPlatBean;
import com.peltebex.peltebex_polarbear.crm.report.bean.ReportPlatItem;
import com.peltebex.peltebex_polarbear.crm.report.bean.ReportPlatViewBinder;
import com.peltebex.peltebex_polarbear.crm.report.bean.ReportTabBean;
import com.peltebex.peltebex_polarbear.crm.report.bean.ReportTabItem;
import com.peltebex.peltebex_polarbear.crm.report.detail.ReportDetailFragment;
import com.peltebex.peltebex_polarbear.crm.report.help.HelpDialog;
import com.peltebex.peltebex_polarbear.crm.report.view.TextFramlayout;
import com.peltebex.peltebex_polarbear.eventbus.CountOnlyEvent;
import com.peltebex.peltebex_polarbear.eventbus.IndexTextEvent;
import com.peltebex.peltebex_polarbear.marketing.casevideo.view.DrawableIndicator;
import com.peltebex.peltebex_polarbear.marketing.casevideo.view.ScaleTransitionPagerTitleView;
import com.peltebex.peltebex_polarbear.view.CustomerTabFragment;
import com.peltebex.haloui.view.HLLinearLayoutManager;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.haloutil.screen.ScreenUtil;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;

import java.util.ArrayList;
import java.util.List;

import library.base.popwindow.CustomPopWindow;
import library.http.CrmHttpClient;
import library.util.ValueCallback2;
import library.listutil.CollectionUtil;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import org.greenrobot.eventbus.EventBus;

public class ReportSaleDepartmentActivity extends HaloBaseHttpAppActivity implements TipClickListener {
    /**
     * Holds the most recent help dialog so onDestroy can dismiss it; each tip click replaces the
     * reference.
     */
    HelpDialog loadingDialog;

    @Override
    public void onTipClick(String type, String gid) {
        // Builds the help dialog for the tapped tip's type and id through DialogFactory and shows
        // it at once.
        loadingDialog = DialogFactory.createSectionDialog(this, type, gid);
        loadingDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Both requests report back through the same onRequestSuccess callback, so these tags are how
     * the department-list response is told apart from the menu response.
     */
    private static final String statementRequestTag = "REQUEST_REPORT_STATEMENT";
    private static final String tabRequestTag = "REQUEST_REPORT_TAB";// 顶部Tab

    /**
     * Launches this screen from any context through ActivityLauncher.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ReportSaleDepartmentActivity.class);
        ActivityLauncher.startActivity(context, intent, true);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_report_sale_department);
    }

    @Override
    public void initView() {
        super.initView();
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        tvDay = (TextView) findViewById(R.id.tv_day);
        tvWeek = (TextView) findViewById(R.id.tv_week);
        tvMonth = (TextView) findViewById(R.id.tv_month);
        tvTopTitle = (TextView) findViewById(R.id.tv_top_title);
        // The three date buttons are kept in this order so selectDateTab can address them by index
        // 0, 1 and 2.
        dateTabs = new ArrayList<>();
        dateTabs.add(tvDay);
        dateTabs.add(tvWeek);
        dateTabs.add(tvMonth);

        tvDay.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                selectDateTab(0);
            }
        });
        tvWeek.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                selectDateTab(1);
            }
        });
        tvMonth.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                selectDateTab(2);
            }
        });
    }

    /**
     * Highlights the tapped date button, greys the other two, and maps index 0, 1, 2 to report
     * type 3, 4, 5 (day, week, month per the field comment). For example, tapping the week button
     * gives index 1, reportType 4 and a CountOnlyEvent carrying 4. Any other index changes only
     * the colours.
     */
    private void selectDateTab(int index) {
        for (int i = 0; i < dateTabs.size(); i++) {
            TextView tv = dateTabs.get(i);
            if (i == index) {
                tv.setTextColor(ContextCompat.getColor(this, R.color.a2fc1c2));
                tv.setBackgroundResource(R.drawable.btn_f1f9f9_bg_2fc1c2_w1px_c3dp);
            } else {
                tv.setTextColor(ContextCompat.getColor(this, R.color.a95949d));
                tv.setBackgroundResource(R.drawable.btn_95949d_w1px_c3dp);
            }
        }
        switch (index) {
            case 0:
                reportType = 3;
                break;
            case 1:
                reportType = 4;
                break;
            case 2:
                reportType = 5;
                break;
        }
        // Fragments already on screen are not rebuilt here, so the new type reaches them only
        // through this event; reportType itself is used the next time setupTabs creates fragments.
        switch (index) {
            case 0:
                CountOnlyEvent event = new CountOnlyEvent(3);
                EventBus.getDefault().post(event);
                break;
            case 1:
                CountOnlyEvent event1 = new CountOnlyEvent(4);
                EventBus.getDefault().post(event1);
                break;
            case 2:
                CountOnlyEvent event2 = new CountOnlyEvent(5);
                EventBus.getDefault().post(event2);
                break;
        }
    }

    private ViewPager viewPager;
    // 时间选择器
    private TextView tvDay, tvWeek, tvMonth;
    private List<TextView> dateTabs;// 时间Tab
    private FragmentTitlePagerAdapter pagerAdapter;
    /**
     * Parallel to tabItems: fragments.get(i) and selectedKeys.get(i) belong to tab i.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Title text of each tab, which is the key of its currently selected option; the navigator
     * reads this list for both the tab count and the labels.
     */
    private List<String> selectedKeys = new ArrayList<>();
    private MagicIndicator magicIndicator;
    private CommonNavigator commonNavigator;
    /**
     * Page shown after each setupTabs; this class never reassigns it, so it stays 0.
     */
    private int pageIndex = 0;
    private ReportPlatBean platBean;// 顶部销售部门
    /**
     * Id of the chosen department, passed to every new detail fragment; it stays empty if the
     * department list is empty.
     */
    private String platId = "";// 当前选择

    private ReportTabBean tabBean;
    /**
     * Menu levels, deepest first: tab i offers the options in tabItems.get(i).child. Filled by
     * pushTabItem and rewritten by propagateSelection.
     */
    private List<ReportTabItem> tabItems = new ArrayList<>();
    private int reportType = 3;// 3按照天   4按照周  5按照月
    private TextView tvTopTitle;

    /**
     * Rebuilds tab state from tabItems. Each tab starts on its first option: that option's key
     * becomes the tab title, and its value goes into a new fragment together with the tab index,
     * platId and reportType. The pager, navigator and page listener are created only on the first
     * call, while pagerAdapter is still null; later calls reuse them and only notify them of the
     * refilled lists.
     */
    private void setupTabs() {
        selectedKeys.clear();
        fragments.clear();


        for (int i = 0; i < tabItems.size(); i++) {
            // Assumes every tab item has at least one child, which holds for items added by
            // pushTabItem since it skips childless ones.
            selectedKeys.add(tabItems.get(i).child.get(0).key);
            tabItems.get(i).child.get(0).is_selected = true;
            fragments.add(ReportDetailFragment.newInstance(i, tabItems.get(i).child.get(0).value, platId, reportType));
        }

        if (pagerAdapter == null) {
            magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
            pagerAdapter = new FragmentTitlePagerAdapter(getSupportFragmentManager(), selectedKeys, fragments);
            viewPager.setAdapter(pagerAdapter);
            pagerAdapter.notifyDataSetChanged();
            commonNavigator = new CommonNavigator(getActivity());
            commonNavigator.setSkimOver(true);
            commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    return selectedKeys == null ? 0 : selectedKeys.size();
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int index) {
                    ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                    simplePagerTitleView.setText(selectedKeys.get(index));
                    simplePagerTitleView.setTextSize(0, context.getResources().getDimension(R.dimen.dp_16));
                    simplePagerTitleView.setMinScale(0.93f);
                    simplePagerTitleView.setNormalColor(ContextCompat.getColor(context, R.color.a95949d));
                    simplePagerTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.a323038));
                    simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Tapping the current tab opens its option popup only when it has two
                            // or more options. Tapping another tab just pages to it, and
                            // onPageSelected then moves the selection flag.
                            if (viewPager.getCurrentItem() == index) {
                                if (!CollectionUtil.isEmpty(tabItems.get(index).child) && tabItems.get(index).child.size() > 1) {
                                    showChooseTabPopup(index);
                                }
                            } else {
                                viewPager.setCurrentItem(index);
                            }
                        }
                    });

                    TextFramlayout layout = new TextFramlayout(context);
                    layout.removeAllViews();
                    FrameLayout.LayoutParams parames = new FrameLayout.LayoutParams(-2, -2);

                    parames.gravity = 17;
                    simplePagerTitleView.setLayoutParams(parames);
                    layout.addView(simplePagerTitleView);
                    layout.setTextView(simplePagerTitleView);
                    // Splits the screen width evenly; for example, 1080 px over 3 tabs gives each
                    // tab at least 360 px.
                    layout.setMinimumWidth(ScreenUtil.getScreenWidth(context) / tabItems.size());
                    // Only the selected tab shows an arrow, and only if it has several options:
                    // the unfold icon while its popup is open, the pack-up icon otherwise. The
                    // navigator calls getTitleView again after notifyDataSetChanged, which is how
                    // arrow changes appear.
                    if (tabItems.get(index).is_tab_selected) {
                        if (!CollectionUtil.isEmpty(tabItems.get(index).child) && tabItems.get(index).child.size() > 1) {
                            if (tabItems.get(index).is_open) {
                                showUnfoldArrow(simplePagerTitleView);
                            } else {
                                showPackUpArrow(simplePagerTitleView);
                            }
                        } else {
                            clearArrow(simplePagerTitleView);
                        }
                    } else {
                        clearArrow(simplePagerTitleView);
                    }

                    return layout;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    DrawableIndicator indicator = new DrawableIndicator(context);
                    indicator.setMode(2);
                    indicator.setDrawableWidth(UIUtil.dip2px(context, 33));
                    indicator.setDrawableHeight(UIUtil.dip2px(context, 4));
                    indicator.setIndicatorDrawable(ContextCompat.getDrawable(context, R.drawable.btn_2fc1c2_bg_c2dp));
                    return indicator;
                }
            });
            magicIndicator.setNavigator(commonNavigator);
            // Binding makes page scrolls and selections drive the indicator position and title
            // scaling.
            ViewPagerHelper.bind(magicIndicator, viewPager);

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Clears every tab's flag and sets only the new page's, so exactly one tab is
                    // marked. The top-bar button and the arrows are then redrawn for that tab.
                    for (int i = 0; i < tabItems.size(); i++) {
                        tabItems.get(i).is_tab_selected = false;
                    }
                    tabItems.get(position).is_tab_selected = true;
                    updateTopBarRight();
                    commonNavigator.notifyDataSetChanged();
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } else {
            // Only fragments that are attached and are CustomerTabFragment instances are
            // refreshed, through onEvent(null).
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    if (fragment.isAdded()) {//Activity已经创建
                        if (fragment instanceof CustomerTabFragment) {
                            CustomerTabFragment customerTabFragment = (CustomerTabFragment) fragment;
                            customerTabFragment.onEvent(null);
                        }
                    }
                }
            }
        }
        // Notifying both the pager and the navigator lets the new page count and titles take
        // effect before the pager moves to pageIndex.
        pagerAdapter.notifyDataSetChanged();
        commonNavigator.notifyDataSetChanged();
        viewPager.setCurrentItem(pageIndex);

        updateTopBarRight();
    }

    /**
     * Finds the first tab marked selected and that tab's first selected option. The option's label
     * is shown as the top-bar right action, which opens FollowActivity for the option's value; an
     * empty label clears both the text and the click handler. The method stops after the first
     * selected tab even when none of its options is selected, leaving the button unchanged in that
     * case.
     */
    private void updateTopBarRight() {
        for (int i = 0; i < tabItems.size(); i++) {
            if (tabItems.get(i).is_tab_selected) {
                for (int j = 0; j < tabItems.get(i).child.size(); j++) {
                    if (tabItems.get(i).child.get(j).is_selected) {
                        // Copied to finals so the click listener can capture them; the listener
                        // reads tabItems again at click time rather than holding the option
                        // itself.
                        final int finalI = i;
                        final int finalJ = j;
                        if (!TextUtils.isEmpty(tabItems.get(i).child.get(j).label)) {
                            mTopBarRightTitle.setText(tabItems.get(i).child.get(j).label);
                            mTopBarRightTitle.setOnClickListener(new OnSingleClickListener() {
                                @Override
                                public void onSingleClick(View v) {
                                    FollowActivity.startForUser(ReportSaleDepartmentActivity.this, tabItems.get(finalI).child.get(finalJ).value);
                                }
                            });
                        } else {
                            mTopBarRightTitle.setText("");
                            mTopBarRightTitle.setOnClickListener(null);
                        }
                        return;
                    }
                }
                return;
            }
        }
    }

    // 递归赋值
    private void pushTabItem(ReportTabItem item) {
        if (!CollectionUtil.isEmpty(item.child)) {
            tabItems.add(0, item);
            pushTabItem(item.child.get(0));
        }
    }

    // 显示向上箭头
    private void showPackUpArrow(TextView tv) {
        int height = (int) getResources().getDimension(R.dimen.dp_5);
        int width = (int) getResources().getDimension(R.dimen.dp_7);
        int drawablePadding = (int) getResources().getDimension(R.dimen.dp_4);
        Drawable tagDrawable = getResources().getDrawable(R.drawable.icon_pack_up);
        tagDrawable.setBounds(0, 0, width, height);
        tv.setCompoundDrawablePadding(drawablePadding);
        tv.setCompoundDrawables(null, null, tagDrawable, null);
    }

    // 显示向下箭头
    private void showUnfoldArrow(TextView tv) {
        int height = (int) getResources().getDimension(R.dimen.dp_5);
        int width = (int) getResources().getDimension(R.dimen.dp_7);
        int drawablePadding = (int) getResources().getDimension(R.dimen.dp_4);
        Drawable tagDrawable = getResources().getDrawable(R.drawable.icon_unfold);
        tagDrawable.setBounds(0, 0, width, height);
        tv.setCompoundDrawablePadding(drawablePadding);
        tv.setCompoundDrawables(null, null, tagDrawable, null);
    }

    // 取消箭头
    private void clearArrow(TextView tv) {
        tv.setCompoundDrawables(null, null, null, null);
    }

    /**
     * Keeps at most one tab open by clearing every flag before setting the given one, then
     * refreshes the titles so the arrow flips.
     */
    private void setTabOpen(int index, boolean isOpen) {
        for (int i = 0; i < tabItems.size(); i++) {
            tabItems.get(i).is_open = false;
        }
        tabItems.get(index).is_open = isOpen;
        commonNavigator.notifyDataSetChanged();
    }

    private void showChooseTabPopup(final int position) {
        if (CollectionUtil.isEmpty(tabItems.get(position).child)) {
            return;
        }
        // Marks the tab open first so its arrow flips while the popup shows; the dismiss listener
        // marks it closed again.
        setTabOpen(position, true);

        // Seeds each option's is_checked from its committed is_selected state before the list is
        // bound.
        for (ReportTabItem employeeItem : tabItems.get(position).child) {
            employeeItem.is_checked = employeeItem.is_selected;
        }

        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_report_choose_tab, null, false);
        View ll_content = contentView.findViewById(R.id.ll_content);
        View background = contentView.findViewById(R.id.background);
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_main);
        background.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.bg_in));

        // The popup spans the full screen width. Its height is the on-screen distance from the top
        // of frameTitle down to the indicator; for example, an indicator at y 300 and a title
        // frame at y 75 give 225 px.
        int[] location = new int[2];
        int[] title = new int[2];
        magicIndicator.getLocationOnScreen(location);
        findViewById(R.id.frameTitle).getLocationOnScreen(title);

        final CustomPopWindow popWindow = new CustomPopWindow.PopupWindowBuilder(getActivity()).setContentView(contentView).setSize(ScreenUtil.getScreenWidth(getActivity()), location[1] - title[1]).setFocusable(false)
                .setOutsideTouchable(true).setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setTabOpen(position, false);
                    }
                }).create().showAtLocation(magicIndicator, 0, 0, 0);

        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });

        // Options are laid out three per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        final MultiTypeAdapter adapter = new MultiTypeAdapter();
        adapter.register(ReportTabItem.class, new FilterTabViewBinder().setSelectListener(new ValueCallback2<ReportTabItem>() {
            @Override
            public void onResult(ReportTabItem item) {
                // Tapping the option that is already selected only closes the popup, so no events
                // are posted and no deeper tab is reset.
                if (item.is_selected) {
                    popWindow.dismiss();
                    return;
                }
                // Leaves exactly one option of this tab selected.
                for (ReportTabItem employeeItem : tabItems.get(position).child) {
                    employeeItem.is_checked = false;
                    employeeItem.is_selected = false;
                }
                item.is_checked = true;
                item.is_selected = true;
                adapter.notifyDataSetChanged();
                popWindow.dismiss();

                // Order matters here. The event for this tab is posted first, then
                // propagateSelection resets and notifies each deeper tab, and only after that are
                // the top-bar button and the titles redrawn from the updated state.
                IndexTextEvent event = new IndexTextEvent(position, item.value);
                EventBus.getDefault().post(event);
                selectedKeys.set(position, item.key);
                propagateSelection(position, item);
                updateTopBarRight();
                commonNavigator.notifyDataSetChanged();
            }
        }));
        Items dates = new Items();
        dates.addAll(tabItems.get(position).child);
        adapter.setItems(dates);
        recyclerView.setAdapter(adapter);
        ll_content.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.list_in_bottom));
    }

    // 更改箭头方向
    private void setTitleArrow(boolean isUp) {
        if (isUp) {
            showPackUpArrow(tvTopTitle);
        } else {
            showUnfoldArrow(tvTopTitle);
        }
    }

    // 平台选择
    private void showPlatPopup() {
        if (CollectionUtil.isEmpty(platBean.data)) {
            return;
        }
        setTitleArrow(true);

        for (ReportPlatItem platItem : platBean.data) {
            platItem.is_checked = platItem.is_selected;
        }

        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_report_choose_plat, null, false);
        View ll_content = contentView.findViewById(R.id.ll_content);
        View background = contentView.findViewById(R.id.background);
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_main);
        background.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.bg_in));

        final CustomPopWindow popWindow = new CustomPopWindow.PopupWindowBuilder(getActivity()).setContentView(contentView).setSize(ScreenUtil.getScreenWidth(getActivity()), ScreenUtil.getScreenHeight(getActivity())).setFocusable(false)
                .setOutsideTouchable(true).setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setTitleArrow(false);
                    }
                }).create().showAtLocation(getWindow().getDecorView(), 0, 0, 0);

        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });

        recyclerView.setLayoutManager(new HLLinearLayoutManager(getActivity()));
        final MultiTypeAdapter adapter = new MultiTypeAdapter();
        adapter.register(ReportPlatItem.class, new ReportPlatViewBinder().setListener(new ValueCallback2<ReportPlatItem>() {
            @Override
            public void onResult(ReportPlatItem item) {
                if (item.is_selected) {
                    popWindow.dismiss();
                    return;
                }
                for (ReportPlatItem employeeItem : platBean.data) {
                    employeeItem.is_checked = false;
                    employeeItem.is_selected = false;
                }
                item.is_checked = true;
                item.is_selected = true;
                adapter.notifyDataSetChanged();
                popWindow.dismiss();
                tvTopTitle.setText(item.title);
                platId = item.id;
                requestTabsForSelectedPlat();
            }
        }));
        Items dates = new Items();
        dates.addAll(platBean.data);
        adapter.setItems(dates);
        recyclerView.setAdapter(adapter);
        ll_content.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.list_in));
    }

    // 上级选中，下级默认选中改成第一个
    private void propagateSelection(int position, ReportTabItem item) {
        for (int i = position; i > 0; i--) {
            tabItems.set(i - 1, item);
            for (ReportTabItem employeeItem : item.child) {
                employeeItem.is_selected = false;
            }
            item.child.get(0).is_selected = true;
            item.child.get(0).is_open = false;
            selectedKeys.set(i - 1, item.child.get(0).key);
            IndexTextEvent event = new IndexTextEvent(i - 1, item.child.get(0).value);
            EventBus.getDefault().post(event);
            item = item.child.get(0);
        }
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        showLoadingView();
        requestPlatData();
    }

    private void requestPlatData() {
        // Sends no parameters; the response returns to onRequestSuccess under statementRequestTag.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().build();

        CrmHttpClient.getInstance2(getActivity()).sendRequest(2001, 4001,
                3002,
                5002,
                statementRequestTag, entity, AppConfig.dingOperateStatementDepartmentUrl, ReportPlatBean.class, this);
    }

    private void requestTabData(String platId) {
        showLoadingView();
        // Sends the department id as the department parameter; the numeric arguments are the same
        // as in requestPlatData.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().add("department", platId).build();

        CrmHttpClient.getInstance2(getActivity()).sendRequest(2001, 4001,
                3002,
                5002,
                tabRequestTag, entity, AppConfig.dingOperateStatementMenuUrl, ReportTabBean.class, this);
    }

    @Override
    public void onRequestSuccess(String requestTag, int httpCode, String url, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(requestTag, httpCode, url, baseHaloBean);
        // An iRet of "1" is treated as success; anything else shows the no-network view and toasts
        // the server's info text.
        switch (requestTag) {
            case statementRequestTag:
                if ("1".equals(baseHaloBean.iRet)) {
                    platBean = ((ReportPlatBean) baseHaloBean);
                    // A missing list is replaced with an empty one so initPlatTitle and the later
                    // loops can iterate without null checks.
                    if (platBean.data == null) {
                        platBean.data = new ArrayList<>();
                    }
                    initPlatTitle();
                    requestTabsForSelectedPlat();
                } else {
                    showNoNetworkView();
                    ToastUtil.show(PelteBexApplication.getInstance(), baseHaloBean.info);
                }
                break;
            case tabRequestTag:
                // The content view is shown before iRet is checked, then swapped for the
                // no-network view on failure.
                showContentView();
                if ("1".equals(baseHaloBean.iRet)) {
                    tabBean = ((ReportTabBean) baseHaloBean);
                    applyTabBean();
                } else {
                    showNoNetworkView();
                    ToastUtil.show(PelteBexApplication.getInstance(), baseHaloBean.info);
                }
                break;
        }
    }

    /**
     * Cancels this activity's pending requests, then requests the menu for the first department
     * flagged selected; if no department is flagged, as with an empty list, nothing is sent.
     */
    private void requestTabsForSelectedPlat() {
        CrmHttpClient.getInstance2(this).cancelRequests(this);
        for (ReportPlatItem item : platBean.data) {
            if (item.is_selected) {
                requestTabData(item.id);
                break;
            }
        }
    }

    /**
     * Selects the first department. With two or more, the title also gets the unfold arrow and a
     * click handler for the department popup. With exactly one, the title is plain, non-clickable
     * text, and with none, nothing is selected and platId keeps its value.
     */
    private void initPlatTitle() {
        if (!CollectionUtil.isEmpty(platBean.data) && platBean.data.size() > 1) {
            platBean.data.get(0).is_selected = true;
            tvTopTitle.setText(platBean.data.get(0).title);
            showUnfoldArrow(tvTopTitle);
            tvTopTitle.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    showPlatPopup();
                }
            });
            platId = platBean.data.get(0).id;
        } else if (platBean.data.size() == 1) {
            platBean.data.get(0).is_selected = true;
            tvTopTitle.setText(platBean.data.get(0).title);
            platId = platBean.data.get(0).id;
        }
    }

    /**
     * Replaces the tab levels from the new menu and marks tab 0, the deepest level, as selected
     * before setupTabs reads the flags. The menu root must have children, since tabItems.get(0)
     * needs at least one level.
     */
    private void applyTabBean() {
        tabItems.clear();
        pushTabItem(tabBean.data);
        tabItems.get(0).is_tab_selected = true;
        setupTabs();
    }

}
