/*
 * Shows a paged, searchable list of income orders, with a sort popup and a multi-group filter
 * popup above it. On first load the filter definition is fetched first. Its order options become
 * sortItems, and its select groups may be pre-marked from the launch type; only then does the list
 * request run. Every list request rebuilds its query from the keyword, the selected sort option
 * and the first selected option in each filter group. Popups edit a scratch is_checked flag and
 * copy it into is_selected only when the user commits, so a dismissed popup leaves the active
 * query as it was.
 */
package com.peltebex.peltebex_polarbear.crm.income;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.peltebex_polarbear.baserooter.manager.ActivityLauncher;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.crm.follow.adapter.CustomTypeFilterBinder;
import com.peltebex.peltebex_polarbear.crm.follow.adapter.PopChooseBinder;
import com.peltebex.peltebex_polarbear.crm.follow.bean.CustomFilterBean;
import com.peltebex.peltebex_polarbear.crm.follow.bean.CustomFiterItem;
import com.peltebex.peltebex_polarbear.crm.follow.bean.CustomTypeFilterItem;
import com.peltebex.peltebex_polarbear.crm.follow.bean.PopChooseNormalItem;
import com.peltebex.peltebex_polarbear.crm.income.bean.IncomeCustomBean;
import com.peltebex.peltebex_polarbear.crm.income.bean.IncomeCustomItem;
import com.peltebex.peltebex_polarbear.crm.income.adapter.IncomeCustomBinder;
import com.peltebex.haloui.view.HLLinearLayoutManager;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.haloutil.screen.ScreenUtil;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;

import java.util.ArrayList;
import java.util.List;

import library.base.popwindow.CustomPopWindow;
import library.http.CrmHttpClient;
import library.listutil.CollectionUtil;
import library.listutil.KeyboardUtil;
import library.util.ValueCallback2;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class IncomeCustomActivity extends HaloBaseRecyclerActivity {

    /**
     * Both requests pass this activity as the callback, so these tags are what route each response
     * in onRequestSuccess and onRequestFailed.
     */
    private static final String REQUEST_LIST_TAG = "REQUEST_FOLLOW_LIST";
    private static final String REQUEST_FILTER_TAG = "REQUEST_FOLLOW_LIST_FILTER";

    public static void start(Context context) {
        Intent intent = new Intent(context, IncomeCustomActivity.class);
        ActivityLauncher.startActivity(context, intent, true);
    }

    /**
     * With TYPE_CREATE or TYPE_FOLLOW, the matching "scope" option is preselected once the filter
     * arrives; any other value preselects nothing.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, IncomeCustomActivity.class);
        intent.putExtra("type", type);
        ActivityLauncher.startActivity(context, intent, true);
    }

    private HLTextView filterText;
    private ImageView filterIcon;

    private HLTextView sortText;
    private ImageView sortIcon;

    private EditText keywordEdit;

    private LinearLayout chooseLayout;

    private IncomeCustomBean incomeBean;
    private CustomFilterBean filterBean;

    //显示方式
    public static final int TYPE_ALL = 1;
    public static final int TYPE_CREATE = 2;
    public static final int TYPE_FOLLOW = 3;
    /**
     * Read once in setView, and consulted only while the filter response is processed.
     */
    private int type = TYPE_ALL;

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_income_custom);
        // When the extra is absent (the one-argument start), this falls back to TYPE_ALL.
        type = getIntent().getIntExtra("type", TYPE_ALL);

    }

    @Override
    public void initAdapter(MultiTypeAdapter adapter) {
        adapter.register(IncomeCustomItem.class, new IncomeCustomBinder());
    }

    @Override
    public void onRefreshData() {
        loadList(true);
    }

    @Override
    public void onLoadMoreData() {
        loadList(false);
    }

    @Override
    public void initView() {
        super.initView();
        mTopBarCenterTitle.setText("全部订单");
        filterText = (HLTextView) findViewById(R.id.tv_filter);
        filterIcon = (ImageView) findViewById(R.id.iv_filter);
        sortText = (HLTextView) findViewById(R.id.tv_sort);
        sortIcon = (ImageView) findViewById(R.id.iv_sort);
        keywordEdit = (EditText) findViewById(R.id.et_keywork);
        chooseLayout = (LinearLayout) findViewById(R.id.ll_choose);
        // Only an Enter key-up hides the keyboard, copies the text into keyword and refreshes, so
        // typing alone leaves the query unchanged. Returning false lets the EditText still handle
        // the key itself.
        keywordEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    KeyboardUtil.hideKeyboard(view);
                    keyword = keywordEdit.getText().toString();
                    loadList(true);
                }

                return false;
            }
        });
        // Text and icon share one listener, so tapping either opens the same popup.
        OnSingleClickListener sortListener = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                showSortPopup();
            }
        };
        OnSingleClickListener filterListener = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                showFilterPopup();
            }
        };
        sortText.setOnClickListener(sortListener);
        sortIcon.setOnClickListener(sortListener);
        filterText.setOnClickListener(filterListener);
        filterIcon.setOnClickListener(filterListener);
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        showLoadingView();
        // Until a filter response succeeds, the list is not requested directly: the filter success
        // handler calls loadList(true) itself, so the first page already carries any preselected
        // scope.
        if (filterBean == null) {
            requestFilter(false);
        } else {
            loadList(true);
        }
    }

    /**
     * Null until Enter is first pressed; it is sent as the "name" parameter as it stands.
     */
    private String keyword;

    private void loadList(boolean isRefresh) {
        // A refresh asks for page "0"; a load-more asks for pageNum + 1. After a refresh response
        // pageNum is 1, so the next load-more sends "2", and its success sets pageNum to 2.
        HLRequestParamsEntity requestParamsEntity = new HLRequestParamsEntity().add("page", isRefresh ? "0" : String.valueOf(pageNum + 1)).add("per_page", String.valueOf(pageSize))
                .add("name", keyword);
        if (filterBean != null) {
            // "none" marks "no sort chosen", and then no sort parameter is added. sortItems is
            // only filled when order is non-empty, so the get(0) below is reached only when that
            // group exists.
            String order_field = "none";
            for (PopChooseNormalItem normalItem : sortItems) {
                if (normalItem.is_selected) {
                    order_field = normalItem.value;
                    break;
                }
            }
            if (!"none".equals(order_field)) {
                requestParamsEntity.add(filterBean.data.order.get(0).field, order_field);
            }
            // Each group contributes at most one value under its own field name: the first
            // selected option wins, and any later selected ones are ignored.
            for (CustomTypeFilterItem item : filterBean.data.select) {
                for (CustomFiterItem subitem : item.list) {
                    if (subitem.is_selected) {
                        requestParamsEntity.add(item.field, subitem.value);
                        break;
                    }
                }
            }
        }
        requestParamsEntity.build();
        CrmHttpClient.getInstance2(getActivity()).sendRequest(2001, 4001, 3002, 5002, REQUEST_LIST_TAG,
                requestParamsEntity, AppConfig.dingIncomeOrderUrl, IncomeCustomBean.class, this
        );
    }

    /**
     * The filter request carries no parameters; its response comes back under REQUEST_FILTER_TAG.
     */
    private void requestFilter(boolean isRefresh) {
        HLRequestParamsEntity requestEntity = new HLRequestParamsEntity().build();
        CrmHttpClient.getInstance2(getActivity()).sendRequest(2001, 4001, 3002, 5002, REQUEST_FILTER_TAG,
                requestEntity, AppConfig.dingIncomeOrderFilterUrl, CustomFilterBean.class, this
        );
    }

    @Override
    public void onRequestSuccess(String tag, int code, String responseInfo, BaseHaloBean baseBean) {
        super.onRequestSuccess(tag, code, responseInfo, baseBean);
        switch (tag) {
            case REQUEST_LIST_TAG:
                // An iRet of "1" is treated as success; anything else shows the no-network view
                // and toasts the server's info text.
                if ("1".equals(baseBean.iRet)) {
                    // The page is read back from the request echoed on the response, so the
                    // reset-or-append choice matches the page that was actually asked for. Page
                    // "0" resets pageNum to 1 and clears the old rows; any other page increments
                    // pageNum.
                    String pageStr = baseBean.requestParamsEntity.paramsMap.get("page");
                    if (pageStr.equals("0")) {
                        pageNum = 1;
                        clearItems();
                    } else {
                        pageNum++;
                    }
                    incomeBean = (IncomeCustomBean) baseBean;
                    bindListData();
                } else {
                    showNoNetworkView();
                    ToastUtil.show(PelteBexApplication.getInstance(), baseBean.info);
                }
                break;
            case REQUEST_FILTER_TAG:
                if ("1".equals(baseBean.iRet)) {
                    // Each success appends to sortItems. This is reached only while filterBean is
                    // null, because requestNetData skips the filter request once it is set.
                    filterBean = (CustomFilterBean) baseBean;
                    if (filterBean != null && !CollectionUtil.isEmpty(filterBean.data.order)) {
                        for (CustomFiterItem item : filterBean.data.order.get(0).list) {
                            sortItems.add(new PopChooseNormalItem(item.label, item.value));
                        }
                    }
                    if (filterBean != null && !CollectionUtil.isEmpty(filterBean.data.select)) {
                        // Every option in a group whose field is "scope" and whose value is
                        // "create" (or "follow" for TYPE_FOLLOW) becomes selected. This is done
                        // before the first list request.
                        if (type == TYPE_CREATE) {
                            for (CustomTypeFilterItem item : filterBean.data.select) {
                                if (item.field.equals("scope")) {
                                    for (CustomFiterItem sub : item.list) {
                                        if (sub.value.equals("create")) {
                                            sub.is_selected = true;
                                        }
                                    }
                                }
                            }
                        } else if (type == TYPE_FOLLOW) {
                            for (CustomTypeFilterItem item : filterBean.data.select) {
                                if (item.field.equals("scope")) {
                                    for (CustomFiterItem sub : item.list) {
                                        if (sub.value.equals("follow")) {
                                            sub.is_selected = true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    loadList(true);
                } else {
                    showNoNetworkView();
                    ToastUtil.show(PelteBexApplication.getInstance(), baseBean.info);
                }
                break;
        }
    }

    @Override
    public void onRequestFailed(String tag, int code, String responseInfo, BaseHaloBean baseBean) {
        // If a list request fails while rows are already showing, the rows stay and only an error
        // tip appears. Otherwise control falls through (there is no break outside the if) to the
        // base handling, which also covers filter failures.
        switch (tag) {
            case REQUEST_LIST_TAG:
                if (getVisibleItemCount() > 0) {
                    finishRefresh(false);
                    showErrorTip(code, responseInfo);
                    break;
                }
            default:
                super.onRequestFailed(tag, code, responseInfo, baseBean);
        }
    }

    /**
     * A total of 0 shows the empty state and stops there. Otherwise the branch is picked by
     * comparing shown rows with the server total. For example, with a total of 25, 20 rows shown
     * calls finishRefreshFailed(), and 25 rows calls finishRefresh().
     */
    private void bindListData() {
        showContentView();
        if (incomeBean.data.total == 0) {
            mStateLayout.showEmpty(R.string.no_null, R.drawable.ico_nodata, R.string.no_data);
            finishRefreshFailed();
            return;
        }
        addItems(incomeBean.data.list);
        if (getVisibleItemCount() >= incomeBean.data.total) {
            finishRefresh();
        } else {
            finishRefreshFailed();
        }
        notifyAdapterChanged();
    }


    /**
     * The accent colour and up arrow are set while a popup is open; the onDismiss listeners
     * restore the default colour and down arrow.
     */
    private void setFilterHighlight(HLTextView tv, ImageView iv, boolean isHighLight) {
        if (isHighLight) {
            tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent_CRM));
            iv.setImageResource(R.drawable.custom_choose_up);
        } else {
            tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.a323038));
            iv.setImageResource(R.drawable.custom_choose_down);
        }
    }


    /**
     * is_selected holds the committed sort that loadList reads, and is_checked is what the popup
     * displays.
     */
    private List<PopChooseNormalItem> sortItems = new ArrayList<>();

    /**
     * Does nothing until the filter has supplied sort options. Picking an option applies it at
     * once: there is no confirm step, unlike the filter popup.
     */
    private void showSortPopup() {
        KeyboardUtil.hideKeyboard(keywordEdit);
        if (CollectionUtil.isEmpty(sortItems)) {
            return;
        }
        setFilterHighlight(sortText, sortIcon, true);
        // The display state is re-seeded from the committed choice on each open.
        for (PopChooseNormalItem item : sortItems) {
            item.is_checked = item.is_selected;
        }
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        final View popview = inflater.inflate(R.layout.pop_choose_normal_shadow, null, false);
        View ll_content = popview.findViewById(R.id.ll_content);
        View line = popview.findViewById(R.id.line);
        line.setVisibility(View.GONE);
        final View background = popview.findViewById(R.id.background);
        RecyclerView rv_main = (RecyclerView) popview.findViewById(R.id.rv_main);
        Animation frombg = AnimationUtils.loadAnimation(getActivity(), R.anim.bg_in);
        background.startAnimation(frombg);
        // The window is screen-sized and anchored below chooseLayout. Taps on its background view
        // dismiss it, and dismissal resets the highlight.
        final CustomPopWindow popWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setContentView(popview)//显示的布局，还可以通过设置一个View
                .setSize(ScreenUtil.getScreenWidth(getActivity()), ScreenUtil.getScreenHeight(getActivity()))
                .setFocusable(false)//是否获取焦点
                .setOutsideTouchable(true)//是否PopupWindow 以外触摸dissmiss
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setFilterHighlight(sortText, sortIcon, false);
                    }
                })
                .create()//创建PopupWindow
                .showAsDropDown(chooseLayout);
        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        rv_main.setLayoutManager(new HLLinearLayoutManager(getActivity()));
        MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter();
        // The callback compares by reference. This works because the adapter's items are the same
        // objects held in sortItems, so exactly one item ends up selected.
        multiTypeAdapter.register(PopChooseNormalItem.class, new PopChooseBinder().setListener((ValueCallback2<PopChooseNormalItem>) data -> {
            for (PopChooseNormalItem item : sortItems) {
                if (item == data) {
                    item.is_selected = true;
                    item.is_checked = true;
                } else {
                    item.is_selected = false;
                    item.is_checked = false;
                }
            }
            multiTypeAdapter.notifyDataSetChanged();
            popWindow.dismiss();
            // Shows the loading view, then refreshes from page "0" with the new sort.
            showLoadingView();
            loadList(true);
        }));
        Items items = new Items();
        items.addAll(sortItems);
        multiTypeAdapter.setItems(items);
        rv_main.setAdapter(multiTypeAdapter);
        Animation fromcl = AnimationUtils.loadAnimation(getActivity(), R.anim.list_in);
        ll_content.startAnimation(fromcl);
    }

    /**
     * Returns early until the filter is loaded and has at least one group.
     */
    private void showFilterPopup() {
        KeyboardUtil.hideKeyboard(keywordEdit);
        if (filterBean == null || CollectionUtil.isEmpty(filterBean.data.select)) {
            return;
        }
        setFilterHighlight(filterText, filterIcon, true);

        // Every option's is_checked is reset to its committed is_selected, which discards edits
        // from a popup that was dismissed without pressing OK.
        for (CustomTypeFilterItem filterItem : filterBean.data.select) {
            for (CustomFiterItem item : filterItem.list) {
                item.is_checked = item.is_selected;
            }
        }
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        final View popview = inflater.inflate(R.layout.pop_choose_custom_filter_shadow, null, false);
        View ll_content = popview.findViewById(R.id.ll_content);
        View line = popview.findViewById(R.id.line);
        line.setVisibility(View.GONE);
        final View background = popview.findViewById(R.id.background);
        RecyclerView rv_main = (RecyclerView) popview.findViewById(R.id.rv_main);
        TextView tv_reset = (TextView) popview.findViewById(R.id.tv_reset);
        TextView tv_ok = (TextView) popview.findViewById(R.id.tv_ok);

        Animation frombg = AnimationUtils.loadAnimation(getActivity(), R.anim.bg_in);
        background.startAnimation(frombg);
        final CustomPopWindow popWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setContentView(popview)//显示的布局，还可以通过设置一个View
                .setSize(ScreenUtil.getScreenWidth(getActivity()), ScreenUtil.getScreenHeight(getActivity()))
                .setFocusable(false)//是否获取焦点
                .setOutsideTouchable(true)//是否PopupWindow 以外触摸dissmiss
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setFilterHighlight(filterText, filterIcon, false);
                    }
                })
                .create()//创建PopupWindow
                .showAsDropDown(chooseLayout);
        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        rv_main.setLayoutManager(new HLLinearLayoutManager(getActivity()));
        MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter();
        multiTypeAdapter.register(CustomTypeFilterItem.class, new CustomTypeFilterBinder());
        Items items = new Items();
        // The adapter holds the same group objects as filterBean.data.select, so the reset and OK
        // loops below act on the very options that are displayed.
        items.addAll(filterBean.data.select);
        multiTypeAdapter.setItems(items);
        rv_main.setAdapter(multiTypeAdapter);

        tv_reset.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) { // 重置
                // Reset only clears the scratch flags and redraws; the query changes only if OK is
                // pressed afterwards.
                for (CustomTypeFilterItem customTypeFilterItem : filterBean.data.select) {
                    for (CustomFiterItem item : customTypeFilterItem.list) {
                        item.is_checked = false;
                    }
                }
                multiTypeAdapter.notifyDataSetChanged();
            }
        });
        tv_ok.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) { // 确定
                // OK commits every option's scratch state, closes the popup and reloads from page
                // "0".
                for (CustomTypeFilterItem customTypeFilterItem : filterBean.data.select) {
                    for (CustomFiterItem item : customTypeFilterItem.list) {
                        item.is_selected = item.is_checked;
                    }
                }
                popWindow.dismiss();
                showLoadingView();
                loadList(true);
            }
        });

        Animation fromcl = AnimationUtils.loadAnimation(getActivity(), R.anim.list_in);
        ll_content.startAnimation(fromcl);
    }
}
