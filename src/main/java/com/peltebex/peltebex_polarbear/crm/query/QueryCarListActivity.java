/*
 * Shows a searchable, sortable two-column grid of cars for the category passed in when the
 * activity is started, and records each opened car in a locally stored history. The search box,
 * the sort popup and the horizontal service-type strip each change one request field (keyword,
 * sortOrder or serviceType) and then trigger a new load. Responses come back through
 * onRequestSuccess, which drops replies for an outdated keyword, then resets or advances pageNum
 * and adds the rows to the grid. initData reads searchEditText and adapter4, so initView must have
 * run before it.
 */
package com.peltebex.peltebex_polarbear.crm.query;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.google.gson.reflect.TypeToken;
import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.peltebex_polarbear.baserooter.manager.ActivityLauncher;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.crm.follow.adapter.PopChooseBinder;
import com.peltebex.peltebex_polarbear.crm.follow.bean.PopChooseNormalItem;
import com.peltebex.peltebex_polarbear.crm.query.adapter.CarItemBinder;
import com.peltebex.peltebex_polarbear.crm.query.adapter.ServiceCarFilterTypeBinder;
import com.peltebex.peltebex_polarbear.crm.query.bean.CateTypeItem;
import com.peltebex.peltebex_polarbear.crm.query.bean.QueryHistoryItem;
import com.peltebex.peltebex_polarbear.crm.query.bean.ServiceTypeFilterItem;
import com.peltebex.peltebex_polarbear.crm.query.bean.car.CarItem;
import com.peltebex.peltebex_polarbear.crm.query.bean.car.CarListBean;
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
 * @Description: 车辆列表
 */
public class QueryCarListActivity extends HaloBaseRecyclerActivity {
    private ImageView sortIcon;
    private List<QueryHistoryItem> historyItems;
    /**
     * "-1" means no sort has been chosen yet; requestCarList sends it as an empty sort, and the
     * popup values "0" to "4" replace it.
     */
    private String sortOrder = "-1";
    private EditText searchEditText;
    /**
     * onRequestSuccess handles only responses carrying this tag, so it must match the tag passed
     * to sendRequest.
     */
    private static final String REQUEST_TAG = "request_car_list";
    private List<PopChooseNormalItem> sortItems = new ArrayList<>();
    private String keyword = "";
    private Items serviceItems = new Items();
    private RecyclerView serviceRecycler;
    private CarListBean carListBean;
    /**
     * Adapter for the horizontal service-type strip, kept apart from the base class adapter that
     * fills the car grid.
     */
    private MultiTypeAdapter adapter4;
    /**
     * An empty value means no filter, and requestCarList then leaves out the is_package parameter.
     */
    private String serviceType = "";
    /**
     * Read from the launch intent in initData; the item click listener needs it for the history
     * entry's type.
     */
    private CateTypeItem cateTypeItem;

    /**
     * The category goes in as a serializable extra under "cate_type_item"; initData reads its name
     * and type right away, so a null or missing extra fails there.
     */
    public static void start(Context context, CateTypeItem cateTypeItem) {
        Intent intent = new Intent(context, QueryCarListActivity.class);
        intent.putExtra("cate_type_item", cateTypeItem);
        ActivityLauncher.startActivity(context, intent, true);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_query_car);
    }

    @Override
    public void initAdapter(MultiTypeAdapter adapter) {
        adapter.register(CarItem.class, new CarItemBinder().setListener(new CarItemBinder.CarItemClickListener() {
            @Override
            public void onItemClick(CarItem item) {
                // Builds a history entry from the tapped car and stamps it with the current
                // category type.
                QueryHistoryItem queryHistoryItem = new QueryHistoryItem();
                queryHistoryItem.id = item.id;
                queryHistoryItem.title = item.title;
                queryHistoryItem.cover = item.cover;
                queryHistoryItem.type = QueryCarListActivity.this.cateTypeItem.type;
                QueryHistoryItem haveItem = null;
                // Finds any earlier entry with the same id. Stored ids must be non-null, since
                // equals is called on them.
                for (QueryHistoryItem k : historyItems) {
                    if (k.id.equals(queryHistoryItem.id)) {
                        haveItem = k;
                    }
                }
                if (haveItem != null) {
                    historyItems.remove(haveItem);
                }
                // Putting the entry at index 0 keeps the newest first, and removing the old copy
                // keeps each id once. Example: with history [B, A], tapping A gives [A, B].
                historyItems.add(0, queryHistoryItem);
                // The whole list is saved as JSON under "query_history_list", the key initData
                // reads, before the detail screen opens.
                UserPreferenceUtil.getInstance().putString(QueryCarListActivity.this, "query_history_list", JsonUtil.toJson(historyItems));
                CarDetailActivity.start(QueryCarListActivity.this, item.id);

                // Other screens subscribed to HistoryChangeEvent can reload after the saved list
                // changes.
                EventBus.getDefault().post(new HistoryChangeEvent());
            }
        }));
    }

    @Override
    public void initView() {
        super.initView();
        searchEditText = (EditText) findViewById(R.id.et_search);
        sortIcon = (ImageView) findViewById(R.id.iv_sort);
        serviceRecycler = (RecyclerView) findViewById(R.id.recycler_service);
        adapter4 = new MultiTypeAdapter();
        // A fresh list replaces the one made by the field initializer; it is handed to adapter4
        // below, and initData then fills it.
        serviceItems = new Items();
        adapter4.register(ServiceTypeFilterItem.class, new ServiceCarFilterTypeBinder().setListener(new ServiceCarFilterTypeBinder.FilterClickListener() {
            @Override
            public void onItemClick(final ServiceTypeFilterItem item) {
                serviceType = item.type;
                // Single choice: every filter is cleared, then only the tapped one is marked, and
                // the list is reloaded with the new service type.
                for (Object o : serviceItems) {
                    if (o instanceof ServiceTypeFilterItem) {
                        ((ServiceTypeFilterItem) o).is_selected = false;
                    }
                }
                item.is_selected = true;
                adapter4.notifyDataSetChanged();
                requestNetData();
            }
        }));
        HLLinearLayoutManager manager = new HLLinearLayoutManager(getContext());
        manager.setOrientation(HLLinearLayoutManager.HORIZONTAL);
        serviceRecycler.setLayoutManager(manager);
        adapter4.setItems(serviceItems);
        serviceRecycler.setAdapter(adapter4);
    }

    @Override
    public void initData() {
        super.initData();
        // History is decoded from the saved JSON when present, and otherwise starts empty, so the
        // click listener always has a list.
        if (!TextUtils.isEmpty(UserPreferenceUtil.getInstance().getString(this, "query_history_list"))) {
            historyItems = JsonUtil.fromJsonList(UserPreferenceUtil.getInstance().getString(this, "query_history_list"), new TypeToken<List<QueryHistoryItem>>() {
            }.getType());
        } else {
            historyItems = new ArrayList<>();
        }

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each text change updates keyword, cancels requests tagged with this activity and
                // starts a new load. Replies for older text are still dropped in onRequestSuccess
                // by comparing the name parameter.
                keyword = s.toString();
                CrmHttpClient.getInstance2(getActivity()).cancelRequests((Object) QueryCarListActivity.this);
                requestNetData();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        sortItems.clear();
        // The first option, value "0", starts selected. Because sortOrder starts at "-1", picking
        // it the first time still differs and triggers a request.
        PopChooseNormalItem popChooseNormalItem = new PopChooseNormalItem("默认排序", "0");
        popChooseNormalItem.is_selected = true;
        sortItems.add(popChooseNormalItem);
        sortItems.add(new PopChooseNormalItem("销量最高", "1"));
        sortItems.add(new PopChooseNormalItem("最新上线", "2"));
        sortItems.add(new PopChooseNormalItem("价格从高到低", "3"));
        sortItems.add(new PopChooseNormalItem("价格从低到高", "4"));

        sortIcon.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                showSortPopup();
            }
        });

        cateTypeItem = (CateTypeItem) getIntent().getSerializableExtra("cate_type_item");
        setTopBarCenterTitleText(cateTypeItem.name);

        // The spacing decoration's column count of 2 matches the two-column GridLayoutManager from
        // createLayoutManager.
        recyclerView.addItemDecoration(new GridSpaceDecoration(this, 2, R.dimen.dp_15));
        //车
        if (cateTypeItem.type.equals("car")) {
            serviceItems.clear();
            ServiceTypeFilterItem all = new ServiceTypeFilterItem("全部", "", "", true);
            ServiceTypeFilterItem single = new ServiceTypeFilterItem("单车", "", "0", false);
            ServiceTypeFilterItem multi = new ServiceTypeFilterItem("套餐", "", "1", false);

            serviceItems.add(all);
            serviceItems.add(single);
            serviceItems.add(multi);

            adapter4.notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(this, 2);
    }

    @Override
    public void onRefreshData() {
        // Refresh passes true and load-more passes false. Paging uses the pageNum and pageSize
        // fields from the base class.
        QueryListRequests.requestCarList(getContext(), true, pageNum, pageSize, sortOrder, serviceType, keyword, this);
    }

    @Override
    public void onLoadMoreData() {
        QueryListRequests.requestCarList(getContext(), false, pageNum, pageSize, sortOrder, serviceType, keyword, this);
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        // Sends the current keyword, sort and service type again with the false flag, the same
        // call as load-more.
        QueryListRequests.requestCarList(getContext(), false, pageNum, pageSize, sortOrder, serviceType, keyword, this);
    }

    public void requestCarList(boolean isFirst) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity().addUrlPart("car");
        entity.add("name", keyword);
        // The concatenation runs from left to right, so pageNum + 1 is added as integers before it
        // becomes text. For example, pageNum 3 gives "4", while the first page is always "0".
        entity.add("page", isFirst ? "0" : pageNum + 1 + "");
        entity.add("per_page", pageSize + "");
        entity.add("sort", "-1".equals(sortOrder) ? "" : sortOrder);
        if (!TextUtils.isEmpty(serviceType)) {
            // is_package is sent only when a service filter is set.
            entity.add("is_package", serviceType);
        }
        CrmHttpClient.getInstance2(this).sendRequest(2001, 4001, 3001, 5004, REQUEST_TAG, entity, AppConfig.dingSearchUrl, CarListBean.class, this);
    }

    @Override
    public void onRequestSuccess(String tag, int requestCode, String info, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(tag, requestCode, info, baseHaloBean);
        switch (tag) {
            case REQUEST_TAG:
                // Any iRet other than "1" shows the no-network view and toasts the server's info
                // text.
                if ("1".equals(baseHaloBean.iRet)) {
                    // A reply is used only if its name parameter equals the current keyword, so
                    // slow replies for earlier text can't overwrite newer results.
                    if (keyword.equals(baseHaloBean.requestParamsEntity.paramsMap.get("name"))) {
                        // Page "0" marks a first-page reply: pageNum is set to 1 and the grid is
                        // cleared. Any other page adds one to pageNum, so the next request asks
                        // for pageNum + 1.
                        if (baseHaloBean.requestParamsEntity.paramsMap.get("page").equals("0")) {
                            pageNum = 1;
                            clearItems();
                        } else {
                            pageNum++;
                        }
                        carListBean = (CarListBean) baseHaloBean;
                        setupStickyHeader();
                    }
                } else {
                    showNoNetworkView();
                    ToastUtil.show(PelteBexApplication.getInstance(), baseHaloBean.info);
                }
                break;
        }
    }

    private void setupStickyHeader() {
        showContentView();
        // A total of 0 shows the empty state instead of rows.
        if (carListBean.data.total == 0) {//没有数据
            mStateLayout.showEmpty(R.string.no_null, R.drawable.ico_nodata, R.string.no_data);
            finishRefreshFailed();
        } else {
            addItems(carListBean.data.list);
            // Per the inline note, the list counts as fully loaded once the visible count reaches
            // the server total. Example: a total of 25 with 20 rows shown takes the else branch;
            // after the next page adds 5 rows, 25 >= 25 takes the first branch.
            if (getVisibleItemCount() >= carListBean.data.total) {//当前显示得列表数大于总数据量 则为全部加载完成
                finishRefresh();
            } else {
                finishRefreshFailed();
            }
            notifyAdapterChanged();
        }

    }

    /**
     * 排序
     */
    private void showSortPopup() {
        // is_checked is reset from the committed is_selected each time, so an earlier popup's
        // state doesn't carry over.
        for (PopChooseNormalItem popChooseNormalItem : sortItems) {
            popChooseNormalItem.is_checked = popChooseNormalItem.is_selected;
        }
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_choose_normal, null, false);
        View ll_content = view.findViewById(R.id.ll_content);
        View background = view.findViewById(R.id.background);
        RecyclerView rv_main = (RecyclerView) view.findViewById(R.id.rv_main);
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.bg_in);
        background.startAnimation(animation);
        // The popup is screen-sized and drops down from the sort icon. Tapping its background view
        // dismisses it.
        final CustomPopWindow popWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setContentView(view)
                .setSize(ScreenUtil.getScreenWidth(getActivity()), ScreenUtil.getScreenHeight(getActivity()))
                .setFocusable(true)
                .setOutsideTouchable(true)
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {

                    }
                })
                .create().showAsDropDown(sortIcon);
        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
            }
        });
        rv_main.setLayoutManager(new HLLinearLayoutManager(getActivity()));
        final MultiTypeAdapter adapter = new MultiTypeAdapter();
        adapter.register(PopChooseNormalItem.class, new PopChooseBinder().setListener(new ValueCallback2<PopChooseNormalItem>() {
            @Override
            public void onResult(PopChooseNormalItem item) {
                for (PopChooseNormalItem popChooseNormalItem : sortItems) {
                    // Matching uses identity, which works because the popup's Items hold the same
                    // objects as sortItems (addAll copies references).
                    if (popChooseNormalItem == item) {
                        popChooseNormalItem.is_selected = true;
                        popChooseNormalItem.is_checked = true;
                        //点击选择
                        if (!sortOrder.equals(popChooseNormalItem.value)) {
                            sortOrder = popChooseNormalItem.value;
                            requestNetData();
                        }
                    } else {
                        popChooseNormalItem.is_selected = false;
                        popChooseNormalItem.is_checked = false;
                    }
                }
                adapter.notifyDataSetChanged();
                popWindow.dismiss();
            }
        }));
        Items items = new Items();
        items.addAll(sortItems);
        adapter.setItems(items);
        rv_main.setAdapter(adapter);

        Animation animationContent = AnimationUtils.loadAnimation(getActivity(), R.anim.list_in);
        ll_content.startAnimation(animationContent);
    }
}
