/*
 * Shows a searchable, sortable two-column goods list that pages from the server and records opened
 * goods in a saved history. initData loads the history from preferences and builds the sort
 * options. A keystroke in the search box or a new sort choice calls unregisterEventBus, which
 * requests the list again. requestGoodsList sends page, page size, keyword and sort, and
 * onRequestSuccess applies a response only while its keyword still matches, resetting or advancing
 * pageIndex before setupStickyHeaders adds rows. Tapping a goods item moves it to the front of the
 * history, saves it, opens the detail screen and posts a HistoryChangeEvent.
 */
package com.peltebex.peltebex_polarbear.crm.query.fragment;

import android.support.v4.app.Fragment;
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
import com.peltebex.peltebex_polarbear.baserooter.BaseListFragment;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.crm.follow.adapter.PopChooseBinder;
import com.peltebex.peltebex_polarbear.crm.follow.bean.PopChooseNormalItem;
import com.peltebex.peltebex_polarbear.crm.query.QueryShopGoodsDetailActivity;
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

/**
 * 列表页
 */

public class GoodsListFragment2 extends BaseListFragment {
    /**
     * Route key that ties requestGoodsList's request to its cases in onRequestSuccess and
     * onRequestFailed.
     */
    private static final String REQUEST_GOODS_LIST = "request_goods_list";

    private ImageView sortButton;
    private EditText searchEditText;


    /**
     * Latest accepted response; setupStickyHeaders reads its total and list.
     */
    private QueryGoodsListBean goodsListBean;
    /**
     * Recently opened items, newest first; loaded in initData and written back to the
     * query_history_list preference after each tap.
     */
    private List<QueryHistoryItem> historyItems;

    // data
    private String sortOrder = "-1";
    /**
     * Current search text; requests send it as name, and responses carrying a different name are
     * ignored.
     */
    private String keyword = "";
    /**
     * Options shown in the sort popup; the value of the chosen one becomes sortOrder, where -1 is
     * the default.
     */
    private List<PopChooseNormalItem> sortItems = new ArrayList<>();


    public static Fragment newInstance() {
        return new GoodsListFragment2();
    }

    @Override
    public void registerViewBinders(MultiTypeAdapter adapter) {
        adapter.register(QueryGoodsListItem.class, new GoodsListBinder().setListener(new GoodsListBinder.ItemClickListener() {
            @Override
            public void onItemClick(QueryGoodsListItem item) {
                // copy到历史记录
                QueryHistoryItem historyItem = new QueryHistoryItem();
                historyItem.id = item.id;
                historyItem.title = item.title;
                historyItem.cover = item.cover;
                historyItem.type = "goods";
                // 更新历史记录数据列表
                QueryHistoryItem delete = null;
                // Looks for an entry with the same id so the item is moved rather than listed
                // twice: with history A, B, C, tapping B gives B, A, C.
                for (QueryHistoryItem i : historyItems) {
                    if (i.id.equals(historyItem.id)) {
                        delete = i;
                    }
                }
                if (delete != null) historyItems.remove(delete);
                historyItems.add(0, historyItem);
                // The whole list is saved as JSON under the key initData reads, before the detail
                // screen opens and listeners are told of the change.
                UserPreferenceUtil.getInstance().putString(getActivity(), "query_history_list", JsonUtil.toJson(historyItems));
                QueryShopGoodsDetailActivity.start(getActivity(), item.id);
                EventBus.getDefault().post(new HistoryChangeEvent());
            }
        }));
    }

    /**
     * 2列显示
     */
    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(getContext(), 2);
    }

    @Override
    public void onRefreshData() {
        requestGoodsList(true);
    }


    @Override
    public void onLoadMoreData() {
        requestGoodsList(false);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_query_goods_list;
    }

    @Override
    public void unregisterEventBus() {
        // Besides calling super, this override is the path that keyword and sort changes use to
        // request again: it shows the empty state and calls requestGoodsList(false), so the page
        // sent is pageIndex + 1.
        super.unregisterEventBus();
        showEmpty();
        requestGoodsList(false);
    }

    @Override
    public void initView() {
        super.initView();
        searchEditText = (EditText) rootView.findViewById(R.id.et_search);
        sortButton = (ImageView) rootView.findViewById(R.id.iv_sort);
        sortButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                showSortPopup();
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each keystroke stores the new keyword and cancels this activity's pending
                // requests before a new request is sent, so an older search does not finish on top
                // of the new one.
                GoodsListFragment2.this.keyword = charSequence.toString();
                // 取消所有网络请求
                CrmHttpClient.getInstance2(getActivity()).cancelRequests(getActivity());
                unregisterEventBus();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // A missing or empty preference gives an empty list instead of being parsed.
        if (!TextUtils.isEmpty(UserPreferenceUtil.getInstance().getString(getActivity(), "query_history_list"))) {
            historyItems = JsonUtil.fromJsonList(UserPreferenceUtil.getInstance().getString(getActivity(), "query_history_list"),
                    new TypeToken<List<QueryHistoryItem>>() {
                    }.getType());
        } else {
            historyItems = new ArrayList<>();
        }
        // 初始化pop数据
        sortItems.clear();
        // sortItems is cleared first so a repeated initData call adds no duplicate options; the
        // default option starts selected with value -1, matching the initial sortOrder.
        PopChooseNormalItem sortNormal = new PopChooseNormalItem("默认排序", "-1");
        sortNormal.is_selected = true;
        sortItems.add(sortNormal);
        sortItems.add(new PopChooseNormalItem("按名称排序", "1"));
        sortItems.add(new PopChooseNormalItem("按售价降序", "2"));
        sortItems.add(new PopChooseNormalItem("按售价升序", "3"));
    }

    /**
     * 请求列表
     *
     * @param isReload
     */
    private void requestGoodsList(boolean isReload) {
        // A reload asks for page 0, any other call the page after pageIndex. The default sort -1
        // is sent as an empty string, and any other option's value is sent as is.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("page", isReload ? "0" : String.valueOf(pageIndex + 1))
                .add("per_page", String.valueOf(pageSize))
                .add("name", keyword)
                .add("sort", "-1".equals(sortOrder) ? "" : sortOrder)
                .build();
        CrmHttpClient.getInstance2(getActivity()).sendRequest(2001,
                4001,
                3002,
                5002,
                REQUEST_GOODS_LIST,
                entity,
                AppConfig.appMerchantSchemeUrl,
                QueryGoodsListBean.class,
                this);
    }


    @Override
    public void onRequestSuccess(String route, int what, String msg, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(route, what, msg, baseHaloBean);
        switch (route) {
            case REQUEST_GOODS_LIST:
                // iRet 1 marks success; any other value shows the server's info text and the
                // failed state.
                if ("1".equals(baseHaloBean.iRet)) {
                    // Responses for an outdated keyword are dropped: if the user typed ab and then
                    // abc, a late answer for ab leaves the list untouched.
                    if (keyword.equals(baseHaloBean.requestParamsEntity.paramsMap.get("name"))) {
                        // The page that was sent decides the bookkeeping: page 0 clears the rows
                        // and sets pageIndex to 1, so the next load-more sends page 2; any other
                        // page adds one to pageIndex.
                        if (baseHaloBean.requestParamsEntity.paramsMap.get("page").equals("0")) {
                            pageIndex = 1;
                            clearItems();
                        } else {
                            pageIndex++;
                        }
                        goodsListBean = (QueryGoodsListBean) baseHaloBean;
                        setupStickyHeaders();
                    }
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), baseHaloBean.info);
                    showFailed();
                }
                break;
        }
    }

    @Override
    public void onRequestFailed(String route, int what, String msg, BaseHaloBean baseHaloBean) {
        switch (route) {
            case REQUEST_GOODS_LIST:
                // With rows already on screen, the failure only ends the refresh and reports the
                // error, and the list is kept. With no rows, it falls through to the base class.
                if (getDisplayItemCount() > 0) {
                    finishRefreshWithResult(false);
                    showRequestError(what, msg);
                    return;
                }
                break;
        }
        super.onRequestFailed(route, what, msg, baseHaloBean);
    }

    /**
     * 处理场景
     */
    private void setupStickyHeaders() {
        showContent();
        // A total of zero shows the no-data state. Otherwise the page is appended and the
        // displayed count is compared with the total. With a total of 25 and 20 rows shown,
        // load-more is finished and further pages can still load; once 25 are shown,
        // finishRefreshWithSuccess is called instead.
        if (goodsListBean.data.total == 0) {
            stateLayout.showEmpty(R.string.no_null, R.drawable.ico_nodata, R.string.no_data);
            finishLoadMoreDelayed();
        } else {
            addItems(goodsListBean.data.list);
            if (getDisplayItemCount() >= goodsListBean.data.total) {
                finishRefreshWithSuccess();
            } else {
                finishLoadMoreDelayed();
            }
            notifyAdapterChanged();
        }
    }

    /**
     * 显示排序筛选
     */
    private void showSortPopup() {
        // Each option's checked mark is reset from its committed selection before the popup is
        // built.
        for (PopChooseNormalItem item : sortItems) {
            item.is_checked = item.is_selected;
        }
        final View pop = LayoutInflater.from(getActivity()).inflate(R.layout.pop_choose_normal, null, false);
        final View menuContent = pop.findViewById(R.id.ll_content);
        final View background = pop.findViewById(R.id.background);
        final RecyclerView rv_main = (RecyclerView) pop.findViewById(R.id.rv_main);
        // animation
        Animation translate = AnimationUtils.loadAnimation(getActivity(), R.anim.bg_in);
        background.startAnimation(translate);

        // The popup is screen-sized and anchored below the sort button; the background view
        // catches taps outside the menu and dismisses it.
        final CustomPopWindow popWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setContentView(pop)
                .setSize(ScreenUtil.getScreenWidth(getActivity()), ScreenUtil.getScreenHeight(getActivity()))
                .setFocusable(true)
                .setOutsideTouchable(true)
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {

                    }
                })
                .create()
                .showAsDropDown(sortButton);
        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        rv_main.setLayoutManager(new HLLinearLayoutManager(getActivity()));
        final MultiTypeAdapter adapterItem = new MultiTypeAdapter();
        //这里加入的是Item数据
        adapterItem.register(PopChooseNormalItem.class, new PopChooseBinder().setListener(new ValueCallback2<PopChooseNormalItem>() {
            @Override
            public void onResult(PopChooseNormalItem item) {
                // Options are matched by identity, since the adapter's items hold the same objects
                // as sortItems, and only the tapped option ends up selected and checked. A new
                // request is made only when its value differs from sortOrder, so picking the
                // current option just closes the popup.
                for (PopChooseNormalItem i : sortItems) {
                    if (i == item) {
                        i.is_selected = true;
                        i.is_checked = true;
                        if (!sortOrder.equals(i.value)) {
                            sortOrder = i.value;
                            unregisterEventBus();
                        }
                    } else {
                        i.is_selected = false;
                        i.is_checked = false;
                    }
                }
                adapterItem.notifyDataSetChanged();
                popWindow.dismiss();
            }
        }));
        // A fresh Items copy of sortItems is given to the adapter each time the popup opens.
        Items items = new Items();
        items.addAll(sortItems);
        adapterItem.setItems(items);
        rv_main.setAdapter(adapterItem);
        Animation translateListAni = AnimationUtils.loadAnimation(getActivity(), R.anim.list_in);
        menuContent.startAnimation(translateListAni);
    }

}
