package com.peltebex.peltebex_polarbear.baserooter.login.bean;

import library.base.bean.BaseLoginBean;

/**
 * 登录bean
 */
public class UserLoginBean extends BaseLoginBean {
}
