/*
 * Adds an h5_url string and a PosterItem to the fields it inherits from BaseCaseVideoItem.
 */
package com.peltebex.peltebex_polarbear.homepage.bean;

import com.peltebex.peltebex_polarbear.marketing.casevideo.bean.BaseCaseVideoItem;
import com.peltebex.peltebex_polarbear.marketing.originalityposter.fragment.binder.PosterItem;

public class NewMarketContentItem extends BaseCaseVideoItem {

    public String h5_url;

    public PosterItem poster;
}
