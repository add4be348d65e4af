/*
 * One titled section holding its list of BoeItem entries.
 */
package com.peltebex.peltebex_polarbear.boe.bean;

import java.io.Serializable;
import java.util.List;

public class BoeData implements Serializable {
    public String title;
    public List<BoeItem> list;
}
