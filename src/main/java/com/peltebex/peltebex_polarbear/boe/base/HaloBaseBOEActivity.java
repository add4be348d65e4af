/*
 * Base activity that turns off the white title bar, hides the navigation bar and gives the state
 * layout this module's own loading view.
 */
package com.peltebex.peltebex_polarbear.boe.base;

import com.peltebex.peltebex_polarbear.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.peltebex_polarbear.baserooter.layoutview.StateLayout;

public abstract class HaloBaseBOEActivity extends HaloBaseHttpAppActivity {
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
        // Runs after the parent's setup, so it sees mStateLayout as that call leaves it; if the
        // layout is still null, nothing is replaced.
        setupLoadingView(mStateLayout);
    }

    public void setupLoadingView(StateLayout stateLayout) {
        if (stateLayout != null) {
            stateLayout.setLoadingView(LoadingViewFactory.createLoadingView(getLayoutInflater(), stateLayout.getLoadingItem()));
        }
    }
}
