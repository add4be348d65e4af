/*
 * Shows a two-column, paged list of service providers for one category, with a keyword search box,
 * a sort popup and a horizontal row of filter chips above it. The category arrives as a
 * CateTypeItem extra; its cate code (1 to 4) and pagetype pick the endpoints, the hint text and
 * which filter field a chip sets. Each load runs in a fixed order: requestNetData fetches the
 * filter options first, and only that success calls requestList, whose success then fills the
 * chips and the grid in setupStickyHeader. Tapping a provider records it in a JSON history list in
 * user preferences and opens its detail page. Tapping a team opens another instance of this screen
 * scoped to that team.
 */
package com.peltebex.peltebex_polarbear.crm.query;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.google.gson.reflect.TypeToken;
import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.peltebex_polarbear.baserooter.manager.ActivityLauncher;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.crm.follow.adapter.PopChooseBinder;
import com.peltebex.peltebex_polarbear.crm.follow.bean.PopChooseNormalItem;
import com.peltebex.peltebex_polarbear.crm.query.adapter.CraftsmenItemViewBinder;
import com.peltebex.peltebex_polarbear.crm.query.adapter.ServiceFilterTypeBinder;
import com.peltebex.peltebex_polarbear.crm.query.bean.CateTypeItem;
import com.peltebex.peltebex_polarbear.crm.query.bean.QueryHistoryItem;
import com.peltebex.peltebex_polarbear.crm.query.bean.ServiceTypeFilterBean;
import com.peltebex.peltebex_polarbear.crm.query.bean.ServiceTypeFilterItem;
import com.peltebex.peltebex_polarbear.crm.query.bean.craftsmen.CraftsmenItem;
import com.peltebex.peltebex_polarbear.crm.query.bean.craftsmen.CraftsmenListBean;
import com.peltebex.peltebex_polarbear.eventbus.HistoryChangeEvent;
import com.peltebex.peltebex_polarbear.view.GridSpaceDecoration;
import com.peltebex.haloui.view.HLLinearLayoutManager;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.haloutil.screen.ScreenUtil;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import library.base.popwindow.CustomPopWindow;
import library.http.CrmHttpClient;
import library.util.JsonUtil;
import library.util.ValueCallback2;
import library.listutil.UserPreferenceUtil;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 查询 - 从业者 - 列表
 */
public class QueryCraftsmenListActivityV2 extends HaloBaseRecyclerActivity {
    /**
     * Tag that onRequestSuccess and onRequestFailed switch on to tell list responses from filter
     * responses.
     */
    private static final String REQUEST_CRAFTSMEN_LIST_TAG = "request_craftsmen_list";

    /**
     * Category being browsed, read from the intent in setView; most methods dereference it, so it
     * must be present in the launching intent.
     */
    private CateTypeItem cateTypeItem;
    private LinearLayout searchLayout;
    private EditText searchEditText;
    private ImageView sortImageView;
    /**
     * Last list response; setupStickyHeader reads its total and page of items.
     */
    private CraftsmenListBean craftsmenListBean;
    private CraftsmenItemViewBinder craftsmenBinder;
    /**
     * Shared browse history, loaded from preferences in initData and rewritten in full after every
     * provider tap.
     */
    private List<QueryHistoryItem> queryHistoryList;

    /**
     * Five sort options built in initData; the popup shows these same objects, so selection flags
     * persist between popups.
     */
    private List<PopChooseNormalItem> sortItems = new ArrayList<>();
    /**
     * "-1" means the user has not picked a sort yet; requestList then sends an empty sort value.
     * Picking "默认排序" (value "0") still counts as a change and triggers a reload.
     */
    private String sortValue = "-1";

    private static final String REQUEST_CRAFTSMEN_FILTER_TAG = "REQUEST_CRAFTSMEN_FILTER";
    /**
     * Current search text; it is sent as the name parameter and compared with each list response
     * to drop results for older text.
     */
    private String keyword = "";
    private Items filterItems = new Items();
    private MultiTypeAdapter multiTypeAdapter;
    private RecyclerView filterRecyclerView;

    /**
     * Set by a chip tap and sent as the type parameter only when non-empty; category decides
     * whether a chip sets this or levelFilter.
     */
    private String typeFilter;
    private String levelFilter;
    /**
     * Filter options from the last filter request; requestList runs only after this is set, and
     * setupStickyHeader relies on that.
     */
    ServiceTypeFilterBean filterBean;

    /**
     * Passes the category under the key that setView reads back.
     */
    public static void start(Context context, CateTypeItem cateTypeItem) {
        Intent intent = new Intent(context, QueryCraftsmenListActivityV2.class);
        intent.putExtra("cate_type_item", cateTypeItem);
        ActivityLauncher.startActivity(context, intent, true);
    }


    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_query_craftsmen);
        cateTypeItem = (CateTypeItem) getIntent().getSerializableExtra("cate_type_item");
    }

    @Override
    public void initAdapter(MultiTypeAdapter adapter) {
        craftsmenBinder = new CraftsmenItemViewBinder();
        // Non-team rows go into history and open a detail page; team rows open a nested list of
        // that team.
        adapter.register(CraftsmenItem.class, craftsmenBinder.setListener(new CraftsmenItemViewBinder.CraftsmenItemClickListener() {
            @Override
            public void onItemClick(CraftsmenItem item) {

                if (!"team".equals(item.type)) {
                    //点击历史记录
                    QueryHistoryItem historyItem = new QueryHistoryItem();
                    historyItem.id = item.id;
                    historyItem.title = item.title;
                    historyItem.cover = item.cover;
                    historyItem.cate = cateTypeItem.cate;
                    historyItem.type = cateTypeItem.type;
                    // The loop keeps the last entry with the same id, so one existing copy is
                    // removed before the new one goes to the front. Example: history [A, B], tap B
                    // gives [B, A].
                    QueryHistoryItem isHistoryItem = null;
                    for (QueryHistoryItem f : queryHistoryList) {
                        if (f.id.equals(historyItem.id)) {
                            isHistoryItem = f;
                        }
                    }
                    if (isHistoryItem != null) {
                        queryHistoryList.remove(isHistoryItem);
                    }
                    queryHistoryList.add(0, historyItem);
                    // The whole list is written back as JSON under the same key initData reads, so
                    // the history survives restarts.
                    UserPreferenceUtil.getInstance().putString(QueryCraftsmenListActivityV2.this, "query_history_list", JsonUtil.toJson(queryHistoryList));

                    CraftsmenDetailActivity.start(QueryCraftsmenListActivityV2.this, cateTypeItem.cate, item.id);
                    // Notifies other screens that the history list changed.
                    EventBus.getDefault().post(new HistoryChangeEvent());
                } else {
                    // Builds a team-scoped copy of the category; pagetype "own" makes the new
                    // screen hide the search bar, pick the single-provider endpoints, send team_id
                    // and let every chip set the level filter.
                    CateTypeItem temp = new CateTypeItem();
                    temp.type = cateTypeItem.type;
                    temp.cover = cateTypeItem.cover;
                    temp.count = cateTypeItem.count;
                    temp.cate = cateTypeItem.cate;
                    temp.pagetype = "own";
                    temp.name = item.title;
                    temp.id = item.id;
                    QueryCraftsmenListActivityV2.start(QueryCraftsmenListActivityV2.this, temp);

                }


            }
        }));


    }

    @Override
    public void initView() {
        super.initView();

        searchLayout = (LinearLayout) findViewById(R.id.ll_search);
        // Team-scoped screens have no keyword search.
        if("own".equals(cateTypeItem.pagetype)){
            searchLayout.setVisibility(View.GONE);
        }
        searchEditText = (EditText) findViewById(R.id.et_search);
        sortImageView = (ImageView) findViewById(R.id.iv_sort);

        filterRecyclerView = (RecyclerView) findViewById(R.id.recycler_service);

        multiTypeAdapter = new MultiTypeAdapter();
        filterItems = new Items();
        multiTypeAdapter.register(ServiceTypeFilterItem.class, new ServiceFilterTypeBinder().setListener(new ServiceFilterTypeBinder.FilterClickListener() {
            @Override
            public void onItemClick(ServiceTypeFilterItem item) {
                // On a team screen every chip sets the level filter. Otherwise cate 1 and 4 set
                // the level filter, cate 2 and 3 set the type filter, and other cate values set
                // neither.
                if("own".equals(cateTypeItem.pagetype)){
                    levelFilter = item.level;
                }else{
                    switch (cateTypeItem.cate) {
                        case 1://主持人
                            levelFilter = item.level;
                            break;
                        case 2://摄像团队
                            typeFilter = item.type;

                            break;
                        case 3:
                            typeFilter = item.type;
                            break;
                        case 4://婚礼跟妆
                            levelFilter = item.level;
                            break;

                    }
                }


                // Makes the chips single-choice: all are cleared, then only the tapped one is
                // marked before the list reloads from page 0.
                for (Object object : filterItems) {
                    if (object instanceof ServiceTypeFilterItem) {
                        ((ServiceTypeFilterItem) object).is_selected = false;
                    }
                }
                item.is_selected = true;
                multiTypeAdapter.notifyDataSetChanged();
                requestList(true);
            }
        }));
        // Chips scroll horizontally in their own RecyclerView, separate from the main grid.
        HLLinearLayoutManager manager = new HLLinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        filterRecyclerView.setLayoutManager(manager);
        multiTypeAdapter.setItems(filterItems);
        filterRecyclerView.setAdapter(multiTypeAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        setTopBarCenterTitleText(cateTypeItem.name);

        // With no stored history the list starts empty, so the add in the item click always has a
        // list to work on.
        if (!TextUtils.isEmpty(UserPreferenceUtil.getInstance().getString(this, "query_history_list"))) {
            queryHistoryList = JsonUtil.fromJsonList(UserPreferenceUtil.getInstance().getString(this, "query_history_list"), new TypeToken<List<QueryHistoryItem>>() {
            }.getType());
        } else {
            queryHistoryList = new ArrayList<>();
        }

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke cancels requests tagged with this activity and starts a full
                // reload, filter first, so only the newest text's results remain in flight.
                keyword = s.toString();
                CrmHttpClient.getInstance2(getActivity()).cancelRequests(QueryCraftsmenListActivityV2.this);
                requestNetData();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        sortItems.clear();
        // Sort values "0" to "4" are sent as the sort parameter; the first option starts as the
        // checked one in the popup.
        PopChooseNormalItem defaultSort = new PopChooseNormalItem("默认排序", "0");
        defaultSort.is_selected = true;
        sortItems.add(defaultSort);
        sortItems.add(new PopChooseNormalItem("销量最高", "1"));
        sortItems.add(new PopChooseNormalItem("最新上线", "2"));
        sortItems.add(new PopChooseNormalItem("价格从高到低", "3"));
        sortItems.add(new PopChooseNormalItem("价格从低到高", "4"));
        sortImageView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                showSortPopup();
            }
        });

        // Spacing assumes two columns, matching the span count in createLayoutManager.
        recyclerView.addItemDecoration(new GridSpaceDecoration(this, 2, R.dimen.dp_15));

//        1=>'主持人',2=>'摄像',3=>'摄影',4=>'婚礼跟妆'
        if (cateTypeItem.type.equals("craftsman")) {
            switch (cateTypeItem.cate) {
                case 1://主持人
                    searchEditText.setHint("搜索司仪主持");
                    break;
                case 2://摄像团队
                    searchEditText.setHint("搜索摄像团队");
                    break;
                case 3:
                    searchEditText.setHint("搜索摄影团队");
                    break;
                case 4://婚礼跟妆
                    searchEditText.setHint("搜索婚礼跟妆");
                    break;
            }

        }
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(this, 2);
    }

    @Override
    public void onRefreshData() {
        // Pull-to-refresh reloads only the list; it keeps the filter options already loaded.
        requestList(true);
    }

    @Override
    public void onLoadMoreData() {
        // Load-more asks for the page after pageNum; pageNum itself moves only when that page
        // arrives.
        requestList(false);
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        showLoadingView();
        // Starts the chain: the filter response handler calls requestList(true), so the list
        // always loads after the filter.
        requestFilter(true);
    }

    public void requestFilter(boolean isRefresh) {
        String url = "";
        // Cate 2 and 3 use single-provider filter endpoints on team screens and team endpoints
        // otherwise; cate 1 and 4 use one endpoint either way. Other cate values leave the URL
        // empty.
        switch (cateTypeItem.cate) {
            case 1://主持人
                url = AppConfig.appHostFilterV2Url;
                break;
            case 2://摄像团队
                if("own".equals(cateTypeItem.pagetype)){
                    url = AppConfig.appCameramanFilterV2Url;
                }else{
                    url = AppConfig.appCameramanTeamFilterV2Url;
                }

                break;
            case 3:
                if("own".equals(cateTypeItem.pagetype)){
                    url = AppConfig.appPhotographerFilterV2Url;
                }else{
                    url = AppConfig.appPhotographerTeamFilterV2Url;
                }
                break;
            case 4://婚礼跟妆
                url = AppConfig.appDresserFilterV2Url;
                break;
        }

        HLRequestParamsEntity entity = new HLRequestParamsEntity();
        CrmHttpClient.getInstance2(this).sendRequest(
                2001, 4001, 3001, 5004,
                REQUEST_CRAFTSMEN_FILTER_TAG, entity, url, ServiceTypeFilterBean.class, this);
    }


    public void requestList(boolean isRefresh) {
        String url = "";
        // Team screens list single providers for that team; other screens list teams for the
        // category.
        if("own".equals(cateTypeItem.pagetype)){
            switch (cateTypeItem.cate) {
                case 1: //主持人
                    url = AppConfig.appHostV2Url;
                    break;

                case 2: //摄像单品
                    url = AppConfig.appCameramanV2Url;
                    break;

                case 3: //摄影单品
                    url = AppConfig.appPhotographerV2Url;
                    break;

                case 4: //跟妆单品
                    url = AppConfig.appDresserV2Url;
                    break;
            }
        }else{
            switch (cateTypeItem.cate) {
                case 1: //主持人
                    url = AppConfig.appHostTeamV2Url;
                    break;

                case 2: //摄像团队
                    url = AppConfig.appCameramanTeamV2Url;
                    break;

                case 3: //摄影团队
                    url = AppConfig.appPhotographerTeamV2Url;
                    break;

                case 4: //跟妆团队
                    url = AppConfig.appDresserTeamV2Url;
                    break;
            }
        }

        // A refresh sends page "0"; load-more sends pageNum + 1. Example: after a refresh pageNum
        // is 1, so the next load-more asks for page 2.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("page", isRefresh ? "0" : pageNum + 1 + "")
                .add("per_page", pageSize + "")
                .add("name", keyword)
                .add("sort", "-1".equals(sortValue) ? "" : sortValue);
        // Level and type are sent only when a chip has set them. The chip row's first chip is only
        // marked selected, so the first load carries neither.
        if (!TextUtils.isEmpty(levelFilter)) {
            entity.add("level", levelFilter);
        }
        if (!TextUtils.isEmpty(typeFilter)) {
            entity.add("type", typeFilter);
        }

        if("own".equals(cateTypeItem.pagetype)){
            // team_id scopes the list to the team whose id came with the nested-screen start.
            entity.add("team_id", cateTypeItem.id);//如果是团队的话，才加入这个参数
        }

        CrmHttpClient.getInstance2(this).sendRequest(
                2001, 4001, 3001, 5004,
                REQUEST_CRAFTSMEN_LIST_TAG, entity, url, CraftsmenListBean.class, this);
    }


    @Override
    public void onRequestSuccess(String suuid, int code, String msg, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(suuid, code, msg, baseHaloBean);
        switch (suuid) {
            case REQUEST_CRAFTSMEN_LIST_TAG:
                if ("1".equals(baseHaloBean.iRet)) {
                    // A response whose name parameter differs from the current keyword is ignored,
                    // so slow replies for earlier text cannot overwrite newer results.
                    if (keyword.equals(baseHaloBean.requestParamsEntity.paramsMap.get("name"))) {
                        // A page "0" response replaces the list and resets pageNum to 1. Any other
                        // page appends and advances pageNum by one.
                        if (baseHaloBean.requestParamsEntity.paramsMap.get("page").equals("0")) {
                            pageNum = 1;
                            clearItems();
                        } else {
                            pageNum = pageNum + 1;
                        }
                        craftsmenListBean = (CraftsmenListBean) baseHaloBean;
                        setupStickyHeader();
                    }
                } else {
                    showNoNetworkView();
                    ToastUtil.show(PelteBexApplication.getInstance(), baseHaloBean.info);
                }
                break;
            case REQUEST_CRAFTSMEN_FILTER_TAG:
                if ("1".equals(baseHaloBean.iRet)) {
                    filterBean = (ServiceTypeFilterBean) baseHaloBean;
                    // The list request waits for filter data because setupStickyHeader reads
                    // filterBean.
                    requestList(true);
                } else {
                    showNoNetworkView();
                    ToastUtil.show(PelteBexApplication.getInstance(), baseHaloBean.info);
                }
                break;
        }
    }


    @Override
    public void onRequestFailed(String suuid, int code, String msg, BaseHaloBean baseHaloBean) {
        switch (suuid) {
            case REQUEST_CRAFTSMEN_LIST_TAG:
                // If items are already shown, a failed list load only ends the refresh and shows a
                // tip. It returns before the base handler, so the visible items stay.
                if (getVisibleItemCount() > 0) {
                    finishRefresh(false);
                    showErrorTip(code, msg);
                    return;
                }
                break;
        }
        super.onRequestFailed(suuid, code, msg, baseHaloBean);
    }

    private void setupStickyHeader() {

        showContentView();

        // Chips are filled only once, on the first list success with options, and the first chip
        // starts marked. Later reloads reuse the same chips and keep their selection.
        if (filterItems.size() == 0 && !filterBean.data.list.isEmpty()) {
            filterBean.data.list.get(0).is_selected = true;
            filterItems.addAll(filterBean.data.list);
            multiTypeAdapter.notifyDataSetChanged();
        }

        // A total of 0 shows the empty state and stops before any items are added.
        if (craftsmenListBean.data.total == 0) {
            mStateLayout.showEmpty(R.string.no_null, R.drawable.ico_nodata, R.string.no_data);
            finishRefreshFailed();
            return;
        }

        addItems(craftsmenListBean.data.list);

        // Chooses between finishRefresh and finishRefreshFailed by whether all results are shown.
        // Example: total 25 with 20 visible takes the second branch. Once 25 are visible it takes
        // the first.
        if (getVisibleItemCount() >= craftsmenListBean.data.total) {
            finishRefresh();
        } else {
            finishRefreshFailed();
        }
        notifyAdapterChanged();

    }


    private void showSortPopup() {
        // Copies each option's committed selection into its checked flag so the popup opens
        // showing the current choice.
        for (PopChooseNormalItem item : sortItems) {
            item.is_checked = item.is_selected;
        }
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_choose_normal, null, false);
        View contentLayout = contentView.findViewById(R.id.ll_content);
        View background = contentView.findViewById(R.id.background);
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_main);

        background.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.bg_in));
        // Full-screen, focusable popup anchored under the sort icon; the dimmed background view
        // inside it fills the rest of the screen.
        final CustomPopWindow popWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setContentView(contentView)
                .setSize(ScreenUtil.getScreenWidth(getActivity()), ScreenUtil.getScreenHeight(getActivity()))
                .setFocusable(true)
                .setOutsideTouchable(true)
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {

                    }
                }).create()
                .showAsDropDown(sortImageView);

        // Tapping the dimmed area closes the popup without changing the sort.
        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });

        recyclerView.setLayoutManager(new HLLinearLayoutManager(getActivity()));

        final MultiTypeAdapter adapter = new MultiTypeAdapter();
        adapter.register(PopChooseNormalItem.class, new PopChooseBinder().setListener(new ValueCallback2<PopChooseNormalItem>() {
            @Override
            public void onResult(PopChooseNormalItem item) {
                // Single choice by identity: only the tapped object is marked. A reload, filter
                // first, runs only when its value differs from sortValue, so re-picking the
                // current sort just closes the popup.
                for (PopChooseNormalItem temp : sortItems) {
                    if (temp == item) {
                        temp.is_selected = true;
                        temp.is_checked = true;
                        if (!sortValue.equals(temp.value)) {
                            sortValue = temp.value;
                            requestNetData();
                        }
                    } else {
                        temp.is_selected = false;
                        temp.is_checked = false;
                    }
                }
                adapter.notifyDataSetChanged();
                popWindow.dismiss();
            }
        }));
        // A new Items holds the same option objects, so flags set here are seen by sortItems and
        // the next popup.
        Items items = new Items();
        items.addAll(sortItems);
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);

        contentLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.list_in));
    }
}
