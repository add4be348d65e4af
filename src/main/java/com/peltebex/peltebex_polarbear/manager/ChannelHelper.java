package com.peltebex.peltebex_polarbear.manager;

import android.content.Context;

import com.meituan.android.walle.WalleChannelReader;

public class ChannelHelper {

    public static String getChannel(Context context) {
        String channel = WalleChannelReader.getChannel(context.getApplicationContext());

        // Walle gives null when the APK carries no channel, so "peltebex_default" is reported
        // instead.
        if (WalleChannelReader.getChannel(context.getApplicationContext()) == null) {
            channel = "peltebex_default";
        }
        return channel;
    }
}
