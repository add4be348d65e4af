/*
 * Builds the search home screen from two sections: the locally saved browsing history and a
 * category list fetched from the search index endpoint. Each successful fetch runs bindData, which
 * clears the list, rereads the history from the "query_history_list" preference and adds it above
 * the categories. Tapping a history entry moves it to the front, saves the list and opens the
 * detail screen for its type. A HistoryChangeEvent, which QueryGoodsListActivity posts after
 * saving history, triggers a refresh that rebuilds the history section.
 */
package com.peltebex.peltebex_polarbear.crm.query;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.peltebex_polarbear.baserooter.manager.ActivityLauncher;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.crm.query.adapter.CateListBinder;
import com.peltebex.peltebex_polarbear.crm.query.adapter.HistoryTypeBinder;
import com.peltebex.peltebex_polarbear.crm.query.bean.CateType;
import com.peltebex.peltebex_polarbear.crm.query.bean.CateTypeBean;
import com.peltebex.peltebex_polarbear.crm.query.bean.HistoryType;
import com.peltebex.peltebex_polarbear.crm.query.bean.QueryHistoryItem;
import com.peltebex.peltebex_polarbear.eventbus.HistoryChangeEvent;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;

import java.util.ArrayList;
import java.util.List;

import library.http.CrmHttpClient;
import library.util.JsonUtil;
import library.listutil.CollectionUtil;
import library.listutil.UserPreferenceUtil;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QueryHomeActivity extends HaloBaseRecyclerActivity {

    private static final String CATE_REQUEST_TAG = "request_cate_data";
    private CateTypeBean cateData;
    /**
     * Assigned only in bindData, so it stays null until the first successful category response;
     * when history exists it is the same list object the HistoryType row displays.
     */
    private List<QueryHistoryItem> historyItems;

    public static void launch(Context context) {
        Intent intent = new Intent(context, QueryHomeActivity.class);
        ActivityLauncher.startActivity(context, intent, true);
    }

    @Override
    public void initAdapter(MultiTypeAdapter mAdapter) {
        mAdapter.register(CateType.class, new CateListBinder());
        mAdapter.register(HistoryType.class, new HistoryTypeBinder().setListener(new HistoryTypeBinder.ItemClickListener() {
            @Override
            public void onItemClick(QueryHistoryItem item) {
                // move the clicked entry to the front of the history
                QueryHistoryItem oldObject = null;
                // Entries are matched by id; the last match found is removed, so one old copy is
                // dropped per tap.
                for (QueryHistoryItem item1 : historyItems) {
                    if (item1.id.equals(item.id)) {
                        oldObject = item1;
                    }
                }
                if (oldObject != null) {
                    historyItems.remove(oldObject);
                }
                // The shown history row holds this same list, so the move to the front appears
                // once notifyAdapterChanged runs, with no refetch.
                historyItems.add(0, item);
                UserPreferenceUtil.getInstance()
                        .putString(QueryHomeActivity.this, "query_history_list", JsonUtil.toJson(historyItems));

                // A type outside these four still updates and saves the history, but no screen is
                // opened.
                switch (item.type) {
                    case "goods":
                        QueryGoodsDetailActivity.start(QueryHomeActivity.this, item.id);
                        break;
                    case "craftsman":
                        // Craftsman details also need the entry's cate value along with the id.
                        CraftsmenDetailActivity.start(QueryHomeActivity.this, item.cate, item.id);
                        break;
                    case "hotel":
                        HotelDetailActivity.start(QueryHomeActivity.this, item.id);
                        break;
                    case "car":
                        CarDetailActivity.start(QueryHomeActivity.this, item.id);
                        break;
                }
                notifyAdapterChanged();
            }
        }));
    }

    @Override
    public void onRefreshData() {
        // Refresh and load-more both refetch the whole index; load-more is switched off in
        // initView.
        requestCateData();
    }

    @Override
    public void onLoadMoreData() {
        requestCateData();
    }


    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_query_home);
    }

    @Override
    public void initView() {
        super.initView();
        setOpenEventBus(true);
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void initData() {
        super.initData();
        setTopBarCenterTitleText("查询");
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        showLoadingView();
        requestCateData();
    }

    private void requestCateData() {
        // The index request is sent with no parameters.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().build();
        CrmHttpClient.getInstance2(getActivity())
                .sendRequest(
                        2001, 4001, 3002, 5002,
                        CATE_REQUEST_TAG, entity, AppConfig.appSearchIndexUrl, CateTypeBean.class, this);
    }

    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean baseBean) {
        super.onRequestSuccess(tag, code, msg, baseBean);
        switch (tag) {
            case CATE_REQUEST_TAG:
                if ("1".equals(baseBean.iRet)) {
                    cateData = (CateTypeBean) baseBean;
                    bindData();
                    notifyAdapterChanged();
                } else {
                    showNoNetworkView();
                    ToastUtil.showToast(PelteBexApplication.getInstance(), baseBean.info);
                }
                break;
        }
    }

    @Override
    public void onRequestFailed(String tag, int code, String msg, BaseHaloBean baseBean) {
        if (CATE_REQUEST_TAG.equals(tag) && getVisibleItemCount() > 0) {
            finishRefresh(false);
            showErrorTip(code, msg);
            return;
        }
        super.onRequestFailed(tag, code, msg, baseBean);
    }

    private void bindData() {
        showContentView();
        // With no categories the empty state is shown and the method returns before clearItems, so
        // the history section is not rebuilt either.
        if (CollectionUtil.size(cateData.data.list) == 0) {
            mStateLayout.showEmpty(R.string.no_null, R.drawable.ico_nodata, R.string.no_data);
            finishRefreshFailed();
            return;
        }
        clearItems();
        // The history row is added only when a stored list exists; otherwise an empty list is kept
        // for the click handler, and only the category row is shown.
        if (!TextUtils.isEmpty(UserPreferenceUtil.getInstance().getString(this, "query_history_list"))) {
            historyItems = JsonUtil.fromJsonList(
                    UserPreferenceUtil.getInstance().getString(this, "query_history_list"),
                    new TypeToken<List<QueryHistoryItem>>() {
                    }.getType());
            HistoryType type = new HistoryType();
            type.list = historyItems;
            addItem(type);
        } else {
            historyItems = new ArrayList<>();
        }
        CateType type = new CateType();
        type.list = cateData.data.list;
        addItem(type);
        // Closes the refresh with finishRefresh when the base class's visible count reaches the
        // number of categories, otherwise with finishRefreshFailed.
        if (getVisibleItemCount() >= CollectionUtil.size(cateData.data.list)) {
            finishRefresh();
        } else {
            finishRefreshFailed();
        }
        notifyAdapterChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHistoryChanged(HistoryChangeEvent event) {
        // When isFount() is true the list is refreshed at once through onHLRefresh; otherwise
        // needRefresh() is called; either way, the rebuilt history comes from bindData rereading
        // the preference.
        if (isFount()) {
            onHLRefresh();
        } else {
            needRefresh();
        }

    }

}
