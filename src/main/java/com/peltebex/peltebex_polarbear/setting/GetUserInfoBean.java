/*
 * Response bean for a user-info request, with the user record nested under data.
 */
package com.peltebex.peltebex_polarbear.setting;

import com.peltebex.peltebex_polarbear.baserooter.login.bean.UserLoginData;
import com.peltebex.hlokhttp.BaseHaloBean;

import java.io.Serializable;

/**
 * 获取用户信息
 */
public class GetUserInfoBean extends BaseHaloBean {

    public GetUserInfoBeanData data;

    /**
     * As a non-static inner class, each instance holds a reference to its enclosing
     * GetUserInfoBean.
     */
    public class GetUserInfoBeanData implements Serializable {
        public UserLoginData.CrmBean.UserData user;
    }
}
