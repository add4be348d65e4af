/*
 * Wraps broadcast registration and sending on a Context behind a lazily created singleton. Senders
 * put their payload under one extra key, "result", as a string, a Bundle or a Serializable, and
 * receivers registered here for one or more actions read it back under that key. Register and send
 * catch any exception and print it. Unregister catches IllegalArgumentException and logs it, so
 * these failures do not reach the caller. T only types the payload of sendSerializableBroadcast,
 * and getInstance returns the raw type.
 */
package com.peltebex.peltebex_polarbear.manager;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import com.peltebex.haloutil.app.AppUtil;

import java.io.Serializable;
import java.util.List;

/**
 * Description: 广播管理--封装 <br/>
 */
public class BroadcastManager<T> {

    private static final String EXTRA_RESULT = "result";
    private static BroadcastManager INSTANCE; //单例

    private BroadcastManager() {
    }

    /**
     * 获取实例（单例模式）
     *
     * @return
     */
    public static BroadcastManager getInstance() {
        // The second null check inside the class lock stops two threads that both saw null from
        // each creating an instance.
        if (INSTANCE == null) {
            synchronized (BroadcastManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new BroadcastManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 不能再 context中的onBind中调用   否则接收不到广播
     *
     * @param context
     * @param action
     * @param receiver
     */
    public void registerReceiver(Context context,  String action, BroadcastReceiver receiver) {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(action);
            context.registerReceiver(receiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 不能再 context中的onBind中调用   否则接收不到广播
     *
     * @param context
     * @param action
     * @param receiver
     */
    public void registerReceivers(Context context, List<String> action, BroadcastReceiver receiver) {
        try {
            IntentFilter filter = new IntentFilter();
            for (int i = 0; i < action.size(); i++) {
                filter.addAction(action.get(i));
            }

            context.registerReceiver(receiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendBroadcast(Context context, String action) {
        sendBroadcast(context, action, "");
    }

    public void sendBroadcast(Context context, String action, Object result) {
        try {


            Intent intent = new Intent();
            intent.setAction(action);
            // The payload is flattened with toString, so an Integer 5 arrives as the string "5"
            // and a receiver reads it with getStringExtra.
            intent.putExtra(EXTRA_RESULT, result.toString());
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendBroadcast(Context context, String action, Bundle bundle) {
        try {
            Intent intent = new Intent();
            intent.setAction(action);
            // The Bundle goes in whole as a nested extra under "result". By contrast,
            // sendSerializableBroadcast uses putExtras, which merges its Bundle's keys into the
            // intent.
            intent.putExtra(EXTRA_RESULT, bundle);
            context.sendBroadcast(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送广播
     *
     * @param context   上下文
     * @param result    返回值
     * @param className 接收广播的类名
     */

    public void sendComponentBroadcast(Context context, String result, String className) {
        try {
            Intent intent = new Intent();
            // No action is set: the explicit component alone picks the receiver, the class
            // className inside this app's own package.
            intent.setComponent(new ComponentName(AppUtil.getPackageName(context), className));
            intent.putExtra(EXTRA_RESULT, result);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendSerializableBroadcast(Context context, String action, T t) {
        try {
            Intent intent = new Intent();
            intent.setAction(action);
            Bundle bundle = new Bundle();
            // A payload that is not Serializable throws ClassCastException here, which is caught
            // and printed, so nothing is sent.
            bundle.putSerializable(EXTRA_RESULT, (Serializable) t);
            intent.putExtras(bundle);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        try {
            // Unregistering a receiver that is not registered, as on a second call, throws
            // IllegalArgumentException, which is only logged at debug level.
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            Log.d("Broadcastmanager", e.toString());
        }
    }
}
