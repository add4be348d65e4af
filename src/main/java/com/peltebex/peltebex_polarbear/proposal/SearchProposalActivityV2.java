/*
 * Runs the proposal search screen. On load it requests hot search words and shows them as tags
 * next to a locally stored search history; until the words arrive the screen shows a loading view.
 * A query entered with the keyboard's search action, the hardware search key or a tap on either
 * tag list hides the pre-search panel, shows the results panel and requests the first page of
 * proposals filtered by title. Each query is also written to the history. Both network replies
 * come back through onRequestSuccess, which tells them apart by request name. The history list is
 * one shared object: it is read from user preferences as JSON, wrapped by the history tag adapter,
 * and rewritten on every change.
 */
package com.peltebex.peltebex_polarbear.proposal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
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
import com.peltebex.peltebex_polarbear.baserooter.HaloHttpRequests;
import com.peltebex.peltebex_polarbear.baserooter.manager.ActivityLauncher;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.homepage.binder.ProposalHomeBinder;
import com.peltebex.peltebex_polarbear.homepage.fragment.bean.ProposalHomeBean;
import com.peltebex.peltebex_polarbear.homepage.fragment.bean.ProposalHomeData;
import com.peltebex.peltebex_polarbear.homepage.fragment.bean.ProposalHomeItem;
import com.peltebex.peltebex_polarbear.marketing.sharepics.ShareSearchDecoration;
import com.peltebex.peltebex_polarbear.marketing.sharepics.bean.HotSearchBean;
import com.peltebex.haloutil.screen.ScreenUtil;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.hlokhttp.HttpRequestManager;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import library.http.HaloHttpClient;
import library.util.JsonUtil;
import library.listutil.ToastUtils;
import library.listutil.UserPreferenceUtil;

import me.drakeet.multitype.MultiTypeAdapter;

public class SearchProposalActivityV2 extends HaloBaseRecyclerActivity {

    /**
     * Preference key for the search history, stored as a JSON array of strings, newest first.
     */
    private static final String HISTORY_PICS_DATA_KEY = "HISTORY_PICS_DATA";
    /**
     * Passed as the request name and matched against iApi in onRequestSuccess to route the
     * hot-word reply.
     */
    private static final String HOT_SEARCH_REQUEST_TAG = "REQUEST_SEARCH_HOT";

    private EditText searchEditText;
    private TextView cancelButton;
    private ImageView clearButton;
    private LinearLayout preSearchLayout;
    private LinearLayout searchResultLayout;
    private LinearLayout hotLayout;
    private TagFlowLayout hotFlowLayout;
    private LinearLayout historyLayout;
    private ImageView historyClearButton;
    private TagFlowLayout historyFlowLayout;

    /**
     * Stays null until a hot-word request succeeds; the hot tag click handler reads data.list from
     * it.
     */
    private HotSearchBean hotSearchBean;
    /**
     * Never null after initData. The history TagAdapter wraps this same list object, so changes
     * show up after notifyDataChanged.
     */
    private List<String> historyList;
    private ProposalHomeBean proposalHomeBean;

    public static void start(Context context) {
        Intent intent = new Intent(context, SearchProposalActivityV2.class);
        ActivityLauncher.startActivity(context, intent, false);
    }

    @Override
    public void initAdapter(MultiTypeAdapter multiTypeAdapter) {
        // Every proposal item in the results list is bound by ProposalHomeBinder.
        multiTypeAdapter.register(ProposalHomeItem.class, new ProposalHomeBinder(2));
    }

    @Override
    public void configureRecyclerView(RecyclerView recyclerView) {
        super.configureRecyclerView(recyclerView);

        // Spacing values are converted from dp to pixels before they reach the decoration.
        recyclerView.addItemDecoration(new ShareSearchDecoration(this,
                ScreenUtil.dpToPx(this, 20.0F),
                ScreenUtil.dpToPx(this, 15.0F),
                ScreenUtil.dpToPx(this, 15.0F),
                R.color.white));
    }


    @Override
    public void onRefreshData() {
        // Refresh and load-more both send page pageNum + 1 with isRefresh "0". initData turns off
        // both gestures on this screen.
        requestProposalList(false);
    }

    @Override
    public void onLoadMoreData() {
        requestProposalList(false);
    }

    @Override
    public void requestNetData() {
        // The loading view stays up until showHotSearchTags calls showContentView after a
        // successful hot-word reply.
        super.requestNetData();
        showLoadingView();//显示加载动画
        requestHotSearch();
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search_proposal_v2);
    }

    @Override
    public void initView() {
        super.initView();
        searchEditText = (EditText) findViewById(R.id.etSearch);
        cancelButton = (TextView) findViewById(R.id.btnCancel);
        clearButton = (ImageView) findViewById(R.id.ivCancel);
        preSearchLayout = (LinearLayout) findViewById(R.id.ll_pre);
        searchResultLayout = (LinearLayout) findViewById(R.id.ll_search_result);
        hotLayout = (LinearLayout) findViewById(R.id.ll_hot_layout);
        hotFlowLayout = (TagFlowLayout) findViewById(R.id.flow_hot_search);
        historyLayout = (LinearLayout) findViewById(R.id.ll_history_layout);
        historyClearButton = (ImageView) findViewById(R.id.iv_history_clear);
        historyFlowLayout = (TagFlowLayout) findViewById(R.id.flow_history_search);
    }

    @Override
    public void initData() {
        super.initData();
        // Results are only loaded through explicit searches, so pull-to-refresh and load-more are
        // disabled.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);

        // An empty or missing value leaves an empty history list and a hidden history section.
        String history = UserPreferenceUtil.getInstance().getString(getContext(), HISTORY_PICS_DATA_KEY);
        if (!TextUtils.isEmpty(history)) {
            historyList = JsonUtil.fromJson(
                    history,
                    new TypeToken<List<String>>() {
                    }.getType());

            // A stored "[]" parses to an empty list, so the section is hidden here as well.
            if (historyList.size() > 0) {
                historyLayout.setVisibility(View.VISIBLE);
            } else {
                historyLayout.setVisibility(View.GONE);
            }
        } else {
            historyLayout.setVisibility(View.GONE);
            historyList = new ArrayList<>();
        }

        // Each history word is inflated from item_hot into its own TextView tag.
        historyFlowLayout.setAdapter(new TagAdapter<String>(historyList) {
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                TextView tv = (TextView) LayoutInflater.from(getContext())
                        .inflate(R.layout.item_hot, historyFlowLayout, false);
                tv.setText(String.valueOf(o));
                return tv;
            }
        });
    }

    /**
     * Moves a word to the front of the history, then saves and redraws. A repeated word moves to
     * position 0, so it is never listed twice. A new word added to a list of ten or more drops the
     * last (oldest) entry first. Example: with 10 entries, searching "x" removes entry 10 and
     * inserts "x" at 0, so the size stays 10.
     */
    private void saveSearchHistory(String word) {
        if (historyList.contains(word)) {
            historyList.remove(word);
            historyList.add(0, word);
        } else if (historyList.size() >= 10) {
            historyList.remove(historyList.size() - 1);
            historyList.add(0, word);
        } else {
            historyList.add(0, word);
        }

        // The whole list is reserialized on each save, which keeps the preference in step with the
        // in-memory order.
        UserPreferenceUtil.getInstance().putString(getContext(), HISTORY_PICS_DATA_KEY, JsonUtil.toJson(historyList));
        historyFlowLayout.getAdapter().notifyDataChanged();
        historyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void registerListener() {
        super.registerListener();
        // 返回
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // 清除
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchEditText.setText("");
            }
        });
        historyClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empties the shared list and saves "[]", so the next launch also hides the
                // history section.
                historyList.clear();
                UserPreferenceUtil.getInstance().putString(getContext(), HISTORY_PICS_DATA_KEY, JsonUtil.toJson(historyList));
                historyLayout.setVisibility(View.GONE);
            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Returning true consumes the search action. Any other IME action is left to
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    setupStickyHeader();
                    return true;
                }
                return false;
            }
        });

        historyFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Empty words are consumed without starting a search.
                if (TextUtils.isEmpty(historyList.get(position))) {
                    return true;
                }
                searchEditText.setText(historyList.get(position));
                searchEditText.setSelection(historyList.get(position).length());
                //隐藏键盘
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                // The field text is set first because requestProposalList reads its title from
                // searchEditText.
                requestProposalList(true);
                preSearchLayout.setVisibility(View.GONE);
                searchResultLayout.setVisibility(View.VISIBLE);
                showLoadingView();//显示加载动画
                // Saving a word that is already in the history moves it to the front instead of
                // adding a copy.
                saveSearchHistory(historyList.get(position));
                return true;
            }
        });

        hotFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Tags exist only after showHotSearchTags has set hotSearchBean and its adapter,
                // so the list is populated by the time a tap arrives.
                if (TextUtils.isEmpty(hotSearchBean.data.list.get(position))) {
                    return true;
                }
                searchEditText.setText(hotSearchBean.data.list.get(position));
                searchEditText.setSelection(hotSearchBean.data.list.get(position).length());
                //隐藏键盘
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                requestProposalList(true);
                preSearchLayout.setVisibility(View.GONE);
                searchResultLayout.setVisibility(View.VISIBLE);
                showLoadingView();//显示加载动画
                saveSearchHistory(hotSearchBean.data.list.get(position));
                return true;
            }
        });
    }

    /**
     * Starts a search from the trimmed field text. Blank text (for example "   ") only brings back
     * the pre-search panel and sends no request. Any other text hides the keyboard, switches to
     * results, shows loading, requests page "0" and records the word in the history.
     */
    private void setupStickyHeader() {

        String text = searchEditText.getText().toString().trim();

        if (TextUtils.isEmpty(text)) {
            // 显示预搜索
            preSearchLayout.setVisibility(View.VISIBLE);
            searchResultLayout.setVisibility(View.GONE);
        } else {
            //隐藏键盘
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);

            // 显示搜索结果页
            preSearchLayout.setVisibility(View.GONE);
            searchResultLayout.setVisibility(View.VISIBLE);
            showLoadingView();//显示加载动画
            requestProposalList(true);
            saveSearchHistory(text);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The hardware search key takes the same path as the IME search action, and the event is
        // still passed on to super.
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            setupStickyHeader();
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Requests hot words of type "proposal". The reply reaches this activity's onRequestSuccess
     * under HOT_SEARCH_REQUEST_TAG.
     */
    private void requestHotSearch() {
        HLRequestParamsEntity requestParams = new HLRequestParamsEntity()
                .add("type", "proposal")
                .build();
        HaloHttpClient.getInstance(getActivity()).sendRequest(2001, 4002,
                3002, 5002,
                HOT_SEARCH_REQUEST_TAG,
                requestParams,
                AppConfig.appSearchWordUrl,
                HotSearchBean.class, this);
    }


    /**
     * Name given to proposal list requests and checked against iApi in onRequestSuccess.
     */
    private static final String PROPOSAL_LIST_REQUEST_TAG = "request_proposal_list";

    /**
     * A new search (isSearch true) sends isRefresh "1" and page "0". Paging sends isRefresh "0"
     * and page pageNum + 1. The expression is evaluated left to right, so with pageNum 1 the
     * integers are added first and the result is the string "2", not "11". The title is always the
     * trimmed current field text.
     */
    private void requestProposalList(boolean isSearch) {
        HLRequestParamsEntity requestParams = new HLRequestParamsEntity()
                .add("isRefresh", isSearch ? "1" : "0")
                .add("page", isSearch ? "0" : pageNum + 1 + "")
                .add("per_page", pageSize + "")
                .add("title", searchEditText.getText().toString().trim())
                .build();

        final HttpRequestManager.RequestConfig requestConfig = new HttpRequestManager.RequestConfig()
                .setCallback(this)
                .setMethod(2001)
                .setPath(AppConfig.invitationProposalTemplateUrl)
                .setName(PROPOSAL_LIST_REQUEST_TAG)
                .setResponseClass(ProposalHomeBean.class).setParams(requestParams);
        // The callback is this activity, so success and failure arrive in onRequestSuccess and
        // onRequestFailed.
        HaloHttpRequests.sendProposalRequest(getContext(), requestConfig);
    }

    @Override
    public void onRequestSuccess(String iApi, int tag, String msg, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(iApi, tag, msg, baseHaloBean);
        // Replies are routed by request name. Any other name is left to super only.
        if (HOT_SEARCH_REQUEST_TAG.equals(iApi)) {
            // Only an iRet of "1" counts as success. Any other value shows the server's info
            // message and leaves the current state unchanged.
            if ("1".equals(baseHaloBean.iRet)) {
                hotSearchBean = (HotSearchBean) baseHaloBean;
                showHotSearchTags();
            } else {
                ToastUtils.showToast(getContext(), baseHaloBean.info);
            }
        } else if (PROPOSAL_LIST_REQUEST_TAG.equals(iApi)) {
            if ("1".equals(baseHaloBean.iRet)) {
                proposalHomeBean = (ProposalHomeBean) baseHaloBean;
                // The page value sent with the request is read back from the response's request
                // parameters. When appendShareCode returns true for it, the list is cleared and
                // pageNum is set to 1. Otherwise pageNum is incremented, so the next paged request
                // asks for the following page.
                if (appendShareCode(proposalHomeBean.requestParamsEntity.paramsMap.get("page"))) {
                    pageNum = 1;
                    clearItems();
                } else {
                    pageNum += 1;
                }
                showProposalList();
            } else {
                ToastUtils.showToast(getContext(), baseHaloBean.info);
            }
        }
    }

    @Override
    public void onRequestFailed(String iApi, int tag, String msg, BaseHaloBean baseHaloBean) {
        super.onRequestFailed(iApi, tag, msg, baseHaloBean);
        // A failure that arrives without a bean shows no message here.
        if (baseHaloBean != null) {
            ToastUtils.showToast(getContext(), baseHaloBean.info);
        }
    }

    private void showHotSearchTags() {

        showContentView();//显示正常界面
        preSearchLayout.setVisibility(View.VISIBLE);
        searchResultLayout.setVisibility(View.GONE);

        // Focus and the soft keyboard are requested 500 ms after the panel switch, through the
        // field's own message queue.
        searchEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                searchEditText.requestFocus();
                //调出键盘
                InputMethodManager inputManager = (InputMethodManager) searchEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(searchEditText, 0);
            }
        }, 500);

        // A missing bean, missing data or an empty word list hides the whole hot section.
        if (hotSearchBean == null || hotSearchBean.data == null || hotSearchBean.data.list.size() == 0) {
            hotLayout.setVisibility(View.GONE);
        } else {
            // Each hot word gets its own TextView tag inflated from item_hot, the same layout the
            // history tags use.
            hotFlowLayout.setAdapter(new TagAdapter<String>(hotSearchBean.data.list) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) LayoutInflater.from(getContext())
                            .inflate(R.layout.item_hot, hotFlowLayout, false);
                    tv.setText(String.valueOf(s));
                    return tv;
                }
            });
        }
    }

    private void showProposalList() {

        showContentView();//显示正常界面

        ProposalHomeData data = proposalHomeBean.data;
        // A total of 0 shows the empty state and stops the refresh indicator, without adding any
        // items.
        if (data.total == 0) {
            mStateLayout.showEmpty(R.string.no_null, R.drawable.img_no_data_default, R.string.no_data_mine_search);
            finishRefreshFailed();
            notifyAdapterChanged();
            return;
        }

        // New items are appended to the existing ones. A new search has already cleared them in
        // onRequestSuccess.
        addItems(data.list);
        finishRefreshFailed();

        // Once the number of visible items reaches the server's total, finishRefresh is called
        // after finishRefreshFailed, so the last of the two calls wins for a complete list.
        if (getVisibleItemCount() >= data.total) {
            finishRefresh();
        }
        notifyAdapterChanged();
    }
}
