/*
 * Serializable entry of the proposal list, with display text, preview and cover references, a
 * category and an attached share object.
 */
package com.peltebex.peltebex_polarbear.homepage.fragment.bean;

import com.peltebex.peltebex_polarbear.usercenter.bean.ProposalShareBean;

import java.io.Serializable;

/**
 * 方案实体列表元素数据结构
 */

public class ProposalHomeItem implements Serializable {
    public String id;
    public String title;
    public String subtitle;
    public int type;
    public String preview_url;
    public String cate;
    public String cover;
    public ProposalShareBean share;
    public int is_new;
}
