/*
 * Declares what a host supplies: a context, an app key and secret, and a RefWatcher created for a
 * given context.
 */
package com.peltebex.hllink;

import android.content.Context;

public interface LinkProvider {

    /**
     * 配置上下文
     *
     * @param context
     */
    void init(Context context);

    /**
     * 获取AppKey
     *
     * @return
     */
    String getAppKey();

    /**
     * 获取秘钥
     *
     * @return
     */
    String getAppSecret();

    /**
     * 就getApplication返回
     *
     * @return
     */
    Context getContext();

    com.squareup.leakcanary.RefWatcher createClient(Context context);
}
