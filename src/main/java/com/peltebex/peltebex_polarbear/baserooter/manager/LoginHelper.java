/*
 * Static helpers over the login data held by BaseLoginBean. saveLoginInfo and logout write and
 * clear that data together with the separate UserInfoStore copy of the user. The getters read
 * single tokens and return null when no login data is stored.
 */
package com.peltebex.peltebex_polarbear.baserooter.manager;

import android.content.Context;

import com.peltebex.peltebex_polarbear.baserooter.login.bean.UserLoginBean;
import com.peltebex.peltebex_polarbear.baserooter.login.bean.UserLoginData;

import library.base.bean.BaseLoginBean;

/**
 * LoginHelper
 * 封装登录状态管理功能，支持判断登录状态、获取 token/crm 信息、登录/登出清理数据
 */

public class LoginHelper {

    //保存登录信息
    public static void saveLoginInfo(Context context, UserLoginBean data) {
        // Persists the whole login bean first, then stores its user part separately so
        // UserInfoStore.getUserInfo can read it.
        data.saveUserLoginAllInfo(context);
        UserInfoStore.saveUserInfo(context, data.data.user);
    }

    //获取登录 Token
    public static String getToken() {
        UserLoginData userInfo = BaseLoginBean.getUserLoginData();
        if (userInfo == null) {
            return null;
        }
        return userInfo.token;
    }

    //获取邀请码 Auth
    public static String getInvitationAuth() {
        UserLoginData loginDataBean = BaseLoginBean.getUserLoginData();
        // Null is returned both when nobody is logged in and when the user has no invitation.
        if (loginDataBean != null && loginDataBean.user.invitation != null) {
            return loginDataBean.user.invitation.auth;
        }
        return null;
    }

    //获取crm的登录信息
    public static String getCrmToken() {
        UserLoginData crmInfo = BaseLoginBean.getUserLoginData();
        if (crmInfo == null) {
            return null;
        }
        return crmInfo.crm.token;
    }

    //获取upToken
    public static String getUpToken() {
        UserLoginData crmInfo = BaseLoginBean.getUserLoginData();
        if (crmInfo == null) {
            return null;
        }
        return crmInfo.up_token;
    }

    //获取crm的登录信息
    public static UserLoginData.CrmBean getCrmInfo() {
        UserLoginData crmInfo = BaseLoginBean.getUserLoginData();
        if (crmInfo == null) {
            return null;
        }
        return crmInfo.crm;
    }

    /**
     * 登出时调用，清除用户信息
     */
    public static void logout(Context context) {
        // Clears both stores written by saveLoginInfo, so neither the login data nor the user copy
        // remains after logout.
        BaseLoginBean.deleteUserInfo(context);
        UserInfoStore.clearUserInfo();
    }

    /**
     * 判断是否已登录
     * @return true表示已登录，false表示未登录
     */
    public static boolean isLoggedIn() {
        return BaseLoginBean.isLogin();
    }
}
