/*
 * Response wrapper whose data field carries a MessageListData payload.
 */
package com.peltebex.peltebex_polarbear.crm.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

public class MessageListBean extends BaseHaloBean {

    public MessageListData data;

}
