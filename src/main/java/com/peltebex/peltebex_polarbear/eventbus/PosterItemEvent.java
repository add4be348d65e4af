/*
 * Wraps one PosterItem reference; the constructor stores it as given, without copying.
 */
package com.peltebex.peltebex_polarbear.eventbus;

import com.peltebex.peltebex_polarbear.marketing.originalityposter.fragment.binder.PosterItem;

public class PosterItemEvent {
    public PosterItem item;

    public PosterItemEvent(PosterItem item) {
        this.item = item;
    }
}
