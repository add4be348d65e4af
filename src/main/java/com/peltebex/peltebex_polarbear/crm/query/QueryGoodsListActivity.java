/*
 * Shows a searchable, sortable two-column grid of goods and records every tapped goods item in a
 * locally stored browsing history. Typing in the search box or choosing an option in the sort
 * popup updates keyword or sortValue and starts a new request. Responses arrive in
 * onRequestSuccess, which drops any whose keyword is no longer current, handles paging and passes
 * the data to showGoodsList. A tapped item is moved to the front of the history list, saved as
 * JSON under the same preference key that QueryHomeActivity reads, and followed by a
 * HistoryChangeEvent so that screen can rebuild its history section.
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
import com.peltebex.peltebex_polarbear.crm.query.bean.QueryHistoryItem;
import com.peltebex.peltebex_polarbear.crm.query.bean.good.GoodsListBinder;
import com.peltebex.peltebex_polarbear.crm.query.bean.good.QueryGoodsListBean;
import com.peltebex.peltebex_polarbear.crm.query.bean.good.QueryGoodsListItem;
import com.peltebex.peltebex_polarbear.eventbus.HistoryChangeEvent;
import com.peltebex.haloui.view.HLLinearLayoutManager;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.screen.ScreenUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;

import java.util.ArrayList;
import java.util.List;

import library.base.popwindow.CustomPopWindow;
import library.http.CrmHttpClient;
import library.util.JsonUtil;
import library.util.ValueCallback2;
import library.listutil.UserPreferenceUtil;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;

@Deprecated
public class QueryGoodsListActivity extends HaloBaseRecyclerActivity {

    private EditText searchInput;
    private ImageView sortButton;
    /**
     * Sort code for the request, where "-1" is the default option; requestGoodsList sends it as an
     * empty sort parameter, and the popup compares against it so that picking the option already
     * active does not trigger a new request.
     */
    private String sortValue = "-1";
    /**
     * Current search text, overwritten on every edit; a successful response whose "name" parameter
     * differs from it is ignored.
     */
    private String keyword = "";
    private QueryGoodsListBean goodsListBean;
    private static final String REQUEST_TAG = "request_goods_list";
    /**
     * Options shown in the sort popup, built in initData; is_selected holds the applied choice
     * across popup openings, while is_checked only drives the popup's own display.
     */
    private List<PopChooseNormalItem> sortItems = new ArrayList<>();
    /**
     * Browsing history loaded in initData, never null after that; it is stored as a JSON list
     * under "query_history_list", the key QueryHomeActivity also reads and writes.
     */
    private List<QueryHistoryItem> historyItems;


    public static void launch(Context context) {
        Intent intent = new Intent(context, QueryGoodsListActivity.class);
        ActivityLauncher.startActivity(context, intent, true);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_query_goods_list);
    }

    @Override
    public void initAdapter(MultiTypeAdapter mAdapter) {
        mAdapter.register(QueryGoodsListItem.class, new GoodsListBinder().setListener(new GoodsListBinder.ItemClickListener() {
            @Override
            public void onItemClick(QueryGoodsListItem item) {
                // Type "goods" is the value QueryHomeActivity switches on to reopen this entry in
                // QueryGoodsDetailActivity.
                QueryHistoryItem historyItem = new QueryHistoryItem();
                historyItem.id = item.id;
                historyItem.title = item.title;
                historyItem.cover = item.cover;
                historyItem.type = "goods";
                // move an existing entry with the same id to the front of the history
                QueryHistoryItem oldObject = null;
                // The scan finishes even after a match, so the last entry with this id is the one
                // removed; only one entry is removed per tap.
                for (QueryHistoryItem item1 : historyItems) {
                    if (item1.id.equals(historyItem.id)) {
                        oldObject = item1;
                    }
                }
                if (oldObject != null) {
                    historyItems.remove(oldObject);
                }
                historyItems.add(0, historyItem);
                // The whole list is saved again as JSON before the detail screen opens, so the
                // stored order always has the tapped item first.
                UserPreferenceUtil.getInstance()
                        .putString(QueryGoodsListActivity.this, "query_history_list", JsonUtil.toJson(historyItems));
                QueryGoodsDetailActivity.start(QueryGoodsListActivity.this, item.id);
                // Posted after the save so that QueryHomeActivity's onHistoryChanged rebuilds from
                // the updated preference.
                EventBus.getDefault().post(new HistoryChangeEvent());
            }
        }));
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(this, 2);
    }

    @Override
    public void onRefreshData() {
        // Same request as onLoadMoreData except for the refresh flag passed as the second
        // argument.
        QueryListRequests.requestGoodsList(getContext(), true, pageNum, pageSize, sortValue, keyword, this);
    }

    @Override
    public void onLoadMoreData() {
        QueryListRequests.requestGoodsList(getContext(), false, pageNum, pageSize, sortValue, keyword, this);
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        // Shows the full loading view before requesting; search edits and sort changes both come
        // through here.
        showLoadingView();
        QueryListRequests.requestGoodsList(getContext(), false, pageNum, pageSize, sortValue, keyword, this);
    }

    @Override
    public void initView() {
        super.initView();
        mTopBarCenterTitle.setText("婚礼案例");
        searchInput = findViewById(R.id.et_search);
        sortButton = findViewById(R.id.iv_sort);
        sortButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                showSortPopup();
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                keyword = charSequence.toString();
                // Cancels this activity's pending requests before starting a new one, so each
                // keystroke supersedes the previous search; any late response is still filtered by
                // the keyword check in onRequestSuccess.
                CrmHttpClient.getInstance2(getActivity()).cancelRequests(QueryGoodsListActivity.this);
                requestNetData();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // A missing or empty stored string gives an empty list, so the click handler can always
        // add to historyItems without a null check.
        if (!TextUtils.isEmpty(UserPreferenceUtil.getInstance().getString(this, "query_history_list"))) {
            historyItems = JsonUtil.fromJsonList(
                    UserPreferenceUtil.getInstance().getString(this, "query_history_list"),
                    new TypeToken<List<QueryHistoryItem>>() {
                    }.getType());
        } else {
            historyItems = new ArrayList<>();
        }

        sortItems.clear();
        // Options carry the codes "-1" to "3"; the default option starts selected to match the
        // initial sortValue of "-1".
        PopChooseNormalItem item3 = new PopChooseNormalItem("默认排序", "-1");
        item3.is_selected = true;
        sortItems.add(item3);
        PopChooseNormalItem item00 = new PopChooseNormalItem("按名称排序", "1");
        sortItems.add(item00);
        PopChooseNormalItem item = new PopChooseNormalItem("按售价降序", "2");
        sortItems.add(item);
        PopChooseNormalItem item2 = new PopChooseNormalItem("按售价升序", "3");
        sortItems.add(item2);
    }

    private void requestGoodsList(boolean isRefresh) {
        // A refresh asks for page "0"; otherwise the next page is pageNum + 1, e.g. pageNum 1 asks
        // for page "2".
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("page", isRefresh ? "0" : (pageNum + 1) + "")
                .add("per_page", pageSize + "")
                .add("name", keyword)
                .add("sort", "-1".equals(sortValue) ? "" : sortValue)
                .build();
        CrmHttpClient.getInstance2(getActivity())
                .sendRequest(
                        2001, 4001, 3002, 5002,
                        REQUEST_TAG, entity, AppConfig.dingSearchGoodsUrl, QueryGoodsListBean.class, this);
    }

    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean baseBean) {
        super.onRequestSuccess(tag, code, msg, baseBean);
        switch (tag) {
            case REQUEST_TAG:
                if ("1".equals(baseBean.iRet)) {
                    // ignore responses for a keyword that is no longer current
                    if (keyword.equals(baseBean.requestParamsEntity.paramsMap.get("name"))) {
                        if (baseBean.requestParamsEntity.paramsMap.get("page").equals("0")) {
                            pageNum = 1;
                            clearItems();
                        } else {
                            pageNum++;
                        }
                        goodsListBean = (QueryGoodsListBean) baseBean;
                        showGoodsList();
                    }
                } else {
                    // Any iRet other than "1" shows the server's info message and replaces the
                    // screen with the no-network view.
                    ToastUtil.showToast(PelteBexApplication.getInstance(), baseBean.info);
                    showNoNetworkView();
                }
                break;
        }
    }

    @Override
    public void onRequestFailed(String tag, int code, String msg, BaseHaloBean baseBean) {
        // If goods are already shown they stay visible: the refresh is closed, an error tip is
        // shown and the base handling is skipped; with nothing shown, the base class handles the
        // failure.
        if (REQUEST_TAG.equals(tag) && getVisibleItemCount() > 0) {
            finishRefresh(false);
            showErrorTip(code, msg);
            return;
        }
        super.onRequestFailed(tag, code, msg, baseBean);
    }

    private void showGoodsList() {
        showContentView();
        // A total of 0 shows the empty state and returns before any items are added.
        if (goodsListBean.data.total == 0) {
            mStateLayout.showEmpty(R.string.no_null, R.drawable.ico_nodata, R.string.no_data);
            finishRefreshFailed();
            return;
        }
        addItems(goodsListBean.data.list);
        // Compares the shown count with the server's total, e.g. total 25: after 20 shown
        // finishRefreshFailed is called, and after the next page brings it to 25 finishRefresh is
        // called.
        if (getVisibleItemCount() >= goodsListBean.data.total) {
            finishRefresh();
        } else {
            finishRefreshFailed();
        }
        notifyAdapterChanged();
    }

    private void showSortPopup() {
        // Copies the applied choice into is_checked so each new popup opens with the current sort
        // marked.
        for (PopChooseNormalItem item : sortItems) {
            item.is_checked = item.is_selected;
        }
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.pop_choose_normal, null, false);
        final View ll_content = view.findViewById(R.id.ll_content);
        final View background = view.findViewById(R.id.background);
        RecyclerView rv_main = (RecyclerView) view
                .findViewById(R.id.rv_main);
        Animation in_bg = AnimationUtils.loadAnimation(getActivity(), R.anim.bg_in);
        background.startAnimation(in_bg);
        // The popup's content is sized to the full screen and anchored below the sort button; the
        // animated background view fills it and catches taps outside the list.
        final CustomPopWindow mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(
                getActivity()).setContentView(view)
                .setSize(ScreenUtil.getScreenWidth(getActivity()),
                        ScreenUtil.getScreenHeight(getActivity())).setFocusable(true)
                .setOutsideTouchable(true)
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                    }
                })
                .create().showAsDropDown(sortButton);
        // Tapping the dimmed background dismisses the popup without changing the sort.
        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mCustomPopWindow.dismiss();
            }
        });

        rv_main.setLayoutManager(new HLLinearLayoutManager(getActivity()));
        final MultiTypeAdapter adapter = new MultiTypeAdapter();
        adapter.register(PopChooseNormalItem.class, new PopChooseBinder().setListener(new ValueCallback2<PopChooseNormalItem>() {
            @Override
            public void onResult(PopChooseNormalItem t) {
                for (PopChooseNormalItem item : sortItems
                        ) {
                    // Matches by reference, which works because the popup's Items hold the same
                    // objects as sortItems.
                    if (item == t) {
                        item.is_selected = true;
                        item.is_checked = true;
                        // Only a different sort code triggers a new request; choosing the active
                        // option just closes the popup.
                        if (!sortValue.equals(item.value)) {
                            sortValue = item.value;
                            requestNetData();
                        }
                    } else {
                        item.is_selected = false;
                        item.is_checked = false;
                    }
                }
                // Redraws the popup list so the new check marks show before it is dismissed.
                adapter.notifyDataSetChanged();
                mCustomPopWindow.dismiss();
            }
        }));
        Items items = new Items();
        items.addAll(sortItems);
        adapter.setItems(items);
        rv_main.setAdapter(adapter);
        Animation in_content = AnimationUtils.loadAnimation(getActivity(), R.anim.list_in);
        ll_content.startAnimation(in_content);
    }


}
