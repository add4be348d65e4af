/*
 * Callbacks that report the selected page, the scroll position with an offset, and a changed
 * start-to-end page range.
 */
package com.peltebex.peltebex_polarbear.boe.view.loadviewpage;

public interface PageLoadListener {
    void onPageSelected(int position);

    void onPageScrolled(int position, int offset);

    void onPageRangeChanged(int startPosition, int endPosition);
}
