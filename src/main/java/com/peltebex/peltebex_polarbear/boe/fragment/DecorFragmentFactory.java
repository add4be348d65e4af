/*
 * Shows a paged grid of goods-module entries inside a dialog base class, filtered by a search
 * keyword and by a category picked from a dropdown popup. Refresh, resume, search, cancel and a
 * category change all call requestList. Its response handler resets or advances pageIndex from the
 * echoed page parameter and appends the page through showListData. Categories are fetched on every
 * resume into screenCates, and the popup shows those same item objects, so selectedCate, the
 * is_selected flags and cateValue are state shared by the popup, the category response and the
 * list request. initView must run before any request, because requestList reads searchEdit and
 * type.
 */
package com.peltebex.peltebex_polarbear.boe.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.boe.adapter.WeddingBanquetBinder;
import com.peltebex.peltebex_polarbear.boe.viewadapter.ScreenCateAdapter;
import com.peltebex.peltebex_polarbear.boe.base.HaloBaseBOEDialog;
import com.peltebex.peltebex_polarbear.boe.bean.ScreenCateListBean;
import com.peltebex.peltebex_polarbear.boe.bean.ScreenCateListItem;
import com.peltebex.peltebex_polarbear.boe.bean.WeddingBanquetItem;
import com.peltebex.peltebex_polarbear.boe.bean.WeddingBanquetListBean;
import com.peltebex.peltebex_polarbear.boe.detail.PlanDetailActivity;
import com.peltebex.peltebex_polarbear.boe.keyboard.KeyboardHeightProvider;
import com.peltebex.peltebex_polarbear.marketing.casevideo.decoration.GridSpacingItemDecoration;
import com.common.log.Logger;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.haloutil.screen.ScreenUtil;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;

import java.util.ArrayList;
import java.util.List;

import library.base.popwindow.CustomPopWindow;
import library.http.HaloHttpClient;

import me.drakeet.multitype.MultiTypeAdapter;

public class DecorFragmentFactory extends HaloBaseBOEDialog {
    /**
     * Listing type taken from the fragment arguments and sent unchanged as the type parameter of
     * every list request.
     */
    private String type;
    /**
     * Tags that route each response to its branch in onRequestSuccess and onRequestFailed.
     */
    private static final String HOTEL_LIST_TAG = "REQUEST_HOTEL_LIST";
    private static final String CATE_LIST_TAG = "REQUEST_CATE_LIST";
    /**
     * Latest successful list response, which showListData reads.
     */
    private WeddingBanquetListBean listBean;
    private LinearLayout titleSearchLayout;
    private EditText searchEdit;
    private LinearLayout allTypeLayout;
    private TextView typeText;
    private LinearLayout editSearchLayout;
    private TextView cancelText;
    private boolean keyboardShown;
    /**
     * Categories from the last category response, with the synthetic all-types entry at index 0.
     * The list stays empty until that response arrives, so a popup opened earlier shows no rows.
     */
    private List<ScreenCateListItem> screenCates = new ArrayList<>();
    /**
     * The chosen entry; its is_selected flag drives the check mark in ScreenCateAdapter.
     */
    private ScreenCateListItem selectedCate = null;
    /**
     * Sent as the cate parameter of list requests. It is null until a category response or a popup
     * choice copies the selected entry's value into it.
     */
    private String cateValue;

    /**
     * The type travels in the arguments bundle, which initView reads back; a fragment built any
     * other way has null arguments there.
     */
    public static DecorFragmentFactory newInstance(String type) {
        DecorFragmentFactory fragment = new DecorFragmentFactory();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wedding_banquet_hotel;
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        // The width left after 95 dp and three 184 dp cells decides whether a fourth column fits.
        // With dp2px returning its argument, a 1280 px screen gives 1280 − 95 − 552 = 633 > 204,
        // so 4 columns; an 800 px screen leaves 153 and keeps 3.
        int spanCount = 3;
        int width = ScreenUtil.getScreenWidth(getActivity()) - ScreenUtil.dp2px(getActivity(), 95.0F) - 3 * ScreenUtil.dp2px(getActivity(), 184.0F);
        if (width > ScreenUtil.dp2px(getActivity(), 204.0F)) {
            spanCount = 4;
        }
        return new GridLayoutManager(getActivity(), spanCount);
    }

    @Override
    public void configureRecyclerView(RecyclerView recyclerView) {
        super.configureRecyclerView(recyclerView);
        // Repeats the column calculation of createLayoutManager. The two must agree, or the
        // spacing decoration lays out for a different column count than the grid.
        int spanCount = 3;
        int width = ScreenUtil.getScreenWidth(getActivity()) - ScreenUtil.dp2px(getActivity(), 95.0F) - 3 * ScreenUtil.dp2px(getActivity(), 184.0F);
        if (width > ScreenUtil.dp2px(getActivity(), 204.0F)) {
            spanCount = 4;
        }
        int spacing = ScreenUtil.dp2px(getActivity(), 20.0F);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, true));
    }

    @Override
    public void registerViewBinders(MultiTypeAdapter adapter) {
        // Tapping an entry opens the plan detail screen for that entry's id.
        adapter.register(WeddingBanquetItem.class, new WeddingBanquetBinder().setListener(new WeddingBanquetBinder.WeddingBanquetListener() {
            @Override
            public void onItemClick(WeddingBanquetItem item) {
                PlanDetailActivity.start(getActivity(), item.id);
            }
        }));
    }

    @Override
    public void onRefreshData() {
        // A refresh asks for page "0", which the response handler treats as a first page.
        requestList(true);
    }

    @Override
    public void onLoadMoreData() {
        // Load more asks for pageIndex + 1.
        requestList(false);
    }

    @Override
    public void initView() {
        super.initView();
        type = getArguments().getString("type");
        titleSearchLayout = (LinearLayout) rootView.findViewById(R.id.title_search);
        allTypeLayout = (LinearLayout) rootView.findViewById(R.id.ll_all_type);
        typeText = (TextView) rootView.findViewById(R.id.tv_type);
        searchEdit = (EditText) rootView.findViewById(R.id.edit_search);
        cancelText = (TextView) rootView.findViewById(R.id.tv_cancel);
        editSearchLayout = (LinearLayout) rootView.findViewById(R.id.title_edit_search);
        // The all-types bar opens the category popup.
        allTypeLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                showScreenPopup();
            }
        });
        titleSearchLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Reveals the edit bar and raises the keyboard on the search box.
                editSearchLayout.setVisibility(View.VISIBLE);
                showKeyboard(searchEdit);
            }
        });
        cancelText.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Cancel hides the bar and clears the text before refreshing, so the refresh sends
                // an empty keyword.
                editSearchLayout.setVisibility(View.GONE);
                hideKeyboard(searchEdit);
                searchEdit.setText("");
                requestList(true);
            }
        });
        setupKeyboardListener();
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action hides the keyboard and refreshes with the
                // current text. Returning true consumes that action; other actions fall through to
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard(searchEdit);
                    requestList(true);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Only logs keyboard show and hide events with their heights; nothing else reacts to them.
     */
    private void setupKeyboardListener() {
        KeyboardHeightProvider.attach(getActivity(), new KeyboardHeightProvider.KeyboardHeightListener() {
            @Override
            public void onKeyboardShown(int height) {
                String string = "键盘显示 高度" + height;
                Logger.e("软键盘", string);
            }

            @Override
            public void onKeyboardHidden(int height) {
                String string = "键盘隐藏 高度" + height;
                Logger.e("软键盘", string);
            }
        });
    }

    /**
     * 显示输入法 软键盘
     */
    public void showKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Focus is requested first because showSoftInput acts on the focused view.
            v.requestFocus();
            imm.showSoftInput(v, 0);
        }
        keyboardShown = true;
    }

    /**
     * 隐藏输入法
     */
    public void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            v.requestFocus();
            // The keyboard is hidden through the window token of the given view.
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        keyboardShown = false;
    }


    @Override
    public void unregisterEventBus() {
        // After the base unregistering, this shows the empty state and requests the page after
        // pageIndex. If pageIndex is 0, that page is "1", which the response handler treats as a
        // first page and clears the list.
        super.unregisterEventBus();
        showEmpty();
        requestList(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads the list from page 0, replacing what is shown.
        requestList(true);
        // The category response then rebuilds the categories and keeps the current selection.
        requestCateList();
    }

    /**
     * Builds a fresh popup under the all-types bar each time it is called. A row click moves the
     * is_selected flag to that row and dismisses the popup; the dismiss handler then copies the
     * choice into the label and cateValue and refreshes.
     */
    private void showScreenPopup() {
        View customerContentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_boe_screen, null, false);
        View llContent = customerContentView.findViewById(R.id.ll_content);
        final ListView lv = (ListView) customerContentView.findViewById(R.id.lv_right);
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.list_in);
        llContent.startAnimation(animation);
        // Runs on every dismissal, including one without a row click, so closing the popup still
        // reloads the list with the current selection. When nothing is selected yet, it does
        // nothing.
        PopupWindow.OnDismissListener onDismissListener = new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (selectedCate == null || selectedCate.title == null) {
                    return;
                }
                typeText.setText(selectedCate.title);
                cateValue = selectedCate.value;
                requestList(true);
            }
        };
        CustomPopWindow popWindow = new CustomPopWindow.PopupWindowBuilder(getActivity()).
                setContentView(customerContentView).
                setOutsideTouchable(true).setOnDismissListener(onDismissListener).create()
                .showAsDropDown(allTypeLayout);

        // Holds the same item objects as screenCates, so flags changed here persist there for the
        // next popup.
        final List<ScreenCateListItem> items = new ArrayList<>();
        final ScreenCateAdapter rightTimeAdapter = new ScreenCateAdapter(getActivity(), items);
        lv.setAdapter(rightTimeAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clearing the previous flag first keeps a single checked row.
                if (selectedCate != null) {
                    selectedCate.is_selected = false;
                }
                selectedCate = items.get(position);
                selectedCate.is_selected = true;
                rightTimeAdapter.notifyDataSetChanged();
                // Dismissing fires onDismissListener, which applies the choice.
                popWindow.dismiss();
            }
        });
        // Rows are filled after the popup is shown, and the adapter picks them up on
        // notifyDataSetChanged.
        items.clear();
        items.addAll(screenCates);
        rightTimeAdapter.notifyDataSetChanged();
    }

    /**
     * A refresh sends page "0", otherwise pageIndex + 1. The keyword comes from the search box and
     * cate from cateValue, so both filters apply to every page. Only the third numeric code
     * differs between a refresh and a load more.
     */
    private void requestList(boolean is_refresh) {
        HLRequestParamsEntity params = new HLRequestParamsEntity()
                .add("page", is_refresh ? "0" : String.valueOf(pageIndex + 1))
                .add("per_page", String.valueOf(pageSize))
                .add("type", type)
                .add("module", "goods")
                .add("keyword", searchEdit.getText().toString())
                .add("cate", cateValue)
                .build();
        HaloHttpClient.getInstance(getActivity()).sendRequest(2001,
                4001, is_refresh ? 3001 : 3002, 5002,
                HOTEL_LIST_TAG, params, AppConfig.boeHomeUrl, WeddingBanquetListBean.class, this);
    }

    /**
     * Asks for the goods-module categories; the response is handled under CATE_LIST_TAG.
     */
    private void requestCateList() {
        HLRequestParamsEntity params = new HLRequestParamsEntity()
                .add("module", "goods")
                .build();
        HaloHttpClient.getInstance(getActivity()).sendRequest(2001,
                4001, 5002,
                CATE_LIST_TAG, params, AppConfig.boeCateUrl, ScreenCateListBean.class, this);
    }

    @Override
    public void onRequestSuccess(String from_tag, int request_code, String info, BaseHaloBean baseBean) {
        super.onRequestSuccess(from_tag, request_code, info, baseBean);
        switch (from_tag) {
            case HOTEL_LIST_TAG:
                // showContent runs for every answer on this tag, success or not.
                showContent();
                // iRet "1" marks success; any other value shows the failed state and the server
                // message.
                if ("1".equals(baseBean.iRet)) {
                    listBean = (WeddingBanquetListBean) baseBean;
                    // A missing data block leaves the items and pageIndex unchanged.
                    if (listBean.data == null) {
                        return;
                    }
                    // The page sent with the request decides between reset and append. "0" or "1"
                    // sets pageIndex to 1 and clears the items; any other page increments
                    // pageIndex. For example, a refresh sends 0 and gives pageIndex 1, a load more
                    // then sends 2 and gives 2, and the next sends 3 and gives 3.
                    if (isBinaryFlag(baseBean.requestParamsEntity.paramsMap.get("page"))) {
                        pageIndex = 1;
                        clearItems();
                    } else {
                        pageIndex += 1;
                    }
                    showListData();
                } else {
                    showFailed();
                    ToastUtil.show(PelteBexApplication.getInstance(), baseBean.info);
                }
                break;
            case CATE_LIST_TAG:
                if ("1".equals(baseBean.iRet)) {
                    ScreenCateListBean listBean = (ScreenCateListBean) baseBean;
                    // Without category data, the previous screenCates and selection stay.
                    if (listBean.data == null || listBean.data.cate == null) {
                        return;
                    }
                    // The server list replaces screenCates, and a synthetic entry is inserted at
                    // index 0. The entry matching the current cateValue is selected, else the
                    // synthetic entry.
                    screenCates = listBean.data.cate;
                    // The synthetic entry gets only a title; its value is not set here.
                    ScreenCateListItem cateItem = new ScreenCateListItem();
                    cateItem.title = "全部类型";
                    screenCates.add(0, cateItem);
                    selectedCate = screenCates.get(0);
                    // A null cateValue matches nothing, which leaves the synthetic entry selected.
                    // When several entries match, the last one wins.
                    for (ScreenCateListItem item : screenCates) {
                        if (cateValue != null && cateValue.equals(item.value)) {
                            selectedCate = item;
                        }
                    }
                    // The flag makes ScreenCateAdapter show this entry checked when the popup
                    // opens.
                    selectedCate.is_selected = true;

                    typeText.setText(selectedCate.title);
                    // cateValue takes the selected entry's value. The list request that was
                    // already sent is not repeated.
                    cateValue = selectedCate.value;
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), baseBean.info);
                }
                break;
        }
    }

    @Override
    public boolean isBinaryFlag(String flag) {
        // Pages "0" and "1" both count as a first page; null or any other string does not.
        return "0".equals(flag) || "1".equals(flag);
    }

    @Override
    public void onRequestFailed(String from_tag, int request_code, String info, BaseHaloBean baseBean) {
        // If a list request fails while items are on screen, the items stay, the refresh ends with
        // a failure result and the error is reported. With nothing shown, and for any other tag,
        // the base class handles the failure.
        switch (from_tag) {
            case HOTEL_LIST_TAG:
                if (getDisplayItemCount() > 0) {//是加载更加多或刷新出错
                    finishRefreshWithResult(false);
                    showRequestError(request_code, info);
                } else {
                    super.onRequestFailed(from_tag, request_code, info, baseBean);
                }
                break;
            default:
                super.onRequestFailed(from_tag, request_code, info, baseBean);
        }
    }

    /**
     * Appends the current response's page and settles the refresh and load-more indicators.
     */
    private void showListData() {
        // An empty page appends nothing, and shows the empty view only when nothing is displayed.
        if (listBean.data == null || listBean.data.list == null || listBean.data.list.size() == 0) {
            if (getDisplayItemCount() == 0) {
                stateLayout.showEmpty(R.string.no_null, R.drawable.btn_232226_bg, R.string.no_data_boe, ContextCompat.getColor(stateLayout.getContext(), R.color.white), ContextCompat.getColor(stateLayout.getContext(), R.color.a232226));
            }
            // The load-more indicator is finished on both the empty path and the filled path.
            finishLoadMoreDelayed();
            return;
        }
        // After a reset page, onRequestSuccess has already cleared the items, so the list then
        // holds only this page.
        addItems(listBean.data.list);
        finishLoadMoreDelayed();
        // finishRefreshWithSuccess also marks no more data, so it is called only for a page shorter
        // than pageSize, the last one.
        if (listBean.data.list.size() < pageSize) {
            finishRefreshWithSuccess();
        }
        // Redraws the list after the additions.
        notifyAdapterChanged();
    }
}
