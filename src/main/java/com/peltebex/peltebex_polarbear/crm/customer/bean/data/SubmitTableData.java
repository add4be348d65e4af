/*
 * Serializable min and max held as raw strings, with no parsing or ordering check here.
 */
package com.peltebex.peltebex_polarbear.crm.customer.bean.data;

import java.io.Serializable;

/**
 * 资源匹配提交--桌数
 */
public class SubmitTableData implements Serializable {
    public String min;
    public String max;
}
