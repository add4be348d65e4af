package com.peltebex.peltebex_polarbear.view;

import android.view.View;

/**
 * A page of a tabbed detail screen: it hands out its scrolling view and takes a refresh.
 */
public interface CustomerTabFragment {

    View getContentView();

    void onEvent(Object o);
}
