/*
 * Registers SharePicsListAdapter as the binder for SharePicsItem entries, so register must run
 * before the adapter receives such items.
 */
package com.peltebex.peltebex_polarbear.marketing.sharepics.registry;

import com.peltebex.peltebex_polarbear.marketing.sharepics.adapter2.SharePicsListAdapter;
import com.peltebex.peltebex_polarbear.marketing.sharepics.bean.SharePicsItem;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * SharePicsRegistrar
 */
public class SharePicsRegistrar {
    public static void register(MultiTypeAdapter adapter) {
        adapter.register(SharePicsItem.class, new SharePicsListAdapter());
    }
}
