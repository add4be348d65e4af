/*
 * Shows the posters in a recycle bin as one selectable list and lets the user restore some or all
 * of them. The whole list comes from a single request with a page size of 999. Each successful
 * load resets the top bar and footer, shows the count, and either replaces or extends the items
 * depending on the page that was requested. Selection is a flag on each ManagePoster item, which
 * the binder reports back through a listener that swaps the restore-all text and the
 * restore-selected button. A restore sends the selected ids as a JSON array, reloads from page 0
 * and sends a refresh broadcast.
 */
package com.peltebex.peltebex_polarbear.marketing.originalityposter;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Layout;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.common.log.Logger;
import com.peltebex.app.util.SpanUtil;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.manager.BroadcastManager;
import com.peltebex.peltebex_polarbear.marketing.originalityposter.recycler.PosterHeadBinder;
import com.peltebex.peltebex_polarbear.marketing.originalityposter.recycler.SelectablePosterBinder;
import com.peltebex.peltebex_polarbear.marketing.originalityposter.bean.AllPosterBean;
import com.peltebex.peltebex_polarbear.marketing.originalityposter.bean.ManagePoster;
import com.peltebex.peltebex_polarbear.marketing.originalityposter.bean.PosterHead;
import com.peltebex.halobearlibrary.ViewFinder;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;

import java.util.ArrayList;
import java.util.List;

import library.http.HaloHttpClient;
import library.listutil.CollectionUtil;
import library.util.JsonUtil;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 名称：回收站海报
 */

public class ManagerRecyclerActivity extends HaloBaseRecyclerActivity {
    /**
     * Tags passed to sendRequest and matched in onRequestSuccess and onRequestFailed to tell the
     * list, restore and delete responses apart.
     */
    private static final String REQUEST_ALL_RECYCLER_POSTER_DATA = "request_all_recycler_poster_data";//回收站海报列表
    private static final String REQUEST_RECYCLER_POSTER = "request_recycler_poster";//恢复海报
    private static final String REQUEST_CONFIRM_DELETE_POSTER = "request_confirm_delete_poster";//彻底删除海报
    private TextView numberView;
    private TextView oneReductionView;
    private ImageView recyclerButton;
    private FrameLayout bottomFrame;
    /**
     * Size of the list in the last successful response, shown in the footer; it counts that
     * response only.
     */
    private int totalPosterCount = 0;

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_manager_recycler_poster);
    }

    @Override
    public void initView() {
        super.initView();
        // A page size of 999, with refresh and load-more switched off, means one request brings in
        // a bin of up to 999 posters and the user never pages.
        pageSize = 999;
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        numberView = ViewFinder.findView(mDecorView, R.id.tvNumber);
        bottomFrame = ViewFinder.findView(mDecorView, R.id.frBottom);
        oneReductionView = ViewFinder.findView(mDecorView, R.id.tvOneReduction);
        recyclerButton = ViewFinder.findView(mDecorView, R.id.btnRecycler);
        // The select-all toggle stays hidden until bindPosterData finds at least one poster.
        mTopBarRightTitle.setVisibility(View.INVISIBLE);
    }


    @Override
    public void registerListener() {
        //全选
        mTopBarRightTitle.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // The toggle's own label holds the state: while it reads 全选 a click selects every
                // item, and any other label clears every selection.
                if ("全选".equals(mTopBarRightTitle.getText().toString().trim())) {
                    setAllSelected(true);
                } else {
                    setAllSelected(false);
                }
            }
        });
        //一键还原
        oneReductionView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Every visible item is marked selected first, so getSelectedIds collects them
                // all; cancelling the dialog leaves them selected.
                setAllSelected(true);
                String dataString = getSelectedIds(items);
                if (!TextUtils.isEmpty(dataString)) {
                    showRestoreDialog("确定还原全部海报?", dataString);
                }
            }
        });
        //回收按钮
        recyclerButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Sends only the items whose isSelected flag the binder or setAllSelected has set.
                String dataString = getSelectedIds(items);
                if (!TextUtils.isEmpty(dataString)) {
                    showRestoreDialog("确定还原所选海报?", dataString);
                }
            }
        });
    }

    /**
     * 获取选中数据的ID
     */
    private String getSelectedIds(Items items) {
        // Keeps the ids of selected items in list order and casts every entry to ManagePoster, so
        // the list must hold only ManagePoster items here; e.g. a selected, b not, c selected
        // gives a JSON array of a's and c's ids, which restorePosters sends as ids.
        List<String> dataList = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (((ManagePoster) items.get(i)).isSelected) {
                dataList.add(((ManagePoster) items.get(i)).id);
            }
        }
        Logger.e("dataString", "dataString:" + JsonUtil.toJson(dataList));
        return JsonUtil.toJson(dataList);
    }

    @Override
    public void initAdapter(MultiTypeAdapter adapter) {
        adapter.register(PosterHead.class, new PosterHeadBinder());
        // The binder is handed the activity's items list and calls back on each selection change;
        // the first flag and the selected count drive the footer controls, the toggle label and
        // the center title.
        adapter.register(ManagePoster.class, new SelectablePosterBinder(items, new SelectablePosterBinder.SelectionChangedListener() {
            @Override
            public void onSelectionChanged(boolean hasNotSelected, int count) {
                // When the flag is true the restore-all text shows and the toggle reads 全不选;
                // otherwise the restore-selected button appears only for a count above zero and
                // the toggle reads 全选.
                if (hasNotSelected) {
                    oneReductionView.setVisibility(View.VISIBLE);
                    recyclerButton.setVisibility(View.GONE);
                    mTopBarRightTitle.setText("全不选");
                } else {
                    if (count == 0) {
                        oneReductionView.setVisibility(View.VISIBLE);
                        recyclerButton.setVisibility(View.GONE);
                    } else {
                        oneReductionView.setVisibility(View.GONE);
                        recyclerButton.setVisibility(View.VISIBLE);
                    }
                    mTopBarRightTitle.setText("全选");
                }
                // With a count of 3 the title reads 已选择3张海报; at 0 it goes back to 回收站.
                if (count == 0) {
                    mTopBarCenterTitle.setText("回收站");
                } else {
                    mTopBarCenterTitle.setText("已选择" + count + "张海报");
                }
            }
        }));
    }

    @Override
    public void onRefreshData() {
        // A refresh asks for page 0, which onRequestSuccess treats as a reset of the list.
        requestPosterList(true);
    }

    @Override
    public void onLoadMoreData() {
        requestPosterList(false);
    }

    @Override
    public void initData() {
        super.initData();
        mTopBarCenterTitle.setText(getResources().getString(R.string.recycler_bin));
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        showLoadingView();
        // The first load takes the non-refresh path, so the page sent is the base class's pageNum
        // + 1 rather than 0.
        requestPosterList(false);
    }

    //恢复对话框
    private void showRestoreDialog(String restoreType, final String dataString) {
        MaterialDialog.Builder restoreDialog = new MaterialDialog.Builder(this);
        // Because autoDismiss is false, neither button closes the dialog on its own, so each
        // callback calls dismiss itself.
        restoreDialog.titleColorRes(R.color.app_theme_main_color).contentColorRes(R.color.app_theme_main_color).cancelable(true).autoDismiss(false).canceledOnTouchOutside(false).title(restoreType).positiveText("确定").negativeText("取消")
                .negativeColorRes(R.color.app_theme_main_color).positiveColorRes(R.color.app_theme_main_color).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // The progress dialog shown here is hidden once the restore request returns, in
                // onRequestSuccess or onRequestFailed.
                dialog.dismiss();
                showProgressDialog("正在还原...");
                //网络请求
                restorePosters(dataString);
            }
        }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
            }
        });
        MaterialDialog cancelDailog = restoreDialog.build();
        cancelDailog.show();
    }

    //网络请求回收站海报列表
    private void requestPosterList(boolean isRefresh) {
        // page is "0" on refresh, otherwise pageNum + 1; the parameters come back with the
        // response, and onRequestSuccess reads page from them to choose between reset and append.
        HLRequestParamsEntity requestParams = new HLRequestParamsEntity().add("page", isRefresh ? "0" : String.valueOf(pageNum + 1)).add("per_page", String.valueOf(pageSize)).build();
        // Only the third code changes between refresh (3001) and load-more (3002); the activity is
        // the callback for every request.
        HaloHttpClient.getInstance(this).sendRequest(2001, 4001, isRefresh ? 3001 : 3002, 5004, REQUEST_ALL_RECYCLER_POSTER_DATA, requestParams, AppConfig.merchantPosterRecycleUrl, AllPosterBean.class, this);
    }

    //恢复海报
    private void restorePosters(String dataString) {
        // ids carries the JSON array string built by getSelectedIds.
        HLRequestParamsEntity requestParams = new HLRequestParamsEntity().add("ids", dataString).build();
        HaloHttpClient.getInstance(this).sendRequest(2004, 4001, 3001, 5004, REQUEST_RECYCLER_POSTER, requestParams, AppConfig.merchantPosterBackUrl, BaseHaloBean.class, this);
    }

    //彻底删除
    private void deletePosters(String dataString) {
        HLRequestParamsEntity requestParams = new HLRequestParamsEntity().add("ids", dataString).build();
        // Takes ids in the same format as restorePosters, but goes to merchantPosterUrl under the
        // delete tag.
        HaloHttpClient.getInstance(this).sendRequest(2005, 4001, 3001, 5004, REQUEST_CONFIRM_DELETE_POSTER, requestParams, AppConfig.merchantPosterUrl, BaseHaloBean.class, this);
    }

    @Override
    public void onRequestSuccess(String netTag, int anInt, String data, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(netTag, anInt, data, baseHaloBean);
        switch (netTag) {
            case REQUEST_ALL_RECYCLER_POSTER_DATA:
                showContentView();
                // iRet "1" means success; any other value shows the server's info as a toast and
                // leaves the list as it was.
                if ("1".equals(baseHaloBean.iRet)) {
                    AllPosterBean bean = (AllPosterBean) baseHaloBean;
                    // A missing data block returns after the content view is already shown,
                    // leaving the top bar and footer as they were.
                    if (bean.data == null) {
                        return;
                    }
                    totalPosterCount = bean.data.list.size();
                    mTopBarCenterTitle.setText("回收站");
                    // Every successful load puts the selection UI back to its default state: plain
                    // title, 全选 label, restore-all text shown and restore-selected button hidden.
                    mTopBarRightTitle.setText("全选");
                    oneReductionView.setVisibility(View.VISIBLE);
                    recyclerButton.setVisibility(View.GONE);
                    showTotalCount(totalPosterCount);
                    // Page "0" clears the items and sets pageNum to 1; any other page appends and
                    // increments pageNum.
                    if (baseHaloBean.requestParamsEntity.paramsMap.get("page").equals("0")) {
                        pageNum = 1;
                        clearItems();
                    } else {
                        pageNum++;
                    }
                    bindPosterData(bean.data);
                } else {
                    ToastUtil.show(this, baseHaloBean.info);
                }
                break;
            case REQUEST_RECYCLER_POSTER:
                hideProgressDialog();
                if ("1".equals(baseHaloBean.iRet)) {
                    ToastUtil.show(this, baseHaloBean.info);
                    // After a restore the list reloads from page 0, and the broadcast action is
                    // sent so that receivers of it can refresh their poster data.
                    requestPosterList(true);
                    BroadcastManager.getInstance().sendBroadcast(this, "halo_polar_refresh_manager_poster_data");//刷列表
                } else {
                    ToastUtil.show(this, baseHaloBean.info);
                }
                break;
            case REQUEST_CONFIRM_DELETE_POSTER:
                hideProgressDialog();
                if ("1".equals(baseHaloBean.iRet)) {
                    ToastUtil.show(this, baseHaloBean.info);
                    requestPosterList(true);
                } else {
                    ToastUtil.show(this, baseHaloBean.info);
                }
                break;
        }
    }

    /**
     * 显示共多少张
     */
    private void showTotalCount(int total) {
        // Builds centered text with the number in a highlight colour; e.g. a total of 5 reads 共 5
        // 张海报.
        SpanUtil.getBuilder("").setAlign(Layout.Alignment.ALIGN_CENTER).append("共").append(" " + total + " ").setForegroundColor(Color.parseColor("#fe3e62")).append("张海报").into(numberView);
    }

    /**
     * 绑定海报数据
     */
    private void bindPosterData(AllPosterBean.AllPosterBeanData data) {
        // Only a non-empty list reveals the toggle and footer, and each poster gets total set to
        // the list size, e.g. 4 posters each get total 4.
        if (CollectionUtil.getSize(data.list) > 0) {
            mTopBarRightTitle.setVisibility(View.VISIBLE);
            bottomFrame.setVisibility(View.VISIBLE);
            for (int i = 0; i < CollectionUtil.getSize(data.list); i++) {
                data.list.get(i).total = CollectionUtil.getSize(data.list);
            }
        }
        // An empty list shows the empty state, hides the footer and calls finishRefreshFailed
        // without adding items.
        if (CollectionUtil.getSize(data.list) == 0) {
            mStateLayout.showEmpty(R.string.no_null, R.drawable.none_poster, R.string.no_create_poster);
            bottomFrame.setVisibility(View.GONE);
            finishRefreshFailed();
            return;
        }
        // finishRefreshFailed runs after the items are added, then finishRefresh runs only when
        // the visible count has reached this response's size.
        addItems(data.list);
        finishRefreshFailed();
        if (getVisibleItemCount() >= CollectionUtil.getSize(data.list)) {
            finishRefresh();
        }
        // Runs again on every non-empty load, so each view's click listener is replaced by a new
        // one.
        registerListener();
        notifyAdapterChanged();
    }

    @Override
    public void onRequestFailed(String netTag, int anInt, String data, BaseHaloBean baseHaloBean) {
        switch (netTag) {
            case REQUEST_ALL_RECYCLER_POSTER_DATA:
                // When posters are already on screen, a failed reload keeps them, ends the refresh
                // and shows a tip; with nothing shown, the base class handles the failure.
                if (getVisibleItemCount() > 0) {
                    finishRefresh(false);
                    showErrorTip(anInt, data);
                } else {
                    super.onRequestFailed(netTag, anInt, data, baseHaloBean);
                }
                break;
            default:
                // Failed restore and delete requests show an error tip.
                showErrorTip(anInt, data);
                break;
        }
    }

    /**
     * 设置全选状态
     */
    private void setAllSelected(boolean isSelected) {
        // Writes the flag directly on each visible item, so the titles and footer are set here
        // rather than by the binder's listener.
        for (int i = 0; i < getVisibleItemCount(); i++) {
            ((ManagePoster) items.get(i)).isSelected = isSelected;
        }
        if (isSelected) {
            // E.g. with 6 items, selecting all shows 已选择6张海报 and the label becomes 全不选.
            mTopBarCenterTitle.setText("已选择" + getVisibleItemCount() + "张海报");
            mTopBarRightTitle.setText("全不选");
        } else {
            mTopBarCenterTitle.setText("回收站");
            mTopBarRightTitle.setText("全选");
        }
        // Both branches leave the restore-all text visible and the restore-selected button hidden.
        oneReductionView.setVisibility(View.VISIBLE);
        recyclerButton.setVisibility(View.GONE);
        notifyAdapterChanged();
    }
}
