/*
 * Gives each PageLoadListener callback an empty body, so a subclass overrides only the callbacks
 * it cares about.
 */
package com.peltebex.peltebex_polarbear.boe.view.loadviewpage;

public class PageLoadListenerAdapter implements PageLoadListener {
    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrolled(int position, int offset) {

    }

    @Override
    public void onPageRangeChanged(int startPosition, int endPosition) {

    }
}
