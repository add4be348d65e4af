/*
 * Shows a paged grid of wedding banquet hotels that can be narrowed by a search keyword and by a
 * category chosen in a popup. The base class supplies the recycler view, the state layout, refresh
 * and load-more handling, and the pageIndex and pageSize values used here. On resume, a hotel
 * request and a category request go out together. Every hotel request reads the search text and
 * cateValue at the moment it is sent, so changing either one and then calling
 * requestHotelList(true) reloads from the first page. Replies are routed by request tag in
 * onRequestSuccess, and updateHotelList appends each page.
 */
package com.peltebex.peltebex_polarbear.boe.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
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
import com.peltebex.peltebex_polarbear.boe.base.HaloBaseBOEDialog;
import com.peltebex.peltebex_polarbear.boe.bean.ScreenCateListBean;
import com.peltebex.peltebex_polarbear.boe.bean.ScreenCateListItem;
import com.peltebex.peltebex_polarbear.boe.bean.WeddingBanquetItem;
import com.peltebex.peltebex_polarbear.boe.bean.WeddingBanquetListBean;
import com.peltebex.peltebex_polarbear.boe.detail.HotelDetailActivity;
import com.peltebex.peltebex_polarbear.boe.keyboard.KeyboardHeightProvider;
import com.peltebex.peltebex_polarbear.boe.viewadapter.ScreenCateAdapter;
import com.peltebex.peltebex_polarbear.marketing.casevideo.decoration.GridSpacingItemDecoration;
import com.common.log.Logger;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.haloutil.screen.ScreenUtil;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import library.base.popwindow.CustomPopWindow;
import library.http.HaloHttpClient;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class WeddingBanquetHotelFragment extends HaloBaseBOEDialog {

    private String type;
    private LinearLayout searchLayout;
    private LinearLayout typeLayout;
    private LinearLayout searchEditLayout;
    private TextView typeText;//婚宴类型
    private EditText searchEdit;
    private TextView cancelText;
    private static final String HOTEL_REQUEST = "REQUEST_HOTEL_LIST";
    private static final String CATE_REQUEST = "REQUEST_CATE_LIST";
    private WeddingBanquetListBean listBean;
    /**
     * Replaced by each category reply. The popup copies this list but shares its item objects, so
     * is_selected flags carry over between popups.
     */
    private List<ScreenCateListItem> cateItems = new ArrayList<>();
    /**
     * Points into cateItems and is the only item marked is_selected. It changes when the category
     * reply arrives and when the user picks an item in the popup.
     */
    private ScreenCateListItem selectedCate = null;

    /**
     * 接口所需的分类参数
     */
    private String cateValue;


    public static WeddingBanquetHotelFragment newInstance(String type) {
        WeddingBanquetHotelFragment fragment = new WeddingBanquetHotelFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        // Switches to four columns on wide screens. Three 184dp cells plus a 95dp margin need
        // 647dp, so a 900dp-wide screen leaves 253dp, which is more than 204dp and gives 4
        // columns. An 800dp screen leaves 153dp and stays at 3 columns.
        int spanCount = 3;
        int screenWidth = ScreenUtil.getScreenWidth(getActivity());
        int leftWidth = spanCount * ScreenUtil.dp2px(getActivity(), 184);
        int space = screenWidth - (leftWidth + ScreenUtil.dp2px(getActivity(), 95));
        if (space > ScreenUtil.dp2px(getActivity(), 204)) {
            spanCount = 4;
        }
        return new GridLayoutManager(getActivity(), spanCount);
    }

    @Override
    public void configureRecyclerView(RecyclerView mRecyclerView) {
        super.configureRecyclerView(mRecyclerView);

        // Repeats the column calculation from createLayoutManager so the spacing decoration uses
        // the same column count as the grid. The two must change together.
        int spanCount = 3;
        int screenWidth = ScreenUtil.getScreenWidth(getActivity());
        int leftWidth = spanCount * ScreenUtil.dp2px(getActivity(), 184);
        int space = screenWidth - (leftWidth + ScreenUtil.dp2px(getActivity(), 95));
        if (space > ScreenUtil.dp2px(getActivity(), 204)) {
            spanCount = 4;
        }
        int spacingInPixels = ScreenUtil.dp2px(getActivity(), 20);//设置item间隔
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacingInPixels, true));
    }

    /**
     * 注册item Binder
     *
     * @param adapter
     */
    @Override
    public void registerViewBinders(MultiTypeAdapter adapter) {
        // Tapping a hotel opens its detail screen with that hotel's id.
        adapter.register(WeddingBanquetItem.class, new WeddingBanquetBinder().setListener(new WeddingBanquetBinder.WeddingBanquetListener() {
            @Override
            public void onItemClick(WeddingBanquetItem bean) {
                HotelDetailActivity.start(getActivity(), bean.id);
            }
        }));
    }


    @Override
    public void onRefreshData() {
        // Pull-to-refresh reloads from page 0, and load-more asks for the page after pageIndex.
        requestHotelList(true);
    }

    @Override
    public void onLoadMoreData() {
        requestHotelList(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wedding_banquet_hotel;
    }

    @Override
    public void initView() {
        super.initView();
        // Read before any request is sent, because requestHotelList puts type into every hotel
        // request.
        type = getArguments().getString("type");
        searchLayout = rootView.findViewById(R.id.title_search);
        typeLayout = rootView.findViewById(R.id.ll_all_type);
        typeText = rootView.findViewById(R.id.tv_type);
        searchEdit = rootView.findViewById(R.id.edit_search);
        cancelText = rootView.findViewById(R.id.tv_cancel);
        searchEditLayout = rootView.findViewById(R.id.title_edit_search);

        typeLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {

                // Opens the category popup. Nothing is requested here; the list reloads when the
                // popup is dismissed.
                setupStickyHeaders();
            }
        });

        searchLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                searchEditLayout.setVisibility(View.VISIBLE);
                // The search box starts hidden; tapping the search bar reveals it and moves focus
                // to it with the keyboard up.
                showKeyboard(searchEdit);
            }
        });
        cancelText.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The text is cleared before the reload, so the refreshed list is requested with
                // an empty keyword.
                searchEditLayout.setVisibility(View.GONE);
                hideKeyboard(searchEdit);
                searchEdit.setText("");
                requestHotelList(true);
            }
        });

        // The keyboard listener only logs the keyboard height when it appears or hides.
        initKeyboardListener();


        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action starts a search. Returning true consumes it, and
                // other actions return false so the system handles them.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard(searchEdit);
                    requestHotelList(true);
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * Tracks whether showKeyboard or hideKeyboard was called last. It is set even when no
     * InputMethodManager is available.
     */
    private boolean softInputShown;

    private void initKeyboardListener() {
        KeyboardHeightProvider.attach(getActivity(), new KeyboardHeightProvider.KeyboardHeightListener() {
            @Override
            public void onKeyboardShown(int height) {
                Logger.e("软键盘", "键盘显示 高度" + height);
            }

            @Override
            public void onKeyboardHidden(int height) {
                Logger.e("软键盘", "键盘隐藏 高度" + height);
            }
        });
    }

    public void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The view takes focus before showSoftInput, because the keyboard is shown for the
            // focused view.
            view.requestFocus();
            imm.showSoftInput(view, 0);
        }
        softInputShown = true;
    }

    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            view.requestFocus();
            // The keyboard is hidden through the view's window token, so the view must be attached
            // to a window.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        softInputShown = false;
    }

    @Override
    public void unregisterEventBus() {
        super.unregisterEventBus();
        release();
        requestHotelList(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The hotel request goes out before the category request, so it still uses the cateValue
        // left from before. The category response then resets cateValue and reloads if it changed.
        requestHotelList(true);
        requestCateList();
    }

    /**
     * 显示分类筛选弹窗
     */
    private void setupStickyHeaders() {
        // A new popup and adapter are built on each open, filled from the current cateItems.
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View popView = inflater.inflate(R.layout.pop_boe_screen, null, false);
        View popContent = popView.findViewById(R.id.ll_content);
        ListView lv_right = popView.findViewById(R.id.lv_right);
        popContent.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.list_in));

        final CustomPopWindow popWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setContentView(popView)
                .setFocusable(true)
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Runs on any dismissal, including tapping outside without picking. Once
                        // the category reply has set a selection, every dismissal therefore
                        // updates the label and cateValue and reloads from page 0.
                        if (selectedCate != null && selectedCate.title != null) {
                            typeText.setText(selectedCate.title);
                            cateValue = selectedCate.value;
                            requestHotelList(true);
                        }
                    }
                })
                .create();
        popWindow.showAsDropDown(typeLayout);


        // items starts empty and is filled after the popup is shown. The click handler reads from
        // this same list.
        final List<ScreenCateListItem> items = new ArrayList<>();
        final ScreenCateAdapter adapter = new ScreenCateAdapter(getActivity(), items);
        lv_right.setAdapter(adapter);
        lv_right.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears the old flag before setting the new one, so the list highlights only one
                // category.
                if (selectedCate != null) {
                    selectedCate.is_selected = false;
                }
                selectedCate = items.get(position);
                selectedCate.is_selected = true;
                adapter.notifyDataSetChanged();
                // Dismissing here runs the dismiss listener above, which applies the new category
                // and reloads.
                popWindow.dismiss();
            }
        });

        // Copies the current categories, so a category reply arriving later does not change an
        // open popup.
        items.clear();
        items.addAll(cateItems);
        adapter.notifyDataSetChanged();
    }

    /**
     * 酒店列表
     *
     * @param isRefresh
     */
    private void requestHotelList(boolean isRefresh) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("page", isRefresh ? "0" : String.valueOf(pageIndex + 1))
                .add("per_page", String.valueOf(pageSize))
                .add("type", type)
                .add("module", "hotel")
                .add("keyword", searchEdit.getText().toString())
                .add("cate", cateValue)
                .build();
        // The third code depends on isRefresh; these codes and the tag are passed straight to the
        // HTTP client.
        HaloHttpClient.getInstance(getActivity()).sendRequest(
                2001,
                4001,
                isRefresh ? 3001 : 3002,
                5002,
                HOTEL_REQUEST, entity, AppConfig.boeHomeUrl, WeddingBanquetListBean.class, this
        );
    }

    /**
     * 分类的列表
     */
    private void requestCateList() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("module", "hotel")
                .build();
        // Uses a separate URL and tag, so its reply is routed to the CATE_REQUEST branch.
        HaloHttpClient.getInstance(getActivity()).sendRequest(
                2001,
                4001,
                5002,
                CATE_REQUEST, entity, AppConfig.boeCateUrl, ScreenCateListBean.class, this
        );
    }

    @Override
    public void onRequestSuccess(String requestTag, int iFuncId, String message, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(requestTag, iFuncId, message, baseHaloBean);
        switch (requestTag) {
            case HOTEL_REQUEST:
                showContent();
                // An iRet of "1" means success; any other value shows the failed state and toasts
                // the server's info text.
                if ("1".equals(baseHaloBean.iRet)) {
                    listBean = (WeddingBanquetListBean) baseHaloBean;
                    // A null data block only ends the refresh; the displayed items and pageIndex
                    // stay as they were.
                    if (listBean.data == null) {
                        finishRefreshWithSuccess();
                        return;
                    }

                    // The page parameter sent with the request tells a refresh from load-more. A
                    // refresh sends "0", which counts as a first page, so paging restarts at 1 and
                    // old items are cleared before the new ones are added.
                    if (isBinaryFlag(baseHaloBean.requestParamsEntity.paramsMap.get("page"))) {
                        pageIndex = 1;
                        clearItems();
                    } else {
                        // A load-more reply advances pageIndex by one, so the next load-more asks
                        // for the page after it.
                        pageIndex++;
                    }

                    updateHotelList();
                } else {
                    showFailed();
                    ToastUtil.show(PelteBexApplication.getInstance(), baseHaloBean.info);
                }
                break;
            case CATE_REQUEST:
                if ("1".equals(baseHaloBean.iRet)) {
                    ScreenCateListBean mListBean = (ScreenCateListBean) baseHaloBean;
                    // With no category data, the current categories, selection and cateValue stay
                    // unchanged.
                    if (mListBean.data == null || mListBean.data.cate == null) {
                        return;
                    }
                    //给cateItems赋值
                    cateItems = mListBean.data.cate;

                    // A synthetic "all types" entry is put at the front; its value is whatever a
                    // fresh ScreenCateListItem holds.
                    ScreenCateListItem item = new ScreenCateListItem();
                    item.title = "全部类型";
                    cateItems.add(0, item);

                    //默认选中“全部类型
                    cateItems.get(0).is_selected = true;

                    // Each category reply resets the selection to this first entry, so a category
                    // picked before the screen was resumed is replaced.
                    selectedCate = cateItems.get(0);

                    typeText.setText(selectedCate.title);
                    // TextUtils.equals compares the old and new values even when one is null. The
                    // list reloads only when the category really changed, since onResume has
                    // already sent a hotel request.
                    String oldCateValue = cateValue;
                    cateValue = selectedCate.value;
                    if (!TextUtils.equals(oldCateValue, cateValue)) {
                        requestHotelList(true);
                    }
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), baseHaloBean.info);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean isBinaryFlag(String str) {
        // Treats page "0" or "1" as a first page.
        return "0".equals(str) || "1".equals(str);
    }

    @Override
    public void onRequestFailed(String requestTag, int iFuncId, String message, BaseHaloBean baseHaloBean) {
        // A failed hotel request while items are already shown ends the refresh as failed and
        // reports the error, keeping the list. Other failures, including a failed first load or a
        // failed category request, go to the base class.
        if ((requestTag.hashCode() == 984956985 && requestTag.equals(HOTEL_REQUEST)) && getDisplayItemCount() > 0) {
            finishRefreshWithResult(false);
            showRequestError(iFuncId, message);
        } else {
            super.onRequestFailed(requestTag, iFuncId, message, baseHaloBean);
        }
    }

    /**
     * 更新婚宴列表
     */
    private void updateHotelList() {
        // An empty list shows the empty state unless items are already shown, and still ends the refresh.
        if (listBean.data == null || listBean.data.list == null || listBean.data.list.size() == 0) {

            // On an empty load-more page, with earlier items still shown, the refresh ends and
            // load-more is closed.
            if (getDisplayItemCount() > 0) {
                finishRefreshWithSuccess();
                finishLoadMoreWithNoMoreData();
                return;
            }
            stateLayout.showEmpty(
                    R.string.no_null,
                    R.drawable.btn_232226_bg,
                    R.string.no_data_boe,
                    ContextCompat.getColor(stateLayout.getContext(), R.color.white),
                    ContextCompat.getColor(stateLayout.getContext(), R.color.a232226)
            );
            finishRefreshWithSuccess();

        } else {
            // New items are appended after the existing ones; a refresh has already cleared them
            // in onRequestSuccess.
            addItems(listBean.data.list);
            // finishRefreshWithSuccess also marks no more data, so only a page shorter than
            // pageSize, the last one, uses it; a full page leaves load-more open.
            if (listBean.data.list.size() < pageSize) {
                finishRefreshWithSuccess();
            } else {
                finishLoadMoreDelayed();
            }

            // The adapter is told about the appended items only after the refresh or load-more
            // state has been updated.
            notifyAdapterChanged();

        }
    }
}
