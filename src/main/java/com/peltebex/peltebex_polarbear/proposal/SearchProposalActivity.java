/*
 * A proposal search screen. Each non-empty change to the search text requests matching proposals
 * at `appProposalUrl` and swaps the hot section for the result list; clearing the text swaps them
 * back. Submitting from the keyboard, or tapping a history row, saves the keyword through
 * `ProposalRecordManager`, reloads the history list and requests again. The `keyword` field is
 * shared by the request builder and the response handler: a reply is shown only if its `name`
 * parameter still equals `keyword`, so replies for older keystrokes are dropped. Results are shown
 * in a `MultiTypeAdapter` as one `EmptyShareBean` header row followed by `ProposalHomeItem` rows.
 */
package com.peltebex.peltebex_polarbear.proposal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.common.log.Logger;
import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.peltebex_polarbear.baserooter.layoutview.StateLayout;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.greendao.bean.ContentRecordBean;
import com.peltebex.peltebex_polarbear.greendao.manager.ProposalRecordManager;
import com.peltebex.peltebex_polarbear.homepage.binder.ProposalHomeBinder;
import com.peltebex.peltebex_polarbear.homepage.fragment.bean.ProposalHomeBean;
import com.peltebex.peltebex_polarbear.homepage.fragment.bean.ProposalHomeItem;
import com.peltebex.peltebex_polarbear.marketing.sharepics.ShareSearchDecoration;
import com.peltebex.peltebex_polarbear.marketing.sharepics.bean.EmptyShareBean;
import com.peltebex.peltebex_polarbear.proposal.adapter.SearchHistoryAdapter;
import com.peltebex.peltebex_polarbear.proposal.binder.ShareHeaderBinder;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.screen.ScreenUtil;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;

import java.util.ArrayList;
import java.util.List;

import library.http.HaloHttpClient;
import library.listutil.CollectionUtil;
import library.view.scrollview.NestListView;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

@Deprecated
public class SearchProposalActivity extends HaloBaseHttpAppActivity {

    /**
     * Tag used to match proposal-list responses in `onRequestSuccess` and `onRequestFailed`.
     */
    private static final String PROPOSAL_LIST_REQUEST_TAG = "request_proposal_list";
    private EditText searchEdit;
    private ImageView clearButton;
    private TextView cancelButton;
    private NestedScrollView scrollView;
    private LinearLayout hotLayout;
    private LinearLayout historyLayout;
    private ImageView historyDeleteButton;
    private NestListView historyListView;

    private RecyclerView searchRecycler;
    private MultiTypeAdapter adapter = new MultiTypeAdapter();
    private Items items = new Items();
    /**
     * A refresh request sends page 0; a non-refresh request sends `pageIndex + 1`, which is 1
     * while this field is 0.
     */
    private int pageIndex = 0;
    private int pageSize = 1000;//每次请求1000个
    /**
     * Starts empty, so `requestNetData` sends nothing until text is entered; set by the text
     * watcher, by a keyboard submit and by history clicks.
     */
    private String keyword = "";
    private LinearLayout noResultLayout;
    /**
     * Latest response accepted by `onRequestSuccess`, read by `refreshProposalList`.
     */
    private ProposalHomeBean proposalHomeBean = null;
    /**
     * Backing list for `historyAdapter`; `loadHistory` refills it in place so the adapter keeps
     * the same list object.
     */
    private List<ContentRecordBean> historyList = new ArrayList<>();
    private SearchHistoryAdapter historyAdapter;

    public static void start(Activity context) {
        Intent intent = new Intent(context, SearchProposalActivity.class);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search_proposal);
    }

    @Override
    public void initView() {
        super.initView();
        searchEdit = (EditText) findViewById(R.id.etSearch);
        clearButton = (ImageView) findViewById(R.id.ivCancel);
        cancelButton = (TextView) findViewById(R.id.btnCancel);
        mStateLayout = (StateLayout) findViewById(R.id.mStateLayout);
        scrollView = (NestedScrollView) findViewById(R.id.scrollPicView);
        hotLayout = (LinearLayout) findViewById(R.id.ll_hot);
        historyLayout = (LinearLayout) findViewById(R.id.llSearPicHistory);
        historyDeleteButton = (ImageView) findViewById(R.id.imageHistoryDelete);
        historyListView = (NestListView) findViewById(R.id.listPicRecord);
        searchRecycler = (RecyclerView) findViewById(R.id.recyclerPicView);
        noResultLayout = (LinearLayout) findViewById(R.id.llNoSearchResult);

        historyAdapter = new SearchHistoryAdapter(this, historyList);
        historyListView.setAdapter(historyAdapter);

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        searchRecycler.setLayoutManager(mLinearLayoutManager);
        searchRecycler.setItemAnimator(new DefaultItemAnimator());
        //如果可以确定每个item的高度是固定的，设置这个选项可以提高性能
        searchRecycler.setHasFixedSize(true);
        //设置适配器

        adapter.register(ProposalHomeItem.class, new ProposalHomeBinder(2));
        // `EmptyShareBean` rows are drawn by `ShareHeaderBinder`; `refreshProposalList` puts one
        // at the top of every result set.
        adapter.register(EmptyShareBean.class, new ShareHeaderBinder());

        // The adapter shares `items`, so changes made in `refreshProposalList` appear after
        // `notifyDataSetChanged`.
        adapter.setItems(items);

        // Spacing values are given in dp and converted to pixels for the decoration.
        ShareSearchDecoration itemDecoration = new ShareSearchDecoration(this, ScreenUtil.dpToPx(this, 20.0F),
                ScreenUtil.dpToPx(this, 15.0F),
                ScreenUtil.dpToPx(this, 15.0F),
                R.color.white);
        searchRecycler.addItemDecoration(itemDecoration);
        searchRecycler.setAdapter(adapter);

        // Starting state: the hot section is visible, the result list is hidden, and stored
        // history is shown if there is any.
        showHotView();
        loadHistory();
    }

    @Override
    public void registerListener() {
        super.registerListener();
        // Touching either scrolling area hides the keyboard; returning false lets the touch
        // continue to scroll the view.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftKeyBoard();
                return false;
            }
        });
        searchRecycler.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftKeyBoard();
                return false;
            }
        });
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
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is shown on every change and hidden again in the empty branch
                // below.
                clearButton.setVisibility(View.VISIBLE);
                keyword = s.toString();
                // Every non-empty change sends a request; typing "abc" sends requests for "a",
                // "ab" and "abc", and only the reply whose name matches the current keyword is
                // shown.
                if (!TextUtils.isEmpty(s.toString())) {
                    requestProposalList(true);
                    showSearchResult();
                } else {
                    noResultLayout.setVisibility(View.GONE);
                    clearButton.setVisibility(View.GONE);
                    showHotView();
                    showContentView();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Trimmed here, unlike in the text watcher; input of only spaces becomes empty
                    // and shows the prompt toast.
                    keyword = v.getText().toString().trim();
                    Logger.e("searchText", "searchText:" + TextUtils.isEmpty(keyword));
                    if (TextUtils.isEmpty(keyword)) {
                        clearButton.setVisibility(View.GONE);
                        ToastUtil.show(SearchProposalActivity.this, "请输入您要搜索的内容");
                        noResultLayout.setVisibility(View.GONE);
                        loadHistory();
                    } else {
                        hideSoftKeyBoard();
                        saveHistory(keyword);
                    }
                }
                // Returning false leaves the action to the default editor handling as well.
                return false;
            }
        });

        historyDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClearHistoryDialog();
            }
        });
        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the tapped record's text into `keyword` before the text box is updated,
                // then saves it again and requests results for it.
                keyword = historyList.get(position).getContent();
                setEditText(searchEdit, keyword);

                saveHistory(keyword);
            }
        });
    }

    /**
     * 清空历史记录对话框
     */
    private void showClearHistoryDialog() {
        // `autoDismiss(false)` means neither button closes the dialog on its own, so each callback
        // calls `dismiss` itself.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder
                .contentColorRes(R.color.app_theme_main_color)
                .widgetColorRes(R.color.app_theme_main_color)
                .cancelable(true)
                .autoDismiss(false).canceledOnTouchOutside(false)
                .title((CharSequence) "确定要删除历史记录吗")
                .positiveText("确定")
                .negativeText("取消")
                .negativeColorRes(R.color.app_theme_main_color)
                .positiveColorRes(R.color.app_theme_main_color)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // After `deleteAll`, `loadHistory` finds no records and hides the history
                        // section.
                        ProposalRecordManager.getInstance().deleteAll();
                        loadHistory();
                        dialog.dismiss();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                });
        MaterialDialog dialog = builder.build();
        dialog.show();
    }

    /**
     * Reloads every stored record; with none, the section is hidden and the adapter is not
     * notified.
     */
    private void loadHistory() {
        //显示历史搜索记录
        List<ContentRecordBean> list = ProposalRecordManager.getInstance().loadAll();
        if (CollectionUtil.size(list) > 0) {
            historyLayout.setVisibility(View.VISIBLE);
            historyList.clear();
            historyList.addAll(list);
            historyAdapter.notifyDataSetChanged();
        } else {
            historyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * An empty keyword is ignored; otherwise a new record stamped with the current time is stored,
     * the history list is reloaded and a refresh request is sent.
     */
    private void saveHistory(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            //保存历史搜索记录
            ContentRecordBean recordBean = new ContentRecordBean();
            recordBean.setContent(keyword);
            recordBean.setTime(System.currentTimeMillis());
            ProposalRecordManager.getInstance().save(recordBean);

            //更新界面
            loadHistory();
            requestProposalList(true);
        }
    }

    /**
     * Re-sends the search only when there is a keyword; with empty text nothing is requested.
     */
    @Override
    public void requestNetData() {
        super.requestNetData();
        if (!TextUtils.isEmpty(keyword)) {
            requestProposalList(true);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    private void showSearchResult() {
        searchRecycler.setVisibility(View.VISIBLE);
        hotLayout.setVisibility(View.GONE);
    }

    private void showHotView() {
        searchRecycler.setVisibility(View.GONE);
        hotLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Sends the current `keyword` as `name` along with `is_proposal=1`; every caller in this class
     * passes true, so page 0 is requested.
     */
    private void requestProposalList(boolean isRefresh) {
        HLRequestParamsEntity params = new HLRequestParamsEntity()
                .add("isRefresh", isRefresh ? "1" : "0")
                .add("page", isRefresh ? "0" : "" + (pageIndex + 1))
                .add("per_page", "" + pageSize)
                .add("name", keyword)
                .add("is_proposal","1")
                .build();
        HaloHttpClient.getInstance(this).sendRequest(
                2001,
                4001,
                isRefresh ? 3001 : 3002,
                5002,
                PROPOSAL_LIST_REQUEST_TAG,
                params,
                AppConfig.appProposalUrl,
                ProposalHomeBean.class, this);
    }


    @Override
    public void onRequestSuccess(String flag, int stateCode, String msg, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(flag, stateCode, msg, baseHaloBean);
        switch (flag) {
            case PROPOSAL_LIST_REQUEST_TAG:
                if ("1".equals(baseHaloBean.iRet)) {
                    proposalHomeBean = (ProposalHomeBean) baseHaloBean;
                    // Drops stale replies; for example, if the keyword is now "ab", a reply whose
                    // request had `name` "a" is ignored.
                    if (keyword.equals(proposalHomeBean.requestParamsEntity.paramsMap.get("name"))) {
                        refreshProposalList();
                    }
                } else {
                    // When `iRet` is not "1", the server's `info` text is shown and the screen
                    // switches to the no-network view.
                    ToastUtil.show(PelteBexApplication.getInstance(), baseHaloBean.info);
                    showNoNetworkView();
                }
                break;
        }
    }

    @Override
    public void onRequestFailed(String flag, int stateCode, String msg, BaseHaloBean baseHaloBean) {
        super.onRequestFailed(flag, stateCode, msg, baseHaloBean);
        switch (flag) {
            case PROPOSAL_LIST_REQUEST_TAG:
                // On failure both the hot section and the no-result message are hidden.
                hotLayout.setVisibility(View.GONE);
                noResultLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Rebuilds the list as the header row plus the returned items. An empty result shows the
     * no-result message with only the header; the content view is switched to only when there are
     * results.
     */
    private void refreshProposalList() {
        items.clear();
        items.add(new EmptyShareBean());
        if (proposalHomeBean.data.list.size() == 0) {
            noResultLayout.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        } else {
            noResultLayout.setVisibility(View.GONE);
            items.addAll(proposalHomeBean.data.list);
            adapter.notifyDataSetChanged();
            showContentView();
        }
    }
}
