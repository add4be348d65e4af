/*
 * Wraps Android's Context broadcast calls in one process-wide singleton. Callers register a
 * BroadcastReceiver for one or several action strings. They then send broadcasts either by action
 * or to a named component in the app's own package, and unregister later. Every send method stores
 * its payload under the same extra key, so a receiver reads one key whichever sender was used.
 * Registration and send failures are caught and printed rather than thrown, so the caller gets no
 * signal that a call did nothing.
 */
package com.peltebex.invitation_card.broadcast;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import com.peltebex.haloutil.app.AppUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 通过广播注册和发送事件
 */
public class BroadcastManager<T> {
    /**
     * Extra key shared by every send method; a receiver reads it as a String, a Bundle or a
     * Serializable, depending on which send method produced the broadcast.
     */
    private static final String resultKey="result";
    /**
     * Raw type: the single instance is shared by all callers whatever T they use.
     */
    private static BroadcastManager instance = null;

    private BroadcastManager() {
    }

    public static BroadcastManager getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (BroadcastManager.class) {
                if (instance == null) {
                    instance = new BroadcastManager();
                }
            }
        }
        return instance;
    }

    /**
     * 注册广播(单个广播)
     * @param action
     * @param receiver
     */
    public void registerReceiver(Context context, String action, BroadcastReceiver receiver) {
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(action);
            context.registerReceiver(receiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册广播(批量注册)
     * @param actionlist
     * @param receiver
     */
    public void registerReceiver(Context context,List<String> actionlist, BroadcastReceiver receiver) {
        try {
            IntentFilter intentFilter = new IntentFilter();
            for (String action : actionlist) {
                intentFilter.addAction(action);
            }
            context.registerReceiver(receiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过广播，发送actionName,无需传递数据
     */
    public void sendEmpty(final Context context, String actionName) {
        // Sends an empty string as data, so the receiver finds "" rather than a missing extra
        // under the result key.
        sendEvent(context, actionName, "");
    }

    /**
     * 通过广播，发送actionName和数据
     */
    public void sendEvent(final Context context, String actionName, Object data) {
        try {
            Intent intent = new Intent();
            intent.setAction(actionName);
            // The payload is flattened with toString(); a null data throws here, the exception is
            // caught below and no broadcast is sent.
            intent.putExtra(resultKey, data.toString());
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过广播，发送actionName和数据
     */
    public void sendBundle(final Context context, String actionName, Bundle data) {
        try {
            Intent intent = new Intent();
            intent.setAction(actionName);
            intent.putExtra(resultKey, data);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 只发给指定组件
     */
    public void sendToComponent(Context context,String msg, String className) {
        try {
            Intent intent = new Intent();
            // No action is set, so this broadcast is addressed only by the explicit component
            // built from this app's package name and className.
            intent.setComponent(new ComponentName(AppUtils.getPackageName(context), className));
            intent.putExtra(resultKey, msg);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void sendSerializable(Context context,String actionName, T data) {
        try {
            Intent intent = new Intent();
            intent.setAction(actionName);
            Bundle bundle = new Bundle();
            // A data value that is not Serializable fails this cast; the exception is caught and
            // nothing goes out.
            bundle.putSerializable(resultKey, (Serializable) data);
            intent.putExtras(bundle);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消注册广播
     * @param receiver
     */
    public void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            Log.d("Broadcastmanager", e.toString());
        }
    }
}
