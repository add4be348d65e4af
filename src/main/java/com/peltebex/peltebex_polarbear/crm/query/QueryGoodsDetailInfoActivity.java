/*
 * Shows a read-only list of tool elements handed over in the launch Intent, one row per element,
 * drawn by ToolElementBinder. No network call is made. requestNetData puts the list into the
 * adapter, or shows an empty state when the list has no entries. Refresh and load-more are turned
 * off.
 */
package com.peltebex.peltebex_polarbear.crm.query;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.peltebex_polarbear.baserooter.manager.ActivityLauncher;
import com.peltebex.peltebex_polarbear.crm.query.bean.good.QueryGoodsDetailData;
import com.peltebex.peltebex_polarbear.crm.query.bean.good.ToolElementBinder;

import java.io.Serializable;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

@Deprecated
public class QueryGoodsDetailInfoActivity extends HaloBaseRecyclerActivity {
    /**
     * Set from the "list" extra in setView and used by setupStickyHeader, which expects it to be
     * non-null.
     */
    private List<QueryGoodsDetailData.BankBean.ElementBeanX> elements;

    public static void start(Context context, List<QueryGoodsDetailData.BankBean.ElementBeanX> element) {
        Intent intent = new Intent(context, QueryGoodsDetailInfoActivity.class);
        // The cast needs the passed list to be Serializable at runtime; otherwise a
        // ClassCastException is thrown here.
        intent.putExtra("list", (Serializable) element);
        ActivityLauncher.startActivity(context, intent, true);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_goods_detail_info);
        elements = (List<QueryGoodsDetailData.BankBean.ElementBeanX>) getIntent().getSerializableExtra("list");
    }

    @Override
    public void initAdapter(MultiTypeAdapter adapter) {
        adapter.register(QueryGoodsDetailData.BankBean.ElementBeanX.class, new ToolElementBinder());
    }

    @Override
    public void onRefreshData() {

    }

    @Override
    public void onLoadMoreData() {

    }

    @Override
    public void initView() {
        super.initView();
        mTopBarCenterTitle.setText("道具清单");
        // The whole list arrives with the Intent, so pull-to-refresh and load-more are off and
        // their callbacks stay empty.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        setupStickyHeader();
    }

    private void setupStickyHeader() {
        showContentView();
        // An empty list shows the no-data state and ends the refresh as failed instead of adding
        // rows.
        if (elements.size() == 0) {
            mStateLayout.showEmpty(R.string.no_null, R.drawable.ico_nodata, R.string.no_data);
            finishRefreshFailed();
        } else {
            addItems(elements);
            notifyAdapterChanged();
        }
    }


}
