/*
 * Poster search screen with two lists: the inherited paged list shows all posters in a four-column
 * grid, and a separate two-column grid shows posters that match a keyword, above a flow of
 * hot-search tags. requestNetData starts the first poster page and the hot-tag load together, and
 * the refresh and load-more callbacks use the same requestPosters path. A search starts from the
 * IME search action or a tapped tag. It stores the keyword in preferences and sends it to the
 * poster endpoint. All three kinds of request return through onRequestSuccess, where the request
 * tag decides which list and which layouts change, and onDestroy blanks the stored keyword.
 */
package com.peltebex.peltebex_polarbear.marketing.originalityposter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.peltebex_polarbear.baserooter.layoutview.StateLayout;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.marketing.casevideo.decoration.GridSpacingItemDecoration;
import com.peltebex.peltebex_polarbear.marketing.originalityposter.adapter.HotTipAdapter;
import com.peltebex.peltebex_polarbear.marketing.originalityposter.bean.HotSearchBean;
import com.peltebex.peltebex_polarbear.marketing.originalityposter.fragment.binder.PosterCoverBinder;
import com.peltebex.peltebex_polarbear.marketing.originalityposter.fragment.binder.PosterItem;
import com.peltebex.peltebex_polarbear.marketing.originalityposter.fragment.binder.PosterItemBinder;
import com.peltebex.peltebex_polarbear.marketing.originalityposter.fragment.binder.PosterListBean;
import com.peltebex.peltebex_polarbear.marketing.originalityposter.fragment.binder.PosterListBeanData;
import com.peltebex.haloui.view.NestScrollRecyclerView;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.screen.ScreenUtil;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

import library.http.HaloHttpClient;
import library.listutil.HaloPreferenceUtil;
import library.view.flowtag.FlowTagLayout;
import library.view.flowtag.OnTagClickListener;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 海报搜索
 */
public class PosterSearchActivity extends HaloBaseRecyclerActivity {
    /**
     * Request tags passed to sendRequest and matched in onRequestSuccess and onRequestFailed to
     * tell the three replies apart, so each must stay distinct.
     */
    private static final String REQUEST_POSTER_DATA = "request_poster_data";
    private static final String REQUEST_SEARCH_POSTER_DATA = "request_search_poster_data";
    private static final String REQUEST_HOT_TAG_DATA = "request_hot_tag_data";
    /**
     * Current search term, set from the trimmed edit text or from a tapped tag before
     * searchPosters reads it.
     */
    private String keyword;
    private EditText searchEdit;
    private ImageView searchIcon;
    private ImageView clearButton;
    private TextView cancelButton;
    private StateLayout stateLayout;
    private FlowTagLayout flowTagLayout;
    private HotTipAdapter hotSearchAdapter;
    /**
     * Backing list shared with hotSearchAdapter; it is cleared and refilled in place so the
     * adapter keeps the same reference.
     */
    private ArrayList<String> hotSearchTags = new ArrayList<>();
    private MultiTypeAdapter resultAdapter;
    /**
     * Backing list of resultAdapter, replaced as a whole on each successful search rather than
     * appended to.
     */
    private Items resultItems = new Items();
    private NestedScrollView scrollView;
    private LinearLayout resultLayout;
    private NestScrollRecyclerView resultRecyclerView;
    private LinearLayout noResultLayout;
    private NestScrollRecyclerView hotSearchRecycler;
    private LinearLayout hotSearchLayout;
    private TextView hotSearchTitle;
    private SmartRefreshLayout refreshLayout2;

    /**
     * Opens the screen and applies a slide-in-from-right transition to the calling activity.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, PosterSearchActivity.class));
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void initAdapter(MultiTypeAdapter mAdapter) {
        // The inherited list uses PosterCoverBinder with an empty category id, while the search
        // grid uses PosterItemBinder; both render PosterItem.
        mAdapter.register(PosterItem.class, new PosterCoverBinder().setCateId(""));
    }

    @Override
    public void onRefreshData() {
        // A refresh requests page 0, which onRequestSuccess recognises to reset pageNum to 1 and
        // clear the old items.
        requestPosters(true);
    }

    @Override
    public void onLoadMoreData() {
        // Load-more asks for page pageNum + 1 and appends the reply.
        requestPosters(false);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search_poster);
    }

    @Override
    public void initView() {
        super.initView();
        // Built before the views are looked up so it is ready when flowTagLayout.setAdapter runs
        // below.
        hotSearchAdapter = new HotTipAdapter(this, hotSearchTags);
        searchIcon = (ImageView) findViewById(R.id.image);
        searchEdit = (EditText) findViewById(R.id.etSearch);
        clearButton = (ImageView) findViewById(R.id.ivCancel);
        cancelButton = (TextView) findViewById(R.id.btnCancel);
        stateLayout = (StateLayout) findViewById(R.id.mStateLayout);
        refreshLayout2 = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        scrollView = (NestedScrollView) findViewById(R.id.scrollView);
        hotSearchLayout = (LinearLayout) findViewById(R.id.llHotSearch);
        hotSearchTitle = (TextView) findViewById(R.id.tv_hot_search);
        flowTagLayout = (FlowTagLayout) findViewById(R.id.flowTagLayout);
        hotSearchRecycler = (NestScrollRecyclerView) findViewById(R.id.mRecyclerView);
        resultLayout = (LinearLayout) findViewById(R.id.llResult);
        resultRecyclerView = (NestScrollRecyclerView) findViewById(R.id.resultRecyclerView);
        noResultLayout = (LinearLayout) findViewById(R.id.llNoSearchResult);
        flowTagLayout.setAdapter(hotSearchAdapter);

        // Two columns here versus four in createLayoutManager; the span count given to
        // GridSpacingItemDecoration below matches this layout manager.
        resultRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // 16 dp converted to pixels for the screen density, e.g. 32 px at a density of 2.0.
        int spacing = ScreenUtil.dpToPx(this, 16.0F);
        resultRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, spacing, true));
        resultRecyclerView.setItemAnimator(new DefaultItemAnimator());
        resultRecyclerView.setHasFixedSize(true);
        resultAdapter = new MultiTypeAdapter();
        resultAdapter.register(PosterItem.class, new PosterItemBinder().setCateId(""));
        // The adapter holds resultItems itself, so a later clear and addAll on that list plus
        // notifyDataSetChanged is enough to redraw.
        resultAdapter.setItems(resultItems);
        resultRecyclerView.setAdapter(resultAdapter);
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        // Four columns for the inherited poster list; configureRecyclerView gives its spacing
        // decoration the same span count.
        return new GridLayoutManager(this, 4);
    }

    @Override
    public void configureRecyclerView(RecyclerView recyclerView) {
        super.configureRecyclerView(recyclerView);
        int spacing = ScreenUtil.dpToPx(this, 16.0F);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, spacing, true));
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        // The loading view stays until a poster page reply calls showContentView.
        showLoadingView();
        // Passes false, so the first request asks for page pageNum + 1, and its success increments
        // pageNum instead of clearing items.
        requestPosters(false);
        // Hot tags load in parallel and do not change the loading state on success.
        requestHotTags(false);
    }

    @Override
    public void registerListener() {
        super.registerListener();
        // Touching the result grid or the scroll view hides the keyboard; returning false leaves
        // the event unconsumed so scrolling and item clicks still work.
        resultRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftKeyBoard();
                return false;
            }
        });

        scrollView.setOnTouchListener(new View.OnTouchListener() {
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

        flowTagLayout.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onTagClick(FlowTagLayout parent, View view, int position) {
                hideSoftKeyBoard();
                // The tag text is read from hotSearchTags at the clicked index, so that list must
                // match what the adapter displays.
                keyword = hotSearchTags.get(position);
                // The chosen tag is written into the search box so the field shows what was
                // searched.
                setEditText(searchEdit, keyword);
                searchPosters(true);
            }
        });

        // Clearing the text does not hide the result or no-result layouts; only a search action
        // with empty input does.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEdit.setText("");
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled; any other action id falls straight
                // through.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Input made only of whitespace trims to empty and counts as no input.
                    keyword = v.getText().toString().trim();
                    // Empty input hides the clear button and both result layouts and shows a
                    // prompt toast, without sending a request.
                    if (TextUtils.isEmpty(keyword)) {
                        clearButton.setVisibility(View.GONE);
                        ToastUtil.show(PosterSearchActivity.this, "请输入您要搜索的内容");
                        resultLayout.setVisibility(View.GONE);
                        noResultLayout.setVisibility(View.GONE);
                    } else {
                        hideSoftKeyBoard();
                        searchPosters(true);
                    }
                }
                // Returns false in every branch, so the editor action is never reported as
                // consumed.
                return false;
            }
        });
    }

    /**
     * 请求搜索热词
     */
    private void requestHotTags(boolean isRefresh) {
        // Hot words are requested with type=poster; the third sendRequest argument is 3001 for a
        // refresh and 3002 otherwise, the same switch the other two requests use.
        HLRequestParamsEntity requestParamsEntity = new HLRequestParamsEntity()
                .add("type", "poster")
                .build();
        HaloHttpClient.getInstance(this).sendRequest(2001,
                4001, isRefresh ? 3001 : 3002,
                5004, REQUEST_HOT_TAG_DATA, requestParamsEntity,
                AppConfig.appSearchWordUrl, HotSearchBean.class, this);
    }

    /**
     * 发送搜索请求
     */
    private void searchPosters(boolean isRefresh) {
        // The keyword is written to the keyword preference before every search, and onDestroy
        // resets it to an empty string.
        HaloPreferenceUtil.getInstance().putString(this, "keyword", keyword);
        // Only the keyword is sent, with no page or per_page, to the same poster URL as the paged
        // list but under its own tag.
        HLRequestParamsEntity requestParamsEntity = new HLRequestParamsEntity()
                .add("keyword", keyword)
                .build();
        HaloHttpClient.getInstance(this).sendRequest(2001,
                4001, isRefresh ? 3001 : 3002,
                5004, REQUEST_SEARCH_POSTER_DATA, requestParamsEntity,
                AppConfig.appPosterUrl, PosterListBean.class, this);
    }

    /**
     * 发送获取海报请求
     */
    private void requestPosters(boolean isRefresh) {
        // Page is 0 on refresh and pageNum + 1 otherwise: after a refresh sets pageNum to 1,
        // load-more asks for page 2 and its success raises pageNum to 2; per_page comes from the
        // inherited pageSize.
        HLRequestParamsEntity requestParamsEntity = new HLRequestParamsEntity()
                .add("page", isRefresh ? "0" : String.valueOf(pageNum + 1))
                .add("per_page", String.valueOf(pageSize))
                .build();
        HaloHttpClient.getInstance(this).sendRequest(2001,
                4001, isRefresh ? 3001 : 3002,
                5004, REQUEST_POSTER_DATA, requestParamsEntity,
                AppConfig.appPosterUrl, PosterListBean.class, this);
    }

    @Override
    public void onRequestSuccess(String requestTag, int requestCode, String requestMsg, BaseHaloBean bean) {
        // The base handler runs first for every tag.
        super.onRequestSuccess(requestTag, requestCode, requestMsg, bean);
        switch (requestTag) {
            case REQUEST_POSTER_DATA:
                // The content view is shown for any poster page reply, including error codes and a
                // null data body.
                showContentView();
                // iRet "1" marks success; any other value shows the server's info text as a toast.
                if ("1".equals(bean.iRet)) {
                    PosterListBean posterListBean = (PosterListBean) bean;
                    // A success without data returns early and leaves the list and pageNum as they
                    // were.
                    if (posterListBean.data == null) return;
                    // The page sent with the request is read back from its params map, so a reply
                    // counts as a refresh only when it answered a page 0 request.
                    if (bean.requestParamsEntity.paramsMap.get("page").equals("0")) {
                        pageNum = 1;
                        clearItems();
                    } else {
                        // Any other page counts as a finished load-more, so pageNum grows by one
                        // per successful reply.
                        pageNum++;
                    }
                    showPosters(posterListBean.data);
                } else {
                    ToastUtil.show(getActivity(), bean.info);
                }
                break;
            // Search replies have no paging; they only switch between the result grid and the
            // no-result layout.
            case REQUEST_SEARCH_POSTER_DATA:
                if ("1".equals(bean.iRet)) {
                    PosterListBean posterListBean = (PosterListBean) bean;
                    // An empty list shows the no-result layout rather than an empty grid.
                    if (posterListBean == null || posterListBean.data == null || posterListBean.data.list.size() == 0) {
                        resultLayout.setVisibility(View.GONE);
                        noResultLayout.setVisibility(View.VISIBLE);
                    } else {
                        noResultLayout.setVisibility(View.GONE);
                        resultLayout.setVisibility(View.VISIBLE);
                        // Earlier results are cleared so each search replaces the grid instead of
                        // extending it.
                        resultItems.clear();
                        resultItems.addAll(posterListBean.data.list);
                        resultAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtil.show(getActivity(), bean.info);
                }
                break;
            case REQUEST_HOT_TAG_DATA:
                if ("1".equals(bean.iRet)) {
                    HotSearchBean hotSearchBean = (HotSearchBean) bean;
                    // With no hot words the whole hot-search block is hidden.
                    if (hotSearchBean == null || hotSearchBean.data == null || hotSearchBean.data.list.size() == 0) {
                        hotSearchLayout.setVisibility(View.GONE);
                    } else {
                        hotSearchLayout.setVisibility(View.VISIBLE);
                        // Tags are replaced in place so hotSearchAdapter, which shares this list,
                        // shows the new words after notifyDataSetChanged.
                        hotSearchTags.clear();
                        hotSearchTags.addAll(hotSearchBean.data.list);
                        hotSearchAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtil.show(getActivity(), bean.info);
                }
                break;
            default:
        }
    }

    @Override
    public void onRequestFailed(String requestTag, int requestCode, String requestMsg, BaseHaloBean bean) {
        super.onRequestFailed(requestTag, requestCode, requestMsg, bean);
        // Only hot-tag failures get extra handling here; poster and search failures get only the
        // base class handling.
        switch (requestTag) {
            case REQUEST_HOT_TAG_DATA:
                // The error tip and finishRefresh(false) run only when the inherited list already
                // shows items; with none visible nothing more happens here.
                if (getVisibleItemCount() > 0) {
                    showErrorTip(requestCode, requestMsg);
                    finishRefresh(false);
                }
                break;
            default:
        }
    }

    /**
     * 显示海报数据
     */
    private void showPosters(PosterListBeanData data) {
        // A total of 0 shows the empty state with the no-poster image and text and adds no items.
        if (data.total == 0) {
            stateLayout.showEmpty(R.string.please_wait, R.drawable.none_poster, R.string.no_poster);
            finishRefreshFailed();
            return;
        }
        // Items are appended; for a page 0 reply onRequestSuccess has already cleared the old
        // ones.
        addItems(data.list);
        // finishRefreshFailed is called on both the empty and the non-empty path, before the
        // completeness check.
        finishRefreshFailed();
        // finishRefresh() runs only once every poster is listed: with total 25 and 20 visible it
        // is skipped, with 25 visible it runs.
        if (getVisibleItemCount() >= data.total) {
            finishRefresh();
        }
        notifyAdapterChanged();
    }

    @Override
    protected void onDestroy() {
        // Blanks the stored keyword before the base teardown, so the value searchPosters wrote
        // does not outlive this screen.
        HaloPreferenceUtil.getInstance().putString(this, "keyword", "");
        super.onDestroy();
    }
}
