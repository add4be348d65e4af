/*
 * Shows a two-column grid of hotels, loaded page by page from AppConfig.vrHotelUrl. Refresh and
 * load-more hooks call requestList with true or false. unregisterEventBus also shows the empty
 * layout and fires a refresh, which restarts the list. onRequestSuccess clears or appends
 * depending on the page it asked for, keeps the bean in hotelList and calls renderList. Tapping a
 * hotel passes its id to the attached StepChangeListener with tag TAG_HOTEL.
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
import com.peltebex.peltebex_polarbear.boe.compose.adapter.HotelAdapter;
import com.peltebex.peltebex_polarbear.boe.compose.bean.HotelItemData;
import com.peltebex.peltebex_polarbear.boe.compose.bean.HotelListBean;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;

import java.util.ArrayList;

import library.http.HaloHttpClient;
import library.listutil.ToastUtils;

import me.drakeet.multitype.MultiTypeAdapter;

public class HotelListFragment extends BaseListFragment {
    /**
     * Holds only the latest successful page response; renderList works on this page alone.
     */
    public HotelListBean hotelList;
    /**
     * Assigned in onAttach only when the context implements StepChangeListener; otherwise taps are
     * ignored.
     */
    private StepChangeListener listener;
    /**
     * Recreated for each page in renderList before being appended to the shown list.
     */
    private ArrayList<HotelItemData> items3;
    private static final int SPAN_COUNT = 2;
    private static final String REQUEST_TAG = "REQUEST_HOTEL_LIST";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_compose;
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(getContext(), SPAN_COUNT);
    }

    @Override
    public void registerViewBinders(MultiTypeAdapter adapter) {
        HotelAdapter hotelAdapter = new HotelAdapter();
        hotelAdapter.setListener(new HotelAdapter.OnHotelClickListener() {
            @Override
            public void onHotelClick(HotelItemData item) {
                if (listener != null) {
                    if (!TextUtils.isEmpty(item.id)) {
                        // Unlike the hall step, only the hotel id string is passed, in the second
                        // slot; both item slots are null.
                        listener.onStepChanged("TAG_HOTEL", item.id, null, null, "");
                    } else {
                        // A hotel without an id gets a "hotel does not exist" toast and is not
                        // forwarded.
                        ToastUtils.showToast(getContext(), "酒店不存在");
                    }
                }
            }
        });
        // Binds HotelItemData rows to the adapter.
        adapter.register(HotelItemData.class, hotelAdapter);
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
        super.unregisterEventBus();
        // Shows the empty layout and then reloads from page 0, so the page-0 response clears the
        // old items.
        showEmpty();
        requestList(true);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof StepChangeListener) {
            listener = (StepChangeListener) context;
        }
    }

    /**
     * 请求列表
     */
    private void requestList(boolean refresh) {

        HLRequestParamsEntity entity =
                new HLRequestParamsEntity()
                        .add("page", refresh ? "0" : String.valueOf(pageIndex + 1))
                        .add("per_page", String.valueOf(pageSize))
                        .build();
        // The tag routes the reply to onRequestSuccess; 3001 is used on refresh and 3002 on
        // load-more, and the reply is parsed as HotelListBean.
        HaloHttpClient.getInstance(getActivity()).sendRequest(2001, 4001, refresh ? 3001 : 3002, 5004, REQUEST_TAG, entity, AppConfig.vrHotelUrl, HotelListBean.class, this);

    }

    @Override
    public void onRequestSuccess(String method, int totalCount, String message, BaseHaloBean bean) {
        super.onRequestSuccess(method, totalCount, message, bean);
        switch (method) {
            case REQUEST_TAG:
                // Only iRet "1" is success; otherwise the server's info text is toasted and the
                // failed layout shown.
                if ("1".equals(bean.iRet)) {
                    // Decides refresh versus load-more from the page echoed on the bean's request
                    // parameters rather than from current state.
                    if (bean.requestParamsEntity.paramsMap.get("page").equals("0")) {
                        // A page-0 reply resets paging to 1 and clears the list so the new page
                        // replaces it.
                        pageIndex = 1;
                        clearItems();
                    } else {
                        // Each successful load-more moves pageIndex up by one.
                        pageIndex++;
                    }
                    hotelList = (HotelListBean) bean;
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
        // An empty reply or a total of 0 adds nothing and only closes the load-more indicator.
        if (hotelList == null || hotelList.data == null || hotelList.data.total == 0) {
            finishLoadMoreDelayed();
            return;
        }
        if (hotelList != null && hotelList.data != null) {
            items3 = new ArrayList<>();
            for (int i = 0; i < hotelList.data.list.size(); i++) {
                HotelItemData hotelData = hotelList.data.list.get(i);
                // Even indices within the page are left-column cells, e.g. 0 and 2 left, 1 right.
                hotelData.isLeft = i % 2 == 0;
                items3.add(hotelData);
            }
            addItems(items3);
        }
        finishLoadMoreDelayed();
        //全部加载完
        if (getDisplayItemCount() >= hotelList.data.total) {
            finishRefreshWithSuccess();
        }
        // The adapter is redrawn after the items change.
        notifyAdapterChanged();
    }

}
