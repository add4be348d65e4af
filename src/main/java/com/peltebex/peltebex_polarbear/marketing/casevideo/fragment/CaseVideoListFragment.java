/*
 * Shows a paged, two-column grid of case videos fetched from one endpoint, in either a vertical or
 * a horizontal list form chosen by isHorizontal. Refresh and load-more both go through
 * requestVerticalList or requestHorizontalList, which tag each request with a flag.
 * onRequestSuccess uses that flag and the page parameter echoed in the response to reset or
 * advance pageIndex before adding items. A TextFlagEvent from EventBus swaps the type id and
 * orientation, updates the matching binder and reloads the list.
 */
package com.peltebex.peltebex_polarbear.marketing.casevideo.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.BaseListFragment;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.eventbus.TextFlagEvent;
import com.peltebex.peltebex_polarbear.marketing.casevideo.bean.CaseVideoHorizontalListBean;
import com.peltebex.peltebex_polarbear.marketing.casevideo.bean.CaseVideoVerticalListBean;
import com.peltebex.peltebex_polarbear.marketing.casevideo.decoration.GridSpacingItemDecoration;
import com.peltebex.peltebex_polarbear.marketing.casevideo.fragment.binder.CaseVideoHorizontalBinder;
import com.peltebex.peltebex_polarbear.marketing.casevideo.fragment.binder.CaseVideoHorizontalItem;
import com.peltebex.peltebex_polarbear.marketing.casevideo.fragment.binder.CaseVideoVerticalBinder;
import com.peltebex.peltebex_polarbear.marketing.casevideo.fragment.binder.CaseVideoVerticalItem;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.screen.ScreenUtil;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.common.log.Logger;

import library.http.HaloHttpClient;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CaseVideoListFragment extends BaseListFragment {

    /**
     * Argument keys written by newInstance and read back in onAttach.
     */
    private static final String KEY_CATE_ID = "cate_id";
    private static final String KEY_TYPE_ID = "type_id";
    private static final String KEY_IS_HORIZONTAL = "is_horizontal";

    private String cateId;
    private String typeId;
    private boolean isHorizontal;

    /**
     * Request flags; onRequestSuccess and onRequestFailed route each response by the flag it
     * carries.
     */
    private static final String REQUEST_VERTICAL_LIST = "request_case_video_vertical_list_data";
    private static final String REQUEST_HORIZONTAL_LIST = "request_case_video_horizontal_list_data";
    private CaseVideoVerticalBinder verticalBinder;
    private CaseVideoHorizontalBinder horizontalBinder;

    public static CaseVideoListFragment newInstance(String cate_id, String type_id, boolean is_horizontal) {
        CaseVideoListFragment fragment = new CaseVideoListFragment();
        Bundle args = new Bundle();
        args.putString(KEY_CATE_ID, cate_id);
        args.putString(KEY_TYPE_ID, type_id);
        args.putBoolean(KEY_IS_HORIZONTAL, is_horizontal);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * fragment被添加时调用
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without arguments the ids stay null and isHorizontal stays false, so the vertical
        // request is used.
        if (getArguments() != null) {
            cateId = getArguments().getString(KEY_CATE_ID);
            typeId = getArguments().getString(KEY_TYPE_ID);
            isHorizontal = getArguments().getBoolean(KEY_IS_HORIZONTAL);
        }
    }

    @Override
    public void initView() {
        super.initView();

        // Turns on the base class's EventBus handling, which onTypeChanged relies on to receive
        // events.
        setOpenEventBus(true);
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        //2列布局，纵向
        return new GridLayoutManager(getActivity(), 2);
    }

    @Override
    public void registerViewBinders(MultiTypeAdapter adapter) {
        // Both binders are kept in fields because onTypeChanged later updates their ids. Both item
        // types are registered, so the same adapter can show either list form.
        verticalBinder = new CaseVideoVerticalBinder();
        horizontalBinder = new CaseVideoHorizontalBinder();
        adapter.register(CaseVideoVerticalItem.class, verticalBinder.setIds(cateId, typeId));
        adapter.register(CaseVideoHorizontalItem.class, horizontalBinder.setIds(cateId, typeId));
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void configureRecyclerView(RecyclerView re) {
        super.configureRecyclerView(re);


        // The 2 here must match the two spans set in createLayoutManager for the 16 dp spacing to
        // line up.
        int space = ScreenUtil.dp2px(getActivity(), 16);
        re.addItemDecoration(new GridSpacingItemDecoration(2, space, true));
    }


    @Override
    public void onRefreshData() {

        if (isHorizontal) {
            requestHorizontalList(true);
        } else {
            requestVerticalList(true);
        }
    }

    @Override
    public void onLoadMoreData() {
        if (isHorizontal) {
            requestHorizontalList(false);
        } else {
            requestVerticalList(false);
        }
    }

    /**
     * Called from onTypeChanged after the type changes. It shows the empty state, then requests
     * the list for the new orientation with isRefresh false, so the page sent is pageIndex + 1.
     */
    @Override
    public void unregisterEventBus() {
        super.unregisterEventBus();

        showEmpty();
        if (isHorizontal) {
            requestHorizontalList(false);
        } else {
            requestVerticalList(false);
        }
    }


    //请求竖版列表
    private void requestVerticalList(boolean isRefresh) {


        // A refresh sends page 0, otherwise pageIndex + 1 is sent. After a refresh leaves
        // pageIndex at 1, the next load-more asks for page 2. typeId travels as is_landscape, and
        // the third code is 3001 for a refresh and 3002 for a load-more.
        HLRequestParamsEntity bean = new HLRequestParamsEntity()
                .add("page", isRefresh ? "0" : String.valueOf(pageIndex + 1))
                .add("per_page", String.valueOf(pageSize))
                .add("cate_id", cateId)
                .add("is_landscape", typeId)
                .build();
        HaloHttpClient.getInstance(getActivity()).sendRequest(2001, 4001,
                isRefresh ? 3001 : 3002,
                5004,
                REQUEST_VERTICAL_LIST, bean, AppConfig.appVideoUrl, CaseVideoVerticalListBean.class, this);
    }

    //请求横版列表
    private void requestHorizontalList(boolean isRefresh) {

        // Same parameters and codes as the vertical request; only the flag and the response bean
        // class differ.
        HLRequestParamsEntity bean = new HLRequestParamsEntity()
                .add("page", isRefresh ? "0" : String.valueOf(pageIndex + 1))
                .add("per_page", String.valueOf(pageSize))
                .add("cate_id", cateId)
                .add("is_landscape", typeId)
                .build();
        HaloHttpClient.getInstance(getActivity()).sendRequest(2001, 4001,
                isRefresh ? 3001 : 3002,
                5004,
                REQUEST_HORIZONTAL_LIST, bean, AppConfig.appVideoUrl, CaseVideoHorizontalListBean.class, this);


    }


    @Override
    public void onRequestSuccess(String flag, int info, String msg, BaseHaloBean resulte) {
        super.onRequestSuccess(flag, info, msg, resulte);
        switch (flag) {
            case REQUEST_VERTICAL_LIST:
                showContent();
                // An iRet of "1" means success; anything else only shows the server's info text as
                // a toast.
                if ("1".equals(resulte.iRet)) {
                    CaseVideoVerticalListBean mBean = (CaseVideoVerticalListBean) resulte;
                    // A missing data block returns after showContent and leaves the items and
                    // pageIndex unchanged.
                    if (mBean.data == null) return;
                    // The page value is read back from the request, which always sets it. "0"
                    // resets pageIndex to 1 and clears the old items; any other value advances
                    // pageIndex by one.
                    if (resulte.requestParamsEntity.paramsMap.get("page").equals("0")) {
                        pageIndex = 1;
                        clearItems();
                    } else {
                        pageIndex++;
                    }
                    showVerticalList(mBean);
                } else {
                    ToastUtil.show(getActivity(), resulte.info);
                }

                break;
            case REQUEST_HORIZONTAL_LIST:
                showContent();
                if ("1".equals(resulte.iRet)) {
                    CaseVideoHorizontalListBean mBean = (CaseVideoHorizontalListBean) resulte;
                    if (mBean.data == null) return;
                    if (resulte.requestParamsEntity.paramsMap.get("page").equals("0")) {
                        pageIndex = 1;
                        clearItems();
                    } else {
                        pageIndex++;
                    }
                    showHorizontalList(mBean);
                } else {
                    ToastUtil.show(getActivity(), resulte.info);

                }

                break;


        }
    }

    /**
     * A total of 0 shows the empty state and stops there. Otherwise the items are appended, and
     * once the displayed count reaches total the refresh finishes with success. For example, with
     * total 12, a first page of 10 items does not finish it, but a second page of 2 does.
     */
    private void showVerticalList(CaseVideoVerticalListBean mBean) {
        if (mBean.data.total == 0) {
            stateLayout.showEmpty(R.string.please_wait,
                    R.drawable.none_vedio,
                    R.string.no_case_video);
            finishLoadMoreDelayed();
            return;
        }
        addItems(mBean.data.list);
        finishLoadMoreDelayed();
        if (getDisplayItemCount() >= mBean.data.total) {
            finishRefreshWithSuccess();
        }
        notifyAdapterChanged();
    }

    /**
     * Unlike the vertical path, items are appended and load-more is finished before the total
     * check. On a total of 0, the empty state gets 0 instead of a title string and
     * notifyAdapterChanged is skipped.
     */
    private void showHorizontalList(CaseVideoHorizontalListBean mBean) {
        addItems(mBean.data.list);
        finishLoadMoreDelayed();

        if (mBean.data.total == 0) {
            stateLayout.showEmpty(0,
                    R.drawable.none_vedio,
                    R.string.no_case_video);
            return;
        }
        if (getDisplayItemCount() >= mBean.data.total) {
            finishRefreshWithSuccess();
        }
        notifyAdapterChanged();
    }

    @Override
    public void onRequestFailed(String flag, int info, String msg, BaseHaloBean resulte) {
        // Both list requests are handled alike. With items already shown, they are kept and the
        // error is reported; otherwise the base class handles it.
        switch (flag) {
            case REQUEST_HORIZONTAL_LIST:
            case REQUEST_VERTICAL_LIST:
                if (getDisplayItemCount() > 0) {
                    showRequestError(info, msg);
                    finishRefreshWithResult(false);
                } else {
                    super.onRequestFailed(flag, info, msg, resulte);
                }
                break;

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_smart_pull_to_refresh;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Runs on the main thread, and registerViewBinders must already have run, since the binders
     * are dereferenced here. Only the binder for the new orientation gets the new ids; the other
     * keeps its old ones.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTypeChanged(TextFlagEvent event) {
        typeId = event.text;
        isHorizontal = event.flag;
        if (isHorizontal) {
            horizontalBinder.setIds(cateId, typeId);
        } else {
            verticalBinder.setIds(cateId, typeId);
        }
        Logger.e("isHorizontal", "isHorizontal:" + isHorizontal + "***mTypeId:" + typeId);
        // Starts the reload for the new type through the override above.
        unregisterEventBus();
    }
}
