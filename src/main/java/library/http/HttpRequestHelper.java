/*
 * Static helpers that route settings and cancellation to the singleton clients. The location code
 * goes to both singletons. The token is static, so it reaches both, while the visitor and
 * cancellation reach only the base instance.
 */
package library.http;

import android.content.Context;

public class HttpRequestHelper {

    public static void setLocationCode(Context context, String code) {
        HaloHttpClient.getInstance(context).setLocationCode(code);
        CrmHttpClient.getInstance2(context).setLocationCode(code);
    }

    public static void setToken(Context context, String token) {
        HaloHttpClient.getInstance(context).setToken(token);
    }

    public static void setVisitor(Context context, String visitor) {
        HaloHttpClient.getInstance(context).setVisitor(visitor);
    }

    /**
     * 取消某个界面的请求
     */
    public static void cancelRequests(Context context, Object tag) {
        HaloHttpClient.getInstance(context).cancelRequests(tag);
    }

}
