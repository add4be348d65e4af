/*
 * Same setup as the plain base activity, but for recycler screens: no white title bar, a hidden
 * navigation bar, and this module's loading view in mStateLayout.
 */
package com.peltebex.peltebex_polarbear.boe.base;

import com.peltebex.peltebex_polarbear.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.peltebex_polarbear.baserooter.layoutview.StateLayout;

public abstract class HaloBaseRecyclerBOEActivity extends HaloBaseRecyclerActivity {

    @Override
    protected boolean isSetWhiteTitleBar() {
        return false;
    }

    @Override
    protected boolean hideNavigationBar() {
        return true;
    }

    @Override
    protected void initStateLayout() {
        super.initStateLayout();
        // Runs after super.initStateLayout() and acts on mStateLayout as that call leaves it; a
        // null layout is skipped by the check below.
        setupLoadingView(mStateLayout);
    }

    public void setupLoadingView(StateLayout stateLayout) {
        if (stateLayout != null) {
            stateLayout.setLoadingView(LoadingViewFactory.createLoadingView(getLayoutInflater(), stateLayout.getLoadingItem()));
        }
    }
}
