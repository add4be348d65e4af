package com.peltebex.peltebex_polarbear.homepage.bean;

import java.io.Serializable;

/**
 * 审批消息的二级数据
 */
public class ApproveMessageItem implements Serializable {
    /**
     * Every field is a string, including numeric ones such as id, status and priority.
     */
    public String id;//消息唯一id  "545"
    public String type;//"extend_form",
    public String title; // 通知 标题 "zxc"
    public String status; //  审批状态  "0"
    public String value; //  审批类型  "付款"
    public String dingtalk_user_id;   //审批人钉钉id
    public String priority; //优先级（0普通 1高）  "0"

}
