/*
 * Response wrapper whose data is a UserBean from the login package.
 */
package com.peltebex.peltebex_polarbear.usercenter.bean;

import com.peltebex.peltebex_polarbear.baserooter.login.bean.UserBean;
import com.peltebex.hlokhttp.BaseHaloBean;

/**
 * 用户信息
 */
public class UserInfoBean extends BaseHaloBean {
    public UserBean data;
}
