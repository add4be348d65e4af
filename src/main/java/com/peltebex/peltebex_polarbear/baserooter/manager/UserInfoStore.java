/*
 * Keeps a copy of the logged-in user's UserBean in UserPreferenceUtil under one fixed key.
 * LoginHelper writes it at login and clears it at logout. updateUserInfo merges edited profile
 * fields into it.
 */
package com.peltebex.peltebex_polarbear.baserooter.manager;

import android.content.Context;

import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.baserooter.login.bean.UserBean;

import library.listutil.UserPreferenceUtil;

/**
 * UserInfoStore 用户信息本地存储
 */

public class UserInfoStore {

    public static final String userInfoKey = "user_info_manager";

    //获取用户的信息
    public static UserBean getUserInfo(Context context) {
        return (UserBean) UserPreferenceUtil.getInstance().getObject(context, userInfoKey);
    }

    //保存用户的信息
    public static void saveUserInfo(Context context, UserBean userInfo) {
        UserPreferenceUtil.getInstance().putObject(context, userInfoKey, userInfo);
    }

    //清楚用户的信息
    public static void clearUserInfo() {
        // Uses the application instance as context, so callers need none, and overwrites the saved
        // user with null.
        UserPreferenceUtil.getInstance().putObject(PelteBexApplication.getInstance(), userInfoKey, null);
    }

    //更新个人中心用户信息（用于同步更新显示）
    public static void updateUserInfo(Context context, UserBean userInfo) {
        // Reads the stored bean, copies nine profile fields from userInfo onto it and saves it
        // back, so fields not listed keep their stored values. This assumes a user was saved
        // earlier.
        UserBean userBean = getUserInfo(context);
        userBean.name = userInfo.name;
        userBean.avatar = userInfo.avatar;
        userBean.avatar_url = userInfo.avatar_url;
        userBean.company = userInfo.company;
        userBean.position = userInfo.position;
        userBean.phone = userInfo.phone;
        userBean.qr_code_list = userInfo.qr_code_list;
        userBean.qr_code = userInfo.qr_code;
        userBean.about_us = userInfo.about_us;
        saveUserInfo(context, userBean);
    }

}
