package com.peltebex.peltebex_polarbear.marketing.sharepics.registry;

import com.peltebex.peltebex_polarbear.marketing.sharepics.adapter2.SharePicsListAdapter;
import com.peltebex.peltebex_polarbear.marketing.sharepics.bean.SharePicsItem;

import me.drakeet.multitype.g;

/**
 * SharePicsRegistrar
 */
public class SharePicsRegistrar {
    /**
     * Each call builds a new SharePicsListAdapter and binds it to SharePicsItem on the given
     * adapter.
     */
    public static void register(g adapter) {
        adapter.a(SharePicsItem.class, new SharePicsListAdapter());
    }
}
