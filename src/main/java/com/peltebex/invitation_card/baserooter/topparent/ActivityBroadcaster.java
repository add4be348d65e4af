/*
 * A lazily created singleton that sends broadcasts whose intent action is this class's name and
 * whose action extra carries a command string. BaseAppActivity registers a receiver for exactly
 * that action, so each broadcast reaches every activity built on it that is still registered. The
 * receiver acts only on the ToLogin command.
 */
package com.peltebex.invitation_card.baserooter.topparent;

import android.content.Context;
import android.content.Intent;

/**
 * 销毁Activity辅助类
 */

public class ActivityBroadcaster {
    /** 广播变量KEY */
    public static final String EXTRA_ACTION = "action";

    private static ActivityBroadcaster instance = null;

    private ActivityBroadcaster() {
    }

    /**
     * 获取单例
     *
     * @return ActivityBroadcaster
     */
    public static synchronized ActivityBroadcaster getInstance() {
        if (instance == null) {
            synchronized (ActivityBroadcaster.class) {
                if (instance == null) {
                    instance = new ActivityBroadcaster();
                }
            }
        }
        return instance;
    }

    /**
     * 关闭登录相关后的所有Activity
     * @param context
     */
    public void sendLogoutBroadcast(Context context){
        Intent intent = new Intent();
        // The action must match the filter that BaseAppActivity builds from
        // ActivityBroadcaster.class.getName(), which is this same class.
        intent.setAction(this.getClass().getName());
        intent.putExtra(EXTRA_ACTION,"ToLogin");
        context.sendBroadcast(intent);
    }


    /**
     * 发送关闭所有Activity广播
     *
     * @param context 上下文
     */
    public void sendAllBroadcast(Context context) {
        Intent intent = new Intent();
        intent.setAction(this.getClass().getName());
        intent.putExtra(EXTRA_ACTION,"ALL");
        context.sendBroadcast(intent);
    }

    /**
     * 关闭指定包含的action名字的activity
     * @param context
     * @param actions activity的名字列表
     */
    public void sendBroadcastWithActions(Context context,String ... actions){
        Intent intent = new Intent();
        intent.setAction(this.getClass().getName());

        // Joins names with a pipe: ("A", "B", "C") becomes A|B|C. A single name gets no separator,
        // and no names give an empty extra.
        StringBuffer sb = new StringBuffer();
        for(int i=0;i<actions.length;i++){
            sb.append(actions[i]);
            // Adds a separator after every name except the last.
            if((actions.length-1)!=i){
                sb.append("|");
            }
        }

        intent.putExtra(EXTRA_ACTION,sb.toString());
        context.sendBroadcast(intent);
    }

    /**
     * 发送关闭返回到首页之前所有Activity的广播
     *
     * @param context 上下文
     */
    public void sendBackHomeBroadcast(Context context) {
        Intent intent = new Intent();
        intent.setAction(this.getClass().getName());
        intent.putExtra(EXTRA_ACTION,"BackHome");
        context.sendBroadcast(intent);
    }

}
