/*
 * Fragment base that, once the parent's registerEventBus has run, gives its stateLayout the
 * loading view built by LoadingViewFactory.
 */
package com.peltebex.peltebex_polarbear.boe.base;

import com.peltebex.peltebex_polarbear.baserooter.BaseHaloFragment;
import com.peltebex.peltebex_polarbear.baserooter.layoutview.StateLayout;

public abstract class HaloBaseBOEFragment extends BaseHaloFragment {
    @Override
    protected void registerEventBus() {
        super.registerEventBus();
        // Comes after super.registerEventBus(), so it acts on stateLayout as the parent leaves it.
        setupLoadingView(stateLayout);
    }

    public void setupLoadingView(StateLayout stateLayout) {
        if (stateLayout != null) {
            stateLayout.setLoadingView(LoadingViewFactory.createLoadingView(getLayoutInflater(), stateLayout.getLoadingItem()));
        }
    }

}
