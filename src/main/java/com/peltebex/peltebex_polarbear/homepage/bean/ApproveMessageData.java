/*
 * Groups the approval unread count, kept as text rather than a number, with its list of
 * ApproveMessageItem entries; either field may be null.
 */
package com.peltebex.peltebex_polarbear.homepage.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 审批消息的一级数据
 */
public class ApproveMessageData implements Serializable {
    public String unread_num;//未读数量 "2"

    public List<ApproveMessageItem> list;//消息列表

}
