/*
 * Shows goods in a two-column grid that reloads when the search keyword or sort choice changes and
 * pages further on load-more, and it records each opened item in a saved recent-history list.
 * Keyword edits and sort picks update keyword or sortValue, then call unregisterEventBus, which
 * shows the empty state and sends a new request. onRequestSuccess drops responses for an outdated
 * keyword, resets or advances pageIndex from the request's page parameter, and passes the page to
 * setupStickyHeaders. initData must run before any item click, because only initData sets
 * historyList.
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
import com.peltebex.peltebex_polarbear.crm.query.QueryGoodsDetailActivity;
import com.peltebex.peltebex_polarbear.crm.query.QueryListRequests;
import com.peltebex.peltebex_polarbear.crm.query.bean.QueryHistoryItem;
import com.peltebex.peltebex_polarbear.crm.query.bean.good.GoodsListBinder;
import com.peltebex.peltebex_polarbear.crm.query.bean.good.QueryGoodsListBean;
import com.peltebex.peltebex_polarbear.crm.query.bean.good.QueryGoodsListItem;
import com.peltebex.peltebex_polarbear.eventbus.HistoryChangeEvent;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.haloutil.screen.ScreenUtil;
import com.peltebex.haloui.view.HLLinearLayoutManager;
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

public class GoodsListFragment extends BaseListFragment {

    private EditText searchEditText;
    private ImageView sortImageView;
    /**
     * Tag that onRequestSuccess and onRequestFailed match to route goods-list responses.
     */
    private static final String GOODS_LIST_REQUEST_TAG = "request_goods_list";
    /**
     * Latest accepted response; setupStickyHeaders reads its total and list.
     */
    private QueryGoodsListBean goodsListBean;
    /**
     * Applied sort value. "-1" is the default option, and requestGoodsList sends it as an empty
     * sort parameter.
     */
    private String sortValue = "-1";
    /**
     * Current search text, starting empty. Each response's name parameter is compared with it to
     * drop stale results.
     */
    private String keyword = "";

    /**
     * Recent-history entries, newest first, loaded from and saved as JSON under the
     * "query_history_list" preference key.
     */
    private List<QueryHistoryItem> historyList;
    /**
     * Sort options shown in the popup. is_selected marks the applied option, and is_checked marks
     * the option shown checked while the popup is open.
     */
    private List<PopChooseNormalItem> sortItems = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_query_goods_list;
    }

    public static Fragment newInstance() {
        return new GoodsListFragment();
    }

    @Override
    public void registerViewBinders(MultiTypeAdapter adapter) {

        // On click, the item becomes the newest history entry, the list is saved, and the detail
        // screen opens with the item id. HistoryChangeEvent is posted only after the save.
        adapter.register(QueryGoodsListItem.class, new GoodsListBinder().setListener(new GoodsListBinder.ItemClickListener() {
            @Override
            public void onItemClick(QueryGoodsListItem item) {
                QueryHistoryItem history = new QueryHistoryItem();
                history.id = item.id;
                history.title = item.title;
                history.cover = item.cover;
                // type marks the entry as goods, but the duplicate check below compares only id,
                // not type.
                history.type = "goods";

                QueryHistoryItem historyItem = null;
                // The loop has no break, so if several stored entries share the id, the last match
                // is chosen and only that one is removed.
                for (QueryHistoryItem h : historyList) {
                    if (h.id.equals(history.id)) {
                        historyItem = h;
                    }
                }
                if (historyItem != null) {
                    historyList.remove(historyItem);
                }
                // Inserting at index 0 keeps the list newest first, so a reopened item moves to
                // the front instead of appearing twice.
                historyList.add(0, history);
                // The whole list is serialized on every click and replaces the stored JSON.
                UserPreferenceUtil.getInstance().putString(getActivity(), "query_history_list", JsonUtil.toJson(historyList));
                QueryGoodsDetailActivity.start(getActivity(), item.id);
                EventBus.getDefault().post(new HistoryChangeEvent());
            }
        }));
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(getContext(), 2);
    }

    @Override
    public void onRefreshData() {
        // Refresh path: passes refresh=true with the current paging, sort and keyword, and names
        // this fragment as the callback target.
        QueryListRequests.requestGoodsList(getContext(), true,
                pageIndex, pageSize, sortValue, keyword, GoodsListFragment.this);
    }

    @Override
    public void onLoadMoreData() {
        // Load-more path: the same arguments with refresh=false.
        QueryListRequests.requestGoodsList(getContext(), false,
                pageIndex, pageSize, sortValue, keyword, GoodsListFragment.this);
    }

    @Override
    public void unregisterEventBus() {
        // Within this class it runs after each keyword edit and each sort change. The base
        // behaviour runs first, then the empty state is shown while a new list request goes out
        // with refresh=false.
        super.unregisterEventBus();
        showEmpty();
        QueryListRequests.requestGoodsList(getContext(), false,
                pageIndex, pageSize, sortValue, keyword, GoodsListFragment.this);
    }

    @Override
    public void initView() {
        super.initView();
        searchEditText = (EditText) rootView.findViewById(R.id.et_search);
        sortImageView = (ImageView) rootView.findViewById(R.id.iv_sort);
        sortImageView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                showSortPopup();
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This fires on every character change, so typing "ab" sends a request for "a" and
                // then one for "ab". If the "a" response arrives after keyword has become "ab",
                // onRequestSuccess discards it because its name parameter differs. Requests for
                // the host activity are cancelled before the new one is sent.
                keyword = s.toString();
                CrmHttpClient.getInstance2(getActivity()).cancelRequests(getActivity());
                unregisterEventBus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // History is read from preferences only when the stored string is non-empty; otherwise a
        // new empty list is used.
        if (!TextUtils.isEmpty(UserPreferenceUtil.getInstance().getString(getActivity(), "query_history_list"))) {
            historyList = JsonUtil.fromJsonList(UserPreferenceUtil.getInstance().getString(getActivity(), "query_history_list"),
                    new TypeToken<List<QueryHistoryItem>>() {
                    }.getType());
        } else {
            historyList = new ArrayList<>();
        }

        // Cleared first, so a repeated initData does not add the four options twice.
        sortItems.clear();
        // The default option's value "-1" matches sortValue's starting value, so the popup starts
        // with the applied sort checked.
        PopChooseNormalItem item = new PopChooseNormalItem("默认排序", "-1");
        item.is_selected = true;
        sortItems.add(item);
        sortItems.add(new PopChooseNormalItem("按名称排序", "1"));
        sortItems.add(new PopChooseNormalItem("按售价降序", "2"));
        sortItems.add(new PopChooseNormalItem("按售价升序", "3"));
    }

    /**
     * Builds paging, keyword and sort parameters and sends them under GOODS_LIST_REQUEST_TAG. A
     * refresh asks for page "0"; otherwise page is pageIndex + 1, so pageIndex 2 gives "3". A
     * sortValue of "-1" goes out as an empty sort. onRequestSuccess reads back the "name" and
     * "page" keys added here.
     */
    private void requestGoodsList(boolean refresh) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("page", refresh ? "0" : String.valueOf(pageIndex + 1))
                .add("per_page", String.valueOf(pageSize))
                .add("name", keyword)
                .add("sort", "-1".equals(sortValue) ? "" : sortValue)
                .build();
        CrmHttpClient.getInstance2(getActivity()).sendRequest(2001, 4001,
                3002, 5002, GOODS_LIST_REQUEST_TAG, entity,
                AppConfig.dingSearchGoodsUrl, QueryGoodsListBean.class, GoodsListFragment.this);
    }

    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean data) {
        // Base handling runs first for every tag.
        super.onRequestSuccess(tag, code, msg, data);
        switch (tag) {
            case GOODS_LIST_REQUEST_TAG:
                // iRet "1" is treated as success. Any other value shows the response's info text
                // and the failed state.
                if ("1".equals(data.iRet)) {
                    // responses for an outdated search keyword are ignored
                    if (keyword.equals(data.requestParamsEntity.paramsMap.get("name"))) {
                        // Page "0" marks a refresh: items are cleared and pageIndex becomes 1,
                        // meaning one page is loaded. Any other page adds one, so with pageIndex 1
                        // requestGoodsList asks for page "2", and its success makes pageIndex 2.
                        if (data.requestParamsEntity.paramsMap.get("page").equals("0")) {
                            pageIndex = 1;
                            clearItems();
                        } else {
                            pageIndex++;
                        }
                        goodsListBean = (QueryGoodsListBean) data;
                        setupStickyHeaders();
                    }
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), data.info);
                    showFailed();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestFailed(String tag, int code, String msg, BaseHaloBean data) {
        // With items on screen, a failure only ends the refresh and shows the error, keeping the
        // list. With nothing displayed there is no break, so control falls into default and the
        // base class handles the failure. Adding a break inside the case would change that.
        switch (tag) {
            case GOODS_LIST_REQUEST_TAG:
                if (getDisplayItemCount() > 0) {
                    finishRefreshWithResult(false);
                    showRequestError(code, msg);
                    break;
                }
            default:
                super.onRequestFailed(tag, code, msg, data);
                break;
        }
    }

    /**
     * Renders goodsListBean. A total of 0 shows the empty state; otherwise the page is appended,
     * and the loading state is settled by comparing the displayed count with total. With total 25
     * and pages of 10, counts of 10 and 20 call finishLoadMoreDelayed, and 25 calls
     * finishRefreshWithSuccess.
     */
    private void setupStickyHeaders() {
        // showContent runs first, so the empty state set below replaces it when total is 0.
        showContent();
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
     * Builds a screen-sized popup below the sort icon that lists sortItems. Picking an option
     * makes it the only selected one, and a value different from sortValue triggers a new list
     * request.
     */
    private void showSortPopup() {
        // Each opening copies is_selected into is_checked, so the popup starts from the applied
        // sort.
        for (PopChooseNormalItem item : sortItems) {
            item.is_checked = item.is_selected;
        }
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_choose_normal, null, false);
        View llContent = contentView.findViewById(R.id.ll_content);
        View background = contentView.findViewById(R.id.background);
        RecyclerView rv_main = (RecyclerView) contentView.findViewById(R.id.rv_main);
        background.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.bg_in));
        final CustomPopWindow popWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setContentView(contentView)
                .setSize(ScreenUtil.getScreenWidth(getActivity()), ScreenUtil.getScreenHeight(getActivity()))
                .setFocusable(true)
                .setOutsideTouchable(true)
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {

                    }
                })
                .create()
                .showAsDropDown(sortImageView);

        // Tapping the background view dismisses the popup.
        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });

        rv_main.setLayoutManager(new HLLinearLayoutManager(getActivity()));
        final MultiTypeAdapter adapter = new MultiTypeAdapter();
        adapter.register(PopChooseNormalItem.class, new PopChooseBinder().setListener(new ValueCallback2<PopChooseNormalItem>() {
            @Override
            public void onResult(PopChooseNormalItem obj) {
                for (PopChooseNormalItem item : sortItems) {
                    // Compared by identity: items.addAll below puts the sortItems objects
                    // themselves into the adapter, so the clicked object is one of them.
                    if (item == obj) {
                        item.is_selected = true;
                        item.is_checked = true;
                        // Picking the option that is already applied only updates the marks and
                        // dismisses the popup; no request is sent.
                        if (!sortValue.equals(item.value)) {
                            sortValue = item.value;
                            unregisterEventBus();
                        }
                    } else {
                        item.is_selected = false;
                        item.is_checked = false;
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
        llContent.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.list_in));
    }

}
