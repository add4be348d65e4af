/*
 * Response wrapper whose data carries one PosterItem, in a field named list, for a single poster.
 */
package com.peltebex.peltebex_polarbear.marketing.originalityposter.fragment.binder;

import com.peltebex.hlokhttp.BaseHaloBean;

import java.io.Serializable;

public class PosterSingleBean extends BaseHaloBean {
	public PosterSingleBeanData data;

	public class PosterSingleBeanData implements Serializable {
		public PosterItem list;
	}
}
