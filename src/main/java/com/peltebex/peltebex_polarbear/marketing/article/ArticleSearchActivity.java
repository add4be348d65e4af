/*
 * Runs an article search screen. On first load it fetches hot search words and shows them, with
 * the locally saved search history, as two tag lists. When the user submits a keyword (keyboard
 * search action, search key or a tag tap), it switches to the result list and requests matching
 * articles. Both requests go through HaloHttpClient with this activity as the callback, and
 * onRequestSuccess tells them apart by tag string. The article request always reads its keyword
 * from the edit box, so tag clicks write the box first. History is stored as a JSON string list in
 * user preferences after each change, newest first, and saveSearchHistory keeps it at most ten
 * long.
 */
package com.peltebex.peltebex_polarbear.marketing.article;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.peltebex_polarbear.baserooter.manager.ActivityLauncher;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.marketing.article.adapter.ArticleAdapter;
import com.peltebex.peltebex_polarbear.marketing.article.bean.ArticleItem;
import com.peltebex.peltebex_polarbear.marketing.article.bean.ArticleListBean;
import com.peltebex.peltebex_polarbear.marketing.article.bean.ArticleListBeanData;
import com.peltebex.peltebex_polarbear.marketing.article.bean.HotSearchBean;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import library.http.HaloHttpClient;
import library.listutil.UserPreferenceUtil;
import library.listutil.ToastUtils;
import library.util.JsonUtil;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 描述:搜索文章
 */

public class ArticleSearchActivity extends HaloBaseRecyclerActivity {

    /**
     * Preference key under which historyList is saved as a JSON array.
     */
    private static final String HISTORY_KEY = "HISTORY_PICS_DATA";
    /**
     * Tag strings sent with each request and matched in onRequestSuccess to route the response.
     */
    private static final String HOT_REQUEST_TAG = "REQUEST_SEARCH_HOT";
    private static final String ARTICLE_REQUEST_TAG = "REQUEST_ARTICLE_LIST";

    public static void start(Context context) {
        Intent intent = new Intent(context, ArticleSearchActivity.class);
        ActivityLauncher.startActivity(context, intent, false);
    }

    @Override
    public void initAdapter(MultiTypeAdapter mAdapter) {
        mAdapter.register(ArticleItem.class, new ArticleAdapter());
    }

    /**
     * Refresh and load-more both call requestArticleList(false), which asks for page pageNum + 1
     * without resetting the list; only the showDialog=true path starts again at page 0.
     */
    @Override
    public void onRefreshData() {
        requestArticleList(false);
    }

    @Override
    public void onLoadMoreData() {
        requestArticleList(false);
    }

    /**
     * The first load fetches only the hot words; articles are requested once a keyword is
     * submitted.
     */
    @Override
    public void requestNetData() {
        super.requestNetData();
        showLoadingView();
        requestHotSearch();
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search_article);
    }

    @Override
    public void initView() {
        super.initView();
        searchEdit = (EditText) findViewById(R.id.etSearch);
        cancelButton = (TextView) findViewById(R.id.btnCancel);
        clearButton = (ImageView) findViewById(R.id.ivCancel);
        layoutPre = (LinearLayout) findViewById(R.id.ll_pre);
        layoutSearchResult = (LinearLayout) findViewById(R.id.ll_search_result);
        layoutHot = (LinearLayout) findViewById(R.id.ll_hot_layout);
        flowHotSearch = (TagFlowLayout) findViewById(R.id.flow_hot_search);
        layoutHistory = (LinearLayout) findViewById(R.id.ll_history_layout);
        historyClearButton = (ImageView) findViewById(R.id.iv_history_clear);
        flowHistorySearch = (TagFlowLayout) findViewById(R.id.flow_history_search);
    }

    @Override
    public void initData() {
        super.initData();
        // Pull-to-refresh and load-more start disabled, and nothing in this class turns them on
        // again.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        // 历史记录
        String historyJson = UserPreferenceUtil.getInstance().getString(getContext(), HISTORY_KEY);
        // A stored value is parsed into a List<String> and the history section is shown only if
        // that list has entries; with no stored value a fresh empty list is used and the section
        // is hidden.
        if (!TextUtils.isEmpty(historyJson)) {
            Type type = new TypeToken<List<String>>() {
            }.getType();
            historyList = JsonUtil.fromJsonList(historyJson, type);
            if (historyList.size() > 0) layoutHistory.setVisibility(View.VISIBLE);
            else layoutHistory.setVisibility(View.GONE);
        } else {
            layoutHistory.setVisibility(View.GONE);
            historyList = new ArrayList<>();
        }
        // The adapter holds this same historyList instance, so saveSearchHistory can change the
        // list and call notifyDataChanged instead of building a new adapter.
        flowHistorySearch.setAdapter(new TagAdapter(historyList) {
            @Override
            public View getView(FlowLayout parent, int position, Object o) {
                TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_hot,
                        flowHistorySearch, false);
                tv.setText(String.valueOf(o));
                return tv;
            }
        });
    }

    /**
     * Moves the keyword to the front. For example, ["a","b"] plus "b" becomes ["b","a"], and with
     * ten entries a new word drops the last one and is inserted at 0, leaving ten. The list is
     * persisted before the tag view is refreshed.
     */
    private void saveSearchHistory(String keyword) {
        if (historyList.contains(keyword)) {
            historyList.remove(keyword);
            historyList.add(0, keyword);
        } else if (historyList.size() >= 10) {
            historyList.remove(historyList.size() - 1);
            historyList.add(0, keyword);
        } else {
            historyList.add(0, keyword);
        }
        UserPreferenceUtil.getInstance().putString(getContext(), HISTORY_KEY, JsonUtil.toJson(historyList));
        layoutHistory.setVisibility(View.VISIBLE);
        flowHistorySearch.getAdapter().notifyDataChanged();
    }

    @Override
    public void registerListener() {
        super.registerListener();
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEdit.setText("");
            }
        });

        // Empties the shared list and stores the empty JSON array; the section is hidden rather
        // than the tags being redrawn.
        historyClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                historyList.clear();
                UserPreferenceUtil.getInstance().putString(getContext(), HISTORY_KEY, JsonUtil.toJson(historyList));
                layoutHistory.setVisibility(View.GONE);
            }
        });
        // Only IME_ACTION_SEARCH is consumed; returning false leaves other editor actions to
        // default handling.
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    setupStickyHeader();
                    return true;
                }
                return false;
            }
        });
        flowHistorySearch.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Blank entries are consumed (true) without starting a search.
                if (TextUtils.isEmpty(historyList.get(position))) return true;
                // The text must be set before requestArticleList, because the request reads its
                // keyword from the edit box; the selection puts the cursor after the word.
                searchEdit.setText(historyList.get(position));
                searchEdit.setSelection(historyList.get(position).length());
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context
                        .INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                requestArticleList(true);
                layoutPre.setVisibility(View.GONE);
                layoutSearchResult.setVisibility(View.VISIBLE);
                showLoadingView();
                // The word is read at the clicked position before saveSearchHistory reorders the
                // list, so the clicked word is the one moved to the front.
                saveSearchHistory(historyList.get(position));
                return true;
            }
        });
        flowHotSearch.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Positions index hotSearchBean.data.list because that list backs the hot tag
                // adapter set in showHotSearchTags.
                if (TextUtils.isEmpty(hotSearchBean.data.list.get(position))) return true;
                searchEdit.setText(hotSearchBean.data.list.get(position));
                searchEdit.setSelection(hotSearchBean.data.list.get(position).length());
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context
                        .INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                requestArticleList(true);
                layoutPre.setVisibility(View.GONE);
                layoutSearchResult.setVisibility(View.VISIBLE);
                showLoadingView();
                saveSearchHistory(hotSearchBean.data.list.get(position));
                return true;
            }
        });
    }

    /**
     * Shared submit path for the keyboard action and the search key. An empty trimmed keyword
     * returns to the pre-search panel without a request. Otherwise it hides the keyboard, shows
     * the result panel with a loading view, requests page 0 and records the keyword in history.
     */
    private void setupStickyHeader() {
        String keyword = searchEdit.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            layoutPre.setVisibility(View.VISIBLE);
            layoutSearchResult.setVisibility(View.GONE);
        } else {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context
                    .INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
            layoutPre.setVisibility(View.GONE);
            layoutSearchResult.setVisibility(View.VISIBLE);
            showLoadingView();
            requestArticleList(true);
            saveSearchHistory(keyword);
        }
    }

    /**
     * The hardware search key takes the same path as the keyboard action, and the event is still
     * passed to super.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_SEARCH:
                setupStickyHeader();
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

    private void requestHotSearch() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("type", "article")
                .build();
        // The numeric codes are passed unchanged to HaloHttpClient; the response returns to this
        // activity tagged HOT_REQUEST_TAG.
        HaloHttpClient.getInstance(getActivity()).sendRequest(
                2001,
                4002,
                3002,
                5002,
                HOT_REQUEST_TAG,
                entity,
                AppConfig.appSearchWordUrl,
                HotSearchBean.class, this);
    }

    /**
     * With showDialog true a new search is sent: isRefresh "1", page "0", and 3001 as the third
     * code. Otherwise isRefresh is "0", the third code is 3002 and page is pageNum + 1, so pageNum
     * 1 sends "2". per_page comes from pageSize.
     */
    private void requestArticleList(boolean showDialog) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("isRefresh", showDialog ? "1" : "0")
                .add("page", showDialog ? "0" : (pageNum + 1) + "")
                .add("per_page", pageSize + "")
                .add("keyword", searchEdit.getText().toString().trim())
                .build();
        HaloHttpClient.getInstance(this).sendRequest(
                2001,
                4001,
                showDialog ? 3001 : 3002,
                5002,
                ARTICLE_REQUEST_TAG,
                entity,
                AppConfig.appArticleUrl,
                ArticleListBean.class,
                this);
    }

    @Override
    public void onRequestSuccess(String tag, int requestCode, String requestMsg, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(tag, requestCode, requestMsg, baseHaloBean);
        if (HOT_REQUEST_TAG.equals(tag)) {// 获取热门搜索
            if ("1".equals(baseHaloBean.iRet)) {
                hotSearchBean = (HotSearchBean) baseHaloBean;
                showHotSearchTags();
            } else {
                ToastUtils.showToast(getContext(), baseHaloBean.info);
            }
        } else if (ARTICLE_REQUEST_TAG.equals(tag)) {
            if ("1".equals(baseHaloBean.iRet)) {
                articleListBean = (ArticleListBean) baseHaloBean;
                // The page is read back from the params carried on the response, so the branch
                // follows what was actually sent. When appendShareCode returns true, pageNum is
                // set to 1 and the old items are cleared; otherwise pageNum increments.
                if (appendShareCode(articleListBean.requestParamsEntity.paramsMap.get("page"))) {
                    pageNum = 1;
                    clearItems();
                } else {
                    pageNum++;
                }
                showArticleResult();
            } else {
                ToastUtils.showToast(getContext(), baseHaloBean.info);
            }
        }
    }

    @Override
    public void onRequestFailed(String tag, int requestCode, String requestMsg, BaseHaloBean baseHaloBean) {
        super.onRequestFailed(tag, requestCode, requestMsg, baseHaloBean);
        // With a null bean no message is shown here.
        if (baseHaloBean != null) {
            ToastUtils.showToast(getContext(), baseHaloBean.info);
        }
    }

    /**
     * Runs only after a successful hot-word response and shows the pre-search panel.
     */
    private void showHotSearchTags() {
        showContentView();
        layoutPre.setVisibility(View.VISIBLE);
        layoutSearchResult.setVisibility(View.GONE);
        // Posted on the edit box, so focus and the soft keyboard are requested on its thread half
        // a second later.
        searchEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                searchEdit.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) searchEdit.getContext().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(searchEdit, 0);
            }
        }, 500);
        // With no data or an empty list the hot section is hidden and no adapter is set, so hot
        // tag clicks never read a missing list.
        if (hotSearchBean != null && hotSearchBean.data != null && hotSearchBean.data.list.size() != 0) {
            flowHotSearch.setAdapter(new TagAdapter(hotSearchBean.data.list) {
                @Override
                public View getView(FlowLayout parent, int position, Object o) {
                    TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_hot,
                            flowHotSearch, false);
                    tv.setText(String.valueOf(o));
                    return tv;
                }
            });
        } else {
            layoutHot.setVisibility(View.GONE);
        }
    }

    private void showArticleResult() {
        showContentView();
        ArticleListBeanData resultData = articleListBean.data;
        // A total of 0 shows the empty state and returns before any items are added.
        if (resultData.total == 0) {
            //无数据
            mStateLayout.showEmpty(R.string.no_null, R.drawable.mine_img_search, R.string.no_data_mine_search);
            finishRefreshFailed();
            notifyAdapterChanged();
            return;
        }
        addItems(resultData.list);
        finishRefreshFailed();
        // Once the shown rows reach the server total, finishRefresh is called; for example, total
        // 25 with 25 visible rows.
        if (getVisibleItemCount() >= resultData.total) {
            finishRefresh();
        }
        notifyAdapterChanged();
    }

    private EditText searchEdit;
    private TextView cancelButton;
    private ImageView clearButton;

    private LinearLayout layoutPre;// 搜索前
    private LinearLayout layoutSearchResult;// 搜索中
    private LinearLayout layoutHot;
    private TagFlowLayout flowHotSearch;
    private LinearLayout layoutHistory;
    private ImageView historyClearButton;
    private TagFlowLayout flowHistorySearch;
    /**
     * The same instance backs the history tag adapter.
     */
    private List<String> historyList;

    /**
     * Set only when the hot response has iRet "1"; hot tag clicks read it.
     */
    private HotSearchBean hotSearchBean;
    private ArticleListBean articleListBean;
}
