/*
 * One card entry: it extends BaseCardBean with an update time, parent and sort ids, a music id, a
 * page list, two names, edit_url and url, and share data.
 */
package com.peltebex.invitation_card.bean;

import com.peltebex.invitation_card.activity.edit.bean.CardShareData;

import java.io.Serializable;
import java.util.List;

public class MyCardBeanDataList extends BaseCardBean implements Serializable {
    public long update_time=0;//时间戳

    public String parent_id;//'父级主题id', //001
    public List<String> sort_ids;//["$宴会id"], //001
    public String music_id;//'音乐id', //001

    public List<CardBean> pages;//['图片page1'],
    public boolean is_select;//预留


    public String groom_name;
    public String bride_name;

    public String edit_url;
    public String url;

    public CardShareData share;//分享数据
}
