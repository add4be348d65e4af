/*
 * Shows withdrawal figures grouped into dated sections for one kind, chosen at launch by a type
 * string, with sticky headers and load-more turned off. The type string both picks the title and
 * is sent as a request parameter. Each response is flattened into the adapter as each group object
 * followed by its entries. The last entry of every group except the final one has its has_line
 * flag cleared.
 */
package com.peltebex.peltebex_polarbear.crm.income;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.peltebex_polarbear.baserooter.manager.ActivityLauncher;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.crm.income.adapter.IncomeDateListBinder;
import com.peltebex.peltebex_polarbear.crm.income.adapter.IncomeHeaderBinder;
import com.peltebex.peltebex_polarbear.crm.income.bean.IncomeDataListHeaderItem;
import com.peltebex.peltebex_polarbear.crm.income.bean.IncomeDateListBean;
import com.peltebex.peltebex_polarbear.crm.income.bean.IncomeDateListItem;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;

import library.http.CrmHttpClient;

import me.drakeet.multitype.MultiTypeAdapter;

public class IncomeDateListActivity extends HaloBaseRecyclerActivity {

    private static final String REQUEST_TAG = "REQUEST_INCOME_DATE_LIST";

    /**
     * "expected" gives the "预期可提" title; any other value, including null, gives "已提现".
     */
    public static void start(Context context, String type) {
        Intent intent = new Intent(context, IncomeDateListActivity.class);
        intent.putExtra("type", type);
        ActivityLauncher.startActivity(context, intent, true);
    }

    private IncomeDateListBean dateListBean;
    private String type;

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_income_list);
    }

    @Override
    public void initAdapter(MultiTypeAdapter adapter) {
        adapter.register(IncomeDataListHeaderItem.class, new IncomeHeaderBinder());
        adapter.register(IncomeDateListItem.class, new IncomeDateListBinder());
    }

    @Override
    public void initView() {
        super.initView();
        type = getIntent().getStringExtra("type");
        if ("expected".equals(type)) {
            mTopBarCenterTitle.setText("预期可提");
        } else {
            mTopBarCenterTitle.setText("已提现");
        }
        // With load-more off, data arrives only from the initial request and pull-to-refresh.
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    protected boolean isStickyEnabled() {
        return true;
    }

    @Override
    public void onRefreshData() {
        loadList(true);
    }

    @Override
    public void onLoadMoreData() {
        loadList(false);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        showLoadingView();
        // The first load uses loadList(false), so it sends pageNum + 1 rather than "0". Its
        // response then takes the increment branch and appends without clearing.
        loadList(false);
    }

    private void loadList(boolean isRefresh) {
        HLRequestParamsEntity requestEntity = new HLRequestParamsEntity().add("page", isRefresh ? "0" : String.valueOf(pageNum + 1)).add("per_page", String.valueOf(pageSize))
                .add("type", type).build();
        CrmHttpClient.getInstance2(getActivity()).sendRequest(2001, 4001, 3002, 5002, REQUEST_TAG,
                requestEntity, AppConfig.dingWithdrawMonthUrl, IncomeDateListBean.class, this
        );
    }

    @Override
    public void onRequestSuccess(String tag, int code, String responseInfo, BaseHaloBean baseBean) {
        super.onRequestSuccess(tag, code, responseInfo, baseBean);
        switch (tag) {
            case REQUEST_TAG:
                // This response is not checked against iRet. The echoed page decides between the
                // two branches: "0" resets pageNum to 1 and clears the rows, and any other page
                // increments pageNum.
                String pageStr = baseBean.requestParamsEntity.paramsMap.get("page");
                if (pageStr.equals("0")) {
                    pageNum = 1;
                    clearItems();
                } else {
                    pageNum++;
                }
                dateListBean = (IncomeDateListBean) baseBean;
                bindListData();
                break;
        }
    }

    @Override
    public void onRequestFailed(String tag, int code, String responseInfo, BaseHaloBean baseBean) {
        // As in the other list screen, a failure with rows already showing only shows a tip;
        // otherwise it falls through to the base handling.
        switch (tag) {
            case REQUEST_TAG:
                if (getVisibleItemCount() > 0) {
                    finishRefresh(false);
                    showErrorTip(code, responseInfo);
                    break;
                }
            default:
                super.onRequestFailed(tag, code, responseInfo, baseBean);
        }
    }

    private void bindListData() {
        showContentView();
        // An empty group list shows the empty state and adds nothing.
        if (dateListBean.data.list.size() == 0) {
            mStateLayout.showEmpty(R.string.no_null, R.drawable.ico_nodata, R.string.no_data);
            finishRefreshFailed();
            return;
        }
        for (int i = 0; i < dateListBean.data.list.size(); i++) {
            addItem(dateListBean.data.list.get(i));
            if (i != dateListBean.data.list.size() - 1) {
                // For every group except the last, the has_line flag on its last entry is cleared
                // before the entries are added. With 3 groups, groups 0 and 1 lose it, and group 2
                // keeps whatever value the server sent.
                dateListBean.data.list.get(i).list.get(dateListBean.data.list.get(i).list.size() - 1).has_line = false;
            }
            addItems(dateListBean.data.list.get(i).list);
        }

        // finishRefresh() is called on every non-empty response, since all groups arrive in one
        // response.
        finishRefresh();

        notifyAdapterChanged();
    }

}
