/*
 * Wraps a list of ApproveMessageItem in a field named message, and, unlike ApproveMessageData, it
 * carries no unread count.
 */
package com.peltebex.peltebex_polarbear.homepage.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 首页审批消息的一级数据
 */
public class HomeApproveMessageData implements Serializable {

    public List<ApproveMessageItem> message;//消息列表

}
