/*
 * One page of posters plus the server total across all pages.
 */
package com.peltebex.peltebex_polarbear.marketing.originalityposter.fragment.binder;

import java.io.Serializable;
import java.util.List;

public class PosterListBeanData implements Serializable{
	public int total;
	public List<PosterItem> list;
}
