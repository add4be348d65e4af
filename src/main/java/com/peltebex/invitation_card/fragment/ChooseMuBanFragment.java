/*
 * Shows one category of card templates, passed in through the arguments, as a paged two-column
 * grid. Base-class hooks start the loads: initImmersionBar requests a fresh first page, while
 * dismissDialogSafely and registerEventBus request the next page. Every load goes through
 * requestCardList, and its tag routes the response back to onRequestSuccess or onRequestFailed. On
 * success the page counter and item list are updated, and renderData appends the items or shows
 * the empty state. A receiver registered in initData closes the hosting activity on music stop or
 * card creation, and onDestroy unregisters it.
 */
package com.peltebex.invitation_card.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.hlokhttp.HttpRequestManager.RequestConfig;
import com.peltebex.invitation_card.AppConfig;
import com.peltebex.invitation_card.InvitationRequestSender;
import com.peltebex.invitation_card.R;
import com.peltebex.invitation_card.baserooter.BaseListFragment;
import com.peltebex.invitation_card.bean.CardBean;
import com.peltebex.invitation_card.bean.ChooseMuBanBean;
import com.peltebex.invitation_card.binder.CardChooseBinder;
import com.peltebex.invitation_card.broadcast.BroadcastManager;
import com.peltebex.invitation_card.broadcast.CardBroadcastActions;
import com.lzy.imagepicker.util.ToastUtil;
import com.lzy.imagepicker.view.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 电子请帖 选择模板
 */
public class ChooseMuBanFragment extends BaseListFragment {

    /**
     * Names every template request so the callbacks can tell these responses apart from other tags
     * the base class handles.
     */
    private static final String requestTag = "request_wedding_card_data";

    private static final String typeKey = "type";

    /**
     * Read from the arguments in onAttach and sent as the cate parameter; it stays null if no
     * arguments were set.
     */
    private String category;

    private CardBroadcastReceiver broadcastReceiver;

    /**
     * @param type
     * @return A new instance of fragment ChooseMuBanFragment.
     */
    public static ChooseMuBanFragment newInstance(String type) {
        ChooseMuBanFragment fragment = new ChooseMuBanFragment();
        Bundle args = new Bundle();
        args.putString(typeKey, type);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            category = getArguments().getString(typeKey);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.hlcard_fragment_base_smart_pull_to_refresh;
    }

    @Override
    public void initAdapter(MultiTypeAdapter adapter) {
        adapter.register(CardBean.class, new CardChooseBinder(getActivity()));
    }


    @Override
    public void initImmersionBar() {
        loadData(true);
    }

    @Override
    public void dismissDialogSafely() {
        //加载跟多
        loadData(false);
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        // Two columns, which must stay in step with the span count of 2 given to the spacing
        // decoration in configureRecyclerView.
        return new GridLayoutManager(getActivity(), 2);
    }

    @Override
    public void configureRecyclerView(RecyclerView recyclerView) {
        super.configureRecyclerView(recyclerView);

        int margins = (int) getResources().getDimension(R.dimen.dp_15);

        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, margins, true));
    }


    @Override
    public void initData() {
        super.initData();

        setupStickyHeader();
        stateLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.app_default_bg_color));
    }

    @Override
    public void registerEventBus() {
        super.registerEventBus();
        loadData(false);
    }


    /**
     * 加载数据
     *
     * @param isRefresh 是否刷新
     */
    private void loadData(boolean isRefresh) {

        requestCardList(isRefresh);
    }

    private void requestCardList(boolean isRefresh) {
        // A refresh always asks for page "0"; otherwise it asks for page + 1, so with page at 2
        // the request carries "3". The counter itself only moves once a response arrives.
        HLRequestParamsEntity mParams = new HLRequestParamsEntity()
                .add("page", isRefresh ? "0" : ("" + (page + 1)))
                .add("per_page", String.valueOf(pageSize))
                .add("cate", category)
                .build();
        RequestConfig mRequestConfig = new RequestConfig()
                .setPath(AppConfig.TEMPLATE_URL)
                .setCacheMode(isRefresh ? 3001 : 3002)
                .setMethod(2001)
                .setName(requestTag)
                .setResponseClass(ChooseMuBanBean.class)
                .setCallback(this)
                .setParams(mParams);
        InvitationRequestSender.sendInvitationRequest(getContext(), mRequestConfig);
    }


    @Override
    public void onRequestSuccess(String tag, int iid, String responseString, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(tag, iid, responseString, baseHaloBean);
        if (requestTag.equals(tag)) {
            showContent();

            // iRet "1" marks a successful result; any other value shows the server's info message
            // instead.
            if ("1".equals(baseHaloBean.iRet)) {
                //这里需要对数据进行处理
                ChooseMuBanBean bean = (ChooseMuBanBean) baseHaloBean;

                // Returns without touching the list when the response carries no data.
                if (bean == null || bean.data == null) return;

                //代表刷新加载
                if ((baseHaloBean.requestParamsEntity.paramsMap.get("page")).equals("0")) {
                    page = 1;
                    clearItems();
                } else {
                    page++;
                }
                renderData(bean);

            } else {
                ToastUtil.showToast(getContext(), baseHaloBean.info);
            }
        }
    }


    @Override
    public void onRequestFailed(String tag, int iid, String responseString, BaseHaloBean baseHaloBean) {

        switch (tag) {
            case requestTag:
                // With items already on screen, the refresh is finished with false and the error
                // is shown over them; with an empty list, the base class's failure handling is
                // used.
                if (countItems() > 0) {
                    finishRefresh(false);
                    showRequestError(iid, responseString);
                } else {
                    super.onRequestFailed(tag, iid, responseString, baseHaloBean);
                }
                break;
            default:
                super.onRequestFailed(tag, iid, responseString, baseHaloBean);
                break;
        }
    }

    private void renderData(ChooseMuBanBean bean) {

        // A total of 0 shows the empty state with its message and image and adds no items.
        if (bean.data.total == 0) {
            //说明为空
            stateLayout.showEmpty("暂无请柬模板", R.drawable.img_none);
            autoLoadMore();
            return;
        }
        addItems(bean.data.list);

        autoLoadMore();
        // Once the loaded count reaches the reported total, for example 20 items shown of a total
        // of 20, autoRefresh is called after autoLoadMore.
        if (countItems() >= bean.data.total) {
            autoRefresh();
        }

        notifyAdapter();
    }


    private void setupStickyHeader() {
        // The null check prevents a second registration if initData runs again while the receiver
        // already exists.
        if(broadcastReceiver == null) {
            broadcastReceiver = new CardBroadcastReceiver();
            List<String> list = new ArrayList<>();
            list.clear();
            list.add(CardBroadcastActions.stopMusic);
            list.add(CardBroadcastActions.createCardSuccessAlias);
            // Registered on the activity's context, so the matching unregister in onDestroy must
            // go through the same activity.
            BroadcastManager.getInstance().registerReceiver(getActivity(), list, broadcastReceiver);
        }
    }

    /**
     * 取消广播监听
     */
    private void unregisterBroadcastReceiver() {
        if (broadcastReceiver != null) {
            BroadcastManager.getInstance().unregisterReceiver(getActivity(), broadcastReceiver);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterBroadcastReceiver();
    }


    /**
     * 接收广播
     */
    public class CardBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both handled actions end the same way: the hosting activity is closed. Any other or
            // empty action is ignored.
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                if (CardBroadcastActions.stopMusic.equals(action)) {
                    getActivity().finish();

                } else if (CardBroadcastActions.createCardSuccessAlias.equals(action)) {
                    getActivity().finish();
                }
            }
        }
    }
}
