/*
 * Groups the home sections: positions, top banners, marketing content and approval messages, none
 * of them defaulted, so each may be null.
 */
package com.peltebex.peltebex_polarbear.homepage.bean;

import java.io.Serializable;

public class HomeData implements Serializable {

    public HomePosition position;
    public HomeTopData ad;//顶部导航
    public HomeNewContentData market;//新营销内容
    public ApproveMessageData message;//审批消息列表
}
