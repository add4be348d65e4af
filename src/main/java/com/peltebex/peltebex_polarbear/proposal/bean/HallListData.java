/*
 * Serializable payload holding two separate lists of HallListItem, named hall and other.
 */
package com.peltebex.peltebex_polarbear.proposal.bean;

import java.io.Serializable;
import java.util.List;

public class HallListData implements Serializable{
    public List<HallListItem> hall;
    public List<HallListItem> other;
}
