/*
 * One staff group: a pinyin key and its members as PersonInfo entries.
 */
package com.peltebex.peltebex_polarbear.crm.follow.bean;

import com.mcxtzhang.indexlib.cityselectebean.PersonInfo;

import java.io.Serializable;
import java.util.List;

public class FaceSaleItemV2 implements Serializable {
    public String pinyin;
    public List<PersonInfo> child;
}
