/*
 * Shows a paged two-column grid of videos requested with type "goods"; a tap on a card opens
 * SceneVideoDetailActivity with that item's id. Refresh and load more both go through
 * requestVideoList. onRequestSuccess reads the page number back from the request parameters echoed
 * on the response, uses it to decide whether to clear the list and how to advance pageIndex, and
 * then hands the response to setupStickyHeaders to append items and end the loading state. Picking
 * a new sort option in the popup, or a text change in the search field, reloads through the
 * overridden unregisterEventBus. sortValue and sortItems are shared by the popup and the request
 * builder.
 */
package com.peltebex.peltebex_polarbear.video.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.google.gson.reflect.TypeToken;
import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.BaseListFragment;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.crm.follow.adapter.PopChooseBinder;
import com.peltebex.peltebex_polarbear.crm.follow.bean.PopChooseNormalItem;
import com.peltebex.peltebex_polarbear.crm.query.bean.QueryHistoryItem;
import com.peltebex.peltebex_polarbear.marketing.casevideo.decoration.GridSpacingItemDecoration;
import com.peltebex.peltebex_polarbear.video.SceneVideoDetailActivity;
import com.peltebex.peltebex_polarbear.video.adapter.SceneVideoAdapter;
import com.peltebex.peltebex_polarbear.video.bean.SceneVideoBean;
import com.peltebex.peltebex_polarbear.video.bean.SceneVideoItem;
import com.peltebex.haloui.view.HLLinearLayoutManager;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.haloutil.screen.ScreenUtil;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;

import java.util.ArrayList;
import java.util.List;

import library.base.popwindow.CustomPopWindow;
import library.http.CrmHttpClient;
import library.util.JsonUtil;
import library.util.ResultCallback;
import library.listutil.UserPreferenceUtil;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Fragment - 场景视频 列表
 */
public class SceneVideoListFragment extends BaseListFragment {
    private EditText searchEdit;
    private ImageView sortButton;
    private LinearLayout searchLayout, rootLayout;

    /**
     * Latest successful response; setupStickyHeaders reads its data.total and data.list.
     */
    private SceneVideoBean videoBean;
    // 默认的历史查询数据
    private List<QueryHistoryItem> queryHistory;
    // 默认的排序值
    private String sortValue = "-1";
    // 排序弹窗的数据
    private List<PopChooseNormalItem> sortItems = new ArrayList<>();
    // 请求用 Tag
    private static final String TAG_REQUEST_VIDEO_LIST = "REQUEST_VIDEO_LIST";

    public static Fragment newInstance() {
        return new SceneVideoListFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_scene_video_list;
    }


    /**
     * Cards are bound by SceneVideoAdapter, and a tap starts the detail screen with only the item
     * id.
     */
    @Override
    public void registerViewBinders(MultiTypeAdapter adapter) {
        adapter.register(SceneVideoItem.class, new SceneVideoAdapter()
                .setItemListener(new SceneVideoAdapter.OnSceneVideoClickListener() {
                    @Override
                    public void onItemClick(SceneVideoItem item) {
                        SceneVideoDetailActivity.start(getActivity(), item.id);
                    }
                }));
    }

    /**
     * Two spans; the spacing decoration below is given the same count 2, so changing one means
     * changing both.
     */
    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(getContext(), 2);
    }

    @Override
    public void configureRecyclerView(RecyclerView recyclerView) {
        super.configureRecyclerView(recyclerView);
        // 7 dp is converted to pixels for the current screen, so the gap between cards looks the
        // same on screens of any density.
        int spacing = ScreenUtil.dp2px(getActivity(), 7.0F);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, spacing, false));
    }

    /**
     * A refresh always asks for page 0; onRequestSuccess then resets pageIndex to 1 and clears the
     * list.
     */
    @Override
    public void onRefreshData() {
        requestVideoList(true);
    }

    /**
     * Load more asks for the page after pageIndex.
     */
    @Override
    public void onLoadMoreData() {
        requestVideoList(false);
    }

    /**
     * Here it acts as a reload trigger. After the base implementation it shows the empty state and
     * requests page pageIndex + 1, not a refresh. For example, with pageIndex 0 it sends page 1,
     * which onRequestSuccess treats as a first page and clears the list for.
     */
    @Override
    public void unregisterEventBus() {
        super.unregisterEventBus();
        showEmpty();
        requestVideoList(false);
    }

    @Override
    public void initView() {
        super.initView();
        searchEdit = rootView.findViewById(R.id.et_search);
        sortButton = rootView.findViewById(R.id.iv_sort);
        searchLayout = rootView.findViewById(R.id.ll_search);
        // The search bar is hidden, but the text watcher below is still attached to its field.
        searchLayout.setVisibility(View.GONE);
        rootLayout = rootView.findViewById(R.id.ll_layout);
        rootLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.f8f8fa));
        sortButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                showSortPopup();
            }
        });
        // Only onTextChanged acts; the other two callbacks are required by TextWatcher and do
        // nothing.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 输入变化时取消未完成的请求并重新加载
                CrmHttpClient.getInstance2(getActivity()).cancelRequests(getActivity());
                unregisterEventBus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Runs the base setup, loads stored query history and rebuilds the sort options the popup
     * shows.
     */
    @Override
    public void initData() {
        super.initData();
        // The preference is read twice, once to test it and once to parse it. A missing or empty
        // value yields an empty list instead of a parse, and the TypeToken supplies the generic
        // element type for the JSON list.
        if (!TextUtils.isEmpty(UserPreferenceUtil.getInstance().getString(getActivity(), "query_history_list"))) {
            queryHistory = JsonUtil.fromJsonList(UserPreferenceUtil.getInstance().getString(getActivity(), "query_history_list"), new TypeToken<List<QueryHistoryItem>>() {
            }.getType());
        } else {
            queryHistory = new ArrayList<>();
        }
        // Clearing first means a repeated initData does not duplicate the four options.
        sortItems.clear();
        PopChooseNormalItem uppercase_item = new PopChooseNormalItem("默认排序", "-1");
        // Only the default option starts selected, matching the initial sortValue "-1".
        uppercase_item.is_selected = true;
        sortItems.add(uppercase_item);
        sortItems.add(new PopChooseNormalItem("按名称排序", "1"));
        sortItems.add(new PopChooseNormalItem("按售价降序", "2"));
        sortItems.add(new PopChooseNormalItem("按售价升序", "3"));
    }

    private void requestVideoList(boolean isRefresh) {
        // Builds one page request from page, per_page, type and sort. The default "-1" is sent as
        // an empty sort value, and options "1" to "3" are sent as they are. For example, with
        // pageIndex 2 a load more sends page 3.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("page", isRefresh ? "0" : String.valueOf(pageIndex + 1))
                .add("per_page", String.valueOf(pageSize))
                .add("type", "goods")
                .add("sort", "-1".equals(sortValue) ? "" : sortValue)
                .build();
        // The tag lets onRequestSuccess and onRequestFailed recognise this response, since both
        // callbacks come back to this fragment.
        CrmHttpClient.getInstance2(getActivity()).sendRequest(2001, 4001, 3002, 5002, TAG_REQUEST_VIDEO_LIST, entity, AppConfig.appSceneVideoUrl, SceneVideoBean.class, this);
    }

    @Override
    public void onRequestSuccess(String tag, int id, String message, BaseHaloBean bean) {
        // The base handler runs first for every tag; this fragment then handles only its own tag
        // and ignores others.
        super.onRequestSuccess(tag, id, message, bean);
        switch (tag) {
            case TAG_REQUEST_VIDEO_LIST:
                // Only iRet "1" counts as success; any other value shows the server's info text as
                // a toast and switches to the failed state.
                if ("1".equals(bean.iRet)) {
                    // 第 0、1 页时先清空已有数据
                    if (bean.requestParamsEntity.paramsMap.get("page").equals("0")) {
                        // Page 0 comes from a refresh. pageIndex is set to 1, not incremented, so
                        // the next load more asks for page 2.
                        pageIndex = 1;
                        clearItems();
                    } else if (bean.requestParamsEntity.paramsMap.get("page").equals("1")) {
                        // Page 1 comes from a load more when pageIndex is 0, for example through
                        // unregisterEventBus. It is treated as a fresh first page, so old items
                        // are cleared.
                        pageIndex++;
                        clearItems();
                    } else {
                        // Later pages are appended, and pageIndex moves on to the page just
                        // received.
                        pageIndex++;
                    }
                    // The request was sent with SceneVideoBean.class, which is the type this cast
                    // expects.
                    videoBean = (SceneVideoBean) bean;
                    setupStickyHeaders();
                } else {
                    ToastUtil.showToast(PelteBexApplication.getInstance(), bean.info);
                    showFailed();
                }
                break;
        }
    }

    @Override
    public void onRequestFailed(String tag, int id, String message, BaseHaloBean bean) {
        // If cards are already shown, the refresh ends with a failure result and the error is
        // reported while the cards stay; the base handler is skipped. With an empty list, or for
        // any other tag, the base handler takes over.
        switch (tag) {
            case TAG_REQUEST_VIDEO_LIST:
                if (getDisplayItemCount() > 0) {
                    finishRefreshWithResult(false);
                    showRequestError(id, message);
                    return;
                }
                break;
        }
        super.onRequestFailed(tag, id, message, bean);
    }

    private void setupStickyHeaders() {
        // Switches to content first, then may switch straight to the empty state when total is 0.
        showContent();
        // total is the server's count across all pages, not the size of this page.
        if (videoBean.data.total == 0) {
            stateLayout.showEmpty(R.string.no_null, R.drawable.ico_nodata, R.string.no_data);
            // Total 0 shows the no-data state and still ends the load-more state, so the list does
            // not stay in a loading state.
            finishLoadMoreDelayed();
        } else {
            addItems(videoBean.data.list);
            // Loading ends as complete once the shown count reaches total. For example, with total
            // 25 and 10 items per page, 10 and 20 keep load more open, and 25 ends it.
            if (getDisplayItemCount() >= videoBean.data.total) {
                finishRefreshWithSuccess();
            } else {
                finishLoadMoreDelayed();
            }
            // The adapter is notified only in this branch, after the new items are added.
            notifyAdapterChanged();
        }
    }

    /**
     * 展示 视频 列表的排序弹窗
     */
    private void showSortPopup() {
        // is_checked is reset from is_selected each time the popup opens, so a check mark left by
        // an earlier popup does not carry over.
        for (PopChooseNormalItem item : sortItems) {
            item.is_checked = item.is_selected;
        }
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_choose_normal, null, false);
        View ll_content = contentView.findViewById(R.id.ll_content);
        View bg = contentView.findViewById(R.id.background);
        RecyclerView mRecyclerView = contentView.findViewById(R.id.rv_main);
        bg.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.bg_in));
        // The popup covers the whole screen and is anchored under the sort button. Being focusable
        // and outside-touchable, it takes input until it is dismissed.
        CustomPopWindow mPopLoveSoonCarDetailBack = new CustomPopWindow.PopupWindowBuilder(getActivity())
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
                .showAsDropDown(sortButton);

        // A tap on the dimmed background only closes the popup; the sort stays as it was.
        bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopLoveSoonCarDetailBack.dismiss();
            }
        });

        mRecyclerView.setLayoutManager(new HLLinearLayoutManager(getActivity()));
        final MultiTypeAdapter chooseAdapter = new MultiTypeAdapter();
        // Selection is matched with == because the popup lists the same objects held in sortItems.
        // Exactly one option ends selected, and a reload runs only when its value differs from
        // sortValue, so picking the current option just closes the popup.
        chooseAdapter.register(PopChooseNormalItem.class, new PopChooseBinder().setListener(new ResultCallback<PopChooseNormalItem>() {
            @Override
            public void onResult(PopChooseNormalItem popChooseNormalItem) {
                for (PopChooseNormalItem item : sortItems) {
                    if (item == popChooseNormalItem) {
                        item.is_selected = true;
                        item.is_checked = true;
                        if (!sortValue.equals(item.value)) {
                            sortValue = item.value;
                            unregisterEventBus();
                        }
                    } else {
                        item.is_selected = false;
                        item.is_checked = false;
                    }
                }
                // The adapter is refreshed before dismiss so the flags are consistent if the list
                // is drawn again.
                chooseAdapter.notifyDataSetChanged();
                mPopLoveSoonCarDetailBack.dismiss();
            }
        }));
        // The Items list is new, but it holds the same PopChooseNormalItem objects as sortItems,
        // which is what lets the callback compare them by identity.
        Items items = new Items();
        items.addAll(sortItems);
        chooseAdapter.setItems(items);
        mRecyclerView.setAdapter(chooseAdapter);

        // The list slides in while the background fades in from the animation started earlier.
        ll_content.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.list_in));
    }
}
