/*
 * Shows a two-column grid of banquet halls for one hotel, loaded page by page from
 * AppConfig.vrHallUrl. setHotelId resets paging and fires the first request. The base class's
 * refresh and load-more hooks call requestList with true or false. Each response reaches
 * onRequestSuccess, which reads the page it asked for to decide between clearing and appending,
 * keeps the bean in hallList and lets renderList add the items and close the refresh or load-more
 * state. Tapping a hall that has a non-empty id passes it to the attached StepChangeListener.
 */
package com.peltebex.peltebex_polarbear.boe.compose.fragment;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.BaseListFragment;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.boe.compose.StepChangeListener;
import com.peltebex.peltebex_polarbear.boe.compose.adapter.HallAdapter;
import com.peltebex.peltebex_polarbear.boe.compose.bean.HallItemData;
import com.peltebex.peltebex_polarbear.boe.compose.bean.HallListBean;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;

import java.util.ArrayList;

import library.http.HaloHttpClient;
import library.listutil.ToastUtils;

import me.drakeet.multitype.MultiTypeAdapter;

public class HallListFragment extends BaseListFragment {
    /**
     * Holds only the latest successful page response; renderList reads this page, not the items
     * gathered from earlier pages.
     */
    public HallListBean hallList;
    /**
     * Set in onAttach only when the context implements StepChangeListener; while it is null, hall
     * taps do nothing.
     */
    private StepChangeListener listener;
    /**
     * Rebuilt on every renderList call, so it holds just the current page's halls before they are
     * appended.
     */
    private ArrayList<HallItemData> items2;
    /**
     * Two columns; renderList sets isLeft on alternating items to match this span.
     */
    private static final int SPAN_COUNT = 2;
    private static final String REQUEST_TAG = "REQUEST_HALL_LIST";
    /**
     * Sent as hotel_id on every request and set only by setHotelId, so requests made before that
     * call carry no hotel id set here.
     */
    private String hotelId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_compose_hall;
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(getContext(), SPAN_COUNT);
    }

    @Override
    public void registerViewBinders(MultiTypeAdapter adapter) {
        HallAdapter hallAdapter = new HallAdapter();
        hallAdapter.setListener(new HallAdapter.OnHallClickListener() {
            @Override
            public void onHallClick(HallItemData item) {
                // With no listener the tap is ignored silently, including the empty-id toast.
                if (listener != null) {
                    if (!TextUtils.isEmpty(item.id)) {
                        // The hall step passes the whole item in the third slot and leaves the id
                        // string and table count empty.
                        listener.onStepChanged("TAG_HALL", "", item, null, "");
                    } else {
                        // An item without an id cannot be forwarded, so the user gets a "hall does
                        // not exist" toast instead.
                        ToastUtils.showToast(getContext(), "宴会厅不存在");
                    }
                }
            }
        });
        adapter.register(HallItemData.class, hallAdapter);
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
    public void unregisterEventBus() {
        // Only delegates; in this fragment a reload starts from setHotelId, not from here.
        super.unregisterEventBus();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof StepChangeListener) {
            listener = (StepChangeListener) context;
        }
    }

    public void setHotelId(String hotelId) {
        // Paging restarts and the empty layout shows until the new hotel's first page arrives.
        this.pageIndex = 0;
        showEmpty();
        this.hotelId = hotelId;
        // A refresh request sends page 0, so its response clears the previous hotel's halls.
        requestList(true);
    }

    /**
     * 请求列表
     */
    private void requestList(boolean refresh) {

        // Refresh sends page "0"; load-more sends pageIndex + 1. After a refresh succeeds
        // pageIndex is 1, so the next load-more sends page 2.
        HLRequestParamsEntity entity =
                new HLRequestParamsEntity()
                        .add("page", refresh ? "0" : String.valueOf(pageIndex + 1))
                        .add("per_page", String.valueOf(pageSize))
                        .add("hotel_id", hotelId)
                        .build();
        // REQUEST_TAG lets onRequestSuccess recognise this response; the third argument is 3001 on
        // refresh and 3002 on load-more, and the body is parsed into HallListBean and delivered
        // back to this fragment.
        HaloHttpClient.getInstance(getActivity()).sendRequest(2001, 4001, refresh ? 3001 : 3002, 5004, REQUEST_TAG, entity, AppConfig.vrHallUrl, HallListBean.class, this);

    }

    @Override
    public void onRequestSuccess(String method, int totalCount, String message, BaseHaloBean bean) {
        // The base class handles the response first, before this fragment's own paging logic runs.
        super.onRequestSuccess(method, totalCount, message, bean);
        switch (method) {
            case REQUEST_TAG:
                // Only iRet "1" counts as success; any other value shows the server's info text
                // and the failed layout.
                if ("1".equals(bean.iRet)) {
                    // The page value is read back from the request stored on the bean, so the
                    // response is sorted by what was asked for, not by the current pageIndex.
                    if (bean.requestParamsEntity.paramsMap.get("page").equals("0")) {
                        // A page-0 response replaces the list: old items are cleared and paging
                        // restarts at 1.
                        pageIndex = 1;
                        clearItems();
                    } else {
                        pageIndex++;
                    }
                    hallList = (HallListBean) bean;
                    renderList();
                } else {
                    ToastUtil.showToast(PelteBexApplication.getInstance(), bean.info);
                    showFailed();//加载失败显示失败布局
                }
                break;
        }
    }

    public void renderList() {
        showContent();
        // With no data or a total of 0 nothing is added; only the load-more indicator is closed.
        if (hallList == null || hallList.data == null || hallList.data.total == 0) {
            finishLoadMoreDelayed();
            return;
        }
        if (hallList != null && hallList.data != null) {
            items2 = new ArrayList<>();
            for (int i = 0; i < hallList.data.list.size(); i++) {
                HallItemData hallData = hallList.data.list.get(i);
                // Even positions within this page go in the left column: indices 0 and 2 are left,
                // 1 and 3 right.
                hallData.isLeft = i % 2 == 0;
                items2.add(hallData);
            }
            addItems(items2);
        }
        finishLoadMoreDelayed();
        //全部加载完
        if (getDisplayItemCount() >= hallList.data.total) {
            finishRefreshWithSuccess();
        }
        notifyAdapterChanged();
    }


}
