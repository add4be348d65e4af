/*
 * Shows a two-column grid of plans (case items) from AppConfig.vrGoodsUrl, asking for up to 1000
 * per page. Refresh and load-more hooks call requestList with true or false, and
 * unregisterEventBus shows the empty layout and reloads from page 0. onRequestSuccess clears or
 * appends based on the requested page, stores the bean in planList and calls renderList. Tapping a
 * plan that has an id passes the item to the attached StepChangeListener with tag TAG_PLAN.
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
import com.peltebex.peltebex_polarbear.boe.compose.adapter.PlanAdapter;
import com.peltebex.peltebex_polarbear.boe.compose.bean.PlanItemData;
import com.peltebex.peltebex_polarbear.boe.compose.bean.PlanListBean;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;

import java.util.ArrayList;

import library.http.HaloHttpClient;
import library.listutil.ToastUtils;

import me.drakeet.multitype.MultiTypeAdapter;

public class PlanListFragment extends BaseListFragment {
    /**
     * Latest successful page response; renderList reads only this page.
     */
    private PlanListBean planList;
    /**
     * Set in onAttach when the context implements StepChangeListener; while it is null, taps only
     * redraw the adapter.
     */
    private StepChangeListener listener;
    /**
     * Rebuilt per page in renderList and then appended.
     */
    private ArrayList<PlanItemData> items4;
    private static final int SPAN_COUNT = 2;
    private static final String REQUEST_TAG = "REQUEST_PLAN_LIST";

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
        PlanAdapter planAdapter = new PlanAdapter();
        planAdapter.setListener(new PlanAdapter.OnPlanClickListener() {
            @Override
            public void onPlanClick(PlanItemData item) {
                if (listener != null) {
                    if (!TextUtils.isEmpty(item.id)) {
                        // The plan item goes in the fourth slot; the id string, hall item and
                        // table count are left empty or null.
                        listener.onStepChanged("TAG_PLAN", "", null, item, "");
                    } else {
                        // A plan without an id gets a "case does not exist" toast instead of being
                        // forwarded.
                        ToastUtils.showToast(getContext(), "案例不存在");
                    }
                }
                // Runs after every tap, whether or not a listener exists or the item was
                // forwarded.
                notifyAdapterChanged();
            }
        });
        adapter.register(PlanItemData.class, planAdapter);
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
        // Shows the empty layout and reloads from page 0, whose reply clears the current items.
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
                        .add("per_page", String.valueOf(1000))
                        .build();
        // Routed back by REQUEST_TAG; 3001 on refresh and 3002 on load-more, parsed as
        // PlanListBean.
        HaloHttpClient.getInstance(getActivity()).sendRequest(2001, 4001, refresh ? 3001 : 3002, 5004, REQUEST_TAG, entity, AppConfig.vrGoodsUrl, PlanListBean.class, this);

    }

    @Override
    public void onRequestSuccess(String method, int totalCount, String message, BaseHaloBean bean) {
        super.onRequestSuccess(method, totalCount, message, bean);
        switch (method) {
            case REQUEST_TAG:
                // Only iRet "1" counts as success; any other value toasts the server info and
                // shows the failed layout.
                if ("1".equals(bean.iRet)) {
                    // Uses the page sent with the request, read back from the bean, to tell a
                    // refresh reply from a load-more reply.
                    if (bean.requestParamsEntity.paramsMap.get("page").equals("0")) {
                        // A page-0 reply clears the list and sets paging to 1, so the next
                        // load-more asks for page 2.
                        pageIndex = 1;
                        clearItems();
                    } else {
                        pageIndex++;
                    }
                    planList = (PlanListBean) bean;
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
        // A missing data block or a total of 0 adds nothing and only closes the load-more
        // indicator.
        if (planList.data == null || planList.data.total == 0) {
            finishLoadMoreDelayed();
            return;
        }
        if (planList != null && planList.data != null) {
            items4 = new ArrayList<>();
            for (int i = 0; i < planList.data.list.size(); i++) {
                PlanItemData planData = planList.data.list.get(i);
                // Even indices in the page mark left-column cells, e.g. 0 and 2 left, 1 right.
                planData.isLeft = i % 2 == 0;
                items4.add(planData);
            }
            addItems(items4);
        }
        finishLoadMoreDelayed();
        //全部加载完
        if (getDisplayItemCount() >= planList.data.total) {
            finishRefreshWithSuccess();
        }
        notifyAdapterChanged();
    }


}
