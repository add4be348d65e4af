/*
 * Hotel search screen that lists hotels from the server and narrows them by keyword, five
 * multi-choice filters and a single-choice sort. Filter options come from a condition request.
 * When filterCondition is still null, requestNetData fetches the conditions and their success
 * handler then asks for the list; later reloads go straight to the list. Each filter popup edits
 * is_selected flags on the option beans, commits them to is_checked on OK, and writes a
 * comma-joined value string into PlanParamStore under a plan_ key before reloading. Tapping a
 * hotel moves it to the front of a JSON history kept in user preferences, opens its detail screen
 * and posts a HistoryChangeEvent.
 */
package com.peltebex.peltebex_polarbear.crm.query;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.peltebex_polarbear.baserooter.manager.ActivityLauncher;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.crm.follow.adapter.PopChooseBinder;
import com.peltebex.peltebex_polarbear.crm.follow.bean.PopChooseNormalItem;
import com.peltebex.peltebex_polarbear.crm.query.binder.hotel.ChooseNormalBinder;
import com.peltebex.peltebex_polarbear.crm.query.binder.hotel.HotelListBinder;
import com.peltebex.peltebex_polarbear.crm.query.bean.QueryHistoryItem;
import com.peltebex.peltebex_polarbear.crm.query.bean.SelectBean;
import com.peltebex.peltebex_polarbear.crm.query.bean.hotel.choose.ChooseHotelFilterBean;
import com.peltebex.peltebex_polarbear.crm.query.bean.hotel.choose.ChooseNormalItem;
import com.peltebex.peltebex_polarbear.crm.query.bean.hotel.choose.HotelListBean;
import com.peltebex.peltebex_polarbear.crm.query.bean.hotel.choose.HotelListItem;
import com.peltebex.peltebex_polarbear.eventbus.HistoryChangeEvent;
import com.peltebex.haloui.view.HLLinearLayoutManager;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.haloutil.screen.ScreenUtil;
import com.peltebex.haloutil.display.ScreenUtil2;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import library.base.popwindow.CustomPopWindow;
import library.http.CrmHttpClient;
import library.listutil.CollectionUtil;
import library.listutil.KeyboardUtil;
import library.listutil.UserPreferenceUtil;
import library.util.JsonUtil;
import library.util.ValueCallback2;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Builds on HaloBaseRecyclerActivity, which supplies pageNum, pageSize, the row list helpers and
 * the refresh and load-more callbacks used below; this class adds the requests, the rendering of
 * replies and the filter bar.
 */
public class HotelFilterSearchActivity extends HaloBaseRecyclerActivity {

    private int contentTopOffset = 1; // 固定区域实际偏移量
    private LinearLayout regionLayout; // 区域
    private HLTextView regionText;
    private ImageView regionArrow;

    private LinearLayout priceLayout; // 价格
    private HLTextView priceText;
    private ImageView priceArrow;

    private LinearLayout typeLayout; // 类型
    private HLTextView typeText;
    private ImageView typeArrow;

    private LinearLayout tableLayout; // 桌数
    private HLTextView tableText;
    private ImageView tableArrow;

    private RelativeLayout levelLayout; // 模式
    private HLTextView levelText;
    private ImageView levelArrow;

    private ImageView sortIcon; // 排序

    private ImageView clearIcon; // 清除
    private RelativeLayout inputLayout;
    private EditText keywordInput; // 搜索关键字

    /**
     * Search term passed to list requests. It is copied from the input only on a search action or
     * by the clear icon, so typing alone never changes the query.
     */
    private String keyword = "";
    private static final String LIST_REQUEST_TAG = "request_hotel_list";

    /**
     * Current sort code. -1 matches no entry in sortItems, so the first pick, even the default
     * option with value 0, differs from it and triggers a request.
     */
    private String sortValue = "-1";

    private static final String CONDITION_REQUEST_TAG = "request_hotel_condition";
    public static final String HOTEL_TYPE = "hotel";


    /**
     * Kept newest first, read from the query_history_list preference in initData and written back
     * to it as JSON on every hotel tap.
     */
    private List<QueryHistoryItem> queryHistory; // 查看历史

    /**
     * Stays null until a condition reply with iRet 1 arrives. While it is null every filter popup
     * returns at once, and requestNetData fetches conditions instead of the list.
     */
    private ChooseHotelFilterBean filterCondition; // 筛选条件数据
    /**
     * Sort options, refilled in initData; the pick handler in showSortPopup leaves exactly one
     * entry selected and committed.
     */
    private List<PopChooseNormalItem> sortItems = new ArrayList<>();

    /**
     * Opens this screen through ActivityLauncher with no extras; all filter state starts from
     * initView.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, HotelFilterSearchActivity.class);
        ActivityLauncher.startActivity(context, intent, false);
    }

    // 和其他type以及binder对应关系
    @Override
    public void initAdapter(MultiTypeAdapter mMainAdapter) {
        // A hotel row is recorded in history before its detail screen opens, so the history is
        // updated even if the user never returns here.
        mMainAdapter.register(HotelListItem.class, new HotelListBinder().setListener(new HotelListBinder.OnHotelClickListener() {
            @Override
            public void onHotelClick(HotelListItem item) {
                // Only the id, the name as title, the cover and the hotel type tag go into the
                // history entry.
                QueryHistoryItem queryHistoryItem = new QueryHistoryItem();
                queryHistoryItem.id = item.id;
                queryHistoryItem.title = item.name;
                queryHistoryItem.cover = item.cover;
                queryHistoryItem.type = HOTEL_TYPE;
                // 查找列表中是否存在当前点击项
                QueryHistoryItem existQueryItem = null;
                // Scans the whole list for an entry with the same id; if ids repeat, the last
                // match found is the one removed.
                for (QueryHistoryItem qItem : queryHistory) {
                    if (qItem.id.equals(queryHistoryItem.id)) {
                        existQueryItem = qItem;
                    }
                }
                if (existQueryItem != null) {
                    queryHistory.remove(existQueryItem);
                }
                // Inserting at index 0 makes the tapped hotel the newest entry, e.g. history [A,
                // B, C] with B tapped becomes [B, A, C].
                queryHistory.add(0, queryHistoryItem);
                // The whole list is written under the same key initData reads, so the next visit
                // loads this order.
                UserPreferenceUtil.getInstance().putString(HotelFilterSearchActivity.this, "query_history_list", JsonUtil.toJson(queryHistory));
                HotelDetailActivity.start(HotelFilterSearchActivity.this, item.id);
                // Posted after the preference write, so any subscriber that rereads the preference
                // sees the new order.
                EventBus.getDefault().post(new HistoryChangeEvent());
            }
        }));
    }

    @Override
    public void onRefreshData() {
        // Pull-to-refresh passes true, load-more passes false; both hand over the current pageNum,
        // pageSize, sortValue and keyword, and reply to this activity.
        QueryListRequestsAlt.requestHotelList(getContext(), true, pageNum, pageSize, sortValue, keyword, this);
    }

    @Override
    public void onLoadMoreData() {
        QueryListRequestsAlt.requestHotelList(getContext(), false, pageNum, pageSize, sortValue, keyword, this);
    }

    /**
     * Shared entry for the first load and every reload: runs the base handling, shows the loading
     * view, then either fetches filter conditions, whose success handler chains the list request,
     * or requests the list directly.
     */
    @Override
    public void requestNetData() {
        super.requestNetData();
        showLoadingView();
        if (filterCondition == null) {
            requestFilterCondition(false);
        } else {
            QueryListRequestsAlt.requestHotelList(getContext(), false, pageNum, pageSize, sortValue, keyword, this);
        }

    }


    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_home_search_filter);
    }


    @Override
    public void initView() {
        // Stored filter values are cleared before anything else, so this screen's requests start
        // without values left in the store by an earlier visit.
        PlanParamStore.getInstance().clearTertiary();
        super.initView();
        // 区域
        regionLayout = (LinearLayout) findViewById(R.id.rl_choose_region);
        regionText = (HLTextView) findViewById(R.id.tv_region);
        regionArrow = (ImageView) findViewById(R.id.iv_region);
        // 价格
        priceLayout = (LinearLayout) findViewById(R.id.rl_choose_price);
        priceText = (HLTextView) findViewById(R.id.tv_price);
        priceArrow = (ImageView) findViewById(R.id.iv_price);
        // 类型
        typeLayout = (LinearLayout) findViewById(R.id.rl_choose_type);
        typeText = (HLTextView) findViewById(R.id.tv_type);
        typeArrow = (ImageView) findViewById(R.id.iv_type);
        // 桌数
        tableLayout = (LinearLayout) findViewById(R.id.rl_choose_mu);
        tableText = (HLTextView) findViewById(R.id.tv_mu);
        tableArrow = (ImageView) findViewById(R.id.iv_mu);
        // 模式
        levelLayout = (RelativeLayout) findViewById(R.id.rl_choose_level);
        levelText = (HLTextView) findViewById(R.id.tv_level);
        levelArrow = (ImageView) findViewById(R.id.iv_level);


        // 排序
        sortIcon = ((ImageView) findViewById(R.id.iv_sort));
        // 清除
        clearIcon = (ImageView) findViewById(R.id.iv_clear);
        // 搜索
        keywordInput = (EditText) findViewById(R.id.et_keyword);
        inputLayout = (RelativeLayout) findViewById(R.id.rl_input);
        // The offset adds the status bar height to a 48dp bar, e.g. 48dp at a density of 3 is
        // 144px, and with a 72px status bar the result is 216.
        int statusbarHeight = ScreenUtil2.getStatusBarHeight((Context) getActivity());
        contentTopOffset = ScreenUtil.dp2px(getActivity(), 48.0F) + statusbarHeight;
    }

    @Override
    public void initData() {
        super.initData();

        setTopBarCenterTitleText("酒店");

        // A null or empty stored string falls back to a new empty list, so the click handler has a
        // list to scan on first use.
        if (!TextUtils.isEmpty(UserPreferenceUtil.getInstance().getString(HotelFilterSearchActivity.this, "query_history_list"))) {
            queryHistory = JsonUtil.fromJsonList(UserPreferenceUtil.getInstance().getString(HotelFilterSearchActivity.this, "query_history_list"), new TypeToken<List<QueryHistoryItem>>() {
            }.getType());
        } else {
            queryHistory = new ArrayList<>();
        }

        // Cleared first so a second call does not append a second copy of the options.
        sortItems.clear();
        // The default sort starts selected; values 0 to 4 become sortValue when picked in the sort
        // popup.
        PopChooseNormalItem item0 = new PopChooseNormalItem("默认排序", "0");
        item0.is_selected = true;
        sortItems.add(item0);
        sortItems.add(new PopChooseNormalItem("销量最高", "1"));
        sortItems.add(new PopChooseNormalItem("最新上线", "2"));
        sortItems.add(new PopChooseNormalItem("价格从高到低", "3"));
        sortItems.add(new PopChooseNormalItem("价格从低到高", "4"));

        // The input starts empty, so the clear icon starts hidden; the text watcher below keeps it
        // in step afterwards.
        clearIcon.setVisibility(View.INVISIBLE);


        regionLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // 延迟50毫秒后显示筛选弹窗
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showRegionPopup();
                    }
                }, 50);

            }
        });
        // Price tab opens its popup after the same 50 ms delay as the region tab.
        priceLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showPricePopup();
                    }
                }, 50);

            }
        });
        // Type tab, same delayed open.
        typeLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showTypePopup();
                    }
                }, 50);
            }
        });
        // Table-count tab, same delayed open.
        tableLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showTablePopup();
                    }
                }, 50);
            }
        });
        // Mode tab, same delayed open; this tab is hidden when the server sends no mode options.
        levelLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showLevelPopup();
                    }
                }, 50);
            }
        });
        // The sort icon uses the same delay but opens a single-choice list instead of a filter
        // grid.
        sortIcon.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showSortPopup();
                    }
                }, 50);
            }
        });
        // Only the IME search action submits. Returning false leaves the event unconsumed, so the
        // editor's default handling still runs.
        keywordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() { //输入发送设置
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    setupStickyHeader();
                }
                return false;
            }
        });

        clearIcon.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Empty the field, then read it back, so keyword becomes the empty string before
                // the reload sends it.
                keywordInput.setText("");
                keyword = keywordInput.getText().toString();
                // Hide the keyboard before reloading so the list is not covered while the new
                // results load.
                KeyboardUtil.hideKeyboard(v);
                reloadData();
            }
        });

        keywordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Show the clear icon only while there is text to clear; this fires on every
                // change, including the setText call in the clear handler.
                if (TextUtils.isEmpty(s)) {
                    clearIcon.setVisibility(View.INVISIBLE);
                } else {
                    clearIcon.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Submits the search: takes the current input as keyword, hides the keyboard and reloads
     * through requestNetData.
     */
    private void setupStickyHeader() {
        keyword = keywordInput.getText().toString();
        KeyboardUtil.hideKeyboard((View) keywordInput);
        reloadData();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The hardware search key submits the same way as the IME search action; super still
        // receives the event afterwards.
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            setupStickyHeader();
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Requests filter options from appHotelV2Url with the path part condition. The reply is parsed
     * into ChooseHotelFilterBean and routed back by CONDITION_REQUEST_TAG; isRefresh only picks
     * which of two codes goes in the third argument.
     */
    private void requestFilterCondition(boolean isRefresh) {
        StringBuilder url = new StringBuilder();
        url.append("condition");

        HLRequestParamsEntity paramsEntity = new HLRequestParamsEntity().addUrlPart(url.toString()).build();
        CrmHttpClient.getInstance2(getActivity()).sendRequest(2001, 4001, isRefresh ? 3001 : 3002, 5004, CONDITION_REQUEST_TAG, paramsEntity, AppConfig.appHotelV2Url, ChooseHotelFilterBean.class, this);
    }

    private void requestHotelList(boolean isRefresh) {
        HLRequestParamsEntity paramsEntity = new HLRequestParamsEntity().addUrlPart("hotel")
                // 页码
                .add("page", isRefresh ? "0" : String.valueOf(pageNum + 1))
                // 每页条目数
                .add("per_page", String.valueOf(pageSize))
                // 区域
                .add("district", PlanParamStore.getInstance().getTertiary("plan_region"))
                // 价格
                .add("price", PlanParamStore.getInstance().getTertiary("plan_price"))
                // 类型
                .add("cate", PlanParamStore.getInstance().getTertiary("plan_type"))
                // 桌数
                .add("table_num", PlanParamStore.getInstance().getTertiary("plan_table"))
                // 模式
                .add("menu_price_cate", PlanParamStore.getInstance().getTertiary("plan_level"))
                // 排序
                .add("sort", "-1".equals(sortValue) ? "" : sortValue)
                // 链接
                .add("link", PlanParamStore.getInstance().getTertiary("plan_link"))
                // 搜索
                .add("name", keyword)
                .build();
        CrmHttpClient.getInstance2(getActivity()).sendRequest(2001, 4001, isRefresh ? 3001 : 3002, 5004, LIST_REQUEST_TAG, paramsEntity, AppConfig.appHotelListUrl, HotelListBean.class, this);
    }


    @Override
    public void onRequestSuccess(String net_tag, int id, String msg, BaseHaloBean bean) {
        // Base handling runs first, then each reply is dispatched by tag. iRet 1 marks success;
        // any other value shows the server's info text and the no-network view.
        super.onRequestSuccess(net_tag, id, msg, bean);
        switch (net_tag) {
            case CONDITION_REQUEST_TAG:
                if ("1".equals(bean.iRet)) {
                    filterCondition = (ChooseHotelFilterBean) bean;
                    // The mode tab is shown only when the server sends mode options, so its popup
                    // never opens with an empty grid.
                    if (CollectionUtil.isEmpty(filterCondition.data.menu_price_cate)) {
                        levelLayout.setVisibility(View.GONE);
                    } else {
                        levelLayout.setVisibility(View.VISIBLE);
                    }
                    // With conditions stored, the list request follows at once; later reloads skip
                    // the condition step.
                    QueryListRequestsAlt.requestHotelList(getContext(), false, pageNum, pageSize, sortValue, keyword, this);
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), bean.info);
                    showNoNetworkView();
                }
                break;
            case LIST_REQUEST_TAG:
                if ("1".equals(bean.iRet)) {
                    // The page sent with the request tells the two cases apart. Page 0 is a fresh
                    // first page, so pageNum restarts at 1 and old rows are cleared; any other
                    // page appends and advances pageNum, e.g. from 2 to 3.
                    if (bean.requestParamsEntity.paramsMap.get("page").equals("0")) {
                        pageNum = 1;
                        clearItems();
                    } else {
                        pageNum++;
                    }
                    renderHotelList(bean);
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), bean.info);
                    showNoNetworkView();
                }
                break;
        }

    }

    @Override
    public void onRequestFailed(String net_tag, int id, String msg, BaseHaloBean bean) {
        // A failed list request keeps rows already on screen, ends the refresh and shows a tip.
        // With nothing shown, or for the condition request, the base class handles the failure.
        switch (net_tag) {
            case LIST_REQUEST_TAG:
                if (getVisibleItemCount() > 0) {
                    finishRefresh(false);
                    showErrorTip(id, msg);
                } else {
                    super.onRequestFailed(net_tag, id, msg, bean);
                }
                break;
            default:
                super.onRequestFailed(net_tag, id, msg, bean);
                break;
        }
    }


    /**
     * Shows the content area, then either the empty state when the server reports total 0, or
     * appends the new page and updates the adapter.
     */
    private void renderHotelList(BaseHaloBean bean) {
        showContentView();
        HotelListBean hotelListBean = (HotelListBean) bean;
        // A total of 0 shows the no-data view and returns before any rows are added, so the list
        // stays empty.
        if (hotelListBean.data.total == 0) {
            mStateLayout.showEmpty(R.string.no_null, R.drawable.ico_nodata, R.string.no_data_mine_search);
            finishRefreshFailed();
            return;
        }
        addItems(hotelListBean.data.list);
        finishRefreshFailed();
        // Compared after adding, e.g. with total 23, two pages of 10 give 20 and skip the call,
        // and a third page of 3 reaches 23 and calls finishRefresh().
        if (getVisibleItemCount() >= hotelListBean.data.total) {
            finishRefresh();
        }
        notifyAdapterChanged();
    }

    /**
     * Colors a tab's label and flips its arrow: the accent color and up arrow while its popup is
     * open, the default color and down arrow after it closes.
     */
    private void setFilterArrowState(TextView textView, ImageView icon, boolean isSelect) {
        if (isSelect) {
            textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent_CRM));
            icon.setImageResource(R.drawable.custom_choose_up);
        } else {
            textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.a323038));
            icon.setImageResource(R.drawable.custom_choose_down);
        }
    }

    /**
     * 重新加载数据
     */
    private void reloadData() {
        // Goes through requestNetData, so if conditions are still missing they are fetched before
        // the list.
        requestNetData();
    }

    /**
     * 还原选择
     */
    private void restoreSelection(List<? extends SelectBean> list) {
        // Copies committed state into the working flag, so edits made in a popup that closed
        // without OK are dropped the next time it opens.
        for (SelectBean bean : list) {
            bean.is_selected = bean.is_checked;
        }
    }

    /**
     * 保存选择
     */
    private void saveSelection(List<? extends SelectBean> list) {
        // Commits the working flags; the OK handlers then read only is_checked.
        for (SelectBean bean : list) {
            bean.is_checked = bean.is_selected;
        }
    }

    /**
     * 清除选择
     */
    private void clearSelection(List<? extends SelectBean> list) {
        // Clears only the working flag; reset follows it with OK, which commits the cleared state.
        for (SelectBean bean : list) {
            bean.is_selected = false;
        }
    }

    /**
     * 显示区域 pop
     */
    private void showRegionPopup() {
        // Without loaded conditions there are no options to show, so the tap does nothing and the
        // tab is not highlighted.
        if (filterCondition == null) {
            return;
        }
        // The tab is highlighted while its popup is open; the dismiss listener undoes this however
        // the popup closes.
        setFilterArrowState(regionText, regionArrow, true);

        // The popup edits the beans held in filterCondition directly, so their flags survive
        // between openings until the next condition reply replaces them.
        final List<ChooseNormalItem> district = filterCondition.data.district;
        restoreSelection(district);

        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_choose_hotel_filter, null, false);
        View popupLayout = contentView.findViewById(R.id.ll_content);
        View background = contentView.findViewById(R.id.background);
        TextView resetView = (TextView) contentView.findViewById(R.id.tv_reset);
        TextView okView = (TextView) contentView.findViewById(R.id.tv_ok);
        RecyclerView mainRecyclerView = (RecyclerView) contentView.findViewById(R.id.rv_main);

        // The dimmed backdrop fades in now; the option panel gets its own animation at the end,
        // after the list is bound.
        background.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.bg_in));

        // 创建并显示popWindow
        CustomPopWindow mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setContentView(contentView)
                .setSize(ScreenUtil.getScreenWidth(getActivity()), ScreenUtil.getScreenHeight(getActivity()))
                .setFocusable(false)
                .setOutsideTouchable(true)
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setFilterArrowState(regionText, regionArrow, false);
                    }
                })
                .create()
                .showAsDropDown(regionLayout);

        // The window spans the full screen. A tap on the backdrop closes it without committing,
        // and restoreSelection drops those edits on the next open.
        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCustomPopWindow.dismiss();
            }
        });

        // Options are laid out three per row, and each row is bound by ChooseNormalBinder.
        mainRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        MultiTypeAdapter mainAdapter = new MultiTypeAdapter();
        mainAdapter.register(ChooseNormalItem.class, new ChooseNormalBinder().setListener(new ChooseNormalBinder.OnChooseListener() {
            @Override
            public void onChoose(ChooseNormalItem item) {
                // A tap only toggles the working flag and redraws; nothing is stored until OK.
                item.is_selected = !item.is_selected;
                mainAdapter.notifyDataSetChanged();
            }
        }));
        Items items = new Items();
        items.addAll(district);
        mainAdapter.setItems(items);
        mainRecyclerView.setAdapter(mainAdapter);

        resetView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Reset clears every option and then runs the OK handler, so clearing also
                // commits, stores an empty value and reloads.
                clearSelection(district);
                mainAdapter.notifyDataSetChanged();
                okView.performClick();
            }
        });

        okView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Commits first, then walks committed options in list order, joining titles for
                // the label and values for the request with commas, e.g. checked options with
                // values 3 and 5 give 3,5.
                saveSelection(district);
                int count = 0;
                StringBuffer keys = new StringBuffer();
                StringBuffer values = new StringBuffer();
                for (ChooseNormalItem item : district) {
                    if (item.is_checked) {
                        count++;
                        if (count == 1) {
                            keys.append(item.title);
                            values.append(item.value);
                        } else {
                            keys.append("," + item.title);
                            values.append("," + item.value);
                        }
                    }
                }
                // No pick stores an empty value and restores the tab name; one pick shows its own
                // title; more picks show the name with a count, e.g. 区域(2).
                if (count == 0) {
                    PlanParamStore.getInstance().putTertiary("plan_region", "");
                    regionText.setText("区域");
                } else if (count == 1) {
                    PlanParamStore.getInstance().putTertiary("plan_region", values.toString());
                    regionText.setText(keys.toString());
                } else {
                    PlanParamStore.getInstance().putTertiary("plan_region", values.toString());
                    regionText.setText("区域(" + count + ")");
                }
                // The reload starts before dismissal; the dismiss listener then resets the arrow
                // and color, while the label text set above stays.
                reloadData();
                mCustomPopWindow.dismiss();
            }
        });

        // The option panel animates in last, once its list and buttons are set up.
        popupLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.list_in));
    }


    /**
     * 显示价格pop
     */
    private void showPricePopup() {
        // Price popup, built the same way as the region popup; with no conditions loaded the tap
        // does nothing.
        if (filterCondition == null) {
            return;
        }
        setFilterArrowState(priceText, priceArrow, true);

        // Works on the price beans held in filterCondition; the committed state is restored before
        // showing, so unconfirmed edits from a previous opening are gone.
        final List<ChooseNormalItem> price = filterCondition.data.price;
        restoreSelection(price);

        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_choose_hotel_filter, null, false);
        View popupLayout = contentView.findViewById(R.id.ll_content);
        View background = contentView.findViewById(R.id.background);
        TextView resetView = (TextView) contentView.findViewById(R.id.tv_reset);
        TextView okView = (TextView) contentView.findViewById(R.id.tv_ok);
        RecyclerView mainRecyclerView = (RecyclerView) contentView.findViewById(R.id.rv_main);

        background.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.bg_in));

        // 创建并显示popWindow
        CustomPopWindow mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setContentView(contentView)
                .setSize(ScreenUtil.getScreenWidth(getActivity()), ScreenUtil.getScreenHeight(getActivity()))
                .setFocusable(false)
                .setOutsideTouchable(true)
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setFilterArrowState(priceText, priceArrow, false);
                    }
                })
                .create()
                .showAsDropDown(priceLayout);

        // Backdrop tap closes the popup without committing, leaving plan_price as it was.
        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCustomPopWindow.dismiss();
            }
        });

        mainRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        MultiTypeAdapter mainAdapter = new MultiTypeAdapter();
        mainAdapter.register(ChooseNormalItem.class, new ChooseNormalBinder().setListener(new ChooseNormalBinder.OnChooseListener() {
            @Override
            public void onChoose(ChooseNormalItem item) {
                // Toggling changes only the working flag; the adapter is redrawn so the tapped
                // option shows its new state.
                item.is_selected = !item.is_selected;
                mainAdapter.notifyDataSetChanged();
            }
        }));
        Items items = new Items();
        items.addAll(price);
        mainAdapter.setItems(items);
        mainRecyclerView.setAdapter(mainAdapter);

        resetView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Reset empties the price choice and commits it through the OK handler in the same
                // tap.
                clearSelection(price);
                mainAdapter.notifyDataSetChanged();
                okView.performClick();
            }
        });

        okView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Same join as the region popup; the committed price values are stored under
                // plan_price.
                saveSelection(price);
                int count = 0;
                StringBuffer keys = new StringBuffer();
                StringBuffer values = new StringBuffer();
                for (ChooseNormalItem item : price) {
                    if (item.is_checked) {
                        count++;
                        if (count == 1) {
                            keys.append(item.title);
                            values.append(item.value);
                        } else {
                            keys.append("," + item.title);
                            values.append("," + item.value);
                        }
                    }
                }
                // No pick restores the name 价格, one pick shows its title, several show a count
                // such as 价格(3).
                if (count == 0) {
                    PlanParamStore.getInstance().putTertiary("plan_price", "");
                    priceText.setText("价格");
                } else if (count == 1) {
                    PlanParamStore.getInstance().putTertiary("plan_price", values.toString());
                    priceText.setText(keys.toString());
                } else {
                    PlanParamStore.getInstance().putTertiary("plan_price", values.toString());
                    priceText.setText("价格(" + count + ")");
                }
                // Reload, then close; the dismiss listener restores the price tab's arrow and
                // color.
                reloadData();
                mCustomPopWindow.dismiss();
            }
        });

        popupLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.list_in));
    }

    /**
     * 显示桌数pop
     */
    private void showTablePopup() {
        // Table-count popup, same pattern; nothing happens until conditions are loaded.
        if (filterCondition == null) {
            return;
        }
        setFilterArrowState(tableText, tableArrow, true);

        // Works on the table_num beans held in filterCondition, restoring their committed state
        // first.
        final List<ChooseNormalItem> table_num = filterCondition.data.table_num;
        restoreSelection(table_num);

        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_choose_hotel_filter, null, false);
        View popupLayout = contentView.findViewById(R.id.ll_content);
        View background = contentView.findViewById(R.id.background);
        TextView resetView = (TextView) contentView.findViewById(R.id.tv_reset);
        TextView okView = (TextView) contentView.findViewById(R.id.tv_ok);
        RecyclerView mainRecyclerView = (RecyclerView) contentView.findViewById(R.id.rv_main);

        background.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.bg_in));

        // 创建并显示popWindow
        CustomPopWindow mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setContentView(contentView)
                .setSize(ScreenUtil.getScreenWidth(getActivity()), ScreenUtil.getScreenHeight(getActivity()))
                .setFocusable(false)
                .setOutsideTouchable(true)
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setFilterArrowState(tableText, tableArrow, false);
                    }
                })
                .create()
                .showAsDropDown(tableLayout);

        // Backdrop tap closes without committing the table-count edits.
        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCustomPopWindow.dismiss();
            }
        });

        mainRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        MultiTypeAdapter mainAdapter = new MultiTypeAdapter();
        mainAdapter.register(ChooseNormalItem.class, new ChooseNormalBinder().setListener(new ChooseNormalBinder.OnChooseListener() {
            @Override
            public void onChoose(ChooseNormalItem item) {
                // Toggle only the working flag; OK decides what is kept.
                item.is_selected = !item.is_selected;
                mainAdapter.notifyDataSetChanged();
            }
        }));
        Items items = new Items();
        items.addAll(table_num);
        mainAdapter.setItems(items);
        mainRecyclerView.setAdapter(mainAdapter);

        resetView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Reset clears and commits in one step by running the OK handler.
                clearSelection(table_num);
                mainAdapter.notifyDataSetChanged();
                okView.performClick();
            }
        });

        okView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Commits, then joins the checked table-count values and titles with commas in
                // list order.
                saveSelection(table_num);
                int count = 0;
                StringBuffer keys = new StringBuffer();
                StringBuffer values = new StringBuffer();
                for (ChooseNormalItem item : table_num) {
                    if (item.is_checked) {
                        count++;
                        if (count == 1) {
                            keys.append(item.title);
                            values.append(item.value);
                        } else {
                            keys.append("," + item.title);
                            values.append("," + item.value);
                        }
                    }
                }
                // Stored under plan_table; the label becomes 桌数, the single title, or a count such
                // as 桌数(2).
                if (count == 0) {
                    PlanParamStore.getInstance().putTertiary("plan_table", "");
                    tableText.setText("桌数");
                } else if (count == 1) {
                    PlanParamStore.getInstance().putTertiary("plan_table", values.toString());
                    tableText.setText(keys.toString());
                } else {
                    PlanParamStore.getInstance().putTertiary("plan_table", values.toString());
                    tableText.setText("桌数(" + count + ")");
                }
                // Reload before dismissing, as in the other filter popups.
                reloadData();
                mCustomPopWindow.dismiss();
            }
        });

        popupLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.list_in));
    }

    private void showTypePopup() {
        // Type popup, same pattern as the others, gated on loaded conditions.
        if (filterCondition == null) {
            return;
        }
        setFilterArrowState(typeText, typeArrow, true);

        // Works on the cate beans held in filterCondition, restoring their committed state first.
        final List<ChooseNormalItem> cate = filterCondition.data.cate;
        restoreSelection(cate);

        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_choose_hotel_filter, null, false);
        View popupLayout = contentView.findViewById(R.id.ll_content);
        View background = contentView.findViewById(R.id.background);
        TextView resetView = (TextView) contentView.findViewById(R.id.tv_reset);
        TextView okView = (TextView) contentView.findViewById(R.id.tv_ok);
        RecyclerView mainRecyclerView = (RecyclerView) contentView.findViewById(R.id.rv_main);

        background.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.bg_in));

        // 创建并显示popWindow
        CustomPopWindow mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setContentView(contentView)
                .setSize(ScreenUtil.getScreenWidth(getActivity()), ScreenUtil.getScreenHeight(getActivity()))
                .setFocusable(false)
                .setOutsideTouchable(true)
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setFilterArrowState(typeText, typeArrow, false);
                    }
                })
                .create()
                .showAsDropDown(typeLayout);

        // Backdrop tap closes without committing the type edits.
        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCustomPopWindow.dismiss();
            }
        });

        mainRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        MultiTypeAdapter mainAdapter = new MultiTypeAdapter();
        mainAdapter.register(ChooseNormalItem.class, new ChooseNormalBinder().setListener(new ChooseNormalBinder.OnChooseListener() {
            @Override
            public void onChoose(ChooseNormalItem item) {
                // Toggle only the working flag; OK decides what is kept.
                item.is_selected = !item.is_selected;
                mainAdapter.notifyDataSetChanged();
            }
        }));
        Items items = new Items();
        items.addAll(cate);
        mainAdapter.setItems(items);
        mainRecyclerView.setAdapter(mainAdapter);

        resetView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Reset clears and commits in one step by running the OK handler.
                clearSelection(cate);
                mainAdapter.notifyDataSetChanged();
                okView.performClick();
            }
        });

        okView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Commits, then joins the checked type values and titles with commas in list
                // order.
                saveSelection(cate);
                int count = 0;
                StringBuffer keys = new StringBuffer();
                StringBuffer values = new StringBuffer();
                for (ChooseNormalItem item : cate) {
                    if (item.is_checked) {
                        count++;
                        if (count == 1) {
                            keys.append(item.title);
                            values.append(item.value);
                        } else {
                            keys.append("," + item.title);
                            values.append("," + item.value);
                        }
                    }
                }
                // Stored under plan_type; the label becomes 类型, the single title, or a count such
                // as 类型(4).
                if (count == 0) {
                    PlanParamStore.getInstance().putTertiary("plan_type", "");
                    typeText.setText("类型");
                } else if (count == 1) {
                    PlanParamStore.getInstance().putTertiary("plan_type", values.toString());
                    typeText.setText(keys.toString());
                } else {
                    PlanParamStore.getInstance().putTertiary("plan_type", values.toString());
                    typeText.setText("类型(" + count + ")");
                }
                // Reload before dismissing, as in the other filter popups.
                reloadData();
                mCustomPopWindow.dismiss();
            }
        });

        popupLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.list_in));
    }

    /**
     * 显示模式pop
     */
    private void showLevelPopup() {
        // Mode popup; besides the null check, its tab is reachable only when the server sent mode
        // options.
        if (filterCondition == null) {
            return;
        }
        setFilterArrowState(levelText, levelArrow, true);

        // Works on the menu_price_cate beans held in filterCondition, restoring their committed
        // state first.
        final List<ChooseNormalItem> menu_price_cate = filterCondition.data.menu_price_cate;
        restoreSelection(menu_price_cate);

        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_choose_hotel_filter, null, false);
        View popupLayout = contentView.findViewById(R.id.ll_content);
        View background = contentView.findViewById(R.id.background);
        TextView resetView = (TextView) contentView.findViewById(R.id.tv_reset);
        TextView okView = (TextView) contentView.findViewById(R.id.tv_ok);
        RecyclerView mainRecyclerView = (RecyclerView) contentView.findViewById(R.id.rv_main);

        background.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.bg_in));

        // 创建并显示popWindow
        CustomPopWindow mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setContentView(contentView)
                .setSize(ScreenUtil.getScreenWidth(getActivity()), ScreenUtil.getScreenHeight(getActivity()))
                .setFocusable(false)
                .setOutsideTouchable(true)
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setFilterArrowState(levelText, levelArrow, false);
                    }
                })
                .create()
                .showAsDropDown(levelLayout);

        // Backdrop tap closes without committing the mode edits.
        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCustomPopWindow.dismiss();
            }
        });

        mainRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        MultiTypeAdapter mainAdapter = new MultiTypeAdapter();
        mainAdapter.register(ChooseNormalItem.class, new ChooseNormalBinder().setListener(new ChooseNormalBinder.OnChooseListener() {
            @Override
            public void onChoose(ChooseNormalItem item) {
                // Toggle only the working flag; OK decides what is kept.
                item.is_selected = !item.is_selected;
                mainAdapter.notifyDataSetChanged();
            }
        }));
        Items items = new Items();
        items.addAll(menu_price_cate);
        mainAdapter.setItems(items);
        mainRecyclerView.setAdapter(mainAdapter);

        resetView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Reset clears and commits in one step by running the OK handler.
                clearSelection(menu_price_cate);
                mainAdapter.notifyDataSetChanged();
                okView.performClick();
            }
        });

        okView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Commits, then joins the checked mode values and titles with commas in list
                // order.
                saveSelection(menu_price_cate);
                int count = 0;
                StringBuffer keys = new StringBuffer();
                StringBuffer values = new StringBuffer();
                for (ChooseNormalItem item : menu_price_cate) {
                    if (item.is_checked) {
                        count++;
                        if (count == 1) {
                            keys.append(item.title);
                            values.append(item.value);
                        } else {
                            keys.append("," + item.title);
                            values.append("," + item.value);
                        }
                    }
                }
                // Stored under plan_level; the label becomes 模式, the single title, or a count such
                // as 模式(2).
                if (count == 0) {
                    PlanParamStore.getInstance().putTertiary("plan_level", "");
                    levelText.setText("模式");
                } else if (count == 1) {
                    PlanParamStore.getInstance().putTertiary("plan_level", values.toString());
                    levelText.setText(keys.toString());
                } else {
                    PlanParamStore.getInstance().putTertiary("plan_level", values.toString());
                    levelText.setText("模式(" + count + ")");
                }
                // Reload before dismissing, as in the other filter popups.
                reloadData();
                mCustomPopWindow.dismiss();
            }
        });

        popupLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.list_in));
    }

    private void showSortPopup() {
        // Unlike the filter popups, this copies the working flag into the committed one, since
        // sort choices commit on every pick and never wait for OK.
        for (PopChooseNormalItem item : sortItems) {
            item.is_checked = item.is_selected;
        }


        // Uses the plain single-choice layout, which has no reset or OK buttons.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_choose_normal, null, false);
        View popupLayout = contentView.findViewById(R.id.ll_content);
        View background = contentView.findViewById(R.id.background);
        RecyclerView mainRecyclerView = (RecyclerView) contentView.findViewById(R.id.rv_main);

        background.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.bg_in));

        // 创建并显示popWindow
        CustomPopWindow mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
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
                .showAsDropDown(sortIcon);

        // A backdrop tap closes the popup and keeps the current sort.
        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCustomPopWindow.dismiss();
            }
        });

        // Options are shown one per row in a vertical list.
        mainRecyclerView.setLayoutManager(new HLLinearLayoutManager(getActivity()));
        MultiTypeAdapter mainAdapter = new MultiTypeAdapter();
        mainAdapter.register(PopChooseNormalItem.class, new PopChooseBinder().setListener(new ValueCallback2<PopChooseNormalItem>() {
            @Override
            public void onResult(PopChooseNormalItem item) {
                // Identity comparison finds the tapped bean; it alone becomes selected and
                // committed, and every other option is cleared.
                for (PopChooseNormalItem it : sortItems) {
                    if (it == item) {
                        it.is_selected = true;
                        it.is_checked = true;
                        if (!sortValue.equals(it.value)) { //过滤相同条件
                            sortValue = it.value;
                            // requestNetData runs directly here, the same path reloadData takes
                            // for the filter popups.
                            requestNetData();
                        }
                    } else {
                        it.is_selected = false;
                        it.is_checked = false;
                    }
                }
                // Redraw before dismissing so the new choice shows if the list is still visible
                // during the close.
                mainAdapter.notifyDataSetChanged();
                mCustomPopWindow.dismiss();
            }
        }));
        Items items = new Items();
        items.addAll(sortItems);
        mainAdapter.setItems(items);
        mainRecyclerView.setAdapter(mainAdapter);


        // The option list animates in last, as in the filter popups.
        popupLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.list_in));
    }
}
