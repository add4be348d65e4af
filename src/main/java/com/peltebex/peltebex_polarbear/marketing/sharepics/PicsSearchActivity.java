/*
 * Image search screen: on load it fetches hot search words and shows them, together with a locally
 * stored history, as tappable tags in a pre-search panel. A query, whether typed, sent from the
 * keyboard or chosen from a tag, swaps that panel for a two-column result grid fed by a paged list
 * request. Both requests go through the same HTTP client with this activity as callback, and
 * onRequestSuccess routes each response by its tag string. History is kept newest first, capped at
 * ten entries and stored as JSON in user preferences. Two tabs pick the category sent as
 * parent_id; switching tabs clears the query and reloads the hot words.
 */
package com.peltebex.peltebex_polarbear.marketing.sharepics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.peltebex_polarbear.baserooter.manager.ActivityLauncher;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.marketing.casevideo.decoration.GridSpacingItemDecoration;
import com.peltebex.peltebex_polarbear.marketing.sharepics.bean.HotSearchBean;
import com.peltebex.peltebex_polarbear.marketing.sharepics.bean.ShareListBean;
import com.peltebex.peltebex_polarbear.marketing.sharepics.registry.SharePicsRegistrar;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.haloutil.screen.ScreenUtil;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import library.http.HaloHttpClient;
import library.listutil.ToastUtils;
import library.listutil.UserPreferenceUtil;
import library.util.JsonUtil;

import me.drakeet.multitype.MultiTypeAdapter;

public class PicsSearchActivity extends HaloBaseRecyclerActivity {
    /**
     * Tags passed with each request and compared in onRequestSuccess to tell the hot-word response
     * from the result-list response.
     */
    private static final String TAG_REQUEST_HOT = "REQUEST_SEARCH_HOT";
    private static final String TAG_REQUEST_LIST = "REQUEST_SEARCH_LIST";

    /**
     * Category ids sent as parent_id; switchTab compares its argument against these two values.
     */
    public final static int CATEGORY_ID_1 = 15;
    public final static int CATEGORY_ID_2 = 16;

    private View hotDivider;
    private EditText searchInput;
    private TextView cancelView;
    private LinearLayout preLayout;
    private LinearLayout hotLayout;
    private TagFlowLayout hotTags;
    private LinearLayout historyLayout;
    private ImageView clearHistoryView;
    private TagFlowLayout historyTags;
    private LinearLayout searchResultLayout;
    private HotSearchBean hotSearch;
    private List<String> history;
    /**
     * Preference key under which the history list is stored as a JSON string.
     */
    private final static String PREF_HISTORY_KEY = "HISTORY_PICS_DATA";
    private ShareListBean shareList;

    private RelativeLayout tab1Layout;
    private RelativeLayout tab2Layout;
    private HLTextView tab1Text;
    private HLTextView tab2Text;
    /**
     * Starts on the first category until switchTab replaces it.
     */
    private int parentId = CATEGORY_ID_1;
    private View tab1Line;
    private View tab2Line;

    public static void launch(Context context) {
        Intent intent = new Intent(context, PicsSearchActivity.class);
        ActivityLauncher.startActivity(context, intent, false);
    }

    @Override
    public void initAdapter(MultiTypeAdapter adapter) {
        //注册适配器
        SharePicsRegistrar.register(adapter);
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        // Two columns; the item decoration in configureRecyclerView is also built with a span
        // count of 2 and must stay in step with this.
        return new GridLayoutManager(getActivity(), 2);
    }

    @Override
    public void configureRecyclerView(RecyclerView mRecyclerView) {
        super.configureRecyclerView(mRecyclerView);
        // 16 dp is converted to pixels before it reaches the decoration.
        int spacing = ScreenUtil.dp2px(getActivity(), 16.0F);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, spacing, true));
    }

    @Override
    public void onLoadMoreData() {
        // Asks for the page after pageNum without clearing the current items.
        requestSearchList(false);
    }

    @Override
    public void onRefreshData() {

    }

    @Override
    public void requestNetData() {
        // Shows the loading state and fetches the hot words; the pre-search panel is revealed only
        // when that response succeeds.
        super.requestNetData();
        showLoadingView();
        setupStickyHeader();
    }

    private void setupStickyHeader() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("type", "images")
                .build();
        // The response comes back through onRequestSuccess or onRequestFailed under
        // TAG_REQUEST_HOT.
        HaloHttpClient.getInstance(getActivity()).sendRequest(2001, 4002, 3002, 5002, TAG_REQUEST_HOT, entity, AppConfig.appSearchWordUrl, HotSearchBean.class, this);
    }

    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean result) {
        super.onRequestSuccess(tag, code, msg, result);
        if (TAG_REQUEST_HOT.equals(tag)) {
            // An iRet of "1" is treated as success; any other value only toasts the server's info
            // text.
            if ("1".equals(result.iRet)) {
                hotSearch = ((HotSearchBean) result);
                showHotTags();
            } else {
                ToastUtils.showToast(getContext(), result.info);
            }
        } else if (TAG_REQUEST_LIST.equals(tag)) {
            if ("1".equals(result.iRet)) {
                shareList = ((ShareListBean) result);
                // The page value the request was sent with is read back from the response; when
                // appendShareCode returns true the list restarts at page 1 and old items are
                // cleared, otherwise pageNum advances by one.
                if (appendShareCode(shareList.requestParamsEntity.paramsMap.get("page"))) {
                    pageNum = 1;
                    clearItems();
                } else {
                    pageNum++;
                }
                showSearchList();
            } else {
                ToastUtils.showToast(getContext(), result.info);
            }
        }
    }

    @Override
    public void onRequestFailed(String tag, int code, String msg, BaseHaloBean result) {
        super.onRequestFailed(tag, code, msg, result);
        // A failure may arrive without a body, so a toast is shown only when one exists.
        if (result != null) {
            ToastUtils.showToast(getContext(), result.info);
        }
    }

    private void showHotTags() {
        // Shows the pre-search panel and hides the results, which is why switching tabs returns to
        // the hot-word view.
        showContentView();
        preLayout.setVisibility(View.VISIBLE);
        searchResultLayout.setVisibility(View.GONE);

        //延迟0.5秒弹出键盘
        searchInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                searchInput.requestFocus();
                InputMethodManager imm = (InputMethodManager) searchInput.getContext().getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(searchInput, 0);
            }
        }, 500);

        // With no hot words the hot section and its divider are hidden, and the method returns
        // before any tag adapter is set.
        if (hotSearch == null || hotSearch.data == null || hotSearch.data.list.size() == 0) {
            hotLayout.setVisibility(View.GONE);
            hotDivider.setVisibility(View.GONE);
            return;
        }
        hotTags.setAdapter(new TagAdapter(hotSearch.data.list) {
            @Override
            public View getView(FlowLayout parent, int position, Object o) {
                TextView view = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_hot, hotTags, false);
                view.setText(String.valueOf(o));
                return view;
            }
        });
    }

    private void showSearchList() {
        showContentView();
        ShareListBean.ShareListData data = this.shareList.data;
        // A total of zero shows the empty state and still notifies the adapter so that items
        // cleared in onRequestSuccess disappear.
        if (data.total == 0) {
            mStateLayout.showEmpty(R.string.no_null, R.drawable.mine_img_search, R.string.no_data_mine_search);
            finishRefreshFailed();
            notifyAdapterChanged();
            return;
        }
        addItems(data.list);
        finishRefreshFailed();
        // finishRefresh is called only once the shown item count reaches the server total, for
        // example 12 items shown of a total of 12.
        if (getVisibleItemCount() >= data.total) {
            finishRefresh();
        }
        notifyAdapterChanged();
    }

    @Override
    public void registerListener() {
        super.registerListener();
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        clearHistoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties the shared history list, persists it and hides the history section and
                // divider.
                history.clear();
                UserPreferenceUtil.getInstance().putString(getContext(), PREF_HISTORY_KEY, JsonUtil.toJson(history));
                historyLayout.setVisibility(View.GONE);
                hotDivider.setVisibility(View.GONE);
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //隐藏键盘，并回车搜索
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    return true;
                }
                return false;
            }
        });
        historyTags.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // An empty entry is consumed without searching; the input text is set first
                // because requestSearchList reads its keyword from the input.
                if (TextUtils.isEmpty(history.get(position))) {
                    return true;
                }
                searchInput.setText(history.get(position));
                searchInput.setSelection(history.get(position).length());
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                // Starts a fresh search from page 0, swaps to the result panel, then moves the
                // tapped term to the front of history.
                requestSearchList(true);
                preLayout.setVisibility(View.GONE);
                searchResultLayout.setVisibility(View.VISIBLE);
                showLoadingView();
                recordHistory(history.get(position));
                return true;
            }
        });
        hotTags.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Same flow as a history tap, but the term comes from the hot-word list.
                if (TextUtils.isEmpty(hotSearch.data.list.get(position))) {
                    return true;
                }
                searchInput.setText(hotSearch.data.list.get(position));
                searchInput.setSelection(hotSearch.data.list.get(position).length());
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                requestSearchList(true);
                preLayout.setVisibility(View.GONE);
                searchResultLayout.setVisibility(View.VISIBLE);
                showLoadingView();
                recordHistory(hotSearch.data.list.get(position));
                return true;
            }
        });
    }

    private void performSearch() {
        // An empty or blank query returns to the pre-search panel without sending any request.
        String query = searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(query)) {
            preLayout.setVisibility(View.VISIBLE);
            searchResultLayout.setVisibility(View.GONE);
            return;
        }
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        preLayout.setVisibility(View.GONE);
        searchResultLayout.setVisibility(View.VISIBLE);
        showLoadingView();
        // Sends a fresh search from page 0 and records the trimmed query in history.
        requestSearchList(true);
        recordHistory(query);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // A key-up with code 84 runs the same search as the keyboard action; the event is
            // still passed on to super.
            case 84:
                performSearch();
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

    private void requestSearchList(boolean isRefresh) {

        // A refresh sends page "0"; loading more sends pageNum + 1, so with pageNum 1 the request
        // asks for "2". Each request carries the current tab as parent_id.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("page", isRefresh ? "0" : String.valueOf(pageNum + 1))
                .add("per_page", "1000")
                .add("parent_id", "" + parentId)
                .build();
        // The keyword is added only when the trimmed input is non-empty; otherwise the request
        // goes out with no keyword.
        if (!TextUtils.isEmpty(searchInput.getText().toString().trim())) {
            entity.add("keyword", searchInput.getText().toString().trim());
        }
        // The result arrives under TAG_REQUEST_LIST; the third argument differs between a refresh
        // and a load-more.
        HaloHttpClient.getInstance(getActivity()).sendRequest(2001, 4002, isRefresh ? 3001 : 3002, 5002, TAG_REQUEST_LIST, entity, AppConfig.appImagesUrl, ShareListBean.class, this);
    }

    @Override
    public void initData() {
        super.initData();
        // Pull-to-refresh and load-more gestures are both turned off on this screen.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        String json = UserPreferenceUtil.getInstance().getString(getContext(), PREF_HISTORY_KEY);
        // Stored JSON restores the history list; the section is shown only if that list has
        // entries. With no stored value, history starts as a new empty list.
        if (!TextUtils.isEmpty(json)) {
            history = JsonUtil.fromJsonList(json, new TypeToken<List<String>>() {
            }.getType());
            if (history.size() > 0) {
                historyLayout.setVisibility(View.VISIBLE);
            } else {
                historyLayout.setVisibility(View.GONE);
                hotDivider.setVisibility(View.GONE);
            }
        } else {
            historyLayout.setVisibility(View.GONE);
            hotDivider.setVisibility(View.GONE);
            history = new ArrayList<>();
        }
        // The tag adapter wraps the history list itself, so recordHistory changes show once the
        // adapter is notified.
        historyTags.setAdapter(new TagAdapter(history) {
            @Override
            public View getView(FlowLayout parent, int position, Object o) {
                TextView view = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_hot, historyTags, false);
                view.setText(String.valueOf(o));
                return view;
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        // Makes the status bar translucent.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        this.searchInput = (EditText) findViewById(R.id.et_text);
        this.cancelView = (TextView) findViewById(R.id.tv_cancel);
        this.preLayout = (LinearLayout) findViewById(R.id.ll_pre);
        this.searchResultLayout = (LinearLayout) findViewById(R.id.ll_search_result);
        this.hotLayout = (LinearLayout) findViewById(R.id.ll_hot_layout);
        this.hotTags = (TagFlowLayout) findViewById(R.id.flow_hot_search);
        this.hotDivider = findViewById(R.id.view_line);
        this.historyLayout = (LinearLayout) findViewById(R.id.ll_history_layout);
        this.clearHistoryView = (ImageView) findViewById(R.id.iv_history_clear);
        this.historyTags = (TagFlowLayout) findViewById(R.id.flow_history_search);

        tab1Layout = (RelativeLayout) findViewById(R.id.rl_tab_1);
        tab1Text = (HLTextView) findViewById(R.id.tv_tab_1);
        tab1Line = findViewById(R.id.line_tab_1);
        tab2Layout = (RelativeLayout) findViewById(R.id.rl_tab_2);
        tab2Text = (HLTextView) findViewById(R.id.tv_tab_2);
        tab2Line = findViewById(R.id.line_tab_2);
        // Each tab runs switchTab with its category id through OnSingleClickListener.
        tab1Layout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                switchTab(CATEGORY_ID_1);
            }
        });
        tab2Layout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                switchTab(CATEGORY_ID_2);
            }
        });
    }

    /**
     * The chosen tab gets color a333333 at size dp_18 and its underline, and the other tab gets
     * a666666 at dp_15. Any other value changes no styling but is still stored as parentId.
     */
    private void switchTab(int tabType) {
        if (tabType == CATEGORY_ID_1) {
            tab1Text.setTextColor(ContextCompat.getColor(this, R.color.a333333));
            tab2Text.setTextColor(ContextCompat.getColor(this, R.color.a666666));
            tab1Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dp_18));
            tab2Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dp_15));
            tab1Line.setVisibility(View.VISIBLE);
            tab2Line.setVisibility(View.GONE);
        } else if (tabType == CATEGORY_ID_2) {
            tab2Text.setTextColor(ContextCompat.getColor(this, R.color.a333333));
            tab1Text.setTextColor(ContextCompat.getColor(this, R.color.a666666));
            tab2Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dp_18));
            tab1Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dp_15));
            tab2Line.setVisibility(View.VISIBLE);
            tab1Line.setVisibility(View.GONE);

        }
        parentId = tabType;
        // Clears the query, then requestNetData reloads the hot words; no result search is sent
        // for the new tab.
        searchInput.setText("");
        requestNetData();
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pics_search);
    }

    /**
     * Moves an existing term to the front so each term appears once; a new term goes in at index
     * 0, and when ten entries already exist the last one is removed first. For example, ten
     * entries plus a new "x" drops the oldest and leaves "x" first, size ten.
     */
    private void recordHistory(String key) {

        if (history.contains(key)) {
            history.remove(key);
            history.add(0, key);
        } else {
            if (history.size() >= 10) {
                history.remove(history.size() - 1);
                history.add(0, key);
            } else {
                history.add(0, key);
            }
        }
        // Persists the list, shows the history section, and shows the divider only when the hot
        // section is visible.
        UserPreferenceUtil.getInstance().putString(getContext(), PREF_HISTORY_KEY, JsonUtil.toJson(history));
        historyLayout.setVisibility(View.VISIBLE);
        if (hotLayout.getVisibility() == View.VISIBLE) {
            hotDivider.setVisibility(View.VISIBLE);
        }
        // The tag view is redrawn from the same list it was built with.
        historyTags.getAdapter().notifyDataChanged();
    }
}
