/*
 * Builds signed OkHttp requests from a RequestConfig and sends them through one shared client with
 * 16-second connect, write and read timeouts. sendRequest checks connectivity and login, sets the
 * common headers, then calls the builder for the configured verb. Each builder gets its URL and
 * signature from signGetParams or signPostParams, which gather the need-sign entries, the form
 * fields and the time and pass them to computeSign. The request URL, plus region or token, forms a
 * cache key, and the call is enqueued with an HttpCallback that delivers the result.
 * cancelRequests aborts queued or running calls by tag.
 */
package com.peltebex.hlokhttp;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.common.log.Logger;
import com.peltebex.haloutil.network.NetworkUtils2;
import com.peltebex.hlokhttp.callback.RequestCallback;
import com.peltebex.hlokhttp.callback.StringTransformer;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 实现网络访问和数据获取
 */
public class HttpRequestManager {

    //设置所需的一些头文件
    private static final String HEADER_USER_AGENT = "User-Agent";
    private static final String HEADER_AUTHORIZATION = "Authorization";
    private static final String HEADER_TIME = "X-Http-Request-Halo-Time";
    private static final String HEADER_REGION = "X-Halo-Region";
    private static final String HEADER_SIGN = "X-Http-Request-Halo-Sign";
    private static final String HEADER_APP = "X-Halo-App";
    private static final String HEADER_SOURCE = "X-Halo-Source";
    private static final String HEADER_VISITOR = "X-Halo-Visitor";
    /**
     * volatile lets the double-checked locking in getInstance hand a fully built instance to other
     * threads.
     */
    private static volatile HttpRequestManager instance;
    private OkHttpClient okHttpClient;
    private Context context;
    private static final String BEARER_PREFIX = "Bearer ";

    public static HttpRequestManager getInstance(Context context) {
        if (instance == null) {
            synchronized (HttpRequestManager.class) {
                if (instance == null) {
                    // Only the application context is kept, so the singleton holds no Activity.
                    // The context passed on later calls is ignored once the instance exists.
                    instance = new HttpRequestManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    protected HttpRequestManager(Context context) {
        this.context = context;
        // The logging interceptor is added once to this single client, which every request sent by
        // sendRequest goes through.
        okHttpClient = new OkHttpClient.Builder().connectTimeout(16, TimeUnit.SECONDS).writeTimeout(16, TimeUnit.SECONDS).readTimeout(16, TimeUnit.SECONDS).addInterceptor(new LoggingInterceptor()).build();

    }

    /**
     * 取消带有指定tag的请求
     *
     * @param tag 请求的tag
     */
    public void cancelRequests(Object tag) {
        // tag must be non-null, and only calls whose request tag equals it by equals are
        // cancelled. Queued and running calls are both scanned, and the total is logged.
        int count = 0;
        for (Call call : okHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
                count++;
            }
        }
        for (Call call : okHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
                count++;
            }
        }
        Log.e("cancel request count:", "" + count);
    }

    /**
     * 构建并发送一个请求
     *
     * @param config 请求配置
     */
    public void sendRequest(RequestConfig config) {
        //签名时间
        String time = System.currentTimeMillis() / 1000 + "";
        // 构建请求request
        Request request = null;

        // time is the current Unix time in whole seconds; for example, 1234567890123 ms gives
        // 1234567890. The same string goes into the time header and into the signature. The lock
        // serializes request building and enqueueing across threads.
        synchronized (this) {
            //缓存模式为3002时不检测网络
            if (config.getCacheMode() != 3002) {
                //检测网络连接,无网络时直接回调失败
                if (!NetworkUtils2.isNetworkAvailable(context)) {
                    // Early failures call the callback directly on the calling thread, not through
                    // HttpCallback's Handler: -1001 here for no network, and -1003 below for a
                    // missing token when authMode is 4001.
                    if (config.getCallback() != null) {
                        config.getCallback().onRequestFailed(config.getName(), -1001, null, null);
                    }
                    return;
                }
            }
            //接口需要auth头但尚未登录
            if (config.getAuthMode() == 4001 && TextUtils.isEmpty(config.getToken2())) {
                if (config.getCallback() != null) {
                    config.getCallback().onRequestForLogin(config.getName(), -1003, "尚未登录");
                }
                return;
            }
            //设置head建造builder
            Request.Builder builder = new Request.Builder().header(HEADER_USER_AGENT, config.getUserAgent()).header(HEADER_AUTHORIZATION, BEARER_PREFIX + config.getToken2()).header(HEADER_TIME, time).header(HEADER_APP, config.getAppId()).header(HEADER_SOURCE, config.getSource()).header(HEADER_VISITOR, config.getVisitor()).header(HEADER_REGION, config.getRegion());


            //params中带有token时以其为准
            if (!TextUtils.isEmpty(config.getParams().getToken())) {
                // config.getParams() must be non-null from here on. header() replaces the value
                // set above, so a token in params overrides the config token.
                builder.header(HEADER_AUTHORIZATION, BEARER_PREFIX + config.getParams().getToken());
            }

            //设置params中的自定义header
            if (config.getParams().getParamsHead() != null) {
                for (String key : config.getParams().getParamsHead().keySet()) {
                    // Custom headers are applied after the common ones and replace any with the
                    // same name. The sign header is set later in the build methods and in turn
                    // replaces a custom header of that name.
                    builder.header(key, config.getParams().getParamsHead().get(key));
                }
            }

            //根据请求的方式构建不同的request
            switch (config.getMethod()) {
                // Method codes map to verbs: 2001 GET, 2002 POST, 2003 PATCH, 2004 PUT, 2005
                // DELETE.
                case 2001:
                    request = buildGetRequest(config.getPath(), builder, config.getParams(), config.getTag(), time, config.getSigner());
                    break;
                case 2002:
                    request = buildPostRequest(config.getPath(), builder, config.getParams(), config.getTag(), time, config.getSigner());
                    break;
                case 2003:
                    request = buildPatchRequest(config.getPath(), builder, config.getParams(), config.getTag(), time, config.getSigner());
                    break;
                case 2004:
                    request = buildPutRequest(config.getPath(), builder, config.getParams(), config.getTag(), time, config.getSigner());
                    break;
                case 2005:
                    request = buildDeleteRequest(config.getPath(), builder, config.getParams(), config.getTag(), time, config.getSigner());
                    break;
            }

            //检测请求链接的类型
            if (request == null) {
                // A method code outside 2001 to 2005 leaves request null, so nothing is sent and
                // the callback is never called.
                Log.e("HLOKHttpRequest", "please set RequestType!");
                return;
            }

            //构建缓存key
            StringBuffer cacheKey = new StringBuffer(request.url().toString());

            // The key starts from the full request URL, with the query included for GET. Mode 5001
            // appends the region, 5002 the token, and 5003 the region then the token, skipping
            // empty values; other modes add nothing. For example, mode 5003 with region cn and
            // token abc turns URL text U into Ucnabc.
            if (config.getAppendMode() == 5001) {
                if (!TextUtils.isEmpty(config.getRegion())) {
                    cacheKey.append(config.getRegion());
                }
            } else if (config.getAppendMode() == 5002) {
                if (!TextUtils.isEmpty(config.getToken2())) {
                    cacheKey.append(config.getToken2());
                }
            } else if (config.getAppendMode() == 5003) {
                if (!TextUtils.isEmpty(config.getRegion())) {
                    cacheKey.append(config.getRegion());
                }
                if (!TextUtils.isEmpty(config.getToken2())) {
                    cacheKey.append(config.getToken2());
                }
            }


            Call call = okHttpClient.newCall(request);
            // Only GET passes the configured cache mode; other verbs pass 3003, which HttpCallback
            // neither caches nor replays. The callback is created on this thread, so its Handler
            // binds to this thread's Looper.
            call.enqueue(new HttpCallback(context, config.getName(), config.getResponseClass(), config.getCallback(), config.getMethod() == 2001 ? config.getCacheMode() : 3003, cacheKey.toString(), config.getParams()));

        }
    }


    /**
     * 构建POST类型的请求url
     *
     * @param url     请求链接
     * @param builder requestbuilder
     * @param params  HLRequestParamsEntity
     * @param tag     设置tag用以取消请求
     * @param time    签名时间戳
     * @return request
     */
    private Request buildPostRequest(String url, Request.Builder builder, HLRequestParamsEntity params, Object tag, String time, StringTransformer signer) {
        RequestBody requestBody = null;
        if (params != null) {
            // The same body instance is signed and then sent, so the signed form fields match the
            // transmitted ones.
            requestBody = params.transmitParams();
        }

        Map<String, String> signMap = signPostParams(url, params, time, requestBody, signer);

        // Here the URL is only path plus urlPart, and the form fields travel in the body. OkHttp
        // throws for a null body on POST, PUT and PATCH, so params must produce one for those
        // verbs.
        return builder.header(HEADER_SIGN, signMap.get("sign")).url(signMap.get("url")).tag(tag).post(requestBody).build();
    }

    /**
     * GET请求类型
     *
     * @param url     请求链接,也就是路由part
     * @param builder 请求builder
     * @param params  请求的参数
     * @param tag     tag
     * @param time    签名时间戳
     * @return request
     */
    private Request buildGetRequest(String url, Request.Builder builder, HLRequestParamsEntity params, Object tag, String time, StringTransformer signer) {
        // The sign map supplies both the URL with its query string and the signature.
        Map<String, String> signMap = signGetParams(url, params, time, signer);

        return builder.header(HEADER_SIGN, signMap.get("sign")).url(signMap.get("url")).tag(tag).get().build();
    }

    /**
     * 构建PATCH类型的请求url
     *
     * @param url     请求链接
     * @param builder requestbuilder
     * @param params  HLRequestParamsEntity
     * @param tag     设置tag用以取消请求
     * @param time    签名时间戳
     * @return request
     */
    private Request buildPatchRequest(String url, Request.Builder builder, HLRequestParamsEntity params, Object tag, String time, StringTransformer signer) {
        RequestBody requestBody = null;
        if (params != null) {
            requestBody = params.transmitParams();
        }
        Map<String, String> signMap = signPostParams(url, params, time, requestBody, signer);

        return builder.header(HEADER_SIGN, signMap.get("sign")).url(signMap.get("url")).tag(tag).patch(requestBody).build();
    }

    private Request buildPutRequest(String url, Request.Builder builder, HLRequestParamsEntity params, Object tag, String time, StringTransformer signer) {
        RequestBody requestBody = null;
        if (params != null) {
            requestBody = params.transmitParams();
        }
        Map<String, String> signMap = signPostParams(url, params, time, requestBody, signer);

        return builder.header(HEADER_SIGN, signMap.get("sign")).url(signMap.get("url")).tag(tag).put(requestBody).build();
    }


    private Request buildDeleteRequest(String url, Request.Builder builder, HLRequestParamsEntity params, Object tag, String time, StringTransformer signer) {
        RequestBody requestBody = null;
        if (params != null) {
            requestBody = params.transmitParams();
        }
        Map<String, String> signMap = signPostParams(url, params, time, requestBody, signer);

        // OkHttp accepts a null body for DELETE, so a null params body is still sent.
        return builder.header(HEADER_SIGN, signMap.get("sign")).url(signMap.get("url")).tag(tag).delete(requestBody).build();
    }


    /**
     * Builds the GET URL as path plus urlPart plus a query made from the form fields. The
     * need-sign map entries, the form fields and time are all signed together.
     */
    private Map<String, String> signGetParams(String url, HLRequestParamsEntity params, String time, StringTransformer signer) {
        RequestBody requestBody = null;
        if (params != null) {
            requestBody = params.transmitParams();
        }


        //收集参与签名的参数
        List<SignParam> dataParams = new ArrayList<>();
        StringBuffer urlStr = new StringBuffer(url);
        urlStr.append(params.getUrlPart());

        //解析paramsNeedSign,保存进dataParams
        if (params.getParamsNeedSignMap() != null) {
            for (String key : params.getParamsNeedSignMap().keySet()) {
                dataParams.add(new SignParam(key, params.getParamsNeedSignMap().get(key)));
            }
        }


        if (requestBody != null) {
            // transmitParams must return a FormBody when it returns non-null, or this cast throws
            // ClassCastException.
            FormBody formBody = (FormBody) requestBody;
            for (int i = 0; i < formBody.size(); i++) {
                if (i == 0) {
                    // The first field opens the query with ? and later fields join with &. Names
                    // and values are used in their encoded form, so fields a=1 and b=2 give
                    // ?a=1&b=2, and the same encoded values are signed.
                    urlStr.append("?");
                } else {
                    urlStr.append("&");
                }
                urlStr.append(formBody.encodedName(i));
                urlStr.append("=");
                urlStr.append(formBody.encodedValue(i));
                dataParams.add(new SignParam(formBody.encodedName(i), formBody.encodedValue(i)));
            }
        }

        // time is always added, so the list passed to computeSign is never empty.
        dataParams.add(new SignParam("time", time));
        String localSign = computeSign(dataParams, signer);
        Map<String, String> signMap = new HashMap<>();
        signMap.put("url", urlStr.toString());
        signMap.put("sign", localSign);//设置header

        Logger.log("http", "\nurl:" + signMap.get("url") + "\nlocalSign:" + signMap.get("sign"));
        return signMap;
    }

    /**
     * Collects the same entries as signGetParams but builds no query. getParamsNeedSignMap must be
     * non-null here, because it is iterated without a check.
     */
    private Map<String, String> signPostParams(String url, HLRequestParamsEntity params, String time, RequestBody requestBody, StringTransformer signer) {
        List<SignParam> dataParams = new ArrayList<>();
        StringBuffer urlStr = new StringBuffer(url).append(params.getUrlPart());

        for (String key : params.getParamsNeedSignMap().keySet()) {
            dataParams.add(new SignParam(key, params.getParamsNeedSignMap().get(key)));
        }
        if (requestBody != null) {
            FormBody formBody = (FormBody) requestBody;
            for (int i = 0; i < formBody.size(); i++) {
                dataParams.add(new SignParam(formBody.encodedName(i), formBody.encodedValue(i)));
            }
        }
        dataParams.add(new SignParam("time", time));
        String localSign = computeSign(dataParams, signer);
        Map<String, String> signMap = new HashMap<>();
        signMap.put("url", urlStr.toString());
        signMap.put("sign", localSign);//设置header

        Logger.log("http", "\nurl:" + signMap.get("url") + "\nlocalSign:" + signMap.get("sign"));
        return signMap;
    }


    /**
     * 签名规则
     * <p>
     * 签名算法:
     * <p>
     * 1.参与签名的参数（需签名参数、请求体参数及time）按照参数名排序后，将参数值拼接到一起，长度为M1+M2+M3...
     * <p>
     * 2.拼接后M1+M2+M3...，进行UrlEncode
     * <p>
     * 3.MD5加密
     * <p>
     * 4.交由signer处理
     *
     * @param params 整理好的参数
     * @param signer 对MD5结果进行处理
     * @return 签名字符串
     */
    public String computeSign(List<SignParam> params, StringTransformer signer) {
        // Example: entries b=x, time=100 and a=y sort as a, b, time and concatenate to yx100
        // before encoding. Arrays.sort orders names by UTF-16 code unit, so Z sorts before a.
        int size = params.size();
        SignParam[] nameSort = new SignParam[params.size()];
        String[] paramsName = new String[size];


        for (int i = 0; i < params.size(); i++) {
            paramsName[i] = params.get(i).name;
        }

        //对字符串数组按照从小到大的顺序排序。
        Arrays.sort(paramsName);

        //根据最新的paramsName重新添加nameSort
        for (int i = 0; i < paramsName.length; i++) {
            // The inner loop keeps the last entry with a matching name, so duplicate names both
            // take that entry's value: entries a=1 and a=2 contribute 22.
            for (int j = 0; j < params.size(); j++) {
                if (params.get(j).name.equals(paramsName[i])) {
                    nameSort[i] = params.get(j);
                }
            }
        }

        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < size; i++) {
            sb.append(nameSort[i].value);
        }

        String sign = sb.toString();
        try {
            sign = UrlEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // If this exception occurs, the unencoded concatenation goes on to hashing.
            e.printStackTrace();
        }

        // An empty string reaches the signer as is, instead of as an MD5 digest.
        if (!TextUtils.isEmpty(sign)) {
            sign = md5Hex(sign);
        } else {
            sign = "";
        }

        // signer must be non-null, and its output becomes the value of the sign header.
        return signer.transform(sign);
    }


    /**
     * MD5加密 小写
     */
    private static String md5Hex(String message) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] hash = md.digest(message.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(2 * hash.length);
            for (byte b : hash) {
                // Masking maps a signed byte to 0 to 255, and values below 16 get a leading zero;
                // for example, -1 gives ff and 10 gives 0a. The 16-byte digest therefore always
                // yields 32 lowercase hex characters.
                int i = b & 0xff;
                if (i < 0x10)
                    sb.append('0');
                sb.append(Integer.toHexString(i));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }
    }


    /**
     * As a non-static inner class, each instance holds a reference to the enclosing manager. It
     * pairs a parameter name with the value that computeSign concatenates.
     */
    public class SignParam {
        public String name;
        public String value;

        public SignParam(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }


    /**
     * 配置所需要的参数
     */
    public static class RequestConfig {

        //请求的请求链接的路由部分
        private String path;
        //缓存模式
        private int cacheMode;
        //请求key加token或region
        private int appendMode;
        //请求的callback
        private RequestCallback callback;
        //请求名称，用于回调和日志输出
        private String name;
        //是否需要验证auth头
        private int authMode;
        //登录token
        private String token;

        /**
         * userAgent, appId, source, visitor and region are each sent as headers by sendRequest.
         * OkHttp's header() rejects a null value, so each must be set.
         */
        private String userAgent;

        private String appId;

        private String source;

        private String visitor;

        /**
         * Besides its header, region is appended to the cache key for append modes 5001 and 5003.
         */
        private String region;

        private HLRequestParamsEntity params;

        /**
         * Chooses the request builder in sendRequest and decides whether cacheMode reaches
         * HttpCallback; only 2001 passes it through.
         */
        private int method;

        /**
         * Attached to the built request; cancelRequests matches calls against this object with
         * equals.
         */
        private Object tag;

        private Class<?> responseClass;

        /**
         * Applied last in computeSign to the MD5 hex string.
         */
        private StringTransformer signer;

        public StringTransformer getSigner() {
            return signer;
        }

        /**
         * Each setter returns this, so a whole config can be built in one chained expression.
         */
        public RequestConfig setSigner(StringTransformer signer) {
            this.signer = signer;
            return this;
        }

        public Class<?> getResponseClass() {
            return responseClass;
        }

        public RequestConfig setResponseClass(Class<?> responseClass) {
            this.responseClass = responseClass;
            return this;
        }

        public Object getTag() {
            return tag;
        }

        public RequestConfig setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public int getMethod() {
            return method;
        }

        public RequestConfig setMethod(int method) {
            this.method = method;
            return this;
        }

        public HLRequestParamsEntity getParams() {
            return params;
        }

        public RequestConfig setParams(HLRequestParamsEntity params) {
            this.params = params;
            return this;
        }

        public String getRegion() {
            return region;
        }

        public RequestConfig setRegion(String region) {
            this.region = region;
            return this;
        }

        public String getVisitor() {
            return visitor;
        }

        public RequestConfig setVisitor(String visitor) {
            this.visitor = visitor;
            return this;
        }

        public String getSource() {
            return source;
        }

        public RequestConfig setSource(String source) {
            this.source = source;
            return this;
        }

        public String getAppId() {
            return appId;
        }

        public RequestConfig setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public String getUserAgent() {
            return userAgent;
        }

        public RequestConfig setUserAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        /**
         * Returns the value stored by setToken; it feeds the Authorization header, the login check
         * and the cache key.
         */
        public String getToken2() {
            return token;
        }

        public RequestConfig setToken(String token) {
            this.token = token;
            return this;
        }

        public int getAuthMode() {
            return authMode;
        }

        public RequestConfig setAuthMode(int authMode) {
            this.authMode = authMode;
            return this;
        }

        public String getName() {
            return name;
        }

        public RequestConfig setName(String name) {
            this.name = name;
            return this;
        }

        public RequestCallback getCallback() {
            return callback;
        }

        public RequestConfig setCallback(RequestCallback callback) {
            this.callback = callback;
            return this;
        }

        public int getCacheMode() {
            return cacheMode;
        }

        public RequestConfig setCacheMode(int cacheMode) {
            this.cacheMode = cacheMode;
            return this;
        }

        public String getPath() {
            return path;
        }

        public RequestConfig setPath(String path) {
            this.path = path;
            return this;
        }

        public int getAppendMode() {
            return appendMode;
        }

        public RequestConfig setAppendMode(int appendMode) {
            this.appendMode = appendMode;
            return this;
        }
    }
}
