/*
 * A serializable leaf row of approval detail. It holds a label and value tagged with a type
 * string, and for image rows it also holds a list of path and URL pairs in image_value.
 */
package com.peltebex.peltebex_polarbear.crm.crmapproval.bean;

import java.io.Serializable;
import java.util.List;

//审批详情item 原始数据类
public class CrmApprovalDetailBaseItem implements Serializable {

    public String type; //item的类型
    public String is_tag; // 是否显示标题
    public String record_id; //id
    public String label;  //label
    public String value;  //值
    public String filed;  //filed
    public List<ValueBean> image_value; //值 仅仅用于type是image的时候

    public static class ValueBean implements Serializable {
        public String path_url;
        public String path;
    }

}
