/*
 * Builds, signs and enqueues OkHttp requests with a fixed set of identifying headers. Region and
 * visitor are kept per instance, while the bearer token is static and shared by every instance. A
 * sendRequest variant calls executeRequest, which checks network and login, sets the default
 * headers, picks a build method by type code and hands the call to an HttpCallback. Each build
 * method calls signParams to get the final URL and name/value pairs. computeSign then turns those
 * pairs into the sign header by sorting, joining, URL-encoding, MD5-hashing and passing the result
 * through encryptSign, which subclasses may override.
 */
package library.http;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.peltebex.app.R;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.baserooter.manager.LoginHelper;
import com.peltebex.peltebex_polarbear.manager.AddressCache;
import com.peltebex.peltebex_polarbear.manager.ChannelHelper;
import com.peltebex.haloutil.app.ManifestUtils;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.hlokhttp.HttpCallback;
import com.peltebex.hlokhttp.UrlEncoder;
import com.peltebex.hlokhttp.LoggingInterceptor;
import com.peltebex.hlokhttp.callback.RequestCallback;
import com.common.log.Logger;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import library.encode.PelteBexCodeS;
import library.util.app.AppVersionUtils;
import com.peltebex.haloutil.network.NetworkUtils2;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HaloHttpClient {
    private static final String HEADER_USER_AGENT = "User-Agent";
    private static final String HEADER_AUTHORIZATION = "Authorization";
    private static final String HEADER_REQUEST_TIME = "Http-Request-Halo-Time";
    private static final String HEADER_REGION = "X-Halo-Region";
    private static final String HEADER_REQUEST_SIGN = "Http-Request-Halo-Sign";
    private static final String HEADER_APP = "X-Halo-App";
    private static final String HEADER_SOURCE = "X-Halo-Source";
    private static final String HEADER_VISITOR = "X-Halo-Visitor";
    private static final String HEADER_APP_MARKET = "Halo-App-Market";
    private static final String APP_BEAR = "app-bear";
    /**
     * Application context passed in by the singleton getters; it is used for the connectivity
     * check, string resources, the channel lookup and HttpCallback.
     */
    private Context context;
    /**
     * One OkHttp client per instance, with 16-second connect, write and read timeouts.
     * cancelRequests searches only this client's dispatcher.
     */
    private OkHttpClient client;
    private String userAgent;
    private static final String BEARER_PREFIX = "Bearer ";
    private String locationCode = "";
    /**
     * Sent unchanged as the X-Halo-Source header; nothing in this class reassigns it.
     */
    private String source = "GYbK6j";
    private String visitor = "";
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * object.
     */
    private static volatile HaloHttpClient instance;
    /**
     * Static, so this class and CrmHttpClient share one value; setToken on either instance
     * replaces it for both.
     */
    private static volatile String token;

    protected HaloHttpClient(Context applicationContext) {
        this.context = applicationContext;
        client = new OkHttpClient.Builder()
                .connectTimeout(16, TimeUnit.SECONDS)
                .writeTimeout(16, TimeUnit.SECONDS)
                .readTimeout(16, TimeUnit.SECONDS)
                .addInterceptor(new LoggingInterceptor())
                .build();
        // Reloads the shared static token from LoginHelper, so constructing the second singleton
        // later overwrites any token set earlier through setToken.
        token = LoginHelper.getToken();
        // Computed once per instance by joining the app version name, the system http.agent
        // property, device brand and product, and a manifest metadata value.
        userAgent = "peltebex/android/" + AppVersionUtils.getVersionName(applicationContext) + ";"
                + System.getProperty("http.agent") + ";" + Build.BRAND + "|" + Build.PRODUCT + "|" + ManifestUtils.getMetaData(applicationContext, "UMENG_CHANNEL") + "|liChengBusinessPro";
        // Starting region code read from AddressCache; it may be empty until setLocationCode
        // supplies a non-empty code.
        locationCode = AddressCache.getString("hladcode");
    }

    /**
     * Double-checked lazy singleton; the caller's context is reduced to its application context
     * before it is stored.
     */
    public static HaloHttpClient getInstance(Context context) {
        if (instance == null) {
            synchronized (HaloHttpClient.class) {
                if (instance == null) {
                    instance = new HaloHttpClient(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Null or empty codes are only logged, so the last non-empty code stays in use.
     */
    public void setLocationCode(String code) {
        if (!TextUtils.isEmpty(code)) {
            locationCode = code;
        } else {
            Logger.e("locationCode", "locationCode为null");
        }
    }

    /**
     * 是否包含地址code
     */
    public boolean hasLocationCode() {
        if (TextUtils.isEmpty(locationCode)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Writes the static field, so every instance sends the new bearer token on later requests.
     */
    public void setToken(String token) {
        HaloHttpClient.token = token;
    }

    public void setVisitor(String visitor) {
        this.visitor = visitor;
    }

    /**
     * tag must be non-null because equals is called on it. Queued calls are checked before running
     * ones, and the logged count covers both. Passing "background" cancels calls made by
     * sendBackgroundRequest.
     */
    public void cancelRequests(Object tag) {
        int count = 0;
        for (Call call : client.dispatcher().queuedCalls()) {

            if (tag.equals(call.request().tag())) {
                call.cancel();
                count++;
            }
        }

        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
                count++;
            }
        }
        Log.e("cancel request count:", "" + count);
    }

    public void sendRequest(int type, int needLogin, String requestId, HLRequestParamsEntity hlRequestParamsEntity, String url,
                            Class<?> cls, RequestCallback callback) {
        // Both requestType and requestSourceFrom default to 3003. Because 3003 is not 3002, the
        // network check applies, and because it matches none of 5001 to 5003, nothing is appended
        // to the callback URL.
        executeRequest(type, requestId, hlRequestParamsEntity, url, needLogin, cls, callback, callback.getHttpTag(), 3003, 3003);
    }

    public void sendRequest(int type, int needLogin, int requestType, String requestId, HLRequestParamsEntity hlRequestParamsEntity,
                            String url, Class<?> cls, RequestCallback callback) {
        // requestSourceFrom is fixed at 5004, which no append branch matches, so HttpCallback
        // receives the request URL alone.
        executeRequest(type, requestId, hlRequestParamsEntity, url, needLogin, cls, callback, callback.getHttpTag(), requestType, 5004);
    }

    public void sendRequest(int type, int needLogin, int requestType, int requestSourceFrom, String requestId, HLRequestParamsEntity hlRequestParamsEntity,
                            String url, Class<?> cls, RequestCallback callback) {
        executeRequest(type, requestId, hlRequestParamsEntity, url, needLogin, cls, callback, callback.getHttpTag(), requestType, requestSourceFrom);
    }

    /**
     * 后台请求
     */
    public void sendBackgroundRequest(int type, int needLogin, String requestId, HLRequestParamsEntity hlRequestParamsEntity, String url,
                                      Class<?> cls, RequestCallback callback) {
        // Uses the literal tag "background" instead of the callback's tag, so cancelling a page's
        // tag leaves these calls running.
        executeRequest(type, requestId, hlRequestParamsEntity, url, needLogin, cls, callback, "background", 3003, 3003);
    }

    /**
     * @param tag 网络请求标签，可以判断页面关闭了就取消网络请求
     */
    private void executeRequest(int type, String requestId, HLRequestParamsEntity hlRequestParamsEntity, String url, int needLogin,
                                Class<?> cls, RequestCallback callback, Object tag, int requestType, int requestSourceFrom) {
        // Outside debug builds, AppConfig rewrites host markers before signing, so the signed URL
        // is the one actually sent.
        if (!AppConfig.isDebug) {
            url = AppConfig.replaceHostMarkers(url);
        }
        // Unix time in whole seconds, shared by the time header and the signed time parameter so
        // both carry the same value.
        String timeStamp = "" + System.currentTimeMillis() / 1000;
        // Building and enqueueing are serialized on this instance while the mutable fields are
        // read into the headers.
        synchronized (this) {
            Request request = null;

            // 没有网络的状态下直接返回失败
            if (requestType != 3002 && !NetworkUtils2.isNetworkAvailable(context)) {
                if (callback != null) {
                    callback.onRequestFailed(requestId, -1001, null, null);
                }
                return;
            }
            // needLogin 4001 requires a login. The check reads LoginHelper's current token, not
            // the static field used in the header, and reports -1003 with the no-login message.
            if (needLogin == 4001) {
                if (TextUtils.isEmpty(LoginHelper.getToken())) {
                    if (callback != null) {
                        callback.onRequestForLogin(requestId, -1003, context.getString(R.string.no_login_tip));
                    }
                    return;
                }
            }

            // Request.Builder.header replaces any earlier value of the same name, which lets the
            // entity token and custom head entries below override these defaults.
            Request.Builder builder = new Request.Builder()
                    .header(HEADER_USER_AGENT, userAgent)
                    .header(HEADER_AUTHORIZATION, BEARER_PREFIX + HaloHttpClient.token)
                    .header(HEADER_REQUEST_TIME, timeStamp)
                    .header(HEADER_APP, getAppName())
                    .header(HEADER_SOURCE, source)
                    .header(HEADER_VISITOR, visitor)
                    .header(HEADER_APP_MARKET, ChannelHelper.getChannel(context))
                    .header(HEADER_REGION, locationCode);
            // A per-request token takes precedence over the shared bearer token.
            if (!TextUtils.isEmpty(hlRequestParamsEntity.getToken())) {
                builder.header(HEADER_AUTHORIZATION, BEARER_PREFIX + hlRequestParamsEntity.getToken());
            }
            // Custom headers are applied after the defaults and may replace them. The sign header,
            // set later in the build methods, overwrites any custom header with that name.
            if (hlRequestParamsEntity.getParamsHead() != null) {
                for (String key : hlRequestParamsEntity.getParamsHead().keySet()) {
                    builder.header(key, hlRequestParamsEntity.getParamsHead().get(key));
                }
            }
            // Type codes map to methods: 2001 GET, 2002 POST, 2003 PATCH, 2004 PUT, 2005 DELETE.
            // Any other code leaves request null.
            switch (type) {
                case 2001:
                    request = buildGetRequest(url, builder, hlRequestParamsEntity, tag, timeStamp);
                    break;
                case 2002:
                    request = buildPostRequest(url, builder, hlRequestParamsEntity, tag, timeStamp);
                    break;
                case 2003:
                    request = buildPatchRequest(url, builder, hlRequestParamsEntity, tag, timeStamp);
                    break;
                case 2004:
                    request = buildPutRequest(url, builder, hlRequestParamsEntity, tag, timeStamp);
                    break;
                case 2005:
                    request = buildDeleteRequest(url, builder, hlRequestParamsEntity, tag, timeStamp);
                    break;

                default:
                    break;
            }

            // An unknown type code ends here without invoking any callback.
            if (request == null) {
                return;
            }
            // Builds the URL string handed to HttpCallback, not the one sent. For example,
            // requestSourceFrom 5003 with location code R1 and token T2 turns /p into /pR1T2. 5002
            // appends only a non-empty token, and 5001 appends only the location code.
            StringBuffer urlBuffer = new StringBuffer(request.url().toString());
            if (requestSourceFrom == 5001) {
                urlBuffer.append(locationCode);
            } else if (requestSourceFrom == 5002 && !TextUtils.isEmpty(HaloHttpClient.token)) {
                urlBuffer.append(HaloHttpClient.token);
            } else if (requestSourceFrom == 5003) {
                urlBuffer.append(locationCode);
                if (!TextUtils.isEmpty(HaloHttpClient.token)) {
                    urlBuffer.append(HaloHttpClient.token);
                }
            }
            Call call = client.newCall(request);
            HttpCallback callBack = null;
            // Only GET requests pass the caller's requestType to HttpCallback; every other method
            // gets 3003.
            if (type == 2001) {
                callBack = new HttpCallback(context, requestId, cls, callback, requestType, urlBuffer.toString(), hlRequestParamsEntity);
            } else {
                callBack = new HttpCallback(context, requestId, cls, callback, 3003, urlBuffer.toString(), hlRequestParamsEntity);
            }
            // enqueue gives the call to OkHttp's dispatcher, which runs it off this thread and
            // reports the outcome to callBack.
            call.enqueue(callBack);
        }
    }


    /**
     * The form body is signed field by field but not added to the URL. The signed URL is the base
     * URL plus the entity's URL part.
     */
    private Request buildPostRequest(String url, Request.Builder builder, HLRequestParamsEntity entity, Object tag, String timeStamp) {
        RequestBody body = null;
        if (entity != null) {
            body = entity.transmitParams();
        }
        Map<String, String> signParams = signParams(url, entity, timeStamp, body);
        builder.header(HEADER_REQUEST_SIGN, signParams.get("sign"));
        url = signParams.get("url");
        return builder.url(url)
                .tag(tag)
                .post(body)
                .build();
    }

    /**
     * GET carries no body, so the three-argument signParams moves the form fields into the query
     * string of the returned URL.
     */
    private Request buildGetRequest(String url, Request.Builder builder, HLRequestParamsEntity entity, Object tag, String timeStamp) {
        Map<String, String> signParams = signParams(url, entity, timeStamp);
        builder.header(HEADER_REQUEST_SIGN, signParams.get("sign"));
        url = signParams.get("url");
        return builder.url(url)
                .tag(tag)
                .get()
                .build();
    }

    /**
     * Same flow as buildPostRequest, differing only in the PATCH method.
     */
    private Request buildPatchRequest(String url, Request.Builder builder, HLRequestParamsEntity entity, Object tag, String timeStamp) {
        RequestBody body = null;
        if (entity != null) {
            body = entity.transmitParams();
        }
        Map<String, String> signParams = signParams(url, entity, timeStamp, body);
        builder.header(HEADER_REQUEST_SIGN, signParams.get("sign"));
        url = signParams.get("url");
        return builder.url(url)
                .tag(tag)
                .patch(body)
                .build();
    }

    /**
     * Same flow as buildPostRequest, differing only in the PUT method.
     */
    private Request buildPutRequest(String url, Request.Builder builder, HLRequestParamsEntity entity, Object tag, String timeStamp) {
        RequestBody body = null;
        if (entity != null) {
            body = entity.transmitParams();
        }
        Map<String, String> signParams = signParams(url, entity, timeStamp, body);
        builder.header(HEADER_REQUEST_SIGN, signParams.get("sign"));
        url = signParams.get("url");
        return builder.url(url)
                .tag(tag)
                .put(body)
                .build();
    }

    /**
     * Same flow as buildPostRequest, differing only in the DELETE method.
     */
    private Request buildDeleteRequest(String url, Request.Builder builder, HLRequestParamsEntity entity, Object tag, String timeStamp) {
        RequestBody body = null;
        if (entity != null) {
            body = entity.transmitParams();
        }
        Map<String, String> signParams = signParams(url, entity, timeStamp, body);
        builder.header(HEADER_REQUEST_SIGN, signParams.get("sign"));
        url = signParams.get("url");
        return builder.url(url)
                .tag(tag)
                .delete(body)
                .build();
    }

    /**
     * GET form: reads the body from the entity itself and, unlike the four-argument form, appends
     * every form field to the returned URL after the entity's URL part.
     */
    private Map<String, String> signParams(String url, HLRequestParamsEntity entity, String timeStamp) {
        RequestBody body = null;
        if (entity != null) {
            body = entity.transmitParams();
        }
        List<SignParam> params = new ArrayList<SignParam>();
        StringBuffer urlBuffer = new StringBuffer(url);
        urlBuffer.append(entity.getUrlPart());
        if (entity.getParamsNeedSignMap() != null) {
            for (String key : entity.getParamsNeedSignMap().keySet()) {
                params.add(new SignParam(key, entity.getParamsNeedSignMap().get(key)));
            }
        }
        if (body != null) {
            FormBody formBody = null;
            // transmitParams must return a FormBody here; any other RequestBody makes this cast
            // throw ClassCastException.
            formBody = (FormBody) body;
            for (int i = 0; i < formBody.size(); i++) {
                // The first field opens the query with ? and later ones are joined with &, using
                // the already encoded names and values; for example, fields a=1 and b=2 add
                // ?a=1&b=2.
                if (i == 0) {
                    urlBuffer.append("?");
                } else {
                    urlBuffer.append("&");
                }

                urlBuffer.append(formBody.encodedName(i)).append("=").append(formBody.encodedValue(i));
                params.add(new SignParam(formBody.encodedName(i), formBody.encodedValue(i)));
            }
        }
        // The timestamp joins the signed pairs under the name time, matching the time header.
        params.add(new SignParam("time", timeStamp));

        Map<String, String> result = new HashMap<String, String>();
        result.put("url", urlBuffer.toString());
        result.put("sign", computeSign(params));
        Logger.e("http", "\n" + "url:" + result.get("url")
                + "\nlocalSign:" + result.get("sign"));

        return result;

    }

    /**
     * Body form: signs the supplied body's fields but leaves them out of the URL. The sign map is
     * iterated without a null check, so entity and that map must be non-null.
     */
    private Map<String, String> signParams(String url, HLRequestParamsEntity entity, String timeStamp, RequestBody body) {
        List<SignParam> params = new ArrayList<SignParam>();
        StringBuffer urlBuffer = new StringBuffer(url);
        urlBuffer.append(entity.getUrlPart());
        for (String key : entity.getParamsNeedSignMap().keySet()) {
            params.add(new SignParam(key, entity.getParamsNeedSignMap().get(key)));
        }
        if (body != null) {
            FormBody formBody = null;
            formBody = (FormBody) body;
            for (int i = 0; i < formBody.size(); i++) {
                params.add(new SignParam(formBody.encodedName(i), formBody.encodedValue(i)));
            }
        }
        params.add(new SignParam("time", timeStamp));

        Map<String, String> result = new HashMap<String, String>();
        result.put("url", urlBuffer.toString());
        result.put("sign", computeSign(params));
        Logger.e("http", "\n" + "url:" + result.get("url")
                + "\nlocalSign:" + result.get("sign"));

        return result;

    }

    /**
     * Values are ordered by their names in String natural order and joined with no separator; the
     * names themselves are not signed. For example, a=1, b=2 and time=100 give 12100, which is
     * URL-encoded, MD5-hashed and passed to encryptSign.
     */
    public String computeSign(List<SignParam> params) {
        SignParam[] paramArrays = new SignParam[params.size()];
        String[] paramNames = new String[params.size()];
        for (int i = 0; i < params.size(); i++) {
            paramNames[i] = params.get(i).name;
        }
        Arrays.sort(paramNames);
        for (int j = 0; j < paramNames.length; j++) {
            // For each sorted name, the last param with that name wins, so when a name repeats,
            // every slot for it holds that same last value.
            for (int i = 0; i < params.size(); i++) {
                if (params.get(i).name.equals(paramNames[j])) {
                    paramArrays[j] = params.get(i);
                }
            }
        }

        StringBuffer resultBuffer = new StringBuffer();
        for (int i = 0; i < params.size(); i++) {
            resultBuffer.append(paramArrays[i].value);
        }
        String result = resultBuffer.toString();
        try {
            result = UrlEncoder.encode(result, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // An empty joined string is not hashed; encryptSign receives an empty string instead.
        return encryptSign(TextUtils.isEmpty(result) ? "" : md5(result));
    }

    /**
     * 对给定的源字符串进行md5得到16进制字符串
     *
     * @param string 源字符串
     * @return 对应的16进制字符串
     */
    private static String md5(String string) {
        byte[] hash;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            hash = digest.digest(string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }

        // Each byte becomes two lowercase hex digits, zero-padded below 0x10 (0x0A gives 0a), so
        // the 16-byte digest always yields 32 characters.
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            if ((b & 0xFF) < 0x10)
                hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }

    /**
     * Last step of every sign. The default delegates to the PelteBexCodeS singleton, and
     * subclasses may override it to change the header value.
     */
    protected String encryptSign(String sign) {
        return PelteBexCodeS.getInstance().encode(sign);
    }

    /**
     * Sent as the X-Halo-App header; CrmHttpClient overrides it.
     */
    protected String getAppName() {
        return APP_BEAR;
    }

    /**
     * Inner, non-static class, so each instance is bound to an enclosing client; computeSign reads
     * its public fields directly.
     */
    public class SignParam {
        public String name;
        public String value;

        public SignParam(String k, String v) {
            name = k;
            value = v;
        }
    }
}
