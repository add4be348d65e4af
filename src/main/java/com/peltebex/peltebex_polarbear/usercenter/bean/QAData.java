/*
 * Total count plus the QAItem categories that QACategoryAdapter binds.
 */
package com.peltebex.peltebex_polarbear.usercenter.bean;

import java.io.Serializable;
import java.util.List;

public class QAData implements Serializable{
    public int total;
    // id, 问题分类名称，以及所有文章
    public List<QAItem> list;
}
