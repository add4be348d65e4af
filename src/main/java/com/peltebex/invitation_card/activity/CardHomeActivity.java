/*
 * Screen with a pull-to-refresh layout; its adapter setup, refresh and load-more hooks from the
 * recycler base activity are all empty, so the layout is shown without any items.
 */
package com.peltebex.invitation_card.activity;

import android.os.Bundle;

import com.peltebex.invitation_card.R;

import com.peltebex.invitation_card.baserooter.HaloBaseRecyclerActivity;

import me.drakeet.multitype.MultiTypeAdapter;

public class CardHomeActivity extends HaloBaseRecyclerActivity {
    @Override
    public void setupAdapter(MultiTypeAdapter multiTypeAdapter) {
    }

    @Override
    public void onRefreshData() {
    }

    @Override
    public void onLoadMoreData() {
    }

    @Override
    public void initLayout(Bundle savedState) {
        setContentView(R.layout.hlcard_fragment_base_smart_pull_to_refresh);
    }
}
