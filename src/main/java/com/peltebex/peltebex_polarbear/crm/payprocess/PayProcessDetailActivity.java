/*
 * Displays a refreshable list of PayProcessDetailItem rows, each bound by DetailAdapter, inside
 * the HaloBaseRecyclerActivity frame. start opens the activity through ActivityLauncher. initView
 * shows the divider line, sets the top bar title and turns off load-more. requestNetData then
 * appends seven empty items after the base request runs.
 */
package com.peltebex.peltebex_polarbear.crm.payprocess;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.peltebex_polarbear.baserooter.manager.ActivityLauncher;
import com.peltebex.peltebex_polarbear.crm.payprocess.adapter.DetailAdapter;
import com.peltebex.peltebex_polarbear.crm.payprocess.bean.PayProcessDetailItem;

import me.drakeet.multitype.MultiTypeAdapter;

public class PayProcessDetailActivity extends HaloBaseRecyclerActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, PayProcessDetailActivity.class);
        ActivityLauncher.startActivity(context, intent, true);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_payprocess_detail);

    }

    @Override
    public void initView() {
        // The base setup runs first; mTopBarCenterTitle and refreshLayout are fields of the base
        // class and are used right after it.
        super.initView();
        findViewById(R.id.line).setVisibility(View.VISIBLE);
        mTopBarCenterTitle.setText("结算信息详情");
        // With load-more disabled on the refresh layout, the list never grows past what
        // requestNetData adds.
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void initAdapter(MultiTypeAdapter adapter) {
        // Registering DetailAdapter for PayProcessDetailItem lets addItem accept these rows.
        adapter.register(PayProcessDetailItem.class, new DetailAdapter());

    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        // Each addItem appends one row. The items carry no data, and DetailAdapter reads nothing
        // from them, so all seven rows bind the same fixed content and differ only by position.
        addItem(new PayProcessDetailItem());
        addItem(new PayProcessDetailItem());
        addItem(new PayProcessDetailItem());
        addItem(new PayProcessDetailItem());
        addItem(new PayProcessDetailItem());
        addItem(new PayProcessDetailItem());
        addItem(new PayProcessDetailItem());
    }

    @Override
    public void onRefreshData() {

    }

    @Override
    public void onLoadMoreData() {

    }
}
