/*
 * Paged list of help categories rendered with QACategoryAdapter. Refresh requests page "0", while
 * the first load and load-more request pageNum + 1, all sent through CrmHttpClient to the help
 * category URL. On success, the echoed page value decides how pageNum and the rows change. The
 * parsed QABean is then kept in qaBean, and setupStickyHeader either shows the empty state or
 * appends rows and sets the refresh state from the total. On failure, existing rows stay and an
 * error tip is shown, or the base handling takes over when nothing is on screen.
 */
package com.peltebex.peltebex_polarbear.usercenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.peltebex_polarbear.baserooter.manager.ActivityLauncher;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.usercenter.adapter.QACategoryAdapter;
import com.peltebex.peltebex_polarbear.usercenter.bean.QABean;
import com.peltebex.peltebex_polarbear.usercenter.bean.QAItem;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;

import library.http.CrmHttpClient;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 产品q&a
 */

public class QAActivity extends HaloBaseRecyclerActivity {
    /**
     * Compared in both callbacks to route this list's responses.
     */
    private static final String REQUEST_TAG_QA_LIST = "REQUEST_MESSAGE_LIST_V3";
    /**
     * Holds the latest successful response, which setupStickyHeader reads right after it is
     * assigned.
     */
    private QABean qaBean;

    public static void start(Context context) {
        Intent intent = new Intent(context, QAActivity.class);
        // Launches through ActivityLauncher with true as the third argument.
        ActivityLauncher.startActivity(context, intent, true);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_base_smart_pull_to_refresh);
    }

    @Override
    public void initAdapter(MultiTypeAdapter multiTypeAdapter) {
        multiTypeAdapter.register(QAItem.class, new QACategoryAdapter());
    }

    @Override
    public void onRefreshData() {
        loadQaList(true);
    }

    @Override
    public void onLoadMoreData() {
        loadQaList(false);
    }

    @Override
    public void initView() {
        super.initView();
        mTopBarCenterTitle.setText("产品解答Q&A");
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        // The loading view is shown before the first request; the success handler later switches
        // to content.
        showLoadingView();
        loadQaList(false);
    }

    private void loadQaList(boolean needRequestFirstPage) {
        HLRequestParamsEntity requestParamsEntity = new HLRequestParamsEntity();
        // Page "0" is sent only on refresh; otherwise a pageNum of 1 gives page "2".
        requestParamsEntity.add("page", needRequestFirstPage ? "0" : String.valueOf(pageNum + 1));
        requestParamsEntity.add("per_page", String.valueOf(pageSize));
        requestParamsEntity.build();
        CrmHttpClient.getInstance(getActivity()).sendRequest(2001, 4001, 3002, 5002, REQUEST_TAG_QA_LIST, requestParamsEntity, AppConfig.appHelpCateUrl, QABean.class, this);
    }

    @Override
    public void onRequestSuccess(String requestTag, int responseCode, String info, BaseHaloBean baseBean) {
        super.onRequestSuccess(requestTag, responseCode, info, baseBean);
        // The content view is shown for every tag before the switch, even when iRet is not "1".
        showContentView();
        switch (requestTag) {
            case REQUEST_TAG_QA_LIST:
                if ("1".equals(baseBean.iRet)) {
                    // Page "0" resets pageNum to 1 and clears the rows. Page "1" also clears but
                    // increments pageNum, and later pages only increment. For example, if pageNum
                    // is 0 when the first load runs, it requests "1", clears any stale rows and
                    // moves pageNum to 1.
                    if (baseBean.requestParamsEntity.paramsMap.get("page").equals("0")) {
                        pageNum = 1;
                        clearItems();
                    } else if (baseBean.requestParamsEntity.paramsMap.get("page").equals("1")) {
                        pageNum++;
                        clearItems();
                    } else {
                        pageNum++;
                    }
                    qaBean = (QABean) baseBean;
                    setupStickyHeader();
                } else {
                    // On a non-"1" iRet, the rows are cleared before the server message is shown.
                    clearItems();
                    ToastUtil.show(PelteBexApplication.getInstance(), baseBean.info);
                }
                break;
        }
    }

    @Override
    public void onRequestFailed(String requestTag, int responseCode, String info, BaseHaloBean baseBean) {
        switch (requestTag) {
            case REQUEST_TAG_QA_LIST:
                // When rows are already on screen, the list stays and only the refresh state and
                // an error tip change; when there are none, the base class's failure view takes
                // over.
                if (getVisibleItemCount() > 0) {
                    finishRefresh(false);
                    showErrorTip(responseCode,info);
                } else {
                    super.onRequestFailed(requestTag, responseCode, info, baseBean);
                }
                break;
            default:
                super.onRequestFailed(requestTag, responseCode, info, baseBean);
                break;
        }
    }

    //无数据时显示空状态，否则添加列表数据
    private void setupStickyHeader() {
        // A total of zero shows the empty state and returns before any rows are added.
        if (qaBean.data.total == 0) {
            mStateLayout.showEmpty(R.string.no_null, R.drawable.message_no_data_default, R.string.no_data);
            finishRefreshFailed();
            return;
        }
        addItems(qaBean.data.list);
        // For example, with a total of 30, finishRefreshFailed is called after 20 rows and
        // finishRefresh after 30.
        if (getVisibleItemCount() >= qaBean.data.total) {
            finishRefresh();
        } else {
            finishRefreshFailed();
        }
        notifyAdapterChanged();
    }
}
