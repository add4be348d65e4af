/*
 * Holds the hot-search terms as a plain list of strings.
 */
package com.peltebex.peltebex_polarbear.marketing.originalityposter.bean;

import java.io.Serializable;
import java.util.List;

public class HotSearchData implements Serializable {

    public List<String> list;

}
