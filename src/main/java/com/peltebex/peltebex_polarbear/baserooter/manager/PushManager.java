/*
 * Builds the JPush tag set from three sources: the test flag, the logged-in user's two push tags,
 * and any extra tags passed in. It then sends the set with a new sequence number. The other
 * methods pass stop, resume and status calls straight to JPushInterface.
 */
package com.peltebex.peltebex_polarbear.baserooter.manager;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.peltebex.peltebex_polarbear.baserooter.login.bean.UserBean;
import com.peltebex.peltebex_polarbear.baserooter.login.bean.UserLoginBean;

import java.util.HashSet;
import java.util.Set;

/**
 * PushManager
 * 封装极光推送的管理功能
 */

public class PushManager {

    /**
     * Incremented before every setTags request, so the first request is sent with 2 and each later
     * one with a new number.
     */
    public static int  sequenceNo = 1;
    public static  boolean enabled    = true;

    public static void setTags(Context context, String... disabledTags) {
        // A HashSet drops duplicates; for example, when push_tag and crm_push_tag hold the same
        // value, only one copy is sent.
        Set<String> tags = new HashSet<>();
        if (AppConfig.isTestFlagEnabled()) {
            tags.add("peltebex_testpush");
        }
        if (LoginHelper.isLoggedIn()) {
            UserBean user = UserLoginBean.getUserLoginData().user;
            tags.add(user.push_tag);
            tags.add(user.crm_push_tag);
        }
        if(disabledTags != null){
            for (int i=0;i<disabledTags.length;i++){
                tags.add(disabledTags[i]);
            }
        }

        sequenceNo++;
        // The set is passed through JPushInterface.filterValidTags before sending, so entries it
        // rejects are not sent.
        JPushInterface.setTags(context, sequenceNo, JPushInterface.filterValidTags(tags));

    }

    /**
     * 停止推送服务
     * @param context 上下文
     */
    public static void stopPush(Context context) {
        JPushInterface.stopPush(context);
    }

    /**
     * 恢复推送服务
     * @param context 上下文
     */
    public static void resumePush(Context context) {
        JPushInterface.resumePush(context);
    }

    /**
     * 判断推送服务是否已停止
     * @param context 上下文
     * @return true表示已停止，false表示正在运行
     */
    public static boolean isPushStopped(Context context) {
        return JPushInterface.isPushStopped(context);
    }

    /**
     * 重新设置推送标签（附加一个空标签）
     */
    public static void setEmptyTags(Context context){
        setTags(context,"");
    }
}
