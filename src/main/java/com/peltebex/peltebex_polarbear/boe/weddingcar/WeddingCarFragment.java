/*
 * Shows the cards of one entry from a wedding car listing in a three-column grid, and opens a
 * full-screen popup with a swipeable carousel when a card is tapped. The type and an entry index
 * go into the arguments in newInstance and are read in initView. requestList sends the page, the
 * page size, the type and fixed module, keyword and cate values, and it is called from onResume,
 * pull to refresh, load more and unregisterEventBus. onRequestSuccess resets or advances pageIndex
 * from the echoed page number. updateList then shows only the items of the entry at index position
 * in the response's list. A failure while cards are shown keeps them on screen.
 */
package com.peltebex.peltebex_polarbear.boe.weddingcar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.boe.adapter.WeddingCardBinder;
import com.peltebex.peltebex_polarbear.boe.base.HaloBaseBOEDialog;
import com.peltebex.peltebex_polarbear.boe.bean.WeddingBanquetItem;
import com.peltebex.peltebex_polarbear.boe.bean.WeddingBanquetListBean;
import com.peltebex.peltebex_polarbear.boe.viewadapter.WeddingCarDetailAdapter;
import com.peltebex.peltebex_polarbear.boe.view.BannerIndicator;
import com.peltebex.peltebex_polarbear.boe.view.SmoothLinearLayoutManager;
import com.peltebex.peltebex_polarbear.marketing.casevideo.decoration.GridSpacingItemDecoration;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.screen.ScreenUtil;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import library.base.popwindow.CustomPopWindow;
import library.http.HaloHttpClient;

import me.drakeet.multitype.MultiTypeAdapter;

public class WeddingCarFragment extends HaloBaseBOEDialog {
    /**
     * Passed with each request and matched in both callbacks to select this list's responses.
     */
    private static final String requestTag = "REQUEST_HOTEL_LIST";
    /**
     * Latest successful response, set in onRequestSuccess and read by updateList.
     */
    private WeddingBanquetListBean listBean;
    /**
     * Index into the response's data.list that chooses which entry's items this fragment shows. It
     * is stored under the "data" key.
     */
    private int position;
    private String type;

    public static WeddingCarFragment newInstance(String type, int position) {
        WeddingCarFragment fragment = new WeddingCarFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("data", position);
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        // Three columns, which must match the span count given to the spacing decoration below.
        return new GridLayoutManager(getActivity(), 3);
    }

    @Override
    public void configureRecyclerView(RecyclerView recyclerView) {
        super.configureRecyclerView(recyclerView);
        int dividerSize = ScreenUtil.dpToPx(getActivity(), 20.0F);
        // The first argument is 3, matching the grid's span count, with a 20 dp gap converted to
        // pixels.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, dividerSize, true));
    }

    @Override
    public void registerViewBinders(MultiTypeAdapter adapter) {
        adapter.register(WeddingBanquetItem.CardItems.class, new WeddingCardBinder().setListener(new WeddingCardBinder.WeddingCardListener() {
            @Override
            public void onItemClick(WeddingBanquetItem.CardItems item) {
                // Every tap builds a new popup from that card's data.
                showCarDetailDialog(item);

            }
        }));

    }

    @Override
    public void onRefreshData() {
        requestList(true);
    }

    @Override
    public void onLoadMoreData() {
        requestList(false);
    }

    @Override
    public void initView() {
        super.initView();
        // Keys must match those written in newInstance: "data" holds the entry index and "type"
        // holds the type.
        position = getArguments().getInt("data");
        type = getArguments().getString("type");
    }

    @Override
    public void unregisterEventBus() {
        super.unregisterEventBus();
        showLoading();
        // Shows loading and requests page pageIndex + 1. A page of "1" is handled as a first page
        // on success.
        requestList(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_smart_pull_to_refresh;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads from page 0, which resets paging.
        requestList(true);
    }

    private void showCarDetailDialog(final WeddingBanquetItem.CardItems data) {
        List<String> colorsList = new ArrayList<>();
        // Inflated without a parent, and used as the popup window's content view.
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_wedding_car_detail, null, false);
        final View contentView = rootView.findViewById(R.id.fl_content);
        ImageView iv_close = (ImageView) rootView.findViewById(R.id.iv_close);
        LinearLayout linearColor = (LinearLayout) rootView.findViewById(R.id.ll_color);
        HLTextView tv_name = (HLTextView) rootView.findViewById(R.id.tv_name);
        HLTextView info = (HLTextView) rootView.findViewById(R.id.tv_info);
        HLTextView tv_info_other = (HLTextView) rootView.findViewById(R.id.tv_info_other);
        final BannerIndicator indicator = (BannerIndicator) rootView.findViewById(R.id.indicator);

        Animation in = AnimationUtils.loadAnimation(getActivity(), R.anim.list_in);
        // The slide-in animation on the content starts before the popup is built and shown.
        contentView.startAnimation(in);

        // The popup is as large as the whole screen and focusable, and it is shown centred over
        // this fragment's view. Its dismiss listener does nothing.
        final CustomPopWindow window = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setContentView(rootView)
                .setSize(ScreenUtil.getScreenWidth(getActivity()), ScreenUtil.getScreenHeight(getActivity()))
                .setFocusable(true)
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                    }
                })
                .create()
                .showAtLocation(getView(), Gravity.CENTER, 0, 0);


        tv_name.setText(data.title);
        info.setText(data.subtitle);
        // Builds one fixed-format line from the card's overtime hourly price and its excess
        // per-kilometre price.
        tv_info_other.setText("超时：" + data.overtime_price + "元/时   超公里：" + data.overkm_price + "元/公里");


        final RecyclerView recycler = (RecyclerView) rootView.findViewById(R.id.recycler);
        // The carousel adapter gets the card's list, which also feeds the indicator below.
        WeddingCarDetailAdapter adapter = new WeddingCarDetailAdapter(getActivity(), data.list);
        final SmoothLinearLayoutManager layoutManager = new SmoothLinearLayoutManager(getActivity(), SmoothLinearLayoutManager.HORIZONTAL, false);
        recycler.setLayoutManager(layoutManager);
        recycler.setHasFixedSize(true);
        recycler.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // start far into the list so the carousel can be swiped in both directions
        recycler.scrollToPosition(data.list.size() * 10);
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        // The snap helper makes each swipe settle on a single card.
        pagerSnapHelper.attachToRecyclerView(recycler);
        // The indicator is sized to the real length of the list, not to carousel positions, and is
        // given the same items.
        indicator.setNumber(data.list.size());
        indicator.setWeddingCarColorListItem(data.list);
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // State 0 is RecyclerView.SCROLL_STATE_IDLE, so the indicator only moves once a
                // swipe has settled. The modulo maps a carousel position back to an entry: with 4
                // entries, start position 40 gives 0 and position 41 gives 1.
                if (newState == 0) {
                    int p = layoutManager.findFirstVisibleItemPosition() % data.list.size();
                    indicator.setPosition(p);
                }
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close button is the only control here that dismisses the popup.
                window.dismiss();
            }
        });
    }

    private CircleImageView createColorCircle(Context context, String colorS) {
        CircleImageView colorView = new CircleImageView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.dp_20), context.getResources().getDimensionPixelSize(R.dimen.dp_20));
        layoutParams.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.dp_20);
        colorView.setLayoutParams(layoutParams);
        setCircleColor(colorView, colorS);
        return colorView;
    }

    private void setCircleColor(CircleImageView colorView, String colorStr) {
        colorView.setImageDrawable(new ColorDrawable(Color.parseColor(colorStr)));
    }

    private void requestList(boolean isRefresh) {
        // Refresh sends page "0", and load more sends pageIndex + 1. Only the page and type vary:
        // module is always "car", and keyword and cate are empty.
        HLRequestParamsEntity p = new HLRequestParamsEntity()
                .add("page", isRefresh ? "0" : String.valueOf(pageIndex + 1))
                .add("per_page", String.valueOf(pageSize))
                .add("type", type)
                .add("module", "car")
                .add("keyword", "")
                .add("cate", "")
                .build();
        // Sent to the home URL rather than a category URL, and parsed as WeddingBanquetListBean.
        // The third code is 3001 for refresh and 3002 for load more.
        HaloHttpClient.getInstance(getActivity()).sendRequest(2001, 4001, isRefresh ? 3001 : 3002, 5002, requestTag, p, AppConfig.boeHomeUrl, WeddingBanquetListBean.class, this);
    }

    @Override
    public void onRequestSuccess(String tag, int requestCode, String requestUrl, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(tag, requestCode, requestUrl, baseHaloBean);
        switch (tag) {
            case requestTag:
                showContent();
                if ("1".equals(baseHaloBean.iRet)) {
                    listBean = (WeddingBanquetListBean) baseHaloBean;
                    // Null data stops here after showContent, so paging and the list stay
                    // unchanged.
                    if (null == listBean.data) {
                        break;
                    }

                    // Pages "0" and "1" clear the list and set pageIndex to 1, and any later page
                    // increments it. For example, a load more after a refresh sends "2" and leaves
                    // pageIndex at 2.
                    if (isBinaryFlag(baseHaloBean.requestParamsEntity.paramsMap.get("page"))) {
                        pageIndex = 1;
                        clearItems();
                    } else {
                        pageIndex++;
                    }
                    updateList();
                } else {
                    finishRefreshWithResult(false);
                    ToastUtil.showToast(PelteBexApplication.getInstance(), baseHaloBean.info);
                }
                break;
        }
    }

    @Override
    public boolean isBinaryFlag(String page) {
        return "0".equals(page) || "1".equals(page);
    }

    @Override
    public void onRequestFailed(String tag, int status, String info, BaseHaloBean info2) {
        switch (tag) {
            case requestTag:
                // When cards are already shown, a failure ends the refresh as failed and reports
                // the error, so the cards stay. Otherwise the base class handles it.
                if (getDisplayItemCount() > 0) {
                    finishRefreshWithResult(false);
                    showRequestError(status, info);
                    return;
                }
                break;
        }
        super.onRequestFailed(tag, status, info, info2);
    }

    private void updateList() {
        // A data.list too short for position shows the empty state. Only that
        // entry's items are shown, and an empty entry shows the empty state.
        if (listBean.data == null || listBean.data.list == null || listBean.data.list.size() <= position || listBean.data.list.get(position).items.size() == 0) {
            // The empty state is shown here whatever is already displayed, and load more is still
            // ended before returning.
            stateLayout.showEmpty(R.string.no_null, R.drawable.btn_232226_bg, R.string.no_data_boe,
                    ContextCompat.getColor(stateLayout.getContext(), R.color.white),
                    ContextCompat.getColor(stateLayout.getContext(), R.color.a232226));
            finishLoadMoreDelayed();
            return;
        }
        // Only the items of the entry at position are added. The other entries in the response are
        // ignored.
        addItems(listBean.data.list.get(position).items);
        finishLoadMoreDelayed();
        // The check compares the displayed count with the size of this entry's items rather than
        // with pageSize. For example, after a refresh that clears the list and adds 6 items, 6 >=
        // 6 calls finishRefreshWithSuccess.
        if (getDisplayItemCount() >= listBean.data.list.get(position).items.size()) {
            finishRefreshWithSuccess();
        }
        notifyAdapterChanged();

    }

}
